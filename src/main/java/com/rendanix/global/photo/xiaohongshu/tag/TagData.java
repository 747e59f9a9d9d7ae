/*
 * Plain holder for one tag's relative position, text and side.
 */
package com.rendanix.global.photo.xiaohongshu.tag;

/**
 * 图片标签资料 <br>
 */

public class TagData {
    public float relativeX;
    public float relativeY;
    public String text;
    public boolean onRight;
}
