/*
 * Keeps family members' health records in the "healthcases" table, each row holding a user id, the
 * member's relation, the case data as a JSON string and a file number. One shared instance owns
 * the open helper; each method opens a handle, runs its statements and closes it. Rows are read by
 * userId and deleted or updated by fileNumble. insert and insertAll add rows without checking for
 * existing ones.
 */
package com.renvivik.kzyy.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.renvivik.kzyy.bean.FamilyCase;
import com.renvivik.kzyy.utils.HealthCaseDBOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class FamilyCaseDao {
    private HealthCaseDBOpenHelper dbUtils = null;
    private static FamilyCaseDao mFamilyCaseDao = null;

    private FamilyCaseDao() {
    }

    private FamilyCaseDao(Context context) {
        dbUtils = new HealthCaseDBOpenHelper(context);
    }

    public static FamilyCaseDao getInstance(Context context) {
        if (mFamilyCaseDao == null) {
            mFamilyCaseDao = new FamilyCaseDao(context);
        }
        return mFamilyCaseDao;
    }

    /**
     * 插入
     */
    public void insert(FamilyCase familyCase) {
        SQLiteDatabase db = dbUtils.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("userId", familyCase.userId);
        contentValues.put("userRelation", familyCase.userRelation);
        // The bean's caseJson field is stored under the familyCaseJson column, which findAll reads
        // back into caseJson.
        contentValues.put("familyCaseJson", familyCase.caseJson);
        contentValues.put("fileNumble", familyCase.fileNumble);

        //执行操作
        db.insert("healthcases", null, contentValues);
        //释放资源
        db.close();
    }

    /**
     * 插入全部
     */
    public void insertAll(List<FamilyCase> familyCaseList) {
        // A null or empty list returns before any database handle is opened.
        if (familyCaseList == null || familyCaseList.size() <= 0) {
            return;
        }
        SQLiteDatabase db = dbUtils.getWritableDatabase();
        // Each item is a separate insert on the one open handle, which is closed only after the
        // loop.
        for (int i = 0; i < familyCaseList.size(); i++) {
            FamilyCase familyCase = familyCaseList.get(i);
            ContentValues contentValues = new ContentValues();
            contentValues.put("userId", familyCase.userId);
            contentValues.put("userRelation", familyCase.userRelation);
            contentValues.put("familyCaseJson", familyCase.caseJson);
            contentValues.put("fileNumble", familyCase.fileNumble);
            //执行操作
            db.insert("healthcases", null, contentValues);
        }
        //释放资源
        db.close();
    }

    /**
     * 根据档案编号删除
     */
    public int delete(String fileNumble) {
        SQLiteDatabase db = dbUtils.getWritableDatabase();
        // The file number is bound as a ? argument, so it is used as a literal value.
        String whereClause = "fileNumble" + "=?";
        //执行操作
        int count = db.delete("healthcases", whereClause, new String[]{fileNumble});
        //释放资源
        db.close();
        // Number of rows removed; 0 when no row has that file number.
        return count;
    }

    /**
     * 全部
     */
    public List<FamilyCase> findAll(String userId) {
        SQLiteDatabase db = dbUtils.getReadableDatabase();
        String columns[] = new String[]{"userId", "userRelation",
                "familyCaseJson", "fileNumble"};
        // Non-null ids are quoted and escaped by sqlEscapeString, so ab'c becomes 'ab''c'. A null
        // id gives userId=NULL, which an SQL comparison never satisfies, so the list comes back
        // empty.
        String selection = "userId" + "=" + (userId == null ? "NULL" : DatabaseUtils.sqlEscapeString(userId));
        Cursor cursor = db.query("healthcases", columns, selection, null, null,
                null, null);
        List<FamilyCase> familyCaseList = new ArrayList<>();
        while (cursor.moveToNext()) {
            FamilyCase familyCase = new FamilyCase();
            familyCase.userId = cursor.getString(cursor.getColumnIndex("userId"));
            familyCase.userRelation = cursor.getString(cursor.getColumnIndex("userRelation"));
            familyCase.caseJson = cursor.getString(cursor.getColumnIndex("familyCaseJson"));
            familyCase.fileNumble = cursor.getString(cursor.getColumnIndex("fileNumble"));
            familyCaseList.add(familyCase);
        }
        cursor.close();
        db.close();
        return familyCaseList;
    }

    /**
     * 更新信息
     */
    public void updata(FamilyCase familyCase) {
        SQLiteDatabase db = dbUtils.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        // Only the relation and the case JSON are changed; userId and fileNumble stay as stored.
        contentValues.put("userRelation", familyCase.userRelation);
        contentValues.put("familyCaseJson", familyCase.caseJson);

        //执行操作
        String whereClause = "fileNumble" + "=" + (familyCase.fileNumble == null ? "NULL" : DatabaseUtils.sqlEscapeString(familyCase.fileNumble));
        // Every row that shares the file number gets these values.
        db.update("healthcases", contentValues, whereClause, null);
        //释放资源
        db.close();
    }
}
