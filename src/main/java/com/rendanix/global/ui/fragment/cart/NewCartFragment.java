/*
 * Shows the shopping cart, reloading it through CartPresenter on every resume and pull-down, and
 * renders it with NewCartAdapter below a paged list of recommended products. Every user action
 * (select all, delete, move to favorites, quantity change, gift choice, favorite) is routed to
 * requestCart, which picks a presenter call by domain string. Quantity changes are first held back
 * briefly in a Handler. Each successful response lands in onCartLoaded, which rebuilds the
 * adapter, the bottom totals and the per-store grouping of selected items that settle relies on.
 * When selected items span several physical stores, settle narrows the selection to one store and
 * sets pendingSettle, so the next onCartLoaded calls settle again.
 */
package com.rendanix.global.ui.fragment.cart;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseFragment;
import com.rendanix.global.manager.CartManager;
import com.rendanix.global.manager.LoadingConfigManager;
import com.rendanix.global.manager.PriceModeManager;
import com.rendanix.global.manager.UserInfoManager;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.bean.cart.AvailableCouponsResponse;
import com.rendanix.global.manager.bean.cart.NewCart;
import com.rendanix.global.manager.bean.cart.SimplenessCart;
import com.rendanix.global.manager.bean.homepage.HomePageBean;
import com.rendanix.global.manager.bean.homepage.HomeProductBean;
import com.rendanix.global.manager.bean.homepage.NormalProductBean;
import com.rendanix.global.manager.bean.offline.StoreDistanceBean;
import com.rendanix.global.manager.contract.HomeContract;
import com.rendanix.global.manager.contract.cart.DeliveryCallbacks;
import com.rendanix.global.manager.presenter.cart.CartExtraPresenter;
import com.rendanix.global.manager.presenter.cart.CartPresenter;
import com.rendanix.global.manager.presenter.home.RecommendPresenter;
import com.rendanix.global.ui.activity.settle.SettleActivity;
import com.rendanix.global.ui.adapter.NewCartAdapter;
import com.rendanix.global.ui.dialog.StoreChoiceListDialog;
import com.rendanix.global.ui.pop.VouchersPopup;
import com.rendanix.global.ui.pop.MoveToCollectPop;
import com.rendanix.global.ui.pop.ResultCallback;
import com.rendanix.global.ui.widget.AutoLoadListView;
import com.rendanix.global.ui.widget.pullrefresh.PullToRefreshAutoLoadListView;
import com.rendanix.global.utils.MoneyFormatter;
import com.rendanix.global.utils.ServiceChatHelper;
import com.rendanix.tools.Utils.ListUtils;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.ResourceUtils;
import com.rendanix.tools.Utils.device.DeviceUtils;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.view.ViewUtils;
import com.rendanix.tools.dialog.CommonDialog;
import com.rendanix.tools.ui.DialogManager;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.tools.widget.pullrefresh.PullToRefreshBase;
import com.rendanix.tools.widget.pullrefresh.recycler.RefreshListener;
import com.rendanix.umeng.Analytics;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * 购物车页面
 */
public final class NewCartFragment extends BaseFragment implements View.OnClickListener, DeliveryCallbacks.DeliveryView, HomeContract.RecommendView,
        HomeContract.HomePageView, NewCartAdapter.CartCallback, ResultCallback, AutoLoadListView.OnLoadMoreListener,
        PullToRefreshBase.OnRefreshListener2<AutoLoadListView>, RefreshListener {

    /**
     * Overlay that, when tapped, scrolls to the top, reloads the cart and hides itself; its close
     * icon only hides it. Toggling edit mode also fires its click, so entering or leaving edit
     * mode reloads the cart.
     */
    private FrameLayout refreshMask;
    //全选标识
    private boolean allSelected = false;
    //请求标识，防止多次点击
    private boolean requestPending = false;
    /**
     * 是不是编辑状态
     */
    private boolean editMode = false;
    /**
     * 底部Layout（结算、总金额）
     */
    private FrameLayout bottomLayout;
    /**
     * 编辑Layout
     */
    private LinearLayout editLayout;
    /**
     * 已勾选商品个数
     */
    private TextView selectedText;
    /**
     * 总金额
     */
    private TextView bottomText;
    /**
     * 结算按钮
     */
    private Button commitButton;
    /**
     * 编辑 取消编辑 按钮
     */
    private TextView editButton;
    /**
     * Recomputed by updateBottomButtons on each cart load: true only when at least one item is
     * selected and no invalid item is among them. settle opens SettleActivity when true, otherwise
     * it scrolls to the invalid item.
     */
    private boolean canSettleNormally = true;
    /**
     * 编辑界面删除按钮
     */
    private Button deleteButton;
    /**
     * 编辑界面移入收藏夹
     */
    private Button moveButton;
    /**
     * 编辑界面已选商品数量
     */
    private TextView selectedCountText;
    /**
     * Holds the cart rows and recommendations, and reports item actions back through the
     * CartCallback methods implemented here.
     */
    private NewCartAdapter cartAdapter;
    /**
     * Last non-null cart response; the move-to-favorites button reads the selected product ids
     * from it, and does nothing until one has arrived.
     */
    private NewCart cart;
    /**
     * Bottom sheet created by showDeliveryDialog; kept so that filterByDeliveryType and the cancel
     * button can dismiss it.
     */
    private AlertDialog deliveryDialog;
    /**
     * Member id captured in onCartLoaded and passed to recommendation requests; null until the
     * first cart load succeeds.
     */
    private String userId;
    private CartPresenter cartPresenter;
    private CartExtraPresenter extraPresenter;
    private RecommendPresenter recommendPresenter;
    /**
     * Set when a store- or delivery-type-specific check request is sent; onCartLoaded clears it
     * and calls settle again, so settlement continues with the narrowed selection.
     */
    private boolean pendingSettle;
    /**
     * Store chosen in the store dialog; settle uses it for the conflict check when storeDistances
     * does not hold exactly one entry with delivery types.
     */
    private StoreDistanceBean selectedStore;
    private View rootView;
    private PullToRefreshAutoLoadListView refreshListView;
    private AutoLoadListView listView;
    /**
     * Recommendation page to request: reset to 1 on each cart load and pull-down, raised by
     * onLoadMore, and lowered again when a page comes back empty.
     */
    private int pageNumber = 1;
    public int pageSize = 20;
    //购物车选择状态 全选或全不选
    private CheckBox selectAllCheckBox;
    //编辑购物车的勾选
    private CheckBox selectAllEditCheckBox;
    /**
     * 存放按门店获取的选中商品的配送方式数组
     */
    Map<Integer, List<String>> deliveryTypesByShop = new HashMap<>();
    //没有对应门店的商品
    List<Long> noShopProductIds = new ArrayList<>();
    //对应门店的信息
    Map<Integer, StoreDistanceBean> shopInfoById = new HashMap<>();
    //各家门店对应的key:门店id,value:商品id的数组
    Map<Integer, List<Long>> shopProductIdsById = new HashMap<>();
    //各家门店门店id集合
    List<Integer> shopIds = new ArrayList<>();
    /**
     * 购物车内的自营与实体门店中对应的商品
     */
    private Map<String, Integer> shopIndexByName = new HashMap<>();
    private List<Long> physicalShopProductIds = new ArrayList<>();
    private List<Long> onlineProductIds = new ArrayList<>();
    private List<String> onlineShopNames = new ArrayList<>();
    private List<String> physicalShopNames = new ArrayList<>();
    private List<HomeProductBean> recommendProducts = new ArrayList<>();
    private String onlineShopName;
    private String physicalShopName;
    /**
     * what-code for the delayed quantity-update message handled by refreshHandler.
     */
    private static final int MSG_UPDATE_CART = 101;
    /**
     * Bound to the looper of the thread that creates the fragment. Quantity changes wait here for
     * 300 ms, and a newer change to the same product cancels the waiting one, so rapid taps send
     * only the last quantity.
     */
    private Handler refreshHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_UPDATE_CART) {
                // The loading overlay appears only when the delayed update actually goes out, not
                // on every tap.
                showLoading(true, "");
                Bundle data = msg.getData();
                // Reads back the bundle keys written by the update branch of requestCart.
                cartPresenter.updateQuantity(data.getString("params"), data.getLong("productId"), data.getInt("quantity"));
            }

        }
    };
    /**
     * 有效商品所包含的门店信息
     */
    private List<StoreDistanceBean> storeDistances = new ArrayList<>();
    /**
     * 勾选请求对应的商品id
     */
    private Long pendingProductId = null;
    /**
     * 更新的购物车的商品id
     */
    private long lastProductId = 0;

    /**
     * Stores the referring page under "ref_page"; initViews reads it back for page tracking, the
     * adapter and the title bar layout.
     */
    public static NewCartFragment newInstance(String str) {
        NewCartFragment fragment = new NewCartFragment();
        Bundle bundle = new Bundle();
        bundle.putString("ref_page", str);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and reused when the fragment's view is recreated, so list and
        // adapter state survive.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_new_cart, container, false);
        }
        // A reused view may still be attached to its old container; it must be detached before
        // being returned, because a view can have only one parent.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        // Must be read before initTitleBar, which checks it to decide the title bar layout.
        referrerPage = getArguments().getString("ref_page");

        initTitleBar(view);
        EventTracker.trackPageView(context, PageRoute.CART.getRouteCode(), PageRoute.CART.getPagePath(), referrerPage);

        refreshListView = (PullToRefreshAutoLoadListView) recycler.getView(R.id.cartListView);
        // Lets the list scroll while the pull-to-refresh spinner is showing.
        refreshListView.setScrollingWhileRefreshingEnabled(true);
        refreshListView.setOnRefreshListener(this);

        listView = refreshListView.getRefreshableView();
        listView.setup(getActivity(), this);
        listView.setVisibility(View.VISIBLE);

        //Layout初始化
        refreshMask = (FrameLayout) recycler.getView(R.id.frag_new_cart_refresh);
        bottomLayout = (FrameLayout) recycler.getView(R.id.cartBootomLayout);
        recycler.getView(R.id.frag_new_cart_iv_close).setOnClickListener(this);
        selectedText = (TextView) recycler.getView(R.id.cartSelectedText);
        bottomText = (TextView) recycler.getView(R.id.cartBootomText);
        commitButton = (Button) recycler.getView(R.id.cartBootomButCommit);
        selectedCountText = (TextView) recycler.getView(R.id.tv_selected_count);
        editLayout = (LinearLayout) recycler.getView(R.id.cart_layout_edit);
        deleteButton = (Button) recycler.getView(R.id.cart_btn_del);
        moveButton = (Button) recycler.getView(R.id.cart_btn_move);
        selectAllCheckBox = (CheckBox) recycler.getView(R.id.cartSelected);
        selectAllEditCheckBox = (CheckBox) recycler.getView(R.id.cartSelectedEdit);
        selectAllCheckBox.setOnClickListener(this);
        selectAllEditCheckBox.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        moveButton.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        refreshMask.setOnClickListener(this);
        recycler.setOnClickListener(R.id.tv_select_all_edit, this);
        recycler.setOnClickListener(R.id.tv_select_all, this);

        editLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // The adapter receives this fragment and the referrer page; setCallback then sends row
        // actions back to requestCart and updateProducts.
        cartAdapter = new NewCartAdapter(this, recycler.itemView, referrerPage);
        listView.setAdapter(cartAdapter);
        cartAdapter.setCallback(this);
        //关闭门店提示按钮
        recycler.setOnClickListener(R.id.iv_cart_shopping_close, this);

    }

    /**
     * Reloads on every resume, so changes made on other screens (settlement, product pages) are
     * shown on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadCart();
    }

    /**
     * Offline: stops any spinner (posted, so it runs on a later pass of the message loop), clears
     * the list, shows empty state 2 and hides the edit button and bottom bar. Online and logged
     * in: requests the cart. Logged out: does nothing, leaving the current display as it is.
     */
    private void loadCart() {
        if (!DeviceUtils.isNetworkAvailable(context)) {
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    refreshListView.onRefreshComplete();
                }
            });
            cartAdapter.clearData();
            cartAdapter.setEmptyType(2);
            editButton.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
        } else if (UserManager.getInstance().isLoggedIn()) {
            requestCart(null, null, -1, "bubugao.mobile.global.trade.cart.get.new.opt");
        }
    }

    /**
     * When opened from the home page the title bar is pushed down by the status bar height and the
     * back button is hidden; otherwise the back button stays.
     */
    private void initTitleBar(View view) {
        editButton = (TextView) view.findViewById(R.id.cart_tv_edit);
        View titleBar = view.findViewById(R.id.titleBar);
        editButton.setOnClickListener(this);
        view.findViewById(R.id.cart_image_service).setOnClickListener(this);
        ImageView backImg = (ImageView) view.findViewById(R.id.cart_image_back);
        backImg.setImageResource(R.mipmap.icon_back);
        backImg.setOnClickListener(this);
        if (referrerPage != null && referrerPage.equals(PageRoute.HOME.getPagePath())) {
            RelativeLayout.LayoutParams l = (RelativeLayout.LayoutParams) titleBar.getLayoutParams();
            l.topMargin = ScreenUtils.getStatusBarHeight(context);
            titleBar.setLayoutParams(l);
            backImg.setVisibility(View.GONE);
        }
        editButton.setVisibility(View.VISIBLE);
        view.findViewById(R.id.status_bar_view).getLayoutParams().height = ScreenUtils.getStatusBarHeight((Context) activity);
    }

    /**
     * Presenters are created only when missing, so repeated calls keep the existing instances and
     * their lifecycle binding.
     */
    @Override
    public void initData() {
        if (cartPresenter == null) {
            cartPresenter = new CartPresenter(this, lifecycleBinder);
        }
        if (extraPresenter == null) {
            extraPresenter = new CartExtraPresenter(this, lifecycleBinder);
        }
        if (recommendPresenter == null) {
            recommendPresenter = new RecommendPresenter(this, lifecycleBinder);
        }
    }


    /**
     * 推荐商品
     */
    private void requestRecommend() {
        // requestRecommend can run from onCartLoaded or onLoadMore, so it creates the presenter
        // itself if initData has not run yet.
        if (recommendPresenter == null) {
            recommendPresenter = new RecommendPresenter(this, lifecycleBinder);
        }
        // Recommendations are requested only when the loading config value for this key is exactly
        // "1"; otherwise no page is ever requested.
        if ("1".equals(LoadingConfigManager.getConfigValue("isOpenPayCompleteRecommendModule"))) {
            recommendPresenter.loadRecommend(pageNumber, pageSize, userId, "2");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_cart_shopping_close://隐藏门店提示
                recycler.setVisibility(R.id.layout_cart_shopping_hint, View.GONE);
                break;
            case R.id.cartSelected:
            case R.id.tv_select_all:
            case R.id.cartSelectedEdit:
            case R.id.tv_select_all_edit://全选或全不选
                // requestPending stays true until onCartLoaded or onCartFailed clears it, so
                // repeated taps on the select-all controls send only one request.
                if (!requestPending) {
                    // The list sent to the check domain becomes the selection: when not all items
                    // are selected, every product id is sent; when all are selected, "[]" is sent
                    // and the adapter's local selection is reset, which clears the selection.
                    String extra = "[]";
                    List<Long> productIds = cartAdapter.getProductIds();
                    if (!allSelected) {
                        extra = cartAdapter.toParams(productIds);
                        productIds.clear();
                    } else {
                        cartAdapter.resetSelection();
                    }
                    requestPending = true;
                    requestCart(extra, null, -1, "bubugao.mobile.global.trade.cart.check.new.opt");

                }
                break;
            case R.id.cartBootomButCommit://结算
                settle();
                break;
            // Collects the ids of items whose selected flag is 1 from every promotion group,
            // skipping groups or promotions with null lists, and passes them to the
            // move-to-favorites popup.
            case R.id.cart_btn_move:
                if (cart == null) {
                    return;
                }
                List<Long> productIds = new ArrayList<>();
                for (NewCart.NewCartData.CartGroups group : cart.data.groups) {
                    if (group.promotionGroups == null) {
                        continue;
                    }
                    for (NewCart.NewCartData.CartGroups.PromotionGroupsBean bean : group.promotionGroups) {
                        if (bean.products == null) {
                            continue;
                        }
                        for (NewCart.NewCartData.CartGroups.PromotionGroupsBean.ProductsBean product : bean.products) {
                            if (product.selected == 1) {
                                productIds.add(Long.valueOf(product.productId));
                            }
                        }
                    }
                }
                // The popup gets this fragment as its ResultCallback; a result of type 9000
                // carrying a NewCart comes back through onPopResult.
                MoveToCollectPop moveAllToCollectPop = new MoveToCollectPop(activity, this, productIds, this, referrerPage);
                moveAllToCollectPop.showAtLocation(recycler.itemView, Gravity.CENTER, 0, 0);
                moveAllToCollectPop.update();
                break;
            case R.id.cart_btn_del://删除
                confirmDelete();
                break;
            // Scrolls to the top, reloads the cart and hides the mask.
            case R.id.frag_new_cart_refresh:
                listView.setSelection(0);
                requestCart(null, null, -1, "bubugao.mobile.global.trade.cart.get.new.opt");
                hideRefreshMask();
                break;
            case R.id.frag_new_cart_iv_close:
                refreshMask.setVisibility(View.GONE);
                break;
            case R.id.cart_image_back:
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
            // Flips editMode and fires the mask click, which reloads the cart. Pull-to-refresh is
            // turned off while editing and restored to pull-from-start afterwards.
            case R.id.cart_tv_edit://编辑购物车
                ViewUtils.handleClick(editButton, null);
                editMode = !editMode;
                refreshMask.callOnClick();
                if (editMode) {
                    showEditBar();
                    editButton.setText("");
                    refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                } else {
                    hideEditBar();
                    editButton.setText("");
                    refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }

                break;

            // Opens customer-service chat and records the event in both analytics tools.
            case R.id.cart_image_service://购物车右上角咨询
                ServiceChatHelper.getInstance(getActivity()).startChat(context, "");
                EventTracker.trackEvent(context, "", "", "", 0, "", "", referrerPage, PageRoute.CART.getPagePath(), PageRoute.SERVICE_ROBOT.getPagePath());
                Analytics.onEvent(activity, "4_5_1");
                break;
        }

    }

    /**
     * Nothing selected: shows a tip and stops. More than one store: asks for one store. One store
     * or none: checks for a delivery conflict, then either opens settlement or scrolls to the
     * invalid item.
     */
    private void settle() {
        if (cartAdapter.getSelectedProductIds().size() <= 0) {
            ToastUtils.showTip(getActivity(), "您还没有选择商品哦！");
            return;
        }
        if (storeDistances.size() > 1) {
            // Items selected in different physical stores are settled separately, so the user
            // picks one store.
            StoreChoiceListDialog dialog = StoreChoiceListDialog.newInstance("不同线下门店需要分开结算，请选择本次结算的店", storeDistances, false);
            DialogManager.getInstance().show(getActivity(), dialog);
            dialog.setListener(new StoreChoiceListDialog.OnStoreSelectListener() {
                @Override
                public void onStoreSelected(final StoreDistanceBean storeDistanceBean) {
                    selectedStore = storeDistanceBean;
                    // A choice with no product ids changes nothing and settlement does not
                    // continue.
                    if (storeDistanceBean != null && storeDistanceBean.mProductIdList != null && storeDistanceBean.mProductIdList.size() > 0) {
                        List<Long> sIds = new ArrayList<>();
                        sIds.addAll(storeDistanceBean.mProductIdList);
                        sIds.addAll(noShopProductIds);//把无关门店的商品id 添加到数组
                        // Sends only the chosen store's items plus the shop-less items to the
                        // check domain. For example, with items from stores 3 and 7 plus one
                        // online-only item, choosing store 7 keeps store 7's items and the online
                        // item, and store 3's items drop out of the selection.
                        requestCart(cartAdapter.toParams(sIds), null, -1, "bubugao.mobile.global.trade.cart.check.new.opt");
                        // The check response goes through onCartLoaded, which sees this flag and
                        // calls settle again with the narrowed selection.
                        pendingSettle = true;
                    }
                }
            });
        } else {
            // With exactly one store that has delivery types, a mixed-delivery conflict dialog
            // stops settlement; the store chosen earlier is checked only when that condition
            // fails.
            if (storeDistances.size() == 1 && storeDistances.get(0).mAddressMap != null) {
                if (showConflictDialog(storeDistances.get(0))) {
                    return;
                }
            } else if (selectedStore != null) {
                if (showConflictDialog(selectedStore)) {
                    return;
                }
            }
            if (canSettleNormally) {
                Intent intent = new Intent(activity, SettleActivity.class);
                intent.putExtra("buyType", "normal");
                intent.putExtra("ref_page", PageRoute.CART.getPagePath());
                activity.startActivity(intent);
                EventTracker.trackEvent(context, "", "", "", 0, "", "", referrerPage, PageRoute.CART.getPagePath(), PageRoute.SETTLEMENT.getPagePath());
                Analytics.onEvent(activity, "4_6_1");
            } else {
                // An invalid selected item blocks settlement; the list jumps to it, for example
                // position 0 gives row 3 and position 2 gives row 9.
                int position = cartAdapter.getInvalidPosition();
                if (position >= 0) {
                    listView.post(new Runnable() {
                        @Override
                        public void run() {
                            listView.setSelection((position + 1) * 3);
                        }
                    });
                }
            }
        }
    }

    /**
     * 显示冲突Dialog
     *
     * @return 是否已显示
     */
    private boolean showConflictDialog(final StoreDistanceBean storeDistanceBean) {
        // Returns true, and so stops settle, only when the store's delivery types contain both "1"
        // and "0". The dialog's button then opens the delivery sheet, where the user drops one of
        // the two groups.
        if (storeDistanceBean.mAddressMap == null) {
            return false;
        }
        boolean isSelf = storeDistanceBean.mAddressMap.contains("1");
        boolean isOffline = storeDistanceBean.mAddressMap.contains("0");
        if (isSelf && isOffline) {
            CommonDialog.getInstance().showDialog(activity, "同一家店不可同时选择自助购及到店取方式哦，请选择其中一种", "", "", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDeliveryDialog(storeDistanceBean);
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Full-width sheet at the bottom of the screen. Its two rows call filterByDeliveryType with
     * "1" or "0", and cancel only dismisses it.
     */
    private void showDeliveryDialog(final StoreDistanceBean bean) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.alert_dialog_yes_no);
        View view = LayoutInflater.from(activity).inflate(R.layout.alert_distribution_dialog, null, false);
        builder.setView(view);
        deliveryDialog = builder.create();
        deliveryDialog.show();
        Window window = deliveryDialog.getWindow();
        // Without a window the sheet is shown unsized and its rows get no listeners.
        if (window == null) {
            return;
        }
        final WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.ChooseDialogAnimation);

        view.findViewById(R.id.line1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterByDeliveryType(bean, "1");
            }
        });

        view.findViewById(R.id.line2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterByDeliveryType(bean, "0");
            }
        });

        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deliveryDialog != null) {
                    deliveryDialog.dismiss();
                }
            }
        });
    }

    /**
     * 配送方式筛选
     *
     * @param bean         门店信息
     * @param deliveryType 配送方式
     */
    private void filterByDeliveryType(StoreDistanceBean bean, String deliveryType) {
        // Keeps the store's products whose delivery type differs from deliveryType, reading
        // mAddressMap in step with mProductIdList. For example ids [11,12,13] with types
        // ["1","0","1"] and deliveryType "1" keep [12]. The shop-less ids are added, the result is
        // sent as the new selection and pendingSettle resumes settlement once the cart reloads.
        List<Long> productIds = new ArrayList<>();
        if (bean == null || bean.mAddressMap == null) {
            return;
        }
        for (int aMAddressMap = 0; aMAddressMap < bean.mAddressMap.size(); aMAddressMap++) {
            if (!deliveryType.equals(bean.mAddressMap.get(aMAddressMap))) {
                productIds.add(bean.mProductIdList.get(aMAddressMap));
            }
        }
        productIds.addAll(noShopProductIds);//把无关门店的商品id 添加到数组
        requestCart(cartAdapter.toParams(productIds), null, -1, "bubugao.mobile.global.trade.cart.check.new.opt");
        pendingSettle = true;
        deliveryDialog.dismiss();
    }

    /**
     * 收回编辑删除Bar
     */
    private void hideEditBar() {
        // Slides the edit bar left by the bottom bar's width over 200 ms; it is set to GONE only
        // when the animation ends, so it stays visible while sliding.
        editLayout.clearAnimation();
        int width = -bottomLayout.getWidth();
        ObjectAnimator anim = ObjectAnimator.ofFloat(editLayout, "translationX", 0f, width);
        anim.setInterpolator(new AccelerateInterpolator());
        anim.setDuration(200);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                editLayout.setVisibility(View.GONE);
            }
        });
        anim.start();
    }

    /**
     * 显示编辑删除Bar
     */
    private void showEditBar() {
        // The bar is made visible at once and slides in from the left over 400 ms; for a 1080 px
        // bottom bar it starts at translationX -1080.
        editLayout.clearAnimation();
        int width = -bottomLayout.getWidth();
        ObjectAnimator anim = ObjectAnimator.ofFloat(editLayout, "translationX", width, 0f);
        anim.setDuration(400);
        anim.start();
        editLayout.setVisibility(View.VISIBLE);
        Analytics.onEvent(context, "4_7_1");
    }

    /**
     * With nothing selected, the move and delete buttons keep their look but their taps only show
     * a tip; with a selection both are enabled, restyled and routed back to onClick. It also sets
     * canSettleNormally, which settle reads.
     */
    private void updateBottomButtons() {
        if (cartAdapter == null) {
            return;
        }
        int selectedCount = cartAdapter.getSelectedCount();
        if (selectedCount <= 0) {
            moveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtils.showTip(activity, "");
                }
            });
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtils.showTip(activity, "");
                }
            });
        } else {
            moveButton.setEnabled(true);
            deleteButton.setEnabled(true);
            moveButton.setTextColor(Color.parseColor(""));
            deleteButton.setTextColor(Color.WHITE);
            moveButton.setBackgroundResource(R.drawable.bg_cart_invalid_collect);
            moveButton.setOnClickListener(this);
            deleteButton.setOnClickListener(this);
        }
        if (!cartAdapter.hasInvalidSelected() && selectedCount > 0) {
            canSettleNormally = true;
            commitButton.setBackgroundColor(Color.parseColor(""));
        } else {
            canSettleNormally = false;
            commitButton.setBackgroundColor(Color.parseColor(""));
        }
    }

    /**
     * 确认删除，弹出删除对话框
     */
    private void confirmDelete() {
        // On confirm, the selected ids are turned into request params and reported first; the list
        // is then cleared and the remove request is sent.
        CommonDialog.getInstance().showConfirm(getActivity(), "是否删除选中商品", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Long> productIds = cartAdapter.getSelectedProductIds();
                String str = cartAdapter.toParams(productIds);
                reportProducts(productIds, 5);//统计删除的商品id
                productIds.clear();
                requestCart(str, null, -1, "bubugao.mobile.global.trade.cart.remove.new.opt");
                Analytics.onEvent(context, "4_8_1");
            }
        });
    }

    /**
     * Up to max ids go out in one tracking event; larger lists are split with ListUtils.split by
     * max, with one event per resulting sublist.
     */
    private void reportProducts(List<Long> productIds, int max) {
        int size = productIds.size();
        if (size <= max) {
            EventTracker.trackEvent(context, "", "", "", 0, "", ListUtils.join(productIds), referrerPage, PageRoute.CART.getPagePath(), "");
        } else if (size > max) {
            List<List<Long>> listList = ListUtils.split(productIds, max);
            for (List<Long> ids : listList) {
                EventTracker.trackEvent(context, "", "", "", 0, "", ListUtils.joinItems(ids), referrerPage, PageRoute.CART.getPagePath(), "");
            }
        }
    }

    /**
     * 按接口名发起购物车请求
     *
     * @param params    请求参数
     * @param productId 商品id
     * @param quantity  数量
     * @param domain    接口名
     */
    @Override
    public void requestCart(String params, Long productId, int quantity, String domain) {
        // Does nothing until initData has created the presenter. Each domain string maps to one
        // presenter call; an unknown domain is ignored.
        if (cartPresenter != null) {
            if ("bubugao.mobile.global.trade.cart.check.new.opt".equals(domain)) {//勾选
                showLoading(true, "");
                // Remembers which product the check is for, so that onCartFailed can roll back
                // that row; bulk checks pass null.
                pendingProductId = productId;
                cartPresenter.checkProducts(params);
            } else if ("bubugao.mobile.global.trade.cart.get.new.opt".equals(domain)) {
                // During a pull-to-refresh the spinner already shows progress, so the loading
                // overlay is skipped.
                if (!refreshListView.isRefreshing()) {
                    showLoading(true, "");
                }
                cartPresenter.loadCart();
            } else if ("bubugao.mobile.global.trade.cart.remove.new.opt".equals(domain)) {
                showLoading(true, "");
                cartPresenter.removeProducts(params);
                // Also refreshes the shared CartManager state so other screens see the removal.
                CartManager.getInstance().loadCart();

            } else if ("bubugao.mobile.global.trade.cart.update.new.opt".equals(domain)) {
                // A newer change to the same product cancels the one still waiting; a waiting
                // change for a different product is left alone. Taps on one product at 0, 100 and
                // 200 ms send a single update at 500 ms.
                if (lastProductId == productId) {
                    refreshHandler.removeMessages(MSG_UPDATE_CART);
                }
                lastProductId = productId;
                Message message = new Message();
                message.what = MSG_UPDATE_CART;
                Bundle bundle = new Bundle();
                bundle.putString("params", params);
                bundle.putLong("productId", productId);
                bundle.putInt("quantity", quantity);
                message.setData(bundle);
                refreshHandler.sendMessageDelayed(message, 300);
            } else if ("bubugao.mobile.global.trade.cart.gift.select.new.opt".equals(domain)) {
                showLoading(true, "");
                // productId must be non-null here because it is unboxed.
                cartPresenter.selectGift(productId.longValue(), quantity);
            } else if ("bubugao.mobile.global.trade.cart.praise.new.optimize".equals(domain)) {
                showLoading(true, "");
                // The success toast is shown as soon as the request is sent, before any response.
                ToastUtils.showToast(activity, ResourceUtils.getString(R.string.add_favorite_success, new Object[0]));
                List<Long> productIds = new ArrayList<>();
                productIds.add(productId);
                cartPresenter.addToFavorites(productIds, 0);
                EventTracker.trackEvent(context, "", "", "", 0, "", String.valueOf(productId), referrerPage, PageRoute.CART.getPagePath(), "");

            }
        }
    }

    /**
     * Passes the adapter's product-update request straight to the presenter.
     */
    @Override
    public void updateProducts(long productId, List<Long> productIds) {
        cartPresenter.updateProducts(productId, productIds);
    }

    /**
     * Handles every successful cart response: check, get, remove, update and gift requests, and
     * popup results. It also clears the select-all guard and starts recommendations if the adapter
     * has none.
     */
    @Override
    public void onCartLoaded(NewCart newCart) {
        requestPending = false;
        hideLoading();
        userId = String.valueOf(UserInfoManager.getInstance().getMemberId());
        pageNumber = 1;
        if (cartAdapter.getRecommendCount() == 0) {
            requestRecommend();
        }
        try {
            // The adapter is cleared before the response is inspected, so the rows and empty state
            // always match the latest response.
            cartAdapter.clearData();
            refreshListView.onRefreshComplete();
            extraPresenter.request("");
            // A response without data counts as an empty cart: empty state 1, no bottom bar and no
            // edit button.
            if (newCart == null || newCart.data == null) {
                refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                cartAdapter.setEmptyType(1);
                bottomLayout.setVisibility(View.GONE);
                editButton.setVisibility(View.GONE);
                return;
            }
            cart = newCart;
            // The server's overall selected flag drives both select-all checkboxes and the next
            // select-all tap.
            if (cart.data.selected == 1) {
                allSelected = true;
                selectAllEditCheckBox.setChecked(true);
                selectAllCheckBox.setChecked(true);
            } else {
                allSelected = false;
                selectAllEditCheckBox.setChecked(false);
                selectAllCheckBox.setChecked(false);
            }
            if (cartAdapter != null) {
                cartAdapter.setCart(newCart);
                // Recommendations are reattached after the cart rows, with pageNumber just reset
                // to 1.
                cartAdapter.setRecommendProducts(recommendProducts, pageNumber);
            }
            // The bottom bar shows only when there are groups; in diff-price mode only the freight
            // is shown, otherwise freight and tariff.
            if (newCart.data.groups != null && newCart.data.groups.size() > 0) {
                bottomLayout.setVisibility(View.VISIBLE);
                selectedText.setText(String.format("", newCart.data.totalType));
                commitButton.setText("" + newCart.data.totalQuantity + ")");
                selectedCountText.setText("" + newCart.data.totalQuantity + ")");
                long tariff = newCart.data.totalFreight; //运费
                long totalTariff = newCart.data.totalTariff; //关税
                if (PriceModeManager.getInstance().isDiffPriceMode()) {
                    recycler.setText(R.id.cart_tariff_freight, "" + MoneyFormatter.formatWithSeparators(tariff) + ")");
                    recycler.setText(R.id.tv_cost_amount, "");
                } else {
                    recycler.setText(R.id.cart_tariff_freight, "" + MoneyFormatter.formatWithSeparators(tariff) + "" + MoneyFormatter.formatWithSeparators(totalTariff) + ")");
                    recycler.setText(R.id.tv_cost_amount, "");
                }
                updateBottomButtons();
                long total;
                // Diff-price mode shows the diff total, otherwise the real total; a negative total
                // is shown as 0.
                if (PriceModeManager.getInstance().isDiffPriceMode()) {
                    total = newCart.data.diffTotalPrice;
                } else {
                    total = newCart.data.totalRealPrice;
                }
                if (total < 0) {
                    total = 0;
                }
                bottomText.setText("" + MoneyFormatter.formatWithSeparators(total));
                editButton.setVisibility(View.VISIBLE);
            } else if (newCart.data.invalidProducts == null || newCart.data.invalidProducts.size() == 0) {
                cartAdapter.setEmptyType(1);
                bottomLayout.setVisibility(View.GONE);
                editButton.setVisibility(View.GONE);
            }

            // Store grouping is rebuilt before a pending settle runs, so settle sees the new
            // selection.
            updateStoreGroups(newCart);
            if (pendingSettle) {
                pendingSettle = false;
                settle();
            }
        } catch (Exception e) {
            LogUtils.printException(e);
        }

    }

    /**
     * 更新线上/线下商品下的门店相关信息
     */
    private void updateStoreGroups(NewCart newCart) {
        // Every grouping collection is rebuilt from scratch on each load, so nothing from an
        // earlier response carries over.
        noShopProductIds.clear();
        physicalShopProductIds.clear();
        shopInfoById.clear();
        physicalShopProductIds.clear();
        onlineProductIds.clear();
        onlineShopNames.clear();
        physicalShopNames.clear();
        shopIds.clear();
        deliveryTypesByShop.clear();
        shopProductIdsById.clear();
        shopIndexByName.clear();
        //门店距离数组
        storeDistances.clear();
        //获取自营门店下的选中商品,和对应的门店
        for (NewCart.NewCartData.CartGroups groups : newCart.data.groups) {
            // Fresh lists for each group; the same list objects are put into the maps by shopId,
            // so products added later in the group appear there too.
            List<Long> shopProductIds = new ArrayList<>();
            List<String> deliveryTypes = new ArrayList<>();
            if (groups.hasPhysicalShop == 1 && groups.promotionGroups != null) {
                for (NewCart.NewCartData.CartGroups.PromotionGroupsBean promotionGroup : groups.promotionGroups) {
                    if (promotionGroup.products != null) {
                        for (NewCart.NewCartData.CartGroups.PromotionGroupsBean.ProductsBean product : promotionGroup.products) {
                            if (product.selected == 1) {
                                onlineProductIds.add(Long.valueOf(product.onLineProduct));
                                onlineShopNames.add(groups.shopName);
                                shopProductIds.add(Long.valueOf(product.productId));//商品id数组
                                // shopId is added once per selected product, so it can repeat; the
                                // TreeSet below removes repeats.
                                shopIds.add(groups.shopId);
                                shopProductIdsById.put(groups.shopId, shopProductIds);
                                // Holds name and coordinates only; the full StoreDistanceBean with
                                // product ids and delivery types is built per distinct shop below.
                                shopInfoById.put(groups.shopId, new StoreDistanceBean(groups.shopName, groups.physicalShopLongitude, groups.physicalShopLatitude));
                                deliveryTypes.add(product.deleveryType);
                                deliveryTypesByShop.put(groups.shopId, deliveryTypes);
                            }
                        }
                    }
                }
            }
        }

        //获取去重后的门店id/商品id集合
        List<Integer> shopIds1 = new ArrayList<>(new TreeSet<Integer>(shopIds));
        for (Integer id : shopIds1) {
            StoreDistanceBean bean = new StoreDistanceBean(id.intValue(), shopInfoById.get(id).shopName, shopInfoById.get(id).longitude, shopInfoById.get(id).latitude, shopProductIdsById.get(id), deliveryTypesByShop.get(id));
            storeDistances.add(bean);
        }

        //遍历所有的线下商品
        for (NewCart.NewCartData.CartGroups groups : newCart.data.groups) {
            // Collects selected items of groups whose physicalShopType is 4, with their shop
            // names, for the overlap check below.
            if (groups.physicalShopType == 4 && groups.promotionGroups != null) {
                for (NewCart.NewCartData.CartGroups.PromotionGroupsBean promotionGroup : groups.promotionGroups) {
                    if (promotionGroup.products != null) {
                        for (NewCart.NewCartData.CartGroups.PromotionGroupsBean.ProductsBean product : promotionGroup.products) {
                            if (product.selected == 1) {
                                physicalShopProductIds.add(Long.valueOf(product.productId));
                                physicalShopNames.add(groups.shopName);
                            }
                        }
                    }
                }
            }
        }
        //没有实体门店的选中商品
        for (NewCart.NewCartData.CartGroups groups : newCart.data.groups) {
            // Selected items of groups without a physical shop; settle and filterByDeliveryType
            // add them to whichever store selection is sent.
            if (groups.hasPhysicalShop != 1 && groups.promotionGroups != null) {
                for (NewCart.NewCartData.CartGroups.PromotionGroupsBean promotionGroup : groups.promotionGroups) {
                    if (promotionGroup.products != null) {
                        for (NewCart.NewCartData.CartGroups.PromotionGroupsBean.ProductsBean product : promotionGroup.products) {
                            if (product.selected == 1) {
                                noShopProductIds.add(Long.valueOf(product.productId));
                            }
                        }
                    }
                }
            }
        }
        //找出同时在线上门店和线下门店选中的商品
        for (int i = 0; i < physicalShopProductIds.size(); i++) {
            for (int j = 0; j < onlineProductIds.size(); j++) {
                if (physicalShopProductIds.get(i).longValue() == onlineProductIds.get(j).longValue()) {
                    shopIndexByName.put(onlineShopNames.get(j), j);
                    physicalShopName = physicalShopNames.get(i);
                    onlineShopName = onlineShopNames.get(j);
                }
            }
        }
        // The hint shows only when at least one overlap was found; the shop names it uses were
        // then set during this pass.
        int visibility = shopIndexByName.size() <= 0 ? View.GONE : View.VISIBLE;
        recycler.setVisibility(R.id.layout_cart_shopping_hint, visibility);
        String hintContent = "";//门店提示信息
        if (shopIndexByName.size() == 1) {//一个门店
            hintContent = onlineShopName + "" + physicalShopName + "";
        } else if (shopIndexByName.size() > 1) {//多个门店
            hintContent = onlineShopName + "" + shopIndexByName.size() + "" + physicalShopName + "";
        }
        recycler.setText(R.id.tv_cart_shopping_hint, hintContent);

    }

    /**
     * Clears the select-all guard, unchecks select-all and rolls back the row whose check failed.
     * It shows empty state 2 only if the list has no rows, and falls back to a generic error text
     * when no message is given.
     */
    @Override
    public void onCartFailed(String msg) {
        hideLoading();
        editButton.setVisibility(View.GONE);
        requestPending = false;
        selectAllCheckBox.setChecked(false);
        try {
            refreshListView.onRefreshComplete();
            if (cartAdapter != null) {
                cartAdapter.rollbackProduct(pendingProductId);
            }
            if (listView.getCount() <= 0) {
                cartAdapter.clearData();
                cartAdapter.setEmptyType(2);
            }
            if (TextUtils.isEmpty(msg)) {
                msg = ResourceUtils.getString(R.string.tools_new_error, new Object[0]);
            }
            ToastUtils.showToast(activity, msg);
        } catch (Exception e) {
            LogUtils.printException(e);
        }
    }

    /**
     * Opens the coupon popup only when the response has coupons; otherwise it is handled as a
     * failure with the default message.
     */
    @Override
    public void onCouponsLoaded(AvailableCouponsResponse response) {
        if (response != null && response.data != null && response.data.size() > 0) {
            Analytics.onEvent(context, "4_3_1");
            EventTracker.trackEvent(context, "", "", "", 0, "", "", referrerPage, PageRoute.CART.getPagePath(), "");
            VouchersPopup couponsPop = new VouchersPopup(context, response.data, PageRoute.CART.getPagePath());
            couponsPop.showAtLocation(recycler.itemView, Gravity.BOTTOM, 0, 0);
            couponsPop.update();
        } else {
            onCouponsFailed((String) null);
        }
    }

    @Override
    public void onCouponsFailed(String message) {
        if (TextUtils.isEmpty(message)) {
            message = ResourceUtils.getString(R.string.tools_new_error, new Object[0]);
        }
        ToastUtils.showToast(context, message);
    }

    /**
     * Passes the lightweight cart to CartManager for shared cart state.
     */
    public void onSimpleCartLoaded(SimplenessCart simplenessCart) {
        CartManager.getInstance().updateCart(simplenessCart);
    }

    /**
     * Shows a confirm dialog with the generic error text; its button retries loadCart.
     */
    @Override
    public void onCartError(String message) {
        try {
            if (context != null) {
                CommonDialog.getInstance().showConfirm(context, ResourceUtils.getString(R.string.tools_new_error, new Object[0]), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadCart();
                    }
                });
            }
        } catch (Exception e) {
            LogUtils.printException(e);
        }
    }

    /**
     * Only a NewCart result of type 9000 is handled, and it is rendered as a fresh cart response;
     * other results are ignored.
     */
    @Override
    public void onPopResult(int type, int op, Object data) {
        if (data != null && data instanceof NewCart) {
            NewCart newCart = (NewCart) data;
            if (type == 9000) {
                onCartLoaded(newCart);
            }
        }
    }

    /**
     * A null response returns silently and leaves the footer unchanged. An empty page lowers
     * pageNumber so the next load-more asks for the same page again. A non-empty page replaces
     * recommendProducts with that page, which onCartLoaded reattaches. Fewer than pageSize items,
     * such as 12 of 20, means no more pages.
     */
    @Override
    public void onRecommendLoaded(NormalProductBean bean) {
        try {
            if (bean == null || bean.data == null || bean.data.productList == null) {
                return;
            }
            if (bean.data.productList.size() == 0) {
                pageNumber--;
                onLoadNoMore();
            } else {
                int num = bean.data.productList.size();
                if (num > 0) {
                    recommendProducts.clear();
                    recommendProducts.addAll(bean.data.productList);
                    cartAdapter.setRecommendProducts(bean.data.productList, pageNumber);
                }
                if (num < pageSize) {
                    onLoadNoMore();
                } else {
                    listView.setHasMore(true);
                }
            }
        } catch (Exception e) {
            LogUtils.printException(e);
        }
    }

    /**
     * Shows the load-error footer and the message.
     */
    @Override
    public void onRecommendFailed(String msg) {
        onLoadError();
        ToastUtils.showToast(activity, msg);
    }

    /**
     * Reloads the cart and restarts recommendations from page 1, which onCartLoaded also does.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<AutoLoadListView> refreshView) {
        loadCart();
        pageNumber = 1;
    }

    /**
     * Left empty: the list's own load-more callback fetches further recommendation pages.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<AutoLoadListView> refreshView) {

    }

    /**
     * Requests the next recommendation page; pageNumber is never raised from a non-positive value.
     */
    @Override
    public void onLoadMore() {
        if (pageNumber > 0) {
            pageNumber++;
            requestRecommend();
        }
    }

    public void onLoadNoMore() {
        listView.showNoMore();
    }

    public void onLoadError() {
        listView.showLoadError();
    }

    @Override
    public void onLoadingMore() {
        listView.showLoadingMore();
    }

    /**
     * Drops any quantity update still waiting, so none is sent after the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        if (refreshHandler != null) {
            refreshHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    public void showRefreshMask() {
        refreshMask.setVisibility(View.VISIBLE);
    }


    public void hideRefreshMask() {
        refreshMask.setVisibility(View.GONE);
    }

    /**
     * HomePageView callback required by the interface; this page does not use it.
     */
    @Override
    public void onHomePageLoaded(HomePageBean bean) {

    }

    /**
     * Left empty; the page does no extra work at request start.
     */
    public void onRequestStart() {

    }


    /**
     * Left empty; the page does no extra work at request end.
     */
    public void onRequestFinish() {

    }

    /**
     * HomePageView failure callback, not used by this page.
     */
    @Override
    public void onHomePageFailed(String msg) {

    }
}
