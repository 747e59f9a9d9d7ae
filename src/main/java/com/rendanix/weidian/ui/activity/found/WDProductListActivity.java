/*
 * Shows a paged, sortable and filterable list of goods for a search keyword, and lets the user
 * tick goods and submit their ids in one request. The sort tabs, the filter panel's callback,
 * pull-to-refresh and adapter load-more all change shared fields (page, orderBy, sortOrder,
 * category, brand, price, stock flags), then call onRefresh or loadData, which send the current
 * state to the presenter. Search results and errors both go to handleSearchData. It fills or
 * clears the list, advances page, fills the filter panel once after facetPending is set, and shows
 * either the empty panel or the order bar. The top bar shrinks as the list scrolls and is grown
 * back by animateTopBar or snapped by setTopBarVisible. Edit mode swaps each row's click from
 * opening details to toggling a tick, and shows the bottom bar.
 */
package com.rendanix.weidian.ui.activity.found;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendanix.tools.Utils.ListUtils;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.StatusBarUtils;
import com.rendanix.tools.Utils.StringUtils;
import com.rendanix.tools.Utils.TextFormatUtils;
import com.rendanix.tools.Utils.dialog.ViewAnimations;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.tools.recycler.GridSpacingDecoration;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.tools.widget.pullrefresh.recycler.OnRefreshListener;
import com.rendanix.tools.widget.pullrefresh.recycler.RefreshLoadView;
import com.rendanix.tools.widget.slidingmenu.SlidingMenu;
import com.rendanix.umeng.Analytics;
import com.rendanix.weidian.R;
import com.rendanix.weidian.base.BaseActivity4;
import com.rendanix.weidian.bean.WDMicroShopGoodsAddBean;
import com.rendanix.weidian.bean.WDSearchsMicroSerchBean;
import com.rendanix.weidian.contract.MicroShopSearchContract;
import com.rendanix.weidian.presenter.MicroShopGoodsPresenter2;
import com.rendanix.weidian.ui.animation.AnimationHelper;
import com.rendanix.weidian.ui.fragment.FoundFragment;
import com.rendanix.weidian.ui.fragment.found.ScreeningFragment;
import com.rendanix.weidian.widget.quickadapter.CustomLoadMoreView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Serves as the refresh listener, the presenter's view and the adapter's load-more listener, so
 * every reload path ends in loadData.
 */
public class WDProductListActivity extends BaseActivity4 implements OnRefreshListener, MicroShopSearchContract.View2, BaseQuickAdapter.RequestLoadMoreListener {

    // 基本控件
    private View emptyView;
    /**
     * Pull-to-refresh container; refreshComplete is called at the end of every handled response,
     * including errors.
     */
    private RefreshLoadView refreshLoadView;

    // 筛选
    public SlidingMenu slidingMenu;
    private RelativeLayout defaultView;
    private RelativeLayout priceView;
    private RelativeLayout salesView;
    private ImageView defaultLine;
    private ImageView priceLine;
    private ImageView salesLine;
    private TextView defaultText;
    private TextView priceText;
    private TextView salesText;
    private ImageView priceArrow;
    private ImageView salesArrow;
    /**
     * Filter panel; its choices are read back through bindEmptyRefresh in the callback, and its
     * options are filled by bindFacets from a response that arrives while facetPending is set.
     */
    private ScreeningFragment filterFragment;
    private TextView searchWord;

    // 列表
    private RecyclerView recyclerView;
    /**
     * The adapter's data list decides whether the list counts as empty and holds the tick state
     * that the putaway button reads.
     */
    private BaseQuickAdapter<WDSearchsMicroSerchBean.GoodsGroupBean, BaseViewHolder> productAdapter;
    /**
     * Never left null: initData and handleIntent both replace a missing extra with an empty
     * string.
     */
    private String keywords = "";
    /**
     * Next page to request, starting at 1; onRefresh resets it and handleSearchData increments it
     * only when a response adds goods, so a failed page is asked for again on the next load-more.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * True from loadData until handleSearchData finishes; the select and filter buttons show a
     * toast and do nothing while it is set.
     */
    private boolean loading = false;

    // 编辑模式下
    private boolean editMode = false;
    private View bottomBar;

    // 筛选条件
    private String orderBy = "default"; // default, price, salecount
    /**
     * Used only by the price tab, which flips it between asc and desc; the default and sales tabs
     * set it back to null.
     */
    private String sortOrder = null; // desc, asc
    /**
     * Taken from the "fCate" extra, with -1 when absent; handleIntent resets it to -1.
     */
    private long firstCateId = -1;
    /**
     * Set from the filter panel; -1 when the panel returns no category or one that is not a
     * number.
     */
    private long cateId = -1;
    private String brandId = null;
    /**
     * Price bounds in hundredths of the entered value, as strings; for example "10~20.5" gives
     * priceMin "1000" and priceMax "2050".
     */
    private String priceMin = null;
    private String priceMax = null;
    /**
     * Overwritten only when the filter panel returns a non-null Boolean, and handleIntent does not
     * reset them.
     */
    private boolean hasStore = false;
    private boolean shopType = false;
    private RelativeLayout topBar;
    private LinearLayout orderBar;

    /* 刷新标志位 */
    private AtomicInteger scrollHeight = new AtomicInteger(0); // 当前高度
    /**
     * Set while animateTopBar runs; onScrolled returns early meanwhile, so its own offset math
     * does not fight the animation.
     */
    private AtomicBoolean scrolling = new AtomicBoolean(false); // 动画执行中
    /**
     * When set, the next response that carries facets fills the filter panel and then clears the
     * flag, so later pages and re-sorts keep the user's options.
     */
    private boolean facetPending = false; // 待填充筛选条件
    /**
     * Makes the first non-empty result grow the top bar with animateTopBar instead of snapping it;
     * cleared after every response.
     */
    private boolean firstLoad = false; // 第一次加载

    /* 请求代理 */
    private MicroShopGoodsPresenter2 presenter;


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    public void initView() {
        setContentView(R.layout.wd_activity_product_list);
        StatusBarUtils.setStatusBarColor(this, Color.WHITE);
    }

    /**
     * Order matters here: extras are read first, then views and listeners are wired, then the
     * sliding filter panel is set up, and only at the end does onFilterChanged start the first
     * load. The scroll listener reads topBar and orderBar, which are looked up further down in
     * this same method.
     */
    @Override
    public void initData() {

        // 查找关键词
        try {
            // getLongExtra returns -1 when the extra is missing.
            firstCateId = getIntent().getLongExtra("fCate", -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            keywords = getIntent().getStringExtra("keywords");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (keywords == null) {
            keywords = "";
        }


        // 返回、搜索、筛选
        viewHolder.setOnClickListener(R.id.wd_goBack, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        searchWord = (TextView) findViewById(R.id.wd_searchWord);
        searchWord.setText(keywords);
        viewHolder.setOnClickListener(R.id.wd_select, new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Selection is refused during a load and on an empty list; otherwise edit mode is
                // toggled only after the pulse animation on the button ends.
                if (loading) {
                    ToastUtils.show(WDProductListActivity.this,"正在刷新");
                    return;
                }
                if (productAdapter.getData().size() == 0) {
                    ToastUtils.show(WDProductListActivity.this,"没有商品可选");
                    return;
                }

                ViewAnimations.pulseWithCallback(v, new ViewAnimations.AnimationEndListener() {
                    @Override
                    public void onAnimationEnd(View view) {
                        toggleEditMode();
                    }
                });
            }
        });
        viewHolder.setOnClickListener(R.id.wd_filrate, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loading) {
                    ToastUtils.show(WDProductListActivity.this,"正在刷新");
                    return;
                }
                // In edit mode this button leaves edit mode instead of opening the filter panel.
                if(editMode){
                    toggleEditMode();
                }else{
                    slidingMenu.toggle();
                }
            }
        });
        viewHolder.setOnClickListener(R.id.wd_search, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current keywords so the search screen can start from them.
                Intent intent = new Intent();
                intent.setClass(WDProductListActivity.this,WDSearchActivity.class);
                intent.putExtra("keywords",keywords);
                startActivity(intent);
            }
        });

        // 主体
        refreshLoadView = (RefreshLoadView) viewHolder.getView(R.id.refreshLoadView);
        refreshLoadView.init(this, true, false);
        refreshLoadView.setBackgroundColor(Color.parseColor("#f0f0f0"));
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        // With no item animator, the full rebinds done by notifyDataSetChanged after each toggle
        // or response are not animated.
        recyclerView.setItemAnimator(null);
        recyclerView.addItemDecoration(new GridSpacingDecoration(this, R.drawable.wd_divider));

        // 配置
        productAdapter = new BaseQuickAdapter<WDSearchsMicroSerchBean.GoodsGroupBean, BaseViewHolder>(R.layout.wd_item_produst_list) {
            @Override
            protected void convert(BaseViewHolder helper, WDSearchsMicroSerchBean.GoodsGroupBean item) {
                bindGoodsItem(helper, item);
            }

            // Fills one row and installs a click handler that matches editMode at bind time. Rows
            // pick up a new mode only because toggleEditMode calls notifyDataSetChanged.
            protected void bindGoodsItem(BaseViewHolder helper, final WDSearchsMicroSerchBean.GoodsGroupBean goodsBean) {

                int position = helper.getLayoutPosition();

                /* 获取组件 */
                View rootView = helper.getView(R.id.wd_root);
                final ImageView tickView = helper.getView(R.id.wd_tick);
                SimpleDraweeView drawee = helper.getView(R.id.wd_simpleDraweeView);
                TextView title = helper.getView(R.id.wd_title);
                TextView money = helper.getView(R.id.wd_money);
                TextView moneySec = helper.getView(R.id.wd_money_sec);
                TextView markTv = helper.getView(R.id.wd_mark);
                TextView markSecTv = helper.getView(R.id.wd_markSec);

                /* 填充信息 */
                if (!TextUtils.isEmpty(goodsBean.goodsImageUrl)) {
                    ImageLoader.load(drawee, goodsBean.goodsImageUrl);
                }

                title.setText(StringUtils.formatText(goodsBean.goodsName));
                // Commission rate is shown as a percentage, and the commission amount in the next
                // text view.
                String shopmoney = "佣金：" + FoundFragment.formatPrice(goodsBean.commissionRate) + "%";
                money.setText(shopmoney);
                String realmoney = "¥" + FoundFragment.formatPrice(goodsBean.commission);
                moneySec.setText(realmoney);

                StringBuffer sb = new StringBuffer();
                // A negative price leaves the text empty, so the price line shows blank.
                if (goodsBean.salePrice >= 0) {
                    sb.append("价格：" + FoundFragment.formatPrice(goodsBean.salePrice) + "元");
                }
                markTv.setText(Html.fromHtml(sb.toString()));

                StringBuffer sc = new StringBuffer();
                if (goodsBean.saleCount >= 0) {
                    // wrapColorFont wraps the count in coloured markup, which Html.fromHtml then
                    // renders; a negative count leaves the line blank.
                    sc.append("已售" + TextFormatUtils.wrapColorFont(String.valueOf(goodsBean.saleCount), "#f8c47a") + "件");
                }
                markSecTv.setText(Html.fromHtml(sc.toString()));

                /* 编辑模式 */
                if (editMode) {
                    tickView.setVisibility(View.VISIBLE);

                    // A tap flips the bean's isTicked and updates only this icon, without
                    // rebinding the row.
                    rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            goodsBean.isTicked = !goodsBean.isTicked;
                            if (goodsBean.isTicked) {
                                tickView.setImageResource(R.mipmap.wd_icon_commdity_check);
                            } else {
                                tickView.setImageResource(R.mipmap.wd_icon_commdity_check_false);
                            }
                        }
                    });

                    // Sets the icon from the bean so a recycled row shows that item's own tick
                    // state.
                    if (goodsBean.isTicked) {
                        tickView.setImageResource(R.mipmap.wd_icon_commdity_check);
                    } else {
                        tickView.setImageResource(R.mipmap.wd_icon_commdity_check_false);
                    }

                } else {
                    tickView.setVisibility(View.GONE);

                    rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(WDProductListActivity.this, WDProductDetailActivity.class);
                            // productId is preferred; goodsId is sent only when productId is not
                            // positive, and neither is sent when both are 0 or less.
                            if (goodsBean.productId > 0) {
                                intent.putExtra("productId", goodsBean.productId);
                            } else if (goodsBean.goodsId > 0) {
                                intent.putExtra("goodsId", goodsBean.goodsId);
                            }
                            intent.putExtra("flag",false);
                            startActivity(intent);
                        }
                    });
                }
            }
        };
        productAdapter.setOnLoadMoreListener(this, recyclerView);
        productAdapter.setLoadMoreView(new CustomLoadMoreView(this, "没有更多商品啦~"));
        productAdapter.openLoadAnimation(2);


        recyclerView.setAdapter(productAdapter);

        // 监听滚动
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            private int lastScrollState;
            private int scrollOffset = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                lastScrollState = newState;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (scrolling.get()) {
                    return;
                }

                final int maxHeight = ScreenUtils.dp2px(40);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) topBar.getLayoutParams();
                if (lp == null) {
                    lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
                }
                scrollOffset += dy / 4;
                if (scrollOffset > maxHeight) {
                    scrollOffset = maxHeight;
                }
                if (scrollOffset < 0) {
                    scrollOffset = 0;
                }
                lp.height = maxHeight - scrollOffset;
                topBar.setLayoutParams(lp);

                RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) orderBar.getLayoutParams();
                if (lp1 != null) {
                    // The negative margin equals how much the top bar has collapsed, so the order
                    // bar slides up with it.
                    lp1.topMargin = -(maxHeight - lp.height);
                    orderBar.setLayoutParams(lp1);
                }
            }
        });

        // 排序控件
        topBar = (RelativeLayout) findViewById(R.id.wd_topBar);
        orderBar = (LinearLayout) findViewById(R.id.wd_orderBar);
        defaultView = (RelativeLayout) findViewById(R.id.wd_defaultView);
        priceView = (RelativeLayout) findViewById(R.id.wd_priceView);
        salesView = (RelativeLayout) findViewById(R.id.wd_salesView);
        defaultLine = (ImageView) findViewById(R.id.wd_defaultLine);
        priceLine = (ImageView) findViewById(R.id.wd_priceLine);
        salesLine = (ImageView) findViewById(R.id.wd_salesLine);
        defaultText = (TextView) findViewById(R.id.wd_defaultText);
        priceText = (TextView) findViewById(R.id.wd_priceText);
        salesText = (TextView) findViewById(R.id.wd_salesText);
        priceArrow = (ImageView) findViewById(R.id.wd_priceArrow);
        salesArrow = (ImageView) findViewById(R.id.wd_salesArrow);
        // Tab types: 0 is the default order, 1 is price and 2 is sales count.
        defaultView.setOnClickListener(new SortClickListener(0));
        priceView.setOnClickListener(new SortClickListener(1));
        salesView.setOnClickListener(new SortClickListener(2));

        // 编辑控件
        bottomBar = viewHolder.getView(R.id.wd_bottomBar);
        bottomBar.setVisibility(View.GONE);
        // Collects ticked goods, joins their productIds with commas into one request and leaves
        // edit mode. Leaving edit mode clears the ticks, but the ids are already built by then.
        // With nothing ticked it only shows a toast.
        viewHolder.setOnClickListener(R.id.wd_putaway, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editMode) {
                    List<WDSearchsMicroSerchBean.GoodsGroupBean> goodsBeans = new ArrayList<WDSearchsMicroSerchBean.GoodsGroupBean>();
                    for (WDSearchsMicroSerchBean.GoodsGroupBean usedProduct : productAdapter.getData()) {
                        if (usedProduct.isTicked) {
                            goodsBeans.add(usedProduct);
                        }
                    }

                    if (goodsBeans.size() > 0) {
                        showProgress(false, "");
                        List<Long> goodsIds = new ArrayList<Long>();
                        for (WDSearchsMicroSerchBean.GoodsGroupBean usedProduct : goodsBeans) {
                            goodsIds.add(usedProduct.productId);
                        }
                        if (presenter == null) {
                            initListener();
                        }
                        presenter.requestShop(ListUtils.joinWithComma(goodsIds));
                        toggleEditMode();
                    } else {
                        ToastUtils.show(WDProductListActivity.this,"还没选择商品");
                    }
                }
            }
        });
        viewHolder.setOnClickListener(R.id.wd_goback, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleEditMode();
            }
        });

        // 筛选
        slidingMenu = (SlidingMenu) viewHolder.getView(R.id.wd_slidingMenu);
        // Side-swipe is disabled, so the panel opens only from the filter button and closes
        // through the filter callback or the back button.
        slidingMenu.setMode(1);
        // The behind offset is 30% of the screen width, so the panel covers the remaining 70%.
        slidingMenu.setBehindOffset((int) (ScreenUtils.getScreenWidth() * 0.3f));
        slidingMenu.setFadeDegree(0.35f);
        slidingMenu.setMenu(R.layout.wd_view_product_list_sliding);
        slidingMenu.setSlidingEnabled(false); // 禁止侧滑
        slidingMenu.setOffsetFadeDegree(0.4f);
        filterFragment = ScreeningFragment.newInstance(new ScreeningFragment.ScreeningCallback() {
            @Override
            public void onScreeningDone() {

                // 获取筛选结果
                Map<String, Object> conditions = filterFragment.bindEmptyRefresh();

                // 获取筛选条件
                long cateId;
                String brandId;
                String priceRange;
                Boolean hasStore;
                Boolean shopType;

                try {
                    // A missing cateId passes null to Long.valueOf, which throws
                    // NumberFormatException, so it becomes -1.
                    cateId = Long.valueOf((String) conditions.get("cateId"));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    cateId = -1;
                }
                try {
                    brandId = (String) conditions.get("brandId");
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    brandId = null;
                }
                try {
                    priceRange = (String) conditions.get("priceRange");
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    priceRange = null;
                }
                try {
                    hasStore = (Boolean) conditions.get("hasStore");
                } catch (Exception e) {
                    e.printStackTrace();
                    hasStore = null;
                }
                try {
                    shopType = (Boolean) conditions.get("shopType");
                } catch (Exception e) {
                    e.printStackTrace();
                    shopType = null;
                }

                // 解析价格区间
                priceMin = null;
                priceMax = null;
                // Only a range that splits on "~" into exactly two parts is used. Each side is
                // multiplied by 100 and truncated to long. If the second side fails to parse,
                // priceMin keeps its value: "10~abc" gives priceMin "1000" and priceMax null.
                if (priceRange != null) {
                    String[] ranges = new String[0];
                    try {
                        ranges = priceRange.split("~");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (ranges != null && ranges.length == 2) {
                        try {
                            priceMin = String.valueOf((long) (Double.valueOf(ranges[0]) * 100));
                            priceMax = String.valueOf((long) (Double.valueOf(ranges[1]) * 100));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // 关闭
                slidingMenu.toggle();

                // 回调
                WDProductListActivity.this.cateId = cateId;
                WDProductListActivity.this.brandId = brandId;
                if (hasStore != null) {
                    WDProductListActivity.this.hasStore = (boolean) hasStore;
                }
                if (shopType != null) {
                    WDProductListActivity.this.shopType = (boolean) shopType;
                }
                // Reloads from page 1 with the new filters; facetPending stays clear, so the
                // panel's options are not refilled.
                onRefresh();
            }
        });
        // Passes the current hasStore and shopType values to the filter panel before it is shown.
        filterFragment.setFilterState(hasStore, shopType);
        getSupportFragmentManager().beginTransaction().replace(R.id.wd_slidingView, filterFragment, filterFragment.toString()).addToBackStack(null).commit();

        // 无数据空面板
        emptyView = viewHolder.getView(R.id.wd_emptyView);
        emptyView.setVisibility(View.GONE);

        // 排序栏
        orderBar.setVisibility(View.GONE);

        // 触发加载
        onFilterChanged();
    }

    /**
     * Flips edit mode and slides the bottom bar in, or slides it out and hides it once that
     * animation ends. Every tick is then cleared and every row rebound, so click handlers and tick
     * icons match the new mode.
     */
    private void toggleEditMode() {
        if (!editMode) {
            editMode = true;
            bottomBar.setVisibility(View.VISIBLE);
            AnimationHelper.slideInFromLeft(bottomBar, null);
        } else {
            editMode = false;
            AnimationHelper.slideOutToLeft(bottomBar, new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    bottomBar.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }

        for (WDSearchsMicroSerchBean.GoodsGroupBean usedProduct : productAdapter.getData()) {
            usedProduct.isTicked = false;
        }
        productAdapter.notifyDataSetChanged();
        recyclerView.invalidate();
        bottomBar.invalidate();
    }

    // 设置顶部栏的可见性
    private void setTopBarVisible(boolean visible) {

        final int maxHeight = ScreenUtils.dp2px(40);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) topBar.getLayoutParams();
        if (lp == null) {
            lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        }
        if (visible) {
            lp.height = maxHeight;
            viewHolder.setVisibility(R.id.wd_line, View.VISIBLE);
        } else {
            lp.height = 0;
            viewHolder.setVisibility(R.id.wd_line, View.GONE);
        }
        topBar.setLayoutParams(lp);

        RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) orderBar.getLayoutParams();
        if (lp1 != null) {
            lp1.topMargin = -(maxHeight - lp.height);
            orderBar.setLayoutParams(lp1);
        }

        if (lp != null && lp.height > 0) {
            topBar.setVisibility(View.VISIBLE);
        } else {
            topBar.setVisibility(View.GONE);
        }
    }

    // 排序栏的动画
    private void animateTopBar() {

        // 判断是否已经滚动
        final int maxHeight = ScreenUtils.dp2px(40);
        final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) topBar.getLayoutParams();
        final RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) orderBar.getLayoutParams();
        if (lp == null || lp1 == null || lp.height >= maxHeight - 5) {
            return;
        }

        // 开始滚动
        scrollHeight.set(lp.height);
        scrolling.set(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (lp != null && scrollHeight.get() - maxHeight < 0) {
                    // Five single increments give a 5 px step per pass.
                    for (int i = 0; i < 5; i++) {
                        scrollHeight.incrementAndGet();
                    }
                    // Clamps the final step so the height does not overshoot, which also ends the
                    // loop.
                    if (scrollHeight.get() > maxHeight) {
                        scrollHeight.set(maxHeight);
                    }

                    // View layout changes must run on the UI thread, so each step is posted there.
                    viewHolder.itemView.post(new Runnable() {
                        @Override
                        public void run() {
                            lp.height = scrollHeight.get();
                            topBar.setLayoutParams(lp);
                            lp1.topMargin = -(maxHeight - lp.height);
                            orderBar.setLayoutParams(lp1);
                        }
                    });

                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        scrolling.set(false);
                    }
                }
                // Clearing the flag lets onScrolled adjust the bar again.
                scrolling.set(false);
            }
        }).start();
    }

    @Override
    public void onBackPressed() {
        if (editMode) {
            toggleEditMode();
        } else if (slidingMenu.isMenuShowing()) {
            slidingMenu.toggle();
        } else {
            finish();
        }
    }

    // 重设筛选条件
    public void onFilterChanged() {
        facetPending = true; // 第一次加载刷新
        firstLoad = true;
        onRefresh();
    }

    /**
     * Resets the keywords, sort and every filter except hasStore and shopType, and marks facets
     * for refilling. firstLoad is not set, so a non-empty result snaps the top bar instead of
     * animating it.
     */
    private void handleIntent(Intent intent) {

        // 查找关键词
        try {
            keywords = intent.getStringExtra("keywords");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (keywords == null) {
            keywords = "";
        }
        searchWord.setText(keywords);

        // 标记第一次刷新
        facetPending = true;

        // 重设条件
        orderBy = "default";
        sortOrder = null;

        firstCateId = -1;
        cateId = -1;
        brandId = null;
        priceMin = null;
        priceMax = null;

        // 重设按钮
        new SortClickListener(0).onClick(defaultView);

        // 重新载入列表
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Every full reload starts from page 1; handleSearchData clears the old list when it sees
        // page 1.
        page = 1;
        loadData();
    }

    @Override
    public void onLoadMore() {
        loadData();
    }

    @Override
    public void onLoadMoreRequested() {
        loadData();
    }

    /**
     * Sends the full current query state. The loading flag and the progress indicator are cleared
     * in handleSearchData.
     */
    private void loadData() {
        loading = true;
        showProgress(false, "");
        if (presenter == null) {
            initListener();
        }
        presenter.requestAddGoods(keywords, firstCateId, cateId, brandId, priceMin, priceMax, page, pageSize, orderBy, sortOrder, hasStore, shopType);
    }

    @Override
    public void initListener() {
        if (presenter == null) {
            presenter = new MicroShopGoodsPresenter2(this, destroyTransformer);
        }
    }

    @Override
    public void showSearchResult(WDSearchsMicroSerchBean bean) {
        handleSearchData(bean);
    }

    @Override
    public void showError(String error) {
        handleSearchData((WDSearchsMicroSerchBean) null);
    }

    /**
     * On page 1 the old items are cleared before any result is added. Only the first inner list of
     * goodsGroup is added; when it has items, page advances and load-more completes normally. An
     * empty list, or a response without data, ends load-more; a null response marks it failed.
     * Afterwards it chooses between the empty panel and the order bar, and clears the loading and
     * firstLoad flags.
     */
    private void handleSearchData(WDSearchsMicroSerchBean gb) {
        if (page == 1) {
            productAdapter.getData().clear();
        }

        int loadStatus = 0; // 1: 正常 2: 没有数据 3: 列表为空 4: 请求错误
        if (gb != null) {

            if (gb.data != null) {

                // 列表
                if (gb.data.goodsGroup != null
                        && gb.data.goodsGroup.size() > 0
                        && gb.data.goodsGroup.get(0) != null
                        && gb.data.goodsGroup.get(0).size() > 0) {
                    productAdapter.addData(gb.data.goodsGroup.get(0));
                    page++;
                    loadStatus = 1;
                } else {
                    loadStatus = 2;
                }

                if (gb.data.goods != null) {
                    gb.data.goods.size();
                }

                // 筛选大类
                if (gb.data.facet != null && facetPending) {
                    filterFragment.bindFacets(gb);
                    facetPending = false;
                }

            } else {
                loadStatus = 3;
            }
        } else {
            loadStatus = 4;
        }

        refreshLoadView.refreshComplete();
        if (loadStatus == 1) {
            productAdapter.loadMoreComplete();
        } else if (loadStatus == 2) {
            productAdapter.loadMoreEnd();
        } else if (loadStatus == 3) {
            productAdapter.loadMoreEnd();
        } else if (loadStatus == 4) {
            productAdapter.loadMoreFail();
        }

        productAdapter.notifyDataSetChanged();

        // A non-empty list shows the order bar and grows or snaps the top bar; an empty list shows
        // the empty panel and collapses the top bar to zero.
        if (productAdapter.getData().size() > 0) {
            emptyView.setVisibility(View.GONE);
            orderBar.setVisibility(View.VISIBLE);
            if (firstLoad) {
                animateTopBar();
            } else {
                setTopBarVisible(true);
            }
        } else {
            emptyView.setVisibility(View.VISIBLE);
            orderBar.setVisibility(View.GONE);
            setTopBarVisible(false);
        }

        emptyView.invalidate();
        topBar.invalidate();
        orderBar.invalidate();
        loading = false;
        firstLoad = false;
        hideProgress();
    }

    @Override
    public void showAddResult(WDMicroShopGoodsAddBean addBean) {
        hideProgress();
        ToastUtils.show(this,"商品上架成功");
        Analytics.onEvent(this, "AddCommodity");
    }

    @Override
    public void showWarning(String warning) {
        hideProgress();
        // Falls back to a fixed failure toast when the warning text is empty.
        if (!TextUtils.isEmpty(warning)) {
            ToastUtils.show(this,warning);
        } else {
            ToastUtils.show(this,"商品上架失败");
        }
    }

    /**
     * One instance per sort tab. The tab type picks the colours, the underline and arrow icons,
     * and the orderBy and sortOrder values; then the list reloads.
     */
    private class SortClickListener implements View.OnClickListener {

        private int sortType; // 排序类型0: 综合1:价格2:销量

        public SortClickListener(int sortType) {
            this.sortType = sortType;
        }

        @Override
        public void onClick(View v) {

            // Grows the top bar back first, so the tabs are fully visible after a tap.
            animateTopBar();

            // In edit mode a tap only leaves edit mode; the sort does not change and nothing
            // reloads.
            if (editMode) {
                toggleEditMode();
            } else {
                this.onClicked();
            }
        }

        private void onClicked() {

            switch (sortType) {
                case 0:
                    defaultText.setTextColor(getResources().getColorStateList(R.color.wd_theme_red));
                    priceText.setTextColor(getResources().getColorStateList(R.color.wd_color_6));
                    salesText.setTextColor(getResources().getColorStateList(R.color.wd_color_6));
                    defaultLine.setVisibility(View.VISIBLE);
                    priceLine.setVisibility(View.INVISIBLE);
                    salesLine.setVisibility(View.INVISIBLE);
                    priceArrow.setImageResource(R.mipmap.wd_order_price_default);
                    salesArrow.setImageBitmap(null);
                    orderBy = "default";
                    sortOrder = null;
                    break;
                case 1:
                    defaultText.setTextColor(getResources().getColorStateList(R.color.wd_color_6));
                    priceText.setTextColor(getResources().getColorStateList(R.color.wd_theme_red));
                    salesText.setTextColor(getResources().getColorStateList(R.color.wd_color_6));
                    defaultLine.setVisibility(View.INVISIBLE);
                    priceLine.setVisibility(View.VISIBLE);
                    salesLine.setVisibility(View.INVISIBLE);

                    orderBy = "price";
                    // Price order cycles: null or any unknown value becomes asc, asc becomes desc,
                    // and desc becomes asc again. Coming from another tab, sortOrder is null, so
                    // the first price tap is ascending.
                    if (sortOrder == null) {
                        sortOrder = "asc";
                        priceArrow.setImageResource(R.mipmap.wd_order_price_asc);
                    } else if (sortOrder.equals("asc")) {
                        sortOrder = "desc";
                        priceArrow.setImageResource(R.mipmap.wd_order_price_desc);
                    } else if ("desc".equals(sortOrder)) {
                        sortOrder = "asc";
                        priceArrow.setImageResource(R.mipmap.wd_order_price_asc);
                    } else {
                        sortOrder = "asc";
                        priceArrow.setImageResource(R.mipmap.wd_order_price_asc);
                    }
                    salesArrow.setImageBitmap(null);
                    break;
                case 2:
                    defaultText.setTextColor(getResources().getColorStateList(R.color.wd_color_6));
                    priceText.setTextColor(getResources().getColorStateList(R.color.wd_color_6));
                    salesText.setTextColor(getResources().getColorStateList(R.color.wd_theme_red));
                    defaultLine.setVisibility(View.INVISIBLE);
                    priceLine.setVisibility(View.INVISIBLE);
                    salesLine.setVisibility(View.VISIBLE);
                    priceArrow.setImageResource(R.mipmap.wd_order_price_default);
                    // Sales sorting sends orderBy "salecount" with no sortOrder, while the arrow
                    // shows the ascending icon.
                    salesArrow.setImageResource(R.mipmap.wd_order_price_asc);
                    orderBy = "salecount";
                    sortOrder = null;
                    break;
            }

            // 重新载入列表
            onRefresh();
        }
    }
}
