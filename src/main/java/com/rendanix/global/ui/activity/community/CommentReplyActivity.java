/*
 * Shows one comment as a list header with its child replies below it, loads those replies page by
 * page through CommentReplyPresenter, toggles likes, and posts new replies. runAction sets the
 * layout and initData reads the intent extras and builds the header. loadData then creates the
 * presenter and requests page 1, and the presenter's results return through the
 * CommentReplyListener callbacks. Two groups of fields carry state from a click to a later
 * callback. likingChildReply tells onReplyCountLoaded which like to flip, and replyingToChild with
 * replyPosition tells the send button which reply to answer.
 */
package com.rendanix.global.ui.activity.community;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity2;
import com.rendanix.global.manager.community2.CommentReplyPresenter;
import com.rendanix.global.manager.contract2.CommentReplyCallbacks;
import com.rendanix.global.manager.bean.community.CommentChildReplyBean;
import com.rendanix.global.manager.bean.community.CommentReplyBean;
import com.rendanix.global.manager.bean.community.CommentReplyResultBean;
import com.rendanix.global.manager.bean.community.VideoCommentBean;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.ShapeDrawables;
import com.rendanix.tools.Utils.UrlUtils;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.tools.Utils.KeyboardUtils;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.tools.recycler.CommonViewHolder;
import com.rendanix.tools.recycler.HeaderFooterAdapter;
import com.rendanix.tools.recycler.OnItemEventListener;
import com.rendanix.tools.widget.pullrefresh.recycler.OnRefreshListener;
import com.rendanix.tools.widget.pullrefresh.recycler.RefreshLoadRecyclerView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class CommentReplyActivity extends BaseActivity2 implements View.OnClickListener,
        CommentReplyCallbacks.CommentReplyListener, OnItemEventListener, OnRefreshListener {

    public static final String EXTRA_COMMENT_ID = "commentId";
    public static final String EXTRA_COMMENT_COUNT = "commentCount";
    public static final String EXTRA_COMMENT_DATA = "commentData";

    /**
     * Id of the main comment, sent with every page request and every posted reply; it is 0 when
     * the intent lacks the extra.
     */
    private long commentId;
    private HeaderFooterAdapter commentAdapter;
    private CommentReplyPresenter presenter;
    /**
     * Every reply loaded so far, across all pages; the adapter is rebuilt from this list after
     * each load.
     */
    private List<CommentChildReplyBean> replyList = new ArrayList<>();
    /**
     * One-based page counter, advanced only by a load-more event.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    /**
     * Set just before a like request: true for a child reply, false for the header comment.
     */
    boolean likingChildReply = false;
    private VideoCommentBean comment;
    private ImageView praiseImageView;
    private TextView praiseCountView;
    private TextView sendButton;
    private EditText replyEditText;
    /**
     * Set by the dialog's reply button, then read and reset by the send button; the two int fields
     * below hold the positions chosen in that dialog.
     */
    boolean replyingToChild;
    int replyPosition;
    int replyChildPosition;

    @Override
    public void runAction() {
        setContentView(R.layout.activity_comment_reply);
    }

    @Override
    public void initData() {
        // Missing extras default to 0, and the reply count appears only in the title.
        commentId = getIntent().getLongExtra(EXTRA_COMMENT_ID, 0);
        int replyCount = getIntent().getIntExtra(EXTRA_COMMENT_COUNT, 0);
        comment = (VideoCommentBean) getIntent().getSerializableExtra(EXTRA_COMMENT_DATA);
        setTitleWithRight("共" + replyCount + "条回复", R.mipmap.icon_back, "");
        replyEditText = (EditText) findViewById(R.id.pl_dialog_edit);
        sendButton = (TextView) findViewById(R.id.pl_dialog_send);
        RefreshLoadRecyclerView refreshLoadView = (RefreshLoadRecyclerView) findViewById(R.id.refreshLoad_recycler_view);
        refreshLoadView.init(this, false, false);
        RecyclerView orderRecyclerView = refreshLoadView.getRecyclerView();
        orderRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        commentAdapter = new HeaderFooterAdapter(this, R.layout.item_comment_reply);
        commentAdapter.setItemListener(this, true, true, false);
        orderRecyclerView.setAdapter(commentAdapter);
        View headerView = LayoutInflater.from(this).inflate(R.layout.header_comment_reply, null, false);
        SimpleDraweeView itemImg = (SimpleDraweeView) headerView.findViewById(R.id.item_img);
        TextView itemContent = (TextView) headerView.findViewById(R.id.item_content);
        TextView itemName = (TextView) headerView.findViewById(R.id.item_name);
        praiseCountView = (TextView) headerView.findViewById(R.id.item_praise_num_View);
        praiseImageView = (ImageView) headerView.findViewById(R.id.item_praise_img);
        // The whole header, including the avatar and like state, is filled only when the comment
        // has a user; the click listeners below are attached either way.
        if (comment.user != null) {
            itemName.setText(comment.user.nickName);
            itemContent.setText(comment.commentContent);
            setPraiseCount(praiseCountView, comment.likeCount);
            setPraiseIcon(praiseImageView, comment.likeStatus);
            ImageLoader.loadImage(itemImg, UrlUtils.formatImageUrl(comment.user.headImgUrl));
        }
        praiseImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                likingChildReply = false;
                // The request sends the desired new state: 1 to like when not yet liked, 0 to
                // unlike. The local count changes only in onReplyCountLoaded.
                int likeStatus = !comment.likeStatus ? 1 : 0;
                // last argument 0: like targets the main comment
                presenter.updateCommentStatus(Long.valueOf(comment.id), -1, likeStatus, 0);
            }
        });
        itemContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing false formats the dialog text as "nickName:content" with no reply
                // target.
                showReplyDialog(comment.user.nickName, "", comment.commentContent, 0, 0, false);
            }
        });
        sendButton.setOnClickListener(this);
        commentAdapter.setHeaderView(headerView);
    }

    private void setPraiseCount(TextView praiseCountView, int likeCount) {
        praiseCountView.setText(String.valueOf(likeCount));
    }

    /**
     * Does nothing for a null view, unlike setPraiseCount, which needs a view.
     */
    private void setPraiseIcon(ImageView praiseImageView, boolean likeStatus) {
        if (praiseImageView != null) {
            praiseImageView.setImageResource(likeStatus ? R.mipmap.ic_pl_praise_full : R.mipmap.ic_pl_praise_empty);
        }
    }

    @Override
    public void loadData() {
        // The presenter exists only from this point on, so every click handler that calls it
        // depends on loadData having run.
        presenter = new CommentReplyPresenter(this, destroySignal);
        onDialogConfirmed();
    }

    /**
     * Shows the loading state and requests page pageIndex; it serves the first load, each further
     * page, and the reload after a post.
     */
    private void onDialogConfirmed() {
        showLoading(false, "");
        presenter.onReplyRequested(commentId, pageIndex, pageSize);
    }

    @Override
    public void onReplyLoaded2(CommentReplyBean result) {
        hideLoading();
        // A null result or missing list leaves both the list and the adapter untouched.
        if (result != null && result.data != null && result.data.list != null) {
            // Only page 1 replaces the list. Other pages append, so the adapter is cleared and
            // refilled with the full list each time.
            if (pageIndex == 1) {
                replyList.clear();
            }
            replyList.addAll(result.data.list);
            commentAdapter.clear();
            commentAdapter.addAll(replyList);
            commentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onReplyFailed2(String msg) {
        // pageIndex is not rolled back here, so the next load-more asks for the page after the one
        // that failed.
        hideLoading();
    }

    /**
     * Called when a like request succeeds, with the position given in the request: -1 for the
     * header and the adapter position for a child.
     */
    @Override
    public void onReplyCountLoaded(int position) {
        hideLoading();
        if (likingChildReply) {
            // The local toggle is skipped at position 0. For example, after a like at position 3,
            // replyList.get(3) flips its status and its count moves by one.
            if (position > 0) {
                CommentChildReplyBean bean = replyList.get(position);
                if (bean.likeStatus) {
                    bean.likeCount--;
                } else {
                    bean.likeCount++;
                }
                bean.likeStatus = !bean.likeStatus;
                commentAdapter.notifyDataSetChanged();
            }
        } else {
            // The header comment flips its own status and count, then refreshes both header views
            // directly rather than through the adapter.
            if (comment != null) {
                if (comment.likeStatus) {
                    comment.likeCount--;
                } else {
                    comment.likeCount++;
                }
                comment.likeStatus = !comment.likeStatus;
                setPraiseIcon(praiseImageView, comment.likeStatus);
                setPraiseCount(praiseCountView, comment.likeCount);
            }
        }
    }

    @Override
    public void onReplyError(String msg) {
        hideLoading();
        ToastUtils.showText(this, msg);
    }

    public void refreshOrders() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onReplyResultLoaded(CommentReplyResultBean result) {
        // After a successful post the current page is requested again; only when that page is 1 is
        // the list cleared first.
        hideLoading();
        onDialogConfirmed();
    }

    @Override
    public void onReplyWarning(String code) {
        hideLoading();
    }


    @Override
    public void onItemBound(CommonViewHolder viewHolder, final int position, int viewType) {
        final CommentChildReplyBean bean = (CommentChildReplyBean) commentAdapter.getItem(position);
        SimpleDraweeView itemImg = (SimpleDraweeView) viewHolder.findView(R.id.item_img);
        TextView itemName = (TextView) viewHolder.findView(R.id.item_name);
        TextView itemContent = (TextView) viewHolder.findView(R.id.item_content);
        TextView itemPraiseNum = (TextView) viewHolder.findView(R.id.item_praise_num_View);
        ImageView itemPraiseImg = (ImageView) viewHolder.findView(R.id.item_praise_img);
        // Avatars in reply rows are forced to 19dp square and the name padding is removed,
        // regardless of what the row layout sets.
        itemImg.getLayoutParams().width = ScreenUtils.dp2px(19f);
        itemImg.getLayoutParams().height = ScreenUtils.dp2px(19f);
        itemName.setPadding(0, 0, 0, 0);
        if (bean.pickUser != null) {
            itemName.setText(bean.pickUser.nickName);
            ImageLoader.loadImage(itemImg, UrlUtils.formatImageUrl(bean.pickUser.headImgUrl));
        }
        // A reply to another user reads "回复@name:content" with the @name as a colored span.
        // LinkMovementMethod is needed for a ClickableSpan to get touch events.
        if (bean.replyPickUser != null) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append("回复");
            builder.append(buildUserLink("@" + bean.replyPickUser.nickName));
            builder.append(":");
            builder.append(bean.replyContent);
            itemContent.setText(builder);
            itemContent.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            itemContent.setText(bean.replyContent);
        }
        setPraiseCount(itemPraiseNum, bean.likeCount);
        setPraiseIcon(itemPraiseImg, bean.likeStatus);
        itemContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog receives 0 as its position and this row's position as its
                // replyPosition argument. The reply text is shown after "replier回复@main
                // commenter:".
                showReplyDialog(comment.user.nickName, bean.pickUser.nickName, bean.replyContent, 0, position, true);
            }
        });
        itemPraiseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int likeStatus = !bean.likeStatus ? 1 : 0;
                // The flag is set before the request so the success callback flips this row, not
                // the header.
                likingChildReply = true;
                // last argument 1: like targets a child reply
                presenter.updateCommentStatus(Long.valueOf(bean.id), position, likeStatus, 1);
            }
        });
    }

    /**
     * The span covers the whole string and recolors it without an underline; its click handler is
     * empty.
     */
    private SpannableString buildUserLink(String nickNameLink) {
        SpannableString linkSpannable = new SpannableString(nickNameLink);
        linkSpannable.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#7F97DF"));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {

            }
        }, 0, linkSpannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return linkSpannable;
    }

    /**
     * Builds a rounded, untitled dialog showing the quoted text, with reply, copy and cancel
     * buttons. Only the reply button keeps state for later.
     */
    private void showReplyDialog(String nickName, String targetNickName, final String content, final int position, final int replyPosition, final boolean child) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View dialog_view = LayoutInflater.from(this).inflate(R.layout.dialog_reply_select, null);
        dialog_view.setBackground(ShapeDrawables.createRoundRectFromRes(R.color.white, 13));
        TextView dialogContent = (TextView) dialog_view.findViewById(R.id.dialog_comment_content);
        StringBuilder builder = new StringBuilder();
        // For a child reply the text is "targetNickName回复@nickName:content"; otherwise it is
        // "nickName:content".
        if (child) {
            builder.append(targetNickName);
            builder.append("回复@");
            builder.append(nickName);
            builder.append(":");
        } else {
            builder.append(nickName);
            builder.append(":");
        }
        builder.append(content);
        dialogContent.setText(builder.toString());
        dialog_view.findViewById(R.id.dialog_comment_reply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Opens the keyboard on the shared input, then stores the target. The position
                // argument goes into the replyPosition field and the replyPosition argument into
                // replyChildPosition.
                contactService();
                replyingToChild = child;
                CommentReplyActivity.this.replyPosition = position;
                CommentReplyActivity.this.replyChildPosition = replyPosition;
            }
        });
        dialog_view.findViewById(R.id.dialog_comment_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the raw content without the name prefix shown in the dialog.
                NavigationHelper.copy(content, CommentReplyActivity.this);
                ToastUtils.showTextRes(CommentReplyActivity.this, R.string.copy_success);
                dialog.dismiss();
            }
        });
        dialog_view.findViewById(R.id.dialog_comment_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(dialog_view);
        dialog.show();
    }

    @Override
    public void onItemEvent(int actionType, int position, View view, Object o) {
        switch (actionType) {
            // Action 1 is treated as a request for the next page.
            case 1:
                // request the next page only if the pages loaded so far were full
                if (replyList.size() >= pageIndex * pageSize) {
                    commentAdapter.showFooterLoading();
                    // pageIndex advances before the request, so onReplyLoaded2 sees the new page
                    // and appends rather than clears.
                    pageIndex++;
                    onDialogConfirmed();
                } else {
                    commentAdapter.showFooterError();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Makes the input focusable again before showing the soft keyboard, so the keyboard has a
     * target.
     */
    private void contactService() {
        if (replyEditText != null) {
            replyEditText.setFocusable(true);
            replyEditText.setFocusableInTouchMode(true);
            KeyboardUtils.showSoftInput(replyEditText, this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pl_dialog_send) {
            // A child reply sends as its parent id the id at replyList index replyPosition.
            // Otherwise parent id 0 posts a direct reply to the main comment.
            if (replyingToChild) {
                String s1 = replyEditText.getText().toString().trim();
                // The field is cleared and the keyboard hidden before the request, and the reload
                // happens in onReplyResultLoaded.
                replyEditText.setText("");
                showLoading(false, "");
                KeyboardUtils.hideSoftInput(this);
                presenter.postComment(commentId, replyList.get(replyPosition).id, s1);
            } else {
                String s = replyEditText.getText().toString().trim();
                replyEditText.setText("");
                showLoading(false, "");
                KeyboardUtils.hideSoftInput(this);
                presenter.postComment(commentId, 0, s);
            }
            // Reset after every send, so later sends go to the main comment unless the dialog's
            // reply button is used again.
            replyingToChild = false;
        }
    }
}
