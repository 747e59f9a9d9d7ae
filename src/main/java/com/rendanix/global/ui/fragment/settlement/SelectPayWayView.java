/*
 * Shows a choice of payment channels either as a full list or as a one-row summary of the selected
 * channel, switching between them on the flag collapsed. setData stores the channels, and
 * updateState decides whether the adapter gets them or an empty list; binding a selected row also
 * writes the summary. A tap on an enabled row moves the single selection to it, tells the
 * listener, redraws the list and reports a tracking event with the ids given to setStatInfo.
 */
package com.rendanix.global.ui.fragment.settlement;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.utils.pay.PayChannel;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.image.ImageUtils;
import com.rendanix.tools.recycler.GridSpacingDecoration;
import com.rendanix.tools.toast.ToastUtils;
import com.seldevan.bi.report.EventTracker;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class SelectPayWayView extends FrameLayout {
    private Context context;
    private List<PayChannel> payWays;
    private RecyclerView recyclerView;
    private TextView defaultTypeView;
    private SimpleDraweeView defaultIconView;
    private ImageView arrowView;
    private View rootView;
    private View changeView;
    /**
     * When true, updateState hands the channels to the adapter and hides the summary text and
     * icon; when false, the list is emptied and only the summary shows.
     */
    private boolean collapsed;//true, 展开状态

    private String statPageId;//页面统计ID
    private String statSourceId;//数据来源ID

    private BaseQuickAdapter<PayChannel, BaseViewHolder> payWayAdapter;

    public SelectPayWayView(@NonNull Context context) {
        super(context);
        // The context is stored before initViews because the inflation, layout manager and divider
        // there all use it.
        this.context = context;
        initViews();
    }

    public SelectPayWayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public SelectPayWayView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflating with this view as root attaches the layout to it, so rootView is this frame
        // and the lookups below search the inflated children.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_pay_type, this);

        recyclerView = rootView.findViewById(R.id.layout_pay_type_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new GridSpacingDecoration(context, R.color.color_e8, 1));
        recyclerView.setFocusable(false);

        defaultTypeView = rootView.findViewById(R.id.layout_pay_type_default_type);
        defaultIconView = rootView.findViewById(R.id.layout_pay_type_default_icon);
        arrowView = rootView.findViewById(R.id.layout_pay_type_extend_arrow);
        changeView = rootView.findViewById(R.id.layout_pay_type_change);

        initAdapter();

        // Starts non-shrinkable: collapsed becomes true, so the whole list shows, the arrow is
        // gone and the change row does nothing on tap.
        setCanShrink(false);
    }

    private void initAdapter() {
        payWayAdapter = new BaseQuickAdapter(R.layout.item_select_pay_way_pop) {
            @Override
            protected void convert(BaseViewHolder holder, Object o) {
                bindPayWay(holder, (PayChannel) o);
            }

            protected void bindPayWay(BaseViewHolder holder, PayChannel payWay) {
                holder.setText(R.id.pay_name, payWay.title);
                holder.setText(R.id.pay_message, payWay.payDesc);
                SimpleDraweeView img = (SimpleDraweeView) holder.getView(R.id.pay_icon);
                // A non-empty payCode is passed to loadImage as the icon source, otherwise the
                // local iconRes is used; the same rule fills the summary icon below and in
                // setData.
                if (TextUtils.isEmpty(payWay.payCode)) {
                    ImageUtils.loadImage(img, payWay.iconRes);
                } else {
                    ImageUtils.loadImage(img, payWay.payCode);
                }

                // A selected row also writes the summary, so the summary follows whichever
                // selected row was bound last.
                if (payWay.selected) {
                    defaultTypeView.setText(payWay.title);
                    if (TextUtils.isEmpty(payWay.payCode)) {
                        ImageUtils.loadImage(defaultIconView, payWay.iconRes);
                    } else {
                        ImageUtils.loadImage(defaultIconView, payWay.payCode);
                    }
                }

                ImageView selectImg = (ImageView) holder.getView(R.id.pay_select);
                Drawable selected = payWay.selected ? mContext.getResources().getDrawable(R.mipmap.pay_selected2) : mContext.getResources().getDrawable(R.mipmap.pay_default);
                selectImg.setImageDrawable(selected);

                // For a disabled channel the disabledIconRes load replaces the icon chosen above
                // and the name turns gray; enabled rows set the normal color back, which matters
                // because holders are reused between rows.
                if (!payWay.enabled) {//禁用状态
                    ImageUtils.loadImage(img, payWay.disabledIconRes);
                    holder.setTextColor(R.id.pay_name, ResUtils.getColor2(R.color.color_9));
                } else {
                    holder.setTextColor(R.id.pay_name, ResUtils.getColor2(R.color.color_3));
                }
            }
        };

        payWayAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdt, View view, int position) {
                PayChannel payWay = payWayAdapter.getItem(position);
                // A disabled or missing item only shows a toast and the current selection is kept.
                if (payWay != null && payWay.enabled) {//可用状态
                    // Every flag is cleared before the tapped one is set, so only one channel
                    // stays selected; tapping row 2 while row 0 was selected leaves only row 2
                    // set.
                    for (int i = 0; i < payWayAdapter.getData().size(); i++) {//改变状态
                        PayChannel tmp = payWayAdapter.getItem(i);
                        if (tmp != null)
                            tmp.selected = false;
                    }
                    payWay.selected = true;
                    // The listener hears the choice before the list is redrawn; it is optional and
                    // may be null.
                    if (selectListener != null) {
                        selectListener.onPayWaySelected(payWay);
                    }
                    // A full refresh is used because both the old and the new selected rows change
                    // their check icons.
                    payWayAdapter.notifyDataSetChanged();

                    String tempId = "";
                    if (payWay.type == 2) {
                        tempId = "";
                    } else if (payWay.type == 20) {
                        tempId = "";
                    } else if (payWay.type == 11) {
                        tempId = "";
                    } else if (payWay.type == 22) {
                        tempId = "";
                    } else if (payWay.type == 10) {
                        tempId = "";
                    }

                    // Reports the tap with the page and source ids from setStatInfo; both stay
                    // null if setStatInfo was never called.
                    EventTracker.trackEvent(getContext(), "", tempId, "", 0, "",
                            "", statPageId, statSourceId, statSourceId);//埋点
                } else {
                    ToastUtils.show(context, R.string.pay_forbidden);
                }
            }
        });
        recyclerView.setAdapter(payWayAdapter);
    }

    /**
     * 埋点信息设置
     */
    public void setStatInfo(String pageId, String srcId) {
        statPageId = pageId;
        statSourceId = srcId;
    }

    /**
     * @param payways 原始数据
     */
    public void setData(List<PayChannel> payways) {
        // The list is kept by reference; the adapter only receives it in updateState while the
        // list is shown.
        payWays = payways;
        updateState();
        // With the list hidden no row binding runs, so the summary is filled here from the
        // selected channel; payways must then be non-null, and if several are selected the last
        // one wins.
        if (!collapsed) {
            for (PayChannel pay : payWays) {
                if (pay.selected) {
                    defaultTypeView.setText(pay.title);
                    if (TextUtils.isEmpty(pay.payCode)) {
                        ImageUtils.loadImage(defaultIconView, pay.iconRes);
                    } else {
                        ImageUtils.loadImage(defaultIconView, pay.payCode);
                    }
                }
            }
        }
    }

    private void updateState() {
        if (collapsed) {
            // Up arrow while the list is open, down arrow when it is folded to the summary.
            arrowView.setImageDrawable(context.getResources().getDrawable(R.mipmap.arrow_order_up));
            payWayAdapter.setNewData(payWays);
            defaultTypeView.setVisibility(View.INVISIBLE);
            defaultIconView.setVisibility(View.INVISIBLE);
        } else {
            arrowView.setImageDrawable(context.getResources().getDrawable(R.mipmap.arrow_order_down));
            // Passing null empties the adapter, so no rows show while the summary is visible.
            payWayAdapter.setNewData(null);
            defaultTypeView.setVisibility(View.VISIBLE);
            defaultIconView.setVisibility(View.VISIBLE);
        }

        payWayAdapter.notifyDataSetChanged();
    }

    /**
     * 是否可收缩
     *
     * @param enableShrink true, 可收缩
     */
    public void setCanShrink(boolean enableShrink) {
        // Only a shrinkable view shows the arrow and lets a tap on the change row flip collapsed;
        // it starts with the list hidden.
        arrowView.setVisibility(enableShrink ? VISIBLE : GONE);
        if (enableShrink) {
            collapsed = false;
            changeView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    collapsed = !collapsed;
                    updateState();
                }
            });
        } else {
            // A fixed view keeps the full list open and removes any earlier toggle listener.
            collapsed = true;
            changeView.setOnClickListener(null);
        }
        updateState();
    }

    /**
     * 设置点击事件
     */
    private PayWaySelectListener selectListener;

    public void setListener(PayWaySelectListener listener) {
        selectListener = listener;
    }

    public interface PayWaySelectListener {
        void onPayWaySelected(PayChannel payWay);
    }
}
