/*
 * Holds shared state for internal promo codes: the last promo group set, the valid and invalid
 * code lists built from it, and the selected code. setPromoGroup rebuilds both lists from the
 * group's maps and, when a valid list exists, picks a default from it. Callers then read the lists
 * with getPromos and change the choice with setSelectedPromo or clearSelectedPromo. getInstance
 * hands out one instance, so every caller sees the same state.
 */
package com.rendanix.global.manager.presenter;

import com.rendanix.global.manager.bean.settlement.InternalPromoGroup;

import java.util.ArrayList;
import java.util.List;

public class InternalPromoManager extends StringHolder {
    /**
     * Both lists are created once and refilled in place, so a list obtained earlier shows the
     * contents of later rebuilds.
     */
    private List<InternalPromoGroup.Valid> validPromos = new ArrayList<>();
    private List<InternalPromoGroup.Valid> invalidPromos = new ArrayList<>();
    private InternalPromoGroup.Valid selectedPromo;
    private InternalPromoGroup promoGroup;
    /**
     * Created lazily by the first getInstance call.
     */
    private static InternalPromoManager instance;

    private InternalPromoManager() {
    }

    /**
     * The first call creates the instance, and every later call returns that same object.
     */
    public static InternalPromoManager getInstance() {
        if (instance == null) {
            instance = new InternalPromoManager();
        }
        return instance;
    }

    /**
     * A null group is stored, but the lists and selection are left as they were, because
     * rebuilding runs only for a non-null group.
     */
    public void setPromoGroup(InternalPromoGroup promoGroup) {
        this.promoGroup = promoGroup;
        if (this.promoGroup != null) {
            rebuildPromoLists();
        }
    }


    public InternalPromoGroup getPromoGroup() {
        return promoGroup;
    }

    /**
     * Clearing first keeps repeated calls from piling up entries from earlier groups.
     */
    private void rebuildPromoLists() {
        validPromos.clear();
        invalidPromos.clear();

        //有效内购优惠券
        if (promoGroup.validInternalPromoCodesMap != null && promoGroup.validInternalPromoCodesMap.valid != null) {
            validPromos.addAll(promoGroup.validInternalPromoCodesMap.valid);
            // Runs only when a valid list exists; otherwise selectedPromo keeps its previous
            // value.
            selectDefaultPromo(); //默认选择
        }
        //无效内购优惠券
        if (promoGroup.invalidInternalPromoCodesMap != null) {
            // The four invalid categories are appended in a fixed order. For example, 2, 0, 1 and
            // 3 entries give a list of 6 with the two amount-threshold entries first.
            InternalPromoGroup.InvalidInternalPromoCodesMap map = promoGroup.invalidInternalPromoCodesMap;
            //不满足满额使用限制
            if (map.invalidAddAmount != null) {
                invalidPromos.addAll(map.invalidAddAmount);
            }
            //当前商品没有任何可用优惠券
            if (map.invalidNoProduct != null) {
                invalidPromos.addAll(map.invalidNoProduct);
            }
            //部分商品不可用优惠券
            if (map.invalidPartProduct != null) {
                invalidPromos.addAll(map.invalidPartProduct);
            }
            //未到使用日期优惠券
            if (map.invalidUnexpired != null) {
                invalidPromos.addAll(map.invalidUnexpired);
            }
        }

    }

    /**
     * Returns the live internal list, so changes made through it alter the manager's state.
     */
    public List<InternalPromoGroup.Valid> getPromos(boolean isValid) {
        return isValid ? validPromos : invalidPromos;
    }

    private void selectDefaultPromo() {
        // The first flagged entry wins: flags false, true, true select the second item. If none is
        // flagged, the earlier selection is kept.
        for (InternalPromoGroup.Valid item : validPromos) {
            if (item.selected) {
                selectedPromo = item;
                break;
            }
        }
    }

    public InternalPromoGroup.Valid getSelectedPromo() {
        return selectedPromo;
    }

    public void setSelectedPromo(InternalPromoGroup.Valid selectedPromo) {
        this.selectedPromo = selectedPromo;
    }

    public void clearSelectedPromo() {
        this.selectedPromo = null;
    }

    /**
     * Returns null when no group has been set.
     */
    public String getInnerDescribe() {
        return promoGroup != null ? promoGroup.innerDescribe : null;
    }

    public long getInnerUseAmount() {
        // Returns 0 when no group has been set.
        return promoGroup != null ? promoGroup.innerUseAmount : 0;
    }
}
