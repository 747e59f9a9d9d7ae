package com.rendanix.tools.Utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.rendanix.tools.Utils.BitmapUtils;
import com.rendanix.tools.Utils.download.DownloadUtils;

import java.io.File;

/**
 * 保存分享用的图片，需在后台线程调用
 */
public final class BitmapSaver {

    private static final int TEXT_IMAGE_WIDTH = 720;

    private BitmapSaver() {
    }

    /**
     * 把网络图片下载到path
     *
     * @return 成功时为path，失败为null
     */
    public static String save(Context context, String url, String path) {
        return DownloadUtils.downloadFile(url, path) ? path : null;
    }

    /**
     * 把文字画成白底黑字的图片，存到应用缓存目录下的fileName
     *
     * @return 图片路径，失败为null
     */
    public static String saveTextImage(Context context, String text, String fileName) {
        float density = context.getResources().getDisplayMetrics().density;
        TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(16 * density);
        int padding = (int) (16 * density);
        StaticLayout layout = new StaticLayout(text == null ? "" : text, paint, TEXT_IMAGE_WIDTH - 2 * padding,
                Layout.Alignment.ALIGN_NORMAL, 1.2f, 0, false);
        Bitmap bitmap = Bitmap.createBitmap(TEXT_IMAGE_WIDTH, layout.getHeight() + 2 * padding, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        canvas.translate(padding, padding);
        layout.draw(canvas);
        File dir = context.getCacheDir();
        return BitmapUtils.saveBitmap(bitmap, dir.getPath(), fileName) ? new File(dir, fileName).getPath() : null;
    }
}
