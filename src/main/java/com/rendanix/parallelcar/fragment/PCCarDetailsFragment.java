/*
 * Shows a product's detail page: a banner carousel mixing videos and images with its own row of
 * dot indicators, a header with name, rounded prices and a tag, a tab pager whose first page is a
 * configuration fragment followed by one web page per tab label, and bottom actions for
 * collecting, consulting, calling and sharing. initView wires the views and the banner, initData
 * creates the presenter and requests the detail, and the presenter answers through the
 * ProductDetailView callbacks. showProductDetail fills banner, header, collect icon, tab views and
 * properties in an order where later steps read state that earlier ones set, such as tabNames and
 * pageConfig. A failed load switches between a no-network page and a no-data page with a retry
 * button, and video playback is released whenever the fragment pauses or stops.
 */
package com.rendanix.parallelcar.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.rendanix.parallelcar.R;
import com.rendanix.parallelcar.AdNavigator;
import com.rendanix.parallelcar.activity.PCImageViewPagerActivity;
import com.rendanix.parallelcar.adapter.PCRollPagerAdapter;
import com.rendanix.parallelcar.adapter.PCViewPagerAdapter;
import com.rendanix.parallelcar.base.PCBaseFragment;
import com.rendanix.parallelcar.bean.PCCarInfo;
import com.rendanix.parallelcar.bean.PCProductDetailBean;
import com.rendanix.parallelcar.contract.ProductDetailContract;
import com.rendanix.parallelcar.utils.ConsultNavigator;
import com.rendanix.parallelcar.utils.BooleanUtils;
import com.rendanix.parallelcar.utils.PriceFormatter;
import com.rendanix.tools.Utils.dialog.ActivityTransitions;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.PhoneUtils;
import com.rendanix.tools.Utils.ResourceUtils;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.umeng.ShareContent;
import com.rendanix.umeng.ShareManager;
import com.rendanix.umeng.Analytics;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;
import com.jude.rollviewpager.HintView;
import com.jude.rollviewpager.OnItemClickListener;
import com.jude.rollviewpager.RollPagerView;
import com.trello.rxlifecycle2.android.FragmentEvent;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.List;

/**
 * +------------------------------------------------------------------------------
 * <p>
 * 功能：商品详情
 * +------------------------------------------------------------------------------
 */

public final class PCCarDetailsFragment extends PCBaseFragment implements View.OnClickListener, ProductDetailContract.ProductDetailView {


    /**
     * 视频播放器
     */
    private JCVideoPlayerStandard mVideoPlayer;
    /**
     * 商品详情
     */
    private PCProductDetailBean productDetail;
    /**
     * rollpager
     */
    private RollPagerView rollPagerView;
    /**
     * Built in registerNetworkReceiver and reused for every load; bindBanners clears and refills
     * its items, and the click and hint callbacks read its items by position.
     */
    private PCRollPagerAdapter rollPagerAdapter;
    /**
     * Linked to the ViewPager in initView, so its tabs follow the adapter's fragments;
     * setRefreshListener later replaces each tab's view with a custom title view.
     */
    private TabLayout tabLayout;
    /**
     * Header text views: describeView gets the goods name, tagView the value of the property named
     * by pageConfig.isNowCarFieldName, priceView the rounded uncrossed price.
     */
    private TextView describeView, tagView, priceView;
    /**
     * Shows the rounded crossed price with a strike-through paint flag, and is hidden when that
     * price is zero.
     */
    private TextView crossedPriceView;
    /**
     * Shows the collect state; bindPraiseState sets it from loaded data and setPraiseIcon from
     * collect or cancel results.
     */
    private ImageView praiseIcon;
    /**
     * Collapsed-toolbar title, hidden at zero scroll offset and faded in by the AppBarLayout
     * listener.
     */
    private TextView titleView;
    /**
     * View sized to the status bar height in initView; its alpha follows the title's in the scroll
     * listener.
     */
    private View statusBarGap;
    /**
     * Built over tabFragments; showEmptyLayout calls notifyDataSetChanged after appending web
     * fragments to that same list.
     */
    private PCViewPagerAdapter viewPagerAdapter;

    /**
     * 商品id
     */
    private long productId;
    /**
     * 无网络时显示到错误页面
     */
    private LinearLayout noNetworkLayout, noDataLayout;

    /**
     * Created in initData and used by the retry button and the collect actions, so those paths
     * need initData to have run first.
     */
    private com.rendanix.parallelcar.presenter.ProductDetailPresenter presenter;
    /**
     * viewpager页面
     */
    private ArrayList<Fragment> tabFragments = new ArrayList<>();
    /**
     * ViewPager数组
     **/
    private ArrayList<Object> bannerItems = new ArrayList<>();

    /**
     * Copy of the loaded tab labels; each entry becomes one tab name and one PCWebFragment in
     * showEmptyLayout.
     */
    private List<PCProductDetailBean.DataBean.TabLabelProxyVosBean> tabLabels = new ArrayList<>();
    /**
     * Properties handed to the configuration fragment, filled in bindGoodsProps with entries that
     * match neither configured field name.
     */
    private List<PCProductDetailBean.DataBean.GoodsPropsvosBean> goodsProps = new ArrayList<>();
    /**
     * Set in showEmptyLayout and read in bindGoodsProps, so showEmptyLayout must run before
     * bindGoodsProps.
     */
    private PCProductDetailBean.DataBean.PageConfigBean pageConfig;
    /**
     * 轮播图小白点
     */
    private RadioGroup bannerDotGroup;
    /**
     * tap显示的文字
     */
    private List<String> tabNames = new ArrayList<>();


    /**
     * Packs the id and referring page into arguments that initView reads back. productId is a
     * boxed Long, so passing null throws a NullPointerException when it is unboxed for putLong.
     */
    public static PCCarDetailsFragment newInstance(Long productId, String refPage) {
        Bundle bundle = new Bundle();
        bundle.putLong("productId", productId);
        bundle.putString("ref_page", refPage);
        PCCarDetailsFragment fragment = new PCCarDetailsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.pc_fragment_good_details, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Called on every resume, after the base class's own onResume has run.
        unregisterNetworkReceiver();
    }

    @Override
    public void initView(View view, Bundle state) {

        // The referring page is stored in title, which every EventTracker call in this class
        // passes along with productId.
        productId = getArguments().getLong("productId");
        title = getArguments().getString("ref_page");
        statusBarGap = view.findViewById(R.id.status_bar_gap);
        rollPagerView = (RollPagerView) view.findViewById(R.id.rollPagerView);
        noNetworkLayout = (LinearLayout) view.findViewById(R.id.pc_no_network);
        noDataLayout = (LinearLayout) view.findViewById(R.id.pc_no_data);

        /** tablayout */
        tabLayout = (TabLayout) view.findViewById(R.id.tablayout);

        /**viewpager */
        ViewPager mViewPager = (ViewPager) view.findViewById(R.id.viewpager);

        describeView = (TextView) view.findViewById(R.id.tv_car_describe);
        crossedPriceView = (TextView) view.findViewById(R.id.tv_car_crosse_price);
        tagView = (TextView) view.findViewById(R.id.tv_car_tag);
        priceView = (TextView) view.findViewById(R.id.tv_car_price);

        AppBarLayout mAppBarLayout = (AppBarLayout) view.findViewById(R.id.top_layout);
        titleView = (TextView) view.findViewById(R.id.tv_title_bar);
        praiseIcon = (ImageView) view.findViewById(R.id.iv_praise);
        final ImageView backImage = (ImageView) view.findViewById(R.id.iv_back);
        final ImageView shareImage = (ImageView) view.findViewById(R.id.iv_share);
        final View divisionLineView = view.findViewById(R.id.view_bar_division);


        /** 底部收藏 */
        LinearLayout collectLayout = (LinearLayout) view.findViewById(R.id.liner_collect);
        /** 底部咨询 */
        LinearLayout consultLayout = (LinearLayout) view.findViewById(R.id.liner_consult);
        /** 底部咨询2 */
        TextView consultText = (TextView) view.findViewById(R.id.tv_consult);
        /**轮播图小白点*/
        bannerDotGroup = (RadioGroup) view.findViewById(R.id.pc_banner_dot_group);

        /** icon */
        backImage.setOnClickListener(this);
        shareImage.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        consultLayout.setOnClickListener(this);
        consultText.setOnClickListener(this);
        /**viewpager  */
        FragmentManager fm = getChildFragmentManager();
        // The configuration fragment is always at index 0, ahead of any web tabs added after
        // loading, so the first tab name must be the config tab name for titles to line up.
        tabFragments.add(new PCCarConfigurationFragment());
        //statusBarGap高度
        statusBarGap.getLayoutParams().height = com.rendanix.tools.Utils.StatusBarUtils.getStatusBarHeight((Context) activity);
        // Adapter gets the child fragment manager, since the tab pages are nested inside this
        // fragment.
        viewPagerAdapter = new PCViewPagerAdapter(getActivity(), fm, tabFragments);
        mViewPager.setAdapter(viewPagerAdapter);
        tabLayout.setupWithViewPager(mViewPager);

        // Drives the toolbar look from the absolute collapse offset in pixels: 0 hides title and
        // divider, above 50 shows them fully with gray icons, and 1 to 50 fades them linearly.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                int offset = Math.abs(verticalOffset);
                if (offset == 0) {
                    titleView.setAlpha(0f);
                    statusBarGap.setAlpha(0f);
                    if (titleView.getVisibility() != View.GONE) {
                        titleView.setVisibility(View.GONE);
                    }
                    divisionLineView.setVisibility(View.INVISIBLE);
                } else if (offset > 50) {
                    titleView.setAlpha(1f);
                    statusBarGap.setAlpha(1f);
                    backImage.setImageResource(R.mipmap.pc_ic_back_gray);
                    shareImage.setImageResource(R.mipmap.pc_car_share_gray);
                    divisionLineView.setVisibility(View.VISIBLE);
                    titleView.setVisibility(View.VISIBLE);
                } else {
                    if (titleView.getVisibility() != View.VISIBLE) {
                        titleView.setVisibility(View.VISIBLE);
                    }
                    // Alpha is offset divided by 50, so an offset of 25 gives 0.5 and an offset of
                    // 50 gives 1.0; the float cast keeps integer division from giving 0.
                    titleView.setAlpha((float) offset / 50);
                    statusBarGap.setAlpha((float) offset / 50);
                    backImage.setImageResource(R.mipmap.pc_ic_back);
                    shareImage.setImageResource(R.mipmap.pc_car_share);
                    divisionLineView.setVisibility(View.INVISIBLE);
                    titleView.setVisibility(View.VISIBLE);
                }


            }
        });

        // Sets up the banner carousel and its click handling once the views it touches have been
        // found above.
        registerNetworkReceiver();
    }

    @Override
    public void initData() {
        FragmentEvent event = FragmentEvent.DESTROY;
        // bindUntilEvent(DESTROY) ties the presenter's subscriptions to this fragment's lifecycle,
        // so they stop once the fragment reaches DESTROY.
        presenter = new com.rendanix.parallelcar.presenter.ProductDetailPresenter(this, bindUntilEvent(event));
        presenter.loadProductDetail(productId);
    }

    /**
     * 给每一个tab设置自定义view
     */
    private void setRefreshListener() {
        // Runs after the adapter was notified of new pages, so getTabCount already includes the
        // web tabs; getTabAt can return null, hence the check.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            if (null != tabLayout.getTabAt(i)) {
                //给每一个tab设置view
                tabLayout.getTabAt(i).setCustomView(createTabView(i));
            }
        }
    }

    @SuppressLint("")
    private void showEmptyLayout() {

        // Fills the header and builds the tab list; it relies on tabNames having been cleared by
        // showProductDetail beforehand.
        describeView.setText(productDetail.data.goodsName);

        // A zero price leaves priceView's text as it was instead of showing zero.
        if (productDetail.data.unCrossedPrice != 0) {
            // Adding 5000 before dividing by 10000 rounds half up to whole ten-thousands: 1234567
            // becomes 123, 125000 becomes 13 and 4999 becomes 0.
            long unCrossedPrice = (productDetail.data.unCrossedPrice + 5000) / 10000;
            priceView.setText(PriceFormatter.format(unCrossedPrice) + "");
        }
        if (productDetail.data.crossedPrice != 0) {
            long crossedPrice = (productDetail.data.crossedPrice + 5000) / 10000;
            crossedPriceView.setText(PriceFormatter.format(crossedPrice) + "");
        } else {
            crossedPriceView.setVisibility(View.GONE);
        }
        // The strike-through flag is set even when the view is hidden, so it is already in place
        // if the view is shown again.
        crossedPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        crossedPriceView.getPaint().setAntiAlias(true);
        pageConfig = productDetail.data.pageConfig;
        // The config tab name is added only when present; without it, tabNames has one entry fewer
        // than tabFragments and the last tab is left without a title by createTabView.
        if (pageConfig != null && !TextUtils.isEmpty(pageConfig.carConfigTabName)) {
            tabNames.add(pageConfig.carConfigTabName);
        }
        // A null label list keeps the previous tabLabels contents rather than clearing them.
        if (productDetail.data.tabLabelProxyVos != null) {
            tabLabels.clear();
            tabLabels.addAll(productDetail.data.tabLabelProxyVos);
        }
        if (tabLabels != null && tabLabels.size() > 0) {
            // Each label adds a name and a web fragment in the same order, keeping tab titles
            // aligned with pages after the config page at index 0.
            for (PCProductDetailBean.DataBean.TabLabelProxyVosBean labels : tabLabels) {
                tabNames.add(labels.tabName);
                PCWebFragment pcWebFragment = PCWebFragment.newInstance(labels.tabContent);
                tabFragments.add(pcWebFragment);
            }
        }
        // Four or fewer pages share the width in fixed mode, more than four scroll; config plus
        // three labels is fixed, config plus four scrolls.
        if (tabFragments.size() <= 4) {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        } else {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
        viewPagerAdapter.notifyDataSetChanged();
    }

    /**
     * 初始化轮播图及其点击事件
     */
    private void registerNetworkReceiver() {

        // Sets up the carousel and its click handling; it runs before any data arrives, and
        // bindBanners supplies the items later.
        rollPagerAdapter = new PCRollPagerAdapter(rollPagerView);
        // Height equals screen width, giving a square banner.
        rollPagerView.getLayoutParams().height = ScreenUtils.getScreenWidth();
        rollPagerView.setAdapter(rollPagerAdapter);
        rollPagerView.setAnimationDurtion(500);
        // Passing null removes the library's own indicator; bannerDotGroup plus the
        // HintViewDelegate in bindBanners shows position instead.
        rollPagerView.setHintView(null);
        rollPagerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Items hold VideoVoBean entries for videos and String URLs for images, in the
                // order bindBanners added them.
                Object object = rollPagerAdapter.getItems().get(position);
                if (object instanceof PCProductDetailBean.DataBean.VideoVoBean) {
                    final PCProductDetailBean.DataBean.VideoVoBean videoVoBean = (PCProductDetailBean.DataBean.VideoVoBean) object;

                    // Auto-rolling is paused and the dots hidden while a video is shown; the hint
                    // delegate resumes rolling and shows the dots when the user reaches an image
                    // page.
                    rollPagerView.pause();
                    bannerDotGroup.setVisibility(View.GONE);

                    // One player is created lazily and reused for later video clicks; its width
                    // and height ratios are both set to the screen width, matching the square
                    // banner.
                    if (mVideoPlayer == null) {
                        mVideoPlayer = new JCVideoPlayerStandard(activity);
                        mVideoPlayer.setId(R.id.pc_view_videoplayer);
                        mVideoPlayer.changeUiToNormal();
                        mVideoPlayer.backButton.setVisibility(View.GONE);
                        mVideoPlayer.tinyBackImageView.setVisibility(View.GONE);
                        mVideoPlayer.currentScreen = 0;
                        mVideoPlayer.widthRatio = ScreenUtils.getScreenWidth();
                        mVideoPlayer.heightRatio = ScreenUtils.getScreenWidth();
                    }
                    // A View can have only one parent and adding one that already has a parent
                    // throws, so it is detached before the adapter attaches it again.
                    if (mVideoPlayer.getParent() != null)
                        ((ViewGroup) mVideoPlayer.getParent()).removeView(mVideoPlayer);
                    // setUp is called on every click with the clicked video's URL, so a reused
                    // player plays whichever video was tapped.
                    mVideoPlayer.setUp(videoVoBean.mediaUrl, 0, new Object[0]);
                    mVideoPlayer.fullscreenButton.setVisibility(View.GONE);
                    mVideoPlayer.backButton.setVisibility(View.GONE);
                    mVideoPlayer.tinyBackImageView.setVisibility(View.GONE);
                    rollPagerAdapter.attachVideoPlayer(mVideoPlayer);
                } else {
                    // Only String items are collected, so video entries are left out of the list
                    // handed to the full-screen viewer.
                    ArrayList<Object> list = rollPagerAdapter.getItems();
                    final ArrayList<String> imgIdArray = new ArrayList<>();
                    for (Object objectImage : list) {
                        if (objectImage instanceof String) {
                            imgIdArray.add((String) objectImage);
                        }
                    }
                    Intent intent = new Intent(appContext, PCImageViewPagerActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("imgIdArray", imgIdArray);
                    intent.putExtras(bundle);
                    intent.putExtra("position", position);
                    // The banner view is passed as the shared element for the transition into the
                    // image viewer.
                    ActivityTransitions.startWithTransition(PCCarDetailsFragment.this.activity, intent, rollPagerView);
                }
            }
        });
    }

    @Override
    public void onLoadError() {
        // Without a network the no-network page is shown; any other failure shows the no-data page
        // with a reload button.
        if (!com.rendanix.tools.Utils.device.DeviceUtils.isNetworkAvailable(context)) {
            showNoNetwork();
        } else {
            showNoData();
        }
    }

    /**
     * 无网络
     */
    private void showNoNetwork() {
        // The layouts found in initView are reused; recycler is consulted only if the field is
        // still null.
        if (noNetworkLayout == null) {
            noNetworkLayout = (LinearLayout) recycler.getView(R.id.pc_no_network);
        }
        if (noDataLayout != null) {
            noDataLayout.setVisibility(View.GONE);
        }
        noNetworkLayout.setVisibility(View.VISIBLE);
        TextView errorBtn = (TextView) recycler.getView(R.id.pc_retry_net);
        //点击跳转到系统设置
        errorBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Opens the system settings screen; if starting it throws, for example when no
                    // activity handles the intent, a toast is shown instead.
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);//跳转设置
                    context.startActivity(intent);
                } catch (Exception e) {
                    ToastUtils.show(context, R.string.pc_toastSetingNetwork);
                }
            }
        });
    }

    /**
     * 没有数据
     */

    private void showNoData() {
        // Shows the no-data page and hides the no-network page, the reverse of showNoNetwork, so
        // only one error page is visible at a time.
        if (noDataLayout == null) {
            noDataLayout = (LinearLayout) recycler.getView(R.id.pc_no_data);
        }
        if (noNetworkLayout != null) {
            noNetworkLayout.setVisibility(View.GONE);
        }
        if (noDataLayout != null) {
            noDataLayout.setVisibility(View.VISIBLE);
        }
        TextView errorBtn = (TextView) recycler.getView(R.id.pc_retry_nodata);
        errorBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry repeats the same request for the stored productId; a successful answer
                // hides both error pages in showProductDetail.
                presenter.loadProductDetail(productId);
            }
        });
    }


    /**
     * 创建tab的自定义view
     */
    private View createTabView(final int position) {
        // Inflated with a null parent, so layout params come from the tab when the view is set as
        // its custom view.
        View view = LayoutInflater.from(context).inflate(R.layout.pc_layout_good_tab, null, false);
        TextView textView = (TextView) view.findViewById(R.id.tv_tab_title);
        // Positions without a name keep the layout's default text instead of throwing
        // IndexOutOfBoundsException.
        if (position < tabNames.size()) {
            textView.setText(tabNames.get(position));
        }
        return view;
    }

    @Override
    public void showProductDetail(PCProductDetailBean data) {

        // A null response or a response with null data both lead to the no-data page.
        if (data == null) {
            showNoData();
        } else {
            if (data.data == null) {
                showNoData();
                return;
            }
            if (noNetworkLayout != null) {
                noNetworkLayout.setVisibility(View.GONE);
            }
            if (noDataLayout != null) {
                noDataLayout.setVisibility(View.GONE);
            }
            // Stored first, since every bind step below reads productDetail.data.
            productDetail = data;
            // Cleared before showEmptyLayout appends names again, so a reload does not repeat the
            // config tab name.
            tabNames.clear();
            bindBanners();
            showEmptyLayout();
            bindPraiseState();
            // Must follow showEmptyLayout, which adds pages and notifies the adapter, so that the
            // tabs exist before custom views are set.
            setRefreshListener();
            // Runs last, because it needs pageConfig and the tab fragments that showEmptyLayout
            // prepares.
            bindGoodsProps();


        }


    }

    /**
     * Builds carousel items and one dot per item in the same order, videos first and then images,
     * so dot index and item index match.
     */
    private void bindBanners() {
        // banner
        if (bannerDotGroup.getChildCount() > 0) {
            bannerDotGroup.removeAllViews();
        }
        if (rollPagerAdapter != null && rollPagerAdapter.getRealCount() > 0) {
            rollPagerAdapter.clearItems();
        }
        int id = R.id.pc_dot_0;
        RadioButton radioButton;
        // 设置radiobutton
        int size = ScreenUtils.dp2px(7.0F);
        // Half the dot size is used as margin on both sides, so neighbouring dots are one
        // dot-width apart; with 7dp dots each side gets 3.5dp rounded by dp2px.
        int radioLeft = size / 2;

        // 视频banner
        RadioGroup.LayoutParams videoParams = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        videoParams.gravity = Gravity.CENTER_VERTICAL;
        videoParams.leftMargin = radioLeft;
        videoParams.rightMargin = radioLeft;
        if (productDetail.data.videoList != null && productDetail.data.videoList.size() > 0) {
            for (PCProductDetailBean.DataBean.VideoVoBean video : productDetail.data.videoList) {
                bannerItems.add(video);
                radioButton = (RadioButton) LayoutInflater.from(context).inflate(R.layout.pc_view_radioview, null);
                // Ids count up from pc_dot_0 so each RadioButton in the group has its own id,
                // which RadioGroup uses to keep only one checked.
                radioButton.setId(id++);
                radioButton.setText("");
                // Video dots use wrap_content and a transparent background, unlike the fixed size
                // image dots added below.
                radioButton.setBackgroundColor(ResourceUtils.getColor(R.color.pc_transparent));
                bannerDotGroup.addView(radioButton, videoParams);
            }
        }

        // 图片banner
        RadioGroup.LayoutParams imgParams = new RadioGroup.LayoutParams(size, size);
        imgParams.gravity = Gravity.CENTER_VERTICAL;
        imgParams.leftMargin = radioLeft;
        imgParams.rightMargin = radioLeft;
        if (productDetail.data.goodsImages != null && productDetail.data.goodsImages.size() > 0) {
            for (PCProductDetailBean.DataBean.GoodsImagesBean image : productDetail.data.goodsImages) {
                bannerItems.add(image.imageUrl);
                radioButton = (RadioButton) LayoutInflater.from(context).inflate(R.layout.pc_view_radioview, null);
                radioButton.setId(id++);
                bannerDotGroup.addView(radioButton, imgParams);
            }
        }
        // The adapter receives bannerItems, which collects every video and image added above.
        rollPagerAdapter.setItems(bannerItems);
        if (rollPagerAdapter.getRealCount() > 0) {
            rollPagerView.setVisibility(View.VISIBLE);
            ((RadioButton) bannerDotGroup.getChildAt(0)).setChecked(true);
            bannerDotGroup.setVisibility(View.VISIBLE);

            // Moves back to the nearest earlier page that is a multiple of the dot count, so the
            // shown page matches the checked first dot: current 10 with 4 dots gives offset 2 and
            // page 8.
            int current = rollPagerView.getViewPager().getCurrentItem();
            int offsetCurrent = current % bannerDotGroup.getChildCount();
            rollPagerView.getViewPager().setCurrentItem(current - offsetCurrent, false);
        }

        rollPagerView.setHintViewDelegate(new RollPagerView.HintViewDelegate() {
            @Override
            public void setCurrentPosition(int position, HintView hintView) {

                try {
                    // Maps the adapter position to an item index by the remainder: position 7 with
                    // 3 items gives index 2, and the dot at that index is checked.
                    int realPosition = position % rollPagerAdapter.getRealCount();
                    RadioButton childAt = (RadioButton) bannerDotGroup.getChildAt(realPosition);
                    if (childAt != null) {
                        childAt.setChecked(true);
                    }
                    Object object = rollPagerAdapter.getItems().get(realPosition);
                    // Reaching an image resumes auto-rolling and shows the dots again; if the
                    // player's currentState equals 2, its start button is clicked
                    // programmatically.
                    if (!(object instanceof PCProductDetailBean.DataBean.VideoVoBean)) {
                        if (!rollPagerView.isPlaying()) {
                            rollPagerView.resume();
                        }
                        bannerDotGroup.setVisibility(View.VISIBLE);
                        if (mVideoPlayer != null) {
                            if (mVideoPlayer.currentState == 2) {
                                mVideoPlayer.startButton.performClick();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void initView(int length, int gravity, HintView hintView) {

            }
        });
    }

    private void bindGoodsProps() {
        // Filled when a property's name equals pageConfig.introduceFieldName and then passed to
        // the configuration fragment as the selected property.
        PCProductDetailBean.DataBean.GoodsPropsvosBean isPickForRent = null;
        List<PCProductDetailBean.DataBean.GoodsPropsvosBean> propsBeanList = new ArrayList<>();
        if (productDetail.data.goodsPropsVos != null) {
            propsBeanList.addAll(productDetail.data.goodsPropsVos);
        }
        for (PCProductDetailBean.DataBean.GoodsPropsvosBean propsvosBean : propsBeanList) {
            // Without pageConfig nothing matches, so every property is skipped and goodsProps
            // stays empty.
            if (propsvosBean == null || pageConfig == null) {
                continue;
            }
            if (pageConfig.introduceFieldName != null && propsvosBean.name.equals(pageConfig.introduceFieldName)) {
                isPickForRent = propsvosBean;
            }
            // The property named by isNowCarFieldName sets the header tag; an empty value hides
            // the tag.
            if (pageConfig.isNowCarFieldName != null && propsvosBean.name.equals(pageConfig.isNowCarFieldName)) {
                if (TextUtils.isEmpty(propsvosBean.value)) {
                    tagView.setVisibility(View.GONE);
                } else {
                    tagView.setText(propsvosBean.value);
                    tagView.setVisibility(View.VISIBLE);
                }
            }
            // Together with the next check, a property is added only when both field names are
            // configured and its name matches neither, so the two special properties stay out of
            // the list.
            if (pageConfig.introduceFieldName == null
                    || propsvosBean.name.equals(pageConfig.isNowCarFieldName)) {
                continue;
            }
            if (pageConfig.isNowCarFieldName == null
                    || propsvosBean.name.equals(pageConfig.introduceFieldName)) {
                continue;
            }
            goodsProps.add(propsvosBean);

        }
        // A null entry ends the method, so fragments after it get no properties.
        for (Fragment fragment : tabFragments) {
            if (fragment == null) {
                return;
            } else if (fragment instanceof PCCarConfigurationFragment) {
                PCCarConfigurationFragment configurationFragmentConfig = (PCCarConfigurationFragment) fragment;
                configurationFragmentConfig.setProperties(goodsProps);
                // The selected property is passed only when pageConfig is present; isPickForRent
                // may still be null when no name matched.
                if (pageConfig != null)
                    configurationFragmentConfig.showSelectedProperty(isPickForRent, pageConfig.introduceFieldName);
            }
        }

    }

    /**
     * 收藏icon背景图
     */
    private void bindPraiseState() {
        // Sets the icon from loaded data with setBackground, while collect results go through
        // setPraiseIcon.
        if (productDetail.data.isPraise) {
            praiseIcon.setBackground(ResourceUtils.getDrawable(R.mipmap.pc_car_collect));
        } else {
            praiseIcon.setBackground(ResourceUtils.getDrawable(R.mipmap.pc_car_uncollect));
        }
    }


    @Override
    public void onCollectCancelled() {
        // The flag is updated along with the icon, so the next collect click sends addCollect
        // rather than cancelCollect.
        productDetail.data.isPraise = false;
        setPraiseIcon(false);
    }

    /**
     * 设置收藏icon背景图
     */
    private void setPraiseIcon(boolean isCollect) {
        if (isCollect) {
            praiseIcon.setBackgroundResource(R.mipmap.pc_car_collect);
        } else {
            praiseIcon.setBackgroundResource(R.mipmap.pc_car_uncollect);
        }
    }

    @Override
    public void onCollectSucceeded() {
        // Setting the flag here makes the next collect click call cancelCollect.
        productDetail.data.isPraise = true;
        setPraiseIcon(true);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.iv_back) {  //返回按钮
            getActivity().finish();
        } else if (viewId == R.id.iv_share) { //分享
            shareProduct();
        } else if (viewId == R.id.liner_collect) { //收藏
            onCollectClicked();
        } else if (viewId == R.id.tv_consult) { //底部客服icon
            // Consulting needs a logged-in user and loaded data; otherwise the login screen opens.
            if (AdNavigator.getInstance().isLoggedIn() && productDetail != null && productDetail.data != null) {
                // Unlike the header, this price is formatted without rounding to ten-thousands.
                String price = PriceFormatter.format(productDetail.data.unCrossedPrice);
                ConsultNavigator.startConsult(context, "" + productDetail.data.productId, productDetail.data.goodsName, price, productDetail.data.goodsImageUrl, productDetail.data.settingid);
                EventTracker.trackEvent(context, "", "", "", 1, "", productId + "", title, PageRoute.GOODS.appendSubPath(productId + ""), "");
            } else {
                AdNavigator.getInstance().goToLogin(context);
            }
        } else if (viewId == R.id.liner_consult) { //底部电话
            // The call button does nothing when no phone number is set in PCCarInfo.
            if (!TextUtils.isEmpty(PCCarInfo.getInstance().getCarTelePhone())) {
                PhoneUtils.dial(context, PCCarInfo.getInstance().getCarTelePhone());
                EventTracker.trackEvent(context, "", "", "", 1, "", productId + "", title, PageRoute.GOODS.appendSubPath(productId + ""), "");
            }
        }
    }

    /**
     * 收藏逻辑
     */
    private void onCollectClicked() {
        // Login is checked first, then loaded data, so a click before loading has finished does
        // nothing for a logged-in user.
        if (!AdNavigator.getInstance().isLoggedIn()) {
            //没有登录
            AdNavigator.getInstance().goToLogin(context);
            return;
        }
        if (productDetail == null || productDetail.data == null) {
            return;
        }
        // The request and tracking run only when BooleanUtils.isNull reports false for isPraise;
        // the result comes back through onCollectSucceeded or onCollectCancelled.
        if (!BooleanUtils.isNull(productDetail.data.isPraise)) {
            if (productDetail.data.isPraise) {
                // Only the cancel path shows a progress dialog; the add path does not.
                showProgressDialog(true);
                presenter.cancelCollect(productId);
            } else {
                presenter.addCollect(productId);
            }
            EventTracker.trackEvent(context, "", "", "", 0, "", productId + "", title, PageRoute.GOODS.appendSubPath(productId + ""), "");
        }
    }

    /**
     * 分享
     */
    private void shareProduct() {
        if (productDetail == null || productDetail.data == null) {
            return;
        }
        EventTracker.trackEvent(context, "", "", "", 0, "", productId + "", title, PageRoute.GOODS.appendSubPath(productId + ""), "");
        Analytics.onEvent(activity, "6_5_1");

        // The share link is the share_url resource formatted with the product id, with "?share=ok"
        // appended.
        String urlProduct = ResourceUtils.getString(R.string.share_url, productDetail.data.productId)
                + "?share=ok";
        String contentProduct = getString(R.string.share_detail);
        ShareContent shareBean = new ShareContent();
        shareBean.setUrl(urlProduct);
        shareBean.setDescription(contentProduct);
        shareBean.setTitle(productDetail.data.productName);
        shareBean.setImageUrl(productDetail.data.productImageUrl);
        // Title and image come from productName and productImageUrl, while consulting uses
        // goodsName and goodsImageUrl.
        ShareManager.getInstance().shareWithBoard(activity, shareBean);
    }

    @Override
    public void onStop() {
        try {
            // Players are released only if this fragment created one; any exception is logged so
            // super.onStop still runs.
            if (mVideoPlayer != null) {
                JCVideoPlayer.releaseAllVideos();
            }
        } catch (Exception e) {
            LogUtils.error("" + e.toString());
        }
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases all players on every pause, whether or not this fragment created one.
        JCVideoPlayer.releaseAllVideos();
    }
}
