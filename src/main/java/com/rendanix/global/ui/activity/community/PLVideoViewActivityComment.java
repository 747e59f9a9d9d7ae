/*
 * Shows a bottom-anchored comment sheet for one video, taken from the "videoBean" intent extra,
 * with a paged comment list, inline replies and an input box for posting. initData reads the
 * intent, wires the views and builds the adapter; loadData then creates the ArticlePresenter and
 * requests page 1. Results come back through commentCallback, which fills the shared comments list
 * that the adapter renders. Tapping a comment or reply sets the replyingToComment/replyingToChild
 * flags and indices, and the send button reads them to choose between a new comment and a reply.
 * Like taps go through the presenter, and the local count and status flip only when
 * onCommunityPageLoaded reports back the positions.
 */
package com.rendanix.global.ui.activity.community;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity2;
import com.rendanix.global.b.KeyboardHeightWatcher;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.community.CommunityApi;
import com.rendanix.global.manager.bean.community.CommentChildReplyBean;
import com.rendanix.global.manager.bean.community.CommentReplyBean;
import com.rendanix.global.manager.bean.community.CommentReplyResultBean;
import com.rendanix.global.manager.bean.community.CommentSaveBean;
import com.rendanix.global.manager.bean.community.CommentsListBean;
import com.rendanix.global.manager.bean.community.FollowBean;
import com.rendanix.global.manager.bean.community.SimpleProductListBean;
import com.rendanix.global.manager.bean.community.VideoCommentBean;
import com.rendanix.global.manager.bean.community.VideoDetailBean;
import com.rendanix.global.manager.bean.community.VideoListBean;
import com.rendanix.global.manager.contract2.CommentReplyCallbacks;
import com.rendanix.global.manager.contract2.CommunityApiCallbacks;
import com.rendanix.global.manager.community2.ArticlePresenter;
import com.rendanix.global.manager.community2.CommentReplyPresenter;
import com.rendanix.global.ui.activity.WebActivity;
import com.rendanix.global.ui.activity.usercenter.LoginActivityV2;
import com.rendanix.global.utils.LoginChecker;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.SoftInputUtils;
import com.rendanix.tools.Utils.UrlUtils;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.tools.Utils.KeyboardUtils;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.weidian.widget.quickadapter.CustomLoadMoreView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PLVideoViewActivityComment extends BaseActivity2 implements View.OnClickListener, CommentReplyCallbacks.CommentReplyListener {
    /**
     * Read from the "userId" intent extra, -1 when absent; a comment or reply whose author id
     * equals it shows the author tag.
     */
    private Integer currentUserId;
    /**
     * Incremented locally when a comment is saved, but the title text is only rewritten from it
     * when a page of comments loads.
     */
    private int commentTotal; //评论总数
    private View backgroundView;
    private View topView;
    private TextView titleView;
    private ImageView closeView;
    private RecyclerView commentList;
    private BaseQuickAdapter<VideoCommentBean, BaseViewHolder> commentAdapter;
    /**
     * Backing list shared by the adapter and by the send and like handlers, which index into it
     * with adapter positions; page 1 clears it and later pages append to it.
     */
    private ArrayList<VideoCommentBean> comments = new ArrayList<>();
    private TextView sendView;
    private EditText commentEdit;
    private HashMap<Integer, VideoDetailBean.Data> videoDataCache = new HashMap<>();
    private String draftText = "";

    private CommentReplyPresenter keyboardHelper;
    private VideoDetailBean.Data videoData;
    private ArticlePresenter commentPresenter;
    /**
     * Reply-target state set by row taps and cleared after each send; when both flags are true the
     * comment-level reply is used, because send checks replyingToComment first.
     */
    boolean replyingToComment, replyingToChild;
    /**
     * Position of the target comment in comments, and of the target reply within that comment's
     * embedded replies list.
     */
    int replyGroupIndex, replyChildIndex;

    /**
     * Page of the main list last requested; load-more increments it and a saved reply resets it to
     * 1.
     */
    private int currentPage = 1;
    private int firstPage = 1;
    private int pageSize = 10;

    /**
     * Page size used by the per-comment reply requests that the expand switch makes.
     */
    private int replyPageSize = 5;
    /**
     * Total count taken from the last non-empty page; load-more is turned off once the adapter
     * holds at least this many items.
     */
    private int loadedTotal = 0;
    private Map<Integer, Boolean> expandedStates = new HashMap<>();

    @Override
    public void runAction() {
        // Stretches the window to the full screen height with bottom gravity, so the sheet layout
        // fills upward from the bottom edge.
        setContentView(R.layout.activity_pl_video_comment);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = ScreenUtils.getScreenHeight();
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
    }

    @Override
    public void initData() {
        expandedStates.clear();
        // The intent extras are read first because the load-more listener built in contactService
        // and the request in loadData both use videoData.id.
        t();
        backgroundView = findViewById(R.id.view_bg);
        backgroundView.setOnClickListener(this);
        topView = findViewById(R.id.view_top);
        topView.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.pl_dialog_title);
        closeView = (ImageView) findViewById(R.id.pl_dialog_close);
        closeView.setOnClickListener(this);
        sendView = (TextView) findViewById(R.id.pl_dialog_send);
        sendView.setOnClickListener(this);
        commentEdit = (EditText) findViewById(R.id.pl_dialog_edit);
        commentList = (RecyclerView) findViewById(R.id.pl_dialog_list);
        commentList.setLayoutManager(new LinearLayoutManager(this));

        // Builds the adapter, its empty view and the load-more listener; this has to happen before
        // any list callback arrives, since the callbacks use commentAdapter directly.
        contactService();

        setupKeyboardListener();
    }

    private void t() {
        // loadData reads videoData.id, so the launching screen must supply this extra.
        videoData = (VideoDetailBean.Data) getIntent().getSerializableExtra("videoBean");
        currentUserId = getIntent().getIntExtra("userId", -1);
    }

    @Override
    public void loadData() {

        // The presenter is created once and reused, while keyboardHelper is rebuilt on every call
        // with this activity as its reply listener.
        if (commentPresenter == null) {
            commentPresenter = new ArticlePresenter(commentCallback, destroySignal);
        }

        keyboardHelper = new CommentReplyPresenter(this, destroySignal);

        // Requests firstPage while currentPage is still 1, so the callback replaces the list
        // instead of appending to it.
        commentPresenter.getCommentPage(videoData.id, firstPage, pageSize);
    }

    /**
     * Receives the presenter results; only the list, save, like, reply-result, failure and login
     * callbacks act, and the others have empty bodies.
     */
    private final CommunityApiCallbacks.CommunityApiListener commentCallback = new CommunityApiCallbacks.CommunityApiListener() {
        @Override
        public void onCommentsListLoaded(CommentsListBean bean) {
            // The title and the empty view follow totalCount on every page. Example with
            // totalCount 23 and pageSize 10: page 1 gives 10 items, page 2 brings the list to 20
            // and page 3 to 23; since 23 >= 23, loadMoreEnd is called and further loading is
            // disabled.
            List<VideoCommentBean> list = bean.data.list;
            commentTotal = bean.data.totalCount;
            titleView.setText(commentTotal + "条评论");
            if (commentTotal == 0) {
                commentAdapter.getEmptyView().setVisibility(View.VISIBLE);
            } else {
                commentAdapter.getEmptyView().setVisibility(View.GONE);
            }
            // Only page 1 replaces the list; load-more pages append, so the adapter keeps its
            // earlier rows.
            if (currentPage == 1) {
                comments.clear();
            }
            comments.addAll(list);
            commentAdapter.setEnableLoadMore(true);
            // setNewData and the loadedTotal update are skipped for an empty page, so loadedTotal
            // keeps its last value.
            if (bean != null && bean.data != null && bean.data.list != null && bean.data.list.size() > 0) {
                loadedTotal = bean.data.totalCount;
                commentAdapter.setNewData(comments);
            }
            commentAdapter.loadMoreComplete();
            // Compares against loadedTotal, so when the first page comes back empty (loadedTotal
            // 0, size 0) load-more ends at once.
            if (commentAdapter.getData().size() >= loadedTotal) {
                commentAdapter.loadMoreEnd();
                commentAdapter.setEnableLoadMore(false);
            }
        }

        @Override
        public void onCommentSaved(CommentSaveBean bean) {
            ToastUtils.show(PLVideoViewActivityComment.this, "评论已发布");
            // The saved comment is inserted at position 0 of the shared list, so it appears at the
            // top without a reload.
            if (bean != null && bean.data != null) {
                commentTotal++;
                comments.add(0, bean.data);
                commentAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onCommentsFailed(String message) {
            ToastUtils.show(PLVideoViewActivityComment.this, message);
        }

        @Override
        public void onCommentReplyResultLoaded(CommentReplyResultBean bean) {
            // After a reply is saved, the whole list is fetched again from page 1; this rebinds
            // every row and collapses any expanded replies.
            currentPage = 1;
            registerNetworkReceiver();
        }

        @Override
        public void onVideoListFailed(String message) {
            ToastUtils.show(PLVideoViewActivityComment.this, message);
        }

        @Override
        public void onCommunityPageLoaded(int groupPosition, int childPosition, boolean isComment) {
            if (isComment) {
                VideoCommentBean comment = comments.get(groupPosition);
                if (comment.likeStatus) {
                    comment.likeCount--;
                } else {
                    comment.likeCount++;
                }
                comment.likeStatus = !comment.likeStatus;
                commentAdapter.notifyDataSetChanged();
            } else {
                // childPosition indexes the comment's embedded replies list, the same list that
                // the send handler reads.
                CommentChildReplyBean reply = comments.get(groupPosition).replies.list.get(childPosition);
                if (reply.likeStatus) {
                    reply.likeCount--;
                } else {
                    reply.likeCount++;
                }
                reply.likeStatus = !reply.likeStatus;
                commentAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onLoginRequired() {
            // Resets the login checker, clears the stored user and opens the login screen with
            // request code 104 as an extra, with FLAG_ACTIVITY_NEW_TASK set on the intent.
            LoginChecker.getInstance(PLVideoViewActivityComment.this).onReset();
            ToastUtils.show(PLVideoViewActivityComment.this, R.string.verification_error);
            hideLoading();
            UserManager.getInstance().clearUser();
            Intent intent = new Intent(PLVideoViewActivityComment.this, LoginActivityV2.class);
            intent.putExtra("requestCode", 104);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }

        // This method and every listener method below it have empty bodies, so those events leave
        // this screen unchanged.
        @Override
        public void onCommunityEmpty() {
        }

        @Override
        public void onFollowLoaded(FollowBean bean) {
        }

        @Override
        public void onSimpleProductsLoaded(SimpleProductListBean bean) {
        }

        @Override
        public void onVideoDetailLoaded(VideoDetailBean bean) {
        }

        @Override
        public void onVideoListLoaded(VideoListBean bean) {
        }

        @Override
        public void onCommentSaveFailed(String message) {
        }

        @Override
        public void showLoading(boolean success, String message) {
        }

        @Override
        public void onCommunityCleared() {
        }

        @Override
        public void onFollowCancelled(FollowBean bean) {
        }

        @Override
        public void onVideoFailed(String message) {
        }

        @Override
        public void onFollowChanged(FollowBean bean) {
        }

        @Override
        public void onSimpleProductsFailed(String message) {
        }

        @Override
        public void onFollowFailed(String message) {
        }

        @Override
        public void onCommunityWarning(String message) {
        }

        @Override
        public void onCommunityError(String message) {
        }

        @Override
        public void onCommunityFailed(String message) {
        }

        @Override
        public void hideLoading() {
        }

        @Override
        public void onLikeFailed(String message) {
        }

        @Override
        public void onUnlikeFailed(String message) {
        }

        @Override
        public void onShareFailed(String message) {
        }
    };

    /**
     * Binds a reply fetched by the expand switch into a freshly inflated layout_pl_comment view.
     * childPosition is the reply's index within the fetched page, and both positions are captured
     * for the like and reply-to handlers.
     */
    private void bindChildReplyView(View view, final CommentChildReplyBean reply, final int groupPosition, final int childPosition) {
        SimpleDraweeView replyIcon = (SimpleDraweeView) view.findViewById(R.id.item_img);
        TextView replyName = (TextView) view.findViewById(R.id.item_name);
        TextView replyContent = (TextView) view.findViewById(R.id.item_content);
        TextView replyPraiseCount = (TextView) view.findViewById(R.id.item_praise_num_View);
        ImageView replyPraiseIcon = (ImageView) view.findViewById(R.id.item_praise_img);
        TextView replyTime = (TextView) view.findViewById(R.id.item_time);

        replyTime.setText(reply.adoptTimeStr);

        TextView authorTag = (TextView) view.findViewById(R.id.tv_author_tag);
        // Shows the author tag when the reply's user id equals currentUserId from the intent.
        authorTag.setVisibility(currentUserId == reply.userId ? View.VISIBLE : View.GONE);

        // Reply avatars are resized to 19dp square in code rather than through the layout.
        replyIcon.getLayoutParams().width = ScreenUtils.dp2px(19.0F);
        replyIcon.getLayoutParams().height = ScreenUtils.dp2px(19.0F);

        replyIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openUserProfile(reply.userId);
            }
        });

        replyName.setPadding(0, 0, 0, 0);

        // Name and avatar are set only when pickUser is present; otherwise the freshly inflated
        // view keeps its layout defaults.
        if (reply.pickUser != null) {
            replyName.setText(reply.pickUser.nickName);
            ImageLoader.display(replyIcon, UrlUtils.resolve(reply.pickUser.headImgUrl));
        }

        // When the reply targets another user, the text becomes 回复 + colored @name + ':' +
        // content; LinkMovementMethod is needed for the span to receive touches.
        if (reply.replyPickUser != null) {
            SpannableStringBuilder replyIn = new SpannableStringBuilder();
            replyIn.append("回复");
            replyIn.append(createMentionSpan("@" + reply.replyPickUser.nickName));
            replyIn.append(":");
            replyIn.append(reply.replyContent);
            replyContent.setText(replyIn);
            replyContent.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            replyContent.setText(reply.replyContent);
        }

        replyPraiseCount.setText(String.valueOf(reply.likeCount));
        replyPraiseIcon.setImageResource(reply.likeStatus ? R.mipmap.ic_pl_praise_full : R.mipmap.ic_pl_praise_empty);

        // Tapping the reply text points the input at this reply: it sets the hint, opens the
        // keyboard, then stores child-reply state and both indices for the send handler.
        replyContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String hint = "回复@" + reply.pickUser.nickName + ":";
                commentEdit.setHint(hint);
                onDialogConfirmed();
                replyingToComment = false;
                replyingToChild = true;
                replyingToChild = true;
                replyGroupIndex = groupPosition;
                replyChildIndex = childPosition;
            }
        });

        replyPraiseIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status 1 asks to like and 0 to unlike; the false flag and trailing 1 mark this
                // as a reply, and counts change only later in onCommunityPageLoaded.
                int status = reply.likeStatus ? 0 : 1;
                commentPresenter.likeCommentOrReply(Long.valueOf(reply.id), groupPosition, childPosition, false, status, 1);
            }
        });
    }

    /**
     * Same binding as bindChildReplyView, except the reply comes from the comment's embedded
     * replies list at childPosition; a null comment binds nothing.
     */
    private void bindReplyView(View view, VideoCommentBean data, final int groupPosition, final int childPosition) {
        if (data == null) return;

        String group = data.user.nickName;
        final CommentChildReplyBean reply = data.replies.list.get(childPosition);

        SimpleDraweeView replyIcon = (SimpleDraweeView) view.findViewById(R.id.item_img);
        TextView replyName = (TextView) view.findViewById(R.id.item_name);
        TextView replyContent = (TextView) view.findViewById(R.id.item_content);
        TextView replyPraiseCount = (TextView) view.findViewById(R.id.item_praise_num_View);
        ImageView replyPraiseIcon = (ImageView) view.findViewById(R.id.item_praise_img);
        TextView replyTime = (TextView) view.findViewById(R.id.item_time);

        replyTime.setText(reply.adoptTimeStr);

        TextView authorTag = (TextView) view.findViewById(R.id.tv_author_tag);
        authorTag.setVisibility(currentUserId == reply.userId ? View.VISIBLE : View.GONE);

        replyIcon.getLayoutParams().width = ScreenUtils.dp2px(19.0F);
        replyIcon.getLayoutParams().height = ScreenUtils.dp2px(19.0F);

        replyIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openUserProfile(reply.userId);
            }
        });

        replyName.setPadding(0, 0, 0, 0);

        if (reply.pickUser != null) {
            replyName.setText(reply.pickUser.nickName);
            ImageLoader.display(replyIcon, UrlUtils.resolve(reply.pickUser.headImgUrl));
        }

        if (reply.replyPickUser != null) {
            SpannableStringBuilder replyIn = new SpannableStringBuilder();
            replyIn.append("回复");
            replyIn.append(createMentionSpan("@" + reply.replyPickUser.nickName));
            replyIn.append(":");
            replyIn.append(reply.replyContent);
            replyContent.setText(replyIn);
            replyContent.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            replyContent.setText(reply.replyContent);
        }

        replyPraiseCount.setText(String.valueOf(reply.likeCount));
        replyPraiseIcon.setImageResource(reply.likeStatus ? R.mipmap.ic_pl_praise_full : R.mipmap.ic_pl_praise_empty);

        replyContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String hint = "回复@" + reply.pickUser.nickName + ":";
                commentEdit.setHint(hint);
                onDialogConfirmed();
                replyingToComment = false;
                replyingToChild = true;
                replyingToChild = true;
                replyGroupIndex = groupPosition;
                replyChildIndex = childPosition;
            }
        });

        replyPraiseIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int status = reply.likeStatus ? 0 : 1;
                commentPresenter.likeCommentOrReply(Long.valueOf(reply.id), groupPosition, childPosition, false, status, 1);
            }
        });
    }

    /**
     * Makes the input focusable again and opens the keyboard; every reply-to handler calls this
     * before storing its reply state.
     */
    private void onDialogConfirmed() {
        if (commentEdit != null) {
            commentEdit.setFocusable(true);
            commentEdit.setFocusableInTouchMode(true);

            KeyboardUtils.showKeyboard(commentEdit, this);
        }
    }

    /**
     * Wraps the whole mention text in one ClickableSpan whose click does nothing; it only recolors
     * the text and removes the underline of link styling.
     */
    private SpannableString createMentionSpan(String mention) {
        SpannableString spannableString = new SpannableString(mention);
        ClickableSpan clickSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#7F97DF"));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
            }
        };
        spannableString.setSpan(clickSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private void contactService() {
        // Each row shows its comment, then either the first embedded reply plus an expand switch,
        // or hides the reply area when the list is empty.
        commentAdapter = new BaseQuickAdapter<VideoCommentBean, BaseViewHolder>(R.layout.item_pl_comment) {

            @Override
            protected void convert(BaseViewHolder helper, VideoCommentBean item) {
                convertComment(helper, item);
            }

            protected void convertComment(final BaseViewHolder helper, final VideoCommentBean item) {
                SimpleDraweeView replyIcon = (SimpleDraweeView) helper.getView(R.id.item_img);
                TextView replyName = (TextView) helper.getView(R.id.item_name);
                TextView replyContent = (TextView) helper.getView(R.id.item_content);
                TextView replyPraiseCount = (TextView) helper.getView(R.id.item_praise_num_View);
                ImageView replyPraiseIcon = (ImageView) helper.getView(R.id.item_praise_img);
                final LinearLayout replyLayout = (LinearLayout) helper.getView(R.id.item_reply_layout);
                final TextView replySwitch = (TextView) helper.getView(R.id.item_reply_switch);

                helper.setText(R.id.item_time, item.adoptTimeStr);

                replyIcon.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openUserProfile(item.userId);
                    }
                });

                replyPraiseIcon.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int status = item.likeStatus ? 0 : 1;
                        // Comment likes pass the adapter position, child 0, true and a trailing 0,
                        // which routes the success callback to the top-level comment.
                        commentPresenter.likeCommentOrReply(Long.valueOf(item.id), helper.getAdapterPosition(), 0, true, status, 0);
                    }
                });

                // Name, text, like count, like icon and avatar are filled only when the comment
                // carries a user object.
                if (item.user != null) {
                    replyName.setText(item.user.nickName);
                    replyContent.setText(item.commentContent);
                    replyPraiseCount.setText(String.valueOf(item.likeCount));
                    replyPraiseIcon.setImageResource(item.likeStatus ? R.mipmap.ic_pl_praise_full : R.mipmap.ic_pl_praise_empty);
                    ImageLoader.display(replyIcon, UrlUtils.resolve(item.user.headImgUrl));
                }

                TextView authorTag = (TextView) helper.getView(R.id.tv_author_tag);
                authorTag.setVisibility(currentUserId == item.userId ? View.VISIBLE : View.GONE);

                // Rows are reused by the RecyclerView, so old reply views are dropped and
                // replyPageNum is reset; every bind shows only the first reply again.
                replyLayout.removeAllViews();
                item.replyPageNum = 0;

                if (item.replies != null && item.replies.list != null) {
                    int count = item.replies.list.size();

                    if (count > 0) {
                        replyLayout.setVisibility(View.VISIBLE);
                        replySwitch.setVisibility(View.VISIBLE);

                        // 默认只显示第一条回复
                        View replyView = inflater.inflate(R.layout.layout_pl_comment, null);
                        // The first embedded reply is bound at child index 0 with this row's
                        // adapter position.
                        bindReplyView(replyView, item, helper.getAdapterPosition(), 0);
                        replyLayout.addView(replyView);

                        if (count > 1) {
                            // The label counts the server total rather than the embedded list
                            // size: totalCount 12 reads 展开11条回复.
                            String switchText = "展开" + (item.replies.totalCount - 1) + "条回复";
                            replySwitch.setText(switchText);

                            replySwitch.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The switch hides while the request runs and reappears only
                                    // if more replies remain.
                                    replySwitch.setVisibility(View.GONE);
                                    // replyPageNum starts at 0 on each bind, so the first tap
                                    // requests page 1 and each later tap the next page.
                                    item.replyPageNum++;

                                    JsonObject reqParams = new JsonObject();
                                    reqParams.addProperty("commentId", "" + item.id);
                                    reqParams.addProperty("pageNo", item.replyPageNum);
                                    reqParams.addProperty("pageSize", replyPageSize);

                                    CommunityApi.getReplyPage(destroySignal, reqParams.toString(), new Callbacks.ResponseListener<CommentReplyBean>() {
                                        @Override
                                        public void onResponse(CommentReplyBean response) {
                                            handleReplyPage(response);
                                        }


                                        public void handleReplyPage(CommentReplyBean data) {
                                            // Page 1 removes the initially shown embedded reply,
                                            // so the fetched page replaces it instead of repeating
                                            // it.
                                            if (item.replyPageNum == 1) {
                                                replyLayout.removeAllViews();
                                            }

                                            if (data == null || data.data == null || data.data.list == null) {
                                                return;
                                            }

                                            for (int childIndex = 0; childIndex < data.data.list.size(); childIndex++) {
                                                View replyView = inflater.inflate(R.layout.layout_pl_comment, null);
                                                bindChildReplyView(replyView, data.data.list.get(childIndex), helper.getAdapterPosition(), childIndex);
                                                replyLayout.addView(replyView);
                                            }

                                            // Compares the server total with the reply views
                                            // shown. Example with totalCount 12 and page size 5:
                                            // after page 1 there are 5 views and 12 > 5 shows
                                            // 展开更多回复; after page 3 there are 12 views and the
                                            // switch hides.
                                            if (item.replies.totalCount > replyLayout.getChildCount()) {
                                                replySwitch.setText("展开更多回复");
                                                replySwitch.setVisibility(View.VISIBLE);
                                            } else {
                                                replySwitch.setVisibility(View.GONE);
                                            }

                                            replyLayout.postInvalidate();
                                        }
                                    }, new Callbacks.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(NetworkException error) {
                                            // On error the switch stays hidden, so that row cannot
                                            // ask for more replies until it is bound again.
                                            replySwitch.setVisibility(View.GONE);
                                        }
                                    });
                                }
                            });
                        } else {
                            replySwitch.setVisibility(View.GONE);
                        }
                    } else {
                        replyLayout.setVisibility(View.GONE);
                        replySwitch.setVisibility(View.GONE);
                    }
                }
            }
        };
        commentAdapter.setLoadMoreView(new CustomLoadMoreView(this));
        // Tapping a row targets a reply to that comment; because replyingToComment is true, send
        // calls saveReply with 0L as the child id.
        commentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String hint = "回复@" + comments.get(position).user.nickName + ":";
                commentEdit.setHint(hint);
                onDialogConfirmed();
                replyingToComment = true;
                replyingToChild = false;
                replyingToChild = true;
                replyGroupIndex = position;
                replyChildIndex = 0;
            }
        });
        // Advances currentPage before requesting the next page, so the list callback appends
        // rather than replaces.
        commentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                currentPage++;
                commentPresenter.getCommentPage(videoData.id, currentPage, pageSize);
            }
        }, commentList);

        // The empty view starts hidden and is shown only when a loaded page reports totalCount 0.
        commentAdapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.activity_video_comment_empty, null));
        commentAdapter.getEmptyView().setVisibility(View.GONE);
        commentList.setAdapter(commentAdapter);
        commentAdapter.setNewData(comments);
    }

    private void registerNetworkReceiver() {
        // Reloads page 1; it runs after a reply is saved, once currentPage has been reset to 1, so
        // the list is replaced.
        commentPresenter.getCommentPage(videoData.id, firstPage, pageSize);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Requires a logged-in user, otherwise it calls onLoginRequired and returns. A userId of 0
     * opens the profile page without a userId parameter, any other id is appended as one, and the
     * web page opens without a title bar.
     */
    private void openUserProfile(long userId) {
        if (!UserManager.getInstance().isLoggedIn()) {
            onLoginRequired();
            return;
        }
        Intent intent = new Intent(PLVideoViewActivityComment.this, WebActivity.class);
        if (userId == 0) {
            intent.putExtra("url", "https://m.store.example/Tiao/mypage");
        } else {
            intent.putExtra("url", "https://m.store.example/Tiao/mypage?userId=" + userId);
        }
        intent.putExtra("isShowTitleBar", false);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // The close button and the top strip both finish the sheet; the background view hides the
        // soft keyboard and then itself.
        switch (v.getId()) {
            case R.id.pl_dialog_close:
            case R.id.view_top:
                finish();
                break;
            case R.id.view_bg:
                SoftInputUtils.hide(this);
                backgroundView.setVisibility(View.GONE);
                break;
            case R.id.pl_dialog_send:
                // The trimmed text goes to saveReply(commentId, 0L, text) for a comment reply,
                // saveReply(commentId, replyId, text) for a child reply, or else saveComment for
                // the video.
                String comment = commentEdit.getText().toString().trim();

                if (replyingToComment
                        || replyingToChild) {
                    if (replyingToComment) {
                        VideoCommentBean m = comments.get(replyGroupIndex);
                        commentPresenter.saveReply(m.id, 0L, comment);
                    } else if (replyingToChild) {
                        VideoCommentBean m = comments.get(replyGroupIndex);
                        // replyChildIndex indexes the comment's embedded replies list, set by a
                        // reply-text tap.
                        CommentChildReplyBean c = m.replies.list.get(replyChildIndex);
                        commentPresenter.saveReply(m.id, c.id, comment);
                    }
                } else {
                    commentPresenter.saveComment(videoData.id, comment);
                }
                // Flags, text and hint are reset as soon as the request is issued, before any
                // result arrives.
                replyingToComment = false;
                replyingToChild = false;

                commentEdit.setText("");
                commentEdit.setHint("说点什么···");

                KeyboardUtils.hideKeyboard(this);
                break;
        }
    }

    @Override
    public void finish() {
        // Applies the push-bottom animations after super.finish, so the sheet slides out downward.
        super.finish();
        backgroundView.setVisibility(View.GONE);
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }

    private void setupKeyboardListener() {
        // The background view is shown while the keyboard is up and hidden with it, so a tap
        // outside the input area reaches the view_bg handler that hides the keyboard.
        KeyboardHeightWatcher.attach(PLVideoViewActivityComment.this, new KeyboardHeightWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int height) {
                backgroundView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onKeyboardHidden(int height) {
                backgroundView.setVisibility(View.GONE);
            }
        });
    }

    private void refreshOrders() {
    }

    /**
     * CommentReplyListener methods for the keyboardHelper presenter; all of them have empty
     * bodies.
     */
    @Override
    public void onReplyCountLoaded(int count) {
    }

    @Override
    public void onReplyLoaded2(CommentReplyBean data) {

    }

    @Override
    public void onReplyResultLoaded(CommentReplyResultBean data) {

    }

    @Override
    public void onReplyFailed2(String error) {

    }

    @Override
    public void onReplyError(String error) {

    }

    @Override
    public void onReplyWarning(String warning) {

    }
}
