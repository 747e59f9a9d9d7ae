package com.rendanix.global.ui.widget.screening.constant;

/**
 * <p/>
 * ViewType种类
 */

public interface ItemViewTypes {

    /**
     * 普通
     */
    int typeBasis = 1001;
    /**
     * 分类
     */
    int typeClassify = 1002;
    /**
     * 价格
     */
    int typePrice = 1003;
    /**
     * 服务，标签类
     */
    int typeServer = 1004;
}
