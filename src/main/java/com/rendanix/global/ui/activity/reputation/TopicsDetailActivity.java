/*
 * Shows one topic: a list header with its title, optional description and banner, a paged list of
 * reputation entries below it, and a share panel opened from the title bar's right button.
 * loadTopicDetail reads the topic id and calls presenter.showError, so presenter must already have
 * been created by loadData. When showTopicDetail receives the detail, it requests page 1 through
 * presenter.showErrorWithCode and fills the header. showTopicReputations then either replaces the
 * list (page 1) or appends to it (later pages). Pull-down refresh resets page to 1 and load-more
 * increments it; both go through the same request and the same result callbacks.
 */
package com.rendanix.global.ui.activity.reputation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity2;
import com.rendanix.global.manager.contract.ReputationListCallbacks;
import com.rendanix.global.manager.bean.reputation.ReputationListBean;
import com.rendanix.global.manager.bean.reputation.TopicsDetailBean;
import com.rendanix.global.manager.presenter.ReputationRepository;
import com.rendanix.global.ui.activity.reputation.adapter.KouBeiAdapter;
import com.rendanix.global.ui.widget.AutoLoadListView;
import com.rendanix.global.ui.widget.pullrefresh.PullToRefreshAutoLoadListView;
import com.rendanix.global.utils.html.HttpUtils;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.tools.widget.pullrefresh.PullToRefreshBase;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 话题详情页面
 */
public final class TopicsDetailActivity extends BaseActivity2 implements
        ReputationListCallbacks.TopicsDetailListener,
        AutoLoadListView.OnLoadMoreListener, PullToRefreshBase.OnRefreshListener3<AutoLoadListView> {

    /**
     * Extra key under which callers put the topic id; loadTopicDetail reads it back from the
     * launching intent.
     */
    public static final String TOPIC_ID_KEY = "topic_id";

    private PullToRefreshAutoLoadListView pullToRefreshList;
    private AutoLoadListView listView;
    private KouBeiAdapter adapter;

    private TextView descriptionView;

    private ReputationRepository presenter;
    /**
     * Kept only when the detail has both a non-empty shareImg and a non-empty shareUrl, otherwise
     * null; share() uses null to skip opening the panel.
     */
    private TopicsDetailBean.TopicsDetail topicDetail;
    /**
     * 1-based page of the reputation list. It is set to 1 when the detail arrives or on pull-down,
     * and raised by onLoadMore. showReputationList replaces the adapter data only when it is 1.
     */
    private int page;
    private String topicId;
    /**
     * True only when the server's hasNext string is exactly "true"; null or any other text means
     * the footer shows the no-more state.
     */
    private boolean hasNext;
    /**
     * The activity itself, used for inflating the header, toasts, the load-more listener and the
     * share action.
     */
    private Context context;

    private View headerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;
        super.onCreate(savedInstanceState);
        // Needs presenter to be non-null here, because loadTopicDetail calls it directly and only
        // loadData creates it.
        loadTopicDetail();
    }

    @Override
    public void runAction() {
        setContentView(R.layout.activity_reputation_topics_detail);

        // The "ref_page" extra becomes pageTag, which feeds the page view event here, the adapter
        // built in initData and the event logged by share().
        pageTag = getIntent().getStringExtra("ref_page");
        EventTracker.trackPageView(this, PageRoute.COMMENT_CONVERSATION.getRouteCode(), PageRoute.COMMENT_CONVERSATION.getPagePath(), pageTag);
    }


    @Override
    public void initData() {
        setTitleBarStyleWithRight("", R.mipmap.icon_back, "", R.color.white, R.color.color_3, R.color.white);

        pullToRefreshList = (PullToRefreshAutoLoadListView) findViewById(R.id.list_reputation);
        listView = pullToRefreshList.getRefreshableView();
        // Only pull-from-start refresh is enabled, so onPullUpRefresh stays empty and later pages
        // come through the list's load-more listener instead.
        pullToRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullToRefreshList.setScrollingWhileRefreshingEnabled(false);
        pullToRefreshList.setOnRefreshListener(this);
        listView.setOnLoadMoreListener(context, this);

        listView.setDivider(ResUtils.getDrawable2(R.drawable.divider_f6));
        listView.setDividerHeight(ScreenUtils.dp2px(1.0F));

        adapter = new KouBeiAdapter(this, PageRoute.COMMENT_CONVERSATION.getPagePath(), pageTag);
        adapter.setSource("topic_in");
        listView.setAdapter(adapter);

        registerNetworkReceiver();
    }

    /**
     * Inflates the topic header, attaches it above the list rows and caches the description view.
     * bindTopicDetail later looks up the title and banner inside headerView, so this must run
     * before any detail is bound.
     */
    private void registerNetworkReceiver() {
        headerView = LayoutInflater.from(context).inflate(R.layout.list_header_view_topic_detail, null);
        listView.addHeaderView(headerView);

        descriptionView = (TextView) headerView.findViewById(R.id.tv_content);
    }

    @Override
    public void rightTitleOnClick(View view) {
        super.rightTitleOnClick(view);
        share();
    }

    private void loadTopicDetail() {
        Intent intent = getIntent();
        // With no intent or no extra, topicId stays null and is still passed to the presenter.
        if (intent != null) {
            topicId = intent.getStringExtra(TOPIC_ID_KEY);
        }

        showLoading(false, null);
        presenter.showError(topicId);

    }


    @Override
    public void loadData() {
        if (presenter == null) {
            presenter = new ReputationRepository(this, this.destroySignal);
        }
    }


    /**
     * Fills the title bar and header from the detail and does nothing when the bean or its data is
     * null. The title is set in both branches; the branches differ only in whether topicDetail is
     * kept for sharing.
     */
    private void bindTopicDetail(TopicsDetailBean topicDetailBean) {

        if (topicDetailBean != null && topicDetailBean.data != null) {

            if (topicDetailBean.data.shareImg != null && !"".equals(topicDetailBean.data.shareImg)
                    && topicDetailBean.data.shareUrl != null && !"".equals(topicDetailBean.data.shareUrl)) {
                topicDetail = topicDetailBean.data;
                this.findTitleBar().setTitle(topicDetailBean.data.topicTitle, null, "");
            } else {
                topicDetail = null;
                this.findTitleBar().setTitle(topicDetailBean.data.topicTitle, null, "");
            }

            TextView titleView = (TextView) headerView.findViewById(R.id.tv_title);
            titleView.setText(topicDetailBean.data.topicTitle);

            // A null or empty description hides the description view; otherwise the view is shown
            // with the text.
            if (topicDetailBean.data.topicDes == null || "".equals(topicDetailBean.data.topicDes)) {
                descriptionView.setVisibility(View.GONE);
            } else {
                descriptionView.setVisibility(View.VISIBLE);
                descriptionView.setText(topicDetailBean.data.topicDes);
            }

            // A null or empty images value hides the banner; otherwise the image loader draws that
            // value into the banner.
            if (topicDetailBean.data.images == null || "".equals(topicDetailBean.data.images)) {
                headerView.findViewById(R.id.topics_banner).setVisibility(View.GONE);
            } else {
                SimpleDraweeView bannerView = (SimpleDraweeView) headerView.findViewById(R.id.topics_banner);
                ImageLoader.loadImage(bannerView, topicDetailBean.data.images);
            }
        }
    }

    /**
     * A null result is ignored. For page 1 the adapter list is replaced; for page 3 the new
     * entries are appended after those already shown.
     */
    private void showReputationList(ReputationListBean reputationListBean) {
        if (reputationListBean != null) {
            hasNext = "true".equals(reputationListBean.data.hasNext);
            if (page == 1) {
                adapter.setReputations(reputationListBean.data.PublicPraiseVo);
            } else {
                adapter.appendReputations(reputationListBean.data.PublicPraiseVo);
            }
            adapter.notifyDataSetChanged();

            // The footer ends in one of two states: the no-more state when hasNext is false, or
            // the normal state so the user can load another page.
            if (!hasNext) {
                this.showNoMoreData();
            } else {
                this.contactService();
            }
        }
    }

    /**
     * The share click event is logged before the null check, so it is recorded even when the topic
     * has no share data.
     */
    private void share() {
        EventTracker.trackEvent(this, "", "", "", 0
                , "", "", pageTag, PageRoute.COMMENT_CONVERSATION.getPagePath(), "");

        // topicDetail is null when either share field was missing or empty, or when no detail has
        // been bound yet.
        if (topicDetail == null) {
            return;
        }

        // 分享链接没有 http:// 前缀时补上
        topicDetail.shareUrl = topicDetail.shareUrl.startsWith("http://") ? topicDetail.shareUrl : "http://" + topicDetail.shareUrl;

        final UMImage image = new UMImage(context, topicDetail.shareImg);
        String title2 = "我是小猴子派来的救兵，带你一起购！购！购！";
        image.setTitle(title2);
        image.setThumb(image);

        UMWeb web = new UMWeb(HttpUtils.addVeri(context, topicDetail.shareUrl));
        web.setTitle(title2);
        web.setThumb(image);

        // Any exception raised while building or opening the share panel is caught and printed
        // rather than passed up.
        try {
            new ShareAction((Activity) context)
                    .withText(title2)
                    .withMedia(image)
                    .withMedia(web)
                    .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA)
                    .setCallback(shareListener2)
                    .open();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPullUpRefresh(PullToRefreshBase<AutoLoadListView> refreshView) {
    }

    @Override
    public void onPullDownRefresh(PullToRefreshBase<AutoLoadListView> refreshView) {
        page = 1;
        // Starting again from page 1 makes the next showTopicReputations replace the list instead
        // of appending.
        presenter.showErrorWithCode(topicId, page);
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request, e.g. from 1 to 2, so the result is appended to
        // the current rows.
        page++;
        presenter.showErrorWithCode(topicId, page);
    }

    public void showNoMoreData() {
        listView.setNoMoreState();
    }

    /**
     * Puts the list footer into its loading state.
     */
    public void onDialogConfirmed() {
        listView.setLoadingState();
    }

    public void contactService() {
        listView.setNormalState();
    }

    @Override
    public void showTopicDetail(TopicsDetailBean result) {
        // Requests the first reputation page before filling the header; both use the same topicId.
        page = 1;
        presenter.showErrorWithCode(topicId, page);

        bindTopicDetail(result);
    }

    @Override
    public void showTopicError(String errMsg) {
        // Only hides the loading view and shows the message. Unlike the two list callbacks, it
        // does not end the pull-down indicator.
        hideLoading();
        ToastUtils.show(this, errMsg);
    }

    @Override
    public void showTopicReputations(ReputationListBean result) {
        // Ends any pull-down refresh indicator before the rows are bound; the null check covers
        // the case where the list field was never set.
        if (pullToRefreshList != null) {
            pullToRefreshList.onRefreshComplete();
        }
        hideLoading();
        showReputationList(result);
    }

    @Override
    public void showTopicWarning(String warningMsg) {
        if (pullToRefreshList != null) {
            pullToRefreshList.onRefreshComplete();
        }
        hideLoading();
        ToastUtils.show(this,warningMsg);
    }


    /**
     * Answers share outcomes: success, error and cancel each show a toast, and an error also logs
     * the throwable's message when one is given.
     */
    private UMShareListener shareListener2 = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            ToastUtils.show(context, "");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            ToastUtils.show(context, "");
            if (throwable != null) {
                Log.d("throw", "throw:" + throwable.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ToastUtils.show(context, "");
        }
    };
}
