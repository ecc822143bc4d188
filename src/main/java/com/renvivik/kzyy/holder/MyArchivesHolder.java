/*
 * Binds one Myarchives record to a list item whose ll_content children are all MyCaseItem rows. On
 * each refresh it rebuilds itemMap from those children, keyed by view id, and makes this holder
 * every row's click listener. It then maps each row id to a string drawn from the record and sets
 * each row's content and visibility. A row is hidden when its value is null or empty, and four
 * rows are also hidden when their value has no digit. Clicking any row opens
 * WriteCaseBookActivity.
 */
package com.renvivik.kzyy.holder;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.renvivik.kzyy.R;
import com.renvivik.kzyy.activity.WriteCaseBookActivity;
import com.renvivik.kzyy.bean.Myarchives;
import com.renvivik.kzyy.ui.view.MyCaseItem;
import com.renvivik.kzyy.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A single holder instance serves as the click listener for every row it binds, so all rows share
 * one onClick.
 */
public class MyArchivesHolder extends BaseHolder<Myarchives> implements
		View.OnClickListener {

	private LinearLayout ll_root;
	private LinearLayout ll_content;

	private Myarchives myarchives;
	/**
	 * Row id to row view, filled from ll_content's children. Every id that refreshItemView puts
	 * into its map must be a key here, or get returns null and the lookup throws.
	 */
	private Map<Integer, MyCaseItem> itemMap;

	@Override
	public View initView() {
		// ll_content may hold only MyCaseItem children, since each child is cast to that type when
		// itemMap is built.
		View view = UIUtils.inflate(R.layout.item_archives_listview);
		ll_root = (LinearLayout) view.findViewById(R.id.ll_root);
		ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
		return view;
	}

	@Override
	public void refreshView() {
		myarchives = getData();
		// With null data, the views keep whatever content and visibility they had from the
		// previous binding.
		if (myarchives != null) {
			// itemMap must be built before refreshItemView runs, because every row is looked up in
			// it by id.
			findChildViewAndSetOnclickListener(ll_content);
			refreshItemView();
			changeScrollViewHeight();
		}
	}

	/** 收集当前可见的item */
	private void changeScrollViewHeight() {
		// 找出需要显示的itemView
		List<MyCaseItem> visibleItems = new ArrayList<MyCaseItem>();
		// Relies on itemMap having been filled first; if it is still null, entrySet throws.
		Iterator<Map.Entry<Integer, MyCaseItem>> entries = itemMap.entrySet()
				.iterator();
		while (entries.hasNext()) {
			Map.Entry<Integer, MyCaseItem> entry = entries.next();
			MyCaseItem item = entry.getValue();
			if (item.getVisibility() == View.VISIBLE) {
				visibleItems.add(item);
			}
		}
	}

	/** 找出含有MyCaseItem的根布局中的子控件、并将其放入map中 */
	private void findChildViewAndSetOnclickListener(ViewGroup rootView) {
		int childCount = rootView.getChildCount();
		// A fresh map on each refresh; if two children share an id, the later one wins.
		itemMap = new HashMap<Integer, MyCaseItem>();
		if (childCount > 0) {
			for (int i = 0; i < childCount; i++) {
				// Throws ClassCastException if any child of the content layout is not a
				// MyCaseItem.
				MyCaseItem view = (MyCaseItem) rootView.getChildAt(i);
				view.setOnClickListener(this);
				itemMap.put(view.getId(), view);
			}
		}
		// If no child has that id, get returns null and the call throws.
		itemMap.get(R.id.mi_guanxi).setVisibility(View.GONE);
	}

	private void refreshItemView() {
		if (myarchives != null) {
			// Display text per row id; an empty string here means the row is hidden.
			Map<Integer, String> itemDataMap = new HashMap<Integer, String>();
			itemDataMap.put(R.id.mi_chuangjian_riqi, myarchives.HMA_Date);
			itemDataMap.put(R.id.mi_bingli_bianhao, myarchives.HMA_Number);
			itemDataMap.put(R.id.mi_username, myarchives.HMA_UserName);
			itemDataMap.put(R.id.mi_sex, myarchives.HMA_Sex);
			itemDataMap.put(R.id.mi_birthday, myarchives.HMA_Birthday);
			itemDataMap.put(R.id.mi_bangong_dianhua, myarchives.HMA_TelePhone);
			itemDataMap.put(R.id.mi_lianxi_dianhua, myarchives.HMA_MobilePhone);
			itemDataMap.put(R.id.mi_dianzi_youjian, myarchives.HMA_Emaile);
			itemDataMap.put(R.id.mi_zhiye, myarchives.HMA_Occupation);
			itemDataMap.put(R.id.mi_zhiye_qita, myarchives.HMA_OccupationContent);
			// A zero measurement counts as missing and becomes "", so a height of 0 hides the row
			// instead of showing "0cm".
			itemDataMap.put(R.id.mi_height, myarchives.HMA_Height == 0 ? "" : myarchives.HMA_Height+"cm");
			itemDataMap.put(R.id.mi_weight, myarchives.HMA_Weight == 0 ? "" : myarchives.HMA_Weight+"kg");
			itemDataMap.put(R.id.mi_yaowei, myarchives.HMA_Waist == 0 ? "" : myarchives.HMA_Waist+"cm");
			itemDataMap.put(R.id.mi_tunwei, myarchives.HMA_Hipline == 0 ? "" : myarchives.HMA_Hipline+"cm");
			itemDataMap.put(R.id.mi_tizhi, myarchives.HMA_Physique);
			// Same zero-means-missing rule, but the ratio is shown with no unit.
			itemDataMap.put(R.id.mi_yaotun_bi, myarchives.HMA_WaistToHipline == 0 ? "" : myarchives.HMA_WaistToHipline + "");
			itemDataMap.put(R.id.mi_xueyexinshi, myarchives.HMA_BloodType);
			itemDataMap.put(R.id.mi_rh, myarchives.HMA_RHType);
			itemDataMap.put(R.id.mi_shengymingjilu, myarchives.HMA_BirthContent);
			itemDataMap.put(R.id.mi_yuejing, myarchives.HMA_Menses);
			itemDataMap.put(R.id.mi_yuejing_qita, myarchives.HMA_MensesContent);
			itemDataMap.put(R.id.mi_guomin, myarchives.HMA_Allergy);
			itemDataMap.put(R.id.mi_jingshen_jibing, myarchives.HMA_Sickness);
			itemDataMap.put(R.id.mi_shoushu, myarchives.HMA_Surgery);
			itemDataMap.put(R.id.mi_wai_shang, myarchives.HMA_Wound);
			itemDataMap.put(R.id.mi_shuxie, myarchives.HMA_Transfusion);
			itemDataMap.put(R.id.mi_yichuan_jibing, myarchives.HMA_Genetic);
			itemDataMap.put(R.id.mi_yazhuang_jiankang, myarchives.HMA_SubHealth);
			itemDataMap.put(R.id.mi_xiyan_huwei, myarchives.HMA_isSmoke);
			itemDataMap.put(R.id.mi_xiyan_kaishi, myarchives.HMA_StartSmokeAge);
			itemDataMap.put(R.id.mi_xiyan_jiesu, myarchives.HMA_EndSmokeAge);
			itemDataMap.put(R.id.mi_xiyan_shuliang, myarchives.HMA_SmokeCount);
			itemDataMap.put(R.id.mi_yinjiu_huwei, myarchives.HMA_isDrink);
			itemDataMap.put(R.id.mi_yinjiu_kaishi, myarchives.HMA_StartDrinkAge);
			itemDataMap.put(R.id.mi_yinjiu_jiesu, myarchives.HMA_EndDrinkAge);
			itemDataMap.put(R.id.mi_yinjiu_zhonglei, myarchives.HMA_DrinkType);
			itemDataMap.put(R.id.mi_yinjiu_shuliang, myarchives.HMA_DrinkCount);
			itemDataMap.put(R.id.mi_yinjiu_pinlv, myarchives.HMA_DrinkFrequency);
			itemDataMap.put(R.id.mi_yundong_pinlv, myarchives.HMA_WorkoutFrequency);
			itemDataMap.put(R.id.mi_yundong_shijian, myarchives.HMA_WorkoutTime);
			itemDataMap.put(R.id.mi_yundong_leixing, myarchives.HMA_WorkoutType);
			itemDataMap.put(R.id.mi_tanlian_time, myarchives.HMA_StickWorkoutTime);
			itemDataMap.put(R.id.mi_yinshi_leixing, myarchives.HMA_FoodType);
			itemDataMap.put(R.id.mi_yinshi_guilv, myarchives.HMA_FoodRegular);
			itemDataMap.put(R.id.mi_shuimian_zhiliang, myarchives.HMA_SleepQuality);
			itemDataMap.put(R.id.mi_zhanai_tianshu, myarchives.HMA_SleepDay);
			itemDataMap.put(R.id.mi_xinli_zhuangkuang, myarchives.HMA_Mentality);
			itemDataMap.put(R.id.mi_yijian_huzhu, myarchives.HMA_Note);
			// HashMap order is undefined, but each row is set on its own, so the order does not
			// matter.
			dealDataMap(itemDataMap);
		}
	}

	/** 设置每项的值 */
	private void dealDataMap(Map<Integer, String> itemDataMap) {
		Iterator<Map.Entry<Integer, String>> entries = itemDataMap.entrySet()
				.iterator();
		while (entries.hasNext()) {
			Map.Entry<Integer, String> entry = entries.next();
			// Each entry is handled as one row: a lookup in itemMap followed by a visibility
			// decision.
			checkDateAndReViewItem(entry.getKey(), entry.getValue());
		}
	}

	/**
	 * 检查数据是否为空，为空则不显示
	 * 
	 * 部分项不包含数字时也不显示
	 */
	private void checkDateAndReViewItem(int itemId, String contentStr) {
		// General rule for all rows: null or empty hides the row; anything else sets the text and
		// shows it.
		if (contentStr == null || contentStr.equals("")) {
			itemMap.get(itemId).setVisibility(View.GONE);
		} else {
			itemMap.get(itemId).setContent(contentStr);
			itemMap.get(itemId).setVisibility(View.VISIBLE);
		}
		// These four ids override the general rule: a non-empty value stays visible only if it
		// contains a digit, so "28 days" shows while "none" is hidden.
		switch (itemId) {
		case R.id.mi_yuejing:
			// 月经
			if (contentStr == null || contentStr.equals("")) {
				itemMap.get(itemId).setVisibility(View.GONE);
			} else {
				if (hasDigit(contentStr)) {// 包含数字
					itemMap.get(itemId).setVisibility(View.VISIBLE);
				} else {
					itemMap.get(itemId).setVisibility(View.GONE);
				}
			}
			break;
		case R.id.mi_shengymingjilu:
			// 生育记录
			if (contentStr == null || contentStr.equals("")) {
				itemMap.get(itemId).setVisibility(View.GONE);
			} else {
				if (hasDigit(contentStr)) {// 包含数字
					itemMap.get(itemId).setVisibility(View.VISIBLE);
				} else {
					itemMap.get(itemId).setVisibility(View.GONE);
				}
			}
			break;

		case R.id.mi_yuejing_qita:
			// 月经其他
			if (contentStr == null || contentStr.equals("")) {
				itemMap.get(itemId).setVisibility(View.GONE);
			} else {
				if (hasDigit(contentStr)) {// 包含数字
					itemMap.get(itemId).setVisibility(View.VISIBLE);
				} else {
					itemMap.get(itemId).setVisibility(View.GONE);
				}
			}
			break;

		case R.id.mi_zhanai_tianshu:
			// 睡眠天数
			if (contentStr == null || contentStr.equals("")) {
				itemMap.get(itemId).setVisibility(View.GONE);
			} else {
				if (hasDigit(contentStr)) {// 包含数字
					itemMap.get(itemId).setVisibility(View.VISIBLE);
				} else {
					itemMap.get(itemId).setVisibility(View.GONE);
				}
			}
			break;
		}
	}

	/** 判断是否包含数字 */
	public boolean hasDigit(String content) {
		boolean flag = false;
		// matches() must cover the whole string, and "." does not match line terminators by
		// default, so a value containing a newline returns false even when it has digits. A null
		// content throws, which is why every caller checks for null first.
		Pattern p = Pattern.compile(".*\\d+.*");
		Matcher m = p.matcher(content);
		if (m.matches())
			flag = true;
		return flag;
	}

	@Override
	public void onClick(View v) {
		// The row that was clicked is ignored, and the intent carries no extras, so every row
		// opens the same screen.
		Intent intent = new Intent(UIUtils.getContext(),
				WriteCaseBookActivity.class);
		// Starting an activity from a non-Activity Context requires this flag, so it keeps the
		// call valid whatever UIUtils.getContext() returns.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		UIUtils.getContext().startActivity(intent);

	}

}
