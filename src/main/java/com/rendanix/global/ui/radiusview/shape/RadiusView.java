package com.rendanix.global.ui.radiusview.shape;

/**
 * 用来设置形状属性的接口
 */
public interface RadiusView {

    /**
     * 设置圆角半径
     *
     * @param radius
     */
    void setRadius(int radius);

    /**
     * 左上角圆角半径
     *
     * @return
     */
    float getTopLeftRadius();

    /**
     * 右上角圆角半径
     *
     * @return
     */
    float getTopRightRadius();

    /**
     * 左下角圆角半径
     *
     * @return
     */
    float getBottomLeftRadius();

    /**
     * 右下角圆角半径
     *
     * @return
     */
    float getBottomRightRadius();

    /**
     * 左上角圆角半径
     *
     * @param topLeftRadius
     */
    void setTopLeftRadius(int topLeftRadius);

    /**
     * 右上角圆角半径
     *
     * @param topRightRadius
     */
    void setTopRightRadius(int topRightRadius);

    /**
     * 左下角圆角半径
     *
     * @param bottomLeftRadius
     */
    void setBottomLeftRadius(int bottomLeftRadius);

    /**
     * 右下角圆角半径
     *
     * @param bottomRightRadius
     */
    void setBottomRightRadius(int bottomRightRadius);

    /**
     * 设置是否圆形
     *
     * @param roundAsCircle
     */
    void setRoundAsCircle(boolean roundAsCircle);

    /**
     * 是否圆形
     *
     * @return
     */
    boolean isRoundAsCircle();

    /**
     * 设置View的背景将被裁剪到该View指定的圆角内
     *
     * @param clipBackground
     */
    void setClipBackground(boolean clipBackground);

    /**
     * 返回View的背景是否裁剪到该View指定的圆角内
     *
     * @return
     */
    boolean isClipBackground();

    /**
     * 设置边线宽度
     *
     * @param strokeWidth
     */
    void setStrokeWidth(int strokeWidth);

    /**
     * 获取边线宽度
     *
     * @return
     */
    int getStrokeWidth();

    /**
     * 设置边线颜色
     *
     * @param strokeColor
     */
    void setStrokeColor(int strokeColor);

    /**
     * 获取边线颜色
     *
     * @return
     */
    int getStrokeColor();
}
