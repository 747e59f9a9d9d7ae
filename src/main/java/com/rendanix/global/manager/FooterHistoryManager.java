/*
 * Stores the browsed-goods history as one JSON list under the "footer_History" key through
 * SpUtils, and reads it back in reversed order by default. saveHistory overwrites the whole list,
 * so callers pass the full history each time. getHistoryProductIds builds a comma-joined id string
 * from the reversed list.
 */
package com.rendanix.global.manager;

import android.text.TextUtils;

import com.rendanix.global.manager.bean.product.goods.GlobalGoodsDetail;
import com.rendanix.tools.Utils.GsonUtils;
import com.rendanix.tools.Utils.SpUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FooterHistoryManager {

    private static FooterHistoryManager instance;

    public static FooterHistoryManager getInstance() {

        if (null == instance) {
            instance = new FooterHistoryManager();
        }

        return instance;
    }

    public List<GlobalGoodsDetail> getViewHistory(){
       return loadHistory(true);
    }

    /**
     * Never returns null: an empty cache, or one that parses to null, gives a new empty list.
     * needReverse flips the stored order, so the last saved entry comes first.
     */
    public List<GlobalGoodsDetail> loadHistory(boolean needReverse) {

        String cacheValue = SpUtils.getString3("footer_History", "");
        List<GlobalGoodsDetail> mCacheBeans = null;
        if (!TextUtils.isEmpty(cacheValue)) {
            mCacheBeans = GsonUtils.parseList(cacheValue, GlobalGoodsDetail.class);

            if (null != mCacheBeans && mCacheBeans.size() > 0) {
                if (needReverse) {
                    Collections.reverse(mCacheBeans);
                }
            }
        }

        return mCacheBeans == null ? new ArrayList<GlobalGoodsDetail>() : mCacheBeans;

    }

    /***
     * 存储历史的浏览记录
     */
    public boolean saveHistory(List<GlobalGoodsDetail> mFooterData) {

        return SpUtils.putString("footer_History", GsonUtils.toJson2(mFooterData));
    }

    /****
     * 拼接浏览历史记录
     */
    public String getHistoryProductIds() {
        List<GlobalGoodsDetail> mHistoryList = getViewHistory();
        StringBuilder builder = new StringBuilder();

        int nSize = mHistoryList.size();
        // Example: stored ids A, B, C give "C,B,A"; null entries are skipped.
        for (int i = 0; i < nSize; i++) {

            if(null != mHistoryList.get(i)) {
                builder.append(mHistoryList.get(i).productId);
                if (i != nSize - 1) {
                    builder.append(",");
                }
            }
        }

        return builder.toString();
    }

}
