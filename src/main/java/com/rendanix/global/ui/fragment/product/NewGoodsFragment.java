/*
 * Shows a paged list of new products with pull-to-refresh, scroll-to-bottom loading, a cart button
 * that slides in and out, and add-to-cart and buy-now actions per item. NewGoodsPresenter fetches
 * pages by number and replies through getNewGoodsViewSuccess or getNewGoodsViewFailure, which
 * merge the page into productArray and reset the loading flags. CartPresenter fetches the cart
 * count at startup and handles add-to-cart and buy-now, with results coming back through the
 * ICartView and ISimplenessCartView callbacks. pageNo, isLoadingData and hasMorePage are shared by
 * the scroll listener, the pull callbacks and the response handlers, and together they decide
 * which page is requested next.
 */
package com.rendanix.global.ui.fragment.product;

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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseFragment;
import com.rendanix.global.manager.CartManager;
import com.rendanix.global.manager.UserInfoManager;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.cart.Cart;
import com.rendanix.global.manager.bean.cart.SimplenessCart;
import com.rendanix.global.manager.bean.goodslist.NewGoodsListBean;
import com.rendanix.global.manager.bean.homepage.HomeRecommedProductBean;
import com.rendanix.global.manager.presenter.CartPresenter;
import com.rendanix.global.manager.presenter.NewGoodsPresenter;
import com.rendanix.global.ui.activity.settle.SettleActivity;
import com.rendanix.global.ui.activity.cart.CartActivity;
import com.rendanix.global.ui.activity.usercenter.LoginActivityV2;
import com.rendanix.global.ui.adapter.NewGoodsListAdapter;
import com.rendanix.global.ui.iview.ICartView;
import com.rendanix.global.ui.iview.INewGoodsView;
import com.rendanix.global.ui.iview.ISimplenessCartView;
import com.rendanix.tools.dialog.CommonDialog;
import com.rendanix.tools.widget.pullrefresh.PullToRefreshBase;
import com.rendanix.global.ui.widget.pullrefresh.PullToRefreshListView;
import com.rendanix.global.utils.AnimitionUtils;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.global.utils.BIUtils;
import com.rendanix.global.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;

public class NewGoodsFragment extends BaseFragment implements View.OnClickListener, INewGoodsView, ICartView,
        ISimplenessCartView, PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Kept across onCreateView calls so the inflated layout is reused rather than rebuilt each
     * time the view is recreated.
     */
    private View rootView;
    private LinearLayout footLoadingLayout;
    /**
     * Y of the ACTION_DOWN that started the current gesture; each ACTION_MOVE is measured against
     * it, not against the previous move.
     */
    private float mLastY = 0;
    private float y = 0;
    private LinearLayout bottomAddtocartLayout;

    private NewGoodsListAdapter newGoodsListAdapter;

    private NewGoodsPresenter mNewGoodsPresenter;
    private CartPresenter cartPresenter;
    private ArrayList<HomeRecommedProductBean> productArray;
    /**
     * Page number of the last request; 1 means the first page, and the success handler uses it to
     * choose between replacing the list and appending to it.
     */
    private int pageNo = 1;
    private boolean hasMoreData = true;
    /**
     * Set when a next-page request starts and cleared by both response handlers, so the many
     * onScroll calls near the bottom send only one request.
     */
    private boolean isLoadingData = false;
    //判断是否有下一页
    private boolean hasMorePage = true;

    private TextView bottomCartNumber;
    /**
     * Duration in milliseconds for both the show and hide slides of the bottom cart bar.
     */
    private static final int ANIMATION_TIME = 500;
    private TranslateAnimation mBottomShowAction, mBottomHiddenAction;
    private PullToRefreshListView PTRListView;
    private ListView listView;

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        // Presenters must exist before initData asks for the first page, and the animations must
        // exist before any touch can call showBottom or hideBottom.
        initPresenter();
        setTitleWithColors("新品推荐", R.drawable.titile_bar_left_icon, R.color.white, R.color.color_3);
        setBottomAnimation();
        PTRListView = (PullToRefreshListView) view.findViewById(R.id.list_new_goods);
        // Starts with pull-down only; pull-up is enabled by onPullDownToRefresh and turned off
        // again after a short page.
        PTRListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        PTRListView.setScrollingWhileRefreshingEnabled(false);
        PTRListView.setOnRefreshListener(this);
        listView = PTRListView.getRefreshableView();

        this.bottomAddtocartLayout = (LinearLayout) view.findViewById(R.id.mobile_bottom_addtocart_layout);
        this.bottomCartNumber = (TextView) view.findViewById(R.id.bottom_addtocart_num);

        newGoodsListAdapter = new NewGoodsListAdapter(getActivity(), this);
        // The footer is added before setAdapter and then removed, because on older Android
        // releases addFooterView must run before setAdapter for footers added later in onScroll to
        // appear.
        listView.addFooterView(footLoadingLayout);
        listView.setAdapter(newGoodsListAdapter);
        listView.removeFooterView(footLoadingLayout);
        listView.setVisibility(View.VISIBLE);
        // 设置垂直、水平方向滚动条不显示
        listView.setVerticalScrollBarEnabled(false);
        listView.setHorizontalScrollBarEnabled(false);

        view.findViewById(R.id.bottom_addtocart_btn).setOnClickListener(this);
        PTRListView.setOnRefreshListener(this);

        PTRListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    HomeRecommedProductBean goods = newGoodsListAdapter.getItem(position);
                    if (goods != null) {
                        toDetailActivity(goods.product_id, parent, view.findViewById(R.id.iv_item_exclusive_image), goods.productImageUrl);
                    }
                } catch (Exception e) {
                    LogUtils.logException(e);
                }
            }
        });

        //滚动库
        this.listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true, new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires one position before the true end, for example with totalItemCount 22,
                // firstVisibleItem 14 and visibleItemCount 7, so the next page is requested just
                // before the last row shows.
                if (hasMorePage) {
                    //当加载数据未完成， 允许加载数据是，滚动到底
                    if (firstVisibleItem + visibleItemCount == totalItemCount - 1
                            && !isLoadingData && hasMoreData && totalItemCount > 0) {

                        // The footer is removed after every response, so it is added back only
                        // when it is absent, which keeps it from being added twice.
                        if (NewGoodsFragment.this.listView.getFooterViewsCount() == 0) {
                            NewGoodsFragment.this.listView.addFooterView(NewGoodsFragment.this.footLoadingLayout);
                        }

                        // The flag is set before pageNo is incremented and the request is sent, so
                        // later scroll events are blocked until a response handler clears it.
                        isLoadingData = true;
                        pageNo++;
                        //获取下一页数据
                        mNewGoodsPresenter.getNewGoods(pageNo);
                    }
                }
            }
        }));
    }

    /**
     * Registers this fragment as the simplified-cart view before getSimplecartCart, so the reply
     * reaches onSimplecartSuccess and fills the cart badge.
     */
    private void initPresenter() {
        mNewGoodsPresenter = new NewGoodsPresenter(this);
        // 购物车
        cartPresenter = new CartPresenter(this);
        cartPresenter.SimplenessCartPresenter(this);
        cartPresenter.getSimplecartCart();
    }

    @Override
    public void initData() {
        // The loading overlay opened here is closed by hideLoading in the success, failure and
        // network-error paths.
        showLoading(true, "");
        mNewGoodsPresenter.getNewGoods(pageNo);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        BIUtils.collectPage(getActivity(), "2.2", "new");
        // If the cached layout is still attached to an old parent it is detached below; returning
        // a view that already has a parent throws when the fragment attaches it again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_new_goods, container, false);
        }
        // 缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        //加载更多
        footLoadingLayout = (LinearLayout) inflater.inflate(
                R.layout.listview_onloading_foot, null);
        // footLoadingLayout is inflated again on every call, so the footer field always points to
        // a view created with the current inflater.
        return rootView;
    }

    private String PRODUCTDETAIL_FRAGMENT = "productDetailFragment";

    /**
     * 跳转到详情页
     *
     * @param productid
     * @param parent
     * @param v
     * @param imgStr
     */
    private void toDetailActivity(String productid, AdapterView<?> parent, View v, String imgStr) {
        //点击后v的坐标
        int[] location = new int[2];
        // Window coordinates of the tapped image and the top of the list are passed to the detail
        // fragment, along with both widths, so it can start its transition from the image's
        // position on screen.
        v.getLocationInWindow(location);
        int startY = location[1];
        int startX = location[0];
        //点击后v的宽度
        int vWidth = v.getWidth();
        //点击后parent的顶部y坐标
        int[] locationTitle = new int[2];
        parent.getLocationInWindow(locationTitle);
        int pWidth = parent.getWidth();
        final int titileY = locationTitle[1];

        ProductDetailFragment productDetailFragment = new ProductDetailFragment();
        // pageLabel comes from the base class and is passed as the first argument with the product
        // id and image URL.
        productDetailFragment.updateProductInfo(pageLabel, productid, imgStr, startX, startY, titileY, vWidth, pWidth, null, null);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.add(R.id.layout_content, productDetailFragment, PRODUCTDETAIL_FRAGMENT);
        transaction.addToBackStack(PRODUCTDETAIL_FRAGMENT);
        transaction.show(productDetailFragment);
        transaction.hide(NewGoodsFragment.this);
        // The detail fragment is added on top and this one is hidden rather than replaced, so Back
        // pops the back stack and shows this list with its scroll position intact;
        // commitAllowingStateLoss lets the commit go ahead even after the state has been saved.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        // Only the bottom cart button is handled; users who are not logged in go to the login
        // screen instead of the cart.
        switch (v.getId()) {
            case R.id.bottom_addtocart_btn:
                //to cart
                if (!UserInfoManager.getInstance().isLogin()) {
                    startActivity(new Intent(context, LoginActivityV2.class));
                } else {
                    startActivity(new Intent(getActivity(), CartActivity.class));
                }
                break;
            default:
                break;
        }
    }


    private void showEmpty() {
        showEmptyMessageWithImage("一大波新品即将上架，敬请期待...",R.drawable.no_mobile_activity, false);
    }

    private void refreshUpdate() {
        // Builds an abbreviated date-and-time label for now to show as the last-update time in the
        // pull header.
        String labelUpdate = DateUtils.formatDateTime(context.getApplicationContext(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        PTRListView.getLoadingLayoutProxy().setLastUpdatedLabel(labelUpdate);

        // Called from onPullDownToRefresh right after the request is sent, so the pull indicator
        // closes before the reply arrives.
        PTRListView.onRefreshComplete();
    }


    private void showBottom() {
        // The visibility check keeps the slide from restarting while the bar is already showing.
        if (bottomAddtocartLayout.getVisibility() != View.VISIBLE) {
            bottomAddtocartLayout.startAnimation(mBottomShowAction);
            bottomAddtocartLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hideBottom() {
        // INVISIBLE keeps the bar's layout space, so the list does not jump when the bar hides.
        if (bottomAddtocartLayout.getVisibility() == View.VISIBLE) {
            bottomAddtocartLayout.startAnimation(mBottomHiddenAction);
            bottomAddtocartLayout.setVisibility(View.INVISIBLE);
        }
    }

    private void setListViewOnTouchListener() {
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mLastY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        y = event.getY();
                        // A finger drag of more than 30 pixels downward from the touch-down point
                        // shows the bar, and one of more than 30 pixels upward hides it; smaller
                        // moves leave the bar as it is.
                        if (y - mLastY > 30) {
                            showBottom();
                        } else if (y - mLastY < -30) {
                            hideBottom();
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        break;
                }

                // Returning false leaves the event to the ListView, so scrolling and item clicks
                // keep working.
                return false;
            }
        });
    }

    private void setBottomAnimation() {
        // Show slides from one full height of the bar below its place back to its place; hide does
        // the reverse.
        mBottomShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, (float) 0.0,
                Animation.RELATIVE_TO_SELF, (float) 0.0, Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0);
        mBottomShowAction.setDuration(ANIMATION_TIME);

        mBottomHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1);
        mBottomHiddenAction.setDuration(ANIMATION_TIME);
    }

    private static final int SET_PULL_TO_REFRESH_LIST_MODE = 2101;

    // 延迟切换刷新模式
    private void setPullToRefreshMode(final PullToRefreshBase.Mode mode) {
        // The mode change is posted through mHandler with a one-second delay rather than applied
        // at once, and the Handler runs it on the thread whose looper created it.
        Message msg = new Message();
        msg.what = SET_PULL_TO_REFRESH_LIST_MODE;
        msg.obj = mode;
        mHandler.sendMessageDelayed(msg, 1000);
    }

    /**
     * Handles only SET_PULL_TO_REFRESH_LIST_MODE, whose obj carries the PullToRefreshBase.Mode to
     * apply.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SET_PULL_TO_REFRESH_LIST_MODE:
                    PTRListView.setMode((PullToRefreshBase.Mode) msg.obj);
                    break;
            }
        }

    };

    @Override
    public void showNetError() {
        // Closes the loading overlay before the base class shows its network-error view.
        hideLoading();
        super.showNetError();
    }
    @Override
    public void addToCart(String productId,String marketable,String stroeCount) {
        // Adding requires a login, marketable equal to "true" and a stock count that parses above
        // zero; for example a stock count of "0" shows the toast.
        if (!UserInfoManager.getInstance().isLogin()) {
            startActivity(new Intent(context, LoginActivityV2.class));
        } else if (marketable!=null&&marketable.equals("true")&&stroeCount!=null&&Integer.valueOf(stroeCount)>0){
            showLoading(true, "");
            // A new CartPresenter bound to this fragment sends a quantity of 1, and the reply
            // comes back through onAdd2CartSuccess or onAdd2CartFail.
            new CartPresenter(this).add2Cart(productId, 1);
        } else {
            showToast(R.string.count_or_marketable);
        }
    }

    @Override
    public void onCartSuccess(Cart resp) {

    }

    @Override
    public void onCartFail(String failData) {

    }

    @Override
    public void onAdd2CartSuccess(SimplenessCart data) {
        // Updates the shared CartManager first, then sets the badge to totalType when the response
        // carries data.
        hideLoading();
        CartManager.getInstance().updateCart(data);
        showToast(R.string.add_cart_success);
        if (data != null && data.data != null) {
            bottomCartNumber.setText(String.valueOf(data.data.totalType));
        }
    }

    @Override
    public void onAdd2CartFail(String failData) {
        hideLoading();
        // The dialog's retry button runs initData, which shows the overlay again and requests the
        // current pageNo.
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
    public void onSimplecartSuccess(SimplenessCart data) {
        // Badge shows totalType from the cart summary; a null response or null data leaves the
        // text unchanged.
        if (data != null && data.data != null) {
            bottomCartNumber.setText(String.valueOf(data.data.totalType));
        }
    }

    @Override
    public void getNewGoodsViewSuccess(final NewGoodsListBean responseInfo) {
        // Every success clears the refresh indicator, the loading flag and the footer before
        // looking at the data, so a later scroll can load again.
        hideLoading();
        //刷新//加载更多
        PTRListView.onRefreshComplete();
        //加载更多
        isLoadingData = false;
        if (footLoadingLayout != null) {
            listView.removeFooterView(footLoadingLayout);
        }
        if (!Utils.isNull(responseInfo) && !Utils.isNull(responseInfo.productsArray)) {
            // Set back to true on any non-null list, which re-enables scroll loading after an
            // earlier empty page turned it off.
            hasMorePage = true;
            //显示数据
            if (pageNo == 1 && responseInfo.productsArray.size() == 0) {
                showEmpty();
            } else {
                hideEmptyLayout();
            }
            //半透明的bottom
            setListViewOnTouchListener();

            // Page 1 replaces productArray with the new list and plays the list layout animation;
            // later pages append to the same list.
            if (pageNo == 1) {
                //刷新
                productArray = responseInfo.productsArray;
                // show data
                newGoodsListAdapter.setData(productArray);
                newGoodsListAdapter.notifyDataSetChanged();

                listView.setLayoutAnimation(AnimitionUtils.getListAnim());
            } else {
                //加载更多
                if (responseInfo.productsArray.size() > 0) {
                    productArray.addAll(responseInfo.productsArray);
                    newGoodsListAdapter.setData(productArray);
                    newGoodsListAdapter.notifyDataSetChanged();
                } else {
                    // An empty later page stops scroll loading and steps pageNo back, so after
                    // page 3 comes back empty pageNo is 2 again and the next pull-up asks for page
                    // 3 again.
                    hasMorePage = false;
                    pageNo--;
                    //没有数据了
                    showToast(R.string.refresh_last);
                }

            }
            // Any page size other than 20 is taken as the last page, and pull-up is switched off
            // one second later through setPullToRefreshMode.
            if (responseInfo.productsArray.size() != 20) {
                setPullToRefreshMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        } else {
            // A null response or null list shows the empty message and switches pull-up off.
            showEmpty();
            //置灰-PullToRefreshListView上拉
            setPullToRefreshMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }

    @Override
    public void getNewGoodsViewFailure(String result) {
        hideLoading();
        showToast(result);
        // Clears the loading flag and removes the footer, but pageNo keeps its incremented value,
        // so the next scroll-triggered load asks for the page after it.
        isLoadingData = false;
        if (footLoadingLayout != null) {
            listView.removeFooterView(footLoadingLayout);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting to page 1 makes the success handler replace the list rather than append to it.
        this.pageNo = 1;
        mNewGoodsPresenter.getNewGoods(pageNo);
        // BOTH enables pull-up; a short reply later switches it back to pull-down only.
        PTRListView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshUpdate();
    }

    /**
     * Pre-increments pageNo and requests that page; the success handler then appends it or steps
     * back on an empty reply.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        //加载更多
        mNewGoodsPresenter.getNewGoods(++pageNo);
    }

    @Override
    public void onBuyNowSuccess(ResponseBean data) {
        // Opens checkout in direct-buy mode only when the response message is exactly "OK".
        if (data != null && data.msg.equals("OK")) {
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
            if (!UserInfoManager.getInstance().isLogin()) {
                startActivity(new Intent(getActivity(), LoginActivityV2.class));
            } else {
                // Quantity is always 1; the reply arrives through onBuyNowSuccess or onBuyNowFail,
                // and any exception is logged instead of being thrown.
                new CartPresenter(this).buyNow(productId, 1);
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }
}
