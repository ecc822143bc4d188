/*
 * Fills a family health-archive card from one record. refreshView first indexes the children of
 * ll_content by view id in itemMap and makes each one a click target. refreshItemView then pairs
 * each record field with the id of its row, and checkDateAndReViewItem sets each row's text or
 * hides it. The indexing must come first, because the data pass looks rows up in itemMap. Tapping
 * any row opens the family case list.
 */
package com.renvivik.kzyy.holder;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.renvivik.kzyy.R;
import com.renvivik.kzyy.activity.FamilyCaseListActicity;
import com.renvivik.kzyy.bean.Familyarchives;
import com.renvivik.kzyy.ui.view.MyCaseItem;
import com.renvivik.kzyy.utils.UIUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FamilyArchiveHolder extends BaseHolder<Familyarchives> implements
		View.OnClickListener {

	private Familyarchives familyarchive;

	private LinearLayout ll_root;

	private LinearLayout ll_content;

	/**
	 * Rebuilt on each refresh; keys are view ids and values are the child rows of ll_content.
	 */
	private Map<Integer, MyCaseItem> itemMap;// 用于界面更新

	@Override
	public View initView() {
		View view = UIUtils.inflate(R.layout.layout_family_archive_case);
		ll_root = (LinearLayout) view.findViewById(R.id.ll_root);
		ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
		return view;
	}

	@Override
	public void refreshView() {
		familyarchive = getData();
		if (familyarchive != null) {
			// 此时获取了ll_content的所有孩子
			findChildViewAndSetOnclickListener(ll_content);
			refreshItemView();
		}
	}

	/**
	 * 获取容器的所有孩子 设置点击监听并按id加入集合
	 * 
	 * @param rootView
	 *            要找孩子的容器
	 */
	private void findChildViewAndSetOnclickListener(ViewGroup rootView) {
		int childCount = rootView.getChildCount();
		// A new map replaces the old one, so rows no longer in the layout do not linger; setting
		// the listener again on the same row just replaces it.
		itemMap = new HashMap<Integer, MyCaseItem>();
		// 首先判断是否有孩子
		if (childCount > 0) {
			for (int i = 0; i < childCount; i++) {
				/**
				 * 此处假定所有孩子都是自定义的MyCaseItem
				 */
				MyCaseItem view = (MyCaseItem) rootView.getChildAt(i);
				view.setOnClickListener(this);
				itemMap.put(view.getId(), view);
			}
		}
	}

	private void refreshItemView() {
		if (familyarchive != null) {
			// Every key added here must be the id of a child of ll_content, because
			// checkDateAndReViewItem uses the lookup result directly.
			Map<Integer, String> itemDataMap = new HashMap<Integer, String>();
			itemDataMap.put(R.id.ci_date, familyarchive.HMA_Date);
			itemDataMap.put(R.id.ci_number, familyarchive.HMA_Number);

			itemDataMap.put(R.id.ci_relationship, familyarchive.HMA_UserRelation);
			itemDataMap.put(R.id.ci_name, familyarchive.HMA_UserName);
			itemDataMap.put(R.id.ci_sex, familyarchive.HMA_Sex);
			itemDataMap.put(R.id.ci_birthDate, familyarchive.HMA_Birthday);
			itemDataMap.put(R.id.ci_telephone, familyarchive.HMA_TelePhone);
			itemDataMap.put(R.id.ci_phoneNumber, familyarchive.HMA_MobilePhone);
			itemDataMap.put(R.id.ci_email, familyarchive.HMA_Emaile);
			itemDataMap.put(R.id.ci_profession, familyarchive.HMA_Occupation);
			itemDataMap.put(R.id.ci_professionContent,
					familyarchive.HMA_OccupationContent);

			/**
			 * 身高、体重、腰围、臀围为0时不显示 否则加上单位
			 */

			itemDataMap.put(R.id.ci_height, familyarchive.HMA_Height == 0 ? ""
					: familyarchive.HMA_Height + "cm");
			itemDataMap.put(R.id.ci_weight, familyarchive.HMA_Weight == 0 ? ""
					: familyarchive.HMA_Weight + "kg");
			itemDataMap.put(R.id.ci_waist, familyarchive.HMA_Waist == 0 ? ""
					: familyarchive.HMA_Waist + "cm");
			itemDataMap.put(R.id.ci_hip, familyarchive.HMA_Hipline == 0 ? ""
					: familyarchive.HMA_Hipline + "cm");

			itemDataMap.put(R.id.ci_bodyType, familyarchive.HMA_Physique);
			// The ratio gets no unit; the empty-string concatenation only turns the number into
			// text.
			itemDataMap.put(R.id.ci_waistHipRatio,
					familyarchive.HMA_WaistToHipline == 0 ? ""
							: familyarchive.HMA_WaistToHipline + "");
			itemDataMap.put(R.id.ci_bloodType, familyarchive.HMA_BloodType);
			itemDataMap.put(R.id.ci_rh, familyarchive.HMA_RHType);
			itemDataMap.put(R.id.ci_birthInfo, familyarchive.HMA_BirthContent);

			itemDataMap.put(R.id.ci_menstruation, familyarchive.HMA_Menses);
			itemDataMap.put(R.id.ci_menstruationDay,
					familyarchive.HMA_MensesContent);
			itemDataMap.put(R.id.ci_dinnerAllergy, familyarchive.HMA_Allergy);
			itemDataMap.put(R.id.ci_sicknessInfo, familyarchive.HMA_Sickness);
			itemDataMap.put(R.id.ci_operationInfo, familyarchive.HMA_Surgery);
			itemDataMap.put(R.id.ci_traumaInfo, familyarchive.HMA_Wound);
			itemDataMap.put(R.id.ci_bloodInfo, familyarchive.HMA_Transfusion);
			itemDataMap.put(R.id.ci_geneticInfo, familyarchive.HMA_Genetic);
			itemDataMap.put(R.id.ci_subHealthy, familyarchive.HMA_SubHealth);

			itemDataMap.put(R.id.ci_isSmoke, familyarchive.HMA_isSmoke);
			itemDataMap.put(R.id.ci_smokeAge,
					familyarchive.HMA_StartSmokeAge);
			itemDataMap.put(R.id.ci_quittingSmokeAge,
					familyarchive.HMA_EndSmokeAge);
			itemDataMap.put(R.id.ci_bestSmokeAge,
					familyarchive.HMA_SmokeCount);

			itemDataMap.put(R.id.ci_isWine, familyarchive.HMA_isDrink);
			itemDataMap.put(R.id.ci_wineAge,
					familyarchive.HMA_StartDrinkAge);
			itemDataMap.put(R.id.ci_quitWineAge,
					familyarchive.HMA_EndDrinkAge);
			itemDataMap.put(R.id.ci_wineCategory,
					familyarchive.HMA_DrinkType);
			itemDataMap.put(R.id.ci_bestWineAmount,
					familyarchive.HMA_DrinkCount);
			itemDataMap.put(R.id.ci_wineFrequency,
					familyarchive.HMA_DrinkFrequency);

			itemDataMap.put(R.id.ci_sportFrequency,
					familyarchive.HMA_WorkoutFrequency);
			itemDataMap.put(R.id.ci_sportTime,
					familyarchive.HMA_WorkoutTime);
			itemDataMap.put(R.id.ci_sportType,
					familyarchive.HMA_WorkoutType);
			itemDataMap.put(R.id.ci_sittingTime,
					familyarchive.HMA_StickWorkoutTime);

			itemDataMap.put(R.id.ci_favoritesDiet,
					familyarchive.HMA_FoodType);
			itemDataMap.put(R.id.ci_dietRegulation,
					familyarchive.HMA_FoodRegular);

			itemDataMap.put(R.id.ci_sleepQuality,
					familyarchive.HMA_SleepQuality);
			itemDataMap.put(R.id.ci_sleepTime,
					familyarchive.HMA_SleepDay);
			itemDataMap.put(R.id.ci_mental, familyarchive.HMA_Mentality);
			itemDataMap.put(R.id.ci_remarks, familyarchive.HMA_Note);

			// All values are collected first and then applied in one pass, so each listed row is
			// updated from this record.
			dealDataMap(itemDataMap);
		}
	}

	/**
	 * 遍历原始数据 逐项更新view展示
	 * 
	 * @param itemDataMap
	 *            系统给的原始数据
	 */
	private void dealDataMap(Map<Integer, String> itemDataMap) {
		// HashMap iteration order is unspecified, which is harmless because each entry updates
		// only its own row.
		Set<Entry<Integer, String>> entrys = itemDataMap.entrySet();
		Iterator<Entry<Integer, String>> it = entrys.iterator();
		while (it.hasNext()) {
			Map.Entry<Integer, String> entry = it.next();
			checkDateAndReViewItem(entry.getKey(), entry.getValue());
		}
	}

	/**
	 * 根据原始数据校验数据并重新设置view展示
	 * 
	 * @param keyID
	 * @param value
	 */
	private void checkDateAndReViewItem(int keyID, String value) {
		// Null and "" both count as empty: the row is hidden, and its earlier text stays as it was
		// because setContent is skipped.
		if (value != null && !value.equals("")) {
			itemMap.get(keyID).setContent(value);
			itemMap.get(keyID).setVisibility(View.VISIBLE);
		} else {
			itemMap.get(keyID).setVisibility(View.GONE);
		}
		// These four rows get a stricter second check. A non-empty value with no digit is hidden
		// as well, so "abc" hides the row while "abc 3" keeps it visible. Empty values were
		// already hidden above.
		switch (keyID) {
		case R.id.ci_birthInfo:
		case R.id.ci_menstruation:
		case R.id.ci_menstruationDay:
		case R.id.ci_sleepTime:
			if (value != null && !value.equals("")) {
				// 筛选value中包含数字
				if (hasDigit(value)) {// 包含数字时才显示
					itemMap.get(keyID).setVisibility(View.VISIBLE);
				} else {
					itemMap.get(keyID).setVisibility(View.GONE);
				}
			}
			break;

		default:
			break;
		}
	}

	public boolean hasDigit(String content) {
		boolean flag = false;
		// matches requires the whole string to fit; because . stops at line terminators, a digit
		// that follows a line break is not found.
		Pattern p = Pattern.compile(".*\\d+.*");
		Matcher m = p.matcher(content);
		if (m.matches())
			flag = true;
		return flag;
	}

	/*********************** 事件 *********************/
	@Override
	public void onClick(View v) {
		// Every row opens the same screen whichever one was tapped; the view argument is ignored.
		Intent intent = new Intent(UIUtils.getContext(),
				FamilyCaseListActicity.class);
		// The new-task flag allows starting an activity from a context that is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		UIUtils.getContext().startActivity(intent);
	}

}
