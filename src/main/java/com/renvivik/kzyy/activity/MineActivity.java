/*
 * Member profile screen that shows either the profile panel or a login prompt, depending on
 * MyConstant.isActive. refreshView chooses: when logged in it binds the profile views, fills them
 * from the user stored by SpUtils and attaches click handling; when logged out it shows a button
 * that opens LoginActivity with request code 98, and a result code of 98 reruns refreshView. The
 * profile is display-only here, with the birthday row and sex buttons disabled. Logging out clears
 * the stored user and global flags, empties the push alias and redraws the logged-out state.
 */
package com.renvivik.kzyy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.renvivik.kzyy.R;
import com.renvivik.kzyy.application.MyConstant;
import com.renvivik.kzyy.bean.UserInfo;
import com.renvivik.kzyy.utils.AppManager;
import com.renvivik.kzyy.utils.SpUtils;

import java.util.Set;

/**
 * @Description 会员界面 
 */
public class MineActivity extends Activity implements View.OnClickListener{

	private LinearLayout ll_mine;
	private RadioGroup rg_sex;
	private View view_unLogin;
	private TextView tv_account;
	private TextView tv_JF;
	private TextView tv_birth;
	private TextView tv_changePwd;
	private TextView tv_unLogin;
	private LinearLayout ll_birth;
	/**
	 * Profile read from SpUtils in initData; stays null until the logged-in branch runs.
	 */
	private UserInfo userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_mine);
		initTitle();
		initView();
		// Must follow initView, because it reads ll_mine and view_unLogin.
		refreshView();
	}

	private void initView() {
		view_unLogin=findViewById(R.id.view_unLogin);
		ll_mine=(LinearLayout) findViewById(R.id.ll_mine);
	}

	private void refreshView() {
		if(MyConstant.isActive){//登陆了
			ll_mine.setVisibility(View.VISIBLE);
			view_unLogin.setVisibility(View.GONE);
			//如果已经登录刷新界面
			initMineView();
			// Comes after initMineView, since the listeners attach to views that method looks up.
			initSetOnclickListener();
		}else{
			ll_mine.setVisibility(View.GONE);
			view_unLogin.setVisibility(View.VISIBLE);
			Button bt_login=(Button) view_unLogin.findViewById(R.id.bt_login);
			bt_login.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent=new Intent(MineActivity.this,LoginActivity.class);
					// Both the extra and the request code are 98; onActivityResult tests the
					// result code, so LoginActivity has to return 98 for this screen to redraw.
					intent.putExtra("from", 98);
					startActivityForResult(intent, 98);
				}
			});
		}
	}

	private void initMineView() {
		tv_account=(TextView) ll_mine.findViewById(R.id.tv_account);//帐号
		tv_JF=(TextView) ll_mine.findViewById(R.id.tv_JF);
		tv_birth=(TextView) ll_mine.findViewById(R.id.tv_birth);
		rg_sex=(RadioGroup) ll_mine.findViewById(R.id.rg_sex);
		tv_changePwd=(TextView) ll_mine.findViewById(R.id.tv_changePwd);
		tv_unLogin=(TextView) ll_mine.findViewById(R.id.tv_unLogin);
		ll_birth=(LinearLayout) ll_mine.findViewById(R.id.ll_birth);
		// Disabling the birthday row and making each sex button unclickable leaves the profile
		// display-only.
		ll_birth.setEnabled(false);
		setRadioButtonCanCheck(false);
		initData();
	}

	private void initTitle() {
		ImageView iv_back=(ImageView) findViewById(R.id.iv_back);
		View fl_right=findViewById(R.id.fl_right);
		TextView tv_title=(TextView) findViewById(R.id.tv_title);
		fl_right.setVisibility(View.GONE);
		tv_title.setText("会员资料");
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exit();
			}
		});
	}

	private void initData() {
		userInfo=SpUtils.getUserInfo(this);
		// A stored record whose status is not "success" is treated as logged out, and the login
		// prompt is shown instead of the profile.
		if(userInfo!=null&&"success".equals(userInfo.status)){//当前为已经登陆用户
			tv_account.setText(userInfo.Mobile);
			String birth=userInfo.Birth;
			if(!TextUtils.isEmpty(birth)){
				//去掉时间部分，只保留日期
				int space=birth.indexOf(" ");
				if(space>=0){
					birth=birth.substring(0, space);
				}
			}
			tv_birth.setText(birth);
			tv_JF.setText(userInfo.jf+"");
			// Codes 0, 1 and 2 check male, female and undisclosed; any other code leaves the
			// group's check unchanged.
			int sex = userInfo.Sex;
			switch (sex) {
			case 0:
				rg_sex.check(R.id.rb_sex_male);
				break;
			case 1:
				rg_sex.check(R.id.rb_sex_female);
				break;
			case 2:
				rg_sex.check(R.id.rb_sex_secrecy);//保密
				break;
			default:
				break;
			}
		}else{
			ll_mine.setVisibility(View.GONE);//显示未登录界面
			view_unLogin.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Sets every child's clickable flag to b; each child is cast to RadioButton, so rg_sex may
	 * hold only RadioButtons.
	 */
	private void setRadioButtonCanCheck(boolean b) {
		int childCount = rg_sex.getChildCount();
		for(int i=0;i<childCount;i++){
			if(b){
				((RadioButton)rg_sex.getChildAt(i)).setClickable(true);
			}else{
				((RadioButton)rg_sex.getChildAt(i)).setClickable(false);
			}
		}
	}

	private void initSetOnclickListener() {
		tv_account.setOnClickListener(this);
		tv_JF.setOnClickListener(this);
		tv_changePwd.setOnClickListener(this);
		tv_unLogin.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_changePwd://更改密码
			Intent intent=new Intent(this,AmendPswActivity.class);//修改密码
			startActivity(intent);
			break;
		case R.id.tv_unLogin:
			unLogin();
			break;
		default:
			break;
		}
	}
	private void unLogin() {
		//注销登录
		SpUtils.cleanActiveUser(this);
		MyConstant.isActive=false;
		MyConstant.isChange=true;
		// An empty alias clears the push alias for this device; the callback ignores the outcome.
		JPushInterface.setAlias(this, "", new TagAliasCallback() {
			@Override
			public void gotResult(int i, String s, Set<String> set) {
				//极光推送
			}
		});
		// With isActive now false, this takes the logged-out branch and shows the login prompt.
		refreshView();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a result code of 98 redraws; the request code is not checked.
		switch (resultCode) {
		case 98:
			refreshView();
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onBackPressed() {
		exit();
	}
	private void exit() {
		AppManager.getAppManager().finishActivity(this);
	}
}
