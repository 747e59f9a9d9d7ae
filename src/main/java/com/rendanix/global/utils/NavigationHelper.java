/*
 * Collects static helpers: string and number formatting, clipboard copying, a click debounce, and
 * routing from link data to app screens with tracking. The main path is navigateByType, which
 * forwards to navigateByTypeWithTracking; that method builds one tracking description, picks a
 * target activity from the type code, fills the Intent extras, starts it and reports an
 * EventTracker event, then records an Analytics event once the type dispatch is done. Product
 * links go through openProductDetail, shop decoration links through navigateShopDecorate, and
 * service chat through openServiceChat, which can fall back to showCallCenterDialog. lastClickTime
 * and decimalFormat are static state shared by all callers.
 */
package com.rendanix.global.utils;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.rendanix.global.R;
import com.rendanix.global.manager.LoadingConfigManager;
import com.rendanix.global.tracking.EventNames;
import com.rendanix.global.ui.activity.WebActivity;
import com.rendanix.global.ui.activity.finding.SearchListFilterActivity;
import com.rendanix.global.ui.activity.offline.OfflineStoreActivity;
import com.rendanix.global.ui.activity.product.BrandAggregationActivity;
import com.rendanix.global.ui.activity.product.ProductDetailActivity;
import com.rendanix.global.ui.activity.product.ShopContainerActivity;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.UrlUtils;
import com.rendanix.tools.dialog.AlertDialogManager;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.umeng.Analytics;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;

public final class NavigationHelper {
    /**
     * Epoch milliseconds of the previous isFastClick call; it starts at 0, so the very first call
     * sees a huge gap and returns false.
     */
    private static long lastClickTime;

    /**
     * Formatter shared by all formatDecimal calls, built from the pattern passed on the first call
     * and reused afterwards.
     */
    private static DecimalFormat decimalFormat;

    public static boolean isEmptyString(String value) {
        // Only null and "" count as empty; a whitespace string such as " " does not.
        return value == null || "".equals(value);
    }

    public static boolean isEmptyObject(Object value) {
        // Accepts any object: null is empty, and so is anything whose equals matches the empty
        // string.
        return value == null || value == "" || value.equals("");
    }

    public static boolean isPhoneNumber(String phoneNumber) {
        if (isEmptyObject(phoneNumber)) {
            return false;
        }

        // Only the length is checked, so any 11-character string counts, digits or not; a
        // 10-character "1381234567" is rejected.
        return phoneNumber.length() == 11;
    }

    public static String formatDecimal(double d, String decimalFormatPattern) {
        if (decimalFormat == null) {
            decimalFormat = new DecimalFormat(decimalFormatPattern);
        }

        return decimalFormat.format(d);
    }

    public static String formatPrice(float price) {
        // A new formatter per call with exactly two decimals: 12.5f gives "12.50" and 3f gives
        // "3.00".
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(price);
    }

    /**
     * 复制文本
     *
     * @param value 要复制的内容
     * @param c     上下文
     */
    public static void copy(String value, Context c) {
        // Uses the text-based ClipboardManager API; leading and trailing whitespace is trimmed
        // before copying.
        ClipboardManager clip = (ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE);
        clip.setText(value.trim());
    }

    /**
     * 打开智齿客服
     *
     * @param c    上下文
     * @param refP 打点
     */
    @SuppressWarnings("deprecation")
    public static void openServiceChat(final Context c, String weburl, String refP, String pgDes) {
        String url = weburl;

        // The tracking event is sent before any navigation, so it is recorded even if the dialog
        // or the web page then fails to open.
        EventTracker.trackEvent(c, "", "", "", 0, "",
                UrlUtils.getTrackingUrl(url), refP, pgDes, PageRoute.SERVICE_ROBOT.getPagePath());

        try {
            // The phone dialog appears only when both the passed url and the configured
            // "URL_CONTACT_ZHICHI" value are empty; in every other case the web page opens with
            // the passed url exactly as given.
            if (isEmptyString(url) && TextUtils.isEmpty(LoadingConfigManager.getConfigValue("URL_CONTACT_ZHICHI"))) {
                showCallCenterDialog(c);
            } else {
                Intent intent = new Intent(c, WebActivity.class);
                intent.putExtra("title", "");

                intent.putExtra("url", url);
                c.startActivity(intent);
            }
        } catch (Exception e) {
            // Any exception from starting the activity or showing the dialog is logged and
            // swallowed, so callers receive no failure signal.
            LogUtils.logException(e);
        }
    }

    static void showCallCenterDialog(final Context context) {
        // Shows a message with one call button; no call is placed until the user taps it.
        AlertDialogManager.getInstance().showMessageWithButton(context,
                context.getString(R.string.contact_call_center_by_phone),
                context.getString(R.string.call_phone),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // ACTION_CALL dials directly and needs the CALL_PHONE permission;
                            // without it startActivity throws SecurityException, which becomes the
                            // permission toast below.
                            Intent phone = new Intent(Intent.ACTION_CALL, Uri.parse("" + context.getResources().getString(R.string.help_service_phone)));
                            context.startActivity(phone);
                        } catch (SecurityException e) {
                            LogUtils.logException(e);
                            ToastUtils.showToast(context, R.string.permissions_callphone);
                        }
                    }
                });
    }

    /**
     * 将字符串保留前3后4字符，中间用...代替
     *
     * @param source 待处理字符串
     */
    public static String shortenMiddle(String source) {
        try {
            // Only strings longer than 6 characters change: "13812345678" becomes "138...5678" and
            // a 7-character "abcdefg" becomes "abc...defg"; null and shorter strings come back
            // unchanged.
            if (source != null && source.length() > 6) {
                source = source.substring(0, 3) + "..." + source.substring(source.length() - 4, source.length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return source;
    }


    /**
     * 统一的跳转类型，根据type不同跳转不同的页面
     *
     * @param refPage        当前页面的ref_page值
     * @param type           跳转的类型   0：不跳转，1/2/5：网页，3：商品详情，4：关键字搜索
     * @param url            跳转的URL
     * @param title          跳转页面的标题
     * @param isNav          网页的isNav参数，type=1时传入
     * @param keywords       搜索关键字
     * @param productId      商品id
     * @param productBn      商品编号
     * @param spmCode        拼入打点pgDes的spm值
     * @param brandIds       品牌id集合
     */
    public static void navigateByType(Context context, String refPage, String pageDescription, int pageIndex, String type, String url, String title, boolean isNav,
                                      String keywords, String productId, String productBn, String spmCode, String linkUrl,
                                      int storeType, String spuIds, String categoryName, String brandIds,String prefix) {
        // Passes empty tag and link, so types "14" and "15" reached through this entry open the
        // web page built from those empty values.
        navigateByTypeWithTracking(context, refPage, pageDescription, pageIndex, type, url, title, isNav, keywords, productId, productBn,
                spmCode, linkUrl, storeType, spuIds, categoryName, brandIds, "", "",prefix);
    }

    public static void navigateByTypeWithTracking(Context context, String refPage, String pageDescription, int pageIndex, String type, String url, String title, boolean isNav,
                                      String keywords, String productId, String productBn, String spmCode, String linkUrl,
                                      int storeType, String spuIds, String categoryName, String brandIds,String tag,String link,String prefix) {
        // A null type skips everything, including the Analytics event at the end.
        if (type != null) {
            // Shared tracking description for every branch, built as
            // refPage_pageDescription:spmCode; for example "home", "banner" and "2" give
            // "home_banner:2".
            String pgDes = refPage + "_" + pageDescription + ":" + spmCode;

            // Type "0" opens nothing but still reaches the Analytics event at the end of the
            // method.
            if ("0".equals(type)) {
            } else if ("1".equals(type) || "2".equals(type) || "5".equals(type)) { //网页跳转

                // Web types with an empty url open nothing and send no EventTracker event.
                if (!TextUtils.isEmpty(url)) {
                    String suffix = "".equals(type) ? ".4." : ".3.";
                    Intent intent = new Intent(context, WebActivity.class);
                    if (!TextUtils.isEmpty(title)) {
                        intent.putExtra("title", title);
                    }

                    intent.putExtra("url", url);
                    // isNav is forwarded only for type "1"; types "2" and "5" open the same
                    // WebActivity without it.
                    if ("1".equals(type)) {
                        intent.putExtra("isNav", isNav);
                    }

                    intent.putExtra("ref_page", refPage);
                    context.startActivity(intent);
                    EventTracker.trackEvent(context, "", pgDes, suffix, 0, "",
                            UrlUtils.getTrackingUrl(url), PageRoute.HOME.getPagePath(),refPage,PageRoute.WEB.appendSubPath(UrlUtils.getTrackingUrl(url)));
                }
            } else if ("3".equals(type)) {  //商品详情

                // Tracking runs before openProductDetail, which does nothing for an empty
                // productId, so an event can be recorded without navigation; here and in type "4"
                // the position is reported as pageIndex + 1, while the other branches pass
                // pageIndex unchanged.
                EventTracker.trackEvent(context, "", pgDes, "", pageIndex + 1, "",
                        productId, PageRoute.HOME.getPagePath(), refPage,
                        PageRoute.GOODS.appendSubPath(productId));

                openProductDetail(context, productId, productBn, refPage, prefix, title);
            } else if ("4".equals(type)) {  //关键字搜索

                // Empty keywords skip both the tracking and the search screen.
                if (!TextUtils.isEmpty(keywords)) {

                    // 跳转到搜索时打点
                    EventTracker.trackEvent(context, "", pgDes, "", pageIndex + 1, "",
                            "", PageRoute.HOME.getPagePath(), refPage,
                            PageRoute.SEARCH_ALL.appendSubPath(keywords));
                    Intent intent = new Intent(context, SearchListFilterActivity.class);
                    intent.putExtra("keywords", keywords);
                    intent.putExtra("ref_page", refPage);
                    context.startActivity(intent);
                }
            } else if ("10".equals(type)) {
                Intent intent = new Intent(context, SearchListFilterActivity.class);
                // spuIds take precedence as the "Category" extra, and categoryName is sent only
                // when spuIds is empty; the tracking call uses categoryName either way.
                if (TextUtils.isEmpty(spuIds)) {
                    intent.putExtra("Category", categoryName);
                } else {
                    intent.putExtra("Category", spuIds);
                }
                intent.putExtra("ref_page", refPage);
                context.startActivity(intent);

                EventTracker.trackEvent(context, "", pgDes, "", pageIndex, "",
                        categoryName, PageRoute.HOME.getPagePath(), refPage,
                        PageRoute.SEARCH_CATEGORY.appendSubPath(categoryName));
            } else if ("11".equals(type)) {
                Intent intent = new Intent(context, BrandAggregationActivity.class);
                intent.putExtra("brandIds", brandIds);
                intent.putExtra("saleChannelId", "1");
                intent.putExtra("ref_page", refPage);
                context.startActivity(intent);

                EventTracker.trackEvent(context, "", pgDes, "", pageIndex, "",
                        brandIds, PageRoute.HOME.getPagePath(), refPage,
                        PageRoute.SEARCH_BRAND.appendSubPath(brandIds));
            } else if ("13".equals(type)) {
                //跳转到线下店或店铺首页
                try {
                    // storeType 1 opens the offline store screen; any other value opens the shop
                    // home in ShopContainerActivity with view type 1001.
                    if(storeType == 1){  //跳转到线下店
                        Intent intent = new Intent(context, OfflineStoreActivity.class);
                        // linkUrl must be a decimal id; Long.valueOf throws NumberFormatException
                        // for anything else, the catch below swallows it, and neither the activity
                        // start nor the tracking call runs.
                        intent.putExtra("extra_shop_id", Long.valueOf(linkUrl));
                        context.startActivity(intent);
                        EventTracker.trackEvent(context, "", pgDes, "", pageIndex, "",
                                linkUrl, PageRoute.HOME.getPagePath(), refPage,
                                PageRoute.SHOP_DECORATE_HOME.appendSubPath(linkUrl));

                    }else {  //跳转到店铺首页
                        Intent intent = new Intent(context, ShopContainerActivity.class);
                        intent.putExtra("extra_view_type", 1001);
                        intent.putExtra("intent_index", Long.valueOf(linkUrl));
                        context.startActivity(intent);
                        EventTracker.trackEvent(context, "", pgDes, "", pageIndex, "",
                                linkUrl, PageRoute.HOME.getPagePath(), refPage,
                                PageRoute.OFFLINE_STORE_HOME.appendSubPath(linkUrl));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else if("14".equals(type)){
                // Concatenating with "" makes a null link arrive as the string "null" instead of
                // null.
                String weburl = "" + link;
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("url", weburl);
                if("1".equals(type)){
                    intent.putExtra("isNav", isNav);
                }
                intent.putExtra("ref_page", refPage);
                context.startActivity(intent);
            }else if("15".equals(type)){
                Intent intent = new Intent(context, WebActivity.class);
                try {
                    // The tag is URL-encoded as UTF-8, so "new arrivals" becomes "new+arrivals";
                    // if encoding fails the url extra is left out but the activity still starts.
                    String weburl = "https://m.store.example/tab/articlelist?tag=" + URLEncoder.encode(tag, "utf-8");
                    intent.putExtra("url", weburl);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                if("1".equals(type)){
                    intent.putExtra("isNav", isNav);
                }
                intent.putExtra("ref_page", refPage);
                context.startActivity(intent);
                EventTracker.trackEvent(context, "", pgDes, "", pageIndex, "",
                        brandIds, PageRoute.HOME.getPagePath(), refPage,
                        PageRoute.SEARCH_BRAND.appendSubPath(brandIds));
            }

            // Reached for every non-null type that gets here, whether or not a screen was opened.
            Analytics.onEventWithTabId(context, "1_15_1", pgDes);
        }
    }

    /**
     * Maps a shop decoration link to a screen: linkType 1 opens a category search inside the shop,
     * 2 a product detail, 3 a web page; each case tracks with the decorated shop as the page and
     * the shop home as the referrer.
     */
    public static void navigateShopDecorate(Context context, String decorateShopId, int linkType, String link, int position) {
        Intent intent = null;
        String suffix = "";

        String pgDes = PageRoute.SHOP_DECORATE.appendSubPath(decorateShopId);
        String refPage = PageRoute.SHOP_DECORATE_HOME.appendSubPath(decorateShopId);
        // Any other linkType leaves intent null, so nothing starts and nothing is tracked.
        switch (linkType) {
            case 1:
                intent = new Intent(context, SearchListFilterActivity.class);
                intent.putExtra("shopCate", link);
                intent.putExtra("shopId", decorateShopId);

                EventTracker.trackEvent(context, "", "", suffix, position, "",
                        "", pgDes, refPage,
                        PageRoute.SEARCH_CATEGORY.appendSubPath(link));
                break;
            case 2:
                intent = new Intent(context, ProductDetailActivity.class);
                intent.putExtra("key_product_id", link);
                intent = ProductDetailActivity.addSourceExtras(intent, EventNames.EVENT_G, "");

                EventTracker.trackEvent(context, "", "", suffix, position, "",
                        link, pgDes, refPage,
                        PageRoute.GOODS.appendSubPath(link));
                break;
            case 3:
                intent = new Intent(context, WebActivity.class);
                intent.putExtra("url", link);

                EventTracker.trackEvent(context, "", "", suffix, position, "",
                        UrlUtils.getTrackingUrl(link), pgDes, refPage,
                        PageRoute.WEB.appendSubPath(UrlUtils.getTrackingUrl(link)));
                break;
        }

        if (intent != null) {
            // Set after the switch so all three targets carry the same shop home path as ref_page.
            intent.putExtra("ref_page", PageRoute.SHOP_DECORATE_HOME.appendSubPath(decorateShopId));
            context.startActivity(intent);
        }
    }

    private static void openProductDetail(Context context, String productId, String productBn, String refPage, String prefix,String vl) {
        // An empty productId opens nothing.
        if (!TextUtils.isEmpty(productId)) {
            Intent intent = new Intent(context, ProductDetailActivity.class);
            Bundle detailBundle = new Bundle();
            detailBundle.putString("key_product_id", productId);
            // The product number extra is added only when present; otherwise the detail screen
            // receives only the id.
            if (!TextUtils.isEmpty(productBn)) {
                detailBundle.putString("key_product_bn", productBn);
            }

            intent.putExtras(detailBundle);
            intent.putExtra("ref_page", refPage);

            // prefix is appended to EventNames.EVENT_G to form the source tag and vl is passed
            // along with it; the Intent returned by addSourceExtras replaces the local one before
            // starting.
            intent = ProductDetailActivity.addSourceExtras(intent, EventNames.EVENT_G + prefix,vl);
            context.startActivity(intent);
        }
    }

    public static boolean isFastClick() {
        long time = System.currentTimeMillis();

        // Every call updates lastClickTime, fast or not: calls at 1000 and 1300 ms make the second
        // return true, and a third at 1900 ms returns false because it is measured from 1300.
        long elapsed = time - lastClickTime;
        lastClickTime = System.currentTimeMillis();
        // Math.abs makes a clock moved back by less than 500 ms also count as a fast click.
        if (Math.abs(elapsed) < 500) {
            return true;
        }

        return false;
    }

    public static String formatBadgeCount(int count) {
        // 100 or more gives "99+", 0 or any negative value gives "", and 7 gives "7".
        if (count > 99) {
            return "99+";
        } else if (count <= 0) {
            return "";
        } else {
            return count + "";
        }
    }

    /**
     * 是否默认类型的请求参数
     */
    public static boolean isDefaultStatus(Integer status) {
        // The null check runs first and short-circuits, so the Integer is unboxed for the
        // comparison with 1 only when it is non-null; null also counts as the default.
        return status == null || status == 1;
    }

    /**
     * 是否单个为0的情况，一般用于面包屑地区标识
     * @param areaIds 地区id
     */
    public static boolean isSingleZero(String areaIds) {
        // Only exactly "0" returns true: "0,1" splits into two ids, and "10" splits into one id
        // that is not "0"; the contains test just avoids splitting strings without any zero.
        if(!TextUtils.isEmpty(areaIds) && areaIds.contains("0")){
            String[] ids = areaIds.split(",");
            if(ids != null && ids.length == 1){
                return "0".equals(ids[0]);
            }
        }

        return false;
    }
    /**
     * 是否正常使用中的会员状态
     * @param op_s 操作状态
     * @param s 状态
     * @param e 过期时间差
     */
    public static boolean isEligible(int op_s,int s,double e){
        // All three conditions must hold: op_s is 1, s is 1 and the remaining time is positive, so
        // e equal to 0 already counts as not eligible.
        if(op_s == 1 && s == 1 && e > 0){
            return true;
        }

        return false;
    }
}
