/*
 * Shows the products the user has already commented on, as a paged pull-to-refresh list.
 * onPageReady requests the first page from a presenter, and the result callback either replaces or
 * extends commentsProducts, then hands the whole list to the adapter. isPullRefresh, set in
 * onRefresh, decides whether a result replaces the list. totalCount from the latest response
 * limits both appending rows and advancing pageNo. Tapping a row opens the product detail only
 * when the product is marked marketable.
 */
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
import com.rendanix.global.manager.bean.usercenter.comments.HasCommentBean;
import com.rendanix.global.manager.presenter.comment.CommentPresenter;
import com.rendanix.global.ui.activity.product.ProductDetailActivity;
import com.rendanix.global.ui.activity.usercenter.adapter.CommentListAdapter;
import com.rendanix.global.ui.widget.pullrefresh.PullToRefreshListView;
import com.rendanix.tools.Utils.click.DialogHelper;
import com.rendanix.tools.Utils.ResourceUtils;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.tools.widget.pullrefresh.PullToRefreshBase;
import com.seldevan.bi.analytics.PageRoute;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;

/**
 * 已经评论 view
 */
public final class HasCommentFragment extends BaseFragment implements View.OnTouchListener, AdapterView.OnItemClickListener, CommentContract.View2, PullToRefreshBase.OnRefreshListener<ListView> {
    /**
     * Kept across view recreation and detached from any old parent in onCreateView before being
     * returned.
     */
    private View rootView;
    private PullToRefreshListView pullToRefreshListView;
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * True when the pending request came from pulling at the top, so its result replaces the list
     * instead of extending it.
     */
    private boolean isPullRefresh;
    private CommentListAdapter adapter;
    ArrayList<HasCommentBean.CommentsProduct> commentsProducts = new ArrayList<HasCommentBean.CommentsProduct>();
    private CommentPresenter presenter;
    /**
     * Total reported by the last response. Rows are appended, and pageNo advanced, only while
     * fewer rows than this are held.
     */
    private long totalCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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
        pullToRefreshListView = (PullToRefreshListView) recycler.findView(R.id.lv_comments_list);
        pullToRefreshListView.setLayoutAnimation(DialogHelper.getLayoutAnimation());
        pullToRefreshListView.setOnRefreshListener(this);
        // The adapter receives this page's analytics path.
        adapter = new CommentListAdapter(getActivity(), PageRoute.HAS_COMMENTED.getPagePath());
        pullToRefreshListView.setAdapter(adapter);
        pullToRefreshListView.setOnTouchListener(this);
        pullToRefreshListView.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        if (presenter == null) {
            presenter = new CommentPresenter(this, lifecycleBinder);
        }
    }

    @Override
    public void onPageReady() {
        loadComments();
    }


    private void loadComments() {
        showLoading(false, "");
        // Skips the request if initData has not created the presenter yet. The loading indicator
        // is still shown.
        if (presenter != null) {
            presenter.loadComments(pageNo, pageSize);
        }
    }

    @Override
    public void onCommentsLoaded(HasCommentBean bean) {
        try {
            hideLoading();
            // The list is cleared before the response is checked, so a pull refresh that returns
            // no rows also empties the held list.
            if (isPullRefresh) {
                commentsProducts.clear();
            }
            if (bean.data != null) {
                totalCount = bean.data.count;

                if (bean.data.data != null && bean.data.data.size() > 0) {
                    hideEmptyLayout();
                    // Stops appending once every row is held. For example, with totalCount 12,
                    // pages 1 and 2 bring the list to 12 rows. A further pull up then reloads page
                    // 2 without advancing pageNo, and this check drops the repeat.
                    if (commentsProducts.size() < totalCount) {
                        commentsProducts.addAll(bean.data.data);
                        adapter.setData(commentsProducts);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // An empty page also lands here. showEmptyLayout decides whether anything is
                    // actually shown.
                    showEmptyLayout();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showEmptyLayout() {
        // Only shows the empty message when no rows are held, so an empty later page leaves the
        // existing list visible.
        if (commentsProducts.size() <= 0) {
            showEmptyMessageWithImage(ResourceUtils.getString(R.string.has_comments_null, new Object[0]), R.mipmap.has_comment_null,false);
        }
    }

    @Override
    public void onCommentsFailed(String msg) {
        try {
            hideLoading();
            // A failed load keeps the current rows and shows the empty state only if nothing is
            // held.
            showEmptyLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pulling at the top restarts at page 1. Pulling from the end advances the page only while
        // more rows remain.
        if (pullToRefreshListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
            isPullRefresh = true;

            pageNo = 1;
            pageSize = 10;
        } else {
            isPullRefresh = false;

            if (commentsProducts.size() < totalCount) {
                pageNo = pageNo + 1;
            }
            pageSize = 10;
        }
        loadComments();
        // Runs right after the request is sent, so the pull indicator stops without waiting for
        // the response.
        updateRefreshTime();
    }

    private void updateRefreshTime() {
        // The last-updated label shows the current date and time in abbreviated form.
        String time = DateUtils.formatDateTime(context.getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME);
        pullToRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(time);
        pullToRefreshListView.onRefreshComplete();
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        Object object = adapter.getItem(position);
        // Rows that are not comment products are ignored.
        if (object != null && object instanceof HasCommentBean.CommentsProduct) {
            HasCommentBean.CommentsProduct fp = (HasCommentBean.CommentsProduct) object;
            // Only products marked marketable open the detail screen. Any other product shows a
            // toast saying it is off the shelf.
            if (fp.marketable) {
                Intent intent = new Intent(context, ProductDetailActivity.class);
                intent.putExtra("key_goods_id", fp.goodsId + "");
                startActivity(intent);
            } else {
                ToastUtils.show(context, "该商品已下架");
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the touch to the list's normal handling.
        return false;
    }
}
