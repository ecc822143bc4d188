/*
 * Builds the personal health-record form and binds each row to a public HMCase field by
 * reflection. Each tagged CaseItem is filled from the field named by its tag. A row is edited
 * either by typing or through a dialog chosen by its id, and any edit sets isChange.
 * getSaveCaseData copies every row back into the fields and sends the whole record as JSON in a
 * GET request. If the answer parses, it goes to onSaved, which caches it and closes the screen.
 * Subclasses change the address and the caching through getSaveAddress and onSaved.
 */
package com.renvivik.kzyy.ui.view;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.renvivik.kzyy.R;
import com.renvivik.kzyy.activity.WriteCaseBookActivity;
import com.renvivik.kzyy.application.MyConstant;
import com.renvivik.kzyy.bean.HMCase;
import com.renvivik.kzyy.bean.PersonalCase;
import com.renvivik.kzyy.dao.PersonalCaseDao;
import com.renvivik.kzyy.interfaces.OnCallBackInter;
import com.renvivik.kzyy.ui.ProDialog;
import com.renvivik.kzyy.ui.dialogs.DataDialog;
import com.renvivik.kzyy.ui.dialogs.InputDialog;
import com.renvivik.kzyy.ui.dialogs.SelectDialog;
import com.renvivik.kzyy.ui.dialogs.TimeDialog;
import com.renvivik.kzyy.utils.UIUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 个人健康档案表单：每行 CaseItem 的 tag 是它对应的 HMCase 字段名
 */
public class CaseView implements View.OnClickListener {
	/**
	 * 用选项弹窗填写的行及其选项
	 */
	private static final SparseIntArray SELECT_ARRAYS = new SparseIntArray();
	static {
		SELECT_ARRAYS.put(R.id.ci_relationship, R.array.case_relation);
		SELECT_ARRAYS.put(R.id.ci_sex, R.array.case_sex);
		SELECT_ARRAYS.put(R.id.ci_profession, R.array.case_occupation);
		SELECT_ARRAYS.put(R.id.ci_bodyType, R.array.case_physique);
		SELECT_ARRAYS.put(R.id.ci_bloodType, R.array.case_blood_type);
		SELECT_ARRAYS.put(R.id.ci_rh, R.array.case_rh);
		SELECT_ARRAYS.put(R.id.ci_menstruation, R.array.case_menses);
		SELECT_ARRAYS.put(R.id.ci_isSmoke, R.array.case_yes_no);
		SELECT_ARRAYS.put(R.id.ci_isWine, R.array.case_yes_no);
		SELECT_ARRAYS.put(R.id.ci_wineCategory, R.array.case_drink_type);
		SELECT_ARRAYS.put(R.id.ci_wineFrequency, R.array.case_frequency);
		SELECT_ARRAYS.put(R.id.ci_sportFrequency, R.array.case_frequency);
		SELECT_ARRAYS.put(R.id.ci_favoritesDiet, R.array.case_food_type);
		SELECT_ARRAYS.put(R.id.ci_dietRegulation, R.array.case_food_regular);
		SELECT_ARRAYS.put(R.id.ci_sleepQuality, R.array.case_sleep_quality);
		SELECT_ARRAYS.put(R.id.ci_sleepTime, R.array.case_sleep_day);
		SELECT_ARRAYS.put(R.id.ci_mental, R.array.case_mentality);
	}

	protected Activity activity;
	/**
	 * The record is edited in place: rows are read from it at construction and written back into
	 * it on save.
	 */
	protected HMCase hmCase;
	/**
	 * Stored with the cached record in onSaved.
	 */
	protected String userId;
	private View rootView;
	/**
	 * Only the tagged rows, in layout order; the save loop writes back exactly these.
	 */
	private List<CaseItem> items = new ArrayList<CaseItem>();
	// 填好后是否有行被修改
	protected boolean isChange = false;

	public CaseView(Activity activity, HMCase hmCase, String userId) {
		this.activity = activity;
		this.hmCase = hmCase;
		this.userId = userId;
		// Inflated without a parent; the caller attaches getRootView itself.
		rootView = View.inflate(activity, R.layout.layout_case_form, null);
		initItems((ViewGroup) rootView);
	}

	public View getRootView() {
		return rootView;
	}

	/**
	 * 按 HMCase 填好每行，输入行监听修改，其余行点击弹窗
	 */
	private void initItems(ViewGroup form) {
		// The number row is filled here directly from HMA_Number and HMA_Date.
		CaseItem ci_number = (CaseItem) form.findViewById(R.id.ci_number);
		ci_number.setSubContent1(hmCase.HMA_Number);
		ci_number.setSubContent2(hmCase.HMA_Date);
		try {
			// Only direct children of the form are scanned, so a tagged row nested inside an inner
			// layout is not part of the form.
			for (int i = 0; i < form.getChildCount(); i++) {
				if (form.getChildAt(i).getTag() == null) {
					continue;
				}
				// Every tagged direct child must be a CaseItem whose tag names a public HMCase
				// field; otherwise the cast or getField throws and the form is not built.
				CaseItem item = (CaseItem) form.getChildAt(i);
				Object value = getField(item).get(hmCase);
				// 身高等数值为0表示未填
				if (value != null && !value.equals(0f)) {
					item.setContent(value.toString());
				}
				if (item.getEditText() != null) {
					// The watcher is added after the row was filled from the record above, so that
					// initial fill does not count as a change.
					item.getEditText().addTextChangedListener(new TextWatcher() {
						@Override
						public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						}

						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count) {
						}

						@Override
						public void afterTextChanged(Editable s) {
							isChange = true;
						}
					});
				} else {
					// Rows without an edit box open a dialog on click, as chosen in onClick.
					item.setOnClickListener(this);
				}
				items.add(item);
			}
		} catch (IllegalAccessException e) {
			// Reflection failures become unchecked exceptions.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Looks up the public HMCase field named by the row's tag. A tag without such a field throws,
	 * both when the form is built and when it is saved.
	 */
	private Field getField(CaseItem item) {
		try {
			return HMCase.class.getField((String) item.getTag());
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onClick(View v) {
		final CaseItem item = (CaseItem) v;
		// SparseIntArray returns 0 for ids that are not in the map, so 0 means the row has no
		// option list and falls through to the date, time or text dialog.
		int arrayId = SELECT_ARRAYS.get(v.getId());
		if (arrayId != 0) {
			final SelectDialog dialog = new SelectDialog(activity);
			dialog.setTitle(item.getTitleText());
			dialog.setItems(arrayId);
			dialog.setSelectListener(new SelectDialog.SelectListener() {
				@Override
				public void getSelect(int postion, String value) {
					// The chosen option text becomes the row content, and the dialog closes right
					// after.
					answerTo(item).onCallBack(value);
					dialog.dimiss();
				}
			});
			dialog.show();
		} else if (v.getId() == R.id.ci_birthDate) {
			new DataDialog(activity, item.getTitleText(), answerTo(item)).show();
		} else if (v.getId() == R.id.ci_sportTime) {
			new TimeDialog(activity, item.getTitleText(), answerTo(item)).show();
		} else {
			// Every other clickable row gets free-text input.
			new InputDialog(activity, item.getTitleText(), answerTo(item)).show();
		}
	}

	/**
	 * 弹窗的结果写进这一行
	 */
	private OnCallBackInter answerTo(final CaseItem item) {
		return new OnCallBackInter() {
			@Override
			public void onCallBack(String value) {
				// The record itself is not touched here; it only changes when getSaveCaseData
				// copies the rows back.
				item.setContent(value);
				isChange = true;
			}
		};
	}

	/**
	 * 把各行写回 HMCase，保存到服务器，缓存服务器返回的档案并关闭界面
	 */
	public void getSaveCaseData() {
		try {
			// Float fields are parsed from the row text, and empty text is stored as 0, which the
			// form later shows as an empty row again. All other fields take the text as it is.
			for (CaseItem item : items) {
				Field field = getField(item);
				String text = item.getContentText();
				if (field.getType() == float.class) {
					// Non-empty text that is not a number throws NumberFormatException here,
					// before any request is sent.
					field.setFloat(hmCase, text.length() > 0 ? Float.parseFloat(text) : 0);
				} else {
					field.set(hmCase, text);
				}
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		String url;
		try {
			// The whole record goes into the query string as URL-encoded JSON, next to the mobile
			// number from MyConstant.Mobile.
			url = getSaveAddress() + "?m=" + MyConstant.Mobile + "&data="
					+ URLEncoder.encode(new Gson().toJson(hmCase), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
		final ProDialog proDialog = new ProDialog(activity);
		HttpUtils httpUtils = new HttpUtils();
		// A cache size of 0 makes each save go to the server instead of being answered from the
		// xUtils GET cache.
		httpUtils.configHttpCacheSize(0);
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				proDialog.show();
				super.onStart();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				proDialog.dismiss();
				UIUtils.toast("保存失败，请检查网络");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				proDialog.dismiss();
				String json = responseInfo.result;
				HMCase saved;
				try {
					saved = new Gson().fromJson(json, HMCase.class);
				} catch (JsonSyntaxException e) {
					// An answer that does not parse as HMCase is handled like a network failure
					// and shows the failure toast.
					onFailure(null, null);
					return;
				}
				// isNew is read from the record as it was sent: an empty HMA_Number means the
				// server had not yet assigned a number, so the cache inserts a row instead of
				// updating one. For example, an empty number becomes insert, and "A001" becomes
				// update.
				onSaved(json, saved, TextUtils.isEmpty(hmCase.HMA_Number));
			}
		});
	}

	protected String getSaveAddress() {
		return "http://app.health.example/HealthArchives/SaveMyArchives";
	}

	/**
	 * 缓存保存后的档案(新档案插入，已有的更新)并关闭界面
	 */
	protected void onSaved(String json, HMCase saved, boolean isNew) {
		// The cached row keeps the raw response JSON and takes its number from the server's
		// answer, not from the form.
		PersonalCase personalCase = new PersonalCase();
		personalCase.userId = userId;
		personalCase.caseJson = json;
		personalCase.fileNumble = saved.HMA_Number;
		if (isNew) {
			PersonalCaseDao.getInstance(activity).insert(personalCase);
		} else {
			PersonalCaseDao.getInstance(activity).updata(personalCase);
		}
		((WriteCaseBookActivity) activity).finishActivity();
	}
}
