/*
 * Keeps the coupon group of the current settlement and the user's coupon selection in one lazily
 * created singleton. setCouponGroup stores the group, refreshes the recommended coupon codes and
 * applies the group's couponUseNum to preselect coupons; until it is called, the getters return
 * empty lists, null, false or 0. The getters flatten or group the valid and invalid lists for
 * display, and getGroupedCoupons also records where each invalid group header lands in
 * groupStartIndexes. buildSelectionText summarizes the current selection as a styled string. The
 * selection can be replaced wholesale, edited one coupon at a time, or reset to the recommended
 * codes.
 */
package com.rendanix.global.manager;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.rendanix.global.R;
import com.rendanix.global.manager.bean.SettleAccountsBean;
import com.rendanix.global.manager.bean.settlement.CouponBean;
import com.rendanix.global.manager.presenter.StringHolder;
import com.rendanix.global.utils.MoneyFormatter;
import com.rendanix.tools.Utils.ResUtils;

import java.util.ArrayList;
import java.util.List;

public class CouponManager extends StringHolder {

    /**
     * 加价购优惠券
     */
    public static final int INVALID_TYPE_ADD_AMOUNT = 1;

    /**
     * 部分商品优惠券
     */
    public static final int INVALID_TYPE_PART_PRODUCT = 2;

    /**
     * 无商品优惠券
     */
    public static final int INVALID_TYPE_NO_PRODUCT = 3;

    /**
     * 未到期优惠券
     */
    public static final int INVALID_TYPE_UNEXPIRED = 4;

    /**
     * 无效优惠券各分组在分组列表中的起始index
     */
    private int[] groupStartIndexes = {-1, -1, -1, -1};

    private static CouponManager instance;
    /**
     * Null until setCouponGroup runs; every public reader checks for null and falls back to an
     * empty list, null, false or 0.
     */
    private SettleAccountsBean.CouponGroup couponGroup;
    /**
     * Null until first written, so getSelectedCoupons can return null; the writers create the list
     * on demand.
     */
    private List<CouponBean.Items> selectedCoupons;
    /**
     * Codes of the recommended coupons, in recommendation order; selectRecommendedCoupons matches
     * them against the valid list.
     */
    private List<String> recommendedCodes;


    private CouponManager() {

    }

    public static CouponManager getInstance() {
        if (null == instance) {
            instance = new CouponManager();
        }
        return instance;
    }

    /**
     * 绑定优惠券组
     *
     * @param coupons 优惠券组
     */
    public void setCouponGroup(SettleAccountsBean.CouponGroup coupons) {
        this.couponGroup = coupons;
        // Both steps read the newly stored group; applyCouponUseNum may replace the selection, so
        // a selection made before this call can be overwritten.
        updateRecommendedCodes();
        applyCouponUseNum();
    }

    /**
     * 获取有效优惠券
     *
     * @return 有效优惠券
     */
    public List<CouponBean.Items> getValidCoupons() {
        // Returns a new list each time, so callers can modify it without touching the group's
        // data.
        List<CouponBean.Items> result = new ArrayList<>();
        if (couponGroup != null) {
            if (couponGroup.validCouponsMap != null && couponGroup.validCouponsMap.valid != null) {
                result.addAll(couponGroup.validCouponsMap.valid);
            }
        }

        return result;
    }

    /**
     * 获取所有无效的优惠券
     */
    public List<CouponBean.Items> getInvalidCoupons() {
        // Concatenates the four invalid lists in the order add-amount, no-product, part-product,
        // unexpired, and skips any that are null; getGroupedCoupons uses a different order and
        // puts part-product second.
        List<CouponBean.Items> result = new ArrayList<>();
        if (couponGroup != null) {
            if (couponGroup.invalidCouponsMap != null) {
                SettleAccountsBean.InvalidCouponsMap map = couponGroup.invalidCouponsMap;
                if (map.invalidAddAmount != null) {
                    result.addAll(map.invalidAddAmount);
                }
                if (map.invalidNoProduct != null) {
                    result.addAll(map.invalidNoProduct);
                }
                if (map.invalidPartProduct != null) {
                    result.addAll(map.invalidPartProduct);
                }
                if (map.invalidUnexpired != null) {
                    result.addAll(map.invalidUnexpired);
                }
            }
        }
        return result;
    }

    /**
     * 获取分组以后的无效优惠券，每组前插入一个分组头
     */
    public List<CouponBean.Items> getGroupedCoupons() {
        // Each present group contributes a header item followed by its coupons; the header's
        // amount carries the group size, and its groupType is copied from the first coupon.
        // Example: two add-amount coupons, no part-product list and three no-product coupons give
        // a header at 0, coupons at 1-2, a header at 3 and coupons at 4-6, with
        // groupStartIndexes[0]=0 and [2]=3.
        List<CouponBean.Items> result = new ArrayList<>();
        List<CouponBean.Items> items;

        items = getInvalidCouponsByType(INVALID_TYPE_ADD_AMOUNT);
        if (items != null) {
            CouponBean.Items invalidGroup = new CouponBean().new Items();
            invalidGroup.amount = items.size();
            invalidGroup.groupType = items.get(0).groupType;
            // Recorded before the header is added, so the index points at the header itself; the
            // later groups follow the same pattern.
            groupStartIndexes[0] = result.size();
            result.add(invalidGroup);
            result.addAll(items);
        }

        items = getInvalidCouponsByType(INVALID_TYPE_PART_PRODUCT);
        if (items != null) {
            CouponBean.Items invalidGroup = new CouponBean().new Items();
            groupStartIndexes[1] = result.size();
            invalidGroup.amount = items.size();
            invalidGroup.groupType = items.get(0).groupType;
            result.add(invalidGroup);
            result.addAll(items);
        }

        items = getInvalidCouponsByType(INVALID_TYPE_NO_PRODUCT);
        if (items != null) {
            CouponBean.Items invalidGroup = new CouponBean().new Items();
            groupStartIndexes[2] = result.size();
            invalidGroup.amount = items.size();
            invalidGroup.groupType = items.get(0).groupType;
            result.add(invalidGroup);
            result.addAll(items);
        }

        items = getInvalidCouponsByType(INVALID_TYPE_UNEXPIRED);
        if (items != null) {
            CouponBean.Items invalidGroup = new CouponBean().new Items();
            groupStartIndexes[3] = result.size();
            invalidGroup.amount = items.size();
            invalidGroup.groupType = items.get(0).groupType;
            result.add(invalidGroup);
            result.addAll(items);
        }

        return result;
    }

    /**
     * Returns the array itself, not a copy. Entries start at -1, and only the groups emitted by a
     * getGroupedCoupons call are overwritten, so call that method first.
     */
    public int[] getGroupStartIndexes() {
        return groupStartIndexes;
    }

    /**
     * 获取指定类型的优惠券
     *
     * @param couponType 优惠券类型
     * @return 优惠券列表
     */
    public List<CouponBean.Items> getInvalidCouponsByType(int couponType) {
        // Returns the group's own list, not a copy; it returns null for an unknown type or when
        // the group or map is missing.
        List<CouponBean.Items> result = null;
        if (couponGroup != null) {
            if (couponGroup.invalidCouponsMap != null) {
                SettleAccountsBean.InvalidCouponsMap map = couponGroup.invalidCouponsMap;
                switch (couponType) {
                    case INVALID_TYPE_ADD_AMOUNT:
                        result = map.invalidAddAmount;
                        break;

                    case INVALID_TYPE_PART_PRODUCT:
                        result = map.invalidPartProduct;
                        break;

                    case INVALID_TYPE_NO_PRODUCT:
                        result = map.invalidNoProduct;
                        break;

                    case INVALID_TYPE_UNEXPIRED:
                        result = map.invalidUnexpired;
                        break;
                }
            }
        }

        return result;
    }

    private void updateRecommendedCodes() {
        // Rebuilt only when the group has at least one recommended coupon; otherwise the codes
        // from an earlier group stay in place.
        if (couponGroup.recommendCoupons != null && couponGroup.recommendCoupons.size() > 0) {
            if (recommendedCodes == null) {
                recommendedCodes = new ArrayList<>();
            }
            recommendedCodes.clear();
            for (CouponBean.Items items : couponGroup.recommendCoupons) {
                recommendedCodes.add(items.code);
            }
        }
    }

    /**
     * 获取已选优惠券
     *
     * @return 已选优惠券
     */
    public List<CouponBean.Items> getSelectedCoupons() {
        return selectedCoupons;
    }

    /**
     * 重新设置优惠券
     *
     * @param coupons 选中的优惠券
     */
    public void setSelectedCoupons(List<CouponBean.Items> coupons) {
        if (selectedCoupons == null) {
            selectedCoupons = new ArrayList<>();
        }

        // Copies the given elements into the manager's own list, so later changes to the argument
        // do not affect the selection.
        selectedCoupons.clear();
        selectedCoupons.addAll(coupons);
    }

    /**
     * 单独更新一个优惠券
     *
     * @param replace 为true时先清空已选再添加，否则直接追加
     * @param items   优惠券数据
     */
    public void updateSelectedCoupon(boolean replace, CouponBean.Items items) {
        if (selectedCoupons == null) {
            selectedCoupons = new ArrayList<>();
        }
        // With replace=true, exactly this one coupon stays selected; with false it is appended
        // without any check for a duplicate.
        if (replace) {
            selectedCoupons.clear();
            selectedCoupons.add(items);
        } else {
            selectedCoupons.add(items);
        }
    }

    /**
     * 是否启用推荐
     */
    public boolean isUseRecommend() {
        if (couponGroup != null) {
            return couponGroup.useRecommend;
        } else {
            return false;
        }
    }

    /**
     * 根据couponUseNum自动处理已选优惠券：
     * 取有效优惠券中前couponUseNum张被选中的作为已选优惠券
     */
    private void applyCouponUseNum() {
        if (couponGroup != null && couponGroup.validCouponsMap != null && couponGroup.validCouponsMap.valid != null) {
            int couponUseNum = couponGroup.couponUseNum;
            List<CouponBean.Items> result = new ArrayList<>();
            // couponUseNum 0 means no limit, and in that case the selection is emptied rather than
            // preselected.
            if (couponUseNum == 0) {

                //不限张数时清空已选优惠券
                setSelectedCoupons(result);
            } else {
                // Example: couponUseNum 2 with valid selected flags [true, false, true, true]
                // picks the first and third coupons. If fewer flagged coupons exist than
                // couponUseNum, the loop ends without calling setSelectedCoupons and the previous
                // selection stays.
                for (CouponBean.Items items : couponGroup.validCouponsMap.valid) {
                    if (items.selected) {
                        result.add(items);
                        if (result.size() == couponUseNum) {
                            setSelectedCoupons(result);
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * 获取使用秘鱼文案
     *
     * @return 使用秘鱼文案
     */
    public String getUseSecretTips() {
        // Both a null tip and an empty tip are reported as null, so callers need only one check.
        if (couponGroup == null || TextUtils.isEmpty(couponGroup.useSecretTips)) {
            return null;
        } else {
            return couponGroup.useSecretTips;
        }
    }

    /**
     * 构建已选优惠券文本信息
     *
     * @param hasRecommend 是否有推荐优惠券可用
     * @return 文本
     */
    public Spannable buildSelectionText(boolean hasRecommend) {
        if (selectedCoupons == null || selectedCoupons.size() == 0) {
            return new SpannableString("请选择优惠券");
        } else {
            int size = selectedCoupons.size();
            long useAmount = 0;
            for (CouponBean.Items items : selectedCoupons) {
                useAmount += items.amount;
            }

            StringBuilder sb = new StringBuilder();
            // The sum is a long built from the coupons' amount fields; formatting is left to
            // MoneyFormatter.formatPrice.
            String formatAmount = MoneyFormatter.formatPrice(useAmount, true);
            if (hasRecommend) {
                sb.append("已选中推荐优惠，使用优惠券");
                sb.append(size);
                sb.append("张，共可抵用¥");
                sb.append(formatAmount);
            } else {
                sb.append("你已选中");
                sb.append(size);
                sb.append("张优惠券，共可抵用¥");
                sb.append(formatAmount);
            }
            Spannable span = new SpannableString(sb.toString());
            // The span starts one character before the formatted amount, so the ¥ sign and the
            // number are colored theme_red together. Example: if formatPrice returns "15.00", the
            // text "你已选中2张优惠券，共可抵用¥15.00" gets its last 6 characters colored.
            span.setSpan(new ForegroundColorSpan(ResUtils.getColor2(R.color.theme_red)), sb.toString().length() - formatAmount.length() - 1, sb.toString().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            return span;
        }
    }

    /**
     * 按推荐的优惠券码重新选择优惠券
     */
    public void selectRecommendedCoupons() {
        //清空之前选择的
        if (selectedCoupons == null) {
            selectedCoupons = new ArrayList<>();
        }
        // Clearing happens before the null checks, so an early return leaves an empty selection
        // rather than the old one.
        selectedCoupons.clear();

        List<CouponBean.Items> recommendList = new ArrayList<>();

        if (recommendedCodes == null || couponGroup == null || couponGroup.validCouponsMap == null || couponGroup.validCouponsMap.valid == null) {
            return;
        }

        //按推荐的优惠券码选择
        for (int i = 0; i < recommendedCodes.size(); i++) {
            // The outer loop follows the recommended order, so the selection keeps that order, and
            // a code with no valid match is skipped. The break ends only the inner scan, and only
            // once the number of matches equals the number of codes.
            for (int j = 0; j < couponGroup.validCouponsMap.valid.size(); j++) {
                if (recommendedCodes.get(i).equals(couponGroup.validCouponsMap.valid.get(j).code)) {
                    recommendList.add(couponGroup.validCouponsMap.valid.get(j));
                    if (recommendList.size() == recommendedCodes.size()) {
                        break;
                    }
                }
            }
        }
        //更新选中优惠券
        setSelectedCoupons(recommendList);
    }

    /**
     * 获取可以使用的优惠券的总抵扣金额
     *
     * @return 优惠券总抵扣金额
     */
    public long getCouponUseAmount() {
        if (couponGroup != null) {
            // The total deduction as sent with the group, not computed from the selection; 0 when
            // there is no group.
            return couponGroup.couponUseAmount;
        } else {
            return 0;
        }
    }

    /**
     * 获取可用优惠券或者不可用优惠券的数量
     *
     * @param isAvailable true代表获取有效的优惠券数量，false为无效的优惠券数量
     * @return 优惠券数量
     */
    public int getCouponCount(boolean isAvailable) {
        if (couponGroup == null) {
            return 0;
        } else {
            if (isAvailable) {
                // Counts come straight from the group, not from the list sizes.
                return couponGroup.validCouponCount;
            } else {
                return couponGroup.invalidCouponCount;
            }
        }
    }
}
