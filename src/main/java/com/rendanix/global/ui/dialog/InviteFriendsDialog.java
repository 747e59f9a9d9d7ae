/*
 * Bottom-docked invite activity in which an invite button collapses into three share icons and a
 * close button reverses that, while a scrolling detail line shows invite text. An
 * InviteDialogPresenter, created in loadData with this activity and destroySignal, loads invite
 * info on each resume for logged-in users. The callback overrides store the share URL, title,
 * button text, banner image and detail lines. Taps go through one onClick switch, and sharing
 * appends the member id and channel to the stored URL and reports success to the presenter.
 * animateContent must build its animator before it is started, and logged-out users are sent to
 * login instead of seeing the share icons.
 */
package com.rendanix.global.ui.dialog;

import android.animation.Animator;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendanix.global.AppDataManager;
import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity2;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.contract.AddressCallback;
import com.rendanix.global.manager.invite2.InviteDialogPresenter;
import com.rendanix.global.ui.activity.WebActivity;
import com.rendanix.global.ui.activity.usercenter.LoginActivityV2;
import com.rendanix.global.ui.widget.textview.AutoVerticalScrollTextView;
import com.rendanix.tools.Utils.UrlUtils;
import com.rendanix.tools.Utils.dialog.ViewAnimations;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.umeng.Analytics;
import com.rendanix.umeng.ShareContent;
import com.rendanix.umeng.ShareManager;
import com.rendanix.umeng.listener.ShareCallback;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

public class InviteFriendsDialog extends BaseActivity2 implements View.OnClickListener, AddressCallback.AddressResultCallback {

    /**
     * Set by playScaleAnimation and used only below Lollipop, where it is attached to inviteButton
     * rather than started directly.
     */
    private ScaleAnimation scaleAnimation;
    /**
     * Reset to null and rebuilt on every animateContent call on Lollipop and later. Both
     * registerNetworkReceiver and showCloseButton start whatever is stored here, so it must be
     * built before either runs.
     */
    private Animator revealAnimator;
    /**
     * Created once in loadData. onResume skips loading while it is still null.
     */
    private InviteDialogPresenter presenter;


    private Button inviteButton;
    private ImageView closeWhiteButton;
    private ImageView sinaIcon;
    private ImageView wechatIcon;
    private ImageView momentsIcon;
    private TextView titleText;
    private AutoVerticalScrollTextView detailText;
    private ImageView closeIcon;
    private TextView ruleText;
    /**
     * Latest detail lines from showInviteList, kept so that the close and invite clicks can
     * redisplay them in the other mode.
     */
    private List mImgList;
    private SimpleDraweeView advImage;
    /**
     * Set per platform in shareTo and read again by the share-success callback for tracking.
     */
    private String shareChannel;

    /**
     * Mode values for animateContent: MODE_SHOW collapses the invite button and brings in the
     * share icons, and MODE_HIDE brings the button back.
     */
    public static final int MODE_HIDE = 0;
    public static final int MODE_SHOW = 1;
    /**
     * Stored by setShareUrl, which ignores null, and rewritten by shareTo with the token and
     * channel parameters.
     */
    private String shareUrl;
    private RelativeLayout contentLayout;
    /**
     * Chooses what showInviteList shows: true gives the first line with a clickable details link,
     * and false gives the second line with no click handler. onClick sets it before each
     * showInviteList call.
     */
    public boolean showDetailLink = true;


    /**
     * Every clickable view is routed to the single onClick switch. tv_detail's listener is later
     * set or cleared again by showInviteList.
     */
    private void setListeners() {
        closeWhiteButton.setOnClickListener(this);
        inviteButton.setOnClickListener(this);
        momentsIcon.setOnClickListener(this);
        sinaIcon.setOnClickListener(this);
        wechatIcon.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
        ruleText.setOnClickListener(this);
        detailText.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Nothing is loaded for logged-out users or before the presenter exists; the detail line
        // is cleared instead, so no earlier text stays visible.
        if (!UserManager.getInstance().isLoggedIn() || presenter == null) {
            detailText.setText("");
            return;
        }
        // Runs on every resume, so coming back from login or a web page reloads the invite info.
        presenter.loadInviteInfo();
    }

    @Override
    public void runAction() {
        // Only sets the layout; the views are looked up in initData.
        setContentView(R.layout.dialog_friends_invite);
    }

    @Override
    public void initData() {
        contentLayout = (RelativeLayout) findViewById(R.id.rl_invite_content);
        wechatIcon = (ImageView) findViewById(R.id.iv_wechat);
        sinaIcon = (ImageView) findViewById(R.id.iv_sina);
        momentsIcon = (ImageView) findViewById(R.id.iv_moments);
        inviteButton = (Button) findViewById(R.id.btn_invite);
        closeWhiteButton = (ImageView) findViewById(R.id.btn_close_white);
        detailText = (AutoVerticalScrollTextView) findViewById(R.id.tv_detail);
        advImage = (SimpleDraweeView) findViewById(R.id.invite_friend_adv);
        titleText = (TextView) findViewById(R.id.tv_title);
        closeIcon = (ImageView) findViewById(R.id.iv_close);
        ruleText = (TextView) findViewById(R.id.tv_invite_rule);

        // Listeners are attached only after every view above has been found, because setListeners
        // dereferences each of them.
        setListeners();

        // pageTag comes from the ref_page extra and is forced to empty rather than null, because
        // it is passed into every tracking call and intent below.
        if (getIntent() != null) {
            pageTag = getIntent().getStringExtra("ref_page");
        }
        if (TextUtils.isEmpty(pageTag)) {
            pageTag = "";
        }
    }

    @Override
    public void loadData() {
        // The null check keeps one presenter across repeated loadData calls.
        if (presenter == null) {
            presenter = new InviteDialogPresenter(this, destroySignal);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation is set right after super.finish(), because Android applies
        // overridePendingTransition to the finish or startActivity call it directly follows.
        overridePendingTransition(R.anim.out_from_bottom_300, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Reverses the invite state: the detail line goes back to link mode, animateContent
            // brings the invite button back, and contactService slides the icons away and hides
            // contentLayout. Logged-out users get the detail line hidden instead of redrawn.
            case R.id.btn_close_white:
                showDetailLink = true;
                animateContent(inviteButton, MODE_HIDE);
                contactService();
                detailText.setDownwardAnimations();
                if (UserManager.getInstance().isLoggedIn()) {
                    showInviteList(mImgList);
                } else {
                    detailText.setText("");
                    detailText.setVisibility(View.GONE);

                }
                break;
            // Sharing the invite info is left to the presenter. showInviteList removes this
            // listener whenever the second line is shown.
            case R.id.tv_detail:
                Analytics.onEvent(InviteFriendsDialog.this, "16_1_4");
                presenter.shareInviteInfo();
                break;
            // Logged-out users are sent to LoginActivityV2 through refreshOrders, and the detail
            // line is hidden. Logged-in users switch to the second detail line, collapse the
            // button (v is inviteButton) and slide in the three share icons. showDetailLink must
            // be false before showInviteList runs, so that the right line is chosen.
            case R.id.btn_invite:
                Analytics.onEvent(InviteFriendsDialog.this, "16_1_3");
                if (!UserManager.getInstance().isLoggedIn()) {
                    refreshOrders();
                    detailText.setVisibility(View.GONE);
                    detailText.setText("");
                } else {
                    showDetailLink = false;
                    detailText.setUpwardAnimations();
                    showInviteList(mImgList);
                    animateContent(v, MODE_SHOW);
                    onDialogConfirmed();
                    yiqingyouli();
                }
                break;
            // The three icons differ only in the SHARE_MEDIA they pass; the channel and the
            // analytics event are picked inside shareTo.
            case R.id.iv_wechat:
               shareTo(SHARE_MEDIA.WEIXIN);
                break;

            case R.id.iv_sina:
                shareTo(SHARE_MEDIA.SINA);
                break;

            case R.id.iv_moments:
                shareTo(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;

            case R.id.tv_invite_rule:
                Analytics.onEvent(InviteFriendsDialog.this, "16_2_2");
                // The rule URL comes from the presenter rather than being stored in this activity.
                presenter.loadRuleUrl();
                break;

            case R.id.iv_close:
                finish();
                break;
            default:
                break;
        }
    }

    // Tracks the invite button click
    private void yiqingyouli() {
        // Passes pageTag twice and an empty last argument, whereas openWebPage passes a web route
        // built from the URL path.
        EventTracker.trackEvent(InviteFriendsDialog.this, "", "", "", 0, "", "", pageTag,
                pageTag, "");
    }

    @Override
    public void openWebPage(String title, String url, boolean isNav, String pageName) {
        // An empty URL shows a toast and opens nothing. Otherwise the click is tracked with a web
        // route made from the URL's path. WebActivity then gets the formatted URL, the sharing,
        // title and navigation extras, and this page's pageTag as ref_page.
        if (!TextUtils.isEmpty(url)) {
            EventTracker.trackEvent(InviteFriendsDialog.this, "", "", "", 0, "", "", pageTag,
                    pageTag, PageRoute.WEB.appendSubPath(UrlUtils.getUrlPath(url)));
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("isSharePolite", true);
            intent.putExtra("isShowWebTittle", false);
            intent.putExtra("title", title);
            intent.putExtra("url", UrlUtils.formatUrl(url));
            intent.putExtra("isNav", isNav);
            intent.putExtra("ref_page", pageTag);
            startActivity(intent);
        } else {
            ToastUtils.show(appContext, "");
        }
    }

    @Override
    public void openPromoUrl(String url){
        // Blanking the URL sends logged-out users into the empty-URL toast branch below, so the
        // promo page opens only when the user is logged in.
        if(!UserManager.getInstance().isLoggedIn()){
            url = "";
        }
        if(TextUtils.isEmpty(url)){
            ToastUtils.show(this, "");
            return;
        }

        EventTracker.trackEvent(InviteFriendsDialog.this, "", "", "", 0, "", "", pageTag, pageTag,
               PageRoute.WEB.appendSubPath(UrlUtils.getUrlPath(url)));

        // Unlike openWebPage, this passes the URL unformatted and builds the Intent with
        // appContext.
        Intent intent = new Intent(appContext, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("ref_page", pageTag);
        startActivity(intent);
    }

    /**
     * Only starts LoginActivityV2; onClick calls it when a logged-out user taps invite.
     */
    private void refreshOrders() {

        Intent intent = new Intent(this, LoginActivityV2.class);
        startActivity(intent);
    }
    // Shares the invite link to the chosen platform
    private void shareTo(SHARE_MEDIA share_media) {
        // Each supported platform sets shareChannel and logs its own analytics event. Any other
        // SHARE_MEDIA value keeps the previous shareChannel and logs nothing.
        switch (share_media) {
            case WEIXIN:
                shareChannel = "";
                Analytics.onEvent(InviteFriendsDialog.this, "16_2_3");
                break;
            case SINA:
                shareChannel = "";
                Analytics.onEvent(InviteFriendsDialog.this, "16_2_5");
                break;
            case WEIXIN_CIRCLE:
                shareChannel = "";
                Analytics.onEvent(InviteFriendsDialog.this, "16_2_4");
                break;
        }
        ShareContent content = new ShareContent();
        // Without a stored share URL, the content goes out with text and image only. Otherwise the
        // member id is appended as token, using ? or & depending on whether the URL already has a
        // query, and then to_platform is added; for example /invite becomes
        // /invite?token=<memberId>&to_platform=<channel>. The result is written back to shareUrl,
        // which the success callback reads for tracking.
        if(shareUrl != null) {
            if(shareUrl.contains("?")){
                shareUrl = shareUrl+ "&token="+UserManager.getInstance().getMemberId();
            }else{
                shareUrl = shareUrl+ "?token="+UserManager.getInstance().getMemberId();
            }
            shareUrl = shareUrl + "&to_platform=" + shareChannel;
            content.setUrl(shareUrl);
            EventTracker.trackEvent(this, "", shareChannel, "", 0, "", "", pageTag,
                    pageTag + "" + UrlUtils.getUrlPath(shareUrl), pageTag);
        }
        // The description, title and image come from the logged-in user's nickname and head image,
        // not from the presenter.
        content.setDescription(UserManager.getInstance().getNickName() + ",给你挑了好礼,现在来免费领取吧~");
        content.setTitle("我给你挑了6份礼物,可以免费挑一件哦!");
        content.setImageUrl(UserManager.getInstance().getHeadImg());
        // Only success does anything: it tracks the share with the same channel and URL path and
        // then tells the presenter through shareInvite. Start, error and cancel are ignored.
        ShareManager.getInstance().setShareListener(new ShareCallback() {
            @Override
            public void onShareStart(String s) {

            }

            @Override
            public void onShareSuccess(SHARE_MEDIA share_media) {
                EventTracker.trackEvent(InviteFriendsDialog.this, "", shareChannel, "", 0, "", "", pageTag,
                        pageTag + "" + UrlUtils.getUrlPath(shareUrl), pageTag);
                presenter.shareInvite();
            }

            @Override
            public void onShareError() {
            }

            @Override
            public void onCancel() {

            }
        }).shareToPlatform(this, content, share_media);
    }

    /**
     * Makes contentLayout visible first so that the sliding icons can be seen. It then animates
     * momentsIcon, wechatIcon and sinaIcon with -500, -700 and -900, each paired with 0, and
     * contactService uses the same pairs reversed. None of these end callbacks do anything.
     */
    private void onDialogConfirmed() {
        contentLayout.setVisibility(View.VISIBLE);
        ViewAnimations.overshootSlideWithCallback(momentsIcon, new ViewAnimations.AnimationEndListener() {
            @Override
            public void onAnimationEnd(View view) {

            }
        }, -500, 0);
        ViewAnimations.overshootSlideWithCallback(wechatIcon, new ViewAnimations.AnimationEndListener() {
            @Override
            public void onAnimationEnd(View view) {

            }
        }, -700, 0);
        ViewAnimations.overshootSlideWithCallback(sinaIcon, new ViewAnimations.AnimationEndListener() {
            @Override
            public void onAnimationEnd(View view) {

            }
        }, -900, 0);
    }

    /**
     * Mirror of onDialogConfirmed, with each icon's 0 and negative value swapped. contentLayout is
     * hidden only when momentsIcon's animation ends, so the layout stays shown until that
     * animation finishes.
     */
    private void contactService() {
        ViewAnimations.overshootSlideWithCallback(momentsIcon, new ViewAnimations.AnimationEndListener() {
            @Override
            public void onAnimationEnd(View view) {
                contentLayout.setVisibility(View.GONE);
            }
        }, 0, -500);
        ViewAnimations.overshootSlideWithCallback(wechatIcon, new ViewAnimations.AnimationEndListener() {
            @Override
            public void onAnimationEnd(View view) {

            }
        }, 0, -700);
        ViewAnimations.overshootSlideWithCallback(sinaIcon, new ViewAnimations.AnimationEndListener() {
            @Override
            public void onAnimationEnd(View view) {

            }
        }, 0, -900);
    }

    /**
     * 按钮组出现、消失的动画特效
     * 5.0以上时使用圆形reveal动画，否则使用scale动画
     *
     * @param parentView 发起动画的view
     * @param mode       出现或隐藏
     */
    private void animateContent(final View parentView, final int mode) {
        // Hidden at the start of both modes. MODE_HIDE shows it again in showCloseButton, and
        // MODE_SHOW shows it again in hideView after the collapse.
        closeWhiteButton.setVisibility(View.GONE);

        // Cleared so that runs below Lollipop never keep an animator from an earlier call; on
        // Lollipop and later it is rebuilt just below.
        revealAnimator = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            playCircularReveal(parentView, mode);
        } else {
            playScaleAnimation(parentView, mode);
        }

        // The animation is built above and only started here. MODE_SHOW starts it at once, while
        // MODE_HIDE waits until the close button's rotation ends.
        if (mode == MODE_SHOW) {
            registerNetworkReceiver();
        } else {
            showCloseButton(parentView);
        }
    }

    private void playScaleAnimation(final View parentView, final int mode) {
        // MODE_SHOW scales x from 1 to 0 and MODE_HIDE from 0 to 1, with y fixed at 1 over 200 ms,
        // so the button shrinks or grows horizontally. The animation is only created here;
        // registerNetworkReceiver or showCloseButton attaches it.
        if (mode == MODE_SHOW) {
            scaleAnimation = new ScaleAnimation(1, 0, 1, 1);
        } else {
            scaleAnimation = new ScaleAnimation(0, 1, 1, 1);
        }
        scaleAnimation.setDuration(200);
        scaleAnimation.setInterpolator(new AccelerateInterpolator());
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Only the collapse has an end step: it hides inviteButton and parentView, and
                // hideView brings the close button back.
                if (mode == MODE_SHOW) {
                    inviteButton.setVisibility(View.GONE);
                    hideView(parentView);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private void playCircularReveal(final View parentView, final int mode) {
        // The circle's centre is 22 px from the left and half the view's height down. MODE_SHOW
        // shrinks the radius from the view's width to 22 to hide the view, and MODE_HIDE grows it
        // from 22 to the width. For a 300x100 button, the centre is (22, 50) and the radius runs
        // from 300 to 22 when the icons are shown.
        if (mode == MODE_SHOW) {
            revealAnimator = ViewAnimationUtils
                    .createCircularReveal(parentView
                            , 22
                            , parentView.getHeight() / 2
                            , parentView.getWidth()
                            , 22);
        } else {
            revealAnimator = ViewAnimationUtils
                    .createCircularReveal(parentView
                            , 22
                            , parentView.getHeight() / 2
                            , 22
                            , parentView.getWidth());
        }
        revealAnimator.setDuration(300);
        revealAnimator.setInterpolator(new AccelerateInterpolator());
        revealAnimator.setupEndValues();
        revealAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // As with the scale fallback, only the collapse calls hideView. The expanding
                // reveal ends with the button already visible, because showCloseButton makes it
                // visible before starting.
                if (mode == MODE_SHOW) {
                    hideView(parentView);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }

    /**
     * Starts the collapse prepared by animateContent: the circular reveal on Lollipop and later,
     * otherwise the scale animation, which is always attached to inviteButton whatever parentView
     * is.
     */
    private void registerNetworkReceiver() {//点击“立即邀请"按钮后
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            revealAnimator.start();
        } else {
            inviteButton.setAnimation(scaleAnimation);
        }
    }
    /**
     * Shows the close button and rotates it 90 degrees over 150 ms. Only after that does it make
     * parentView visible and start the expand animation, so the button reappears after the
     * rotation.
     */
    private void showCloseButton(final View parentView) {
        closeWhiteButton.setVisibility(View.VISIBLE);
        ViewAnimations.rotateByDegreesTimed(closeWhiteButton, 90, 150, new ViewAnimations.AnimationEndListener() {
            @Override
            public void onAnimationEnd(View view) {
                parentView.setVisibility(View.VISIBLE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    revealAnimator.start();
                } else {
                    inviteButton.setAnimation(scaleAnimation);
                }
            }
        });
    }



    /**
     * End step of the collapse: removes the collapsed view and shows the close button turning -90
     * degrees over 150 ms, the opposite turn to showCloseButton.
     */
    private void hideView(final View view) {
        view.setVisibility(View.GONE);
        closeWhiteButton.setVisibility(View.VISIBLE);
        ViewAnimations.rotateByDegreesTimed(closeWhiteButton, -90, 150, null);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Docks the window to the bottom edge at full width, so the activity sits like a bottom
        // sheet. This runs once the decor view is attached and has window layout params.
        Window window = getWindow();
        View decorView = window.getDecorView();
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) decorView.getLayoutParams();
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindowManager().updateViewLayout(decorView, lp);
    }

    @Override
    public void setInviteButtonText(String text) {
        inviteButton.setText(text);
    }

    @Override
    public void setTitle(String title) {
        titleText.setText(title);
    }

    @Override
    public void loadAdvImage(String advImageUrl) {
        ImageLoader.loadImage(advImage, advImageUrl);
    }

    @Override
    public void setShareUrl(String shareUrl) {
        // A null URL keeps the previous one. The same URL is also given to AppDataManager as the
        // current page name.
        if (shareUrl != null) {
            this.shareUrl = shareUrl;
            AppDataManager.getInstance().setCurrentPageName(this.shareUrl);
        }
    }

    @Override
    public void showInviteList(List series){
        mImgList = series;
        // The list is stored even when null or empty, in which case the detail line is hidden and
        // cleared. With showDetailLink, the first item gets an HTML-coloured details suffix and
        // the line becomes clickable; otherwise the second item is shown with no click handler.
        // For ["A", "B"], the two modes show "A, 查看详情 >" and "B".
        if(mImgList == null || series.size()==0){
            detailText.setVisibility(View.GONE);
            detailText.setText("");
            return;
        }

        detailText.setVisibility(View.VISIBLE);
        if(showDetailLink){
                String str = series.get(0).toString()+",<font color='#E6465A'> 查看详情  > </font>";
                detailText.setText(Html.fromHtml(str));
                detailText.setOnClickListener(this);
        }else{
            detailText.setText(series.get(1).toString());
            detailText.setOnClickListener(null);
        }
    }
}
