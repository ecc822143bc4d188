/*
 * Family-member version of the record form. It shows the relationship row and saves to the family
 * endpoint. It caches the server's answer as a FamilyCase that also keeps the relationship from
 * the returned record.
 */
package com.renvivik.kzyy.ui.view;

import android.app.Activity;
import android.view.View;

import com.renvivik.kzyy.R;
import com.renvivik.kzyy.activity.WriteFamilyCaseActivity;
import com.renvivik.kzyy.bean.FamilyCase;
import com.renvivik.kzyy.bean.HMCase;
import com.renvivik.kzyy.dao.FamilyCaseDao;

/**
 * 家人健康档案表单：个人档案的表单加上与户主的关系
 */
public class FamilyCaseView extends CaseView {

	public FamilyCaseView(Activity activity, HMCase hmCase, String userId) {
		super(activity, hmCase, userId);
		// Made visible only after the base constructor has built and filled the form.
		getRootView().findViewById(R.id.ci_relationship).setVisibility(View.VISIBLE);
	}

	/**
	 * 填好后是否有行被修改
	 */
	public boolean isChange() {
		return isChange;
	}

	@Override
	protected String getSaveAddress() {
		return "http://app.health.example/HealthArchives/SaveFamilyArchives";
	}

	@Override
	protected void onSaved(String json, HMCase saved, boolean isNew) {
		FamilyCase familyCase = new FamilyCase();
		familyCase.userId = userId;
		familyCase.caseJson = json;
		familyCase.userRelation = saved.HMA_UserRelation;
		familyCase.fileNumble = saved.HMA_Number;
		if (isNew) {
			FamilyCaseDao.getInstance(activity).insert(familyCase);
		} else {
			FamilyCaseDao.getInstance(activity).updata(familyCase);
		}
		((WriteFamilyCaseActivity) activity).finishActivity();
	}
}
