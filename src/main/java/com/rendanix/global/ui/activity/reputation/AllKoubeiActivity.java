/*
 * Shows every comment on one reputation entry in a pull-to-refresh list that loads further pages,
 * and lets the user post a new comment. The reputation and goods ids come from the launching
 * intent; each fetch goes through CommentListModel with the reputation id and a page, and results
 * return through onAllCommentsLoaded or onAllCommentsFailed. The page field decides what a result
 * does: page 1 replaces the adapter's comments, later pages append, and hasNext switches the
 * footer between loading and no more data. A successful post clears the input and reloads from
 * page 1.
 */
package com.rendanix.global.ui.activity.reputation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity2;
import com.rendanix.global.manager.ReplyCommentsManager;
import com.rendanix.global.manager.bean.ReplyCommentsBean;
import com.rendanix.global.manager.bean.reputation.CommentAllBean;
import com.rendanix.global.manager.contract.CommentCallbacks;
import com.rendanix.global.manager.comments.CommentListModel;
import com.rendanix.global.ui.activity.reputation.adapter.CommentAdapter;
import com.rendanix.global.ui.widget.AutoLoadListView;
import com.rendanix.global.ui.widget.pullrefresh.PullToRefreshAutoLoadListView;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.tools.widget.pullrefresh.PullToRefreshBase;

/**
 * Description:所有口碑评论页面
 */
public final class AllKoubeiActivity extends BaseActivity2 implements CommentCallbacks.AllCommentsListener, AutoLoadListView.OnLoadMoreListener, PullToRefreshBase.OnRefreshListener3<AutoLoadListView> {

    /**
     * Same key as the literal used to read goodsId in registerNetworkReceiver.
     */
    public static final String EXTRA_GOODS_ID = "goods_id";
    public static final String KEY_PRODUCT_ID = "productId";

    private View commitButton;
    private AutoLoadListView listView;
    private CommentAdapter adapter;
    private EditText commentInput;
    /**
     * Page of the most recent request; a value of 1 makes the next result replace the list instead
     * of appending.
     */
    private int page = 1;
    private String reputationId;
    private String goodsId;

    private boolean hasNext;
    private CommentListModel presenter;
    private Context context;
    private PullToRefreshAutoLoadListView refreshList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;
        super.onCreate(savedInstanceState);
        // Reads the intent ids, shows loading and requests page 1 right after base setup.
        registerNetworkReceiver();
    }

    @Override
    public void runAction() {
        setContentView(R.layout.activity_reputation_all_comment);
    }

    @Override
    public void initData() {
        setTitleBarStyle("全部评论123", R.mipmap.ic_back_grey, R.color.white, R.color.color_3);
        refreshList = (PullToRefreshAutoLoadListView) findViewById(R.id.list_comment);
        listView = refreshList.getRefreshableView();
        commentInput = (EditText) findViewById(R.id.et_comment_input);
        commitButton = findViewById(R.id.tv_commit);
        // Only pulling from the top refreshes; paging at the bottom comes from the list's
        // load-more callback, which is why onPullUpToRefresh does nothing.
        refreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshList.setScrollingWhileRefreshingEnabled(false);
        refreshList.setOnRefreshListener(this);

        listView.init(context, this);
        adapter = new CommentAdapter(this);
        listView.setAdapter(adapter);

        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On success the loading indicator stays up until the reload answers, because
                // hideLoading is called only in the failure branch and in the list callbacks.
                showLoading(false, "");
                // The input is trimmed before sending.
                ReplyCommentsManager.getInstance().sendComment(context, goodsId, reputationId, commentInput.getText().toString().trim(), new ReplyCommentsManager.ReplyCallback() {
                    @Override
                    public void onResult(boolean success, ReplyCommentsBean b) {
                        if (success) {
                            commentInput.setText("");
                            commentInput.setHint("输入评论内容");
                            AllKoubeiActivity.this.hideKeyboard();
                            // Resetting to page 1 makes the reloaded result replace the list, so
                            // the new comment appears.
                            page = 1;
                            presenter.onCommentRatingChanged(reputationId, page);
                        } else {
                            hideLoading();
                        }
                    }
                });

            }
        });
    }

    @Override
    public void loadData() {
        // Created only once; later loadData calls reuse the same model, which is tied to
        // destroySignal.
        if (presenter == null) {
            presenter = new CommentListModel(this, destroySignal);
        }

    }

    private void registerNetworkReceiver() {
        Intent intent = getIntent();
        if (intent != null) {
            reputationId = intent.getStringExtra("reputation_id");
            goodsId = intent.getStringExtra("goods_id");
        }
        showLoading(false, null);
        page = 1;
        presenter.onCommentRatingChanged(reputationId, page);

    }

    /**
     * 显示评论
     *
     * @param commentAllBean
     */
    private void showComments(CommentAllBean commentAllBean) {
        if (commentAllBean != null) {
            // hasNext arrives as a string; anything other than exactly "true", null included, ends
            // paging.
            hasNext = "true".equals(commentAllBean.data.hasNext);
            // For example, after onLoadMore has raised page to 3 the results are appended, and
            // after a refresh sets it back to 1 they replace the list.
            if (page == 1) {
                adapter.setComments(commentAllBean.data.data);
            } else {
                adapter.addComments(commentAllBean.data.data);
            }
            adapter.notifyDataSetChanged();

            if (!hasNext) {
                showNoMoreData();
            } else {
                // With more pages left, the footer is put in its loading state.
                contactService();
            }
        }
    }

    @Override
    public void onAllCommentsLoaded(CommentAllBean bean) {
        if (refreshList != null) {
            refreshList.finishRefresh();
        }

        hideLoading();
        showComments(bean);
    }

    @Override
    public void onAllCommentsFailed(String msg) {
        if (refreshList != null) {
            refreshList.finishRefresh();
        }

        hideLoading();
        ToastUtils.showToast(this, msg);
    }


    /**
     * Returns the footer to its default state.
     */
    public void onDialogConfirmed() {
        listView.resetFooter();
    }

    public void contactService() {
        listView.showFooterLoading();
    }

    public void showNoMoreData() {
        listView.setNoMoreData();
    }

    @Override
    public void onRefresh(PullToRefreshBase<AutoLoadListView> refreshView) {
        page = 1;
        presenter.onCommentRatingChanged(reputationId, page);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<AutoLoadListView> refreshView) {

    }

    @Override
    public void onLoadMore() {
        // Pre-increment advances page before the request, so from page 1 this asks for page 2.
        presenter.onCommentRatingChanged(reputationId, ++page);
    }

}
