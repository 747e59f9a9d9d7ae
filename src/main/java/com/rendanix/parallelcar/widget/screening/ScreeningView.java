/*
 * Hosts the filter screen as a pager whose page 0 is the index list built by IndexViewFactory.
 * onFinishInflate must run before the other public methods, because it creates the pager adapter,
 * index page and item adapter they use. Opening a group or a list from the index inserts a new
 * page at position 1 and switches to it. Selections, resets and clears refresh the index list and
 * return to page 0, and a selection also forwards its name to the ResultListener.
 */
package com.rendanix.parallelcar.widget.screening;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.rendanix.parallelcar.R;
import com.rendanix.parallelcar.widget.screening.callback.ResultListener;
import com.rendanix.parallelcar.widget.screening.callback.ScreeningCallback;
import com.rendanix.parallelcar.widget.screening.callback.SelectionCallback;
import com.rendanix.parallelcar.widget.screening.model.FilterItem;
import com.rendanix.parallelcar.widget.screening.model.filter.GroupFilter;
import com.rendanix.parallelcar.widget.screening.model.filter.ListFilterItem;
import com.rendanix.parallelcar.widget.screening.modelview.index.FirstPageFactory;
import com.rendanix.parallelcar.widget.screening.modelview.index.IndexViewFactory;
import com.rendanix.parallelcar.widget.screening.modelview.index.SecondPageFactory;
import com.rendanix.parallelcar.widget.screening.modelview.index.adapter.ScreeningItemAdapter;
import com.rendanix.tools.adapter.ViewPagerAdapter;
import com.rendanix.tools.widget.unscroll.UnScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class ScreeningView extends RelativeLayout implements ScreeningCallback, SelectionCallback {
    private Context context;

    /**
     * Pages appear by adding views to this list and then notifying pagerAdapter.
     */
    private List<View> pageViews;

    private UnScrollViewPager pager;

    private IndexViewFactory indexFactory;

    private ViewPagerAdapter pagerAdapter;

    private ResultListener resultListener;

    /**
     * 内容列表的Adapter
     */
    private ScreeningItemAdapter itemAdapter;


    public ScreeningView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public ScreeningView(Context context) {
        super(context);
        this.context = context;
    }

    public ScreeningView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The inflated layout must contain a child with id screening_pager of type
        // UnScrollViewPager, or the cast and setAdapter fail.
        this.pager = (UnScrollViewPager) this.findViewById(R.id.screening_pager);
        pageViews = new ArrayList<View>();
        pagerAdapter = new ViewPagerAdapter(pageViews);
        pager.setAdapter(pagerAdapter);
        //创建筛选主页
        indexFactory = new IndexViewFactory();
        //将index页加入第0个位置
        pageViews.add(0, indexFactory.createView(context, this));
        pagerAdapter.notifyDataSetChanged();

        //获得主页的Adapter
        itemAdapter = indexFactory.getAdapter();

        //设置默认的Adapter Item布局
        itemAdapter.setItemLayout(1002, R.layout.pc_item_screening_server);
        // Each item type code gets its default row layout here; setItemLayout lets callers replace
        // any of them later.
        itemAdapter.setItemLayout(1004, R.layout.pc_item_screening_basis);
        itemAdapter.setItemLayout(1003, R.layout.pc_item_screening_classifcation);
        itemAdapter.setItemLayout(1001, R.layout.pc_item_screening_price);
    }

    /**
     * 当数据发生变化时，调用方调用这个方法通知屏幕刷新视图。
     *
     * @param list 筛选项列表
     */
    public void setItemList(List<FilterItem> list) {
        // itemAdapter exists only after onFinishInflate, so calling this on a view that was not
        // inflated fails.
        itemAdapter.setData(list);
    }

    /**
     * 设置Adapter Item的布局
     *
     * @param type  条目类型
     * @param resId 布局资源
     */
    public void setItemLayout(int type, int resId) {
        itemAdapter.setItemLayout(type, resId);
    }

    /**
     * 设置筛选结果的回调
     */
    public void setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
        // The listener is also handed to the factory, so the index page holds the same
        // ResultListener.
        indexFactory.setResultListener(this.resultListener);
    }

    @Override
    public void showSecondPage(GroupFilter f, int position) {
        //生成Group的Page
        SecondPageFactory secondFactory = new SecondPageFactory();
        // Each call inserts a new page at 1, shifting any page already there one position to the
        // right rather than replacing it.
        pageViews.add(1, secondFactory.createView(context, f, this));
        pagerAdapter.notifyDataSetChanged();

        pager.setCurrentItem(1);
    }

    @Override
    public void showMainPage() {
        pager.setCurrentItem(0);
    }

    @Override
    public void onItemSelected(String name) {
        indexFactory.listAdapter.notifyDataSetChanged();
        // resultListener is used without a null check, so setResultListener must be called before
        // any selection arrives.
        resultListener.onResult(name);
        pager.setCurrentItem(0);
    }

    @Override
    public void showListPage(ListFilterItem listFilterItem) {
        FirstPageFactory firstPageFactory = new FirstPageFactory();
        pageViews.add(1, firstPageFactory.createView(listFilterItem, context, this));
        pagerAdapter.notifyDataSetChanged();
        pager.setCurrentItem(1);
    }

    @Override
    public void onFilterReset() {
        // Reset and clear only refresh the index list and go back to page 0; pages inserted at
        // position 1 stay in pageViews.
        indexFactory.listAdapter.notifyDataSetChanged();
        pager.setCurrentItem(0);
    }

    @Override
    public void onFilterCleared() {
        indexFactory.listAdapter.notifyDataSetChanged();
        pager.setCurrentItem(0);
    }

    public void updateItem(int position, FilterItem item) {
        // Notifies the index list that only the row at position changed, passing the item along
        // with it.
        indexFactory.listAdapter.notifyItemChanged(position, item);
    }

}
