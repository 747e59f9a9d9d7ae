/*
 * Category screen callbacks: the load result or a failure message, a refresh request, and
 * selection of a country or a category entry.
 */
package com.rendanix.global.ui.iview;

import com.rendanix.global.base.IBaseView;
import com.rendanix.global.manager.bean.goodslist.CategoryBean;

public interface ICategoryView extends IBaseView{
    void refreshData();
    void onSuccess(CategoryBean bean);
    void onFail(String errorMsg);
    void selectedCountry(CategoryBean.Category country);
    void selectedCategory(CategoryBean.Category category);
}
