/*
 * Runs a daily sign-in screen made of a week-by-week calendar pager of day buttons, a matching
 * pager of day cards, a strip of sign records with a progress bar, a rotating coupon tip and a
 * reminder switch. loadData creates the SignInPresenter and sends the calendar, record, coupon and
 * reminder-status requests, and each reply comes back through a SignListener callback that builds
 * pages, draws records or updates flags. Older weeks are inserted at the front of both pagers, so
 * each insert also moves the pager's current item to keep the same page on screen. The
 * hasSignedToday and yesterdaySigned flags are shared by the sign button, the share-button labels,
 * the progress icons and the tip rotation. Sharing a day card while yesterday is unsigned starts a
 * make-up sign-in.
 */
package com.rendanix.global.ui.activity.community;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity2;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.bean.community.CalendarBean;
import com.rendanix.global.manager.bean.community.GodCouponBean;
import com.rendanix.global.manager.bean.community.SignCalenderList;
import com.rendanix.global.manager.bean.community.SignInBean;
import com.rendanix.global.manager.bean.community.SignRecordBean;
import com.rendanix.global.manager.bean.community.SignStatusBean;
import com.rendanix.global.manager.bean.community.SignStatusSetBean;
import com.rendanix.global.manager.contract2.SignCallbacks;
import com.rendanix.global.manager.community2.SignInPresenter;
import com.rendanix.global.ui.activity.WebActivity;
import com.rendanix.global.ui.activity.usercenter.LoginActivityV2;
import com.rendanix.global.ui.pop.SignTipsPop;
import com.rendanix.tools.Utils.DateUtils2;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.StatusBarUtils;
import com.rendanix.tools.Utils.UrlUtils;
import com.rendanix.tools.Utils.dialog.ViewAnimations;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.tools.adapter.PageAdapter;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.tools.recycler.CommonViewHolder;
import com.rendanix.umeng.Analytics;
import com.rendanix.umeng.ShareContent;
import com.rendanix.umeng.ShareManager;
import com.rendanix.umeng.listener.ShareCallback;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 签到
 */
public final class SignActivity extends BaseActivity2 implements View.OnClickListener, SignCallbacks.SignListener {
    /**
     * Gap in milliseconds between two coupon-tip changes; tipHandler reposts itself with this
     * delay.
     */
    private static final int refreshDelayMs = 3000;
    /**
     * Each week page holds seven day buttons, so a position i in calendars maps to page i / 7 and
     * button i % 7, as selectDay relies on.
     */
    private static final int daysPerWeek = 7;

    /**
     * Stays null until onGodCouponLoaded succeeds; refreshOrders hides the tip area while it is
     * null, and the rules and coupon clicks check it first.
     */
    private GodCouponBean.DataEntity godCoupon;

    private RelativeLayout logoGroup;
    private RelativeLayout dateGroup;
    private TextView godCouponInfoView;
    private View progressView;
    private ViewPager calendarPager;
    private PageAdapter calendarAdapter;
    private ViewPager detailPager;
    private PageAdapter detailAdapter;
    private TextView signButton;

    /**
     * Switch knob travel (17dp) and the start and end margins of the next knob animation;
     * initRemindSwitch and its click listener recompute them after each toggle.
     */
    private int switchOffset;
    private int switchOnMargin;
    private int switchOffMargin;

    /**
     * Every loaded calendar day, oldest first, because each new batch is inserted at index 0; its
     * order must match weekPages for selectDay's page and button arithmetic to hold.
     */
    private ArrayList<CalendarBean.Calendar> calendars = new ArrayList<>();
    /**
     * One inflated week view per loaded batch, prepended like calendars, and shared with
     * calendarAdapter as its page list.
     */
    private List<View> weekPages = new ArrayList<>();
    /**
     * Day cards for the detail pager; only days that createDetailView accepts get a card, so
     * indices here do not line up with calendars and are matched through the view tag.
     */
    private List<View> detailViews = new ArrayList<>();

    private SignInPresenter presenter;

    /**
     * 当前已完成的请求数量，达到2时隐藏空布局
     */
    private volatile int completedRequests = 0;
    /**
     * Counts tip changes; refreshOrders uses its value modulo 3 to choose title, tips or content.
     */
    private int tipIndex = 0;
    /**
     * Shared by both pager listeners; each returns early when the picked day equals this one,
     * which stops the calendar pager and the detail pager from driving each other in a loop.
     */
    private CalendarBean.Calendar selectedCalendar;
    private AnimationSet tipAnimation;
    /**
     * Remembered by signIn so onSignInLoaded knows whether the reply is for today or for the
     * make-up sign-in of yesterday.
     */
    private boolean isMakeUpSign;
    /**
     * Only ever set to true here, by drawSignRecords or onSignInLoaded; it selects the sign
     * button's look and blocks a second sign-in.
     */
    private boolean hasSignedToday;
    /**
     * Set to true by drawSignRecords or by a successful make-up sign-in; it switches share labels
     * to plain share and changes the tip rotation.
     */
    private boolean yesterdaySigned;
    private boolean isSwitchOn = false;

    /**
     * Each message refreshes the tip and reposts a message 3000 ms later, so the first message
     * starts a loop that runs until onDestroy removes pending messages; the message code is not
     * checked.
     */
    private Handler tipHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            refreshOrders();
            tipHandler.sendEmptyMessageDelayed(0, refreshDelayMs);
        }
    };

    /**
     * Sets the sign-in layout and makes the status bar transparent so the content draws under it.
     */
    @Override
    public void runAction() {
        setContentView(R.layout.activity_sign);
        StatusBarUtils.setTransparentStatusBar(this);
    }

    @Override
    public void initData() {
        // Binds the views and wires both pagers and the switch; data loading happens separately in
        // loadData.
        godCouponInfoView = (TextView) contentHolder.findView(R.id.sign_god_coupon_info);
        signButton = (TextView) contentHolder.findView(R.id.sign_btn);
        signButton.setOnClickListener(this);
        progressView = contentHolder.findView(R.id.sign_progress);
        logoGroup = (RelativeLayout) contentHolder.findView(R.id.sign_logo_group);
        dateGroup = (RelativeLayout) contentHolder.findView(R.id.sign_logo_date_group);
        contentHolder.setOnClickListener(R.id.sign_back, this);
        calendarPager = (ViewPager) contentHolder.findView(R.id.sign_pager_calendar);
        // Keeps up to three week pages on each side of the current one attached to the pager.
        calendarPager.setOffscreenPageLimit(3);
        calendarAdapter = new PageAdapter(weekPages);
        calendarPager.setAdapter(calendarAdapter);
        calendarPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Scroll direction is inferred from position changes: a smaller position means the
            // user moved to an earlier week, a larger one to a later week.
            private int lastPosition = 0;
            private boolean isScrollingLeft;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (position > lastPosition) {
                    isScrollingLeft = false;
                    lastPosition = position;
                } else if (position < lastPosition) {
                    isScrollingLeft = true;
                    lastPosition = position;
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 is the oldest loaded week, so reaching it asks for the batch before
                // calendars.get(0).thedate; onSignCalendarLoaded prepends that batch and shifts
                // the pager.
                if (position == 0) {
                    loadCalendar(calendars.get(0).thedate);
                }
                // Clears the selection and hides the slider on both neighbours, so only the
                // visible week shows a picked day.
                if (position < weekPages.size() - 1) {
                    //下个页面重置
                    View nextPage = weekPages.get(position + 1);
                    RadioGroup nextGroup = (RadioGroup) nextPage.findViewById(R.id.sign_list_group);
                    nextGroup.clearCheck();
                    nextPage.findViewById(R.id.item_sliding_block).setVisibility(View.GONE);
                }
                if (position > 0) {
                    //上个页面重置
                    View nextPage = weekPages.get(position - 1);
                    RadioGroup nextGroup = (RadioGroup) nextPage.findViewById(R.id.sign_list_group);
                    nextGroup.clearCheck();
                    nextPage.findViewById(R.id.item_sliding_block).setVisibility(View.GONE);
                }
                /**
                 * 滑块
                 */
                final View senderView = weekPages.get(position).findViewById(R.id.item_sliding_block);
                //非最后页面
                if (position < weekPages.size() - 1) {
                    // On any week but the newest, picks a day: moving to an earlier week checks
                    // the last button whose tag has a non-empty calendarId, moving to a later week
                    // checks the first; checking fires the group listener, which moves the slider
                    // and the detail pager.
                    RadioGroup radioGroup = (RadioGroup) weekPages.get(position).findViewById(R.id.sign_list_group);
                    radioGroup.clearCheck();
                    RadioButton radioButton;
                    Object tag;
                    // Scans from Saturday-end back to the start of the week, so the day nearest
                    // the week the user came from is picked; the return leaves onPageSelected once
                    // a day is checked.
                    if (isScrollingLeft) {
                        for (int i = daysPerWeek - 1; i >= 0; i--) {
                            radioButton = (RadioButton) radioGroup.getChildAt(i);
                            tag = radioButton.getTag();
                            if (tag != null && tag instanceof CalendarBean.Calendar && !TextUtils.isEmpty(((CalendarBean.Calendar) tag).calendarId)) {
                                radioButton.setChecked(true);
                                return;
                            }
                        }
                    } else {
                        for (int i = 0; i < daysPerWeek; i++) {
                            radioButton = (RadioButton) radioGroup.getChildAt(i);
                            tag = radioButton.getTag();
                            if (tag != null && tag instanceof CalendarBean.Calendar && !TextUtils.isEmpty(((CalendarBean.Calendar) tag).calendarId)) {
                                radioButton.setChecked(true);
                                return;
                            }
                        }
                    }
                    // Reached only when no button on this page carries a calendarId; the toast
                    // says there is no activity this week.
                    ToastUtils.showToast(appContext, "亲，这一周没有活动");
                } else {
                    // The newest week keeps the day checked when it was built, so only its slider
                    // is shown again.
                    senderView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        detailPager = (ViewPager) contentHolder.findView(R.id.sign_pager_calendar_detail);
        // The card pager is set to the screen width plus 40dp tall; for a 1080px screen at density
        // 3 that is 1080 + 120 = 1200px.
        int height = ScreenUtils.getScreenWidth() + ScreenUtils.dp2px(40);
        detailPager.getLayoutParams().height = height;
        detailAdapter = new PageAdapter(detailViews);
        detailPager.setAdapter(detailAdapter);
        detailPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //do nothing
            }

            @Override
            public void onPageSelected(int position) {
                // Each card carries its calendar as the view tag; a new card looks up the same day
                // in calendars and selectDay moves the week pager and checks that button.
                View detailView = detailViews.get(position);
                Object tag = detailView.getTag();
                if (tag != null && tag instanceof CalendarBean.Calendar) {
                    CalendarBean.Calendar calendar = (CalendarBean.Calendar) tag;
                    // Stops the loop: selectDay checks a button, whose listener sets the card
                    // pager again, and this listener then sees the same day and returns here.
                    if (calendar.isEqual(selectedCalendar)) {
                        return;
                    }
                    // The analytics event is logged only when the card's day differs from the one
                    // already picked.
                    Analytics.onEvent(SignActivity.this, "9_3_3");

                    // Set before selectDay so the week button listener finds the same day and does
                    // not move the card pager back.
                    selectedCalendar = calendar;
                    int count = calendars.size();
                    for (int i = 0; i < count; i++) {
                        if (selectedCalendar.isEqual(calendars.get(i))) {
                            selectDay(i);
                            return;
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                //do nothing
            }
        });
        // Draws the switch in its off state first; onSignStatusLoaded calls this again once the
        // stored reminder status arrives.
        initRemindSwitch();
    }

    /**
     * Lays out the reminder switch from the current isSwitchOn and installs its toggle listener;
     * each call replaces the previous listener and takes the knob's present left margin as the
     * base.
     */
    private void initRemindSwitch() {
        final ImageView view_line = ((ImageView) contentHolder.findView(R.id.view_line));
        RelativeLayout rl_switch = (RelativeLayout) contentHolder.findView(R.id.layout_switch);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view_line.getLayoutParams();
        // Base margin is read from the layout params, so a second call uses whatever margin the
        // knob has at that time.
        int left = layoutParams.leftMargin;
        switchOffset = ScreenUtils.dp2px(17);
        // Example with base 10px and offset 34px while off: on margin 44 and off margin 10, so a
        // click animates 10 to 44; after the toggle they swap to 10 and 44, so the next click
        // animates 44 back to 10.
        switchOnMargin = isSwitchOn ? left : left + switchOffset;
        switchOffMargin = isSwitchOn ? left + switchOffset : left;
        rl_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the state first, then moves the knob between the two stored margins and
                // shows only the matching on or off label.
                isSwitchOn = !isSwitchOn;
                animateLeftMargin(view_line, switchOffMargin, switchOnMargin);
                contentHolder.setVisibility(R.id.text_on, isSwitchOn ? View.VISIBLE : View.INVISIBLE);
                contentHolder.setVisibility(R.id.text_off, isSwitchOn ? View.INVISIBLE : View.VISIBLE);
                // Recomputes the pair so the next click animates in the opposite direction.
                switchOnMargin = isSwitchOn ? left : left + switchOffset;
                switchOffMargin = isSwitchOn ? left + switchOffset : left;
                // Sends 1 for on and 2 for off, the same codes that onSignStatusLoaded reads; the
                // local state is not reverted if the request fails.
                presenter.setSignStatus(isSwitchOn ? 1 : 2);
            }
        });
        // Places the knob at its on position without animation when the status was already on.
        if (isSwitchOn) {
            layoutParams.leftMargin = left + switchOffset;
            view_line.setLayoutParams(layoutParams);
        }
        contentHolder.setVisibility(R.id.text_on, isSwitchOn ? View.VISIBLE : View.INVISIBLE);
        contentHolder.setVisibility(R.id.text_off, isSwitchOn ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Animates a view's left margin from start to end over 100 ms at a constant rate, writing the
     * layout params on every frame; a null view is ignored.
     */
    private void animateLeftMargin(final View view, int start, int end) {
        if (view != null) {
            ValueAnimator animator = ValueAnimator.ofInt(start, end).setDuration(100);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                    layoutParams.leftMargin = (int) animation.getAnimatedValue();
                    view.setLayoutParams(layoutParams);
                }
            });
            animator.start();
        }
    }

    /**
     * Moves the week pager to the day's page and checks its button; for index 10 this is page 1
     * and button 3. Indices at or past calendars.size() are ignored.
     */
    private void selectDay(int index) {
        if (index < calendars.size()) {
            //选中item对应的页
            int page = index / daysPerWeek;
            //选中item对应的item
            int day = index % daysPerWeek;
            // Checking the button fires the week page's checked-change listener, which places the
            // slider and compares the day with selectedCalendar.
            calendarPager.setCurrentItem(page);
            RadioGroup radioGroup = (RadioGroup) weekPages.get(page).findViewById(R.id.sign_list_group);
            RadioButton radioButton = (RadioButton) radioGroup.getChildAt(day);
            radioButton.setChecked(true);
        }
    }

    /**
     * Counts how many of the three coupon texts (title, tips, content) are non-empty; with one it
     * shows that text still, with two or more it rotates through them with a slide animation. With
     * none the area is shown but its text is left as is.
     */
    private void refreshOrders() {
        if (godCoupon != null) {
            // Title sets the count to 1 and tips and content add one each, giving a value from 0
            // to 3.
            int index = 0;
            if (!TextUtils.isEmpty(godCoupon.sgintitle)) {
                index = 1;
            }
            if (!TextUtils.isEmpty(godCoupon.sgintips)) {
                index++;
            }
            if (!TextUtils.isEmpty(godCoupon.content)) {
                index++;
            }

            // The tip area is shown whenever coupon data exists, even if every text is empty.
            contentHolder.setVisibility(R.id.sign_god_info_layout, View.VISIBLE);

            if (godCouponInfoView != null) {
                godCouponInfoView.clearAnimation();
                if (index == 1) {
                    if (!TextUtils.isEmpty(godCoupon.sgintitle)) {
                        godCouponInfoView.setText(godCoupon.sgintitle);
                    } else if (!TextUtils.isEmpty(godCoupon.sgintips)) {
                        godCouponInfoView.setText(godCoupon.sgintips);
                    } else if (!TextUtils.isEmpty(godCoupon.content)) {
                        godCouponInfoView.setText(godCoupon.content);
                    }
                }
                if (index > 1) {
                    // tipIndex picks the slot: 0 title, 1 tips, 2 content. An empty title or
                    // content leaves the previous text in place for that turn.
                    switch (tipIndex % 3) {
                        case 0:
                            if (!TextUtils.isEmpty(godCoupon.sgintitle)) {
                                godCouponInfoView.setText(godCoupon.sgintitle);
                            }
                            // When yesterday is signed the extra step skips the tips slot:
                            // tipIndex 0 becomes 2 after this turn, so the next turn shows content
                            // and the one after shows the title again.
                            if (yesterdaySigned) {
                                tipIndex += 1;
                            }
                            break;
                        case 1:
                            // With no tips text from the server, this slot shows a fixed prompt
                            // that sharing any day card gives a make-up sign-in for yesterday.
                            if (TextUtils.isEmpty(godCoupon.sgintips)) {
                                godCouponInfoView.setText("昨天没有签到，分享任意一天日签可补签哦");
                            } else {
                                godCouponInfoView.setText(godCoupon.sgintips);
                            }
                            break;
                        case 2:
                            if (!TextUtils.isEmpty(godCoupon.content)) {
                                godCouponInfoView.setText(godCoupon.content);
                            }
                            break;
                    }
                    tipIndex += 1;
                    // Built once and reused: the text slides up from one own-height below over 1
                    // s, then after a 2 s offset slides up by one own-height over 1 s, so it fits
                    // in the 3000 ms tick; fill-after keeps the final position.
                    if (tipAnimation == null) {
                        Animation inAnimation;
                        Animation outAnimation;
                        LinearInterpolator linearInterpolator = new LinearInterpolator();
                        tipAnimation = new AnimationSet(true);
                        // Starts one own-height below and ends at rest in the Y direction only.
                        inAnimation = new TranslateAnimation(
                                Animation.RELATIVE_TO_SELF,
                                0.f,
                                Animation.RELATIVE_TO_SELF,
                                0.f,
                                Animation.RELATIVE_TO_SELF,
                                1.f,
                                Animation.RELATIVE_TO_SELF,
                                0.f
                        );
                        inAnimation.setDuration(1000);
                        inAnimation.setInterpolator(linearInterpolator);
                        inAnimation.setFillAfter(true);
                        tipAnimation.addAnimation(inAnimation);
                        // Starts at rest and ends one own-height above.
                        outAnimation = new TranslateAnimation(
                                Animation.RELATIVE_TO_SELF,
                                0.f,
                                Animation.RELATIVE_TO_SELF,
                                0.f,
                                Animation.RELATIVE_TO_SELF,
                                0.f,
                                Animation.RELATIVE_TO_SELF,
                                -1.f
                        );
                        outAnimation.setDuration(1000);
                        inAnimation.setInterpolator(linearInterpolator);
                        outAnimation.setStartOffset(2000);
                        outAnimation.setFillAfter(true);
                        tipAnimation.addAnimation(outAnimation);
                    }
                    // Runs after clearAnimation above, so each tick restarts the slide from the
                    // beginning with the new text.
                    godCouponInfoView.startAnimation(tipAnimation);
                }
            }
        } else {
            // Without coupon data the tip area is hidden but still takes its layout space.
            contentHolder.setVisibility(R.id.sign_god_info_layout, View.INVISIBLE);
        }
    }

    /**
     * Creates the presenter once, tied to destroySignal, before any request, since every loader
     * below uses it; it then asks for the current calendar, the sign records when logged in, the
     * coupon data and the reminder status.
     */
    @Override
    public void loadData() {
        if (presenter == null) {
            presenter = new SignInPresenter(this, destroySignal);
        }

        // A null date asks for the newest calendar batch.
        loadCalendar(null);
        onDialogConfirmed();
        presenter.getGodCoupon();
        presenter.getSignStatus();
    }

    @Override
    public void onClick(View v) {
        // Back and rules buttons run a pulse animation first and act when it ends; the rules
        // button only has this listener after onGodCouponLoaded finds a rules text.
        switch (v.getId()) {
            case R.id.sign_back:
                ViewAnimations.pulseWithCallback(v, new ViewAnimations.AnimationEndListener() {
                    @Override
                    public void onAnimationEnd(View view) {
                        finish();
                    }
                });
                break;
            case R.id.sign_service:
                ViewAnimations.pulseWithCallback(v, new ViewAnimations.AnimationEndListener() {
                    @Override
                    public void onAnimationEnd(View view) {
                        // The rules text is passed as the intent extra, and the analytics event is
                        // logged only when the rules screen opens.
                        if (godCoupon != null && !TextUtils.isEmpty(godCoupon.sginrule)) {
                            Intent intent = new Intent(SignActivity.this, SignRuleActivity.class);
                            intent.putExtra("intent_data", godCoupon.sginrule);
                            startActivity(intent);

                            Analytics.onEvent(SignActivity.this, "9_3_2");
                        }
                    }
                });
                break;
            case R.id.sign_share_btn:
                shareCalendar();
                break;
            case R.id.sign_god_coupon:
                // Opens the coupon's openUrl in WebActivity; the image only gets this listener
                // when status is 1 and openUrl is non-empty.
                if (godCoupon != null) {
                    Intent intent = new Intent(this, WebActivity.class);
                    intent.putExtra("url", godCoupon.openUrl);
                    startActivity(intent);
                }
                break;
            case R.id.sign_btn:
                // A logged-out user goes to login instead; a logged-in user who already signed
                // today only gets a toast.
                if (UserManager.getInstance().isLoggedIn()) {
                    if (!hasSignedToday) {
                        // signIn shows the loading view again with its own arguments right after.
                        showLoading(false, "");
                        signIn(false);

                        Analytics.onEvent(SignActivity.this, "9_3_1");
                    } else {
                        ToastUtils.showToast(appContext, "您今天已经签到，请明天再来!");
                    }
                } else {
                    startActivity(new Intent(this, LoginActivityV2.class));
                }
                break;
        }
    }

    /**
     * Shows loading and asks for a calendar batch; a null date means the newest batch, a date
     * means the batch before that day. The reply arrives in onSignCalendarLoaded or
     * onSignCalendarFailed.
     */
    private void loadCalendar(String partDate) {
        showLoading(true, "");
        //获取签到日期列表
        presenter.getCalendarList(partDate);
    }

    private void onDialogConfirmed() {
        // Sign records are only requested for a logged-in user; their reply goes to
        // onSignRecordLoaded or onSignRecordFailed.
        if (UserManager.getInstance().isLoggedIn()) {
            //获取签到记录
            presenter.getSigninRecords();
        }
    }

    /**
     * 开始签到
     */
    private void signIn(boolean makeUpSign) {
        // Stores the kind of sign-in before the request so onSignInLoaded can set the matching
        // flag; 1 is sent for make-up and 0 for today.
        showLoading(true, "");
        isMakeUpSign = makeUpSign;
        presenter.signIn(makeUpSign ? 1 : 0);
    }

    /**
     * Builds a two-line button label: the two-digit day of month, a newline, then the month text
     * from DateUtils2.
     */
    private String formatDayLabel(long time) {
        return new SimpleDateFormat("dd").format(time) + "\n" + DateUtils2.formatMonth(time);
    }

    /**
     * Rebuilds the record strip from scratch: one icon and one date label per record, spaced
     * evenly across the screen, then animates the progress bar to the last filled record. It also
     * sets the today and yesterday flags from the records.
     */
    private void drawSignRecords(ArrayList<SignRecordBean.SignBean> list) {

        // A null or empty list leaves the old strip and flags untouched and does not update the
        // sign button.
        if (list == null || list.size() <= 0) {
            return;
        }

        int count = list.size();
        // Both groups are emptied because every call adds a full new set of views.
        if (logoGroup.getChildCount() > 0) {
            logoGroup.removeAllViews();
        }
        dateGroup.removeAllViews();
        ArrayList<ImageView> imageViews = new ArrayList<>();

        // Spacing example: a 1080px screen at density 3 leaves 1080 - 270 = 810px, and 7 records
        // give 810 / 6 = 135px between icon starts.
        int usefulWidth = (int) (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(45) * 2);
        int unitWidth = usefulWidth / (count - 1);
        int day_size = ScreenUtils.dp2px(20);
        int lastFilledIndex = -1;
        SignRecordBean.SignBean signBean;
        ImageView imageView;
        RelativeLayout.LayoutParams params;
        int leftMargin;
        TextView textView;

        for (int i = 0; i < count; i++) {
            signBean = list.get(i);
            // Status "1" on a record dated today or yesterday sets the matching flag; neither flag
            // is cleared here.
            if (!hasSignedToday && DateUtils2.isToday(signBean.signinTime) && "1".equals(signBean.signinStatus)) {
                hasSignedToday = true;
            }
            // Relabels the share buttons on existing cards as soon as yesterday counts as signed.
            if (!yesterdaySigned && DateUtils2.isYesterday(signBean.signinTime) && "1".equals(signBean.signinStatus)) {
                yesterdaySigned = true;
                registerNetworkReceiver();
            }
            imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // couponStatus "0" shows the plain icon, or the red-envelope icon for the last record,
            // and marks the record as filled when signinStatus is "1".
            if ("0".equals(signBean.couponStatus)) {
                if ("1".equals(signBean.signinStatus)) {
                    lastFilledIndex = i;
                }
                if (i == count - 1) {
                    imageView.setImageResource(R.mipmap.calendar_redenvelope);
                } else {
                    imageView.setImageResource(R.mipmap.ic_sign_0);
                }
            } else if ("1".equals(signBean.couponStatus)) {
                if (i == count - 1) {
                    ToastUtils.showLongToast(appContext, "系统异常，请联系客服补发红包");
                }
                imageView.setImageResource(R.mipmap.calendar_redenvelope);
            } else if ("2".equals(signBean.couponStatus)) {
                imageView.setImageResource(R.mipmap.calendar_redenvelope);
                lastFilledIndex = i;
            }
            // Icons are 20dp squares placed at unitWidth times their position, so with 135px
            // spacing record 3 starts at 405px.
            params = new RelativeLayout.LayoutParams(day_size, day_size);
            leftMargin = unitWidth * i;
            params.leftMargin = leftMargin;
            logoGroup.addView(imageView, params);
            imageViews.add(imageView);

            textView = new TextView(this);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(11);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd");
            // Label text is the month from DateUtils2, a dot and the two-digit day.
            textView.setText(DateUtils2.formatMonth(signBean.signinTime) + "." + simpleDateFormat.format(signBean.signinTime));//月日
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Each label sits 26dp to the right of its icon's left edge.
            params.leftMargin = ScreenUtils.dp2px(26) + leftMargin;
            dateGroup.addView(textView, params);
        }

        if (lastFilledIndex >= 0) {
            //点亮小圆圈之前的遮盖色块
            final View block = contentHolder.findView(R.id.sign_cover_line);
            // A filled first record also counts as yesterday signed; the cover block over the
            // first segment is hidden then, and otherwise shown one unit wide.
            if (yesterdaySigned || lastFilledIndex == 0) {
                yesterdaySigned = true;
                registerNetworkReceiver();
                block.setVisibility(View.GONE);
            } else {
                block.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) block.getLayoutParams();
                params1.width = unitWidth;
                block.setLayoutParams(params1);
            }
            //进度条动画，并点亮经过的信封
            int width = Math.min(lastFilledIndex * unitWidth + unitWidth / 2, (count - 1) * unitWidth + 1);
            ValueAnimator animator = ValueAnimator.ofInt(0, width).setDuration(1000);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int currentProgressWidth = (int) animation.getAnimatedValue();
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) progressView.getLayoutParams();
                    params.width = currentProgressWidth;
                    progressView.setLayoutParams(params);
                    // On each frame every icon whose start the bar has passed is lit: the last one
                    // turns into the white envelope, the first stays plain while yesterday is
                    // unsigned, the rest get the filled icon.
                    int size = imageViews.size();
                    for (int i = 0; i < size; i++) {
                        if (i == size - 1 && currentProgressWidth > i * unitWidth) {
                            imageViews.get(i).setImageResource(R.mipmap.calendar_whiteenvelope);
                        } else if (currentProgressWidth > i * unitWidth) {
                            if (i == 0 && !yesterdaySigned) {
                                imageViews.get(i).setImageResource(R.mipmap.ic_sign_0);
                            } else {
                                imageViews.get(i).setImageResource(R.mipmap.ic_sign_1);
                            }
                        }
                    }
                }
            });
            animator.start();
        }

        // Updates the sign button to match hasSignedToday after the flags were read from the
        // records.
        contactService();
    }

    /**
     * Sets the sign button's text, colour and background from hasSignedToday: the signed style
     * when true, the red unsigned style when false.
     */
    private void contactService() {
        if (hasSignedToday) {
            signButton.setText("已签到");
            signButton.setTextColor(ResUtils.getColor2(R.color.white));
            signButton.setBackground(ResUtils.getDrawable2(R.drawable.bg_signin_has_sign));
        } else {
            signButton.setText("签到");
            signButton.setTextColor(ResUtils.getColor2(R.color.theme_red));
            signButton.setBackground(ResUtils.getDrawable2(R.drawable.bg_signin_unsign));
        }
    }

    /**
     * Sets the share button label on every existing day card from yesterdaySigned;
     * createDetailView applies the same rule to cards made later.
     */
    private void registerNetworkReceiver() {
        TextView textView;
        for (View view : detailViews) {
            textView = (TextView) view.findViewById(R.id.sign_share_btn);
            if (yesterdaySigned) {
                textView.setText("分享");
            } else {
                textView.setText("分享补签");
            }
        }
    }

    /**
     * Retry from the empty view resets the reply counter and requests the calendar and records
     * again; coupon and reminder status are not requested again.
     */
    @Override
    public void emptyRefreshClick(View view) {
        super.emptyRefreshClick(view);
        // Reset so the two new replies are counted from zero.
        completedRequests = 0;
        loadCalendar(null);
        onDialogConfirmed();
    }

    /**
     * Counts calendar and record replies; the empty layout is hidden once two have arrived. Each
     * loaded calendar batch counts, so the automatic second batch also adds one.
     */
    private void onRequestDone() {
        completedRequests += 1;
        if (completedRequests >= 2) {
            hideEmptyLayout();
        }
    }

    /**
     * Places the week slider under day index: width is (screen - 44dp) / 7, e.g. (1080 - 132) / 7
     * = 135px, so index 3 sits at 405px. Null views and negative indices are ignored.
     */
    private void placeSlidingBlock(final View view, int index, boolean animate) {
        if (view != null && index >= 0) {
            int width = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(44)) / daysPerWeek;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
            // The animated path only moves the left margin over 200 ms; the direct path also sets
            // the width and makes the slider visible, so the first placement must be direct.
            if (animate) {
                ValueAnimator animator = ValueAnimator.ofInt(params.leftMargin, width * index);
                animator.setDuration(200);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                        layoutParams.leftMargin = (int) valueAnimator.getAnimatedValue();
                        view.setLayoutParams(layoutParams);
                    }
                });
                animator.start();
            } else {
                params.width = width;
                params.leftMargin = width * index;
                view.setLayoutParams(params);
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Inflates one week page, wires its day-button listener, then labels, tags and enables the
     * seven buttons from the first seven entries of the given list.
     */
    private View createWeekPage(ArrayList<CalendarBean.Calendar> list) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_sign_calendar_pager, null);
        CommonViewHolder holder = new CommonViewHolder(view);
        RadioGroup signGroup = (RadioGroup) holder.findView(R.id.sign_list_group);
        signGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The button's position is taken as its ID's offset from R.id.sign_day1, which
                // holds only when the day IDs are generated consecutively in layout order;
                // clearCheck gives -1 and a negative index here.
                int index = checkedId - R.id.sign_day1;
                // The slider animates only when it is already visible; otherwise it is placed
                // directly and shown.
                View view = ((View) group.getParent()).findViewById(R.id.item_sliding_block);
                if (view.getVisibility() == View.VISIBLE) {
                    placeSlidingBlock(view, index, true);
                } else {
                    placeSlidingBlock(view, index, false);
                }

                // Stops after a clearCheck or any ID outside the row, so no day is looked up for
                // it.
                if (index < 0 || index >= group.getChildCount()) {
                    return;
                }
                Object tag = group.getChildAt(index).getTag();
                if (tag != null && tag instanceof CalendarBean.Calendar) {
                    CalendarBean.Calendar calendar = (CalendarBean.Calendar) tag;
                    // Same day as already picked: returning here ends the loop started by the card
                    // pager's selectDay call.
                    if (calendar.isEqual(selectedCalendar)) {
                        return;
                    }
                    // Set before moving the card pager so that pager's listener sees the same day
                    // and returns.
                    selectedCalendar = calendar;
                    int count = detailViews.size();
                    for (int i = 0; i < count; i++) {
                        Object detail = detailViews.get(i).getTag();
                        // Finds the card whose tag equals the picked day and shows it without
                        // animation; a day without a card leaves the card pager where it is.
                        if (detail != null && detail instanceof CalendarBean.Calendar && ((CalendarBean.Calendar) detail).equals(selectedCalendar)) {
                            detailPager.setCurrentItem(i);
                            return;
                        }
                    }
                }
            }
        });
        // Clears any check before the buttons are set up, so only the today check below can select
        // a day.
        signGroup.clearCheck();
        RadioButton radioButton;
        CalendarBean.Calendar calendar;
        long time;
        ColorStateList textColors;
        // Each button's date comes from thedate as epoch milliseconds; the calendar object is
        // stored as the tag that the listeners and onSignInLoaded read.
        for (int i = 0; i < daysPerWeek; i++) {
            radioButton = (RadioButton) signGroup.getChildAt(i);
            if (radioButton != null) {
                calendar = list.get(i);
                try {
                    time = Long.parseLong(calendar.thedate);
                    radioButton.setText(formatDayLabel(time));
                    radioButton.setTag(calendar);
                    // issignin 1 gives the signed-day background, any other value a transparent
                    // one.
                    if (calendar.issignin == 1) {
                        radioButton.setBackground(ResUtils.getDrawable2(R.drawable.bg_sign_calender));
                    } else {
                        radioButton.setBackground(ResUtils.getDrawable2(R.drawable.transparent));
                    }
                    // Only days with a calendarId and a date not in the future can be tapped; the
                    // others are disabled and greyed.
                    if (!TextUtils.isEmpty(calendar.calendarId) && time <= System.currentTimeMillis()) {
                        radioButton.setEnabled(true);
                        textColors = ResUtils.getColorStateList2(R.color.selector_sign_radio_color);
                        if (textColors != null) {
                            radioButton.setTextColor(textColors);
                        }
                        // Today is checked by default, which runs the listener above and sets
                        // selectedCalendar before this batch's cards exist; the slider is then
                        // placed directly.
                        if (DateUtils2.isToday(time)) {
                            //默认选择今天
                            radioButton.setChecked(true);
                            //获取滑块
                            View slideView = holder.findView(R.id.item_sliding_block);
                            placeSlidingBlock(slideView, i, false);
                        }
                    } else {
                        radioButton.setEnabled(false);
                        radioButton.setTextColor(ResUtils.getColor2(R.color.color_9));
                    }
                } catch (Exception e) {
                    // A date that does not parse leaves the button untagged with an empty label.
                    radioButton.setText("");
                }
            }
        }

        return view;
    }

    /**
     * Builds the day card for one calendar entry, or returns null for a missing calendarId, a
     * future date or an unparseable date, so onSignCalendarLoaded can skip it.
     */
    private View createDetailView(CalendarBean.Calendar calendar) {
        if (calendar == null || TextUtils.isEmpty(calendar.calendarId)) {
            return null;
        }
        long time;
        try {
            time = Long.parseLong(calendar.thedate);
            if (time > System.currentTimeMillis()) {
                return null;
            }
        } catch (Exception e) {
            LogUtils.logError("000" + e.toString());
            return null;
        }

        // The view is tagged with its calendar right after inflation, so even if a later step
        // fails the returned card can still be matched by tag.
        View view =  null;
        try {
            view = LayoutInflater.from(this).inflate(R.layout.item_sign_calendar_detail, null);
            view.setTag(calendar);
            CommonViewHolder holder = new CommonViewHolder(view);

            SimpleDraweeView draweeView = (SimpleDraweeView) holder.findView(R.id.sign_calendar_img);
            // Shows the placeholder while the cover image loads.
            ImageLoader.setPlaceholder(draweeView, R.mipmap.default_product);
            ImageLoader.display(draweeView, calendar.cover);


            holder.setText2(R.id.sign_calendar_title, calendar.content);
            holder.setOnClickListener(R.id.sign_share_btn, this);
            // Share label follows yesterdaySigned at build time; registerNetworkReceiver updates
            // it later.
            if (yesterdaySigned) {
                holder.setText2(R.id.sign_share_btn, "分享");
            } else {
                holder.setText2(R.id.sign_share_btn, "分享补签");
            }
            try {
                // The date line uses onlinedate, not thedate, as month text, two spaces, then day
                // and four-digit year; a parse failure only logs and leaves the line blank.
                time = Long.parseLong(calendar.onlinedate);
                holder.setText2(R.id.sign_calendar_date, DateUtils2.formatMonth(time) + "  " + new SimpleDateFormat("dd yyyy").format(time));
            } catch (Exception e) {
                LogUtils.logError("111" + e.toString());
            }
        } catch (Exception e) {
            LogUtils.logError("000" + e.toString());
        }
        return view;
    }

    /**
     * Prepends a loaded batch to both pagers and keeps each on the page it showed, then counts the
     * reply and loads one more batch if only one week page exists.
     */
    @Override
    public void onSignCalendarLoaded(SignCalenderList list) {
        hideLoading();

        if (list != null && list.data != null && list.data.size() > 0) {
            // Inserting at index 0 moves every page one place right, so the current item is raised
            // by one to keep the same week on screen.
            weekPages.add(0, createWeekPage(list.data));
            int pageIndex = calendarPager.getCurrentItem();
            calendarAdapter.notifyDataSetChanged();
            calendarPager.setCurrentItem(pageIndex + 1, false);
            // calendars gets the same batch at the front, keeping its order in step with
            // weekPages.
            calendars.addAll(0, list.data);
            View page;
            //添加新的Item
            int count = list.data.size();
            int itemCount = 0;
            // Built from the newest day to the oldest and each inserted at index 0, so the cards
            // end up in date order.
            for (int i = count - 1; i >= 0; i--) {//自尾至首
                page = createDetailView(list.data.get(i));
                if (page != null) {
                    itemCount++;
                    detailViews.add(0, page);
                }
            }
            //刷新Adapter，并移动Pager跳转至同一页(此处调整Item)
            int item = detailPager.getCurrentItem();
            detailAdapter.notifyDataSetChanged();
            detailPager.setCurrentItem(item + itemCount, false);
        }

        onRequestDone();

        //当Pager的页数少于2时，代表日历列表不足，自动加载更早的内容
        if (weekPages.size() < 2 && !calendars.isEmpty()) {
            // A single week page means only one batch is loaded, so the batch before its oldest
            // day is requested at once.
            loadCalendar(calendars.get(0).thedate);
        }
    }

    /**
     * Shows the error toast and a retry empty view; this reply is not counted by onRequestDone.
     */
    @Override
    public void onSignError(String error) {
        hideLoading();
        ToastUtils.showToast(appContext, error);
        // The empty view's text says the network is not smooth and asks the user to retry.
        setEmptyState("网络不通畅，请重试", true);
    }

    /**
     * Draws the strip when records exist; the reply is counted either way so the empty layout can
     * be hidden.
     */
    @Override
    public void onSignRecordLoaded(SignRecordBean result) {
        hideLoading();

        if (result != null && result.data != null && result.data.size() > 0) {
            drawSignRecords(result.data);
        }
        onRequestDone();
    }

    @Override
    public void onSignRecordFailed(String error) {
        hideLoading();
        ToastUtils.showToast(appContext, error);
        setEmptyState("网络不通畅，请重试", true);
    }

    /**
     * On a reply with records, sets the flag that matches the kind of sign-in, redraws the strip,
     * shows a popup and marks the day buttons signed; on any other reply it asks for the records
     * again.
     */
    @Override
    public void onSignInLoaded(SignInBean result) {
        hideLoading();

        if (result != null && result.data != null && result.data.signinRecords != null && result.data.signinRecords.size() > 0) {
            if (isMakeUpSign) {
                yesterdaySigned = true;
            } else {
                hasSignedToday = true;
            }
            drawSignRecords(result.data.signinRecords);
            // couponStatus "1" shows the popup with the red-packet amount; otherwise a plain
            // success popup, and a make-up sign-in also relabels the share buttons.
            if ("1".equals(result.data.couponStatus)) {
                showRewardDialog(result);
            } else {
                if (isMakeUpSign) {
                    new SignTipsPop(this, "补签到成功", SignTipsPop.SignTipsType.NORMAL).showAtLocation(contentHolder.itemView, Gravity.CENTER, 0, 0);
                    registerNetworkReceiver();
                } else {
                    new SignTipsPop(this, "签到成功", SignTipsPop.SignTipsType.NORMAL).showAtLocation(contentHolder.itemView, Gravity.CENTER, 0, 0);
                }
            }
            //刷新日签图标
            try {
                // Marks today's or yesterday's button as signed and copies issignin to the
                // matching entry in calendars, whose object becomes the button's tag; any
                // exception, such as a date that does not parse, ends this pass.
                for (View view : weekPages) {
                    RadioGroup signGroup = (RadioGroup) view.findViewById(R.id.sign_list_group);
                    int count = signGroup.getChildCount();
                    for (int i = 0; i < count; i++) {
                        RadioButton radioButton = (RadioButton) signGroup.getChildAt(i);
                        if (radioButton == null || radioButton.getTag() == null) {
                            continue;
                        }
                        CalendarBean.Calendar calendar = (CalendarBean.Calendar) radioButton.getTag();
                        long time = Long.parseLong(calendar.thedate);
                        if (hasSignedToday && DateUtils2.isToday(time)) {
                            //日签
                            calendar.issignin = 1;
                            radioButton.setBackground(ResUtils.getDrawable2(R.drawable.bg_sign_calender));
                            for (CalendarBean.Calendar ca : calendars) {
                                if (ca.isEqual(calendar)) {
                                    ca.issignin = 1;
                                    radioButton.setTag(ca);
                                }
                            }
                        }
                        if (yesterdaySigned && DateUtils2.isYesterday(time)) {
                            //日签
                            calendar.issignin = 1;
                            radioButton.setBackground(ResUtils.getDrawable2(R.drawable.bg_sign_calender));
                            for (CalendarBean.Calendar ca : calendars) {
                                if (ca.isEqual(calendar)) {
                                    ca.issignin = 1;
                                    radioButton.setTag(ca);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                //do nothing
            }
        } else {
            // Without records in the reply the records are requested again on the UI thread, so
            // the strip and flags come from the server instead.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //重新请求签到信息
                    onDialogConfirmed();
                }
            });
        }
    }

    @Override
    public void onSignInFailed(String error) {

    }

    /**
     * Shows a toast only; this failure does not set the empty view or count as a reply.
     */
    @Override
    public void onSignCalendarFailed(String error) {
        hideLoading();
        ToastUtils.showToast(appContext, "签到失败，请重试");
    }

    /**
     * Stores the coupon data and starts the tip loop, then shows the coupon image and the rules
     * button only when their data is present.
     */
    @Override
    public void onGodCouponLoaded(GodCouponBean result) {
        if (result != null && result.data != null) {
            godCoupon = result.data;
            // The message code does not matter; any message runs refreshOrders and schedules the
            // next one.
            tipHandler.sendEmptyMessage(1000);
            // The coupon image is shown only for status 1 with a non-empty openUrl; an empty
            // imgUrl loads a bundled resource URI instead of a server image.
            if (godCoupon.status == 1 && !TextUtils.isEmpty(godCoupon.openUrl)) {
                SimpleDraweeView draweeView = (SimpleDraweeView) contentHolder.findView(R.id.sign_god_coupon);
                draweeView.setOnClickListener(this);
                draweeView.setVisibility(View.VISIBLE);
                ImageLoader.displayUri(draweeView, TextUtils.isEmpty(result.data.imgUrl) ?
                        Uri.parse("res://com.rendanix.global/2130837883") :
                        Uri.parse(UrlUtils.resolveUrl(result.data.imgUrl)));
            }
            // The rules button is made visible and clickable only when a rules text exists.
            if (!TextUtils.isEmpty(godCoupon.sginrule)) {
                contentHolder.setVisibility(R.id.sign_service, View.VISIBLE);
                contentHolder.setOnClickListener(R.id.sign_service, this);
            }
        }
    }

    @Override
    public void onGodCouponFailed(String msg) {
        ToastUtils.showToast(this, msg);
    }

    /**
     * Status 1 turns the switch on and 2 turns it off; any other value keeps the current state.
     * The switch is then laid out again.
     */
    @Override
    public void onSignStatusLoaded(SignStatusBean bean) {
        if (bean != null && bean.data != null) {
            switch (bean.data.status) {
                case 1:
                    isSwitchOn = true;
                    break;
                case 2:
                    isSwitchOn = false;
                    break;
            }
            initRemindSwitch();
            return;
        }
    }

    @Override
    public void onSignStatusFailed(String msg) {

    }

    /**
     * A reply with a code other than 1 shows a toast that setting the reminder failed; the switch
     * stays in its toggled state.
     */
    @Override
    public void onSignStatusSetLoaded(SignStatusSetBean bean) {
        if (bean != null && bean.data != null) {
            if (bean.data.code != 1) {
                ToastUtils.showToast(this, "设置签到提醒失败");
            }
            return;
        }
    }

    /**
     * 红包弹窗
     */
    private void showRewardDialog(SignInBean result) {
        // The amount string is inserted as given into the success message with the red-packet
        // text.
        String money = result.data.couponMoney;
        new SignTipsPop(this, "签到成功!\n恭喜获得" + money + "元红包", SignTipsPop.SignTipsType.WITH_MONEY).showAtLocation(contentHolder.itemView, Gravity.CENTER, 0, 0);
    }

    /**
     * Shares the picked day card to the two WEIXIN platforms; a successful share while yesterday
     * is unsigned starts a make-up sign-in. Nothing happens without a picked day that has a
     * calendarId.
     */
    private void shareCalendar() {
        if (selectedCalendar == null || TextUtils.isEmpty(selectedCalendar.calendarId)) {
            return;
        }
        // The day's content text is used as both title and description, the cover as the image,
        // and the resolved qrCode as the link.
        ShareContent shareContent = new ShareContent();
        shareContent.setDescription(selectedCalendar.content);
        shareContent.setImageUrl(selectedCalendar.cover);
        shareContent.setTitle(selectedCalendar.content);
        shareContent.setUrl(UrlUtils.resolveUrl(selectedCalendar.qrCode));
        // The listener is set on the shared ShareManager instance before sharing, so this callback
        // is the one that receives the result.
        ShareManager.getInstance().setShareListener(new ShareCallback() {
            @Override
            public void onShareStart(String platformName) {
            }

            @Override
            public void onShareSuccess(SHARE_MEDIA share_media) {
                // Runs the make-up sign-in on the UI thread because it shows loading and calls the
                // presenter.
                if (!yesterdaySigned) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            signIn(true);
                        }
                    });
                }
            }

            @Override
            public void onShareError() {
            }

            @Override
            public void onCancel() {
            }
        }).shareToPlatforms(this, shareContent,
                new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE}
        );

        // The share analytics event is logged when the share sheet is started, whatever the
        // outcome.
        Analytics.onEvent(SignActivity.this, "9_3_4");
    }

    /**
     * Removing all pending tip messages stops the self-reposting loop, so refreshOrders does not
     * run on views after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        if (tipHandler != null) {
            tipHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
