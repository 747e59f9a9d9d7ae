/*
 * Shows a bottom sheet of share targets for a web page's share settings and sends the page to the
 * chosen platform. The comma-separated menus value decides which targets are visible and whether
 * WeChat sharing goes through the mini-program path; with no menus value, all six targets show. A
 * click builds a ShareContent whose URL carries an oneShareInfo query parameter made of the member
 * id and the channel. It then registers a ShareCallback that reports the outcome to the
 * ResultCallback and hands the content to ShareManager. An ArticlePresenter is told of a first
 * share and of a confirmed note deletion, and its cleared callback closes the dialog and then
 * either steps the web view back or finishes the activity.
 */
package com.rendanix.global.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.bean.community.CommentReplyResultBean;
import com.rendanix.global.manager.bean.community.CommentSaveBean;
import com.rendanix.global.manager.bean.community.CommentsListBean;
import com.rendanix.global.manager.bean.community.FollowBean;
import com.rendanix.global.manager.bean.community.SimpleProductListBean;
import com.rendanix.global.manager.bean.community.VideoDetailBean;
import com.rendanix.global.manager.bean.community.VideoListBean;
import com.rendanix.global.manager.contract2.CommunityApiCallbacks;
import com.rendanix.global.manager.community2.ArticlePresenter;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.global.utils.html.bean.ShareMiniBean;
import com.rendanix.tools.Utils.FileUtils;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.download.DownloadUtils;
import com.rendanix.tools.dialog.ConfirmDialogManager;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.umeng.ShareContent;
import com.rendanix.umeng.ShareManager;
import com.rendanix.umeng.listener.ResultCallback;
import com.rendanix.umeng.listener.ShareCallback;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ShareMiniDialog extends Dialog implements View.OnClickListener, CommunityApiCallbacks.CommunityApiListener {

    private View wechatLayout, pyqLayout, sinaLayout, qqLayout, qqZoneLayout, linkLayout;
    private TextView cancelText;
    private WebView webView;
    private View contentView;
    private Activity activity;
    private boolean miniProgramEnabled;//是否兼容小程序
    private boolean miniProgramShare;//是否使用小程序分享
    private ShareMiniBean shareBean;
    private ArticlePresenter sharePresenter;
    /**
     * Receives true on a successful share and false on an error, a cancel or a failed Weibo image.
     * When it is null, share results do not dismiss the dialog.
     */
    private ResultCallback shareResultListener;

    /**
     * The lifecycle transformer is used only to build the ArticlePresenter.
     */
    public ShareMiniDialog(@NonNull Activity activity, WebView webView, ShareMiniBean shareBean, LifecycleTransformer lifecycleProvider, boolean miniProgramEnabled, ResultCallback listener) {
        super(activity);
        this.miniProgramEnabled = miniProgramEnabled;
        this.shareResultListener = listener;
        this.activity = activity;
        this.shareBean = shareBean;
        this.webView = webView;
        // Inflated without a parent and then set as the dialog's content, so initViews can look up
        // the target rows in it.
        contentView = LayoutInflater.from(activity).inflate(R.layout.view_share_video_new, null);
        setContentView(contentView);
        initViews();
        bindClickListeners();
        sharePresenter = new ArticlePresenter(this, lifecycleProvider);
    }

    private void initViews() {
        TextView noticeText = (TextView) contentView.findViewById(R.id.tv_share_title);
        // A firstshare value of "1" swaps the heading for a reward notice and, in share, also
        // reports a successful share to the presenter.
        if (shareBean != null && "1".equals(shareBean.firstshare)) {
            noticeText.setText("分享给小伙伴，立得50奥豆奖励");
        }
        wechatLayout = contentView.findViewById(R.id.ll_wechat);
        pyqLayout = contentView.findViewById(R.id.ll_pyq);
        sinaLayout = contentView.findViewById(R.id.ll_sina);
        qqLayout = contentView.findViewById(R.id.ll_qq);
        qqZoneLayout = contentView.findViewById(R.id.ll_qq_zone);
        linkLayout = contentView.findViewById(R.id.ll_link);
        cancelText = (TextView) contentView.findViewById(R.id.tv_cancel);
        cancelText.setOnClickListener(this);
        // Each recognized key shows one target, and unknown keys are ignored. "wechatmina" shows
        // nothing by itself but turns on miniProgramShare when mini-program support was passed in.
        // For "wechat,qq", only the WeChat and QQ targets are made visible here.
        if (shareBean.menus != null) {
            for (String key : shareBean.menus.split(",")) {
                switch (key) {
                    case "wechat":
                        wechatLayout.setVisibility(View.VISIBLE);
                        break;
                    case "wechatmina":
                        if (miniProgramEnabled) {//app是否兼容小程序分享
                            miniProgramShare = true;
                        }
                        break;
                    case "timeline":
                        pyqLayout.setVisibility(View.VISIBLE);
                        break;
                    case "sina":
                        sinaLayout.setVisibility(View.VISIBLE);
                        break;
                    case "qq":
                        qqLayout.setVisibility(View.VISIBLE);
                        break;
                    case "qzone":
                        qqZoneLayout.setVisibility(View.VISIBLE);
                        break;
                    case "copyurl":
                        linkLayout.setVisibility(View.VISIBLE);
                        break;
                }
            }
        } else {
            // No menus value means every target is offered.
            wechatLayout.setVisibility(View.VISIBLE);
            pyqLayout.setVisibility(View.VISIBLE);
            sinaLayout.setVisibility(View.VISIBLE);
            qqLayout.setVisibility(View.VISIBLE);
            qqZoneLayout.setVisibility(View.VISIBLE);
            linkLayout.setVisibility(View.VISIBLE);
        }
    }


    private int countMenus() {
        int count = 0;
        if (shareBean.menus != null) {
            for (String key : shareBean.menus.split(",")) {
                switch (key) {
                    case "wechat":
                        count++;
                        break;
                    case "wechatmina":
                        if (miniProgramEnabled) {//app是否兼容小程序分享
                            miniProgramShare = true;
                        }
                        break;
                    case "timeline":
                        count++;
                        break;
                    case "sina":
                        count++;
                        break;
                    case "qq":
                        count++;
                        break;
                    case "qzone":
                        count++;
                        break;
                    case "copyurl":
                        count++;
                        break;

                }
            }
        } else {
            count = 6;
        }
        return count;
    }

    /**
     * Only the six target rows get a listener here; the cancel text got its listener in initViews.
     */
    private void bindClickListeners() {
        wechatLayout.setOnClickListener(this);
        pyqLayout.setOnClickListener(this);
        sinaLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        qqZoneLayout.setOnClickListener(this);
        linkLayout.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Full screen width, pinned to the bottom, with a transparent window background so only
        // the inflated layout is drawn.
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ScreenUtils.getScreenWidth();
            window.setAttributes(params);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    public void onClick(View v) {
        // Each target passes its SHARE_MEDIA and a channel name; the channel ends up in the
        // oneShareInfo parameter of the shared URL.
        switch (v.getId()) {
            case R.id.tv_cancel:
                this.dismiss();
                break;
            case R.id.ll_wechat:
                share(SHARE_MEDIA.WEIXIN, "wechat");
                break;
            case R.id.ll_pyq:
                share(SHARE_MEDIA.WEIXIN_CIRCLE, "friendCircle");
                break;
            case R.id.ll_sina:
                share(SHARE_MEDIA.SINA, "weibo");
                break;
            case R.id.ll_qq:
                share(SHARE_MEDIA.QQ, "qq");
                break;
            case R.id.ll_qq_zone:
                share(SHARE_MEDIA.QZONE, "qqzone");
                break;
            case R.id.ll_link:
                String shareUrl = null;
                try {
                    // A signed-in member id of 42 gives "42|link", encoded to "42%7Clink". A
                    // member id of 0 encodes an empty value, so the parameter is just
                    // "oneShareInfo=".
                    String param = "oneShareInfo=" + URLEncoder.encode(UserManager.getInstance().getMemberId() == 0 ? "" : UserManager.getInstance().getMemberId() + "|link", "utf-8");
                    // The parameter is joined with "?" when shareurl has no query yet and with "&"
                    // otherwise. A null shareBean copies an empty string.
                    shareUrl = shareBean == null ? "" : (shareBean.shareurl.indexOf("?") == -1 ? shareBean.shareurl + "?" + param : shareBean.shareurl + "&" + param);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                NavigationHelper.copy(shareUrl, activity);
                ToastUtils.showResource(activity, R.string.copy_success);
                break;
            case R.id.share_delete:
                // The sheet is hidden while the confirmation is up. Cancelling dismisses the
                // dialog; confirming asks the presenter to delete the article. An article id that
                // is not a number is ignored, which leaves the dialog open but hidden.
                contentView.setVisibility(View.INVISIBLE);
                ConfirmDialogManager.getInstance().showCancelableConfirmDialog(activity, "", "确认删除笔记？", "取消", "确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            sharePresenter.deleteArticle(Long.parseLong(shareBean.articleid));
                        } catch (NumberFormatException ex) {
                        }
                    }
                }, false);
                break;
        }
    }

    private void share(SHARE_MEDIA mediaType, String shareType) {
        // Does nothing without share settings.
        if (shareBean == null) {
            return;
        }
        //分享到指定平台
        ShareContent shareContent = new ShareContent();
        shareContent.setImageUrl(shareBean.shareimage);
        shareContent.setTitle(shareBean.sharetitle);
        shareContent.setDescription(shareBean.sharecontent);
        try {
            // Unlike the copy-link case, the separator is always kept: member id 42 sharing to QQ
            // gives "42|qq", and member id 0 gives "|qq", encoded as "%7Cqq".
            String param = "oneShareInfo=" + URLEncoder.encode((UserManager.getInstance().getMemberId() == 0 ? "" : UserManager.getInstance().getMemberId()) + "|" + shareType + "", "utf-8");
            shareContent.setUrl(shareBean.shareurl.indexOf("?") == -1 ? shareBean.shareurl + "?" + param : shareBean.shareurl + "&" + param);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Set on the shared ShareManager before the share starts, so the callbacks for this share
        // report to this dialog's listener.
        ShareManager.getInstance().setShareListener(new ShareCallback() {
            @Override
            public void onShareStart(String errorMsg) {
            }

            @Override
            public void onShareSuccess(SHARE_MEDIA platform) {
                // The dialog closes on a result only when a ResultCallback was given.
                if (shareResultListener != null) {
                    shareResultListener.onResult(true);
                    dismiss();
                }
                // A first share also tells the presenter, passing articleid parsed as a long.
                if ("1".equals(shareBean.firstshare)) {
                    sharePresenter.shareArticle(Long.valueOf(shareBean.articleid));
                }
            }

            @Override
            public void onShareError() {
                if (shareResultListener != null) {
                    shareResultListener.onResult(false);
                    dismiss();
                }
            }

            @Override
            public void onCancel() {
                if (shareResultListener != null) {
                    shareResultListener.onResult(false);
                    dismiss();
                }
            }
        });
        // WeChat takes the regular share only when mini-program support was passed in and menus
        // lacked "wechatmina"; in every other case it goes through shareMiniProgram.
        if (mediaType == SHARE_MEDIA.WEIXIN) {
            if (miniProgramEnabled && !miniProgramShare) {//app版本支持小程序分享，但是目前使用老分享到微信
                ShareManager.getInstance().shareToPlatform(activity, shareContent, SHARE_MEDIA.WEIXIN);
            } else {
                //传到小程序参数
                shareContent.setUserName("YOUR_MINI_PROGRAM_ID");
                // The mini-program card opens the page's clickurl.
                shareContent.setPath(shareBean.clickurl);
                ShareManager.getInstance().shareMiniProgram(activity, shareContent);
            }
        } else if (mediaType == SHARE_MEDIA.SINA) {
            // Weibo text is cut to 50 characters plus "..."; a 60-character description keeps only
            // its first 50 characters.
            if (shareBean.sharecontent.length() > 50) {
                shareContent.setDescription(shareBean.sharecontent.substring(0, 50) + "...");
            }
            // Weibo is sent a bitmap. The image is downloaded to a file named after the URL's file
            // name and then decoded. If decoding yields nothing or any step throws, the listener
            // gets false and nothing is shared.
            String name = FileUtils.getFileName(shareContent.getImageUrl());
            Bitmap bitmap = null;
            String path = null;
            try {
                path = DownloadUtils.downloadFile(activity, shareContent.getImageUrl(), name);
                bitmap = FileUtils.decodeBitmap(path);
                if (bitmap != null) {
                    shareContent.setBitmap(bitmap);
                    ShareManager.getInstance().shareToWeibo(activity, shareContent);
                } else {
                    shareResultListener.onResult(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                shareResultListener.onResult(false);
            }
        } else {
            // Moments, QQ and QZone go straight to ShareManager with the given platform.
            ShareManager.getInstance().shareToPlatform(activity, shareContent, mediaType);
        }
    }

    /**
     * Closes the dialog first, then steps the web view back if it has history; otherwise finishes
     * the activity with result code 1001.
     */
    @Override
    public void onCommunityCleared() {
        this.dismiss();
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            activity.setResult(1001);
            activity.finish();
        }
    }

    /**
     * Of the presenter callbacks, only onCommunityCleared and onLikeFailed do anything; the rest
     * are left empty.
     */
    @Override
    public void onCommunityFailed(String msg) {

    }

    @Override
    public void onCommunityError(String errorMsg) {

    }

    @Override
    public void onCommunityEmpty() {

    }

    @Override
    public void onCommunityWarning(String errorMsg) {

    }

    @Override
    public void onLoginRequired() {

    }

    @Override
    public void showLoading(boolean canCancel, String txt) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onCommunityPageLoaded(int cmd, int requestId, boolean hasNextPage) {

    }

    @Override
    public void onVideoListLoaded(VideoListBean videoList) {

    }

    @Override
    public void onVideoListFailed(String msg) {

    }

    @Override
    public void onVideoDetailLoaded(VideoDetailBean videoDetail) {

    }

    @Override
    public void onVideoFailed(String errorMsg) {

    }

    @Override
    public void onSimpleProductsLoaded(SimpleProductListBean productListBean) {

    }

    @Override
    public void onSimpleProductsFailed(String msg) {

    }

    @Override
    public void onFollowLoaded(FollowBean follow) {

    }

    @Override
    public void onFollowFailed(String msg) {

    }

    @Override
    public void onFollowChanged(FollowBean follow) {

    }

    @Override
    public void onFollowCancelled(FollowBean follow) {

    }

    @Override
    public void onCommentsListLoaded(CommentsListBean commentsList) {

    }

    @Override
    public void onCommentsFailed(String msg) {

    }

    @Override
    public void onCommentReplyResultLoaded(CommentReplyResultBean bean) {

    }

    /**
     * Closes the dialog and shows the presenter's message as a toast.
     */
    @Override
    public void onLikeFailed(String msg) {
        this.dismiss();
        ToastUtils.showText(activity, msg);
    }

    @Override
    public void onUnlikeFailed(String msg) {

    }

    @Override
    public void onShareFailed(String msg) {

    }

    @Override
    public void onCommentSaved(CommentSaveBean bean) {

    }

    @Override
    public void onCommentSaveFailed(String msg) {

    }
}
