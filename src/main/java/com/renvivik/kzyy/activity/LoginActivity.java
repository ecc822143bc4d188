/*
 * Login screen that checks a phone number and password, then sends them as a GET "UserLogin"
 * request through xUtils. On a "success" status it stores the user in SpUtils and MyConstant, sets
 * the phone number as the JPush alias and returns to the caller. Saved credentials are filled in
 * on create, and when both are present login starts at once. The caller's "from" extra decides
 * what happens next: 80 opens MainActivity, 95 to 99 are sent back as the result code, and the
 * screen then closes through AppManager. A registration screen is started for a result, and result
 * 88 closes this screen too.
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
import com.renvivik.kzyy.bean.UserInfo;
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

public class LoginActivity extends Activity implements View.OnClickListener {

	private EditText et_login_name;
	private EditText et_psw;
	private TextView tv_login;
	private TextView tv_register;
	private String mAccount;
	private String mPassWord;

	private static boolean isSuccess = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// Registering with AppManager is what lets exit() close this screen through
		// finishActivity.
		AppManager.getAppManager().addActivity(this);
		initTitle();
		initView();
		// Must follow initView because it writes into the text fields found there.
		initAccountAndPwd();
	}

	private void initView() {
		et_login_name = (EditText) findViewById(R.id.et_login_name);
		et_psw = (EditText) findViewById(R.id.et_psw);
		tv_login = (TextView) findViewById(R.id.tv_login);
		tv_register = (TextView) findViewById(R.id.tv_register);
		tv_login.setOnClickListener(this);
		tv_register.setOnClickListener(this);
	}

	private void initTitle() {
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		FrameLayout fl_right = (FrameLayout) findViewById(R.id.fl_right);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		fl_right.setVisibility(View.GONE);
		tv_title.setText("登录");
		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				exit();

			}
		});
	}

	private void initAccountAndPwd() {
		mAccount = SpUtils.getSaveAccount(this);
		mPassWord = SpUtils.getUserPwd(this);
		// Auto-login happens only when both saved values are non-empty; otherwise whatever was
		// saved, possibly empty, is just shown.
		if (!TextUtils.isEmpty(mAccount) && !TextUtils.isEmpty(mPassWord)) {
			et_login_name.setText(mAccount);
			et_psw.setText(mPassWord);
			LoginAccount();
		} else {
			et_login_name.setText(mAccount);
			et_psw.setText(mPassWord);
		}

	}

	/**
	 * The checks run in order (name present, phone format, password present); the first one that
	 * fails shows a toast and stops. Only trimmed values reach login.
	 */
	private void LoginAccount() {
		if (TextUtils.isEmpty(et_login_name.getText())) {
			UIUtils.toast("请输入手机号码");
		} else {
			mAccount = et_login_name.getText().toString().trim();
			if (!isMobileNO(mAccount)) {
				UIUtils.toast("手机号码格式不正确");
			} else {
				if (TextUtils.isEmpty(et_psw.getText())) {
					UIUtils.toast("请输入密码");
				} else {
					mPassWord = et_psw.getText().toString().trim();
					login(mAccount, mPassWord);
				}
			}
		}
	}

	/**
	 * 用户登录
	 */
	private void login(String account, String psw) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("mobile", account);
		map.put("password", psw);

		String loginURL = HttpAddressUtils.getUrlAddress("UserLogin", map);
		// xUtils HttpUtils with a 5000 ms timeout and no response cache, so every attempt reaches
		// the server.
		HttpUtils httpUtils = new HttpUtils(5000);
		httpUtils.configHttpCacheSize(0);
		httpUtils.send(HttpRequest.HttpMethod.GET, loginURL, new RequestCallBack<String>() {
			private ProDialog dialog;

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dialog.dismiss();
				HandlerPostMessage(responseInfo.result);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dialog.dismiss();
				UIUtils.toast("登录失败 ,请检查网络");

			}

			@Override
			public void onStart() {
				dialog = new ProDialog(LoginActivity.this);
				dialog.show();
				super.onStart();
			}
		});
	}

	/**
	 * A literal "error" body is treated as a network problem, and malformed JSON as a failed
	 * login.
	 */
	protected void HandlerPostMessage(String result) {
		if ("error".equals(result)) {
			UIUtils.toast("请检查网络");
		} else {

			Gson gson = new Gson();
			UserInfo userInfo;
			try {
				userInfo = gson.fromJson(result, UserInfo.class);
			} catch (JsonSyntaxException e) {
				UIUtils.toast("登录失败");
				return;
			}
			// result is tested first because Gson returns null for an empty string. The
			// short-circuit keeps userInfo from being dereferenced in that case.
			if (!TextUtils.isEmpty(result) && !TextUtils.isEmpty(userInfo.status)) {
				if ("success".equals(userInfo.status)) {
					SpUtils.setUserInfo(this, userInfo);
					SpUtils.setSaveAccount(this, userInfo.Mobile);
					// Stores the password typed by the user, taken from mPassWord set in
					// LoginAccount, so the next launch can log in automatically.
					SpUtils.setUserPwd(this, mPassWord);
					initMyConstant(userInfo);
					UIUtils.toast("登录成功");
					// Other screens, such as HealthInspectionActivity, read this flag to decide
					// whether to show their logged-in content.
					MyConstant.isActive = true;

					// The alias result is ignored.
					JPushInterface.setAlias(this, userInfo.Mobile, new TagAliasCallback() {

						@Override
						public void gotResult(int arg0, String arg1,
								Set<String> arg2) {
							
						}
					});
					// With no "from" extra, -1 matches no case, so the screen just closes without
					// setting a result.
					int from = getIntent().getIntExtra("from", -1);
					goToAction(from);
				} else {
					UIUtils.toast(userInfo.info);
				}
			} else {
				UIUtils.toast("登录失败");

			}
		}

	}

	private void initMyConstant(UserInfo userInfo) {
		MyConstant.ID = userInfo.ID;
		MyConstant.Mobile = userInfo.Mobile;
		MyConstant.Level = userInfo.Level;
		MyConstant.Sex = userInfo.Sex;
		MyConstant.Birth = userInfo.Birth;
		MyConstant.Province = userInfo.Province;
		MyConstant.City = userInfo.City;
		MyConstant.District = userInfo.District;
		MyConstant.jf = userInfo.jf;

	}

	private void goToAction(int from) {
		switch (from) {
		case 80:
			Intent i = new Intent(getApplicationContext(),MainActivity.class);
			startActivity(i);
			break;
		case 95:
			setResult(95);
			break;
		case 96:
			setResult(96);
			break;
		case 97:
			setResult(97);
			break;
		case 98:
			setResult(98);
			break;
		case 99:
			setResult(99);
			break;
		}
		// Runs for every from value, after setResult, so the caller receives the code.
		exit();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_login:
			LoginAccount();
			break;
		case R.id.tv_register:
			Intent intent = new Intent(this, RegisterActivity.class);
			// The result is matched on result code 88 in onActivityResult, not on request code 89.
			startActivityForResult(intent, 89);
			break;

		}

	}

	public static boolean isMobileNO(String mobiles) {
		// Accepts exactly 11 digits starting with 13x, 14x, 15x (except 154), 17x or 18x. For
		// example, "15512345678" passes but "15412345678" fails. The input is already trimmed by
		// LoginAccount.
		Pattern p = Pattern.compile("^((13[0-9])|(14[0-9])|(15[^4\\D])|(17[0-9])|(18[0-9]))\\d{8}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	@Override
	public void onBackPressed() {
		// Back goes through AppManager so the activity is also removed from its list.
		exit();
	}

	private void exit() {
		AppManager.getAppManager().finishActivity(this);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case 88:
			exit();
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
