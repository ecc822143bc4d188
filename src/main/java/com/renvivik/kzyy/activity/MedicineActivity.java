/*
 * Shows one medication reminder's details, looked up by the "medicineID" extra. Only when the ID
 * is non-empty and MyConstant.isActive is set does initData build a "GetCockById" URL through
 * HttpAddressUtils and send a GET; otherwise the views keep their layout text. The callback shows
 * a progress dialog, parses the reply into MedicineInfo and passes it to refreshView, which copies
 * its fields into the views bound by initView. Back and the title back icon both finish the
 * activity through AppManager.
 */
package com.renvivik.kzyy.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.renvivik.kzyy.R;
import com.renvivik.kzyy.application.MyConstant;
import com.renvivik.kzyy.bean.MedicineInfo;
import com.renvivik.kzyy.ui.ProDialog;
import com.renvivik.kzyy.utils.AppManager;
import com.renvivik.kzyy.utils.HttpAddressUtils;
import com.renvivik.kzyy.utils.UIUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.Map;

public class MedicineActivity extends Activity {

	private TextView tv_medicine_title;

	private TextView tv_medicine_name;

	private TextView tv_tack_numble;

	private TextView tv_dosage;

	private TextView tv_unit;

	private TextView tv_week;

	private TextView tv_add_time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_medicine_details);
		initView();
		initTitle();
		// Runs after initView, so the text fields that refreshView writes are already assigned.
		initData();
	}

	private void initData() {
		String medicineID = getIntent().getStringExtra("medicineID");
		if(!TextUtils.isEmpty(medicineID)&&MyConstant.isActive){//有意义并且已经登录
			HttpUtils httpUtils=new HttpUtils();
			Map<String,String> paramMap=new HashMap<String,String>();
			paramMap.put("id", medicineID);
			String ClockInfoURL=HttpAddressUtils.getUrlAddress("GetCockById", paramMap);
			httpUtils.send(HttpRequest.HttpMethod.GET, ClockInfoURL, new RequestCallBack<String>() {

				// Created in onStart, which the callback receives before onSuccess or onFailure,
				// so both can dismiss it.
				private ProDialog dialog;

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					if(!TextUtils.isEmpty(responseInfo.result)){
						Gson gson=new Gson();
						try {
							MedicineInfo fromJson = gson.fromJson(responseInfo.result, MedicineInfo.class);
							// "error" shows the server's info text, "success" fills the views, and
							// any other status only closes the dialog.
							if("error".equals(fromJson.status)){
								UIUtils.toast(fromJson.info);
							}else if("success".equals(fromJson.status)){
								//刷新界面
								refreshView(fromJson);
							}
						} catch (JsonSyntaxException e) {
							// A body that is not valid MedicineInfo JSON is reported with the same
							// toast as a failed request.
							UIUtils.toast("请检查网络");
						}
					}
					// Reached after the empty check as well, so an empty body closes the dialog
					// without a message.
					dialog.dismiss();
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					UIUtils.toast("请检查网络");
					dialog.dismiss();
				}

				@Override
				public void onStart() {
					dialog=new ProDialog(MedicineActivity.this);
					dialog.show();
					super.onStart();
				}
			});
		}
	}

	protected void refreshView(MedicineInfo fromJson) {
		if(fromJson!=null){
			tv_medicine_title.setText(fromJson.PName);
			tv_medicine_name.setText(fromJson.PName);
			// Numeric fields are joined with "" to make strings, because TextView.setText(int)
			// would take the number as a resource ID.
			tv_tack_numble.setText(fromJson.Frequency+"");
			tv_dosage.setText(fromJson.Consumption);
			tv_unit.setText(fromJson.Units);
			tv_week.setText(fromJson.MedicationCycle+"");
			tv_add_time.setText(fromJson.Date);
		}
	}

	private void initView() {
		tv_medicine_title=(TextView) findViewById(R.id.tv_medicine_title);
		tv_medicine_name=(TextView) findViewById(R.id.tv_medicine_name);
		tv_tack_numble=(TextView) findViewById(R.id.tv_tack_numble);
		tv_dosage=(TextView) findViewById(R.id.tv_dosage);
		tv_unit=(TextView) findViewById(R.id.tv_unit);
		tv_week=(TextView) findViewById(R.id.tv_week);
		tv_add_time=(TextView) findViewById(R.id.tv_add_time);
	}

	private void initTitle() {
		ImageView iv_back=(ImageView) findViewById(R.id.iv_back);
		View fl_right=findViewById(R.id.fl_right);
		TextView tv_title=(TextView) findViewById(R.id.tv_title);
		fl_right.setVisibility(View.GONE);
		tv_title.setText("按个人信息");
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
		// Finishing through AppManager lets it update the activity list it keeps.
		AppManager.getAppManager().finishActivity(this);
	}

}
