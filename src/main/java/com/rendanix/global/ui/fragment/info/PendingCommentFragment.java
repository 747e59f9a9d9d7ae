/*
 * Lists products the user has not yet commented on, paged through MyNotCommentModel, with the same
 * pull-to-refresh flow as the commented list. onPageReady calls requestPendingComments, which
 * sends page and pageSize, and the rows return in onNotCommentLoaded. totalCount is set only in
 * onNotCommentDeleted, from the value passed there. It gates both paging forward and appending, so
 * rows are added only after that callback has raised it above the held count. Tapping a marketable
 * product opens its detail page.
 */
package com.rendanix.global.ui.fragment.info;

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
import com.rendanix.global.manager.comments.MyNotCommentModel;
import com.rendanix.global.manager.contract.CommentCallbacks;
import com.rendanix.global.manager.bean.usercenter.comments.MyNotCommentBean;
import com.rendanix.global.ui.activity.product.ProductDetailActivity;
import com.rendanix.global.ui.activity.usercenter.adapter.CommentListAdapter;
import com.rendanix.global.ui.widget.pullrefresh.PullToRefreshListView;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.dialog.ViewAnimations;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.tools.widget.pullrefresh.PullToRefreshBase;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;

import java.util.ArrayList;
import java.util.List;

public final class PendingCommentFragment extends BaseFragment implements View.OnTouchListener,
        AdapterView.OnItemClickListener, CommentCallbacks.NotCommentListener, PullToRefreshBase.OnRefreshListener<ListView> {

    private View rootView;
    private PullToRefreshListView listView;
    private CommentListAdapter adapter;

    private MyNotCommentModel presenter;
    private int page = 1;
    private int pageSize = 10;
    private long totalCount;
    private boolean isRefreshing;

    private List<MyNotCommentBean.NotCommentProduct> products = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Logs an event each time the view is created, including when the cached root is reused.
        EventTracker.trackSimpleEvent(context, PageRoute.PENDING_COMENT.getRouteCode()
                ,PageRoute.HAS_COMMENTED.getPagePath());

        // The root is kept and detached from any old parent, because a view can have only one
        // parent.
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
        listView.setLayoutAnimation(ViewAnimations.createListEnterAnimation());

        listView.setOnTouchListener(this);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);

    }

    @Override
    public void initData() {
        if (presenter == null) {
            presenter = new MyNotCommentModel(this, lifecycleBinder);

        }
    }

    @Override
    public void onPageReady() {
        requestPendingComments();
    }

    private void requestPendingComments() {
        showLoading(false, "");
        // Creates the presenter on demand, so a request also works if initData has not yet run.
        if (presenter == null) {
            initData();
        }
        // The third argument is passed as an empty string.
        presenter.onCommentStatusChanged(page, pageSize, "");
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // A pull from the start reloads page 1; a pull from the end moves forward only while
        // products.size() is below totalCount.
        if (listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
            isRefreshing = true;
            page = 1;
            pageSize = 10;
        } else {
            isRefreshing = false;
            if (products.size() < totalCount) {
                page++;
            }
            pageSize = 10;
        }
        requestPendingComments();
        // The indicator closes right after the request is sent, without waiting for the reply.
        updateLastUpdatedLabel();
    }

    private void updateLastUpdatedLabel() {
        String label = DateUtils.formatDateTime(context.getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        listView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        listView.onRefreshComplete();
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    @Override
    public void onNotCommentLoaded(List<MyNotCommentBean.NotCommentProduct> list) {
        try {
            hideLoading();
            // A refresh clears the old rows only once the new reply arrives.
            if (isRefreshing) {
                products.clear();
            }
            if (list != null && list.size() > 0) {
                hideEmptyLayout();
                // Appends only while the held count is below totalCount. For example, while
                // totalCount is still 0, nothing is added.
                if (products.size() < totalCount) {
                    products.addAll(list);
                }
            } else {
                // The placeholder appears only if no products are held.
                showEmptyIfNoPending();
            }
            // The adapter is refreshed even for an empty reply, so a list cleared by a refresh
            // shows as empty.
            if (adapter != null) {
                adapter.setData(products);
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showEmptyIfNoPending() {
        if (products == null || products.size() <= 0) {
            showEmptyMessageWithImage(ResUtils.getString(R.string.un_comments_null), R.mipmap.uncomment_null, false);
        }
    }

    @Override
    public void onNotCommentDeleted(long id) {
        // Whatever value this callback receives becomes the total used for paging.
        totalCount = id;
    }

    @Override
    public void onNotCommentFailed(String message) {
        try {
            hideLoading();
            showEmptyIfNoPending();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object object = adapter.getItem(position);
        // Products that are not marketable show a fixed toast instead of opening the detail page.
        if (object != null && object instanceof MyNotCommentBean.NotCommentProduct) {
            MyNotCommentBean.NotCommentProduct mCommentsProduct = (MyNotCommentBean.NotCommentProduct) object;
            if (mCommentsProduct.marketable) {
                Intent mintent = new Intent(context, ProductDetailActivity.class);
                mintent.putExtra("key_goods_id", "" + mCommentsProduct.goodsId);
                startActivity(mintent);
            } else {
                ToastUtils.showToast(context, "该商品已下架");
            }
        }

    }
}
