/*
 * Holds a response whose data is a plain list of keyword strings.
 */
package com.rendanix.global.manager.bean.goodslist;

import com.rendanix.global.manager.bean.ResponseBean;

import java.util.List;

public class RecommendKeywordBean extends ResponseBean {
    public List<String> data;
}
