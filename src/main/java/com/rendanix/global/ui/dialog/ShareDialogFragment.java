/*
 * Shows a bottom-anchored share sheet whose channel buttons come from a ShareMiniBean, sends that
 * bean's title, text, image and URL through ShareManager, and offers copy-link and an author-only
 * delete. Each constructor inflates the layout, then initViews picks visible buttons from the
 * comma-separated menus string, bindClicks routes the buttons to onClick, and a SharePresenter is
 * created last with this dialog as its view. onStart sizes the window from countMenus. onClick
 * hands channel buttons to shareTo, which reports the outcome to an optional ResultCallback. Of
 * the ShareView callbacks, only showToast and onBack do anything.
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
import com.rendanix.global.manager.contract.community.ShareContract.ShareView;
import com.rendanix.global.manager.bean.community.CommentReplyResultBean;
import com.rendanix.global.manager.bean.community.CommentSaveBean;
import com.rendanix.global.manager.bean.community.CommentsListBean;
import com.rendanix.global.manager.bean.community.FollowBean;
import com.rendanix.global.manager.bean.community.SimpleProductListBean;
import com.rendanix.global.manager.bean.community.VideoDetailBean;
import com.rendanix.global.manager.bean.community.VideoListBean;
import com.rendanix.global.manager.presenter.community.SharePresenter;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.global.utils.html.bean.ShareMiniBean;
import com.rendanix.tools.Utils.image.BitmapSaver;
import com.rendanix.tools.Utils.DisplayUtils;
import com.rendanix.tools.Utils.FileUtils;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.tools.dialog.ConfirmDialog;
import com.rendanix.umeng.ShareContent;
import com.rendanix.umeng.ShareManager;
import com.rendanix.umeng.listener.ShareCallback;
import com.rendanix.umeng.listener.ResultCallback;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * A plain Dialog used as a presenter view, so the presenter's toast and back requests arrive here
 * as method calls.
 */
public class ShareDialogFragment extends Dialog implements View.OnClickListener, ShareView {

    /**
     * The six channel buttons; initViews only ever makes them visible and relies on the layout for
     * their starting visibility.
     */
    private View wxButton;
    private View circleButton;
    private View weiboButton;
    private View qqButton;
    private View qzoneButton;
    private View copyLinkButton;
    /**
     * Root of the inflated layout; every view lookup in this class goes through it.
     */
    private View contentView;
    private Activity activity;
    private WebView webView;
    /**
     * Source of every shared value: menus, share text, image, URL, article id and the firstshare
     * and isAuthor flags.
     */
    private ShareMiniBean shareBean;
    private SharePresenter presenter;

    /**
     * Set only while reading a "wechatmina" menu entry when miniProgramAllowed is true; never
     * reset, and it steers the WEIXIN branch of shareTo.
     */
    private boolean miniProgramOnly;
    private boolean miniProgramAllowed;

    /**
     * Optional receiver of share outcomes; when null, share callbacks neither report nor dismiss.
     */
    private ResultCallback resultListener;

    public ShareDialogFragment(@NonNull Activity activity, WebView webView, ShareMiniBean shareBean, LifecycleTransformer rxLifecycle, boolean miniProgramAllowed, ResultCallback listener) {
        super(activity);
        // Assigned before initViews runs, because initViews reads it when it meets a "wechatmina"
        // entry.
        this.miniProgramAllowed = miniProgramAllowed;
        resultListener = listener;
        this.activity = activity;
        this.shareBean = shareBean;
        contentView = LayoutInflater.from(activity).inflate(R.layout.view_share_video, null);
        setContentView(contentView);
        initViews();
        bindClicks();
        presenter = new SharePresenter(this, rxLifecycle);
    }

    /**
     * Stores webView for onBack but leaves miniProgramAllowed false and resultListener null, so
     * WEIXIN always takes the mini-program path and no outcome is reported.
     */
    public ShareDialogFragment(@NonNull Activity activity, WebView webView, ShareMiniBean shareBean, LifecycleTransformer rxLifecycle) {
        super(activity);
        this.activity = activity;
        this.webView = webView;
        this.shareBean = shareBean;
        contentView = LayoutInflater.from(activity).inflate(R.layout.view_share_video, null);
        setContentView(contentView);
        initViews();
        bindClicks();
        presenter = new SharePresenter(this, rxLifecycle);
    }

    /**
     * Sets the title, the visibility of the six channel buttons and of the delete button from
     * shareBean; runs once during construction.
     */
    private void initViews() {
        TextView title = (TextView) contentView.findViewById(R.id.tv_share_title);
        // A firstshare of "1" replaces the title text with the reward message; any other value
        // keeps the layout's title.
        if (shareBean != null && "1".equals(shareBean.firstshare)) {
            title.setText("分享给小伙伴，立得50奥豆奖励");
        }
        wxButton = contentView.findViewById(R.id.share_wx);
        circleButton = contentView.findViewById(R.id.share_circle);
        weiboButton = contentView.findViewById(R.id.share_weibo);
        qqButton = contentView.findViewById(R.id.share_qq);
        qzoneButton = contentView.findViewById(R.id.share_qzone);
        copyLinkButton = contentView.findViewById(R.id.share_copy_link);
        if (shareBean.menus != null) {
            // Entries are matched exactly after splitting on commas, so "wechat, qq" yields " qq",
            // which matches no case and is ignored.
            String[] menus = shareBean.menus.split(",");
            for (String menu : menus) {
                switch (menu) {
                    case "wechat": //微信好友
                        wxButton.setVisibility(View.VISIBLE);
                        break;
                    case "wechatmina"://小程序
                        // "wechatmina" shows no button; it only marks that WEIXIN should go
                        // through the mini-program share.
                        if (miniProgramAllowed) {
                            miniProgramOnly = true;
                        }
                        break;
                    case "timeline"://微信朋友圈
                        circleButton.setVisibility(View.VISIBLE);
                        break;
                    case "sina": //微博
                        weiboButton.setVisibility(View.VISIBLE);
                        break;
                    case "qq"://qq好友
                        qqButton.setVisibility(View.VISIBLE);
                        break;
                    case "qzone": //qq空间
                        qzoneButton.setVisibility(View.VISIBLE);
                        break;
                    case "copyurl": //复制链接
                        copyLinkButton.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        } else {
            // With no menus string every channel, including copy-link, is shown.
            wxButton.setVisibility(View.VISIBLE);
            circleButton.setVisibility(View.VISIBLE);
            weiboButton.setVisibility(View.VISIBLE);
            qqButton.setVisibility(View.VISIBLE);
            qzoneButton.setVisibility(View.VISIBLE);
            copyLinkButton.setVisibility(View.VISIBLE);
        }
        // The delete button is visible only when isAuthor is exactly 1 and hidden otherwise, so
        // the layout's default does not matter.
        if (shareBean != null && shareBean.isAuthor == 1) {
            View delete = contentView.findViewById(R.id.share_delete);
            delete.setVisibility(View.VISIBLE);
        } else {
            View delete = contentView.findViewById(R.id.share_delete);
            delete.setVisibility(View.GONE);
        }
    }

    /**
     * Counts the visible channel buttons for onStart; it must mirror the cases in initViews, or
     * the sheet height will not match what is shown.
     */
    private int countMenus() {
        // Six is the button count shown when menus is null. Example: "wechat,qq,sina" counts 3;
        // "wechat,wechatmina" counts 1.
        int count = 6;
        if (shareBean.menus != null) {
            String[] menus = shareBean.menus.split(",");
            count = 0;
            for (String menu : menus) {
                switch (menu) {
                    case "wechat": //微信好友
                        count++;
                        break;
                    // Not counted because it adds no button; setting the flag again gives the same
                    // value initViews already set for this bean.
                    case "wechatmina"://小程序
                        if (miniProgramAllowed) {
                            miniProgramOnly = true;
                        }
                        break;
                    case "timeline"://微信朋友圈
                        count++;
                        break;
                    case "sina": //微博
                        count++;
                        break;
                    case "qq"://qq好友
                        count++;
                        break;
                    case "qzone": //qq空间
                        count++;
                        break;
                    case "copyurl": //复制链接
                        count++;
                        break;
                    default:
                        break;
                }
            }
        }
        return count;
    }

    /**
     * Every button, including the delete button, gets a listener whether visible or not; onClick
     * tells them apart by view id.
     */
    private void bindClicks() {
        contentView.findViewById(R.id.iv_close).setOnClickListener(this);
        wxButton.setOnClickListener(this);
        circleButton.setOnClickListener(this);
        weiboButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);
        qzoneButton.setOnClickListener(this);
        copyLinkButton.setOnClickListener(this);
        contentView.findViewById(R.id.share_delete).setOnClickListener(this);
        contentView.findViewById(R.id.iv_close).setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window can be null, in which case the default size and position are kept.
        Window window = getWindow();
        if (window != null) {
            // Colour 0 is fully transparent, so only the layout's own background is drawn.
            window.setBackgroundDrawable(new ColorDrawable(0));
            WindowManager.LayoutParams params = window.getAttributes();
            int count = countMenus();
            // Five or fewer buttons fit the 186dp sheet; six need 310dp. Example: null menus
            // counts 6, giving 310dp; "qq,qzone" counts 2, giving 186dp.
            if (count <= 5) {
                params.height = DisplayUtils.dp2px(186);
            } else {
                params.height = DisplayUtils.dp2px(310);
            }

            // Full screen width together with bottom gravity makes the dialog sit as a sheet along
            // the bottom edge.
            params.width = DisplayUtils.getScreenWidth();

            window.setAttributes(params);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    /**
     * Dispatches by view id; close dismisses, channel buttons go to shareTo, and copy-link and
     * delete are handled inline.
     */
    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.iv_close) {
            dismiss();
        } else if (i == R.id.share_delete) {
            // The sheet is hidden rather than dismissed while the confirm dialog is up; cancel
            // then dismisses it.
            contentView.setVisibility(View.INVISIBLE);
            ConfirmDialog.getInstance().showConfirm(activity, "", "确认删除笔记？", "取消", "确认", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A non-numeric articleid is caught and ignored, so confirming then sends
                    // nothing to the presenter.
                    try {
                        presenter.deleteArticle(Long.parseLong(shareBean.articleid));
                    } catch (NumberFormatException e) {
                    }
                }
            }, false);
        } else if (i == R.id.share_wx) {
            shareTo(SHARE_MEDIA.WEIXIN);
        } else if (i == R.id.share_circle) {
            shareTo(SHARE_MEDIA.WEIXIN_CIRCLE);
        } else if (i == R.id.share_weibo) {
            shareTo(SHARE_MEDIA.SINA);
        } else if (i == R.id.share_qq) {
            shareTo(SHARE_MEDIA.QQ);
        } else if (i == R.id.share_qzone) {
            shareTo(SHARE_MEDIA.QZONE);
        } else if (i == R.id.share_copy_link) {
            // A null bean copies an empty string, but the success toast is still shown.
            String text = shareBean == null ? "" : shareBean.shareurl;
            NavigationHelper.copy(text, activity);
            ToastUtils.showRes(activity, R.string.copy_success);
        }
    }

    /**
     * 分享到指定渠道
     */
    private void shareTo(SHARE_MEDIA shareMedia) {
        //防止空指针
        if (shareBean == null) {
            // With no bean the call returns silently and resultListener is not told anything.
            return;
        }
        // Content is filled from the bean before any branch, and the SINA branch may then shorten
        // the description.
        ShareContent content = new ShareContent();
        content.setImageUrl(shareBean.shareimage);
        content.setTitle(shareBean.sharetitle);
        content.setDescription(shareBean.sharecontent);
        content.setUrl(shareBean.shareurl);
        // The callback is registered on the ShareManager instance before any share call below, so
        // the platform's answer reaches this dialog's resultListener.
        ShareManager.getInstance().setShareListener(new ShareCallback() {

            @Override
            public void onShareSuccess(SHARE_MEDIA media) {
                // The dialog closes only when a resultListener exists; without one it stays open
                // after any outcome.
                if (resultListener != null) {
                    resultListener.onResult(true);
                    dismiss();
                }
                // A first share also reports the article id to the presenter, whether or not a
                // resultListener is set.
                if ("1".equals(shareBean.firstshare)) {
                    presenter.reportFirstShare(Long.valueOf(shareBean.articleid));
                }
            }

            @Override
            public void onShareError() {
                if (resultListener != null) {
                    resultListener.onResult(false);
                    dismiss();
                }
            }

            @Override
            public void onCancel() {

                if (resultListener != null) {
                    resultListener.onResult(false);
                    dismiss();
                }
            }

            @Override
            public void onShareStart(String message) {
            }
        });

        // WEIXIN uses a normal share only if miniProgramAllowed is true and menus had no
        // "wechatmina". Example: allowed with menus "wechat" shares normally; allowed with
        // "wechat,wechatmina" sends the mini-program.
        if (shareMedia == SHARE_MEDIA.WEIXIN) {
            if (miniProgramAllowed && !miniProgramOnly) {//走分享
                ShareManager.getInstance().shareToPlatform(activity, content, SHARE_MEDIA.WEIXIN);
            } else {//走小程序
                // The mini-program path sends the bean's clickurl as the page path, together with
                // the user name set here.
                content.setUserName("YOUR_MINI_PROGRAM_ID");
                content.setPath(shareBean.clickurl);
                ShareManager.getInstance().shareMiniProgram(activity, content);
            }
        } else if (shareMedia == SHARE_MEDIA.SINA) {
            // sharecontent must be non-null here. Text longer than 50 characters keeps its first
            // 50 plus "...": 60 characters become 53.
            if (shareBean.sharecontent.length() > 50) {
                content.setDescription(shareBean.sharecontent.substring(0, 50) + "...");
            }
            // The image is saved through BitmapSaver to a cache path derived from its URL and
            // decoded back, so the Weibo share carries the Bitmap itself.
            String tempPath = FileUtils.getCachePath(content.getImageUrl());
            try {
                Bitmap b = FileUtils.decodeBitmap(BitmapSaver.save(activity, content.getImageUrl(), tempPath));
                // A null bitmap or any exception reports false without dismissing, and the Weibo
                // share is not started.
                if (b != null) {
                    content.setBitmap(b);
                    ShareManager.getInstance().shareToWeibo(activity, content);
                } else if (resultListener != null) {
                    resultListener.onResult(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (resultListener != null) {
                    resultListener.onResult(false);
                }
            }
        } else {
            //分享
            ShareManager.getInstance().shareToPlatform(activity, content, shareMedia);
        }
    }

    @Override
    public void onEmptyState() {

    }

    @Override
    public void onRefreshed() {

    }

    @Override
    public void onLoadFailed() {

    }

    @Override
    public void onPageState(int curPageNo, int totalPageNo, boolean hasMore) {

    }

    @Override
    public void onTextReceived(String text) {

    }

    /**
     * Dismisses first, then shows the presenter's message through the host activity.
     */
    @Override
    public void showToast(String text) {
        dismiss();
        ToastUtils.showText(activity, text);
    }

    @Override
    public void onResultText(boolean success, String desc) {

    }

    @Override
    public void onVideoListLoaded(VideoListBean videoListBean) {

    }

    @Override
    public void onVideoDetailLoaded(VideoDetailBean videoBean) {

    }

    @Override
    public void onCommentSaved(CommentSaveBean result) {

    }

    @Override
    public void onCommentReplied(CommentReplyResultBean result) {

    }

    @Override
    public void onCommentsLoaded(CommentsListBean bean) {

    }

    @Override
    public void onProductsLoaded(SimpleProductListBean list) {

    }

    @Override
    public void onFollowed(FollowBean follow) {

    }

    @Override
    public void onUnfollowed(FollowBean follow) {

    }

    @Override
    public void onFollowChanged(FollowBean followBean) {

    }

    /**
     * Closes the sheet, then steps the WebView back if it has history; otherwise finishes the
     * activity with result code 1001.
     */
    @Override
    public void onBack() {
        dismiss();
        // Also taken when webView is null, so the activity is finished.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            activity.setResult(1001);
            activity.finish();
        }
    }

    @Override
    public void onTitleText(String text) {

    }

    @Override
    public void onMessageText(String text) {

    }

    @Override
    public void onSubtitleText(String text) {

    }

    @Override
    public void onLabelText(String text) {

    }

    @Override
    public void onHintText(String text) {

    }

    @Override
    public void onDetailText(String text) {

    }

    @Override
    public void onWarningText(String text) {

    }

    @Override
    public void onNoticeText(String text) {

    }

    @Override
    public void onSuccessText(String text) {

    }

    @Override
    public void onErrorText(String text) {

    }
}
