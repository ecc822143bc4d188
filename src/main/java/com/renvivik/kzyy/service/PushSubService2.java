package com.renvivik.kzyy.service;

/**
 * 第二个推送守护服务，与PushSubService1相同
 */
public class PushSubService2 extends PushSubService1 {
}
