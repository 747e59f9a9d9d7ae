/*
 * Shows a calendar entry (cover image, content text and date) in a popup from which the user can
 * share it to a WeChat chat or to WeChat Moments, or go on to the sign page. The share row is made
 * visible only when the WeChat SDK reports the app installed. Sharing snapshots the layout_top
 * view and draws it onto a white canvas with the screen's aspect ratio. A QR code for the entry,
 * the launcher logo and a caption are added near the bottom, and the bitmap goes to ShareManager.
 * Every click path except the logged-out sign branch ends in dismiss().
 */
package com.rendanix.global.ui.pop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.king.zxing.util.CodeUtils;
import com.rendanix.global.R;
import com.rendanix.global.base.AnimatedPopupWindow;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.bean.community.CalendarBean;
import com.rendanix.global.ui.activity.community.SignActivity;
import com.rendanix.global.ui.activity.usercenter.LoginActivityV2;
import com.rendanix.tools.Utils.DateUtils2;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.umeng.Analytics;
import com.rendanix.umeng.ShareContent;
import com.rendanix.umeng.ShareManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 日历分享弹窗
 */
public final class CalendarSharePop extends AnimatedPopupWindow
        implements View.OnClickListener {

    /**
     * Supplies cover, content and onlinedate for the constructor and qrCode and content for
     * sharing; it must be non-null.
     */
    private CalendarBean.Calendar calendar;
    private Activity activity;
    /**
     * The layout_top region whose drawing cache becomes the top of the shared image; it is a
     * different view from the layout_share row toggled in showShareIfWechatInstalled.
     */
    private final LinearLayout shareLayout;

    public CalendarSharePop(Activity mActivity, CalendarBean.Calendar calendar) {
        super(mActivity, R.layout.pop_share_calendar);
        activity = mActivity;
        this.calendar = calendar;
        shareLayout = viewHolder.findView(R.id.layout_top);

        // The root view has no case in the switch, so a tap outside the buttons falls through to
        // dismiss().
        viewHolder.itemView.setOnClickListener(this);
        viewHolder.setOnClickListener(R.id.iv_share_close, this);
        viewHolder.setOnClickListener(R.id.calendar_share_wechat, this);
        viewHolder.setOnClickListener(R.id.calendar_share_wechat_circle, this);
        viewHolder.setOnClickListener(R.id.pop_share_sign, this);


        SimpleDraweeView shareImage = viewHolder.findView(R.id.image_share);
        if (!TextUtils.isEmpty(calendar.cover)) {
            ImageLoader.display(shareImage, calendar.cover);
        }
        viewHolder.setText2(R.id.tv_share, calendar.content);

        TextView tvData = viewHolder.findView(R.id.tv_date);
        if (!TextUtils.isEmpty(calendar.onlinedate)) {
            // onlinedate must be a plain numeric string; anything else makes Long.parseLong throw
            // out of the constructor.
            String dayCount = DateUtils2.formatDay(Long.parseLong(calendar.onlinedate));
            // 以.分隔的日期
            String temp = DateUtils2.formatDotDate(Long.parseLong(calendar.onlinedate));
            // The dot is escaped because split takes a regex. Only an exact three-part result sets
            // the text, which shows dayCount and then parts 2 and 0: "a.b.c" becomes dayCount + "
            // c.a".
            String[] tempArray = temp.split("\\.");
            if (tempArray != null && tempArray.length == 3) {
                tvData.setText(dayCount + "  " + tempArray[2] + "." + tempArray[0]);
            }
        }

        // The share row is only ever switched to VISIBLE here, so with WeChat absent it keeps the
        // visibility set in the layout.
        showShareIfWechatInstalled();

        animateIn();
    }

    private void showShareIfWechatInstalled() {
        LinearLayout shareLayout = viewHolder.findView(R.id.layout_share);
        boolean flag = isWechatInstalled();
        if (flag) {
            shareLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Creates an IWXAPI for the activity, registers the app id with it and reports whether the
     * WeChat client is installed.
     */
    private boolean isWechatInstalled() {
        IWXAPI wxapi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
        wxapi.registerApp("YOUR_WECHAT_APP_ID");
        return wxapi.isWXAppInstalled();
    }

    @Override
    public void onClick(View v) {
        // Both share cases and the sign case for a logged-in user reach dismiss(). A logged-out
        // user is sent to login and the early return keeps this popup open behind it.
        switch (v.getId()) {
            case R.id.calendar_share_wechat:
                shareToWechat(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.calendar_share_wechat_circle:
                shareToWechat(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.pop_share_sign:
                if (UserManager.getInstance().isLoggedIn()) {
                    Intent intent = new Intent(activity, SignActivity.class);
                    activity.startActivity(intent);
                } else {
                    Intent intent = new Intent(activity, LoginActivityV2.class);
                    activity.startActivity(intent);
                    return;
                }
                break;
        }
        dismiss();
    }

    /**
     * 分享到微信
     */
    private void shareToWechat(SHARE_MEDIA platform) {

        // The snapshot is taken from the view's drawing cache at high quality, so it shows
        // shareLayout as currently laid out on screen.
        shareLayout.setDrawingCacheEnabled(true);
        shareLayout.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        shareLayout.buildDrawingCache();
        Bitmap bitmap = shareLayout.getDrawingCache();

        // Any exception from QR creation, composition or sharing is swallowed: nothing is shared,
        // the analytics event is skipped and the popup stays open.
        try {
            // 生成微信分享图片
            Bitmap qrBitmap = CodeUtils.createQRCode(calendar.qrCode, ScreenUtils.dp2px(125));
            bitmap = composeShareImage(bitmap, qrBitmap);
            ShareContent content = new ShareContent();
            content.setBitmap(bitmap);
            content.setDescription(calendar.content);
            ShareManager.getInstance().shareImageToPlatform(activity, content, platform);
            // 统计
            Analytics.onEvent(activity, "9_2_1");
        } catch (Exception ignored) {
        }
    }

    private Bitmap composeShareImage(Bitmap mainImage, Bitmap qrBitmap) {

        // Output width equals the snapshot width, and the height scales the screen's ratio to that
        // width. On a 1080x1920 screen a 540-wide snapshot gives a 540x960 canvas, with the
        // snapshot drawn at the top-left.
        int mainImageWidth = mainImage.getWidth();

        int templateWidth = ScreenUtils.getScreenWidth(); // px
        int templateHeight = ScreenUtils.getScreenHeight(); // px

        int targetWidth = mainImageWidth;
        int targetHeight = templateHeight * targetWidth / templateWidth;

        Bitmap targetImage = Bitmap.createBitmap(
                targetWidth,
                (int) (targetHeight * 1),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(targetImage);
        canvas.drawColor(Color.WHITE);

        // draw mainImage
        canvas.drawBitmap(mainImage, 0, 0, null);

        // draw qr bitmap
        float qrLeft = (targetWidth - qrBitmap.getWidth()) / 2;
        float qrTop = (float) (targetHeight - qrBitmap.getHeight()) - ScreenUtils.dp2px(30);
        canvas.drawBitmap(qrBitmap, qrLeft, qrTop, null);

        // draw logo
        Bitmap logoBitmap = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_launcher);
        Matrix matrix = new Matrix();
        float logoWidth = logoBitmap.getWidth();
        // Scales the logo to 19dp wide while keeping its aspect ratio. logoTop then puts the
        // logo's centre on the QR code's vertical centre, so it sits in the middle of the code.
        float logoScale = ScreenUtils.dp2px(19) / logoWidth;
        matrix.postScale(logoScale, logoScale);
        Bitmap scaledLogoBitmap = Bitmap.createBitmap(logoBitmap, 0, 0,
                logoBitmap.getWidth(),
                logoBitmap.getHeight(),
                matrix, true);
        float logoLeft = (targetWidth - scaledLogoBitmap.getWidth()) / 2;
        float logoTop = (float) (targetHeight - qrBitmap.getHeight())
                + qrBitmap.getHeight() / 2 - scaledLogoBitmap.getHeight() / 2 - ScreenUtils.dp2px(30);
        canvas.drawBitmap(scaledLogoBitmap, logoLeft, logoTop, null);

        // draw text
        Paint paint = new Paint();
        paint.setTextSize(ScreenUtils.sp2px(12));
        paint.setAntiAlias(true);
        paint.setColor(ResUtils.getColor2(R.color.color_9));
        float textLeft = qrLeft + ScreenUtils.dp2px(15);
        // The caption's baseline is at the same y as the QR code's bottom edge, and it starts 15dp
        // right of the QR's left edge.
        float textTop = (float) ((targetHeight - ScreenUtils.dp2px(30)));
        canvas.drawText("扫码发现更多精彩", textLeft, textTop, paint);

        return targetImage;
    }

}
