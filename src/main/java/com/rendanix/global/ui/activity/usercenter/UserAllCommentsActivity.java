/*
 * Activity that shows every comment on one goods item in a pull-to-refresh list, under a header
 * with the item's icon, name and price taken from the launching Intent. From that list the user
 * can reply to a comment (optionally tagged with topics), like or unlike it, or delete it. List
 * data comes through CommentsPresenter: refreshData or loadMoreData set two flags, loadPage
 * requests a page, and commentLoadSuccess merges the result into commentsData using the server's
 * total count. Replies, praise and deletes each go through their own presenter and call back into
 * this activity. Replies and deletes reload from page 1, while praise edits the loaded items in
 * place and toggles hasChanged, which decides the result set on back.
 */
package com.rendanix.global.ui.activity.usercenter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rendanix.global.R;
import com.rendanix.global.app.AppInitializer;
import com.rendanix.global.base.BaseActivity;
import com.rendanix.global.manager.CommentsPraiseBean;
import com.rendanix.global.manager.UserInfoManager;
import com.rendanix.global.manager.bean.ReplyCommentsBean;
import com.rendanix.global.manager.bean.product.Comments;
import com.rendanix.global.manager.bean.product.goods.GlobalGoodsDetail;
import com.rendanix.global.manager.bean.usercenter.comments.CommentDeleteBean;
import com.rendanix.global.manager.presenter.ClickCommentDelPresenter;
import com.rendanix.global.manager.presenter.ClickPraisePresenter;
import com.rendanix.global.manager.presenter.CommentsPresenter;
import com.rendanix.global.manager.presenter.ReplyCommentsPresenter;
import com.rendanix.global.ui.activity.product.ProductDetailActivity;
import com.rendanix.global.ui.activity.product.adapter.ProductAllCommentsAdapter;
import com.rendanix.global.ui.iview.IClickDeleteView;
import com.rendanix.global.ui.iview.IClickPraiseView;
import com.rendanix.global.ui.iview.ICommentsView;
import com.rendanix.global.manager.contract.CommentCallbacks;
import com.rendanix.global.ui.widget.layout.KeyboardListenRelativeLayout;
import com.rendanix.tools.widget.pullrefresh.PullToRefreshBase;
import com.rendanix.global.ui.widget.pullrefresh.PullToRefreshListView;
import com.rendanix.global.ui.widget.tagview.TagExLayout;
import com.rendanix.global.utils.AnimitionUtils;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.global.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.Set;

/**
 * Implements the adapter, refresh, reply, presenter-view and tag-layout callbacks, so this one
 * instance is the target of all of them.
 */
public class UserAllCommentsActivity extends BaseActivity implements ProductAllCommentsAdapter.OnCommentActionListener, PullToRefreshBase.OnRefreshListener<ListView>, CommentCallbacks.ReplyCommentListener, ICommentsView, View.OnClickListener, IClickPraiseView, IClickDeleteView, TagExLayout.TagExListener {
    public static final String GOODS_ID = "goodsId";
    public static final String GOODS_ICON = "goodsIcon";
    public static final String GOODS_NAME = "goodsName";
    public static final String GOODS_PRICE = "goodsPrice";
    private PullToRefreshListView prlv_user_all_comments_list;
    private ProductAllCommentsAdapter adapter;
    private RelativeLayout rl_user_all_comments_reply, rl_user_all_comments_top;
    private EditText et_user_all_comments;
    private Button btn_user_all_comments;
    private ReplyCommentsPresenter mReplyCommentsPresenter;
    private KeyboardListenRelativeLayout klrl_activity_user_all_comments;
    /**
     * commentId and goodsId are overwritten from the tapped item in onItemClick, so a reply, and
     * the header's detail link, use the last tapped comment's ids.
     */
    private String commentId, goodsId, content;
    private CommentsPresenter persenter;
    /**
     * page is the next page to request: reset to 1 on refresh and advanced only after a page is
     * appended.
     */
    private int page = 1, pageSize = 20;
    /**
     * Total comment count reported by the server; once commentsData reaches it, no more pages are
     * requested.
     */
    private int count;
    private ArrayList<Comments.Data2> commentsData = new ArrayList<>();
    /**
     * isRefresh tells commentLoadSuccess whether to clear the list first; isAutoLoadingMore keeps
     * the scroll listener from firing a second request while one is pending.
     */
    private boolean isRefresh = false;
    private boolean isAutoLoadingMore = false;
    private String goodsIcon, goodsName, goodsPrice;
    private ImageView iv_user_all_comment_product_icon;
    private TextView tv_user_all_comment_product_name, tv_user_all_comment_product_price;
    /**
     * Unlike the other extras, this key is looked up inside the Bundle extra named "bundle", not
     * on the Intent itself.
     */
    public static final String GOODS_ALL_TOPIC = "goodsAllTopic";
    private TagExLayout tag_ex_layout;
    private ArrayList<GlobalGoodsDetail.Topic> allTopics;
    /**
     * Flipped on every successful praise change, so liking and then unliking the same comment
     * leaves it false again.
     */
    public boolean hasChanged = false;
    /**
     * Comma-joined topic ids built in onSelectTrue and sent with each reply; stays empty when no
     * topic is chosen.
     */
    private String topicIds = "";//话题

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_user_all_comments);
        Intent intent = getIntent();
        if (intent != null) {
            goodsId = intent.getStringExtra(GOODS_ID);
            goodsIcon = intent.getStringExtra(GOODS_ICON);
            goodsName = intent.getStringExtra(GOODS_NAME);
            goodsPrice = intent.getStringExtra(GOODS_PRICE);
            // Requires the Intent to carry a Bundle extra named "bundle", and the cast assumes its
            // GOODS_ALL_TOPIC entry is an ArrayList of Topic.
            allTopics = (ArrayList<GlobalGoodsDetail.Topic>) intent.getBundleExtra("bundle").getSerializable(GOODS_ALL_TOPIC);
        }
    }

    @Override
    public void initView() {
        setTitleBar("全部评论", R.drawable.titile_bar_left_icon, "", R.color.white, R.color.color_2, R.color.red);

        tag_ex_layout = (TagExLayout) findViewById(R.id.tag_ex_layout);
        tag_ex_layout.setInterf(this);

        prlv_user_all_comments_list = (PullToRefreshListView) findViewById(R.id.prlv_user_all_comments_list);
        // Only pull-down refresh is enabled; further pages are fetched by the scroll listener
        // below.
        prlv_user_all_comments_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);// 只允许下拉刷新
        prlv_user_all_comments_list.setLayoutAnimation(AnimitionUtils.getListAnim()); //使用滑动动画
        // PauseOnScrollListener pauses ImageLoader while scrolling and flinging, then forwards
        // scroll events to the inner listener.
        prlv_user_all_comments_list.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true, new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
                // 接近列表底部时自动加载更多
                if (firstVisibleItem + visibleItemCount == totalItemCount - 1) {
                    if (commentsData.size() < count && !isAutoLoadingMore) {
                        loadMoreData();
                    }
                }
            }
        }));
        // 设置下拉刷新的监听
        prlv_user_all_comments_list.setOnRefreshListener(this);

        rl_user_all_comments_top = (RelativeLayout) findViewById(R.id.rl_user_all_comments_top);
        rl_user_all_comments_top.setOnClickListener(this);
        iv_user_all_comment_product_icon = (ImageView) findViewById(R.id.iv_user_all_comment_product_icon);
        tv_user_all_comment_product_name = (TextView) findViewById(R.id.tv_user_all_comment_product_name);
        tv_user_all_comment_product_price = (TextView) findViewById(R.id.tv_user_all_comment_product_price);
        klrl_activity_user_all_comments = (KeyboardListenRelativeLayout) findViewById(R.id.klrl_activity_user_all_comments);
        // 监听键盘显示隐藏的事件
        klrl_activity_user_all_comments.setOnKeyboardStateChangedListener(new KeyboardListenRelativeLayout.IOnKeyboardStateChangedListener() {
            @Override
            public void onKeyboardStateChanged(int state) {
                // State -3 shows the reply bar and focuses the input; -2 hides it and clears the
                // text and the hint set in onItemClick; any other state is ignored.
                switch (state) {
                    case -3:
                        rl_user_all_comments_reply.setVisibility(View.VISIBLE);
                        et_user_all_comments.requestFocus();

                        break;

                    case -2:
                        rl_user_all_comments_reply.setVisibility(View.GONE);
                        et_user_all_comments.setText("");
                        et_user_all_comments.setHint("");
                        break;
                    default:
                        break;
                }
            }
        });

        rl_user_all_comments_reply = (RelativeLayout) findViewById(R.id.rl_user_all_comments_reply);
        et_user_all_comments = (EditText) findViewById(R.id.et_user_all_comments);
        btn_user_all_comments = (Button) findViewById(R.id.btn_user_all_comments);
        btn_user_all_comments.setOnClickListener(this);

        // The header is filled only from the Intent extras; the price is shown after a yuan sign.
        ImageLoader.getInstance().displayImage(goodsIcon, iv_user_all_comment_product_icon, AppInitializer.getInstance().getOption());
        tv_user_all_comment_product_name.setText(goodsName);
        tv_user_all_comment_product_price.setText("￥" + goodsPrice);


        // The adapter reports item taps, praise and delete back through OnCommentActionListener.
        adapter = new ProductAllCommentsAdapter(this);
        adapter.setOnCommentActionListener(this);
        prlv_user_all_comments_list.setAdapter(adapter);
    }

    @Override
    public void initPresenter() {
        persenter = new CommentsPresenter(this);
        mReplyCommentsPresenter = new ReplyCommentsPresenter(this, destroyTransformer);
        // The first page is requested as soon as the presenters exist.
        refreshData();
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

    /**
     * A refresh shows progress and restarts at page 1; load-more keeps the current page. The
     * member id is turned into a string by concatenation.
     */
    void loadPage() {
        if (isRefresh) {
            showProgress(false, "");
            page = 1;
        }

        persenter.getComments(goodsId, UserInfoManager.getInstance().getMemberId() + "", page, pageSize);
    }

    @Override
    public void commentLoadSuccess(Comments comments) {
        isAutoLoadingMore = false;
        if (comments != null) {
            if (comments.data != null) {
                count = comments.data.count;
            }
        }
        hideProgress();
        if (isRefresh) {
            // On refresh the list is emptied before the size check, so page 1 is appended whenever
            // the server reports any comments.
            commentsData.clear();
        }

        if (comments != null && comments.data != null && comments.data.data != null) {
            if (this.commentsData.size() < count) {
                this.commentsData.addAll(comments.data.data);
                page++;
            } else {
                Toast.makeText(this, R.string.no_more_data, Toast.LENGTH_SHORT).show();
            }
        }

        if (commentsData != null && commentsData.size() > 0) {
            // The adapter is given this same list, so later in-place edits appear after
            // notifyDataSetChanged.
            adapter.setComments(commentsData);
            adapter.notifyDataSetChanged();
        } else {
            setEmptyText("还没有评论...", R.drawable.no_comments_icon, false);
        }

    }

    @Override
    public void commentLoadMoreSuccess(Comments comments) {

    }

    @Override
    public void commentLoadFailure(String result) {
        isAutoLoadingMore = false;
        try {
            hideProgress();
            setEnmpty();
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }


    @Override
    public void onReplyLoaded(ReplyCommentsBean repBean) {
        try {
            hideProgress();
            showToast(R.string.comments_reply_success);
            refreshData();
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @Override
    public void onReplyFailed(String result) {
        try {
            hideProgress();
            Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == btn_user_all_comments) {
            // Empty input shows two toasts and sends nothing.
            if (Utils.isNull(et_user_all_comments.getText()) || et_user_all_comments.getText().length() < 1) {
                showToast(R.string.comments_is_null);
                Toast.makeText(this, R.string.comments_reply_is_null, Toast.LENGTH_SHORT).show();
                return;
            }
            content = et_user_all_comments.getText().toString();
            showProgress(true, "");
            // Posts to the comment chosen in onItemClick, along with any topic ids selected in the
            // tag layout.
            mReplyCommentsPresenter.onCommentPosted(content, commentId, goodsId, topicIds);
            hideSoftInput();
        }

        if (v == rl_user_all_comments_top) {
            // Opens the product detail for goodsId, which may by now be the tapped comment's goods
            // id.
            if (!Utils.isEmpty(goodsId)) {
                Intent intent = new Intent(this, ProductDetailActivity.class);
                intent.putExtra("key_goods_id", goodsId);
                startActivity(intent);
            }

        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // 判断下拉或者上拉
        PullToRefreshBase.Mode mode = prlv_user_all_comments_list.getCurrentMode();
        // 判断是下拉，还是上拉
        if (mode == PullToRefreshBase.Mode.PULL_FROM_START) {
            refreshData();
        }
        finishRefreshWithTime(prlv_user_all_comments_list);
    }

    /*
    *  没有一个成功的结果
    */
    private void setEnmpty() {
        // Shows the placeholder only when no page has loaded, so a failed refresh keeps the
        // comments already shown.
        if (commentsData.size() <= 0) {
            setEmptyText("还没有评论...", R.drawable.no_comments_icon, false);
        }
    }

    @Override
    public void onItemClick(Comments.Data2 item) {
        if (item != null) {
            this.commentId = item.commentId + "";
            this.goodsId = item.goodsId + "";
            rl_user_all_comments_reply.setVisibility(View.VISIBLE);
            et_user_all_comments.setText("");
            et_user_all_comments.requestFocus();
            if (!Utils.isEmpty(item.nickName)) {
                et_user_all_comments.setHint("回复 " + item.nickName);
            }
            tag_ex_layout.setData(allTopics);
            InputMethodManager inputManager =
                    (InputMethodManager) et_user_all_comments.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(et_user_all_comments, 0);
        }


    }

    @Override
    public void onPraiseClick(Comments.Data2 item) {
        // The item's current isPraise decides between like and unlike.
        if (item.isPraise) {
            sendCancelClickPraise(item.memberId, item.commentId);
        } else {
            sendClickPraise(item.memberId, item.commentId);
        }
    }

    /**
     * A new presenter is created for each request; an empty or null commentId sends nothing. Only
     * cancelling shows a progress dialog.
     */
    private void sendClickPraise(String memberId, String commentId) {
        if (commentId != null && commentId.length() > 0) {
            ClickPraisePresenter mClickPraisePresenter = new ClickPraisePresenter(this);
            mClickPraisePresenter.clickPraise(commentId, memberId);
        }
    }

    private void sendCancelClickPraise(String memberId, String commentId) {
        if (commentId != null && commentId.length() > 0) {
            showProgress(false, "");
            ClickPraisePresenter mClickPraisePresenter = new ClickPraisePresenter(this);
            mClickPraisePresenter.cancelClickPraise(commentId, memberId);
        }
    }

    @Override
    public void clickPraiseSuccess(CommentsPraiseBean commentsPraiseBean) {
        hideProgress();
        // The server's hasPraise decides whether each item whose id matches, compared as strings,
        // gains or loses one praise.
        if (commentsPraiseBean.data.hasPraise) {
            for (Comments.Data2 c : commentsData) {
                if (c.commentId.equals(String.valueOf(commentsPraiseBean.data.commentId))) {
                    c.countPraise++;
                    c.isPraise = true;
                }
            }
        } else {
            for (Comments.Data2 c : commentsData) {
                if (c.commentId.equals(String.valueOf(commentsPraiseBean.data.commentId))) {
                    c.countPraise--;
                    c.isPraise = false;
                }
            }
        }
        adapter.notifyDataSetChanged();
        if (hasChanged) {
            hasChanged = false;
        } else {
            hasChanged = true;
        }

    }

    @Override
    public void clickPraiseFiald(String result) {
        hideProgress();
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean interceptBackClick(View v) {
        // The title-bar back and the system back both set result -1, Activity.RESULT_OK, when an
        // odd number of praise changes succeeded.
        if (hasChanged) {
            setResult(-1);
        }
        return super.interceptBackClick(v);
    }

    @Override
    public void onBackPressed() {
        if (hasChanged) {
            setResult(-1);
        }
        super.onBackPressed();
    }

    @Override
    public void onSelectTrue(Set<GlobalGoodsDetail.Topic> selectValuesSet) {

        // Rebuilt from scratch each time: topics 3 and 7 give "3,7," and then "3,7" after the
        // trailing comma is cut; order follows the set's iteration.
        topicIds = "";
        for (GlobalGoodsDetail.Topic preIndex : selectValuesSet) {
            topicIds = topicIds + preIndex.topicId + ",";
        }
        if (topicIds.length() > 0) {
            topicIds = topicIds.substring(0, topicIds.length() - 1);
        }
    }

    @Override
    public void OnExpandListener(boolean isExpand) {

    }


    @Override
    public void onDeleteClick(Comments.Data2 item) {
        clickDeleteComment(item.memberId + "", item.commentId + "");
    }

    private void clickDeleteComment(String memberId, String commentId) {
        if (commentId != null && commentId.length() > 0) {
            ClickCommentDelPresenter mClickCommentDelPresenter = new ClickCommentDelPresenter(this);
            mClickCommentDelPresenter.deleteComment(memberId, commentId);
        }
    }

    @Override
    public void clickDeleteSuccess(CommentDeleteBean commentsDeleteBean) {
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
