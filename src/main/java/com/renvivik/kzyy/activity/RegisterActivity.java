/*
 * Registration screen. register validates the phone number and the two password fields, then sends
 * mobile, password and type "1" as a GET to the "Register" address built by HttpAddressUtils.
 * HandlerPostMessage parses the reply into RegisterInfo; on "success" it stores the user and
 * account through SpUtils, copies the profile into the MyConstant statics, marks the session
 * active, sets the push alias to the mobile number, opens RegisterSuccessActivity, returns result
 * code 88 and closes. Any other reply shows the server's info text or a failure toast.
 */
package com.renvivik.kzyy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.renvivik.kzyy.R;
import com.renvivik.kzyy.application.MyConstant;
import com.renvivik.kzyy.bean.RegisterInfo;
import com.renvivik.kzyy.ui.ProDialog;
import com.renvivik.kzyy.utils.AppManager;
import com.renvivik.kzyy.utils.HttpAddressUtils;
import com.renvivik.kzyy.utils.SpUtils;
import com.renvivik.kzyy.utils.UIUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @Description 注册界面 
 */
public class RegisterActivity extends Activity {

	private EditText et_login_numble;
	private EditText et_login_code;
	private EditText et_psw;
	private EditText et_two_psw;
	private TextView tv_register_now;
	private String numble;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_register);
		initTitle();
		initView();
	}
	private void initView() {
		et_login_numble=(EditText) findViewById(R.id.et_login_numble);
		et_login_code=(EditText) findViewById(R.id.et_login_code);
		et_psw=(EditText) findViewById(R.id.et_psw);
		et_two_psw=(EditText) findViewById(R.id.et_two_psw);
		tv_register_now=(TextView) findViewById(R.id.tv_register_now);
		//注册
		tv_register_now.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//提交注册
				register();
			}

		});
	}
	protected void register() {
		// Inputs are trimmed, so text made only of spaces counts as empty.
		numble=et_login_numble.getText().toString().trim();
		String psw = et_psw.getText().toString().trim();
		String twoPsw=et_two_psw.getText().toString().trim();
		// Checks run in this order and stop at the first failure: only that toast shows, and no
		// request is sent.
		if(TextUtils.isEmpty(numble)){//手机号不能为空
			UIUtils.toast("手机不能为空");
		}else if(!RegisterActivity.isMobileNO(numble)){
			UIUtils.toast("手机号码格式不正确");
		}else if(TextUtils.isEmpty(psw)){
			UIUtils.toast("请输入密码");
		}else if(TextUtils.isEmpty(twoPsw)){
			UIUtils.toast("再次确认你的密码");
		}else if(!psw.equals(twoPsw)){
			UIUtils.toast("两次输入的密码不一致");
		}else{
			Map<String,String> map=new HashMap<String,String>();
			map.put("mobile",numble);
			map.put("password", psw);
			map.put("type", "1");
			String registerURL=HttpAddressUtils.getUrlAddress("Register", map);
			// Uses a 5000 ms timeout, and a cache size of 0 keeps a repeated GET from being
			// answered from the response cache.
			HttpUtils httpUtils=new HttpUtils(5000);
			httpUtils.configHttpCacheSize(0);
			httpUtils.send(HttpRequest.HttpMethod.GET, registerURL, new RequestCallBack<String>() {

				private ProDialog dialog;

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					// The dialog is closed before the reply is handled, so its toast appears
					// without the dialog.
					dialog.dismiss();
					HandlerPostMessage(responseInfo.result);
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					dialog.dismiss();
					UIUtils.toast("注册失败 ,请检查网络");
				}

				@Override
				public void onStart() {
					dialog=new ProDialog(RegisterActivity.this);
					dialog.show();
					super.onStart();
				}
			});
		}

	}

	protected void HandlerPostMessage(String result) {
		if(TextUtils.isEmpty(result)){
			UIUtils.toast("注册失败");
		}else{
			Gson gson=new Gson();
			RegisterInfo registerInfo;
			try {
				// Malformed JSON gives the failure toast and returns, so registerInfo is only read
				// after a successful parse.
				registerInfo = gson.fromJson(result, RegisterInfo.class);
			} catch (JsonSyntaxException e) {
				UIUtils.toast("注册失败");
				return;
			}
			if("success".equals(registerInfo.status)){
				UIUtils.toast("注册成功");
				//将整个实体类保存起来
				SpUtils.setUserInfo(this, registerInfo);
				//保存成功 下次显示帐号
				SpUtils.setSaveAccount(this, registerInfo.Mobile);
				//设置全局常量
				initMyConstant(registerInfo);
				//记住登录成功的标记
				MyConstant.isActive=true;
				// Binds push messages to the new account's mobile number; the callback ignores the
				// outcome.
				JPushInterface.setAlias(this, registerInfo.Mobile, new TagAliasCallback() {//极光推送
					@Override
					public void gotResult(int i, String s, Set<String> set) {
					}
				});
				Intent intent=new Intent(this,RegisterSuccessActivity.class);
				startActivity(intent);
				// Set before exit() so the calling screen receives 88 when this one finishes.
				setResult(88);
				exit();
			}else{
				//输出错误提示信息
				UIUtils.toast(registerInfo.info);
			}
		}
	}
	/**
	 * Copies each profile field into the MyConstant statics, which hold the logged-in user for the
	 * app.
	 */
	private void initMyConstant(RegisterInfo registerInfo) {
		MyConstant.ID=registerInfo.ID;
		MyConstant.Mobile=registerInfo.Mobile;
		MyConstant.Level=registerInfo.Level;
		MyConstant.Sex=registerInfo.Sex;
		MyConstant.Birth=registerInfo.Birth;
		MyConstant.Province=registerInfo.Province;
		MyConstant.City=registerInfo.City;
		MyConstant.District=registerInfo.District;
		MyConstant.jf=registerInfo.jf;
	}
	private void initTitle() {
		TextView tv_title=(TextView) findViewById(R.id.tv_title);
		FrameLayout fl_right=(FrameLayout) findViewById(R.id.fl_right);
		ImageView iv_back=(ImageView) findViewById(R.id.iv_back);
		fl_right.setVisibility(View.GONE);
		tv_title.setText("注册");
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exit();
			}
		});
	}
	@Override
	public void onBackPressed() {
		exit();
	}

	private void exit() {
		AppManager.getAppManager().finishActivity(this);
	}
	public static boolean isMobileNO(String mobiles) {
		// Accepts 11 digits: a prefix of 13x, 14x, 15x without 154, 17x or 18x, then 8 more
		// digits. Example: "13812345678" matches, while "15412345678" fails on the excluded 4 and
		// a 10-digit "1381234567" fails on length.
		Pattern p = Pattern.compile("^((13[0-9])|(14[0-9])|(15[^4\\D])|(17[0-9])|(18[0-9]))\\d{8}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

}
