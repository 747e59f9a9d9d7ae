/*
 * Holds one sortable entry: its display name, the index letter used for grouping and side-bar
 * lookup, and the category object that is passed back when its row is tapped.
 */
package com.rendanix.global.ui.widget.sortview;

import com.rendanix.global.manager.bean.goodslist.CategoryBean;

public class SortItem {
    private String letter;
    private String name;
    private CategoryBean.Category category;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public CategoryBean.Category getCategory() {
        return category;
    }

    public void setCategory(CategoryBean.Category category) {
        this.category = category;
    }
}
