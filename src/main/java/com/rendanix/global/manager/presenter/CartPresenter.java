/*
 * Connects cart screens to the cart model. Each public action builds request parameters, hands
 * them to ICartModel with an anonymous listener, and routes the outcome to a view. Listing,
 * selecting, deleting and changing quantities all go through postCarts, which turns a Cart reply
 * into token-invalid, success or failure calls on cartView; add2Cart and buyNow attach their own
 * listeners. Two views are held: cartView, set only by the one-argument constructor, and
 * mSimplenessCartView, set by SimplenessCartPresenter and used by getSimplecartCart. An instance
 * made with the no-argument constructor has no model until SimplenessCartPresenter runs, so that
 * call must come before getSimplecartCart.
 */
package com.rendanix.global.manager.presenter;

import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.cart.Cart;
import com.rendanix.global.manager.bean.cart.SimplenessCart;
import com.rendanix.global.manager.listener.ICartListener;
import com.rendanix.global.manager.listener.ISimplecartListener;
import com.rendanix.global.manager.model.ICartModel;
import com.rendanix.global.manager.model.impl.CartModelImpl;
import com.rendanix.global.ui.iview.ICartView;
import com.rendanix.global.ui.iview.ISimplenessCartView;
import com.rendanix.global.utils.Utils;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.google.gson.JsonObject;

public class CartPresenter {

    /**
     * Main view for every request except getSimplecartCart; it stays null when the no-argument
     * constructor is used.
     */
    private ICartView cartView;
    private ICartModel cartMode;
    /**
     * View for the simple-cart reply; it is set only through SimplenessCartPresenter and receives
     * the success, failure, timeout and token results of getSimplecartCart.
     */
    private ISimplenessCartView mSimplenessCartView;


    public CartPresenter(ICartView iCartView) {
        this.cartView = iCartView;
        this.cartMode = new CartModelImpl();
    }

    /**
     * Leaves both views and the model null, so SimplenessCartPresenter has to be called on this
     * instance before any request is sent.
     */
    public CartPresenter() {

    }

    /**
     * Works as a second initialiser: it stores the simple-cart view and creates the model only
     * when none exists, so calling it on a presenter built with a view keeps that model.
     */
    public void SimplenessCartPresenter(ISimplenessCartView simplenessCartView) {
        this.mSimplenessCartView = simplenessCartView;
        if (cartMode == null) {
            this.cartMode = new CartModelImpl();
        }
    }

    /**
     * Shared sender for the operations whose reply is a full Cart; js is the parameter body and
     * method the remote method name, both passed unchanged to the model.
     */
    private void postCarts(JsonObject js, String method) {
        cartMode.postCart(js, method, new ICartListener() {
            @Override
            public void onCartSuccess(Cart cart) {
                ResponseBean respon = ResponseCodeHandler.handleResponse(cart);
                // Any server tmessage is shown first, whatever the outcome chosen below.
                if (!Utils.isNull(cart) && !Utils.isNull(cart.tmessage)) {
                    cartView.showTMessage(cart.tmessage);
                }

                // Token loss is tested before success, so a reply flagged both ways ends in
                // tokenInvalid, not onCartSuccess.
                if (respon.tokenMiss) {
                    cartView.tokenInvalid();
                } else if (respon.success) {
                    cartView.onCartSuccess(cart); // 成功处理
                } else {
                    cartView.onCartFail(respon.msg); // 操作失败
                }
            }

            @Override
            public void onCartFail(String msg) {
                cartView.onCartFail(msg);
            }

            // Left empty: add2Cart and buyNow use their own listeners for these outcomes.
            @Override
            public void onAdd2CartSuccess(SimplenessCart respon) {

            }

            @Override
            public void onAdd2CartFail(String msg) {

            }

            @Override
            public void onTimeoutFail(String msg) {
                cartView.onTimeoutFail(msg);
            }

            @Override
            public void onBuyNowSuccess(ResponseBean respon) {

            }

            @Override
            public void onBuyNowFail(String msg) {

            }

            @Override
            public void parseError() {
                cartView.showParseError();
            }
        });
    }

    /**
     * Success here also needs non-null cart data, so a successful reply with no data reaches
     * onCartFail with the handler's message.
     */
    public void getSimplecartCart() {
        cartMode.getSimplecartCart(new ISimplecartListener() {
            @Override
            public void onCartFail(String msg) {
                mSimplenessCartView.onCartFail(msg);
            }

            @Override
            public void onSimplecartSuccess(SimplenessCart cart) {
                ResponseBean respon = ResponseCodeHandler.handleResponse(cart);
                if (!Utils.isNull(cart) && !Utils.isNull(cart.tmessage))
                    mSimplenessCartView.showTMessage(cart.tmessage);

                if (respon.tokenMiss) {
                    mSimplenessCartView.tokenInvalid();
                } else if (respon.success && cart != null && cart.data != null) {
                    mSimplenessCartView.onSimplecartSuccess(cart); // 成功处理
                } else {
                    mSimplenessCartView.onCartFail(respon.msg); // 操作失败
                }
            }

            @Override
            public void onTimeoutFail(String msg) {
                mSimplenessCartView.onTimeoutFail(msg);
            }

            @Override
            public void parseError() {
                cartView.showParseError();
            }
        });
    }

    /**
     * 批量选择 OR 全选
     *
     * @param productIds
     */
    public void selectedCart(String productIds) {
        // productIds goes out as one string; any joining of several ids is up to the caller.
        JsonObject js = new JsonObject();
        js.addProperty("productIds", productIds);
        postCarts(js, "bubugao.mobile.global.trade.cart.check.new");
    }

    /**
     * Sends the add request through the model's own add2Cart call; only the add-to-cart,
     * add-failure and parse-error callbacks reach the view, while the cart, timeout and buy-now
     * callbacks do nothing.
     */
    public void add2Cart(String productId, int quantity) {
        cartMode.add2Cart(productId, quantity, new ICartListener() {
            @Override
            public void onCartSuccess(Cart cart) {

            }

            @Override
            public void onCartFail(String msg) {

            }

            @Override
            public void onAdd2CartSuccess(SimplenessCart respon) {
                // The handler's result is cast back to SimplenessCart, and that object's own
                // tokenMiss, success and msg fields pick the outcome, instead of a separate
                // ResponseBean.
                SimplenessCart cart = (SimplenessCart) ResponseCodeHandler.handleResponse(respon);
                if (!Utils.isNull(cart) && !Utils.isNull(cart.tmessage))
                    cartView.showTMessage(cart.tmessage);

                if (cart.tokenMiss) {
                    cartView.tokenInvalid();
                } else if (cart.success) {
                    cartView.onAdd2CartSuccess(cart); // 成功处理
                } else {
                    cartView.onAdd2CartFail(cart.msg); // 操作失败
                }
            }

            @Override
            public void onAdd2CartFail(String msg) {
                cartView.onAdd2CartFail(msg);
            }

            @Override
            public void onTimeoutFail(String msg) {

            }

            @Override
            public void onBuyNowSuccess(ResponseBean respon) {

            }

            @Override
            public void onBuyNowFail(String msg) {

            }

            @Override
            public void parseError() {
                cartView.showParseError();
            }


        });
    }

    /**
     * Posts productId and quantity to the direct-add method; on success the view gets the raw
     * ResponseBean without any status check, after its tmessage is shown.
     */
    public void buyNow(String productId, int quantity) {
        JsonObject js = new JsonObject();
        js.addProperty("productId", productId);
        js.addProperty("quantity", quantity);
        cartMode.buyNow(js, "bubugao.mobile.global.trade.cart.direct.add.new", new ICartListener() {
            @Override
            public void onCartSuccess(Cart cart) {
                // A Cart reply here only surfaces its tmessage; no result call follows.
                if (!Utils.isNull(cart) && !Utils.isNull(cart.tmessage))
                    cartView.showTMessage(cart.tmessage);
            }

            @Override
            public void onCartFail(String msg) {

            }

            @Override
            public void onAdd2CartSuccess(SimplenessCart respon) {

            }

            @Override
            public void onAdd2CartFail(String msg) {

            }

            @Override
            public void onTimeoutFail(String msg) {

            }

            @Override
            public void onBuyNowSuccess(ResponseBean respon) {
                if (!Utils.isNull(respon) && !Utils.isNull(respon.tmessage)) {
                    cartView.showTMessage(respon.tmessage);
                }
                cartView.onBuyNowSuccess(respon);
            }

            @Override
            public void onBuyNowFail(String msg) {
                cartView.onBuyNowFail(msg);
            }

            @Override
            public void parseError() {
                cartView.showParseError();
            }

        });
    }


    public void getCart() {
        // An empty parameter object is enough to fetch the whole cart.
        JsonObject js = new JsonObject();
        postCarts(js, "bubugao.mobile.global.trade.cart.get.new");
    }

    /**
     * 单个商品删除
     *
     * @param productIds
     */
    public void deleteCartProduct(String productIds) {
        // Removal goes through postCarts, so the view receives the Cart reply with the same token
        // and success checks as a fetch.
        JsonObject js = new JsonObject();
        js.addProperty("productIds", productIds);
        postCarts(js, "bubugao.mobile.global.trade.cart.remove.new");
    }

    /**
     * 加减的商品id
     *
     * @param goodsId
     * @param productId
     * @param amounts
     */
    public void onIncreaseAndDecrease(String goodsId, Long productId, int amounts) {
        JsonObject js = new JsonObject();
        js.addProperty("productId", goodsId);
        js.addProperty("productId", productId);
        // amounts is sent under the quantity key, and postCarts handles the reply like any other
        // cart update.
        js.addProperty("quantity", amounts);
        postCarts(js, "bubugao.mobile.global.trade.cart.update.new");
    }
}
