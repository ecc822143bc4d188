/*
 * Hosts the four-tab home screen: a MyViewPager whose pages come from FragmentFactory, switched by
 * the RadioGroup tabs, with a title bar whose text follows the selected tab. Tab changes go
 * through the RadioGroup listener, which sets page and title together. onActivityResult picks a
 * tab by result code, while the "activity_select_view" broadcast moves only the pager. A location
 * client started in onCreate writes the city into the title bar, and onDestroy stops it and
 * unregisters the receiver. Pressing back twice within two seconds closes all activities tracked
 * by AppManager and ends the process.
 */
package com.renvivik.kzyy.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.renvivik.kzyy.R;
import com.renvivik.kzyy.factory.FragmentFactory;
import com.renvivik.kzyy.ui.view.MyViewPager;
import com.renvivik.kzyy.utils.AppManager;

public class MainActivity extends FragmentActivity implements View.OnClickListener {

	public MyViewPager vp_content;
	public RadioGroup rg_group;
	/**
	 * Indexed like the pager positions 0 to 3 and the tab cases below, so index 2 is both the
	 * third page and its title.
	 */
	private String[] titles={"安和掌上药店","用药提醒","健康管理","安和会员"};
	public TextView tv_save;

	private TextView tv_title;

	private TextView tv_location;

	private ImageView iv_location;

	private ImageView iv_search;

	private MyAdapter mAdapter;

	private MyReceiver receiver;

	//声明AMapLocationClient类对象
	public AMapLocationClient mLocationClient = null;
	//声明mLocationOption对象
	public AMapLocationClientOption mLocationOption = null;

	//声明定位回调监听器
	public AMapLocationListener mLocationListener = new AMapLocationListener() {
		// Runs on each location result; a result with a null or empty city leaves the previous
		// text in tv_location.
		@Override
		public void onLocationChanged(AMapLocation amapLocation) {
			if (amapLocation != null) {
				String city = amapLocation.getCity();
				if(city!=null&&city.length()>0){
					tv_location.setText(city);
				}
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Registered with AppManager so that exit() can close it through finishAllActivity.
		AppManager.getAppManager().addActivity(this);
		initLocation();
		initView();
		initReceiver();
	}

	private void initReceiver() {
		//注册广播接收者
		receiver = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		// Senders must broadcast this exact action string for MyReceiver to switch pages.
		filter.addAction("activity_select_view");
		registerReceiver(receiver, filter);
	}

	/**
	 * Continuous high-accuracy location with address lookup, so the city name is available; the
	 * interval is 1000 * 60 = 60000 ms, one result a minute until onDestroy stops it.
	 */
	private void initLocation() {
		//初始化client
		mLocationClient = new AMapLocationClient(this.getApplicationContext());
		// 设置定位监听
		mLocationClient.setLocationListener(mLocationListener);
		//初始化定位参数
		mLocationOption = new AMapLocationClientOption();
		//设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		//返回地址信息
		mLocationOption.setNeedAddress(true);
		//持续定位
		mLocationOption.setOnceLocation(false);
		//设置定位间隔,单位毫秒
		mLocationOption.setInterval(1000 * 60);

		//给定位客户端对象设置定位参数
		mLocationClient.setLocationOption(mLocationOption);
		//启动定位
		mLocationClient.startLocation();
	}

	private void initView() {
		vp_content=(MyViewPager) findViewById(R.id.vp_content);
		rg_group=(RadioGroup) findViewById(R.id.rg_group);
		tv_title=(TextView) findViewById(R.id.tv_title);
		tv_location=(TextView) findViewById(R.id.tv_location);
		iv_location=(ImageView) findViewById(R.id.iv_location);
		iv_search=(ImageView) findViewById(R.id.iv_search);
		tv_save=(TextView) findViewById(R.id.tv_save);

		iv_search.setVisibility(View.VISIBLE);
		tv_save.setVisibility(View.GONE);
		//图标监听
		iv_location.setOnClickListener(this);
		iv_search.setOnClickListener(this);

		tv_title.setText(titles[0]);

		mAdapter=new MyAdapter(getSupportFragmentManager());

		// With four pages, a limit of 3 keeps every page's fragment alive, so switching tabs does
		// not recreate them.
		vp_content.setOffscreenPageLimit(3);
		vp_content.setAdapter(mAdapter);

		// Checked before the listener is attached, so the listener does not fire here; the pager
		// starts at item 0 and the title was set to titles[0] above.
		rg_group.check(R.id.rb_main);

		rg_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				switch (checkedId) {
				case R.id.rb_main:
					vp_content.setCurrentItem(0);
					tv_title.setText(titles[0]);
					break;
				case R.id.rb_medication_reminder:
					vp_content.setCurrentItem(1);
					tv_title.setText(titles[1]);
					break;
				case R.id.rb_health:
					vp_content.setCurrentItem(2);
					tv_title.setText(titles[2]);
					break;
				case R.id.rb_mine:
					vp_content.setCurrentItem(3);
					tv_title.setText(titles[3]);
					break;

				default:
					break;
				}

			}
		});

	}

	/**
	 * Page count follows the number of children in rg_group, so four radio buttons give four
	 * pages, and FragmentFactory is asked for positions 0 to count-1.
	 */
	private class MyAdapter extends FragmentPagerAdapter{
		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return FragmentFactory.createFragment(position);
		}

		@Override
		public int getCount() {
			return rg_group.getChildCount();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_location://笔记
			Intent intent=new Intent(this,WriteCaseBookActivity.class);
			startActivity(intent);
			break;
		case R.id.iv_search://敬请期待
			startActivity(new Intent(this, UnderDevelopmentActivity.class));
			break;
		default:
			break;
		}
	}
	@Override
	protected void onDestroy() {
		//停止定位
		mLocationClient.stopLocation();
		mLocationClient.onDestroy();
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	//双击退出
	private long mExitTime=0;

	/**
	 * 监听返回键的逻辑
	 * 是否退出程序，双击退出
	 */
	@Override
	public void onBackPressed() {
		exit();
	}
	public void exit() {
		// Example: a press at 10000 ms shows the toast and stores 10000; a second press at 11500
		// gives 1500, not over 2000, so the app exits; a press at 12500 gives 2500, so the toast
		// shows again and the window restarts.
		if ((System.currentTimeMillis() - mExitTime) > 2000) {
			Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
			mExitTime = System.currentTimeMillis();
		} else {
			AppManager.getAppManager().finishAllActivity();
			System.exit(0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Switches on resultCode, not requestCode; checking a radio button fires the listener,
		// which moves the pager and sets the title. Example: 91 checks rb_mine, showing page 3
		// titled titles[3].
		switch (resultCode) {
		case 90:
			rg_group.check(R.id.rb_main);
			break;
		case 91:
			rg_group.check(R.id.rb_mine);
			break;
		case 92:
			rg_group.check(R.id.rb_health);
			break;
		case 93:
			rg_group.check(R.id.rb_medication_reminder);
			break;
		default:
			break;
		}
	}

	class MyReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("activity_select_view")){
				//根据select切换到对应页面
				int select = intent.getIntExtra("select", 1);
				switch (select) {
				case 1:
					vp_content.setCurrentItem(0);
					break;
				case 2:
					vp_content.setCurrentItem(1);
					break;
				case 3:
					vp_content.setCurrentItem(2);
					break;
				case 4:
					vp_content.setCurrentItem(3);
					break;
				default:
					break;
				}
			}
		}

	}


}
