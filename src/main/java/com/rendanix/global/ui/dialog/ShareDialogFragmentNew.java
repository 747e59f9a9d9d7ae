/*
 * Shows a bottom sheet of share targets for a page described by a ShareMiniBean and sends the
 * chosen share through ShareManager. The constructor inflates the layout, shows only the targets
 * named in the bean's comma-separated menus (all six when menus is null), and wires the clicks.
 * onClick then sends each target to share(), copies a tagged link, or asks to confirm a delete.
 * share() builds a ShareContent whose URL carries an encoded user id and platform tag, registers a
 * ShareCallback that reports to the caller's ResultCallback, and picks the WeChat mini program, a
 * Weibo image or a plain platform share. SharePresenter handles first-share rewards and deletes,
 * and its results come back through the ShareView callbacks.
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
import com.rendanix.global.manager.UserManager2;
import com.rendanix.global.manager.bean.community.CommentReplyResultBean;
import com.rendanix.global.manager.bean.community.CommentSaveBean;
import com.rendanix.global.manager.bean.community.CommentsListBean;
import com.rendanix.global.manager.bean.community.FollowBean;
import com.rendanix.global.manager.bean.community.SimpleProductListBean;
import com.rendanix.global.manager.bean.community.VideoDetailBean;
import com.rendanix.global.manager.bean.community.VideoListBean;
import com.rendanix.global.manager.contract.community.CommunityContract.ShareView;
import com.rendanix.global.manager.presenter.community.SharePresenter;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.global.utils.html.bean.ShareMiniBean;
import com.rendanix.tools.Utils.DisplayUtils;
import com.rendanix.tools.Utils.FileUtils;
import com.rendanix.tools.Utils.image.BitmapSaver;
import com.rendanix.tools.dialog.ConfirmDialog;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.umeng.ShareContent;
import com.rendanix.umeng.ShareManager;
import com.rendanix.umeng.listener.ShareCallback;
import com.rendanix.umeng.listener.ResultCallback;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ShareDialogFragmentNew extends Dialog implements View.OnClickListener, ShareView {

    private Activity activity;
    private TextView cancelView;
    private ShareMiniBean shareBean;
    private View wechatLayout;
    private View pyqLayout;
    private View sinaLayout;
    private View qqLayout;
    private View qqZoneLayout;
    private View copyLinkLayout;
    private View contentView;
    /**
     * May be null; both reporting a share result and closing the dialog after a share depend on it
     * being set.
     */
    private ResultCallback shareListener;
    /**
     * Used only after a successful delete, to step back one page instead of finishing the
     * activity; may be null.
     */
    private WebView webView;
    private SharePresenter presenter;

    /**
     * Set by the caller; when false, every WeChat share takes the mini program path.
     */
    private boolean miniAvailable;
    /**
     * Becomes true only when menus lists wechatmina and miniAvailable is true; nothing sets it
     * back to false.
     */
    private boolean miniSelected;

    /**
     * bean has to be non-null here, since initViews reads its menus field without a check.
     */
    public ShareDialogFragmentNew(@NonNull Activity context, WebView webView, ShareMiniBean bean, LifecycleTransformer lifeSupporter, boolean miniAvailable,
            ResultCallback listener) {
        super(context);
        this.miniAvailable = miniAvailable;
        this.webView = webView;
        shareListener = listener;
        activity = context;
        shareBean = bean;
        contentView = LayoutInflater.from(activity).inflate(R.layout.view_share_video_new, null);
        setContentView(contentView);
        // initViews must run before bindClickListeners because it assigns the layout fields that
        // receive the listeners.
        initViews();
        bindClickListeners();

        presenter = new SharePresenter(this, lifeSupporter);
    }

    private void initViews() {
        TextView shareTitle = (TextView) contentView.findViewById(R.id.tv_share_title);
        // The layout's default title stays unless firstshare is exactly "1", in which case a
        // first-share reward text replaces it.
        if (shareBean != null && "1".equals(shareBean.firstshare)) {
            shareTitle.setText("分享给小伙伴，立得50奥豆奖励");
        }

        wechatLayout = contentView.findViewById(R.id.ll_wechat);
        pyqLayout = contentView.findViewById(R.id.ll_pyq);
        sinaLayout = contentView.findViewById(R.id.ll_sina);
        qqLayout = contentView.findViewById(R.id.ll_qq);
        qqZoneLayout = contentView.findViewById(R.id.ll_qq_zone);
        copyLinkLayout = contentView.findViewById(R.id.ll_link);
        cancelView = (TextView) contentView.findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(this);

        // Tokens are split on commas with no trimming and matched exactly, so "wechat, qq" shows
        // WeChat but not QQ, and unknown tokens are ignored. For example
        // "wechat,wechatmina,copyurl" shows the WeChat and copy-link targets and, if miniAvailable
        // is true, marks WeChat for the mini program.
        if (this.shareBean.menus != null) {
            for (String menu : this.shareBean.menus.split(",")) {
                switch (menu) {
                    case "sina":
                        sinaLayout.setVisibility(View.VISIBLE);
                        break;
                    case "timeline":
                        pyqLayout.setVisibility(View.VISIBLE);
                        break;
                    case "wechat":
                        wechatLayout.setVisibility(View.VISIBLE);
                        break;
                    // Adds no target of its own; it only switches the WeChat target to the mini
                    // program.
                    case "wechatmina":
                        if (miniAvailable) {
                            miniSelected = true;
                        }
                        break;
                    case "qq":
                        qqLayout.setVisibility(View.VISIBLE);
                        break;
                    case "qzone":
                        qqZoneLayout.setVisibility(View.VISIBLE);
                        break;
                    case "copyurl":
                        copyLinkLayout.setVisibility(View.VISIBLE);
                        break;
                }
            }
        } else {
            // With no menus value every target is shown and miniSelected stays false.
            wechatLayout.setVisibility(View.VISIBLE);
            pyqLayout.setVisibility(View.VISIBLE);
            sinaLayout.setVisibility(View.VISIBLE);
            qqLayout.setVisibility(View.VISIBLE);
            qqZoneLayout.setVisibility(View.VISIBLE);
            copyLinkLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Counts targets by the same token rules as initViews: 6 when menus is null, otherwise one for
     * each recognized token except wechatmina, which may only set miniSelected.
     * "wechat,wechatmina,qq" gives 2, and a repeated token is counted each time it appears.
     */
    private int getMenuCount() {
        int menuCount = 6;
        if (this.shareBean.menus != null) {
            menuCount = 0;
            for (String menu : this.shareBean.menus.split(",")) {
                switch (menu) {
                    case "sina":
                        menuCount++;
                        break;
                    case "timeline":
                        menuCount++;
                        break;
                    case "wechat":
                        menuCount++;
                        break;
                    case "wechatmina":
                        if (miniAvailable) {
                            miniSelected = true;
                        }
                        break;
                    case "qq":
                        menuCount++;
                        break;
                    case "qzone":
                        menuCount++;
                        break;
                    case "copyurl":
                        menuCount++;
                        break;
                }
            }
        }
        return menuCount;
    }

    /**
     * The cancel view already gets its listener in initViews, so only the six share targets are
     * wired here.
     */
    private void bindClickListeners() {
        wechatLayout.setOnClickListener(this);
        pyqLayout.setOnClickListener(this);
        sinaLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        qqZoneLayout.setOnClickListener(this);
        copyLinkLayout.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window exists only by onStart, so this is where it gets a transparent background,
        // the full screen width and bottom gravity.
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = DisplayUtils.getScreenWidth();
            window.setAttributes(params);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.ll_wechat:
                // The second argument is the platform tag placed in the share URL's oneShareInfo
                // parameter.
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
                String uri;
                try {
                    // The ternary binds looser than the concatenation, so user id 0 encodes an
                    // empty string with no "|link" tag and gives just "oneShareInfo=", while user
                    // 42 encodes "42|link" as "42%7Clink".
                    String encodeStr = "oneShareInfo=" + URLEncoder.encode(UserManager2.getInstance().getUserId() == 0 ? "" : UserManager2.getInstance().getUserId()
                            + "|link", "utf-8");
                    // The parameter joins with ? when shareurl has no query and with & when it
                    // does: "/note" becomes "/note?oneShareInfo=42%7Clink" and "/note?a=1" becomes
                    // "/note?a=1&oneShareInfo=42%7Clink". A null shareBean gives an empty string.
                    uri = shareBean == null ? "" :
                            shareBean.shareurl
                                    .indexOf("?") == -1 ?
                                    shareBean.shareurl + "?" + encodeStr :
                                    shareBean.shareurl + "&" + encodeStr;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    // After an encoding failure, null is what gets passed to the copy helper, and
                    // the success toast still follows.
                    uri = null;
                }
                NavigationHelper.copy(uri, activity);
                ToastUtils.showToast(activity, R.string.copy_success);
                break;
            case R.id.share_delete:
                // The sheet is hidden rather than dismissed while the confirm dialog is up.
                // Cancelling dismisses it; confirming leaves it to onDeleteSuccess or
                // onDeleteFailed to close.
                contentView.setVisibility(View.INVISIBLE);
                ConfirmDialog.getInstance().showConfirm(activity, "", "确认删除笔记？", "取消", "确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            presenter.deleteArticle(Long.parseLong(shareBean.articleid));
                        } catch (NumberFormatException e) {
                            // an article id that is not a number cannot be deleted
                        }
                    }
                }, false);
                break;
        }
    }

    /**
     * Returns with no callback when shareBean is null. Otherwise it fills ShareContent from the
     * bean, tags the URL, registers the callback and then dispatches by platform.
     */
    private void share(SHARE_MEDIA platform, String platformName) {
        if (shareBean == null) {
            return;
        }
        ShareContent shareContent = new ShareContent();
        shareContent.setImageUrl(shareBean.shareimage);
        shareContent.setTitle(shareBean.sharetitle);
        shareContent.setDescription(shareBean.sharecontent);

        try {
            // The parentheses make sure "|" + platformName is always added: user 42 on qq encodes
            // "42%7Cqq", and user 0 on weibo encodes "%7Cweibo".
            String encodeStr = "oneShareInfo=" + URLEncoder.encode((UserManager2.getInstance().getUserId() == 0 ? "" :
                    UserManager2.getInstance().getUserId()) + "|" + platformName + "", "utf-8");
            String shareUrl = shareBean
                    .shareurl
                    .indexOf("?") == -1 ?
                    shareBean.shareurl + "?" + encodeStr :
                    shareBean.shareurl + "&" + encodeStr;
            shareContent.setUrl(shareUrl);
        } catch (UnsupportedEncodingException e) {
            // If encoding fails, the URL is left unset and the share still goes ahead.
            e.printStackTrace();
        }
        // Registered before any share call starts so that the result reaches this dialog. Success,
        // error and cancel each report to shareListener, and they close the dialog only when a
        // listener is set.
        ShareManager.getInstance().setShareListener(new ShareCallback() {
            @Override
            public void onShareSuccess(SHARE_MEDIA platform) {
                if (shareListener != null) {
                    shareListener.onResult(true);
                    dismiss();
                }
                // The first-share reward is requested after any successful share whether or not a
                // listener exists; articleid has to parse as a long here.
                if ("1".equals(shareBean.firstshare)) {
                    presenter.rewardFirstShare(Long.valueOf(shareBean.articleid));
                }
            }

            @Override
            public void onShareError() {
                if (shareListener != null) {
                    shareListener.onResult(false);
                    dismiss();
                }
            }

            @Override
            public void onCancel() {
                if (shareListener != null) {
                    shareListener.onResult(false);
                    dismiss();
                }
            }

            @Override
            public void onShareStart(String msg) {
            }
        });

        if (platform == SHARE_MEDIA.WEIXIN) {
            // WeChat goes through the mini program unless plain sharing is allowed and the menu does not ask for it
            if (!miniAvailable || miniSelected) {
                shareContent.setUserName("YOUR_MINI_PROGRAM_ID");
                // The mini program gets the bean's clickurl as its path, not the tagged share URL.
                shareContent.setPath(shareBean.clickurl);
                ShareManager.getInstance().shareMiniProgram(activity, shareContent);
            } else {
                ShareManager.getInstance().shareToPlatform(activity, shareContent, SHARE_MEDIA.WEIXIN);
            }
        } else if (platform == SHARE_MEDIA.SINA) {
            // Weibo receives the text as an image. Content over 50 characters is cut to its first
            // 50 plus "...", so an 80-character text becomes 53; it is then rendered to an image
            // file named from that text and loaded back as a bitmap.
            if (shareBean.sharecontent.length() > 50) {
                shareContent.setDescription(shareBean.sharecontent.substring(0, 50) + "...");
            }
            String fileName = FileUtils.getFileName(shareContent.getDescription());
            try {
                Bitmap bitmap = FileUtils.loadBitmap(BitmapSaver.saveTextImage(activity, shareContent.getDescription(), fileName));
                if (bitmap != null) {
                    shareContent.setBitmap(bitmap);
                    ShareManager.getInstance().shareToWeibo(activity, shareContent);
                } else if (shareListener != null) {
                    shareListener.onResult(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (shareListener != null) {
                    shareListener.onResult(false);
                }
            }
        } else {
            // Reached only for WeChat Moments, QQ and Qzone, which take the plain platform share
            // with the tagged URL.
            ShareManager.getInstance().shareToPlatform(activity, shareContent, platform);
        }
    }

    /**
     * The list, detail, follow, comment and product callbacks of ShareView have empty bodies here;
     * only the delete results act on the dialog.
     */
    @Override
    public void onVideoListLoaded(VideoListBean bean) {

    }

    @Override
    public void onVideoDetailLoaded(VideoDetailBean bean) {

    }

    @Override
    public void onFollowCountChanged(int pos, int count, boolean follow) {

    }

    @Override
    public void onProductsLoaded(SimpleProductListBean bean) {

    }

    @Override
    public void onDeleteSuccess() {
        // After a delete, the WebView steps back one page if it has history; otherwise the
        // activity finishes with result code 1001 for its caller.
        dismiss();
        if ( webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            activity.setResult(1001);
            activity.finish();
        }
    }


    @Override
    public void onVideoListFailed(String des) {

    }

    @Override
    public void onCommentsLoaded(CommentsListBean bean) {

    }

    @Override
    public void onNoMoreComments() {

    }

    @Override
    public void onCommentSaved(CommentSaveBean bean) {
    }

    @Override
    public void onCommentReplied(CommentReplyResultBean bean) {

    }

    @Override
    public void onVideoDetailFailed(String msg) {

    }

    @Override
    public void onDeleteFailed(String msg) {
        // The sheet closes and the presenter's message is shown, while the page underneath stays
        // where it is.
        dismiss();
        ToastUtils.showMessage(activity, msg);

    }

    @Override
    public void onCommentsFailed(String msg) {

    }

    @Override
    public void onCommentSaveFailed(String msg) {

    }

    @Override
    public void onCommentReplyFailed(String msg) {

    }

    @Override
    public void onFollowFailed(String msg) {

    }

    @Override
    public void onUnfollowFailed(String msg) {

    }

    @Override
    public void onFollowStateFailed(String msg) {

    }

    @Override
    public void onProductsFailed(String msg) {

    }

    @Override
    public void onPraiseFailed(String msg) {

    }


    @Override
    public void showProgress(boolean isSuc, String msg) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onUnfollowResult(FollowBean bean) {

    }

    @Override
    public void onFollowStateLoaded(FollowBean bean) {

    }

    @Override
    public void onFollowResult(FollowBean bean) {

    }

    @Override
    public void onShareRewardFailed(String msg) {

    }

}
