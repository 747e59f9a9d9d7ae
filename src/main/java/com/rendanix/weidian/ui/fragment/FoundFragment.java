/*
 * Shows a paged list of hot products under a banner carousel header. A refresh resets page to 1,
 * and loadData asks the presenter for that page. The presenter answers through showHotGoods, which
 * rebuilds the banners, replaces or appends products, advances page and sets the adapter's
 * load-more state. The loading flag is shared by loadData and showHotGoods, so only one page
 * request is in flight at a time. showWarning and showEmpty show the result dialogs for the bulk
 * putaway started from the header button.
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

import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.StringUtils;
import com.rendanix.tools.Utils.TextFormatUtils;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.tools.recycler.GridSpacingDecoration;
import com.rendanix.tools.widget.pullrefresh.recycler.OnRefreshListener;
import com.rendanix.tools.widget.pullrefresh.recycler.RefreshLoadView;
import com.rendanix.umeng.Analytics;
import com.rendanix.weidian.NetworkClient;
import com.rendanix.weidian.R;
import com.rendanix.weidian.base.BaseFragment;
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
 * Pull-to-refresh calls onRefresh and the adapter's load-more calls onLoadMoreRequested, and both
 * lead into loadData.
 */
public class FoundFragment extends BaseFragment implements OnRefreshListener, HotGoodsContract.View2, BaseQuickAdapter.RequestLoadMoreListener {

    private RefreshLoadView refreshLoadView;
    private RecyclerView recyclerView;
    private BaseQuickAdapter<WDSearchsHotgoodsListGetBean.HotProductsBean, BaseViewHolder> adapter;
    /**
     * headerView holds the carousel and allPutawayView and is added as the adapter header;
     * refreshView is the tap target shown before any data has loaded.
     */
    private View headerView, allPutawayView, refreshView;
    private RollPagerView rollPagerView;
    private MixtureRollAdapter bannerAdapter;
    private View emptyView;
    /**
     * Kept in the same order as the carousel items added in registerNetReceiver, so a clicked
     * carousel position indexes straight into this list to find its goUrl.
     */
    private List<WDFoundBanner> banners = new ArrayList<>();
    /**
     * Next page to request, starting at 1; it advances only when a successful response brings at
     * least one product.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Set in loadData and cleared only in showHotGoods; while true, further refresh and load-more
     * calls are dropped, not queued.
     */
    private boolean loading = false;//正在请求数据

    /**
     * A flag of 1 shows a back button that finishes the host activity, and 2 hides it; any other
     * value leaves the layout's default visibility.
     */
    public static FoundFragment newInstance(int isShowBackIcon) {
        FoundFragment foundFragment = new FoundFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("flag", isShowBackIcon);
        foundFragment.setArguments(bundle);
        return foundFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.wd_fragment_found, container, false);
    }

    private int flag;

    @Override
    public void initViews(final View view, Bundle savedInstanceState) {
        adjustTitleBarHeight(R.id.wd_status_bar_view);
        // If the fragment was built without arguments, the exception is swallowed and flag stays
        // 0, so neither branch below runs.
        try {
            flag = getArguments().getInt("flag");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (1 == flag) {
            recyclerHelper.setVisibility(R.id.wd_goBack, View.VISIBLE);
            recyclerHelper.setOnClickListener(R.id.wd_goBack, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        } else if (2 == flag) {
            recyclerHelper.setVisibility(R.id.wd_goBack, View.GONE);
        }

        recyclerHelper.setOnClickListener(R.id.wd_rightIcon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), WDClassifyActivity.class);
                getActivity().startActivity(intent);
                Analytics.onEvent(appContextAlt, "13_6_2");
            }
        });
        emptyView = recyclerHelper.getView(R.id.wd_emptyView);
        refreshView = recyclerHelper.getView(R.id.wd_refresh);
        refreshView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The refresh runs 400 ms after the tap, and it goes through onRefresh, so it
                // resets to page 1 and respects the loading guard.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onRefresh();
                    }
                }, 400);
            }
        });
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.wd_view_found_header, null);
        rollPagerView = (RollPagerView) headerView.findViewById(R.id.wd_rollpagerview);
        // Integer division happens before the multiply, so a 1080 px wide screen gives 1080 / 75 =
        // 14, then 14 * 47 = 658 px, a little under the exact 676.8.
        rollPagerView.getLayoutParams().height = ScreenUtils.getScreenWidth() / 75 * 47;
        bannerAdapter = new MixtureRollAdapter(rollPagerView, new MixtureRollAdapter.ItemViewCreator() {
            @Override
            public View createView(ViewGroup container, int position, Object item) {
                SimpleDraweeView simpleDraweeView = (SimpleDraweeView) inflater.inflate(R.layout.wd_item_banner, null);
                // Each item is the banner image URL string added in registerNetReceiver, loaded at
                // the same size the pager was given.
                ImageLoader.loadResized(simpleDraweeView, (String) item, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenWidth() / 75 * 47);
                return simpleDraweeView;
            }
        });
        rollPagerView.setAdapter(bannerAdapter);
        rollPagerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Bounds check keeps a stale or out-of-range position from indexing past the
                // current banners list; banners without a goUrl are not clickable.
                if (position >= 0 && position < banners.size()) {
                    WDFoundBanner wd = banners.get(position);
                    if (!TextUtils.isEmpty(wd.goUrl)) {
                        NetworkClient.getInstance().openPage(hostActivity, wd.goUrl, "", true);
                    }
                }
            }
        });
        allPutawayView = headerView.findViewById(R.id.wd_allPutaway);
        allPutawayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onEvent(appContextAlt, "13_6_3");
                // With no products loaded there is nothing to put away, so no dialog is shown.
                if (adapter.getData().size() == 0) {
                    return;
                }
                // The first listener confirms: it dismisses, shows progress and asks the
                // presenter. The second listener only dismisses.
                PutawayDialog dialog = new PutawayDialog(getActivity(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        showProgress(false, "");
                        List<Long> productIds = new ArrayList<>();
                        for (WDSearchsHotgoodsListGetBean.HotProductsBean bean : adapter.getData()) {
                            productIds.add(bean.productId);
                        }
                        presenter.requestHotGoods();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        refreshLoadView = (RefreshLoadView) recyclerHelper.getView(R.id.refreshLoadView);
        // Registers this fragment as the refresh listener, so a pull gesture calls onRefresh.
        refreshLoadView.setup(this, true, false);
        refreshLoadView.setBackgroundColor(Color.parseColor("#f0f0f0"));

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        // No item animations run when showHotGoods calls notifyDataSetChanged on each response.
        recyclerView.setItemAnimator(null);
        recyclerView.addItemDecoration(new GridSpacingDecoration(getActivity(), R.drawable.wd_divider));

        // Binds one product row. The row ticks are always hidden, and a row tap opens the product
        // detail screen.
        adapter = new BaseQuickAdapter<WDSearchsHotgoodsListGetBean.HotProductsBean, BaseViewHolder>(R.layout.wd_item_produst_list) {
            @Override
            protected void convert(BaseViewHolder helper, final WDSearchsHotgoodsListGetBean.HotProductsBean product) {
                //整体布局
                View root = helper.getView(R.id.wd_root);
                //选择指示勾
                final ImageView tick = (ImageView) helper.getView(R.id.wd_tick);
                //商品logo
                final SimpleDraweeView logo = (SimpleDraweeView) helper.getView(R.id.wd_simpleDraweeView);
                //商品名称
                final TextView title = (TextView) helper.getView(R.id.wd_title);
                //佣金比例
                final TextView firstMoney = (TextView) helper.getView(R.id.wd_money);
                //佣金金额
                final TextView expectMoney = (TextView) helper.getView(R.id.wd_money_sec);
                //商品售价
                final TextView price = (TextView) helper.getView(R.id.wd_mark);
                //商品已售件数
                final TextView deal = (TextView) helper.getView(R.id.wd_markSec);

                //logo
                if (!TextUtils.isEmpty(product.goodsImgUrl)) {
                    ImageLoader.load(logo, product.goodsImgUrl);
                }
                //商品名称
                title.setText(StringUtils.toDisplayText(product.productName));
                //佣金比例
                firstMoney.setText("佣金：" + formatPrice(product.commissionRate) + "%");
                //佣金金额
                expectMoney.setText("\u00A5" + formatPrice(product.commission));
                //商品售价
                StringBuffer markBuilder = new StringBuffer();
                // A negative price leaves the text empty. A price of 0 still shows as "价格：0.00元".
                if (product.price >= 0) {
                    markBuilder.append("价格：" + formatPrice(product.price) + "元\t\t");
                }
                price.setText(Html.fromHtml(markBuilder.toString()));
                //商品已售件数
                StringBuffer markSecBuilder = new StringBuffer();
                if (product.saleTotal >= 0) {
                    // The sold count is wrapped in colour markup, which Html.fromHtml below turns
                    // into styled text; a negative count leaves the view empty.
                    markSecBuilder.append("已售" + TextFormatUtils.wrapColorFont(String.valueOf(product.saleTotal), "#f8c47a") + "件");
                }
                deal.setText(Html.fromHtml(markSecBuilder.toString()));

                tick.setVisibility(View.GONE); // 不显示选择勾

                root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Rows whose productId is 0 or negative do not open the detail screen.
                        if (product.productId > 0) {
                            Intent intent = new Intent(getActivity(), WDProductDetailActivity.class);
                            intent.putExtra("productId", product.productId);
                            intent.putExtra("flag", false);
                            startActivity(intent);
                            Analytics.onEvent(mContext, "13_6_1");
                        }
                    }
                });
            }
        };
        // When the list nears its end, the adapter calls onLoadMoreRequested, which loads the
        // current value of page.
        adapter.setOnLoadMoreListener(this, recyclerView);
        CustomLoadMoreView customLoadMoreView = new CustomLoadMoreView(appContextAlt, "没有更多商品啦~");
        adapter.setLoadMoreView(customLoadMoreView);
        adapter.openLoadAnimation(2);
        adapter.setHeaderView(headerView);
        recyclerView.setAdapter(adapter);

        // Start state before the first response: list, putaway button and empty view are hidden,
        // and only the refresh tap target shows.
        refreshLoadView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        refreshView.setVisibility(View.VISIBLE);
        allPutawayView.setVisibility(View.GONE);
    }

    /**
     * Refreshes only when the list is still empty; a filled list is left alone.
     */
    public void onSure() {
        if (adapter.getData().size() == 0) {
            onRefresh();
        }
    }

    /**
     * Rebuilds the carousel items from banners and shows the carousel, or hides it when there are
     * no banners.
     */
    private void registerNetReceiver() {
        //更新banner
        if (banners != null && banners.size() > 0) {
            rollPagerView.setVisibility(View.VISIBLE);
            // Old items are cleared first, so repeated responses replace the carousel instead of
            // adding to it.
            if (bannerAdapter.getItems().size() > 0) {
                bannerAdapter.clearItems();
            }
            for (WDFoundBanner wf : banners) {
                bannerAdapter.addItem(wf.imgUrl);
            }
            // A single banner has nothing to rotate to, so auto-play is paused.
            if (1 == banners.size() && rollPagerView.isPlaying()) {
                rollPagerView.pause();
            }
        } else {
            rollPagerView.setVisibility(View.GONE);
        }
    }

    /**
     * The product count decides visibility: items show the list and putaway button, and zero items
     * shows the empty view instead.
     */
    private void updateViewState() {
        if (adapter.getData().size() > 0) {
            refreshLoadView.setVisibility(View.VISIBLE);
            allPutawayView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            refreshLoadView.setVisibility(View.GONE);
            allPutawayView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private MicroShopGoodsPresenter presenter;

    @Override
    public void initListener() {
        // Creates the presenter once. loadData also calls this when it finds presenter still null,
        // so a request never runs without one.
        if (null == presenter) {
            presenter = new MicroShopGoodsPresenter(this, lifecycleProvider);
        }
    }

    @Override
    public void onRefresh() {
        // Resets to the first page, so showHotGoods will clear the list before adding the
        // response.
        page = 1;
        loadData();
    }

    private void loadData() {
        // Returns at once while a request is in flight, so a load-more fired during a refresh is
        // ignored.
        if (!loading) {
            loading = true;
            if (presenter == null) {
                initListener();
            }
            presenter.requestHotGoodsPage(page, pageSize);
            showProgress(true, "");
        }
    }

    //显示热卖商品
    @Override
    public void showHotGoods(WDSearchsHotgoodsListGetBean data) {
        // The pull indicator stops on every response, whether it succeeded or not.
        refreshLoadView.stopRefresh();
        // Only code "0000" updates data. Any other code, or a null response, just ends the
        // load-more state and leaves the list and page as they were.
        if (null != data && "0000".equals(data.code)) {
            // banner数据
            if (data.data.imgUrls != null && data.data.imgUrls.size() > 0) {
                banners.clear();
                for (int i = 0; i < data.data.imgUrls.size(); i++) {
                    WDSearchsHotgoodsListGetBean.ImgUrlsBean imgUrlBean = data.data.imgUrls.get(i);
                    WDFoundBanner banner = new WDFoundBanner();
                    banner.imgUrl = imgUrlBean.banner;
                    banner.goUrl = imgUrlBean.h5Url;
                    banner.name = imgUrlBean.title;
                    banners.add(banner);
                }
            }
            registerNetReceiver();
            // 第一页清空缓存
            if (page == 1) {
                // Page 1 replaces the list and later pages append. Example: page 1 returns 10
                // items, so page becomes 2. The next load returns 4, giving 14 items and page 3.
                // An empty response then calls loadMoreEnd and page stays 3.
                adapter.getData().clear();
            }
            if (null != data.data.hotProducts && data.data.hotProducts.size() > 0) {
                adapter.getData().addAll(data.data.hotProducts);
            }
            // 下一页
            if (data.data.hotProducts != null && data.data.hotProducts.size() > 0) {
                page++;
                adapter.loadMoreComplete();
            } else {
                adapter.loadMoreEnd();
            }
        } else {
            adapter.loadMoreComplete();
        }
        // The guard is cleared before the views refresh, so the next refresh or load-more can
        // start a new request.
        loading = false;
        adapter.notifyDataSetChanged();
        updateViewState();
        hideProgress();
    }

    /**
     * Shows the putaway success dialog. Its first button dismisses it and opens the commodity
     * management screen, and the other only dismisses; an "AddCommodity" event is sent either way.
     */
    @Override
    public void showWarning(String msg) {
        hideProgress();
        PutawaySuccessDialog successDialog = new PutawaySuccessDialog(getActivity(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent home = new Intent(getActivity(), WDCommodityManageListActivity.class);
                startActivity(home);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        successDialog.show();
        appManager.sendEvent("AddCommodity", "");
    }

    @Override
    public void showEmpty(String msg) {
        hideProgress();
        PutawayFailureDialog dialog = new PutawayFailureDialog(getActivity(), msg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void showAddResult(WDMicroShopGoodsAddBean data) {
    }

    @Override
    public void showError(String msg) {
    }

    public void onRequestFinished() {
    }

    @Override
    public void onLoadMoreRequested() {
        loadData();
    }

    // 价格格式转为两位小数
    public static String formatPrice(double unFormatPrice) {
        DecimalFormat df = new DecimalFormat();
        String style = "#0.00";
        df.applyPattern(style);
        return df.format(unFormatPrice);
    }

}
