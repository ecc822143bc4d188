/*
 * Shows one inspection alarm in three text views, which refreshView fills from the item's title,
 * overproof text and normal tip; a null item leaves the views unchanged.
 */
package com.renvivik.kzyy.holder;

import android.view.View;
import android.widget.TextView;

import com.renvivik.kzyy.R;
import com.renvivik.kzyy.bean.InspectionAlarm;
import com.renvivik.kzyy.utils.UIUtils;

public class InspectionAlarmItemHolder extends BaseHolder<InspectionAlarm> {

	private TextView tv_title, tv_overproof, tv_normal;

	@Override
	public View initView() {
		// The three views are kept in fields so that refreshView does not look them up on every
		// refresh.
		View view = UIUtils.inflate(R.layout.layout_tenement_inspection_alarm);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_overproof = (TextView) view.findViewById(R.id.tv_overproof);
		tv_normal = (TextView) view.findViewById(R.id.tv_normal);
		return view;
	}

	@Override
	public void refreshView() {
		InspectionAlarm inspectionAlarm = getData();
		if (inspectionAlarm != null) {
			tv_title.setText(inspectionAlarm.title);
			tv_overproof.setText(inspectionAlarm.overproofText);
			tv_normal.setText(inspectionAlarm.normalTip);
		}
	}
}
