/*
 * Binds a list of brand cards, each with a brand image, a new-product count badge and a nested
 * auto-scrolling product carousel fed by HomeDayNewProductAdapter. Tapping the brand image opens
 * BrandAggregationActivity and records a tracking event. Each bound card starts a repeating
 * three-second CountDownTimer that moves its carousel on by one product, but only while the card
 * is within the visible range of the outer layout manager given through setLayoutManager. Carousel
 * positions are remembered per card position, and every timer is recorded so cancelAll and
 * startAll can stop and restart them together.
 */
package com.rendanix.global.ui.fragment.home;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.manager.bean.homepage.HomeDayNewProBean;
import com.rendanix.global.ui.activity.product.BrandAggregationActivity;
import com.rendanix.global.ui.widget.recyclerview.NoGestureRecyclerView;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.ShapeDrawables;
import com.rendanix.tools.Utils.UrlUtils;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeDayNewProAdapter extends RecyclerView.Adapter {

    private final List<HomeDayNewProBean> productLists = new ArrayList<>();
    private final Activity activity;
    private final String tag;
    /**
     * Gains one entry on each bindItem call and never loses any, so cancelAll and startAll also
     * reach the timers of earlier binds.
     */
    private List<CountDownTimer> countDownTimers = new ArrayList<>();
    /**
     * Maps a card's adapter position to its next carousel index, so a rebound card resumes where
     * it stopped instead of at 0.
     */
    private Map<Integer, Integer> scrollPositions = new HashMap<>();
    /**
     * The outer list's layout manager; while it is null, the timers run but never scroll anything.
     */
    private LinearLayoutManager layoutManager;
    private String refPage = "";
    private String sourcePage = PageRoute.HOME.getPagePath();

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BrandViewHolder brandViewHolder = (BrandViewHolder) holder;
        bindItem(brandViewHolder, position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public HomeDayNewProAdapter(Activity activity, List<HomeDayNewProBean> productLists, String tag) {
        this.activity = activity;
        this.tag = tag;
        // The caller's items are copied into this adapter's own list, so later changes to the
        // caller's list are not seen.
        this.productLists.clear();
        this.productLists.addAll(productLists);
    }

    @NonNull
    public BrandViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_home_day_newpro, parent, false);
        BrandViewHolder viewHolder = new BrandViewHolder(view);
        return viewHolder;
    }

    public void bindItem(@NonNull final BrandViewHolder holder, final int position) {
        final HomeDayNewProBean bean = productLists.get(position);
        if (null == bean) {
            return;
        }
        // A count of 0 or less hides the badge instead of showing it.
        if (bean.newProductCount > 0) {
            holder.numView.setText(bean.newProductCount + "");
            holder.numView.setVisibility(View.VISIBLE);
        } else {
            holder.numView.setVisibility(View.GONE);
        }
        // The tracking label joins the tag and the brand id with a colon; for example, tag "home"
        // and brand "42" give "home:42".
        final String label = "" + tag + ":" + bean.brandId;
        ImageLoader.loadImage(holder.imageView, UrlUtils.formatUrl(bean.goodPicUrl));
        holder.nameView.setText(bean.brandName);
        holder.nameView.setBackground(ShapeDrawables.createStrokeRoundRectFromRes(0.5f, R.color.color_be, R.color.white, 0));
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A brand without an id neither navigates nor logs an event.
                if (!TextUtils.isEmpty(bean.brandId)) {
                    Intent intent = new Intent(activity, BrandAggregationActivity.class);
                    intent.putExtra("brandIds", bean.brandId);
                    intent.putExtra("brandName", bean.brandName);
                    activity.startActivity(intent);

                    EventTracker.trackEvent(activity, "", label, "", position, "", bean.brandId,
                            sourcePage, refPage, PageRoute.SEARCH_BRAND.appendSubPath(bean.brandId));
                }
            }
        });
        List<HomeDayNewProBean.NewProductListBean> list = bean.newProductList;
        // A new layout manager is built on each bind, overriding smoothScrollToPosition so that
        // carousel scrolls use the speed and alignment defined below.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity) {

            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int targetPosition) {
                LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        // Returns milliseconds per pixel: at 480 dpi this is 150 / 480 = 0.3125
                        // ms, so a 320 px move takes 100 ms.
                        return 150f / displayMetrics.densityDpi;
                    }

                    @Override
                    public int calculateDtToFit(int viewStart, int viewEnd, int boxStart,
                                                int boxEnd, int snapPreference) {
                        // Whatever the snap preference, the target's start edge is aligned with
                        // the list's start edge, so each step brings the next product to the
                        // leading edge.
                        return (boxStart - viewStart);
                    }
                };

                smoothScroller.setTargetPosition(targetPosition);
                startSmoothScroll(smoothScroller);
            }
        };
        final HomeDayNewProductAdapter adapter = new HomeDayNewProductAdapter(activity, list, tag);
        holder.recyclerView.setLayoutManager(linearLayoutManager);
        holder.recyclerView.setAdapter(adapter);
        holder.recyclerView.setBackground(ShapeDrawables.createStrokeRoundRectFromRes(0.5f, R.color.color_e8, R.color.white, 0));
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.layout.getLayoutParams();
        // First card gets a 15dp left margin only; the last gets 10dp left and 20dp right; the
        // others get 10dp left. With a single card the first rule wins, so it gets no 20dp right
        // margin.
        if (position == 0) {
            layoutParams.setMargins(ScreenUtils.dp2px(15), 0, 0, 0);
        } else if (position == productLists.size() - 1) {
            layoutParams.setMargins(ScreenUtils.dp2px(10), 0, ScreenUtils.dp2px(20), 0);
        } else {
            layoutParams.setMargins(ScreenUtils.dp2px(10), 0, ScreenUtils.dp2px(0), 0);
        }
        holder.layout.setLayoutParams(layoutParams);

        // A recycled holder still carries the running timer of its previous card; cancelling it
        // stops that timer from scrolling this holder with the old position.
        if (null != holder.scrollTimer) {
            holder.scrollTimer.cancel();
        }

        // A one-element array lets the anonymous timer update the index. It starts from the saved
        // value for this position, or 0.
        final int[] scrollIndex = scrollPositions.get(position) == null ? new int[]{0} : new int[]{scrollPositions.get(position)};
        holder.scrollTimer = new CountDownTimer(3000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // Scrolls only while this card lies between the outer list's first and last
                // visible positions and its carousel is visible; otherwise the period is skipped
                // and the index is kept.
                if (null != layoutManager) {
                    int firstVisible = layoutManager.findFirstVisibleItemPosition();
                    int lastVisible = layoutManager.findLastVisibleItemPosition();
                    if (position >= firstVisible && position <= lastVisible && holder.recyclerView.getVisibility() == View.VISIBLE) {
                        // Jumps to the current index so the carousel sits exactly there, then
                        // glides one step on. For example, with index 0 it jumps to 0, the index
                        // becomes 1, it glides to 1 and 1 is stored; the next period jumps to 1
                        // and glides to 2.
                        holder.recyclerView.scrollToPosition(scrollIndex[0]);
                        scrollIndex[0]++;
                        // The carousel reports Integer.MAX_VALUE items when it has products and 0
                        // when empty, so an empty carousel never smooth-scrolls.
                        if (scrollIndex[0] + 1 < adapter.getItemCount()) {
                            holder.recyclerView.smoothScrollToPosition(scrollIndex[0]);
                        }
                        scrollPositions.put(position, scrollIndex[0]);
                    }
                }

                // Restarting from onFinish makes the timer repeat every three seconds until it is
                // cancelled; onTick stays empty because only the end of each period matters.
                start();
            }
        };
        // Shows the saved index as soon as the card is bound, before the first three-second period
        // ends.
        holder.recyclerView.scrollToPosition(scrollIndex[0]);
        holder.recyclerView.setNestedScrollingEnabled(false);
        holder.scrollTimer.start();
        countDownTimers.add(holder.scrollTimer);
    }

    @Override
    public int getItemCount() {
        return productLists.size();
    }

    class BrandViewHolder extends RecyclerView.ViewHolder {

        NoGestureRecyclerView recyclerView;
        SimpleDraweeView imageView;
        TextView numView;
        TextView nameView;
        ConstraintLayout layout;
        CountDownTimer scrollTimer;

        BrandViewHolder(View itemView) {
            super(itemView);
            recyclerView = (NoGestureRecyclerView) itemView.findViewById(R.id.product_slide_list);
            layout = (ConstraintLayout) itemView.findViewById(R.id.item_layout);
            imageView = (SimpleDraweeView) itemView.findViewById(R.id.product_main_image);
            numView = (TextView) itemView.findViewById(R.id.home_new_pro_num);
            nameView = (TextView) itemView.findViewById(R.id.home_new_pro_name);
        }
    }

    /**
     * Stops every recorded timer. A cancelled timer stays stopped, because a timer restarts itself
     * only from onFinish.
     */
    public void cancelAll() {
        for (CountDownTimer countDownTimer : countDownTimers) {
            if (null != countDownTimer) {
                countDownTimer.cancel();
            }
        }
    }

    /**
     * Restarts every recorded timer with a fresh three-second period.
     */
    public void startAll() {
        for (CountDownTimer countDownTimer : countDownTimers) {
            if (null != countDownTimer) {
                countDownTimer.start();
            }
        }
    }

    /**
     * The outer list's layout manager must be set here for any carousel to auto-scroll.
     */
    public void setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

}
