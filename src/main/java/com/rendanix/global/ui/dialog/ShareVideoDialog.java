/*
 * Bottom share sheet for an article or video, driven by a ShareMiniBean. initViews shows one
 * button for each recognised token in the comma-separated menus string, or all six when it is
 * null, and onStart sizes the window from the same tokens through countMenus. A platform tap
 * builds a ShareContent and hands it to the ShareManager singleton, whose listener reports the
 * outcome through the optional ResultCallback. The delete button asks for confirmation and then
 * has the ArticlePresenter delete the article. The presenter answers through the
 * CommunityApiListener methods, and only onCommunityEmpty and onLikeFailed act here.
 */
package com.rendanix.global.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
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
import com.rendanix.global.manager.bean.community.CommentReplyResultBean;
import com.rendanix.global.manager.bean.community.CommentSaveBean;
import com.rendanix.global.manager.bean.community.CommentsListBean;
import com.rendanix.global.manager.bean.community.FollowBean;
import com.rendanix.global.manager.bean.community.SimpleProductListBean;
import com.rendanix.global.manager.bean.community.VideoDetailBean;
import com.rendanix.global.manager.bean.community.VideoListBean;
import com.rendanix.global.manager.community2.ArticlePresenter;
import com.rendanix.global.manager.contract2.CommunityApiCallbacks;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.global.utils.html.bean.ShareMiniBean;
import com.rendanix.tools.Utils.download.DownloadUtils;
import com.rendanix.tools.Utils.FileUtils;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.dialog.ConfirmDialogManager;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.umeng.ShareContent;
import com.rendanix.umeng.ShareManager;
import com.rendanix.umeng.listener.ResultCallback;
import com.rendanix.umeng.listener.ShareCallback;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;

public class ShareVideoDialog extends Dialog implements View.OnClickListener, CommunityApiCallbacks.CommunityApiListener {

    private View rootView;
    private Activity activity;
    private View shareWxView, shareCircleView, shareWeiboView,
            shareQqView, shareQzoneView, shareCopyLinkView;
    private ShareMiniBean shareBean;
    private ArticlePresenter presenter;
    private ResultCallback callback;
    /**
     * miniProgramEnabled is set when the menus contain wechatmina and showMiniProgram is true;
     * together the two flags decide between a mini-program share and a plain WeChat share.
     */
    private boolean miniProgramEnabled, showMiniProgram;
    private WebView webView;

    /**
     * This constructor leaves webView null, so onCommunityEmpty on an instance built here always
     * finishes the activity.
     */
    public ShareVideoDialog(@NonNull Activity context, WebView webView, ShareMiniBean shareBean
            , LifecycleTransformer provider, boolean showMiniProgram, ResultCallback callback) {
        super(context);
        this.showMiniProgram = showMiniProgram;
        this.callback = callback;
        activity = context;
        this.shareBean = shareBean;
        rootView = LayoutInflater.from(context).inflate(R.layout.view_share_video, null);
        setContentView(rootView);
        initViews();
        bindClicks();
        // The presenter is created after the views are bound; its results come back to this
        // dialog's listener methods.
        presenter = new ArticlePresenter(this, provider);
    }

    /**
     * This constructor leaves callback null, so share results neither close the dialog nor get
     * reported. showMiniProgram stays false, so the WeChat button always sends a mini-program
     * share.
     */
    public ShareVideoDialog(@NonNull Activity context, WebView webView
            , ShareMiniBean shareBean, LifecycleTransformer provider) {
        super(context);
        activity = context;
        this.webView = webView;
        this.shareBean = shareBean;
        rootView = LayoutInflater.from(context).inflate(R.layout.view_share_video, null);
        setContentView(rootView);
        initViews();
        bindClicks();
        presenter = new ArticlePresenter(this, provider);
    }

    private void initViews() {
        TextView mTitle = rootView.findViewById(R.id.tv_share_title);
        // When firstshare is "1", the title promises a reward for sharing, and onShareSuccess also
        // reports the share to the presenter.
        if (shareBean != null && "1".equals(shareBean.firstshare)) {
            mTitle.setText("分享给小伙伴，立得50奥豆奖励");
        }
        shareWxView = rootView.findViewById(R.id.share_wx);
        shareCircleView = rootView.findViewById(R.id.share_circle);
        shareWeiboView = rootView.findViewById(R.id.share_weibo);
        shareQqView = rootView.findViewById(R.id.share_qq);
        shareQzoneView = rootView.findViewById(R.id.share_qzone);
        shareCopyLinkView = rootView.findViewById(R.id.share_copy_link);
        // Buttons not named in menus keep the visibility set in the layout. Tokens must match
        // exactly, so " qq" with a leading space or "QQ" shows nothing.
        if (shareBean.menus != null) {
            String[] menus = shareBean.menus.split(",");
            for (String menu : menus) {
                switch (menu) {
                    case "wechat":
                        shareWxView.setVisibility(View.VISIBLE);
                        break;
                    // wechatmina adds no button; it only switches the WeChat button to the
                    // mini-program share.
                    case "wechatmina":
                        if (showMiniProgram) {
                            miniProgramEnabled = true;
                        }
                        break;
                    case "timeline":
                        shareCircleView.setVisibility(View.VISIBLE);
                        break;
                    case "sina":
                        shareWeiboView.setVisibility(View.VISIBLE);
                        break;
                    case "qq":
                        shareQqView.setVisibility(View.VISIBLE);
                        break;
                    case "qzone":
                        shareQzoneView.setVisibility(View.VISIBLE);
                        break;
                    case "copyurl":
                        shareCopyLinkView.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        } else {
            shareWxView.setVisibility(View.VISIBLE);
            shareCircleView.setVisibility(View.VISIBLE);
            shareWeiboView.setVisibility(View.VISIBLE);
            shareQqView.setVisibility(View.VISIBLE);
            shareQzoneView.setVisibility(View.VISIBLE);
            shareCopyLinkView.setVisibility(View.VISIBLE);
        }

        // The delete button appears only when isAuthor is 1.
        if (shareBean != null && shareBean.isAuthor == 1) {
            rootView.findViewById(R.id.share_delete).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.share_delete).setVisibility(View.GONE);
        }
    }

    /**
     * Counts the buttons initViews shows so onStart can choose a height. wechatmina is not
     * counted, and a repeated token counts twice; for example, "wechat,wechatmina,qq,copyurl"
     * gives 3. It also sets miniProgramEnabled the same way initViews does.
     */
    private int countMenus() {
        int roww = 0;
        if (shareBean.menus != null) {
            String[] menus = shareBean.menus.split(",");
            for (String menu : menus) {
                switch (menu) {
                    case "wechat":
                        roww++;
                        break;
                    case "wechatmina":
                        if (showMiniProgram) {
                            miniProgramEnabled = true;
                        }
                        break;
                    case "timeline":
                        roww++;
                        break;
                    case "sina":
                        roww++;
                        break;
                    case "qq":
                        roww++;
                        break;
                    case "qzone":
                        roww++;
                        break;
                    case "copyurl":
                        roww++;
                        break;
                    default:
                        break;
                }
            }
        } else {
            // A null menus string means all six buttons are shown.
            roww = 6;
        }
        return roww;
    }

    private void bindClicks() {
        rootView.findViewById(R.id.iv_close).setOnClickListener(this);
        shareWxView.setOnClickListener(this);
        shareCircleView.setOnClickListener(this);
        shareWeiboView.setOnClickListener(this);
        shareQqView.setOnClickListener(this);
        shareQzoneView.setOnClickListener(this);
        shareCopyLinkView.setOnClickListener(this);
        rootView.findViewById(R.id.share_delete).setOnClickListener(this);
        rootView.findViewById(R.id.iv_close).setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            // A transparent window background lets only the layout's own shape show.
            dialogWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            int rowCount = countMenus();
            // Five or fewer buttons use the 186dp sheet, and six or more use 310dp; for example,
            // all six menus give 310dp.
            if (rowCount <= 5) {
                lp.height = ScreenUtils.dp2px(186);
            } else {
                lp.height = ScreenUtils.dp2px(310);
            }
            lp.width = ScreenUtils.getScreenWidth();
            dialogWindow.setAttributes(lp);
            dialogWindow.setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.share_wx:
                share(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.share_circle:
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.share_weibo:
                share(SHARE_MEDIA.SINA);
                break;
            case R.id.share_qq:
                share(SHARE_MEDIA.QQ);
                break;
            case R.id.share_qzone:
                share(SHARE_MEDIA.QZONE);
                break;
            case R.id.share_copy_link:
                // With no share bean, an empty string is copied.
                NavigationHelper.copy(shareBean == null ? "" : shareBean.shareurl, activity);
                ToastUtils.showTextRes(activity, R.string.copy_success);
                break;
            case R.id.share_delete:
                // Hides the sheet's content, not the dialog itself, while the confirmation is
                // shown.
                rootView.setVisibility(View.INVISIBLE);
                ConfirmDialogManager.getInstance().showCancelableConfirmDialog(
                        activity, "", "确认删除笔记？", "取消", "确认",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Cancelling the confirmation also closes this dialog.
                                dismiss();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    // A non-numeric articleid is caught and ignored, so no delete
                                    // request is sent.
                                    presenter
                                            .deleteArticle(Long.parseLong(shareBean.articleid));
                                } catch (NumberFormatException e) {
                                }
                            }
                        }, false);
                break;
        }
    }

    private void share(SHARE_MEDIA platform) {
        // Without a share bean there is no content, so platform taps do nothing.
        if (shareBean == null) {
            return;
        }
        ShareContent info = new ShareContent();
        info.setImageUrl(shareBean.shareimage);
        info.setTitle(shareBean.sharetitle);
        info.setDescription(shareBean.sharecontent);
        info.setUrl(shareBean.shareurl);
        // The listener is set on the shared ShareManager before each share and replaces whatever
        // listener was there.
        ShareManager.getInstance().setShareListener(new ShareCallback() {
            @Override
            public void onShareSuccess(SHARE_MEDIA share_media) {
                // The dialog closes after a share result only when a callback was given.
                if (callback != null) {
                    callback.onResult(true);
                    dismiss();
                }
                // A first share is also reported to the presenter by article id.
                if ("1".equals(shareBean.firstshare)) {
                    presenter.shareArticle(
                            Long.valueOf(shareBean.articleid));
                }
            }

            @Override
            public void onShareStart(String platformName) {

            }

            @Override
            public void onShareError() {
                if (callback != null) {
                    callback.onResult(false);
                    dismiss();
                }
            }

            @Override
            public void onCancel() {
                if (callback != null) {
                    callback.onResult(false);
                    dismiss();
                }
            }
        });
        if (platform == SHARE_MEDIA.WEIXIN) {
            // plain WeChat share only when the mini program is allowed but not listed in the menus
            if (!showMiniProgram || miniProgramEnabled) {
                // The mini-program share sends clickurl as the page path.
                info.setUserName("YOUR_MINI_PROGRAM_USERNAME");
                info.setPath(shareBean.clickurl);
                ShareManager.getInstance().shareMiniProgram(activity, info);
            } else {
                ShareManager.getInstance().shareToPlatform(activity, info, SHARE_MEDIA
                        .WEIXIN);
            }
        } else if (platform == SHARE_MEDIA.SINA) {
            // Weibo text is cut to 50 characters plus "..."; for example, 80 characters become 53.
            if (shareBean.sharecontent.length() > 50) {
                info.setDescription(shareBean.sharecontent.substring(0, 50) + "...");
            }
            String fileName = FileUtils.getFileName(info.getImageUrl());
            try {
                // The image is downloaded and decoded before sharing because the Weibo share is
                // given a Bitmap rather than the image URL.
                File downloadFile = DownloadUtils.download(activity, info.getImageUrl(), fileName);
                Bitmap bitmap = FileUtils.decodeBitmap(downloadFile);
                if (bitmap != null) {
                    info.setBitmap(bitmap);
                    ShareManager.getInstance().shareToWeibo(activity, info);
                } else if (callback != null) {
                    callback.onResult(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (callback != null) {
                    callback.onResult(false);
                }
            }
        } else {
            // WeChat Moments, QQ and Qzone all go through the generic platform share.
            ShareManager.getInstance().shareToPlatform(activity, info, platform);
        }
    }

    @Override
    public void showLoading(boolean cancelable, String message) {

    }

    @Override
    public void onCommunityEmpty() {
        // Closes the sheet, then steps the WebView back one page if it can; otherwise the activity
        // finishes with result code 1001.
        ShareVideoDialog.this.dismiss();
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            activity.setResult(1001);
            activity.finish();
        }
    }

    @Override
    public void onCommunityFailed(String error) {

    }

    @Override
    public void onCommunityWarning(String warn) {

    }

    @Override
    public void onCommunityError(String error) {

    }

    @Override
    public void onCommunityCleared() {

    }

    @Override
    public void onCommunityPageLoaded(int page, int count, boolean hasRecords) {

    }

    @Override
    public void onLikeFailed(String msg) {
        // Closes the sheet, then shows the failure message as a toast.
        ShareVideoDialog.this.dismiss();
        ToastUtils.showText(activity, msg);
    }

    @Override
    public void onUnlikeFailed(String msg) {

    }

    @Override
    public void onVideoListLoaded(VideoListBean result) {

    }

    @Override
    public void onVideoListFailed(String msg) {

    }

    @Override
    public void onVideoDetailLoaded(VideoDetailBean result) {

    }

    @Override
    public void onVideoFailed(String error) {

    }

    @Override
    public void onSimpleProductsLoaded(SimpleProductListBean result) {

    }

    @Override
    public void onSimpleProductsFailed(String error) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onShareFailed(String msg) {

    }

    @Override
    public void onCommentsListLoaded(CommentsListBean result) {

    }

    @Override
    public void onCommentsFailed(String error) {

    }

    @Override
    public void onCommentReplyResultLoaded(CommentReplyResultBean result) {

    }

    @Override
    public void onCommentSaved(CommentSaveBean result) {

    }

    @Override
    public void onCommentSaveFailed(String error) {

    }

    @Override
    public void onFollowLoaded(FollowBean result) {

    }

    @Override
    public void onFollowChanged(FollowBean result) {

    }

    @Override
    public void onFollowCancelled(FollowBean result) {

    }

    @Override
    public void onFollowFailed(String error) {

    }

    @Override
    public void onLoginRequired() {

    }
}
