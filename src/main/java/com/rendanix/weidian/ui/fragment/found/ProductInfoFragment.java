/*
 * Shows the basic detail of one product once the host hands its data to setGoodsData, and shows an
 * empty view when that data is null. initViews must have bound the views first, because
 * renderGoods writes into them directly. setGoodsData stores the bean in goodsData before
 * rendering, and renderBanner, bindEmptyRefresh and onSure read that field rather than the
 * argument, so that order matters. renderGoods builds the banner from videos followed by images,
 * formats prices, commission and title, toggles the promotion, description, address, tax, shipping
 * and specification sections, and finally swaps the empty view for the scroll view.
 */
package com.rendanix.weidian.ui.fragment.found;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rendanix.tools.Utils.TextFormatUtils;
import com.rendanix.tools.Utils.dialog.ActivityTransitions;
import com.rendanix.weidian.R;
import com.rendanix.weidian.base.BaseFragment;
import com.rendanix.weidian.bean.WDAdvertBean;
import com.rendanix.weidian.bean.WDAdvertResult;
import com.rendanix.weidian.bean.WDGoodsDetailInfoBasicgetBean;
import com.rendanix.weidian.bean.WDVideoVo;
import com.rendanix.weidian.ui.activity.ImagePreviewActivity;
import com.rendanix.weidian.ui.activity.found.WDProductDetailActivity;
import com.rendanix.weidian.ui.adapter.BannerAdapter;
import com.rendanix.weidian.ui.fragment.FoundFragment;
import com.rendanix.weidian.utils.StringUtils;
import com.jude.rollviewpager.HintView;
import com.jude.rollviewpager.OnItemClickListener;
import com.jude.rollviewpager.RollPagerView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

/**
 * 商品信息
 */
public class ProductInfoFragment extends BaseFragment implements WDProductDetailActivity.ProductDetailCallback {

    /**
     * Inflated once and kept across view recreation, as handled in onCreateView.
     */
    private View rootView;
    private ScrollView scrollView;
    /**
     * banner
     */
    private RollPagerView rollPager;
    /**
     * banner适配器
     */
    private BannerAdapter bannerAdapter;
    /**
     * banner点
     */
    private RadioGroup dotGroup;
    /**
     * 视频播放控件
     */
    private JCVideoPlayerStandard videoPlayer;
    /**
     * 当前价格
     */
    private TextView currentPrice;
    /**
     * 原价
     */
    private TextView originalPrice;
    /**
     * 佣金
     */
    private TextView commission;
    /**
     * 商品促销容器
     */
    private View activityView;
    /**
     * 商品促销容器
     */
    private LinearLayout activityContainer;
    /**
     * 商品名称
     */
    private TextView description;
    /**
     * 商品描述容器
     */
    private View descriptionSmallContainer;
    /**
     * 商品描述
     */
    private TextView descriptionSmall;
    /**
     * 更多
     */
    private ImageView moreButton;
    /**
     * 商品仓库地址容器
     */
    private View repositoryView;
    /**
     * 商品仓库地址
     */
    private TextView repository;
    /**
     * 商品税费容器
     */
    private View taxesView;
    /**
     * 商品税费
     */
    private TextView taxes;
    /**
     * 商品运费容器
     */
    private View carriageView;
    /**
     * 商品运费
     */
    private TextView carriage;
    /**
     * 商品规格容器
     */
    private View specificationView;
    /**
     * 商品规格容器
     */
    private LinearLayout specificationContainer;
    /**
     * 空视图
     */
    private View emptyView;

    /**
     * Set in onDestroy; setUserVisible checks it and returns early, and the method has no other
     * effect either way.
     */
    private boolean destroyed = false;
    /**
     * Last bean passed to setGoodsData. renderBanner reads its videoList, and bindEmptyRefresh and
     * onSure read promotions and SKU names from it, so it must be assigned before renderGoods
     * runs.
     */
    private WDGoodsDetailInfoBasicgetBean.DataBean goodsData;

    public void setUserVisible(boolean isVisibleToUser) {
        if (destroyed) {
            return;
        }
    }

    @Override
    public void setGoodsData(WDGoodsDetailInfoBasicgetBean.DataBean data) {
        // Assigned first because the helpers called from renderGoods read the field, not the
        // parameter; a null bean leads to the empty view.
        goodsData = data;
        renderGoods(data);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated only on the first call; later calls reuse the same view, so the rendered
        // content survives the fragment's view being recreated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.wd_fragment_product_info, container, false);
        }
        // A reused view may still be attached to the previous container, and a view can have only
        // one parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        scrollView = (ScrollView) rootView.findViewById(R.id.wd_contentView);
        OverScrollDecoratorHelper.setUpOverScroll(scrollView);
        dotGroup = (RadioGroup) recyclerHelper.findView(R.id.wd_adGroup);
        rollPager = (RollPagerView) recyclerHelper.findView(R.id.wd_rollPagerView);
        // Page changes animate over 500 ms. No hint view is set because dotGroup is updated
        // instead by the delegate installed in renderBanner. The banner stays hidden until
        // renderBanner has items.
        rollPager.setAnimationDurtion(500);
        rollPager.setHintView(null);
        rollPager.setVisibility(View.GONE);
        rollPager.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                try {
                    // position indexes the adapter's item list, in which renderBanner puts every
                    // video entry before the image URLs.
                    Object item = bannerAdapter.getItems().get(position);
                    if (item instanceof WDVideoVo) {
                        WDVideoVo videoVo = (WDVideoVo) item;
                        // While a video is shown, auto-rotation is paused and the dots are hidden;
                        // the page-change delegate in renderBanner restores both when the user
                        // moves to an image.
                        rollPager.pause();
                        dotGroup.setVisibility(View.GONE);
                        // One player is created lazily and reused for every video click, with its
                        // back controls hidden.
                        if (videoPlayer == null) {
                            videoPlayer = new JCVideoPlayerStandard(hostActivity);
                            videoPlayer.setId(R.id.wd_videoplayer);
                            videoPlayer.changeUiToNormal();
                            videoPlayer.backButton.setVisibility(View.GONE);
                            videoPlayer.tinyBackImageView.setVisibility(View.GONE);
                            videoPlayer.currentScreen = 0;
                            videoPlayer.widthRatio = 1;
                            videoPlayer.heightRatio = 1;
                        }
                        // The player may still sit in an earlier page's layout; it is detached
                        // first because a view that has a parent cannot be added elsewhere.
                        if (videoPlayer.getParent() != null) {
                            ((ViewGroup) videoPlayer.getParent()).removeView(videoPlayer);
                        }
                        videoPlayer.setUp(videoVo.mediaUrl, 0, new Object[0]);
                        videoPlayer.fullscreenButton.setVisibility(View.GONE);
                        videoPlayer.backButton.setVisibility(View.GONE);
                        videoPlayer.tinyBackImageView.setVisibility(View.GONE);
                        bannerAdapter.attachVideo(videoPlayer);
                    } else {
                        // Only String items (the image URLs) go to the preview, in banner order;
                        // video entries are skipped.
                        ArrayList<Object> objects = bannerAdapter.getItems();
                        ArrayList<String> urls = new ArrayList<>();
                        for (Object o : objects) {
                            if (o instanceof String) {
                                urls.add((String) o);
                            }
                        }
                        Intent intent = new Intent(appContext, ImagePreviewActivity.class);
                        Bundle data = new Bundle();
                        data.putStringArrayList("imgIdArray", urls);
                        intent.putExtras(data);
                        intent.putExtra("position", position);
                        ActivityTransitions.startActivityWithTransition(hostActivity, intent, rollPager);
                    }
                } catch (Exception e) {
                    // Any exception while handling the click is printed, and the click is ignored.
                    e.printStackTrace();
                }
            }
        });
        currentPrice = (TextView) rootView.findViewById(R.id.wd_currentPrice);
        originalPrice = (TextView) rootView.findViewById(R.id.wd_originalPrice);
        commission = (TextView) rootView.findViewById(R.id.wd_commission);
        // The strike-through flag marks the original price as crossed out. setFlags replaces the
        // paint's other flags, so anti-aliasing is turned back on right after.
        originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        originalPrice.getPaint().setAntiAlias(true);
        activityView = rootView.findViewById(R.id.wd_activityView);
        activityContainer = (LinearLayout) rootView.findViewById(R.id.wd_activityContainer);
        description = (TextView) rootView.findViewById(R.id.wd_description);
        descriptionSmallContainer = rootView.findViewById(R.id.wd_descriptionSmallView);
        descriptionSmall = (TextView) rootView.findViewById(R.id.wd_descriptionSmall);
        moreButton = (ImageView) rootView.findViewById(R.id.wd_more);
        repository = (TextView) rootView.findViewById(R.id.wd_repository);
        taxes = (TextView) rootView.findViewById(R.id.wd_taxes);
        carriage = (TextView) rootView.findViewById(R.id.wd_carriage);
        repositoryView = rootView.findViewById(R.id.wd_repositoryView);
        taxesView = rootView.findViewById(R.id.wd_taxesView);
        carriageView = rootView.findViewById(R.id.wd_carriageView);
        // Stays hidden until the delayed line-count check in renderGoods finds more than two
        // lines.
        moreButton.setVisibility(View.GONE);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The arrow's animation doubles as the expanded flag: setFillAfter keeps the 180°
                // rotation, and the animation stays attached after it ends, so a non-null
                // animation means expanded. Clearing it resets the arrow and collapses the text to
                // two lines; otherwise the arrow rotates over 200 ms and the line limit is raised
                // to 999.
                if (moreButton.getAnimation() != null) {
                    moreButton.clearAnimation();
                    descriptionSmall.setMaxLines(2);
                } else {
                    RotateAnimation rotate = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    rotate.setDuration(200);
                    rotate.setInterpolator(new LinearInterpolator());
                    rotate.setFillAfter(true);
                    moreButton.startAnimation(rotate);
                    descriptionSmall.setMaxLines(999);
                }
                descriptionSmall.invalidate();
                moreButton.invalidate();
            }
        });
        specificationView = rootView.findViewById(R.id.wd_specificationView);
        specificationContainer = (LinearLayout) rootView.findViewById(R.id.wd_specificationContainer);
        emptyView = rootView.findViewById(R.id.wd_emptyView);
        // Both stay hidden until showContent picks one of them.
        scrollView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Shows exactly one of the scroll view and the empty view.
     */
    private void showContent(boolean isSuccess) {
        if (isSuccess) {
            scrollView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            scrollView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        scrollView.invalidate();
        emptyView.invalidate();
    }

    private void renderGoods(WDGoodsDetailInfoBasicgetBean.DataBean data) {
        if (data != null) {
            // The banner list is built from goodsImages, but only when goodsImageUrl is non-empty.
            // Each image becomes a WDAdvertResult named by its imageKey, with imageUrl as its
            // image.
            WDAdvertBean advertBean = new WDAdvertBean();
            advertBean.data = new ArrayList<>();
            if (data.goodsImageUrl != null && !data.goodsImageUrl.isEmpty()) {
                for (WDGoodsDetailInfoBasicgetBean.GoodsImagesBean goodsImage : data.goodsImages) {
                    WDAdvertResult adResult = new WDAdvertResult();
                    adResult.adName = goodsImage.imageKey;
                    adResult.image = goodsImage.imageUrl;
                    advertBean.data.add(adResult);
                }
            }
            // renderBanner puts the videos from goodsData before these images, and returns at once
            // when this image list is empty.
            renderBanner(advertBean);
            // Prices are in cents: 1999 divided by 100 and formatted with two decimals shows as
            // "¥19.99", and 5 shows as "¥0.05". A negative value leaves the previous text in
            // place.
            if (data.unCrossedPrice >= 0) {
                currentPrice.setText("¥" + new DecimalFormat("#0.00").format(data.unCrossedPrice / 100d));
            }
            if (data.crossedPrice >= 0) {
                originalPrice.setText("¥" + new DecimalFormat("#0.00").format(data.crossedPrice / 100d));
            }
            // The commission line is HTML: both values are wrapped in coloured font markup, and a
            // tab separates the rate from the per-item amount before Html.fromHtml renders it.
            StringBuffer comsumption = new StringBuffer();
            comsumption.append("佣金比例：" + TextFormatUtils.wrapColorFont(FoundFragment.formatPrice(data.commissionRate) + "%\t", "#e6465a"))
                    .append("每件佣金：" + TextFormatUtils.wrapColorFont(FoundFragment.formatPrice(data.commission) + "元", "#e6465a"));
            commission.setText(Html.fromHtml(comsumption.toString()));
            bindEmptyRefresh();
            // The sale point, in colour, goes before the name only when a name exists. With no
            // name, the title is set to empty text even if a sale point is present.
            StringBuffer infoStr = new StringBuffer("");
            if (!TextUtils.isEmpty(data.goodsName)) {
                if (!TextUtils.isEmpty(data.salePoint)) {
                    infoStr.append(TextFormatUtils.wrapColorFont(data.salePoint, "#e6465a"));
                }
                infoStr.append(data.goodsName);
            }
            description.setText(Html.fromHtml(infoStr.toString()));
            if (TextUtils.isEmpty(data.goodsExplain)) {
                descriptionSmall.setText("");
                descriptionSmallContainer.setVisibility(View.GONE);
            } else {
                descriptionSmall.setText(data.goodsExplain);
                descriptionSmallContainer.setVisibility(View.VISIBLE);
                // The line count is read 800 ms later, after the TextView has laid out the new
                // text; before layout it can be zero or stale. Up to two lines: the arrow is
                // hidden and the line count set to 100. More than two: the arrow is shown and the
                // text is cut to two lines until the arrow is tapped.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (descriptionSmall.getLineCount() <= 2) {
                            moreButton.setVisibility(View.GONE);
                            descriptionSmall.setLines(100);
                        } else {
                            moreButton.setVisibility(View.VISIBLE);
                            descriptionSmall.setLines(2);
                        }
                    }
                }, 800);

            }
            // The address, tax and shipping rows each hide when their text is empty; otherwise
            // each shows its text, with a fixed label for tax and shipping.
            if (TextUtils.isEmpty(data.address)) {
                repositoryView.setVisibility(View.GONE);
            } else {
                repositoryView.setVisibility(View.VISIBLE);
                repository.setText(data.address);
            }

            if (TextUtils.isEmpty(data.goodsSf)) {
                taxesView.setVisibility(View.GONE);
            } else {
                taxes.setText("税费：" + data.goodsSf);
                taxesView.setVisibility(View.VISIBLE);
            }

            if (TextUtils.isEmpty(data.expressDesc)) {
                carriageView.setVisibility(View.GONE);
            } else {
                carriage.setText("运费：" + data.expressDesc);
                carriageView.setVisibility(View.VISIBLE);
            }
            // The specification rows are built last, and only then is the content revealed in
            // place of the empty view.
            onSure();
            showContent(true);
        } else {
            showContent(false);
        }
    }

    /**
     * Rebuilds the banner and its dot indicator. With no image entries it returns before touching
     * anything, so any earlier banner is kept and videos alone are never shown.
     */
    private void renderBanner(WDAdvertBean advertBean) {
        if (StringUtils.isEmptyObject(advertBean) || StringUtils.isEmptyObject(advertBean.getData()) || advertBean.getData().isEmpty()) {
            return;
        }
        // The old adapter is emptied and the old dots removed before a new adapter replaces it, so
        // repeated calls don't stack dots.
        if (bannerAdapter != null && bannerAdapter.getCount() > 0) {
            bannerAdapter.clear();
        }
        if (dotGroup.getChildCount() > 0) {
            dotGroup.removeAllViews();
        }
        bannerAdapter = new BannerAdapter(rollPager, R.dimen.wd_banner_height_sec);
        rollPager.setAdapter(bannerAdapter);
        // Each dot gets a consecutive id starting at wd_dot_0, in the same order as dataSource:
        // videos first, then images. For 1 video and 3 images, dataSource is [video, url1, url2,
        // url3], with one wrap-content "视频" dot and three square dots.
        int viewIndex = R.id.wd_dot_0;
        // Image dots are squares of wd_dot_size, with half that size as their left and right
        // margins.
        int radioButtonWidth = this.getResources().getDimensionPixelSize(R.dimen.wd_dot_size);
        int raidoButtonMargin = radioButtonWidth / 2;
        ArrayList<Object> dataSource = new ArrayList<>();
        if (goodsData != null && goodsData.videoList != null && goodsData.videoList.size() > 0) {
            RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER_VERTICAL;
            lp.leftMargin = raidoButtonMargin;
            lp.rightMargin = raidoButtonMargin;
            for (WDVideoVo videoVo : goodsData.videoList) {
                dataSource.add(videoVo);
                RadioButton bt = (RadioButton) this.inflater.inflate(R.layout.wd_view_radioview, null);
                bt.setId(viewIndex++);
                bt.setText("视频");
                // Colour 0 is fully transparent, so the video dot shows only its label.
                bt.setBackgroundColor(0);
                dotGroup.addView(bt, lp);
            }
        }
        RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(radioButtonWidth, radioButtonWidth);
        lp.gravity = Gravity.CENTER_VERTICAL;
        lp.leftMargin = raidoButtonMargin;
        lp.rightMargin = raidoButtonMargin;
        for (WDAdvertResult advert : advertBean.data) {
            dataSource.add(advert.getImage());
            RadioButton bt = (RadioButton) this.inflater.inflate(R.layout.wd_view_radioview, null);
            bt.setId(viewIndex++);
            dotGroup.addView(bt, lp);
        }
        bannerAdapter.setItems(dataSource);
        if (bannerAdapter.getCount() > 0) {
            rollPager.setVisibility(View.VISIBLE);
            ((RadioButton) dotGroup.getChildAt(0)).setChecked(true);
            dotGroup.setVisibility(View.VISIBLE);
            // Snaps the pager back to the nearest lower multiple of the dot count, so the first
            // page shown maps to item 0. For example, current item 1003 with 4 dots gives 1003 % 4
            // = 3, so the pager moves to 1000 without animation.
            int currentItem = rollPager.getViewPager().getCurrentItem();
            int withRadioIndex = currentItem % dotGroup.getChildCount();
            rollPager.getViewPager().setCurrentItem(currentItem - withRadioIndex, false);
        }
        // Runs on each page change. pos is reduced modulo the real item count to find both the
        // item and its dot. Moving to an image resumes auto-rotation, shows the dots again and,
        // when the player's currentState is 2, clicks its start button. Moving to a video changes
        // only the checked dot. Exceptions are printed and ignored.
        rollPager.setHintViewDelegate(new RollPagerView.HintViewDelegate() {
            @Override
            public void setCurrentPosition(int pos, HintView colorPointHintView) {
                try {
                    int realPos = pos % bannerAdapter.getRealCount();
                    ((RadioButton) dotGroup.getChildAt(realPos)).setChecked(true);
                    Object obj = bannerAdapter.getItems().get(realPos);
                    if (!(obj instanceof WDVideoVo)) {
                        if (!rollPager.isPlaying()) {
                            rollPager.resume();
                        }
                        dotGroup.setVisibility(View.VISIBLE);
                        if (videoPlayer != null && videoPlayer.currentState == 2) {
                            videoPlayer.startButton.performClick();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void initView(int oldPos, int newPos, HintView colorPointHintView) {

            }
        });
    }

    /**
     * Rebuilds the promotion rows from goodsData, with the text on the left and the ad on the
     * right. Old rows are cleared first so re-rendering doesn't duplicate them, and the section is
     * hidden when the list is null or empty.
     */
    private void bindEmptyRefresh() {
        if (goodsData.promotionActivities != null && !goodsData.promotionActivities.isEmpty()) {
            activityView.setVisibility(View.VISIBLE);
            if (activityContainer.getChildCount() > 0) {
                activityContainer.removeAllViews();
            }
            for (WDGoodsDetailInfoBasicgetBean.PromotionActivitiesBean activitiesBean : goodsData.promotionActivities) {
                // This local shadows the activityView field; inside the loop it is the inflated
                // row.
                View activityView = inflater.inflate(R.layout.wd_item_product_info_activity, null);
                TextView left = (TextView) activityView.findViewById(R.id.wd_activityLeft);
                TextView right = (TextView) activityView.findViewById(R.id.wd_activityRight);
                left.setText(activitiesBean.text);
                right.setText(activitiesBean.ad);
                activityContainer.addView(activityView);
            }
        } else {
            activityView.setVisibility(View.GONE);
        }

    }


    /**
     * Turns each SKU name into one line of the form "name： v1；v2" and shows one inflated TextView
     * per line, clearing old rows first. The section is hidden when there are no SKU names.
     */
    private void onSure() {
        List<String> sourceSpecification = new ArrayList<String>();
        if (goodsData.skuNames != null && !goodsData.skuNames.isEmpty()) {
            for (WDGoodsDetailInfoBasicgetBean.SkuNamesBean skuNamesBean : goodsData.skuNames) {
                StringBuffer buffer = new StringBuffer();
                buffer.append(skuNamesBean.name + "： ");
                if (skuNamesBean.values != null && !skuNamesBean.values.isEmpty()) {
                    // Values with an empty name or with disable set are skipped. "；" is appended
                    // after each kept value except the one at the last index. For example, A, B
                    // (disabled), C gives "颜色： A；C", while A, B, C (disabled) gives "颜色： A；B；".
                    for (int i = 0; i < skuNamesBean.values.size(); i++) {
                        WDGoodsDetailInfoBasicgetBean.ValuesBean value = skuNamesBean.values.get(i);
                        if (!TextUtils.isEmpty(value.name) && !value.disable) {
                            if (i == skuNamesBean.values.size() - 1) {
                                buffer.append(value.name);
                            } else {
                                buffer.append(value.name + "；");
                            }
                        }
                    }
                }
                // A name with no usable values still adds a row holding just "name： ".
                sourceSpecification.add(buffer.toString());
            }
        }
        if (sourceSpecification.isEmpty()) {
            specificationView.setVisibility(View.GONE);
        } else {
            specificationView.setVisibility(View.VISIBLE);
            if (specificationContainer.getChildCount() > 0) {
                specificationContainer.removeAllViews();
            }
            for (String s : sourceSpecification) {
                TextView textView = (TextView) inflater.inflate(R.layout.wd_item_product_info_specification, null);
                textView.setText(s);
                specificationContainer.addView(textView);
            }
        }
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

    }
}
