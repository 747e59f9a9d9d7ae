package com.rendanix.global.manager;

import com.rendanix.global.manager.bean.product.goods.GlobalGoodsDetail;

import java.util.List;

/**
 * The products the user looked at, under the names some screens use; the history is
 * FooterHistoryManager's, so both read and write the same stored list.
 */
public final class FavoriteManager {

    private static final FavoriteManager INSTANCE = new FavoriteManager();

    private FavoriteManager() {
    }

    public static FavoriteManager getInstance() {
        return INSTANCE;
    }

    /**
     * Newest first.
     */
    public List<GlobalGoodsDetail> getRecords() {
        return FooterHistoryManager.getInstance().getViewHistory();
    }

    public List<GlobalGoodsDetail> getGoodsList() {
        return FooterHistoryManager.getInstance().getViewHistory();
    }

    /**
     * @param needReverse true for newest first, false in the stored order (oldest first)
     */
    public List<GlobalGoodsDetail> getGoodsList(boolean needReverse) {
        return FooterHistoryManager.getInstance().loadHistory(needReverse);
    }

    public boolean saveGoodsList(List<GlobalGoodsDetail> goods) {
        return FooterHistoryManager.getInstance().saveHistory(goods);
    }

    /**
     * The ids of the viewed products, comma separated, newest first; the recommendation calls send
     * them.
     */
    public String getProductId() {
        return FooterHistoryManager.getInstance().getHistoryProductIds();
    }

    public String getRegionId() {
        return FooterHistoryManager.getInstance().getHistoryProductIds();
    }
}
