package com.rendanix.global.ui.callback;

import android.view.View;
import android.widget.AdapterView;

public interface FilterHost extends ShopCartListener {
    void refresh();

    void showError(String errorinfo);

    void setButtonLabel(String buttonlabelstr);

    void setSubtitle(String subtitle);

    void showDialogMessage(String message, String addrId);

    void setHintText(String cartSuccess);

    void setButtonEnabled(boolean enable);

    void showMessage(String message);

    void setHeaderVisible(boolean visible);

    void toggleDrawer(boolean open);

    void setProgressVisible(boolean visible);

    void setEmptyVisible(boolean visible);

    void onItemClicked(String id, String linkUrl, String filterType, AdapterView<?> parent, View
            view, String
            label);

    void setDialogVisible(boolean visible);

    void setFooterVisible(boolean visible);

    void showToast(String type, String filterValue);

}
