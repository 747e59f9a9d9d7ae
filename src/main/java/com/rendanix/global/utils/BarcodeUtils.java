/*
 * Renders a string as a CODE_128 barcode bitmap: ZXing's MultiFormatWriter encodes it into a
 * BitMatrix, and each set module becomes a black pixel and each clear one a white pixel.
 */
package com.rendanix.global.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

/**
 * 生成条形码
 *
 */
public class BarcodeUtils
{
	
	private static BarcodeFormat format = BarcodeFormat.CODE_128;
	
	/**
	 * 创建条形码
	 */
	public static Bitmap createBarcode(String contents, int barcodeWidth, int barcodeHeight) {
		BitMatrix result = null;
		MultiFormatWriter writer = new MultiFormatWriter();
		try
		{
			result = writer.encode(contents, format, barcodeWidth, barcodeHeight);
		}
		catch (WriterException e)
		{
			e.printStackTrace();
		}
		int w = result.getWidth();
		int h = result.getHeight();
		// The bitmap is sized from the matrix rather than from the requested size, and pixels go
		// row by row, so module (x, y) lands at index y * w + x, matching the stride w given to
		// setPixels.
		int[] pixels = new int[w * h];
		for (int y = 0; y < h; y++)
		{
			int offset = y * w;
			for (int x = 0; x < w; x++)
			{
				pixels[offset + x] = result.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);  
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);  
        return bitmap;  
	}
}
