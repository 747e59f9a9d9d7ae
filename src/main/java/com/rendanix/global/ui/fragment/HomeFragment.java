/*
 * Builds the home screen: a header with scan and search buttons, a sliding tab strip over a
 * non-swipeable pager of tab pages, and a red packet badge with a countdown. Tab data arrives as a
 * serialized list in the fragment arguments, and initFragment turns it into parallel arrays of
 * titles and page fragments that HomePagerAdapter serves to the pager. refreshTabVos rebuilds both
 * and swaps them into the existing adapter. Page changes and resumes report analytics through
 * BIUtils. The red packet badge is driven by a Handler that ticks once per second until five
 * minutes after RedPacketManager's first-show time.
 */
package com.rendanix.global.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseFragment;
import com.rendanix.global.manager.RedPacketManager;
import com.rendanix.global.manager.bean.RedPacketBean;
import com.rendanix.global.manager.bean.usercenter.LoadingAdBean;
import com.rendanix.global.ui.activity.product.SearchActivity;
import com.rendanix.global.ui.fragment.home.H5Fragment;
import com.rendanix.global.ui.fragment.home.OtherTabFragment;
import com.rendanix.global.ui.fragment.home.RecommendFragment;
import com.rendanix.global.ui.widget.PagerSlidingTabStrip;
import com.rendanix.global.ui.widget.NoScrollViewPager;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.global.utils.BIUtils;
import com.rendanix.global.utils.DateUtils;
import com.rendanix.global.utils.Utils;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HomeFragment extends BaseFragment implements View.OnClickListener, PagerSlidingTabStrip.PageSlidingListener {
    private ImageButton btn_Scan;
    private ImageView tv_Search;
    PagerSlidingTabStrip tabView;
    private NoScrollViewPager mViewPagerHome;
    /**
     * Set on every page selection: true only when the selected tab's title equals the fixed title
     * given to the H5 tab in initFragment.
     */
    public static boolean isCart = false;

    private RelativeLayout redPacketLayout;
    private TextView iconRedPacketTimer;

    private HomePagerAdapter homeAdapter;
    private List<BaseFragment> mPageViews;
    private String[] tabTitle;
    H5Fragment h5Fragment = null;

    private RelativeLayout layout_right_arrow;
    /**
     * Holds the last bean that passed the checks in setRedPacketBean; it is what a click on the
     * badge shows, and stays null until a bean passes.
     */
    private RedPacketBean packetBean = null;
    private ArrayList<LoadingAdBean.TabVos> tabVos;

    /**
     * Only stores the list; nothing is rebuilt until initFragment runs again, for example through
     * refreshTabVos.
     */
    public void update(ArrayList<LoadingAdBean.TabVos> data) {
        this.tabVos = data;
    }

    public static HomeFragment newInstance(ArrayList<LoadingAdBean.TabVos> tabVos) {
        HomeFragment f = new HomeFragment();
        Bundle args = new Bundle();
        args.putSerializable("tabVos", tabVos);
        f.setArguments(args);
        return f;
    }

    public void backToRecomment() {
        onChange(0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing arguments bundle leaves tabVos unchanged. A bundle without the key yields an
        // empty list, which sends initFragment to its default four-tab branch.
        Bundle arg = getArguments();
        if (arg != null) {
            tabVos = (ArrayList<LoadingAdBean.TabVos>) arg.getSerializable("tabVos");
            if (tabVos == null) {
                tabVos = new ArrayList<>();
            }
        }
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        btn_Scan = (ImageButton) view.findViewById(R.id.btn_scan);
        tv_Search = (ImageView) view.findViewById(R.id.btn_search);

        setTheme();

        tabView = (PagerSlidingTabStrip) view.findViewById(R.id.tab_view);
        tabView.setPageSlidListener(this);
        redPacketLayout = (RelativeLayout) view.findViewById(R.id.redPacketLayout);
        iconRedPacketTimer = (TextView) view.findViewById(R.id.iconRedPacketTimer);
        layout_right_arrow = (RelativeLayout) view.findViewById(R.id.layout_right_arrow);
        // Must run after tabView is found, because InitViewPager binds the tab strip to the pager.
        InitViewPager(view);

    }

    private void setTheme() {
        if (Utils.getSystemParams("THEME_RESOURCE_NAME").equalsIgnoreCase("Root")) {
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onPageReady() {
        super.onPageReady();
        // Click listeners are attached only once the page is ready, so taps on these views before
        // that do nothing here.
        redPacketLayout.setOnClickListener(this);
        btn_Scan.setOnClickListener(this);
        tv_Search.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.redPacketLayout:
                showRedPacket(packetBean);
                break;
            case R.id.btn_search:
                intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.activity_goodslist_open, R.anim.activity_goodslist_close);
                break;
            case R.id.btn_scan:
                intent = new Intent(getActivity(), CaptureActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the badge countdown while hidden; onResume restarts it through setRedPacketBean.
        mHandler.removeMessages(PACKET_SHOW_TIMER);
    }

    @Override
    public void onResume() {
        super.onResume();
        setRedPacketBean(RedPacketManager.getInstence().getPacketBean());
        // The H5 tab sits at index tabVos.size() and has no entry, so the bounds check skips
        // reporting for it. With three entries, pages 0 to 2 report their pn and page 3 reports
        // nothing.
        int index = mViewPagerHome.getCurrentItem();
        try {
            if (tabVos != null && tabVos.size() > 0 && tabVos.size() > index) {
                BIUtils.collectPage(getActivity(), "2.0", tabVos.get(index).pn + "");
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * Serves pages from the list built by initFragment, and titles from a list parallel to it by
     * index.
     */
    private class HomePagerAdapter extends FragmentPagerAdapter {

        private List<BaseFragment> mListViews;
        private List<String> mTitleList;

        public HomePagerAdapter(FragmentManager fm, List<BaseFragment> mListViews, List<String> list) {
            super(fm);
            this.mListViews = mListViews;
            this.mTitleList = list;
        }

        @Override
        public int getCount() {
            return mListViews == null ? 0 : mListViews.size();
        }

        @Override
        public BaseFragment getItem(int arg0) {
            return mListViews != null ? mListViews.get(arg0) : null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitleList.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        /**
         * Removes every previous page fragment in one transaction and executes it immediately, so
         * the old pages are gone before the new lists are installed and the pager is told to
         * reload.
         */
        public void setFragments(List<BaseFragment> fragments, List<String> list) {
            if (this.mListViews != null) {
                FragmentManager fm = HomeFragment.this.getFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                for (BaseFragment f : this.mListViews) {
                    ft.remove(f);
                }
                ft.commit();
                fm.executePendingTransactions();
            }
            this.mListViews = fragments;
            this.mTitleList = list;
            notifyDataSetChanged();
        }

        /**
         * Returning POSITION_NONE for every page makes notifyDataSetChanged discard and recreate
         * all pages instead of keeping any old ones by position.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * Refills mPageViews and replaces tabTitle. When tabVos has entries, titles get one extra slot
     * for the H5 tab. Example: three entries give a four-slot title array and up to four pages,
     * one per entry whose title contains the fixed hot-tab title, whose mark is "recommend", or
     * whose mark is non-empty, plus the H5 page last.
     */
    private void initFragment() {
        if (mPageViews != null) {
            mPageViews.clear();

        } else {
            mPageViews = new ArrayList<BaseFragment>();
        }
        RecommendFragment mRecommendFragment;
        OtherTabFragment tabFragment;
        if (tabVos.size() > 0) {
            int tabSize = tabVos.size();
            tabTitle = new String[tabSize + 1];
            for (int i = 0; i < tabSize; i++) {
                tabTitle[i] = tabVos.get(i).name;
                String tagName = tabVos.get(i).mark;
                // A tab is the recommend page if either its title or its mark matches; the title
                // check runs first.
                if (tabTitle[i].contains("热门") || tagName.equals("recommend")) {
                    mRecommendFragment = RecommendFragment.newInstance(tagName, this);
                    mPageViews.add(mRecommendFragment);
                } else {
                    if (!TextUtils.isEmpty(tagName)) {
                        tabFragment = OtherTabFragment.newFragmentInstance(tagName, tabVos.get(i).tagType);
                        mPageViews.add(tabFragment);
                    }
                }
            }
            tabTitle[tabSize] = "平行车";
            h5Fragment = H5Fragment.newInstance("car", this);
            mPageViews.add(h5Fragment);
            // The H5 page is handed the pager itself.
            h5Fragment.setViewPage(mViewPagerHome);
        } else {
            // Fallback when no tab data exists: four fixed titles and marks. Index 0 becomes the
            // recommend page, and indexes 1 to 3 become OtherTabFragment pages built with only a
            // mark. No H5 page is added, so isCart cannot become true in this case.
            tabTitle = new String[]{"热门", "母婴", "美妆", "食品"};
            String[] tagName = {"recommend", "MY", "MZ", "SP"};

            mRecommendFragment = RecommendFragment.newInstance("recommend", this);
            mPageViews.add(mRecommendFragment);
            for (int i = 1; i < tagName.length; i++) {
                tabFragment = OtherTabFragment.newFragmentInstance(tagName[i]);
                mPageViews.add(tabFragment);
            }
        }
    }

    private void InitViewPager(View view) {
        mViewPagerHome = (NoScrollViewPager) view.findViewById(R.id.viewpager_home);

        initFragment();
        // tabTitle is wrapped with Arrays.asList, a fixed-size view backed by the array, which
        // initFragment replaces rather than edits.
        homeAdapter = new HomePagerAdapter(getChildFragmentManager(), mPageViews, Arrays.asList(tabTitle));
        mViewPagerHome.setAdapter(homeAdapter);
        tabView.setViewPager(mViewPagerHome);
        tabView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                onChange(position);
                if (tabTitle[position].equals("平行车")) {
                    isCart = true;
                } else {
                    isCart = false;
                }
                try {
                    if (tabVos != null && tabVos.size() > 0 && tabVos.size() > position) {
                        BIUtils.collectPage(getActivity(), "2.0", tabVos.get(position).pn + "");
                        // The event id embeds the tab index. Position 2 gives "1.1.1.2.0.0".
                        BIUtils.collectEvent(getActivity(), "1.1.1." + position + ".0.0");
                    }
                } catch (Exception e) {
                    LogUtils.logException(e);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Guarded so that calls such as backToRecomment do nothing before InitViewPager has set up the
     * pager and pages.
     */
    private void onChange(int position) {
        if (mViewPagerHome != null && mPageViews != null) {
            mViewPagerHome.setCurrentItem(position);
        }
    }

    /**
     * initFragment reads the tabVos field, so what is rebuilt is the list last stored by update or
     * onCreate; the tab strip is then told to redraw its titles.
     */
    public void refreshTabVos(ArrayList<LoadingAdBean.TabVos> tabVos) {
        initFragment();
        homeAdapter.setFragments(mPageViews, Arrays.asList(tabTitle));
        tabView.notifyDataSetChanged();

    }

    public void setRedPacketBean(RedPacketBean packetBean) {
        try {
            // Hides the badge when the bean, its data, or its shareUrl fails Utils.isNull. Any
            // exception along the way is logged instead of thrown.
            if (Utils.isNull(packetBean) || Utils.isNull(packetBean.data) || Utils.isNull(packetBean.data.shareUrl)) {
                redPacketLayout.setVisibility(View.GONE);
            } else {
                this.packetBean = packetBean;
                redPacketLayout.setVisibility(View.VISIBLE);
                // Remaining time is five minutes minus the time since the first show. For a first
                // show 120000 ms ago, timer is 180000 and the countdown starts. At 300000 ms or
                // more, timer is at most zero and the badge is hidden instead.
                timer = 300000 - (System.currentTimeMillis() - RedPacketManager.getInstence().getFirstShowTime());
                if (timer <= 0) {
                    redPacketLayout.setVisibility(View.GONE);
                } else {
                    // Each call posts an immediate tick, which then re-posts itself every second.
                    mHandler.sendEmptyMessage(PACKET_SHOW_TIMER);
                }
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    private static final int PACKET_SHOW_TIMER = 2102;

    long timer = 0;
    // Counts down the red packet's five-minute display window once per second
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PACKET_SHOW_TIMER:
                    // Recomputes the window only while timer still holds its initial zero, for
                    // example when a tick arrives without setRedPacketBean having set it.
                    if (timer == 0) {
                        timer = 300000 - (System.currentTimeMillis() - RedPacketManager.getInstence().getFirstShowTime());
                    }
                    // Each tick takes one second off. From 180000 the label shows 179000 formatted
                    // as "mm:ss", and the next tick is scheduled. At zero or below the badge is
                    // hidden and the chain stops.
                    timer -= 1000;
                    if (timer <= 0) {
                        redPacketLayout.setVisibility(View.GONE);
                    } else {
                        iconRedPacketTimer.setText(DateUtils.transferLongToDate("mm:ss", timer));
                        mHandler.sendEmptyMessageDelayed(PACKET_SHOW_TIMER, 1000);
                    }
                    break;
            }
        }
    };

    @Override
    public void onScrollToRight(boolean isRight) {
        if (isRight) {
            if (layout_right_arrow.getVisibility() == View.VISIBLE) {
                layout_right_arrow.setVisibility(View.GONE);
            }
        } else {
            if (layout_right_arrow.getVisibility() == View.GONE) {
                layout_right_arrow.setVisibility(View.VISIBLE);
            }
        }
    }
}
