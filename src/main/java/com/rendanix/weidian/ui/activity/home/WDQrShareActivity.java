/*
 * Builds a full-screen card showing the shop owner's avatar, shop name and a QR code encoding the
 * user's center URL, sized from the screen width. A long press on the card snapshots it through
 * the view drawing cache, writes it as a PNG into the app's external pictures folder and vibrates
 * on success. The share button takes the same snapshot and opens a share panel for several social
 * platforms, and a tap on any other view with this listener closes the activity. The vibrator is
 * kept in a field so that onDestroy can cancel it.
 */
package com.rendanix.weidian.ui.activity.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Vibrator;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.UrlUtils;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.umeng.Analytics;
import com.rendanix.weidian.R;
import com.rendanix.weidian.base.BaseActivity2;
import com.rendanix.weidian.bean.WDInfoBean;
import com.rendanix.weidian.manager.InfoManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.king.zxing.util.CodeUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * 微页二维码生成
 */
public class WDQrShareActivity extends BaseActivity2 implements View.OnClickListener, View.OnLongClickListener {
    private FrameLayout mainLayout;
    private ImageView qrImage;
    private Vibrator vibrator;

    @Override
    public void initData() {
        setContentView(R.layout.wd_activity_qr_share);
    }

    @Override
    public void initView() {
        RelativeLayout rootLayout = (RelativeLayout) contentHolder.findView(R.id.wd_qr_root_layout);
        rootLayout.getLayoutParams().width = ScreenUtils.getScreenWidth();
        rootLayout.getLayoutParams().height = ScreenUtils.getScreenHeight();
        rootLayout.setOnClickListener(this);

        // The card takes four fifths of the screen width.
        int width = ScreenUtils.getScreenWidth() * 4 / 5;
        mainLayout = (FrameLayout) contentHolder.findView(R.id.wd_qr_main_layout);
        mainLayout.getLayoutParams().width = width;
        // Multiplying before dividing keeps the 960:1125 ratio under integer division: on a
        // 1080-pixel-wide screen the card is 864 wide and 864*1125/960 = 1012 high.
        mainLayout.getLayoutParams().height = width * 1125 / 960;
        mainLayout.setOnLongClickListener(this);

        qrImage = (ImageView) contentHolder.findView(R.id.wd_qr_qr_img);
        // The QR bitmap is generated at one third of the screen width, e.g. 360 pixels on a
        // 1080-pixel screen.
        int qrWidth = ScreenUtils.getScreenWidth() / 3;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) qrImage.getLayoutParams();
        layoutParams.weight = qrWidth;
        layoutParams.height = qrWidth;
        qrImage.setLayoutParams(layoutParams);

        WDInfoBean.DataBean userData = InfoManager.getInstance().getUserData();
        // Without user data the avatar, name and QR code stay unset, but the share button still
        // works.
        if (userData != null) {
            ImageLoader.load((SimpleDraweeView) contentHolder.findView(R.id.wd_qr_header_img), UrlUtils.formatUrl(userData.ownerAvatar));
            contentHolder.setText(R.id.wd_qr_name, userData.shopName);
            // A failure while encoding the QR code is only logged, so the image stays empty.
            try {
                Bitmap mQr = CodeUtils.createQRCode(UrlUtils.formatUrl(userData.centerUrl), qrWidth);
                if (mQr != null) {
                    qrImage.setImageBitmap(mQr);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        contentHolder.setOnClickListener(R.id.wd_qr_share_btn, this);
    }

    @Override
    public boolean onLongClick(View v) {
        if (v.getId() == R.id.wd_qr_main_layout) {
            // The old cache is destroyed before rebuilding, so the snapshot shows the current card
            // rather than an earlier one.
            mainLayout.destroyDrawingCache();
            mainLayout.setDrawingCacheEnabled(true);
            mainLayout.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            mainLayout.buildDrawingCache();
            // Vibration and the toast happen only when the file was written; a failed save gives
            // no feedback.
            if (saveToAlbum(mainLayout.getDrawingCache())) {
                vibrate();
                ToastUtils.show(this, "保存到相册成功");
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.wd_qr_share_btn) {
            //分享
            mainLayout.destroyDrawingCache();
            mainLayout.setDrawingCacheEnabled(true);
            mainLayout.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            mainLayout.buildDrawingCache();
            shareBitmap(mainLayout.getDrawingCache());
            Analytics.onEvent(this, "13_2_1");
        } else {
            finish();
        }
    }

    /**
     * 保存图片到本地
     */
    private boolean saveToAlbum(Bitmap bitmap) {
        try {
            // The current time in milliseconds names the file, so separate saves get separate
            // names.
            File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + ".png");
            if (!file.exists()) {
                file.createNewFile();
            }
            BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(file));
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            // The media-scanner broadcast asks the system to index the new file.
            WDQrShareActivity.this.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file)));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @SuppressLint("MissingPermission")
    private void vibrate() {
        // The vibrator is kept in the field so that onDestroy can cancel a pattern that is still
        // running.
        vibrator = (Vibrator) getSystemService("vibrator");
        long pattern[] = {50, 100, 0, 0};   //停止 开启 停止 开启
        vibrator.vibrate(pattern, -1); //-1不重复
    }

    @SuppressLint("MissingPermission")
    @Override
    protected void onDestroy() {
        if (vibrator != null) {
            vibrator.cancel();
        }
        super.onDestroy();
    }

    /**
     * 分享bitmap
     */
    private void shareBitmap(Bitmap bitmap) {
        UMImage umImage = new UMImage(this, bitmap);
        umImage.compressStyle = UMImage.CompressStyle.SCALE;
        // The second assignment overrides the first, so QUALITY is the compress style in effect.
        umImage.compressStyle = UMImage.CompressStyle.QUALITY;
        // The shared image also serves as its own thumbnail.
        umImage.setThumb(umImage);

        // Errors while opening the share panel are only logged, and nothing is shown to the user.
        try {
            new ShareAction(this)
                    .withMedia(umImage)
                    .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA)
                    .setCallback(shareListener)
                    .open();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPermissionResult(int permission, String type, boolean result) {
    }

    @Override
    public void initListener() {

    }
}
