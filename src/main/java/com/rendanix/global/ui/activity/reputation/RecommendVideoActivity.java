/*
 * Plays a recommended video above a list of the products that go with it, with an optional
 * tappable banner and a share button. The recommendation arrives serialized in the launching
 * intent and is read in runAction. initData then builds the title bar, inflates the header holding
 * the player and banner, and copies the recommendation's products into the list behind the
 * adapter. Each product row shows an image, name and price, plus a buy-now or add-to-cart button
 * chosen by its buy type; tapping a row opens product detail. The player is released on pause and
 * completed on back.
 */
package com.rendanix.global.ui.activity.reputation;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity2;
import com.rendanix.global.manager.CartManager;
import com.rendanix.global.manager.LoadingConfigManager;
import com.rendanix.global.manager.bean.koubei.ComRecommendJsonBean;
import com.rendanix.global.manager.contract.EmptyCallbacks;
import com.rendanix.global.ui.activity.WebActivity;
import com.rendanix.global.ui.activity.product.ProductDetailActivity;
import com.rendanix.global.utils.MoneyFormatter;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.StatusBarUtils;
import com.rendanix.tools.Utils.dialog.ViewAnimations;
import com.rendanix.tools.Utils.image.ImageUtils;
import com.rendanix.tools.Utils.statusbar.StatusBarUtil;
import com.rendanix.tools.recycler.CommonAdapter;
import com.rendanix.tools.recycler.CommonViewHolder;
import com.rendanix.tools.recycler.GridSpacingDecoration;
import com.rendanix.tools.recycler.OnItemEventListener;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.tools.widget.HeaderLayout;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;

public final class RecommendVideoActivity extends BaseActivity2 implements EmptyCallbacks.EmptyListener, OnItemEventListener {

    private JCVideoPlayerStandard videoPlayer;
    private RecyclerView recyclerView;
    private CommonAdapter adapter;
    private SimpleDraweeView bannerImage;
    private View topbarGapView;
    private View headerView;
    /**
     * Backing list of the adapter, filled once in initData and indexed by position in the item
     * callbacks, so its order is the row order.
     */
    private ArrayList<ComRecommendJsonBean.ComRecommend.RecVideoContentEntity.ProductsEntity> products = new ArrayList<>();
    private ComRecommendJsonBean.ComRecommend recommend;
    private boolean isFullScreen = false;

    @Override
    public void runAction() {
        // The recommendation and the referring page tag both come from one nested bundle under the
        // "intent_data" key. Without it, recommend stays null and the header setup closes the
        // screen.
        if (getIntent().hasExtra("intent_data")) {
            Bundle bundle = getIntent().getBundleExtra("intent_data");
            if (bundle != null) {
                recommend = (ComRecommendJsonBean.ComRecommend) bundle.getSerializable("intent_data");
                pageTag = bundle.getString("ref_page");
            }
        }

        setContentView(R.layout.activity_recommend_video);
        StatusBarUtils.setStatusBarColor(this, ResUtils.getColor2(R.color.white));
        EventTracker.trackPageView(this, PageRoute.VIDEO_DETAIL.getRouteCode(), PageRoute.VIDEO_DETAIL.getPagePath(), pageTag);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void initData() {

        initTitleBar();
        // Must run before the list setup below, because it creates headerView, which is used to
        // hide the menu bar and is handed to the adapter.
        onDialogConfirmed();
        topbarGapView = findViewById(R.id.topbar_gap_view);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) topbarGapView.getLayoutParams();
        // Pushes the gap view down by the status bar height, though the view is hidden straight
        // after.
        layoutParams.topMargin = StatusBarUtil.getStatusBarHeight((Context) this);
        topbarGapView.setLayoutParams(layoutParams);
        topbarGapView.setVisibility(View.GONE);

        if (recommend != null && recommend.recVideoContent != null && recommend.recVideoContent.products != null) {
            products.addAll(recommend.recVideoContent.products);
        }

        // With no products, the header's menu bar is hidden, leaving only the player and banner.
        if (products.size() == 0) {
            headerView.findViewById(R.id.header_menu_topbar).setVisibility(View.GONE);
        }

        recyclerView = (RecyclerView) contentHolder.getView(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.addItemDecoration(new GridSpacingDecoration(this, R.drawable.divider));

        adapter = new CommonAdapter(this, products, R.layout.item_recommend_video);
        adapter.setOnItemEventListener(this, false, true, false);
        adapter.setHeaderView(headerView);
        recyclerView.setAdapter(adapter);

    }

    private void initTitleBar() {
        final HeaderLayout layout = findTitleBar();
        String title = recommend == null ? "" : recommend.title;
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        // The share button appears only when the config value is exactly "1". Any other value,
        // including none, gives a title bar with just the back icon.
        String isOpen = LoadingConfigManager.getConfigValue("isOpenVideoShare");
        if ("1".equals(isOpen)) {
            layout.initTitle(title, R.mipmap.icon_back, "");
            layout.setRightListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sharing starts when the pulse animation ends rather than on the tap itself,
                    // so the press feedback plays first.
                    ViewAnimations.pulseWithCallback(v, new ViewAnimations.AnimationEndListener() {
                        @Override
                        public void onAnimationEnd(View view) {
                            contactService();
                        }
                    });
                }
            });
        } else {
            layout.initTitle((CharSequence) title, R.mipmap.icon_back);
        }
        layout.setTitleBarBackgroundColor(android.graphics.Color.WHITE);
        layout.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewAnimations.pulseWithCallback(view, new ViewAnimations.AnimationEndListener() {
                    @Override
                    public void onAnimationEnd(View view) {
                        onBackPressed();
                    }
                });
            }
        });
    }

    /**
     * Requests landscape only when the screen is currently portrait; in landscape nothing changes.
     */
    private void refreshOrders() {
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * Inflates the header without a parent, hides the player's back, tiny-back and title controls,
     * and fixes a 16:9 ratio, then starts the video and wires the banner. When recommend or its
     * video content is missing, it shows a toast and leaves through onBackPressed instead.
     */
    private void onDialogConfirmed() {

        headerView = LayoutInflater.from(this).inflate(R.layout.header_recommend_video, null);
        videoPlayer = (JCVideoPlayerStandard) headerView.findViewById(R.id.header_player_view);
        videoPlayer.changeUiToNormal();
        videoPlayer.backButton.setVisibility(View.GONE);
        videoPlayer.tinyBackImageView.setVisibility(View.GONE);
        videoPlayer.titleTextView.setVisibility(View.GONE);
        videoPlayer.currentScreen = 0;
        videoPlayer.widthRatio = 16;
        videoPlayer.heightRatio = 9;

        videoPlayer.backButton.setVisibility(View.GONE);
        videoPlayer.tinyBackImageView.setVisibility(View.GONE);

        bannerImage = (SimpleDraweeView) headerView.findViewById(R.id.header_banner);

        if (recommend != null && recommend.recVideoContent != null) {
            // Playback uses the recommendation's linkData, not a field of the video content.
            playVideo(recommend.linkData);
            // With no floor image, the banner gets neither an image nor a click handler.
            if (!TextUtils.isEmpty(recommend.recVideoContent.floorImg)) {
                ImageUtils.loadImage(bannerImage, recommend.recVideoContent.floorImg);
                bannerImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (recommend != null && recommend.recVideoContent != null) {
                            // floorPointType "1" opens product detail for the floor product
                            // (nothing happens if that product is null), "2" opens the floor URL
                            // in the web screen, and any other value does nothing.
                            if ("1".equals(recommend.recVideoContent.floorPointType)) {
                                if (recommend.recVideoContent.floorProduct != null) {
                                    Intent intent = new Intent(appContext, ProductDetailActivity.class);
                                    intent.putExtra("key_product_id", recommend.recVideoContent.floorProduct.productId);
                                    intent.putExtra("ref_page", PageRoute.VIDEO_DETAIL.getPagePath());
                                    startActivity(intent);
                                }
                            } else if ("2".equals(recommend.recVideoContent.floorPointType)) {
                                Intent intent = new Intent(appContext, WebActivity.class);
                                intent.putExtra("title", "");
                                intent.putExtra("url", recommend.recVideoContent.floorUrl);
                                intent.putExtra("ref_page", PageRoute.VIDEO_DETAIL.getPagePath());
                                startActivity(intent);
                            }
                        }
                    }
                });
            }
        } else {
            ToastUtils.showMessage(this, "");
            onBackPressed();
        }


    }

    private void playVideo(final String url) {
        // Setup is posted to the player view so it runs after the current initialisation step
        // returns. Clicking the start button then begins playback from position 0 without a user
        // tap.
        videoPlayer.post(new Runnable() {
            @Override
            public void run() {
                videoPlayer.setUp(url, 0, new Object[0]);
                videoPlayer.seekToInAdvance = 0;
                videoPlayer.startButton.performClick();
            }
        });
    }

    @Override
    public void onItemBound(CommonViewHolder holder, int position, int action) {
        // The position indexes products directly, so the adapter's positions must line up with
        // this list.
        final ComRecommendJsonBean.ComRecommend.RecVideoContentEntity.ProductsEntity product = products.get(position);

        SimpleDraweeView iv = (SimpleDraweeView) holder.findView(R.id.item_img);
        ImageUtils.loadImage(iv, product.goodsImageUrl);

        holder.setText2(R.id.item_title, product.goodsName);

        TextView price = (TextView) holder.findView(R.id.item_price);
        // A null price map, or an app price that is not a whole number, throws into the catch,
        // which resets the price text. For example, "1999" is parsed to 1999 before being
        // formatted with separators.
        try {
            if (product.umpPriceMap.app != null) {
                price.setText(String.format("", MoneyFormatter.formatWithSeparators(Long.valueOf(Long.parseLong(product.umpPriceMap.app)))));
            }
        } catch (Exception e) {
            price.setText("");
        }

        ImageView cart = (ImageView) holder.findView(R.id.item_cart);

        //buyType 1 2 3 立即购买
        if ("1".equals(product.buyType) || "2".equals(product.buyType) || "3".equals(product.buyType)) {
            // Matching is by string, so a null buyType falls through to the final add-to-cart
            // branch.
            cart.setImageResource(R.mipmap.ic_koubei_buynow);
            cart.setVisibility(View.VISIBLE);
            cart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ViewAnimations.pulseWithCallback(view, null);
                    // Buy-now passes this activity and a null callback; the click is then logged
                    // with the product id and the referring page tag.
                    CartManager.getInstance().buyNowWithCallback(RecommendVideoActivity.this, product.productId, null);
                    EventTracker.trackEvent(RecommendVideoActivity.this, "", "", "", 0, "", product.productId + "", pageTag, PageRoute.VIDEO_DETAIL.getPagePath(), "");
                }
            });
        } else if ("-1".equals(product.buyType)) {
            // INVISIBLE rather than GONE, so the row keeps the button's space while no action is
            // offered.
            cart.setVisibility(View.INVISIBLE);
            //其他 buyType 加入购物车
        } else {
            // Every buyType not matched above, null included, shows the add-to-cart button.
            cart.setImageResource(R.mipmap.add_shopping_car_icon);
            cart.setVisibility(View.VISIBLE);
            cart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ViewAnimations.pulseWithCallback(view, null);
                    CartManager.getInstance().addToCartWithCallback(RecommendVideoActivity.this, product.productId, null);
                    EventTracker.trackEvent(RecommendVideoActivity.this, "", "", "", 0, "", product.productId + "", pageTag, PageRoute.VIDEO_DETAIL.getPagePath(), "");
                }
            });
        }
    }

    @Override
    public void onItemEvent(int action, int position, View view, Object data) {
        // Only action 2 with an in-range position opens product detail; other actions and
        // out-of-range positions are ignored.
        if (action == 2 && position >= 0 && position < products.size()) {
            final ComRecommendJsonBean.ComRecommend.RecVideoContentEntity.ProductsEntity product = products.get(position);
            Intent intent = new Intent(appContext, ProductDetailActivity.class);
            intent.putExtra("key_product_id", product.productId);
            intent.putExtra("ref_page", PageRoute.VIDEO_DETAIL.getPagePath());
            startActivity(intent);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Releases every player through the library's static call, so the video stops whenever the
        // screen is paused.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        if (videoPlayer != null) {
            // When the library reports that it handled the back press, the activity stays open.
            // Otherwise the player is completed and the screen closes.
            if (!isFullScreen && JCVideoPlayer.backPress())
                return;
            videoPlayer.onCompletion();
        }
        super.onBackPressed();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void contactService() {
        // Without a recommendation, nothing is logged or shared.
        if (recommend == null) {
            return;
        }
        EventTracker.trackEvent(this, "", "", "", 0, "", "", pageTag, PageRoute.VIDEO_DETAIL.getPagePath(), "");

        UMImage thumb = new UMImage(this, recommend.imgUrl);
        thumb.compressStyle = UMImage.CompressStyle.SCALE;//大小压缩
        thumb.compressStyle = UMImage.CompressStyle.QUALITY;//压缩质量
        thumb.setTitle(recommend.title);
        thumb.setDescription("这个视频太有趣了！");
        thumb.setThumb(thumb);


        // The web link carries the video content's share URL, the recommendation title and the
        // thumbnail built above.
        UMWeb web = new UMWeb(recommend.recVideoContent.shareUrl);
        web.setTitle(recommend.title);
        web.setDescription("这个视频太有趣了！");
        web.setThumb(thumb);
        // A failure while building or opening the share panel shows a toast instead of
        // propagating; share results go to shareListener.
        try {
            new ShareAction(this)
                    .withText("这个视频太有趣了！")
                    .withMedia(thumb)
                    .withMedia(web)
                    .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA)
                    .setCallback(shareListener).open();
        } catch (Exception e) {
            ToastUtils.showToast(this, "");
        }


    }
}
