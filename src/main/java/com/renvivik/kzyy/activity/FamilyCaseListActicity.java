/*
 * Shows the current user's family health records as a list. Records are read from a local database
 * first, and the server is asked for them when the database returns nothing. initData queries in
 * the background and passes the rows to dealData, which either fills the shared data list and
 * adapter or calls loadHttpData. loadHttpData parses the server's JSON into FamilyCase rows, shows
 * them and writes them to the database on a separate thread. Tapping a row opens the editor with
 * that record, a long press deletes it on the server and then locally, and an editor result code
 * of 1 reloads the list.
 */
package com.renvivik.kzyy.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renvivik.kzyy.R;
import com.renvivik.kzyy.application.MyConstant;
import com.renvivik.kzyy.bean.FamilyCase;
import com.renvivik.kzyy.bean.HMCase;
import com.renvivik.kzyy.dao.FamilyCaseDao;
import com.renvivik.kzyy.interfaces.OnActionClickListener;
import com.renvivik.kzyy.ui.ProDialog;
import com.renvivik.kzyy.ui.dialogs.AlartDialog;
import com.renvivik.kzyy.utils.UIUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 家庭健康档案列表
 */
public class FamilyCaseListActicity extends BaseSecondActivity {
	private ListView lv_content;
	/**
	 * The adapter's only backing list; it is cleared and refilled in place rather than replaced,
	 * so the adapter always reads the same object.
	 */
	private List<FamilyCase> data = new ArrayList<FamilyCase>();
	private MyAdapter mAdapter;
	/**
	 * Shared by delete requests only; the two load paths each create their own progress dialog.
	 */
	public ProDialog proDialog;
	@Override
	public int getLayoutResID() {
		return R.layout.activity_case_list;
	}

	@Override
	public void initView() {
		proDialog = new ProDialog(this);
		setTitle("家庭健康档案");
		setTitleRightLable("添加");
		setTitleRightLableVisible(View.VISIBLE);
		lv_content = (ListView)findView(R.id.lv_content);

	}

	@Override
	public void initListener() {
		tv_add.setOnClickListener(this);
		lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Guards data.get against an empty list; the selected record goes to the editor as
				// the "familyCase" extra.
				if(data!=null&&data.size()>0){
					Intent intent=new Intent(FamilyCaseListActicity.this,WriteFamilyCaseActivity.class);
					intent.putExtra("familyCase", data.get(position));
					// Request code 1 is not checked in onActivityResult; only the editor's result
					// code decides whether the list reloads.
					startActivityForResult(intent, 1);
				}
			}
		});
		
		lv_content.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				AlartDialog dialog=new AlartDialog(FamilyCaseListActicity.this, "是否要删除此条档案?", new OnActionClickListener() {
					
					@Override
					public void positive() {
						// The position captured at long-press time is used when the user confirms,
						// so it indexes data as it was when the dialog opened.
						delectFileItem(position);
					}
					
					@Override
					public void negative() {
					}
				});
				dialog.show();
				// Returning true consumes the long press, so the item click handler does not also
				// open the editor.
				return true;
			}
		});
		

	}

	@Override
	public void initData() {

		AsyncTask<Void, Void, List<FamilyCase>> task=new AsyncTask<Void, Void, List<FamilyCase>>() {
			
			private ProDialog dialog;
			@Override
			protected void onPreExecute() {
				dialog=new ProDialog(FamilyCaseListActicity.this);
				dialog.show();
			}

			@Override
			protected List<FamilyCase> doInBackground(Void... params) {
				// The query key MyConstant.ID is the same value stamped into userId when server
				// rows are cached in loadHttpData.
				return FamilyCaseDao.getInstance(context).findAll(MyConstant.ID);
			}
			
			@Override
			protected void onPostExecute(List<FamilyCase> familyCaseList) {
				dialog.dismiss();
				// Runs on the UI thread, so dealData can change data and the adapter directly.
				dealData(familyCaseList);
			}
		};
		task.execute();



	}

	protected void dealData(List<FamilyCase> familyCaseList) {
		// A null or empty result clears the list and falls back to the server. For example, after
		// the last record is deleted locally, the reload finds zero rows and fetches from the
		// network again.
		if(familyCaseList!=null&&familyCaseList.size()>0){
			data.clear();
			data.addAll(familyCaseList);
			// The adapter is created lazily on the first non-empty result; after that, only
			// notifications are needed.
			if(mAdapter==null){
				mAdapter=new MyAdapter();
				lv_content.setAdapter(mAdapter);
			}else{
				mAdapter.notifyDataSetChanged();
			}
		}else{
			data.clear();
			if(mAdapter!=null)mAdapter.notifyDataSetChanged();
			loadHttpData();
		}
	}
	/**
	 * 从网络获取家庭健康档案并缓存到本地数据库
	 */
	private void loadHttpData() {
		HttpUtils httpUtils=new HttpUtils();
		// A cache size of 0 makes every GET reach the server instead of returning an earlier
		// cached response.
		httpUtils.configHttpCacheSize(0);
		httpUtils.send(HttpRequest.HttpMethod.GET, "http://app.health.example/HealthArchives/FamilyArchives?m="+MyConstant.Mobile, new RequestCallBack<String>() {
			ProDialog dialog;
			@Override
			public void onStart() {
				dialog=new ProDialog(FamilyCaseListActicity.this);
				dialog.show();
				super.onStart();
			}
			@Override
			public void onFailure(HttpException exception, String message) {
				dialog.dismiss();
				showToast("访问网络失败，请检查网络");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dialog.dismiss();
				// An empty body or the literal text "null" counts as having no records, not as a
				// failure.
				if(responseInfo==null||responseInfo.result==null||responseInfo.result.length()<=0||responseInfo.result.equals("null")){
					UIUtils.toast("您还没有添加家人健康档案，请添加");
					return;
				}
				String json=responseInfo.result;
				
				JSONArray jsonArray;
				try {
					jsonArray = new JSONArray(json);
					if(jsonArray!=null&&jsonArray.length()>0){
						data.clear();
						Gson gson=new Gson();
						for(int i=0;i<jsonArray.length();i++){
							// The raw element JSON is stored whole in caseJson, and the HMCase
							// parse supplies only the relation and the record number.
							String caseJson=jsonArray.get(i).toString();
							HMCase hmCase=gson.fromJson(caseJson, HMCase.class);
							FamilyCase familyCase=new FamilyCase();
							familyCase.userId=MyConstant.ID;
							familyCase.caseJson=caseJson;
							familyCase.userRelation=hmCase.HMA_UserRelation;
							familyCase.fileNumble=hmCase.HMA_Number;
							data.add(familyCase);
						}
						// The background insert gets its own snapshot, so later clears of data on
						// the UI thread cannot change what is written.
						final List<FamilyCase> cases=new ArrayList<FamilyCase>(data);
						new Thread(){
							public void run() {
								FamilyCaseDao.getInstance(context).insertAll(cases);
							};
						}.start();
						if(mAdapter==null){
							mAdapter=new MyAdapter();
							lv_content.setAdapter(mAdapter);
						}else{
							mAdapter.notifyDataSetChanged();
						}
					}else{
					// A valid but empty array leaves the displayed list unchanged and only prompts
					// the user.
					UIUtils.toast("您还没有添加家人健康档案，请添加");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("访问网络失败，请检查网络");
				}
			
			}
		});
	}

	private class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public FamilyCase getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are plain positions, not record numbers.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if(convertView==null){
				holder=new ViewHolder();
				convertView=UIUtils.inflate(R.layout.item_case_listview);
				holder.tv_userRelation=(TextView)convertView.findViewById(R.id.tv_userRelation);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder)convertView.getTag();
			}
			// Each row shows the relation followed by a fixed suffix.
			holder.tv_userRelation.setText(data.get(position).userRelation+"病历");
		
			return convertView;
		}

	}
	static class ViewHolder{
		TextView tv_userRelation;
	}

	@Override
	public void onClick(View v, int id) {
		switch (id) {
		case R.id.tv_add:
			// With no "familyCase" extra, the editor is opened for a new record.
			Intent intent=new Intent(FamilyCaseListActicity.this,WriteFamilyCaseActivity.class);
			startActivityForResult(intent, 1);
			break;
		}
	}
	/*
	 * 从服务器中删除此档案
	 */
	private void delectFileItem(final int position) {
		// fileNumble is the server-side id; if it is empty, no request is sent and nothing
		// happens.
		if(data!=null&&data.size()>0){
			final String fileNumble=data.get(position).fileNumble;
			if(!TextUtils.isEmpty(fileNumble)){
				HttpUtils httpUtils=new HttpUtils();
				httpUtils.configHttpCacheSize(0);
				httpUtils.configTimeout(5000);
				httpUtils.send(HttpRequest.HttpMethod.GET, "http://app.health.example/HealthArchives/Delete?id="+fileNumble, new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
						proDialog.show();
					}
					@Override
					public void onFailure(HttpException exception, String message) {
						proDialog.dismiss();
						showToast("删除失败，请检查网络");
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						proDialog.dismiss();
						String result=response.result;
						// An empty response body dismisses the dialog and shows nothing.
						if(!TextUtils.isEmpty(result)){
							try {
								JSONObject json = new JSONObject(result);
								// A missing IsMsg key throws JSONException and is reported as a
								// failed delete.
								boolean isMsg=json.getBoolean("IsMsg");
								if(isMsg){
									// The local row is removed only after the server confirms. A
									// fresh task is needed each time because an AsyncTask can run
									// only once.
									newDelectItemDBTask().execute(fileNumble);
							}else{
								showToast("删除失败");
							}
							} catch (JSONException e) {
								e.printStackTrace();
								showToast("删除失败");
							}
							
						}
					}


				});
			}
			
		}
	}
	/**
	 * 从本地数据库中删除这一项（AsyncTask只能执行一次，每次删除新建）
	 */
	private AsyncTask<String, Void, Integer> newDelectItemDBTask() {
		return new AsyncTask<String, Void, Integer>() {
		@Override
		protected Integer doInBackground(String... params) {
			return FamilyCaseDao.getInstance(context).delete(params[0]);
		}
		@Override
		protected void onPostExecute(Integer result) {
			UIUtils.toast("删除成功");
			// The success toast appears even when the DAO returns -1; only the reload is skipped
			// in that case.
			if(result!=-1)
			initData();
			
		}
	};
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 1 triggers initData, which queries the database again and falls back to
		// the server if it is empty.
		if(resultCode==1){
			System.out.println("onActivityResult");
			initData();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
