/*
 * Shows the logged-in user's health-check records as a row of date tabs above a ViewPager, or a
 * login prompt when MyConstant.isActive is false. initData fetches the "GetHealth" record for
 * MyConstant.Mobile with xUtils and parses it with Gson into mHealthResponse. refreshView then
 * rebuilds the tabs (addTab) and the pages (initViewPager) from its Health list. Tab i in
 * mTextViews and page i in pagerList stand for the same record, and resetTabAndPager keeps the
 * highlight and the current page in step for both tab clicks and swipes. After a login started
 * here returns result code 96, the data is loaded again.
 */
package com.renvivik.kzyy.activity;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.renvivik.kzyy.R;
import com.renvivik.kzyy.application.MyConstant;
import com.renvivik.kzyy.bean.HealthInfo;
import com.renvivik.kzyy.bean.HealthResponse;
import com.renvivik.kzyy.pager.HealthFilePager;
import com.renvivik.kzyy.ui.ProDialog;
import com.renvivik.kzyy.utils.HttpAddressUtils;
import com.renvivik.kzyy.utils.UIUtils;
import com.renvivik.kzyy.utils.Utils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HealthInspectionActivity extends BaseSecondActivity {

	private LinearLayout ll_content;
	/**
	 * Replaced wholesale by refreshView with the response's Health list, so it may become null.
	 */
	private List<HealthInfo> mHealthInfoList = new ArrayList<HealthInfo>();
	private HttpUtils httpUtils;
	private LinearLayout ll_tab_content;
	private ViewPager vp_content;
	/**
	 * One tab per record, indexed like pagerList; recreated by each addTab call.
	 */
	private TextView[] mTextViews;
	private List<HealthFilePager> pagerList;
	private MyAdapter mAdapter;
	/**
	 * Last parsed response; it is also passed to every HealthFilePager.
	 */
	private HealthResponse mHealthResponse;
	private View unloginView;

	@Override
	public int getLayoutResID() {
		return R.layout.activity_health_inspection;
	}

	@Override
	public void initView() {
		setTitle("健康检测");
		unloginView = findView(R.id.ll_unlogin_health_inspection);
		ll_content = findView(R.id.ll_content);
		// Only the visibility depends on login state; both views are wired below either way, so
		// initData can switch to the other one later without rebuilding.
		if (MyConstant.isActive) {
			unloginView.setVisibility(View.GONE);
			ll_content.setVisibility(View.VISIBLE);
		} else {
			unloginView.setVisibility(View.VISIBLE);
			ll_content.setVisibility(View.GONE);
		}
		initUnLoginView(unloginView);
		initMainView(ll_content);

	}

	private void initMainView(View view) {
		ll_tab_content = (LinearLayout) view.findViewById(R.id.ll_tab_content);
		vp_content = (ViewPager) view.findViewById(R.id.vp_content);
	}

	private void initUnLoginView(View view) {
		Button bt_login = (Button) view.findViewById(R.id.bt_login);
		bt_login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(HealthInspectionActivity.this,
						LoginActivity.class);
				// With "from" 96, LoginActivity.goToAction sets result code 96, which
				// onActivityResult here uses to reload the data.
				intent.putExtra("from", 96);
				startActivityForResult(intent, 96);

			}
		});
	}

	@Override
	public void initListener() {

	}

	@Override
	public void initData() {
		if (MyConstant.isActive) {
			unloginView.setVisibility(View.GONE);
			ll_content.setVisibility(View.VISIBLE);
			httpUtils = new HttpUtils();
			// A cache size of 0 keeps repeated GETs from being answered by xUtils' response cache,
			// so each visit asks the server again.
			httpUtils.configHttpCacheSize(0);
			String phone = MyConstant.Mobile;
			// With no stored mobile number no request is sent and the content area keeps whatever
			// it showed.
			if (!TextUtils.isEmpty(phone)) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("mobile", phone);
				String getHealthURL = HttpAddressUtils.getUrlAddress(
						"GetHealth", map);
				httpUtils.send(HttpRequest.HttpMethod.GET, getHealthURL,
						new RequestCallBack<String>() {
							// Created in onStart, before either result callback runs, so onSuccess
							// and onFailure can dismiss it.
							private ProDialog dialog;

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {

								// An empty body skips parsing and only closes the dialog.
								if (!TextUtils.isEmpty(responseInfo.result)) {

									Gson gson = new Gson();
									try {
										mHealthResponse = gson.fromJson(responseInfo.result,
												HealthResponse.class);
									} catch (JsonSyntaxException e) {
										UIUtils.toast("请检查您的网络");
										dialog.dismiss();
										return;
									}
									// The server's status text is shown as a toast, and the method
									// then continues to refreshView.
									if("暂时无数据".equals(mHealthResponse.status)){
										UIUtils.toast(mHealthResponse.status);
										dialog.dismiss();
									}
									
									refreshView();
									// The shared MyConstant.isChange flag is cleared after the
									// refresh.
									MyConstant.isChange = false;
								}
								dialog.dismiss();
							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								UIUtils.toast("请检查您的网络");
								dialog.dismiss();
							}

							@Override
							public void onStart() {
								dialog = new ProDialog(
										HealthInspectionActivity.this);
								dialog.show();
								super.onStart();
							}

						});

			}
		} else {
			unloginView.setVisibility(View.VISIBLE);
			ll_content.setVisibility(View.GONE);
		}
	}

	private void refreshView() {
		// Nothing is rebuilt until a response has been parsed.
		if (mHealthResponse != null) {
			// If Health is null, addTab shows the no-data background and initViewPager only clears
			// the old pages.
			mHealthInfoList = mHealthResponse.Health;
			addTab(mHealthInfoList);
			initViewPager(mHealthInfoList);
		}

	}

	private void addTab(List<HealthInfo> data) {
		// Clearing first means a null or empty list leaves no stale tabs behind.
		ll_tab_content.removeAllViews();
		if (data != null) {
			ll_content.setBackgroundResource(R.drawable.background_health);
			int screenWidth = Utils.getScreenWidth(this);
			int count = data.size();
			if (count > 0) {
				int width = 0;
				// At most four tabs share the screen width. For example, on a 1080 px screen 6
				// records give 270 px each, so the row is wider than the screen, while 3 records
				// give 360 px each.
				if (count > 4) {
					width = screenWidth / 4;
				} else {
					width = screenWidth / count;
				}
				ll_tab_content.removeAllViews();
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width,
						LinearLayout.LayoutParams.MATCH_PARENT);
				mTextViews = new TextView[count];
				for (int i = 0; i < count; i++) {
					// Copied into a final local so each click listener keeps its own index.
					final int position = i;
					HealthInfo healthInfo = data.get(i);
					TextView textView = new TextView(this);
					// Only the text before the first space is shown, so a date-and-time value
					// shows just its date part.
					String date = healthInfo.Date.split(" ")[0];
					textView.setText(date);
					textView.setGravity(Gravity.CENTER);
					textView.setTextColor(0xff666666);
					textView.setBackgroundResource(R.drawable.health_alarm_tab_normal);
					ll_tab_content.addView(textView, layoutParams);
					mTextViews[i] = textView;
					textView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							resetTabAndPager(position);

						}
					});
				}

			}
		} else {
			ll_content.setBackgroundResource(R.drawable.no_health_alarm);
		}

	}

	/**
	 * Highlights the tab at position, resets all other tabs to the normal look and moves the
	 * pager. Both tab clicks and onPageSelected call it.
	 */
	private void resetTabAndPager(int position) {
		int length = mTextViews.length;
		for (int j = 0; j < length; j++) {
			if (j == position) {
				mTextViews[j].setTextColor(0xfffffffd);
				mTextViews[j]
						.setBackgroundResource(R.drawable.health_alarm_tab_selcet);
			} else {
				mTextViews[j].setTextColor(0xff666666);
				mTextViews[j]
						.setBackgroundResource(R.drawable.health_alarm_tab_normal);
			}
		}

		vp_content.setCurrentItem(position);

	}

	private void initViewPager(List<HealthInfo> data) {
		// MyAdapter holds this same list object, so clearing it drops the adapter's count to 0
		// before the notify below.
		if (pagerList != null) {
			pagerList.clear();
		}
		if (mAdapter != null) {
			vp_content.removeAllViews();
			mAdapter.notifyDataSetChanged();
		}
		if (data != null && data.size() > 0) {

			if (pagerList == null) {
				pagerList = new ArrayList<HealthFilePager>();
			} else {
				pagerList.clear();
			}
			for (int i = 0; i < data.size(); i++) {
				// Each page gets its own record plus the whole response.
				HealthFilePager pager = new HealthFilePager(data.get(i), this,
						mHealthResponse);
				pagerList.add(pager);

			}

			// Marks tab 0 as selected to match the first page the new adapter shows. This needs
			// addTab to have filled mTextViews for the same list first.
			mTextViews[0]
					.setBackgroundResource(R.drawable.health_alarm_tab_selcet);
			mTextViews[0].setTextColor(0xfffffffd);

			mAdapter = new MyAdapter(pagerList);
			vp_content.setAdapter(mAdapter);
			vp_content.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int position) {
					resetTabAndPager(position);
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {

				}

				@Override
				public void onPageScrollStateChanged(int arg0) {

				}
			});

		}

	}

	/**
	 * Each page's key object is its HealthFilePager root view itself, so isViewFromObject compares
	 * by identity.
	 */
	private class MyAdapter extends PagerAdapter {

		private List<HealthFilePager> mData;

		public MyAdapter(List<HealthFilePager> data) {
			super();
			this.mData = data;
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Adds the page's root view and returns the same view as the key that destroyItem
			// later removes.
			container.addView(mData.get(position).getRootView());
			return mData.get(position).getRootView();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Switches on the result code rather than the request code; 96 is the code LoginActivity
		// sets for a login started from here.
		switch (resultCode) {
		case 96:
			initData();
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v, int id) {

	}

}
