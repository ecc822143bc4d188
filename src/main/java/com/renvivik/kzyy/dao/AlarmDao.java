/*
 * Stores medicine-reminder alarms in the "alarms" SQLite table and reads them back as AlarmInfo
 * objects. One shared instance holds the open helper. Each method opens its own database handle,
 * runs one insert, delete, query or update, and closes the handle before returning. The boolean
 * isRemind is stored as 1 or 0 and turned back into a boolean on read. Rows are keyed by alarm_id
 * for delete, lookup and update.
 */
package com.renvivik.kzyy.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renvivik.kzyy.bean.AlarmInfo;
import com.renvivik.kzyy.utils.AlarmDBOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class AlarmDao {
    private AlarmDBOpenHelper dbUtils = null;
    /**
     * Shared instance kept in a static field and created on the first getInstance call.
     */
    private static AlarmDao mAlarmDao = null;

    private AlarmDao() {
    }

    private AlarmDao(Context context) {
        dbUtils = new AlarmDBOpenHelper(context);
    }

    /**
     * Only the first call's context builds the helper; later calls return the same instance and
     * ignore their argument.
     */
    public static AlarmDao getInstance(Context context) {
        if (mAlarmDao == null) {
            mAlarmDao = new AlarmDao(context);
        }
        return mAlarmDao;
    }

    /**
     * 插入
     */
    public void insert(AlarmInfo alarmInfo) {
        // Column keys here use camel case such as alarmTime, while the query methods use
        // alarmtime; SQLite matches column names without regard to case, so both name the same
        // columns.
        SQLiteDatabase db = dbUtils.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("alarm_id", alarmInfo.alarm_id);
        contentValues.put("alarmTime", alarmInfo.alarmTime);
        contentValues.put("medicine", alarmInfo.medicine);
        contentValues.put("dosage", alarmInfo.dosage);
        contentValues.put("unit", alarmInfo.unit);
        contentValues.put("remindTime", alarmInfo.remindTime);
        contentValues.put("takeNum", alarmInfo.takeNum);
        // Stored as 1 for true and 0 for false, the form that findAll and getAlarm read back.
        contentValues.put("isRemind", alarmInfo.isRemind ? 1 : 0);
        //执行操作
        db.insert("alarms", null, contentValues);
        //释放资源
        db.close();
    }

    /**
     * 根据id删除
     */
    public void delete(int alarm_id) {
        SQLiteDatabase db = dbUtils.getWritableDatabase();
        // alarm_id is an int, so it is joined straight into the clause; for example, 7 gives
        // alarm_id=7.
        String whereClause = "alarm_id=" + alarm_id;
        //执行操作
        db.delete("alarms", whereClause, null);
        //释放资源
        db.close();
    }

    /**
     * 查询全部，按闹钟时间升序
     */
    public List<AlarmInfo> findAll() {
        SQLiteDatabase db = dbUtils.getReadableDatabase();
        String columns[] = new String[]{"alarm_id", "alarmtime", "medicine",
                "takenum", "dosage", "unit",
                "remindtime", "isremind"};
        // Rows are sorted by the stored alarmtime integer, so smaller times come first in the
        // list.
        String order = "alarmtime" + " asc";
        Cursor cursor = db.query("alarms", columns, null, null, null,
                null, order);
        List<AlarmInfo> alarmInfoList = new ArrayList<>();
        // Each row becomes a new AlarmInfo; an empty table yields an empty list, not null.
        while (cursor.moveToNext()) {
            AlarmInfo alarmInfo = new AlarmInfo();
            alarmInfo.alarm_id = cursor.getInt(cursor.getColumnIndex("alarm_id"));
            alarmInfo.alarmTime = cursor.getInt(cursor.getColumnIndex("alarmtime"));
            alarmInfo.medicine = cursor.getString(cursor.getColumnIndex("medicine"));
            alarmInfo.takeNum = cursor.getString(cursor.getColumnIndex("takenum"));
            alarmInfo.dosage = cursor.getString(cursor.getColumnIndex("dosage"));
            alarmInfo.unit = cursor.getString(cursor.getColumnIndex("unit"));
            alarmInfo.remindTime = cursor.getString(cursor.getColumnIndex("remindtime"));
            // Any stored value other than 1, including 0, gives false.
            int flag = cursor.getInt(cursor.getColumnIndex("isremind"));
            if (flag == 1) {
                alarmInfo.isRemind = true;
            } else {
                alarmInfo.isRemind = false;
            }
            alarmInfoList.add(alarmInfo);
        }
        cursor.close();
        db.close();
        return alarmInfoList;
    }

    /**
     * 根据id查询
     */
    public AlarmInfo getAlarm(int alarm_id) {
        SQLiteDatabase db = dbUtils.getReadableDatabase();
        String columns[] = new String[]{"alarm_id", "alarmtime", "medicine",
                "takenum", "dosage", "unit",
                "remindtime", "isremind"};
        String selection = "alarm_id=" + alarm_id;
        Cursor cursor = db.query("alarms", columns, selection, null, null,
                null, null);
        // The object is created before the loop, so when no row matches, the caller gets an
        // AlarmInfo with default field values rather than null.
        AlarmInfo alarmInfo = new AlarmInfo();
        // The same object is overwritten for each row, so if more than one row matched, the last
        // row read is the one returned.
        while (cursor.moveToNext()) {
            alarmInfo.alarm_id = cursor.getInt(cursor.getColumnIndex("alarm_id"));
            alarmInfo.alarmTime = cursor.getInt(cursor.getColumnIndex("alarmtime"));
            alarmInfo.medicine = cursor.getString(cursor.getColumnIndex("medicine"));
            alarmInfo.takeNum = cursor.getString(cursor.getColumnIndex("takenum"));
            alarmInfo.dosage = cursor.getString(cursor.getColumnIndex("dosage"));
            alarmInfo.unit = cursor.getString(cursor.getColumnIndex("unit"));
            alarmInfo.remindTime = cursor.getString(cursor.getColumnIndex("remindtime"));
            int flag = cursor.getInt(cursor.getColumnIndex("isremind"));
            if (flag == 1) {
                alarmInfo.isRemind = true;
            } else {
                alarmInfo.isRemind = false;
            }
        }
        cursor.close();
        db.close();
        return alarmInfo;
    }

    /**
     * 更新信息
     */
    public void updata(AlarmInfo alarmInfo) {
        SQLiteDatabase db = dbUtils.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        // alarm_id is written back but equals the value in the where clause, so the key does not
        // change.
        contentValues.put("alarm_id", alarmInfo.alarm_id);
        contentValues.put("alarmtime", alarmInfo.alarmTime);
        contentValues.put("medicine", alarmInfo.medicine);
        contentValues.put("dosage", alarmInfo.dosage);
        contentValues.put("unit", alarmInfo.unit);
        contentValues.put("remindtime", alarmInfo.remindTime);
        contentValues.put("takenum", alarmInfo.takeNum);
        contentValues.put("isremind", alarmInfo.isRemind ? 1 : 0);
        //执行操作
        String whereClause = "alarm_id=" + alarmInfo.alarm_id;
        // Rows are matched by the object's own alarm_id; if none matches, nothing changes.
        db.update("alarms", contentValues, whereClause, null);
        //释放资源
        db.close();
    }
}
