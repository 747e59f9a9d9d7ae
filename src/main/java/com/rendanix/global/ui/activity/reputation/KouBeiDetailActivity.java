/*
 * Shows one reputation post in detail: a header with author, time, text, image carousel, labels
 * and a linked product sits above a paged list of comments, with a bottom bar for liking and
 * replying. Control starts in onCreate, where initData2 reads the post id and calls loadDetail;
 * the detail presenter answers through showDetail or showDetailError. bindDetail then fills the
 * header, resets page to 1 and asks the comment model for the first page. Comment results come
 * back through onAllCommentsLoaded, where bindComments appends them and advances page, which
 * onLoadMore reuses for the next request. replyCommentId is the shared state that decides what a
 * submitted reply is attached to, and after a like, unlike or successful reply loadDetail runs
 * again, so the header and the first comment page are rebuilt.
 */
package com.rendanix.global.ui.activity.reputation;

import android.content.Context;
import android.content.Intent;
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
import com.rendanix.global.manager.CartManager;
import com.rendanix.global.manager.CommentsPraiseManager;
import com.rendanix.global.manager.ReplyCommentsManager;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.bean.CommentsPraiseBean;
import com.rendanix.global.manager.bean.ReplyCommentsBean;
import com.rendanix.global.manager.bean.reputation.CommentAllBean;
import com.rendanix.global.manager.bean.reputation.CommentBean;
import com.rendanix.global.manager.bean.reputation.LabelBean;
import com.rendanix.global.manager.bean.reputation.ReputationDetailBean;
import com.rendanix.global.manager.bean.reputation.TopicBean;
import com.rendanix.global.manager.bean.reputation.TopicLabelBaseBean;
import com.rendanix.global.manager.contract.CommentCallbacks;
import com.rendanix.global.manager.contract.ReputationDetailCallbacks;
import com.rendanix.global.manager.presenter.ReputationDetailPresenter;
import com.rendanix.global.manager.comments.CommentListModel;
import com.rendanix.global.ui.activity.product.ProductDetailActivity;
import com.rendanix.global.ui.activity.reputation.adapter.CommentAdapter2;
import com.rendanix.global.ui.activity.usercenter.ImageViewPagerActivity;
import com.rendanix.global.ui.activity.usercenter.LoginActivityV2;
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
import com.rendanix.tools.Utils.dialog.ViewAnimations;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.tools.widget.pullrefresh.PullToRefreshBase;
import com.rendanix.umeng.Analytics;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jude.rollviewpager.RollPagerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is itself the listener for text changes, clicks, list row taps, detail and comment
 * callbacks, load-more and pull-to-refresh, so each of those events lands in a method of this
 * class.
 */
public final class KouBeiDetailActivity extends BaseActivity2 implements TextWatcher, View.OnClickListener,
        AdapterView.OnItemClickListener, ReputationDetailCallbacks.ReputationDetailListener, CommentCallbacks.AllCommentsListener,
        AutoLoadListView.OnLoadMoreListener, PullToRefreshBase.OnRefreshListener3 {

    /**
     * Assigned before super.onCreate, so it is already non-null in anything the superclass
     * triggers from that call.
     */
    private Context mContext;

    /**
     * Id of the shown post, from the "reputation_id" extra. It is used to load the detail, to page
     * its comments, and as the reply target when the bottom bar is tapped.
     */
    private String reputationId;

    /**
     * From the "product_in" extra, false when absent; it only chooses which analytics event id is
     * sent for likes and replies.
     */
    private boolean fromProduct;

    private PullToRefreshAutoLoadListView refreshListView;

    private AutoLoadListView listView;

    /**
     * Backing list shared with commentAdapter. bindComments clears it on page 1 and appends later
     * pages, and onItemClick reads from it by adjusted position.
     */
    private ArrayList<CommentBean> comments = new ArrayList<>();

    private CommentAdapter2 commentAdapter;

    private ImageView praiseIcon;

    private TextView praiseCountView;

    private RollPagerView rollPager;

    private BannerAdapter imagePagerAdapter;

    /**
     * Current post's image urls. The whole list is passed to the image viewer, so a carousel
     * position maps to the same index there.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();

    private MultipleTextViewGroup labelsGroup;

    private View productLayout;

    private TextView crossPriceView;

    private ImageView cartButton;

    private View praiseLayout;

    private View headerView;

    private TextView contentView;

    private TextView userNameView;

    private TextView timeView;

    private View bottomBar;

    private EditText commentInput;

    private ReputationDetailPresenter detailPresenter;

    private View commitButton;

    private CommentListModel commentPresenter;

    /**
     * Next comment page to request, starting at 1. bindDetail resets it to 1 and each non-null
     * result in bindComments increments it, so onLoadMore asks for the page after the last one
     * bound.
     */
    private int page = 1;

    /**
     * Assigned only from a linked product in bindDetail; it is sent with every reply and stays
     * null if no post with a product has been bound.
     */
    private String goodsId;

    /**
     * Target of the next submitted reply: reputationId for a reply to the post, or a comment's
     * commentId after a list row tap.
     */
    private String replyCommentId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        super.onCreate(savedInstanceState);
        initData2();
    }

    @Override
    public void runAction() {
        setContentView(R.layout.activity_koubei_detail);
        // The referring page from "ref_page" is kept in pageTag and forwarded later with the
        // tracking events from the product buttons.
        pageTag = getIntent().getStringExtra("ref_page");

        EventTracker.trackPageView(this, PageRoute.COMMENT_DETAIL.getRouteCode(), PageRoute.COMMENT_DETAIL.getPagePath(), pageTag);

    }

    @Override
    public void initData() {
        setTitleBarStyleWithRight("", R.mipmap.icon_back, "", R.color.white, R.color.color_3, R.color.color_6);
        refreshListView = (PullToRefreshAutoLoadListView) contentHolder.findView(R.id.lv_koubei);
        // Scrolling is blocked while refreshing, and only a pull from the top triggers onRefresh;
        // further comment pages come from the list's load-more callback instead.
        refreshListView.setScrollingWhileRefreshingEnabled(false);
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshListView.setOnRefreshListener(this);

        listView = (AutoLoadListView) refreshListView.getRefreshableView();
        listView.setSelected(true);
        listView.setLoadMoreListener(this, this);
        listView.setDivider(ResUtils.getDrawable2(R.drawable.divider_f6));
        listView.setDividerHeight(ScreenUtils.dp2px(1f));

        listView.setOnItemClickListener(this);

        // The adapter holds the same comments list object, so changes to comments appear once
        // notifyDataSetChanged is called.
        commentAdapter = new CommentAdapter2(this, comments);
        listView.setAdapter(commentAdapter);

        // The header becomes list row 0, which is why onItemClick subtracts one from the tapped
        // position.
        initHeaderView();

        // The bottom bar, like button, commit button and input are looked up on the activity
        // layout, not inside the list header.
        bottomBar = findViewById(R.id.koubei_detail_fg_bar);
        bottomBar.setOnClickListener(this);

        praiseLayout = findViewById(R.id.koubei_praise_layout);
        praiseIcon = (ImageView) findViewById(R.id.koubei_praise_img);
        praiseCountView = (TextView) findViewById(R.id.koubei_praise_count);

        commitButton = findViewById(R.id.koubei_detail_commit);
        commitButton.setOnClickListener(this);

        commentInput = (EditText) findViewById(R.id.et_comment_input);
        commentInput.addTextChangedListener(this);
    }

    private void initHeaderView() {
        // Inflated without a parent because the ListView adopts it as a header; every header
        // widget is then looked up on headerView rather than on the activity.
        headerView = LayoutInflater.from(this).inflate(R.layout.header_koubei_detail, null);

        listView.addHeaderView(headerView);

        userNameView = (TextView) headerView.findViewById(R.id.tv_user_name);

        timeView = (TextView) headerView.findViewById(R.id.tv_time);

        contentView = (TextView) headerView.findViewById(R.id.tv_content);

        rollPager = (RollPagerView) headerView.findViewById(R.id.rollpagerview);
        imagePagerAdapter = new BannerAdapter(rollPager);
        rollPager.setAdapter(imagePagerAdapter);

        rollPager.setOnItemClickListener(new com.jude.rollviewpager.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Only a position inside imageUrls opens the full-screen viewer, which receives
                // the whole url list and the tapped index.
                if (position >= 0 && position < imageUrls.size()) {
                    Intent intent;
                    intent = new Intent(KouBeiDetailActivity.this, ImageViewPagerActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("imgIdArray", imageUrls);//传入图片数据集
                    intent.putExtras(bundle);
                    intent.putExtra("position", position);//当前点击的图片
                    ActivityTransitions.startActivityWithTransition(KouBeiDetailActivity.this, intent, rollPager);
                }
            }
        });

        labelsGroup = (MultipleTextViewGroup) headerView.findViewById(R.id.item_koubei_labels);

        productLayout = headerView.findViewById(R.id.item_product_layout);

        crossPriceView = (TextView) headerView.findViewById(R.id.item_product_crossed_price);
        // setFlags replaces the paint's flags rather than adding to them, which is why
        // anti-aliasing is switched back on right after; every crossed price shown later is drawn
        // struck through.
        crossPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        crossPriceView.getPaint().setAntiAlias(true);

        cartButton = (ImageView) headerView.findViewById(R.id.item_product_cart);
    }

    @Override
    public void loadData() {
        // Each presenter is created once, so repeated calls keep the same instances; both are
        // handed destroySignal.
        if (detailPresenter == null) {
            detailPresenter = new ReputationDetailPresenter(this, destroySignal);
        }
        if (commentPresenter == null) {
            commentPresenter = new CommentListModel(this, destroySignal);
        }
    }

    @Override
    public void rightTitleOnClick(View v) {
        // Only delegates to the base class; the right slot of the title bar is given empty text in
        // initData.
        super.rightTitleOnClick(v);
    }

    private void initData2() {
        Intent intent = getIntent();
        // A missing intent leaves reputationId null and fromProduct false. The loading indicator
        // shown next is hidden by showDetail, showDetailError or the comment callbacks.
        if (intent != null) {
            reputationId = intent.getStringExtra("reputation_id");
            fromProduct = intent.getBooleanExtra("product_in", false);
        }
        showLoading(false, null);
        loadDetail();
    }

    private void loadDetail() {
        // Every refresh of this page goes through here: first load, pull-to-refresh, after a like
        // or unlike, and after a successful reply. The answer arrives in showDetail or
        // showDetailError.
        detailPresenter.showError(reputationId);
    }

    private void showImages(ArrayList<String> imgIds) {
        // A null or empty list hides the carousel. Otherwise both the adapter and imageUrls are
        // rebuilt from imgIds, so they stay index-aligned.
        if (imgIds != null && imgIds.size() > 0) {
            rollPager.setVisibility(View.VISIBLE);
            if (imagePagerAdapter.getItems().size() > 0) {
                imagePagerAdapter.clear();
            }
            imageUrls.clear();
            imageUrls.addAll(imgIds);
            for (String img : imageUrls) {
                imagePagerAdapter.addImage(img);
            }
            // With a single image, auto-play is paused because there is nothing to rotate to.
            if (imageUrls.size() == 1) {
                if (rollPager.isPlaying()) {
                    rollPager.pause();
                }
            }
        } else {
            rollPager.setVisibility(View.GONE);
        }
    }

    private void bindDetail(final ReputationDetailBean bean) {
        // Nothing is rebound when the bean or its data is null, and the comments are not reloaded
        // either. When publicPraiseVo is null the header keeps its previous content, the row of
        // likers is hidden and comments are still reloaded.
        if (bean != null && bean.data != null) {
            if (bean.data.publicPraiseVo != null) {
                ImageLoader.loadImage((SimpleDraweeView) findViewById(R.id.riv_user_img), bean.data.publicPraiseVo.publicPraiseAuthorImages);

                userNameView.setText(bean.data.publicPraiseVo.publicPraiseAuthor);

                contentView.setText(bean.data.publicPraiseVo.content);

                praiseCountView.setText(bean.data.publicPraiseVo.pariseSize);

                try {
                    // commentTime is expected as epoch milliseconds; a value that fails to parse
                    // drops into the catch and is shown as is. Elapsed time picks a bucket: under
                    // a minute, minutes under an hour, hours under a day, then days. Example:
                    // 5,400,000 ms elapsed is not under 3,600,000, but is under 86,400,000, so
                    // 5,400,000 / 3,600,000 = 1 is shown.
                    long time = Long.parseLong(bean.data.publicPraiseVo.commentTime);
                    long diff = System.currentTimeMillis() - time;
                    if (diff < 60L * 1000) {
                        timeView.setText("刚刚");
                    } else if (diff < 3600L * 1000) {
                        timeView.setText(diff / 60L / 1000 + "");
                    } else if (diff < 24 * 3600L * 1000) {
                        timeView.setText(diff / 3600L / 1000 + "");
                    } else {
                        // Chained integer division turns milliseconds into whole days: 200,000,000
                        // / 24 / 3600 / 1000 = 2, so 2 is shown, while 7 or more days shows a
                        // formatted date instead.
                        diff = diff / 24 / 3600L / 1000;
                        if (diff <= 0) {
                            timeView.setText("");
                        } else if (diff < 7) {
                            timeView.setText(diff + "");
                        } else {
                            timeView.setText(DateUtils2.formatDate(time));
                        }
                    }
                } catch (Exception e) {
                    timeView.setText(bean.data.publicPraiseVo.commentTime);
                }
                // The like state lives in the view's tag as a Boolean for the click handler to
                // read; anything other than the exact string "true" counts as not liked.
                praiseLayout.setTag(Boolean.valueOf("true".equals(bean.data.publicPraiseVo.isPraise)));
                praiseIcon.setImageResource("true".equals(bean.data.publicPraiseVo.isPraise) ? R.mipmap.ic_koubei_xin : R.mipmap.ic_koubei_unxin);

                praiseLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        Analytics.onEvent(mContext, fromProduct ? "6_14_3" : "9_5_2");
                        // The tag, not the bean, decides whether this tap likes or unlikes. Both
                        // requests carry the post id and the current member id as a string.
                        if (!(Boolean) v.getTag()) {
                            CommentsPraiseManager.getInstance().praise(mContext, bean.data.publicPraiseVo.publicPraiseId,
                                    String.valueOf(UserManager.getInstance().getMemberId()), null,
                                    new CommentsPraiseManager.PraiseCallback() {
                                        @Override
                                        public void onResult(CommentsPraiseBean result, Object tag) {
                                            // The tag, bean flag and icon switch to liked, so the
                                            // next tap takes the unlike path.
                                            v.setTag(true);
                                            bean.data.publicPraiseVo.isPraise = "true";
                                            praiseIcon.setImageResource(R.mipmap.ic_koubei_xin);

                                            try {
                                                // pariseSize is a numeric string: "4" becomes "5".
                                                // If it does not parse, the count restarts at "1".
                                                bean.data.publicPraiseVo.pariseSize = String.valueOf(Integer.parseInt(bean.data.publicPraiseVo.pariseSize) + 1);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                bean.data.publicPraiseVo.pariseSize = "1";
                                            }
                                            praiseCountView.setText(bean.data.publicPraiseVo.pariseSize);

                                            // The refetch rebinds the whole header and resets
                                            // comments to page 1, replacing this local count with
                                            // whatever the new detail carries.
                                            loadDetail();
                                        }
                                    });
                        } else {
                            CommentsPraiseManager.getInstance().cancelPraise(mContext, bean.data.publicPraiseVo.publicPraiseId,
                                    String.valueOf(UserManager.getInstance().getMemberId()), null,
                                    new CommentsPraiseManager.PraiseCallback() {
                                        @Override
                                        public void onResult(CommentsPraiseBean result, Object tag) {
                                            v.setTag(false);
                                            bean.data.publicPraiseVo.isPraise = "false";
                                            praiseIcon.setImageResource(R.mipmap.ic_koubei_unxin);
                                            try {
                                                // Mirror of the like path: "5" becomes "4", and a
                                                // count that does not parse becomes "0".
                                                bean.data.publicPraiseVo.pariseSize = String.valueOf(Integer.parseInt(bean.data.publicPraiseVo.pariseSize) - 1);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                bean.data.publicPraiseVo.pariseSize = "0";
                                            }
                                            praiseCountView.setText(bean.data.publicPraiseVo.pariseSize);

                                            loadDetail();
                                        }
                                    });
                        }
                    }
                });

                showImages(bean.data.publicPraiseVo.imageLists);

                // Labels are collected as TopicLabelBaseBean entries, each tagged with type 4098
                // so the switch below casts them to LabelBean. The same list is captured by the
                // click listener, so tap positions map back to these entries.
                final ArrayList<TopicLabelBaseBean> list = new ArrayList<>();
                if (bean.data.publicPraiseVo.labelLists != null && bean.data.publicPraiseVo.labelLists.size() > 0) {
                    for (int i = 0; i < bean.data.publicPraiseVo.labelLists.size(); i++) {
                        LabelBean labelBean = bean.data.publicPraiseVo.labelLists.get(i);
                        labelBean.type = 4098;
                        list.add(labelBean);
                    }
                }

                if (list.size() > 0) {
                    ((View) labelsGroup.getParent()).setVisibility(View.VISIBLE);
                    // Previous label views are removed first, so a rebuilt header starts from an
                    // empty group.
                    if (labelsGroup.getChildCount() > 0) {
                        labelsGroup.removeAllViews();
                    }
                    List<String> titles = new ArrayList();
                    for (TopicLabelBaseBean t : list) {
                        // Entries of type 4098 show the bare label name; entries of type 4097 are
                        // cast to TopicBean and shown as #name#.
                        if (t.type == 4098) {
                            titles.add(((LabelBean) t).labelName);
                        } else if (t.type == 4097) {
                            titles.add("#" + ((TopicBean) t).topicName + "#");
                        }
                    }
                    labelsGroup.setTextViews(titles);

                    labelsGroup.setOnMultipleTVItemClickListener(new MultipleTextViewGroup.OnMultipleTVItemClickListener() {
                        @Override
                        public void onItemClick2(View v, int position) {
                            // position is used directly as an index into list, which lines up with
                            // titles as long as each entry produced one title.
                            TopicLabelBaseBean t = list.get(position);
                            if (t.type == 4098) {
                                LabelBean lab = (LabelBean) t;
                                // A label tap opens the label page with its labelId; a topic tap
                                // opens the topic page with its topicId. Both pass this page as
                                // the referrer.
                                Intent intent = new Intent(appContext, LabelDetailActivity.class);
                                intent.putExtra("ref_page", PageRoute.COMMENT_DETAIL.getPagePath());
                                intent.putExtra("label_id", lab.labelId);
                                startActivity(intent);
                            } else if (t.type == 4097) {
                                TopicBean top = (TopicBean) t;
                                Intent intent = new Intent(appContext, TopicsDetailActivity.class);
                                intent.putExtra("topic_id", top.topicId);
                                intent.putExtra("ref_page", PageRoute.COMMENT_DETAIL.getPagePath());
                                startActivity(intent);
                            }
                        }
                    });
                } else {
                    ((View) labelsGroup.getParent()).setVisibility(View.GONE);
                }

                if (bean.data.publicPraiseVo.ProductVo != null) {
                    // goodsId is assigned only in this branch, so a detail without a product
                    // leaves any earlier value in place.
                    goodsId = bean.data.publicPraiseVo.ProductVo.goodsId;

                    productLayout.setVisibility(View.VISIBLE);

                    ImageLoader.loadImage((SimpleDraweeView) findViewById(R.id.item_product_img), bean.data.publicPraiseVo.ProductVo.productImages);

                    contentHolder.setText(R.id.item_product_title, bean.data.publicPraiseVo.ProductVo.productName);

                    String price = "";
                    String crossPrice = "";
                    // Both prices are parsed as long before formatting; a parse failure leaves the
                    // matching string empty.
                    try {
                        crossPrice = MoneyFormatter.formatWithSeparators(Long.parseLong(bean.data.publicPraiseVo.ProductVo.crossPrice));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        price = MoneyFormatter.formatWithSeparators(Long.parseLong(bean.data.publicPraiseVo.ProductVo.uncrossPrice));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    contentHolder.setText(R.id.item_product_price, String.format("", price));
                    // An empty crossed price uses INVISIBLE rather than GONE, so the row keeps its
                    // layout space.
                    if (crossPrice == null || "".equals(crossPrice)) {
                        crossPriceView.setVisibility(View.INVISIBLE);
                    } else {
                        crossPriceView.setVisibility(View.VISIBLE);
                        crossPriceView.setText(String.format("", crossPrice));
                    }

                    // 购买按钮
                    if ("1".equals(bean.data.publicPraiseVo.ProductVo.buyType) || "2".equals(bean.data.publicPraiseVo.ProductVo.buyType) || "3".equals(bean.data.publicPraiseVo.ProductVo.buyType)) {
                        // buyType "1", "2" or "3" shows the buy-now icon and buys directly. "-1"
                        // hides the button while keeping its space. Any other value, null
                        // included, shows add-to-cart.
                        cartButton.setImageResource(R.mipmap.ic_koubei_buynow);
                        cartButton.setVisibility(View.VISIBLE);
                        cartButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The pulse animation is started with a null callback, so the
                                // tracking and purchase calls run without waiting for it.
                                ViewAnimations.pulseWithCallback(v, null);
                                if ("1".equals(bean.data.publicPraiseVo.ProductVo.buyType)) {
                                    EventTracker.trackEvent(mContext, "", "", "", 0, "", bean.data.publicPraiseVo.ProductVo.productId + "",
                                            pageTag, PageRoute.COMMENT_DETAIL.getPagePath(), "");
                                } else if ("2".equals(bean.data.publicPraiseVo.ProductVo.buyType)) {
                                    EventTracker.trackEvent(mContext, "", "", "", 0, "", bean.data.publicPraiseVo.ProductVo.productId,
                                            pageTag, PageRoute.COMMENT_DETAIL.getPagePath(), "");
                                } else if ("3".equals(bean.data.publicPraiseVo.ProductVo.buyType)) {
                                    EventTracker.trackEvent(mContext, "", "", "", 0, "", bean.data.publicPraiseVo.ProductVo.productId, pageTag,
                                            PageRoute.COMMENT_DETAIL.getPagePath(), "");
                                }
                                CartManager.getInstance().buyNowWithCallback(mContext, bean.data.publicPraiseVo.ProductVo.productId, null);
                            }
                        });
                    } else if ("-1".equals(bean.data.publicPraiseVo.ProductVo.buyType)) {
                        cartButton.setVisibility(View.INVISIBLE);
                    } else {
                        // Fallback for every other buyType: the button adds the product to the
                        // cart instead of buying it directly.
                        cartButton.setImageResource(R.mipmap.add_shopping_car_icon);
                        cartButton.setVisibility(View.VISIBLE);
                        cartButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ViewAnimations.pulseWithCallback(v, null);
                                EventTracker.trackEvent(mContext, "", "", "", 0, "", bean.data.publicPraiseVo.ProductVo.productId + "",
                                        pageTag, PageRoute.COMMENT_DETAIL.getPagePath(), "");
                                CartManager.getInstance().addToCartWithCallback(mContext, bean.data.publicPraiseVo.ProductVo.productId, null);
                            }
                        });
                    }

                    // Tapping anywhere on the product card opens its detail page with productId
                    // and this page as referrer. The tracking call also sends the goods sub-path
                    // for that product.
                    productLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventTracker.trackEvent(mContext, "", "", "", 0, "", bean.data.publicPraiseVo.ProductVo.productId, pageTag,
                                    PageRoute.COMMENT_DETAIL.getPagePath(), PageRoute.GOODS.appendSubPath(bean.data.publicPraiseVo.ProductVo.productId));
                            Intent intent = new Intent(mContext, ProductDetailActivity.class);
                            intent.putExtra("key_product_id", bean.data.publicPraiseVo.ProductVo.productId);
                            intent.putExtra("ref_page", PageRoute.COMMENT_DETAIL.getPagePath());
                            mContext.startActivity(intent);
                        }
                    });
                } else {
                    productLayout.setVisibility(View.GONE);
                }
            }

            View commentUserLayout = headerView.findViewById(R.id.koubei_detail_comment_user_layout);
            // The row of users who liked the post is shown only when pariseImgLists has entries.
            // The old strip is removed before a new one is added, so refetches do not stack
            // strips. The 8 is passed straight to ImageHorizontalLinearLayout.
            if (bean.data.publicPraiseVo != null && bean.data.publicPraiseVo.pariseImgLists != null && bean.data.publicPraiseVo.pariseImgLists.size() > 0) {
                commentUserLayout.setVisibility(View.VISIBLE);
                LinearLayout imgsLayout = (LinearLayout) headerView.findViewById(R.id.koubei_detail_image_horizontal);
                if (imgsLayout.getChildCount() > 0) {
                    imgsLayout.removeAllViews();
                }
                imgsLayout.addView(new ImageHorizontalLinearLayout(mContext, bean.data.publicPraiseVo.pariseImgLists, 8));
            } else {
                commentUserLayout.setVisibility(View.GONE);
            }

            if (bean.data.publicPraiseVo != null) {
                // The post author's memberId is handed to the adapter before the comments are
                // reloaded.
                commentAdapter.setCurrentMemberId(bean.data.publicPraiseVo.memberId);
            }

            // Every detail bind restarts comments at page 1, so pull-to-refresh, likes and replies
            // all reload the first page, and bindComments then clears the old rows.
            page = 1;
            commentPresenter.onCommentRatingChanged(reputationId, page);
        }
    }

    @Override
    public void showDetail(ReputationDetailBean result) {
        // The refresh spinner and loading indicator stop before binding, so they stop even when
        // the bean turns out to be empty.
        refreshListView.onRefreshComplete();
        hideLoading();
        bindDetail(result);
    }

    @Override
    public void showDetailError(String msg) {
        // A failed detail load also ends the spinner and indicator, and the message is shown as a
        // toast.
        refreshListView.onRefreshComplete();
        hideLoading();
        ToastUtils.show(this, msg);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // The tapped row scrolls to the top over 200 ms, and the reply input opens 300 ms later.
        // The header counts as row 0, so pos = position - 1. Tapping the first comment gives
        // position 1 and index 0. Tapping the header gives -1, and any row past the comments fails
        // the size check; both are ignored.
        listView.smoothScrollToPositionFromTop(position, 0, 200);
        final int pos = position - 1;
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (pos >= 0 && pos < comments.size()) {
                    CommentBean commentBean = comments.get(pos);
                    if (commentBean != null) {
                        replyCommentId = commentBean.commentId;
                        showReplyInput(commentBean.nickName);
                    }
                }
            }
        }, 300L);
    }

    @Override
    public void onClick(View v) {
        // Both clickable views need a logged-in user; otherwise the login screen opens and nothing
        // else happens.
        if (!UserManager.getInstance().isLoggedIn()) {
            mContext.startActivity(new Intent(mContext, LoginActivityV2.class));
            return;
        }

        int i = v.getId();
        if (i == R.id.koubei_detail_fg_bar) {
            // Tapping the bar targets the post itself, with the author name shown in the header as
            // the hint.
            replyCommentId = reputationId;
            showReplyInput(userNameView.getText().toString());
        } else if (i == R.id.koubei_detail_commit) {
            // loading...
            showLoading(false, "");
            // The trimmed text is sent with goodsId and replyCommentId, which the callers of
            // showReplyInput set just before the input opens.
            String comment = commentInput.getText().toString().trim();
            // send the reply to the comment identified by replyCommentId
            ReplyCommentsManager.getInstance().sendComment(mContext, goodsId, replyCommentId, comment, new ReplyCommentsManager.ReplyCallback() {
                @Override
                public void onResult(boolean success, ReplyCommentsBean bean) {
                    // On success the input is reset and loadDetail runs, and its callbacks hide
                    // the loading indicator. On failure the indicator is hidden right here.
                    if (success) {
                        commentInput.setText("");
                        commentInput.setHint("");
                        hideKeyboard();
                        loadDetail();
                    } else {
                        // loaded error.
                        hideLoading();
                    }
                }
            });

            // The analytics event is sent as soon as the request starts, not when it returns.
            Analytics.onEvent(mContext, fromProduct ? "6_14_2" : "9_5_1");
        }
    }

    private void showReplyInput(String replyName) {
        // Switches the bottom area into input mode: the bar and like button are hidden, the commit
        // button is shown, and the keyboard opens with a delay after focus is requested.
        commentInput.setText("");
        commentInput.setHint("" + replyName + "");
        bottomBar.setVisibility(View.GONE);
        commentInput.setFocusable(true);
        commentInput.setEnabled(true);
        commentInput.requestFocus();
        KeyboardUtils.delayToggleKeyboard(commentInput, true);

        praiseLayout.setVisibility(View.GONE);
        commitButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAllCommentsLoaded(CommentAllBean data) {
        // The null check lets this callback run even if initData has not yet created the list. The
        // indicators are hidden before the comments are bound.
        if (refreshListView != null) {
            refreshListView.onRefreshComplete();
        }
        hideLoading();
        bindComments(data);
    }

    @Override
    public void onAllCommentsFailed(String error) {
        // A failed comment load ends the spinner and indicator and shows the error as a toast;
        // page and comments stay as they were.
        if (refreshListView != null) {
            refreshListView.onRefreshComplete();
        }
        hideLoading();
        ToastUtils.show(this, error);
    }

    private void bindComments(CommentAllBean result) {
        // page still holds the page just requested, so page 1 clears the old rows before
        // appending. A non-empty page marks the list as having more, and an empty one shows the
        // no-more-data footer. On page 1, an empty result also hides the footer and the header gap
        // bar. page is incremented for every non-null result, empty or not: after page 1 binds,
        // page is 2, which onLoadMore requests next.
        if (page == 1) {
            comments.clear();
        }
        if (result != null && result.data != null) {
            if (result.data.data.size() > 0) {
                listView.setHasMore(true);
            } else {
                showEmpty();
            }
            if (page == 1) {
                if (result.data.data.size() == 0) {
                    listView.hideFooterView();
                    headerView.findViewById(R.id.header_gap_bar).setVisibility(View.GONE);
                } else {
                    headerView.findViewById(R.id.header_gap_bar).setVisibility(View.VISIBLE);
                }
            }
            page++;
            comments.addAll(result.data.data);
            commentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Pull-to-refresh reloads the detail, which in turn reloads comment page 1 through
        // bindDetail.
        loadDetail();
    }

    @Override
    public void onLoadMore() {
        // Requests the current value of page, the page after the last one bound.
        commentPresenter.onCommentRatingChanged(reputationId, page);
    }

    public void showEmpty() {
        // Puts the list footer into its no-more-data state.
        listView.showNoMoreData();
    }

    public void onDialogConfirmed() {
        // Puts the list's load-more into its failed state.
        listView.setLoadFailed();
    }

    public void contactService() {
        // Marks the current load-more as finished on the list.
        listView.setLoadCompleted();
    }

    @Override
    public boolean interceptLeftClick(View v) {
        // The keyboard is closed first and the activity finishes 100 ms later. With a null view it
        // is not finished at all. Returning true reports the click as handled.
        KeyboardUtils.delayToggleKeyboard(commentInput, false);
        if (v != null) {
            v.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 100L);
        }
        return true;
    }

    /**
     * The activity is registered as the input's TextWatcher in initData, but none of the three
     * text callbacks does anything.
     */
    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Pull-up is never triggered, since the refresh mode is PULL_FROM_START only.
     */
    @Override
    public void onPullUpRefresh(PullToRefreshBase refreshView) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
