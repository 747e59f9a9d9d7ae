/*
 * Shows a two-page category screen: a pager holding a category list page and a country page, a
 * rotating search hint and a message button. Each resume requests category data with type 6 and
 * hot search words built from the saved search history. Category results go to the page whose tab
 * title matches the category name, and hot words refill the ViewFlipper. When hot words are
 * missing or fail, a configured hint text is shown instead. Clicks from the pages come back
 * through openCategory and onAdvertClick, which start search, web, product or seckill screens and
 * record tracking events.
 */
package com.rendanix.global.ui.fragment.finding;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseFragment;
import com.rendanix.global.manager.LoadingConfigManager;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.bean.AdvertResult;
import com.rendanix.global.manager.bean.SearchHotWordsBean;
import com.rendanix.global.manager.bean.goodslist.CategoryBean;
import com.rendanix.global.manager.contract.category.CategoryContract;
import com.rendanix.global.manager.contract.home.HomeContract;
import com.rendanix.global.manager.presenter.CategoryPresenter;
import com.rendanix.global.manager.request.SearchHotWordsLoader;
import com.rendanix.global.tracking.EventNames;
import com.rendanix.global.ui.activity.finding.SearchListFilterActivity;
import com.rendanix.global.ui.activity.product.SearchActivity;
import com.rendanix.global.ui.activity.usercenter.DynamicActivity;
import com.rendanix.global.ui.activity.usercenter.LoginActivityV2;
import com.rendanix.global.ui.adapter.TabAdapter;
import com.rendanix.global.ui.widget.PagerSlidingTabStrip;
import com.rendanix.global.utils.IntentHelper;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.global.utils.SearchHistoryHelper;
import com.rendanix.library.network.GsonHelper;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.dialog.ViewAnimations;
import com.rendanix.tools.Utils.statusbar.StatusBarUtil;
import com.rendanix.tools.widget.EmptyLayout;
import com.rendanix.umeng.Analytics;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class FindingFragment extends BaseFragment implements View.OnClickListener,
        CategoryContract.View2, HomeContract.View2 {
    private ViewPager viewPager;
    /**
     * Holds the two category pages in tab order; index 0 and 1 line up with tabTitles, and
     * showCategories relies on that order when it casts and fills them.
     */
    private List<BaseFragment> pages = new ArrayList<>();
    /**
     * Read once; entries 0 and 1 serve both as tab labels and as keys matched against category
     * names in showCategories.
     */
    private final String tabTitles[] = ResUtils.getStringArray2(R.array.finding_order_tabs);
    private PagerSlidingTabStrip tabStrip;
    private ViewFlipper searchFlipper;
    private SearchHotWordsLoader searchHintPresenter;
    private View mRootView;
    /**
     * Set by the tab listener and read by setUserVisibleHint to forward visibility to the page on
     * screen.
     */
    private int currentPage = 0;
    /**
     * Keeps the last non-empty hot-word list; an empty later load leaves it at its old value, and
     * the search click passes it on.
     */
    private List<SearchHotWordsBean.HotWord> hotWords;
    private String searchDialogText;

    /**
     * Stays null until the first empty message, so the stub is inflated at most once.
     */
    private ViewStub emptyStub;

    public static FindingFragment newInstance(Bundle args) {
        FindingFragment fragment = new FindingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view recreation, so the layout is inflated only the
        // first time.
        if (mRootView == null)
            mRootView = inflater.inflate(R.layout.fragment_finding, container, false);
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        // A reused view may still sit in its old container, and adding a view that has a parent
        // throws, so it is detached first.
        if (parent != null) {
            parent.removeView(mRootView);
        }
        return mRootView;
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        // Sizes the spacer to the status bar height so the title bar sits below it.
        recycler.getView(R.id.status_bar_view).getLayoutParams().height = StatusBarUtil.getStatusBarHeight(context);
        setViewHeightToScreen(R.id.status_bar_view);
        recycler.setOnClickListener(R.id.view_search, this);
        recycler.setOnClickListener(R.id.view_msg, this);
        FindingCategoryFragment listFragment = FindingCategoryFragment.newInstance(false);
        listFragment.setListener(this);
        FindingCategoryFragment nationFragment = FindingCategoryFragment.newInstance(true);
        nationFragment.setListener(this);
        pages.add(listFragment);
        pages.add(nationFragment);
        viewPager = (ViewPager) recycler.getView(R.id.finding_viewpager);
        // With two pages, a limit of 1 keeps both alive while the other is shown.
        viewPager.setOffscreenPageLimit(1);
        TabAdapter pagerAdapter = new TabAdapter(getChildFragmentManager(), pages, Arrays.asList(tabTitles));
        viewPager.setAdapter(pagerAdapter);


        // 分类标题
        tabStrip = (PagerSlidingTabStrip) recycler.getView(R.id.tab_layout);
        // Hidden until showCategories runs, so no empty tabs show before the category request
        // returns.
        tabStrip.setVisibility(View.GONE);
        tabStrip.setViewPager(viewPager);
        //分类小标题页面切换
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps currentPage in step with the tab so setUserVisibleHint targets the right
                // page.
                if (viewPager != null) {
                    currentPage = position;
                    viewPager.setCurrentItem(position);
                }
                // Page 0 reports a category-subtab page view and page 1 a nation page view, both
                // with the category page as referrer; old event data for that path is removed
                // first.
                if (position == 0) {
                    EventTracker.removeEventData(PageRoute.CATEGORY_SUBTAB.getPagePath());
                    EventTracker.trackPageView(getActivity(), PageRoute.CATEGORY_SUBTAB.getRouteCode(), PageRoute.CATEGORY_SUBTAB.getPagePath(),
                            PageRoute.CATEGORY.getPagePath());
                } else if (position == 1) {
                    EventTracker.removeEventData(PageRoute.NATION.getPagePath());
                    EventTracker.trackPageView(getActivity(), PageRoute.NATION.getRouteCode(), PageRoute.NATION.getPagePath(),
                            PageRoute.CATEGORY.getPagePath());
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        recycler.getView(R.id.title_bar_home_scan_enter).setVisibility(View.GONE);
        searchFlipper = (ViewFlipper) recycler.getView(R.id.tv_search);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Both loads run on every resume, so categories and hints are fetched again each time the
        // fragment returns.
        onRefresh();
        registerNetworkReceiver();
        // Flipping is restarted only when the displayed child index is above 1.
        if (searchFlipper.getDisplayedChild() > 1) {
            searchFlipper.startFlipping();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Uses the same index test as onResume to stop the flipper.
        if (searchFlipper.getDisplayedChild() > 1) {
            searchFlipper.stopFlipping();
        }
    }

    // Shows the configured search hint text, if any
    private void onGlobeReached() {
        // An empty or missing config value leaves the flipper's current children untouched.
        searchDialogText = LoadingConfigManager.getConfigValue("SEARCH_DIALOG_TXT");
        if (!TextUtils.isEmpty(searchDialogText)) {
            if (searchFlipper.getDisplayedChild() > 1) {
                searchFlipper.stopFlipping();
            }
            // Replaces any hot-word views with the single configured hint, so nothing flips.
            searchFlipper.removeAllViews();
            searchFlipper.addView(createHintView(searchDialogText));
        }
    }

    // Requests hot words for the search history, or falls back to the configured hint
    private void registerNetworkReceiver() {
        List<SearchHotWordsBean.HotWord> historyWordList = SearchHistoryHelper.getInstance().getHistory();
        // Joins the history words with commas and drops the trailing one, e.g. words "a" and "b"
        // give "a,b,", then "a,b". An empty list still sends an empty string; only a null list
        // skips the request.
        if (historyWordList != null) {
            StringBuilder keywords = new StringBuilder();
            for (SearchHotWordsBean.HotWord hotWords : historyWordList) {
                keywords.append(hotWords.word + ",");
            }
            if (keywords.length() > 0) {
                keywords.deleteCharAt(keywords.length() - 1);
            }
            // Needs searchHintPresenter from initData; the result arrives in showHotWords or
            // showSearchError.
            searchHintPresenter.loadSearchHotWords(keywords.toString());
        } else {
            onGlobeReached();
        }
    }

    private TextView createHintView(String text) {
        TextView textView = new TextView(context);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        // One line with an end ellipsis keeps long hints inside the search bar.
        textView.setSingleLine();
        textView.setTextSize(14);
        textView.setTextColor(context.getResources().getColor(R.color.color_9));
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setText(text);
        return textView;
    }

    @Override
    public void initData() {
        // Must run before onResume, which uses this loader through registerNetworkReceiver.
        searchHintPresenter = new SearchHotWordsLoader(this, lifecycleBinder);
    }

    /**
     * Builds the request body {"categoryType":6} and hands it to a new presenter on every call,
     * with this fragment as its view.
     */
    public void onRefresh() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("categoryType", 6);
        CategoryPresenter categoryPresenter = new CategoryPresenter(this, lifecycleBinder);
        categoryPresenter.onLoadFailed(jsonObject.toString());
    }

    @Override
    public void showCategories(CategoryBean categoryBean) {
        // The tab strip becomes visible on both outcomes, including the error path below.
        tabStrip.setVisibility(View.VISIBLE);
        if (categoryBean != null && categoryBean.data != null) {
            for (CategoryBean.Category category : categoryBean.data) {
                // Categories are matched to pages by exact name equality with the tab titles; a
                // category matching neither title is ignored.
                if (tabTitles[0].equals(category.catName)) {
                    FindingCategoryFragment categoryFragment = (FindingCategoryFragment) pages.get(0);
                    categoryFragment.loadCategory(category);
                } else if (tabTitles[1].equals(category.catName)) {
                    FindingCategoryFragment categoryFragment = (FindingCategoryFragment) pages.get(1);
                    categoryFragment.loadCategory(category);
                }
            }
            hideEmptyLayout();
        } else {
            // A null bean or null data list is treated like a failed request.
            showErrorMessage(null);
        }
        hideLoading();
    }

    @Override
    public void showErrorMessage(String s) {
        hideLoading();
        // Shows the no-network message with its button visible; pressing it leads to
        // onRefreshClick and a new request.
        showEmptyResMessage(R.string.tools_no_network, R.mipmap.tools_empty_network_wifi, true);
    }


    @Override
    public void onClick(View v) {
        // Rapid repeated clicks are dropped before any navigation starts.
        if (NavigationHelper.isFastClick())
            return;
        switch (v.getId()) {
            case R.id.view_msg:
                // Navigation waits until the pulse animation ends; logged-out users go to login
                // instead of the message screen.
                ViewAnimations.pulseWithCallback(v, new ViewAnimations.AnimationEndListener() {
                    @Override
                    public void onAnimationEnd(View view) {
                        if (UserManager.getInstance().isLoggedIn()) {
                            Intent intent = new Intent(context, DynamicActivity.class);
                            intent.putExtra("ref_page",
                                    PageRoute.CATEGORY.getPagePath());
                            startActivityForResult(intent, -1);

                            EventTracker.trackEvent(context, "", "", "", 0, "", "",
                                    "", PageRoute.CATEGORY.getPagePath(), PageRoute.MESSAGE_CENTER.getPagePath());
                            Analytics.onEvent(context, "8_1_5");
                        } else {
                            Intent intent = new Intent(context, LoginActivityV2.class);
                            intent.putExtra("ref_page", PageRoute.CATEGORY.getPagePath());
                            startActivity(intent);
                        }
                    }
                });
                break;
            case R.id.view_search:
                Intent goSearch = new Intent(activity, SearchActivity.class);
                goSearch.putExtra("extra_source_page_name", "");
                // Hot words and the index of the hint on screen are passed only when a non-empty
                // list was loaded, as a Gson JSON array.
                if (hotWords != null && hotWords.size() > 0) {
                    goSearch.putExtra("recommend_keywords", GsonHelper.GSON.toJson(hotWords));
                    goSearch.putExtra("recommend_keywords_index", searchFlipper.getDisplayedChild());
                }
                goSearch.putExtra("ref_page", PageRoute.CATEGORY.getPagePath());
                startActivity(goSearch);
                activity.overridePendingTransition(R.anim.alpha_enter, R.anim.alpha_exit);
                Analytics.onEvent(context, "8_1_4");
                break;
        }
    }

    @Override
    protected void showEmptyMessageWithImage(CharSequence msg, int drawableId, boolean btnVisible) {
        if (emptyStub == null) {
            // Looked up through the activity, not this fragment's view; the inflated layout
            // becomes the emptyLayout the base method then fills.
            emptyStub = (ViewStub) activity.findViewById(R.id.stub_empty_category);
            emptyLayout = (EmptyLayout) emptyStub.inflate().findViewById(R.id.empty_layout);
        }
        super.showEmptyMessageWithImage(msg, drawableId, btnVisible);
    }

    @Override
    public void onRefreshClick(View v) {
        // Shows the loading state before requesting again; showCategories or showErrorMessage
        // hides it.
        showLoading(false, "");
        onRefresh();
    }

    public void updateMessageCount(int cnt) {
        // The badge is shown only for a positive count, but its text is set to the count either
        // way, e.g. "0" for zero.
        if (cnt > 0) {
            recycler.setVisibility(R.id.iv_msg_count, View.VISIBLE);
        } else {
            recycler.setVisibility(R.id.iv_msg_count, View.GONE);
        }
        recycler.setText(R.id.iv_msg_count, cnt + "");
    }

    public void openCategory(CategoryBean.Category category, boolean isCountry) {
        if (category != null) {
            // Only a country category with a non-empty linkUrl opens a web page; every other
            // non-null category opens the filtered search list with its id and name.
            if (!isCountry || TextUtils.isEmpty(category.linkUrl)) {
                // referrerPage is CATEGORY_SUBTAB when isCountry is true and NATION otherwise, and
                // goes out as ref_page.
                referrerPage = isCountry ? PageRoute.CATEGORY_SUBTAB.getPagePath()
                        : PageRoute.NATION.getPagePath();
                Intent goSearch = new Intent(appContext, SearchListFilterActivity.class);
                goSearch.putExtra("Category", category.catId);
                goSearch.putExtra("category_name", category.catName);
                goSearch.putExtra("ref_page", referrerPage);
                activity.startActivity(goSearch);
                activity.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
            } else {
                openWebPage(category.catName, category.linkUrl, PageRoute.CATEGORY.getPagePath());
            }
        }
    }

    public void onAdvertClick(AdvertResult bean, int position) {
        // Seckill adverts skip pointType; otherwise a null or unknown pointType does nothing.
        if (bean.secKill) {
            IntentHelper.startSeckillDetail(activity, bean.productId, bean.activityId);
        } else {
            if (bean.pointType != null) {
                // Type 1 needs a non-empty adUrl and uses adName as title only when it is longer
                // than one character; type 2 opens adUrl with no title and no check.
                if ("1".equals(bean.pointType)) {
                    if (bean.adUrl != null && !"".equals(bean.adUrl)) {
                        openWebPage(bean.adName != null && bean.adName.length() > 1 ? bean.adName : "", bean.adUrl, PageRoute.NATION.getPagePath());
                        // Tracking gets position plus one, so the first advert is reported as 1.
                        trackWebClick(bean.adUrl, "7.", "0", position + 1,
                                PageRoute.CATEGORY.getPagePath(), PageRoute.NATION.getPagePath());
                    }
                } else if ("2".equals(bean.pointType)) {
                    openWebPage("", bean.adUrl, PageRoute.NATION.getPagePath());
                    trackWebClick(bean.adUrl, "7.", "0", position + 1,
                            PageRoute.CATEGORY.getPagePath(), PageRoute.NATION.getPagePath());
                } else if ("3".equals(bean.pointType)) {
                    // Type 3 opens a product only for a non-empty productId; type 4 runs a search
                    // only for non-empty search words.
                    if (bean.productId != null && bean.productId.length() > 0) {
                        openProductDetailWithImage(bean.productId, PageRoute.CATEGORY_SUBTAB.getPagePath(), EventNames.CATEGORY_PAGE, "");
                        trackGoodsClick(bean.productId, "7.", "0", position + 1,
                                PageRoute.CATEGORY.getPagePath(), PageRoute.CATEGORY_SUBTAB.getPagePath());
                    }
                } else if ("4".equals(bean.pointType)) {
                    if (!TextUtils.isEmpty(bean.searchWords)) {
                        openSearchByKeyword(bean.searchWords, PageRoute.CATEGORY_SUBTAB.getPagePath());
                        trackSearchAllClick(bean.searchWords, "7.", "0", position + 1,
                                PageRoute.CATEGORY.getPagePath(), PageRoute.CATEGORY_SUBTAB.getPagePath());
                    }
                }
            }
        }

    }

    @Override
    protected String getSourcePageName() {
        return EventNames.CATEGORY_PAGE;
    }

    @Override
    public void showHotWords(SearchHotWordsBean hotWordsBean) {
        // A null bean, null data or empty list falls back to the configured hint through
        // showSearchError.
        if (hotWordsBean != null && hotWordsBean.data != null && hotWordsBean.data.size() > 0) {
            hotWords = hotWordsBean.data;
            if (searchFlipper.getDisplayedChild() > 1) {
                searchFlipper.stopFlipping();
            }
            searchFlipper.removeAllViews();
            for (SearchHotWordsBean.HotWord word : hotWords) {
                searchFlipper.addView(createHintView(word.word));
            }
            // A single word stays still; flipping starts only for two or more.
            if (hotWords.size() > 1)
                searchFlipper.startFlipping();
        } else {
            showSearchError("");
        }
    }

    @Override
    public void showSearchError(String message) {
        onGlobeReached();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // pages is empty until initViews, so a hint that arrives earlier is not forwarded to any
        // page.
        if (pages.size() > 0) {
            pages.get(currentPage).setUserVisibleHint(isVisibleToUser);
        }
    }
}
