/*
 * Shows a paged list of the shop's commodities and lets the user reorder, recommend, pin to the
 * top, or delete them, either one row at a time or in bulk edit mode. initListener creates the
 * presenter and asks for page 1. The presenter then answers through the View2 callbacks below.
 * These replace or append adapter data, or change rows in place and redraw. Filter values chosen
 * in the sliding-menu fragment go into every list request. The mIsEdit flag controls both the
 * bottom action bar and how each row is bound. An observer event sets fRefresh, so the next
 * onResume reloads the list.
 */
package com.rendanix.weidian.ui.activity.home;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.StatusBarUtils;
import com.rendanix.tools.Utils.dialog.ViewAnimations;
import com.rendanix.tools.d.KeyValuePair;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.tools.widget.EmptyLayout;
import com.rendanix.tools.widget.pullrefresh.recycler.OnRefreshListener;
import com.rendanix.tools.widget.pullrefresh.recycler.RefreshLoadView;
import com.rendanix.tools.widget.slidingmenu.SlidingMenu;
import com.rendanix.umeng.Analytics;
import com.rendanix.weidian.R;
import com.rendanix.weidian.base.BaseActivity4;
import com.rendanix.weidian.bean.WDCommoditrBean;
import com.rendanix.weidian.bean.WdDataBean;
import com.rendanix.weidian.contract.CommodityContract;
import com.rendanix.weidian.presenter.CommodityPresenter;
import com.rendanix.weidian.ui.activity.found.WDFoundActivity;
import com.rendanix.weidian.ui.activity.found.WDProductDetailActivity;
import com.rendanix.weidian.ui.dialog.ConfirmDialog;
import com.rendanix.weidian.ui.fragment.bind.ScreeningFragment2;
import com.rendanix.weidian.ui.pop.WDAddGoodsPopupwindow;
import com.rendanix.weidian.utils.StringUtils;
import com.rendanix.weidian.widget.quickadapter.CustomLoadMoreView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 *
 * 商品管理
 */
public class WDCommodityManageListActivity extends BaseActivity4 implements View.OnClickListener, OnRefreshListener, CommodityContract.View2, ScreeningFragment2.FilterListener, Observer {
    /**
     * Holds the rows on screen. Presenter callbacks read and change its data list directly, and
     * adapter positions are used as indexes into that list.
     */
    private BaseQuickAdapter<WDCommoditrBean.RowsBean, BaseViewHolder> commodityAdapter;
    /**
     * True while bulk edit mode is on. It is toggled by the manage button and the back key,
     * cleared by the back-type button, and reset after showExtraData. Change it before calling
     * animateBottomBar, which reads the new value.
     */
    private boolean mIsEdit = false;
    private ImageView mIvManage, mIvSelect, mIvAdd;
    private LinearLayout mLinSelect;
    private RefreshLoadView refreshLayout;
    private RecyclerView recyclerView;
    private CommodityPresenter presenter;
    /**
     * pageIndex is 1-based. showCommodity overwrites it with the server's currentPage, and
     * showError steps it back by one when a later page fails.
     */
    private int pageIndex = 1, pageSize = 10;
    private ScreeningFragment2 filterFragment;
    private SlidingMenu slidingMenu;
    /**
     * Filter values sent with every list request. They stay null until onFilterChanged fills them
     * from the filter fragment. While all four are empty, the move up/down buttons are shown.
     */
    private String brandId, catId, source, status;
    private RelativeLayout searchBar;
    private View VDivider;
    /**
     * Set by the add-commodity event in update and read in onResume. The only reset to false shown
     * here is the add-menu click.
     */
    private boolean fRefresh = false;

    /**
     * Key compared against the KeyValuePair delivered to update.
     */
    public static final String addCommodityEvent = "AddCommodity";

    @Override
    public void initView() {
        setContentView(R.layout.wd_activity_goodsmanage);
        StatusBarUtils.setStatusBarColor(this, Color.WHITE);
    }

    @Override
    public void initData() {
        // Every view is looked up before setupSlidingMenu and initEmptyLayout run, because those
        // two use slidingMenu, recyclerView and searchBar.
        setHeaderTitle("商品管理", R.mipmap.wd_titile_bar_left_icon, R.color.wd_white, R.color.wd_trans_black_90);
        mIvManage = (ImageView) findViewById(R.id.wd_im_manage);
        mIvSelect = (ImageView) findViewById(R.id.wd_im_select);
        mIvAdd = (ImageView) findViewById(R.id.wd_im_add);
        mLinSelect = (LinearLayout) findViewById(R.id.wd_lin_bottom_select);
        refreshLayout = (RefreshLoadView) viewHolder.findView(R.id.refreshLoadView);
        refreshLayout.init(WDCommodityManageListActivity.this, true, false);
        refreshLayout.setBackgroundColor(Color.parseColor("#f0f0f0"));
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        slidingMenu = (SlidingMenu) findViewById(R.id.wd_slidingmenulayout);
        searchBar = (RelativeLayout) findViewById(R.id.wd_search_bar);
        VDivider = findViewById(R.id.view_line);

        // 监听添加商品事件
        appManager.addObserver(this);

        setupSlidingMenu();
        initEmptyLayout();
        mIvManage.setOnClickListener(this);
        mIvSelect.setOnClickListener(this);
        mIvAdd.setOnClickListener(this);
        viewHolder.setOnClickListener(R.id.wd_tv_back_type, this);
        viewHolder.setOnClickListener(R.id.wd_im_select, this);
        viewHolder.setOnClickListener(R.id.wd_tv_recommend, this);
        viewHolder.setOnClickListener(R.id.wd_delete_commodity, this);
        viewHolder.setOnClickListener(R.id.wd_tv_clean_recommend, this);
        viewHolder.setOnClickListener(R.id.wd_tv_update_top, this);
        viewHolder.setOnClickListener(R.id.wd_search_layout, this);
        viewHolder.setOnClickListener(R.id.wd_im_add, this);
    }

    /**
     * 动画效果
     */
    private void animateBottomBar() {
        TranslateAnimation translateAnimation;
        if (mIsEdit) {
            translateAnimation = new TranslateAnimation(
                    -ScreenUtils.getScreenWidth(), 0, 0, 0);
        } else {
            translateAnimation = new TranslateAnimation(0,
                    -ScreenUtils.getScreenWidth(), 0, 0);
        }
        mLinSelect.setVisibility(View.VISIBLE);
        //动画事件的监听
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // After the slide-in, 50dp of bottom padding keeps the last row from sitting under
                // the bar. After the slide-out, the bar is removed from layout and the padding
                // dropped.
                if (mIsEdit) {
                    recyclerView.setPadding(0, 0, 0, ScreenUtils.dp2px(50));
                } else {
                    mLinSelect.setVisibility(View.GONE);
                    recyclerView.setPadding(0, 0, 0, 0);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        //执行平移动画
        translateAnimation.setDuration(500);  // 执行时间
        mLinSelect.startAnimation(translateAnimation);
    }

    /**
     * Inflated with no parent, so the root's XML layout params are not applied. The 15dp right
     * margin is set in code to space the tags in the row's tag strip.
     */
    public TextView createTagView(String text) {
        TextView tagView = (TextView) LayoutInflater.from(this).inflate(R.layout.wd_view_commodity_tag, null);
        StringUtils.setRightMargin(tagView, ScreenUtils.dp2px(15));
        tagView.setText(text);
        return tagView;
    }

    /**
     * setCompoundDrawables draws nothing unless the drawable has bounds, so each icon is sized
     * here, with width and height in pixels.
     */
    private void setDrawableTop(TextView textView, int id, int width, int heigth) {
        Drawable drawableUp = getResources().getDrawable(id);
        drawableUp.setBounds(0, 0, width, heigth);
        textView.setCompoundDrawables(null, drawableUp, null, null);
    }

    /**
     * Receives the selected rows from withSelectedRows. It is only called when at least one row is
     * selected.
     */
    interface RowsCallback {
        void onRowsSelected(List<WDCommoditrBean.RowsBean> rows);
    }

    /**
     * Despite the name, this builds the whole list setup: the adapter with its row binding, item
     * clicks, the search-bar collapse on scroll, and load-more paging. It is called from initData
     * after recyclerView is found.
     */
    public void initEmptyLayout() {
        commodityAdapter = new BaseQuickAdapter<WDCommoditrBean.RowsBean, BaseViewHolder>(R.layout.wd_item_commditymanage) {
            @Override
            protected void convert(BaseViewHolder helper, WDCommoditrBean.RowsBean item) {
                bindItem(helper, item);
            }

            protected void bindItem(final BaseViewHolder helper, final WDCommoditrBean.RowsBean item) {
                final int dp20 = ScreenUtils.dp2px(20);
                // In edit mode the checkbox replaces the gear button, and the row's expanded panel
                // is collapsed by clearing isMore.
                if (mIsEdit) {
                    helper.setVisible(R.id.wd_im_select_goods, true);
                    helper.setVisible(R.id.wd_im_set, false);

                    item.isMore = false;
                } else {
                    helper.setVisible(R.id.wd_im_select_goods, false);
                    helper.setVisible(R.id.wd_im_set, true);
                }

                if (item.isMore) {
                    helper.setVisible(R.id.wd_lin_more_set, true);
                } else {
                    helper.setVisible(R.id.wd_lin_more_set, false);
                }


                TextView tvRecommend = (TextView) helper.getView(R.id.wd_tv_recommend);
                // Shows "cancel recommend" when isRecommend is 1, otherwise "recommend". The click
                // sends the flipped value: 0 sends 1, and any other value sends 0.
                if (item.isRecommend == 1) {
                    tvRecommend.setText("取消推荐");
                    setDrawableTop(tvRecommend, R.mipmap.wd_icon_commdity_cancel, dp20, dp20);
                } else {
                    helper.setText(R.id.wd_tv_recommend, "推荐");
                    setDrawableTop(tvRecommend, R.mipmap.wd_icon_commodity_recommend, dp20, dp20);
                }
                tvRecommend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<Integer> rowsId = new ArrayList<>();
                        rowsId.add(item.keyId);
                        presenter.requestCommodityGroup(rowsId, item.isRecommend == 0 ? 1 : 0);
                        Analytics.onEvent(WDCommodityManageListActivity.this,"13_3_10");
                    }
                });

                TextView tvUp = (TextView) helper.getView(R.id.wd_tv_up);
                TextView tvTop = (TextView) helper.getView(R.id.wd_tv_top);
                // The first row cannot move up or go to the top. Its icons are greyed and its
                // listeners set to null. Without the null, a recycled view would keep the listener
                // from its previous row.
                if (helper.getLayoutPosition() == 0) {
                    setDrawableTop(tvUp, R.mipmap.wd_icon_commodity_up_false, dp20, dp20);
                    setDrawableTop(tvTop, R.mipmap.wd_icon_commodity_top_false, dp20, dp20);

                    tvTop.setTextColor(getResources().getColor(R.color.wd_999));
                    tvUp.setTextColor(getResources().getColor(R.color.wd_999));

                    tvTop.setOnClickListener(null);
                    tvUp.setOnClickListener(null);
                } else {
                    setDrawableTop(tvUp, R.mipmap.wd_icon_commodity_up_true, dp20, dp20);
                    setDrawableTop(tvTop, R.mipmap.wd_icon_commodity_top_true, dp20, dp20);


                    tvTop.setTextColor(getResources().getColor(R.color.wd_333));
                    tvUp.setTextColor(getResources().getColor(R.color.wd_333));

                    tvUp.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Swaps sortTime with the row above. If this row has sortTime A and
                            // the row above has B, the server gets {this keyId, B} and {above
                            // keyId, A}. Positions are read at click time, not at bind time.
                            JsonObject one = new JsonObject();
                            one.addProperty("keyId", item.keyId);
                            one.addProperty("sortTime", commodityAdapter.getItem(helper.getLayoutPosition() - 1).sortTime);

                            JsonObject two = new JsonObject();
                            two.addProperty("keyId", commodityAdapter.getItem(helper.getLayoutPosition() - 1).keyId);
                            two.addProperty("sortTime", item.sortTime);

                            JsonArray jsonArray = new JsonArray();
                            jsonArray.add(one);
                            jsonArray.add(two);

                            showProgress(false, "");
                            // Direction 0 means up. showCommodities uses the same position and
                            // direction to swap the two rows locally once the server accepts.
                            presenter.requestCommodities(helper.getLayoutPosition(), 0, jsonArray);
                            Analytics.onEvent(WDCommodityManageListActivity.this,"13_3_6");
                        }
                    });

                    tvTop.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            List<Integer> rowsId = new ArrayList<>();
                            rowsId.add(item.keyId);
                            showProgress(false, "");
                            presenter.requestCommodityIds(rowsId);
                            Analytics.onEvent(WDCommodityManageListActivity.this,"13_3_9");
                        }
                    });
                }

                TextView tvDown = (TextView) helper.getView(R.id.wd_tv_dwn);
                // Only the last loaded row loses its move-down action. Later pages that are not
                // loaded yet are not considered.
                if (helper.getLayoutPosition() == commodityAdapter.getData().size() - 1) {
                    tvDown.setOnClickListener(null);

                    tvDown.setTextColor(getResources().getColor(R.color.wd_999));

                    setDrawableTop(tvDown, R.mipmap.wd_icon_commdity_down_false, dp20, dp20);
                } else {
                    tvDown.setTextColor(getResources().getColor(R.color.wd_333));

                    setDrawableTop(tvDown, R.mipmap.wd_icon_commdity_down_true, dp20, dp20);

                    tvDown.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            JsonObject one = new JsonObject();
                            one.addProperty("keyId", item.keyId);
                            // Mirror of the move-up case: this row and the row below exchange
                            // sortTime values, and direction 1 is sent.
                            one.addProperty("sortTime", commodityAdapter.getItem(helper.getLayoutPosition() + 1).sortTime);

                            JsonObject two = new JsonObject();
                            two.addProperty("keyId", commodityAdapter.getItem(helper.getLayoutPosition() + 1).keyId);
                            two.addProperty("sortTime", item.sortTime);

                            JsonArray jsonArray = new JsonArray();
                            jsonArray.add(one);
                            jsonArray.add(two);

                            showProgress(false, "");
                            presenter.requestCommodities(helper.getLayoutPosition(), 1, jsonArray);
                            Analytics.onEvent(WDCommodityManageListActivity.this,"13_3_7");
                        }
                    });
                }

                // The checkbox icon follows isSelect, which the item click toggles in edit mode.
                if (item.isSelect) {
                    helper.setImageResource(R.id.wd_im_select_goods, R.mipmap.wd_icon_commdity_check);
                } else {
                    helper.setImageResource(R.id.wd_im_select_goods, R.mipmap.wd_icon_commdity_check_false);
                }

                LinearLayout linearLayout = (LinearLayout) helper.getView(R.id.wd_lin_tag);

                // A recycled row still holds the previous item's tags, so the strip is emptied
                // before tags are added for this item.
                if (linearLayout.getChildCount() > 0) {
                    linearLayout.removeAllViews();
                }

                helper.getView(R.id.wd_im_set).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggles this row's panel and collapses every other row by matching
                        // keyId, then rebinds all rows. At most one panel is open after the click.
                        item.isMore = !item.isMore;
                        for (int i = 0; i < commodityAdapter.getData().size(); i++) {
                            if (commodityAdapter.getItem(i).keyId != item.keyId) {
                                commodityAdapter.getItem(i).isMore = false;
                            }
                        }
                        notifyDataSetChanged();
                        Analytics.onEvent(WDCommodityManageListActivity.this,"13_3_5");
                    }
                });

                helper.getView(R.id.wd_tv_more_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<Integer> rowsId = new ArrayList<>();
                        rowsId.add(item.keyId);
                        confirmDelete(rowsId);
                        Analytics.onEvent(WDCommodityManageListActivity.this,"13_3_8");
                    }
                });

                // Tags: one when goodsStatus is 0, one of two source tags depending on whether
                // goodsSource is 0, and one when isRecommend is 1.
                if (item.goodsStatus == 0) {
                    linearLayout.addView(createTagView("在售"));
                }

                if (item.goodsSource == 0) {
                    linearLayout.addView(createTagView("奥买家"));
                } else {
                    linearLayout.addView(createTagView("第三方"));
                }

                if (item.isRecommend == 1) {
                    linearLayout.addView(createTagView("推荐"));
                }

                helper.setText(R.id.wd_item_commdity_name, item.productName);
                // The price is formatted with the pattern ###,###,##0.00. The last two characters
                // of the resulting string, its decimal digits, get the size-12 span.
                String originalMoney = "原价:\u00a5" + StringUtils.formatNumber(item.price, "###,###,##0.00");
                helper.setText(R.id.wd_tv_price, StringUtils.setAbsoluteSizeSpan(originalMoney, originalMoney.length() - 2, originalMoney.length(), 12));
                helper.setText(R.id.wd_tv_commissionRate, "佣金" + item.commissionRate + "%");
                helper.setText(R.id.wd_tv_count, "本店销售 " + item.saleCount);
                helper.setText(R.id.wd_tv_store, "库存 " + item.storeTotal);
                // The image is only set when there is a URL, so an empty URL leaves whatever the
                // view already shows.
                if (!StringUtils.isEmptyObject(item.imageUrl)) {
                    ((SimpleDraweeView) helper.getView(R.id.wd_im_product_image)).setImageURI(Uri.parse(item.imageUrl));
                }

                // Swapping with a neighbour is offered only on the unfiltered list. Any non-empty
                // filter hides both move buttons.
                if (StringUtils.isEmptyObject(brandId) && StringUtils.isEmptyObject(catId) && StringUtils.isEmptyObject(source) && StringUtils.isEmptyObject(status)) {
                    helper.setVisible(R.id.wd_tv_up, true);
                    helper.setVisible(R.id.wd_tv_dwn, true);
                } else {
                    helper.setVisible(R.id.wd_tv_up, false);
                    helper.setVisible(R.id.wd_tv_dwn, false);
                }
            }
        };
        commodityAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // In edit mode a tap toggles selection and redraws only that row. Otherwise it
                // opens the product detail screen with the row's productId.
                WDCommoditrBean.RowsBean rowsBean = (WDCommoditrBean.RowsBean) adapter.getItem(position);
                if (mIsEdit) {
                    rowsBean.isSelect = !rowsBean.isSelect;
                    adapter.notifyItemChanged(position);
                } else {
                    Intent intent = new Intent(WDCommodityManageListActivity.this, WDProductDetailActivity.class);
                    intent.putExtra("productId", rowsBean.productId);
                    startActivity(intent);
                    Analytics.onEvent(WDCommodityManageListActivity.this,"13_3_4");
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // The search bar shrinks as the list scrolls down. scrollY adds a quarter of each dy
            // and is clamped between 0 and itemHeight, and the bar height is itemHeight minus
            // scrollY. With itemHeight 150px, scrolling down 200px gives scrollY 50 and a 100px
            // bar.
            private int itemHeight = ScreenUtils.dp2px(50);
            private int scrollY = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) searchBar.getLayoutParams();
                // Falls back to new params when the bar has none, so the height can still be set.
                if (null == layoutParams) {
                    layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                }

                scrollY = scrollY + dy / 4;
                if (scrollY > itemHeight) scrollY = itemHeight;
                // The divider is hidden while the bar is partly collapsed, and shown again only
                // when scrollY reaches 0, meaning the bar is fully expanded.
                VDivider.setVisibility(View.GONE);

                if (scrollY <= 0) {
                    scrollY = 0;
                    VDivider.setVisibility(View.VISIBLE);
                }

                layoutParams.height = itemHeight - scrollY;
                searchBar.setLayoutParams(layoutParams);
            }
        });
        commodityAdapter.setLoadMoreView(new CustomLoadMoreView(this));
        commodityAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The request is posted so it runs after the adapter's load-more callback returns.
                // pageIndex moves forward first, and showError moves it back if that page fails.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        pageIndex = pageIndex + 1;
                        showProgress(false, "");
                        presenter.requestCommodityList(brandId, catId, source, status, pageIndex, pageSize);
                    }
                });
            }
        }, recyclerView);
        // Load-more is turned off until a full page fills the screen. showCommodity turns it back
        // on after each response.
        commodityAdapter.disableLoadMoreIfNotFullPage();
        recyclerView.setAdapter(commodityAdapter);
        commodityAdapter.openLoadAnimation(2);
    }

    @Override
    public void initListener() {
        // The presenter is created only once. The first request uses page 1 with whatever filter
        // values are set, which are null at start.
        if (null == presenter) {
            presenter = new CommodityPresenter(this, destroyTransformer);
        }
        showProgress(false, "");
        presenter.requestCommodityList(brandId, catId, source, status, pageIndex, pageSize);
    }


    @Override
    public void onBackPressed() {
        // Back first leaves edit mode, sliding the bar out and rebinding rows. Only outside edit
        // mode does it close the screen.
        if (mIsEdit) {
            mIsEdit = !mIsEdit;
            animateBottomBar();
            commodityAdapter.notifyDataSetChanged();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.wd_im_manage) {
            // Edit mode toggles only after the pulse animation ends, and only when the adapter has
            // rows. An empty list shows a toast instead.
            ViewAnimations.pulseWithCallback(v, new ViewAnimations.AnimationEndListener() {
                @Override
                public void onAnimationEnd(View view) {
                    if (commodityAdapter.getItemCount() > 0) {
                        mIsEdit = !mIsEdit;
                        animateBottomBar();
                        commodityAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.show(WDCommodityManageListActivity.this, "商品列表为空");
                    }
                }
            });

            Analytics.onEvent(this,"13_3_1");
        } else if (id == R.id.wd_tv_back_type) {
            // Always forces edit mode off and runs the slide-out, even if edit mode was already
            // off.
            mIsEdit = false;
            animateBottomBar();
            commodityAdapter.notifyDataSetChanged();
            Analytics.onEvent(this,"13_3_15");
        } else if (id == R.id.wd_tv_recommend) {
            // Bulk recommend: every selected keyId is sent with flag 1. The clear branch below
            // sends flag 0.
            withSelectedRows(new RowsCallback() {
                @Override
                public void onRowsSelected(List<WDCommoditrBean.RowsBean> rows) {
                    List<Integer> rowsId = new ArrayList<>();
                    for (WDCommoditrBean.RowsBean rowsBean : rows) {
                        rowsId.add(rowsBean.keyId);
                    }
                    showProgress(false, "");
                    presenter.requestCommodityGroup(rowsId, 1);
                }
            });
            Analytics.onEvent(this,"13_3_11");
        } else if (id == R.id.wd_tv_update_top) {
            withSelectedRows(new RowsCallback() {
                @Override
                public void onRowsSelected(List<WDCommoditrBean.RowsBean> rows) {
                    List<Integer> rowsId = new ArrayList<>();
                    for (WDCommoditrBean.RowsBean rowsBean : rows) {
                        rowsId.add(rowsBean.keyId);
                    }
                    showProgress(false, "");
                    presenter.requestCommodityIds(rowsId);
                }
            });
            Analytics.onEvent(this,"13_3_14");
        } else if (id == R.id.wd_delete_commodity) {
            // Bulk delete goes through the same confirm dialog as the per-row delete.
            withSelectedRows(new RowsCallback() {
                @Override
                public void onRowsSelected(List<WDCommoditrBean.RowsBean> rows) {
                    List<Integer> rowsId = new ArrayList<>();
                    for (WDCommoditrBean.RowsBean rowsBean : rows) {
                        if (rowsBean.isSelect) {
                            rowsId.add(rowsBean.keyId);
                        }
                    }
                    confirmDelete(rowsId);
                }
            });
            Analytics.onEvent(this,"13_3_13");
        } else if (id == R.id.wd_tv_clean_recommend) {
            withSelectedRows(new RowsCallback() {
                @Override
                public void onRowsSelected(List<WDCommoditrBean.RowsBean> rows) {
                    List<Integer> rowsId = new ArrayList<>();
                    for (WDCommoditrBean.RowsBean rowsBean : rows) {
                        rowsId.add(rowsBean.keyId);
                    }
                    showProgress(false, "");
                    presenter.requestCommodityGroup(rowsId, 0);
                }
            });
            Analytics.onEvent(this,"13_3_12");
        } else if (id == R.id.wd_search_layout) {
            startActivity(new Intent(WDCommodityManageListActivity.this, WDCommoditySearchActivity.class));
            Analytics.onEvent(this,"13_3_2");
        } else if (id == R.id.wd_im_add) {
            // Rotates the add icon 90 degrees over 200ms, then opens the add popup. While the
            // popup is open the status bar is dimmed, and it is set back to white on dismiss.
            ViewAnimations.rotateByDegreesTimed(viewHolder.findView(R.id.wd_im_add), 90, 200, new ViewAnimations.AnimationEndListener() {
                @Override
                public void onAnimationEnd(View view) {
                    final WDAddGoodsPopupwindow menuWindow = new WDAddGoodsPopupwindow(WDCommodityManageListActivity.this);
                    menuWindow.setAddClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clears fRefresh before opening the other screen. The list reloads on
                            // return only if an add-commodity event sets the flag again.
                            fRefresh = false;
                            Intent intent = new Intent(WDCommodityManageListActivity.this, WDFoundActivity.class);
                            startActivity(intent);
                            menuWindow.dismiss();
                        }
                    });
                    //关闭时恢复状态栏颜色
                    menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            StatusBarUtils.setStatusBarColor(WDCommodityManageListActivity.this, Color.WHITE);
                        }
                    });
                    menuWindow.showAtLocation(mIvManage, Gravity.CENTER, 0, 0);
                    menuWindow.update();
                    StatusBarUtils.setStatusBarColor(WDCommodityManageListActivity.this, 0x7c000000);
                }
            });
        }
        // Logged for every click this method handles, on top of any event logged inside the
        // branch.
        Analytics.onEvent(this,"13_3_3");
    }

    /**
     * Collects rows whose isSelect is set, in list order. With none selected it shows a toast and
     * never calls the callback.
     */
    private void withSelectedRows(RowsCallback rowsCallback) {
        List<WDCommoditrBean.RowsBean> rows = new ArrayList<>();
        for (WDCommoditrBean.RowsBean rowsBean : commodityAdapter.getData()) {
            if (rowsBean.isSelect) {
                rows.add(rowsBean);
            }
        }
        if (rows.size() == 0) {
            ToastUtils.show(this, "请选择操作的商品");
        } else {
            rowsCallback.onRowsSelected(rows);
        }
    }

    private void setupSlidingMenu() {
        // Swiping is disabled, so the filter menu opens and closes only from code. onFilterChanged
        // closes it with showContent.
        slidingMenu.setMode(1);
        slidingMenu.setBehindOffset((int) (ScreenUtils.getScreenWidth() * 0.3f));
        slidingMenu.setFadeDegree(0.35f);
        slidingMenu.setMenu(R.layout.wd_menu);
        slidingMenu.setSlidingEnabled(false);
        slidingMenu.setOffsetFadeDegree(0.4f);
        // The filter fragment is added only once, but its listener is set on every call.
        if (filterFragment == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            filterFragment = ScreeningFragment2.bindEmptyRefresh();
            transaction.replace(R.id.wd_fr_menu, filterFragment, filterFragment.toString());
            transaction.commit();
        }
        filterFragment.setListener(this);
    }

    /**
     * Sends the given keyIds with status 2 only after the user confirms. Cancelling sends nothing.
     */
    private void confirmDelete(final List<Integer> rowsId) {

        final ConfirmDialog confirmDialog = new ConfirmDialog(this, "确定删除?");
        confirmDialog.setListener(new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                showProgress(false, "");
                presenter.requestCommodityStatus(rowsId, 2);
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 1 on every resume while fRefresh is true.
        if (fRefresh) {
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        showProgress(false, "");
        // Refresh always restarts at page 1, and the current filters are kept.
        pageIndex = 1;
        presenter.requestCommodityList(brandId, catId, source, status, pageIndex, pageSize);
    }

    @Override
    public void showCommodity(WDCommoditrBean wdCommoditrBean) {
        hideProgress();
        refreshLayout.finishRefresh();

        commodityAdapter.setEnableLoadMore(true);

        // The page number comes from the response, not the request. Page 1 replaces the list,
        // later pages append, and an empty page goes to showError.
        pageIndex = wdCommoditrBean.data.currentPage;
        if (wdCommoditrBean.data.rows != null && wdCommoditrBean.data.rows.size() > 0) {
            if (pageIndex == 1) {
                commodityAdapter.setNewData(wdCommoditrBean.data.rows);
            } else {
                commodityAdapter.addData(wdCommoditrBean.data.rows);
            }
        } else {
            showError("");
        }
        commodityAdapter.loadMoreComplete();
        // Paging ends once the loaded count equals total. With total 23 and pageSize 10, pages
        // give 10, 20 and 23 rows, and the third page ends paging.
        if (commodityAdapter.getData().size() == wdCommoditrBean.data.total) {
            commodityAdapter.loadMoreEnd();
        }
    }

    @Override
    public void showError(String msg) {
        hideProgress();
        refreshLayout.finishRefresh();

        // On page 1 an empty view is shown. On a later page the increment from load-more is undone
        // so the same page is asked for again.
        if (pageIndex == 1) {
            EmptyLayout emptyLayout = new EmptyLayout(WDCommodityManageListActivity.this);
            emptyLayout.setEmptyMessage("没有相关商品..", R.mipmap.wd_empty, false);
            commodityAdapter.setEmptyView(emptyLayout);
        } else {
            pageIndex--;
            commodityAdapter.loadMoreFail();
            hideEmptyLayout();
        }
    }

    @Override
    public void showData(WdDataBean wdDataBean) {
        hideProgress();
        ToastUtils.show(this, getResources().getString(R.string.wd_commdity_update));
        // After a successful update the list is cleared and reloaded from page 1 with the current
        // filters.
        pageIndex = 1;
        showProgress(false, "");
        presenter.requestCommodityList(brandId, catId, source, status, pageIndex, pageSize);
        commodityAdapter.getData().clear();
        commodityAdapter.notifyDataSetChanged();
    }

    @Override
    public void showWarning(String msg) {
        hideProgress();
        ToastUtils.show(this, msg);
    }

    @Override
    public void showCommodityResult(WdDataBean data, List<Integer> rowsId, int isR) {
        hideProgress();
        ToastUtils.show(this, getResources().getString(R.string.wd_commdity_update));
        // Sets isRecommend to isR on rows whose keyId is in rowsId. For a non-empty rowsId, every
        // row's selection is also cleared, because the inner check always passes inside the outer
        // loop.
        for (int i : rowsId
                ) {
            for (WDCommoditrBean.RowsBean rowsBean : commodityAdapter.getData()
                    ) {
                if (rowsBean.keyId == i) {
                    rowsBean.isRecommend = isR;
                }
                if (rowsId.size() > 0) {
                    rowsBean.isSelect = false;
                }
            }
        }
        commodityAdapter.notifyDataSetChanged();
    }

    @Override
    public void showSuccess(String t) {
        hideProgress();
        ToastUtils.show(this, t);
    }

    @Override
    public void showExtraData(WdDataBean data) {
        hideProgress();
        showProgress(false, "");
        ToastUtils.show(this, getResources().getString(R.string.wd_commdity_update));
        // Leaves edit mode if it was on, then clears the list and reloads page 1.
        if (mIsEdit) {
            mIsEdit = !mIsEdit;
            animateBottomBar();
        }
        pageIndex = 1;
        presenter.requestCommodityList(brandId, catId, source, status, pageIndex, pageSize);
        commodityAdapter.getData().clear();
        commodityAdapter.notifyDataSetChanged();
    }

    @Override
    public void showLoading(String msg) {
        hideProgress();
        ToastUtils.show(this, msg);
    }

    @Override
    public void showCommodities(int position, int direction, JsonArray jsonArray, WdDataBean wdDataBean) {
        hideProgress();
        List<WDCommoditrBean.RowsBean> rowsBeen = commodityAdapter.getData();
        ToastUtils.show(this, getResources().getString(R.string.wd_commdity_update));
        // Mirrors the server swap locally. With direction 0 and position 3, rows 2 and 3 trade
        // places and sortTime values. Any other direction swaps position with position plus one.
        if (direction == 0) {
            WDCommoditrBean.RowsBean two = rowsBeen.get(position - 1);
            WDCommoditrBean.RowsBean one = rowsBeen.get(position);
            long sortTime = one.sortTime;
            one.sortTime = two.sortTime;
            two.sortTime = sortTime;

            commodityAdapter.setData(position - 1, one);
            commodityAdapter.setData(position, two);
        } else {
            WDCommoditrBean.RowsBean two = rowsBeen.get(position + 1);
            WDCommoditrBean.RowsBean one = rowsBeen.get(position);
            long sortTime = one.sortTime;
            one.sortTime = two.sortTime;
            two.sortTime = sortTime;

            commodityAdapter.setData(position + 1, one);
            commodityAdapter.setData(position, two);
        }
    }

    @Override
    public void showEmpty(String msg) {
        hideProgress();
        ToastUtils.show(this, msg);
    }

    @Override
    public void onFilterChanged() {
        // Reads the four filter values from the fragment's map, closes the menu, and reloads page
        // 1 with the old rows cleared.
        Map<String, String> map = filterFragment.registerNetReceiver();
        brandId = map.get("brandId");
        catId = map.get("catId");
        source = map.get("source");
        status = map.get("status");
        pageIndex = 1;
        showProgress(false, "");
        slidingMenu.showContent(false);
        presenter.requestCommodityList(brandId, catId, source, status, pageIndex, pageSize);
        commodityAdapter.getData().clear();
        commodityAdapter.notifyDataSetChanged();
    }

    public void onFilterCleared() {

    }

    @Override
    public void update(Observable observable, Object data) {
        // The cast assumes every notification carries a KeyValuePair. Only the add-commodity key
        // sets fRefresh.
        KeyValuePair keyValuePair = (KeyValuePair) data;
        if (keyValuePair.matchesKey(addCommodityEvent)) {
            fRefresh = true;
        }
    }
}
