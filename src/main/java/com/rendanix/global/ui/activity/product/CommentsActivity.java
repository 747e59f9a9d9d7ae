/*
 * Shows every comment for one product, whose id arrives as an intent extra, in a pull-to-refresh
 * list, with an input bar for posting a new comment or replying to a tapped one. CommentsPresenter
 * loads pages and reports back through commentLoadSuccess, commentLoadMoreSuccess,
 * commentLoadFailure and showNetError. The page counter, the reply flag and the tapped comment id
 * are shared between the list callbacks and the submit path. A post goes through
 * ReplyCommentsPresenter or SubmitCommentsPresenter; on success the screen broadcasts
 * "action_comments", hides the keyboard and reloads from the first page. initListener uses views
 * that initView creates, so initView must run first.
 */
package com.rendanix.global.ui.activity.product;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity;
import com.rendanix.global.manager.UserInfoManager;
import com.rendanix.global.manager.bean.ReplyCommentsBean;
import com.rendanix.global.manager.bean.product.Comments;
import com.rendanix.global.manager.presenter.CommentsPresenter;
import com.rendanix.global.manager.presenter.ReplyCommentsPresenter;
import com.rendanix.global.manager.presenter.SubmitCommentsPresenter;
import com.rendanix.global.ui.activity.usercenter.LoginActivityV2;
import com.rendanix.global.ui.activity.usercenter.adapter.AdapterAllCommentsList;
import com.rendanix.global.ui.iview.ICommentsView;
import com.rendanix.global.manager.contract.CommentCallbacks;
import com.rendanix.global.ui.iview.ISubmitCommentsView;
import com.rendanix.tools.dialog.CommonDialog;
import com.rendanix.tools.widget.pullrefresh.PullToRefreshBase;
import com.rendanix.global.ui.widget.pullrefresh.PullToRefreshListView;
import com.rendanix.global.utils.AnimitionUtils;
import com.rendanix.global.utils.BIUtils;

/**
 * 全部评论 Activity
 */
public class CommentsActivity extends BaseActivity implements View.OnClickListener, ICommentsView, ISubmitCommentsView,
        AdapterView.OnItemClickListener, CommentCallbacks.ReplyCommentListener, View.OnTouchListener, PullToRefreshBase.OnRefreshListener<ListView>, PullToRefreshBase.OnLastItemVisibleListener {

    /**
     * Intent extra naming the product; if it is absent, goodId stays "" and that empty id is what
     * gets requested and posted.
     */
    public static final String KEY_GOOD_ID = "good_id";

    CommentsPresenter persenter;
    String goodId = "";
    EditText etCommentText;
    LinearLayout layoutCommit;
    PullToRefreshListView pullToRefreshView;
    ListView actualListView;//实际的ListView类

    /**
     * Id of the last tapped comment. A reply targets it while isReplay is true, and only another
     * tap changes it.
     */
    String commentId = "";
    /**
     * Picks the branch in send: true posts a reply to commentId, false posts a new comment on the
     * product.
     */
    boolean isReplay = false;
    AdapterAllCommentsList adapter;

    /**
     * Next page number for loadMoreComments. refreshData sets it to 1 and each non-null load
     * increments it, so after the first load it is 2 and pulling from the end asks for page 2.
     */
    int page = 1;
    int pageSize = 20;//默认每页20条记录

    private String topicIds = "";

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_comments);
        //软件盘默认不弹出
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        if (getIntent().hasExtra(KEY_GOOD_ID)) {
            goodId = getIntent().getStringExtra(KEY_GOOD_ID);
        }
    }

    @Override
    public void initView() {
        setTitleBar("全部评论", R.drawable.titile_bar_left_icon, R.color.white, R.color.black);
        etCommentText = (EditText) findViewById(R.id.et_comment_text);
        layoutCommit = (LinearLayout) findViewById(R.id.layout_commit);
        initPTRListView();
    }

    @Override
    public void initPresenter() {
        persenter = new CommentsPresenter(this);
        // The first page is requested as soon as the presenter exists, so nothing else has to
        // trigger the initial load.
        refreshData();
    }

    public void loadData() {
        showProgress(false, "");
        persenter.loadMoreComments(goodId, page);
    }

    //第一次加载刷新数据
    void refreshData() {
        showProgress(false, "");
        // getComments takes no page argument; resetting to 1 lets commentLoadSuccess move it to 2
        // for the next load-more.
        page = 1;
        persenter.getComments(goodId);
    }

    @Override
    public void initListener() {
        super.initListener();
        layoutCommit.setOnClickListener(this);
        pullToRefreshView.setOnItemClickListener(this);
        pullToRefreshView.setOnTouchListener(this);
        pullToRefreshView.setOnRefreshListener(this);
        pullToRefreshView.setOnLastItemVisibleListener(this);
    }

    /**
     * 初始化 PTRListView
     */
    private void initPTRListView() {
        pullToRefreshView = (PullToRefreshListView) findViewById(R.id.lv_comment);
        pullToRefreshView.setLayoutAnimation(AnimitionUtils.getListAnim());
        pullToRefreshView.setScrollingWhileRefreshingEnabled(true);
        // BOTH enables pull-to-refresh and pull-to-load-more; the load callbacks later narrow this
        // to PULL_FROM_START once a short page arrives.
        pullToRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
        actualListView = pullToRefreshView.getRefreshableView();
        adapter = new AdapterAllCommentsList(this);
        actualListView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_commit://提交
                // Validation uses the trimmed text, so input made only of spaces is rejected,
                // although the untrimmed text is what gets sent.
                if (!invalite(etCommentText.getText().toString().trim())) {
                    showToast(R.string.comments_is_null);
                    return;
                }
                // A logged-out user is sent to the login screen and the typed text stays in the
                // field.
                if (!UserInfoManager.getInstance().isLogin()) {
                    startActivity(new Intent(CommentsActivity.this, LoginActivityV2.class));
                } else {
                    //1、回复评论还是发表评论：isReplay
                    //2、该评论的ID
                    //3、回复或者是发表评论的内容：etCommentText
                    //4、提交评论之后需要刷新商品对应的评论列表
                    send(etCommentText.getText().toString(), goodId);
                    // The field is cleared as soon as the request is dispatched, not when the
                    // server answers. Only the hint resets; isReplay and commentId keep their
                    // values until the list is touched.
                    etCommentText.setText("");
                    etCommentText.setHint("发表评论");
                }
                break;
        }
    }

    void send(String content, String goodsId) {
        if (!UserInfoManager.getInstance().isLogin()) {
            startActivity(new Intent(CommentsActivity.this, LoginActivityV2.class));
        } else {
            // Records an analytics event whose name is a fixed prefix with the goods id appended.
            BIUtils.collectEvent(CommentsActivity.this, "3.1.1.1.33." + goodsId);
            if (isReplay) {
                // In reply mode with no comment id, nothing is sent and no progress dialog
                // appears.
                if (commentId != null && commentId.length() > 0) {
                    showProgress(false, "");
                    new ReplyCommentsPresenter(CommentsActivity.this, destroyTransformer).onCommentPosted(content, commentId, goodsId, topicIds);
                }
            } else {
                showProgress(false, "");
                new SubmitCommentsPresenter(CommentsActivity.this).submitComments(content, goodsId, "", false, topicIds);
            }
        }
    }

    @Override
    public void commentLoadFailure(String result) {
        hideProgress();
        // Retrying from the dialog reloads from the first page.
        CommonDialog.getInstance().showDialog(this, "网络不给力，请重试！", "重试", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshData();
            }
        });
    }

    void sendAction() {
        // Lets any receiver registered for "action_comments" learn that a comment was posted.
        Intent intent = new Intent("action_comments");
        sendBroadcast(intent);
    }

    @Override
    public void submitCommentsSuccess() {
        //发送评论成功的广播
        sendAction();
        hideProgress();
        showToast(R.string.comments_send_success);
        hideSoft(true);
        // Reloads from page 1 so the new comment shows up in the list.
        refreshData();
    }

    @Override
    public void submitCommentsFiald(String result) {
        hideProgress();
        showToast(result);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped position indexes straight into the adapter's list, and the element is cast to
        // Comments.Data2.
        Comments.Data2 data = (Comments.Data2) adapter.getComments().get(position);
        if (data != null) {
            commentId = data.commentId;
            if (((Comments.Data2) adapter.getComments().get(position)).nickName == null) {
                etCommentText.setHint("回复 " + "匿名用户");
            } else {
                String name = ((Comments.Data2) adapter.getComments().get(position)).nickName;
                // Long nicknames are cut for the hint: a 14-character name becomes its first 10
                // characters plus "...".
                if (name.length() > 10) {
                    name = name.substring(0, 10) + "...";
                }
                etCommentText.setHint("回复 " + name);
            }
            etCommentText.requestFocus();
            // Switches to reply mode and opens the keyboard on the already focused field.
            sort(true);
        }
    }

    /**
     * 验证评论内容是否有效
     */
    boolean invalite(String content) {
        // Returns true, meaning usable, only when the text is non-null and non-empty.
        boolean isinvalite = false;
        if (content != null && content.length() > 0) {
            isinvalite = true;
        }
        return isinvalite;
    }

    /**
     * sort(true) opens the keyboard and leaves the text alone. sort(false) clears the text,
     * restores the default hint and hides the keyboard. Both store the mode in isReplay.
     */
    void sort(boolean isReplay) {
        if (isReplay) {
            hideSoft(false);
        } else {
            etCommentText.setHint("发表评论");
            etCommentText.setText("");
            hideSoft(true);
        }
        this.isReplay = isReplay;
    }

    /**
     * 隐藏、显示软件盘
     */
    void hideSoft(boolean isHide) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (isHide) {
            imm.hideSoftInputFromWindow(etCommentText.getWindowToken(), 0);
        } else {
            imm.showSoftInput(etCommentText, InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * Posts a reply directly with the given id, without the login check or empty-id guard that
     * send applies.
     */
    void replyComment(String content, String commentId, String goodsId) {
        showProgress(false, "");
        new ReplyCommentsPresenter(this, destroyTransformer).onCommentPosted(content, commentId, goodsId, topicIds);
    }

    @Override
    public void onReplyLoaded(ReplyCommentsBean repBean) {
        // Handles success the same way as submitCommentsSuccess; the returned bean is not read.
        sendAction();
        hideProgress();
        showToast(R.string.comments_send_success);
        hideSoft(true);
        refreshData();
    }

    @Override
    public void onReplyFailed(String result) {
        hideProgress();
        showToast(result);
    }

    @Override
    public void showLoading(boolean cancelable, String message) {
        showProgress(cancelable, message);
    }

    @Override
    public void hideLoading() {
        hideProgress();
    }

    @Override
    public void onLoginRequired() {
        // Hands the presenter's login-required signal to the base class's verification-error
        // handling.
        onVerificationError();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any touch on the list leaves reply mode. Returning false lets the list still scroll and
        // deliver item clicks.
        switch (v.getId()) {
            case R.id.lv_comment://触摸
                sort(false);
                break;
        }
        return false;
    }

    void refreshUpdate() {
        // Builds the abbreviated date and time shown as the list's last-updated label.
        String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        // Update the LastUpdatedLabel
        pullToRefreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // 完成
        pullToRefreshView.onRefreshComplete();
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // The current mode tells which end was pulled: the start reloads page 1 and the end loads
        // the next page.
        PullToRefreshBase.Mode mode = pullToRefreshView.getCurrentMode();
        if (mode == PullToRefreshBase.Mode.PULL_FROM_START) {//刷新
            refreshData();
        }
        if (mode == PullToRefreshBase.Mode.PULL_FROM_END) {//加载更多
            loadData();
        }
        // The pull indicator is closed right after the request starts, not when data arrives; the
        // progress dialog shown by the load covers the wait.
        refreshUpdate();
    }

    @Override
    public void onLastItemVisible() {
    }

    @Override
    public void commentLoadMoreSuccess(Comments comments) {
        hideProgress();
        // A null or empty-bodied response leaves the list, mode and page unchanged.
        if (comments != null && comments.data != null && comments.data.data != null) {
            adapter.addComments(comments.data.data);
            // A page under 20 items is taken as the last one, so loading more is turned off. For
            // example, 7 items switch to PULL_FROM_START only, while exactly 20 keep BOTH and
            // allow one more request.
            if (comments.data.data.size() < 20) {
                pullToRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                pullToRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
            }
            adapter.notifyDataSetChanged();
            page++;
        }
    }

    @Override
    public void commentLoadSuccess(Comments comments) {
        hideProgress();
        if (comments != null && comments.data != null && comments.data.data != null) {
            // Replaces the whole list, unlike the load-more path, which appends.
            adapter.setComments(comments.data.data);
            if (comments.data.data.size() < 20) {
                pullToRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                pullToRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
            }
            adapter.notifyDataSetInvalidated();
            page++;
        }
        // Runs even when the response was null, so a failed or empty first load shows the empty
        // placeholder.
        if (adapter.getComments() == null || adapter.getComments().size() <= 0) {
            setEmptyText("该商品暂无评论...", R.drawable.empty_comments, true);
        }
    }

    /**
     * 空刷新按钮响应事件
     */
    @Override
    public void emptyRefreshClick(View v) {
        super.emptyRefreshClick(v);
        // The empty view's refresh button restarts loading from page 1.
        refreshData();
    }

    /**
     * 网络错误
     */
    @Override
    public void showNetError() {
        super.showNetError();
        hideProgress();
        // Same retry dialog as commentLoadFailure, shown after the base class has handled the
        // network error.
        CommonDialog.getInstance().showDialog(this, "网络不给力，请重试！", "重试", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshData();
            }
        });
    }
}
