/*
 * Full-screen popup that lists the viewed-goods history from FooterHistoryManager, sliding its
 * panel in from the right and back out before dismissing. The list is fetched once in the
 * constructor, so items viewed later appear only in a new instance. Tapping an item hides the
 * popup, then after the slide-out delay opens ProductDetailActivity for that entry and records
 * analytics events. The close icon, taps on the content view and item taps all go through hide(),
 * which cancels pending handler work before sliding out.
 */
package com.rendanix.global.ui.widget.popwindow;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.manager.FooterHistoryManager;
import com.rendanix.global.manager.bean.product.goods.GlobalGoodsDetail;
import com.rendanix.global.ui.activity.product.ProductDetailActivity;
import com.rendanix.global.ui.adapter.BaseListAdapter;
import com.rendanix.global.utils.MoneyFormatter;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.tools.recycler.CommonViewHolder;
import com.rendanix.umeng.Analytics;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * <pre>
 *      Desc: 我的足迹弹窗
 * </pre>
 */
public final class MyFootprintPopWindow {

    private PopupWindow popupWindow;
    private LinearLayout contentLayout;
    private Context context;

    /**
     * Horizontal slide distance: 150 dp converted to pixels once, when the class loads.
     */
    private static final int SLIDE_OFFSET = ScreenUtils.dp2px(150.0F);
    /**
     * Length in ms of both slides. It is also the delay before the product page opens, so the
     * launch starts after the slide-out.
     */
    private static final int ANIMATION_DURATION = 200;

    /**
     * Main-thread handler that runs the delayed product launch; hide() clears everything pending
     * on it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());


    public MyFootprintPopWindow(Context context, final String source, final String refPage) {
        this.context = context;

        View contentView = LayoutInflater.from(this.context).inflate(R.layout.layout_myfootprint, null);
        // The fourth argument makes the window focusable from construction.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        ListView myFoot_listview = (ListView) contentView.findViewById(R.id.myfoot_listview);
        ImageView myfoot_close = (ImageView) contentView.findViewById(R.id.myfoot_close);
        myfoot_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });

        contentLayout = (LinearLayout) contentView.findViewById(R.id.myfoot_main_layout);
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);
        // Captured once. The adapter and the item click handler both index this same list, so row
        // positions line up with entries.
        final List<GlobalGoodsDetail> list = FooterHistoryManager.getInstance().getViewHistory();

        myFoot_listview.setAdapter(new BaseListAdapter<GlobalGoodsDetail>(this.context, list, R.layout.item_myfootprint) {
            @Override
            public void convert(CommonViewHolder holder, GlobalGoodsDetail globalGoodsDetail, int position) {
                holder.setText2(R.id.item_title, globalGoodsDetail.goodsName);

                ImageLoader.loadImage((SimpleDraweeView) holder.findView(R.id.item_img),
                        globalGoodsDetail.productImageUrl);

                String crossedStr = MoneyFormatter.formatPrice(globalGoodsDetail.crossedPrice, false);
                String unCrossedStr = MoneyFormatter.formatPrice(globalGoodsDetail.unCrossedPrice, false);

                // The strike-through layout is used only with a positive crossed price, a
                // non-negative current price, and the two prices differing. For example, crossed
                // 100 and uncrossed 80 take this branch.
                if (globalGoodsDetail.crossedPrice > 0 && globalGoodsDetail.unCrossedPrice >= 0 && globalGoodsDetail.crossedPrice != globalGoodsDetail.unCrossedPrice) {
                    holder.setText2(R.id.item_price, String.format("", unCrossedStr));
                    TextView crossedPrice = (TextView) holder.findView(R.id.item_price_old);
                    // setFlags replaces every paint flag with strike-through, so anti-aliasing is
                    // switched back on right after.
                    crossedPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    crossedPrice.getPaint().setAntiAlias(true);
                    crossedPrice.setText("" + crossedStr);
                } else {
                    // A positive crossed price is used before the uncrossed one, and the old-price
                    // view is hidden. With crossedPrice <= 0 and unCrossedPrice < 0, neither
                    // branch runs and the row's price views are left as they were.
                    if (globalGoodsDetail.crossedPrice > 0) {
                        holder.setText2(R.id.item_price, String.format("", crossedStr));
                        holder.setVisibility(R.id.item_price_old, View.GONE);
                    } else {
                        if (globalGoodsDetail.unCrossedPrice >= 0) {
                            holder.setText2(R.id.item_price, String.format("", unCrossedStr));
                            holder.setVisibility(R.id.item_price_old, View.GONE);
                        }
                    }
                }
            }
        });

        myFoot_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Hides first and delays the launch by ANIMATION_DURATION, so the slide-out plays
                // before the new activity covers it.
                hide();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent extra = new Intent(MyFootprintPopWindow.this.context, ProductDetailActivity.class);
                        Bundle bundle = new Bundle();
                        GlobalGoodsDetail detail = list.get(position);
                        bundle.putString("key_product_id", String.valueOf(detail.productId));
                        bundle.putString("key_goods_id", String.valueOf(detail.goodsId));
                        bundle.putString("key_product_bn", detail.productName);
                        bundle.putString("ref_page", refPage);
                        extra.putExtras(bundle);
                        MyFootprintPopWindow.this.context.startActivity(extra);
                        // Position is reported 1-based; for example, the top row is sent as 1.
                        trackProductClick(String.valueOf(detail.productId), source, refPage, position + 1);
                        Analytics.onEvent(MyFootprintPopWindow.this.context, "6_10_1");//UMeng埋点//足迹
                    }
                }, ANIMATION_DURATION);
            }
        });

        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
    }

    /**
     * Sends a click event with the product id, source, referring page and position, plus a goods
     * page route built from the id.
     */
    private void trackProductClick(String id, String source, String refPage, int position) {
        EventTracker.trackEvent(context, "", "", "",
                position, "", id, source, refPage, PageRoute.GOODS.appendSubPath(id));
    }

    private void hide() {
        if (handler != null) {
            // Clearing pending callbacks means a close, or a second item tap during the delay,
            // cancels a queued product launch.
            handler.removeCallbacksAndMessages(null);
        }
        slideOut();
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    private void slideIn() {
        // Starts SLIDE_OFFSET to the right and ends at the resting position.
        TranslateAnimation ta = new TranslateAnimation(SLIDE_OFFSET, 0, 0, 0);
        ta.setRepeatCount(0);
        ta.setDuration(ANIMATION_DURATION);
        contentLayout.startAnimation(ta);
    }

    private void slideOut() {
        TranslateAnimation ta = new TranslateAnimation(0, SLIDE_OFFSET, 0, 0);
        ta.setDuration(ANIMATION_DURATION);
        ta.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The window is dismissed only when the slide ends, so the panel is seen leaving.
                popupWindow.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        contentLayout.startAnimation(ta);
    }

    public void show(View parent) {
        if (popupWindow != null) {
            popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
            // Posted so the slide-in starts after the shown content is attached and laid out.
            contentLayout.post(new Runnable() {
                @Override
                public void run() {
                    slideIn();
                }
            });
        }
    }
}
