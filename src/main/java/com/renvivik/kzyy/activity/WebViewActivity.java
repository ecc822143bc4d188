/*
 * Displays the web page named in the "web_url" extra. A bottom RadioGroup closes the screen and
 * reports the chosen category as the result code. Link clicks are intercepted: "tel:" opens an
 * ACTION_VIEW intent, "copy:" URL-decodes the rest and puts it on the clipboard, and any other URL
 * loads in the same WebView. The back key steps back through page history before leaving the
 * screen.
 */
package com.renvivik.kzyy.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RadioGroup;

import com.renvivik.kzyy.R;
import com.renvivik.kzyy.ui.view.ProgressWebView;
import com.renvivik.kzyy.utils.AppManager;
import com.renvivik.kzyy.utils.UIUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class WebViewActivity extends Activity {

	private ProgressWebView wv_content;
	private String webUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		AppManager.getAppManager().addActivity(this);// 添加Activity至栈中
		webUrl = getIntent().getStringExtra("web_url");
		initWebView();
		initButtom();
	}

	private void initButtom() {
		RadioGroup rg_group = (RadioGroup) findViewById(R.id.rg_group);
		rg_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any check change finishes the activity; an id outside the four cases finishes
				// without setting a result code.
				switch (checkedId) {
				case R.id.rb_sugar:
					//血糖
					setResult(90);
					break;
				case R.id.rb_press:
					//血压
					setResult(91);
					break;
				case R.id.rb_daliy:
					//日常检查
					setResult(92);
					break;
				case R.id.rb_temp:
					//体温
					setResult(93);
					break;
				default:
					break;
				}
				finish();
			}
		});
	}

	/**
	 * 初始化WebView
	 */
	private void initWebView() {
		wv_content = (ProgressWebView) findViewById(R.id.wv_content);
		// If the URL is empty, nothing is loaded and no client is installed.
		if (!TextUtils.isEmpty(webUrl)) {
			wv_content.loadUrl(webUrl);
			wv_content.getSettings().setJavaScriptEnabled(true);
			wv_content.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					if (url.startsWith("tel:")) {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						startActivity(intent);
					} else if (url.startsWith("copy:")) {
						ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
						// Example: "copy:a%20b" becomes "a b" after UTF-8 decoding; if decoding
						// throws, the undecoded text is copied.
						String text = url.replace("copy:", "");
						try {
							text = URLDecoder.decode(text, "UTF-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						cmb.setText(text);
						UIUtils.toast("已复制" + cmb.getText().toString().trim());

					} else {
						view.loadUrl(url);
					}
					// Returning true for every URL stops the WebView from navigating by itself;
					// ordinary links load only through view.loadUrl above.
					return true;
				}
			});
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back is consumed while page history exists; otherwise default handling applies.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && wv_content.canGoBack()) {
			wv_content.goBack();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onDestroy() {
		// Removes this activity from the AppManager stack it was added to in onCreate.
		AppManager.getAppManager().finishActivity(this);
		super.onDestroy();
	}

}
