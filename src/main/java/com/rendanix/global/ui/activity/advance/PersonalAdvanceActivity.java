/*
 * Shows the user's prepaid deposit balance and a list of credit and debit entries, and leads on to
 * recharge, bill details, password management, refund and campaign web pages. initData binds the
 * title views and builds the list, whose header holds the animated balance. Each onResume asks the
 * presenter for data again and refreshes the campaign image and the one-time popup page. Results
 * arrive in showPersonalAdvance or showPersonalAdvanceError, and both hide the loading overlay
 * that contactService opened. Scrolling the list fades the title bar in, and a global notification
 * keyed NOTIFY_FINISH_ADVANCE closes the screen.
 */
package com.rendanix.global.ui.activity.advance;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity2;
import com.rendanix.global.manager.bean.rechargeactivity.RechargeActivityBean;
import com.rendanix.global.manager.bean.usercenter.advance.PersonalAdvanceBean;
import com.rendanix.global.manager.contract.AdvanceCallbacks;
import com.rendanix.global.manager.presenter.PersonalAdvancePresenter;
import com.rendanix.global.ui.activity.WebActivity;
import com.rendanix.global.ui.activity.usercenter.PasswordManagerActivity;
import com.rendanix.global.ui.widget.popwindow.CustomPopWindow;
import com.rendanix.global.ui.widget.textview.RiseNumberTextView;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.tools.Utils.statusbar.StatusBarUtil;
import com.rendanix.tools.d.KeyValuePair;
import com.rendanix.tools.dialog.AlertDialogManager;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * 个人的预存款页面
 */

public class PersonalAdvanceActivity extends BaseActivity2 implements View.OnClickListener, AdvanceCallbacks.PersonalAdvanceListener, Observer {
    private View statusBarView; // 状态栏占位

    private RiseNumberTextView balanceText; // 账户余额
    private PersonalAdvancePresenter presenter;
    private BaseQuickAdapter adapter;
    /**
     * Backing list handed to the adapter; showPersonalAdvance replaces its contents in place, so
     * the adapter and this field keep sharing the same list.
     */
    private ArrayList<PersonalAdvanceBean.Dtls> details = new ArrayList<>();
    /**
     * Entry source read from the launching intent and passed on unchanged to the recharge picker.
     */
    private String enterMethod;
    private SimpleDraweeView depositImage;
    /**
     * Kept so the popup's item clicks can dismiss it; each showManagePopup call replaces it.
     */
    private CustomPopWindow popWindow;
    private TextView titleText;
    private TextView manageText;
    private View titleLine;
    private ImageView finishButton;
    private View titleBg;


    @Override
    public void runAction() {
        setContentView(R.layout.activity_personal_advance);
        EventTracker.trackPageView(this, PageRoute.DEPOSIT.getRouteCode(), PageRoute.DEPOSIT.getPagePath(), getIntent().getStringExtra("ref_page"));
    }

    @Override
    public void initData() {
        // Registers for global notifications handled in update; onDestroy removes the registration
        // again.
        globalManager.registerObserver(this);
        enterMethod = getIntent().getStringExtra("ENTER_METHOD");

        statusBarView = findViewById(R.id.status_bar_view);
        titleBg = findViewById(R.id.title_bg);
        finishButton = (ImageView) findViewById(R.id.personal_advan_finish_btn);
        titleText = (TextView) findViewById(R.id.advance_title);
        manageText = (TextView) findViewById(R.id.advance_manage);
        titleLine = findViewById(R.id.title_line);

        depositImage = (SimpleDraweeView) findViewById(R.id.im_deposit);

        //设置状态栏高度
        statusBarView.getLayoutParams().height = StatusBarUtil.getStatusBarHeight(this);

        // Must run before showPersonalAdvance is called, since it creates the adapter and the
        // balanceText header view used there.
        refreshOrders();
        // Wires the fixed buttons to onClick and needs depositImage, which is found above.
        onDialogConfirmed();
    }


    private void refreshOrders() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Each row's item is cast to Dtls, so only Dtls objects may be put into the backing list.
        adapter = new BaseQuickAdapter(R.layout.advance_item_layout) {
            @Override
            protected void convert(BaseViewHolder helper, Object item) {
                bindItem(helper, (PersonalAdvanceBean.Dtls) item);
            }

            protected void bindItem(BaseViewHolder holder, final PersonalAdvanceBean.Dtls data) {
                TextView itemText = (TextView) holder.getView(R.id.advance_item_text);
                TextView itemDate = (TextView) holder.getView(R.id.advance_item_data);
                TextView itemMoney = (TextView) holder.getView(R.id.advance_item_money);
                String shopName = "";

                // mark 0 is a credit, shown as +importMoney with the description or a default
                // label; mark 1 is a debit, shown as -explodeMoney in the darker color; any other
                // mark gets an empty label.
                if (data.mark == 0) { //充值
                    shopName = TextUtils.isEmpty(data.description) ? "自助充值" : data.description;
                    itemMoney.setText("+" + data.importMoney);
                } else if (data.mark == 1) { //消费
                    shopName = "消费";
                    itemMoney.setText("-" + data.explodeMoney);
                    itemMoney.setTextColor(ResUtils.getColor2(R.color.color_3));
                }

                itemText.setText(shopName);
                itemDate.setText(data.createDate);
            }
        };

        recyclerView.setAdapter(adapter);


        // Inflated without a parent because the adapter attaches it as the list header.
        View headView = LayoutInflater.from(this).inflate(R.layout.advance_header_view, null);
        balanceText = (RiseNumberTextView) headView.findViewById(R.id.personal_advan_money_text);

        headView.findViewById(R.id.advance_detail_layout).setOnClickListener(this);
        TextView advanceBar = (TextView) headView.findViewById(R.id.advance_content);
        String advanceBarStr = "收支明细";
        advanceBar.setText(advanceBarStr);
        headView.findViewById(R.id.advance_get_more).setVisibility(View.VISIBLE);

        // This local is the header's caption label, separate from the balanceText field bound
        // above, which shows the amount.
        TextView balanceText = (TextView) headView.findViewById(R.id.tv_advance_content);
        balanceText.setText("预存款余额（元）");

        adapter.setHeaderView(headView);

        // Starts with the empty backing list; rows appear once showPersonalAdvance fills it.
        adapter.setNewData(details);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            private int threshold = 50; //滑动距离阈值
            // Running sum of vertical scroll deltas, used as the list's distance from the top.
            private int totalDy = 0;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //计算下递增的偏移值
                totalDy += dy;
                float alpha;
                // Maps the offset linearly onto 0..1 over the first 50 px: totalDy 25 gives 0.5,
                // 30 gives 0.6, and anything past 50 stays at 1.
                if (totalDy <= 0) {
                    alpha = 0;
                } else if (totalDy > threshold) {
                    alpha = 1.0f;
                } else {
                    alpha = (float) totalDy / threshold;
                }

                // At exactly 0.5 (totalDy 25) the light icons remain; from totalDy 26 (0.52) on,
                // the dark back icon, dark texts and divider show against the fading-in bar.
                if (alpha > 0.5) {
                    finishButton.setImageResource(R.mipmap.icon_back);
                    titleText.setTextColor(ResUtils.getColor2(R.color.color_3));
                    manageText.setTextColor(ResUtils.getColor2(R.color.color_3));
                    titleLine.setVisibility(View.VISIBLE);
                } else {
                    finishButton.setImageResource(R.mipmap.ic_back_globe);
                    titleText.setTextColor(ResUtils.getColor2(R.color.white));
                    manageText.setTextColor(ResUtils.getColor2(R.color.white));
                    titleLine.setVisibility(View.GONE);
                }
                statusBarView.setAlpha(alpha);
                titleBg.setAlpha(alpha);
            }
        });

    }

    @Override
    public void loadData() {

    }

    private void onDialogConfirmed() {
        depositImage.setOnClickListener(this);
        findViewById(R.id.personal_advance_topay_btn).setOnClickListener(this); // 充值按钮
        findViewById(R.id.personal_advan_finish_btn).setOnClickListener(this); // 关闭按钮
        findViewById(R.id.advance_manage).setOnClickListener(this);
    }

    /**
     * Builds a new presenter on every call, bound to destroySignal, hands it the serialized empty
     * JsonObject and shows the loading overlay; the presenter answers through showPersonalAdvance
     * or showPersonalAdvanceError.
     */
    private void contactService() {
        presenter = new PersonalAdvancePresenter(this, destroySignal);

        JsonObject request = new JsonObject();

        presenter.showError(request.toString());
        showLoading(true, "加载中...");
    }


    private void showManagePopup(View v) {
        View popView = LayoutInflater.from(this).inflate(R.layout.pop_advance_manage, null, false);

        popWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setContentView(popView)
                .setSize(ScreenUtils.dp2px(130), ScreenUtils.dp2px(106))
                .setFocusable(true)
                .setOutsideTouchable(true)
                .enableBackgroundDark(true)
                .create();

        // Places the popup below the title bar, 15 dp from the right edge, with y equal to the
        // status bar height plus 50 dp minus 10 dp; at density 3 with a 72 px status bar that is
        // 72 + 150 - 30 = 192 px.
        int statusBarHeight = StatusBarUtil.getStatusBarHeight(this);
        int titleBarHeight = ScreenUtils.dp2px(50);
        popWindow.showAtLocation(v, Gravity.END | Gravity.TOP, ScreenUtils.dp2px(15), statusBarHeight + titleBarHeight - ScreenUtils.dp2px(10));
        // Both popup items go to this activity's onClick, which starts the next screen and then
        // dismisses the popup.
        popView.findViewById(R.id.personal_advance_pay_manage).setOnClickListener(this);
        popView.findViewById(R.id.personal_advance_apply_refund).setOnClickListener(this);
    }


    @Override
    public void showPersonalAdvance(PersonalAdvanceBean model) {
        hideLoading();
        // A null body leaves the previous balance and rows on screen.
        if (model == null || model.data == null) {
            return;
        }

        // parseDouble throws if advance is null or not a number; otherwise the value animates up
        // in the header.
        balanceText.setNumber(Double.parseDouble(model.data.advance)).start();

        // An empty list keeps the rows already shown rather than clearing them.
        if (model.data.dtls.size() > 0) {
            details.clear();
            details.addAll(model.data.dtls);
            adapter.setNewData(details);
        } else if (model.data.dtls.size() == 0) {
        }
    }

    @Override
    public void showPersonalAdvanceError(String error) {
        hideLoading();
        // The retry button reruns contactService, which builds a fresh presenter and shows the
        // loading overlay again.
        AlertDialogManager.getInstance().showMessageWithButton(this, "网络不给力，请重试！", "重试", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                contactService();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on resultCode, not requestCode: 2001, 2002 and 3003 reload the balance, while
        // 2003 and all other codes do nothing.
        switch (resultCode) {
            case 2001:
                contactService();
                break;
            case 2002:
                contactService();
                break;
            case 2003:
                break;
            case 3003:
                contactService();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to the screen, so the balance and rows reflect recharges made on
        // other screens.
        contactService();
        showDepositActivity();
    }

    public void showDepositActivity() {
        // The button keyed "9" drives the campaign image; its picture loads only while a recharge
        // activity is active, but the visibility set below depends only on the button existing.
        RechargeActivityBean.ActBtnsBean depositBean = globalManager.getActBtn("9");
        if (depositBean != null && globalManager.hasRechargeActivity()) {
            ImageLoader.loadImage(depositImage, depositBean.imgUrl);
        }

        RechargeActivityBean.ActBtnsBean pupopBean = globalManager.getActBtn("8");
        RechargeActivityBean rechargeActivityBean = globalManager.getRechargeActivity();

        if (pupopBean != null && globalManager.hasRechargeActivity()) {
            // Uses one preferences file per activityRuleCode; its "first" flag defaults to false
            // and is set and committed before the web page opens, so that page shows once per rule
            // code.
            SharedPreferences sharedPreferences = this.getSharedPreferences(rechargeActivityBean.data.activityRuleCode, Context.MODE_PRIVATE);
            boolean flag = sharedPreferences.getBoolean("first", false);//获取是否是第一次启动。
            if (!flag) {
                sharedPreferences.edit().putBoolean("first", true).commit();
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("url", pupopBean.url);
                intent.putExtra("title", pupopBean.name);

                startActivity(intent);
            }
        }


        depositImage.setVisibility(depositBean != null ? View.VISIBLE : View.GONE);

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.advance_detail_layout: // 跳转到收支明细界面
                intent = new Intent(this, BillDetailsActivity.class);
                startActivity(intent);
                break;

            case R.id.advance_manage: //预存款余额管理操作

                showManagePopup(v);

                break;
            case R.id.personal_advance_topay_btn:// 充值按钮
                intent = new Intent(this, RechargePickerActivity.class);
                intent.putExtra("ENTER_METHOD", enterMethod);
                startActivity(intent);
                break;
            case R.id.im_deposit://预存款活动图片
                intent = new Intent(this, WebActivity.class);

                // Without a button for key "9", the web screen opens without url or title extras.
                RechargeActivityBean.ActBtnsBean depositBean = globalManager.getActBtn("9");
                if (depositBean != null) {
                    intent.putExtra("url", depositBean.url);
                    intent.putExtra("title", depositBean.name);
                }
                startActivity(intent);
                break;
            case R.id.personal_advan_finish_btn: // 关闭按钮
                finish();
                break;
            case R.id.personal_advance_pay_manage://支付密码管理
                startActivity(new Intent(appContext, PasswordManagerActivity.class));
                // The null and isShowing checks cover a popup that was never created or is already
                // closed.
                if (popWindow != null && popWindow.getPopupWindow() != null && popWindow.getPopupWindow().isShowing()) {
                    popWindow.dismiss();
                }
                break;
            case R.id.personal_advance_apply_refund://申请退款
                startActivity(new Intent(appContext, AdvanceRefundActivity.class));
                if (popWindow != null && popWindow.getPopupWindow() != null && popWindow.getPopupWindow().isShowing()) {
                    popWindow.dismiss();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        // An argument that is not a KeyValuePair makes the cast throw; the exception is printed
        // and the notification ignored.
        try {
            KeyValuePair pair1 = (KeyValuePair) arg;
            if (pair1.matchesKey("NOTIFY_FINISH_ADVANCE")) {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so the global manager stops notifying this finished
        // activity.
        if (globalManager != null) {
            globalManager.unregisterObserver(this);
        }
        super.onDestroy();
    }


}
