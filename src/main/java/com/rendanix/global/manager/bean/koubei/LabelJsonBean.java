package com.rendanix.global.manager.bean.koubei;

import com.rendanix.global.manager.bean.ResponseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Holds the selectable labels of a reputation post. Each LabelBean pairs a numeric id and a
 * display name with a hasSelect flag that marks whether the user picked it.
 */
public class LabelJsonBean extends ResponseBean {

    /**
     * context : null
     * data : [{"labelId":1,"labelName":"海淘必备(￣_,￣ )","hasSelect":false},{"labelId":2,"labelName":"质量一流 (^_−)−☆","hasSelect":false},{"labelId":3,"labelName":"狠物超值 ε=(´ο｀*)))唉","hasSelect":false},{"labelId":4,"labelName":"用到手软。谢谢推荐。 ","hasSelect":false}]
     */


    public List<LabelBean> data;

    /**
     * A non-static inner class, so each instance is tied to an enclosing LabelJsonBean instance.
     */
    public class LabelBean implements Serializable {

        /**
         * labelId : 1
         * labelName : 海淘必备(￣_,￣ )
         * hasSelect : false
         */
        public long labelId;
        public String labelName;
        // 该参数表示此标签 用户是否选中
        public boolean hasSelect;


    }
}
