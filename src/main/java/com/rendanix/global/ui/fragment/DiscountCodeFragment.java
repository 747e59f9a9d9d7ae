/*
 * Lists the member's discount codes of one couponType, given when the fragment is created, and
 * lets the member redeem a typed code or share a code as a mini-program card.
 * DiscountCodePresenter loads pages into items, which onItemBound renders by position with styling
 * chosen by couponType. ExchangeDiscountPresenter redeems the typed code and refreshes the list on
 * success. DiscountSharePresenter fetches a share code, which shareCoupon turns into share
 * content. initViews must run before initData because the first request sends the couponType that
 * initViews reads from the arguments, and the host activity must be a DiscountCodeActivity since
 * every load result with data is handed to it for the rules dialog.
 */
package com.rendanix.global.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.app.AppBootstrap;
import com.rendanix.global.app.AppInitializer;
import com.rendanix.global.base.BaseFragment;
import com.rendanix.global.manager.bean.usercenter.AvailableItemsBean;
import com.rendanix.global.manager.bean.usercenter.DiscountCodeBean;
import com.rendanix.global.manager.bean.usercenter.DiscountShareBean;
import com.rendanix.global.manager.bean.usercenter.ExchangeDiscountBean;
import com.rendanix.global.manager.contract.DiscountCallbacks;
import com.rendanix.global.manager.presenter.DiscountCodePresenter;
import com.rendanix.global.manager.presenter.DiscountSharePresenter;
import com.rendanix.global.manager.presenter.ExchangeDiscountPresenter;
import com.rendanix.global.ui.activity.finding.SearchListFilterActivity;
import com.rendanix.global.ui.activity.usercenter.DiscountCodeActivity;
import com.rendanix.global.utils.MoneyFormatter;
import com.rendanix.tools.Utils.DeviceUtils.KeyboardUtils;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.recycler.CommonViewHolder;
import com.rendanix.tools.recycler.GridSpacingDecoration;
import com.rendanix.tools.recycler.HeaderFooterAdapter;
import com.rendanix.tools.recycler.OnItemEventListener;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.tools.widget.pullrefresh.recycler.OnRefreshListener;
import com.rendanix.tools.widget.pullrefresh.recycler.RefreshLoadRecyclerView;
import com.rendanix.umeng.ShareContent;
import com.rendanix.umeng.ShareManager;
import com.rendanix.umeng.listener.ShareCallback;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DiscountCodeFragment extends BaseFragment implements View.OnClickListener,
        DiscountCallbacks.ExchangeDiscountListener, DiscountCallbacks.DiscountShareListener, DiscountCallbacks.DiscountCodeListener, OnItemEventListener, OnRefreshListener {
    //优惠券状态类型
    private static final String COUPON_TYPE_KEY = "couponType";
    private static final int PAGE_SIZE = 20;
    private DiscountCodePresenter listPresenter;
    private DiscountSharePresenter sharePresenter;
    private ExchangeDiscountPresenter exchangePresenter;
    private RefreshLoadRecyclerView refreshLayout;
    private View rootView, emptyView;
    private HeaderFooterAdapter adapter;
    /**
     * 1 selects the usable list and its styling, 0 the invalid one; it stays 1 until initViews
     * reads the argument.
     */
    private int couponType = 1;
    private EditText couponInput;
    /**
     * Last code submitted, already trimmed.
     */
    private String couponCode;
    /**
     * Rows shown by onItemBound; each load that returns a non-empty list replaces it rather than
     * appending.
     */
    private List<AvailableItemsBean> items = new ArrayList<>();
    /**
     * 1-based page of the last list request.
     */
    private int pageIndex = 1;

    /**
     * couponType is kept in the arguments so that it survives fragment re-creation and is read
     * back in initViews.
     */
    public static DiscountCodeFragment newInstance(int couponType) {
        final Bundle args = new Bundle();
        args.putInt(COUPON_TYPE_KEY, couponType);
        final DiscountCodeFragment fragment = new DiscountCodeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and reused, and it is detached from any old parent because
        // Android will not add a view that already has one.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_discount_code, container, false);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        // Relies on the arguments set by newInstance, since getArguments() is null for an instance
        // created any other way.
        couponType = getArguments().getInt(COUPON_TYPE_KEY);
        refreshLayout = (RefreshLoadRecyclerView) recycler.getView(R.id.refreshLoad_recycler_view);
        RecyclerView recyclerView = refreshLayout.getRecyclerView();
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new HeaderFooterAdapter(activity, R.layout.item_discount_code);
        recyclerView.setAdapter(adapter);
        refreshLayout.setRefreshListener(this, true, false);
        adapter.setItemListener(this, true, true, true);
        recyclerView.addItemDecoration(new GridSpacingDecoration(activity, R.color.transparent, ScreenUtils.dp2px(12.0F)));
        // The empty view is built once here and attached by onDiscountCodeLoaded whenever items is
        // empty; only types 1 and 0 get a hint text.
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_discount_code, null);
        TextView emptyHint = (TextView) emptyView.findViewById(R.id.tv_empty_hint);
        if (couponType == 1) {
            emptyHint.setText("暂无可用的内购码");
        } else if (couponType == 0) {
            emptyHint.setText("暂无失效的内购码");
        }
        couponInput = (EditText) rootView.findViewById(R.id.edit_coupon);
        couponInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any character, including a space, enables submit; onClick trims the text before
                // sending it.
                if (s.length() > 0) {
                    DiscountCodeFragment.this.rootView.findViewById(R.id.tv_submit).setEnabled(true);
                } else {
                    DiscountCodeFragment.this.rootView.findViewById(R.id.tv_submit).setEnabled(false);
                }
            }
        });
        rootView.findViewById(R.id.tv_submit).setOnClickListener(this);
    }

    @Override
    public void initData() {
        listPresenter = new DiscountCodePresenter(this, lifecycleBinder);
        // The first load starts at page 1. The share presenter is created only here, while onClick
        // recreates the exchange presenter if it is missing.
        listPresenter.onDiscountExchangeRequested(couponType, pageIndex, PAGE_SIZE, "", 1, "");
        exchangePresenter = new ExchangeDiscountPresenter(this, lifecycleBinder);
        sharePresenter = new DiscountSharePresenter(this, lifecycleBinder);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_submit) {
            // Loading stays visible until onExchangeDiscountLoaded or onExchangeDiscountEmpty
            // hides it, while the field is cleared and the keyboard hidden straight away.
            couponCode = couponInput.getText().toString().trim();
            if (exchangePresenter == null) {
                exchangePresenter = new ExchangeDiscountPresenter(this, lifecycleBinder);
            }
            showLoading(false, "");
            exchangePresenter.onDiscountRequestFailed(couponCode);
            couponInput.setText("");
            KeyboardUtils.hideSoftInput(activity);
        }
    }

    @Override
    public void onItemBound(CommonViewHolder holder, int position, int viewType) {
        final View layout = holder.findView(R.id.discount_code_layout);
        final TextView tvDiscount = (TextView) holder.findView(R.id.tv_coupon_discount);
        final TextView tvDiscountDescribe = (TextView) holder.findView(R.id.tv_coupon_discount_describe);
        final TextView tvTitle = (TextView) holder.findView(R.id.tv_coupon_title);
        final TextView tvPriceDescribe = (TextView) holder.findView(R.id.item_discount_code_price_describe);
        final TextView tvContent = (TextView) holder.findView(R.id.tv_coupon_content);
        final TextView tvValidity = (TextView) holder.findView(R.id.tv_coupon_validity);
        //分享按钮
        final TextView tvShare = (TextView) holder.findView(R.id.tv_share);
        //去使用按钮
        final TextView tvToUse = (TextView) holder.findView(R.id.tv_to_use);
        final ImageView ivAgingType = (ImageView) holder.findView(R.id.iv_aging_type);
        // item is captured by the click listeners below, so each listener acts on the row it was
        // bound for.
        final AvailableItemsBean item = items.get(position);
        if (item.scheme != null) {
            // The discount is scaled to the shown value, e.g. 85 gives 850 / 100.0 = 8.5, followed
            // by the unit character.
            String discountPercent = item.scheme.discount * 10 / 100.0F + "折";
            SpannableString ss = new SpannableString(discountPercent);
            // Everything after the first character is drawn at one fifth size, so for 8.5 only the
            // leading 8 stays large.
            ss.setSpan(new RelativeSizeSpan(0.2f), 1, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvDiscount.setText(ss);
            tvTitle.setText(item.scheme.internalPromoSchemeName);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
            // Start and end times are read as epoch milliseconds and shown as yyyy.MM.dd, joined
            // by a hyphen.
            String start = simpleDateFormat.format(new Date(item.scheme.effectStartTime));
            String end = simpleDateFormat.format(new Date(item.scheme.effectEndTime));
            tvValidity.setText(start + "-" + end);
        }
        tvContent.setText("¥" + MoneyFormatter.formatPrice(item.amount, false));
        // Type 1 gets the yellow card with share and use buttons. Type 0 gets the gray card with
        // no buttons and a badge for used (1) or expired (2), and any other status hides the
        // badge. Visibility is set in each branch because holders are recycled.
        switch (couponType) {
            case 1:
                layout.setBackground(context.getResources().getDrawable(R.drawable.shop_discountcard_yellow));
                tvDiscount.setTextColor(ResUtils.getColor2(R.color.discount_use_main));
                tvDiscountDescribe.setTextColor(ResUtils.getColor2(R.color.discount_use_main));
                tvPriceDescribe.setTextColor(ResUtils.getColor2(R.color.discount_use));
                tvContent.setTextColor(ResUtils.getColor2(R.color.white));
                tvValidity.setTextColor(ResUtils.getColor2(R.color.discount_use));
                tvShare.setVisibility(View.VISIBLE);
                tvToUse.setVisibility(View.VISIBLE);
                ivAgingType.setVisibility(View.GONE);
                break;
            case 0:
                layout.setBackground(context.getResources().getDrawable(R.drawable.shop_discountcard_gray));
                tvDiscount.setTextColor(ResUtils.getColor2(R.color.color_d7));
                tvDiscountDescribe.setTextColor(ResUtils.getColor2(R.color.color_d7));
                tvPriceDescribe.setTextColor(ResUtils.getColor2(R.color.color_9));
                tvContent.setTextColor(ResUtils.getColor2(R.color.color_9));
                tvValidity.setTextColor(ResUtils.getColor2(R.color.color_9));
                tvShare.setVisibility(View.GONE);
                tvToUse.setVisibility(View.GONE);
                ivAgingType.setVisibility(View.VISIBLE);
                if (item.inValidStatus == 1) {
                    ivAgingType.setImageResource(R.mipmap.shop_discountcard_label_used);
                } else if (item.inValidStatus == 2) {
                    ivAgingType.setImageResource(R.mipmap.shop_discountcard_label_expired);
                } else {
                    ivAgingType.setVisibility(View.GONE);
                }
                break;
        }
        // Logs an event and opens SearchListFilterActivity with the selfSupport extra set to true.
        tvToUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventTracker.trackEventWithDetail(AppInitializer.getInstance().getContext(), "3.0.0.0.307.0",
                        PageRoute.DISCOUNT_CODE.getRouteCode(), "", "", "");
                Intent intent = new Intent(activity, SearchListFilterActivity.class);
                intent.putExtra("selfSupport", true);
                AppBootstrap.getInstance().setEnabled(false);
                startActivity(intent);
            }
        });
        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A missing scheme shares a discount of 0; the presenter's answer arrives in
                // onDiscountShared or onDiscountShareCancelled.
                long discount = item.scheme != null ? item.scheme.discount : 0;
                sharePresenter.onDiscountShareRequested(discount, item.internalPromoCode);
            }
        });
    }

    @Override
    public void onItemEvent(int tag, int position, View view, Object data) {
        if (tag == 1) {
            // 分页.
            if (position == PAGE_SIZE * pageIndex) {
                pageIndex += 1;
                listPresenter.onDiscountExchangeRequested(couponType, pageIndex, PAGE_SIZE, "", 1, "");
                adapter.showFooterLoading();
            } else if (position < 5) {
                adapter.showFooterHidden();
            } else {
                adapter.showFooterError();
            }
        }
    }

    @Override
    public void onPullRefresh() {
        // Pull-to-refresh shares the page-1 reload that also runs after a successful redemption.
        onRefresh();
    }

    @Override
    public void onDiscountCodeLoaded(DiscountCodeBean bean) {
        hideLoading();
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
        // The empty view is removed first so that a list with items does not keep it.
        adapter.removeEmptyView();
        // Only the list matching couponType is read, and an empty or missing list leaves the
        // previous items in place.
        if (bean != null && bean.data != null) {
            switch (couponType) {
                case 1:
                    if (bean.data.availableItems != null && bean.data.availableItems.size() > 0) {
                        items.clear();
                        items.addAll(bean.data.availableItems);
                        adapter.clear();
                        adapter.addAll(items);
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case 0:
                    if (bean.data.unableItems != null && bean.data.unableItems.size() > 0) {
                        items.clear();
                        items.addAll(bean.data.unableItems);
                        adapter.clear();
                        adapter.addAll(items);
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
            ((DiscountCodeActivity) activity).showRuleDialog(bean.data.describe);
        }
        // When no items are held, the adapter is cleared and the empty view shown; fewer than 5
        // items also hides the footer, matching the paging rule in onItemEvent.
        if (items.size() == 0) {
            adapter.clear();
            adapter.setEmptyView(emptyView);
        }
        if (items.size() < 5) {
            adapter.showFooterHidden();
        }
    }

    @Override
    public void onDiscountCodeEmpty() {
        hideLoading();
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void onExchangeDiscountLoaded(ExchangeDiscountBean bean) {
        hideLoading();
        if (bean != null && bean.data != null) {
            // codeX 0 counts as success: the list reloads from page 1 and any message is shown
            // with the success icon. Any other code shows its message with the warning icon, and
            // an empty message shows nothing.
            if (bean.data.codeX == 0) {
                onRefresh();
                if (!TextUtils.isEmpty(bean.data.msgX)) {
                    ToastUtils.showWithIcon(activity, bean.data.msgX, R.mipmap.customer_toast_success);
                }
            } else if (!TextUtils.isEmpty(bean.data.msgX)) {
                ToastUtils.showWithIcon(activity, bean.data.msgX, R.mipmap.customer_toast_warn);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Resets paging, shows loading until onDiscountCodeLoaded or onDiscountCodeEmpty hides it,
        // and requests page 1.
        pageIndex = 1;
        showLoading(false, "");
        listPresenter.onDiscountExchangeRequested(couponType, pageIndex, PAGE_SIZE, "", 1, "");
    }

    @Override
    public void onExchangeDiscountEmpty() {
        hideLoading();
    }

    @Override
    public void onDiscountShared(long couponId, DiscountShareBean bean) {
        hideLoading();
        // A zero codeX with non-empty data starts the share and logs an event; a zero codeX with
        // empty data shows nothing, and any other result shows the empty share code warning.
        if (bean != null && bean.data != null && bean.data.codeX == 0) {
            if (!TextUtils.isEmpty(bean.data.data)) {
                shareCoupon(couponId, bean.data.data);
                // 埋点.
                EventTracker.trackEventWithDetail(AppInitializer.getInstance().getContext(), "3.0.0.0.306.0",
                        PageRoute.DISCOUNT_CODE.getRouteCode(), "", "", "");
            }
        } else {
            ToastUtils.showWithIcon(activity, "分享码为空", R.mipmap.customer_toast_warn);
        }
    }

    @Override
    public void onDiscountShareCancelled() {
        hideLoading();
        ToastUtils.showWithIcon(activity, "分享码为空", R.mipmap.customer_toast_warn);
    }

    //分享折扣券
    private void shareCoupon(long discount, String detailId) {
        showLoading(false, "");
        //保留两位小数
        DecimalFormat df = new DecimalFormat("0.######");
        // Optional fraction digits, capped at two and rounded down, so 85 / 10 prints as 8.5 and
        // 80 / 10 prints as 8.
        df.setMaximumFractionDigits(2);
        df.setRoundingMode(RoundingMode.FLOOR);
        String shareTitle = "送你一张" + df.format(discount / 10d) + "折无门槛员工内购码";
        String params = "?shareCode=%s&scene=neigou";
        String shareImg = "http://images.example/fontend/2019622/imgs/pcode-share-bg.png";
        String sharePath = "pages/activity/promoCodeShare/index" + params;
        String mpUserName = "YOUR_MINI_PROGRAM_ID";
        // The share code replaces the %s in the path's query string.
        sharePath = String.format(sharePath, detailId);
        ShareContent mShareContent = new ShareContent();
        mShareContent.setImageUrl(shareImg);
        mShareContent.setTitle(shareTitle);
        mShareContent.setUserName(mpUserName);
        mShareContent.setPath(sharePath);

        //分享小程序
        ShareManager.getInstance().shareMiniProgram(activity, mShareContent);
        // The loading shown at the start of shareCoupon stays until one of this listener's end
        // callbacks hides it, or until onResume does.
        ShareManager.getInstance().setShareListener(new ShareCallback() {

            @Override
            public void onShareStart(String type) {
                showLoading(false, "");
            }

            @Override
            public void onCancel() {
                hideLoading();
            }

            @Override
            public void onShareSuccess(SHARE_MEDIA share_media) {
                hideLoading();
            }

            @Override
            public void onShareError() {
                hideLoading();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides any loading indicator still showing when the fragment resumes, such as the one
        // shareCoupon shows.
        hideLoading();
    }

    public void onRetry() {

    }
}
