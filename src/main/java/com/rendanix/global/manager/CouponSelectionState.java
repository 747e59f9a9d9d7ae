/*
 * Singleton, created eagerly through a holder class, that carries coupon choices between
 * settlement screens: internal promo codes, the selected coupons, two coupon lists, a manual promo
 * code and the payable price. The selection and the internal codes live in lists that are created
 * once and edited in place, so references obtained from the getters see later changes.
 */
package com.rendanix.global.manager;

import android.text.TextUtils;

import com.rendanix.global.manager.bean.settlement.CouponBean;
import com.rendanix.global.manager.bean.usercenter.AvailableItemsBean;
import com.rendanix.global.manager.bean.usercenter.InternalPromoCodeBean;

import java.util.ArrayList;
import java.util.List;

public class CouponSelectionState {
    /**
     * Empty codes are never stored, and getInternalPromoCode hands out a code only when exactly
     * one is stored.
     */
    private List<String> internalPromoCodes = new ArrayList<>(); //内部优惠码
    private List<CouponBean.Items> selectedCoupons = new ArrayList<>();//被选中的优惠券
    private List<CouponBean.Items> couponListPrimary;
    private List<CouponBean.Items> couponListSecondary;
    private String promoCode;
    private String realPrice;//结算应付金额

    public static CouponSelectionState getInstance() {
        return CouponSelectionState.SingletonHolder.instance;
    }

    public void setInternalPromoCodes(ArrayList<InternalPromoCodeBean> internalPromoCodes) {
        // Cleared first, so a null argument simply leaves no codes.
        this.internalPromoCodes.clear();

        if (null != internalPromoCodes) {
            for (InternalPromoCodeBean promoCodeBean : internalPromoCodes) {

                if (!TextUtils.isEmpty(promoCodeBean.internalPromoCode)) {
                    this.internalPromoCodes.add(promoCodeBean.internalPromoCode);
                }
            }
        }
    }


    /***
     * 获取内部优惠码
     * @return 内部优惠码(这里要判断当内部优惠码只有一个的时候才可用)
     */
    public String getInternalPromoCode() {
        // Example: a single stored code is returned as is, while zero or two stored codes both
        // return "".
        if (internalPromoCodes.size() == 1) {
            return internalPromoCodes.get(0);
        }
        return "";
    }

    public void setSelectedCoupons(ArrayList<CouponBean.Items> mSelectedCoupons) {
        selectedCoupons.clear();

        if (null != mSelectedCoupons) {
            // The elements are copied, so the caller's list can change afterward without altering
            // the selection.
            selectedCoupons.addAll(mSelectedCoupons);
        }
    }

    public void addSelectedCoupon(CouponBean.Items coupon) {
        selectedCoupons.add(coupon);
    }

    public void removeSelectedCoupon(CouponBean.Items coupon) {
        // Coupons are matched by code, not by identity, and a coupon without a code is ignored.
        // The break is required: continuing the for-each after a removal would throw
        // ConcurrentModificationException, and the break also limits removal to the first match.
        if (coupon != null && !TextUtils.isEmpty(coupon.code)) {
            for (CouponBean.Items sCoupon : selectedCoupons) {
                if (coupon.code.equals(sCoupon.code)) {
                    selectedCoupons.remove(sCoupon);
                    break;
                }
            }
        }
    }

    public List<CouponBean.Items> getSelectedCoupons() {
        return selectedCoupons;
    }

    /**
     * 折腾完永远只有一个活动优惠码
     */
    public void applyAvailableItemsPromo(AvailableItemsBean availableItemsBean) {
        // An empty or missing code leaves the current codes untouched; otherwise the list becomes
        // exactly this one code.
        if (availableItemsBean != null && !TextUtils.isEmpty(availableItemsBean.internalPromoCode)) {
            internalPromoCodes.clear();
            internalPromoCodes.add(availableItemsBean.internalPromoCode);
        }
    }

    public void clearInternalPromoCodes() {
        internalPromoCodes.clear();
    }


    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    public void setRealPrice(String realPrice) {
        this.realPrice = realPrice;
    }

    public String getPromoCode() {
        // Both null and empty come back as "".
        return TextUtils.isEmpty(promoCode) ? "" : promoCode;
    }

    public void setCouponListPrimary(List<CouponBean.Items> list) {
        this.couponListPrimary = list;
    }

    public List<CouponBean.Items> getCouponListPrimary() {
        return couponListPrimary;
    }

    public void setCouponListSecondary(List<CouponBean.Items> couponListSecondary) {
        this.couponListSecondary = couponListSecondary;
    }

    public List<CouponBean.Items> getCouponListSecondary() {
        return couponListSecondary;
    }

    private static class SingletonHolder {
        static CouponSelectionState instance = new CouponSelectionState();
    }
}
