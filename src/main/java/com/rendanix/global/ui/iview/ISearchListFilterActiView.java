/*
 * Declares one navigation callback that takes the item type, the clicked AdapterView and row View,
 * and a product id.
 */
package com.rendanix.global.ui.iview;

import android.view.View;
import android.widget.AdapterView;

import com.rendanix.global.base.IBaseView;

public interface ISearchListFilterActiView extends IBaseView{

    void toDetailActivity(String itemType, AdapterView<?> adapterView, View view, String productId);
}
