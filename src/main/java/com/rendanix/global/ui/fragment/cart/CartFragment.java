/*
 * Runs the shopping cart screen: a pull-to-refresh list of cart groups, invalid items, an optional
 * offline-shop header and a paged recommendation section, with a bottom bar for checkout and a
 * second bar for bulk edits. Actions from the adapter, the sticky title and the bottom buttons all
 * go through onProductChanged, which picks a CartLoader call by action string. The loader answers
 * through showNewCart or showCartErrorWithDetail, which rebuild the adapter; a cart.get reload
 * then starts a location lookup whose store callbacks set the shop header and end the refresh.
 * page, hasMore and recommendList are shared by the scroll listener, loadRecommend and
 * showNormalProducts, and a Handler debounces quantity changes and delays the guide overlay.
 */
package com.rendanix.global.ui.fragment.cart;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendanix.global.AppDataManager;
import com.rendanix.global.R;
import com.rendanix.global.base.BaseFragment;
import com.rendanix.global.manager.CartManager;
import com.rendanix.global.manager.FooterHistoryManager;
import com.rendanix.global.manager.LoadingConfigManager;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.bean.cart.AnnouncementResponse;
import com.rendanix.global.manager.bean.cart.NewCart;
import com.rendanix.global.manager.bean.cart.SimplenessCart;
import com.rendanix.global.manager.bean.homepage.HomePageBean;
import com.rendanix.global.manager.bean.homepage.HomeProductBean;
import com.rendanix.global.manager.bean.homepage.NormalProductBean;
import com.rendanix.global.manager.bean.offline.OfflineStoreBean;
import com.rendanix.global.manager.bean.offline.OfflineStoreDistanceBean;
import com.rendanix.global.manager.bean.offline.ShopGroupBean;
import com.rendanix.global.manager.contract.CartCallbacks;
import com.rendanix.global.manager.contract.home.HomeContract;
import com.rendanix.global.manager.contract.shop.OfflineStoreContract;
import com.rendanix.global.manager.cart2.CartLoader;
import com.rendanix.global.manager.cart3.StoreDistancePresenter;
import com.rendanix.global.manager.request.NormalProductLoader;
import com.rendanix.global.tracking.EventNames;
import com.rendanix.global.tracking.EventReporter;
import com.rendanix.global.ui.FrameworkActivity;
import com.rendanix.global.ui.activity.product.ActivitysPageActivity;
import com.rendanix.global.ui.activity.settle.SettleActivity;
import com.rendanix.global.ui.activity.usercenter.DynamicActivity;
import com.rendanix.global.ui.fragment.cart.viewholder.NewCartTitleHolder;
import com.rendanix.global.ui.widget.scroll.PageNavigationButton;
import com.rendanix.global.ui.widget.textview.FilledTagSpan;
import com.rendanix.global.utils.MoneyFormatter;
import com.rendanix.tools.Utils.ListUtils;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.SpUtils;
import com.rendanix.tools.Utils.dialog.ViewAnimations;
import com.rendanix.tools.Utils.location.LocationBean;
import com.rendanix.tools.Utils.location.LocationManager;
import com.rendanix.tools.Utils.NetworkUtils;
import com.rendanix.tools.dialog.ConfirmDialogManager;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.tools.widget.pullrefresh.recycler.FooterView;
import com.rendanix.tools.widget.pullrefresh.recycler.OnRefreshListener;
import com.rendanix.tools.widget.pullrefresh.recycler.RefreshLoadRecyclerView;
import com.rendanix.umeng.Analytics;
import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.RelativeGuide;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CartFragment extends BaseFragment implements View.OnClickListener, HomeContract.HomeView, OfflineStoreContract.StoreView,
        CartCallbacks.CartListener, CartAdapter.CartActionListener, OnRefreshListener {

    /**
     * What codes for the handler: QUANTITY_UPDATE_MSG carries a debounced quantity change in its
     * Bundle, and REFRESH_MSG makes the handler run showGuide after a refresh.
     */
    private static final int QUANTITY_UPDATE_MSG = 101;
    private static final int REFRESH_MSG = 102;

    /**
     * Stores the referring page path under "ref_page". initViews reads it back without a null
     * check, so the fragment needs these arguments; the back button's visibility and
     * onRefreshRequested depend on the value.
     */
    public static CartFragment newInstance(String refPage) {
        Bundle bundle = new Bundle();
        bundle.putString("ref_page", refPage);
        CartFragment fragment = new CartFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The loaders are created in initData. onProductChanged does nothing while cartPresenter is
     * still null.
     */
    private CartLoader cartPresenter;
    private StoreDistancePresenter locationPresenter;
    private NormalProductLoader recommendPresenter;
    private View rootView;
    private RefreshLoadRecyclerView refreshRecyclerView;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private FooterView footerView;
    private CartAdapter adapter;
    private TextView editTextView, commitButton;
    private CheckBox selectAllCheckBox, selectAllEditCheckBox;
    private TextView moveButton, deleteButton;
    private View stickTitleLayout, promotionLayout;
    private NewCartTitleHolder stickyTitleHelper;
    private RelativeLayout editLayout;
    private FrameLayout bottomLayout, refreshLayout;
    /**
     * allSelected mirrors cart.data.selected from the last shown cart and decides whether a
     * select-all click checks every product or none. editMode is flipped only by the edit text
     * click and by a cart.get reload.
     */
    private boolean allSelected = false, editMode = false;
    /**
     * scrollOffset sums the dy values from onScrolled. page is the recommendation page: it is
     * raised before each load and lowered again on an empty or failed result, so the same page is
     * asked for next time. pageSize is also returned by getPageSize.
     */
    private int scrollOffset = 0, page = 1, pageSize = 20;
    private PageNavigationButton pageNavigationButton;
    /**
     * Adapter position last bound into the sticky title. It stays -1 until the first scroll, and
     * updateStickyTitle does nothing with -1.
     */
    private int stickyPosition = -1;
    /**
     * Collects every recommendation page received since the last reloadCart, so a rebuilt cart
     * list can add them all back as page 1.
     */
    private List<HomeProductBean> recommendList = new ArrayList<>();
    /**
     * The last cart that had valid or invalid groups, or null after an empty result. The
     * move-to-favourites action reads the selected ids from it.
     */
    private NewCart cart;
    /**
     * Browsing-history product ids, taken in showNewCart when no recommendations are held and sent
     * with every recommendation request.
     */
    private String sessionKey;
    /**
     * Product of the most recently queued quantity message. A new change for the same product
     * cancels the pending message.
     */
    private long lastQuantityProductId = 0;
    /**
     * Turns false once a recommendation page comes back empty or shorter than pageSize. initViews
     * and reloadCart reset it to true.
     */
    private boolean hasMore;
    /**
     * Bound to the looper of the thread that builds the fragment. Quantity messages show the
     * loading view and then pass the bundled params, product id and quantity to the loader.
     */
    protected Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case QUANTITY_UPDATE_MSG:
                    showLoading(true, "");
                    Bundle bundle = msg.getData();
                    cartPresenter.updateQuantity(bundle.getString("params"), bundle.getLong("productId"), bundle.getInt("quantity"));
                    break;
                case REFRESH_MSG:
                    showGuide();
                    break;
            }
        }
    };
    /**
     * Shop data from the last showStoreDetail. null removes the shop header in updateOfflineShop.
     */
    private ShopGroupBean offlineShopGroup;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and returned again when the view is recreated, so the layout
        // is inflated only once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_cart, container, false);
        }
        return rootView;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        // getArguments() must not be null here, which newInstance guarantees.
        referrerPage = getArguments().getString("ref_page");
        EventTracker.trackPageView(context, PageRoute.CART.getRouteCode(), PageRoute.CART.getPagePath(), referrerPage);
        initEmptyLayout(view);
        refreshRecyclerView = (RefreshLoadRecyclerView) recycler.findView(R.id.refreshLoad_recycler_view);
        refreshRecyclerView.setRefreshListener(this, true, false);
        refreshRecyclerView.setFirstItemTop(CartItemDecoration.FIRST_ITEM_TOP_OFFSET);
        // When a refresh fires, REFRESH_MSG is sent at once for a pull-down and 500 ms later
        // otherwise; the handler then runs showGuide.
        refreshRecyclerView.setPullDownListener(new RefreshLoadRecyclerView.PullDownListener() {
            @Override
            public void onRefreshTriggered(boolean isPullDown) {
                Message msg = Message.obtain();
                msg.what = REFRESH_MSG;
                if (isPullDown) {
                    handler.sendMessage(msg);
                } else {
                    handler.sendMessageDelayed(msg, 500);
                }
            }

            @Override
            public void onLoadTriggered(boolean isPullDown) {

            }
        });
        recyclerView = refreshRecyclerView.getRecyclerView();
        refreshLayout = (FrameLayout) recycler.findView(R.id.frag_new_cart_refresh);
        recycler.findView(R.id.frag_new_cart_iv_close).setOnClickListener(this);
        promotionLayout = recycler.findView(R.id.cart_promotion_layout);
        promotionLayout.setBackgroundColor(getResources().getColor(R.color.white));
        bottomLayout = (FrameLayout) recycler.findView(R.id.cartBootomLayout);
        commitButton = (TextView) recycler.findView(R.id.cart_bottom_commit);
        editLayout = (RelativeLayout) recycler.findView(R.id.cart_layout_edit);
        deleteButton = (TextView) recycler.findView(R.id.cart_btn_del);
        moveButton = (TextView) recycler.findView(R.id.cart_btn_move);
        selectAllCheckBox = (CheckBox) recycler.findView(R.id.cartSelected);
        selectAllEditCheckBox = (CheckBox) recycler.findView(R.id.cartSelectedEdit);
        selectAllCheckBox.setOnClickListener(this);
        recycler.setOnClickListener(R.id.cartSelected_extra_view, this);
        selectAllEditCheckBox.setOnClickListener(this);
        recycler.setOnClickListener(R.id.cartSelectedEdit_extra_view, this);
        deleteButton.setOnClickListener(this);
        moveButton.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        refreshLayout.setOnClickListener(this);
        editLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // The adapter reports row actions back to this fragment, which routes them into
        // onProductChanged and the edit-mode callbacks.
        adapter = new CartAdapter(context, referrerPage, false);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new CartItemDecoration(context));
        recyclerView.setAdapter(adapter);
        adapter.setCartListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // When scrolling stops with the last row visible and page is positive, the
                        // next page is counted and requested. loadRecommend may still skip the
                        // request because of the config flag or hasMore.
                        if ((layoutManager != null && layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 1) && page > 0) {
                            page++;
                            loadRecommend();
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        // Starting a drag closes any row that is open in its swipe-edit state.
                        if (adapter != null && adapter.isEditing()) {
                            adapter.setEditMode(false, 0);
                        }
                        break;
                }


            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                //达到一个屏幕高度显示置顶按钮
                scrollOffset = scrollOffset + dy;
                // The to-top button appears once the summed offset passes the list height. For
                // example, on a 1600 px list it appears after 1601 px of downward scroll and hides
                // again once the offset falls back.
                if (scrollOffset > CartFragment.this.recyclerView.getHeight()) {
                    pageNavigationButton.setVisibility(View.VISIBLE);
                } else {
                    pageNavigationButton.setVisibility(View.GONE);
                }

                // At least two visible children are needed to find the row that lies under the
                // sticky header.
                if (layoutManager.getChildCount() < 2) {
                    return;
                }
                int firstPosition = layoutManager.findFirstVisibleItemPosition();
                // Uses the header's measured height, or 36 dp before it has been laid out.
                int stickHeight = stickTitleLayout.getHeight() == 0 ? ScreenUtils.dp2px(36.0f) : stickTitleLayout.getHeight();
                int totalH = 0;
                int addPosition = 0;
                // Adds up the heights of visible children from index 1 onward until the total
                // reaches stickHeight, which finds the child under the header's bottom edge. For
                // example, with stickHeight 108 and children of 60 px each, it stops at index 2
                // with a total of 120. If the children run out first, the method returns and the
                // visibility logic below is skipped.
                while (true) {
                    View childView = CartFragment.this.recyclerView.getChildAt(++addPosition);
                    if (childView == null) {
                        return;
                    }
                    totalH += childView.getHeight();
                    if (totalH >= stickHeight) {
                        // When that child starts a new section (title, header, invalid, recommend
                        // or empty page), the sticky header is pushed up by the overlap so the
                        // next section appears to shove it away.
                        if (adapter.getItemViewType(firstPosition + addPosition) == CartAdapter.ItemType.TYPE_TITLE.getValue()
                                || adapter.getItemViewType(firstPosition + addPosition) == CartAdapter.ItemType.TYPE_HEADER.getValue()
                                || adapter.getItemViewType(firstPosition + addPosition) == CartAdapter.ItemType.TYPE_INVALID.getValue()
                                || adapter.getItemViewType(firstPosition + addPosition) == CartAdapter.ItemType.TYPE_RECOMMEND.getValue()
                                || adapter.getItemViewType(firstPosition + addPosition) == CartAdapter.ItemType.TYPE_EMPTY_PAGE.getValue()) {

                            View mView = CartFragment.this.recyclerView.getChildAt(addPosition);
                            if (mView != null) {
                                // Index 0 is the CartItemDecoration added in initViews. Its top
                                // offset is taken off the child's top so the spacing above a row
                                // does not count as overlap. For example, with stickHeight 108, a
                                // top of 80 and an offset of 20, 60 ≤ 108 gives Y = -(108 - 80 +
                                // 20) = -48.
                                RecyclerView.ItemDecoration itemAt = CartFragment.this.recyclerView.getItemDecorationAt(0);
                                Rect outRect = new Rect();
                                itemAt.getItemOffsets(outRect, mView, CartFragment.this.recyclerView, null);
                                if ((mView.getTop() - outRect.top) <= stickHeight) {
                                    stickTitleLayout.setY(-(stickHeight - mView.getTop() + outRect.top));
                                }
                            }
                        } else if (adapter.getItemViewType(firstPosition) == CartAdapter.ItemType.TYPE_TITLE.getValue()) {
                            View mView = CartFragment.this.recyclerView.getChildAt(0);
                            if (mView != null) {
                                if (mView.getTop() <= 0) {
                                    stickTitleLayout.setY(0);
                                } else {
                                    stickTitleLayout.setY(-1000);
                                }
                            }
                        } else {
                            stickTitleLayout.setY(0);
                        }
                        break;
                    }
                }

                //上滑置顶单品名字
                if (!(firstPosition >= 0
                        && adapter.getItemViewType(firstPosition) != CartAdapter.ItemType.TYPE_HEADER.getValue()
                        && adapter.getItemViewType(firstPosition) != CartAdapter.ItemType.TYPE_INVALID.getValue()
                        && adapter.getItemViewType(firstPosition) != CartAdapter.ItemType.TYPE_RECOMMEND.getValue()
                        && adapter.getItemViewType(firstPosition) != CartAdapter.ItemType.TYPE_EMPTY_PAGE.getValue())) {
                    // Header, invalid, recommendation and empty-page rows belong to no product
                    // title, so the sticky header is hidden above them, and also when no position
                    // is known.
                    stickTitleLayout.setVisibility(View.GONE);
                    return;
                }

                stickTitleLayout.setVisibility(View.VISIBLE);
                // Rebinds only when the first visible position changes, not on every scrolled
                // pixel.
                if (stickyPosition != firstPosition) {
                    stickyPosition = firstPosition;
                    updateStickyTitle(stickyPosition);
                }

            }
        });

        // Assigned after the scroll listener is registered; the listener reads it only when it
        // runs.
        stickTitleLayout = recycler.findView(R.id.fragment_new_cart_stick_title_layout);
        stickyTitleHelper = new NewCartTitleHolder(context, stickTitleLayout, this, false, referrerPage);
        pageNavigationButton = (PageNavigationButton) recycler.findView(R.id.cart_page_navigation_button);
        pageNavigationButton.setCurrentType(PageNavigationButton.NavigationState.IDLE);
        // Tapping the navigation button jumps the list to the top.
        pageNavigationButton.setCallbackListener(new PageNavigationButton.OnStopClickListener() {
            @Override
            public void onStopClick() {
                scrollToTop();
            }
        });
        // One footer view is handed to the adapter in updateRecommend. It shows the loading,
        // no-more, normal and failed states set by the recommendation methods.
        footerView = new FooterView(context);
        hasMore = true;
    }

    /**
     * Walks back from the given position to the nearest title row and binds it with the currently
     * selected ids. For example, with a title at 3 and products at 4 and 5, a call with 5 binds
     * row 3. A negative start binds nothing.
     */
    private void updateStickyTitle(int firstPosition) {
        while (firstPosition >= 0) {
            if (adapter.getItem(firstPosition).type == CartAdapter.ItemType.TYPE_TITLE) {
                stickyTitleHelper.bindTitle(adapter.getItem(firstPosition), adapter.getSelectedProductIds(), true);
                break;
            }
            firstPosition--;
        }
    }

    /**
     * Wires the toolbar controls. The back arrow is hidden when the referring page is the home
     * page path, and the status-bar placeholder is sized by setViewHeightToScreen.
     */
    private void initEmptyLayout(View view) {
        editTextView = (TextView) view.findViewById(R.id.cart_tv_edit);
        editTextView.setOnClickListener(this);
        view.findViewById(R.id.cart_image_service).setOnClickListener(this);
        ImageView ivBack = (ImageView) view.findViewById(R.id.cart_image_back);
        ivBack.setOnClickListener(this);
        if (referrerPage != null && referrerPage.equals(PageRoute.HOME.getPagePath())) {
            ivBack.setVisibility(View.GONE);
        }
        editTextView.setVisibility(View.VISIBLE);
        setViewHeightToScreen(R.id.status_bar_view);
    }

    @Override
    public void initData() {
        // cartPresenter and recommendPresenter are built once and kept. locationPresenter is
        // rebuilt on every initData call.
        if (cartPresenter == null) {
            cartPresenter = new CartLoader(context, this, lifecycleBinder);
        }

        if (recommendPresenter == null) {
            recommendPresenter = new NormalProductLoader(this, lifecycleBinder);
        }

        locationPresenter = new StoreDistancePresenter(this, lifecycleBinder);
    }

    /**
     * Without a network connection the refresh is ended and empty state 2 is shown. When logged
     * in, the cart is reloaded through the cart.get action and the announcement may be requested;
     * when logged out, nothing is requested.
     */
    public void onRefresh() {
        if (!NetworkUtils.isConnected(context)) {
            refreshRecyclerView.refreshComplete();
            showEmptyState(2);
        } else {
            if (UserManager.getInstance().isLoggedIn()) {
                onProductChanged(null, null, -1, "amg.mobile.global.trade.cart.get");
                loadAnnouncement();
            }
        }
    }

    /**
     * 加载购物须知
     */
    private void loadAnnouncement() {
        // The announcement is skipped while the close time plus nextShowTime seconds lies in the
        // future. For example, closed at T with nextShowTime 3600, it is requested again after T +
        // 3,600,000 ms. If either stored value is 0, it is always requested.
        long closeTime = SpUtils.getLong3("key_cart_announcement_close_time", 0L);
        long nextShowTime = SpUtils.getLong3("key_cart_announcement_next_show_time", 0L);
        boolean needRequest = true;
        if (closeTime != 0 && nextShowTime != 0) {
            Date date = new Date();
            Date date1 = new Date(closeTime);
            long l = date1.getTime() + nextShowTime * 1000;
            if (l > date.getTime()) {
                needRequest = false;
            }
        }
        if (needRequest) {
            cartPresenter.loadAnnouncement();
        }
    }

    /**
     * A location fix with a bean asks the store presenter for the store near those coordinates,
     * and its callbacks end the refresh. A failed fix ends the refresh directly.
     */
    private void startLocation5() {
        LocationManager.getInstance().startLocation(getActivity(), new LocationManager.ILocationListener() {
            @Override
            public void onLocationSuccess(LocationBean bean) {
                if (bean != null) {
                    locationPresenter.loadStoreBySource(bean.longitude, bean.latitude);
                }
            }

            @Override
            public void onLocationFail() {
                refreshRecyclerView.refreshComplete();
            }
        }, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The refresh bar shown by onCheckoutClicked scrolls to the top, reloads the cart and
            // then hides itself.
            case R.id.frag_new_cart_refresh:
                scrollToTop();
                onProductChanged(null, null, -1, "amg.mobile.global.trade.cart.get");
                refreshLayout.setVisibility(View.GONE);
                break;
            case R.id.frag_new_cart_iv_close:
                refreshLayout.setVisibility(View.GONE);
                break;
            case R.id.cartSelectedEdit_extra_view:
            case R.id.cartSelectedEdit:
            case R.id.cartSelected_extra_view:
            case R.id.cartSelected:
                // When everything is selected, an empty id list is sent so every product is
                // unchecked; otherwise every product id is sent so all are checked. The quantity
                // -1 means "not used" for this action.
                onProductChanged(allSelected ? new ArrayList<Long>() : adapter.getAllProductIds(), null, -1, "amg.mobile.global.trade.cart.products.check");
                break;
            case R.id.cart_bottom_commit:
                goToSettle();
                break;
            case R.id.cart_btn_del:
                if (adapter.getSelectedCount() <= 0) {
                    ToastUtils.show(activity, "请先选择商品");
                } else {
                    confirmDelete();
                }
                break;
            case R.id.cart_btn_move:
                if (adapter.getSelectedCount() <= 0) {
                    ToastUtils.show(activity, "请先选择商品");
                } else {
                    if (cart != null) {
                        // The ids come from the cart model, not the adapter: every product with
                        // selected == 1 in each group's promotion groups. Their count goes into
                        // the dialog text.
                        final List<Long> selectedIds = new ArrayList<>();
                        for (NewCart.NewCartData.CartGroups cartGroup : cart.data.groups) {
                            if (cartGroup.promotionGroups != null) {
                                for (NewCart.NewCartData.CartGroups.PromotionGroupsBean promotionGroup : cartGroup.promotionGroups) {
                                    if (promotionGroup.products != null) {
                                        for (NewCart.NewCartData.CartGroups.PromotionGroupsBean.ProductsBean product : promotionGroup.products) {
                                            if (product.selected == 1) {
                                                selectedIds.add(product.productId);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        ConfirmDialogManager.getInstance().showConfirmDialog(context,
                                "提示",
                                "确定要将这" + selectedIds.size() + "种商品移入我的收藏？",
                                "确定",
                                "取消",
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // On confirmation the products are moved to favourites
                                        // with flag 1. Edit mode is toggled back by replaying a
                                        // click on the edit text, and the ids are reported in
                                        // chunks of at most 5.
                                        showLoading(false, "");
                                        cartPresenter.praiseProducts(selectedIds, 1);
                                        CartFragment.this.onClick(editTextView);
                                        reportExposure(selectedIds, 5);
                                    }
                                }, null);
                    }
                }
                break;
            case R.id.cart_image_back:
                // Closes the host activity with a slide-out animation.
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
            case R.id.cart_tv_edit:
                // Each tap flips editMode. Entering it slides in the edit bar and changes the
                // label; leaving it goes through onGlobeReached.
                ViewAnimations.pulseWithCallback(editTextView, null);
                editMode = !editMode;
                if (editMode) {
                    showEditBar();
                    editTextView.setText("完成");
                } else {
                    onGlobeReached();
                }
                break;
            case R.id.cart_image_service:
                Intent intent = new Intent(context, DynamicActivity.class);
                intent.putExtra("ref_page", PageRoute.CART.getPagePath());
                activity.startActivity(intent);
                EventTracker.trackEvent(context, "3.", "0", ".0.", 0,
                        ".267.", "0", referrerPage, PageRoute.CART.getPagePath(), PageRoute.MESSAGE_CENTER.getPagePath());
                break;
        }
    }

    /**
     * Resets the summed scroll offset to match the new top position, which keeps the to-top button
     * logic in step.
     */
    private void scrollToTop() {
        recyclerView.scrollToPosition(0);
        scrollOffset = 0;
    }

    /**
     * Requests only when the remote config value is "1" and more pages are expected. The footer
     * shows loading, and the result comes back through showNormalProducts or showHomeProductError.
     */
    private void loadRecommend() {
        boolean isOpen = "1".equals(LoadingConfigManager.getConfigValue("isOpenPayCompleteRecommendModule"));
        if (isOpen && hasMore) {
            footerView.setLoading();
            recommendPresenter.loadNormalProducts(page, pageSize, sessionKey, "2");
        }
    }

    /**
     * 去结算
     */
    private void goToSettle() {
        // Checkout needs at least one selected product; otherwise a toast is shown and nothing
        // starts.
        if (adapter.getSelectedCount() <= 0) {
            ToastUtils.show(getActivity(), "至少选中一个商品哦~");
            return;
        }
        Intent intent = new Intent(activity, SettleActivity.class);
        intent.putExtra("buyType", "normal");
        intent.putExtra("ref_page", PageRoute.CART.getPagePath());
        activity.startActivity(intent);
        EventTracker.trackEvent(context, "3.", "0", ".0.", 0,
                ".68.", "", referrerPage, PageRoute.CART.getPagePath(), PageRoute.SETTLEMENT.getPagePath());

        Analytics.onEvent(activity, "4_6_1");

        // Reports the current cart totals, which are held in hundredths and divided by 100.0; for
        // example, totalPrice 12990 is sent as 129.9.
        JSONObject json1 = new JSONObject();
        try {
            json1.put("商品数量", cart.data.totalQuantity);
            json1.put("商品种类", cart.data.totalType);
            json1.put("商品总金额", cart.data.totalPrice / 100.0);
            json1.put("活动优惠金额", cart.data.totalPmt / 100.0);
            json1.put("购买方式", "非扫码购");
            json1.put("合计金额", cart.data.totalProductPrice / 100.0);
            EventReporter.getInstance().onEventWithParams(context, EventNames.CART_SETTLE, json1);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 编辑按钮的动画
     */
    private void showEditBar() {
        // Slides the edit bar from one bottom-bar width to the left into place over 400 ms. For
        // example, a width of 1080 animates translationX from -1080 to 0.
        editLayout.clearAnimation();
        int fromXValue = -bottomLayout.getWidth();
        ObjectAnimator animator = ObjectAnimator.ofFloat(editLayout, "translationX", fromXValue, 0);
        animator.setDuration(400);
        animator.start();
        editLayout.setVisibility(View.VISIBLE);

        Analytics.onEvent(context, "4_7_1");
    }

    /**
     * 确认删除商品
     */
    private void confirmDelete() {
        try {
            // The dialog text uses a singular message for one product and includes the count
            // otherwise. Any exception while building it is printed and the dialog is not shown.
            int productCount = adapter.getSelectedProductIds().size();
            String desc = productCount == 1 ? "确定要删除该商品？" : "确定要删除这" + productCount + "种商品？";
            ConfirmDialogManager.getInstance().showConfirmDialog(context,
                    "删除商品",
                    desc,
                    "确认",
                    "取消",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The selected ids are read again at confirmation time. They are
                            // reported in chunks of at most 5, sent with the remove action, and
                            // edit mode is then toggled back by replaying the edit text click.
                            List<Long> selectedProductIds = adapter.getSelectedProductIds();
                            reportExposure(selectedProductIds, 5);
                            onProductChanged(selectedProductIds, null, -1, "amg.mobile.global.trade.cart.item.remove");
                            selectedProductIds.clear();
                            CartFragment.this.onClick(editTextView);

                            Analytics.onEvent(context, "4_8_1");
                        }
                    }, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分段上报
     *
     * @param productIds 要上报的商品id
     * @param maxCount   每段的最大数量
     */
    private void reportExposure(List<Long> productIds, int maxCount) {
        // Up to maxCount ids go out as one event joined with commas. Longer lists are split by
        // ListUtils.partition into chunks of at most maxCount, each sent as its own event joined
        // with ampersands.
        int count = productIds.size();
        if (count <= maxCount) {
            EventTracker.trackEvent(context, "3.", "0", ".1.", 0, ".23.",
                    ListUtils.joinWithComma(productIds), referrerPage, PageRoute.CART.getPagePath(), "");
        } else if (count > maxCount) {
            List<List<Long>> lists = ListUtils.partition(productIds, maxCount);
            for (List<Long> list : lists) {
                EventTracker.trackEvent(context, "3.", "0", ".1.", 0, ".23.",
                        ListUtils.joinWithAmpersand(list), referrerPage, PageRoute.CART.getPagePath(), "");
            }
        }
    }

    /**
     * The badge is visible only for a positive count, but its text is set in every case.
     */
    public void updateMsgCount(int count) {
        recycler.setVisibility(R.id.iv_msg_count, count > 0 ? View.VISIBLE : View.GONE);
        recycler.setText(R.id.iv_msg_count, "" + count);
    }

    @Override
    public void onCartLoaded(NewCart cart) {
        if (cart != null) {
            showNewCart(cart, "", null);
        } else {
            reloadCart();
        }
    }

    @Override
    public int getPageSize() {
        return pageSize;
    }

    @Override
    public void onProductChanged(List<Long> productIds, Long productId, int quantity, String action) {
        if (cartPresenter != null) {
            if ("amg.mobile.global.trade.cart.products.check".equals(action)) {
                showLoading(true, "");
                cartPresenter.checkProducts(productIds, quantity);
            } else if ("amg.mobile.global.trade.cart.get".equals(action)) {
                showLoading(true, "");
                // A full reload leaves edit mode first so the bottom bars match the rebuilt list.
                if (editMode) {
                    editMode = !editMode;
                    onGlobeReached();

                }
                cartPresenter.loadCart();

            } else if ("amg.mobile.global.trade.cart.item.remove".equals(action)) {
                showLoading(true, "");
                cartPresenter.removeItems(productIds);

            } else if ("amg.mobile.global.trade.cart.quantity.update".equals(action)) {
                // Debounces quantity changes: a change for the same product cancels the pending
                // message, so only the last value within 300 ms is sent. For example, taps at 0,
                // 100 and 200 ms send one update at 500 ms. A change for a different product
                // leaves the earlier message queued.
                if (lastQuantityProductId == productId) {
                    handler.removeMessages(QUANTITY_UPDATE_MSG);
                }
                lastQuantityProductId = productId;
                Message message = new Message();
                message.what = QUANTITY_UPDATE_MSG;
                Bundle bundle = new Bundle();
                bundle.putString("params", "");
                bundle.putLong("productId", productId);
                bundle.putInt("quantity", quantity);
                message.setData(bundle);
                handler.sendMessageDelayed(message, 300);
            } else if ("amg.mobile.global.trade.cart.gifts.get".equals(action)) {
                showLoading(true, "");
                cartPresenter.loadGifts(productId, quantity);
            } else if ("amg.mobile.global.trade.cart.praise.save".equals(action)) {
                showLoading(true, "");
                // Takes the id list when one is given, otherwise the single product id, and saves
                // them to favourites with flag 0.
                List<Long> praiseIds = new ArrayList<>();
                if (productIds != null) {
                    praiseIds.addAll(productIds);
                } else {
                    praiseIds.add(productId);
                }
                cartPresenter.praiseProducts(praiseIds, 0);
                EventTracker.trackEvent(context, "3.", "0", ".1.", 0, ".4.",
                        String.valueOf(productId), referrerPage, PageRoute.CART.getPagePath(), "");
            }

        }
    }

    @Override
    public void onPromotionSelected(String params, NewCart.NewCartData.CartGroups.PromotionGroupsBean.SelectPromotionBean bodyEntity) {

    }

    @Override
    public void onCheckoutClicked() {
        // Shows the refresh bar that offers a reload of the cart.
        refreshLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemCheckedChanged(boolean checked, int showWithEditMode) {
        adapter.setEditMode(checked, showWithEditMode);
    }

    @Override
    public boolean isEditMode() {
        if (adapter != null) {
            return adapter.isEditing();
        } else {
            return false;
        }
    }

    @Override
    public void onRefreshRequested() {
        AppDataManager.getInstance().post("PAY_TO_HOME", (Object) "");
        // referrerPage must be non-null here. Outside the home tab, the framework activity is brought
        // back with CLEAR_TOP, which finishes the activities above it.
        if (!referrerPage.equals(PageRoute.HOME.getPagePath())) {
            Intent intent = new Intent(context, FrameworkActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    public void onNoopEvent() {
    }

    /**
     * 点击完成按钮的动画效果以及切换底部控件的显示
     */
    protected void onGlobeReached() {
        hideEditLayout();
        editTextView.setText("编辑");
    }

    /**
     * 点击完成按钮的动画效果
     */
    private void hideEditLayout() {
        // Slides the edit bar from 0 to minus the bottom-bar width over 200 ms with acceleration,
        // and hides it once the animation ends.
        editLayout.clearAnimation();
        int fromXValue = -bottomLayout.getWidth();
        int toXValue = 0;
        ObjectAnimator animator = ObjectAnimator.ofFloat(editLayout, "translationX", toXValue, fromXValue);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setDuration(200);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                editLayout.setVisibility(View.GONE);
            }
        });
        animator.start();


    }

    @Override
    public void showNewCart(NewCart cart, String action, Object object) {
        hideLoading();
        hideEmptyLayout();
        if (action.equals("amg.mobile.global.trade.cart.praise.save")) {
            ToastUtils.showSuccess(context, "成功移入收藏夹");
        } else if (action.equals("amg.mobile.global.trade.cart.item.remove")) {
            ToastUtils.showSuccess(context, "成功删除商品");
        } else if (action.equals("amg.mobile.global.trade.cart.products.check") && object != null && object instanceof Integer) {
            int clickPosition = (int) object;
            if (cart != null && cart.data != null && cart.data.groups != null && clickPosition >= 0 && clickPosition < cart.data.groups.size()) {
                AppDataManager.getInstance().post("NOTIFY_CART_COUPON_DIALOG", cart.data.groups.get(clickPosition).cartCouponGroup);
            }
        }

        // Recommendations are requested here only while none are held, using a fresh history key.
        // Later pages come from the scroll listener.
        if (recommendList == null || recommendList.size() == 0) {
            sessionKey = FooterHistoryManager.getInstance().getHistoryProductIds();
            loadRecommend();
        }
        try {
            // The cart is shown when it has valid or invalid groups. Otherwise the saved cart is
            // cleared and empty state 1 is shown. Exceptions are logged, and the refresh handling
            // below still runs.
            if (cart != null && cart.data != null &&
                    ((cart.data.groups != null && cart.data.groups.size() > 0) || (cart.data.invalidGroups != null && cart.data.invalidGroups.size() > 0))) {
                this.cart = cart;
                // The adapter is rebuilt from scratch, then the held recommendations are added
                // back as page 1 and the sticky title is bound again so its selection state
                // matches.
                adapter.clear();
                if (adapter != null) {
                    adapter.updateCart(cart);
                    updateRecommend(recommendList, 1);
                    updateStickyTitle(stickyPosition);
                }
                // selected == 1 means the whole cart is checked. Both select-all boxes and
                // allSelected are kept in step with it.
                if (cart.data.selected == 1) {
                    allSelected = true;
                    selectAllEditCheckBox.setChecked(true);
                    selectAllCheckBox.setChecked(true);
                } else {
                    allSelected = false;
                    selectAllEditCheckBox.setChecked(false);
                    selectAllCheckBox.setChecked(false);
                }
                if (cart.data.promotionShow != null) {
                    final NewCart.NewCartData.PromotionShow promotionShow = cart.data.promotionShow;
                    // useFlag 0 or 1 shows the promotion bar. showType 2 shows only the tips with
                    // no button. Otherwise the tool name becomes a filled tag and the text order
                    // depends on useFlag: 1 puts the tips before the ad with a "browse more"
                    // button, 0 puts the ad before the tips with an "add items" button.
                    if (promotionShow.useFlag == 0 || promotionShow.useFlag == 1) {
                        //显示
                        promotionLayout.setVisibility(View.VISIBLE);
                        final TextView tvPromotionDes = (TextView) promotionLayout.findViewById(R.id.tv_promotion_des);
                        final TextView tvPromotionGo = (TextView) promotionLayout.findViewById(R.id.item_cart_promotion_goto_search_list);
                        if (promotionShow.showType == 2) {
                            tvPromotionDes.setText(promotionShow.tips);
                            tvPromotionGo.setVisibility(View.GONE);
                        } else {
                            SpannableString spannableString;
                            if (promotionShow.useFlag == 1) {
                                spannableString = new SpannableString(promotionShow.toolName + promotionShow.tips + "【" + promotionShow.ad + "】");
                                tvPromotionGo.setText("再逛逛");
                            } else {
                                spannableString = new SpannableString(promotionShow.toolName + "【" + promotionShow.ad + "】" + promotionShow.tips);
                                tvPromotionGo.setText("去凑单");
                            }
                            // The tag covers just the tool name's characters; for example, a
                            // 2-character name spans 0 to 2.
                            spannableString.setSpan(new FilledTagSpan(context, R.color.theme_red, R.color.white, promotionShow.toolName), 0, promotionShow.toolName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                            tvPromotionDes.setText(spannableString);
                            tvPromotionGo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context, ActivitysPageActivity.class);
                                    intent.putExtra("activityId", "" + promotionShow.activityId);
                                    context.startActivity(intent);
                                }
                            });
                            tvPromotionGo.setVisibility(View.VISIBLE);
                        }
                    } else {
                        promotionLayout.setVisibility(View.GONE);
                    }
                } else {
                    promotionLayout.setVisibility(View.GONE);
                }

                bottomLayout.setVisibility(View.VISIBLE);
                editTextView.setVisibility(View.VISIBLE);
                reportCartType(cart.data.totalProductType);
                // The checkout count is capped at "99+", and zero or negative totals show 0.
                if (cart.data.totalQuantity > 99) {
                    commitButton.setText("结算(99+)");
                } else if (cart.data.totalQuantity <= 0) {
                    commitButton.setText("结算(0)");
                } else {
                    commitButton.setText("结算(" + cart.data.totalQuantity + ")");
                }
                if (cart.data.totalPmt > 0) {
                    recycler.setText(R.id.new_cart_total_discount, "活动已减:¥" + MoneyFormatter.formatPrice(cart.data.totalPmt, false));
                    recycler.setVisibility(R.id.new_cart_total_discount, View.VISIBLE);
                } else {
                    recycler.setVisibility(R.id.new_cart_total_discount, View.GONE);
                }
                // A negative total is shown as 0.
                long showPrice = cart.data.totalProductPrice < 0 ? 0 : cart.data.totalProductPrice;
                recycler.setText(R.id.cartBootomText, MoneyFormatter.formatPriceSpanned(showPrice, false));
            } else {
                this.cart = null;
                showEmptyState(1);
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        // After cart.get, the location lookup continues the refresh, which ends in the store
        // callbacks. Any other action applies the current shop header again and ends the refresh
        // now.
        if (action.equals("amg.mobile.global.trade.cart.get")) {
            startLocation5();
        } else {
            updateOfflineShop();
            refreshRecyclerView.refreshComplete();
        }
    }


    @Override
    public void showCartError(String message) {

    }

    @Override
    public void showCartErrorWithDetail(String desc, String showDesc) {
        // The no-network message and hidden bars are used only when the adapter holds no rows;
        // otherwise the current list stays on screen.
        hideLoading();
        hideEmptyLayout();
        refreshRecyclerView.refreshComplete();
        try {
            if (adapter.getItemCount() <= 0) {
                bottomLayout.setVisibility(View.GONE);
                editTextView.setVisibility(View.GONE);
                adapter.clear();
                showEmptyResMessage(R.string.tools_no_network, R.mipmap.tools_empty_network_wifi, true);
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @Override
    public void showGift(AnnouncementResponse.Data announcement) {
        // Works only when the info text is not empty. The stored next-show interval (seconds) and
        // the close time written on close together control loadAnnouncement.
        if (!TextUtils.isEmpty(announcement.info)) {
            SpUtils.putLong("key_cart_announcement_next_show_time", (long) announcement.nextShowTime);
            final View announcementLayout = rootView.findViewById(R.id.cart_announcement_layout);
            announcementLayout.setVisibility(View.VISIBLE);
            ((TextView) rootView.findViewById(R.id.cart_announcement_content)).setText(announcement.info);
            rootView.findViewById(R.id.cart_announcement_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    announcementLayout.setVisibility(View.GONE);
                    SpUtils.putLong("key_cart_announcement_close_time", new Date().getTime());
                }
            });
        }
    }

    /**
     * Resets recommendation paging before refreshing so the recommendation section starts again at
     * page 1.
     */
    public void reloadCart() {
        page = 1;
        recommendList.clear();
        hasMore = true;
        onRefresh();
    }

    @Override
    public void showHomePage(HomePageBean homePageBean) {

    }

    @Override
    public void showStore(OfflineStoreBean offlineStoreBean) {

    }

    @Override
    public void showStoreDistance(OfflineStoreDistanceBean offlineStoreDistanceBean) {

    }

    @Override
    public void showNormalProducts(NormalProductBean normalProduct) {
        try {
            if (normalProduct != null && normalProduct.data != null && normalProduct.data.productList != null) {
                if (normalProduct.data.productList.size() == 0) {
                    page--;
                    footerView.setNoMore();
                    hasMore = false;
                } else {
                    int curPageSize = normalProduct.data.productList.size();
                    //保存数据
                    recommendList.addAll(normalProduct.data.productList);
                    if (curPageSize < pageSize) {
                        hasMore = false;
                    }
                    updateRecommend(normalProduct.data.productList, page);
                }
            }

        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @Override
    public void showHomeError(String desc) {

    }

    @Override
    public void showHomeProductError(String desc) {
        // Steps the page back so the next idle scroll asks for the same page again, and shows the
        // failure footer.
        page--;
        footerView.setLoadFailed();
    }

    @Override
    public void showStoreError(String message) {

    }

    @Override
    public void showStoreMessage(String message) {
        offlineShopGroup = null;
        updateOfflineShop();
        refreshRecyclerView.refreshComplete();
    }

    /**
     * Type 1 is used for an empty cart and type 2 when offline. The held recommendations are
     * re-added below the empty page, the bars are hidden, and a product type count of 0 is
     * published.
     */
    private void showEmptyState(int type) {
        adapter.clear();
        adapter.setEmptyPage(type);
        updateRecommend(recommendList, 1);
        bottomLayout.setVisibility(View.GONE);
        editTextView.setVisibility(View.GONE);
        promotionLayout.setVisibility(View.GONE);
        reportCartType(0);
    }

    /**
     * 更新猜你喜欢
     *
     * @param dataList 数据源
     */
    private void updateRecommend(List<HomeProductBean> dataList, int page) {
        // The footer shows no-more or normal according to hasMore after the products are added.
        adapter.addRecommendProducts(dataList, page);
        adapter.setFooterView(footerView);
        if (!hasMore) {
            footerView.setNoMore();
        } else {
            footerView.setNormal();
        }
    }

    /**
     * Publishes only the product type count to CartManager, wrapped in a minimal SimplenessCart.
     */
    private void reportCartType(int type) {
        SimplenessCart simplenessCart = new SimplenessCart();
        simplenessCart.data = simplenessCart.new SimplenessData();
        simplenessCart.data.totalType = type;
        CartManager.getInstance().updateCart(simplenessCart);
    }


    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null && adapter.isEditing()) {
            adapter.setEditMode(false, 0);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected String getSourcePageName() {
        return EventNames.CART_PAGE;
    }

    /**
     * Closes an open swipe row and tells the caller whether one was open.
     */
    public boolean collapseEditingItem() {
        if (adapter != null && adapter.isEditing()) {
            adapter.setEditMode(false, 0);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void showStoreDetail(OfflineStoreBean bean) {
        if (bean != null && bean.data != null) {
            offlineShopGroup = bean.data;
            updateOfflineShop();
        } else {
            offlineShopGroup = null;
            updateOfflineShop();
        }
        refreshRecyclerView.refreshComplete();
    }

    private void updateOfflineShop() {
        if (offlineShopGroup != null) {
            adapter.setShopHeader(offlineShopGroup);
        } else {
            adapter.setShopHeader((ShopGroupBean) null);
        }
    }

    /**
     * Shows the guide only when the first visible row is the shop header. The highlight is that
     * row's window rectangle stretched by CORNER_RADIUS above and below to match the rounded
     * decoration. Exceptions from the guide are logged.
     */
    private void showGuide() {
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        if (firstPosition < 0) {
            return;
        }
        if (adapter.getItem(firstPosition).type == CartAdapter.ItemType.TYPE_HEADER) {
            View shopLayout = recyclerView.getChildAt(firstPosition);
            if (layoutManager.getItemViewType(shopLayout) == CartAdapter.ItemType.TYPE_HEADER.getValue()) {
                int[] point = new int[2];
                shopLayout.getLocationInWindow(point);
                RectF rectF = new RectF(point[0], point[1] - CartItemDecoration.CORNER_RADIUS, point[0] + shopLayout.getWidth(), point[1] + shopLayout.getHeight() + CartItemDecoration.CORNER_RADIUS);
                try {
                    NewbieGuide.with(this)
                            .setLabel("cart_offline_shop_enter")
                            .addGuidePage(GuidePage.newInstance()
                                    .setBackgroundColor(getResources().getColor(R.color.result_view))
                                    .addHighLight(rectF, HighLight.Shape.ROUND_RECTANGLE, CartItemDecoration.CORNER_RADIUS, new RelativeGuide(R.layout.guide_for_cart, Gravity.BOTTOM, 0)))
                            .show();
                } catch (Exception e) {
                    LogUtils.logError(e.getMessage());
                }
            }
        }
    }
}
