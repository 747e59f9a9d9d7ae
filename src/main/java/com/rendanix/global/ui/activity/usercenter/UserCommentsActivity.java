package com.rendanix.global.ui.activity.usercenter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rendanix.global.R;
import com.rendanix.global.app.AppInitializer;
import com.rendanix.global.base.BaseActivity;
import com.rendanix.global.manager.CommentsPraiseBean;
import com.rendanix.global.manager.PersonalManager;
import com.rendanix.global.manager.UserInfoManager;
import com.rendanix.global.manager.bean.ReplyCommentsBean;
import com.rendanix.global.manager.bean.product.goods.GlobalGoodsDetail;
import com.rendanix.global.manager.bean.usercenter.comments.CommentDeleteBean;
import com.rendanix.global.manager.bean.usercenter.comments.MyCommentsBean;
import com.rendanix.global.manager.presenter.ClickCommentDelPresenter;
import com.rendanix.global.manager.presenter.ClickPraisePresenter;
import com.rendanix.global.manager.presenter.MyCommentsPresenter;
import com.rendanix.global.manager.presenter.NotCommentsCountPresenter;
import com.rendanix.global.manager.presenter.ReplyCommentsPresenter;
import com.rendanix.global.ui.activity.WebActivity;
import com.rendanix.global.ui.activity.usercenter.adapter.AdapterUserCommentsList;
import com.rendanix.global.ui.activity.usercenter.adapter.AdapterUserCommentsListCItem;
import com.rendanix.global.ui.iview.IClickDeleteView;
import com.rendanix.global.ui.iview.IClickPraiseView;
import com.rendanix.global.ui.iview.IMyCommentsView;
import com.rendanix.global.ui.iview.INotCommentsCountView;
import com.rendanix.global.manager.contract.CommentCallbacks;
import com.rendanix.global.ui.widget.layout.KeyboardListenRelativeLayout;
import com.rendanix.tools.widget.pullrefresh.PullToRefreshBase;
import com.rendanix.global.ui.widget.pullrefresh.PullToRefreshListView;
import com.rendanix.global.ui.widget.tagview.TagExLayout;
import com.rendanix.global.utils.AnimitionUtils;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.global.utils.BIUtils;
import com.rendanix.global.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

/**
 * describe:我的评论
 * 个人中心-评论列表
 */
public class UserCommentsActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>,
        IMyCommentsView, CommentCallbacks.ReplyCommentListener, INotCommentsCountView, AdapterUserCommentsListCItem.CommentItemListener, IClickDeleteView, IClickPraiseView, TagExLayout.TagExListener, View.OnClickListener {

    /**
     * Request codes used by onActivityResult to tell the two screens apart; they must differ.
     */
    public static final int NOTCOMMENT_ACTIVITY_REQUESTCODE = 1001;
    public static final int USERALLCOMMENT_ACTIVITY_REQUESTCODE = 1002;

    private PullToRefreshListView prlv_user_comments_list;
    private ListView actualListView;

    private AdapterUserCommentsList adapter;

    private int page = 1;
    private int pageSize = 10;

    private MyCommentsPresenter mMyCommentsPresenter;

    private boolean isAutoLoadingMore = false;

    ArrayList<MyCommentsBean.CommentsProduct> commentsData = new ArrayList<>();
    boolean isRefresh = false;

    private ReplyCommentsPresenter mReplyCommentsPresenter;
    private Button btn_user_reply_comments;
    private EditText et_user_reply_comments;
    private KeyboardListenRelativeLayout klrl_activity_user_comments;
    private RelativeLayout rl_user_reply_comments;

    private String commentId;
    private String goodsId;
    private String content;
    private TagExLayout tag_ex_layout;
    LinearLayout user_comments_top;
    TextView tv_user_comments_top_num;
    Button btn_user_comments_top;
    private NotCommentsCountPresenter mNotCommentsCountPresenter;
    private long count;
    private String topicIds = "";

    String entranceurl;
    String entranceimg;
    ImageView img_user_comments_top;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_user_comments);
        BIUtils.collectPage(this, "2.13", "evaluate");
    }

    @Override
    public void initView() {
        setTitleBar("评论晒单", R.drawable.titile_bar_left_icon, "", R.color.white, R.color.color_2, R.color.red);

        //***********************评论连接配置***********************
        img_user_comments_top = (ImageView) findViewById(R.id.img_user_comments_top);
        ViewGroup.LayoutParams lp = img_user_comments_top.getLayoutParams();
        // Height follows screen width, e.g. a width of 1080 gives 1080 * 0.1633986928 = 176.47,
        // truncated to 176.
        lp.height = (int) (AppInitializer.displayWidth * 0.1633986928);
        img_user_comments_top.setLayoutParams(lp);

        tag_ex_layout = (TagExLayout) findViewById(R.id.tag_ex_layout);
        tag_ex_layout.setInterf(this);
        user_comments_top = (LinearLayout) findViewById(R.id.user_comments_top);
        tv_user_comments_top_num = (TextView) findViewById(R.id.tv_user_comments_top_num);
        btn_user_comments_top = (Button) findViewById(R.id.btn_user_comments_top);
        entranceurl = Utils.getSystemParams("entranceurl");//评论链接
        entranceimg = Utils.getSystemParams("entranceimg");//评论图片
        if (!Utils.isNull(entranceurl) && !Utils.isNull(entranceimg)) {
            ImageLoader.getInstance().displayImage(entranceimg,
                    img_user_comments_top, AppInitializer.getInstance().getOption());
            // The click listener is set only when both params are present, so onClick always has
            // an entranceurl to open.
            img_user_comments_top.setOnClickListener(this);
            img_user_comments_top.setVisibility(View.VISIBLE);
        } else {
            img_user_comments_top.setVisibility(View.GONE);
        }

        btn_user_comments_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转未评论商品列表页面
                toReplyCommentsActivity();
            }
        });

        //评论输入框
        rl_user_reply_comments = (RelativeLayout) findViewById(R.id.rl_user_reply_comments);
        et_user_reply_comments = (EditText) findViewById(R.id.et_user_reply_comments);
        btn_user_reply_comments = (Button) findViewById(R.id.btn_user_reply_comments);
        btn_user_reply_comments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //发送评论
                if (!Utils.isNull(et_user_reply_comments.getText()) && !"".equals(et_user_reply_comments.getText().toString().trim())) {
                    content = et_user_reply_comments.getText().toString();
                    showProgress(false, "");
                    // commentId and goodsId come from the last onItemClick, and topicIds from
                    // the last tag selection; none of them are reset after sending.
                    mReplyCommentsPresenter.onCommentPosted(content, commentId, goodsId, topicIds);
                    hideSoftInput();
                } else {
                    showToast(R.string.comments_reply_is_null);
                }
            }
        });

        klrl_activity_user_comments = (KeyboardListenRelativeLayout) findViewById(R.id.klrl_activity_user_comments);
        klrl_activity_user_comments.setOnKeyboardStateChangedListener(new KeyboardListenRelativeLayout.IOnKeyboardStateChangedListener() {
            @Override
            public void onKeyboardStateChanged(int state) {
                switch (state) {
                    case -3: // keyboard shown
                        rl_user_reply_comments.setVisibility(View.VISIBLE);
                        et_user_reply_comments.requestFocus();
                        break;
                    case -2: // keyboard hidden
                        rl_user_reply_comments.setVisibility(View.GONE);
                        // Clearing the text and hint on hide makes the next reply start empty;
                        // commentId and goodsId are kept.
                        et_user_reply_comments.setText("");
                        et_user_reply_comments.setHint("");
                        break;
                }
            }
        });

        //List
        prlv_user_comments_list = (PullToRefreshListView) findViewById(R.id.prlv_user_comments_list);
        prlv_user_comments_list.setLayoutAnimation(AnimitionUtils.getListAnim());
        prlv_user_comments_list.setScrollingWhileRefreshingEnabled(true);
        prlv_user_comments_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        actualListView = prlv_user_comments_list.getRefreshableView();
        actualListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true, new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the last visible position is exactly one short of totalItemCount, and
                // only while fewer rows are held than the server's total count and no page request
                // is in flight.
                if (firstVisibleItem + visibleItemCount == totalItemCount - 1) {
                    if (commentsData.size() < count) {
                        if (!isAutoLoadingMore) {
                            loadMoreData();
                        }
                    }
                }
            }
        }));

        adapter = new AdapterUserCommentsList(this);
        adapter.setInterf(this);
        actualListView.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        super.initListener();
        prlv_user_comments_list.setOnRefreshListener(this);
    }

    @Override
    public void initPresenter() {
        mMyCommentsPresenter = new MyCommentsPresenter(this);
        mReplyCommentsPresenter = new ReplyCommentsPresenter(this, destroyTransformer);
        mNotCommentsCountPresenter = new NotCommentsCountPresenter(this);
        // The list is first loaded from getDataSuccess, so it only loads after this count request
        // succeeds; on failure only the empty view is shown.
        mNotCommentsCountPresenter.getNotCommentsCount();
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        PullToRefreshBase.Mode currentMode = prlv_user_comments_list.getCurrentMode();
        if (currentMode == PullToRefreshBase.Mode.PULL_FROM_START) {
            refreshData();
        }
        // The list mode is only PULL_FROM_START, so every pull triggers a refresh; refreshUpdate
        // runs either way.
        finishRefreshWithTime(prlv_user_comments_list);
    }

    void refreshData() {
        isRefresh = true;
        loadPage();
    }

    void loadMoreData() {
        isRefresh = false;
        isAutoLoadingMore = true;
        loadPage();
    }

    void loadPage() {
        if (isRefresh) {

            showProgress(false, "");
            // A refresh always restarts at the first page; load-more keeps the page advanced by
            // the last successful response.
            page = 1;
        }
        mMyCommentsPresenter.getMyComments(UserInfoManager.getInstance().getMemberId() + "", "1", page, pageSize);
    }

    //获取评论成功
    @Override
    public void getcommentsSuccess(MyCommentsBean.Data data) {
        // Cleared on both success and failure so the next scroll can request another page.
        isAutoLoadingMore = false;
        try {
            hideProgress();
            if (isRefresh)
                commentsData.clear();
            if (data != null) {
                // The server total drives both the append check here and the load-more check in
                // onScroll.
                count = data.count;
                if (data.data != null && data.data.size() > 0) {
                    // Once the held rows reach the total, the new page is discarded and only a
                    // toast is shown, but page still advances below.
                    if (commentsData.size() < count) {
                        commentsData.addAll(data.data);
                        adapter.setCommentsData(commentsData);
                        adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(this, R.string.no_more_data, Toast.LENGTH_SHORT).show();
                    }
                    // Advances only after a non-empty page arrives, so the next loadMoreData asks
                    // for the following page, e.g. page 1 loaded gives page 2 next.
                    page++;
                } else {
                    // An empty page only shows the empty view when no rows are held, so an empty
                    // load-more page leaves the list in place.
                    setEnmpty();
                }
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }


    @Override
    public void getCommentsFiald(String msg) {
        isAutoLoadingMore = false;
        try {
            hideProgress();
            // Load failures only show the empty view when no rows are held.
            setEnmpty();
        } catch (Exception e) {
            LogUtils.logException(e);
        }

    }

    //回复评论成功
    @Override
    public void onReplyLoaded(ReplyCommentsBean repBean) {
        try {
            hideProgress();
            showToast(R.string.comments_reply_success);
            // Reloads from page 1 so the new reply appears in the list.
            refreshData();
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @Override
    public void onReplyFailed(String result) {
        try {
            Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
            hideProgress();
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    //获取待评论信息回调
    @Override
    public void getDataSuccess(long count) {
        // This count parameter hides the field of the same name; the field keeps the total number
        // of loaded comments.
        if (count > 0) {
            user_comments_top.setVisibility(View.VISIBLE);
            tv_user_comments_top_num.setText(Html.fromHtml("你有<font color=#f34568 size=5>"
                    + count + "</font>个购买过的商品未晒单，快点分享一下你的使用感受吧！"));
        } else
            user_comments_top.setVisibility(View.GONE);
        refreshData();
    }

    @Override
    public void getDataFiald(String msg) {
        try {
            setEnmpty();
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    private void setEnmpty() {
        // Rows already shown stay visible; the empty view appears only with no data.
        if (commentsData.size() <= 0) {
            setEmptyText("还没有评论...", R.drawable.no_comments_icon, false);
        }
    }

    @Override
    public void onItemClick(MyCommentsBean.Comment item) {
        commentId = "" + item.commentId;
        goodsId = "" + item.goodsId;
        rl_user_reply_comments.setVisibility(View.VISIBLE);
        et_user_reply_comments.requestFocus();
        if(!Utils.isEmpty(item.nickName)){
            et_user_reply_comments.setHint("回复 " + item.nickName);
        }
        // Every product with a matching goodsId sets the tags, so the last match wins;
        // String.valueOf makes the compare independent of the field type.
        for (MyCommentsBean.CommentsProduct cp : commentsData) {
            if (String.valueOf(cp.goodsId).equals(String.valueOf(item.goodsId))) {
                tag_ex_layout.setData(cp.allTopics);
            }
        }
        //强制弹出
        InputMethodManager inputManager = (InputMethodManager) et_user_reply_comments.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(et_user_reply_comments, 0);
    }

    @Override
    public void onPraise(MyCommentsBean.Comment item) {
        // The current isPraise state decides the call, so tapping again undoes a praise.
        if (item.isPraise) {
            sendCancelClickPraise(String.valueOf(item.memberId), String.valueOf(item.commentId));
        } else {
            sendClickPraise(String.valueOf(item.memberId), String.valueOf(item.commentId));
        }
    }

    private void sendClickPraise(String memberId, String commentId) {
        if (commentId != null && commentId.length() > 0) {
            new ClickPraisePresenter(this).clickPraise(commentId, memberId);
        }
    }

    private void sendCancelClickPraise(String memberId, String commentId) {
        if (commentId != null && commentId.length() > 0) {
            // Only the cancel path shows progress; both praise callbacks hide it.
            showProgress(false, "");
            new ClickPraisePresenter(this).cancelClickPraise(commentId, memberId);
        }
    }


    //跳转至未评论列表界面
    public void toReplyCommentsActivity() {
        Intent intent = new Intent(this, NotCommentActivity.class);
        startActivityForResult(intent, NOTCOMMENT_ACTIVITY_REQUESTCODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Success from NotCommentActivity is read from the shared MyApplication.isCommentSuccess
        // flag, not from resultCode.
        if (requestCode == NOTCOMMENT_ACTIVITY_REQUESTCODE &&
                AppInitializer.isCommentSuccess) {
            // Tells PersonalManager to update, since a new comment was posted.
            PersonalManager.getInstance().setUpdate(true);
            refreshData();
        }
        // The all-comments screen must return RESULT_OK to trigger a reload.
        if (requestCode == USERALLCOMMENT_ACTIVITY_REQUESTCODE && resultCode == RESULT_OK) {
            refreshData();
        }

    }

    @Override
    public void clickPraiseSuccess(CommentsPraiseBean commentsPraiseBean) {
        hideProgress();
        if (commentsPraiseBean.data.hasPraise) {
            for (MyCommentsBean.CommentsProduct cp : commentsData) {
                for (MyCommentsBean.Comment c : cp.commentList) {
                    if (String.valueOf(c.commentId).equals(String.valueOf(commentsPraiseBean.data.commentId))) {
                        // The count is adjusted locally instead of reloading, so it stays in step
                        // only while each tap gets a success reply.
                        c.countPraise++;
                        c.isPraise = true;
                        // This break leaves only the inner loop, so a matching comment under each
                        // product is updated.
                        break;
                    }
                }
            }
        } else {
            for (MyCommentsBean.CommentsProduct cp : commentsData) {
                for (MyCommentsBean.Comment c : cp.commentList) {
                    if (String.valueOf(c.commentId).equals(String.valueOf(commentsPraiseBean.data.commentId))) {
                        c.countPraise--;
                        c.isPraise = false;
                        break;
                    }
                }
            }
        }
        adapter.setCommentsData(commentsData);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void clickPraiseFiald(String result) {
        hideProgress();
        // Redraws from unchanged data, so the item shows its previous praise state again.
        adapter.notifyDataSetChanged();
    }

    //选择话题item回调
    @Override
    public void onSelectTrue(Set<GlobalGoodsDetail.Topic> selectValuesSet) {
        // Rebuilt from scratch on every selection change, e.g. topics 3 and 7 give "3,7" in the
        // set's iteration order; an empty set gives "".
        topicIds = "";
        for (Iterator<GlobalGoodsDetail.Topic> preIndex = selectValuesSet.iterator(); preIndex
                .hasNext(); ) {
            GlobalGoodsDetail.Topic top = preIndex.next();
            topicIds += top.topicId + ",";
        }
        if (topicIds.length() > 0) {
            // Drops the trailing comma left by the loop.
            topicIds = topicIds.substring(0, topicIds.length() - 1);
        }
    }

    //是否展开回调
    @Override
    public void OnExpandListener(boolean isExpand) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_user_comments_top:
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("url", entranceurl);
                startActivity(intent);
                break;
        }
    }

    //删除Item事件
    @Override
    public void onDelete(MyCommentsBean.Comment item) {
        // Concatenation turns the ids into strings; an id that turns into an empty string sends no
        // request.
        clickDeleteComment(item.memberId + "", item.commentId + "");
    }

    //删除评论
    private void clickDeleteComment(String memberId, String commentId) {
        if (commentId != null && commentId.length() > 0) {
            new ClickCommentDelPresenter(this).deleteComment(memberId, commentId);
        }
    }

    //删除返回
    @Override
    public void clickDeleteSuccess(CommentDeleteBean commentsDeleteBean) {
        // The list is reloaded from page 1 rather than removing the item locally.
        refreshData();
    }

    @Override
    public void clickDeleteFiald(String result) {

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
        onVerificationError();
    }
}
