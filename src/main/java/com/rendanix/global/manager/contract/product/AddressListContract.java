package com.rendanix.global.manager.contract.product;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.addresslist.AddressListBean;

/**
 * 地址列表契约类
 */
public class AddressListContract {

    /**
     * 地址列表Model层
     */
    public interface Model {
        //地址列表请求
        void requestAddressList();
    }

    /**
     * 地址列表的view层
     */
    public interface View2 extends LoadingView {

        //加载地址列表
        void showAddressList(AddressListBean data);

        //地址列表加载异常
        void showAddressError(String errors);
    }
}
