/*
 * A post-payment popup offering a reward for sharing. The constructor sizes and loads the voucher
 * image, then runs an entrance: a 200 ms background colour animation followed by the main layout
 * sliding in. Tapping the image shares to WEIXIN and WEIXIN_CIRCLE, adding order, activity and
 * member ids to the share URL. On share success, a JSON payload goes to a TagActivityPresenter
 * that holds this popup as its listener. showTagActivity toasts the message and may open a
 * TagActivityPop. Closing slides the layout out before dismissing.
 */
package com.rendanix.global.ui.pop;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.rendanix.global.R;
import com.rendanix.global.base.AnimatedPopupWindow;
import com.rendanix.global.manager.contract.TagActivityCallbacks;
import com.rendanix.global.manager.bean.pay.PaySuccessShareBean;
import com.rendanix.global.manager.bean.pay.TagActivityBean;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.presenter.paysuccess.TagActivityPresenter;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.dialog.ViewAnimations;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.umeng.ShareContent;
import com.rendanix.umeng.ShareManager;
import com.rendanix.umeng.listener.ShareCallback;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 支付成功分享弹窗
 */

public final class PaySuccessShareDialog extends AnimatedPopupWindow implements View.OnClickListener, TagActivityCallbacks.TagActivityListener {
    /**
     * The background colour is animated between these two ARGB values during the entrance.
     */
    private final static int transparentColor = Color.parseColor("#00000000");
    private final static int maskColor = Color.parseColor("#7c000000");
    private final ImageView closeButton;
    private PaySuccessShareBean.ShareData shareData;
    private Activity activity;
    private String orderId;
    /**
     * Set in startEntranceAnimation and used by both slide animations and as the anchor for
     * TagActivityPop; both slides are skipped when it is null.
     */
    private View mainLayout2;

    public PaySuccessShareDialog(Activity activity, PaySuccessShareBean.ShareData shareData, int imageWidth, int imageHeight, String orderId) {
        super(activity, R.layout.pop_pay_success_share);
        this.activity = activity;
        this.shareData = shareData;
        this.orderId = orderId;
        viewHolder.itemView.setOnClickListener(this);
        closeButton = (ImageView) viewHolder.findView(R.id.image_close);
        closeButton.setOnClickListener(this);
        SimpleDraweeView imageVouchers = (SimpleDraweeView) viewHolder.findView(R.id.image_vouchers);
        imageVouchers.setOnClickListener(this);
        // Resizing happens only when a voucher image URL is present.
        if (!TextUtils.isEmpty(shareData.redEnvelopeImg)) {
            ViewGroup.LayoutParams layoutParams = imageVouchers.getLayoutParams();
            // The target width is three quarters of the screen. Wider images are scaled down
            // keeping their aspect ratio. For example, on a 1080 px screen the target is 810, so a
            // 1000x500 image becomes 810x405, with the multiply done before the integer divide.
            // Narrower images keep their own size.
            int expectedWidth = ScreenUtils.getScreenWidth() * 3 / 4;
            if (imageWidth >= expectedWidth) {
                layoutParams.width = expectedWidth;
                layoutParams.height = imageHeight * expectedWidth / imageWidth;
            } else {
                layoutParams.width = imageWidth;
                layoutParams.height = imageHeight;
            }
            imageVouchers.setLayoutParams(layoutParams);
            ImageLoader.loadImage(imageVouchers, shareData.redEnvelopeImg);
        }
        startEntranceAnimation();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_close:
                ViewAnimations.rotateHalfTurnWithCallback(closeButton, new ViewAnimations.AnimationEndListener() {
                    @Override
                    public void onAnimationEnd(View v) {
                        dismissWithAnimation();
                    }
                });
                break;
            case R.id.image_vouchers:
                ShareContent shareContent = new ShareContent();
                shareContent.setDescription(shareData.shareComment);
                shareContent.setImageUrl(shareData.shareImg);
                shareContent.setTitle(shareData.shareTitle);
                if (!TextUtils.isEmpty(shareData.shareUrl)) {
                    // Uses & when the URL already has a query and ? otherwise. For example,
                    // a/b?x=1 becomes a/b?x=1&order_id=… This only runs when shareUrl is
                    // non-empty.
                    StringBuilder shareUrl = shareData.shareUrl.contains("?") ? new StringBuilder(shareData.shareUrl).append("&order_id=")
                            .append(orderId)
                            .append("&active_id=")
                            .append(shareData.activeId)
                            .append("&member_id=")
                            .append(UserManager.getInstance().getMemberId())
                            : new StringBuilder(shareData.shareUrl).append("?order_id=")
                            .append(orderId).append("&active_id=")
                            .append(shareData.activeId).append("&member_id=")
                            .append(UserManager.getInstance().getMemberId());

                    shareContent.setUrl(shareUrl.toString());
                }

                // The listener is registered on the ShareManager singleton, so it can still fire
                // after this popup is dismissed just below.
                ShareManager.getInstance().setShareListener(new ShareCallback() {
                    @Override
                    public void onShareStart(String message) {

                    }

                    @Override
                    public void onShareSuccess(SHARE_MEDIA shareMedia) {
                        TagActivityPresenter tagActivityPresenter = new TagActivityPresenter(PaySuccessShareDialog.this, null);
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("activeId", shareData.activeId);
                        JsonObject couponJson = new JsonObject();
                        couponJson.addProperty("couponId", shareData.couponId);
                        couponJson.addProperty("num", shareData.obtainLimit);
                        // The coupon object is stored as a JSON string inside the outer object,
                        // not as a nested object.
                        jsonObject.addProperty("coupon", couponJson.toString());
                        tagActivityPresenter.showError(jsonObject.toString());
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onShareError() {

                    }
                }).shareToPlatforms(activity, shareContent, new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE});
                // The popup closes as soon as sharing starts, without waiting for the share
                // result.
                dismissWithAnimation();
                break;
            default:
                dismissWithAnimation();
                break;

        }
    }

    private void dismissWithAnimation() {
        if (mainLayout2 != null) {
            // Slides the main layout down by its own height over 300 ms. fillAfter keeps it off
            // screen until dismiss() runs when the animation ends.
            TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
            translateAnimation.setDuration(300);
            translateAnimation.setFillAfter(true);
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    dismiss();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mainLayout2.startAnimation(translateAnimation);
        } else {
            dismiss();
        }
    }

    private void startEntranceAnimation() {
        // The layout is hidden first so it only appears after the background animation finishes.
        mainLayout2 = getContentView().findViewById(R.id.pop_main_layout);
        if (mainLayout2 != null) {
            mainLayout2.setVisibility(View.GONE);
        }
        // The animated value runs from 1 to 0 over 200 ms. Each frame passes it, with
        // transparentColor and maskColor, to evaluateColor and sets the result as the popup
        // background.
        ObjectAnimator bgColorAnimator = ObjectAnimator
                .ofFloat(this, "propertyName", new float[]{1f, 0f})
                .setDuration(200);
        bgColorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer evaluate = (Integer) evaluateColor(((Float) animation.getAnimatedValue()).floatValue(), transparentColor, maskColor);
                ColorDrawable colorDrawable = new ColorDrawable(evaluate);
                setBackgroundDrawable(colorDrawable);
            }
        });

        bgColorAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mainLayout2 != null) {
                    mainLayout2.setVisibility(View.VISIBLE);
                    // The layout starts one full height above its place and slides down to it over
                    // 300 ms.
                    TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                            Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f);
                    translateAnimation.setDuration(300);
                    translateAnimation.setFillBefore(true);
                    mainLayout2.startAnimation(translateAnimation);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        bgColorAnimator.start();
    }

    @Override
    public void showTagActivity(TagActivityBean baseBean) {
        // The server message is always shown; a TagActivityPop follows only when flag is true.
        ToastUtils.show(activity, baseBean.data.msg);
        if (baseBean.data.flag) {
            TagActivityPop tagActivityPop = new TagActivityPop(activity, baseBean.data);
            tagActivityPop.showAtLocation(mainLayout2, Gravity.CENTER, 0, 0);
            // A PopupWindow applies a changed outside-touchable setting only on the next show or
            // update(), so update() is called after it.
            tagActivityPop.setOutsideTouchable(true);
            tagActivityPop.update();
        }
    }

    @Override
    public void showTagActivityError(String errorInfo) {
        ToastUtils.show(activity, errorInfo);
    }
}
