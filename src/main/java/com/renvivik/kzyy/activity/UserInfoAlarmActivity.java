/*
 * Shows the active user's medication alarm records from the server as a list, or a login prompt
 * when no user is active. onCreate sets up the login prompt, the list views and the title, then
 * fetches data only if MyConstant.isActive is true. onResume uses the same flag to pick which of
 * the two views is visible. The request callback parses the JSON with Gson into Alarmbean and
 * binds its Alarmclock list to MyAdapter. Tapping a row opens MedicineActivity for that record's
 * ID. Returning from LoginActivity with result code 99 triggers a new fetch.
 */
package com.renvivik.kzyy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.renvivik.kzyy.R;
import com.renvivik.kzyy.adapter.MyBaseAdapter;
import com.renvivik.kzyy.application.MyConstant;
import com.renvivik.kzyy.bean.Alarmbean;
import com.renvivik.kzyy.holder.AlarmInfoHolder;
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
import java.util.List;
import java.util.Map;

public class UserInfoAlarmActivity extends Activity {

	/**
	 * Created anew on every initData call.
	 */
	private HttpUtils httpUtils;
	private ListView lv_alarm;
	private ImageView iv_non_data;
	//未登录的view
	private View unLoginView;
	//已登录的view
	private LinearLayout ll_content;
	/**
	 * Null until the first successful response that carries records.
	 */
	private MyAdapter mAdapter;
	/**
	 * The same list instance backs the adapter, so a tapped row position indexes it directly.
	 */
	private List<Alarmbean.AlarmclockItem> alarmclockList;// 用药记录集合

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info_alarm);
		AppManager.getAppManager().addActivity(this);// 添加Activity至栈中
		initUnLoginView();
		initMainView();
		initTitle();
		// With no active user nothing is requested here; the list loads after login through
		// onActivityResult.
		if (MyConstant.isActive) {
			initData();
		}
	}

	private void initTitle() {
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		View fl_right = findViewById(R.id.fl_right);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		// The right-hand title area is hidden because this screen has no right-side action.
		fl_right.setVisibility(View.GONE);
		tv_title.setText("按个人信息");
		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				exit();
			}
		});
	}

	/**
	 * Builds the "GetAllclock" URL from the stored phone as the "mobile" parameter. If the phone
	 * is empty or no user is active, nothing is sent and no dialog appears.
	 */
	private void initData() {
		httpUtils = new HttpUtils();
		String phone = SpUtils.getActiveUserPhone(this);
		if (!TextUtils.isEmpty(phone) && MyConstant.isActive) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("mobile", phone);
			String getAllAlarmURL = HttpAddressUtils.getUrlAddress("GetAllclock", map);
			httpUtils.send(HttpRequest.HttpMethod.GET, getAllAlarmURL, new RequestCallBack<String>() {

				// Created in onStart before the request goes out, and dismissed on every return
				// path of onSuccess and onFailure.
				private ProDialog dialog;

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					// An empty body binds nothing, but the dialog is still dismissed below.
					if (!TextUtils.isEmpty(responseInfo.result)) {
						Gson gson = new Gson();
						Alarmbean data;
						try {
							data = gson.fromJson(responseInfo.result, Alarmbean.class);
						} catch (JsonSyntaxException e) {
							// Unparsable JSON gets the same network toast as a failed request.
							UIUtils.toast("请检查您的网络");
							dialog.dismiss();
							return;
						}
						// This status string marks an empty result: the empty-state image is shown
						// and the current adapter is kept.
						if ("暂时无数据".equals(data.status)) {
							UIUtils.toast(data.status);
							dialog.dismiss();
							iv_non_data.setVisibility(View.VISIBLE);
							return;
						}
						// Each successful load replaces both the list and the adapter.
						alarmclockList = data.Alarmclock;
						mAdapter = new MyAdapter(alarmclockList);
						lv_alarm.setAdapter(mAdapter);
						iv_non_data.setVisibility(View.GONE);
						lv_alarm.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								// Guards against an empty list before indexing by position.
								if (alarmclockList != null && alarmclockList.size() > 0) {
									Intent intent = new Intent(UserInfoAlarmActivity.this, MedicineActivity.class);
									intent.putExtra("medicineID", alarmclockList.get(position).ID);
									startActivity(intent);
								}
							}
						});
					}
					dialog.dismiss();
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					UIUtils.toast("请检查您的网络");
					dialog.dismiss();
				}

				@Override
				public void onStart() {
					dialog = new ProDialog(UserInfoAlarmActivity.this);
					dialog.show();
					// The dialog is shown before the superclass start hook runs.
					super.onStart();
				}

			});
		}

	}

	/**
	 * Supplies an AlarmInfoHolder for each row; the list handling lives in MyBaseAdapter.
	 */
	class MyAdapter extends MyBaseAdapter<Alarmbean.AlarmclockItem> {

		public MyAdapter(List<Alarmbean.AlarmclockItem> mAlarmClock) {
			super(mAlarmClock);
		}

		@Override
		public AlarmInfoHolder getHolder() {
			return new AlarmInfoHolder();
		}

	}

	/**
	 * 初始化未登录的view
	 */
	private void initUnLoginView() {
		unLoginView = findViewById(R.id.unactive);
		Button bt_login = (Button) unLoginView.findViewById(R.id.bt_login);
		bt_login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UserInfoAlarmActivity.this, LoginActivity.class);
				// Sends "from" = 99 and also uses 99 as the request code.
				intent.putExtra("from", 99);
				startActivityForResult(intent, 99);
			}
		});
	}

	/**
	 * 初始化主界面
	 */
	private void initMainView() {
		ll_content = (LinearLayout) findViewById(R.id.ll_content);
		lv_alarm = (ListView) findViewById(R.id.lv_alarm);
		iv_non_data = (ImageView) findViewById(R.id.iv_non_data);
	}

	@Override
	protected void onResume() {
		// onResume also runs after the login screen returns, so visibility tracks the login state
		// at that moment.
		if (MyConstant.isActive) {
			ll_content.setVisibility(View.VISIBLE);
			unLoginView.setVisibility(View.GONE);
		} else {
			ll_content.setVisibility(View.GONE);
			unLoginView.setVisibility(View.VISIBLE);
		}
		super.onResume();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The switch is on resultCode, not requestCode: any child activity that returns code 99
		// reloads the list.
		switch (resultCode) {
		case 99:
			initData();
			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// The hardware back key and the title back arrow both go through exit.
		exit();
	}

	private void exit() {
		// Finishing through AppManager also removes the activity from the stack it was added to in
		// onCreate.
		AppManager.getAppManager().finishActivity(this);
	}

}
