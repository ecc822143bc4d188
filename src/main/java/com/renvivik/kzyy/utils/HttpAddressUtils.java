package com.renvivik.kzyy.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * http资源定位字符串处理工具
 * 
 */
public class HttpAddressUtils {

	
	public static String Splash = "/";
	public static String Question = "?";
	public static String And = "&";
	public static String Equal = "=";
	
	/**
	 * 获取Url地址
	 * @param requestAction 实例AppUserInfo/Query
	 * @param paramsMap 实例 key:argUserID value:10
	 * @return 返回url地址
	 */
	public static String getUrlAddress(String requestAction,Map<String,String> paramsMap){
		
		// Builds base/action?k=v&k=v. Values are URL-encoded as UTF-8; keys are joined as given.
		StringBuffer sb = new StringBuffer();
		sb.append("http://api.service.example/AppApi");
		sb.append(Splash);
		sb.append(requestAction);
		sb.append(Question);
		// An empty map leaves the URL ending in "?".
		sb.append(getStrParams(paramsMap));
		return sb.toString();
	}
	
	/**参数转换
	 * @param paramsMap 实例 key:argUserID value:10
	 * @return 实例 argUserID=10
	 */
	private static String getStrParams(Map<String,String> paramsMap){
		
		StringBuffer sb = new StringBuffer();
		
		// Pair order follows the map's iteration order; a null value is sent as "null".
		Set<Map.Entry<String, String>> entrySet = paramsMap.entrySet();
		Iterator<Map.Entry<String, String>> it = entrySet.iterator();
		while (it.hasNext()) {
			Map.Entry<String, String> me = it.next();
			String key = me.getKey();
			String value = me.getValue();
			sb.append(key);
			sb.append(Equal);
			try {
				sb.append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				throw new RuntimeException(e);
			}
			sb.append(And);
		}
		// 去掉末尾多余的 &
		if (sb.length() > 0) {
			sb.deleteCharAt(sb.length()-1);
		}
		return sb.toString();
	}
	
}
