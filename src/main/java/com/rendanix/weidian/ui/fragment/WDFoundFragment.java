/*
 * Shows a paged list of hot-selling products under a banner carousel, with pull-to-refresh,
 * load-more and a "put all on shelf" confirmation dialog. Refresh, the retry view and load-more
 * all go through requestData, which asks MicroShopGoodsPresenter for a page and shows a progress
 * indicator. The presenter answers through the View2 callbacks: showHotGoods rebuilds the banners,
 * replaces or appends products, advances the page counter and updates which of the list, empty
 * view and "put all" button are shown. The page counter and the loading flag are shared between
 * the request side and the callback side, so a new page is asked for only after the previous
 * answer has come back.
 */
package com.rendanix.weidian.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendanix.tools.Utils.DisplayUtils;
import com.rendanix.tools.Utils.ImageUtils;
import com.rendanix.tools.Utils.PhoneUtils;
import com.rendanix.tools.Utils.StringUtils;
import com.rendanix.tools.recycler.DividerItemDecoration;
import com.rendanix.tools.widget.pullrefresh.recycler.PullRefreshListener;
import com.rendanix.tools.widget.pullrefresh.recycler.RefreshLoadView;
import com.rendanix.umeng.Analytics;
import com.rendanix.weidian.R;
import com.rendanix.weidian.NetworkClient;
import com.rendanix.weidian.base.WDBaseFragment;
import com.rendanix.weidian.bean.WDFoundBanner;
import com.rendanix.weidian.bean.WDMicroShopGoodsAddBean;
import com.rendanix.weidian.bean.WDSearchsHotgoodsListGetBean;
import com.rendanix.weidian.contract.HotGoodsContract;
import com.rendanix.weidian.presenter.MicroShopGoodsPresenter;
import com.rendanix.weidian.ui.activity.found.WDClassifyActivity;
import com.rendanix.weidian.ui.activity.found.WDProductDetailActivity;
import com.rendanix.weidian.ui.activity.home.WDCommodityManageListActivity;
import com.rendanix.weidian.ui.dialog.putaway.PutawayDialog;
import com.rendanix.weidian.ui.dialog.putaway.PutawayFailureDialog;
import com.rendanix.weidian.ui.dialog.putaway.PutawaySuccessDialog;
import com.rendanix.weidian.widget.quickadapter.CustomLoadMoreView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jude.rollviewpager.OnItemClickListener;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.MixtureRollAdapter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own pull-to-refresh listener, as the presenter's view and as the adapter's load-more
 * listener, so every list event and every network result lands in this class.
 */
public class WDFoundFragment extends WDBaseFragment implements PullRefreshListener, HotGoodsContract.View2,
        BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Created lazily in initData, and again by requestData if it is still null, so a refresh works
     * even when initData has not yet run.
     */
    private MicroShopGoodsPresenter presenter;

    /**
     * 区别不同的启动方式
     * <p/>
     * 1  显示返回按钮
     * <p/>
     * 2  隐藏返回按钮
     */
    private int flag;

    /**
     * Starts hidden and is shown by updateEmptyState only once at least one product has been
     * loaded.
     */
    private RefreshLoadView refreshLoadView;
    private RecyclerView recyclerView;

    /**
     * Holds the product list that showHotGoods edits directly through getData(); the banner
     * carousel sits in its header view, so header and products scroll together.
     */
    private BaseQuickAdapter<WDSearchsHotgoodsListGetBean.HotProductsBean, BaseViewHolder> hotProductAdapter;

    /**
     * header
     */
    private View headerView;
    /**
     * Shown only while the product list is non-empty; its click handler also returns early on an
     * empty list.
     */
    private View allPutawayView;
    private RollPagerView rollPagerView;
    private MixtureRollAdapter rollAdapter;

    private View emptyView;
    private View retryView;

    /**
     * header轮播图片
     */
    private List<WDFoundBanner> banners = new ArrayList<>();

    /**
     * Next page to request, starting at 1. onRefresh resets it to 1, and showHotGoods increments
     * it only when a page brings back at least one product.
     */
    private int page = 1;

    private int pageSize = 10;

    /**
     * Set when a request is sent and cleared only in showHotGoods, so repeated refresh or
     * load-more events before that callback send no extra request.
     */
    private boolean loading = false;

    /**
     * Stores the launch mode under "flag"; initViews reads 1 as show the back button and 2 as hide
     * it.
     */
    public static WDFoundFragment newInstance(int from) {
        WDFoundFragment wdFoundFragment = new WDFoundFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("flag", from);
        wdFoundFragment.setArguments(bundle);
        return wdFoundFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.wd_fragment_found, container, false);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        initStatusBar(R.id.wd_status_bar_view);

        // If there are no arguments, the exception is caught and flag stays at its default 0, so
        // neither branch below runs and the back button keeps whatever visibility the layout gives
        // it.
        try {
            flag = getArguments().getInt("flag");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (flag == 1){
            /**
             *  显示返回按钮
             */
            holder.setVisibility(R.id.wd_goBack, View.VISIBLE);
            holder.setOnClickListener(R.id.wd_goBack, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });

        } else if (flag == 2){
            /**
             *  隐藏返回按钮
             */
            holder.setVisibility(R.id.wd_goBack, View.GONE);
        }

        //商品分类
        holder.setOnClickListener(R.id.wd_rightIcon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent classifyIT = new Intent();
                classifyIT.setClass(getActivity(), WDClassifyActivity.class);
                getActivity().startActivity(classifyIT);

                /**
                 *  点击商品分类筛选图标
                 */
                Analytics.onEvent(context, "13_6_2");
            }
        });

        /**
         * 空布局
         */
        emptyView = holder.findView(R.id.wd_emptyView);

        /**
         * 刷新
         */
        retryView = holder.findView(R.id.wd_refresh);
        // The retry view refreshes after a 400 ms delay on the base class handler instead of at
        // once; onRefresh resets the page to 1 before requesting.
        retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onRefresh();
                    }
                }, 400);
            }
        });

        // Inflated without a parent because it is handed to the adapter as a header view further
        // down, not added to the layout directly.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.wd_view_found_header, null);

        /**
         * 轮播图
         */
        rollPagerView = (RollPagerView) headerView.findViewById(R.id.wd_rollpagerview);
        // Height keeps a 75:47 ratio to the screen width, but the division is done first in
        // integer math; a 1080 px wide screen gives 1080 / 75 = 14, then 14 * 47 = 658 px.
        rollPagerView.getLayoutParams().height = (DisplayUtils.getScreenWidth() / 75) * 47;
        // Each carousel item is a data string holding an image URL, loaded at full screen width
        // and the same 75:47 height computed above.
        rollAdapter = new MixtureRollAdapter(rollPagerView, new MixtureRollAdapter.ItemViewCreator() {
            @Override
            public View createView(ViewGroup parent, int viewType, Object data) {
                SimpleDraweeView simpleDraweeView = (SimpleDraweeView) layoutInflater.inflate(R.layout.wd_item_banner, null);
                String url = (String) data;
                ImageUtils.ImageLoader.load(simpleDraweeView, url, DisplayUtils.getScreenWidth(), (DisplayUtils.getScreenWidth() / 75) * 47);
                return simpleDraweeView;
            }
        });
        rollPagerView.setAdapter(rollAdapter);
        rollPagerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position is checked against the banners list, not the adapter items, and a
                // banner with an empty goUrl does nothing on click.
                if (position >= 0 && position < banners.size()) {
                    WDFoundBanner banner = banners.get(position);
                    if (!TextUtils.isEmpty(banner.goUrl)) {
                        NetworkClient.getInstance().openPage(activity, banner.goUrl, "", true);
                    }
                }
            }
        });

        /**
         * 一键上架
         */
        allPutawayView = headerView.findViewById(R.id.wd_allPutaway);
        // The confirmation dialog is built only when the adapter holds products; an empty list
        // makes the click a no-op after the analytics event is logged.
        allPutawayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //一键上架
                Analytics.onEvent(context, "13_6_3");

                List<WDSearchsHotgoodsListGetBean.HotProductsBean> list = hotProductAdapter.getData();
                if (list.size() == 0) {
                    return;
                }
                //一键上架
                PutawayDialog yesNoDialog = new PutawayDialog(getActivity(),
                        //确认
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                                //加载中
                                showProgress(false, "");


                                List<Long> ids = new ArrayList<>();
                                List<WDSearchsHotgoodsListGetBean.HotProductsBean> productsBeanList = hotProductAdapter.getData();
                                for (WDSearchsHotgoodsListGetBean.HotProductsBean bean : productsBeanList) {
                                    ids.add(bean.productId);
                                }

                                presenter.requestHotGoods();
                            }
                        },
                        //取消
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                yesNoDialog.show();
            }
        });

        /**
         *  下拉刷新
         */
        refreshLoadView = (RefreshLoadView) holder.findView(R.id.refreshLoadView);
        // Registers this fragment as the pull-to-refresh listener; pulling ends in onRefresh,
        // which restarts from page 1.
        refreshLoadView.setRefreshListener(this, true, false);
        refreshLoadView.setBackgroundColor(Color.parseColor("#f0f0f0"));

        /**
         * 商品列表
         */
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        // With no item animator, the whole-list notifyDataSetChanged in showHotGoods redraws rows
        // without change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), R.drawable.wd_divider));


        //商品列表
        hotProductAdapter = new BaseQuickAdapter(R.layout.wd_item_produst_list) {
            @Override
            protected void convert(BaseViewHolder helper, Object o) {
                bindProduct(helper, (WDSearchsHotgoodsListGetBean.HotProductsBean) o);
            }

            protected void bindProduct(BaseViewHolder helper, final WDSearchsHotgoodsListGetBean.HotProductsBean bean) {
                /**
                 *  item 根布局
                 */
                View rootView = helper.getView(R.id.wd_root);

                /**
                 *  打钩
                 */
                ImageView tickView = (ImageView) helper.getView(R.id.wd_tick);

                /**
                 *  商品图标
                 */
                SimpleDraweeView imgView = (SimpleDraweeView) helper.getView(R.id.wd_simpleDraweeView);

                /**
                 *  商品标题
                 */
                TextView titleView = (TextView) helper.getView(R.id.wd_title);

                /**
                 *  佣金：__%
                 */
                TextView moneyView = (TextView) helper.getView(R.id.wd_money);

                /**
                 *  ¥__
                 */
                TextView moneySecView = (TextView) helper.getView(R.id.wd_money_sec);

                /**
                 *  价格
                 */
                TextView markView = (TextView) helper.getView(R.id.wd_mark);

                /**
                 *  销售件数
                 */
                TextView markSecView = (TextView) helper.getView(R.id.wd_markSec);


                // With an empty image URL nothing is loaded, so a recycled row can keep the image
                // of the product it showed before.
                if (!TextUtils.isEmpty(bean.goodsImgUrl)) {
                    ImageUtils.ImageLoader.load(imgView, bean.goodsImgUrl);
                }

                titleView.setText(StringUtils.toDisplayText(bean.productName));

                /**
                 * 佣金
                 */
                moneyView.setText("佣金：" + formatPrice(bean.commissionRate) + "%");
                // formatPrice gives commission and commission rate two decimals, so a rate of 12.5
                // shows as "佣金：12.50%".
                moneySecView.setText("¥" + formatPrice(bean.commission));

                /**
                 * 商品价格 && 已售__件
                 */
                StringBuffer sb1 = new StringBuffer();
                // A negative price hides the price text completely; zero still shows, as
                // "价格：0.00元".
                if (bean.price >= 0) {
                    sb1.append("价格：" + formatPrice(bean.price) + "元" + "\t\t");
                }
                markView.setText(Html.fromHtml(sb1.toString()));
                //销售件数
                StringBuffer sb2 = new StringBuffer();
                // The sale count is wrapped in a color span and rendered through Html.fromHtml; a
                // negative count leaves this text empty.
                if (bean.saleTotal >= 0) {
                    sb2.append("已售" + PhoneUtils.colorText(String.valueOf(bean.saleTotal), "#f8c47a") + "件");
                }
                markSecView.setText(Html.fromHtml(sb2.toString()));

                /**
                 *  默认隐藏
                 */
                tickView.setVisibility(View.GONE);

                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only products with a positive id open the detail screen, which is passed
                        // the id and a false flag; other rows ignore clicks.
                        if (bean.productId > 0) {
                            Intent intent = new Intent(getActivity(), WDProductDetailActivity.class);
                            intent.putExtra("productId", bean.productId);
                            intent.putExtra("flag", false);
                            startActivity(intent);


                            /**
                             *  点击热销商品列表
                             */
                            Analytics.onEvent(mContext, "13_6_1");
                        }
                    }
                });
            }
        };
        // Scrolling to the end calls onLoadMoreRequested, which requests the current page number
        // without resetting it.
        hotProductAdapter.setOnLoadMoreListener(this, recyclerView);
        hotProductAdapter.setLoadMoreView(new CustomLoadMoreView(context, "没有更多商品啦~"));
        hotProductAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        //添加头部
        hotProductAdapter.setHeaderView(headerView);
        recyclerView.setAdapter(hotProductAdapter);

        /**
         * 加载被初始化的时候
         */
        refreshLoadView.setVisibility(View.GONE);
        // Initial state before any data arrives: list and "put all" button hidden, empty view
        // hidden, retry view shown.
        emptyView.setVisibility(View.GONE);
        retryView.setVisibility(View.VISIBLE);
        allPutawayView.setVisibility(View.GONE);
    }

    /**
     * 列表为空时重新加载
     */
    public void refreshIfEmpty() {
        // Refreshes only when no product has been loaded yet; a non-empty list is left alone.
        if (hotProductAdapter.getData().size() == 0) {
            onRefresh();
        }
    }

    @Override
    public void onLoadMore() {


    }

    /**
     * 更新轮播图数据
     */
    private void updateBanners() {
        // With no banners the whole carousel is hidden; otherwise its items are rebuilt from the
        // current banners list.
        if (banners != null && banners.size() > 0) {
            rollPagerView.setVisibility(View.VISIBLE);
            if (rollAdapter.getItems().size() > 0) {
                rollAdapter.clearItems();
            }
            for (WDFoundBanner banner : banners) {
                rollAdapter.addItem(banner.imgUrl);
            }

            //若一张图片关闭轮播
            if (banners.size() == 1) {
                // With a single banner the carousel is paused so the one image does not cycle onto
                // itself.
                if (rollPagerView.isPlaying()) {
                    rollPagerView.pause();
                }
            }
        } else {
            rollPagerView.setVisibility(View.GONE);
        }
    }

    /**
     * 更新空状态
     */
    private void updateEmptyState() {
        // Three views switch together from the product count alone: list and "put all" button when
        // there are products, the empty view otherwise.
        if (hotProductAdapter.getData().size() > 0) {
            refreshLoadView.setVisibility(View.VISIBLE);
            allPutawayView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            refreshLoadView.setVisibility(View.GONE);
            allPutawayView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initData() {
        // Guarded so repeated calls reuse one presenter bound to the fragment's destroyProvider.
        if (presenter == null) {
            presenter = new MicroShopGoodsPresenter(this, destroyProvider);
        }
    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 makes showHotGoods clear the old products before adding the new
        // ones.
        page = 1;
        requestData();
    }

    @Override
    public void onLoadMoreRequested() {
        requestData();
    }

    private void requestData() {
        // Returns without any request when one is already pending; loading is cleared again only
        // in showHotGoods.
        if (!loading) {
            loading = true;

            if (presenter == null) {
                initData();
            }

            presenter.requestHotGoodsPage(page, pageSize);
            //加载进度条
            showProgress(true, "");
        }
    }

    /**
     * 格式化为两位小数
     */
    public static String formatPrice(double price) {
        // Pattern "#0.00" keeps at least one integer digit and exactly two decimals: 5 becomes
        // "5.00", 0.456 becomes "0.46", 1234.5 becomes "1234.50".
        DecimalFormat decimalFormat = new DecimalFormat();
        String p = "#0.00";
        //#可任意位,0小数位为两位前面至少一位
        decimalFormat.applyPattern(p);
        String formatPrice = decimalFormat.format(price);
        return formatPrice;
    }

    @Override
    public void showHotGoods(WDSearchsHotgoodsListGetBean searchsHotListGetBean) {
        // Ends the pull-to-refresh animation first, whether the response succeeded or not.
        refreshLoadView.refreshComplete();
        // Only a non-null response whose code equals "0000" updates banners and products; any
        // other response just ends the load-more state and then falls through to the shared
        // cleanup below.
        if (searchsHotListGetBean != null && "0000".equals(searchsHotListGetBean.code)) {
            //轮播图
            if (searchsHotListGetBean.data.imgUrls != null && searchsHotListGetBean.data.imgUrls.size() > 0) {
                // Banners are replaced only when the response carries images; a response without
                // images keeps the previous banners, which updateBanners then shows again.
                banners.clear();
                for (int i = 0; i < searchsHotListGetBean.data.imgUrls.size(); i++) {
                    WDSearchsHotgoodsListGetBean.ImgUrlsBean imgUrlsBeanTmp = searchsHotListGetBean.data.imgUrls.get(i);
                    WDFoundBanner homeBanner = new WDFoundBanner();
                    homeBanner.imgUrl = imgUrlsBeanTmp.banner;
                    homeBanner.goUrl = imgUrlsBeanTmp.h5Url;
                    homeBanner.name = imgUrlsBeanTmp.title;
                    banners.add(homeBanner);
                }
            }
            updateBanners();

            // A first page replaces the list, and any later page is appended to what is already
            // there.
            if (page == 1) {
                hotProductAdapter.getData().clear();
            }

            if (searchsHotListGetBean.data.hotProducts != null && searchsHotListGetBean.data.hotProducts.size() > 0) {
                hotProductAdapter.getData().addAll(searchsHotListGetBean.data.hotProducts);
            }

            // A page with products advances the counter; an empty or missing product list calls
            // loadMoreEnd, which shows the "没有更多商品啦~" footer, and leaves the page number
            // unchanged.
            if (searchsHotListGetBean.data.hotProducts != null && searchsHotListGetBean.data.hotProducts.size() > 0) {
                page++;
                hotProductAdapter.loadMoreComplete();
            } else {
                hotProductAdapter.loadMoreEnd();
            }
        } else {
            hotProductAdapter.loadMoreComplete();
        }
        // Clearing the flag here, after the adapter state is settled, lets the next refresh or
        // load-more send a request.
        loading = false;
        // The data list was edited directly through getData(), so the adapter has to be told to
        // redraw; updateEmptyState then works from the new count.
        hotProductAdapter.notifyDataSetChanged();
        updateEmptyState();

        //取消加载进度条
        hideProgress();
    }

    @Override
    public void showAddResult(WDMicroShopGoodsAddBean microShopGoodsAddBean) {

    }

    @Override
    public void showError(String error) {
    }

    @Override
    public void showWarning(String result) {
        //取消加载进度条
        hideProgress();

        // Confirming opens the product management list and the second button only closes the
        // dialog; in both cases the "AddCommodity" event below is sent when the dialog is shown,
        // not when a button is tapped.
        PutawaySuccessDialog yesNoDialog = new PutawaySuccessDialog(getActivity(),
                //确定
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(getActivity(), WDCommodityManageListActivity.class);
                        startActivity(intent);
                    }
                },
                //继续上架
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        yesNoDialog.show();

        appContext.sendEvent("AddCommodity","");
    }

    @Override
    public void showEmpty(String failedIDs) {
        //取消加载进度条
        hideProgress();

        // The failedIDs string is passed to PutawayFailureDialog, and both of its buttons only
        // dismiss it.
        PutawayFailureDialog yesNoDialog = new PutawayFailureDialog(this.getActivity(),
                failedIDs,
                //确定
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        yesNoDialog.show();
    }

}
