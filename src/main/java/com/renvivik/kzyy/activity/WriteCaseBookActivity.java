/*
 * Shows the user's personal health archive in a CaseView, using a copy cached in the local
 * database and falling back to the server. initData reads the PersonalCase for MyConstant.ID in an
 * AsyncTask, and dealData either parses its caseJson or calls loadHttpData. A usable download is
 * parsed into HMCase, stored in the database on a separate thread, and displayed. A failed, empty
 * or unparsable response shows a CaseView around an empty HMCase. The title save action goes to
 * CaseView.getSaveCaseData, and ll_flex toggles the content panel.
 */
package com.renvivik.kzyy.activity;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.renvivik.kzyy.R;
import com.renvivik.kzyy.application.MyConstant;
import com.renvivik.kzyy.bean.HMCase;
import com.renvivik.kzyy.bean.PersonalCase;
import com.renvivik.kzyy.dao.PersonalCaseDao;
import com.renvivik.kzyy.ui.ProDialog;
import com.renvivik.kzyy.ui.view.CaseView;
import com.renvivik.kzyy.utils.AppManager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 个人健康档案主页界面
 */
public class WriteCaseBookActivity extends BaseSecondActivity {
	private LinearLayout ll_content;
	private LinearLayout ll_flex;
	private ImageView iv_flex_arrow;
	private LinearLayout ll_bg;
	private HMCase hmCase;
	/**
	 * Shared by the database load and the network request. When the cache misses, it stays up
	 * until the network callback dismisses it.
	 */
	private ProDialog proDialog;
	/**
	 * Assigned once a case is displayed; savaData relies on it being set.
	 */
	private CaseView caseView;

	@Override
	public int getLayoutResID() {
		return R.layout.activity_layout_case;
	}

	@Override
	public void initView() {
		proDialog = new ProDialog(this);
		refreshTitle();
		ll_flex = (LinearLayout) findView(R.id.ll_flex);
		iv_flex_arrow = (ImageView) findView(R.id.iv_flex_arrow);
		ll_bg = (LinearLayout) findView(R.id.ll_bg);
		ll_content = (LinearLayout) findView(R.id.ll_content);
	}

	private void loadHttpData() {
		HttpUtils httpUtils = new HttpUtils();
		// A cache size of 0 makes each request hit the server rather than an HTTP cache.
		httpUtils.configHttpCacheSize(0);
		httpUtils.send(HttpRequest.HttpMethod.GET,
				"http://api.health-archive.example/HealthArchives/MyArchives?m=" + MyConstant.Mobile,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						proDialog.show();
						super.onStart();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						proDialog.dismiss();
						showToast("访问网络失败，请检查网络");
						hmCase = new HMCase();
						caseView = new CaseView(WriteCaseBookActivity.this, hmCase, MyConstant.ID);
						View view = caseView.getRootView();
						ll_content.addView(view);

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						proDialog.dismiss();
						// A null result, an empty body or the literal text "null" all count as no
						// archive.
						if (responseInfo != null && responseInfo.result != null && responseInfo.result.length() > 0
								&& !responseInfo.result.equals("null")) {
							String json = responseInfo.result;
							Gson gson = new Gson();
							try {
								hmCase = gson.fromJson(json, HMCase.class);
							} catch (JsonSyntaxException e) {
								// Calls onFailure directly with null arguments, which it ignores,
								// to show the toast and a blank case.
								onFailure(null, null);
								return;
							}
							// Stores the raw response JSON keyed by user ID, with the archive
							// number taken from the parsed case.
							final PersonalCase caseToSave = new PersonalCase();
							caseToSave.fileNumble = hmCase.HMA_Number;
							caseToSave.userId = MyConstant.ID;
							caseToSave.caseJson = json;
							// The database insert runs off the UI thread, and the display below
							// does not wait for it.
							new Thread() {
								public void run() {
									PersonalCaseDao.getInstance(context).insert(caseToSave);
								}
							}.start();
						} else {
							hmCase = new HMCase();
						}
						caseView = new CaseView(WriteCaseBookActivity.this, hmCase, MyConstant.ID);
						View view = caseView.getRootView();
						ll_content.addView(view);
					}

				});
	}

	@Override
	public void initListener() {
		tv_add.setOnClickListener(this);
		ll_flex.setOnClickListener(this);
	}

	@Override
	public void initData() {
		AsyncTask<Void, Void, PersonalCase> task = new AsyncTask<Void, Void, PersonalCase>() {
			@Override
			protected void onPreExecute() {
				proDialog.show();
			}

			@Override
			protected PersonalCase doInBackground(Void... params) {
				return PersonalCaseDao.getInstance(context).findCaseByUserId(MyConstant.ID);
			}

			@Override
			protected void onPostExecute(PersonalCase result) {
				dealData(result);
			};
		};
		task.execute();
	}

	protected void dealData(PersonalCase result) {
		// A cached record with empty caseJson is treated the same as no record.
		if (result != null) {
			proDialog.dismiss();
			String caseJson = result.caseJson;
			Gson gson = new Gson();
			if (caseJson != null && caseJson.length() > 0) {
				hmCase = gson.fromJson(caseJson, HMCase.class);
				caseView = new CaseView(this, hmCase, MyConstant.ID);
				View view = caseView.getRootView();
				ll_content.addView(view);
			} else {
				loadHttpData();
			}
		} else {
			loadHttpData();
		}
	}

	@Override
	public void onClick(View v, int id) {
		// Dispatches on v.getId(), not on the id parameter.
		switch (v.getId()) {
		case R.id.tv_add:
			savaData();
			break;
		case R.id.ll_flex:
			arrowChange();
			break;
		}
	}

	/**
	 * Starts true, so the first tap shows the content with its background; later taps alternate
	 * between shown and hidden.
	 */
	private boolean isFlex = true;

	private void arrowChange() {
		if (isFlex) {
			iv_flex_arrow.setSelected(false);
			ll_content.setVisibility(View.VISIBLE);
			Drawable d = getResources().getDrawable(R.drawable.shape_write_content_bg);
			ll_bg.setBackground(d);
		} else {
			iv_flex_arrow.setSelected(true);
			ll_content.setVisibility(View.GONE);
			ll_bg.setBackground(null);
		}
		isFlex = !isFlex;
	}

	private void savaData() {
		caseView.getSaveCaseData();
	}

	// 刷新标题
	public void refreshTitle() {
		setTitle("个人健康档案");
		setTitleRightLableVisible(View.VISIBLE);
		// Sets the gray save icon by passing false.
		setTitleRightDrawableVisible(false, R.drawable.icon_write_save_gray);
	}

	public void finishActivity() {
		// Result code 1 goes to the launching activity before this one is finished through
		// AppManager.
		setResult(1);
		AppManager.getAppManager().finishActivity(this);
	}
}
