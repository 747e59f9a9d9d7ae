/*
 * Carries one page of articles, an ArticleBean, as the data of a ResponseBean.
 */
package com.rendanix.global.manager.bean.community;

import com.rendanix.global.manager.bean.ResponseBean;

import java.io.Serializable;

public final class ArticlePageBean extends ResponseBean implements Serializable {
    public ArticleBean data;

}
