/*
 * Shows one alarm entry as a row: initView keeps the row's two text views, and refreshView, run
 * from setData, writes the item's PName and Date into them.
 */
package com.renvivik.kzyy.holder;

import android.view.View;
import android.widget.TextView;

import com.renvivik.kzyy.R;
import com.renvivik.kzyy.bean.Alarmbean;
import com.renvivik.kzyy.utils.UIUtils;

public class AlarmInfoHolder extends BaseHolder<Alarmbean.AlarmclockItem>
{

	private TextView tv_medicine_name;

	private TextView tv_alarm_time;

	@Override
	public View initView()
	{
		View view = UIUtils.inflate(R.layout.listview_alarm_item);
		tv_medicine_name = (TextView) view.findViewById(R.id.tv_medicine_name);
		tv_alarm_time = (TextView) view.findViewById(R.id.tv_alarm_time);
		return view;
	}

	@Override
	public void refreshView()
	{
		// There is no null check here, so setData must be given a non-null item.
		Alarmbean.AlarmclockItem dataInfo = getData();
		tv_medicine_name.setText(dataInfo.PName);
		tv_alarm_time.setText(dataInfo.Date);
	}
}
