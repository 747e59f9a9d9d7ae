/*
 * Builds the ShanYanUIConfig for the one-tap phone-number login screen. It inflates four layouts:
 * a loading view that starts hidden, a full-width background, a link to other login methods, and a
 * bottom row of third-party login entries. These are registered with the builder together with
 * drawables, sizes, offsets and privacy-agreement settings. Taps on the custom views go to the
 * caller's LoginListener. The third-party entries also require the static
 * LoginActivityV2.privacyChecked flag; without it a toast asks the user to tick the agreement
 * first.
 */
package com.rendanix.global.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.rendanix.global.R;
import com.rendanix.global.ui.activity.usercenter.LoginActivityV2;
import com.rendanix.tools.Utils.DensityUtils;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.toast.ToastUtils;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * @description 一键登录弹窗
 */
public class OneClickLoginDialog {

    /**
     * Everything is built fresh on each call and nothing is kept in fields, so each returned
     * config has its own views. The listener may be null: the link then does nothing, and the
     * third-party entries only show the toast.
     */
    public static ShanYanUIConfig createLoginDialog(Context context, LoginListener loginListener) {
        // Drawables are fetched per call. The selector backs the login button,
        // shanyan_demo_auth_no_bg is the screen background, and the two mipmaps are the close
        // button and the logo.
        Drawable drawable = context.getResources().getDrawable(R.drawable.selector_login_button_bg);
        Drawable checkDrawable = context.getResources().getDrawable(R.drawable.shanyan_demo_auth_no_bg);
        Drawable closeDrawable = context.getResources().getDrawable(R.mipmap.login_close);
        Drawable titleDrawable = context.getResources().getDrawable(R.mipmap.login_title_logo);

        RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.shanyan_demo_dialog_layout, null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        relativeLayout.setLayoutParams(layoutParams);
        // Starts GONE and is handed to setLoadingView rather than to addCustomView, unlike the
        // other three layouts.
        relativeLayout.setVisibility(View.GONE);

        RelativeLayout relativeLayout2 = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.shanyan_demo_phobackground, null);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Width is overridden to MATCH_PARENT after construction, so only the height wraps its
        // content.
        layoutParams2.width = ViewGroup.LayoutParams.MATCH_PARENT;
        relativeLayout2.setLayoutParams(layoutParams2);

        RelativeLayout relativeLayout3 = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.shanyan_demo_other, null);
        RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置距顶部的位置
        layoutParams3.setMargins(0, ScreenUtils.dp2px(context, 287), 0, 0);
        //设置横向全屏显示
        layoutParams3.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The 287 dp top margin goes through dp2px, so the link's position scales with screen
        // density rather than fixed pixels.
        layoutParams3.addRule(RelativeLayout.CENTER_HORIZONTAL);
        relativeLayout3.setLayoutParams(layoutParams3);
        // Passes the tap to onOtherLoginClick with the same context this config was built with.
        relativeLayout3.findViewById(R.id.tv_change_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.debugWithTag("test","==========onClick====otherLoginListener=============");
                if (loginListener != null) {
                    loginListener.onOtherLoginClick(context);
                }
            }
        });

        RelativeLayout relativeLayout4 = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.shanyan_demo_other_login_item, null);
        RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置相对于屏幕底部的位置
        layoutParams4.setMargins(0, 0, 0, ScreenUtils.dp2px(context, 80));
        //居中显示
        layoutParams4.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        relativeLayout4.setLayoutParams(layoutParams4);
        ImageView startLogin = (ImageView) relativeLayout4.findViewById(R.id.shanyan_dmeo_weixin);

        //添加微信／qq／微博的登录点击事件
        View ll_wechat = relativeLayout4.findViewById(R.id.ll_wechat);
        // Each third-party entry is shown only if AppInstallChecker reports that app as installed.
        // GONE rather than INVISIBLE lets the remaining entries close the gap.
        ll_wechat.setVisibility(AppInstallChecker.isWeixinInstalled(context) ? View.VISIBLE : View.GONE);

        View ll_qq = relativeLayout4.findViewById(R.id.ll_qq);
        ll_qq.setVisibility(AppInstallChecker.isQQInstalled(context) ? View.VISIBLE : View.GONE);

        View ll_weibo = relativeLayout4.findViewById(R.id.ll_sina);
        ll_weibo.setVisibility(AppInstallChecker.isSinaInstalled(context) ? View.VISIBLE : View.GONE);

        relativeLayout4.findViewById(R.id.ll_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Needs both a listener and the static LoginActivityV2.privacyChecked flag; if
                // either is missing the warning toast shows. With a null listener, the toast
                // therefore appears even after the box is ticked.
                if (loginListener != null && LoginActivityV2.privacyChecked) {
                    loginListener.onShareLogin(SHARE_MEDIA.WEIXIN);
                } else {
                    ToastUtils.showToast(context, "请先勾选协议");
                }
            }
        });

        // Same rule as the WEIXIN entry, passing SHARE_MEDIA.QQ; the SINA entry below follows it
        // too.
        relativeLayout4.findViewById(R.id.ll_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loginListener != null && LoginActivityV2.privacyChecked) {
                    loginListener.onShareLogin(SHARE_MEDIA.QQ);
                } else {
                    ToastUtils.showToast(context, "请先勾选协议");
                }
            }
        });

        relativeLayout4.findViewById(R.id.ll_sina).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loginListener != null && LoginActivityV2.privacyChecked) {
                    loginListener.onShareLogin(SHARE_MEDIA.SINA);
                } else {
                    ToastUtils.showToast(context, "请先勾选协议");
                }
            }
        });

        //创建隐私协议复选框样式
        Resources res = context.getResources();
        // Checked and unchecked images for the agreement checkbox, used by setCheckedImgPath and
        // setUncheckedImgPath below.
        Drawable size = res.getDrawable(R.mipmap.checkbox_gray_selected);
        Drawable normal = res.getDrawable(R.mipmap.checkbox_normal);

        //创建默认toast对象
        Toast toast = ToastUtils.createWarningToast(context, "请先勾选协议", R.mipmap.icon_warning, 0);

        // Animation names are passed as strings, so renaming those resources is not caught at
        // build time. setPrivacyState(false) starts the agreement unchecked. The custom toast
        // repeats the text given to setPrivacyCustomToastText. The login button width is the short
        // screen side from ScreenUtils minus 48, so it follows the device size.
        return new ShanYanUIConfig.Builder()
                .setActivityTranslateAnim("shanyan_demo_fade_in_anim", "shanyan_dmeo_fade_out_anim")
                .setNavText("")
                .setNavReturnBtnWidth(Gravity.CENTER)
                .setNavReturnBtnHeight(Gravity.CENTER)
                .setNavReturnBtnOffsetX(DensityUtils.dp2px(5.0F))
                .setAuthBGImgPath(checkDrawable)
                .setAuthNavHidden(false)
                .setDialogDimAmount(0.0F)
                .setNavReturnImgPath(closeDrawable)
                .setCheckedImgPath(size)
                .setUncheckedImgPath(normal)
                .setCheckBoxMargin(0, 0, 2, ScreenUtils.dp2px(context, 6))
                .setPrivacyState(false)
                .setStatusBarHidden(false)
                .setLogoImgPath(titleDrawable)
                .setLogoOffsetY(25)
                .setLogoHeight(24)
                .setLogoWidth(120)
                .setNumFieldOffsetY(165)
                .setLogBtnText("本机号码一键登录")
                .setLogBtnTextColor(Color.WHITE)
                .setLogBtnImgPath(drawable)
                .setLogBtnTextSize(15)
                .setLogBtnHeight(45)
                .setLogBtnOffsetY(227)
                .setLogBtnWidth(ScreenUtils.getScreenShortSide(context, true) - 48)
                .setAppPrivacyOne("用户协议", "https://ssl.shop.example/passport/h5/agreement")
                .setAppPrivacyTwo("隐私政策", "https://m.shop.example/privacyPolicy")
                .setAppPrivacyColor(Color.parseColor("#FFcccccc"), Color.parseColor("#5B8EDB"))
                .setPrivacyText("我已阅读并同意", "及", "和", "", "")
                .setPrivacyCustomToastText("请先勾选协议")
                .setPrivacyCustomToast(toast)
                .setPrivacyOffsetBottomY(20)
                .setCheckBoxHidden(false)
                .setPrivacyTextSize(12)
                .setSloganHidden(false)
                .setSloganTextSize(14)
                .setShanYanSloganHidden(true)
                .setSloganTextColor(Color.parseColor("#999999"))
                .addCustomView(relativeLayout2, false, false, null)
                .setLoadingView(relativeLayout)
                .addCustomView(relativeLayout4, false, false, null)
                .addCustomView(relativeLayout3, false, false, null)
                .build();
    }

    private static void bindWeixinView(Context context, RelativeLayout relativeLayout) {
        ImageView setWeixinImage = (ImageView) relativeLayout.findViewById(R.id.shanyan_dmeo_weixin);
        setWeixinImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Callbacks the caller supplies. onOtherLoginClick receives the context given to
     * createLoginDialog, and onShareLogin receives the SHARE_MEDIA constant of the tapped entry.
     */
    public interface LoginListener {
        void onOtherLoginClick(Context context);

        void onShareLogin(SHARE_MEDIA mediaType);
    }

}
