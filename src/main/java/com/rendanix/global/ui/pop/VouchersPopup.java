/*
 * Shows a list of coupons in an animated popup and lets the user claim or use each one. The
 * constructor builds a RecyclerView whose CommonAdapter calls back into onItemBound for every row.
 * That method reads fields from either a Conp or an AvailableCoupons item and sets text, styles
 * and a button state from couponStatus. A claim tap stores pendingPosition and calls
 * VouchersRepository. showVouchersDetail or showVouchersDetailError then hides the loading state,
 * and on the matching status showVouchersDetail marks the stored row as status 1 and redraws it.
 */
package com.rendanix.global.ui.pop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.LevelListDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.AnimatedPopupWindow;
import com.rendanix.global.base.BaseActivity5;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.bean.cart.AvailableCouponsResponse;
import com.rendanix.global.manager.bean.product.goods.Conp;
import com.rendanix.global.manager.bean.product.goods.VouchersBean;
import com.rendanix.global.manager.contract.VouchersCallbacks;
import com.rendanix.global.manager.presenter.VouchersRepository;
import com.rendanix.global.ui.activity.finding.SearchListFilterActivity;
import com.rendanix.global.ui.activity.usercenter.LoginActivityV2;
import com.rendanix.global.utils.MoneyFormatter;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.dialog.ViewAnimations;
import com.rendanix.tools.recycler.CommonAdapter;
import com.rendanix.tools.recycler.CommonViewHolder;
import com.rendanix.tools.recycler.OnItemEventListener;
import com.rendanix.tools.toast.ToastUtils;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 功能：优惠券Dialog
 */
public class VouchersPopup extends AnimatedPopupWindow implements View.OnClickListener, VouchersCallbacks.VouchersDetailListener, OnItemEventListener {
    /**
     * Used for resources, toasts and starting activities, and checked for BaseActivity5 to show
     * and hide the loading state.
     */
    private Context context;
    private RecyclerView recyclerView;
    private CommonAdapter adapter;
    /**
     * Passed twice to EventTracker on each tracked button click.
     */
    private String sourceTag;
    /**
     * Forwarded as the "ref_page" extra when SearchListFilterActivity is opened; it stays null
     * unless setRefPage is called before that click.
     */
    private String refPage;
    private VouchersRepository presenter;
    /**
     * 小于0的是无效位置
     */
    private int pendingPosition = Integer.MIN_VALUE;

    /**
     * When true, a claim click reports position 0 to EventTracker instead of the 1-based row
     * number.
     */
    private boolean positionIgnored = false;

    /**
     * The list is handed to the adapter as given; rows are filled only from Conp or
     * AvailableCouponsResponse.AvailableCoupons items.
     */
    public VouchersPopup(Context context, List data, String sourceTag) {
        super(context, R.layout.pop_vouchers);
        this.context = context;
        this.sourceTag = sourceTag;
        // The root view dismisses the popup at once through onClick, while the close button takes
        // the rotating path.
        viewHolder.itemView.setOnClickListener(this);
        viewHolder.setOnClickListener(R.id.pop_close, this);
        recyclerView = (RecyclerView) viewHolder.findView(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setBackgroundColor(Color.WHITE);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.requestFocus();
        adapter = new CommonAdapter(context, data, R.layout.item_vouchers);
        // Registers this popup so the adapter calls onItemBound for each row.
        adapter.setOnItemEventListener(this, false, false, false);
        recyclerView.setAdapter(adapter);
        // Receives this popup, which implements VouchersDetailListener, the interface whose two
        // methods below end the claim flow.
        presenter = new VouchersRepository(this, null);
        // Runs last, after the list and listeners are in place.
        animateIn();
    }

    public void setRefPage(String refPage) {
        this.refPage = refPage;
    }

    public void setPositionIgnored(boolean positionIgnored) {
        this.positionIgnored = positionIgnored;
    }

    @Override
    public void onClick(View v) {
        // Any view other than the close button, such as the backdrop, dismisses immediately; the
        // close button first turns half a circle and dismisses when that animation ends.
        if (v.getId() != R.id.pop_close) {
            dismiss();
            return;
        }
        ViewAnimations.rotateHalfTurnWithCallback(v, new ViewAnimations.AnimationEndListener() {
            @Override
            public void onAnimationEnd(View view) {
                VouchersPopup.this.dismiss();
            }
        });

    }


    /**
     * Left empty: row actions come from the per-view listeners set in onItemBound, not from
     * whole-row events.
     */
    @Override
    public void onItemEvent(int position, int event, View view, Object data) {

    }

    /**
     * Copies the item's fields into locals first, so the rest of the method works the same for
     * both item types.
     */
    @Override
    public void onItemBound(CommonViewHolder holder, final int position, int itemType) {
        //赋值
        int couponStatus = 0, amount = 0;
        String couponId = "", name = "", conAmountStr = "", shopName = "", info = "";
        Long startTime = null, endTime = null;
        // Final so the click listeners below can toggle isStretch on this exact item.
        final Object item = adapter.getItem(position);
        if (item instanceof Conp) {
            Conp date = (Conp) item;
            couponStatus = date.couponStatus;
            couponId = date.couponId + "";
            amount = date.amount;
            startTime = date.effectStartTime;
            endTime = date.effectEndTime;
            name = date.name;
            conAmountStr = date.conAmountStr;
            shopName = date.shopName;
            info = date.info;
        } else if (item instanceof AvailableCouponsResponse.AvailableCoupons) {
            AvailableCouponsResponse.AvailableCoupons date = (AvailableCouponsResponse.AvailableCoupons) item;
            couponStatus = date.couponStatus;
            couponId = date.couponId + "";
            amount = date.amount;
            startTime = date.effectStartTime;
            endTime = date.effectEndTime;
            name = date.name;
            conAmountStr = date.conAmountStr;
            shopName = date.shopName;
            info = date.info;
        }


        holder.setText2(R.id.tv_detail, name);
        //设置币种单位，价格小字
        String money = MoneyFormatter.formatPrice(amount, false) + "";
        SpannableString msp = new SpannableString(money);
        // The first character of the formatted amount is drawn at half size.
        msp.setSpan(new RelativeSizeSpan(0.5f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (money.contains("")) {
            int index = money.indexOf("");
            //设置整数是大字
            msp.setSpan(new RelativeSizeSpan(1.0f), 0, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            msp.setSpan(new RelativeSizeSpan(0.5f), index, money.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//字体变为0.5倍  
        }
        holder.setSpannedText(R.id.tv_money, msp);

        holder.setText2(R.id.tv_title, conAmountStr);

        //赋值时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        // Start and end times are both formatted with the yyyy.MM.dd pattern.
        holder.setSpannedText(R.id.item_title, Html.fromHtml(sdf.format(startTime) + "" + sdf.format(endTime) + ""));

        //折叠优惠券信息
        final TextView couponInfo = (TextView) holder.findView(R.id.tv_coupon_info);
        // Every bind starts the info collapsed to one line; the arrow click switches between one
        // line and unlimited lines.
        couponInfo.setMaxLines(1);
        // Text is picked by which of shopName and info are non-null; when both are null the view
        // keeps whatever text it already had.
        if (shopName != null && info != null) {
            couponInfo.setText("" + shopName + "" + info + "");
        } else if (shopName != null && info == null) {
            couponInfo.setText("" + shopName + "");
        } else if (info != null && shopName == null) {
            couponInfo.setText(info);
        }

        //优惠券是否展开
        final ImageView arrow = (ImageView) holder.findView(R.id.iv_contract);
        LinearLayout linearLayout = (LinearLayout) holder.findView(R.id.line_contract);
        // Flips isStretch on the data item itself, so the flag lives with the data. Any item that
        // is not AvailableCoupons is cast to Conp.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isStretch;
                if (item instanceof AvailableCouponsResponse.AvailableCoupons) {
                    ((AvailableCouponsResponse.AvailableCoupons) item).isStretch = !((AvailableCouponsResponse.AvailableCoupons) item).isStretch;
                    isStretch = ((AvailableCouponsResponse.AvailableCoupons) item).isStretch;
                } else {
                    ((Conp) item).isStretch = !((Conp) item).isStretch;
                    isStretch = ((Conp) item).isStretch;
                }

                if (isStretch) {
                    couponInfo.setMaxLines(Integer.MAX_VALUE);
                    arrow.setImageDrawable(context.getResources().getDrawable(R.mipmap.coupon_arrow_up));
                } else {
                    couponInfo.setMaxLines(1);
                    arrow.setImageDrawable(context.getResources().getDrawable(R.mipmap.coupon_arrow_down));
                }
                // Always rotates 180 to 360 degrees after the new arrow icon is set, whichever way
                // the info was toggled.
                rotateArrow(arrow, 180, 360);
            }
        });
        //button状态改变
        final TextView btnTv = (TextView) holder.findView(R.id.item_btn);
        // The drawable level selects the button look: 1 for status 0, status 2 and unknown values,
        // 0 for a status 1 Conp, 2 for a status 1 AvailableCoupons.
        LevelListDrawable background = (LevelListDrawable) ResUtils.getDrawable2(R.drawable.bg_vouchers_btn);
        btnTv.setBackground(background);
        // Status 0 is claimable, status 1 depends on the item type, and status 2 or any other
        // value only sets the style.
        switch (couponStatus) {
            case 0: {
                btnTv.setText("");
                background.setLevel(1);
                btnTv.setTextColor(context.getResources().getColor(R.color.theme_red));
                final String id = couponId;
                btnTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stored before the request so showVouchersDetail knows which row to
                        // update; a later tap overwrites it.
                        pendingPosition = position;
                        // A user who is not logged in is sent to LoginActivityV2 and no request is
                        // made, though pendingPosition is still set.
                        if (UserManager.getInstance().isLoggedIn()) {
                            // The loading shown here is hidden by either callback below.
                            presenter.showError(id);
                            if (context instanceof BaseActivity5) {
                                ((BaseActivity5) context).showLoading(true, "");
                            }
                            // Example: a tap on the third row reports 3, or 0 when positionIgnored
                            // is true.
                            if (positionIgnored) {
                                EventTracker.trackEvent(context, "", "", "", 0, "", id, sourceTag, sourceTag, "");
                            } else {
                                EventTracker.trackEvent(context, "", "", "", position + 1, "", id, sourceTag, sourceTag, "");
                            }
                        } else {
                            context.startActivity(new Intent(context, LoginActivityV2.class));
                        }
                    }
                });
                break;
            }
            // AvailableCoupons items become a greyed, non-clickable button; Conp items get a
            // white-text button that opens the coupon search page.
            case 1:
                if (item instanceof AvailableCouponsResponse.AvailableCoupons) {
                    btnTv.setText("");
                    btnTv.setTextColor(context.getResources().getColor(R.color.color_9));
                    background.setLevel(2);
                    btnTv.setClickable(false);
                } else {
                    btnTv.setText("");
                    background.setLevel(0);
                    btnTv.setClickable(true);
                    btnTv.setTextColor(context.getResources().getColor(R.color.white));
                    final String id = couponId;
                    btnTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The search page is opened from a dismiss listener set right after
                            // dismiss() is called, and this tracking always uses position + 1,
                            // ignoring positionIgnored.
                            dismiss();
                            setOnDismissListener(new PopupWindow.OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                    EventTracker.trackEvent(context, "", "", "", position + 1, "", id, sourceTag, sourceTag, PageRoute.SEARCH_COUPON.getPagePath());
                                    Intent intent = new Intent(context, SearchListFilterActivity.class);
                                    // The search page receives the coupon id and the refPage
                                    // value.
                                    intent.putExtra("couponId", id);
                                    intent.putExtra("ref_page", refPage);
                                    context.startActivity(intent);
                                }
                            });
                        }
                    });
                }
                break;
            // Only the look is set here; no click listener is attached.
            case 2:
                btnTv.setText("");
                btnTv.setTextColor(context.getResources().getColor(R.color.theme_red));
                background.setLevel(1);
                break;
            default:
                btnTv.setText("");
                btnTv.setTextColor(context.getResources().getColor(R.color.theme_red));
                background.setLevel(1);
        }
    }

    /**
     * 箭头旋转动画
     */
    private void rotateArrow(ImageView arrow, int fromDegrees, int toDegrees) {
        // Pivot is the view's centre (0.5 of its own width and height); 200 ms at constant speed,
        // and fillAfter keeps the final angle.
        RotateAnimation rotateAnimation = new RotateAnimation(fromDegrees, toDegrees, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(200);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setFillAfter(true);
        arrow.setAnimation(rotateAnimation);
    }

    /**
     * Shows any server message, then on the matching status sets the pending row to couponStatus 1
     * so its rebind takes the status 1 branch. The loading state is hidden in every case.
     */
    @Override
    public void showVouchersDetail(VouchersBean data) {
        if (data != null && data.data != null) {
            if (!TextUtils.isEmpty(data.data.msg)) {
                ToastUtils.show(context, data.data.msg);
            }
            if ("".equals(data.data.status)) {
                // Rejects Integer.MIN_VALUE, meaning no pending tap, and positions beyond the
                // current list.
                if (pendingPosition < adapter.getItemCount() && pendingPosition >= 0) {
                    Object item = adapter.getItem(pendingPosition);
                    if (item instanceof Conp) {
                        ((Conp) item).couponStatus = 1;
                    } else if (item instanceof AvailableCouponsResponse.AvailableCoupons) {
                        ((AvailableCouponsResponse.AvailableCoupons) item).couponStatus = 1;
                    }
                    // Rebinds just that row through onItemBound.
                    adapter.notifyItemChanged(pendingPosition);
                    // Reset so a second response cannot update the same row again.
                    pendingPosition = Integer.MIN_VALUE;
                }
            }
        }
        if (context instanceof BaseActivity5) {
            ((BaseActivity5) context).hideLoading();
        }
    }

    @Override
    public void showVouchersDetailError(String error) {
        // An empty or null error shows a fixed fallback text instead.
        if (TextUtils.isEmpty(error)) {
            ToastUtils.show(context, "");
        } else {
            ToastUtils.show(context, error);
        }
        // Hides the loading state as the success path does.
        if (context instanceof BaseActivity5) {
            ((BaseActivity5) context).hideLoading();
        }
    }
}
