/*
 * Subclasses JPush's JCommonService without adding or overriding any members.
 */
package com.rendanix.global.ui.receiver;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
