/*
 * Shows one offline store's shopping cart, gates its actions on the user's current location, and
 * hands off to settlement. Most actions go through the same asynchronous chain. Each sets
 * pendingAction and calls startLocation3, then asks StoreDistancePresenter about the single
 * shopId. showStoreDistance (or showStore) passes the returned excludeFlag to handleShopStatus,
 * which runs the pending step: reload the cart, confirm settlement, or submit chosen plastic bags.
 * Cart edits from CartAdapter arrive in onProductChanged and go to CartRepository, and cart
 * results are drawn by showNewCart. A scroll listener keeps a sticky group title bar over the
 * list.
 */
package com.rendanix.global.ui.activity.offline;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.AppDataManager;
import com.rendanix.global.base.BaseActivity5;
import com.rendanix.global.manager.cart3.CartRepository;
import com.rendanix.global.manager.cart3.OfflinePlasticBagPresenter;
import com.rendanix.global.manager.cart3.StoreDistancePresenter;
import com.rendanix.global.manager.contract.CartCallbacks;
import com.rendanix.global.manager.contract.PromotionCallbacks;
import com.rendanix.global.manager.contract.shop.CartContract;
import com.rendanix.global.manager.contract.shop.OfflineStoreContract;
import com.rendanix.global.manager.bean.PromotionLevelBean;
import com.rendanix.global.manager.bean.cart.AnnouncementResponse;
import com.rendanix.global.manager.bean.cart.NewCart;
import com.rendanix.global.manager.bean.cart.PlasticBagVosBean;
import com.rendanix.global.manager.bean.cart.SimplenessCart;
import com.rendanix.global.manager.bean.offline.OfflinePlasticBagBean;
import com.rendanix.global.manager.bean.offline.OfflineStoreBean;
import com.rendanix.global.manager.bean.offline.OfflineStoreDistanceBean;
import com.rendanix.global.manager.bean.promotion.PromotionGiftResponse;
import com.rendanix.global.manager.presenter.PromotionPresenterImpl;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.tracking.EventNames;
import com.rendanix.global.tracking.EventReporter;
import com.rendanix.global.ui.activity.usercenter.LoginActivityV2;
import com.rendanix.global.ui.dialog.LocationPermissionDialog2;
import com.rendanix.global.ui.dialog.OfflineClearProductDialog;
import com.rendanix.global.ui.fragment.cart.CartAdapter;
import com.rendanix.global.ui.fragment.cart.CartItemDecoration;
import com.rendanix.global.ui.fragment.cart.viewholder.NewCartTitleHolder;
import com.rendanix.global.ui.pop.SelectedPromotionGiftPop;
import com.rendanix.global.utils.MoneyFormatter;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.SpUtils;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.tools.Utils.location.LocationBean;
import com.rendanix.tools.Utils.location.LocationManager;
import com.rendanix.tools.dialog.BottomDialogManager;
import com.rendanix.tools.dialog.ConfirmDialogManager;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.tools.widget.EmptyLayout;
import com.rendanix.tools.widget.pullrefresh.recycler.OnRefreshListener;
import com.rendanix.tools.widget.pullrefresh.recycler.RefreshLoadRecyclerView;
import com.rendanix.umeng.Analytics;
import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.model.GuidePage;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OfflineCartActivity extends BaseActivity5 implements View.OnClickListener, PromotionCallbacks.PromotionListener, CartContract.CartView, OfflineStoreContract.StoreView, CartCallbacks.CartListener, CartAdapter.CartActionListener, OnRefreshListener {
    /**
     * 门店ID
     */
    private int shopId = -1;
    /**
     * Static, so once the user declines a bag in any instance, later settlements in the same
     * process skip the bag question in confirmSettle.
     */
    private static boolean plasticBagSkipped;
    private CartRepository cartPresenter;
    /**
     * 门店距离presenter
     */
    private StoreDistancePresenter shopDistancePresenter;
    /**
     * 购物袋presenter
     */
    private OfflinePlasticBagPresenter plasticBagPresenter;
    /**
     * 促销
     */
    private PromotionPresenterImpl storePresenter;
    /**
     * Set from the intent; decides whether the bottom scan button opens OfflineScanActivity or
     * just finishes this screen.
     */
    private boolean fromOnline = false;
    /**
     * Taken from the last cart group, or from an invalid product if still empty, and forwarded to
     * OfflineScanActivity.
     */
    private String shopName;
    /**
     * 购物车数据
     */
    NewCart cartData;
    /**
     * 购物车adapter
     */
    private CartAdapter cartAdapter;
    private RefreshLoadRecyclerView refreshRecyclerView;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * 结算
     */
    private TextView settleText;
    public static final String KEY_FROM_ONLINE = "fromOnline";
    public static final String EXTRA_SHOP_ID = "extra_shop_id";
    /**
     * 价格
     */
    private TextView priceText;
    /**
     * 购物袋
     */
    private View plasticBagLayout;
    /**
     * 空提示
     */
    private View emptyTips;
    /**
     * 悬浮标题栏
     */
    private View stickTitleLayout;
    /**
     * 悬浮条辅助类
     */
    private NewCartTitleHolder stickTitleHelper;
    /**
     * 上一个悬浮条显示的itemPosition
     */
    private int lastStickyPosition = -1;
    /**
     * Bag choices from showPlasticBags; each entry's quantity is edited in the bag dialog and read
     * again in handleShopStatus.
     */
    private List<OfflinePlasticBagBean.Data> plasticBagList;
    /**
     * True when the most recently drawn cart reports a selected bag; with plasticBagSkipped it
     * decides whether confirmSettle asks about bags.
     */
    private boolean hasPlasticBag;
    /**
     * 上次更新数量的商品ID
     */
    private long lastQuantityProductId = 0;
    /**
     * Message code for the delayed quantity update posted by onProductChanged and consumed by
     * handler.
     */
    private static final int REQUEST_UPDATE_QUANTITY = 101;
    /**
     * 定位后的动作
     */
    private int pendingAction = 1000;
    /**
     * 更新购物车handler
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == REQUEST_UPDATE_QUANTITY) {
                showLoading(true, "");
                Bundle data = msg.getData();
                cartPresenter.updateQuantity(data.getLong("shopId"), data.getLong("productId"), data.getInt("quantity"));
            }
        }
    };

    @Override
    public void initView() {
        setContentView(R.layout.activity_offline_cart);
    }

    @Override
    public void loadData() {
        // The intent extras must be read before initPresenter, because the location and bag
        // requests use shopId.
        fromOnline = getIntent().getBooleanExtra(KEY_FROM_ONLINE, false);
        shopId = getIntent().getIntExtra(EXTRA_SHOP_ID, -1);
        if (shopId == -1) {
            finish();
        }
        initTitleBar2();
        refreshRecyclerView = (RefreshLoadRecyclerView) findViewById(R.id.refreshLoad_recycler_view);
        // The two booleans are passed straight to the refresh view's init; onRefresh on this
        // activity is the refresh callback.
        refreshRecyclerView.init(this, true, false);
        refreshRecyclerView.setFirstItemTop(CartItemDecoration.FIRST_ITEM_TOP_OFFSET);
        recyclerView = refreshRecyclerView.getRecyclerView();
        cartAdapter = new CartAdapter(this, pageTag, true);
        cartAdapter.setCartListener(this);
        recyclerView.setAdapter(cartAdapter);
        recyclerView.setFocusableInTouchMode(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new CartItemDecoration(this));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        // Starting a drag closes any open edit state in the adapter so a
                        // swiped-open row does not stay open while the list moves.
                        if (cartAdapter != null && cartAdapter.isEditing()) {
                            cartAdapter.setEditMode(false, 0);
                        }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Needs at least two visible children, because the loop below starts reading at
                // child index 1.
                if (layoutManager.getChildCount() >= 2) {
                    int firstPos = layoutManager.findFirstVisibleItemPosition();
                    int headerHeight;
                    // Before the sticky bar has been laid out its height is 0, so 36dp is used
                    // instead.
                    if (stickTitleLayout.getHeight() == 0) {
                        headerHeight = ScreenUtils.dp2px(36f);
                    } else {
                        headerHeight = stickTitleLayout.getHeight();
                    }
                    // 找到悬浮条高度之下的第一个子view
                    int offset = 0;
                    View child;
                    // Adds the heights of children 1, 2, … until they cover the bar height; offset
                    // ends at the first child that reaches below the bar. For example, with a 36px
                    // bar and 100px rows, the first pass gives offset 1 and coveredHeight 100, and
                    // the loop stops. If the children run out first, the method returns and leaves
                    // the bar as it is.
                    for (int coveredHeight = 0; coveredHeight < headerHeight; coveredHeight += child.getHeight()) {
                        offset++;
                        child = OfflineCartActivity.this.recyclerView.getChildAt(offset);
                        if (child == null) {
                            return;
                        }
                    }
                    int nextPos = firstPos + offset;
                    // The row just under the bar is an ordinary product row, so the bar stays at
                    // the top. The one exception is when the first visible row is itself a title
                    // that has not yet reached the top edge: the bar is then moved off screen (Y
                    // -1000) so two titles are not shown.
                    if (cartAdapter.getItemViewType(nextPos) != CartAdapter.ItemType.TYPE_TITLE.getValue()
                            && cartAdapter.getItemViewType(nextPos) != CartAdapter.ItemType.TYPE_HEADER.getValue()
                            && cartAdapter.getItemViewType(nextPos) != CartAdapter.ItemType.TYPE_INVALID.getValue()
                            && cartAdapter.getItemViewType(nextPos) != CartAdapter.ItemType.TYPE_RECOMMEND.getValue()
                            && cartAdapter.getItemViewType(nextPos) != CartAdapter.ItemType.TYPE_EMPTY_PAGE.getValue()) {
                        if (cartAdapter.getItemViewType(firstPos) == CartAdapter.ItemType.TYPE_TITLE.getValue()) {
                            View child0 = OfflineCartActivity.this.recyclerView.getChildAt(0);
                            if (child0 != null) {
                                if (child0.getTop() <= 0) {
                                    stickTitleLayout.setY(0);
                                } else {
                                    stickTitleLayout.setY(-1000);
                                }
                            }
                        } else {
                            stickTitleLayout.setY(0);
                        }
                    } else {
                        // The row under the bar is a title or a non-product row, so the bar is
                        // pushed up as that row arrives. For example, with bar height 36,
                        // nextChild top 30 and decoration top offset 10: 30 - 10 = 20 ≤ 36, so Y
                        // becomes -(36 - 30 + 10) = -16.
                        View nextChild = OfflineCartActivity.this.recyclerView.getChildAt(offset);
                        if (nextChild != null) {
                            RecyclerView.ItemDecoration decoration = OfflineCartActivity.this.recyclerView.getItemDecorationAt(0);
                            Rect itemOffset = new Rect();
                            // Asks the first item decoration for the row's top gap, so the push-up
                            // counts from the visible edge of the row and not from the row's top
                            // plus its margin.
                            decoration.getItemOffsets(itemOffset, nextChild, OfflineCartActivity.this.recyclerView, null);
                            if (nextChild.getTop() - itemOffset.top <= headerHeight) {
                                stickTitleLayout.setY(-(headerHeight - nextChild.getTop() + itemOffset.top));
                            }
                        }
                    }

                    // Hides the bar over the header, invalid, recommend and empty-page rows.
                    // Otherwise it shows the bar and rebinds it only when the first visible
                    // position changes, which avoids a bind on every scroll pixel.
                    if (firstPos >= 0
                            && cartAdapter.getItemViewType(firstPos) != CartAdapter.ItemType.TYPE_HEADER.getValue()
                            && cartAdapter.getItemViewType(firstPos) != CartAdapter.ItemType.TYPE_INVALID.getValue()
                            && cartAdapter.getItemViewType(firstPos) != CartAdapter.ItemType.TYPE_RECOMMEND.getValue()
                            && cartAdapter.getItemViewType(firstPos) != CartAdapter.ItemType.TYPE_EMPTY_PAGE.getValue()) {
                        stickTitleLayout.setVisibility(View.VISIBLE);
                        if (lastStickyPosition != firstPos) {
                            lastStickyPosition = firstPos;
                            // 悬浮布局更新
                            updateStickyTitle(firstPos);
                        }
                    } else {
                        stickTitleLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
        settleText = findViewById(R.id.settle_accounts);
        settleText.setOnClickListener(this);
        priceText = findViewById(R.id.offline_product_price);
        findViewById(R.id.offline_cart_bottom_scan).setOnClickListener(this);
        // 购物袋
        plasticBagLayout = findViewById(R.id.offline_cart_plastic_bag_layout);
        plasticBagLayout.setOnClickListener(this);
        emptyTips = findViewById(R.id.offline_cart_empty_tips);
        // Read through viewHolder, not findViewById, and needed before the scroll listener first
        // fires, because onScrolled reads its height.
        stickTitleLayout = viewHolder.getView(R.id.fragment_new_cart_stick_title_layout);
        stickTitleHelper = new NewCartTitleHolder(this, stickTitleLayout, this, false, pageTag);
        // 购物车页面
        EventTracker.trackPageView(this, PageRoute.OFFLINE_STORE_SHOPPING_BAG.getRouteCode(), PageRoute.OFFLINE_STORE_SHOPPING_BAG.getPagePath(), PageRoute.OFFLINE_STORE_SCAN.getPagePath());
        initPresenter();
    }

    /**
     * 初始化顶部导航栏
     */
    private void initTitleBar2() {
        setTitleBar("", R.mipmap.icon_back, "");
        // The header's right action deletes the selected products after confirmation, not the
        // whole cart.
        findHeaderLayout().setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteConfirm();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        NewbieGuide.with(this)
                .setLabel("offline_cart_guide")
                .addGuidePage(GuidePage.newInstance().setLayoutRes(R.layout.guide_for_offline_cart))
                .show();
    }

    /**
     * 显示删除确认框
     */
    private void showDeleteConfirm() {
        try {
            // The count comes from the adapter's selected ids. With none selected, a toast is
            // shown and no dialog opens.
            int count = cartAdapter.getSelectedProductIds().size();
            if (count <= 0) {
                ToastUtils.showToast(this, "请先选择要删除的商品");
                return;
            }
            String content = count == 1 ? "" : "确定要删除这" + count + "";
            ConfirmDialogManager.getInstance().showConfirmDialog(this, "", content, "", "", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<Long> ids = cartAdapter.getSelectedProductIds();
                    // The deletion goes through onProductChanged with the remove tag, so it gets
                    // the same login check and loading state as any other cart edit.
                    onProductChanged(ids, null, -1, "amg.mobile.global.trade.cart.item.remove");
                    ids.clear();
                }
            }, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initPresenter() {
        // The cart repository is created only once. The other presenters are rebuilt each time
        // this method runs.
        if (cartPresenter == null) {
            cartPresenter = new CartRepository(this, this, lifecycleTransformer);
        }
        shopDistancePresenter = new StoreDistancePresenter(this, lifecycleTransformer);
        plasticBagPresenter = new OfflinePlasticBagPresenter(this, this, lifecycleTransformer);
        storePresenter = new PromotionPresenterImpl(this, this, lifecycleTransformer);
        // Startup runs the load-cart step once the location and store check succeed.
        pendingAction = 1000;
        startLocation3();
        plasticBagPresenter.requestDeleteCart(shopId);
    }

    /**
     * 检查登录并加载购物车
     */
    private void checkLoginAndLoadCart() {
        // Called for the first load, after settlement returns, after the gift popup closes, and
        // after a simple-cart result. It opens the login screen instead when there is no session,
        // and the cart is not fetched in that case.
        showLoading(false, "");
        if (!UserManager.getInstance().isLoggedIn()) {
            startActivity(new Intent(this, LoginActivityV2.class));
        } else {
            cartPresenter.getCart(shopId);
            // 获取公告
            checkAnnouncement();
        }
    }

    private void checkAnnouncement() {
        long closeTime = SpUtils.getLong3("key_cart_announcement_offline_close_time", 0);
        long nextTime = SpUtils.getLong3("key_cart_announcement_next_show_time", 0);
        boolean request = true;
        // Skips the announcement request while the closing time plus nextTime seconds is still in
        // the future. For example, after a close at time T with nextTime 3600, nothing is
        // requested until T + 1 hour. If either value was never stored, the request always goes
        // out.
        if (closeTime != 0 && nextTime != 0) {
            Date now = new Date();
            if (new Date(closeTime).getTime() + nextTime * 1000 > now.getTime()) {
                request = false;
            }
        }
        if (request) {
            cartPresenter.getAnnouncement();
        }
    }

    /**
     * 如果需要 显示首次定位指南.
     */
    private void showGuidePopup() {
        LocationPermissionDialog2 dialog2 = LocationPermissionDialog2.create();
        if (dialog2.needsLocationTip(this)) {
            dialog2.show2(this);
        }
    }

    /**
     * 开始定位
     */
    private void startLocation3() {
        showLoading(false, "");
        // A null location on success is handled like a failure. The analytics event ids are fixed
        // strings sent for each outcome.
        LocationManager.getInstance().startLocation(this, new LocationManager.ILocationListener() {
            @Override
            public void onLocationSuccess(LocationBean location) {
                if (location == null) {
                    onLocationFailed();
                    Analytics.onEvent(OfflineCartActivity.this, "17_1_2");
                } else {
                    loadShopByLocation(location);
                    Analytics.onEvent(OfflineCartActivity.this, "17_1_1");
                }
            }

            @Override
            public void onLocationFail() {
                onLocationFailed();
                Analytics.onEvent(OfflineCartActivity.this, "17_1_2");
            }
        });
    }

    /**
     * 定位失败或没有收集到门店信息提示用户解决问题
     */
    private void onLocationFailed() {
        hideLoading();
        showGuidePopup();
        // Draws an empty cart: with a null cart, showNewCart falls through to the empty page and
        // clears the bottom totals.
        showNewCart(null, "", null);
    }

    private void loadShopByLocation(LocationBean location) {
        showLoading(false, "");
        // Without a store id no distance request is sent, so the loading indicator stays until
        // something else hides it.
        if (shopId != -1) {
            List<Integer> shopIds = new ArrayList<>();
            shopIds.add(shopId);
            shopDistancePresenter.requestStoreFiltered(location.longitude, location.latitude, shopIds);
        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.offline_cart_plastic_bag_layout) {
            showPlasticBagDialog();
            EventTracker.trackEvent(this, "", "", "", 0, "", "", PageRoute.OFFLINE_STORE_SCAN.getPagePath(), PageRoute.OFFLINE_STORE_SHOPPING_BAG.getPagePath(), PageRoute.OFFLINE_STORE_SHOPPING_BAG.getPagePath());
        } else if (vId == R.id.settle_accounts) {
            // Ignores rapid repeat taps so one press does not start two location checks.
            if (NavigationHelper.isFastClick()) {
                return;
            }
            if (cartAdapter.getSelectedCount() > 0) {
                // Settlement first re-checks the location, and confirmSettle runs only from
                // handleShopStatus. The event below reports cart totals divided by 100, so the
                // cart stores amounts in hundredths.
                pendingAction = 1001;
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("", cartData.data.totalQuantity);
                    jsonObject.put("", cartData.data.totalType);
                    jsonObject.put("", cartData.data.totalPrice / 100d);
                    jsonObject.put("活动优惠金额", cartData.data.totalPmt / 100d);
                    jsonObject.put("", "");
                    jsonObject.put("", cartData.data.totalProductPrice / 100d);
                    EventReporter.getInstance().onEventWithParams(this, EventNames.OFFLINE_CART_SETTLE, jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                startLocation3();
                EventTracker.trackEvent(this, "", "", "", 0, "", "", PageRoute.OFFLINE_STORE_SCAN.getPagePath(), PageRoute.OFFLINE_STORE_SHOPPING_BAG.getPagePath(), PageRoute.OFFLINE_STORE_SETTLEMENT.getPagePath());
            } else {
                ToastUtils.showWarning(this, "至少选中一个商品哦");
            }
        } else if (vId == R.id.offline_cart_bottom_scan) {
            EventTracker.trackEvent(this, "", "", "", 0, "", "", PageRoute.OFFLINE_STORE_SCAN.getPagePath(), PageRoute.OFFLINE_STORE_SHOPPING_BAG.getPagePath(), PageRoute.OFFLINE_STORE_SCAN.getPagePath());
            // When the cart was opened from the online side there is no scan screen behind it to
            // return to, so one is started with this store's id and name.
            if (fromOnline) {
                Intent intent = new Intent(this, OfflineScanActivity.class);
                intent.putExtra("SHOP_ID", shopId);
                intent.putExtra("SHOP_NAME", shopName);
                startActivity(intent);
            } else {
                finish();
            }
        }
    }

    private void confirmSettle() {
        // 提示购物袋
        if (hasPlasticBag || plasticBagSkipped) {
            openSettleActivity();
        } else {
            ConfirmDialogManager.getInstance().showConfirmDialog(this, "", "是否需要购物袋？", "", "", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPlasticBagDialog();
                    EventTracker.trackEvent(OfflineCartActivity.this, "", "", "", 0, "", "", PageRoute.OFFLINE_STORE_SCAN.getPagePath(), PageRoute.OFFLINE_STORE_SHOPPING_BAG.getPagePath(), PageRoute.OFFLINE_STORE_SHOPPING_BAG.getPagePath());
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    plasticBagSkipped = true;
                    openSettleActivity();
                }
            });
        }
    }

    private void openSettleActivity() {
        Intent intent = new Intent(this, OfflineSettleActivity.class);
        intent.putExtra("refPage", PageRoute.OFFLINE_STORE_SHOPPING_BAG.getPagePath());
        intent.putExtra("shopid", shopId);
        // Request code 0x1000 is matched in onActivityResult, which reloads the cart when
        // settlement returns.
        startActivityForResult(intent, 0x1000);
    }

    /**
     * 显示购物袋弹窗
     */
    private void showPlasticBagDialog() {
        if (plasticBagList != null && plasticBagList.size() > 0) {
            // Every bag quantity is reset to 0 each time the dialog opens, so earlier choices that
            // were not submitted are dropped.
            for (OfflinePlasticBagBean.Data bag : plasticBagList) {
                bag.quantity = 0;
            }
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_offline_plastic_bag, null);
            RecyclerView plasticBagListView = view.findViewById(R.id.offline_plastic_bag_list_view);
            plasticBagListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            BaseQuickAdapter plasticBagAdapter = new BaseQuickAdapter(R.layout.item_plastic_bag) {
                @Override
                protected void convert(BaseViewHolder holder, Object o) {
                    bindItem(holder, (OfflinePlasticBagBean.Data) o);
                }

                /**
                 * 已选购物袋个数
                 */
                int selectedCount = 0;

                protected void bindItem(BaseViewHolder holder, OfflinePlasticBagBean.Data data) {
                    ImageLoader.display((SimpleDraweeView) holder.getView(R.id.item_plastic_bag_image), data.imgUrl);
                    final TextView countView = holder.getView(R.id.item_plastic_bag_count);
                    ((TextView) holder.getView(R.id.item_plastic_bag_name)).setText(data.productName);
                    ((TextView) holder.getView(R.id.item_plastic_bag_price)).setText("" + MoneyFormatter.formatPrice(data.price, false));
                    final View minusView = holder.getView(R.id.item_plastic_bag_minus);
                    final View plusView = holder.getView(R.id.item_plastic_bag_plus);
                    minusView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The minus button is hidden while quantity is 0, so these taps only
                            // happen from a positive count.
                            data.quantity--;
                            selectedCount--;
                            refreshItemState(data, minusView, plusView, countView);
                        }
                    });
                    plusView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            data.quantity++;
                            selectedCount++;
                            refreshItemState(data, minusView, plusView, countView);
                        }
                    });
                    refreshItemState(data, minusView, plusView, countView);
                }

                /**
                 * 根据数据状态更新view
                 */
                final void refreshItemState(OfflinePlasticBagBean.Data data, View minusView, View plusView, TextView countView) {
                    if (data.quantity > 0) {
                        minusView.setVisibility(View.VISIBLE);
                        countView.setText("" + data.quantity);
                        countView.setVisibility(View.VISIBLE);
                    } else {
                        minusView.setVisibility(View.GONE);
                        countView.setVisibility(View.GONE);
                    }
                    // Plus is disabled once the chosen quantity reaches the bag's store value,
                    // which caps the count at that amount.
                    if (data.quantity < data.store) {
                        plusView.setEnabled(true);
                    } else {
                        plusView.setEnabled(false);
                    }
                    // 如果购物袋有选择，则可以点击确定
                    if (selectedCount > 0) {
                        BottomDialogManager.getInstance().setButtonEnabled(true);
                    } else {
                        BottomDialogManager.getInstance().setButtonEnabled(false);
                    }
                }
            };
            plasticBagAdapter.addData(plasticBagList);
            plasticBagListView.setAdapter(plasticBagAdapter);
            BottomDialogManager.getInstance().showBottomDialog(this, "", view, "", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirming sets the bag-submit step and re-checks the location;
                    // handleShopStatus then sends only the bags with a positive quantity.
                    pendingAction = 999;
                    startLocation3();
                }
            }, true);
        } else {
            // With no bag list, the same bottom dialog shows an empty message and has no confirm
            // listener.
            EmptyLayout emptyLayout = new EmptyLayout(this);
            emptyLayout.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
            emptyLayout.showEmpty("暂时没有购物袋，请与店员联系吧", R.mipmap.no_plastic_bag, false);
            BottomDialogManager.getInstance().showBottomDialog(this, "", emptyLayout, "", null, true);
        }
    }

    @Override
    public void showCartMessage(String message) {

    }

    @Override
    public void showNewCart(NewCart cart, String tag, Object extra) {
        hideLoading();
        cartData = cart;
        refreshRecyclerView.finishRefresh();
        emptyTips.setVisibility(View.GONE);
        // 如果是删除提示成功
        if (tag.equals("amg.mobile.global.trade.cart.item.remove")) {
            ToastUtils.showSuccess(this, "成功删除商品");
        } else if (tag.equals("amg.mobile.global.trade.cart.products.check")) {
            if (extra != null && extra instanceof Integer) {
                Integer groupPosition = (Integer) extra;
                if (cart != null && cart.data != null && cart.data.groups != null && groupPosition >= 0 && groupPosition < cart.data.groups.size()) {
                    AppDataManager.getInstance().post("NOTIFY_CART_COUPON_DIALOG", cart.data.groups.get(groupPosition).cartCouponGroup);
                }
            }
        } else if (tag.equals("amg.mobile.global.trade.cart.praise.save")) {
            ToastUtils.showSuccess(this, "成功移入收藏夹");
        }
        if (cart != null && cart.data != null) {
            if (cart.data.groups != null && cart.data.groups.size() > 0) {
                // hasPlasticBag is overwritten for every group, so the final value reflects only
                // the last group: true when any of its bags has selected == 1, and false when that
                // group is null or has no bags.
                for (NewCart.NewCartData.CartGroups group : cart.data.groups) {
                    if (group != null && group.plasticBagVos != null) {
                        if (group.plasticBagVos.size() > 0) {
                            for (PlasticBagVosBean bag : group.plasticBagVos) {
                                if (bag != null && bag.selected == 1) {
                                    hasPlasticBag = true;
                                    break;
                                } else {
                                    hasPlasticBag = false;
                                }
                            }
                        } else {
                            hasPlasticBag = false;
                        }
                    } else {
                        hasPlasticBag = false;
                    }
                    if (group != null) {
                        shopName = group.shopName;
                    }
                }
            }
            // The list is drawn if there are valid or invalid groups. A cart with neither shows
            // the empty page with code 1.
            if ((cart.data.groups != null && cart.data.groups.size() > 0) || (cart.data.invalidGroups != null && cart.data.invalidGroups.size() > 0)) {
                cartAdapter.updateCart(cart);
                if (cart.data.invalidGroups != null) {
                    for (NewCart.NewCartData.InvalidGroups group : cart.data.invalidGroups) {
                        if (group != null && group.invalidProducts != null) {
                            for (NewCart.NewCartData.InvalidProduct invalidProduct : group.invalidProducts) {
                                if (TextUtils.isEmpty(shopName)) {
                                    shopName = invalidProduct.shopName;
                                }
                            }
                        }
                    }
                }
            } else {
                showEmptyState(1);
            }
        } else {
            showEmptyState(1);
        }
        // Always runs, even for a null cart, so the totals are cleared when the list empties.
        updateBottomBar(cart);
    }

    @Deprecated
    private void showClearProductDialog(String shopName, int type) {
        OfflineClearProductDialog dialog = OfflineClearProductDialog.newInstance(shopName, type);
        dialog.show(getFragmentManager(), "OfflineClearProductDialog");
        EventTracker.trackEvent(this, "", "", "", 0, "", "", PageRoute.OFFLINE_STORE_SCAN.getPagePath(), PageRoute.OFFLINE_STORE_SHOPPING_BAG.getPagePath(), PageRoute.OFFLINE_STORE_SHOPPING_BAG.getPagePath());
        dialog.setListener(new OfflineClearProductDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                EventTracker.trackEvent(OfflineCartActivity.this, "", "", "", 0, "", "", PageRoute.OFFLINE_STORE_SCAN.getPagePath(), PageRoute.OFFLINE_STORE_SHOPPING_BAG.getPagePath(), PageRoute.OFFLINE_STORE_SHOPPING_BAG.getPagePath());
                removeAllProducts();
            }
        });
    }

    /**
     * 移除购物车内所有商品
     */
    private void removeAllProducts() {
        // Used only by the clear-products dialog above; it sends the remove tag with an empty id
        // list.
        onProductChanged(new ArrayList<Long>(), null, -1, "amg.mobile.global.trade.cart.item.remove");
    }

    private void updateBottomBar(NewCart cart) {
        // Totals appear only while at least one product is selected. When totalQuantity is above
        // 99 the settle label drops the count, and the discount line shows only when totalPmt is
        // positive.
        if (cartAdapter.getSelectedCount() > 0 && cart != null && cart.data != null) {
            if (cart.data.totalQuantity > 99) {
                settleText.setText("");
            } else {
                settleText.setText("" + cart.data.totalQuantity + ")");
            }
            priceText.setText(MoneyFormatter.formatPriceSpanned(cart.data.totalRealPrice, true));
            if (cart.data.totalPmt > 0) {
                viewHolder.setText(R.id.offline_cart_bottom_total_discount, "" + MoneyFormatter.formatPrice(cart.data.totalPmt, true));
                viewHolder.setVisibility(R.id.offline_cart_bottom_total_discount, View.VISIBLE);
            } else {
                viewHolder.setVisibility(R.id.offline_cart_bottom_total_discount, View.GONE);
            }
        } else {
            settleText.setText("");
            priceText.setText("");
            viewHolder.setVisibility(R.id.offline_cart_bottom_total_discount, View.GONE);
        }
    }

    @Override
    public void showCartError(String msg) {

    }

    @Override
    public void showCartError2(String msg) {
        hideLoading();
        ToastUtils.showWarning(this, msg);
    }

    @Override
    public void showCartErrorWithDetail(String errorDetail, String msg) {
        try {
            // Shows the empty page with code 2, the code this class uses for failed requests; 1 is
            // used for an empty cart or a rejected store.
            showEmptyState(2);
            refreshRecyclerView.finishRefresh();
            hideLoading();
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * 显示空页面
     */
    private void showEmptyState(int error) {
        cartAdapter.clear();
        cartAdapter.setEmptyPage(error);
        emptyTips.setVisibility(View.VISIBLE);
    }

    @Override
    public void showGift(AnnouncementResponse.Data data) {
        // Empty info shows nothing and stores nothing. Otherwise nextShowTime is saved, and the
        // close button records the closing time; checkAnnouncement reads both values.
        if (!TextUtils.isEmpty(data.info)) {
            SpUtils.putLong("key_cart_announcement_next_show_time", data.nextShowTime);
            final View announcementLayout = findViewById(R.id.cart_announcement_layout);
            announcementLayout.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.cart_announcement_content)).setText(data.info);
            findViewById(R.id.cart_announcement_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    announcementLayout.setVisibility(View.GONE);
                    SpUtils.putLong("key_cart_announcement_offline_close_time", new Date().getTime());
                }
            });
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh repeats the full location and store check before reloading the cart.
        pendingAction = 1000;
        startLocation3();
    }

    @Override
    public void onProductChanged(List<Long> productIds, Long productId, int quantity, String url) {
        if (!UserManager.getInstance().isLoggedIn()) {
            startActivity(new Intent(this, LoginActivityV2.class));
            return;
        }
        if ("amg.mobile.global.trade.cart.products.check".equals(url)) {
            showLoading(true, "");
            cartPresenter.checkProducts(shopId, productIds, quantity);
        } else if ("amg.mobile.global.trade.cart.item.remove".equals(url)) {
            showLoading(true, "");
            cartPresenter.removeItems(shopId, productIds);
        } else if ("amg.mobile.global.trade.cart.quantity.update".equals(url)) {
            // Debounce: a new change to the same product cancels its pending update, so only the
            // last quantity within 300ms is sent. For example, taps to 2, 3 and 4 in quick
            // succession send one update with 4. A change to a different product leaves the
            // earlier product's pending update in place.
            if (lastQuantityProductId == productId) {
                // 如果仍然在同一个项目中变化，则取消上一个
                handler.removeMessages(REQUEST_UPDATE_QUANTITY);
            }
            lastQuantityProductId = productId;
            // Quantity 0 drops every pending update, for all products, and removes the items at
            // once.
            if (quantity > 0) {
                Message message = new Message();
                message.what = REQUEST_UPDATE_QUANTITY;
                Bundle data = new Bundle();
                data.putLong("shopId", shopId);
                data.putLong("productId", productId);
                data.putInt("quantity", quantity);
                message.setData(data);
                handler.sendMessageDelayed(message, 300);
            } else {
                // 当0时清除所有消息，直接删除
                showLoading(true, "");
                handler.removeCallbacksAndMessages(null);
                cartPresenter.removeItems(shopId, productIds);
            }
        } else if ("amg.mobile.global.trade.cart.gifts.get".equals(url)) {
            showLoading(true, "");
            cartPresenter.getGifts(productId, quantity);
        } else if ("amg.mobile.global.trade.cart.praise.save".equals(url)) {
            showLoading(true, "");
            List<Long> pIds = new ArrayList<>();
            // Saves the given list, or the single productId when no list is passed.
            if (productIds != null) {
                pIds.addAll(productIds);
            } else {
                pIds.add(productId);
            }
            cartPresenter.praiseProducts(pIds, shopId);
        }
    }

    @Override
    public void onCartLoaded(NewCart cart) {
        // A null cart means a fresh fetch is needed, so the full login-and-load path runs; the
        // gift popup uses this to reload.
        if (cart != null) {
            showNewCart(cart, "", null);
        } else {
            checkLoginAndLoadCart();
        }
    }

    @Override
    public void onItemCheckedChanged(boolean isEditing, int position) {
        cartAdapter.setEditMode(isEditing, position);
    }

    @Override
    public boolean isEditMode() {
        if (cartAdapter != null) {
            return cartAdapter.isEditing();
        }
        return false;
    }

    @Override
    public void onPromotionSelected(String periodId, NewCart.NewCartData.CartGroups.PromotionGroupsBean.SelectPromotionBean bean) {
        // Gift options are requested for the chosen promotion period in this store, and
        // showGift(PromotionGiftResponse.Data) opens the popup with them.
        storePresenter.loadPromotionGiftsByScan(periodId, shopId);
    }

    @Override
    public void showSimpleCart(SimplenessCart cart) {
        hideLoading();
        checkLoginAndLoadCart();
    }

    @Override
    public void showLevel(PromotionLevelBean data) {

    }

    @Override
    public void showLevelError(String msg) {

    }

    @Override
    public void showPlasticBags(OfflinePlasticBagBean data) {
        // Only stores the list; the bag dialog reads it later when opened.
        plasticBagList = data.data;
    }

    @Override
    protected void onDestroy() {
        // Drops any pending quantity update so the handler does not call the presenter after the
        // activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void showStoreDetail(OfflineStoreBean data) {

    }

    @Override
    public void showStoreMessage(String msg) {

    }

    @Override
    public void showStore(OfflineStoreBean data) {
        if (data != null && data.data != null) {
            // The store id from this response replaces the current one before the pending step
            // runs, so later requests use it.
            shopId = data.data.shopId;
            handleShopStatus(data.data.excludeFlag);
            hideLoading();
        }
    }

    /**
     * Runs the pending step only when the flag is true; otherwise it shows the location dialog
     * with error type 5 and the empty page. Reached from both showStore and showStoreDistance.
     */
    private void handleShopStatus(boolean isAllowed) {
        if (isAllowed) {
            switch (pendingAction) {
            case 1000:
                checkLoginAndLoadCart();
                break;
            case 1001:
                confirmSettle();
                break;
            case 999:
                // Only reached after the bag dialog, which opens with a non-empty plasticBagList.
                // If no bag has a positive quantity, nothing is sent.
                List<OfflinePlasticBagBean.Data> plasticBags = new ArrayList<>();
                for (OfflinePlasticBagBean.Data data : plasticBagList) {
                    if (data.quantity > 0) {
                        plasticBags.add(data);
                    }
                }
                if (plasticBags.size() > 0) {
                    plasticBagPresenter.requestPlasticBags(plasticBags, shopId);
                }
                break;
            }
            pendingAction = 1000;
        } else {
            LocationPermissionDialog2 dialog2 = LocationPermissionDialog2.create();
            dialog2.setErrorType(5);
            dialog2.show2(this);
            showEmptyState(1);
        }
    }

    @Override
    public void showStoreError(String msg) {
        hideLoading();
        showEmptyState(2);
    }

    @Override
    public void showStoreDistance(OfflineStoreDistanceBean data) {
        // Only the first distance entry is checked, since loadShopByLocation asks about the single
        // current store. An empty result shows the error page.
        if (data != null && data.data != null && data.data.size() > 0) {
            OfflineStoreDistanceBean.Data ss = data.data.get(0);
            if (ss != null) {
                handleShopStatus(ss.excludeFlag);
            }
        } else {
            showEmptyState(2);
        }
        hideLoading();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0x1000) {
            // 刷新列表
            checkLoginAndLoadCart();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For request code 1001, a granted permission restarts the load-cart location check; a
        // denial shows the location guide and an empty cart. grantResults[0] is read without a
        // length check.
        if (requestCode == 1001) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pendingAction = 1000;
                startLocation3();
            } else {
                // 权限不允许，提示
                onLocationFailed();
            }
        }
    }

    @Override
    public void showGift(PromotionGiftResponse.Data data) {
        showGiftPopup(data);
    }

    @Override
    public void showGiftError(String msg) {

    }

    @Override
    public void showGiftListError(String msg) {

    }

    @Override
    public void onRefreshRequested() {

    }

    @Override
    public void onCheckoutClicked() {

    }

    @Override
    public void completeLoading() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public int getPageSize() {
        return 0;
    }

    private void showGiftPopup(PromotionGiftResponse.Data data) {
        SelectedPromotionGiftPop window = new SelectedPromotionGiftPop(this, new SelectedPromotionGiftPop.OnCompleteListener() {
            @Override
            public void onComplete() {
                // Closing the gift popup reloads the cart through onCartLoaded(null) so the chosen
                // gifts appear.
                onCartLoaded(null);
            }
        }, true, shopId, data);
        window.showAtLocation(refreshRecyclerView, Gravity.BOTTOM, 0, 0);
        window.update();
    }

    /**
     * 更新需要显示的悬浮条
     */
    private void updateStickyTitle(int firstPos) {
        // Walks back from the first visible position to the nearest title item and binds the
        // sticky bar to that group. If no title exists at or above it, the bar keeps its old
        // content.
        int pos = firstPos;
        while (pos >= 0) {
            if (cartAdapter.getItem(pos).type == CartAdapter.ItemType.TYPE_TITLE) {
                stickTitleHelper.bindTitle(cartAdapter.getItem(pos), cartAdapter.getSelectedProductIds(), true);
                break;
            }
            pos--;
        }
    }
}
