/*
 * Lets a logged-in user change their password. amendOK checks the three trimmed fields in a fixed
 * order, and only the first failing check is reported by toast. If every check passes,
 * requestServer sends the user id and both passwords as an "UpdateUser" GET request through
 * HttpUtils, with a ProDialog shown while the request runs. A response body of exactly "1" leads
 * to amendSucessed, which marks the user logged out, restarts MineActivity and closes this screen.
 * Any other reply clears the fields, and a network failure only shows a toast.
 */
package com.renvivik.kzyy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvivik.kzyy.R;
import com.renvivik.kzyy.application.MyConstant;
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

public class AmendPswActivity extends Activity implements View.OnClickListener {
	private EditText et_login_pwd;
	private EditText et_new_pwd;
	private EditText et_new_pwd_again;
	private TextView tv_input_again;
	private TextView tv_ok;
	/**
	 * These three fields are filled by amendOK from the trimmed inputs each time OK is pressed.
	 */
	private String oldPwd;	//旧密码
	private String newPwd;	//新密码
	private String newPwdAgain;	//再次输入的新密码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_amend_pwd);
		initTitle();
		initView();

	}

	private void initView() {
		et_login_pwd = (EditText) findViewById(R.id.et_login_pwd);
		et_new_pwd = (EditText) findViewById(R.id.et_new_pwd);
		et_new_pwd_again = (EditText) findViewById(R.id.et_new_pwd_again);
		tv_ok = (TextView) findViewById(R.id.tv_ok);
		tv_input_again = (TextView) findViewById(R.id.tv_input_again);

		tv_ok.setOnClickListener(this);
		tv_input_again.setOnClickListener(this);

	}

	/**
	 * The right-hand title area is hidden, and the back arrow closes the screen through exit().
	 */
	private void initTitle() {
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		View fl_right = findViewById(R.id.fl_right);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);

		fl_right.setVisibility(View.GONE);
		tv_title.setText("修改密码");

		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				exit();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_ok:
			amendOK();// 修改
			break;
		case R.id.tv_input_again:
			inputAgain();// 重新输入
			break;
		}
	}

	/**
	 * 重新输入,清空所有输入内容
	 */
	private void inputAgain() {
		// Runs both from the re-enter button and after the server rejects the change.
		et_login_pwd.setText("");
		et_new_pwd.setText("");
		et_new_pwd_again.setText("");
	}

	/**
	 * 修改，进行本地验证，若验证成功，请求服务器
	 */
	private void amendOK() {
		// Input is trimmed first, so text made only of spaces counts as empty.
		oldPwd = et_login_pwd.getText().toString().trim();
		newPwd = et_new_pwd.getText().toString().trim();
		newPwdAgain = et_new_pwd_again.getText().toString().trim();

		if (TextUtils.isEmpty(oldPwd)) {
			UIUtils.toast("请输入原有密码");
		} else if (TextUtils.isEmpty(newPwd)) {
			UIUtils.toast("请输入修改的密码");
		} else if (newPwd.length() < 7) {
			UIUtils.toast("密码长度必须大于6个字符");
		} else if (TextUtils.isEmpty(newPwdAgain)) {
			UIUtils.toast("请再次确认新密码");
		} else if (!newPwd.equals(newPwdAgain)) {
			UIUtils.toast("两次输入密码不一致");
		} else {
			requestServer(oldPwd, newPwd);// 修改密码
		}

	}

	/**
	 * 请求服务器，进行密码的修改
	 * @param oldPwd 原密码
	 * @param newPwd 新密码
	 */
	private void requestServer(String oldPwd, String newPwd) {
		// No request is sent, and no message is shown, unless both passwords are present and
		// SpUtils returns a logged-in user id.
		if(!TextUtils.isEmpty(oldPwd)
				&&!TextUtils.isEmpty(newPwd)){
			String userId = SpUtils.getActiveUserID(this);
			if(!TextUtils.isEmpty(userId)){
				Map<String,String> paramsMap = new HashMap<String, String>();
				paramsMap.put("U_M_ID", userId);
				paramsMap.put("password", newPwd);
				paramsMap.put("oldpassword", oldPwd);

				String amendPwdURL = HttpAddressUtils.getUrlAddress("UpdateUser", paramsMap);
				HttpUtils httpUtils = new HttpUtils();
				// Setting the cache size to 0 makes each GET reach the server instead of reusing a
				// cached reply for the same URL.
				httpUtils.configHttpCacheSize(0);
				httpUtils.send(HttpRequest.HttpMethod.GET, amendPwdURL, new RequestCallBack<String>() {
					// The dialog is created in onStart, and onSuccess and onFailure both dismiss
					// it, so they depend on onStart having run first.
					private ProDialog dialog;

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						dialog.dismiss();
						String result = responseInfo.result;
						// Only the exact body "1" counts as success; any other text is treated as
						// a failed change.
						if ("1".equals(result)) {
							//修改成功
							amendSucessed();
						}else {
							UIUtils.toast("修改失败，请重新输入");
							inputAgain();
						}
					}

					@Override
					public void onFailure(
							HttpException error, String msg) {
						dialog.dismiss();
						UIUtils.toast("请检查网络");
					}
					@Override
					public void onStart() {
						//请求服务器之前进行的操作
						dialog = new ProDialog(AmendPswActivity.this);
						dialog.show();
						super.onStart();
					}
				});
			}
		}
	}

	/**
	 * 修改密码成功，跳转到MineActivity
	 * 重新登陆
	 * 
	 */
	protected void amendSucessed() {
		// Setting isActive to false marks the user as logged out app-wide; CommunityActivity's
		// refreshView reads this same flag.
		MyConstant.isChange = true;//密码修改成功
		MyConstant.isActive = false;
		// The existing MineActivity is closed before a new one is started, so the new instance is
		// built with the updated flags.
		AppManager.getAppManager().finishActivity(MineActivity.class);
		
		Intent intent = new Intent(this,MineActivity.class);
		startActivity(intent);
		exit();
		UIUtils.toast("密码已修改，请重新登录");
	}

	@Override
	public void onBackPressed() {
		exit();
	}
	private void exit() {
		// The back key and the title arrow both close the screen through the shared AppManager
		// rather than by calling finish() directly.
		AppManager.getAppManager().finishActivity(this);
	}
}
