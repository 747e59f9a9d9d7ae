package com.rendanix.global.manager.contract.promoter;

import com.rendanix.global.manager.bean.promoter.ProductWechatQRCodeBean;

/**
 * The wechat QR code of a promoter's product.
 */
public interface QrCodeContract {
    interface QrCodeView {
        void onQrCode(ProductWechatQRCodeBean productWechatQRCodeBean);

        void onQrError(String error);
    }
}
