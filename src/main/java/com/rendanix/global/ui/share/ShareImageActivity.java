/*
 * Builds a product share poster from a goods detail passed in the intent, then saves it to the
 * gallery or shares it to a social platform. initData binds the views and routes every button
 * click to this activity, then showGoodsInfo fills the poster: masked nickname, sale price with a
 * presale or promotion tag, a QR code for the product share URL, today's date and a random
 * recommendation line from config. Saving and sharing both draw the poster layout into a bitmap,
 * write it under the poster directory as productId.jpg and tell the media scanner about it.
 * Sharing then hands the bitmap to ShareManager with a callback that logs events and hides
 * loading, and onActivityResult forwards results to UMShareAPI.
 */
package com.rendanix.global.ui.share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.app.SampleApplicationLike;
import com.rendanix.global.app.AppConstants;
import com.rendanix.global.base.BaseActivity2;
import com.rendanix.global.manager.bean.product.goods.GlobalGoodsDetail;
import com.rendanix.global.manager.bean.product.ump.SkuPromotionActivity;
import com.rendanix.global.manager.LoadingConfigManager;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.utils.MoneyFormatter;
import com.rendanix.global.utils.RandomUtils;
import com.rendanix.tools.Utils.DateUtils2;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.tools.Utils.ImageUtils2.DownloadUtils;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.umeng.ShareContent;
import com.rendanix.umeng.ShareManager;
import com.rendanix.umeng.listener.ShareCallback;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;
import com.facebook.drawee.view.SimpleDraweeView;
import com.king.zxing.util.CodeUtils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.net.URLEncoder;

/**
 * Listens for its own clicks, so one onClick switch handles close, save and the five share
 * targets.
 */
public class ShareImageActivity extends BaseActivity2 implements View.OnClickListener {

    /**
     * Callers must put a Serializable GlobalGoodsDetail under this key; if it is missing,
     * showGoodsInfo leaves every goods field at its layout default.
     */
    public static final String EXTRA_GOODS_DETAIL = "GlobalGoodsDetail";

    private ImageView closeButton;
    private LinearLayout posterLayout;
    private SimpleDraweeView avatarView;
    private TextView userNameText;
    private TextView recommendText;
    private SimpleDraweeView goodsImageView;
    private TextView salePriceText;
    private TextView crossPriceText;
    private TextView productNameText;
    private ImageView qrCodeView;
    private TextView dateText;
    private LinearLayout saveLayout;
    private LinearLayout wechatLayout;
    private LinearLayout pyqLayout;
    private LinearLayout qqLayout;
    private LinearLayout qqZoneLayout;
    private LinearLayout sinaLayout;
    private TextView promotionTag;
    private TextView presellTag;

    /**
     * Set in showGoodsInfo; save and share read productId from it for the file name and the
     * tracking events.
     */
    private GlobalGoodsDetail goodsDetail;

    /**
     * Share URL plus the encoded member query; stays null when there is no goods detail or when
     * URL encoding fails.
     */
    String qrUrl = null;

    @Override
    public void runAction() {
        // Sets the poster layout whose view ids initData looks up.
        setContentView(R.layout.activity_share_image);
    }

    @Override
    public void initData() {
        getWindow().setBackgroundDrawableResource(R.drawable.transparent_70);
        avatarView = (SimpleDraweeView) contentHolder.findView(R.id.head);
        userNameText = (TextView) contentHolder.findView(R.id.tv_user);
        recommendText = (TextView) contentHolder.findView(R.id.tv_recommend_desc);
        goodsImageView = (SimpleDraweeView) contentHolder.findView(R.id.sdv_goods_image);
        salePriceText = (TextView) contentHolder.findView(R.id.tv_product_sale_price);
        crossPriceText = (TextView) contentHolder.findView(R.id.tv_product_cross_price);
        productNameText = (TextView) contentHolder.findView(R.id.tv_product_name);
        qrCodeView = (ImageView) contentHolder.findView(R.id.sdv_qrcode);
        dateText = (TextView) contentHolder.findView(R.id.tv_date);
        saveLayout = (LinearLayout) contentHolder.findView(R.id.ll_save);
        wechatLayout = (LinearLayout) contentHolder.findView(R.id.ll_wechat);
        pyqLayout = (LinearLayout) contentHolder.findView(R.id.ll_pyq);
        qqLayout = (LinearLayout) contentHolder.findView(R.id.ll_qq);
        qqZoneLayout = (LinearLayout) contentHolder.findView(R.id.ll_qq_zone);
        sinaLayout = (LinearLayout) contentHolder.findView(R.id.ll_sina);

        presellTag = (TextView) contentHolder.findView(R.id.tv_presell_tag);
        promotionTag = (TextView) contentHolder.findView(R.id.tv_promotion_tag);
        closeButton = (ImageView) contentHolder.findView(R.id.iv_close);
        closeButton.setOnClickListener(this);
        posterLayout = (LinearLayout) contentHolder.findView(R.id.ll_bg);

        saveLayout.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        pyqLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        qqZoneLayout.setOnClickListener(this);
        sinaLayout.setOnClickListener(this);

        // Called last because it writes into the views bound above.
        showGoodsInfo();
    }

    private void showGoodsInfo() {
        // getSerializableExtra returns null when the key is absent, which skips the whole goods
        // block below.
        goodsDetail = (GlobalGoodsDetail) getIntent().getSerializableExtra(EXTRA_GOODS_DETAIL);
        if (goodsDetail != null) {
            ImageLoader.displayImage(avatarView, UserManager.getInstance().getHeadImg());
            String memberName = UserManager.getInstance().getNickName();
            //昵称只显示首尾字符
            if (!TextUtils.isEmpty(memberName) && memberName.length() >= 2) {
                String first = memberName.substring(0, 1);
                String last = memberName.substring(memberName.length() - 1, memberName.length());
                memberName = first + "***" + last;
                userNameText.setText(memberName + "向你推荐");
            }
            ImageLoader.displayImage(goodsImageView, goodsDetail.productImageUrl);

            String salePrice = "";
            String tag = "";
            // Price choice: no actId shows unCrossedPrice; a presale item shows price with the
            // presale tag; otherwise the first promotion whose actId matches shows unCrossedPrice
            // over a struck-through priceYuan.
            if (goodsDetail.actId == null || TextUtils.isEmpty(goodsDetail.actId)) {
                salePrice = MoneyFormatter.formatPrice(goodsDetail.unCrossedPrice, false);
            } else {
                if (goodsDetail.presellFlag) {
                    tag = "预售";
                    salePrice = MoneyFormatter.formatPrice(goodsDetail.price, false);
                    presellTag.setVisibility(View.VISIBLE);
                } else {
                    //判断是否有营销活动
                    for (SkuPromotionActivity promotionActivity : goodsDetail.promotionActivities) {
                        if (goodsDetail.actId.equals(promotionActivity.actId)) {
                            salePrice = MoneyFormatter.formatPrice(goodsDetail.unCrossedPrice, false);
                            crossPriceText.setVisibility(View.VISIBLE);
                            crossPriceText.setText("¥" + goodsDetail.priceYuan);
                            crossPriceText.getPaint().setAntiAlias(true);
                            crossPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

                            // Only these two promotion types set a tag; any other type keeps tag
                            // empty, so promotionTag stays hidden.
                            if ("ump-goods-xscx".equals(promotionActivity.type)) {
                                tag = "促销";
                            } else if ("ump-goods-xsqg".equals(promotionActivity.type)) {
                                tag = "抢购";
                            }
                            // Stops at the first matching activity. If none matches, salePrice
                            // stays empty and the price line shows only the currency sign.
                            break;
                        }
                    }
                }
            }
            // Enlarges only the whole-yuan digits: if salePrice were "128.50", price is "¥128.50",
            // end is 4, and "128" is drawn at 20dp while "¥" and ".50" keep the view's size. With
            // no dot, as in "¥99", everything after the sign is enlarged.
            String price = "¥" + salePrice;
            SpannableString spStr = new SpannableString(price);
            int end = price.length();
            if (price.indexOf(".") != -1) {
                end = price.indexOf(".");
            }
            spStr.setSpan(new AbsoluteSizeSpan(20, true), "¥".length(), end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            salePriceText.setText(spStr);
            if (!TextUtils.isEmpty(tag)) {
                promotionTag.setVisibility(View.VISIBLE);
                promotionTag.setText(tag);
            }
            productNameText.setText(goodsDetail.productName);
            // The share_url string resource is formatted with the productId.
            final String shareUrl = ResUtils.getString(R.string.share_url, goodsDetail.productId);
            try {
                // A member id of 0 is treated as no member, giving just "|post" encoded as
                // "%7Cpost"; member 12345 gives "12345%7Cpost", which is appended as the
                // oneShareInfo query.
                String url = URLEncoder.encode((UserManager.getInstance().getMemberId() == 0L ? "" : String.valueOf(UserManager.getInstance().getMemberId())) + "|post", "utf-8");

                qrUrl = shareUrl + "?oneShareInfo=" + url;

                // The QR image is 79dp square converted to pixels. Any failure here is only
                // printed, leaving the QR view blank.
                qrCodeView.setBackground(new BitmapDrawable(CodeUtils.createQRCode(qrUrl, ScreenUtils.dp2px(79.0F), ScreenUtils.dp2px(79.0F))));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The date is the moment the poster is shown, not a field of the goods.
            dateText.setText(DateUtils2.formatDate(System.currentTimeMillis()));
        }

        // Runs even without a goods detail. The config value holds several lines separated by
        // pipes, which split needs escaped because it takes a regex; "A|B|C" gives three choices
        // and randomInRange picks an index between 0 and 2.
        String recommendDesc = LoadingConfigManager.getConfigValueOrDefault("shareRecommendText", "");
        if(!TextUtils.isEmpty(recommendDesc)){
            String[] descArr = recommendDesc.split("\\|");
            int index = RandomUtils.randomInRange(0,descArr.length-1);
            recommendText.setText(descArr[index]);
        }

    }

    /**
     * Saves the poster to the gallery. It relies on posterLayout having been laid out, since
     * createBitmap rejects a zero width or height.
     */
    private void refreshOrders() {
        Bitmap bitmap = Bitmap.createBitmap(posterLayout.getWidth(), posterLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The white fill goes in first, so transparent parts of the layout come out white in the
        // image.
        canvas.drawColor(getResources().getColor(R.color.white));
        posterLayout.draw(canvas);
        // The name depends only on productId, so saving the same product again writes to the same
        // file name.
        String fileName = goodsDetail.productId + ".jpg";
        boolean isSucc = DownloadUtils.saveBitmap(bitmap, AppConstants.POSTER_DIR, fileName);
        if (isSucc) {
            ToastUtils.makeToast(this, "保存图片成功", -1, 0).show();
            Uri fileUri = Uri.fromFile(new File(AppConstants.POSTER_DIR + fileName));
            // The scan broadcast lets gallery apps list the new file.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
            // The page closes only on success; after a failure it stays open so the user can try
            // again.
            finish();
        } else {
            ToastUtils.makeToast(this, "保存图片失败", -1, 0).show();
        }
    }

    /**
     * Renders and saves the poster exactly as refreshOrders does, and only starts the share when
     * that save succeeds; the in-memory bitmap, not the file, is what gets shared.
     */
    private void shareImage(SHARE_MEDIA shareType) {
        Bitmap bitmap = Bitmap.createBitmap(posterLayout.getWidth(), posterLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(getResources().getColor(R.color.white));
        posterLayout.draw(canvas);
        String fileName = goodsDetail.productId + ".jpg";
        boolean isSucc = DownloadUtils.saveBitmap(bitmap, AppConstants.POSTER_DIR, fileName);
        if (isSucc) {
            Uri fileUri = Uri.fromFile(new File(AppConstants.POSTER_DIR + fileName));
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
            // Registered on the shared ShareManager instance right before the share call, so this
            // share's callbacks come back to this activity.
            ShareManager.getInstance().setShareListener(new ShareCallback() {
                @Override
                public void onShareStart(String sharePlatform) {
                    // Maps the platform name to an event label; a name not listed here logs
                    // nothing.
                    switch (sharePlatform) {
                        case "WECHAT":
                            EventTracker.trackEvent(ShareImageActivity.this, "3.", "wechat", ".1.", 0, ".183.", "" +
                                            goodsDetail.productId,
                                    pageTag, PageRoute.GOODS.appendSubPath("" + goodsDetail.productId), "");
                            break;
                        case "WECHATCIRCLE":
                            EventTracker.trackEvent(ShareImageActivity.this, "3.", "friend", ".1.", 0, ".183.", "" +
                                            goodsDetail.productId,
                                    pageTag, PageRoute.GOODS.appendSubPath("" + goodsDetail.productId), "");
                            break;
                        case "QQ":
                            EventTracker.trackEvent(ShareImageActivity.this, "3.", "qq", ".1.", 0, ".183.", "" +
                                            goodsDetail.productId,
                                    pageTag, PageRoute.GOODS.appendSubPath("" + goodsDetail.productId), "");
                            break;
                        case "QZONE":
                            EventTracker.trackEvent(ShareImageActivity.this, "3.", "qqzone", ".1.", 0, ".183.", "" +
                                            goodsDetail.productId,
                                    pageTag, PageRoute.GOODS.appendSubPath("" + goodsDetail.productId), "");
                            break;
                        case "WEIBO":
                            EventTracker.trackEvent(ShareImageActivity.this, "3.", "weibo", ".1.", 0, ".183.", "" +
                                            goodsDetail.productId,
                                    pageTag, PageRoute.GOODS.appendSubPath("" + goodsDetail.productId), "");
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onShareSuccess(SHARE_MEDIA share_media) {
                    // If this activity is already back on top, the toast shows at once; otherwise
                    // it is posted to show one second later.
                    if (SampleApplicationLike.topActivity != null && SampleApplicationLike.topActivity instanceof ShareImageActivity) {
                        ToastUtils.makeToast(ShareImageActivity.this, "分享成功", -1, 0).show();
                    } else {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.makeToast(ShareImageActivity.this, "分享成功", -1, 0).show();
                            }
                        }, 1000);
                    }
                    // The success event is logged the same way for every platform.
                    EventTracker.trackEvent(ShareImageActivity.this, "3.", "0", ".1.", 0, ".150.", "" +
                                    goodsDetail.productId,
                            pageTag, PageRoute.GOODS.appendSubPath("" + goodsDetail.productId), "");
                    hideLoading();
                }

                @Override
                public void onShareError() {
                    // Error and cancel only clear the loading state, with no toast or event.
                    hideLoading();
                }

                @Override
                public void onCancel() {
                    hideLoading();
                }
            });
            ShareContent shareContent = new ShareContent();
            shareContent.setBitmap(bitmap);
            // The content holds the drawn bitmap; the platform comes from the clicked button.
            ShareManager.getInstance().shareImageWithThumb(this, shareContent, shareType);
        } else {
            // When saving fails, nothing is shared and no listener call follows.
            ToastUtils.showToast(this, "海报保存失败");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI umShareAPI = UMShareAPI.get(this);
        // Passes the result to the share SDK so it can finish flows that went through the platform
        // apps.
        umShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Each share button passes its own SHARE_MEDIA value; close just finishes and save calls
        // refreshOrders.
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.ll_save:
                refreshOrders();
                break;
            case R.id.ll_wechat:
                shareImage(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.ll_pyq:
                shareImage(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.ll_qq:
                shareImage(SHARE_MEDIA.QQ);
                break;
            case R.id.ll_qq_zone:
                shareImage(SHARE_MEDIA.QZONE);
                break;
            case R.id.ll_sina:
                shareImage(SHARE_MEDIA.SINA);
                break;
            default:
                break;
        }
    }

    @Override
    public void loadData() {

    }
}
