/*
 * Exercises CouponSelectionState, a shared singleton that holds the internal promo codes and the
 * coupons picked at checkout. Beans are parsed from JSON with Gson, so their fields are filled as
 * a server answer would fill them. Both tests work on the same instance. Each one ends by passing
 * null, and the test expects null to read back as empty rather than fail.
 */
package com.rendanix.global.manager;

import com.google.gson.Gson;
import com.rendanix.global.manager.bean.settlement.CouponBean;
import com.rendanix.global.manager.bean.usercenter.InternalPromoCodeBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CouponSelectionStateTest {

    private final Gson gson = new Gson();

    @Test
    public void anInternalPromoCodeIsUsedOnlyWhenItIsTheOnlyOne() {
        CouponSelectionState state = CouponSelectionState.getInstance();

        // One of the two entries has an empty code. Only one usable code remains, so "A1" is
        // returned.
        state.setInternalPromoCodes(codes("{\"internalPromoCode\":\"A1\"}", "{\"internalPromoCode\":\"\"}"));
        assertEquals("A1", state.getInternalPromoCode());

        // With two non-empty codes the state does not pick one, and the getter answers the empty
        // string.
        state.setInternalPromoCodes(codes("{\"internalPromoCode\":\"A1\"}", "{\"internalPromoCode\":\"B2\"}"));
        assertEquals("", state.getInternalPromoCode());

        state.setInternalPromoCodes(null);
        assertEquals("", state.getInternalPromoCode());
    }

    @Test
    public void aSelectedCouponIsTakenBackByItsCode() {
        CouponSelectionState state = CouponSelectionState.getInstance();
        CouponBean bean = gson.fromJson("{\"code\":\"0000\",\"data\":{\"availableItems\":["
                + "{\"code\":\"C1\",\"amount\":500},{\"code\":\"C2\",\"amount\":300}]}}", CouponBean.class);
        state.setSelectedCoupons(new ArrayList<CouponBean.Items>(bean.data.availableItems));

        // The coupon to remove comes from a separate parse, so it is a different object that
        // shares only the code "C1". Removal has to match by code for C1 to go and C2 to stay.
        CouponBean other = gson.fromJson("{\"data\":{\"availableItems\":[{\"code\":\"C1\"}]}}", CouponBean.class);
        state.removeSelectedCoupon(other.data.availableItems.get(0));

        assertEquals(1, state.getSelectedCoupons().size());
        assertEquals("C2", state.getSelectedCoupons().get(0).code);
        state.setSelectedCoupons(null);
        assertEquals(0, state.getSelectedCoupons().size());
    }

    /**
     * Parses each JSON string into one InternalPromoCodeBean and keeps the input order.
     */
    private ArrayList<InternalPromoCodeBean> codes(String... json) {
        ArrayList<InternalPromoCodeBean> list = new ArrayList<InternalPromoCodeBean>();
        for (String one : json) {
            list.add(gson.fromJson(one, InternalPromoCodeBean.class));
        }
        return list;
    }
}
