package com.rendanix.global.ui.receiver;

import cn.jpush.android.service.JPushMessageReceiver;

/**
 * 注册jpush的广播
 */

public class PushMessageReceiver extends JPushMessageReceiver {

}
