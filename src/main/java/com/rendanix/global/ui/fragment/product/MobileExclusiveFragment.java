/*
 * Shows a sortable, paged list of goods in a pull-to-refresh list, with a bottom cart bar that
 * slides in and out as the user drags. Sort taps, pull refreshes and scrolling near the end all
 * change the shared sortFile, sortType and pageNo fields and then call
 * MobileExclusivePresenter.getMobileExclusive. The results come back through
 * getMobileExclusiveSuccess or getMobileExclusiveFailure. Page one replaces the list and later
 * pages append to it. CartPresenter reports the cart count and the add-to-cart and buy-now results
 * through the cart callbacks, which update the bottom counter, show toasts or open the settlement
 * screen.
 */
package com.rendanix.global.ui.fragment.product;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseFragment;
import com.rendanix.global.manager.CartManager;
import com.rendanix.global.manager.UserInfoManager;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.cart.Cart;
import com.rendanix.global.manager.bean.cart.SimplenessCart;
import com.rendanix.global.manager.bean.goodslist.MobileExclusiveGoodsListBean;
import com.rendanix.global.manager.presenter.CartPresenter;
import com.rendanix.global.manager.presenter.MobileExclusivePresenter;
import com.rendanix.global.ui.activity.settle.SettleActivity;
import com.rendanix.global.ui.activity.cart.CartActivity;
import com.rendanix.global.ui.activity.usercenter.LoginActivityV2;
import com.rendanix.global.ui.adapter.MobileExclusiveListAdapter;
import com.rendanix.global.ui.iview.ICartView;
import com.rendanix.global.ui.iview.IMobileExclusiveView;
import com.rendanix.global.ui.iview.ISimplenessCartView;
import com.rendanix.tools.dialog.CommonDialog;
import com.rendanix.tools.widget.pullrefresh.PullToRefreshBase;
import com.rendanix.global.ui.widget.pullrefresh.PullToRefreshListView;
import com.rendanix.global.utils.AnimitionUtils;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.global.utils.BIUtils;
import com.rendanix.global.utils.Utils;

import java.util.ArrayList;

/**
 * The fragment is its own click, scroll and refresh listener and the view for both presenters, so
 * every callback below works on the same fields.
 */
public class MobileExclusiveFragment extends BaseFragment implements View.OnClickListener, IMobileExclusiveView, ICartView, ISimplenessCartView, AbsListView.OnScrollListener, PullToRefreshBase.OnRefreshListener<ListView> {

    /**
     * Cached across onCreateView calls so the inflated layout and its list state survive being
     * re-created.
     */
    private View rootView;
    private RelativeLayout mobileExclusivePriceLayout, mobileExclusiveSalesLayout, mobileExclusiveDefaultLayout;
    private LinearLayout mobileExclusiveLayout, bottomAddtocartLayout, footLoadingLayout;
    private PullToRefreshListView MobileExclusiveListView;

    private TextView mobileExclusiveDefault, mobileExclusivePrice, mobileExclusiveSales, bottomCartNumber;
    private ImageView mobileExclusiveDefaultPressLine, mobileExclusivePricePressLine, mobileExclusiveSalesPressLine, mobileExclusivePricePressImage;

    private ArrayList<MobileExclusiveGoodsListBean.ExclusiveGoods> exclusiveGoods;
    private MobileExclusiveListAdapter exclusiveListAdapter;
    private MobileExclusivePresenter mExclusivePresenter;
    private CartPresenter cartPresenter;


    private ListView listView;

    private TranslateAnimation mBottomShowAction;
    private TranslateAnimation mBottomHiddenAction;

    /**
     * The message code that mHandler recognises for a delayed change of the pull mode.
     */
    private static final int SET_PULL_TO_REFRESH_LIST_MODE = 2101;
    private static final int ANIMATION_TIME = 500;

    /**
     * The Y position at the last ACTION_DOWN; each move event is measured against it, so the delta
     * covers the whole gesture so far.
     */
    private float mLastY = 0;
    private float y = 0;

    /**
     * The 1-based page sent to the presenter; reset to 1 by sort taps and by pull-from-start, and
     * raised by pull-from-end and by end-of-list scrolling.
     */
    private int pageNo = 1;
    private int pageSize = 20;

    /**
     * Tracks which price direction was applied last, so the next price tap picks the opposite one.
     */
    private final int ORDER_PRICE_ASC = 100;
    private final int ORDER_PRICE_DESC = 101;
    private int orderPriceType = ORDER_PRICE_ASC;

    private String ORDER_DEFAULT = "default";
    private String ORDER_SALECOUNT = "salecount";
    private String ORDER_COMMENT = "comment";
    private String ORDER_PRICE = "price";
    private String ORDER_UPTIME = "uptime";

    private String ORDER_ASC = "asc";
    private String ORDER_DESC = "desc";

    /**
     * The sort field and direction sent with every request; sort taps change them and the paging
     * calls reuse them.
     */
    private String sortFile = ORDER_DEFAULT;
    private String sortType = ORDER_DESC;

    /**
     * hasMoreData and isLoadingData gate onScroll, so only one next-page request is in flight and
     * none is sent after a short page.
     */
    private boolean hasMoreData = true;
    private boolean isLoadingData = false;

    private ImageView Exclusiveline;


    @Override
    @SuppressLint("InflateParams")
    public void initViews(View view, Bundle savedInstanceState) {
        // The presenters are built first because the cart-count request is sent from
        // initPresenter, before the views are looked up.
        initPresenter();
        setTitleWithColors("手机专享", R.drawable.titile_bar_left_icon, R.color.white, R.color.color_3);
        setBottomAnimation();
        mobileExclusiveLayout = (LinearLayout) view.findViewById(R.id.mobile_exclusive_layout);
        mobileExclusiveDefault = (TextView) view.findViewById(R.id.moblie_exclusive_default);
        mobileExclusivePrice = (TextView) view.findViewById(R.id.moblie_exclusive_price);
        mobileExclusiveSales = (TextView) view.findViewById(R.id.moblie_exclusive_sales);
        mobileExclusiveDefaultLayout = (RelativeLayout) view.findViewById(R.id.moblie_exclusive_default_layout);
        mobileExclusiveDefaultLayout.setOnClickListener(this);
        mobileExclusivePriceLayout = (RelativeLayout) view.findViewById(R.id.moblie_exclusive_price_layout);
        mobileExclusivePriceLayout.setOnClickListener(this);
        mobileExclusiveSalesLayout = (RelativeLayout) view.findViewById(R.id.moblie_exclusive_sales_layout);
        mobileExclusiveSalesLayout.setOnClickListener(this);
        mobileExclusiveDefaultPressLine = (ImageView) view.findViewById(R.id.moblie_exclusive_default_press_line);
        mobileExclusivePricePressLine = (ImageView) view.findViewById(R.id.moblie_exclusive_price_press_line);
        mobileExclusiveSalesPressLine = (ImageView) view.findViewById(R.id.moblie_exclusive_sales_press_line);
        mobileExclusivePricePressImage = (ImageView) view.findViewById(R.id.moblie_exclusive_price_press_image);
        MobileExclusiveListView = (PullToRefreshListView) view.findViewById(R.id.list_mobile_exclusive);
        bottomAddtocartLayout = (LinearLayout) view.findViewById(R.id.mobile_bottom_addtocart_layout);

        bottomCartNumber = (TextView) view.findViewById(R.id.bottom_addtocart_num);
        view.findViewById(R.id.bottom_addtocart_btn).setOnClickListener(this);

        exclusiveListAdapter = new MobileExclusiveListAdapter(getActivity(), this);
        listView = MobileExclusiveListView.getRefreshableView();
        // rootView is reused across onCreateView, so the list may already carry the blank header;
        // adding it only when none exists keeps it to one.
        if (listView.getHeaderViewsCount() == 0) {
            LinearLayout header = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.header_blank, null);
            listView.addHeaderView(header);
        }
        listView.setAdapter(exclusiveListAdapter);
        listView.setVisibility(View.VISIBLE);
        listView.setVerticalScrollBarEnabled(false);
        listView.setHorizontalScrollBarEnabled(false);

        MobileExclusiveListView.setOnRefreshListener(this);
        // The list starts in pull-from-start only; onRefresh turns on pull-from-end after the
        // first pull.
        MobileExclusiveListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        MobileExclusiveListView.setScrollingWhileRefreshingEnabled(false);
        MobileExclusiveListView.setOnRefreshListener(this);
        MobileExclusiveListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The position comes from the list, which counts the header row, and the
                    // adapter lookup uses it as is; errors in the lookup or navigation are logged
                    // rather than thrown.
                    MobileExclusiveGoodsListBean.ExclusiveGoods goods = exclusiveListAdapter.getItem(position);
                    if (goods != null) {
                        toDetailActivity(goods.productId, parent, view.findViewById(R.id.iv_item_exclusive_image), goods.goodsImageUrl);
                    }
                } catch (Exception e) {
                    LogUtils.logException(e);
                }
            }
        });
    }


    private void initPresenter() {
        mExclusivePresenter = new MobileExclusivePresenter(this);
        cartPresenter = new CartPresenter(this);
        cartPresenter.SimplenessCartPresenter(this);
        // Asks for the simple cart, whose result fills the bottom counter in onSimplecartSuccess.
        cartPresenter.getSimplecartCart();

    }

    @Override
    public void initData() {
        // Shows the loading view and requests the first page with the current sort; hideLoading
        // runs in each success, failure and net-error callback.
        showLoading(true, "");
        mExclusivePresenter.getMobileExclusive(sortFile, sortType, pageNo, pageSize);
    }

    /**
     * Applies the mode 1000 ms later through mHandler on the thread that created the fragment,
     * instead of on the spot.
     */
    private void setPullToRefreshMode(PullToRefreshBase.Mode mode) {
        Message msg = new Message();
        msg.what = SET_PULL_TO_REFRESH_LIST_MODE;
        msg.obj = mode;
        mHandler.sendMessageDelayed(msg, 1000);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        BIUtils.collectPage(getActivity(), "2.2", "mobile");
        // Inflates only once; later calls return the same view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_mobile_exclusive, container, false);
        }

        ViewGroup parent = (ViewGroup) rootView.getParent();
        // A reused rootView may still be attached to an old container, and a view can have only
        // one parent, so it is detached before being returned.
        if (parent != null) {
            parent.removeView(rootView);
        }
        // The loading footer is inflated again on each call; onScroll adds it and the result
        // callbacks remove it.
        footLoadingLayout = (LinearLayout) inflater.inflate(R.layout.listview_onloading_foot, null);
        return rootView;
    }


    /**
     * Opens the product detail over this fragment and passes the tapped image's window position
     * and width and the list's top and width. For example, an image at window (24, 600) that is
     * 200 px wide, in a list whose top is at y 150 and which is 1080 px wide, gives startX 24,
     * startY 600, viewWidth 200, titleHight 150, width 1080.
     */
    public void toDetailActivity(String productId, AdapterView<?> parent, View v, String imgUrl) {
        int[] loaction = new int[2];
        v.getLocationInWindow(loaction);

        int startX = loaction[0];
        int startY = loaction[1];
        int viewWidth = v.getWidth();

        int[] parentLocation = new int[2];
        parent.getLocationInWindow(parentLocation);

        int width = parent.getWidth();
        int titleHight = parentLocation[1];

        ProductDetailFragment fragment = new ProductDetailFragment();
        fragment.updateProductInfo(pageLabel, productId, imgUrl, startX, startY, titleHight, viewWidth, width, null, null);

        // The detail fragment is added on top and this one is hidden rather than replaced, and the
        // back stack entry lets Back return here with the list intact.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.add(R.id.layout_content, fragment, PRODUCTDETAIL_FRAGMENT);
        transaction.addToBackStack(PRODUCTDETAIL_FRAGMENT);
        transaction.show(fragment);
        transaction.hide(MobileExclusiveFragment.this);
        // commitAllowingStateLoss lets the commit go through even after the activity state has
        // been saved, at the cost of the transaction possibly being lost on restore.
        transaction.commitAllowingStateLoss();
    }

    private String PRODUCTDETAIL_FRAGMENT = "productDetailFragment";

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // The cart button opens login for signed-out users and the cart screen for signed-in
            // ones.
            case R.id.bottom_addtocart_btn:
                if (!UserInfoManager.getInstance().isLogin()) {
                    Intent intent = new Intent(context, LoginActivityV2.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), CartActivity.class);
                    startActivity(intent);
                }
                break;
            // Each sort tab resets to page one, highlights its own label and underline, greys the
            // other two, refetches and scrolls the list back to the top.
            case R.id.moblie_exclusive_default_layout:
                pageNo = 1;
                mobileExclusiveDefault.setTextColor(getResources().getColor(R.color.red_f));
                mobileExclusivePrice.setTextColor(getResources().getColor(R.color.color_6));
                mobileExclusiveSales.setTextColor(getResources().getColor(R.color.color_6));
                mobileExclusiveDefaultPressLine.setVisibility(View.VISIBLE);
                mobileExclusivePricePressLine.setVisibility(View.INVISIBLE);
                mobileExclusiveSalesPressLine.setVisibility(View.INVISIBLE);


                // Resets the price toggle so the next price tap sorts descending again; sortType
                // keeps its last value, so a default sort after an ascending price sort sends
                // "default" with "asc".
                orderPriceType = ORDER_PRICE_ASC;
                sortFile = ORDER_DEFAULT;
                mobileExclusivePricePressImage.setImageResource(R.mipmap.order_price_default);
                mExclusivePresenter.getMobileExclusive(sortFile, sortType, pageNo, pageSize);
                listView.setSelection(0);
                break;
            case R.id.moblie_exclusive_price_layout:

                pageNo = 1;
                mobileExclusiveDefault.setTextColor(getResources().getColor(R.color.color_6));
                mobileExclusivePrice.setTextColor(getResources().getColor(R.color.red_f));
                mobileExclusiveSales.setTextColor(getResources().getColor(R.color.color_6));
                mobileExclusiveDefaultPressLine.setVisibility(View.INVISIBLE);
                mobileExclusivePricePressLine.setVisibility(View.VISIBLE);
                mobileExclusiveSalesPressLine.setVisibility(View.INVISIBLE);


                sortFile = ORDER_PRICE;

                // Toggles the direction on each price tap: from the initial ASC state the first
                // tap sorts "desc", the second "asc", the third "desc" again, and the arrow icon
                // follows.
                switch (orderPriceType) {
                    case ORDER_PRICE_ASC:
                        orderPriceType = ORDER_PRICE_DESC;
                        sortType = ORDER_DESC;
                        mobileExclusivePricePressImage.setImageResource(R.mipmap.order_price_desc);
                        break;
                    case ORDER_PRICE_DESC:
                        orderPriceType = ORDER_PRICE_ASC;
                        sortType = ORDER_ASC;
                        mobileExclusivePricePressImage.setImageResource(R.mipmap.order_price_asc);
                        break;
                }
                mExclusivePresenter.getMobileExclusive(sortFile, sortType, pageNo, pageSize);
                listView.setSelection(0);
                break;

            case R.id.moblie_exclusive_sales_layout:

                pageNo = 1;
                mobileExclusiveDefault.setTextColor(getResources().getColor(R.color.color_6));
                mobileExclusivePrice.setTextColor(getResources().getColor(R.color.color_6));
                mobileExclusiveSales.setTextColor(getResources().getColor(R.color.red_f));
                mobileExclusiveDefaultPressLine.setVisibility(View.INVISIBLE);
                mobileExclusivePricePressLine.setVisibility(View.INVISIBLE);
                mobileExclusiveSalesPressLine.setVisibility(View.VISIBLE);


                // Sorts by sales count with the current sortType and resets the price arrow and
                // toggle, as the default tab does.
                mobileExclusivePricePressImage.setImageResource(R.mipmap.order_price_default);
                sortFile = ORDER_SALECOUNT;
                orderPriceType = ORDER_PRICE_ASC;
                mExclusivePresenter.getMobileExclusive(sortFile, sortType, pageNo, pageSize);
                listView.setSelection(0);
                break;


            default:
                break;
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-from-start reloads page one and enables both directions. Pull-from-end fetches the
        // next page, for example pageNo 2 becomes 3.
        PullToRefreshBase.Mode m = MobileExclusiveListView.getCurrentMode();
        if (m == PullToRefreshBase.Mode.PULL_FROM_START) {
            pageNo = 1;
            MobileExclusiveListView.setMode(PullToRefreshBase.Mode.BOTH);
        }
        if (m == PullToRefreshBase.Mode.PULL_FROM_END)
            pageNo++;

        mExclusivePresenter.getMobileExclusive(sortFile, sortType, pageNo, pageSize);
        // Stamps the last-updated time and ends the pull indicator right after sending the
        // request, not when the response arrives.
        refreshUpdate();
    }

    public void showEmpty() {
        showEmptyMessageWithImage("新的手机专享正在筹备中，请期待…", R.drawable.no_mobile_activity, false);

    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SET_PULL_TO_REFRESH_LIST_MODE:
                    MobileExclusiveListView.setMode((PullToRefreshBase.Mode) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    void refreshUpdate() {
        // Formats the current time with date and time, abbreviated, in the device locale for the
        // pull header.
        String label = DateUtils.formatDateTime(context.getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        MobileExclusiveListView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        MobileExclusiveListView.onRefreshComplete();
    }


    @Override
    public void getMobileExclusiveSuccess(MobileExclusiveGoodsListBean.MobileExclusiveResult data) {
        hideLoading();
        // Removes the paging footer that onScroll may have added before any list update.
        if (footLoadingLayout != null)
            listView.removeFooterView(footLoadingLayout);
        // A missing goods list and an empty one both hide the list and show the empty message;
        // only the empty case also clears hasMoreData.
        if (!Utils.isNull(data.goods)) {
            if (data.goods.size() == 0) {
                mobileExclusiveLayout.setVisibility(View.GONE);
                showEmpty();
                hasMoreData = false;
            } else {
                hideEmptyLayout();
                mobileExclusiveLayout.setVisibility(View.VISIBLE);
                // A page of exactly 20 items counts as full, so more may follow; 13 items means
                // the last page.
                hasMoreData = data.goods.size() == 20;
            }

            // The drag listener that shows and hides the cart bar is attached only after the first
            // successful load.
            setListViewOnTouchListener();
            if (pageNo == 1) {
                // Page one keeps the response list itself, and later pages append into it.
                exclusiveGoods = data.goods;

                exclusiveListAdapter.setData(exclusiveGoods);
                exclusiveListAdapter.notifyDataSetChanged();
                listView.setLayoutAnimation(AnimitionUtils.getListAnim());
            } else {
                if (exclusiveGoods != null) {
                    // Appends only when the stored size divided by the page number differs from
                    // pageSize. For example, 20 stored items on page 2 gives 20/2 = 10, so the
                    // page is appended. If 40 are already stored, 40/2 = 20 and the append is
                    // skipped.
                    if (exclusiveGoods.size() / pageNo != pageSize) {
                        exclusiveGoods.addAll(data.goods);
                    }
                    exclusiveListAdapter.setData(exclusiveGoods);
                    exclusiveListAdapter.notifyDataSetChanged();
                }
            }
            isLoadingData = false;
            // The scroll listener is attached only here, so end-of-list paging starts after the
            // first successful load.
            MobileExclusiveListView.setOnScrollListener(this);
            // A short page switches pulling back to start-only, so pull-from-end stops asking for
            // pages.
            if (data.goods.size() != pageSize) {
                setPullToRefreshMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        } else {
            mobileExclusiveLayout.setVisibility(View.GONE);
            showEmpty();
            setPullToRefreshMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }


    /**
     * The visibility checks keep a repeated drag from restarting an animation that is already
     * showing or hiding the bar.
     */
    public void showBottom() {
        if (bottomAddtocartLayout.getVisibility() != View.VISIBLE) {
            bottomAddtocartLayout.startAnimation(mBottomShowAction);
            bottomAddtocartLayout.setVisibility(View.VISIBLE);
        }
    }

    public void hideBottom() {
        if (bottomAddtocartLayout.getVisibility() == View.VISIBLE) {
            bottomAddtocartLayout.startAnimation(mBottomHiddenAction);
            // INVISIBLE rather than GONE keeps the bar's space in the layout, so the list does not
            // jump when it hides.
            bottomAddtocartLayout.setVisibility(View.INVISIBLE);
        }
    }

    public void setListViewOnTouchListener() {
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A downward drag of more than 30 px since ACTION_DOWN shows the cart bar, and an
                // upward drag of more than 30 px hides it. Drags within 30 px leave it as it is.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mLastY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        y = event.getY();
                        if (y - mLastY > 30) {
                            showBottom();
                        } else if (y - mLastY < -30) {
                            hideBottom();
                        }
                        break;

                }
                // Returning false leaves the event unconsumed, so the list still scrolls and
                // handles clicks.
                return false;
            }
        });
    }


    public void setBottomAnimation() {
        // The show animation slides the bar up from one full bar height below its place to its
        // place. The hide animation does the reverse, each taking 500 ms.
        mBottomShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        mBottomShowAction.setDuration(ANIMATION_TIME);

        mBottomHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
        mBottomHiddenAction.setDuration(ANIMATION_TIME);
    }


    @Override
    public void showNetError() {
        hideLoading();
        super.showNetError();
    }

    @Override
    public void getMobileExclusiveFailure(String result) {
        hideLoading();
        showToast(result);
        isLoadingData = false;
        if (footLoadingLayout != null)
            listView.removeFooterView(footLoadingLayout);
    }

    @Override
    public void addToCart(String mProductId, String mMarketable, String mStorageCount) {
        if (!UserInfoManager.getInstance().isLogin()) {
            Intent intent = new Intent(context, LoginActivityV2.class);
            startActivity(intent);
        } else {
            // Adds only goods whose marketable flag is "1" and whose storage count is above zero;
            // a count that is not a number makes Integer.valueOf throw NumberFormatException.
            if (!(mMarketable != null && mMarketable.equals("1") && mStorageCount != null && Integer.valueOf(mStorageCount) > 0)) {
                showToast(R.string.count_or_marketable);
                return;
            }
            showLoading(true, "");
            // A new CartPresenter is built for each add, with this fragment as its view, so the
            // result arrives in onAdd2CartSuccess or onAdd2CartFail.
            new CartPresenter(this).add2Cart(mProductId, 1);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Loads the next page when the last visible row is the one before the list's final row.
        // For example, with the header and 20 goods, totalItemCount is 21, so loading fires when
        // first + visible reaches 20, and only if no load is running, more data is expected and
        // the list is not empty.
        if (firstVisibleItem + visibleItemCount == totalItemCount - 1 && !isLoadingData && hasMoreData && totalItemCount > 0) {
            // The footer is added only when none is present, so fast scrolling never stacks
            // footers.
            if (listView.getFooterViewsCount() == 0)
                listView.addFooterView(footLoadingLayout);
            isLoadingData = true;
            pageNo++;
            mExclusivePresenter.getMobileExclusive(sortFile, sortType, pageNo, pageSize);
        }

    }

    @Override
    public void onCartSuccess(Cart cart) {

    }

    @Override
    public void onCartFail(String msg) {

    }

    @Override
    public void onAdd2CartSuccess(SimplenessCart cart) {
        hideLoading();
        // Updates the shared cart in CartManager, then shows totalType from the response in the
        // bottom counter when data is present.
        CartManager.getInstance().updateCart(cart);
        showToast(R.string.add_cart_success);

        if (cart != null && cart.data != null) {
            bottomCartNumber.setText(String.valueOf(cart.data.totalType));
        }
    }

    @Override
    public void onAdd2CartFail(String msg) {
        hideLoading();
        // The retry button calls initData, which reloads the goods list with the current sort and
        // page rather than repeating the add.
        CommonDialog.getInstance().showDialog(context, "网络不给力，请重试！", "重试", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
    }

    @Override
    public void onTimeoutFail(String msg) {

    }


    @Override
    public void onSimplecartSuccess(SimplenessCart cart) {
        // Fills the bottom counter from the cart requested in initPresenter; a null cart or null
        // data leaves the text as it was.
        if (cart != null && cart.data != null) {
            bottomCartNumber.setText(String.valueOf(cart.data.totalType));
        }
    }

    @Override
    public void onBuyNowSuccess(ResponseBean bean) {
        // Opens settlement in "direct" buy mode only when the response message is exactly "OK".
        if (bean != null && bean.msg.equals("OK")) {
            Intent intent = new Intent(getActivity(), SettleActivity.class);
            intent.putExtra(SettleActivity.EXTRA_BUY_TYPE, "direct");
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void onBuyNowFail(String msg) {
        showToast(msg);
    }

    @Override
    public void buyNow(String productId) {
        try {
            // Signed-out users go to login; otherwise a fresh CartPresenter sends a buy-now for
            // one unit, and errors from either path are logged.
            if (!UserInfoManager.getInstance().isLogin()) {
                Intent intent = new Intent(getActivity(), LoginActivityV2.class);
                startActivity(intent);
            } else {
                new CartPresenter(this).buyNow(productId, 1);
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }
}
