/*
 * Success screen shown after a review is submitted: it links to the review detail, returns to the
 * home screen, and lists bought products still waiting for a review. Each onStart asks
 * MyNotCommentModel for the page in pageIndex. The model reports totalCount through
 * onNotCommentDeleted and a page through onNotCommentLoaded, which appends it only while fewer
 * than totalCount products are held. Pulling up from the end advances pageIndex while more remain,
 * then reloads.
 */
package com.rendanix.global.ui.activity.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity2;
import com.rendanix.global.manager.contract.CommentCallbacks;
import com.rendanix.global.manager.bean.usercenter.comments.MyNotCommentBean;
import com.rendanix.global.manager.comments.MyNotCommentModel;
import com.rendanix.global.ui.FrameworkActivity;
import com.rendanix.global.ui.activity.product.ProductDetailActivity;
import com.rendanix.global.ui.activity.usercenter.adapter.CommentListAdapter;
import com.rendanix.global.ui.widget.pullrefresh.PullToRefreshListView;
import com.rendanix.tools.Utils.StatusBarUtils;
import com.rendanix.tools.Utils.dialog.ViewAnimations;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.tools.widget.pullrefresh.PullToRefreshBase;
import com.seldevan.bi.analytics.PageRoute;

import java.util.ArrayList;
import java.util.List;

/**
 * 评价成功页面
 */

public final class CommentSuccessActivity extends BaseActivity2 implements View.OnClickListener, AdapterView.OnItemClickListener, CommentCallbacks.NotCommentListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    private PullToRefreshListView refreshList;
    private int pageIndex = 1;
    private int pageSize = 10;
    private CommentListAdapter adapter;
    private MyNotCommentModel notCommentManager;
    private List<MyNotCommentBean.NotCommentProduct> productList = new ArrayList<>();
    /**
     * When true, the next loaded page replaces productList instead of appending; the pull-up
     * handler sets it to false.
     */
    private boolean isRefreshing = false;
    /**
     * Total number of unreviewed products, as stored by onNotCommentDeleted. It gates both
     * appending and advancing the page.
     */
    private long totalCount;
    private List<MyNotCommentBean.NotCommentProduct> latestProducts;
    /**
     * Passed to CommentDetailActivity as the reputation id when view-comment is tapped; it stays
     * "" if the extra is absent.
     */
    private String intentData = "";

    @Override
    public void runAction() {
        setContentView(R.layout.activity_comment_success);
        StatusBarUtils.setTransparentStatusBar(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().hasExtra("intent_data")) {
            intentData = getIntent().getStringExtra("intent_data");
        }
    }

    @Override
    public void initData() {
        contentHolder.setOnClickListener(R.id.view_comment, this);
        contentHolder.setOnClickListener(R.id.goto_home, this);
        contentHolder.setOnClickListener(R.id.iv_back, this);
        refreshList = (PullToRefreshListView) contentHolder.getView(R.id.lv_comments_list);
        adapter = new CommentListAdapter(this, PageRoute.COMMENT_CENTER.getPagePath());
        refreshList.setAdapter(adapter);
        refreshList.setLayoutAnimation(ViewAnimations.createListEnterAnimation());
        refreshList.setOnRefreshListener(this);
        refreshList.setOnItemClickListener(this);
    }

    @Override
    public void loadData() {
        if (notCommentManager == null) {
            notCommentManager = new MyNotCommentModel(this, destroySignal);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Loads on every start, so the list is requested again after returning from a product or
        // detail page.
        loadNotCommented();
    }

    private void loadNotCommented() {
        showLoading(false, "");
        // The model is created in loadData; the null check skips the request if it does not exist
        // yet.
        if (notCommentManager != null) {
            notCommentManager.onCommentStatusChanged(pageIndex, pageSize, "");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_comment:
                Intent intent = new Intent(this, CommentDetailActivity.class);
                // intent_data is forwarded under REPUTATION_ID_KEY, so CommentDetailActivity shows
                // that post.
                intent.putExtra(CommentDetailActivity.REPUTATION_ID_KEY, intentData);
                intent.putExtra("intent_data", "KouBei");
                intent.putExtra("ref_page", PageRoute.COMMENT_CENTER.getPagePath());
                startActivity(intent);
                break;
            case R.id.goto_home:
                startActivity(new Intent(this, FrameworkActivity.class));
                // finish after opening home, so going back does not return to this screen.
                finish();
                break;
            //左上角返回按钮
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object obj = adapter.getItem(position);
        if (obj == null)
            return;
        if (obj instanceof MyNotCommentBean.NotCommentProduct) {
            MyNotCommentBean.NotCommentProduct product = (MyNotCommentBean.NotCommentProduct) obj;
            //判断商品是否有效
            if (product.marketable) {
                Intent intent = new Intent(this, ProductDetailActivity.class);
                intent.putExtra("key_goods_id", "" + product.goodsId);
                startActivity(intent);
            } else {
                ToastUtils.showToast(this, "该商品已下架");
            }
        }
    }

    @Override
    public void onNotCommentLoaded(List<MyNotCommentBean.NotCommentProduct> list) {
        try {
            hideLoading();
            if (isRefreshing) {
                productList.clear();
            }
            if (list != null && list.size() > 0) {
                this.latestProducts = list;
                contentHolder.setVisibility(R.id.layout_list_top, View.VISIBLE);
                // For example, with totalCount 25 and 20 products held, a page of 10 is appended,
                // giving 30. Once 25 or more are held, further pages are dropped.
                if (productList.size() < totalCount) {
                    productList.addAll(list);
                }
            }
            if (adapter != null) {
                // The adapter is handed productList and notified on every callback, including for
                // a null or empty page.
                adapter.setData(productList);
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNotCommentDeleted(long l) {
        totalCount = l;
    }

    @Override
    public void onNotCommentFailed(String s) {
        try {
            hideLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Only the pull-from-end gesture changes paging. pageIndex advances only while fewer than
        // totalCount are held, so with 10 of 25 held, page 2 is requested.
        if (refreshList.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
            isRefreshing = false;
            if (productList.size() < totalCount) {
                ++pageIndex;
            }
            pageSize = 10;
        }
        loadNotCommented();
        // Stamps the current time as the last-updated label and ends the refresh at once, without
        // waiting for the response.
        refreshOrders();
    }

    private void refreshOrders() {
        String label = DateUtils.formatDateTime(getApplicationContext(),
                System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
        refreshList.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        refreshList.onRefreshComplete();
    }
}
