/*
 * Shows one reputation post as a list header, with its paged replies below and an input bar for
 * replying. The header holds the author, a relative time, the text, images, labels, the linked
 * product and the praise state. Loading is chained: the detail result lands in showDetail, and
 * binding it resets pageIndex to 1 and requests the first reply page. Replies arrive in
 * onAllCommentsLoaded and are appended, and reaching the list end requests the page pageIndex
 * holds. A successful praise toggle, a sent reply and a pull-down all re-request the detail, so
 * the same chain also refreshes the replies. replyCommentId and goodsId, set by taps and by
 * binding, are what a sent reply is addressed with.
 */
package com.rendanix.global.ui.activity.usercenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity2;
import com.rendanix.global.manager.CommentsPraiseManager;
import com.rendanix.global.manager.ReplyCommentsManager;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.contract.CommentCallbacks;
import com.rendanix.global.manager.contract.ReputationDetailCallbacks;
import com.rendanix.global.manager.bean.CommentsPraiseBean;
import com.rendanix.global.manager.bean.ReplyCommentsBean;
import com.rendanix.global.manager.bean.reputation.CommentAllBean;
import com.rendanix.global.manager.bean.reputation.CommentBean;
import com.rendanix.global.manager.bean.reputation.LabelBean;
import com.rendanix.global.manager.bean.reputation.ReputationDetailBean;
import com.rendanix.global.manager.bean.reputation.TopicBean;
import com.rendanix.global.manager.bean.reputation.TopicLabelBaseBean;
import com.rendanix.global.manager.presenter.ReputationDetailPresenter;
import com.rendanix.global.manager.comments.CommentListModel;
import com.rendanix.global.ui.activity.reputation.adapter.CommentAdapter2;
import com.rendanix.global.ui.adapter.banner.BannerAdapter;
import com.rendanix.global.ui.widget.AutoLoadListView;
import com.rendanix.global.ui.widget.pullrefresh.PullToRefreshAutoLoadListView;
import com.rendanix.global.ui.widget.reputation.ImageHorizontalLinearLayout;
import com.rendanix.global.ui.widget.textview.MultipleTextViewGroup;
import com.rendanix.global.utils.MoneyFormatter;
import com.rendanix.tools.Utils.DateUtils2;
import com.rendanix.tools.Utils.KeyboardUtils;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.dialog.ActivityTransitions;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.tools.widget.pullrefresh.PullToRefreshBase;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jude.rollviewpager.RollPagerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 口碑详情
 */
public final class CommentDetailActivity extends BaseActivity2 implements TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener, ReputationDetailCallbacks.ReputationDetailListener
        , CommentCallbacks.AllCommentsListener
        , AutoLoadListView.OnLoadMoreListener
        , PullToRefreshBase.OnRefreshListener3 {
    /**
     * Intent extra key read in loadReputationId; callers put the id of the post to show under it,
     * as CommentSuccessActivity does.
     */
    public static final String REPUTATION_ID_KEY = "reputation_id";

    private View headerView;
    private AutoLoadListView listView;
    private PullToRefreshAutoLoadListView refreshList;
    private CommentAdapter2 adapter;
    private ReputationDetailPresenter reputationDetailManager;
    private CommentListModel commentListManager;
    private RollPagerView rollPagerView;
    private BannerAdapter imagePagerAdapter;

    private TextView userNameText;
    private TextView timeText;
    private TextView contentText;
    private TextView crossedPriceText;
    private ImageView praiseImage;
    private TextView praiseCountText;
    private View fgBar;
    private View commitButton;
    private EditText commentInput;
    private MultipleTextViewGroup labelsGroup;
    private View productLayout;
    private View praiseLayout;

    private String reputationId;
    /**
     * Backing list handed to the adapter; appendComments changes it in place and then notifies, so
     * the adapter must keep this same list instance.
     */
    private ArrayList<CommentBean> commentList = new ArrayList<>();
    /**
     * Copy of the image URLs currently in the pager, kept so a pager click position can be
     * bounds-checked and the whole list passed to the full-screen viewer.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();
    /**
     * Next reply page to request. It is reset to 1 when the detail is bound and incremented each
     * time a page with data arrives: after the first page loads it is 2, which onLoadMore then
     * requests.
     */
    private int pageIndex = 1;

    /**
     * Id the next sent reply is attached to: the post's own id after tapping the bottom bar, or a
     * reply's commentId after tapping that row.
     */
    private String replyCommentId;
    /**
     * Linked product's goodsId taken from the bound detail and sent with every reply; it is only
     * updated when the post has a product.
     */
    private String goodsId;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;
        super.onCreate(savedInstanceState);

        // Must follow super.onCreate, because loadReputationDetail dereferences
        // reputationDetailManager, which is only assigned in loadData.
        loadReputationId();
    }

    @Override
    public void runAction() {
        setContentView(R.layout.activity_koubei_detail);

        // The referring page's path, passed as the ref_page extra, is stored in pageTag and
        // reported with the page-view event.
        pageTag = getIntent().getStringExtra("ref_page");
        EventTracker.trackPageView(this, PageRoute.COMMENT_DETAIL.getRouteCode(), PageRoute.COMMENT_DETAIL.getPagePath(), pageTag);
    }

    @Override
    public void initData() {
        setTitleBarStyleWithRight("详情", R.mipmap.icon_back, "",
                R.color.white, R.color.color_3, R.color.color_6);

        refreshList = (PullToRefreshAutoLoadListView) findViewById(R.id.lv_koubei);
        refreshList.setScrollingWhileRefreshingEnabled(false);
        // Only pull-down is enabled. Paging at the bottom goes through AutoLoadListView's
        // load-more listener instead, so onPullUpToRefresh is never the paging path.
        refreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshList.setOnRefreshListener(this);
        listView = (AutoLoadListView) refreshList.getRefreshableView();
        listView.setLoadMoreListener(this, this);
        listView.setDivider(ResUtils.getDrawable2(R.drawable.divider_f6));
        listView.setDividerHeight(ScreenUtils.dp2px(1));
        listView.setOnItemClickListener(this);
        adapter = new CommentAdapter2(this, commentList);
        listView.setAdapter(adapter);

        // Builds the post header as the list's first row and looks up its views. onItemClick's
        // position offset and every header field used during binding depend on this having run.
        registerNetworkReceiver();
        fgBar = findViewById(R.id.koubei_detail_fg_bar);
        fgBar.setOnClickListener(this);
        praiseLayout = findViewById(R.id.koubei_praise_layout);
        praiseImage = (ImageView) findViewById(R.id.koubei_praise_img);
        praiseCountText = (TextView) findViewById(R.id.koubei_praise_count);
        commitButton = findViewById(R.id.koubei_detail_commit);
        commitButton.setOnClickListener(this);
        commentInput = (EditText) findViewById(R.id.et_comment_input);
        commentInput.addTextChangedListener(this);
    }

    private void registerNetworkReceiver() {
        headerView = LayoutInflater.from(this).inflate(R.layout.header_koubei_detail, null);
        // The header takes adapter position 0, so reply rows start at position 1.
        listView.addHeaderView(headerView);

        userNameText = (TextView) headerView.findViewById(R.id.tv_user_name);
        timeText = (TextView) headerView.findViewById(R.id.tv_time);
        contentText = (TextView) headerView.findViewById(R.id.tv_content);

        rollPagerView = (RollPagerView) headerView.findViewById(R.id.rollpagerview);
        imagePagerAdapter = new BannerAdapter(rollPagerView);
        rollPagerView.setAdapter(imagePagerAdapter);
        rollPagerView.setOnItemClickListener(new com.jude.rollviewpager.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Bounds are checked against imageUrls rather than the pager adapter, since that
                // list is what gets passed to the viewer.
                if (position < 0 || position >= imageUrls.size())
                    return;

                Intent i = new Intent(CommentDetailActivity.this, ImageViewPagerActivity.class);
                Bundle b = new Bundle();
                b.putStringArrayList("imgIdArray", imageUrls);
                i.putExtras(b);
                i.putExtra("position", position);
                // Opens the full-screen viewer with every URL and the tapped index, animating from
                // the pager view.
                ActivityTransitions.startActivityWithTransition(CommentDetailActivity.this, i, rollPagerView);
            }
        });

        labelsGroup = (MultipleTextViewGroup) headerView.findViewById(R.id.item_koubei_labels);
        productLayout = headerView.findViewById(R.id.item_product_layout);
        crossedPriceText = (TextView) headerView.findViewById(R.id.item_product_crossed_price);
        // The strike-through marks this as the crossed-out price; anti-aliasing is set on the same
        // paint.
        crossedPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //设置中划线并加清晰
        crossedPriceText.getPaint().setAntiAlias(true);
    }

    @Override
    public void loadData() {
        if (reputationDetailManager == null) {
            // Each model is created only once, with this activity as listener and the base class's
            // destroySignal.
            reputationDetailManager = new ReputationDetailPresenter(this, destroySignal);
        }
        if (commentListManager == null) {
            commentListManager = new CommentListModel(this, destroySignal);
        }
    }

    @Override
    public void rightTitleOnClick(View v) {
        super.rightTitleOnClick(v);
    }

    private void loadReputationId() {
        Intent i = getIntent();
        if (i != null) {
            reputationId = i.getStringExtra(REPUTATION_ID_KEY);
        }
        // Shows a loading state that showDetail or showDetailError later hides.
        showLoading(false, null);
        loadReputationDetail();
    }

    private void loadReputationDetail() {
        // Sends the request for reputationId through the presenter, which was constructed with
        // this activity as its ReputationDetailListener.
        reputationDetailManager.showError(reputationId);
    }

    private void showImages(ArrayList<String> imageUrls) {
        // A null or empty list hides the pager entirely.
        if (imageUrls != null && imageUrls.size() > 0) {
            rollPagerView.setVisibility(View.VISIBLE);
            // Both the adapter items and the URL copy are replaced, so rebinding after a refresh
            // does not duplicate images, and click positions keep matching.
            if (imagePagerAdapter.getItems().size() > 0) {
                imagePagerAdapter.clear();
            }
            this.imageUrls.clear();
            this.imageUrls.addAll(imageUrls);
            for (String imageUrl : this.imageUrls) {
                imagePagerAdapter.addImage(imageUrl);
            }
        } else {
            rollPagerView.setVisibility(View.GONE);
        }
    }

    private void bindReputationDetail(final ReputationDetailBean detail) {
        // A null detail or null data leaves the screen as it was and requests no replies.
        if (detail != null && detail.data != null) {
            //Title
            if (detail.data.publicPraiseVo != null) {
                ImageLoader.displayImage((SimpleDraweeView) findViewById(R.id.riv_user_img), detail.data.publicPraiseVo.publicPraiseAuthorImages);
                userNameText.setText(detail.data.publicPraiseVo.publicPraiseAuthor);
                contentText.setText(detail.data.publicPraiseVo.content);
                praiseCountText.setText(detail.data.publicPraiseVo.pariseSize);
                try {
                    // commentTime is parsed as epoch milliseconds, and the age dt picks the label.
                    // For example, dt = 150000 gives 150000/60000 = 2, shown as "2分钟前"; three days
                    // gives "3天前"; seven days or more shows a formatted date. A future time makes
                    // dt negative and falls into "刚刚".
                    long time = Long.parseLong(detail.data.publicPraiseVo.commentTime);
                    long timeNow = System.currentTimeMillis();
                    long dt = timeNow - time;
                    if (dt < 60000) {
                        timeText.setText("刚刚");
                    } else if (dt < 60 * 60000) {
                        timeText.setText(dt / 60000 + "分钟前");
                    } else if (dt < 24 * 60 * 60000) {
                        timeText.setText(dt / (60 * 60000) + "小时前");
                    } else {
                        long detal = dt / (24 * 60 * 60000);
                        if (detal <= 0) {
                            timeText.setText("昨天");
                        } else if (detal < 7) {
                            timeText.setText(detal + "天前");
                        } else {
                            timeText.setText(DateUtils2.formatDate(time));
                        }
                    }
                } catch (Exception e) {
                    // A non-numeric commentTime makes parseLong throw, and the raw string is shown
                    // instead.
                    timeText.setText(detail.data.publicPraiseVo.commentTime);
                }
                // The tag holds a Boolean for whether this user has already praised the post. The
                // click listener reads it to choose praise or cancel, and each callback flips it.
                praiseLayout.setTag(("true".equals(detail.data.publicPraiseVo.isPraise)));
                praiseImage.setImageResource("true".equals(detail.data.publicPraiseVo.isPraise) ? R.mipmap.ic_koubei_xin : R.mipmap.ic_koubei_unxin);
                praiseLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        if (!((Boolean) v.getTag())) {
                            CommentsPraiseManager.getInstance().praise(context, detail.data.publicPraiseVo.publicPraiseId, String.valueOf(UserManager.getInstance().getMemberId()), null, new CommentsPraiseManager.PraiseCallback() {
                                @Override
                                public void onResult(CommentsPraiseBean bean, Object data) {
                                    v.setTag(true);
                                    detail.data.publicPraiseVo.isPraise = "true";
                                    praiseImage.setImageResource(R.mipmap.ic_koubei_xin);
                                    try {
                                        // The count is kept as a string and incremented locally
                                        // for immediate display, so "12" becomes "13"; an
                                        // unparsable value falls back to "1".
                                        detail.data.publicPraiseVo.pariseSize = String.valueOf(Integer.parseInt(detail.data.publicPraiseVo.pariseSize) + 1);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        detail.data.publicPraiseVo.pariseSize = "1";
                                    }
                                    praiseCountText.setText(detail.data.publicPraiseVo.pariseSize);
                                    // Re-requesting the detail rebinds the whole header and
                                    // restarts replies from page 1.
                                    loadReputationDetail();
                                }
                            });
                        } else {
                            CommentsPraiseManager.getInstance().cancelPraise(context, detail.data.publicPraiseVo.publicPraiseId, String.valueOf(UserManager.getInstance().getMemberId()), null, new CommentsPraiseManager.PraiseCallback() {
                                @Override
                                public void onResult(CommentsPraiseBean bean, Object data) {
                                    v.setTag(false);
                                    detail.data.publicPraiseVo.isPraise = "false";
                                    praiseImage.setImageResource(R.mipmap.ic_koubei_unxin);
                                    try {
                                        // Decremented the same way, so "13" becomes "12"; an
                                        // unparsable value falls back to "0".
                                        detail.data.publicPraiseVo.pariseSize = String.valueOf(Integer.parseInt(detail.data.publicPraiseVo.pariseSize) - 1);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        detail.data.publicPraiseVo.pariseSize = "0";
                                    }
                                    praiseCountText.setText(detail.data.publicPraiseVo.pariseSize);
                                    loadReputationDetail();
                                }
                            });
                        }
                    }
                });

                //Image
                showImages(detail.data.publicPraiseVo.imageLists);

                // Label (type 4098: label, 4097: topic)
                ArrayList<TopicLabelBaseBean> labels = new ArrayList<>();
                // Every label is tagged 4098 so the rendering loop below shows it by labelName.
                if (detail.data.publicPraiseVo.labelLists != null && detail.data.publicPraiseVo.labelLists.size() > 0) {
                    for (int i = 0; i < detail.data.publicPraiseVo.labelLists.size(); i++) {
                        LabelBean label = detail.data.publicPraiseVo.labelLists.get(i);
                        label.type = 4098;
                        labels.add(label);
                    }
                }

                if (labels.size() > 0) {
                    ((View) labelsGroup.getParent()).setVisibility(View.VISIBLE);
                    // Old label views are removed first, so a rebind shows only the current
                    // labels.
                    if (labelsGroup.getChildCount() > 0) {
                        labelsGroup.removeAllViews();
                    }
                    List<String> contents = new ArrayList<>();
                    for (TopicLabelBaseBean label : labels) {
                        // The type decides the text. Labels show labelName unchanged, and topics
                        // are wrapped, so topicName "abc" becomes "#abc#". Any other type adds
                        // nothing.
                        if (label.type == 4098) {
                            LabelBean realLabel = (LabelBean) label;
                            contents.add(realLabel.labelName);
                        } else if (label.type == 4097) {
                            TopicBean realTopic = (TopicBean) label;
                            contents.add("#" + realTopic.topicName + "#");
                        }
                    }
                    labelsGroup.setTextViews(contents);
                } else {
                    ((View) labelsGroup.getParent()).setVisibility(View.GONE);
                }

                //Product
                if (detail.data.publicPraiseVo.ProductVo != null) {
                    goodsId = detail.data.publicPraiseVo.ProductVo.goodsId;
                    productLayout.setVisibility(View.VISIBLE);
                    ImageLoader.displayImage((SimpleDraweeView) findViewById(R.id.item_product_img), detail.data.publicPraiseVo.ProductVo.productImages);
                    contentHolder.setText(R.id.item_product_title, detail.data.publicPraiseVo.ProductVo.productName);
                    String crossPrice = "";
                    String uncrossPrice = "";
                    // Prices arrive as strings holding a long; a parse failure leaves that price
                    // as "".
                    try {
                        crossPrice = MoneyFormatter.formatWithSeparators(Long.parseLong(detail.data.publicPraiseVo.ProductVo.crossPrice));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        uncrossPrice = MoneyFormatter.formatWithSeparators(Long.parseLong(detail.data.publicPraiseVo.ProductVo.uncrossPrice));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The current price is always shown, even as a bare "¥" when it could not be
                    // parsed.
                    contentHolder.setText(R.id.item_product_price, String.format("¥%s", uncrossPrice));
                    // An empty crossed price is hidden with INVISIBLE, which keeps its space in
                    // the layout.
                    if("".equals(crossPrice)) {
                        crossedPriceText.setVisibility(View.INVISIBLE);
                    }else {
                        crossedPriceText.setVisibility(View.VISIBLE);
                        crossedPriceText.setText(String.format("¥%s", crossPrice));
                    }
                } else {
                    productLayout.setVisibility(View.GONE);
                }
            }

            //Image List
            final View userLayout = headerView.findViewById(R.id.koubei_detail_comment_user_layout);
            // The pariseImgLists row is shown only when the list is non-empty, and is rebuilt from
            // scratch on each bind.
            if (detail.data.publicPraiseVo != null && detail.data.publicPraiseVo.pariseImgLists != null && detail.data.publicPraiseVo.pariseImgLists.size() > 0) {
                userLayout.setVisibility(View.VISIBLE);
                LinearLayout horizontalLinearLayout = (LinearLayout) headerView.findViewById(R.id.koubei_detail_image_horizontal);
                if (horizontalLinearLayout.getChildCount() > 0) {
                    horizontalLinearLayout.removeAllViews();
                }
                horizontalLinearLayout.addView(new ImageHorizontalLinearLayout(context, detail.data.publicPraiseVo.pariseImgLists, 8));
            } else {
                userLayout.setVisibility(View.GONE);
            }

            if (detail.data.publicPraiseVo != null) {
                adapter.setCurrentMemberId(detail.data.publicPraiseVo.memberId);
            }
            // Binding restarts paging: page 1 is requested, and appendComments clears the old
            // replies when it arrives.
            pageIndex = 1;
            commentListManager.onCommentRatingChanged(reputationId, pageIndex);
        }

    }

    @Override
    public void showDetail(ReputationDetailBean detail) {
        // Ends any pull-down in progress and hides loading in both outcomes, so neither indicator
        // is left running.
        refreshList.onRefreshComplete();
        hideLoading();
        bindReputationDetail(detail);
    }

    @Override
    public void showDetailError(String msg) {
        refreshList.onRefreshComplete();
        hideLoading();
        ToastUtils.showToast(this, msg);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Steps past the header row, so the first reply at position 1 becomes index 0. A header
        // tap gives -1 and returns.
        position--;
        if (position < 0 || position >= commentList.size())
            return;

        final CommentBean comment = commentList.get(position);
        if (comment != null) {
            // Makes the tapped reply the target and switches the bar to input mode with its
            // author's nickname in the hint.
            replyCommentId = comment.commentId;
            setReplyHint(comment.nickName);
        }
    }

    @Override
    public void onClick(View v) {
        // Both the bar and the send button require login first. Logged-out users are sent to
        // LoginActivityV2 and nothing else happens.
        if (!UserManager.getInstance().isLoggedIn()) {
            context.startActivity(new Intent(context, LoginActivityV2.class));
            return;
        }

        switch (v.getId()) {
            case R.id.koubei_detail_fg_bar:
                // Replying to the post itself uses reputationId as the target, and the author name
                // from the header as the hint.
                replyCommentId = reputationId;
                setReplyHint(userNameText.getText().toString());
                break;
            case R.id.koubei_detail_commit:
                showLoading(false, "");
                // Loading is shown before sending. Failure hides it here; on success it is hidden
                // by the detail reload's callbacks.
                String commentStr = commentInput.getText().toString().trim();
                ReplyCommentsManager.getInstance().sendComment(context, goodsId, replyCommentId, commentStr, new ReplyCommentsManager.ReplyCallback() {
                    @Override
                    public void onResult(boolean success, ReplyCommentsBean bean) {
                        if (success) {
                            commentInput.setText("");
                            commentInput.setHint("输入评论内容");
                            hideKeyboard();
                            // The reload also brings the new reply in, because binding restarts
                            // replies from page 1.
                            loadReputationDetail();
                        } else {
                            hideLoading();
                        }
                    }
                });
                break;
        }
    }

    private void setReplyHint(String nickname) {
        commentInput.setText("");
        commentInput.setHint("回复" + nickname + "(140字)");
        // Switches the bottom area into input mode: it hides the bar and the praise button,
        // focuses the input, opens the keyboard and shows send.
        fgBar.setVisibility(View.GONE);
        commentInput.setFocusable(true);
        commentInput.setEnabled(true);
        commentInput.requestFocus();
        KeyboardUtils.delayToggleKeyboard(commentInput, true);
        praiseLayout.setVisibility(View.GONE);
        commitButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAllCommentsLoaded(CommentAllBean allComments) {
        if (refreshList != null) {
            refreshList.onRefreshComplete();
        }
        hideLoading();
        appendComments(allComments);
    }

    @Override
    public void onAllCommentsFailed(String errMsg) {
        if (refreshList != null) {
            refreshList.onRefreshComplete();
        }
        hideLoading();
        ToastUtils.showToast(this, errMsg);
    }

    private void appendComments(CommentAllBean comments) {
        // Page 1 replaces the list, and later pages append to it.
        if (pageIndex == 1)
            commentList.clear();
        if (comments != null && comments.data != null) {
            // pageIndex only advances when data is present; a failed load never reaches here, so
            // the same page is requested next time.
            pageIndex++;
            commentList.addAll(comments.data.data);
            // With no replies at all, dividers are removed and a grey background is drawn instead.
            if (commentList.size() == 0) {
                listView.setDividerHeight(0);
                listView.setBackgroundColor(Color.parseColor("#f6f6f6"));
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase base) {
        // Pull-down re-requests only the detail; the replies follow through bindReputationDetail.
        loadReputationDetail();
    }

    @Override
    public void onLoadMore() {
        // Requests the page held in pageIndex, which is the one after the last page appended.
        commentListManager.onCommentRatingChanged(reputationId, pageIndex);
    }

    /**
     * These three relay a load state to the list's own footer handling.
     */
    public void onLoadMoreStart() {
        listView.onLoadStart();
    }

    public void onLoadSuccess() {
        listView.onLoadComplete();
    }

    public void onLoadFailed() {
        listView.onLoadError();
    }

    /**
     * The TextWatcher methods are empty, so typing in the input triggers nothing here.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * With the mode set to PULL_FROM_START, this pull-up callback has nothing to handle.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase base) {

    }

    @Override
    public boolean interceptLeftClick(View v) {
        // Closes the keyboard, then finishes after 100 ms, which gives the hide call time to run.
        // Returning true marks the back click as handled.
        KeyboardUtils.delayToggleKeyboard(commentInput, false);
        final View view = v;
        if (view != null) {
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 100);
        }
        return true;
    }
}
