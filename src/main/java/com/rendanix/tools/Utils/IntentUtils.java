/*
 * Opens the system dialer or the SMS composer with the number filled in; neither call places a
 * call or sends a message itself.
 */
package com.rendanix.tools.Utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;

import com.rendanix.tools.toast.ToastUtils;

/**
 * 拨号与发送短信的跳转
 */
public final class IntentUtils {
    /**
     * @param context
     * @param callnum 电话号码文本
     */
    public static void dialPhone(Context context, String callnum) {
        try {
            Intent mIntent1 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + callnum));
            // NEW_TASK lets a non-Activity context start the dialer.
            mIntent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(mIntent1);
        } catch (Exception e) {
            ToastUtils.show(context, "权限不足或号码有误~~");
        }

    }

    public static void sendSms(Context context, String number, String body) {
        // A number that fails the global format check is silently ignored, and unlike dialPhone no
        // exception here is caught or shown.
        if (PhoneNumberUtils.isGlobalPhoneNumber(number)) {
            Intent newIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"
                    + number));
            newIntent.putExtra("sms_body", body);
            context.startActivity(newIntent);
        }
    }

}
