/*
 * Turns a tap on an order's function button into a request and routes the answer back to the page.
 * bindFunctionButton attaches a listener, and onFunctionClick picks the action by button type,
 * asking for confirmation first for delete and confirm-receipt. Network actions show the loading
 * view, then call OrderActionPresenter. The presenter answers through the OrderOperateCallback
 * methods this class implements: each hides the loading view, then tells the page through
 * OrderActionCallback, opens another screen, or shows the error as a toast. Cancelling takes two
 * round trips (fetch reasons, let the user pick one in CancelReasonDialog, then cancel), and
 * paying opens PayOrderActivity only after a pre-pay check passes.
 */
package com.rendanix.global.ui.activity.usercenter.order;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.cart.SimplenessCart;
import com.rendanix.global.manager.bean.product.AddOrderZeroBean;
import com.rendanix.global.manager.bean.usercenter.order.BuyAgainBean;
import com.rendanix.global.manager.bean.usercenter.order.CancelOrderReason;
import com.rendanix.global.manager.bean.usercenter.order.CheckBeforCancelBean;
import com.rendanix.global.manager.bean.usercenter.order.CheckBeforPayBean;
import com.rendanix.global.manager.bean.usercenter.order.ConformDeliveryBean;
import com.rendanix.global.manager.bean.usercenter.order.OrderBean;
import com.rendanix.global.manager.bean.usercenter.order.OrderDetailNewBean;
import com.rendanix.global.manager.contract.OrderPayCallback;
import com.rendanix.global.manager.express.list.OrderActionPresenter;
import com.rendanix.global.ui.activity.WebActivity;
import com.rendanix.global.ui.activity.cart.CartActivity;
import com.rendanix.global.ui.activity.settlement.PayOrderActivity;
import com.rendanix.global.ui.activity.usercenter.AfterSaleDetailActivity;
import com.rendanix.global.ui.activity.usercenter.LoginActivityV2;
import com.rendanix.tools.dialog.AlertDialogManager;
import com.rendanix.tools.toast.ToastUtils;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单操作：把订单列表/订单详情里的功能按钮（删除、取消、付款、确认收货、再次购买、加购物车、售后…）
 * 接到 OrderActionPresenter 的请求上，结果交给页面的 OrderActionCallback。
 */
public class OrderActionHelper implements OrderPayCallback.OrderOperateCallback {

    /**
     * Which amount a pay button pays: the whole order, a presell deposit or a presell balance.
     */
    public enum PayType {
        /**
         * checkBeforePay sends the value through the presenter and gets it back in
         * onCheckBeforePayPassed, which turns PAY_DEPOSIT into presell type 1 and PAY_BALANCE into
         * 2.
         */
        PAY, PAY_DEPOSIT, PAY_BALANCE
    }

    /**
     * The page (order list tab or order detail) that shows the buttons.
     */
    public interface OrderActionCallback extends LoadingView {
        /** The order at this position was deleted. */
        void updateCount(int position);

        /** An order was cancelled. */
        void refreshOrders();

        /** The goods were received (trade success). */
        void onOrderReceived();

        /** The order was paid. */
        void onOrderPaid();

        /** Goods went into the cart; total is the cart's item count. */
        void updateTotalType(int total);

        /**
         * Called for any button type that onFunctionClick does not handle itself.
         */
        void contactService();

        void showProgressText(String content);
    }

    /**
     * The order (or order item) a button acts on.
     */
    public class OrderData {
        /**
         * Sent as the orderIds array of the delete, confirm and buy-again bodies, given as a list
         * to the cancel reason request, and turned into strings for PayOrderActivity.
         */
        public List<Long> orderIds;
        public String groupId;
        /**
         * Only the first id is used: the refund-detail button opens that after-sale request, and
         * opens the after-sale web list instead when this is null or empty.
         */
        public List<Long> reverseIds;
        public long totalPayAmount;
        public String smallPaperPrintCode;
        public String viewStatus;
        /**
         * When non-null, a deposit or balance payment tells PayOrderActivity which presell part is
         * being paid.
         */
        public OrderBean.PresellOrder presellOrder;
        public int bizType;
        public int afterSaleJumpType;
        /**
         * Carried through the delete request and handed back as state in onOrderQueried, so the
         * page knows which row to drop.
         */
        public int position;
        public boolean wholeOrder;
        /**
         * productId and productCount are read only by the add-to-cart button.
         */
        public long productId;
        public int productCount;
        public long shopId;
        public String itemType;
        public String shopName;
        public String viewStatusName;
        public OrderDetailNewBean.OrderItems item;

        /**
         * Stores every argument as given, with no checks. Being a non-static inner class, an
         * OrderData needs an enclosing helper, e.g. helper.new OrderData(...).
         */
        public OrderData(List<Long> orderIds, String groupId, List<Long> reverseIds, long totalPayAmount,
                         String smallPaperPrintCode, String viewStatus, OrderBean.PresellOrder presellOrder, int bizType,
                         int afterSaleJumpType, int position, boolean wholeOrder, long productId, int productCount,
                         long shopId, String itemType, String shopName, String viewStatusName,
                         OrderDetailNewBean.OrderItems item) {
            this.orderIds = orderIds;
            this.groupId = groupId;
            this.reverseIds = reverseIds;
            this.totalPayAmount = totalPayAmount;
            this.smallPaperPrintCode = smallPaperPrintCode;
            this.viewStatus = viewStatus;
            this.presellOrder = presellOrder;
            this.bizType = bizType;
            this.afterSaleJumpType = afterSaleJumpType;
            this.position = position;
            this.wholeOrder = wholeOrder;
            this.productId = productId;
            this.productCount = productCount;
            this.shopId = shopId;
            this.itemType = itemType;
            this.shopName = shopName;
            this.viewStatusName = viewStatusName;
            this.item = item;
        }
    }

    /**
     * Page that openAfterSale shows in WebActivity for the refund and after-sale buttons, for
     * refund detail without a reverse id, and after a passed cancel check.
     */
    private static final String AFTER_SALE_URL = "https://m.shop.example/Aftersale/list";
    /**
     * Reason type sent to getAftersaleReason when the cancel button is pressed.
     */
    private static final int REASON_TYPE_CANCEL = 1;

    private final Activity activity;
    /**
     * Passed to PayOrderActivity as extra_order_list so it can tell whether payment started from
     * the list or from the detail page.
     */
    private final boolean fromList;
    private final OrderActionCallback callback;
    private final OrderActionPresenter presenter;

    public OrderActionHelper(Activity activity, boolean fromList, OrderActionCallback callback, LifecycleTransformer lifecycle) {
        this.activity = activity;
        this.fromList = fromList;
        this.callback = callback;
        // The presenter reports back to this object, so every answer lands in the callback methods
        // below; the lifecycle transformer is handed to it unchanged.
        this.presenter = new OrderActionPresenter(this, lifecycle);
    }

    /**
     * Makes the button run the action of its type on the given order.
     */
    public void bindFunctionButton(final OrderBean.FunctionButtonType type, View button, final OrderData orderData) {
        // A null button is ignored, so a page can call this for buttons its layout lacks.
        if (button == null) {
            return;
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // orderData is read when the tap happens, so field changes made after binding are
                // seen.
                onFunctionClick(type, orderData);
            }
        });
    }

    /**
     * Each path that sends a request calls showLoading first, and the matching answer or error
     * method hides it again.
     */
    private void onFunctionClick(OrderBean.FunctionButtonType type, final OrderData orderData) {
        switch (type) {
            case FUNCTION_DELETE:
                AlertDialogManager.getInstance().showMessageWithButton(activity, "确定要删除该订单吗？", "删除", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialogManager.getInstance().dismiss();
                        callback.showLoading(false, "");
                        // Deletion goes through queryOrder; the position comes back as state in
                        // onOrderQueried.
                        presenter.queryOrder(orderIdsParam(orderData), orderData.position);
                    }
                });
                break;
            case FUNCTION_CANCEL:
                callback.showLoading(false, "");
                // Does not cancel yet. The reasons arrive in onAftersaleReasons; if they cannot be
                // fetched, onAftersaleReasonError cancels without a reason.
                presenter.getAftersaleReason(orderData.orderIds, REASON_TYPE_CANCEL);
                break;
            case FUNCTION_PAY:
                checkBeforePay(orderData, PayType.PAY);
                break;
            case FUNCTION_PAY_DEPOSIT:
                checkBeforePay(orderData, PayType.PAY_DEPOSIT);
                break;
            case FUNCTION_PAY_BALANCE:
                checkBeforePay(orderData, PayType.PAY_BALANCE);
                break;
            case FUNCTION_CONFIRM:
                AlertDialogManager.getInstance().showMessageWithButton(activity, "确认已收到商品？", "确认收货", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialogManager.getInstance().dismiss();
                        callback.showLoading(false, "");
                        presenter.confirmDelivery(orderIdsParam(orderData), orderData.position);
                    }
                });
                break;
            case FUNCTION_BUY_AGAIN:
                callback.showLoading(false, "");
                // The raw id list goes along and comes back in onBuyAgainResult.
                presenter.buyAgain(orderIdsParam(orderData), orderData.orderIds);
                break;
            case FUNCTION_ADD_CART:
                callback.showLoading(false, "");
                // Math.max keeps the count at least 1, e.g. a productCount of 0 is sent as 1.
                presenter.addToCart(orderData.productId, Math.max(1, orderData.productCount));
                break;
            case FUNCTION_REFUND_DETAIL:
                if (orderData.reverseIds != null && !orderData.reverseIds.isEmpty()) {
                    Intent detail = new Intent(activity, AfterSaleDetailActivity.class);
                    // The detail screen takes the id as a string, hence String.valueOf.
                    detail.putExtra(AfterSaleDetailActivity.EXTRA_REVERSE_APPLY_ID, String.valueOf(orderData.reverseIds.get(0)));
                    activity.startActivity(detail);
                } else {
                    openAfterSale();
                }
                break;
            case FUNCTION_REFUND:
            case FUNCTION_AFTER_SALE:
                openAfterSale();
                break;
            default:
                callback.contactService();
                break;
        }
    }

    /**
     * The order and pay type travel with the request and come back unchanged in
     * onCheckBeforePayPassed.
     */
    private void checkBeforePay(OrderData orderData, PayType payType) {
        callback.showLoading(false, "");
        presenter.checkBeforePay(orderData, payType);
    }

    private void openAfterSale() {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("url", AFTER_SALE_URL);
        activity.startActivity(intent);
    }

    /**
     * {"param":{"orderIds":[...]}}, the body the order operations send.
     */
    private String orderIdsParam(OrderData orderData) {
        // A null id list gives an empty array. For example, ids 5 and 9 give
        // {"param":{"orderIds":[5,9]}}.
        JsonArray array = new JsonArray();
        if (orderData.orderIds != null) {
            for (Long id : orderData.orderIds) {
                array.add(id);
            }
        }
        JsonObject json = new JsonObject();
        json.add("orderIds", array);
        JsonObject param = new JsonObject();
        param.add("param", json);
        return param.toString();
    }

    /**
     * Every error answer ends here: the loading view is hidden even without a message, and a null
     * or empty message shows no toast.
     */
    private void showError(String msg) {
        callback.hideLoading();
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showToast(activity, msg);
        }
    }

    /**
     * Answer to the confirm-delivery request sent after the dialog in onFunctionClick; the page is
     * told the goods were received.
     */
    @Override
    public void onConfirmDelivery(ConformDeliveryBean response, long detailId) {
        callback.hideLoading();
        callback.onOrderReceived();
    }

    /**
     * Any request can end here. The login screen is opened with the order request code so it can
     * tell where login started.
     */
    @Override
    public void onLoginRequired() {
        callback.hideLoading();
        Intent intent = new Intent(activity, LoginActivityV2.class);
        intent.putExtra(LoginActivityV2.EXTRA_REQUEST_CODE, LoginActivityV2.REQUEST_ORDER_LOGIN);
        activity.startActivity(intent);
    }

    @Override
    public void onOperationError(String msg) {
        showError(msg);
    }

    /**
     * The delete request answered; state is the position the order had.
     */
    @Override
    public void onOrderQueried(String value, int state) {
        callback.hideLoading();
        callback.updateCount(state);
    }

    @Override
    public void onQueryError(String msg) {
        showError(msg);
    }

    /**
     * On success the user goes straight to the cart screen.
     */
    @Override
    public void onBuyAgainResult(BuyAgainBean.Data data, List<Long> idList) {
        callback.hideLoading();
        activity.startActivity(new Intent(activity, CartActivity.class));
    }

    @Override
    public void onBuyAgainError(String msg) {
        showError(msg);
    }

    /**
     * Handled like a cancel: the page reloads its orders.
     */
    @Override
    public void onAfterSaleApplied(long orderIds) {
        callback.hideLoading();
        callback.refreshOrders();
    }

    @Override
    public void onAfterSaleError(String msg) {
        showError(msg);
    }

    @Override
    public void onPayZeroError(String msg) {
        showError(msg);
    }

    @Override
    public void onPayZeroResult(AddOrderZeroBean response) {
        callback.hideLoading();
        callback.onOrderPaid();
    }

    /**
     * Order ids go to PayOrderActivity as strings under orderIds. The presell extra is added only
     * for a deposit or balance payment on an order with presell data: PAY_DEPOSIT gives 1 and
     * PAY_BALANCE gives 2. A plain PAY never sets it.
     */
    @Override
    public void onCheckBeforePayPassed(CheckBeforPayBean response, OrderData orderData, PayType payType) {
        callback.hideLoading();
        ArrayList<String> ids = new ArrayList<>();
        for (Long id : orderData.orderIds) {
            ids.add(String.valueOf(id));
        }
        Intent intent = new Intent(activity, PayOrderActivity.class);
        intent.putStringArrayListExtra("orderIds", ids);
        intent.putExtra("extra_order_list", fromList);
        if (payType != PayType.PAY && orderData.presellOrder != null) {
            intent.putExtra(PayOrderActivity.EXTRA_PRESELL_TYPE, payType == PayType.PAY_DEPOSIT ? 1 : 2);
        }
        activity.startActivity(intent);
    }

    /**
     * When the reasons cannot be fetched, the cancel is sent at once with an empty reason and no
     * dialog.
     */
    @Override
    public void onAftersaleReasonError(List<Long> idList) {
        callback.hideLoading();
        cancelOrders(idList, "");
    }

    /**
     * Lets the user pick a cancel reason, then cancels the orders.
     */
    @Override
    public void onAftersaleReasons(final List<Long> idList, CancelOrderReason.Data data) {
        callback.hideLoading();
        // Null data or a null list gives an empty reason list, and null or empty tips give an
        // empty tip. Only the first tip is shown.
        List<String> reasons = data == null || data.reasons == null ? new ArrayList<String>() : data.reasons;
        String tips = data == null || data.tips == null || data.tips.isEmpty() ? "" : data.tips.get(0);
        CancelReasonDialog dialog = new CancelReasonDialog(activity, reasons, tips);
        // Confirming sends the cancel with the chosen reason; dismissing the dialog sends nothing,
        // so the order stays as it was.
        dialog.setListener(new CancelReasonDialog.ReasonListener() {
            @Override
            public void onConfirm(String reason) {
                cancelOrders(idList, reason);
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show();
    }

    /**
     * Shared by the dialog path and the no-reason path; the answer comes back in onCancelSuccess
     * or onCancelError.
     */
    private void cancelOrders(List<Long> idList, String reason) {
        callback.showLoading(false, "");
        presenter.cancelOrders(idList, reason);
    }

    @Override
    public void onCancelSuccess() {
        callback.hideLoading();
        callback.refreshOrders();
    }

    @Override
    public void onCancelError(String msg) {
        showError(msg);
    }

    /**
     * If the response's data is true, the after-sale page opens; if false, its msg is shown as an
     * error. A null response only hides the loading view.
     */
    @Override
    public void onCheckBeforeCancel(CheckBeforCancelBean response, long orderId, OrderBean.FunctionButtonType functionButtonType, long productId, long orderType, boolean autoCancel) {
        callback.hideLoading();
        if (response != null && response.data) {
            openAfterSale();
        } else if (response != null) {
            showError(response.msg);
        }
    }

    @Override
    public void onCheckBeforeCancelError(String msg) {
        showError(msg);
    }

    /**
     * The cart count reaches the page only when the response and its data are non-null; otherwise
     * the loading view is just hidden.
     */
    @Override
    public void onCartAdded(SimplenessCart response) {
        callback.hideLoading();
        if (response != null && response.data != null) {
            callback.updateTotalType(response.data.totalQuantity);
        }
    }

    @Override
    public void onCartError(String msg) {
        showError(msg);
    }

    @Override
    public void onPayError(String msg) {
        showError(msg);
    }
}
