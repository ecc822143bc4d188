/*
 * Community screen that shows either a login prompt or a web page, depending on
 * MyConstant.isActive. When the user is logged in, the page is loaded with the stored phone number
 * as a query parameter, and tel: and copy: links are handled natively. The login button starts
 * LoginActivity, and a result code of 97 makes refreshView run again, so the web page appears
 * without reopening the screen. The bottom radio group returns a result code from 90 to 93 and
 * then finishes this screen. The back key steps back through web history before it closes the
 * screen.
 */
package com.renvivik.kzyy.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renvivik.kzyy.R;
import com.renvivik.kzyy.application.MyConstant;
import com.renvivik.kzyy.ui.view.ProgressWebView;
import com.renvivik.kzyy.utils.AppManager;
import com.renvivik.kzyy.utils.SpUtils;
import com.renvivik.kzyy.utils.UIUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class CommunityActivity extends Activity {
	private ProgressWebView wv_content;
	/**
	 * ll_content holds the login prompt and ll_content2 the web page; refreshView makes exactly
	 * one of them visible.
	 */
	private LinearLayout ll_content;
	private LinearLayout ll_content2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_community);
		AppManager.getAppManager().addActivity(this);
		initView();
		initTitle();
		refreshView();
		initButtom();
	}

	private void initView() {
		ll_content = (LinearLayout) findViewById(R.id.ll_content);
		wv_content = (ProgressWebView) findViewById(R.id.wv_content);
		ll_content2 = (LinearLayout) findViewById(R.id.ll_content2);
	}

	private void refreshView() {
		if (MyConstant.isActive) {//用户登陆了
			//显示webView
			ll_content.setVisibility(View.GONE);
			ll_content2.setVisibility(View.VISIBLE);
			//给ll_content2添加webView
			initMineView();
		}else {//用户没有登陆
			//显示按钮
			ll_content.setVisibility(View.VISIBLE);
			ll_content2.setVisibility(View.GONE);
			Button bt_login = (Button) ll_content.findViewById(R.id.bt_login);
			bt_login.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					//跳转到登陆界面
					Intent intent = new Intent(CommunityActivity.this, LoginActivity.class);
					// Both the extra and the request code are 97, but onActivityResult only checks
					// the result code.
					intent.putExtra("from", 97);
					startActivityForResult(intent, 97);
				}
			});
		}
	}

	/**
	 * 初始化web界面
	 */
	private void initMineView() {
		String phone = SpUtils.getActiveUserPhone(this);
		// If no phone is stored, the web view is left unloaded, and the visible panel stays blank.
		if (!TextUtils.isEmpty(phone)) {
			wv_content = (ProgressWebView) findViewById(R.id.wv_content);
			wv_content.loadUrl("http://h5.healthapp.example/comment?userid="+phone);
			wv_content.getSettings().setJavaScriptEnabled(true);
			wv_content.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// tel: links go to the system through ACTION_VIEW instead of loading in the
					// page.
					if (url.startsWith("tel:")) {
						Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
						startActivity(intent);
					}else if (url.startsWith("copy:")) {
						ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
						// The prefix is stripped and the rest is URL-decoded, so "copy:a%20b"
						// becomes "a b"; if decoding fails, the undecoded text is copied.
						String copyText = url.replace("copy:", "");
						try {
							copyText = URLDecoder.decode(copyText,"UTF-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						cmb.setText(copyText);
						// The toast reads the clipboard back, so it shows the text that was
						// actually stored.
						UIUtils.toast("已复制"+cmb.getText().toString().trim());
					}else {
						// Every other link loads in the same view; returning true tells WebView
						// that the app has handled the URL itself.
						view.loadUrl(url);
					}
					return true;
				}
			});
		}
	}


	private void initButtom() {

		RadioGroup rg_group = (RadioGroup)findViewById(R.id.rg_group);
		rg_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup arg0, int checkedId) {
				// Each tab maps to a result code: rb_main_page 90, rb_knowledge 93, rb_community
				// 92, rb_mine 91. The screen finishes after any change, and the caller picks the
				// tab from the code.
				switch(checkedId){
					case R.id.rb_main_page :
						//首页
						setResult(90);//切换到首页
						break;
					case R.id.rb_knowledge :
						//健康百科
						setResult(93);//切换到健康百科
						break;
					case R.id.rb_community:
						//健康商城
						setResult(92);//切换到健康商城
						break;
					case R.id.rb_mine:
						//个人中心
						setResult(91);//切换到个人中心
						break;
				}
				finish();
			}
		});
	}

	private void initTitle() {
		ImageView iv_back = (ImageView)findViewById(R.id.iv_back);
		View fl_right = findViewById(R.id.fl_right);
		TextView tv_title = (TextView)findViewById(R.id.tv_title);

		fl_right.setVisibility(View.GONE);
		tv_title.setText("健康社区");

		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				exit();
			}
		});
	}

	/**
	 * WebView 监听返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// wv_content is bound in initView even when the user is logged out; with no history,
		// canGoBack is false and the key falls through to onBackPressed.
		if (keyCode== KeyEvent.KEYCODE_BACK && wv_content.canGoBack()) {
			wv_content.goBack();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		exit();
	}

	/**
	 * 退出界面
	 */
	private void exit() {
		AppManager.getAppManager().finishActivity(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The switch uses resultCode rather than requestCode, so any launch that returns 97
		// triggers a refresh.
		switch (resultCode) {
		case 97://用户登陆成功后，刷新UI数据
			refreshView();
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
