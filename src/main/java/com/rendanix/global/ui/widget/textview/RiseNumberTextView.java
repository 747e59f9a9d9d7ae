/*
 * Animates the text of a TextView as a number counting up from zero to a target. setNumber chooses
 * integer or floating mode and sets the target, setDuration sets the length, and start runs a
 * ValueAnimator whose update callback writes each frame's value as text. A running state blocks
 * overlapping starts. It is cleared, and the end listener fired, on the update whose fraction
 * reaches 1.
 */
package com.rendanix.global.ui.widget.textview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.rendanix.tools.Utils.NumberFormatUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class RiseNumberTextView extends TextView implements RiseNumberActions {

    private static final int STATE_IDLE = 0;//空状态
    private static final int STATE_RUNNING = 1;//动画状态

    /**
     * Holds the largest value with 1 through 9 digits and ends with Integer.MAX_VALUE, so the
     * lookup stays inside the array for any int.
     */
    static final int[] DIGIT_LIMITS = {9, 99, 999, 9999, 99999, 999999,
            9999999, 99999999, 999999999, Integer.MAX_VALUE};

    private int state = STATE_IDLE;//动画状态，动画中不能开启
    private double startValue;//动画起始值
    private double targetValue;//动画目标值
    private long duration = 1000;//动画执行时间
    private int numberType = 2;//数字类型，1整数，2浮点数
    private boolean useDecimalFormat=true;
    public RiseNumberTextView(Context context) {
        super(context);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs,
                              int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 用于限定整数位数
     *
     * @param number 源
     * @return 显示位数
     */
    static int countDigits(int number) {
        int result = 0;
        // Example: 12345 exceeds 9, 99, 999 and 9999 but not 99999, so result stops at 4 and the
        // method returns 5. Zero and negative numbers return 1.
        while (number > DIGIT_LIMITS[result]) {
            result++;
        }
        return (1 + result);
    }

    /**
     * 当前动画状态
     *
     * @return 是否正在执行
     */
    public boolean isRunning() {
        return state == STATE_RUNNING;
    }

    /**
     * 开启浮点动画，通过ValueAnimator实现
     */
    private void startFloatAnimation() {
        // The double values are narrowed to float, so large or finely fractional targets lose
        // precision in intermediate frames.
        ValueAnimator va = ValueAnimator.ofFloat((float) startValue,
                (float) targetValue);
        va.setDuration(duration);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if(useDecimalFormat) {
                    // Groups thousands and shows at most two decimals, with trailing zeros
                    // dropped.
                    NumberFormat nFormat = new DecimalFormat("#,###,###.##");
                    double number = Double.parseDouble(animation.getAnimatedValue().toString());
                    RiseNumberTextView.this.setText(nFormat.format(number));

                    // Once the integer part reaches the target's, the exact target is shown; for
                    // example, target 12.75 appears as soon as the frame value reaches 12.x.
                    if( (int)number == (int)targetValue){
                        RiseNumberTextView.this.setText(nFormat.format(targetValue));
                    }
                }else{
                    // Always two decimals and no grouping; for example, 1234.5 shows as 1234.50.
                    RiseNumberTextView.this.setText(NumberFormatUtils.getDecimalFormat("##0.00").format(Double.parseDouble(animation.getAnimatedValue().toString())) + "");
                    // Compares the frame value's text with the target's double text, and on a
                    // match shows the exact target.
                    if (animation.getAnimatedValue().toString().equalsIgnoreCase(targetValue + "")) {
                        RiseNumberTextView.this.setText(NumberFormatUtils.getDecimalFormat("##0.00").format(targetValue));
                    }
                }

                // Clearing the state before notifying lets onFinish call start again.
                if (animation.getAnimatedFraction() >= 1) {
                    state = STATE_IDLE;
                    if (endListener != null) {
                        endListener.onFinish();
                    }
                }
            }
        });
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Runs when the animator ends, after its last update, so the final text uses this
                // grouped format in both modes.
                NumberFormat nFormat = new DecimalFormat("#,###,###.##");
                RiseNumberTextView.this.setText(nFormat.format(targetValue));

            }
        });
        va.start();
    }

    /**
     * 开启整数动画，通过ValueAnimator实现
     */
    private void startIntAnimation() {
        // startValue is always 0, so the count runs from zero to the target truncated to int.
        ValueAnimator va = ValueAnimator.ofInt((int) startValue,
                (int) targetValue);
        va.setDuration(duration);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                RiseNumberTextView.this.setText(animation.getAnimatedValue()
                        .toString());
                if (animation.getAnimatedFraction() >= 1) {
                    state = STATE_IDLE;
                    if (endListener != null) {
                        endListener.onFinish();
                    }
                }
            }
        });
        va.start();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * 外部调用确认函数
     */
    @Override
    public void start() {
        // A call while an animation runs is ignored; the running animator keeps the start and end
        // values it was built with.
        if (isRunning()) {
            return;
        }
        state = STATE_RUNNING;
        if (numberType == 1) {

            startIntAnimation();
        } else {
            startFloatAnimation();
        }
    }

    /**
     * 设置浮点型及目标数字
     *
     * @param number 目标浮点数
     */
    @Override
    public RiseNumberTextView setNumber(double number,boolean useDecimalFormat) {
        // Also resets the start to zero; the float mode reads useDecimalFormat on every frame.
        this.targetValue = number;
        this.useDecimalFormat=useDecimalFormat;
        numberType = 2;
        startValue = 0;
        return this;
    }

    /**
     * 设置浮点型及目标数字
     *
     * @param number 目标浮点数
     */
    @Override
    public RiseNumberTextView setNumber(double number) {
        // Keeps the previous useDecimalFormat choice, which is true by default.
        this.targetValue = number;
        numberType = 2;
        startValue = 0;
        return this;
    }



    @Override
    public RiseNumberTextView setNumber(int number) {
        // Integer mode. The target is stored as a double and cast back to int in
        // startIntAnimation.
        this.targetValue = number;
        numberType = 1;
        startValue = 0;
        return this;
    }

    @Override
    public RiseNumberTextView setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    /**
     * Read by both update callbacks; null means no end notification.
     */
    private OnRiseEndListener endListener = null;

    @Override
    public void setOnEnd(OnRiseEndListener endListener) {
        this.endListener = endListener;
    }

    public interface OnRiseEndListener {
        void onFinish();
    }

}
