/*
 * Shopping-cart screen: a fragment that lists the cart in a pull-to-refresh list, with a bottom
 * bar showing the item count, total price and checkout button, and an edit bar for select-all and
 * delete. Taps from the adapter, the buttons and reloads all go through onClickUpdate, which
 * chooses a CartPresenter call by the request name passed in as url. The presenter answers through
 * onCartSuccess or onCartFail, and through onSimplecartSuccess for the cart summary. Quantity
 * changes wait 300 ms in a Handler before they are sent. initData must create the presenter first,
 * because onClickUpdate does nothing while it is null.
 */
package com.rendanix.global.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseFragment;
import com.rendanix.global.manager.CartManager;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.cart.Cart;
import com.rendanix.global.manager.bean.cart.SimplenessCart;
import com.rendanix.global.manager.presenter.CartPresenter;
import com.rendanix.global.ui.activity.settle.SettleActivity;
import com.rendanix.global.ui.adapter.CartAdapter;
import com.rendanix.tools.widget.EmptyLayout;
import com.rendanix.global.ui.iview.ICartView;
import com.rendanix.global.ui.iview.ISimplenessCartView;
import com.rendanix.tools.dialog.CommonDialog;
import com.rendanix.tools.widget.pullrefresh.PullToRefreshBase;
import com.rendanix.global.ui.widget.pullrefresh.PullToRefreshListView;
import com.rendanix.global.utils.AnimitionUtils;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.global.utils.BIUtils;
import com.rendanix.global.utils.MoneyFormatter;
import com.rendanix.global.utils.Utils;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;
import com.tencent.open.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Description :购物车.
 */

public class CartFragment extends BaseFragment implements CartAdapter.OnClickUpdateListener, ICartView,
        ISimplenessCartView, PullToRefreshBase.OnRefreshListener<ListView>, View.OnClickListener {

    /**
     * Inflated once and reused on every later onCreateView call.
     */
    private View rootView;
    private LinearLayout mBottomLayout;
    private PullToRefreshListView mPullToRefreshListView;
    private ListView mListView;
    private TextView mCheckBoxTextV;
    private TextView mTotalPriceTextV;
    private Button mCommitBut;
    private CartPresenter mCartPresenter;
    private CartAdapter mCartAdapter;
    /**
     * Looked up and inflated only on the first showEmptyMessageWithImage call; once it is
     * non-null, the empty layout has already been inflated.
     */
    private ViewStub mStubEnmpty;
    //  数量加减防抖动
    private static final int CARTUPDATEMESSAGE = 0x65;
    /**
     * Product id of the last quantity update that was queued; a new update for the same id cancels
     * the pending message.
     */
    private long OldProductId = 0;
    /**
     * Flipped at the start of every onCartSuccess; the select-all button reads it to decide
     * whether to send every product id or an empty list.
     */
    private boolean isAllSelected = false;
    /**
     * Set when a select-all request is sent and cleared in both onCartSuccess and onCartFail;
     * while it is true, more select-all taps are ignored.
     */
    private boolean isThreadRun = false;
    /**
     * Runs queued quantity updates: when a message fires, it shows progress and passes the bundled
     * params, product id and quantity to the presenter.
     */
    private Handler CartUpdateHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CARTUPDATEMESSAGE:
                    showProgress(true, "");
                    Bundle CartUpdate = msg.getData();
                    // These keys must match the ones put into the bundle by the update branch of
                    // onClickUpdate.
                    mCartPresenter.onIncreaseAndDecrease(CartUpdate.getString("params"),
                            CartUpdate.getLong("productId"),
                            CartUpdate.getInt("quantity")
                    );
                    break;
            }

        }
    };
    /**
     * Product id of the last selection request; select-all sends null. onCartFail passes it to the
     * adapter's updateSelecterProductId.
     */
    private Long mProductId = null;

    /**
     * The edit bar is slid in and out horizontally by showEditLayout and hideEditLayout.
     */
    private LinearLayout bottomEditLayout, bottomPayLayout;
    private Button btnDel, btnSelAll;

    /**
     * Finds the views and wires the click and refresh listeners. It creates the adapter and
     * registers this fragment as its update listener, so item-level changes come back through
     * onClickUpdate.
     */
    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        setTitleWithRightColor(getResources().getString(R.string.cartFragmentTitle),
                R.drawable.titile_bar_left_icon, getResources()
                        .getString(R.string.cartRightTitle), R.color.white, R.color.black, R.color.red);
        mPullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.cartListView);
        mPullToRefreshListView.setLayoutAnimation(AnimitionUtils.getListAnim());
        mPullToRefreshListView.setScrollingWhileRefreshingEnabled(true);
        mPullToRefreshListView.setOnRefreshListener(this);
        mListView = mPullToRefreshListView.getRefreshableView();
        mListView.setVisibility(View.VISIBLE);
        mBottomLayout = (LinearLayout) view.findViewById(R.id.cartBootomLayout);
        mCheckBoxTextV = (TextView) view.findViewById(R.id.cartSelectedText);
        mTotalPriceTextV = (TextView) view.findViewById(R.id.cartBootomText);
        mCommitBut = (Button) view.findViewById(R.id.cartBootomButCommit);
        bottomEditLayout = (LinearLayout)view.findViewById(R.id.cart_layout_edit);
        bottomPayLayout = (LinearLayout)view.findViewById(R.id.cart_layout_pay);
        btnDel = (Button) view.findViewById(R.id.cart_btn_del);
        btnSelAll = (Button) view.findViewById(R.id.cart_btn_sel_all);
        view.findViewById(R.id.cart_tv_edit).setOnClickListener(this);
        view.findViewById(R.id.cart_tv_cancel).setOnClickListener(this);
        btnDel.setOnClickListener(this);
        btnSelAll.setOnClickListener(this);
        mCommitBut.setOnClickListener(this);

        this.mListView.setAdapter(this.mCartAdapter = new CartAdapter(getActivity()));
        mCartAdapter.setOnClickUpdateListener(this);
        bottomEditLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * When there is no network, it shows the error message with a refresh button, hides the bottom
     * bar and returns without calling the presenter. Otherwise it loads the cart through the get
     * branch, using null params and product id and a quantity of -1.
     */
    private void isNewWork() {
        if (!Util.checkNetWork(getActivity())) {
            showEmptyMessageWithImage(getActivity().getResources().getString(R.string.network_link_error), R.drawable.empty_nodata, true);
            mBottomLayout.setVisibility(View.GONE);
            showNetError();
            return;
        }
        onClickUpdate(null, null, -1, "bubugao.mobile.global.trade.cart.get.new");

    }

    @Override
    public void onResume() {
        super.onResume();
        isNewWork();
    }

    /**
     * Creates the presenter only once and registers this fragment as both the cart view and the
     * simpleness-cart view, so both sets of callbacks land here.
     */
    @Override
    public void initData() {
        if (mCartPresenter == null) {
            this.mCartPresenter = new CartPresenter(this);
            this.mCartPresenter.SimplenessCartPresenter(this);
        }
    }

    @Override
    public boolean interceptBackClick(View v) {
        getActivity().finish();
        return true;
    }

    /**
     * Turns the selected ids into strings only to check whether any item is selected: with at
     * least one selected it opens customer service, and with none it shows a toast.
     */
    @Override
    public void onRightClick(View v) {
        if (mCartAdapter != null) {
            List<Long> list = mCartAdapter.getSelecterProductIdList();
            ArrayList<String> listStr = new ArrayList<>();
            for (Long i : list) {
                String st = String.valueOf(i);
                listStr.add(st);
            }
            if (listStr.size() > 0) {
                Utils.customerService(getActivity(), null);
            } else {
                try {
                    showToast(R.string.product_is_null);
                } catch (Exception e) {
                    LogUtils.logException(e);
                }
            }
        }
    }

    /**
     * Records the BI event and page on every call. Because a view can have only one parent, the
     * reused rootView is first removed from its old parent; otherwise adding it again would throw.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        BIUtils.collectEvent(getActivity(), "3.1.1.1.15.0");
        BIUtils.collectPage(getActivity(), "2.6", "cart");
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_cart, container, false);
        }

        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    /**
     * Handles every cart request. Each branch is chosen by exact string match on url, and nothing
     * happens until initData has created the presenter.
     */
    @Override
    public void onClickUpdate(String params, Long productId, int quantity, String url) {
        if (mCartPresenter != null) {
            if (url.equals("bubugao.mobile.global.trade.cart.check.new")) {
                showProgress(true, "");
                // Kept so that onCartFail can hand this product back to the adapter.
                mProductId = productId;
                mCartPresenter.selectedCart(params);
            } else if (url.equals("bubugao.mobile.global.trade.cart.get.new")) {
                // Skips the progress dialog while the pull-to-refresh spinner is already showing.
                if (!mPullToRefreshListView.isRefreshing()) {
                    showProgress(true, "");
                }
                mCartPresenter.getCart();
            } else if (url.equals("bubugao.mobile.global.trade.cart.remove.new")) {
                showProgress(true, "");
                mCartPresenter.deleteCartProduct(params);
                // Notifies the cart manager as soon as the delete request is sent, not when its
                // result comes back.
                CartManager.getInstance().notifyInitCart();
            } else if (url.equals("bubugao.mobile.global.trade.cart.update.new")){
                // If the same product changes again before its message fires, the pending message
                // is dropped and replaced, so only the last quantity is sent. Example: taps on
                // product 7 at 0, 100 and 200 ms queue messages for 300, 400 and 500 ms; the first
                // two are removed, and one request fires at 500 ms. A change to another product
                // leaves the earlier message in place.
                if (OldProductId == productId) {
                    CartUpdateHandler.removeMessages(CARTUPDATEMESSAGE);
                }
                OldProductId = productId;
                Message CateMessage = new Message();
                CateMessage.what = CARTUPDATEMESSAGE;
                Bundle CartUpdata = new Bundle();
                CartUpdata.putString("params", params);
                CartUpdata.putLong("productId", productId);
                CartUpdata.putInt("quantity", quantity);
                CateMessage.setData(CartUpdata);
                CartUpdateHandler.sendMessageDelayed(CateMessage, 300);
            }
        }
    }

    /**
     * Set by setBootomLayout and true until then. When it is false, checkout scrolls to the
     * adapter's first out index instead of opening settlement.
     */
    boolean canCommit = true;
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cart_tv_edit:
                showEditLayout();
                break;
            case R.id.cartBootomButCommit:
                if (canCommit){
                    Intent intent = new Intent(getActivity(), SettleActivity.class);
                    intent.putExtra(SettleActivity.EXTRA_BUY_TYPE, "normal");
                    getActivity().startActivity(intent);
                }else {
                    mListView.setSelection(mCartAdapter.getFirstOutIndex());
                }
                break;
            case R.id.cart_tv_cancel:
                hideEditLayout();
                break;

            // The delete button goes through a confirmation dialog before any request is sent.
            case R.id.cart_btn_del:
                showDelAllDialog();
                break;

            case R.id.cart_btn_sel_all:
                // When isAllSelected is false, every product id is serialized into params and the
                // returned list is then cleared. Otherwise params stays "[]" and the adapter's
                // selectedProductIdList is called. The request goes through the check branch with
                // a null product id.
                if (!isThreadRun) {
                    String params = "[]";
                    List<Long> list = this.mCartAdapter.getProductIdList();
                    if (!isAllSelected) {
                        params = mCartAdapter.getStringBuffer(list);
                        list.clear();
                    } else {
                        this.mCartAdapter.selectedProductIdList();
                    }
                    isThreadRun = true;
                    onClickUpdate(params, null, -1, "bubugao.mobile.global.trade.cart.check.new");
                }
                break;
            default:
                break;
        }

    }

    /**
     * When the dialog is confirmed, it serializes the ids selected at that moment, clears the
     * returned list and sends the ids through the remove branch.
     */
    private void showDelAllDialog() {
        CommonDialog.getInstance().showDialog(getActivity(), "是否删除所有商品", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Long> curSelectedIds = mCartAdapter.getSelecterProductIdList();
                String param = mCartAdapter.getStringBuffer(curSelectedIds);
                curSelectedIds.clear();
                onClickUpdate(param, null, -1, "bubugao.mobile.global.trade.cart.remove.new");
            }
        });
    }

    /**
     * Cancels any running animation, then slides the edit bar left by the bottom bar's width over
     * 200 ms, speeding up as it goes, and hides it when the animation ends.
     */
    private void hideEditLayout() {
        bottomEditLayout.clearAnimation();
        // The offset is the negative width: with a 720 px bar, the edit bar moves from 0 to -720.
        int length = -mBottomLayout.getWidth();
        ObjectAnimator animator = ObjectAnimator.ofFloat(bottomEditLayout, "translationX", 0f, length);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setDuration(200);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                bottomEditLayout.setVisibility(View.GONE);
            }
        });
        animator.start();
    }

    /**
     * Makes the edit bar visible at once and bounces it in from minus the bar's width to 0 over
     * 800 ms. If the bar has no width yet, there is no offset.
     */
    private void showEditLayout() {
        bottomEditLayout.clearAnimation();
        int length = -mBottomLayout.getWidth();
        ObjectAnimator animator = ObjectAnimator.ofFloat(bottomEditLayout, "translationX", length, 0f);
        animator.setInterpolator(new BounceInterpolator());
        animator.setDuration(800);
        animator.start();
        bottomEditLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefreshClick(View v) {
        isNewWork();
    }

    /**
     * Handles cart responses from the presenter. It also asks for the cart summary, which reaches
     * CartManager through onSimplecartSuccess. Null data empties the adapter and hides the bottom
     * bar; a cart with groups fills the bar. Any exception is logged.
     */
    @Override
    public void onCartSuccess(Cart cart) {
        isThreadRun = false;
        try {
            if (isAllSelected) isAllSelected = false;
            else isAllSelected = true;
            mPullToRefreshListView.onRefreshComplete();
            mCartPresenter.getSimplecartCart();
            if (cart.data == null) {
                hideProgress();
                if (mCartAdapter != null) {
                    mCartAdapter.update(null);
                }
                String msg = "";
                // getResources needs the fragment to be attached, so when it is detached the empty
                // message is shown with blank text.
                if (isAdded()) {
                    msg = getResources().getString(R.string.cartEmptyList);
                }
                showEmptyMessageWithImage(msg, R.drawable.cart_enmpty, false);
                mBottomLayout.setVisibility(View.GONE);
                return;
            }
            if (mCartAdapter != null) {
                mCartAdapter.update(cart);
            }
            if (cart.data.groups.size() > 0) {
                hideEmptyLayout();
                mBottomLayout.setVisibility(View.VISIBLE);
                // totalType appears both as the count and in the checkout label: 3 gives "3" and
                // "结算(3)".
                mCheckBoxTextV.setText(String.format("%d", cart.data.totalType));
                mCommitBut.setText("结算(" + cart.data.totalType + ")");
                setBootomLayout();
                Long totalRealPrice = cart.data.totalRealPrice;
                // A missing total is shown as zero.
                if (totalRealPrice == null) {
                    totalRealPrice = 0L;
                }
                mTotalPriceTextV.setText("￥" + MoneyFormatter.formatWithSeparators(totalRealPrice));
            } else {
                showEmptyMessageWithImage(getResources().getString(R.string.cartEmptyList), R.drawable.cart_enmpty, false);
                mBottomLayout.setVisibility(View.GONE);
            }
            hideProgress();
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * Greys out checkout and select-all, disables delete and clears canCommit when nothing is
     * selected or the adapter reports the limit exceeded. Otherwise it restores the active styles
     * and sets canCommit.
     */
    public void setBootomLayout() {
        if (mCartAdapter != null) {
            int size = mCartAdapter.getSelecterSize();
            if (size <= 0 || mCartAdapter.isExceedLimit()) {
                mCommitBut.setBackgroundResource(R.drawable.selector_btn_addtocart);
                mCommitBut.setTextColor(getResources().getColor(R.color.color_faa9bf));
                btnSelAll.setBackgroundResource(R.drawable.selector_btn_addtocart);
                btnSelAll.setTextColor(getResources().getColor(R.color.color_f03468));
                btnDel.setEnabled(false);
                canCommit = false;
            } else {
                mCommitBut.setBackgroundResource(R.drawable.btn_circular_shape);
                mCommitBut.setTextColor(getResources().getColor(R.color.white));
                btnSelAll.setBackgroundResource(R.drawable.btn_circular_shape);
                btnSelAll.setTextColor(getResources().getColor(R.color.white));
                btnDel.setEnabled(true);
                canCommit = true;
            }
        }
    }

    /**
     * Ends refreshing and clears the select-all guard. It shows the empty layout only when the
     * list has no rows. The network toast appears only for a null or empty msg; a non-empty msg is
     * not shown here.
     */
    @Override
    public void onCartFail(String msg) {
        isThreadRun = false;
        try {
            mPullToRefreshListView.onRefreshComplete();
            if (mCartAdapter != null) {
                // Passes back the product from the last selection request, which is null after
                // select-all.
                mCartAdapter.updateSelecterProductId(mProductId);
            }
            hideProgress();
            if (mListView.getCount() <= 0) {
                String text = "";
                if (isAdded()) {
                    text = getActivity().getResources().getString(R.string.network_link_error);
                }
                showEmptyMessageWithImage(text, R.drawable.empty_nodata, false);
            } else {
                hideEmptyLayout();
            }
            if (msg == null || "".equals(msg)) {
                try {
                    showToast(getResources().getString(R.string.network_link_error));
                } catch (Exception e) {
                    LogUtils.logException(e);
                }
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @Override
    public void onAdd2CartSuccess(SimplenessCart resp) {

    }

    @Override
    public void onAdd2CartFail(String msg) {

    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        isNewWork();
    }

    /**
     * Shows a dialog with the network error; its button retries through isNewWork. Nothing is
     * shown while context is null.
     */
    @Override
    public void onTimeoutFail(String msg) {
        try {
            if (context != null) {
                CommonDialog
                        .getInstance()
                        .showDialog(
                                context,
                                context.getResources().getString(
                                        R.string.network_link_error),
                                new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        isNewWork();
                                    }
                                });
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @Override
    public void onBuyNowSuccess(ResponseBean bean) {

    }

    @Override
    public void onBuyNowFail(String msg) {

    }

    /**
     * On the first call it inflates the stub, found through the activity rather than rootView, and
     * assigns the base emptyLayout before delegating. Later calls reuse that layout.
     */
    @Override
    protected void showEmptyMessageWithImage(CharSequence showTxt, int imgRes, boolean isShowRereshBtn) {
        if (mStubEnmpty == null) {
            mStubEnmpty = ((ViewStub) getActivity().findViewById(R.id.stub_enmpty));
            emptyLayout = (EmptyLayout) mStubEnmpty.inflate().findViewById(R.id.enmpty_layout);
        }
        super.showEmptyMessageWithImage(showTxt, imgRes, isShowRereshBtn);
    }

    /**
     * Sends the cart summary to the shared CartManager; errors are only logged.
     */
    @Override
    public void onSimplecartSuccess(SimplenessCart cart) {
        try {
            CartManager.getInstance().updateCart(cart);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * The presenter's progress calls map to the base fragment's loading indicator.
     */
    @Override
    public void showProgress(boolean cancelable, String msg) {
        showLoading(cancelable, msg);
    }

    @Override
    public void hideProgress() {
        hideLoading();
    }

    @Override
    public void showTMessage(String msg) {
        showToast(msg);
    }

    /**
     * Left empty; isNewWork shows the offline state itself.
     */
    @Override
    public void showNetError() {
    }

    @Override
    public void tokenInvalid() {
    }

    @Override
    public void showParseError() {
    }
}
