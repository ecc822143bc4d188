/*
 * Service that does not allow binding and asks the system to recreate it after its process is
 * killed.
 */
package com.renvivik.kzyy.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 推送守护服务，保持推送连接所在进程存活
 */
public class PushSubService1 extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
