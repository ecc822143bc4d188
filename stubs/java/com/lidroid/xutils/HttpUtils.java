// Stand-in for xUtils 2's HttpUtils (outside code no registry serves): real HTTP over HttpURLConnection.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

	private int timeoutMs;

	public HttpUtils() {
		this(15000);
	}

	public HttpUtils(int timeoutMs) {
		this.timeoutMs = timeoutMs;
	}

	/** Nothing is cached: the size is ignored. */
	public void configHttpCacheSize(int size) {
	}

	public void configTimeout(int timeoutMs) {
		this.timeoutMs = timeoutMs;
	}

	/** onStart on the caller's thread; the request on a background thread; the answer on the main thread. */
	public void send(final HttpRequest.HttpMethod method, final String url, final RequestCallBack<String> callBack) {
		callBack.onStart();
		final Handler main = new Handler(Looper.getMainLooper());
		// This stub starts a new thread for each request, unlike xUtils 2, which runs requests on
		// a shared thread pool, so here any number of requests can run at once.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(timeoutMs);
					conn.setReadTimeout(timeoutMs);
					conn.setRequestMethod(method.name());
					int code = conn.getResponseCode();
					if (code < 200 || code > 299) {
						throw new HttpException("HTTP " + code, null);
					}
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					InputStream in = conn.getInputStream();
					byte[] buffer = new byte[8192];
					for (int n; (n = in.read(buffer)) != -1;) {
						body.write(buffer, 0, n);
					}
					in.close();
					conn.disconnect();
					final ResponseInfo<String> info = new ResponseInfo<String>(body.toString("UTF-8"));
					main.post(new Runnable() {
						@Override
						public void run() {
							callBack.onSuccess(info);
						}
					});
				} catch (Exception e) {
					final HttpException error = e instanceof HttpException ? (HttpException) e
							: new HttpException(e.toString(), e);
					main.post(new Runnable() {
						@Override
						public void run() {
							callBack.onFailure(error, error.getMessage());
						}
					});
				}
			}
		}).start();
	}
}
