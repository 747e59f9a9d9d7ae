/*
 * Shows one shop's storefront: a header with the shop's sign, logo and name, a follow button, a
 * bottom bar of actions, and a three-page pager with tab icons. The presenter loads the shop's
 * data into shopData and favorite, which drive the header, follow button, sharing and tab
 * refreshes. Tab selection, data arrival and load errors are passed to the child pages by their
 * position in the shared fragments list. The pager reaches its second page when an app-wide
 * observer notification arrives. updateTabScale and the bottom-bar show/hide methods are public,
 * so other code can shrink the tabs and slide the bar as content scrolls.
 */
package com.rendanix.global.ui.fragment.shop;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseFragment;
import com.rendanix.global.easemob.launcher.ChatLauncher;
import com.rendanix.global.manager.contract.ShopContract;
import com.rendanix.global.manager.bean.product.shop.ShopHomeBean;
import com.rendanix.global.manager.presenter.shop.ShopHomePresenter;
import com.rendanix.global.manager.UserManager2;
import com.rendanix.global.ui.activity.product.SearchActivity;
import com.rendanix.global.ui.activity.product.ShopContainerActivity;
import com.rendanix.global.ui.activity.usercenter.LoginActivityV2;
import com.rendanix.global.ui.adapter.ShopViewPagerAdapter;
import com.rendanix.global.ui.service.IMConfigService;
import com.rendanix.global.utils.IntentHelper;
import com.rendanix.global.tracking.EventNames;
import com.rendanix.tools.Utils.DisplayUtils;
import com.rendanix.tools.Utils.ImageUtils.ImageLoader;
import com.rendanix.tools.Utils.ResourceUtils;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.tools.d.KeyValuePair;
import com.rendanix.umeng.Analytics;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * Description:店铺主页Fragment
 */

public final class ShopHomeContainerFragment extends BaseFragment implements TabLayout.OnTabSelectedListener, View.OnClickListener, ShopContract.ShopHomeView, Observer {
    private TabLayout tabLayout;
    private LinearLayout bottomLayout;
    private LinearLayout attentionLayout;
    private TextView attentionInfo;
    private ImageView attentionImg;
    private ViewPager viewPager;

    private int tabIconSize;
    /**
     * Titles, icons and child fragments are matched by index 0 to 2, so all three arrays and the
     * fragments list must keep the same order and length.
     */
    private final String[] tabTitles = new String[]{"", "", ""};
    private final int[] tabIcons = new int[]{
            R.drawable.selector_home_details_shop_home,
            R.drawable.selector_home_details_shop_all_goods,
            R.drawable.selector_home_details_shop_new_goods
    };

    /**
     * Holds the value from the last loaded shop data.
     */
    private String settingId = "";
    private static final String SHOP_ID_KEY = "shopId";
    private static final int ANIM_DURATION = 500;

    private ShopHomePresenter presenter;
    /**
     * Read from the arguments in initViews; it builds every page route, tracking call, child page
     * and the chat target below.
     */
    private long shopId;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ShopViewPagerAdapter pagerAdapter;
    /**
     * Stays null until the first successful load; tab selection and sharing check it before doing
     * anything else.
     */
    private ShopHomeBean.DataBean shopData;
    /**
     * Copied from the loaded data; updateAttentionView renders the follow button from it.
     */
    private boolean favorite;
    private View rootView;
    private TranslateAnimation showAnim;
    private TranslateAnimation hideAnim;

    /**
     * Pass the result to the fragment host; initViews later reads both values back from the
     * arguments.
     */
    public static ShopHomeContainerFragment newInstance(long shopId, String refPage) {
        Bundle bundle = new Bundle();
        bundle.putLong(SHOP_ID_KEY, shopId);
        bundle.putString("ref_page", refPage);
        ShopHomeContainerFragment fragment = new ShopHomeContainerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached across view recreation, so it is created once per fragment
        // instance.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_shop_home_container, container, false);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        // A cached view may still belong to the container from an earlier creation; it must be
        // detached before it can be returned again, or adding it to a new parent fails.
        if (null != parent) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void initViews(View itemView, Bundle savedInstanceState) {
        // Registers this fragment as an observer so update can switch pages; onStop removes the
        // registration.
        appEvents.register(ShopHomeContainerFragment.this);
        shopId = getArguments().getLong(SHOP_ID_KEY);
        pageLabel = getArguments().getString("ref_page");
        // The service receives a two-element array: the shop code prefix and the shop id as a
        // string.
        IntentHelper.startImService(getActivity(), new String[]{IMConfigService.codeFour, "" + shopId});
        EventTracker.trackPageView(context, PageRoute.SHOP_DECORATE.getRouteCode() + "#" + shopId, PageRoute.SHOP_DECORATE.appendSubPath(String.valueOf(shopId)), pageLabel);
        tabLayout = (TabLayout) recycler.getView(R.id.tab_layout);
        tabLayout.addOnTabSelectedListener(this);
        bottomLayout = (LinearLayout) recycler.getView(R.id.layout_bottom);
        viewPager = (ViewPager) recycler.getView(R.id.view_pager);

        attentionLayout = (LinearLayout) recycler.getView(R.id.shop_home_attention_layout);
        attentionLayout.setOnClickListener(this);
        attentionInfo = (TextView) recycler.getView(R.id.shop_home_attention_info);
        attentionImg = (ImageView) recycler.getView(R.id.shop_home_attention_img);
        recycler.setOnClickListener(R.id.shop_home_attention_layout, this);
        recycler.setOnClickListener(R.id.tv_shop_detail, this);
        recycler.setOnClickListener(R.id.tv_shop_sort, this);
        recycler.setOnClickListener(R.id.tv_call_seller, this);
        recycler.setOnClickListener(R.id.shop_home_back, this);
        recycler.setOnClickListener(R.id.shop_home_search, this);
        recycler.setOnClickListener(R.id.shop_home_share, this);
        setupViewPager();
        initAnimations();
        updateAttentionView();
    }

    //初始化viewpager
    private void setupViewPager() {
        // A limit of 2 keeps all three pages alive, so switching tabs does not recreate them.
        viewPager.setOffscreenPageLimit(2);
        FragmentManager fragmentManager = getChildFragmentManager();
        // A non-empty list means existing pages are looked up in the child fragment manager by
        // their pager tags, suffixed 0 to 2.
        if (fragments.size() > 0) {
            String fragmentTag = getFragmentTag(R.id.viewpager) + ":";
            fragments.add(fragmentManager.findFragmentByTag(fragmentTag + 0));
            fragments.add(fragmentManager.findFragmentByTag(fragmentTag + 1));
            fragments.add(fragmentManager.findFragmentByTag(fragmentTag + 2));
        } else {
            // Page 0 is the shop home, page 1 a goods list of type 2, and page 2 a goods list of
            // type 3; these positions match the tracking and the switch to page 1 in update.
            fragments.add(ShopHomeFragment2.newInstance(shopId, pageLabel));
            fragments.add(GoodsListFragment.newInstance(2, shopId, pageLabel));
            fragments.add(GoodsListFragment.newInstance(3, shopId, pageLabel));
        }
        pagerAdapter = new ShopViewPagerAdapter(fragmentManager, fragments, tabTitles);
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager rebuilds the tabs from the adapter, so the custom tab views must be
        // set after this call.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        int tabCount = tabLayout.getTabCount();
        for (int i = 0; i < tabCount; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (null != tab) {
                tab.setCustomView(createTabView(i));
            }
            Fragment fragment = fragments.get(i);
            // Goods-list pages get a reference back to this container so they can call its public
            // methods.
            if (fragment instanceof GoodsListFragment) {
                ((GoodsListFragment) fragment).setContainerFragment(this);
            }
        }
    }

    //更新关注按钮
    private void updateAttentionView() {
        // Followed shows the concern-style background with red text and the empty-collection icon;
        // not followed shows the other background with white text.
        if (favorite) {
            attentionLayout.setBackgroundResource(R.drawable.shape_concern_round_left);
            attentionInfo.setText("");
            // Resource lookups are skipped while the fragment is not attached to its activity.
            if (isAdded()) {
                attentionInfo.setTextColor(ResourceUtils.getColor(R.color.theme_red));
                attentionImg.setImageResource(R.mipmap.ic_collection_empty);
            }
        } else {
            if (isAdded()) {
                attentionLayout.setBackgroundResource(R.drawable.shape_concerning_round_left);
                attentionInfo.setText("");
                attentionInfo.setTextColor(0xffffffff);
                attentionImg.setImageResource(R.mipmap.home_details_shop_concern);
            }
        }
    }

    /**
     * Each tab view comes from one layout holding an icon and a title; updateTabScale later finds
     * these same two child views by id to resize them.
     */
    private View createTabView(int pos) {
        View view = layoutInflater.inflate(R.layout.layout_tab, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_title);
        textView.setText(tabTitles[pos]);
        SimpleDraweeView draweeView = (SimpleDraweeView) view.findViewById(R.id.simpledraweeview);
        draweeView.setImageResource(tabIcons[pos]);
        return view;
    }

    @Override
    public void initData() {
        // The presenter is created lazily, so initData and registerNetworkReceiver can both call
        // this without making a second one.
        if (null == presenter) {
            presenter = new ShopHomePresenter(ShopHomeContainerFragment.this, lifecycleBinder);
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // With no shop data yet, selecting a tab starts a load instead of refreshing the page.
        if (shopData == null) {
            showLoading(false, "");
            registerNetworkReceiver();
        } else {
            int pos = tab.getPosition();
            refreshFragment(pos);
            String ref_tag = "";
            if (pos == 0) {//店铺首页
                ref_tag = "";
            } else if (pos == 1) {//店铺页全部商品
                ref_tag = "";
            } else if (pos == 2) {//店铺页上新
                ref_tag = "";
            }
            // Tab positions 0 to 2 are reported as 1 to 3.
            EventTracker.trackEvent(context, "", "", "", pos + 1, ref_tag, "", pageLabel,
                    PageRoute.SHOP_DECORATE.appendSubPath(String.valueOf(shopId)), "");
        }

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    //刷新列表
    private void refreshFragment(int position) {
        // Pages are refreshed only once the adapter exists and the position is within the list.
        if (null != pagerAdapter && position < fragments.size()) {
            Fragment fragment = fragments.get(position);
            if (fragment instanceof GoodsListFragment) {
                ((GoodsListFragment) fragment).loadGoods(true);
            } else if (fragment instanceof ShopHomeFragment2) {
                ((ShopHomeFragment2) fragment).onRefresh();
            }
        }
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.shop_home_back://返回
                activity.finish();
                break;
            case R.id.shop_home_share://分享
                share();
                Analytics.onEvent(context, "12_1_3");
                break;
            case R.id.shop_home_search://搜索
                openSearch();
                break;
            case R.id.shop_home_attention_layout://关注店铺
                toggleAttention();
                Analytics.onEvent(context, "12_1_2");
                break;
            case R.id.tv_shop_detail://店铺详情
                // Shop details and categories open the same activity, told apart by the view type
                // 1002 or 1003, with the shop id passed as intent_index.
                Intent intent = new Intent(activity, ShopContainerActivity.class);
                intent.putExtra("extra_view_type", 1002);
                intent.putExtra("intent_index", shopId);
                intent.putExtra("ref_page", PageRoute.SHOP_DECORATE.appendSubPath(String.valueOf(shopId)));
                startActivity(intent);
                EventTracker.trackEvent(context, "", "", "", 0, "", String.valueOf(shopId), pageLabel,
                        PageRoute.SHOP_DECORATE.appendSubPath(String.valueOf(shopId)), PageRoute.SHOP_DECORATE_DETAIL.appendSubPath(String.valueOf(shopId)));
                break;
            case R.id.tv_shop_sort://店铺分类
                Intent sortIntent = new Intent(activity, ShopContainerActivity.class);
                sortIntent.putExtra("extra_view_type", 1003);
                sortIntent.putExtra("intent_index", shopId);
                startActivity(sortIntent);
                EventTracker.trackEvent(context, "", "", "", 0, "", String.valueOf(shopId), pageLabel,
                        PageRoute.SHOP_DECORATE.appendSubPath(String.valueOf(shopId)), PageRoute.SHOP_DECORATE_CATEGORY.appendSubPath(String.valueOf(shopId)));
                break;
            case R.id.tv_call_seller://联系卖家
                // Chat needs a logged-in user; otherwise the login screen opens. The analytics
                // event is sent in both cases.
                if (UserManager2.getInstance().isLogin()) {
                    ChatLauncher.startChat(context, IMConfigService.codeFour + shopId, null, null, false, true);
                    EventTracker.trackEvent(context, "", "", "", 0, "", String.valueOf(shopId), pageLabel,
                            PageRoute.SHOP_DECORATE.appendSubPath(String.valueOf(shopId)), PageRoute.SERVICE_ROBOT.getPagePath());
                } else {
                    Intent loginIntent = new Intent(getContext(), LoginActivityV2.class);
                    loginIntent.putExtra("ref_page", PageRoute.SHOP_DECORATE.appendSubPath(String.valueOf(shopId)));
                    startActivity(loginIntent);
                }
                Analytics.onEvent(context, "12_1_4");
                break;
        }
    }

    //关注/取消关注
    private void toggleAttention() {
        // Requires the presenter from initData; a logged-out user is sent to login and nothing is
        // changed.
        if (UserManager2.getInstance().isLogin()) {
            showLoading(false, "");
            presenter.changeFavorite(shopId);
            EventTracker.trackEvent(context, "", "", "", 0, "", String.valueOf(shopId), pageLabel,
                    PageRoute.SHOP_DECORATE.appendSubPath(String.valueOf(shopId)), "");
        } else {
            Intent intent = new Intent(activity, LoginActivityV2.class);
            intent.putExtra("ref_page", PageRoute.SHOP_DECORATE.appendSubPath(String.valueOf(shopId)));
            startActivity(intent);
        }
    }

    //分享
    private void share() {
        // Nothing is shared until shop data with a non-empty share URL has loaded.
        if (null == shopData || TextUtils.isEmpty(shopData.shareUrl)) {
            return;
        }
        EventTracker.trackEvent(context, "", "", "", 0, "", "", pageLabel,
                PageRoute.SHOP_DECORATE.appendSubPath(String.valueOf(shopId)), "");
        Bitmap scaledIcon = null;
        try {
            PackageManager packageManager = activity.getApplicationContext().getPackageManager();
            Drawable drawable = packageManager.getApplicationIcon(packageManager.getApplicationInfo(activity.getPackageName(), 0));
            // The app icon is expected to be a BitmapDrawable; it is copied onto a white bitmap of
            // its intrinsic size.
            scaledIcon = scaleIcon(((BitmapDrawable) drawable).getBitmap(), drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String shareText = getString(R.string.share_shop_detail);
        // If the icon lookup failed, the share panel is not opened.
        if (null != scaledIcon) {
            UMImage umImage = new UMImage(context, scaledIcon);
            umImage.compressStyle = UMImage.CompressStyle.SCALE;
            umImage.compressStyle = UMImage.CompressStyle.QUALITY;
            umImage.setTitle(shopData.shopName);
            umImage.setDescription(shareText);
            umImage.setThumb(umImage);
            // The web link carries the shop name, the share text and the icon thumbnail; the panel
            // offers five platforms.
            UMWeb umWeb = new UMWeb(shopData.shareUrl);
            umWeb.setTitle(shopData.shopName);
            umWeb.setDescription(shareText);
            umWeb.setThumb(umImage);
            try {
                new ShareAction(activity)
                        .withText(shareText)
                        .withMedia(umImage)
                        .withMedia(umWeb)
                        .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN,
                                SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA)
                        .setCallback(shareListener).open();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //把图标绘制到指定大小的白色背景上
    private Bitmap scaleIcon(Bitmap bm, int width, int height) {
        // The source bitmap is drawn unscaled at the top-left of a width by height canvas; white
        // shows through any transparent pixels and any area it does not cover.
        Bitmap newbm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newbm);
        canvas.drawColor(ResourceUtils.getColor(android.R.color.white));
        canvas.drawBitmap(bm, 0, 0, new Paint());
        return newbm;
    }

    //进入搜索界面
    private void openSearch() {
        Intent intent = new Intent(activity, SearchActivity.class);
        intent.putExtra("extra_source_page_name", "");
        intent.putExtra("shopId", String.valueOf(shopId));
        intent.putExtra("ref_page", PageRoute.SHOP_DECORATE.appendSubPath(String.valueOf(shopId)));
        startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_goodslist_open, R.anim.activity_goodslist_close);
    }

    @Override
    public void onDataLoaded(ShopHomeBean responseData) {
        hideLoading();
        // A null response or missing data leaves earlier state unchanged, though the loading
        // indicator is still hidden.
        if (null != responseData && null != responseData.data) {
            shopData = responseData.data;
            ImageLoader.loadImage((SimpleDraweeView) recycler.getView(R.id.shop_logo), shopData.shopSignUrl);
            ImageLoader.loadImage((SimpleDraweeView) recycler.getView(R.id.im_goods_logo), shopData.logoUrl);
            recycler.setText(R.id.shop_home_shop_name, shopData.shopName);
            settingId = shopData.settingId;
            favorite = shopData.favorite;
            updateAttentionView();
            // After the data arrives, only the page now on screen is refreshed.
            refreshFragment(viewPager.getCurrentItem());
        }
    }

    @Override
    public void onLoadError(String msg) {
        hideLoading();
        ToastUtils.showToast(activity, msg);
        // Each child page is told about the failure so it can show its own empty or error state.
        for (Fragment fragment : fragments) {
            if (fragment instanceof GoodsListFragment) {
                ((GoodsListFragment) fragment).bindEmptyLayoutListeners();
            } else if (fragment instanceof ShopHomeFragment2) {
                ((ShopHomeFragment2) fragment).onGlobeReached();
            }
        }
    }

    @Override
    public void onLoadFinished() {
        hideLoading();
    }

    /**
     * Requires the presenter, which initData creates.
     */
    @Override
    public void reloadData() {
        presenter.loadShopHome(shopId);
    }

    @Override
    public void showErrorToast(String msg) {
        hideLoading();
        ToastUtils.showToast(getActivity(), msg);
    }

    //收到切换通知时切到全部商品页
    @Override
    public void update(Observable observable, Object o) {
        // The observed value must be a KeyValuePair, or the cast fails; only the matching key
        // switches to page 1, the goods-list page of type 2.
        if (((KeyValuePair) o).matches("NOTIFY_SWITCH_VIEWPAGER")) {
            viewPager.setCurrentItem(1);
        }
    }

    //隐藏底部栏
    public void bindEmptyLayoutListeners() {
        // Animates only on a real change, so repeated calls while the bar is already hidden do
        // nothing.
        if (null != bottomLayout && bottomLayout.getVisibility() == View.VISIBLE) {
            // Fresh animation objects are built for each change rather than reusing ones that have
            // already run.
            initAnimations();
            bottomLayout.setAnimation(hideAnim);
            bottomLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(bottomLayout, View.GONE);
        }
    }

    //显示底部栏
    public void showEmptyLayout() {
        // Mirrors the hide method: it runs only when the bar is not already visible.
        if (null != bottomLayout && bottomLayout.getVisibility() != View.VISIBLE) {
            initAnimations();
            bottomLayout.setAnimation(showAnim);
            bottomLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(bottomLayout, View.VISIBLE);
        }
    }

    private void initAnimations() {
        // Both animations move by the bar's own height over ANIM_DURATION milliseconds: showing
        // slides up from one height below, and hiding slides down by one height.
        showAnim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);

        showAnim.setDuration(ANIM_DURATION);
        hideAnim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
        hideAnim.setDuration(ANIM_DURATION);
    }

    //加载店铺数据
    public void registerNetworkReceiver() {
        // Creates the presenter first if needed, so a load can start before initData has run.
        if (null == presenter) {
            initData();
        }
        showLoading(false, "");
        presenter.loadShopHome(shopId);
    }


    /**
     * 根据偏移量改变tab的大小
     */
    public void updateTabScale(int verticalOffset) {
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) tabLayout.getLayoutParams();
        // Offset 0 gives scale 1, offset 25 gives 0.5, offset 50 gives 0, and larger offsets give
        // negative values. For 25: the icon becomes half of 22dp, the bar height becomes 44dp plus
        // half of 11dp, and the title size becomes 13.
        float scale = 1 - (verticalOffset / 50.0f);//偏移量达到50时完全变成文字状态
        // Negative offsets match no branch, so the icon size keeps its last value and the bar
        // height is left as it was.
        if (verticalOffset > 0 && verticalOffset <= 50) {
            tabIconSize = (int) (DisplayUtils.dp2px(22) * scale + 0.5f);//根据偏移量scale大小改变tab_icon的大小
            params.height = DisplayUtils.dp2px(44) + (int) (DisplayUtils.dp2px(11) * scale + 0.5f);//最终的高度是默认tab_bar高度+增大值
        } else if (verticalOffset > 50) {
            tabIconSize = 0;
            params.height = DisplayUtils.dp2px(44);
        } else if (verticalOffset == 0) {
            tabIconSize = DisplayUtils.dp2px(22);
            params.height = DisplayUtils.dp2px(55);
        }
        int tabCount = tabLayout.getTabCount();
        for (int i = 0; i < tabCount; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // A missing tab or custom view stops the method before the new bar height is applied.
            if (null == tab) {
                return;
            }
            View customView = tab.getCustomView();
            if (null == customView) {
                return;
            }
            SimpleDraweeView tabIcon = (SimpleDraweeView) customView.findViewById(R.id.simpledraweeview);
            TextView tabTitle = (TextView) customView.findViewById(R.id.tv_title);
            LinearLayout.LayoutParams iconParams = (LinearLayout.LayoutParams) tabIcon.getLayoutParams();
            iconParams.width = tabIconSize;
            iconParams.height = tabIconSize;
            tabIcon.setLayoutParams(iconParams);

            // Title size grows from 12 at scale 1 to 14 at scale 0 or below; above scale 1 it is
            // left unchanged.
            if (scale > 0 && scale < 1) {
                tabTitle.setTextSize(12 + (2 * (1 - scale)));
            }
            if (scale <= 0) {
                tabTitle.setTextSize(14);
            }
            if (scale == 1) {
                tabTitle.setTextSize(12);
            }
        }
        tabLayout.setLayoutParams(params);
    }


    @Override
    public void onStop() {
        // Removes the registration made in initViews.
        if (null != appEvents) {
            appEvents.unregister(ShopHomeContainerFragment.this);
        }
        super.onStop();
    }

    /**
     * Gives this page's name to analytics.
     */
    protected String resolvePageName() {
        return EventNames.SHOP_HOME;
    }
}
