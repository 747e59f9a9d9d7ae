/*
 * Response holding a count and a list of entries that reuse the Comments.Data2 type, without the
 * paging fields.
 */
package com.rendanix.global.manager.bean.product;

import com.rendanix.global.manager.bean.ResponseBean;

import java.util.List;

public class ResponseComments extends ResponseBean {
    public ResponseCommentsData data;

    public class ResponseCommentsData {
        public List<Comments.Data2> data;
        public int count;
    }
}
