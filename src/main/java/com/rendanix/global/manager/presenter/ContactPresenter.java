/*
 * Gets a customer-service token for a user through IContactServiceModel and reports it to
 * IContactServiceView. getToken passes uid and name to the model; the listener shows any tmessage,
 * then calls getTokenSuccess or getTokenFail based on the handled response.
 */
package com.rendanix.global.manager.presenter;

import com.rendanix.global.manager.bean.ContactServiceBean;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.listener.IContactServiceListener;
import com.rendanix.global.manager.model.IContactServiceModel;
import com.rendanix.global.manager.model.impl.ContactServiceImpl;
import com.rendanix.global.ui.iview.IContactServiceView;
import com.rendanix.global.utils.Utils;
import com.rendanix.global.utils.ResponseCodeHandler;

public class ContactPresenter {

    private IContactServiceModel contactMode;

    private IContactServiceView contactView;

    public ContactPresenter( IContactServiceView iContactServiceView) {
        this.contactView = iContactServiceView;
        this.contactMode = new ContactServiceImpl();
    }

    public void getToken(String uid,String name) {
        contactMode.getToken(uid,name, new IContactServiceListener() {
            @Override
            public void onGetSuccess(ContactServiceBean h5JsonBean) {
                ResponseBean respBean = ResponseCodeHandler.handleResponse(h5JsonBean);

                if (!Utils.isNull(h5JsonBean) && !Utils.isNull(h5JsonBean.tmessage))
                    contactView.showTMessage(h5JsonBean.tmessage);

                // There is no tokenMiss branch here, so only respBean.success picks between
                // success and failure.
                if(respBean.success){
                    contactView.getTokenSuccess(h5JsonBean);
                }else{
                    contactView.getTokenFail(respBean.msg);
                }
            }

            @Override
            public void onFailure(String result) {
                // Network failures pass their text to getTokenFail, so server and transport
                // failures reach the view through the same call.
                contactView.getTokenFail(result);
            }

            @Override
            public void parseError() {
                contactView.showParseError();
            }
        });
    }

}
