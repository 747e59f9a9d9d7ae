/*
 * Shows the user's already-commented products in a pull-to-refresh list, one page at a time,
 * through HasCommentModel. onPageReady calls requestComments, which asks the presenter for the
 * current page, and the answer comes back in onHasCommentLoaded or onHasCommentFailed. onRefresh
 * sets page and isRefreshing from the pull direction before each request. The loaded callback then
 * uses isRefreshing to decide whether comments is replaced or appended to, and that list is what
 * the adapter shows. Tapping a row opens the product detail page only when the product is
 * marketable.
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
import com.rendanix.global.manager.comments.HasCommentModel;
import com.rendanix.global.manager.contract.CommentCallbacks;
import com.rendanix.global.manager.bean.usercenter.comments.HasCommentBean;
import com.rendanix.global.ui.activity.product.ProductDetailActivity;
import com.rendanix.global.ui.activity.usercenter.adapter.CommentListAdapter;
import com.rendanix.global.ui.widget.pullrefresh.PullToRefreshListView;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.dialog.ViewAnimations;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.tools.widget.pullrefresh.PullToRefreshBase;
import com.seldevan.bi.analytics.PageRoute;

import java.util.ArrayList;

public final class CommentedListFragment extends BaseFragment implements View.OnTouchListener,
        AdapterView.OnItemClickListener, CommentCallbacks.HasCommentListener, PullToRefreshBase.OnRefreshListener<ListView> {

    private View rootView;
    private PullToRefreshListView listView;
    private CommentListAdapter adapter;

    private HasCommentModel presenter;
    /**
     * One-based page index sent to the presenter. A pull-down resets it to 1, and a pull-up raises
     * it only while fewer comments are held than totalCount.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Count reported by the last successful response. It is compared with comments.size() to
     * decide both whether to page forward and whether to append.
     */
    private long totalCount;
    /**
     * True after a pull from the start, so the next loaded response clears comments before adding
     * its rows.
     */
    private boolean isRefreshing;

    /**
     * Rows gathered across pages, passed to the adapter on each load that appends.
     */
    ArrayList<HasCommentBean.CommentsProduct> comments = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept and reused. It is detached from any old parent first, because
        // a view can have only one parent and adding it again would throw.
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
        listView.setLayoutAnimation(ViewAnimations.createListEnterAnimation());

        listView.setOnRefreshListener(this);
        adapter = new CommentListAdapter(getActivity(), PageRoute.HAS_COMMENTED.getPagePath());
        listView.setAdapter(adapter);
        listView.setOnTouchListener(this);
        listView.setOnItemClickListener(this);

    }

    @Override
    public void initData() {
        // Created only once. requestComments skips the call while this is still null.
        if (presenter == null) {
            presenter = new HasCommentModel(this, lifecycleBinder);

        }
    }

    @Override
    public void onPageReady() {
        requestComments();
    }

    private void requestComments() {
        showLoading(false, "");
        if (presenter != null) {
            presenter.onCommentPageRequested(page, pageSize);
        }
    }

    @Override
    public void onHasCommentLoaded(HasCommentBean hasCommentBean) {

        try {
            hideLoading();

            // Clearing here instead of in onRefresh keeps the old rows visible until the fresh
            // first page arrives.
            if (isRefreshing) {
                comments.clear();
            }

            if (hasCommentBean.data != null) {
                totalCount = hasCommentBean.data.count;
                if (hasCommentBean.data.data != null && hasCommentBean.data.data.size() > 0) {
                    hideEmptyLayout();
                    // Appends only while the held count is below the total. For example, with a
                    // total of 25 and 20 held, a page of 5 brings the count to 25, and any later
                    // response is ignored.
                    if (comments.size() < totalCount) {
                        comments.addAll(hasCommentBean.data.data);
                        adapter.setData(comments);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // An empty page shows the placeholder only when nothing is listed yet, so an
                    // empty pull-up keeps the existing rows.
                    showEmptyIfNoComments();
                }
            }
        } catch (Exception e) {
            // Any exception, such as a null bean, is printed and swallowed, so the list stays as
            // it was.
            e.printStackTrace();
        }
    }

    private void showEmptyIfNoComments() {
        if (comments.size() <= 0) {
            showEmptyMessageWithImage(ResUtils.getString(R.string.has_comments_null), R.mipmap.has_comment_null, false);
        }

    }

    @Override
    public void onHasCommentFailed(String message) {
        try {
            hideLoading();
            showEmptyIfNoComments();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // PULL_FROM_START is the pull-down refresh; the other mode loads more from the end.
        if (listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
            isRefreshing = true;
            page = 1;
            pageSize = 10;
        } else {
            isRefreshing = false;
            // When everything is loaded, page stays the same and that page is requested again. The
            // loaded callback then ignores the result: with a total of 10 and 10 held, page stays
            // 1.
            if (comments.size() < totalCount) {
                page++;
            }
            pageSize = 10;
        }
        requestComments();
        // The indicator is closed right after the request is sent, without waiting for the
        // response.
        updateRefreshLabel();
    }

    private void updateRefreshLabel() {
        // Stamps the current time as an abbreviated date and time.
        String label = DateUtils.formatDateTime(context.getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        listView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        listView.onRefreshComplete();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves touch handling to the list itself.
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object object = adapter.getItem(position);
        // Products that are not marketable show a fixed toast instead of opening the detail page.
        if (object != null && object instanceof HasCommentBean.CommentsProduct) {

            HasCommentBean.CommentsProduct mCommentsProduct = (HasCommentBean.CommentsProduct) object;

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
