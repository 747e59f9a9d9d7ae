/*
 * Shows a goods item's comments in a paged pull-to-refresh list and lets the user post comments or
 * replies, like or unlike comments, and delete them. Page 1 is requested through onDialogConfirmed
 * and later pages through contactService. pageNumber advances on each loaded response, and
 * loadingMore stops duplicate scroll loads. The shared input works in two modes, held in replying
 * and replyToCommentId. Topic ids picked in the TagExLayout go into replyTopicIds and are sent
 * with both kinds of post. Each successful post, reply or delete reloads from page 1.
 */
package com.rendanix.global.ui.activity.product;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity2;
import com.rendanix.global.manager.contract.CommentCallbacks;
import com.rendanix.global.manager.bean.CommentsPraiseBean;
import com.rendanix.global.manager.bean.ReplyCommentsBean;
import com.rendanix.global.manager.bean.SubmitCommentsBean;
import com.rendanix.global.manager.bean.product.Comments;
import com.rendanix.global.manager.bean.product.goods.GlobalGoodsDetail;
import com.rendanix.global.manager.bean.usercenter.comments.CommentDeleteBean;
import com.rendanix.global.manager.presenter.ReplyCommentsPresenter;
import com.rendanix.global.manager.presenter.CommentPresenter;
import com.rendanix.global.manager.comments.CommentDeleteModel;
import com.rendanix.global.manager.comments.CommentPraiseModel;
import com.rendanix.global.manager.comments.ProductCommentsModel;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.ui.activity.product.adapter.ProductAllCommentsAdapter;
import com.rendanix.global.ui.activity.usercenter.LoginActivityV2;
import com.rendanix.global.ui.widget.layout.KeyboardListenRelativeLayout;
import com.rendanix.global.ui.widget.pullrefresh.PullToRefreshListView;
import com.rendanix.global.ui.widget.tagview.TagExLayout;
import com.rendanix.tools.Utils.KeyboardUtils;
import com.rendanix.tools.Utils.dialog.ViewAnimations;
import com.rendanix.tools.dialog.AlertDialogManager;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.tools.widget.pullrefresh.PullToRefreshBase;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;

import java.util.ArrayList;
import java.util.Set;

/**
 * 全部评论
 */
public final class ProductAllCommentsActivity extends BaseActivity2
        implements View.OnClickListener,
        CommentCallbacks.CommentDeleteListener,
        CommentCallbacks.CommentPraiseListener, CommentCallbacks.ReplyCommentListener,
        CommentCallbacks.CommentSubmitListener,
        CommentCallbacks.ProductCommentsListener,
        ProductAllCommentsAdapter.OnCommentActionListener,
        TagExLayout.TagExListener,
        PullToRefreshBase.OnRefreshListener<ListView> {
    /**
     * Returns the root view inflated in runAction; it is null before runAction has run.
     */
    public View getContentRootView() {
        return rootView;
    }

    private View rootView;
    KeyboardListenRelativeLayout keyboardLayout;
    PullToRefreshListView commentsList;
    ListView commentsListView;
    ProductAllCommentsAdapter commentsAdapter;


    /**
     * Created in loadData. onDialogConfirmed and contactService call it, so neither may run before
     * loadData.
     */
    private ProductCommentsModel commentsPresenter;

    private String goodsId = "";
    /**
     * The next page to request. It is reset to 1 on a full reload and incremented on each loaded
     * or appended response.
     */
    private int pageNumber = 1;
    /**
     * True while a next-page request is in flight; the scroll listener checks it so the same page
     * is not requested twice.
     */
    private boolean loadingMore = false;
    private RelativeLayout bottomBar;
    /**
     * Total comment count from the first-page response. Scroll paging stops once the list holds
     * this many comments.
     */
    private int commentTotal;
    private ArrayList<GlobalGoodsDetail.Topic> topics;
    private ArrayList<Comments.Data2> comments = new ArrayList<>();

    @Override
    public void runAction() {
        rootView = LayoutInflater.from(this).inflate(R.layout.activity_product_all_comments, null);
        setContentView(rootView);
        // Keeps the keyboard closed when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        if (getIntent().hasExtra("good_id")) {
            goodsId = getIntent().getStringExtra("good_id");
        }

        if (getIntent().hasExtra("ref_page")) {
            // pageTag is inherited from the base activity and is passed to the page-view event
            // below.
            pageTag = getIntent().getStringExtra("ref_page");
        }

        if (getIntent().hasExtra("bundle")) {
            Bundle bundle = getIntent().getBundleExtra("bundle");
            // Topics offered in the tag layout; null if the intent had no "bundle" extra.
            topics = (ArrayList<GlobalGoodsDetail.Topic>) bundle.getSerializable("good_topic");
        }

        EventTracker.trackPageView(this, PageRoute.GOODS_ALL_COMMENT.getRouteCode(),
                PageRoute.GOODS_ALL_COMMENT.getPagePath(),
                pageTag);
    }

    @Override
    public void initData() {
       setTitleBarStyle("全部评论", R.mipmap.icon_back,
                R.color.white, R.color.black);

        bottomBar = (RelativeLayout) findViewById(R.id.rl_bottom);
        keyboardLayout = (KeyboardListenRelativeLayout) findViewById(R.id.klrl_activity_product_all_comments);
        keyboardLayout.setOnKeyboardStateChangedListener(new KeyboardListenRelativeLayout.KeyboardStateListener() {
            @Override
            public void onKeyboardStateChanged(int state) {

                switch (state) {
                    // 键盘收起
                    case -2:
                        // Assigning the field directly, instead of calling setReplying, ends reply
                        // mode but leaves replyToCommentId set.
                        replying = false;
                        tagLayout.hideToggle();
                        break;
                    // 键盘弹出
                    case -3:
                        // Pulls focus back to the input whenever the keyboard opens.
                        commentInput.requestFocus();
                        tagLayout.showToggle();
                        break;
                    default:
                        break;
                }
            }
        });
        tagLayout = (TagExLayout) findViewById(R.id.tag_ex_layout);
        tagLayout.setInterf(this);
        commentInput = (EditText) findViewById(R.id.et_comments_text);
        commentInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Touching the input without a login opens the login screen instead. Otherwise the
                // tag layout is filled with the goods topics, but only while it has no data.
                if (!UserManager.getInstance().isLoggedIn()) {
                    startActivity(new Intent(ProductAllCommentsActivity.this, LoginActivityV2.class));
                    return;
                }
                if (tagLayout.getData() == null || tagLayout.getData().size() == 0) {
                    tagLayout.setData(topics);
                }
            }
        });
        replyCommitButton = (LinearLayout) findViewById(R.id.ll_comments_reply_commit);
        replyCommitButton.setOnClickListener(this);

        // Must run before the touch listener is set on commentsListView below, because this call
        // assigns that field.
        registerNetworkReceiver();
        keyboardLayout.setOnTouchListener(hideKeyboardOnTouch);
        commentsListView.setOnTouchListener(hideKeyboardOnTouch);

    }


    @Override
    public void loadData() {

        if (commentsPresenter == null) {
            commentsPresenter = new ProductCommentsModel(this, destroySignal);
        }
        if (replyPresenter == null) {
            replyPresenter = new ReplyCommentsPresenter(this, destroySignal);
        }

        if (submitPresenter == null) {
            submitPresenter = new CommentPresenter(this, destroySignal);
        }
        // The presenters are created first because the first-page request uses commentsPresenter.
        onDialogConfirmed();
    }

    private void registerNetworkReceiver() {
        // Sets up the comment list: pull only from the top, scrolling allowed during a refresh,
        // this activity as the refresh listener, and an adapter whose item actions call back into
        // this activity.
        commentsList = (PullToRefreshListView) findViewById(R.id.ptlv_comment);
        commentsList.setLayoutAnimation(ViewAnimations.createListEnterAnimation());
        commentsList.setScrollingWhileRefreshingEnabled(true);
        commentsList.setOnRefreshListener(this);
        commentsList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        commentsListView = commentsList.getRefreshableView();
        commentsListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Loads the next page when the last visible row is the one before last; first 10,
                // visible 8 and total 19 give 18 == 18. The test is an exact match, and it also
                // needs fewer loaded comments than commentTotal and no load already running.
                if ((firstVisibleItem + visibleItemCount == totalItemCount - 1) && (comments.size() < commentTotal) && !loadingMore) {
                    refreshOrders();
                }

            }
        });
        commentsAdapter = new ProductAllCommentsAdapter(this);
        commentsAdapter.setOnCommentActionListener(this);
        commentsListView.setAdapter(commentsAdapter);

    }


    public void refreshOrders() {
        // The flag is set before the request so further scroll events do not start another page.
        loadingMore = true;
        contactService();
    }

    /**
     * 刷新
     */
    void onDialogConfirmed() {
        // Full reload: shows loading, resets paging to 1 and asks the model for the first page by
        // goods id.
        showLoading(false, "");
        pageNumber = 1;
        commentsPresenter.onCommentNoticeShown(goodsId);
    }

    void contactService() {
        commentsPresenter.onCommentPageLoaded(goodsId, pageNumber);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Only a pull from the top reloads. The refresh indicator is closed right away, not when
        // the data returns.
        if (commentsList.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
            onDialogConfirmed();
        }
        finishPullRefresh(commentsList);
    }

    @Override
    public void emptyRefreshClick(View v) {
        super.emptyRefreshClick(v);
        onDialogConfirmed();
    }

    @Override
    public void onProductCommentsLoaded(Comments comments) {
        // Incremented even when the response has no data. After the first page, pageNumber is 2,
        // so the next scroll load asks for page 2.
        ++pageNumber;
        hideLoading();
        if (comments != null && comments.data != null && comments.data.data != null) {
            commentTotal = comments.data.count;
            // Replaces the held list entirely; commentTotal is refreshed from the same response.
            this.comments.clear();
            this.comments.addAll(comments.data.data);
            commentsAdapter.setComments(this.comments);
            commentsAdapter.notifyDataSetInvalidated();
        }
        // The empty state shows whenever the list is still empty, including when the response
        // carried no data.
        if (this.comments.size() == 0) {
            setEmptyState("该商品暂无评论...", R.mipmap.uncomment_null, true);
        }
        loadingMore = false;
    }

    @Override
    public void onProductCommentsFailed(String error) {
        // Clears the in-flight flag. The dialog's button reloads from page 1, not the page that
        // failed.
        loadingMore = false;
        hideLoading();
        AlertDialogManager.getInstance().showMessageWithButton(this, "网络不给力，请重试！", "重试"
                , new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onDialogConfirmed();
                    }
                });
    }

    @Override
    public void onProductCommentsAppended(Comments comments) {
        // Appends to the held list and redraws; a response without data still advances pageNumber.
        ++pageNumber;
        hideLoading();
        if (comments != null && comments.data != null && comments.data.data != null) {
            this.comments.addAll(comments.data.data);
            commentsAdapter.notifyDataSetChanged();
        }
        loadingMore = false;
    }

    @Override
    public void onProductCommentsEmpty(String result) {
        // Handled like a failure: a retry dialog that reloads from page 1.
        loadingMore = false;
        hideLoading();
        AlertDialogManager.getInstance().showMessageWithButton(this, "网络不给力，请重试！", "重试"
                , new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onDialogConfirmed();
                    }
                });
    }

    /**
     * Hides the keyboard on any touch of the root layout or the list. When a focused view with a
     * window token exists, it returns whether the keyboard was hidden; otherwise it returns true,
     * which consumes the touch.
     */
    View.OnTouchListener hideKeyboardOnTouch = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                    INPUT_METHOD_SERVICE);

            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null
                    && inputMethodManager != null) {
                return inputMethodManager.hideSoftInputFromWindow(
                        getCurrentFocus().getWindowToken(), 0);
            }
            return true;
        }
    };

    @Override
    public void onItemClick(Comments.Data2 data2) {

        // Enters reply mode. The target comment id is kept for submitComment, and the hint names
        // the author cut to 11 characters plus "...", so a 14-character name shows only its first
        // 11. A null name gets the anonymous hint.
        bottomBar.setVisibility(View.VISIBLE);
        if (data2 != null) {
            //评论ID
            replyToCommentId = data2.commentId;
            String nickName = data2.nickName;
            if (nickName == null) {
                commentInput.setHint("回复 " + "匿名用户");
            } else {
                if (nickName.length() > 11) {
                    nickName = nickName.substring(0, 11) + "...";
                }
                commentInput.setHint("回复 " + nickName);
            }
            // Refills the tag layout with the goods topics, then focuses the input and opens the
            // keyboard.
            tagLayout.setData(topics);
            if (commentInput != null) {
                commentInput.requestFocus();
                KeyboardUtils.delayToggleKeyboard(commentInput, true);
            }
            setReplying(true);
        }

    }


    @Override
    public void OnExpandListener(boolean isExpand) {
    }

    @Override
    public void onPraiseClick(Comments.Data2 data2) {
        // Chooses like or unlike from the comment's current flag. The count and flag change only
        // when onPraiseStatusLoaded reports back.
        if (data2.isPraise) {
            cancelPraise(data2.memberId, data2.commentId);
        } else {
            praiseComment(data2.memberId, data2.commentId);
        }

    }

    /**
     * 点赞
     */
    private void praiseComment(String memberId, String commentId) {

        if (commentId != null && commentId.length() > 0) {
            // Creates a new model for each click; a null or empty comment id sends nothing.
            CommentPraiseModel dataLoader = new CommentPraiseModel(this, destroySignal);
            dataLoader.onCommentLiked(commentId, memberId);
        }
    }

    /**
     * 取消点赞
     */
    private void cancelPraise(String memberId, String commentId) {

        if (commentId != null && commentId.length() > 0) {
            // Only cancelling shows the loading view; onPraiseStatusLoaded or onPraiseStatusFailed
            // hides it.
            showLoading(false, "");
            CommentPraiseModel dataLoader = new CommentPraiseModel(this, destroySignal);
            dataLoader.onCommentUnliked(commentId, memberId);
        }

    }

    private EditText commentInput;
    LinearLayout replyCommitButton;
    /**
     * Together with replyToCommentId, decides whether submitComment sends a reply or a new
     * comment.
     */
    boolean replying = false;
    String replyToCommentId = "";
    private ReplyCommentsPresenter replyPresenter;
    private CommentPresenter submitPresenter;
    /**
     * Comma-joined topic ids from onSelectTrue, sent with both replies and new comments and
     * cleared after a new comment succeeds.
     */
    private String replyTopicIds = "";
    TagExLayout tagLayout;

    /**
     * Leaving reply mode also clears the target id; entering it keeps whatever id onItemClick
     * stored.
     */
    void setReplying(boolean replying) {
        if (!replying) {
            replyToCommentId = "";
        }
        this.replying = replying;
    }

    boolean isNotEmpty(String text) {

        return text != null && text.length() > 0;
    }

    void submitComment(String commentsText, String goodsId) {
        // The bottom bar is hidden before the login check, so it is also hidden when the user is
        // sent to log in.
        bottomBar.setVisibility(View.GONE);

        if (!UserManager.getInstance().isLoggedIn()) {
            Intent intent = new Intent(this, LoginActivityV2.class);
            intent.putExtra("ref_page", PageRoute.GOODS_ALL_COMMENT.getPagePath());
            startActivity(intent);
            return;
        }

        // In reply mode with no target id, nothing is sent and no loading shows.
        if (replying) {
            if (replyToCommentId != null && replyToCommentId.length() > 0) {
                showLoading(false, "");
                replyPresenter.onCommentPosted(commentsText, replyToCommentId,
                        goodsId, replyTopicIds);
            }
        } else {
            showLoading(false, "");
            // New comments send fixed zero ids, an empty string and false flags along with the
            // text, goods id and topic ids.
            submitPresenter.onCommentSubmitRequested(
                    0L, 0L, commentsText, goodsId, "", false, replyTopicIds, null, null, false);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.et_comments_text:
                setReplying(false);
                break;
            case R.id.ll_comments_reply_commit:
                if (!UserManager.getInstance().isLoggedIn()) {
                    Intent intent = new Intent(this, LoginActivityV2.class);
                    intent.putExtra("ref_page", PageRoute.GOODS_ALL_COMMENT.getPagePath());
                    startActivity(intent);
                    return;
                }
                // Only non-blank text is sent, but the untrimmed text is what goes out. The input
                // is cleared and its hint reset before any server reply.
                if (isNotEmpty(commentInput.getText().toString().trim())) {
                    submitComment(commentInput.getText().toString(), goodsId);
                    commentInput.setText("");
                    commentInput.setHint("发表评论");
                } else {
                    ToastUtils.show(this, R.string.comments_is_null);
                }
                break;
        }
    }

    @Override
    public void onReplyLoaded(ReplyCommentsBean replyBean) {
        // A successful reply ends reply mode, closes the keyboard and reloads from page 1.
        setReplying(false);
        hideLoading();
        ToastUtils.show(this, R.string.comments_send_success);
        hideKeyboard();
        onDialogConfirmed();
    }

    @Override
    public void onReplyFailed(String error) {
        hideLoading();
        ToastUtils.show(this, error);
    }

    @Override
    public void onCommentSubmitResult(SubmitCommentsBean orderResult) {
        // After a new comment, the topic ids are cleared and the tag layout is refilled with the
        // goods topics.
        replyTopicIds = "";
        tagLayout.setData(topics);
        hideLoading();
        ToastUtils.show(this, R.string.comments_send_success);
        hideKeyboard();
        onDialogConfirmed();
    }

    @Override
    public void onCommentSubmitFailed(String error) {
        hideLoading();
        ToastUtils.show(this, error);
    }

    @Override
    public void onSelectTrue(Set<GlobalGoodsDetail.Topic> selectedSet) {
        // Rebuilds the id string from scratch on each selection change. Ids 5 and 9 become "5,9,"
        // and then lose the trailing comma to give "5,9". An empty set leaves an empty string, and
        // the order follows the set's iteration.
        replyTopicIds = "";
        for (GlobalGoodsDetail.Topic topic : selectedSet) {
            replyTopicIds += topic.topicId + ",";
        }
        if (replyTopicIds.length() > 0) {
            replyTopicIds = replyTopicIds.substring(0, replyTopicIds.length() - 1);
        }
    }

    @Override
    public void onPraiseStatusLoaded(CommentsPraiseBean praiseBean) {
        hideLoading();
        // Updates every loaded comment whose id matches the response's id, compared as strings. A
        // like adds one (4 becomes 5) and sets the flag; otherwise one is subtracted and the flag
        // is cleared.
        if (praiseBean.data.hasPraise) {
            for (Comments.Data2 data2 : comments) {
                if (data2.commentId.equals(String.valueOf(praiseBean.data.commentId))) {
                    data2.countPraise++;
                    data2.isPraise = true;
                }
            }
        } else {
            for (Comments.Data2 data2 : comments) {
                if (data2.commentId.equals(String.valueOf(praiseBean.data.commentId))) {
                    data2.countPraise--;
                    data2.isPraise = false;
                }
            }
        }
        commentsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPraiseStatusFailed(String result) {
        hideLoading();
        // Redraws the list without changing any data.
        commentsAdapter.notifyDataSetChanged();
    }

    /**
     * 删除
     */
    @Override
    public void onDeleteClick(Comments.Data2 data2) {
        // Both ids are turned into strings by concatenation before the request.
        deleteComment(data2.memberId + "", data2.commentId + "");
    }

    private void deleteComment(String memberId, String commentId) {
        if (commentId != null && commentId.length() > 0) {
            CommentDeleteModel dataLoader = new CommentDeleteModel(this, destroySignal);
            dataLoader.onCommentReported(memberId, commentId);
        }
    }

    @Override
    public void onCommentDeleteFailed(String result) {

    }

    @Override
    public void onCommentDeleted(CommentDeleteBean model) {
        // A successful delete reloads from page 1.
        onDialogConfirmed();
    }


    @Override
    public boolean interceptLeftClick(final View v) {
        // Hides the keyboard, then finishes 100 ms later through the clicked view; with a null
        // view the activity stays open. True is returned to the base class in both cases.
        KeyboardUtils.delayToggleKeyboard(commentInput, false);
        if (v != null) {
            v.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 100);
        }

        return true;
    }

}
