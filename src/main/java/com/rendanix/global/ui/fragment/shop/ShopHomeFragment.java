/*
 * Runs a shop's home screen: a header with the shop sign, logo, name and follow button, three
 * pages in a ViewPager switched by a TabLayout with custom icon tabs, and a bottom bar with shop
 * detail, category and contact-seller actions. newInstance stores the shop id and referrer as
 * arguments, and initViews reads them back, wires the clicks, builds the pages and registers with
 * appEvents until onStop. Shop data comes back from ShopFollowPresenter through the
 * ShopHomeListener callbacks. showShopHome stores it in shopData, and tab refreshes and sharing
 * wait on that field. The child pages get this fragment as their listener, and its public methods
 * shrink the tab bar or slide the bottom bar in and out.
 */
package com.rendanix.global.ui.fragment.shop;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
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
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseFragment;
import com.rendanix.global.easemob.launcher.ChatLauncher;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.bean.product.shop.ShopHomeBean;
import com.rendanix.global.manager.contract.ShopCallbacks;
import com.rendanix.global.manager.shop.presenter.ShopFollowPresenter;
import com.rendanix.global.tracking.EventNames;
import com.rendanix.global.ui.activity.product.SearchActivity;
import com.rendanix.global.ui.activity.product.ShopContainerActivity;
import com.rendanix.global.ui.activity.usercenter.LoginActivityV2;
import com.rendanix.global.ui.adapter.FragmentTabAdapter;
import com.rendanix.global.ui.service.IMConfigService;
import com.rendanix.global.utils.IntentHelper;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.tools.d.KeyValuePair;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.umeng.Analytics;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public final class ShopHomeFragment extends BaseFragment implements
        TabLayout.OnTabSelectedListener, View.OnClickListener,
        ShopCallbacks.ShopHomeListener, Observer {

    private static final String SHOP_ID_KEY = "shopId";
    private static final int MAX_OFFSET = 500;

    private View rootView;
    private TabLayout tabLayout;
    private LinearLayout bottomLayout;
    private ViewPager viewPager;
    private FragmentTabAdapter pagerAdapter;
    /**
     * Three entries, one per page, indexed by tab position in createTabView along with tabIcons;
     * the titles are empty strings, so the tabs show only the icons.
     */
    private final String[] tabTitles = {"", "", ""};
    private final int[] tabIcons = {R.drawable.selector_home_details_shop_home, R.drawable.selector_home_details_shop_all_goods, R.drawable.selector_home_details_shop_new_goods};
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Read from the arguments in initViews and appended to every page route, intent and tracking
     * call, so it must be set before any click or callback runs.
     */
    private long shopId;
    /**
     * Starts empty and is replaced by the loaded shop's settingId in showShopHome; the
     * contact-seller click passes it to ChatLauncher.
     */
    private String settingId = "";
    //本地是否收藏
    private boolean favorite;
    private ImageView attentionIcon;
    private TextView attentionInfo;
    private LinearLayout attentionLayout;
    /**
     * Current pixel size of each tab icon, recomputed by filterByCategory; a negative offset
     * matches none of its branches and keeps the previous size.
     */
    private int tabIconSize;
    /**
     * Rebuilt by initAnimations before each use, because a fresh TranslateAnimation is set on the
     * bottom bar every time it is hidden or shown.
     */
    private TranslateAnimation hideAnimation;
    private TranslateAnimation showAnimation;
    private ShopFollowPresenter presenter;
    private ShopHomeBean.DataBean shopData;

    public ShopHomeFragment() {
    }

    /**
     * The two argument keys written here are the ones initViews reads back; this is how the shop
     * id and referrer survive the fragment being recreated.
     */
    public static ShopHomeFragment newInstance(long shopId, String refPage) {
        Bundle arguments = new Bundle();
        arguments.putLong(SHOP_ID_KEY, shopId);
        arguments.putString("ref_page", refPage);
        ShopHomeFragment fragment = new ShopHomeFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates once and reuses the same root on later calls, so the views and their listeners
        // from the first initViews are kept.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_shop_home_container,
                    container, false);
        }
        // A view can have only one parent, so a reused root still attached to an old container is
        // detached before it is returned; re-adding it otherwise throws IllegalStateException.
        ViewGroup mViewGroup = (ViewGroup) rootView.getParent();
        if (mViewGroup != null) {
            mViewGroup.removeView(rootView);
        }

        return rootView;
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        // Registers for app events so update can switch pages; onStop unregisters.
        appEvents.register(this);
        shopId = getArguments().getLong(SHOP_ID_KEY);
        referrerPage = getArguments().getString("ref_page");
        // Passes the IM service an action code and the shop id as a string, for example shop 42
        // gives the pair codeTwelve and "42".
        IntentHelper.startImService(getActivity(), new String[]{IMConfigService.codeTwelve, shopId + ""});

        // The page code is the route code plus "#" plus the shop id, and the path is the route
        // with the id appended as a sub path.
        EventTracker.trackPageView(context, PageRoute.SHOP_DECORATE.getRouteCode() + "#" + shopId, PageRoute.SHOP_DECORATE.appendSubPath(String.valueOf(shopId)), referrerPage);

        tabLayout = (TabLayout) recycler.getView(R.id.tab_layout);
        tabLayout.addOnTabSelectedListener(this);
        bottomLayout = (LinearLayout) recycler.getView(R.id.layout_bottom);
        viewPager = (ViewPager) recycler.getView(R.id.view_pager);
        attentionLayout = (LinearLayout) recycler.getView(R.id.shop_home_attention_layout);
        attentionLayout.setOnClickListener(this);
        attentionInfo = (TextView) recycler.getView(R.id.shop_home_attention_info);
        attentionIcon = (ImageView) recycler.getView(R.id.shop_home_attention_img);
        recycler.setOnClickListener(R.id.shop_home_attention_layout, this);
        recycler.setOnClickListener(R.id.tv_shop_detail, this);
        recycler.setOnClickListener(R.id.tv_shop_sort, this);
        recycler.setOnClickListener(R.id.tv_call_seller, this);
        recycler.setOnClickListener(R.id.shop_home_back, this);
        recycler.setOnClickListener(R.id.shop_home_search, this);
        recycler.setOnClickListener(R.id.shop_home_share, this);
        // The pages are built before initAnimations and updateAttentionState, which only touch
        // views already found above.
        setupViewPager();
        initAnimations();
        updateAttentionState();
    }

    private void setupViewPager() {
        // A limit of 2 keeps all three pages alive, so moving between tabs does not destroy and
        // rebuild a page.
        viewPager.setOffscreenPageLimit(2);
        FragmentManager fragmentManager = getChildFragmentManager();
        // When the list already holds fragments, the branch looks them up in the child
        // FragmentManager by tag plus ":" plus position; when it is empty, it creates the home
        // page and two goods pages, with types 2 and 3.
        if (fragments.size() > 0) {
            String pageTag = "";
            pageTag = getFragmentTag(R.id.viewpager);
            pageTag = pageTag + ":";
            fragments.add(fragmentManager.findFragmentByTag(pageTag + 0));
            fragments.add(fragmentManager.findFragmentByTag(pageTag + 1));
            fragments.add(fragmentManager.findFragmentByTag(pageTag + 2));
        } else {
            fragments.add(ShopHomeFragment2.newInstance(shopId, referrerPage));
            fragments.add(ShopGoodsFragment.newInstance(2, shopId, referrerPage));
            fragments.add(ShopGoodsFragment.newInstance(3, shopId, referrerPage));
        }

        // The adapter, tab titles and page list share indexes, so tab i, title i, icon i and
        // fragments.get(i) all mean the same page.
        pagerAdapter = new FragmentTabAdapter(fragmentManager, fragments, tabTitles);
        viewPager.setAdapter(pagerAdapter);

        // setupWithViewPager creates the tabs from the adapter, so the custom views have to be set
        // after it in the loop below.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        int tabCount = tabLayout.getTabCount();
        for (int i = 0; i < tabCount; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(createTabView(i));
            }
            // Each page gets this fragment as a listener: goods pages through setCallback2 and the
            // home page through setScrollListener.
            Fragment fragment = fragments.get(i);
            if (fragment instanceof ShopGoodsFragment) {
                ((ShopGoodsFragment) fragment).setCallback2(this);
            } else if (fragment instanceof ShopHomeFragment2) {
                ((ShopHomeFragment2) fragment).setScrollListener(this);
            }
        }
    }

    private void updateAttentionState() {
        // Followed state uses the concern background with red text and the empty collection icon,
        // and the other state uses white text with the concern icon. Color and icon changes are
        // applied only while the fragment is added.
        if (favorite) {
            attentionLayout.setBackgroundResource(R.drawable.shape_concern_round_left);
            attentionInfo.setText("");
            if (isAdded()) {
                attentionInfo.setTextColor(ResUtils.getColor2(R.color.theme_red));
                attentionIcon.setImageResource(R.mipmap.ic_collection_empty);
            }
        } else {
            if (isAdded()) {
                attentionLayout.setBackgroundResource(R.drawable.shape_concerning_round_left);
                attentionInfo.setText("");
                attentionInfo.setTextColor(Color.WHITE);
                attentionIcon.setImageResource(R.mipmap.home_details_shop_concern);
            }
        }
    }

    private View createTabView(int position) {
        // Inflated without a parent because TabLayout adds the custom view itself through
        // setCustomView.
        View tabView = layoutInflater.inflate(R.layout.layout_tab, null);
        TextView tv_name = (TextView) tabView.findViewById(R.id.tv_title);
        tv_name.setText(tabTitles[position]);
        SimpleDraweeView imageView = (SimpleDraweeView) tabView
                .findViewById(R.id.simpledraweeview);
        imageView.setImageResource(tabIcons[position]);
        return tabView;
    }

    @Override
    public void initData() {
        // Built lazily and only once; registerNetworkReceiver calls this too, so it works even
        // when a tab is selected before initData runs.
        if (presenter == null) {
            presenter = new ShopFollowPresenter(this, lifecycleBinder);
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // With no shop data loaded yet, selecting a tab shows loading and asks the presenter again
        // instead of refreshing the page.
        if (shopData == null) {
            showLoading(false, "");
            registerNetworkReceiver();
        } else {
            int index = tab.getPosition();
            // Refreshes only the page that was selected, so each page reloads on every visit once
            // the header data exists.
            notifyFragmentSelected(index);

            String title = "";
            if (index == 0) {
                title = "";
            } else if (index == 1) {
                title = "";
            } else if (index == 2) {
                title = "";
            }
            // The reported position is 1-based, for example the first goods tab has index 1 and is
            // sent as 2.
            EventTracker.trackEvent(context, "", "", "", index + 1, title, "", referrerPage, PageRoute.SHOP_DECORATE.appendSubPath(String.valueOf(shopId)), "");
        }
    }

    private void notifyFragmentSelected(int position) {
        // The adapter check keeps this from running before setupViewPager, and the size check
        // drops positions with no page.
        if (pagerAdapter != null && position < fragments.size()) {
            Fragment fragment = fragments.get(position);
            if (fragment instanceof ShopGoodsFragment) {
                ((ShopGoodsFragment) fragment).loadGoods(true);
            } else if (fragment instanceof ShopHomeFragment2) {
                ((ShopHomeFragment2) fragment).onRefresh();
            }
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shop_home_back:
                activity.finish();
                break;
            case R.id.shop_home_share:
                share();
                Analytics.onEvent(context, "12_1_3");
                break;
            case R.id.shop_home_search:
                openSearch();
                break;

            // Logged-in users go straight to the follow request; the analytics event is sent
            // whether or not the user is logged in.
            case R.id.shop_home_attention_layout:
                toggleAttention();
                Analytics.onEvent(context, "12_1_2");
                break;
            case R.id.tv_shop_detail:
                //店铺详情
                Intent intent = new Intent(activity, ShopContainerActivity.class);
                // View type 1002 opens the detail screen and 1003 opens the category screen, both
                // in ShopContainerActivity with the shop id under intent_index.
                intent.putExtra("extra_view_type", 1002);
                intent.putExtra("intent_index", shopId);
                intent.putExtra("ref_page", PageRoute.SHOP_DECORATE.appendSubPath(String.valueOf(shopId)));
                startActivity(intent);

                EventTracker.trackEvent(context, "", "", "", 0, "", String.valueOf(shopId), referrerPage, PageRoute.SHOP_DECORATE.appendSubPath(String.valueOf(shopId)), PageRoute.SHOP_DECORATE_DETAIL.appendSubPath(String.valueOf(shopId)));
                break;
            case R.id.tv_shop_sort:
                //全部分类
                Intent intent2 = new Intent(activity, ShopContainerActivity.class);
                intent2.putExtra("extra_view_type", 1003);
                intent2.putExtra("intent_index", shopId);
                startActivity(intent2);

                EventTracker.trackEvent(context, "", "", "", 0, "", String.valueOf(shopId), referrerPage, PageRoute.SHOP_DECORATE.appendSubPath(String.valueOf(shopId)), PageRoute.SHOP_DECORATE_CATEGORY.appendSubPath(String.valueOf(shopId)));
                break;
            case R.id.tv_call_seller:
                //联系卖家
                if (UserManager.getInstance().isLoggedIn()) {
                    ChatLauncher.openProductChat(context, settingId, shopId);

                    EventTracker.trackEvent(context, "", "", "", 0, "", String.valueOf(shopId), referrerPage, PageRoute.SHOP_DECORATE.appendSubPath(String.valueOf(shopId)), PageRoute.SERVICE_ROBOT.getPagePath());

                } else {
                    //未登录
                    Intent intent3 = new Intent(getContext(), LoginActivityV2.class);
                    intent3.putExtra("ref_page", PageRoute.SHOP_DECORATE.appendSubPath(String.valueOf(shopId)));
                    startActivity(intent3);
                }
                // Sent for every contact-seller tap, whether it opened chat or login.
                Analytics.onEvent(context, "12_1_4");
                break;
            default:
                break;
        }
    }

    private void toggleAttention() {
        // Shows loading and sends likeShop for the shop; the presenter was built with this
        // fragment as listener, so the result comes back through the callbacks below.
        if (UserManager.getInstance().isLoggedIn()) {
            showLoading(false, "");
            presenter.likeShop(shopId);
            EventTracker.trackEvent(context, "", "", "", 0, "", String.valueOf(shopId), referrerPage, PageRoute.SHOP_DECORATE.appendSubPath(String.valueOf(shopId)), "");
        } else {
            Intent intent3 = new Intent(activity, LoginActivityV2.class);
            intent3.putExtra("ref_page", PageRoute.SHOP_DECORATE.appendSubPath(String.valueOf(shopId)));
            startActivity(intent3);
        }
    }

    private void share() {
        // Returns without doing anything until shop data with a non-empty share URL has loaded.
        if (shopData == null || TextUtils.isEmpty(shopData.shareUrl)) return;

        EventTracker.trackEvent(context, "", "", "", 0, "", "", referrerPage, PageRoute.SHOP_DECORATE.appendSubPath(String.valueOf(shopId)), "");
        Bitmap bitmap = null;
        try {
            PackageManager pManager = activity.getApplicationContext().getPackageManager();
            Drawable drawable = pManager.getApplicationIcon(pManager.getApplicationInfo(activity.getPackageName(), 0));
            // The app icon is redrawn on a white background of its own intrinsic size to make the
            // share thumbnail.
            bitmap = createWhiteBackgroundBitmap(((BitmapDrawable) drawable).getBitmap(), drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        String description = getString(R.string.share_shop_detail);
        // If the icon lookup failed, no share sheet opens.
        if (bitmap == null) return;
        UMImage image = new UMImage(context, bitmap);
        image.compressStyle = UMImage.CompressStyle.SCALE;
        image.compressStyle = UMImage.CompressStyle.QUALITY;
        image.setTitle(shopData.shopName);
        image.setDescription(description);
        image.setThumb(image);

        // The web link carries the shop name, the shared description and the icon thumbnail; the
        // share sheet lists five platforms and reports to shareListener.
        UMWeb web = new UMWeb(shopData.shareUrl);
        web.setTitle(shopData.shopName);
        web.setDescription(description);
        web.setThumb(image);

        try {
            new ShareAction(activity).withText(description).withMedia(image).withMedia(web).
                    setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA).setCallback(shareListener).open();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills a new ARGB bitmap of the given size with white, then draws the old bitmap at the
     * origin, so its transparent pixels come out white.
     */
    private Bitmap createWhiteBackgroundBitmap(Bitmap old, int width, int height) {
        Bitmap acquiesce = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(acquiesce);
        canvas.drawColor(ResUtils.getColor2(android.R.color.white));
        canvas.drawBitmap(old, 0.0f, 0.0f, new Paint());
        return acquiesce;
    }

    private void openSearch() {
        Intent intent = new Intent(activity, SearchActivity.class);
        intent.putExtra("extra_source_page_name", "");
        // The shop id is sent as a string extra, unlike the long extra used for
        // ShopContainerActivity.
        intent.putExtra("shopId", shopId + "");
        intent.putExtra("ref_page", PageRoute.SHOP_DECORATE.appendSubPath(String.valueOf(shopId)));
        startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_goodslist_open, R.anim.activity_goodslist_close);
    }

    @Override
    public void showShopHome(ShopHomeBean bean) {
        this.hideLoading();
        if (bean != null && bean.data != null) {
            shopData = bean.data;
            ImageLoader.display(((SimpleDraweeView) recycler.getView(R.id.shop_logo)), shopData.shopSignUrl);
            ImageLoader.display(((SimpleDraweeView) recycler.getView(R.id.im_goods_logo)), shopData.logoUrl);
            recycler.setText(R.id.shop_home_shop_name, shopData.shopName);
            // Keeps settingId and favorite in fields so later clicks use them, then redraws the
            // follow button from the new favorite value.
            settingId = shopData.settingId;
            favorite = shopData.favorite;
            updateAttentionState();
            // Refreshes the visible page now that data exists, since tab selections made earlier
            // only retried the request.
            notifyFragmentSelected(viewPager.getCurrentItem());
        }
    }

    @Override
    public void showShopHomeError(String message) {
        // After the toast, every page is notified, goods pages through onRefresh and the home page
        // through onGlobeReached.
        hideLoading();
        ToastUtils.show(activity, message);
        int childCount = fragments.size();
        for (int i = 0; i < childCount; i++) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof ShopGoodsFragment) {
                ((ShopGoodsFragment) fragment).onRefresh();
            } else if (fragment instanceof ShopHomeFragment2) {
                ((ShopHomeFragment2) fragment).onGlobeReached();
            }
        }
    }

    @Override
    public void showShopHomeLoading() {
        this.hideLoading();
    }

    @Override
    public void completeShopHome() {
        // Every completeShopHome callback sends another unlikeShop request for the same shop.
        presenter.unlikeShop(shopId);
    }

    @Override
    public void showShopHomeWarning(String message) {
        this.hideLoading();
        ToastUtils.show(getActivity(), message);
    }

    @Override
    public void update(Observable o, Object arg) {
        // The argument is cast without a check, so an event whose argument is not a KeyValuePair
        // throws ClassCastException.
        KeyValuePair keyValuePair = (KeyValuePair) arg;
        if (keyValuePair.matchesKey("NOTIFY_SWITCH_VIEWPAGER")) {
            //执行其他界面跳到商品tab的逻辑
            viewPager.setCurrentItem(1);
        }
    }

    /**
     * Hides the bottom bar with a slide down, only while it is visible, so repeated calls do not
     * restart the animation.
     */
    public void onRefresh() {
        if (bottomLayout != null && bottomLayout.getVisibility() == View.VISIBLE) {
            initAnimations();
            bottomLayout.setAnimation(hideAnimation);
            bottomLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the bottom bar with a slide up, only while it is not visible.
     */
    public void onGlobeReached() {
        if (bottomLayout != null && bottomLayout.getVisibility() != View.VISIBLE) {
            initAnimations();
            bottomLayout.setAnimation(showAnimation);
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initAnimations() {
        // The show animation moves from one own height below to its place; the hide animation goes
        // the other way. Both run 500 ms.
        showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0.0f);
        showAnimation.setDuration(500);
        hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1);
        hideAnimation.setDuration(500);
    }

    public void registerNetworkReceiver() {
        // Creates the presenter if needed, then shows loading and calls unlikeShop for the shop;
        // onTabSelected uses this while no shop data has loaded.
        if (presenter == null) initData();
        showLoading(false, "");
        presenter.unlikeShop(shopId);
    }

    // Shrinks the tab icons, titles and tab bar height as the scroll offset grows up to 50
    public void filterByCategory(int offset) {
        AppBarLayout.LayoutParams tabLayoutParams = (AppBarLayout.LayoutParams) tabLayout.getLayoutParams();
        // For offset 25, percent is 0.5: the icon is half of 22dp rounded, the bar is 44dp plus
        // half of 11dp, and the text size is 13. Offset 0 gives 22dp icons, a 55dp bar and size
        // 12; above 50, percent goes negative and gives 0 icons, a 44dp bar and size 14.
        float percent = (float) 1 - (float) offset / 50;
        if (offset > 0 && offset <= 50) {
            tabIconSize = (int) (ScreenUtils.dp2px(22) * percent + 0.5f);
            tabLayoutParams.height = ScreenUtils.dp2px(44) + (int) (ScreenUtils.dp2px(11) * percent + 0.5f);
        } else if (offset > 50) {
            tabIconSize = 0;
            tabLayoutParams.height = ScreenUtils.dp2px(44);
        } else if (offset == 0) {
            tabIconSize = ScreenUtils.dp2px(22);
            tabLayoutParams.height = ScreenUtils.dp2px(55);
        }
        int count = tabLayout.getTabCount();
        for (int i = 0; i < count; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // A missing tab or custom view ends the method, and the bar height computed above is
            // then not applied.
            if (tab == null) return;

            View customView = tab.getCustomView();
            if (customView == null) return;

            SimpleDraweeView imageView = (SimpleDraweeView) customView.findViewById(R.id.simpledraweeview);
            TextView textView = (TextView) customView.findViewById(R.id.tv_title);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            layoutParams.width = tabIconSize;
            layoutParams.height = tabIconSize;
            imageView.setLayoutParams(layoutParams);
            // Text size rises from 12 to 14 as percent falls from 1 to 0; a negative offset makes
            // percent greater than 1, and the text size is left as it was.
            if (percent > 0 && percent < 1) {
                textView.setTextSize(12 + (1 - percent) * 2);
            }
            if (percent <= 0) {
                textView.setTextSize(14);
            }
            if (percent == 1) {
                textView.setTextSize(12);
            }
        }
        tabLayout.setLayoutParams(tabLayoutParams);
    }

    @Override
    public void onStop() {
        // Pairs with the register call in initViews, so update stops once the fragment is no
        // longer visible.
        if (null != appEvents) {
            appEvents.unregister(this);
        }
        super.onStop();
    }

    @Override
    protected String getSourcePageName() {
        return EventNames.SHOP_HOME;
    }
}
