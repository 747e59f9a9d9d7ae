/*
 * Shows a two-page pager with a category page and a country page, and fills both pages from one
 * categories response. initViews builds the pages, hides both indicators and links them to the
 * pager. initListener creates the presenter once, shows progress and requests the categories. The
 * presenter then calls showCategories on success or showError on failure, and both of these hide
 * the progress again. showCategories chooses top-level entries by the exact text of their catName,
 * keeps only second-level entries that have children, and passes parallel lists to the matching
 * page.
 */
package com.rendanix.weidian.ui.fragment.found;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.rendanix.tools.widget.viewpagerindicator.TabPageIndicator;
import com.rendanix.tools.widget.viewpagerindicator.UnderlinePageIndicatorEx;
import com.rendanix.weidian.R;
import com.rendanix.weidian.base.BaseFragment;
import com.rendanix.weidian.bean.WDGoodsCategoriesTypeGetBean;
import com.rendanix.weidian.contract.GoodsCategoriesContract;
import com.rendanix.weidian.presenter.CategoriesPresenter;
import com.rendanix.weidian.ui.activity.found.WDSearchActivity;
import com.rendanix.weidian.ui.adapter.RelativeLayoutPagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

/**
 * @Description: 分类
 */

public class ClassifyFragment extends BaseFragment implements GoodsCategoriesContract.View2 {

    /**
     * The inflated tree is cached here, so onCreateView returns the same views each time it runs.
     */
    private View rootView;
    private ViewPager viewPager;
    private TabPageIndicator tabIndicator;
    private UnderlinePageIndicatorEx underlineIndicator;
    private WDCategoryView categoryView;
    private WDCountryView countryView;
    private CategoriesPresenter presenter;
    /**
     * The order of pages matters: index 0 is the category view and index 1 is the country view.
     * The adapter pairs each index with the title at the same index of the wd_found string array.
     */
    private List<RelativeLayout> pageViews = new ArrayList<>();

    /**
     * Creates a plain instance with no arguments set.
     */
    public static ClassifyFragment bindEmptyRefresh() {
        ClassifyFragment fragment = new ClassifyFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only on the first call; later calls return the cached tree.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.wd_fragment_classify, container, false);
        }
        // A cached view can still be attached to the container of an earlier view hierarchy.
        // Android throws if a view that already has a parent is added again, so it is detached
        // first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        // recyclerHelper and lifecycleProvider are inherited rather than declared in this class.
        recyclerHelper.getView(R.id.wd_goBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the whole hosting activity, not just this fragment.
                getActivity().finish();
            }
        });
        recyclerHelper.getView(R.id.wd_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), WDSearchActivity.class);
                startActivity(intent);
            }
        });
        // Both indicators start hidden. showCategories makes them visible only when the response
        // carries data, so an empty or failed load never shows the tabs.
        tabIndicator = (TabPageIndicator) view.findViewById(R.id.wd_tabPageIndicator);
        tabIndicator.setVisibility(View.GONE);
        underlineIndicator = (UnderlinePageIndicatorEx) view.findViewById(R.id.wd_underlinePageIndicator);
        underlineIndicator.setVisibility(View.GONE);

        categoryView = new WDCategoryView(getActivity(), this);
        pageViews.add(categoryView);
        countryView = new WDCountryView(getActivity(), this);
        pageViews.add(countryView);

        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        OverScrollDecoratorHelper.setUpOverScroll(viewPager);
        // With only two pages, a limit of 2 keeps both pages alive, so the off-screen country page
        // can still be filled and refreshed.
        viewPager.setOffscreenPageLimit(2);
        String[] strings = getResources().getStringArray(R.array.wd_found);
        RelativeLayoutPagerAdapter pagerAdapter = new RelativeLayoutPagerAdapter(pageViews, Arrays.asList(strings));
        viewPager.setAdapter(pagerAdapter);

        // The tab indicator forwards its page events to the underline indicator. The underline
        // indicator in turn forwards them to the listener below, so one pager drives both
        // indicators.
        tabIndicator.setViewPager(viewPager);
        underlineIndicator.setViewPager(viewPager);
        // Keeps the underline drawn at all times instead of fading it out when the pager is idle.
        underlineIndicator.setFades(false);
        tabIndicator.setOnPageChangeListener(underlineIndicator);
        underlineIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                if (viewPager == null || pageViews == null) {
                    return;
                }
                // Applies the newly selected position to the pager.
                viewPager.setCurrentItem(position);
            }
        });
    }

    @Override
    public void initListener() {
        // The presenter is created only once and reused. Each call still shows progress and sends
        // a fresh request.
        if (presenter == null) {
            presenter = new CategoriesPresenter(this, lifecycleProvider);
        }
        // Progress is shown before the request starts; showCategories and showError both hide it.
        showProgress(false, "");
        presenter.requestCategories();
    }

    @Override
    public void showCategories(final WDGoodsCategoriesTypeGetBean bean) {
        // When data is null or empty, both pages and the indicators are left as they were, but the
        // progress is still hidden at the end.
        if (bean.data != null && bean.data.size() > 0) {
            for (int i = 0; i < bean.data.size(); i++) {
                WDGoodsCategoriesTypeGetBean.DataBean dataBean = bean.data.get(i);
                // Matching uses the exact catName text, and entries with any other name are
                // ignored. If two entries share a name, the later one's lists replace the earlier
                // one's.
                if (dataBean != null && "分类".equals(dataBean.catName)) {
                    // The two lists are parallel: listList at index k holds the children of
                    // childCategoriesBeanList at index k. For example, second-level entries A with
                    // 3 children, B with none and C with 2 give [A, C] and [[3 items], [2 items]].
                    // B is dropped, so every kept entry has at least one child.
                    List<WDGoodsCategoriesTypeGetBean.ChildCategoriesBeanX> childCategoriesBeanList = new ArrayList<>();
                    List<List<WDGoodsCategoriesTypeGetBean.ChildCategoriesBean>> listList = new ArrayList<>();
                    if (dataBean.childCategories != null && dataBean.childCategories.size() > 0) {
                        for (int j = 0; j < dataBean.childCategories.size(); j++) {
                            if (dataBean.childCategories.get(j).childCategories != null && dataBean.childCategories.get(j).childCategories.size() > 0) {
                                childCategoriesBeanList.add(dataBean.childCategories.get(j));
                                listList.add(dataBean.childCategories.get(j).childCategories);
                            }
                        }
                        // If no entry qualifies, the view keeps its previous lists, but refresh
                        // still runs.
                        if (childCategoriesBeanList.size() > 0) {
                            categoryView.setCategories(childCategoriesBeanList, listList);
                        }
                        categoryView.refresh();
                    }
                }
                // Applies the same filtering to the entry for the country page and hands the
                // result to countryView.
                if(dataBean != null && "国家".equals(dataBean.catName)){
                    List<WDGoodsCategoriesTypeGetBean.ChildCategoriesBeanX> childCategoriesBeanList = new ArrayList<>();
                    List<List<WDGoodsCategoriesTypeGetBean.ChildCategoriesBean>> listList = new ArrayList<>();
                    if (dataBean.childCategories != null && dataBean.childCategories.size() > 0) {
                        for (int j = 0; j < dataBean.childCategories.size(); j++) {
                            if (dataBean.childCategories.get(j).childCategories != null && dataBean.childCategories.get(j).childCategories.size() > 0) {
                                childCategoriesBeanList.add(dataBean.childCategories.get(j));
                                listList.add(dataBean.childCategories.get(j).childCategories);
                            }
                        }
                        if (childCategoriesBeanList.size() > 0) {
                            countryView.setData(childCategoriesBeanList, listList);
                        }
                        countryView.refresh();
                    }
                }
            }
            // The indicators become visible whenever data is non-empty, even if no entry matched
            // either name.
            tabIndicator.setVisibility(View.VISIBLE);
            underlineIndicator.setVisibility(View.VISIBLE);
        }
        hideProgress();
    }

    @Override
    public void showError(String error) {
        // Only hides the progress. The error text is not shown, and the indicators keep their
        // current visibility.
        hideProgress();
    }
}
