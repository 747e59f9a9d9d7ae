/*
 * Shows one reputation post with its images, topic and label chips, linked product, latest
 * comments and related posts, and lets the user praise it, comment on it and share it. onCreate
 * stores the context, then handleIntent reads the post id, tracks the page view, shows loading and
 * asks the presenter (built once in loadData) for the detail through showError(reputationId). The
 * presenter answers through showDetail or showDetailError, and both hide the loading indicator.
 * showDetail hands the bean to bindDetail, which fills every section and keeps goodsId and
 * shareBean. The comment button later reads goodsId, and the title bar's right button reads
 * shareBean through rightTitleOnClick and refreshOrders.
 */
package com.rendanix.global.ui.activity.reputation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity2;
import com.rendanix.global.manager.CartManager;
import com.rendanix.global.manager.CommentsPraiseManager;
import com.rendanix.global.manager.ReplyCommentsManager;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.bean.CommentsPraiseBean;
import com.rendanix.global.manager.bean.ReplyCommentsBean;
import com.rendanix.global.manager.bean.reputation.LabelBean;
import com.rendanix.global.manager.bean.reputation.ReputationBean;
import com.rendanix.global.manager.bean.reputation.ReputationDetailBean;
import com.rendanix.global.manager.bean.reputation.TopicBean;
import com.rendanix.global.manager.bean.reputation.TopicLabelBaseBean;
import com.rendanix.global.manager.contract.ReputationDetailCallbacks;
import com.rendanix.global.manager.presenter.ReputationDetailPresenter;
import com.rendanix.global.ui.activity.product.ProductDetailActivity;
import com.rendanix.global.ui.activity.reputation.adapter.CommentAdapter;
import com.rendanix.global.ui.activity.reputation.adapter.RelevanReputationAdapter;
import com.rendanix.global.ui.widget.tagview.FlowLayout;
import com.rendanix.global.utils.MoneyFormatter;
import com.rendanix.global.utils.html.HttpUtils;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.tools.widget.unscroll.UnScrollGridView;
import com.rendanix.tools.widget.unscroll.UnScrollListView;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

/**
 * 口碑详情
 */
public final class ReputationDetailActivity extends BaseActivity2 implements ReputationDetailCallbacks.ReputationDetailListener {


    /**
     * Created at most once, in loadData, and tied to the base class's destroySignal. handleIntent
     * and the comment-success callback call it with reputationId to load or reload the detail.
     */
    private ReputationDetailPresenter presenter;
    /**
     * Assigned before super.onCreate runs, so it is already set for any code reached from the base
     * class's onCreate. It also serves as the Activity for ShareAction in refreshOrders.
     */
    private Context context;

    private ScrollView scrollView;
    private SimpleDraweeView userImage;
    private TextView userName;
    private TextView timeText;
    private TextView contentText;
    private LinearLayout imageContainer;

    private FlowLayout topicLabelLayout;

    private View productView;
    private SimpleDraweeView productImage;
    private TextView productTitle;
    private TextView productPrice;
    private TextView crossedPrice;
    private ImageView cartButton;

    private View commentView;
    private TextView commentCount;
    private UnScrollListView commentList;
    private View allCommentView;

    private View relevantView;
    private UnScrollGridView relevantGrid;

    private EditText commentInput;
    private View praiseView;
    private ImageView praiseIcon;
    private TextView praiseCount;
    private View commitView;

    /**
     * Taken from the "reputation_id" intent extra and never changed afterwards. It is used for the
     * first load, for the reload after a comment is sent, and as the target of sendComment.
     */
    private String reputationId;
    /**
     * Non-null only after bindDetail sees a post with a non-empty shareImg and a non-empty
     * shareUrl. It is the same object as detail.data.publicPraiseVo, so the rewrites of shareImg
     * here and of shareUrl in refreshOrders change that bean in place.
     */
    private ReputationBean        shareBean;
    /**
     * Set only when the loaded post has a ProductVo, and sent with every comment. Until such a
     * post has been bound it stays null.
     */
    private   String goodsId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;
        // context is already assigned at this point because of the line above.
        super.onCreate(savedInstanceState);

        // Runs after super.onCreate, so the intent extras are read and the first request is sent
        // only after the base setup.
        handleIntent();
    }

    @Override
    public void runAction() {
        setContentView(R.layout.activity_reputation_detail);

    }

    @Override
    public void initData() {
        // The right slot starts without an icon. bindDetail later sets the share icon or clears
        // it, depending on whether the post can be shared.
        setTitleBarStyleWithRight("", R.mipmap.icon_back, "", R.color.white, R.color.color_3, R.color.color_6);

        scrollView = (ScrollView) findViewById(R.id.sv_container);
        userImage = (SimpleDraweeView) findViewById(R.id.riv_user_img);
        userName = (TextView) findViewById(R.id.tv_user_name);
        timeText = (TextView) findViewById(R.id.tv_time);
        contentText = (TextView) findViewById(R.id.tv_content);
        imageContainer = (LinearLayout) findViewById(R.id.view_image_array);

        topicLabelLayout = (FlowLayout) findViewById(R.id.view_topics_and_label);

        productView = findViewById(R.id.view_product);
        productImage = (SimpleDraweeView) findViewById(R.id.iv_product_img);
        productTitle = (TextView) findViewById(R.id.tv_product_title);
        productPrice = (TextView) findViewById(R.id.tv_product_price);
        crossedPrice = (TextView) findViewById(R.id.tv_product_crossed_price);
        cartButton = (ImageView) findViewById(R.id.iv_product_cart);

        commentView = findViewById(R.id.view_comment);
        commentCount = (TextView) findViewById(R.id.tv_comment_count);
        commentList = (UnScrollListView) findViewById(R.id.list_comment);
        allCommentView = findViewById(R.id.tv_all_comment);

        relevantView = findViewById(R.id.view_relevant_reputation);
        relevantGrid = (UnScrollGridView) findViewById(R.id.gv_relevant_reputation_data);

        commentInput = (EditText) findViewById(R.id.et_comment_input);
        praiseView = findViewById(R.id.view_praise);
        praiseIcon = (ImageView) findViewById(R.id.iv_praise);
        praiseCount = (TextView) findViewById(R.id.tv_praise_count);
        commitView = findViewById(R.id.tv_commit);

        // Null adapters leave both lists empty until bindDetail attaches real adapters once data
        // arrives.
        commentList.setAdapter(null);
        relevantGrid.setAdapter(null);

        // 原价设中划线
        crossedPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // 抗锯齿
        crossedPrice.getPaint().setAntiAlias(true);

        // Swaps the praise button and the send button: any text shows send, and an empty field
        // shows praise. For example, typing "a" gives length 1, which hides praise and shows
        // commit; deleting back to "" reverses this.
        commentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // Reads the EditText's current text rather than charSequence. Both give the same
                // length.
                int count = commentInput.getText().toString().length();
                praiseView.setVisibility(count > 0 ? View.GONE : View.VISIBLE);
                commitView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Sends the trimmed input together with the goodsId and reputationId held at click time,
        // with the loading indicator shown while the request runs.
        commitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoading(false, "");
                ReplyCommentsManager.getInstance().sendComment(context, goodsId, reputationId, commentInput.getText().toString().trim(),
                        new ReplyCommentsManager.ReplyCallback() {
                            @Override
                            public void onResult(boolean isSuccess, ReplyCommentsBean data) {
                                // On success the input is cleared and the keyboard hidden, then
                                // the detail is requested again so the new comment appears.
                                // Loading stays visible until showDetail or showDetailError hides
                                // it.
                                if (isSuccess) {
                                    commentInput.setText("");
                                    commentInput.setHint("");
                                    hideKeyboard();
                                    presenter.showError(reputationId);
                                } else {
                                    // On failure only the loading indicator goes away, and the
                                    // typed text stays in the field.
                                    hideLoading();
                                }
                            }
                        });
            }
        });

        // Any touch on the scroll view hides the soft keyboard for the focused view. The return
        // value of hideSoftInputFromWindow becomes the listener's result, so a touch that actually
        // closes the keyboard is consumed and does not scroll.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                View focus = getCurrentFocus();
                // With nothing focused there is no window token to use, so the touch passes
                // through untouched.
                if (focus == null) {
                    return false;
                }
                return ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                        focus.getWindowToken(), 0);
            }
        });
    }

    @Override
    public void loadData() {
        // Guarding on null keeps a repeated loadData call from replacing a presenter whose
        // requests are still running.
        if (presenter == null) {
            presenter = new ReputationDetailPresenter(this, this.destroySignal);
        }
    }

    @Override
    public void rightTitleOnClick(View view) {
        super.rightTitleOnClick(view);

        // The right title button is the share button, so the base handling is followed by opening
        // the share panel.
        refreshOrders();
    }


    private void handleIntent() {
        final Intent intent = getIntent();
        // With no intent, reputationId stays null and pageTag keeps its inherited value.
        if (intent != null) {
            reputationId = intent.getStringExtra("reputation_id");
            pageTag = intent.getStringExtra("ref_page");
        }

        // Reports this page view together with the page the user came from, taken from the
        // "ref_page" extra.
        EventTracker.trackPageView(this, PageRoute.COMMENT_DETAIL.getRouteCode(), PageRoute.COMMENT_DETAIL.getPagePath(), pageTag);

        // Loading is shown before the request. Only showDetail or showDetailError hides it again.
        showLoading(false, null);
        presenter.showError(reputationId);
    }

    /**
     * Fills every section from one detail response and is called again after each successful
     * comment. With a null detail or null data, nothing on screen changes.
     */
    private void bindDetail(final ReputationDetailBean detail) {

        if (detail != null && detail.data != null) {

            if (detail.data.publicPraiseVo != null) {
                // Sharing is enabled only when both the server's share image and share url are
                // non-empty.
                if (detail.data.publicPraiseVo.shareImg != null && !"".equals(detail.data.publicPraiseVo.shareImg)
                        && detail.data.publicPraiseVo.shareUrl != null && !"".equals(detail.data.publicPraiseVo.shareUrl)
                        ) {
                    shareBean = detail.data.publicPraiseVo;
                    // The server image is kept as a fallback before it may be replaced by the
                    // first post image.
                    String defaultShareImg = shareBean.shareImg;
                    // 优先使用第一张口碑图片作为分享图
                    if (detail.data.publicPraiseVo.imageLists != null && !detail.data.publicPraiseVo.imageLists.isEmpty()) {
                        shareBean.shareImg = detail.data.publicPraiseVo.imageLists.get(0);
                    }
                    // Falls back when the first post image is null or empty. For example, shareImg
                    // "a.jpg" with imageLists ["", "b.jpg"] ends with "a.jpg" again.
                    if (shareBean.shareImg == null || "".equals(shareBean.shareImg)) {
                        shareBean.shareImg = defaultShareImg;
                    }
                    findTitleBar().setRightImageView(R.mipmap.webview_share_icon);
                } else {
                    shareBean = null;
                    // Resource 0 clears the share icon. Because shareBean is null, refreshOrders
                    // then stops right after its tracking call.
                    findTitleBar().setRightImageView(0);
                }
                ImageLoader.display(userImage, detail.data.publicPraiseVo.publicPraiseAuthorImages);
                userName.setText(detail.data.publicPraiseVo.publicPraiseAuthor);
                timeText.setText(detail.data.publicPraiseVo.commentTime);
                contentText.setText(detail.data.publicPraiseVo.content);
                // Appending "" turns commentSize into display text. The same field is parsed as an
                // int further down.
                commentCount.setText(detail.data.publicPraiseVo.commentSize + "");
                praiseCount.setText(detail.data.publicPraiseVo.pariseSize);
                // The view's tag holds the praised state as a Boolean, and the click handler below
                // reads it. Only the exact string "true" counts as praised; null or any other
                // value does not.
                praiseView.setTag(Boolean.valueOf("true".equals(detail.data.publicPraiseVo.isPraise)));
                praiseIcon.setImageResource("true".equals(detail.data.publicPraiseVo.isPraise) ? R.mipmap.rd_praise : R.mipmap.rd_nopraise);
                // 评论点赞处理
                praiseView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        // Chooses between praise and cancel from the tag, which each callback
                        // updates, so repeated taps alternate between the two.
                        if (!(Boolean) view.getTag()) {
                            // Sends the post id and the current member id. The callback below
                            // updates the tag, the flag, the icon and the count whenever it runs.
                            CommentsPraiseManager.getInstance().praise(context, detail.data.publicPraiseVo.publicPraiseId,
                                    String.valueOf(UserManager.getInstance().getMemberId()),
                                    null,
                                    new CommentsPraiseManager.PraiseCallback() {
                                        @Override
                                        public void onResult(CommentsPraiseBean data, Object result) {
                                            view.setTag(Boolean.valueOf(true));
                                            detail.data.publicPraiseVo.isPraise = "true";
                                            praiseIcon.setImageResource(R.mipmap.rd_praise);
                                            try {
                                                // Increments the count kept as text. For example,
                                                // "12" becomes "13". A null or non-numeric value
                                                // throws NumberFormatException, and the count is
                                                // then reset to "1".
                                                detail.data.publicPraiseVo.pariseSize = String.valueOf(Integer.parseInt(detail.data.publicPraiseVo.pariseSize) + 1);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                detail.data.publicPraiseVo.pariseSize = "1";
                                            }
                                            praiseCount.setText(detail.data.publicPraiseVo.pariseSize);
                                        }
                                    });
                        } else {
                            CommentsPraiseManager.getInstance().cancelPraise(context, detail.data.publicPraiseVo.publicPraiseId,
                                    String.valueOf(UserManager.getInstance().getMemberId()),
                                    null,
                                    new CommentsPraiseManager.PraiseCallback() {
                                        @Override
                                        public void onResult(CommentsPraiseBean data, Object result) {
                                            view.setTag(Boolean.valueOf(false));
                                            detail.data.publicPraiseVo.isPraise = "false";
                                            praiseIcon.setImageResource(R.mipmap.rd_nopraise);
                                            try {
                                                // Decrements the count kept as text. For example,
                                                // "1" becomes "0". An unparseable value is reset to
                                                // "0".
                                                detail.data.publicPraiseVo.pariseSize = String.valueOf(Integer.parseInt(detail.data.publicPraiseVo.pariseSize) - 1);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                detail.data.publicPraiseVo.pariseSize = "0";
                                            }
                                            praiseCount.setText(detail.data.publicPraiseVo.pariseSize);
                                        }
                                    });
                        }
                    }
                });

                // 添加图片
                if (detail.data.publicPraiseVo.imageLists != null && detail.data.publicPraiseVo.imageLists.size() > 0) {
                    final int count = detail.data.publicPraiseVo.imageLists.size();
                    if (count > 0) {
                        // Old image views are removed first, so rebinding after a comment reload
                        // does not duplicate the images.
                        imageContainer.removeAllViews();
                        imageContainer.setVisibility(View.VISIBLE);

                        for (int i = 0; i < count; i++) {
                            final int index = i;
                            final SimpleDraweeView simpleDraweeView = new SimpleDraweeView(context);

                            // Full width with wrap-content height is only the starting size. Each
                            // view is resized once its bitmap is known.
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            int topMargin;
                            // Only the first image sits flush at the top. Every later image gets a
                            // 5dp gap above it.
                            switch (i) {
                                case 0:
                                    topMargin = 0;
                                    break;
                                default:
                                    topMargin = ScreenUtils.dp2px(5.0F);
                                    break;
                            }
                            layoutParams.setMargins(0, topMargin, 0, 0);
                            simpleDraweeView.setLayoutParams(layoutParams);
                            // The bitmap is loaded first only to learn its aspect ratio, and the
                            // view is then displayed at the size worked out from it.
                            ImageLoader.loadBitmap(context,
                                    detail.data.publicPraiseVo.imageLists.get(i), new ImageLoader.ImageLoadCallback2() {
                                        @Override
                                        public void onBitmapLoaded(Bitmap bitmap) {
                                            int realWidth = ScreenUtils.getScreenWidth();
                                            // The height is scaled to the screen width. For
                                            // example, on a 1080px-wide screen an 800x600 bitmap
                                            // gets 1080*600/800 = 810px. Integer division drops
                                            // any fraction.
                                            int realHeight = realWidth * bitmap.getHeight() / bitmap.getWidth();
                                            LinearLayout.LayoutParams sdPar = (LinearLayout.LayoutParams) simpleDraweeView.getLayoutParams();
                                            sdPar.width = realWidth;
                                            sdPar.height = realHeight;
                                            simpleDraweeView.setLayoutParams(sdPar);
                                            // index is a final copy of the loop counter, so each
                                            // callback loads its own image url.
                                            ImageLoader.displayWithSize(simpleDraweeView,
                                                    detail.data.publicPraiseVo.imageLists.get(index), realWidth, realHeight);
                                        }
                                    });
                            // Each view is added at once in list order, so the images keep their
                            // order even if the bitmaps arrive out of order.
                            imageContainer.addView(simpleDraweeView);
                        }
                    } else {
                        imageContainer.setVisibility(View.GONE);
                    }
                } else {
                    imageContainer.setVisibility(View.GONE);
                }

                // 添加话题和标签（类型 4097 为话题，4098 为标签）
                final List<TopicLabelBaseBean> topicList = new ArrayList<TopicLabelBaseBean>();
                if (detail.data.publicPraiseVo.topicLists != null && detail.data.publicPraiseVo.topicLists.size() > 0) {
                    for (int i = 0; i < detail.data.publicPraiseVo.topicLists.size(); i++) {
                        TopicBean each = detail.data.publicPraiseVo.topicLists.get(i);
                        // Writing type onto the bean is what lets the chip loop below cast each
                        // entry back to TopicBean or LabelBean.
                        each.type = 4097;
                        topicList.add(each);
                    }
                }

                if (detail.data.publicPraiseVo.labelLists != null && detail.data.publicPraiseVo.labelLists.size() > 0) {
                    for (int i = 0; i < detail.data.publicPraiseVo.labelLists.size(); i++) {
                        LabelBean each = detail.data.publicPraiseVo.labelLists.get(i);
                        each.type = 4098;
                        topicList.add(each);
                    }
                }
                if (topicList.size() > 0) {
                    // Clearing first keeps a rebind from stacking a second set of chips.
                    topicLabelLayout.removeAllViews();
                    for (int i = 0; i < topicList.size(); i++) {
                        TextView textView = new TextView(context);
                        textView.setTextSize(12);
                        textView.setTextColor(0xff666666);
                        textView.setBackgroundResource(R.drawable.bg_reputation_label);
                        textView.setGravity(Gravity.CENTER);
                        // Horizontal padding is 10dp, while the vertical padding is 5 raw pixels.
                        textView.setPadding(ScreenUtils.dp2px(10.0F), 5, ScreenUtils.dp2px(10.0F), 5);
                        FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(ScreenUtils.dp2px(8.0F), ScreenUtils.dp2px(10.0F));
                        textView.setLayoutParams(layoutParams);

                        final TopicLabelBaseBean base = topicList.get(i);
                        if (base.type == 4098) {
                            final LabelBean bean = (LabelBean) base;
                            textView.setText(bean.labelName);
                            textView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Opens the label's own page with its id, recording this page
                                    // as the referrer.
                                    Intent intent = new Intent(context, LabelDetailActivity.class);
                                    intent.putExtra("label_id", bean.labelId);
                                    intent.putExtra("ref_page", PageRoute.COMMENT_DETAIL.getPagePath());
                                    context.startActivity(intent);
                                }
                            });
                        } else if (base.type == 4097) {
                            final TopicBean bean = (TopicBean) base;
                            // Topic names are wrapped in hash marks. For example, "summer" shows
                            // as "#summer#".
                            textView.setText("#" + bean.topicName + "#");
                            textView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(context, TopicsDetailActivity.class);
                                    intent.putExtra("topic_id", bean.topicId);
                                    intent.putExtra("ref_page", PageRoute.COMMENT_DETAIL.getPagePath());
                                    context.startActivity(intent);
                                }
                            });
                        }
                        topicLabelLayout.addView(textView);
                        topicLabelLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    // With no topics or labels the layout is hidden, although chips from an
                    // earlier bind stay in it.
                    topicLabelLayout.setVisibility(View.GONE);
                }

                //  商品信息
                if (detail.data.publicPraiseVo.ProductVo != null) {
                    // Kept for the comment request, which sends it along with the post id.
                    goodsId = detail.data.publicPraiseVo.ProductVo.goodsId;
                    productView.setVisibility(View.VISIBLE);
                    ImageLoader.display(productImage, detail.data.publicPraiseVo.ProductVo.productImages);
                    productTitle.setText(detail.data.publicPraiseVo.ProductVo.productName);
                    String productNormalPrice = "";
                    String productPromotPrice = "";
                    // Prices arrive as text and are parsed as long before formatting. A failed
                    // parse leaves the value as "".
                    try {
                        productNormalPrice = MoneyFormatter.formatWithSeparators(Long.valueOf(Long.parseLong(detail.data.publicPraiseVo.ProductVo.crossPrice)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        productPromotPrice = MoneyFormatter.formatWithSeparators(Long.valueOf(Long.parseLong(detail.data.publicPraiseVo.ProductVo.uncrossPrice)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    productPrice.setText(String.format("", productPromotPrice));
                    // INVISIBLE rather than GONE keeps the crossed price's space in the layout
                    // when there is no original price.
                    if (productNormalPrice == null || "".equals(productNormalPrice)) {
                        crossedPrice.setVisibility(View.INVISIBLE);
                    } else {
                        crossedPrice.setVisibility(View.VISIBLE);
                        crossedPrice.setText(String.format("", productNormalPrice));
                    }

                    // buyType "1", "2" or "3" shows the buy-now icon, "-1" hides the button but
                    // keeps its space, and any other value, null included, shows the add-to-cart
                    // icon.
                    if ("1".equals(detail.data.publicPraiseVo.ProductVo.buyType)
                            || "2".equals(detail.data.publicPraiseVo.ProductVo.buyType)
                            || "3".equals(detail.data.publicPraiseVo.ProductVo.buyType)
                            ) {
                        cartButton.setImageResource(R.mipmap.rd_buybuybuy);
                        cartButton.setVisibility(View.VISIBLE);
                        cartButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Each buy type sends its tracking event before buyNowWithCallback
                                // runs for the product.
                                if ("1".equals(detail.data.publicPraiseVo.ProductVo.buyType)) {
                                    EventTracker.trackEvent(context, "", "", "", 0, "", detail.data.publicPraiseVo.ProductVo.productId + "", pageTag, PageRoute.COMMENT_DETAIL.getPagePath(), "");
                                } else if ("2".equals(detail.data.publicPraiseVo.ProductVo.buyType)) {
                                    EventTracker.trackEvent(context, "", "", "", 0, "", detail.data.publicPraiseVo.ProductVo.productId, pageTag, PageRoute.COMMENT_DETAIL.getPagePath(), "");
                                } else if ("3".equals(detail.data.publicPraiseVo.ProductVo.buyType)) {
                                    EventTracker.trackEvent(context, "", "", "", 0, "", detail.data.publicPraiseVo.ProductVo.productId, pageTag, PageRoute.COMMENT_DETAIL.getPagePath(), "");
                                }
                                CartManager.getInstance().buyNowWithCallback(context, detail.data.publicPraiseVo.ProductVo.productId, null);
                            }
                        });
                    } else if ("-1".equals(detail.data.publicPraiseVo.ProductVo.buyType)) {
                        cartButton.setVisibility(View.INVISIBLE);
                    } else {
                        cartButton.setImageResource(R.mipmap.ic_reputation_cart);
                        cartButton.setVisibility(View.VISIBLE);
                        cartButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                //BI统计加入购物车的点击
                                EventTracker.trackEvent(context, "", "", "", 0, "", detail.data.publicPraiseVo.ProductVo.productId + "", pageTag, PageRoute.COMMENT_DETAIL.getPagePath(), "");
                                // The add-to-cart click is tracked first, then the product is
                                // added through CartManager.
                                CartManager.getInstance().addToCartWithCallback(context, detail.data.publicPraiseVo.ProductVo.productId, null);
                            }
                        });
                    }
                    productView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String productId = detail.data.publicPraiseVo.ProductVo.productId;
                            // The tracking call records the product page path built from the
                            // product id, together with this page as the source.
                            EventTracker.trackEvent(context, "", "", "", 0, "", detail.data.publicPraiseVo.ProductVo.productId, pageTag, PageRoute.COMMENT_DETAIL.getPagePath(), PageRoute.GOODS.appendSubPath(productId));
                            Intent intent = new Intent(context, ProductDetailActivity.class);
                            intent.putExtra("key_product_id", productId);
                            intent.putExtra("ref_page", PageRoute.COMMENT_DETAIL.getPagePath());
                            context.startActivity(intent);
                        }
                    });
                } else {
                    // Without a product, goodsId keeps whatever value it had before.
                    productView.setVisibility(View.GONE);
                }
            }

            // 评论列表
            if (detail.data.comments != null && detail.data.comments.size() > 0) {
                commentView.setVisibility(View.VISIBLE);
                try {
                    // The "all comments" link appears only when the total exceeds 5. For example,
                    // "7" shows it and "5" hides it. If parsing fails, the link keeps its previous
                    // visibility.
                    int totalCount = Integer.parseInt(detail.data.publicPraiseVo.commentSize);
                    allCommentView.setVisibility(totalCount > 5 ? View.VISIBLE : View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A new adapter is built on every bind, so a reload replaces the old comment list
                // instead of appending to it.
                CommentAdapter adapter = new CommentAdapter(this);
                adapter.setComments(detail.data.comments);
                commentList.setAdapter(adapter);
                // The tapped position is ignored: any comment opens the full comment list for this
                // post, with its post, goods and product ids.
                commentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        Intent intent = new Intent(context, AllKoubeiActivity.class);
                        intent.putExtra("reputation_id", detail.data.publicPraiseVo.publicPraiseId);
                        intent.putExtra("goods_id", detail.data.publicPraiseVo.ProductVo.goodsId);
                        intent.putExtra("productId", detail.data.publicPraiseVo.ProductVo.productId);
                        startActivity(intent);
                    }
                });
                // A tap anywhere on the section opens the same full comment list as tapping a
                // single comment.
                commentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, AllKoubeiActivity.class);
                        intent.putExtra("reputation_id", detail.data.publicPraiseVo.publicPraiseId);
                        intent.putExtra("goods_id", detail.data.publicPraiseVo.ProductVo.goodsId);
                        intent.putExtra("productId", detail.data.publicPraiseVo.ProductVo.productId);
                        startActivity(intent);
                    }
                });
            } else {
                commentView.setVisibility(View.GONE);
            }

            // 相关口碑
            if (detail.data.relatedPublicPraiseVos != null && detail.data.relatedPublicPraiseVos.size() > 0) {
                relevantView.setVisibility(View.VISIBLE);
                // The grid gets its own adapter holding the related posts from this response.
                RelevanReputationAdapter reputationAdapter = new RelevanReputationAdapter(context);
                reputationAdapter.setRelatedList(detail.data.relatedPublicPraiseVos);
                relevantGrid.setAdapter(reputationAdapter);
                relevantGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // Opens another instance of this screen for the tapped related post. No
                        // "ref_page" extra is sent, so the new page's pageTag comes out null.
                        Intent intent = new Intent(context, ReputationDetailActivity.class);
                        intent.putExtra("reputation_id", detail.data.relatedPublicPraiseVos.get(i).publicPraiseId);
                        startActivity(intent);
                    }
                });
            } else {
                relevantView.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Opens the share panel. The share click is tracked first, even when the post cannot be
     * shared.
     */
    private void refreshOrders() {
        //BI统计分享点击
        EventTracker.trackEvent(context, "", "", "", 0, "", "", pageTag, PageRoute.COMMENT_DETAIL.getPagePath(), "");
        if (shareBean == null) {
            return;
        }
        shareBean.shareUrl = shareBean.shareUrl.startsWith("http://") || shareBean.shareUrl.startsWith("https://")
                ? shareBean.shareUrl : "http://" + shareBean.shareUrl;

        // The one image object is used as its own thumb and as the thumb of the web link.
        final UMImage image = new UMImage(context, shareBean.shareImg);
        image.setTitle("\u6211\u662f\u5c0f\u7334\u5b50\u6d3e\u6765\u7684\u6551\u5175\uff0c\u5e26\u4f60\u4e00\u8d77\u8d2d\uff01\u8d2d\uff01\u8d2d\uff01");
        image.setThumb(image);

        // The url goes through HttpUtils.addVeri before the link is built, and the same title text
        // is set as on the image.
        final UMWeb web = new UMWeb(HttpUtils.addVeri(context, shareBean.shareUrl));
        web.setTitle("\u6211\u662f\u5c0f\u7334\u5b50\u6d3e\u6765\u7684\u6551\u5175\uff0c\u5e26\u4f60\u4e00\u8d77\u8d2d\uff01\u8d2d\uff01\u8d2d\uff01");
        web.setThumb(image);
        try {
            // Builds a panel carrying the text, the image and the link, limited to the five
            // platforms listed. The inherited shareListener gets the result, and any exception
            // from building or opening the panel is caught and printed.
            new ShareAction((Activity) context).withText("\u6211\u662f\u5c0f\u7334\u5b50\u6d3e\u6765\u7684\u6551\u5175\uff0c\u5e26\u4f60\u4e00\u8d77\u8d2d\uff01\u8d2d\uff01\u8d2d\uff01").withMedia(image).withMedia(web).
                    setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA).
                    setCallback(shareListener).open();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void showDetail(ReputationDetailBean data) {
        // Loading is hidden before binding, so the indicator from the first load or from a comment
        // reload always ends here on success.
        hideLoading();
        bindDetail(data);
    }

    @Override
    public void showDetailError(String error) {
        // On failure the message is shown as a toast, and whatever was bound earlier stays on
        // screen.
        hideLoading();
        ToastUtils.show(this, error);
    }

}
