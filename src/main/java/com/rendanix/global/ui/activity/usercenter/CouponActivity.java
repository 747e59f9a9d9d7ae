/*
 * Shows the member's coupons with their total and lets the user give part of the selected coupon
 * to a phone number. Each onResume builds a new CouponPresenter and makes a request with a loading
 * indicator shown. The list callbacks refill the coupons, re-apply the check mark at selectedIndex
 * and show the give button only when coupons exist. Tapping a row moves selectedIndex. The give
 * button opens an input dialog whose checks lead to a confirmation dialog, which packs a
 * GiveCouponBean and hands it to the presenter. Scrolling fades the title bar in.
 */
package com.rendanix.global.ui.activity.usercenter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity2;
import com.rendanix.global.manager.bean.usercenter.coupon.CouponBean;
import com.rendanix.global.manager.bean.usercenter.coupon.CouponListResponseBean;
import com.rendanix.global.manager.bean.usercenter.coupon.GiveCouponBean;
import com.rendanix.global.manager.coupon.CouponCallbacks;
import com.rendanix.global.manager.payment2.CouponPresenter;
import com.rendanix.global.ui.widget.textview.RiseNumberTextView;
import com.rendanix.global.utils.ChannelUtils;
import com.rendanix.global.utils.MoneyFormatter;
import com.rendanix.tools.Utils.DateUtils2;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.statusbar.StatusBarUtil;
import com.rendanix.tools.dialog.AlertDialogManager;
import com.rendanix.tools.dialog.ConfirmDialogManager;
import com.rendanix.tools.toast.ToastUtils;
import com.seldevan.bi.analytics.BiManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 我的优惠券
 */
public class CouponActivity extends BaseActivity2 implements View.OnClickListener, CouponCallbacks.CouponListCallback {
    /**
     * Coupon rows shown under the header; cleared and refilled on each list callback, and passed
     * to the adapter by setNewData.
     */
    private ArrayList<CouponBean> coupons = new ArrayList<>();
    private View statusBarView, titleBg, titleLine;
    private BaseQuickAdapter adapter;
    /**
     * Index into the adapter data of the coupon the give dialog uses; starts at 0 and keeps its
     * value across list reloads, so the same position is re-checked after a refresh.
     */
    private int selectedIndex = 0;
    private CouponPresenter presenter;
    private ImageView backButton;
    private TextView titleText;
    private RiseNumberTextView moneyText;

    @Override
    public void runAction() {
        setContentView(R.layout.activity_coupon);
    }

    @Override
    public void initData() {
        statusBarView = findViewById(R.id.status_bar_view);
        titleBg = findViewById(R.id.title_bg);
        backButton = (ImageView) findViewById(R.id.iv_finish_btn);
        titleLine = findViewById(R.id.title_line);
        titleText = (TextView) findViewById(R.id.tv_title);
        // Sizes the placeholder view to the system status bar height so its fading background
        // covers the bar.
        statusBarView.getLayoutParams().height = StatusBarUtil.getStatusBarHeight((Context) this);
        initRecyclerView();
        // Only wires the back and give buttons; the list itself is requested from onResume.
        onDialogConfirmed();
    }

    private void initRecyclerView() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Each row shows the name, the formatted active time, the formatted amount and a check box
        // that mirrors the bean's isCheck flag, which setSelectedIndex maintains.
        adapter = new BaseQuickAdapter(R.layout.item_coupon) {
            @Override
            protected void convert(BaseViewHolder helper, Object item) {
                bindItem(helper, (CouponBean) item);
            }

            protected void bindItem(BaseViewHolder helper, CouponBean item) {
                TextView nameTextView = helper.getView(R.id.tv_name);
                TextView timeTextView = helper.getView(R.id.tv_time);
                TextView priceTextView = helper.getView(R.id.tv_price);
                CheckBox checkBox = helper.getView(R.id.cbx_select);

                nameTextView.setText(item.name);
                timeTextView.setText(DateUtils2.formatDate(item.activeTime));
                priceTextView.setText(MoneyFormatter.formatPrice(item.luckyMoneyAmount, true) + "");
                checkBox.setChecked(item.isCheck);
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Marks only the tapped coupon as checked, then redraws every row so the previous
                // check box clears.
                setSelectedIndex(position, adapter.getData());
                adapter.notifyDataSetChanged();
            }
        });

        recyclerView.setAdapter(adapter);
        // The header holds the animated total; it is attached before the data so it sits above the
        // coupon rows.
        View headerView = LayoutInflater.from(this).inflate(R.layout.layout_coupon_header, null);
        moneyText = (RiseNumberTextView) headerView.findViewById(R.id.coupon_money_text);
        adapter.setHeaderView(headerView);
        adapter.setNewData(coupons);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Pixels of scrolling over which the title bar goes from transparent to opaque;
            // scrolledDistance sums every dy since the listener was added.
            int threshold = 50;
            int scrolledDistance;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrolledDistance += dy;
                float alpha;
                // Clamps to 0..1 and scales linearly in between: for example 20 px gives 0.4 and
                // 30 px gives 0.6.
                if (scrolledDistance <= 0) {
                    alpha = 0;
                } else if (scrolledDistance > threshold) {
                    alpha = 1;
                } else {
                    alpha = ((float) scrolledDistance / threshold);
                }
                // Past the midpoint (over 25 px of scrolling) the bar is mostly opaque, so the
                // dark back icon, dark title and divider are used; below it the white icon and
                // white title sit over the header.
                if (alpha > 0.5) {
                    backButton.setImageResource(R.mipmap.icon_back);
                    titleText.setTextColor(ResUtils.getColor2(R.color.color_3));
                    titleLine.setVisibility(View.VISIBLE);
                } else {
                    backButton.setImageResource(R.mipmap.ic_back_globe);
                    titleText.setTextColor(ResUtils.getColor2(R.color.white));
                    titleLine.setVisibility(View.GONE);
                }
                statusBarView.setAlpha(alpha);
                titleBg.setAlpha(alpha);
            }
        });
    }

    /**
     * Opens the give dialog. Its confirm handler checks, in order, that a phone is present, that
     * the phone is exactly 11 characters, that an amount is present, that the amount matches the
     * pattern and that it does not exceed the selected coupon. It stops with a toast at the first
     * failure and opens the confirmation dialog only when every check passes.
     */
    private void refreshOrders() {
        View view = inflater.inflate(R.layout.dialog_coupon_give, null);
        EditText moneyEdit = (EditText) view.findViewById(R.id.edit_money);
        EditText phoneEdit = (EditText) view.findViewById(R.id.edit_phone);
        ConfirmDialogManager.getInstance().showCustomViewDialog(this, "", view, "", "", v -> {
            String phone = phoneEdit.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.show(CouponActivity.this, "请输入手机号码");
                return;
            }
            if (phone.length() != 11) {
                ToastUtils.show(CouponActivity.this, "手机号码格式不对");
                return;
            }
            String showMoney = moneyEdit.getText().toString();
            if (TextUtils.isEmpty(showMoney)) {
                ToastUtils.show(CouponActivity.this, "");
                return;
            }
            if (isValidAmount(showMoney) == false) {
                ToastUtils.show(CouponActivity.this, "转赠金额只能保留两位小数");
                return;
            }
            long money = (long) Double.parseDouble(showMoney) * 100;
            // onCouponListLoaded shows the give button only when the loaded list is non-empty and
            // hides it otherwise.
            CouponBean couponBean = (CouponBean) adapter.getData().get(selectedIndex);
            // Rejects an amount larger than the selected coupon's whole value; an equal amount is
            // allowed.
            if (money > couponBean.luckyMoneyAmount) {
                ToastUtils.show(CouponActivity.this, "转赠金额超过最大转赠金额");
                return;
            }
            showGiveConfirmDialog(couponBean, phone, showMoney, money);
        }, null);

    }

    /**
     * Second step of giving: asks the user to confirm the phone and the entered amount, and builds
     * the request only on confirm.
     */
    private void showGiveConfirmDialog(CouponBean couponBean, String phone, String showMoney, long money) {
        String message = String.format("您确认向您的好友%s转赠%s元折扣劵么", phone, showMoney);
        AlertDialogManager.getInstance().showTitledDialog(this, "", message, "", "", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The shop id is parsed as an int; if it is missing or not numeric the parse
                // throws, code stays 0 and the request carries null instead.
                int code = 0;
                try {
                    code = Integer.parseInt(BiManager.getInstance().frShopId);
                } catch (Exception e) {
                    Log.e("", e.toString());
                }
                // Carries both the coupon's full amount and the amount to give, plus the coupon
                // ids, the channel and both dates formatted as text.
                GiveCouponBean send = new GiveCouponBean(couponBean.memberId, couponBean.schemeId, couponBean.luckyMoneyAmount, money, phone, couponBean.id, ChannelUtils.getChannel(CouponActivity.this), code == 0 ? null : code, DateUtils2.formatDate(couponBean.activeTime), DateUtils2.formatDate(couponBean.createTime));
                // Loading stays up until a callback that calls hideLoading arrives.
                showLoading(true, "");
                presenter.onGiveCouponSuccess(send);
            }
        }, null);
    }

    private void onDialogConfirmed() {
        findViewById(R.id.iv_finish_btn).setOnClickListener(this);
        findViewById(R.id.btn_give).setOnClickListener(this);
    }

    /**
     * Builds a fresh presenter tied to this activity's destroySignal on every call and makes the
     * same presenter request that onCouponMessage repeats. It shows a loading indicator that
     * onCouponListLoaded or onCouponListError hides.
     */
    private void contactService() {
        presenter = new CouponPresenter(this, this, this.destroySignal);
        presenter.onGiveCouponFail();
        showLoading(true, "");
    }

    /**
     * Left empty: data is requested in onResume, so the list also refreshes whenever the screen
     * returns to the foreground.
     */
    @Override
    public void loadData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        contactService();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_finish_btn:
                finish();
                break;
            case R.id.btn_give:
                refreshOrders();
                break;
        }
    }

    /**
     * Resets the selection to 0, then, when position is below the list size, stores it and sets
     * isCheck true on that coupon and false on all others. For position 2 in four coupons the
     * flags become false, false, true, false. A position at or past the end, or a null or empty
     * list, leaves the flags unchanged.
     */
    public void setSelectedIndex(int position, List<CouponBean> data) {
        selectedIndex = 0;
        if (data != null && !data.isEmpty() && position < data.size()) {
            selectedIndex = position;
            int i = 0;
            for (CouponBean coupon : data) {
                coupon.isCheck = (position == i);
                i++;
            }
        }
    }

    @Override
    public void onCouponListLoaded(CouponListResponseBean responseBean) {
        hideLoading();
        // The give button is hidden first and shown below only when at least one coupon arrives,
        // so an empty or incomplete response leaves nothing to give.
        findViewById(R.id.layout_btn).setVisibility(View.GONE);
        coupons.clear();
        if (responseBean != null && responseBean.data != null && responseBean.data.data != null) {
            // Animates the header total from the formatted sum; the formatted text is parsed back
            // to a double for the number view.
            moneyText.setNumber(Double.parseDouble(MoneyFormatter.formatPrice(responseBean.data.data.luckyMoneySum, true)), false).start();
            if (responseBean.data.data.luckMoneyList != null && responseBean.data.data.luckMoneyList.size() > 0) {
                findViewById(R.id.layout_btn).setVisibility(View.VISIBLE);
                coupons.addAll(responseBean.data.data.luckMoneyList);
                // Re-applies the remembered selection by position when it still fits the new list;
                // otherwise no coupon is marked here.
                if (selectedIndex < coupons.size()) {
                    coupons.get(selectedIndex).isCheck = true;
                }
                adapter.setNewData(coupons);
            }
        }
    }

    public static boolean isValidAmount(String arg) {
        Pattern p = Pattern.compile("");
        Matcher m = p.matcher(arg);
        return m.matches();
    }

    @Override
    public void onCouponListError(String error) {
        // Hides the give button after a failed load, then clears loading and shows the error.
        findViewById(R.id.layout_btn).setVisibility(View.GONE);
        hideLoading();
        ToastUtils.show(this, error);
    }

    @Override
    public void onCouponMessage(String message) {
        // Repeats the request contactService makes, then shows the server message, or a default
        // success text when the message is empty.
        presenter.onGiveCouponFail();
        ToastUtils.show(this, TextUtils.isEmpty(message) ? "成功转赠给好友" : message);
    }

    @Override
    public void onCouponRemindError(String error) {
        // Only clears loading and shows the error; the list and the give button stay as they are.
        hideLoading();
        ToastUtils.show(this, error);
    }
}
