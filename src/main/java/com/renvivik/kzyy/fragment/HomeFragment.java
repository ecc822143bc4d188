/*
 * Builds the home screen from one JSON response: a banner strip on top, then section cards
 * revealed one at a time as the user pulls up. initData fetches the data behind a blocking
 * progress dialog, parses it into a Home object with Gson and passes it through mHandler to
 * refreshView. refreshView turns each section into holder views, collects them in holderViewList
 * and adds the first one to ll_sub_content. holderIndex counts the cards already shown, and each
 * pull-up appends the next card after a short delay. setUserVisibleHint reloads the data or
 * disables paging when MyConstant.isChange is set.
 */
package com.renvivik.kzyy.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.renvivik.kzyy.R;
import com.renvivik.kzyy.activity.CommunityActivity;
import com.renvivik.kzyy.activity.MainActivity;
import com.renvivik.kzyy.activity.WebViewActivity;
import com.renvivik.kzyy.application.MyConstant;
import com.renvivik.kzyy.bean.Banner;
import com.renvivik.kzyy.bean.Community;
import com.renvivik.kzyy.bean.Familyarchives;
import com.renvivik.kzyy.bean.Health;
import com.renvivik.kzyy.bean.Healthnews;
import com.renvivik.kzyy.bean.Home;
import com.renvivik.kzyy.bean.Myarchives;
import com.renvivik.kzyy.holder.CommunityHolder;
import com.renvivik.kzyy.holder.FamilyArchiveHolder;
import com.renvivik.kzyy.holder.HealthNewsHolder;
import com.renvivik.kzyy.holder.HomeHeaderHolder;
import com.renvivik.kzyy.holder.InspectionHolder;
import com.renvivik.kzyy.holder.MyArchivesHolder;
import com.renvivik.kzyy.ui.ProDialog;
import com.renvivik.kzyy.utils.UIUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment {
	/**
	 * Created with no looper argument, so it binds to the thread that constructs the fragment.
	 * Message code 1 carries a parsed Home for refreshView, and any other code is ignored.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				Home home = (Home) msg.obj;
				refreshView(home);
				break;

			default:
				break;
			}
		};
	};
	private RelativeLayout rl_roll_root;
	private PullToRefreshScrollView sv_root;
	private HttpUtils httpUtil;
	private ProDialog dialog;
	private LinearLayout ll_root;
	private LinearLayout ll_sub_content;
	/**
	 * Section views in display order; views from index holderIndex onward are not yet added to
	 * ll_sub_content.
	 */
	private List<View> holderViewList;

	@Override
	public int getLayoutResID() {
		return R.layout.fragment_home_job;
	}

	@Override
	public void initView() {
		rl_roll_root = (RelativeLayout) findView(R.id.rl_roll_root);
		sv_root = (PullToRefreshScrollView) findView(R.id.sv_root);
		ll_root = (LinearLayout) findView(R.id.ll_root);
		ll_sub_content = (LinearLayout) findView(R.id.ll_sub_content);

		// 设置dialog
		dialog = new ProDialog(getActivity());
		// The user cannot dismiss the dialog, so it stays up until a request callback dismisses
		// it.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);

		// Only pull-up is enabled, and the pull-down callback below is empty.
		sv_root.setMode(Mode.PULL_UP_TO_REFRESH);
		sv_root.setOnRefreshListener(new OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// Before the first successful load holderViewList is null or empty, so a pull-up
				// starts no task.
				if (holderViewList != null && holderViewList.size() > 0) {
					AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
						@Override
						protected Void doInBackground(Void... params) {
							try {
								// The background work is only a 1.5 s pause; the next card is
								// added afterwards in onPostExecute.
								Thread.sleep(1500);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							return null;
						}

						protected void onPostExecute(Void result) {
							// onPostExecute runs on the main thread, so it can touch views.
							// Example: with 5 section views, refreshView shows index 0 and sets
							// holderIndex to 1. Four pulls then add indexes 1 to 4, and a fifth
							// pull finds holderIndex equal to 5 and shows the no-more-data toast.
							sv_root.onRefreshComplete();
							if (holderIndex < holderViewList.size()) {
								View view = holderViewList.get(holderIndex);
								LayoutParams layoutParams = new LayoutParams(
										LayoutParams.MATCH_PARENT,
										LayoutParams.WRAP_CONTENT);
								layoutParams.setMargins(0,
										UIUtils.dip2px(10), 0, 0);
								ll_sub_content.addView(view, layoutParams);
								holderIndex++;
							} else {
								showToast("没有更多数据");
							}

						};
					};
					task.execute();
				}
			}
		});
	}

	@Override
	public void initListener() {
	}

	@Override
	public void initData() {
		httpUtil = new HttpUtils();
		// The cache size is set to 0 and the timeout to 7000 ms, and the mobile number from
		// MyConstant is sent as query parameter m.
		httpUtil.configHttpCacheSize(0);
		httpUtil.configTimeout(7000);
		String url = "http://h5.health-app.example/Index/Data?m=" + MyConstant.Mobile;
		httpUtil.send(HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				dialog.show();
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dialog.dismiss();
				showToast("获取数据失败，请检查网络");

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dialog.dismiss();
				String result = responseInfo.result;
				Gson gson = new Gson();
				Home home;
				try {
					// A JsonSyntaxException is handled as a failed request, which dismisses the
					// dialog again and shows the network error toast. A null body gives a null
					// home, which refreshView ignores.
					home = gson.fromJson(result, Home.class);
				} catch (JsonSyntaxException e) {
					onFailure(null, null);
					return;
				}
				// 封装结果
				Message msg = Message.obtain();
				// The parsed object goes to mHandler instead of straight to refreshView, and code
				// 1 is the only one the handler acts on.
				msg.what = 1;
				msg.obj = home;
				mHandler.sendMessage(msg);
				
				// Clearing the flag stops setUserVisibleHint from reloading again until other code
				// sets it back to true.
				MyConstant.isChange = false;
			}
		});

	}

	private int holderIndex = 0;

	private void refreshView(Home home) {
		if (home != null) {
			// Resets paging and re-enables pull-up, which setUserVisibleHint may have disabled for
			// a user who is not logged in.
			holderIndex = 0;
			sv_root.setMode(Mode.PULL_UP_TO_REFRESH);
			// 轮播条
			List<Banner> banner = home.getBanner();
			// 体检日程
			List<Health> health = home.getHealth();
			// 我的档案
			List<Myarchives> myarchives = home.getMyarchives();
			// 家庭档案
			List<Familyarchives> familyarchives = home.getFamilyarchives();
			// 社区互动
			List<Community> communitys = home.getCommunity();
			// 健康新闻
			List<Healthnews> healthnews = home.getHealthnews();

			// The order of the calls below sets the order in which cards appear: inspection, my
			// archives, one card per family archive, community, then news. The banner goes into
			// rl_roll_root, not into the list.
			holderViewList = new ArrayList<View>();
			holderViewList.clear();
			refreshBanner(banner);
			refreshInspection(health);
			refreshMyarchives(myarchives);
			refreshFamily(familyarchives);
			refreshCommunity(communitys);
			refreshHealthNews(healthnews);

			LayoutParams layoutParams = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(0, UIUtils.dip2px(10), 0, 0);
			// Only the first card is added now, with the same 10 dp top margin as later cards.
			// ll_sub_content is not cleared here, so a reload relies on setUserVisibleHint having
			// removed the old views first.
			if (holderViewList != null && holderViewList.size() > 0) {
				View view = holderViewList.get(0);
				ll_sub_content.addView(view, layoutParams);
				holderIndex++;
			}
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// super is called last, so getUserVisibleHint still returns the previous state. The reload
		// therefore runs only when the fragment was hidden before this call and
		// MyConstant.isChange is set.
		if(!getUserVisibleHint()){
			if(MyConstant.isChange){
				ll_sub_content.removeAllViews();
				// A logged-in user gets fresh data. Otherwise the list stays empty, pull-up is
				// turned off and a login prompt is shown.
				if(MyConstant.isActive){
					//更新数据
					initData();
				}else{
					sv_root.setMode(Mode.DISABLED);
					showToast("登录后可查看更多数据");
				}
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}
	/**
	 * News and community each become a single card holding the whole list, and a null or empty
	 * list adds no card.
	 */
	private void refreshHealthNews(List<Healthnews> healthnews) {
		if (healthnews != null && healthnews.size() > 0) {
			HealthNewsHolder holder = new HealthNewsHolder();
			holder.setData(healthnews);
			View view = holder.getRootView();
			holder.setAcitivity(getActivity());
			holderViewList.add(view);
		}
	}

	private void refreshCommunity(List<Community> communitys) {
		if (communitys != null && communitys.size() > 0) {
			CommunityHolder holder = new CommunityHolder();
			holder.setData(communitys);
			View view = holder.getRootView();
			holder.setAcitivity(getActivity());
			holderViewList.add(view);
		}
	}

	private void refreshFamily(List<Familyarchives> familyarchives) {
		if (familyarchives != null && familyarchives.size() > 0) {
			// Each family archive gets its own card, so two entries add two views to
			// holderViewList.
			for (int i = 0; i < familyarchives.size(); i++) {
				Familyarchives familyarchive = familyarchives.get(i);
				FamilyArchiveHolder familyArchiveHolder = new FamilyArchiveHolder();
				familyArchiveHolder.setData(familyarchive);
				holderViewList.add(familyArchiveHolder.getRootView());
			}
		}
	}

	private void refreshInspection(List<Health> health) {
		if (health != null && health.size() > 0) {
			// Only the first health entry is shown here, and the same holds for my archives below;
			// later entries are dropped.
			Health inspection = health.get(0);
			InspectionHolder holder = new InspectionHolder();
			holder.setData(inspection);
			holderViewList.add(holder.getRootView());
		}
	}

	private void refreshMyarchives(List<Myarchives> myarchives) {
		if (myarchives != null && myarchives.size() > 0) {
			Myarchives myarchive = myarchives.get(0);
			MyArchivesHolder holder = new MyArchivesHolder();
			holder.setData(myarchive);
			holderViewList.add(holder.getRootView());
		}
	}

	private void refreshBanner(List<Banner> banner) {
		List<String> bannerUrls = new ArrayList<String>();
		// A null banner list gives an empty URL list, but the header is still rebuilt and replaces
		// whatever rl_roll_root held.
		for (int i = 0; banner != null && i < banner.size(); i++) {
			Banner bannerBean = banner.get(i);
			String src = bannerBean.getSrc();
			bannerUrls.add(src);
		}
		HomeHeaderHolder holder = new HomeHeaderHolder();
		holder.setData(bannerUrls);
		// 最上方滚动条的根节点
		rl_roll_root.removeAllViews();
		rl_roll_root.addView(holder.getRootView());
	}

	@Override
	public void onClick(View v, int id) {
		// The two side buttons switch MainActivity's tab group, so the host activity must be a
		// MainActivity for the cast to succeed. The other two buttons open the news page or the
		// community screen.
		switch (id) {
		case R.id.btn_left:
			((MainActivity) getActivity()).rg_group.check(R.id.rb_health_news);
			break;
		case R.id.btn_right:
			((MainActivity) getActivity()).rg_group.check(R.id.rb_health_arc);
			break;
		case R.id.btn_main_news:
			enterHealthNews();
			break;
		case R.id.btn_main_comunity:
			enterHealthCommunity();
			break;
		default:
			break;
		}
	}

	private void enterHealthCommunity() {
		Intent intent1 =new Intent(getActivity(), CommunityActivity.class);
		// Both entry points start their activity for a result with the same request code, 666.
		startActivityForResult(intent1, 666 );
	}

	private void enterHealthNews() {
		Intent intent = new Intent(getActivity(), WebViewActivity.class);
		// The news page address is passed in the web_url extra.
		intent.putExtra("web_url", "http://h5.health-app.example/News/");
		startActivityForResult(intent, 666 );
	}

}
