package com.rendanix.parallelcar.utils;

import android.content.Context;

import com.rendanix.global.easemob.launcher.ChatLauncher;
import com.rendanix.global.easemob.model.ChatGoodsInfo;
import com.rendanix.global.ui.service.IMConfigService;

/**
 * Opens the host app's customer-service chat about one car, with the car as the goods card.
 */
public final class ConsultNavigator {

    private ConsultNavigator() {
    }

    public static void startConsult(Context context, String productId, String goodsName, String price, String imageUrl, String settingId) {
        String url = IMConfigService.PRODUCT_DETAIL_URL.replace("{productId}", productId);
        ChatGoodsInfo goodsInfo = new ChatGoodsInfo(productId, url, imageUrl, productId, settingId, goodsName, price, "");
        ChatLauncher.openGoodsChat(context, IMConfigService.codeFour, goodsInfo);
    }
}
