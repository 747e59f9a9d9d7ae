package com.rendanix.global.ui.widget.textview;

/**
 * The setters return the view so calls can be chained before start().
 */
public interface RiseNumberActions {

    void start();//确认函数

    /**
     * 设置浮点型及目标数字
     *
     * @param number 目标浮点数
     */
    RiseNumberTextView setNumber(double number);

    /**
     * useDecimalFormat chooses the grouped format over the fixed two-decimal one.
     */
    RiseNumberTextView setNumber(double number,boolean useDecimalFormat);

    /**
     * 设置整型及目标数字,会去除小数点
     *
     * @param number 目标数字
     */
    RiseNumberTextView setNumber(int number);

    /**
     * 设置动画执行时间
     *
     * @param duration 执行时间，单位ms
     */
    RiseNumberTextView setDuration(long duration);

    void setOnEnd(RiseNumberTextView.OnRiseEndListener callBack);
}
