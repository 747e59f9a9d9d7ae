/*
 * Shows a community reputation feed: a pull-to-refresh, auto-paging list of reviews under a header
 * that holds a banner carousel, operation cards, a topic gallery and hot labels. onGlobeReached
 * sends every request through the two presenters that initData creates. The results come back
 * through the callback methods, which store them in the fragment's list fields and then call the
 * matching refresh method to bind that data to the header or list views. The header must be built
 * by registerNetworkReceiver before any refresh method runs, because they all use its child views.
 * Paging state is shared by pageIndex, refreshing and loadingMore: pull-down, load-more and the
 * list callbacks keep these three fields consistent.
 */
package com.rendanix.global.ui.fragment.community;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseFragment;
import com.rendanix.global.manager.bean.community.ArticlePageBean;
import com.rendanix.global.manager.bean.community.CommunityIndexInfoBean;
import com.rendanix.global.manager.bean.community.CommunityTabBean;
import com.rendanix.global.manager.bean.community.OperationsiteBean;
import com.rendanix.global.manager.bean.koubei.KoubeiBannerJsonBean;
import com.rendanix.global.manager.bean.koubei.KoubeiJsonBean;
import com.rendanix.global.manager.bean.koubei.LabelJsonBean;
import com.rendanix.global.manager.bean.koubei.TopicBean;
import com.rendanix.global.manager.bean.koubei.TopicJsonBean;
import com.rendanix.global.manager.bean.reputation.ReputationBean;
import com.rendanix.global.manager.contract.KoubeiCallback;
import com.rendanix.global.manager.contract2.CommunityIndexCallbacks;
import com.rendanix.global.manager.presenter.KoubeiPresenterImpl;
import com.rendanix.global.manager.community2.TagArticlePresenter;
import com.rendanix.global.ui.activity.reputation.LabelDetailActivity;
import com.rendanix.global.ui.activity.reputation.TopicsDetailActivity;
import com.rendanix.global.ui.activity.reputation.adapter.KouBeiAdapter;
import com.rendanix.global.ui.adapter.KouBeiGalleryAdapter;
import com.rendanix.global.ui.adapter.banner.BannerAdapter;
import com.rendanix.global.ui.widget.AutoLoadListView;
import com.rendanix.global.ui.widget.gallery.GalleryFlow;
import com.rendanix.global.ui.widget.pullrefresh.PullToRefreshAutoLoadListView;
import com.rendanix.global.ui.widget.textview.MultipleTextViewGroup;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.image.ImageLoadUtils;
import com.rendanix.tools.recycler.CommonViewHolder;
import com.rendanix.tools.widget.HRecyclerView;
import com.rendanix.tools.widget.pullrefresh.PullToRefreshBase;
import com.rendanix.umeng.Analytics;
import com.seldevan.bi.analytics.PageRoute;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jude.rollviewpager.OnItemClickListener;
import com.jude.rollviewpager.RollPagerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区口碑
 */
public final class KoubeiFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, KoubeiCallback.KoubeiResultCallback, AutoLoadListView.OnLoadMoreListener, MultipleTextViewGroup.OnMultipleTVItemClickListener, PullToRefreshBase.OnRefreshListener2, CommunityIndexCallbacks.CommunityIndexListener {
    /**
     * The tab descriptor is stored under "fragment_data", the same key initViews reads it back
     * from.
     */
    public static KoubeiFragment newInstance(CommunityTabBean.DataEntity.CommunityTabVos tabVos) {
        KoubeiFragment fragment = new KoubeiFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("fragment_data", tabVos);
        fragment.setArguments(bundle);
        return fragment;
    }

    private PullToRefreshAutoLoadListView pullRefreshList;
    private AutoLoadListView listView;
    private View returnTopView;
    private View headerView;
    private RollPagerView rollPager;
    private BannerAdapter bannerAdapter;
    private LinearLayout topicsContainer;
    private GalleryFlow topicGallery;
    private KouBeiGalleryAdapter galleryAdapter;
    private KouBeiAdapter reviewAdapter;
    private LinearLayout labelContainer;
    private MultipleTextViewGroup hotLabelsView;
    /**
     * Stays null until the first non-empty page arrives; onRefresh uses that null to tell that no
     * initial load has succeeded yet.
     */
    private ArrayList<ReputationBean> reviews;
    private KoubeiPresenterImpl listPresenter;
    private ArrayList<KoubeiBannerJsonBean.KoubeiBannerBean> banners = new ArrayList<>();
    private ArrayList<OperationsiteBean.Operationsit> operations = new ArrayList<>();
    private List<TopicBean> topics = new ArrayList<>();
    private List<LabelJsonBean.LabelBean> labels;
    private TagArticlePresenter reviewPresenter;
    /**
     * pageIndex starts at 1: pull-down resets it to 1 and onLoadMore increments it. An empty or
     * failed later page steps it back, so the next load asks for the same page again. pageSize is
     * also the threshold below which the list reports no more data.
     */
    private int pageIndex = 1, pageSize = 10;
    /**
     * When true, the next list result replaces the reviews instead of being appended. Pull-down
     * sets it and onLoadMore clears it.
     */
    private Boolean refreshing = false;
    /**
     * Blocks a second page request until showKoubei or showError clears it.
     */
    private Boolean loadingMore = false;
    private CommunityTabBean.DataEntity.CommunityTabVos tabVos;
    /**
     * Kept across view recreation so the same inflated view and its header are reused.
     */
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_koubei, container, false);
        }
        // A view can have only one parent, so the cached view is detached from its previous
        // container before being returned again.
        ViewGroup viewGroup = (ViewGroup) rootView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        tabVos = (CommunityTabBean.DataEntity.CommunityTabVos) getArguments().getSerializable("fragment_data");
        referrerPage = PageRoute.COMMUNITY.getPagePath();
        pullRefreshList = (PullToRefreshAutoLoadListView) view.findViewById(R.id.lv_koubei);
        // Only pulling from the top refreshes; loading further pages is driven by the list's
        // load-more callback instead.
        pullRefreshList.setScrollingWhileRefreshingEnabled(false);
        pullRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullRefreshList.setOnRefreshListener(this);
        listView = (AutoLoadListView) pullRefreshList.getRefreshableView();
        listView.setLoadMoreListener(activity, this);
        listView.setDivider(ResUtils.getDrawable2(R.drawable.divider_f6));
        listView.setDividerHeight(ScreenUtils.dp2px(1.0F));
        listView.setOnScrollListener(new ReturnTopScrollListener());
        // The source shown by the adapter falls back to an empty string when there is no tab
        // descriptor.
        reviewAdapter = new KouBeiAdapter(activity, tabVos.mark, PageRoute.COMMUNITY.getPagePath());
        reviewAdapter.setSource(tabVos != null ? tabVos.name : "");
        listView.setAdapter(reviewAdapter);
        returnTopView = view.findViewById(R.id.iv_return_top);
        returnTopView.setOnClickListener(this);
        // Builds the header first because each refresh call below reads header views. The refresh
        // calls only render what the fields currently hold; empty lists hide their sections, and
        // null reviews leave the adapter untouched.
        registerNetworkReceiver();
        refreshBanners();
        refreshOperations();
        refreshTopics();
        refreshLabels();
        refreshReviews();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    private final class ReturnTopScrollListener implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // firstVisibleItem counts the header as position 0, so the return-top button appears
            // only after the header scrolls off the top.
            returnTopView.setVisibility(firstVisibleItem == 0 ? View.INVISIBLE : View.VISIBLE);
        }
    }

    @Override
    public void initData() {
        // Repeated calls keep the existing presenters, so pull-down can call this every time
        // without creating new ones.
        if (listPresenter == null) {
            listPresenter = new KoubeiPresenterImpl(context, this, lifecycleBinder);
        }
        if (reviewPresenter == null) {
            reviewPresenter = new TagArticlePresenter(this, lifecycleBinder);
        }
    }

    public void onRefresh() {
        // Starts a load only when no reviews have arrived yet, and posts it to the UI thread
        // before entering the pull-down path.
        if (reviews == null && activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onPullDownToRefresh(null);
                }
            });
        }
    }

    /**
     * Sends all feed requests at once: the current review page, 3 topics, 10 labels, the banners,
     * and an index page of 10 tagged "tempMark-mark" (tempMark "a" and mark "b" give "a-b"). Each
     * result arrives later through its own callback.
     */
    private void onGlobeReached() {
        listPresenter.loadKoubeiList(pageIndex, pageSize);
        listPresenter.loadTopicList(3);
        listPresenter.loadLabelList(10);
        listPresenter.loadKoubeiBanners();
        String tag = tabVos.tempMark + "-" + tabVos.mark;
        reviewPresenter.onIndexPageRequested(tag, 10);
    }

    // 初始化列表头部视图
    private void registerNetworkReceiver() {
        // The header is inflated and added to the list only once, so repeated calls do not stack
        // headers. The lookups and adapters below are rebuilt on every call.
        if (headerView == null) {
            headerView = layoutInflater.inflate(R.layout.header_koubei_home, null);
            listView.addHeaderView(headerView);
        }
        rollPager = (RollPagerView) headerView.findViewById(R.id.rollpagerview);
        bannerAdapter = new BannerAdapter(rollPager);
        rollPager.setAdapter(bannerAdapter);
        rollPager.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Banner positions are checked against the current banner list before use;
                // tracking reports them 1-based.
                if (position < banners.size()) {
                    Analytics.onEventWithPageName(context, "9_1_3", tabVos == null ? "" : tabVos.name);
                    KoubeiBannerJsonBean.KoubeiBannerBean bannerBean = banners.get(position);
                    String tag = tabVos.mark + "_slid";
                    openWebPage(bannerBean.bannerName, bannerBean.url, tabVos.mark);
                    trackWebClick(bannerBean.url, "7.", tag, position + 1, referrerPage, tabVos.mark);
                }
            }
        });
        topicsContainer = (LinearLayout) headerView.findViewById(R.id.linear_koubei_topics);
        topicGallery = (GalleryFlow) headerView.findViewById(R.id.Gallery);
        galleryAdapter = new KouBeiGalleryAdapter(context);
        topicGallery.setAdapter(galleryAdapter);
        // Gallery clicks go to onItemClick, which maps the position back onto topics.
        topicGallery.setOnItemClickListener(this);// 添加点击事件
        topicGallery.adjustLayoutMargins();
        labelContainer = (LinearLayout) headerView.findViewById(R.id.linear_koubei_hotlabel);
        hotLabelsView = (MultipleTextViewGroup) headerView.findViewById(R.id.koubei_hot_labels);
        hotLabelsView.setOnMultipleTVItemClickListener(this);
    }

    private void refreshBanners() {
        if (banners != null && banners.size() > 0) {
            // Clears previously added images so that refreshing does not append the same banners
            // again.
            if (bannerAdapter.getItems().size() > 0) {
                bannerAdapter.clear();
            }
            for (KoubeiBannerJsonBean.KoubeiBannerBean bannerBean : banners) {
                bannerAdapter.addImage(bannerBean.imgUrl);
            }
            // With a single banner the carousel's automatic playback is paused.
            if (banners.size() == 1 && rollPager.isPlaying()) {
                rollPager.pause();
            }
            rollPager.setVisibility(View.VISIBLE);
            // Resets the carousel to its first page after the images are rebound.
            rollPager.onPageSelected(0);
        } else {
            rollPager.setVisibility(View.GONE);
        }
    }

    private void refreshOperations() {
        // Looked up on each call, so this works whether it is called from initViews or from the
        // index callbacks.
        HRecyclerView operationsView = (HRecyclerView) headerView.findViewById(R.id.koubei_operate_layout);
        if (operations != null && operations.size() > 0) {
            operationsView.setVisibility(View.VISIBLE);
            operationsView.setRect(ScreenUtils.dp2px(15.0F));
            operationsView.setItems(R.layout.item_koubei_operate, operations, new HRecyclerView.HItemBinder() {
                @Override
                public void setHItemView(CommonViewHolder holder, final int position) {
                    if (position >= 0 && position < operations.size()) {
                        // Cards are 115dp wide with wrap-content height (-2). The image height is
                        // width / 0.74; for example, 230px gives 310px after the int cast.
                        int itemWidth = ScreenUtils.dp2px(115.0F);
                        holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, -2));

                        final OperationsiteBean.Operationsit operation = operations.get(position);
                        if (operation != null) {
                            ImageLoadUtils.loadImage((SimpleDraweeView) holder.findView(R.id.item_img), operation.adImg, itemWidth, (int) (itemWidth / 0.74));
                            holder.itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String tag = tabVos.mark + "_tabVos.mark";
                                    // pointType "1" and "2" both open the web page, "3" opens a
                                    // product detail and "4" runs a keyword search. Other values
                                    // only log the analytics event below, which fires on every
                                    // click.
                                    if ("1".equals(operation.pointType)) {
                                        openWebPage(operation.adName, operation.adUrl, tabVos.mark);
                                        trackWebClick(operation.adUrl, "4.", tag, position + 1, referrerPage, tabVos.mark);
                                    } else if ("2".equals(operation.pointType)) {
                                        openWebPage(operation.adName, operation.adUrl, tabVos.mark);
                                        trackWebClick(operation.adUrl, "4.", tag, position + 1, referrerPage, tabVos.mark);
                                    } else if ("3".equals(operation.pointType)) {
                                        openProductDetail(operation.productId, tabVos.mark);
                                        trackGoodsClick(operation.productId, "4.", tag, position + 1, referrerPage, tabVos.mark);
                                    } else if ("4".equals(operation.pointType)) {
                                        openSearchByKeyword(operation.searchWords, tabVos.mark);
                                        trackSearchAllClick(operation.searchWords, "4.", tag, position + 1, referrerPage, tabVos.mark);
                                    }
                                    Analytics.onEventWithPageName(context, "9_1_5", tabVos == null ? "" : tabVos.name);
                                }
                            });
                        }
                    }
                }
            });
        } else {
            operationsView.setVisibility(View.GONE);
        }
    }

    private void refreshTopics() {
        if (topics != null && topics.size() > 0) {
            topicsContainer.setVisibility(View.VISIBLE);
            galleryAdapter.setData(topics);
            galleryAdapter.notifyDataSetChanged();
            // For three or more topics the gallery starts at size * 20, e.g. 60 for 3 topics.
            // onItemClick reduces positions modulo the topic count, so 60 lands on topic 0.
            if (topics.size() >= 3) {
                topicGallery.setSelection(topics.size() * 20);
            }
        } else {
            topicsContainer.setVisibility(View.GONE);
        }
    }

    private void refreshLabels() {
        if (labels != null && labels.size() > 0) {
            labelContainer.setVisibility(View.VISIBLE);
            List<String> content = new ArrayList<>();
            // Names are added in list order, so a tapped index in hotLabelsView is also an index
            // into labels, which onItemClick2 relies on.
            for (LabelJsonBean.LabelBean bean : labels) {
                content.add(bean.labelName);
            }
            hotLabelsView.setTextViews(content);
        } else {
            labelContainer.setVisibility(View.GONE);
        }
    }

    private void refreshReviews() {
        // Rebinds cached reviews after view creation; a null or empty list changes nothing.
        if (reviews != null && reviews.size() > 0) {
            reviewAdapter.setReputations(reviews);
            reviewAdapter.notifyDataSetChanged();
            // A total below pageSize means the list has ended; otherwise the footer is reset so
            // more can load.
            if (reviews.size() < pageSize) {
                showNoMoreData();
            } else {
                contactService();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_return_top:
                if (listView != null) {
                    // Jumps to the top at once, then smooth-scrolls to position 0.
                    listView.setSelection(0);
                    listView.smoothScrollToPosition(0);
                }
                returnTopView.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // A pull-down always restarts from page 1 and marks the result as a replacement for the
        // current reviews.
        pageIndex = 1;
        initData();
        refreshing = true;
        onGlobeReached();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

    }

    @Override
    public void onLoadMore() {
        // Ignored while a page request is outstanding; loadingMore is set only after the request
        // is issued.
        if (!loadingMore) {
            pageIndex++;
            refreshing = false;
            // Load-more can fire before initData has run, so the presenters are created on demand.
            if (listPresenter == null) {
                initData();
            }
            listPresenter.loadKoubeiList(pageIndex, pageSize);
            loadingMore = true;
        }
    }

    public void showNoMoreData() {
        listView.showNoMoreData();
    }

    /**
     * Shows the list footer's load-error state.
     */
    public void onDialogConfirmed() {
        listView.showLoadError();
    }

    /**
     * Resets the list footer so that another page can be requested.
     */
    public void contactService() {
        listView.setLoadComplete();
    }

    @Override
    public void onItemClick2(View v, int position) {
        // The position indexes labels directly, matching the order in which refreshLabels added
        // the names.
        LabelJsonBean.LabelBean labelBean = labels.get(position);
        Intent intent = new Intent(context, LabelDetailActivity.class);
        intent.putExtra("label_id", "" + labelBean.labelId);
        // Each detail screen receives the tab mark as its referring page.
        intent.putExtra("ref_page", tabVos.mark);
        context.startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Gallery positions can run well past the topic count (see refreshTopics), so they are
        // folded back with modulo.
        position = position % topics.size();
        TopicBean mTopicBean = topics.get(position);
        Intent intent = new Intent(context, TopicsDetailActivity.class);
        intent.putExtra("topic_id", String.valueOf(mTopicBean.topicId));
        intent.putExtra("ref_page", tabVos.mark);
        context.startActivity(intent);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (topicGallery != null) {
            // Stops the gallery's automatic scrolling when the fragment is destroyed.
            topicGallery.stopAutoScroll();
        }
    }

    @Override
    public void onIndexInfoLoaded(CommunityIndexInfoBean data) {
        // Cleared first, so a missing or empty operations list hides the section instead of
        // showing stale cards.
        operations.clear();
        if (data != null && data.data != null && data.data.operationsite != null && data.data.operationsite.list != null && data.data.operationsite.list.size() > 0) {
            operations.addAll(data.data.operationsite.list);
        }
        refreshOperations();
    }

    @Override
    public void onIndexInfoFailed(String msg) {
        // On failure the section is rendered again from whatever operations are still held.
        refreshOperations();
    }

    @Override
    public void onArticlePageLoaded(ArticlePageBean data) {

    }

    @Override
    public void onIndexPageFailed(String msg) {

    }

    @Override
    public void onRefreshClick(View view) {
        onRefresh();
    }

    @Override
    public void showKoubei(KoubeiJsonBean data) {
        // Every list result first ends the pull-to-refresh and loading states and releases the
        // load-more guard.
        hideEmptyLayout();
        pullRefreshList.onRefreshComplete();
        hideLoading();
        loadingMore = false;
        if (data != null && data.data != null && data.data.data != null) {
            // An empty page steps pageIndex back, unless it is page 1, and marks the end of data.
            if (data.data.data.size() == 0) {
                if (pageIndex > 1) {
                    pageIndex--;
                }
                showNoMoreData();
            } else {
                if (reviews == null) {
                    reviews = new ArrayList<>();
                }
                // A pull-down result replaces the list; a load-more result is appended.
                if (refreshing) {
                    reviews.clear();
                }
                reviews.addAll(data.data.data);
                reviewAdapter.setReputations(reviews);
                reviewAdapter.notifyDataSetChanged();
                // Compares the accumulated count, so once the total reaches pageSize the end of
                // data is signalled only by the empty-page branch above.
                if (reviews.size() < pageSize) {
                    showNoMoreData();
                } else {
                    contactService();
                }
            }
        } else {
            // A response without a payload shows the no-network empty state.
            showEmptyResMessage(R.string.tools_no_network, R.mipmap.tools_empty_network_wifi, true);
        }
    }

    @Override
    public void showError(String msg) {
        loadingMore = false;
        pullRefreshList.onRefreshComplete();
        hideLoading();
        // A failed later page steps pageIndex back and keeps the shown reviews; a failed first
        // page shows the no-network empty state.
        if (pageIndex > 1) {
            pageIndex--;
        } else {
            showEmptyResMessage(R.string.tools_no_network, R.mipmap.tools_empty_network_wifi, true);
        }
    }

    @Override
    public void showTopics(TopicJsonBean data) {
        // Cleared first, so an empty or missing response hides the topic section.
        topics.clear();
        if (data != null && data.data != null && data.data.size() > 0) {
            this.topics.addAll(data.data);
        }
        refreshTopics();
    }

    @Override
    public void showTopicError(String msg) {
        // Hides the section directly without clearing topics, so a later refresh can show the old
        // topics again.
        topicsContainer.setVisibility(View.GONE);
    }

    @Override
    public void showLabels(LabelJsonBean data) {
        // Replaces labels with the response list; a null list hides the section in refreshLabels.
        labels = data.data;
        refreshLabels();
    }

    @Override
    public void showLabelError(String msg) {
        // On failure the labels already held are rendered again.
        refreshLabels();
    }

    @Override
    public void showBanners(KoubeiBannerJsonBean data) {
        // Cleared first, so an empty or missing response hides the carousel.
        banners.clear();
        if (data != null && data.data != null && data.data.size() > 0) {
            banners.addAll(data.data);
        }
        refreshBanners();
    }

    @Override
    public void showBannerError(String msg) {
        // On failure the carousel is rebuilt from the banners already held.
        refreshBanners();
    }

    @Override
    public void onLabel(LabelJsonBean data) {
        // Forwards to showLabels, so both callback routes update the labels in the same way.
        showLabels(data);
    }

    @Override
    public void onBanner(KoubeiBannerJsonBean data) {
        // Forwards to showBanners, so both callback routes render the carousel in the same way.
        showBanners(data);
    }

    @Override
    public void onTopic(TopicJsonBean data) {
        // Forwards to showTopics, so both callback routes update the topic gallery in the same
        // way.
        showTopics(data);
    }
}
