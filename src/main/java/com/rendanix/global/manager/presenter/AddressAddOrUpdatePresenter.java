/*
 * Drives address editing: adding and updating an address, looking up an ID card by name, and
 * updating certification. Each request goes through one AddressAddOrUpdateImpl and is reported to
 * one IAddressAddOrUpdateView. All four methods follow the same pattern: ResponseCodeHandler
 * classifies the reply, any tmessage is shown first, and then the view gets a token-invalid,
 * success or failure call. Network errors and parse errors bypass this and go to showNetError and
 * showParseError, and the model's error text is discarded. The requests are asynchronous and
 * independent of one another.
 */
package com.rendanix.global.manager.presenter;

import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.addresslist.AddOrUpdateAddressBean;
import com.rendanix.global.manager.bean.addresslist.GetIdCardBean;
import com.rendanix.global.manager.listener.AddressAddOrUpdateListener;
import com.rendanix.global.manager.listener.GetIdCardListener;
import com.rendanix.global.manager.model.IAddressAddOrUpdateModel;
import com.rendanix.global.manager.model.impl.AddressAddOrUpdateImpl;
import com.rendanix.global.ui.iview.IAddressAddOrUpdateView;
import com.rendanix.global.utils.Utils;
import com.rendanix.global.utils.ResponseCodeHandler;

public class AddressAddOrUpdatePresenter {

    private static final String TAG = AddressAddOrUpdatePresenter.class.getSimpleName();

    /**
     * This is created in the constructor and reused for every request from this presenter.
     */
    private IAddressAddOrUpdateModel iAddressAddOrUpdateModel;
    private IAddressAddOrUpdateView iAddressAddOrUpdateView;

    public AddressAddOrUpdatePresenter(IAddressAddOrUpdateView addressAddOrUpdateView) {
        iAddressAddOrUpdateView = addressAddOrUpdateView;
        if (iAddressAddOrUpdateModel == null) {
            iAddressAddOrUpdateModel = new AddressAddOrUpdateImpl();
        }
    }

    public void addAddress(String params) {

        // params is handed to the model unchanged, so its format is whatever addAddressModel
        // expects.
        iAddressAddOrUpdateModel.addAddressModel(params, new AddressAddOrUpdateListener() {
            @Override
            public void onSuccess(AddOrUpdateAddressBean response) {

                ResponseBean rs = ResponseCodeHandler.handleResponse(response);
                if (!Utils.isNull(response) && !Utils.isNull(response.tmessage)) {
                    iAddressAddOrUpdateView.showTMessage(response.tmessage);
                }
                // On a token problem the view gets addAddressFailure with the server msg and then
                // tokenInvalid, so it receives both calls, failure first.
                if (rs.tokenMiss) {
                    iAddressAddOrUpdateView.addAddressFailure(response.msg);
                    iAddressAddOrUpdateView.tokenInvalid();
                } else if (rs.success) {
                    // Unlike the update and certification paths, the success call here passes the
                    // whole response bean.
                    iAddressAddOrUpdateView.addAddressSuccess(response);
                } else {
                    iAddressAddOrUpdateView.addAddressFailure(response.msg);
                }
            }

            @Override
            public void onFailure(String result) {
                // The result string is ignored here and in every other onFailure callback of this
                // presenter.
                iAddressAddOrUpdateView.showNetError();
            }

            @Override
            public void parseError() {
                iAddressAddOrUpdateView.showParseError();
            }
        });
    }

    /**
     * This follows the same flow as addAddress, but updateAddressSuccess carries no data back to
     * the view.
     */
    public void updateAddresss(String params) {

        iAddressAddOrUpdateModel.updateAddressModel(params, new AddressAddOrUpdateListener() {
            @Override
            public void onSuccess(AddOrUpdateAddressBean response) {

                ResponseBean rs = ResponseCodeHandler.handleResponse(response);
                if (!Utils.isNull(response) && !Utils.isNull(response.tmessage)) {
                    iAddressAddOrUpdateView.showTMessage(response.tmessage);
                }
                if (rs.tokenMiss) {
                    // The token case again reports a failure with the server msg before
                    // tokenInvalid.
                    iAddressAddOrUpdateView.updateAddressFailure(response.msg);
                    iAddressAddOrUpdateView.tokenInvalid();
                } else if (rs.success) {
                    iAddressAddOrUpdateView.updateAddressSuccess();
                } else {
                    iAddressAddOrUpdateView.updateAddressFailure(response.msg);
                }

            }

            @Override
            public void onFailure(String result) {
                iAddressAddOrUpdateView.showNetError();
            }

            @Override
            public void parseError() {
                iAddressAddOrUpdateView.showParseError();
            }
        });
    }

    public void getIdCardByName(String params) {

        // This uses GetIdCardListener and GetIdCardBean rather than the address types, but
        // classifies the reply the same way.
        iAddressAddOrUpdateModel.getIdCardByName(params, new GetIdCardListener() {
            @Override
            public void onSuccess(GetIdCardBean response) {

                ResponseBean rs = ResponseCodeHandler.handleResponse(response);
                if (!Utils.isNull(response) && !Utils.isNull(response.tmessage)) {
                    iAddressAddOrUpdateView.showTMessage(response.tmessage);
                }
                if (rs.tokenMiss) {
                    iAddressAddOrUpdateView.getIdCardByNameFailure(response.msg);
                    iAddressAddOrUpdateView.tokenInvalid();
                } else if (rs.success) {
                    // The full GetIdCardBean goes to the view on success.
                    iAddressAddOrUpdateView.getIdCardByNameSuccess(response);
                } else {
                    iAddressAddOrUpdateView.getIdCardByNameFailure(response.msg);
                }
            }

            @Override
            public void onFailure(String result) {
                iAddressAddOrUpdateView.showNetError();
            }

            @Override
            public void parseError() {
                iAddressAddOrUpdateView.showParseError();
            }
        });
    }

    public void updateCertification(String params) {
        // This reuses AddressAddOrUpdateListener and AddOrUpdateAddressBean for the certification
        // update; only the view calls differ.
        iAddressAddOrUpdateModel.updateCertificationModel(params, new AddressAddOrUpdateListener() {
            @Override
            public void onSuccess(AddOrUpdateAddressBean response) {

                ResponseBean rs = ResponseCodeHandler.handleResponse(response);
                if (!Utils.isNull(response) && !Utils.isNull(response.tmessage)) {
                    iAddressAddOrUpdateView.showTMessage(response.tmessage);
                }
                if (rs.tokenMiss) {
                    iAddressAddOrUpdateView.updateCertificationFailure(response.msg);
                    iAddressAddOrUpdateView.tokenInvalid();
                } else if (rs.success) {
                    // Like updateAddressSuccess, this success call carries no response data.
                    iAddressAddOrUpdateView.updateCertificationSuccess();
                } else {
                    iAddressAddOrUpdateView.updateCertificationFailure(response.msg);
                }
            }

            @Override
            public void onFailure(String result) {
                iAddressAddOrUpdateView.showNetError();
            }

            @Override
            public void parseError() {
                iAddressAddOrUpdateView.showParseError();
            }
        });

    }

}
