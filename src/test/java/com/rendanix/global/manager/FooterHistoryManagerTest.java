/*
 * Saves viewed goods through FooterHistoryManager and reads them back through three getters. The
 * test expects them to order the items differently. getViewHistory returns the newest first,
 * loadHistory(false) keeps the stored order, and getHistoryProductIds gives the newest-first ids
 * joined by commas. Storage goes through SpUtils, which must be initialised with the application
 * before each test.
 */
package com.rendanix.global.manager;

import com.rendanix.global.manager.bean.product.goods.GlobalGoodsDetail;
import com.rendanix.tools.Utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FooterHistoryManagerTest {

    @Before
    public void setUp() {
        SpUtils.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void storedHistoryComesBackNewestFirst() {
        FooterHistoryManager manager = FooterHistoryManager.getInstance();
        // Before anything is saved, loading yields an empty list, not null.
        assertTrue(manager.loadHistory(false).isEmpty());

        List<GlobalGoodsDetail> viewed = new ArrayList<GlobalGoodsDetail>();
        viewed.add(goods(11L));
        viewed.add(goods(12L));
        viewed.add(goods(13L));
        assertTrue(manager.saveHistory(viewed));

        // The list was saved as 11, 12, 13. The view history reverses it, so 13 is first and 11
        // last, while loadHistory keeps 11 first and the id string reads "13,12,11".
        List<GlobalGoodsDetail> history = manager.getViewHistory();
        assertEquals(3, history.size());
        assertEquals(13L, history.get(0).productId);
        assertEquals(11L, history.get(2).productId);
        assertEquals(11L, manager.loadHistory(false).get(0).productId);
        assertEquals("13,12,11", manager.getHistoryProductIds());
    }

    private static GlobalGoodsDetail goods(long productId) {
        GlobalGoodsDetail detail = new GlobalGoodsDetail();
        detail.productId = productId;
        return detail;
    }
}
