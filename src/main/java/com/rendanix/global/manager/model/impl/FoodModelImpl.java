/*
 * Loads data through FoodBusiness.loadFoodData and delivers it as a MakeUpBrandBean to the
 * IFoodListener. Errors are not logged.
 */
package com.rendanix.global.manager.model.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rendanix.global.manager.bean.makeup.MakeUpBrandBean;
import com.rendanix.global.manager.business.homepage.FoodBusiness;
import com.rendanix.global.manager.listener.IFoodListener;
import com.rendanix.global.manager.model.IFoodModel;

public class FoodModelImpl implements IFoodModel {
    @Override
    public void getFoodData(String params, final IFoodListener listener) {
        FoodBusiness.loadFoodData(params, new Response.Listener<MakeUpBrandBean>() {
            @Override
            public void onResponse(MakeUpBrandBean response) {
                // The response is forwarded as is; any status in the bean is left for the listener
                // to check.
                listener.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // onFailure fires only when the listener, the error and its message are all
                // non-null. A VolleyError with a null message produces no callback at all, so the
                // listener hears nothing for that request.
                if (listener != null) {
                    if (error != null) {
                        if (error.getMessage() != null) {
                            listener.onFailure(error.getMessage().toString());
                        }
                    }
                }
            }
        });
    }
}
