package com.rendanix.global.manager.bean;

import java.io.Serializable;

/**
 * Where a tapped product picture sat on screen, handed to the product page so that it can open
 * from there.
 */
public class ItemView implements Serializable {
    private int startX;
    private int startY;
    private int titleHight;
    private int viewWidth;
    private int width;

    public int getStartX() {
        return startX;
    }

    public void setStartX(int startX) {
        this.startX = startX;
    }

    public int getStartY() {
        return startY;
    }

    public void setStartY(int startY) {
        this.startY = startY;
    }

    public int getTitleHight() {
        return titleHight;
    }

    public void setTitleHight(int titleHight) {
        this.titleHight = titleHight;
    }

    public int getViewWidth() {
        return viewWidth;
    }

    public void setViewWidth(int viewWidth) {
        this.viewWidth = viewWidth;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
