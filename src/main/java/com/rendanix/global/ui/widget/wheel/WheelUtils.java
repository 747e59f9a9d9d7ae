/*
 * Static helpers for picker dialogs: reading a text asset into one string, and dimming or
 * undimming an Activity's window through the root view's overlay.
 */
package com.rendanix.global.ui.widget.wheel;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.ViewGroup;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class WheelUtils {
    String text="";

    public static String readAssetText(Context c, String name) {
        StringBuilder sb = new StringBuilder(); // 读取assets中的文本
        try {
            AssetManager am = c.getAssets();
            BufferedReader br = new BufferedReader(new InputStreamReader(am.open(name)));
            String readLine = null;
            while ((readLine = br.readLine()) != null) {
                // Lines are appended without separators, so "a\nb" comes back as "ab". On
                // IOException the stack trace is printed and whatever was read so far, possibly
                // empty, is returned.
                sb.append(readLine);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
    /**
     * 功能描述 弹出框背景设置
     */
    public static void setDimAmount(Context context, float dimAmount) {
        // Exactly 1.0 clears every overlay drawable instead of dimming; any other value adds a
        // black layer. The context must be an Activity because it is cast to one.
        if (dimAmount == 1.0f) {
            clearDimOverlay((Activity) context);
        } else {
            addDimOverlay((Activity) context, dimAmount);
        }
    }

    /**
     * 功能描述 添加蒙层
     */
    private static void addDimOverlay(Activity activity, float dimAmount) {
        // ViewOverlay exists from API 18, so on earlier versions nothing happens.
        if (Build.VERSION.SDK_INT >= 18) {
            ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView().getRootView();
            Drawable overlay = new ColorDrawable(Color.BLACK);
            // Bounds are fixed at the root view's current size, so a layer added before layout has
            // zero size.
            overlay.setBounds(0, 0, rootView.getWidth(), rootView.getHeight());
            // Alpha scales 0..1 to 0..255, e.g. 0.5 gives 127. Each call adds another layer, and
            // the layers stack until cleared.
            overlay.setAlpha((int) (255 * dimAmount));
            rootView.getOverlay().add(overlay);
        }
    }

    /**
     * 功能描述 清除蒙层
     */
    private static void clearDimOverlay(Activity activity) {
        if (Build.VERSION.SDK_INT >= 18) {
            ((ViewGroup) activity.getWindow().getDecorView().getRootView()).getOverlay().clear();
        }
    }
}
