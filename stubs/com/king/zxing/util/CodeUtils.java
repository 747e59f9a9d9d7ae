/*
 * Stand-in for CodeUtils of ZXingLite 1.x (com.king.zxing), written for this project from its
 * callers: no registry serves that version. Makes QR code bitmaps (black on white, UTF-8, a narrow
 * quiet zone) with the served ZXing core.
 */
package com.king.zxing.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

public class CodeUtils {

    /** A square QR code heightPix wide. */
    public static Bitmap createQRCode(String content, int heightPix) throws WriterException {
        return encode(content, heightPix, heightPix);
    }

    /** A QR code of this size; null when the content cannot be encoded. */
    public static Bitmap createQRCode(String content, int width, int height) {
        try {
            return encode(content, width, height);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
    }

    private static Bitmap encode(String content, int width, int height) throws WriterException {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }
}
