package com.rendanix.global.manager.contract;

import com.rendanix.global.base.LoadingView;

import java.util.List;

public interface AddressCallback {

    interface AddressResultCallback extends LoadingView {

        /**
         * This is a raw List, so the element type is unchecked and implementers cast each element
         * themselves.
         */
        void onSuccess(List result);

        void onFail(String code);

        void onSelect(String code);

        void onError(String code);

        void onDelete(String msg);

        void onUpdate(String result);

        /**
         * isDefault is the only non-String argument. category, data and defaultResponse are told
         * apart by position alone.
         */
        void onSave(String category, String data, boolean isDefault,String defaultResponse);

    }

    interface AddressActionCallback {

        void onStart();

        void onEnd();
    }
}
