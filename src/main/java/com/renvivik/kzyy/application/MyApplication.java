/*
 * Sets up process-wide state when the app starts: it keeps the application context and a
 * main-thread Handler in static fields for getContext and getHandler, initializes JPush, starts
 * two push services, copies the saved user's profile into MyConstant's static fields and registers
 * a JPush alias from the saved account. Alias results come back through JPSetAliasCallBack, which
 * sends the same alias again on code 6002 until it has seen code 6011.
 */
package com.renvivik.kzyy.application;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.renvivik.kzyy.bean.UserInfo;
import com.renvivik.kzyy.service.PushSubService1;
import com.renvivik.kzyy.service.PushSubService2;
import com.renvivik.kzyy.utils.SpUtils;

import java.util.Set;

/**
 * application类
 */
public class MyApplication extends Application {
    /**
     * Set in onCreate and read by getContext and by JPSetAliasCallBack when it retries; null until
     * onCreate has run.
     */
    private static Context mContext;
    private static Handler mHandler;
    private static Thread mMainThread;
    private static int mMainThreadId;

    /**
     * 程序初始化时调用的方法
     */
    @Override
    public void onCreate() {
        mContext = getApplicationContext();
        // Created on the thread that runs onCreate, which is the main thread, so work posted to it
        // runs there.
        mHandler = new Handler();
        mMainThread = Thread.currentThread();
        mMainThreadId = android.os.Process.myTid();
        super.onCreate();
        // 启动极光推送
        JPushInterface.setDebugMode(true);
        // Initialized before initAlias runs, so both setAlias calls below go to an initialized
        // SDK.
        JPushInterface.init(this);
        //开启推送服务
        Intent intent = new Intent(this, PushSubService1.class);
        Intent intentSub2 = new Intent(this, PushSubService2.class);
        startService(intent);
        startService(intentSub2);
        // 初始化数据
        initData();
        // 初始化推送极光别名
        initAlias();

    }

    /**
     * 设置极光的别名
     */
    private void initAlias() {
        String userAccount = SpUtils.getUserAccount(this);
        // A null or empty account takes the else branch, which passes "" rather than null to
        // setAlias; both branches otherwise do the same call.
        if (!TextUtils.isEmpty(userAccount)) {
            JPSetAliasCallBack callback = new JPSetAliasCallBack(userAccount);
            JPushInterface.setAlias(this, userAccount, callback);
        } else {
            JPSetAliasCallBack callback = new JPSetAliasCallBack("");
            JPushInterface.setAlias(this, "", callback);
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        String activeID = SpUtils.getActiveUserID(this);
        // With an active ID the stored UserInfo is read field by field, so one must be saved
        // whenever an ID is; without an ID only isActive is set, and the other MyConstant fields
        // keep what they held.
        if (!TextUtils.isEmpty(activeID)) {
            MyConstant.isActive = true;
            UserInfo userInfo = SpUtils.getUserInfo(this);
            MyConstant.ID = userInfo.ID;
            MyConstant.Mobile = userInfo.Mobile;
            MyConstant.Level = userInfo.Level;
            MyConstant.Sex = userInfo.Sex;
            MyConstant.Birth = userInfo.Birth;
            MyConstant.Province = userInfo.Province;
            MyConstant.City = userInfo.City;
            MyConstant.District = userInfo.District;
            MyConstant.jf = userInfo.jf;
        } else {
            MyConstant.isActive = false;
        }
    }

    /**
     * 极光推送请求超时监听
     */
    private class JPSetAliasCallBack implements TagAliasCallback {

        private String alias;

        /**
         * Once true it stays true for this instance, so any later 6002 result no longer retries.
         */
        private boolean isMax = false;

        //传入极光别名
        public JPSetAliasCallBack(String alias) {
            this.alias = alias;
        }

        @Override
        public void gotResult(int code, String error, Set<String> tags) {
            // Retries at once with the same alias and this same callback, so each further 6002
            // leads to another call; any other code ends the chain.
            if (code == 6002) {
                if (!isMax) {
                    JPushInterface.setAlias(mContext, alias, this);
                }
            } else if (code == 6011) {
                isMax = true;
            }
        }
    }

    /**
     * 返回上下文对象
     */
    public static Context getContext() {
        return mContext;
    }

    /**
     * 返回一个Handler
     */
    public static Handler getHandler() {
        return mHandler;
    }

    /**
     * 程序终止的时候执行
     */
    @Override
    public void onTerminate() {
        // Only PushSubService1 is started here, not PushSubService2.
        Intent intent = new Intent(this, PushSubService1.class);
        startService(intent);
        super.onTerminate();
    }

}
