/*
 * Receives JPush broadcasts, parses the extras JSON into instance and static fields keyed by a
 * numeric "type", then acts on the broadcast action. A registration is forwarded to
 * AppInitializer. A received notification is rebuilt as a custom-layout notification. An opened
 * notification either starts FrameworkActivity with the parsed fields as extras, when another
 * package's activity is on top, or goes straight to a screen through openPushTarget. Parsing must
 * finish before dispatch, because buildNotificationIntent, showNotification and openPushTarget
 * read the fields it fills. The static fields keep their values across messages, so a message that
 * lacks a key leaves the earlier value in place.
 */
package com.rendanix.global.ui.receiver;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import cn.jpush.android.api.JPushInterface;

import com.rendanix.global.AppDataManager;
import com.rendanix.global.R;
import com.rendanix.global.app.AppInitializer;
import com.rendanix.global.ui.FrameworkActivity;
import com.rendanix.global.ui.activity.WebActivity;
import com.rendanix.global.ui.activity.cart.CartActivity;
import com.rendanix.global.ui.activity.community.SignActivity;
import com.rendanix.global.ui.activity.product.NewCommentsActivity;
import com.rendanix.global.ui.activity.product.ProductDetailActivity;
import com.rendanix.global.ui.activity.usercenter.DynamicActivity;
import com.rendanix.global.ui.activity.usercenter.MyCouponActivity;
import com.rendanix.global.ui.activity.usercenter.NewUserCommentsActivity;
import com.rendanix.global.ui.activity.usercenter.order.OrderDetailActivity;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.tools.toast.ToastUtils;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * push 消息接收呢
 */

public final class PushReceiver extends BroadcastReceiver {
    /**
     * Last parsed extras JSON with the whole text lower-cased; the type 12 and 13 branches and the
     * media-url lookup read it.
     */
    JSONObject payload;
    /**
     * Stays empty unless the broadcast carries EXTRA_ALERT.
     */
    String alertText = "";
    String type, title, data, shareContent, url;
    /**
     * Static so openPushTarget can pass it to its tracking calls; it holds the id from the latest
     * message that had one.
     */
    static String messageId = "";
    /**
     * 商家id
     */
    static String shopId = "";
    /**
     * 订单id
     */
    static String orderId = "";
    /**
     * 顶级订单id
     */
    static String groupId = "";
    /**
     * 超时时间
     */
    static String timeout = "";
    /**
     * Set only by type 9 (itemsNum, goodsId), type 12 (article fields) or type 13 (userId).
     */
    private String itemsNum;
    private String goodsId;
    private String articleType;
    private String articleId;
    private String userId;

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without extras gives a null bundle; the resulting exception goes to the
        // outer catch and is only logged.
        try {
            Bundle bundle = intent.getExtras();
            String message = bundle.getString(JPushInterface.EXTRA_EXTRA);
            if (bundle.containsKey(JPushInterface.EXTRA_ALERT))
                alertText = bundle.getString(JPushInterface.EXTRA_ALERT);
            // A missing EXTRA_EXTRA ends processing before the action is checked, so even
            // registration broadcasts without it are not forwarded.
            if (message == null)
                return;
            try {
                // Lower-casing the whole text makes keys match in lower case ("messageid") but
                // also lower-cases every value. A type such as KEY_TRADE_LOGISTICS arrives as
                // key_trade_logistics, which openPushTarget still matches because it uses
                // equalsIgnoreCase.
                payload = new JSONObject(message.toLowerCase());
                // get throws at the first missing key and the rest of this block is skipped; a
                // payload without "url" leaves url and shareContent unassigned. A non-string value
                // makes the cast throw ClassCastException, which only the outer catch handles.
                type = (String) payload.get("type");
                data = (String) payload.get("data");
                title = (String) payload.get("title");
                messageId = (String) payload.get("messageid");
                url = (String) payload.get("url");
                shareContent = (String) payload.get("content");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Each type-specific branch parses the same text again; a missing key stops the rest
            // of that branch.
            if ("6".equals(type)) {
                //修改收货人
                try {
                    payload = new JSONObject(message.toLowerCase());
                    // Type 6 reads the shop id under "msgshopid", while types 7 and 9 use
                    // "shopid".
                    shopId = (String) payload.get("msgshopid");
                    orderId = (String) payload.get("orderid");
                    groupId = (String) payload.get("groupid");
                    timeout = (String) payload.get("timeout");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if ("7".equals(type)) {
                try {
                    payload = new JSONObject(message.toLowerCase());
                    shopId = (String) payload.get("shopid");
                    orderId = (String) payload.get("orderid");
                    groupId = (String) payload.get("groupid");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if ("9".equals(type)) {
                try {
                    payload = new JSONObject(message.toLowerCase());
                    goodsId = (String) payload.get("goodsid");
                    itemsNum = (String) payload.get("itemsnum");
                    messageId = (String) payload.get("messageid");
                    orderId = (String) payload.get("orderid");
                    groupId = (String) payload.get("groupid");
                    shopId = (String) payload.get("shopid");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if ("12".equals(type)) {
                try {
                    // Types 12 and 13 read from the payload built by the first parse instead of
                    // parsing again.
                    articleId = (String) payload.get("articleid");
                    articleType = (String) payload.get("articletype");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if ("13".equals(type)) {
                try {
                    userId = (String) payload.get("userid");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            String action = intent.getAction();
            // The parsed message fields are not used on the registration path.
            if ("cn.jpush.android.intent.REGISTRATION".equals(action)) {
                AppInitializer.handlePushAction(JPushInterface.ACTION_REGISTRATION_ID);
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(action)) {
                //自定义消息不做处理
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(action)) {
                //通知
                showNotification(context,
                        bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE),
                        alertText,
                        payload.getString("media-url")
                );
                //清空通知消息
                Handler handler = new Handler();
                // The media-url lookup above throws when that key is absent, which skips the
                // notification, this cleanup and the dot event. 500 ms after the custom
                // notification is posted, JPush is asked to clear all the notifications it shows.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        JPushInterface.clearAllNotifications(context);
                    }
                }, 500);

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(action)) {
                //点击通知
                if (isAppInBackground(context)) {//在后台
                    // Routing is left to FrameworkActivity, which receives every parsed field as
                    // an extra; started from the application context, it relies on the NEW_TASK
                    // flag set in buildNotificationIntent.
                    context.getApplicationContext().startActivity(buildNotificationIntent(context));
                } else {//在前台
                    openPushTarget(context,
                            type,
                            title,
                            data,
                            itemsNum,
                            goodsId,
                            articleType,
                            articleId,
                            userId,
                            url);
                }

            }
            /**
             * 小红点显示
             */
            AppDataManager.getInstance().postEvent("NOTIFY_SHOW_DYNAMIC_DOT");
        } catch (Exception e) {
            // Any exception from parsing, routing or showing the notification is caught and logged
            // here, and the dot event is then not posted.
            LogUtils.logException(e);
        }
    }


    /**
     * Must run after parsing, since it copies the current fields. url goes under both "url_share"
     * and "url"; articleType goes under the key spelled "articletType", which readers must match
     * exactly.
     */
    private Intent buildNotificationIntent(Context context) {
        Intent notificationIntent = new Intent(context.getApplicationContext(), FrameworkActivity.class);
        notificationIntent.putExtra("isPush", true);
        notificationIntent.putExtra("type", type);
        notificationIntent.putExtra("title", title);
        notificationIntent.putExtra("data", data);
        notificationIntent.putExtra("content", alertText);
        notificationIntent.putExtra("content_share", shareContent);
        notificationIntent.putExtra("url_share", url);
        notificationIntent.putExtra("url", url);
        notificationIntent.putExtra("itemsNum", itemsNum);
        notificationIntent.putExtra("goodsId", goodsId);
        notificationIntent.putExtra("articletType", articleType);
        notificationIntent.putExtra("articleId", articleId);
        notificationIntent.putExtra("userId", userId);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return notificationIntent;
    }

    /**
     * A null type throws at the first equalsIgnoreCase. The named event types go to the message
     * list; otherwise the numeric type string picks a screen, and an unknown type starts nothing.
     * messageId, orderId and groupId come from the static fields, not from the parameters. Each
     * start adds FLAG_ACTIVITY_NEW_TASK because the context need not be an activity.
     */
    public static void openPushTarget(Context context, String type, String title, String data, String itemsNum, String goodsId, String articleType, String articleId, String userId, String url) throws Exception {

        if (type.equalsIgnoreCase("KEY_TRADE_LOGISTICS") || type.equalsIgnoreCase("KEY_TRADE_ORDER_REFUND")
                || type.equalsIgnoreCase("KEY_TRADE_ORDER_RETURNS") || type.equalsIgnoreCase("KEY_GLOBAL_PRAISE")
                || type.equalsIgnoreCase("KEY_GLOBAL_GOODS_COMMENT") || type.equalsIgnoreCase("KEY_MEMBER_REPLY") || type.equalsIgnoreCase("KEY_UMP_REDPACKET_NEW") || type.equalsIgnoreCase("KEY_UMP_REDPACKET_PAY")) {
            Intent intent = new Intent(context, DynamicActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            // Tracking passes the static messageId plus a from/to page pair; types 7, 9, 12, 13
            // and 16 start screens without tracking.
            EventTracker.trackEvent(context, "", "", "", 0, "", messageId, "", PageRoute.HOME.getPagePath(), PageRoute.MESSAGE_CENTER_MESSAGE.getPagePath());

        } else {
            if ("0".equals(type)) {
                //打开商品
                long productId = 0;
                try {
                    productId = Long.parseLong(data);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                if (productId > 0) {
                    Intent dataIntent = new Intent(context, ProductDetailActivity.class);
                    dataIntent.putExtra("key_product_id", data);
                    dataIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(dataIntent);
                    EventTracker.trackEvent(context, "", "", "", 0, "", messageId, "", PageRoute.HOME.getPagePath(), PageRoute.GOODS.getPagePath());

                } else {
                    ToastUtils.showToast(context, R.string.product_id_type_error);
                }
            } else if ("1".equals(type)) {
                Intent urlIntent = new Intent(context, WebActivity.class);
                urlIntent.putExtra("title", title);
                // For type 1 the page address comes from data, not from url.
                urlIntent.putExtra("url", data);
                urlIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(urlIntent);
                EventTracker.trackEvent(context, "", "", "", 0, "", messageId, "", PageRoute.HOME.getPagePath(), PageRoute.WEB.getPagePath());
            } else if ("2".equals(type)) {
                Intent intent = new Intent(context, SignActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                EventTracker.trackEvent(context, "", "", "", 0, "", messageId, "", PageRoute.HOME.getPagePath(), PageRoute.COMMUNITY.getPagePath());
            } else if ("4".equals(type)) {
                Intent intent = new Intent(context, DynamicActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                EventTracker.trackEvent(context, "", "", "", 0, "", messageId, "", PageRoute.HOME.getPagePath(), PageRoute.MESSAGE_CENTER.getPagePath());
            } else if ("5".equals(type)) {
                //跳转至我的优惠券
                Intent intent = new Intent(context, MyCouponActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("ref_page", PageRoute.PUSH_COUPON.getPagePath());
                context.startActivity(intent);
                EventTracker.trackEvent(context, "", "", "", 0, "", messageId, "", PageRoute.HOME.getPagePath(), PageRoute.COUPON.getPagePath());
            } else if ("6".equals(type)) {
                //修改收货人
                Intent intent = new Intent(context, WebActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Appends the static orderId, which the last type 6, 7 or 9 message set, to a
                // fixed address.
                intent.putExtra("url", "https://m.shop.example/pay/updatepayer?orderId=" + orderId);
                intent.putExtra("title", "");
                intent.putExtra("isShowWebTittle", true);
                context.startActivity(intent);
                EventTracker.trackEvent(context, "", "", "", 0, "", messageId, "", PageRoute.HOME.getPagePath(), PageRoute.CHANGE_USER_INFO.getPagePath());
            } else if ("7".equals(type)) {
                try {
                    //可以跳转订单详情
                    Intent intent = new Intent(context, OrderDetailActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // A non-empty groupId takes priority; otherwise orderId must parse as a Long,
                    // and a null or non-numeric value is caught so no screen opens.
                    if (!TextUtils.isEmpty(groupId)) {
                        intent.putExtra("extra_order_group_id", groupId);
                    } else {
                        intent.putExtra("orderId", Long.valueOf(orderId));
                    }
                    context.startActivity(intent);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else if ("8".equals(type)) {
                Intent intent = new Intent(context, CartActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                EventTracker.trackEvent(context, "", "", "", 0, "", messageId, "", PageRoute.HOME.getPagePath(), PageRoute.CART.getPagePath());
            } else if ("9".equals(type)) {
                //跳转到评论或评价
                int type2 = Integer.parseInt(itemsNum);
                // itemsNum is parsed without a catch, so a null or non-numeric value throws out to
                // the caller. "1" opens the goods comment list for goodsId, "0" or "3" opens the
                // user's comments, and "-1" opens nothing.
                if (type2 >= 0) {
                    if (type2 == 1) {
                        Intent intent = new Intent(context, NewCommentsActivity.class);
                        intent.putExtra("goodsId", goodsId);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, NewUserCommentsActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }
            } else if ("12".equals(type)) {
                Intent intent = new Intent(context, DynamicActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if ("13".equals(type)) {
                Intent intent = new Intent(context, DynamicActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if ("16".equals(type)) {
                //链接
                Intent intent = new Intent(context, WebActivity.class);
                // Type 16 uses the url field, which the first parse lower-cased along with the
                // rest of the payload.
                intent.putExtra("url", url);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }

    }

    /**
     * Checks only the top activity of the first task returned; it reports background when that
     * activity belongs to another package. An empty list gives false, so the app is then treated
     * as in the foreground.
     */
    public static boolean isAppInBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(1);
        if (!runningTasks.isEmpty()) {
            ComponentName top = runningTasks.get(0).topActivity;
            if (!top.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }


    /**
     * A fresh id from AppInitializer serves as both the notification id and the PendingIntent
     * request code, so one push's notification does not replace another's.
     */
    protected void showNotification(Context context, final String title, String message,
                     final String url) {
        //对于 API 26 或者更高需要配置channel
        int notifyId = AppInitializer.getInstance().nextSequence();
        NotificationManager nm = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        if (Build.VERSION.SDK_INT >= 26) {
            // On API 26 and above, a minimum-importance channel is created whose id is this
            // notification's id, and the builder is then given channel id "1".
            NotificationChannel channel = new NotificationChannel(notifyId + "", "示例商城推送信息", NotificationManager.IMPORTANCE_MIN);
            nm.createNotificationChannel(channel);
            builder.setChannelId(1 + "");
        }

        // Tapping the notification opens FrameworkActivity with the extras from
        // buildNotificationIntent; FLAG_CANCEL_CURRENT replaces any pending intent with the same
        // request code.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notifyId, buildNotificationIntent(context), PendingIntent.FLAG_CANCEL_CURRENT);
        builder.setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(message)
                .setOngoing(true)
                .setUsesChronometer(true)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setWhen(System.currentTimeMillis())
                .setVisibility(NotificationCompat.VISIBILITY_SECRET)
                .setStyle(new NotificationCompat.DecoratedCustomViewStyle());

        // One RemoteViews fills the normal, expanded and heads-up layouts; the right icon is the
        // launcher icon without a media URL and the downloaded bitmap with one.
        final RemoteViews mRemoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_push_notify);
        mRemoteViews.setTextViewText(R.id.push_title, title);
        mRemoteViews.setTextViewText(R.id.push_message, message);

        if (TextUtils.isEmpty(url)) {
            mRemoteViews.setImageViewResource(R.id.push_icon_right, R.mipmap.ic_launcher);
            builder.setCustomBigContentView(mRemoteViews);
            builder.setCustomHeadsUpContentView(mRemoteViews);
            builder.setContent(mRemoteViews);
            nm.notify(notifyId, builder.build());
        } else {
            // With a media URL, the notification is posted only when onBitmapGet runs; the builder
            // and views are captured for that callback.
            ImageLoader.loadBitmap(context, url, new ImageLoader.BitmapListener() {
                @Override
                public void onBitmapGet(Bitmap bitmap) {
                    mRemoteViews.setImageViewBitmap(R.id.push_icon_right, bitmap);
                    builder.setCustomBigContentView(mRemoteViews);
                    builder.setCustomHeadsUpContentView(mRemoteViews);
                    builder.setContent(mRemoteViews);
                    nm.notify(notifyId, builder.build());
                }
            });
        }
    }
}
