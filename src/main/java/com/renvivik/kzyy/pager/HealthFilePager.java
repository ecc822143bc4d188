/*
 * Builds one health-record card. The constructor inflates item_my_health_file, finds the value
 * text views, registers itself on six rows, then fills the texts from the HealthInfo. Tapping a
 * row opens HealthChartActivity with the full HealthResponse and a type code chosen by that row.
 * Callers obtain the inflated card through getRootView to place it in their own layout.
 */
package com.renvivik.kzyy.pager;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvivik.kzyy.R;
import com.renvivik.kzyy.activity.HealthChartActivity;
import com.renvivik.kzyy.bean.HealthInfo;
import com.renvivik.kzyy.bean.HealthResponse;
import com.renvivik.kzyy.utils.UIUtils;

/** 健康档案界面 */
public class HealthFilePager implements View.OnClickListener {
	private View mView;

	/** 上下文 */
	private Context context;

	private HealthInfo mHealthInfo;
	/**
	 * Passed unchanged to the chart screen as the "healthData" extra; putExtra accepts it only as
	 * a Serializable or Parcelable type.
	 */
	private HealthResponse mAllHealthData;

	/** 添加时间、血脂、收缩压、舒张压、空腹血糖、餐后血糖、身高、体重 */
	private TextView tv_add_time, tv_bloodfat, tv_SBP, tv_DBP, tv_FBG, tv_PBG,
			tv_weight, tv_height;

	public HealthFilePager(HealthInfo healthInfo, Context context,
			HealthResponse healthData) {
		this.context = context;
		this.mHealthInfo = healthInfo;
		this.mAllHealthData = healthData;
		// initView must run first, because refreshView writes into the text views it finds.
		initView();
		refreshView();
	}

	private void refreshView() {
		// With null info, the text views keep their layout defaults.
		if (mHealthInfo != null) {
			tv_add_time.setText(mHealthInfo.Date);
			// An empty reading shows nothing rather than a bare unit, so "5.2" becomes "5.2mmol/L"
			// and "" stays "". A null field would throw, since equals is called on it.
			tv_bloodfat.setText(mHealthInfo.BloodFat.equals("")
					? ""
					: mHealthInfo.BloodFat+"mmol/L");
			tv_SBP.setText(mHealthInfo.BloodPressure_ss.equals("")
					? ""
					: mHealthInfo.BloodPressure_ss+"mmHg");
			tv_DBP.setText(mHealthInfo.BloodPressure_sz.equals("")
					? ""
					: mHealthInfo.BloodPressure_sz+"mmHg");
			tv_PBG.setText(mHealthInfo.BloodSugar_ch.equals("")
					? ""
					: mHealthInfo.BloodSugar_ch+"mmol/L");
			tv_FBG.setText(mHealthInfo.BloodSugar_kf.equals("")
					? ""
					: mHealthInfo.BloodSugar_kf+"mmol/L");
			// Height and weight always get their unit appended, with no empty check.
			tv_height.setText(mHealthInfo.Height+"cm");
			tv_weight.setText(mHealthInfo.Weight+"kg");
		}
	}

	private void initView() {
		mView = UIUtils.inflate(R.layout.item_my_health_file);
		
		// The rows, not the text views, are the click targets; each one is mapped to a chart type
		// in onClick.
		RelativeLayout rl_add_time = (RelativeLayout) mView.findViewById(R.id.rl_add_time);
		RelativeLayout rl_bloodfat = (RelativeLayout) mView.findViewById(R.id.rl_bloodfat);
		RelativeLayout rl_bloodpress = (RelativeLayout) mView.findViewById(R.id.rl_bloodpress);
		RelativeLayout rl_bloodsugar = (RelativeLayout) mView.findViewById(R.id.rl_bloodsugar);
		RelativeLayout rl_height = (RelativeLayout) mView.findViewById(R.id.rl_height);
		RelativeLayout rl_weight = (RelativeLayout) mView.findViewById(R.id.rl_weight);
		
		tv_add_time = (TextView) mView.findViewById(R.id.tv_add_time);
		tv_bloodfat = (TextView) mView.findViewById(R.id.tv_bloodfat);
		tv_SBP = (TextView) mView.findViewById(R.id.tv_SBP);
		tv_DBP = (TextView) mView.findViewById(R.id.tv_DBP);
		tv_FBG = (TextView) mView.findViewById(R.id.tv_FBG);
		tv_PBG = (TextView) mView.findViewById(R.id.tv_PBG);
		
		tv_weight = (TextView) mView.findViewById(R.id.tv_weight);
		tv_height = (TextView) mView.findViewById(R.id.tv_height);
		
		rl_add_time.setOnClickListener(this);
		rl_bloodfat.setOnClickListener(this);
		rl_bloodpress.setOnClickListener(this);
		rl_bloodsugar.setOnClickListener(this);
		rl_height.setOnClickListener(this);
		rl_weight.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Each row maps to a fixed type code from 82 to 87.
		int id = view.getId();
		switch (id) {
		case R.id.rl_add_time:// 添加时间
			checkHistoryChart(87);
			break;
		case R.id.rl_bloodfat:// 血脂
			checkHistoryChart(86);
			break;
		case R.id.rl_bloodpress:// 血压
			checkHistoryChart(85);
			break;
		case R.id.rl_bloodsugar:// 血糖
			checkHistoryChart(84);
			break;
		case R.id.rl_height:// 身高
			checkHistoryChart(83);
			break;
		case R.id.rl_weight:// 体重
			checkHistoryChart(82);
			break;
		}
	}

	/** 点击查看折线图 */
	private void checkHistoryChart(int type) {
		Intent intent = new Intent(UIUtils.getContext(),
				HealthChartActivity.class);
		// The whole data set goes with every tap; only the healthDataType extra differs from row
		// to row.
		intent.putExtra("healthData", mAllHealthData);
		switch (type) {
		case 82:
			// 体重
			intent.putExtra("healthDataType", 82);
			break;
		case 83:
			// 身高
			intent.putExtra("healthDataType", 83);
			break;
		case 84:
			// 血糖
			intent.putExtra("healthDataType", 84);
			break;
		case 85:
			// 血压
			intent.putExtra("healthDataType", 85);
			break;
		case 86:
			// 血脂
			intent.putExtra("healthDataType", 86);
			break;
		case 87:
			// 添加时间
			intent.putExtra("healthDataType", 85);
			break;
		}
		// The activity is started from the constructor's context, with no task flags added.
		context.startActivity(intent);
	}

	/**
	 * Returns the card inflated in the constructor; it is set before the constructor returns.
	 */
	public View getRootView() {
		return mView;
	}
}
