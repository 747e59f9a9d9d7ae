/*
 * Shows the comment replies for one message, picked by msgKey and msgType from the intent, as a
 * list of comments grouped by product, and lets the user reply, like or unlike, and delete
 * comments. loadData creates three models and asks for the comment list, and every result comes
 * back through the listener methods below. onMyCommentsLoaded replaces the shared products list
 * and hands it to the adapter. Taps on list items reach onItemClick, onPraise and onDelete.
 * onItemClick records which comment and goods a reply targets; the reply button then posts through
 * replyPresenter, and a successful reply triggers a fresh list request. Like results change the
 * matching comment in products in place.
 */
package com.rendanix.global.ui.activity.usercenter;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity2;
import com.rendanix.global.manager.bean.CommentsPraiseBean;
import com.rendanix.global.manager.bean.ReplyCommentsBean;
import com.rendanix.global.manager.bean.product.goods.GlobalGoodsDetail.Topic;
import com.rendanix.global.manager.bean.usercenter.comments.CommentDeleteBean;
import com.rendanix.global.manager.bean.usercenter.comments.MyCommentsBean;
import com.rendanix.global.manager.bean.usercenter.comments.MyCommentsBean.Comment;
import com.rendanix.global.manager.bean.usercenter.comments.MyCommentsBean.CommentsProduct;
import com.rendanix.global.manager.contract.CommentCallbacks;
import com.rendanix.global.manager.presenter.ReplyCommentsPresenter;
import com.rendanix.global.manager.comments.CommentDeleteModel;
import com.rendanix.global.manager.comments.CommentPraiseModel;
import com.rendanix.global.manager.comments.MyCommentsModel;
import com.rendanix.global.ui.activity.usercenter.adapter.AdapterDynamicCommentsList;
import com.rendanix.global.ui.activity.usercenter.adapter.AdapterUserCommentsListCItem;
import com.rendanix.global.ui.widget.layout.KeyboardListenRelativeLayout;
import com.rendanix.global.ui.widget.pullrefresh.PullToRefreshListView;
import com.rendanix.global.ui.widget.tagview.TagExLayout;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.tools.widget.pullrefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.Set;

public final class DynamicCommentActivity extends BaseActivity2 implements CommentCallbacks.CommentDeleteListener,
        CommentCallbacks.MyCommentsListener, CommentCallbacks.CommentPraiseListener,
        CommentCallbacks.ReplyCommentListener, AdapterUserCommentsListCItem.CommentItemListener,
        TagExLayout.TagExListener {

    /**
     * Intent extra keys that runAction reads to pick which message's comments to load.
     */
    public static final String MSG_KEY_EXTRA = "msgKey";
    public static final String MSG_TYPE_EXTRA = "msgType";
    // UI references.
    private PullToRefreshListView refreshListView;
    private ListView listView;
    private AdapterDynamicCommentsList commentAdapter;
    private Button replyButton;
    private EditText replyEditText;
    private RelativeLayout replyLayout;
    private KeyboardListenRelativeLayout keyboardLayout;
    private LinearLayout topLayout;
    private TagExLayout tagLayout;
    /**
     * Replaced in runAction by the intent extra, which is null when the caller did not set it; it
     * is passed unchanged to every list request.
     */
    private String msgKey = "";
    private int msgType = 0;
    private MyCommentsModel commentListPresenter;
    private ReplyCommentsPresenter replyPresenter;
    private CommentPraiseModel praisePresenter;
    /**
     * Shared with the adapter through setProducts. onMyCommentsLoaded clears and refills it, and
     * onPraiseStatusLoaded edits its comments in place before redrawing.
     */
    private ArrayList<CommentsProduct> products = new ArrayList<>();
    private String replyContent;
    private String replyGoodsId;
    private String replyCommentId;
    /**
     * Comma-joined topic ids built in onSelectTrue and sent with each reply; it stays empty until
     * tags are chosen.
     */
    private String topicIds = "";
    /**
     * Id of the last posted reply, passed with latestCommentId so the list reload after a reply
     * can take both into account.
     */
    private String newReplyId = "";
    /**
     * First comment id of the most recent loaded list, as a string; it stays empty until a
     * non-empty list arrives.
     */
    private String latestCommentId = "";

    @Override
    public void runAction() {
        setContentView(R.layout.activity_user_comments);
        msgKey = getIntent().getStringExtra(MSG_KEY_EXTRA);
        msgType = getIntent().getIntExtra(MSG_TYPE_EXTRA, 0);
    }

    @Override
    public void initData() {
        setTitleBarStyleWithRight("评论回复", R.mipmap.icon_back, "", R.color.white, R.color.color_3
                , R.color.theme_red);

        tagLayout = (TagExLayout) findViewById(R.id.tag_ex_layout);
        // The tag layout may be absent from the layout, so every use of tagLayout is null-checked.
        if (tagLayout != null) {
            tagLayout.setInterf(this);
        }

        topLayout = (LinearLayout) findViewById(R.id.user_comments_top);
        topLayout.setVisibility(View.GONE);
        replyLayout = (RelativeLayout) findViewById(R.id.rl_user_reply_comments);
        replyEditText = (EditText) findViewById(R.id.et_user_reply_comments);
        replyButton = (Button) findViewById(R.id.btn_user_reply_comments);
        replyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rejects empty or whitespace-only input with a toast, so no request goes out; the
                // text that is sent is not trimmed.
                if (NavigationHelper.isEmptyObject(replyEditText.getText()) || "".equals(replyEditText.getText().toString().trim())) {
                    ToastUtils.showToast(appContext, R.string.comments_reply_is_null);
                    return;
                }
                replyContent = replyEditText.getText().toString();
                showLoading(false, "");
                // replyCommentId and replyGoodsId are set by onItemClick. replyPresenter is only
                // created in loadData, so that must have run before a reply is posted.
                replyPresenter.onCommentPosted(replyContent, replyCommentId, replyGoodsId,
                        topicIds);
                hideKeyboard();
            }
        });
        keyboardLayout = (KeyboardListenRelativeLayout) findViewById(R.id
                .klrl_activity_user_comments);
        keyboardLayout.setOnKeyboardStateChangedListener(new KeyboardListenRelativeLayout
                .KeyboardStateListener() {
            @Override
            public void onKeyboardStateChanged(int state) {
                switch (state) {
                    // keyboard hidden
                    case -2:
                        replyLayout.setVisibility(View.GONE);
                        // Clearing the text and hint when the keyboard hides means the next reply
                        // starts blank and takes the hint set by the next onItemClick.
                        replyEditText.setText("");
                        replyEditText.setHint("");
                        break;
                    // keyboard shown
                    case -3:
                        replyLayout.setVisibility(View.VISIBLE);
                        replyEditText.requestFocus();
                        break;
                }
            }
        });

        refreshListView = (PullToRefreshListView) findViewById(R.id.prlv_user_comments_list);
        refreshListView.setScrollingWhileRefreshingEnabled(true);
        // With pull modes disabled the list never refreshes by gesture; it reloads only through
        // the explicit requests in loadData, onReplyLoaded and onCommentDeleted.
        refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView = refreshListView.getRefreshableView();
        commentAdapter = new AdapterDynamicCommentsList(this);
        commentAdapter.refresh();
        commentAdapter.setItemListener(this);
        listView.setAdapter(commentAdapter);
    }

    @Override
    public void loadData() {

        // Each model is created once and bound to destroySignal; the null checks keep a repeat
        // call of loadData from building second instances.
        if (commentListPresenter == null) {
            commentListPresenter = new MyCommentsModel(this, destroySignal);
        }

        if (replyPresenter == null) {
            replyPresenter = new ReplyCommentsPresenter(this, destroySignal);
        }

        if (praisePresenter == null) {
            praisePresenter = new CommentPraiseModel(this, destroySignal);
        }

        showLoading(true, "");
        // The two empty strings mean no new reply id and no latest comment id, unlike the reload
        // in onReplyLoaded.
        commentListPresenter.onCommentSearchRequested(msgKey, msgType, "", "");

    }

    @Override
    public void onReplyLoaded(ReplyCommentsBean data) {
        try {
            newReplyId = data.data.commentId;
            hideLoading();
            // Reloads the whole list after a successful post, passing the new reply's id and the
            // first comment id from the previous load.
            commentListPresenter.onCommentSearchRequested(msgKey, msgType, newReplyId, latestCommentId);
            ToastUtils.showToast(this, R.string.comments_reply_success);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @Override
    public void onReplyFailed(String message) {
        try {
            ToastUtils.showMessage(this, message);
            hideLoading();
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }


    @Override
    public void onMyCommentsLoaded(MyCommentsBean.Data data) {

        try {
            hideLoading();
            if (null == data) {
                return;
            }
            // Only a non-empty result replaces the list. An empty or null list leaves the previous
            // rows visible and shows the empty state only if nothing has been loaded yet.
            if (data.data != null && data.data.size() > 0) {
                // If the first product has an empty commentList, get(0) throws; the catch below
                // logs it and the list is left unchanged.
                latestCommentId = data.data.get(0).commentList.get(0).commentId + "";
                products.clear();
                products.addAll(data.data);
                commentAdapter.setProducts(products);
                commentAdapter.notifyDataSetChanged();
            } else {
                showEmptyIfNoReplies();
            }
        } catch (Exception error) {
            LogUtils.logException(error);
        }
    }

    private void showEmptyIfNoReplies() {
        if (products == null || products.size() == 0) {
            setEmptyState("还没有回复...", R.mipmap.uncomment_null, false);
        }
    }

    @Override
    public void onMyCommentsFailed(String message) {
        hideLoading();
        commentAdapter.notifyDataSetChanged();
        ToastUtils.showToast(this, "回复失败！");
    }

    @Override
    public void onSelectTrue(Set<Topic> tags) {
        // Joins the selected topic ids with commas and then drops the trailing comma, e.g. ids 3
        // and 7 give "3,7," and then "3,7". An empty set leaves "". The order follows the Set's
        // iteration order.
        topicIds = "";
        for (Topic tag : tags) {
            topicIds += tag.topicId + ",";
        }
        if (topicIds.length() > 0)
            topicIds = topicIds.substring(0, topicIds.length() - 1);
    }

    @Override
    public void onCommentDeleted(CommentDeleteBean data) {
        // After a deletion the whole list is fetched again with no reply or latest ids, as on
        // first load.
        showLoading(true, "");
        commentListPresenter.onCommentSearchRequested(msgKey, msgType, "", "");
    }

    @Override
    public void onCommentDeleteFailed(String message) {

    }

    @Override
    public void onPraiseStatusLoaded(CommentsPraiseBean data) {
        hideLoading();
        // The server's hasPraise decides the direction: true adds one to countPraise and marks the
        // comment liked (4 becomes 5); false subtracts one and unmarks it.
        if (data.data.hasPraise) {
            for (CommentsProduct commentsProduct : products) {
                for (Comment comment : commentsProduct.commentList) {
                    // Ids are compared as strings so that numeric and string ids still match.
                    // break leaves only the inner loop, so every product is still scanned.
                    if (String.valueOf(comment.commentId).equals(String.valueOf(data.data.commentId))) {
                        comment.countPraise += 1;
                        comment.isPraise = true;
                        break;
                    }
                }
            }
        } else {
            for (CommentsProduct commentsProduct : products) {
                for (Comment comment : commentsProduct.commentList) {
                    if (String.valueOf(comment.commentId).equals(String.valueOf(data.data.commentId))) {
                        comment.countPraise -= 1;
                        comment.isPraise = false;
                        break;
                    }
                }
            }
        }
        commentAdapter.setProducts(products);
        commentAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPraiseStatusFailed(String message) {
        // On failure nothing in products has changed, so redrawing just leaves the earlier like
        // state on screen.
        hideLoading();
        commentAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(Comment comment) {
        // Stores the reply target as strings for onCommentPosted; these values persist until
        // another item is tapped.
        replyCommentId = comment.commentId + "";
        replyGoodsId = comment.goodsId + "";
        replyLayout.setVisibility(View.VISIBLE);
        replyEditText.requestFocus();
        if (!NavigationHelper.isEmptyString(comment.nickName))
            replyEditText.setHint("回复 " + comment.nickName);
        // Loads the topic tags of the product whose goodsId matches the tapped comment; if none
        // match, the tag layout keeps whatever it showed before.
        for (CommentsProduct product : products) {
            if (String.valueOf(product.goodsId).equals(String.valueOf(comment.goodsId))) {
                if (tagLayout != null) {
                    tagLayout.setData(product.allTopics);
                }
            }
        }
        // Opens the soft keyboard explicitly after focusing the field; the keyboard listener then
        // keeps replyLayout visible.
        InputMethodManager imm = (InputMethodManager) replyEditText.getContext().getSystemService
                (Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(replyEditText, 0);
        }
    }


    @Override
    public void onPraise(Comment comment) {
        // Toggles the like based on the comment's current isPraise. Only unliking shows the
        // loading indicator; both results reach onPraiseStatusLoaded or onPraiseStatusFailed,
        // which hide it.
        if (comment.isPraise) {
            cancelPraise(String.valueOf(comment.memberId), String.valueOf(comment.commentId));
        } else {
            praiseComment(String.valueOf(comment.memberId), String.valueOf(comment
                    .commentId));
        }
    }

    private void praiseComment(String memberId, String commentId) {
        if (null != commentId && commentId.length() > 0) {
            praisePresenter.onCommentLiked(commentId, memberId);
        }
    }

    private void cancelPraise(String memId, String commentId) {
        if (null != commentId && commentId.length() > 0) {
            showLoading(false, "");
            praisePresenter.onCommentUnliked(commentId, memId);
        }
    }

    @Override
    public void onDelete(Comment comment) {
        // Routes the delete tap to reportComment, which uses CommentDeleteModel; success comes
        // back through onCommentDeleted.
        reportComment(comment.memberId + "", comment.commentId + "");
    }

    private void reportComment(String memberId, String commentId) {
        if (null != commentId && commentId.length() > 0) {
            // A new model is built for each request and bound to destroySignal.
            CommentDeleteModel commentReportPresenter = new CommentDeleteModel(this, destroySignal);
            commentReportPresenter.onCommentReported(memberId, commentId);
        }
    }

    @Override
    public void onBackPressed() {
        // Returns RESULT_OK on every back press so the calling screen can tell that it came back
        // from here.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    public void OnExpandListener(boolean isExpanded) {
    }
}
