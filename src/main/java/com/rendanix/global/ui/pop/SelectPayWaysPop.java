/*
 * Shows a list of payment channels in a popup and reports the channel the user picks. The adapter
 * draws each channel with its icon and color. A tap on an enabled row makes it the only row whose
 * selected flag is set, redraws the list and passes the channel to the listener. Showing the popup
 * slides the lin_layout panel up from one panel height below its resting place. Calling dismiss
 * plays the reverse slide first, and the window only closes when that animation ends.
 */
package com.rendanix.global.ui.pop;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.rendanix.global.R;
import com.rendanix.global.base.AnimatedPopupWindow;
import com.rendanix.global.utils.pay.PayChannel;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.tools.toast.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 选择支付方式
 */
public final class SelectPayWaysPop extends AnimatedPopupWindow implements View.OnClickListener {

    /**
     * Optional. When it is null, a tap still moves the selection mark, but nobody is told.
     */
    private PayWaySelectListener listener;
    private Context context;
    private RecyclerView recyclerView;
    private BaseQuickAdapter<PayChannel, BaseViewHolder> adapter;
    private LinearLayout layout;

    public SelectPayWaysPop(Context context) {
        super(context, R.layout.pop_merge_layout);
        this.context = context;
        // A tap on the root view of the inflated layout starts the animated dismiss.
        viewHolder.itemView.setOnClickListener(this);
        recyclerView = (RecyclerView) viewHolder.getView(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
        layout = (LinearLayout) viewHolder.getView(R.id.lin_layout);
        // The icon comes from iconUrl, or from fallbackIconUrl when iconUrl is empty. A disabled
        // row then loads disabledIconUrl into the same view and grays the name, so the disabled
        // icon is the one left showing.
        adapter = new BaseQuickAdapter<PayChannel, BaseViewHolder>(R.layout.item_select_pay_way_pop) {
            @Override
            protected void convert(BaseViewHolder helper, final PayChannel item) {
                helper.setText(R.id.pay_name, item.title);
                helper.setText(R.id.pay_message, item.payDesc);
                SimpleDraweeView view = (SimpleDraweeView) helper.getView(R.id.pay_icon);
                if (TextUtils.isEmpty(item.iconUrl)) {
                    ImageLoader.loadImage(view, item.fallbackIconUrl);
                } else {
                    ImageLoader.loadImage(view, item.iconUrl);
                }
                if (item.enabled) {

                    helper.setTextColor(R.id.pay_name, ResUtils.getColor(R.color.color_3));
                } else {

                    ImageLoader.loadImage(view, item.disabledIconUrl);
                    helper.setTextColor(R.id.pay_name, ResUtils.getColor(R.color.color_9));
                }
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap on a disabled row is ignored: selection flags, redraw and callback are all
                // skipped.
                if (SelectPayWaysPop.this.adapter.getItem(position).enabled) {
                    // Keeps a single selection. For example, with three rows and row 0 selected,
                    // tapping row 2 clears all flags and then sets row 2 only.
                    for (int i = 0; i < SelectPayWaysPop.this.adapter.getData().size(); i++) {
                        SelectPayWaysPop.this.adapter.getItem(i).selected = false;
                    }
                    SelectPayWaysPop.this.adapter.getItem(position).selected = true;
                    // Up to two rows change (the old and the new selection), so the whole list is
                    // redrawn.
                    SelectPayWaysPop.this.adapter.notifyDataSetChanged();
                    if (!SelectPayWaysPop.this.adapter.getItem(position).enabled) {
                        ToastUtils.showRes(SelectPayWaysPop.this.context, R.string.pay_forbidden);
                        return;
                    }
                    if (SelectPayWaysPop.this.listener != null)
                        SelectPayWaysPop.this.listener.onPayWaySelected(SelectPayWaysPop.this.adapter.getItem(position));
                }
            }
        });
        recyclerView.setAdapter(adapter);

    }

    public void setPayWays(List<PayChannel> data) {
        // Replaces the shown list. Later taps write the selected flag straight into these
        // PayChannel objects.
        adapter.setNewData(data);
    }


    public void setOnPayWaySelectedListener(PayWaySelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);

        // Runs after the window is shown, so the panel is attached before it is measured and
        // animated.
        slideIn();
    }

    @Override
    public void dismiss() {
        // Does not close the window at once. The real close happens in translateOut's
        // animation-end callback.
        slideOut();
    }

    public interface PayWaySelectListener {
        void onPayWaySelected(PayChannel payWayBean);
    }

    public void slideIn() {

        // Posted so that getHeight is read after layout. Before the first layout pass the height
        // may still be 0, and then nothing would visibly slide.
        layout.post(new Runnable() {
            @Override
            public void run() {
                translateIn(layout, layout.getHeight());
            }
        });
    }

    public void slideOut() {

        layout.post(new Runnable() {
            @Override
            public void run() {
                translateOut(layout, layout.getHeight());
            }
        });
    }

    public void translateIn(View view, int height) {
        // The Y offset goes from the panel's own height to 0 over 250 ms. With a 300 px panel, it
        // starts 300 px below its resting place and moves up into view.
        TranslateAnimation translate = new TranslateAnimation(0.0f, 0.0f, height, 0.0f);
        translate.setRepeatCount(0);
        translate.setDuration(250);
        view.startAnimation(translate);
    }

    public void translateOut(View view, int height) {
        // The reverse of translateIn: from 0 down to the panel height, also over 250 ms.
        TranslateAnimation translate = new TranslateAnimation(0.0f, 0.0f, 0.0f, height);
        translate.setRepeatCount(0);
        translate.setDuration(250);
        translate.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation arg0) {
            }

            public void onAnimationRepeat(Animation animation) {

            }

            public void onAnimationEnd(Animation arg0) {
                // Calls the superclass dismiss directly. Calling this class's dismiss would start
                // slideOut again instead of closing the window.
                SelectPayWaysPop.super.dismiss();
            }
        });
        view.startAnimation(translate);
    }
}
