/*
 * Filter panel built on a pager that the user cannot swipe. Page 0 is the filter list produced by
 * FilterHomeView. Tapping a classification or basis row inserts a detail page at index 1 and
 * switches to it; dismiss, message, reset and confirm refresh the list and return to page 0.
 * pageFactory is created only in onFinishInflate, so the view must be inflated from XML before
 * setItemList, setResultListener or reset are called. onMessage also needs a result listener to
 * have been set.
 */
package com.rendanix.global.ui.widget.screening;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.rendanix.global.R;
import com.rendanix.global.ui.widget.screening.item.ScreeningItem;
import com.rendanix.global.ui.widget.screening.item.kind.BasisItem;
import com.rendanix.global.ui.widget.screening.item.kind.ClassificationItem;
import com.rendanix.global.ui.widget.screening.listener.DataListener;
import com.rendanix.global.ui.widget.screening.listener.ScreeningActionListener;
import com.rendanix.global.ui.widget.screening.listener.SelectionListener;
import com.rendanix.global.ui.widget.screening.modelview.index.ExpandableFilterView;
import com.rendanix.global.ui.widget.screening.modelview.index.FilterHomeView;
import com.rendanix.global.ui.widget.screening.modelview.index.SecondFilterView;
import com.rendanix.tools.adapter.PageAdapter;
import com.rendanix.tools.widget.unscroll.UnScrollViewPager;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选的集合
 */

public class ScreeningView extends RelativeLayout implements SelectionListener, ScreeningActionListener {

    private UnScrollViewPager pager;
    private PageAdapter adapter;
    private List<View> pageViews;
    /**
     * Owns the home page and its list adapter; this class reaches that adapter directly to refresh
     * rows after a detail page closes.
     */
    private FilterHomeView pageFactory;
    private DataListener resultListener;
    private Context context;
    private String refPage;

    public ScreeningView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public ScreeningView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public ScreeningView(Context context) {
        super(context);
        this.context = context;
    }

    public void setRefPage(String ref) {
        this.refPage = ref;
    }

    /**
     * The inflated layout must contain a child with id screening_pager for this to succeed.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        pageFactory = new FilterHomeView();
        View firstPage = pageFactory.createView(context, this);
        pageViews = new ArrayList<>();
        pageViews.add(0, firstPage);
        pager = (UnScrollViewPager) findViewById(R.id.screening_pager);
        adapter = new PageAdapter(pageViews);
        pager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // 各条目类型对应的布局
        pageFactory.setItemLayout(1002, R.layout.item_screening_server);
        pageFactory.setItemLayout(1004, R.layout.item_screening_basis);
        pageFactory.setItemLayout(1003, R.layout.item_screening_classifcation);
        pageFactory.setItemLayout(1001, R.layout.item_screening_price);

    }

    public void setItemList(List<ScreeningItem> screeningItems) {
        pageFactory.setData(screeningItems);
    }

    public void setResultListener(DataListener listener) {
        resultListener = listener;
        pageFactory.setListener(resultListener);
    }

    public void reset() {
        pageFactory.refresh();
    }

    /**
     * Each call inserts a fresh detail page at index 1, pushing any earlier detail page to index
     * 2, then notifies the adapter before switching so that the new page exists when selected.
     */
    @Override
    public void onItemClick(ClassificationItem item, int position) {
        ExpandableFilterView expandableFilterView = new ExpandableFilterView();
        pageViews.add(1, expandableFilterView.createView(context, item, this));
        adapter.notifyDataSetChanged();
        pager.setCurrentItem(1);
        // Reports the page event with refPage as the referring page and the search-screen path as
        // the current page.
        EventTracker.trackEvent(context, "", "", "", 0, "", "", refPage, PageRoute.SEARCH_SCREEN.getPagePath(), PageRoute.SEARCH_SCREEN.getPagePath());
    }

    @Override
    public void onDismiss() {
        pager.setCurrentItem(0);
    }

    /**
     * A detail page's message becomes the new panel title; resultListener must be non-null here.
     */
    @Override
    public void onMessage(String msg) {

        pageFactory.adapter.notifyDataSetChanged();
        resultListener.onTitleChanged(msg);
        pager.setCurrentItem(0);
    }

    @Override
    public void onSelected(BasisItem item) {
        SecondFilterView secondFilterView = new SecondFilterView();
        pageViews.add(1, secondFilterView.createView(item, context, this));
        adapter.notifyDataSetChanged();
        pager.setCurrentItem(1);
    }

    /**
     * Reset and confirm both only refresh the home list and go back; the item changes themselves
     * are made by the detail page before it calls back.
     */
    @Override
    public void onReset() {
        pageFactory.adapter.notifyDataSetChanged();
        pager.setCurrentItem(0);
    }

    @Override
    public void onConfirm() {
        pageFactory.adapter.notifyDataSetChanged();
        pager.setCurrentItem(0);
    }

    public void refreshItem(int position, ScreeningItem item) {
        // Passes the item as payload, so the adapter can update just that row.
        pageFactory.adapter.notifyItemChanged(position, item);
    }
}
