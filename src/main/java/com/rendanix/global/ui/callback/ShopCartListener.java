package com.rendanix.global.ui.callback;

public interface ShopCartListener {

    void onShareSelected(String title, String des, String type, String url, String mUrl);

    void onShareCancelled(String des, String type, String url, String mUrl);
}
