package com.rendanix.global.ui.iview;

import com.rendanix.global.base.IBaseView;
import com.rendanix.global.manager.bean.addresslist.AddOrUpdateAddressBean;
import com.rendanix.global.manager.bean.addresslist.GetIdCardBean;

/**
 * Add, update and ID card lookups each report separately; only add success returns a bean, update
 * success returns nothing.
 */
public interface IAddressAddOrUpdateView extends IBaseView {

    /**
     * 添加地址成功
     * @param addOrUpdateAddressBean
     */
    void addAddressSuccess(AddOrUpdateAddressBean addOrUpdateAddressBean);

    /**
     * 添加地址失败
     * @param msg
     */
    void addAddressFailure(String msg);

    /**
     * 更新地址成功
     */
    void updateAddressSuccess();

    /**
     * 更新地址失败
     * @param msg
     */
    void updateAddressFailure(String msg);

    /**
     * 更新身份证号成功
     */
    void updateCertificationSuccess();

    /**
     * 更新身份证号失败
     * @param msg
     */
    void updateCertificationFailure(String msg);

    /**
     * 根据姓名获取身份证成功
     * @param bean
     */
    void getIdCardByNameSuccess(GetIdCardBean bean);

    /**
     * 根据姓名获取身份证失败
     * @param msg
     */
    void getIdCardByNameFailure(String msg);

}
