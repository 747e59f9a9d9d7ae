/*
 * Implements the home model with two separate requests: a home-page load filtered by an optional
 * tag, and a paged product list for a tag. Each builds a Gson JsonObject, serialises it to a
 * string body, and passes it with the stored lifecycle transformer to HomePageApi. Replies are
 * routed back to the HomeView. The first request uses BaseResponseCallback, which also receives
 * the context and view. The second uses plain listeners and ResponseCodeHandler.
 */
package com.rendanix.global.manager.request;

import android.content.Context;
import android.text.TextUtils;

import com.rendanix.global.R;
import com.rendanix.global.api.BaseResponseCallback;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.homepage.HomePageBean;
import com.rendanix.global.manager.bean.homepage.NormalProductBean;
import com.rendanix.global.manager.contract.home.HomeContract;
import com.rendanix.global.manager.delivery.homepage.HomePageApi;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.rendanix.tools.Utils.ResUtils;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

public final class HomePageLoader implements HomeContract.Model {

    private HomeContract.HomeView view;

    private Context context;

    private LifecycleTransformer lifecycle;

    public HomePageLoader(Context context, HomeContract.HomeView view, LifecycleTransformer lifecycle) {
        this.context = context;
        this.view = view;
        this.lifecycle = lifecycle;
    }

    @Override
    public void requestSearch(String tagName) {
        JsonObject object = new JsonObject();
        // A null or empty tag is left out entirely, so the body is {} rather than carrying an
        // empty tagName; with "toys" it becomes {"tagName":"toys"}.
        if (!TextUtils.isEmpty(tagName)) {
            object.addProperty("tagName", tagName);
        }
        HomePageApi.getHomePage(lifecycle, object.toString(), new BaseResponseCallback<HomePageBean>(context, view) {
            @Override
            public void onResponse(HomePageBean response) {
                handleResult(response);
            }

            public void handleResult(HomePageBean response) {
                // Success here is judged only by msg matching OK in any case. ResponseCodeHandler
                // is not consulted, so this path never calls onLoginRequired. A null msg compares
                // false and falls through to the error call.
                if ("OK".equalsIgnoreCase(response.msg)) {
                    // An OK reply with no data is still treated as an error, passing msg along.
                    if (response.data != null) {
                        view.showHomePage(response);
                    } else {
                        view.showHomeError(response.msg);
                    }
                    return;
                }
                view.showHomeError(response.msg);
            }

            @Override
            public void onNewErrorResponse(NetworkException error) {
                view.showHomeError(error.getMessage());
            }
        });
    }

    @Override
    public void requestSearchPage(String tagName, int pageIndex, int pageSize) {
        JsonObject object = new JsonObject();
        // Unlike requestSearch, tagName is always added, even when null or empty.
        object.addProperty("tagName", tagName);
        object.addProperty("pageIndex", pageIndex);
        object.addProperty("pageSize", pageSize);
        HomePageApi.getNormalProducts(lifecycle, object.toString(), new Callbacks.ResponseListener<NormalProductBean>() {
            @Override
            public void onResponse(NormalProductBean response) {
                handleResult(response);
            }

            public void handleResult(NormalProductBean response) {
                ResponseBean result = ResponseCodeHandler.handleResponse(response);
                if (result.success) {
                    // Even after the handler reports success, msg must be OK and both data and
                    // productList must be present before products are shown; otherwise msg goes to
                    // the error view.
                    if ("OK".equalsIgnoreCase(response.msg)) {
                        if (response.data != null && response.data.productList != null) {
                            view.showNormalProducts(response);
                        } else {
                            view.showHomeProductError(response.msg);
                        }
                        return;
                    }
                    view.showHomeProductError(response.msg);
                } else if (result.tokenMiss) {
                    view.onLoginRequired();
                } else {
                    // Server-side failures show a localised resource string instead of the
                    // server's message.
                    view.showHomeProductError(ResUtils.getString(R.string.server_error_msg));
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException exception) {
                view.showHomeProductError(exception.toString());
            }
        });
    }
}
