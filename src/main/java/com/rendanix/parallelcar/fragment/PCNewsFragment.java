/*
 * Shows a paged article list with pull-to-refresh, a load-more footer, and views for an empty list
 * and for no network. refresh() and loadMore() ask NewsPresenter for a page, and the shared
 * isLoading flag lets only one request run at a time. Results come back through onGetArticleList.
 * It replaces the list on page 1 or appends to it, moves the page counter forward, ends the
 * refresh and load-more indicators, and picks which empty-state view to show. Tapping a row opens
 * PCNewsDetailActivity with the row's articleId, and the title bar can close the activity or dial
 * the car's phone number.
 */
package com.rendanix.parallelcar.fragment;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendanix.parallelcar.R;
import com.rendanix.parallelcar.activity.PCNewsDetailActivity;
import com.rendanix.parallelcar.base.PCBaseFragment;
import com.rendanix.parallelcar.bean.PCCarArticleDetailGetBean;
import com.rendanix.parallelcar.bean.PCCarInfo;
import com.rendanix.parallelcar.bean.PCCarMoreArticleListGetBean;
import com.rendanix.parallelcar.contract.NewsContract;
import com.rendanix.parallelcar.presenter.NewsPresenter;
import com.rendanix.parallelcar.utils.NetUtils;
import com.rendanix.parallelcar.widget.EmptyFooterView;
import com.rendanix.parallelcar.widget.PCNodataView;
import com.rendanix.parallelcar.widget.PCNonetworkView;
import com.rendanix.tools.Utils.ImageUrlUtils;
import com.rendanix.tools.Utils.PhoneUtils;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.StringUtils;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.tools.widget.pullrefresh.recycler.RefreshListener;
import com.rendanix.tools.widget.pullrefresh.recycler.RefreshLoadView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.trello.rxlifecycle2.android.FragmentEvent;

/**
 * 资讯列表页
 */
public final class PCNewsFragment extends PCBaseFragment implements NewsContract.NewsView {
    /**
     * Holds the loaded articles. onGetArticleList edits getData() directly and then calls
     * notifyDataSetChanged(), so no item-level change notifications are sent.
     */
    private BaseQuickAdapter<PCCarArticleDetailGetBean.InfoBean, BaseViewHolder> adapter;

    private PCNonetworkView noNetworkView;

    private PCNodataView noDataView;

    private RefreshLoadView refreshLoadView;

    /**
     * Shared guard for refresh() and loadMore(). It is set before each request and cleared only in
     * onGetArticleList, so further requests are dropped until a response arrives.
     */
    private boolean isLoading = false;
    /**
     * Next page to request. refresh() resets it to 1, and each successful response with a
     * non-empty list adds 1, so it reads 2 once the first page has loaded.
     */
    private int page = 1;
    /**
     * Sent with every request. The response's list length is not compared against it, and paging
     * stops only when a page comes back empty or fails.
     */
    private int pageSize = 10;

    private NewsPresenter presenter;

    public static PCNewsFragment newInstance() {
        Bundle bundle = new Bundle();
        PCNewsFragment fragment = new PCNewsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pc_fragment_news, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        unregisterNetworkReceiver();
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        noNetworkView = (PCNonetworkView) recycler.findView(R.id.pc_nonetwork);
        noDataView = (PCNodataView) recycler.findView(R.id.pc_nodata);
        // Retry from the empty view goes through refresh(), so it does nothing while a request is
        // already running.
        noDataView.setRefreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });

        View titleBar = recycler.findView(R.id.pc_titleBar);
        ImageView titleLeft = (ImageView) recycler.findView(R.id.pc_titleLeft);
        ImageView titleRight = (ImageView) recycler.findView(R.id.pc_titleRight);

        titleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        titleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dials only when a phone number is set. Otherwise the tap does nothing.
                if (!TextUtils.isEmpty(PCCarInfo.getInstance().getCarTelePhone())) {
                    PhoneUtils.callPhone(getActivity(), PCCarInfo.getInstance().getCarTelePhone());
                }
            }
        });

        refreshLoadView = (RefreshLoadView) recycler.findView(R.id.pc_refreshLoadView);
        //下拉刷新监听
        refreshLoadView.setOnRefreshListener(new RefreshListener() {
            @Override
            public void onLoadMore() {
            }

            @Override
            public void onRefresh() {
                refresh();
            }
        }, true, false);

        RecyclerView mRecyclerView = (RecyclerView) rootView.findViewById(R.id.pc_recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            private ColorDrawable divider;

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                if (parent.getChildCount() > 0) {
                    outRect.set(ScreenUtils.dp2px(0f), 0, ScreenUtils.dp2px(0f), 0);
                }
            }

            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                // The drawable is created once and reused on every frame. "#00ffffff" has zero
                // alpha, so the bands drawn below are transparent.
                if (divider == null) {
                    divider = new ColorDrawable();
                    divider.setColor(Color.parseColor("#00ffffff"));
                }

                int left = parent.getPaddingLeft();
                int right = parent.getWidth() - parent.getPaddingRight();

                final int childCount = parent.getChildCount();
                // For each visible child, paints a band 10dp tall starting at the child's bottom
                // edge and spanning the parent's width inside its horizontal padding.
                for (int i = 0; i < childCount; i++) {
                    View child = parent.getChildAt(i);
                    int top = child.getBottom();
                    int bottom = top + ScreenUtils.dp2px(10f);
                    divider.setBounds(left, top, right, bottom);
                    divider.draw(c);
                }
            }

        });

        adapter = new BaseQuickAdapter<PCCarArticleDetailGetBean.InfoBean, BaseViewHolder>(R.layout.pc_adapter_news) {
            @Override
            protected void convert(BaseViewHolder helper, final PCCarArticleDetailGetBean.InfoBean info) {
                View rootView = helper.getView(R.id.pc_root);
                TextView titleTV = (TextView) helper.getView(R.id.pc_title);
                SimpleDraweeView picSDV = (SimpleDraweeView) helper.getView(R.id.pc_pic);
                // The image height keeps a 690:330 ratio against the screen width minus 32dp.
                // Example: at 1080px wide and a density of 3, 1080 - 96 = 984, and 984 * 330 / 690
                // = 470px with integer division.
                int screenWidth = ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(32f);
                int picHeight = screenWidth * 330 / 690;
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) picSDV.getLayoutParams();
                // The height is applied only when layout params already exist. The cast requires
                // the image's parent to be a LinearLayout.
                if (lp != null) {
                    lp.height = picHeight;
                    picSDV.setLayoutParams(lp);
                }

                titleTV.setText(StringUtils.nullToEmpty(info.title));
                ImageLoader.loadImage(picSDV, ImageUrlUtils.getImageUrl(info.cover));

                //跳转
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Rows without an articleId do not respond to taps. Otherwise the id is
                        // passed under the "articleId" extra.
                        if (!TextUtils.isEmpty(info.articleId)) {
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), PCNewsDetailActivity.class);
                            intent.putExtra("articleId", info.articleId);
                            startActivity(intent);
                        }
                    }
                });

            }
        };

        // The adapter calls this when the list is scrolled to its end, and it requests whatever
        // page number is current.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, mRecyclerView);

        // This footer text appears after loadMoreEnd(), which onGetArticleList calls when a page
        // is empty or the request failed.
        adapter.setLoadMoreView(new EmptyFooterView("没有更多资讯啦~"));
        adapter.openLoadAnimation(1);
        mRecyclerView.setAdapter(adapter);

        // Both empty-state views start hidden. onGetArticleList decides later which one to show.
        noNetworkView.setVisibility(View.GONE);
        noDataView.setVisibility(View.GONE);
        titleBar.setVisibility(View.VISIBLE);
    }

    /**
     * Does not touch page, because the last successful response already advanced it to the next
     * page.
     */
    private void loadMore() {
        if (isLoading) {
            return;
        }
        isLoading = true;

        presenter.getArticleList(page, pageSize);
    }

    private void refresh() {
        //正在加载时不重复请求
        if (isLoading) {
            return;
        }

        // The blocking progress dialog appears only while the list is empty. A pull-refresh over
        // existing items shows just the pull indicator.
        if (adapter.getData().size() == 0) {
            showProgressDialog(false);
        }

        isLoading = true;

        page = 1;

        //网络不可用
        if (!new NetUtils(getActivity()).isNetworkAvailable()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    presenter.getArticleList(page, pageSize);
                    adapter.setEnableLoadMore(true);
                }
            }, 1200);

            return;
        }

        //网络可用
        presenter.getArticleList(page, pageSize);
        // Load-more is turned back on because an earlier loadMoreEnd() may have switched the
        // footer to its end state.
        adapter.setEnableLoadMore(true);
    }

    @Override
    public void initData() {
        // The presenter gets an RxLifecycle transformer that ends its streams on the fragment's
        // DESTROY event. It must exist before refresh() runs, because refresh() calls it.
        presenter = new NewsPresenter(this, bindUntilEvent(FragmentEvent.DESTROY));
    }

    @Override
    public void initListener() {
        super.initListener();
        // The first load starts here and depends on presenter having already been created in
        // initData().
        refresh();
    }

    //资讯列表
    @Override
    public void onGetArticleList(PCCarMoreArticleListGetBean response) {
        //隐藏等待框
        dismissProgressDialog();

        // Only a non-null response with code "0000" counts as success. On page 1 the old items are
        // cleared, so a refresh replaces the list instead of adding to it.
        if (response != null && "0000".equals(response.code)) {
            if (page == 1) {
                adapter.getData().clear();
            }

            // A non-empty list is appended and advances page. An empty list or a failed response
            // calls loadMoreEnd(), which stops further load-more calls until refresh() enables
            // them again.
            if (response.data != null && response.data.list != null && response.data.list.size() > 0) {
                page += 1;
                adapter.getData().addAll(response.data.list);
                adapter.loadMoreComplete();
            } else {
                adapter.loadMoreEnd();
            }

        } else {
            adapter.loadMoreEnd();
        }

        // The pull indicator is stopped and isLoading is cleared after every response, whether it
        // succeeded or not.
        refreshLoadView.refreshComplete();

        isLoading = false;

        adapter.notifyDataSetChanged();

        // page is still 1 here only if the first-page request failed or returned nothing, because
        // success moves it to 2. Example: a refresh that returns 10 items leaves page at 2, so
        // this block is skipped. When offline, only the no-network view is changed.
        if (page == 1) {
            //第一页数据
            if (new NetUtils(getActivity()).isNetworkAvailable()) {
                noNetworkView.setVisibility(View.GONE);

                //可用
                if (adapter.getData().size() == 0) {
                    noDataView.setVisibility(View.VISIBLE);
                } else {
                    noDataView.setVisibility(View.GONE);
                }
            } else {
                noNetworkView.setVisibility(View.VISIBLE);
            }
        }
    }
}
