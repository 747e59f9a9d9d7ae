package com.rendanix.global.ui.fragment.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseFragment;
import com.rendanix.global.manager.contract.CommentContract;
import com.rendanix.global.manager.bean.usercenter.comments.MyNotCommentBean;
import com.rendanix.global.manager.presenter.comment.CommentsPresenter;
import com.rendanix.global.ui.activity.product.ProductDetailActivity;
import com.rendanix.global.ui.activity.usercenter.adapter.CommentListAdapter;
import com.rendanix.global.ui.widget.pullrefresh.PullToRefreshListView;
import com.rendanix.tools.Utils.ResourceUtils;
import com.rendanix.tools.Utils.click.DialogHelper;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.tools.widget.pullrefresh.PullToRefreshBase;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * Not-yet-commented products, loaded one page at a time. Pull from start reloads and pull from end
 * appends.
 */
public final class UnCommentFragment extends BaseFragment implements View.OnTouchListener, AdapterView.OnItemClickListener, CommentContract.CommentView, PullToRefreshBase.OnRefreshListener<ListView> {

    /**
     * pageNum is 1-based. Each pull resets pageSize to 10.
     */
    private int pageNum = 1, pageSize = 10;
    private long totalCount;

    private PullToRefreshListView listView;
    private CommentsPresenter presenter;
    private CommentListAdapter adapter;
    private boolean isRefreshing;
    private List<MyNotCommentBean.NotCommentProduct> products = new ArrayList<>();

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This runs on every onCreateView call, including when the cached view is reused.
        EventTracker.trackSimpleEvent(context, PageRoute.PENDING_COMENT.getRouteCode(), PageRoute.HAS_COMMENTED.getRouteCode());
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_comments_list, container, false);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {

        listView = (PullToRefreshListView) recycler.findView(R.id.lv_comments_list);

        adapter = new CommentListAdapter(getActivity(), PageRoute.PENDING_COMENT.getPagePath());
        listView.setAdapter(adapter);

        listView.setLayoutAnimation(DialogHelper.getLayoutAnimation());
        listView.setOnTouchListener(this);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        if (presenter == null) {
            presenter = new CommentsPresenter(this, lifecycleBinder);

        }
    }

    @Override
    public void onPageReady() {
        bindEmptyLayoutListeners();
    }

    private void bindEmptyLayoutListeners() {
        showLoading(false, "");
        if (presenter == null) {
            initData();
        }
        presenter.loadNotCommentList(pageNum, pageSize, "");
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull from start goes back to page 1, and the next response replaces the list. Pull from
        // end moves to the next page only while fewer items are held than totalCount. Otherwise it
        // requests the same page again.
        if (listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
            isRefreshing = true;
            pageNum = 1;
            pageSize = 10;
        } else {
            isRefreshing = false;
            if (products.size() < totalCount) {
                pageNum++;
            }
            pageSize = 10;
        }
        bindEmptyLayoutListeners();
        // The label is stamped and the refresh indicator is ended right after the request is
        // issued, not when the response arrives.
        showEmptyLayout();
    }


    private void showEmptyLayout() {
        String label = DateUtils.formatDateTime(context.getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        listView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        listView.onRefreshComplete();

    }

    @Override
    public void showProducts(List<MyNotCommentBean.NotCommentProduct> products) {
        try {
            hideLoading();
            // isRefreshing stays true until a pull from end. Until then, every response replaces
            // the list instead of appending to it.
            if (isRefreshing) {
                this.products.clear();
            }
            if (products != null && products.size() > 0) {
                hideEmptyLayout();
                // Items are appended only while the held count is below totalCount. If totalCount
                // is still 0, nothing is appended.
                if (this.products.size() < totalCount) {
                    this.products.addAll(products);
                }
            } else {
                // An empty page shows the empty message only when no items are held at all.
                showEmptyState();
            }
            if (adapter != null) {
                adapter.setData(this.products);
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showEmptyState() {
        if (this.products == null || this.products.size() <= 0) {
            showEmptyMessageWithImage(ResourceUtils.getString(R.string.un_comments_null), R.mipmap.uncomment_null, false);
        }
    }

    @Override
    public void setTotalCount(long totalCount) {
        this.totalCount = totalCount;
    }

    @Override
    public void showError(String msg) {
        try {
            hideLoading();
            showEmptyState();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves touch handling to the list.
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object obj = adapter.getItem(position);
        if (obj != null && obj instanceof MyNotCommentBean.NotCommentProduct) {
            MyNotCommentBean.NotCommentProduct product = (MyNotCommentBean.NotCommentProduct) obj;
            if (product.marketable) {
                Intent productDetailIntent = new Intent(context, ProductDetailActivity.class);
                // The goods id is passed as a string extra.
                productDetailIntent.putExtra("key_goods_id", product.goodsId + "");
                startActivity(productDetailIntent);
            } else {
                ToastUtils.showText(context, "该商品已下架");
            }
        }
    }
}
