package com.rendanix.parallelcar.widget.screening.model.filter;

import com.rendanix.parallelcar.widget.screening.model.FilterItem;

/**
 * The price range row: the lowest and highest price as the user typed them ("" when empty).
 */
public class PriceFilter extends FilterItem {

    private String minPrice = "";
    private String maxPrice = "";

    @Override
    public int getItemType() {
        return ITEM_PRICE;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }

    public String getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(String maxPrice) {
        this.maxPrice = maxPrice;
    }

    @Override
    public void clearSelection() {
        minPrice = "";
        maxPrice = "";
    }
}
