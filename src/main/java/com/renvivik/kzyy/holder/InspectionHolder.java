/*
 * Shows a summary of one health check as MyCaseItem rows for date, blood pressure, blood sugar,
 * blood fat, height and weight. initView finds all six rows and listens for taps on them.
 * refreshView fills the rows from the Health record and hides those with no data. A tap on any row
 * opens HealthInspectionActivity with a healthDataType code chosen by the row's id.
 */
package com.renvivik.kzyy.holder;

import android.content.Intent;
import android.view.View;

import com.renvivik.kzyy.R;
import com.renvivik.kzyy.activity.HealthInspectionActivity;
import com.renvivik.kzyy.bean.Health;
import com.renvivik.kzyy.ui.view.MyCaseItem;
import com.renvivik.kzyy.utils.UIUtils;

public class InspectionHolder extends BaseHolder<Health> implements View.OnClickListener {

	private MyCaseItem ci_check_date;
	private MyCaseItem ci_bloodPress;
	private MyCaseItem ci_bloodSugar;
	private MyCaseItem ci_bloodFat;
	private MyCaseItem ci_height;
	private MyCaseItem ci_weight;
	private Health health;
	
	@Override
	public View initView() {
		View view = UIUtils.inflate(R.layout.layout_tenement_inspection);
		ci_check_date = (MyCaseItem) view.findViewById(R.id.ci_check_date);
		ci_bloodPress = (MyCaseItem) view.findViewById(R.id.ci_bloodPress);
		ci_bloodSugar = (MyCaseItem) view.findViewById(R.id.ci_bloodSugar);
		ci_bloodFat = (MyCaseItem) view.findViewById(R.id.ci_bloodFat);
		ci_height = (MyCaseItem) view.findViewById(R.id.ci_height);
		ci_weight = (MyCaseItem) view.findViewById(R.id.ci_weight);

		ci_check_date.setOnClickListener(this);
		ci_bloodPress.setOnClickListener(this);
		ci_bloodSugar.setOnClickListener(this);
		ci_bloodFat.setOnClickListener(this);
		ci_height.setOnClickListener(this);
		ci_weight.setOnClickListener(this);
		return view;
	}

	@Override
	public void refreshView() {
		health = getData();
		if (health != null) {
			// The string getters must return non-null values, because each one is compared with
			// equals; an empty string means no reading.
			String bloodFat = health.getU_H_BloodFat();
			String ss = health.getU_H_BloodPressure_ss();
			String sz = health.getU_H_BloodPressure_sz();
			String ch = health.getU_H_BloodSugar_ch();
			String kf = health.getU_H_BloodSugar_kf();
			String date = health.getU_H_Date();
			double height = health.getU_H_Height();
			double weight = health.getU_H_Weight();
			// The date row is always filled and never hidden.
			ci_check_date.setContent(date);
			if (bloodFat.equals("")) {
				ci_bloodFat.setVisibility(View.GONE);
			}else {
				ci_bloodFat.setVisibility(View.VISIBLE);
				ci_bloodFat.setContent(bloodFat+"mmol/L");
			}
			if (ss.equals("")&&sz.equals("")) {
				ci_bloodPress.setVisibility(View.GONE);
			}else {
				ci_bloodPress.setVisibility(View.VISIBLE);
				// Both lines are shown once either pressure exists, and a missing part is left
				// blank after its label. For example, ss "120" and sz "" give a systolic line
				// ending in 120mmHg and an empty diastolic line.
				ci_bloodPress.setContent("收缩压(上压):"+(ss.equals("")?"":ss+"mmHg")+"\n"+"舒张压(下压):"+(sz.equals("")?"":sz+"mmHg"));
			}
			if (ch.equals("")&&kf.equals("")) {
				ci_bloodSugar.setVisibility(View.GONE);
			}else {
				ci_bloodSugar.setVisibility(View.VISIBLE);
				// The fasting value (kf) is listed before the after-meal value (ch), the reverse
				// of the order in which they were read.
				ci_bloodSugar.setContent("空腹:"+(kf.equals("")?"":kf+"mmol/L")+"\n"+"餐后:"+(ch.equals("")?"":ch+"mmol/L"));
			}
			if (height==0) {
				ci_height.setVisibility(View.GONE);
			}else {
				ci_height.setVisibility(View.VISIBLE);
				// Concatenating a double keeps the decimal part, so a height of 170 shows as
				// 170.0cm; a height of 0 hides the row.
				ci_height.setContent(height+"cm");
			}
			if (weight==0) {
				ci_weight.setVisibility(View.GONE);
			}else {
				ci_weight.setVisibility(View.VISIBLE);
				ci_weight.setContent(weight+"kg");
			}
		}
	}

	/************************* 事件 *********************/
	@Override
	public void onClick(View v) {

		Intent intent = new Intent(UIUtils.getContext(),
				HealthInspectionActivity.class);
		switch (v.getId()) {
		case R.id.ci_bloodPress:
			intent.putExtra("healthDataType", 85);
			break;
		case R.id.ci_bloodSugar:
			intent.putExtra("healthDataType", 84);
			break;
		case R.id.ci_height:
			intent.putExtra("healthDataType", 83);
			break;
		case R.id.ci_weight:
			intent.putExtra("healthDataType", 82);
			break;
		case R.id.ci_bloodFat:
			intent.putExtra("healthDataType", 86);
			break;
		case R.id.ci_check_date:
			// The date row sends the same code as the blood pressure row.
			intent.putExtra("healthDataType", 85);
			break;
		}
		// The new-task flag lets the activity start from a context that is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		UIUtils.getContext().startActivity(intent);
	}

}
