/*
 * Shows the signed-in member's own comments as a paged pull-to-refresh list, lets them reply to a
 * comment through an input bar at the bottom, and opens product details or the pending-comments
 * screen. Every load goes through getData, which shows a progress dialog and asks one presenter
 * for the pending-comment count and another for one page of comments; the answers come back
 * through getDataSuccess and getcommentsSuccess. The fields isRefresh, page, count and allDataList
 * decide whether a response replaces the visible list or extends it. A successful reply reloads
 * the list with isRefresh set.
 */
package com.rendanix.global.ui.activity.usercenter;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.rendanix.global.R;
import com.rendanix.global.app.AppInitializer;
import com.rendanix.global.base.BaseActivity;
import com.rendanix.global.manager.PersonalManager;
import com.rendanix.global.manager.UserInfoManager;
import com.rendanix.global.manager.bean.ReplyCommentsBean;
import com.rendanix.global.manager.bean.usercenter.comments.MyCommentsBean;
import com.rendanix.global.manager.presenter.MyCommentsPresenter;
import com.rendanix.global.manager.presenter.NotCommentsCountPresenter;
import com.rendanix.global.manager.presenter.ReplyCommentsPresenter;
import com.rendanix.global.ui.activity.product.ProductDetailActivity;
import com.rendanix.global.ui.activity.usercenter.adapter.AdapterMyCommentsList;
import com.rendanix.global.ui.activity.usercenter.adapter.ISendReplyComment;
import com.rendanix.tools.widget.HeaderLayout;
import com.rendanix.global.ui.iview.IMyCommentsView;
import com.rendanix.global.ui.iview.INotCommentsCountView;
import com.rendanix.global.manager.contract.CommentCallbacks;
import com.rendanix.tools.dialog.CommonDialog;
import com.rendanix.global.ui.widget.layout.KeyboardListenRelativeLayout;
import com.rendanix.tools.widget.pullrefresh.PullToRefreshBase;
import com.rendanix.global.ui.widget.pullrefresh.PullToRefreshListView;
import com.rendanix.global.utils.AnimitionUtils;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.global.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own listener for the list (touch, refresh, last item, item click) and for
 * the send button. It also receives the callbacks of all three presenters and of the adapter's
 * reply action.
 */
public class MyCommentsActivity extends BaseActivity implements View.OnClickListener, IMyCommentsView, CommentCallbacks.ReplyCommentListener, ISendReplyComment, View.OnTouchListener, PullToRefreshBase.OnRefreshListener<ListView>, PullToRefreshBase.OnLastItemVisibleListener, INotCommentsCountView, AdapterView.OnItemClickListener {
    private AdapterMyCommentsList mAdapterMyCommentsList;
    private PullToRefreshListView lv_my_comments_list;
    private HeaderLayout mTitleBar;
    /**
     * 标题栏
     */
    private HeaderLayout mHeaderLayout;
    /**
     * 我的评论Presenter
     */
    private MyCommentsPresenter mMyCommentsPresenter;
    /**
     * 回复评论Presenter
     */
    private ReplyCommentsPresenter mReplyCommentsPresenter;
    /**
     * 获取待评论数Presenter
     */
    private NotCommentsCountPresenter mNotCommentsCountPresenter;
    /**
     * 回复评论--键盘--布局
     */
    private RelativeLayout layout_usercenter_reply_comment;
    /**
     * 回复评论--键盘--输入框
     */
    private EditText edit_usercenter_reply_comment;
    /**
     * 回复评论--键盘--发送按钮
     */
    private Button btn_usercenter_send_reply_comment;
    /**
     * 键盘状态监听
     */
    private KeyboardListenRelativeLayout layout_activity_usercenter_comment;
    /*回复评论内容*/
    private String content;
    /*回复评论Id*/
    private String commentId;
    /*商品Id*/
    private String goodsId;
    /*是否是评论回复输入*/
    private boolean isReplyInput = false;

    /**
     * Sent unchanged with every reply; nothing in this class assigns it another value.
     */
    private String topicIds = "";
    /**
     * 我的评论列表总数量
     */
    private long count;
    /**
     * 跳转到待评论的Code
     */
    private static final int NOTCOMMENT_ACTIVITY_REQUESTCODE = 1001;
    /**
     * When true, the next successful list response clears allDataList before adding rows. Only a
     * pull from the end sets it back to false.
     */
    boolean isRefresh = false;
    boolean hasMore = false;
    /**
     * One-based page number sent to the comments presenter. It grows only on a pull from the end
     * while fewer than count rows are loaded.
     */
    private int page = 1;
    private int pageSize = 20;
    //   可见评论列表
    List<MyCommentsBean.CommentsProduct> allDataList = new ArrayList<MyCommentsBean.CommentsProduct>();
    private String curCommentUserName;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_usercenter_my_comments);
        lv_my_comments_list = (PullToRefreshListView) findViewById(R.id.lv_my_comments_list);
        layout_activity_usercenter_comment = (KeyboardListenRelativeLayout) findViewById(R.id.layout_activity_usercenter_comment);
        layout_usercenter_reply_comment = (RelativeLayout) findViewById(R.id.layout_usercenter_reply_comment);
        edit_usercenter_reply_comment = (EditText) findViewById(R.id.edit_usercenter_reply_comment);
        btn_usercenter_send_reply_comment = (Button) findViewById(R.id.btn_usercenter_send_reply_comment);
        // The adapter gets this activity as its ISendReplyComment, so tapping reply in a row ends
        // up in sendReplyComments.
        mAdapterMyCommentsList = new AdapterMyCommentsList(this);
        mAdapterMyCommentsList.setmISendReplyComment(this);
        lv_my_comments_list.setAdapter(mAdapterMyCommentsList);
        //listview前刷新动画
        lv_my_comments_list.setLayoutAnimation(AnimitionUtils.getListAnim());
        lv_my_comments_list.setOnTouchListener(this);
        lv_my_comments_list.setOnRefreshListener(this);
        lv_my_comments_list.setOnLastItemVisibleListener(this);
        lv_my_comments_list.setOnItemClickListener(this);
        mMyCommentsPresenter = new MyCommentsPresenter(this);
        mReplyCommentsPresenter = new ReplyCommentsPresenter(this, destroyTransformer);
        mNotCommentsCountPresenter = new NotCommentsCountPresenter(this);
        btn_usercenter_send_reply_comment.setOnClickListener(this);
        //回复评论 键盘弹出 隐藏 状态监听
        layout_activity_usercenter_comment.setOnKeyboardStateChangedListener(new KeyboardListenRelativeLayout.IOnKeyboardStateChangedListener() {
            @Override
            public void onKeyboardStateChanged(int state) {
                // The existing comments mark -2 as keyboard hidden and -3 as keyboard shown. On
                // hide, the text and hint are cleared, so a reply that was typed but not sent is
                // discarded.
                switch (state) {
                    case -2:
                        /*键盘未弹出*/
                        layout_usercenter_reply_comment.setVisibility(View.GONE);
                        edit_usercenter_reply_comment.setText("");
                        edit_usercenter_reply_comment.setHint("");
                        break;
                    case -3:
                        /*键盘弹出*/
                        layout_usercenter_reply_comment.setVisibility(View.VISIBLE);
                        edit_usercenter_reply_comment.requestFocus();
                        break;
                    default:
                        break;
                }
            }
        });
        // Runs last so that all three presenters exist before the first request is made.
        getData();
    }

    @Override
    public void initView() {
        setTitleBar("评论晒单", R.drawable.titile_bar_left_icon, "",
                R.color.white, R.color.color_2, R.color.red);
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 获取数据
     */
    private void getData() {
        // Non-cancelable progress dialog. It is dismissed by hideProgress in the list callbacks,
        // the reply callbacks or getDataFiald; getDataSuccess does not dismiss it.
        showProgress(false, "");
        //获取待评论数
        mNotCommentsCountPresenter.getNotCommentsCount();
        //获取已评论数据
        mMyCommentsPresenter.getMyComments(UserInfoManager.getInstance().getMemberId() + "", "1", page, pageSize);
    }

    @Override
    public void onClick(View v) {
        // An empty or whitespace-only text shows a toast and sends nothing. Otherwise the
        // untrimmed text is sent, together with the commentId and goodsId stored by the last
        // sendReplyComments call.
        if (v == btn_usercenter_send_reply_comment) {
            if (Utils.isNull(edit_usercenter_reply_comment.getText()) || "".equals(edit_usercenter_reply_comment.getText().toString().trim())) {
                showToast(R.string.comments_reply_is_null);
            } else {
                content = edit_usercenter_reply_comment.getText().toString();

                showProgress(false, "");
                mReplyCommentsPresenter.onCommentPosted(content, commentId, goodsId, topicIds);
                hideSoftInput();
                // Cleared once the reply has been handed to the presenter, so the input is no
                // longer treated as an open reply.
                isReplyInput = false;
            }
        }
    }

    /**
     * 获取已评论的数据列表
     *
     * @param data
     */
    @Override
    public void getcommentsSuccess(MyCommentsBean.Data data) {
        try {
            if (data != null) {
                // The server total is stored first, because the append check below compares the
                // loaded rows against it.
                count = data.count;

            }

            hideProgress();

            // A refresh drops the old rows here, so the response that follows replaces the list
            // instead of extending it.
            if (isRefresh) {

                allDataList.clear();
            }
            if (data != null && data.data != null && data.data.size() > 0) {

                // Rows are appended only while fewer than count are loaded. Example: count 45 with
                // 45 rows loaded. A pull from the end leaves page unchanged, the same page comes
                // back non-empty, 45 < 45 is false, and a "no more data" toast is shown instead of
                // duplicating rows.
                if (allDataList.size() < count) {

                    allDataList.addAll(data.data);

                }
                //提示没有更多
                else {
                    Toast.makeText(this, R.string.no_more_data, Toast.LENGTH_SHORT).show();

                }
            } else {
                // An empty response shows the placeholder only when nothing is loaded, so earlier
                // pages stay visible.
                setEnmpty();
            }
            // The adapter is given the same list object each time; only its contents change.
            mAdapterMyCommentsList.setmCommentsProductData(allDataList);
            mAdapterMyCommentsList.notifyDataSetChanged();

        } catch (Exception e) {
            // Any exception is logged and swallowed. The adapter is then not refreshed for this
            // response.
            LogUtils.logException(e);
        }
    }

    /**
     * 获取已评论的数据列表失败
     *
     * @param msg
     */
    @Override
    public void getCommentsFiald(String msg) {

        try {
            hideProgress();
            setEnmpty();
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * Shows the "no comments" placeholder only when no row is loaded.
     */
    private void setEnmpty() {

        if (allDataList == null || allDataList.size() <= 0) {
            setEmptyText("还没有评论...", R.drawable.no_comments_icon, false);
        }
    }

    /**
     * 回复评论成功
     *
     * @param repBean
     */
    @Override
    public void onReplyLoaded(ReplyCommentsBean repBean) {
        try {
            hideProgress();
            showToast(R.string.comments_reply_success);
            // Reloads with the page value left as it is; only isRefresh is set, so the fetched
            // page replaces the list.
            isRefresh = true;
            getData();
        } catch (Exception e) {
            LogUtils.logException(e);
        }

    }

    /**
     * 回复评论失败
     *
     * @param result
     */
    @Override
    public void onReplyFailed(String result) {
        try {
            // The server message is shown as given, and the input bar is not reopened.
            Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
            hideProgress();
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * 显示回复评论布局
     *
     * @param cId
     * @param gId
     */
    @Override
    public void sendReplyComments(long cId, long gId, String replyUserName) {
        // Stores the target as strings for onClick to send, then opens the input bar directly
        // instead of waiting for the keyboard state callback.
        isReplyInput = true;
        commentId = cId + "";
        goodsId = gId + "";


        layout_usercenter_reply_comment.setVisibility(View.VISIBLE);
        edit_usercenter_reply_comment.requestFocus();


        // The hint reads "回复", a tab and the user name, and is set only for a non-empty name.
        // Otherwise the hint keeps its last value, which the keyboard-hidden state clears to "".
        if (!Utils.isEmpty(replyUserName)) {
            edit_usercenter_reply_comment.setHint("回复" + '\t' + replyUserName);
        }

        // requestFocus alone does not raise the soft keyboard, so it is asked for explicitly
        // through the input method service.
        InputMethodManager inputManager =
                (InputMethodManager) edit_usercenter_reply_comment.getContext().
                        getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(edit_usercenter_reply_comment, 0);

    }

    /**
     * 跳转到待评论界面
     */
    @Override
    public void startNotCommentsActivity() {
        Intent intent = new Intent(this, NotCommentActivity.class);
        // The request code lets onActivityResult recognise the return from this screen.
        startActivityForResult(intent, NOTCOMMENT_ACTIVITY_REQUESTCODE);
    }

    /**
     * 跳转到待评论界面返回的值
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code is checked, not resultCode. Whether anything was commented is read
        // from the global AppInitializer.isCommentSuccess flag.
        if (requestCode == NOTCOMMENT_ACTIVITY_REQUESTCODE) {
            if (AppInitializer.isCommentSuccess) {
                // Raises the PersonalManager update flag, then reloads from page 1, replacing the
                // list.
                PersonalManager.getInstance().setUpdate(true);
                isRefresh = true;
                hasMore = false;
                page = 1;
                pageSize = 20;
                getData();
            }

        }

    }

    @Override
    public void onLastItemVisible() {
        // Reaching the last row loads nothing. It only stamps the label and ends any running
        // refresh indicator.
        refreshUpdate();

    }

    void refreshUpdate() {

        // Formats the current time with date and time, abbreviated, as the pull header's
        // last-updated label.
        String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        // Update the LastUpdatedLabel
        lv_my_comments_list.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // onRefresh calls this right after getData, so the pull indicator stops before the
        // response arrives.
        lv_my_comments_list.onRefreshComplete();
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {


        PullToRefreshBase.Mode mode = lv_my_comments_list.getCurrentMode();


        // A pull from the start restarts at page 1 with replacement. Any other mode appends the
        // next page, advancing page only while rows are still missing.
        if (mode == PullToRefreshBase.Mode.PULL_FROM_START) {
            isRefresh = true;
            hasMore = false;
            page = 1;
            pageSize = 20;
        } else {
            isRefresh = false;
            hasMore = true;
            if (allDataList.size() < count) {
                page++;
            }
            pageSize = 20;
        }
        getData();
        refreshUpdate();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Returning false lets the list handle the touch as usual.
        return false;
    }

    /**
     * 待评论的件数请求成功
     *
     * @param count
     */
    @Override
    public void getDataSuccess(long count) {
        // The parameter count here is the pending-comment number and shadows the field. The list
        // total stays untouched; the number is only handed to the adapter.
        try {
            //          未评论数
            if (mAdapterMyCommentsList != null) {
                mAdapterMyCommentsList.setNotCommentsNumber(count);
                mAdapterMyCommentsList.notifyDataSetChanged();
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * 待评论的件数请求失败
     *
     * @param msg
     */
    @Override
    public void getDataFiald(String msg) {
        try {
            // A failed pending-count request also ends the progress dialog and may show the empty
            // placeholder.
            hideProgress();
            setEnmpty();
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * 网络错误时弹出重试对话框
     */
    @Override
    public void showNetError() {
        try {
            super.showNetError();
            // Retry restarts from page 1 and replaces the list.
            CommonDialog.getInstance().showDialog(this, "网络不给力，请重试！", "重试", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isRefresh = true;
                    hasMore = false;
                    page = 1;
                    pageSize = 20;
                    getData();
                }
            });
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * 条目点击事件，跳转详情
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The row is read through the adapter, and the goods id is passed as a string extra under
        // "key_goods_id". A null row opens nothing.
        MyCommentsBean.CommentsProduct commentsProduct = (MyCommentsBean.CommentsProduct) mAdapterMyCommentsList.getItem(position);
        if (!Utils.isNull(commentsProduct)) {
            Intent intent = new Intent(this, ProductDetailActivity.class);
            intent.putExtra("key_goods_id", commentsProduct.goodsId + "");
            startActivity(intent);
        }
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
        // A login requirement from a presenter is handled by the base activity's
        // verification-error path.
        onVerificationError();
    }
}
