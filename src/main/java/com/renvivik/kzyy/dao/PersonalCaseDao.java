/*
 * Keeps each user's own health record in the "persenalhealthcases" table as a user id, a JSON case
 * string and a file number. One shared instance owns the open helper; each method opens a handle,
 * runs one statement and closes it. Records are looked up by userId and updated by fileNumble.
 */
package com.renvivik.kzyy.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.renvivik.kzyy.bean.PersonalCase;
import com.renvivik.kzyy.utils.HealthPersonalCaseDBOpenHelper;

public class PersonalCaseDao {
    private HealthPersonalCaseDBOpenHelper dbUtils = null;
    private static PersonalCaseDao mPersonalCaseDao = null;

    private PersonalCaseDao() {
    }

    private PersonalCaseDao(Context context) {
        dbUtils = new HealthPersonalCaseDBOpenHelper(context);
    }

    /**
     * The first caller's context builds the helper; later calls return the same instance.
     */
    public static PersonalCaseDao getInstance(Context context) {
        if (mPersonalCaseDao == null) {
            mPersonalCaseDao = new PersonalCaseDao(context);
        }
        return mPersonalCaseDao;
    }

    /**
     * 插入
     */
    public void insert(PersonalCase personalCase) {
        SQLiteDatabase db = dbUtils.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("userId", personalCase.userId);
        contentValues.put("caseJson", personalCase.caseJson);
        contentValues.put("fileNumble", personalCase.fileNumble);

        //执行操作
        db.insert("persenalhealthcases", null, contentValues);
        //释放资源
        db.close();
    }

    /**
     * 通过id查询
     */
    public PersonalCase findCaseByUserId(String userId) {
        // Stays null when no row matches, so a null result means no record for that user.
        PersonalCase personalCase = null;
        SQLiteDatabase db = dbUtils.getReadableDatabase();
        String columns[] = new String[]{"userId", "caseJson",
                "fileNumble"};
        // A null id yields userId=NULL, which matches no row, so the method returns null.
        String selection = "userId" + "=" + (userId == null ? "NULL" : DatabaseUtils.sqlEscapeString(userId));
        Cursor cursor = db.query("persenalhealthcases", columns, selection, null, null,
                null, null);
        // Only the first matching row is read; any others are ignored.
        if (cursor.moveToNext()) {
            personalCase = new PersonalCase();
            personalCase.userId = cursor.getString(cursor.getColumnIndex("userId"));
            personalCase.caseJson = cursor.getString(cursor.getColumnIndex("caseJson"));
            personalCase.fileNumble = cursor.getString(cursor.getColumnIndex("fileNumble"));
        }
        //释放资源
        cursor.close();
        db.close();
        return personalCase;
    }

    /**
     * 更新
     */
    public void updata(PersonalCase personalCase) {
        SQLiteDatabase db = dbUtils.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        // Only caseJson is written; userId and fileNumble are left as stored.
        contentValues.put("caseJson", personalCase.caseJson);

        //执行操作
        String whereClause = "fileNumble" + "=" + (personalCase.fileNumble == null ? "NULL" : DatabaseUtils.sqlEscapeString(personalCase.fileNumble));
        // Every row with the same file number, escaped as in findCaseByUserId, receives the new
        // JSON.
        db.update("persenalhealthcases", contentValues, whereClause, null);
        //释放资源
        db.close();
    }
}
