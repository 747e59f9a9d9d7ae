/*
 * Keeps stickers in draw order, with the last added on top, and handles exclusive selection among
 * them. Hit tests walk the list from the end and map the touch point back through each sticker's
 * inverted matrix, so a rotated or scaled sticker is tested against its untransformed bitmap
 * rectangle.
 */
package com.rendanix.global.photo.xiaohongshu.paster;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.util.ArrayList;
import java.util.List;

public class PasterManager {

    private List<Paster> pasters = new ArrayList<Paster>();

    public void addPaster(Paster paster) {
        pasters.add(paster);
    }

    public List<Paster> getPasters() {
        return pasters;
    }

    public void removePaster(Paster paster) {
        Bitmap bitmap = paster.getBitmap();
        if (bitmap != null && bitmap.isRecycled()) {
            bitmap.recycle();
        }
        pasters.remove(paster);
    }

    public void clearAll() {
        for (int i = 0; i < pasters.size(); ++i) {
            Paster paster = pasters.get(i);
            Bitmap bitmap = paster.getBitmap();
            if (bitmap != null && bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        pasters.clear();
    }

    /**
     * Selects exactly the given object, matched by identity, and clears every other flag; a
     * sticker not in the list leaves all of them unselected.
     */
    public void selectPaster(Paster paster) {
        for (int i = 0; i < pasters.size(); ++i) {
            Paster paster2 = pasters.get(i);
            if (paster2 == paster) {
                paster2.setSelected(true);
            } else {
                paster2.setSelected(false);
            }
        }
    }

    public void deselectAll() {
        for (int i = 0; i < pasters.size(); ++i) {
            Paster paster = pasters.get(i);
            paster.setSelected(false);
        }
    }

    public Paster findPasterAt(float x, float y) {
        float[] pts1 = new float[2];
        float[] pts2 = new float[] { x, y };
        // Walking in reverse returns the topmost match when stickers overlap.
        for (int i = pasters.size() - 1; i >= 0; --i) {
            Paster paster = pasters.get(i);
            Matrix invertMatrix = new Matrix();
            // If the matrix cannot be inverted (zero scale), invert returns false and leaves
            // invertMatrix as identity, so the raw point is tested.
            paster.getMatrix().invert(invertMatrix);

            //把屏幕触摸点通过矩阵变换转换成图片坐标系的点
            invertMatrix.mapPoints(pts1, pts2);

            // For example, with a sticker scaled by 2 about the origin, touch (100,60) maps to
            // (50,30), which lies inside a 100x80 bitmap's bounds.
            if (paster.getContentBounds().contains(pts1[0], pts1[1])) {
                return paster;
            }
        }
        return null;
    }

    public Paster findDeleteButtonAt(float x, float y) {
        float[] pts1 = new float[2];
        float[] pts2 = new float[] { x, y };
        for (int i = pasters.size() - 1; i >= 0; --i) {
            Paster paster = pasters.get(i);
            Matrix invertMatrix = new Matrix();
            paster.getMatrix().invert(invertMatrix);

            invertMatrix.mapPoints(pts1, pts2);

            //判断手指触碰点是否在删除按钮区域内
            if (paster.getDeleteBounds().contains(pts1[0], pts1[1])) {
                return paster;
            }
        }
        return null;
    }
}
