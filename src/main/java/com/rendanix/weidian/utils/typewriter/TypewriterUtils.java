/*
 * Animates a TextView from 0 up to a target number by working out a rising list of values first
 * and then showing them one at a time. setTextAnimatedWithDuration builds the list with
 * buildRandomSteps. It then posts a TypewriterTask, which shows the next value, reposts itself on
 * the view and stops after the last one. Every shown value goes through formatFloat with two
 * decimals.
 */
package com.rendanix.weidian.utils.typewriter;

import android.widget.TextView;

import java.util.LinkedList;
import java.util.Random;

/**
 * 数字由小到大增长，伴随一个块打字机一样的动画
 */
public class TypewriterUtils {

    private static final int DEFAULT_STEPS = 100;

    public static void setTextAnimated(TextView textView, float value){
        setTextAnimatedWithDuration(textView,value,500);
    }

    public static void setTextAnimatedWithDuration(TextView textView, float value, long duration) {

        if (value == 0){
            textView.setText(formatFloat(value,2));
        }else {
            Float[] randomData = buildRandomSteps(value,(int)(DEFAULT_STEPS * (duration / 1000f)));
            TypewriterTask typewriterTask = new TypewriterTask(textView,randomData,duration);
            textView.removeCallbacks(typewriterTask);
            textView.post(typewriterTask);
        }

    }

    /**
     * 根据指定的总数值value自动生成数字跳动实际
     * @param value 总数值
     * @param count 生成多少个数字
     */
    private static Float[] buildRandomSteps(float value,int count){
        Random random = new Random();
        LinkedList<Float> linkedList = new LinkedList();
        linkedList.add(0f);
        float current = value;
        float rate = 0f;
        // Each increment is random in [0, 2*value/count), so on average it is value/count and
        // about count values come out. The loop ends once the increments would pass value; for
        // example, value 100 with count 50 gives steps near 2.
        while ((current -= (rate = roundFloat(random.nextFloat() * value * 2 / count, 2))) >= 0){
            rate = roundFloat(rate + linkedList.getLast(),2);
            linkedList.add(rate);
        }
        // The exact target always closes the list, whatever the random running total reached.
        linkedList.add(value);

        Float[] floats = linkedList.toArray(new Float[0]);

        return floats;
    }

    public static String formatFloat(float value,int intGt){
        String floatStr = String.format("%." + intGt + "f", value);
        return floatStr;
    }

    public static float roundFloat(float value,int gtInt){
        return Float.parseFloat(formatFloat(value,gtInt));
    }

    static class TypewriterTask implements Runnable {

        private final TextView textView;
        private Float[] values;
        private int position = 0;
        private long intervalMs;

        TypewriterTask(TextView textView, Float[] values, long durationMs) {
            this.textView = textView;
            this.values = values;
            // The list always holds at least 0 and value, so the length here is never zero; for
            // example, 500 ms over 52 values gives 9 ms per value.
            this.intervalMs = durationMs / values.length;
        }

        @Override
        public void run() {

            // Past the last value the task stops reposting, so the target stays on screen.
            if (position > values.length-1){
                textView.removeCallbacks(this);
                return;
            }

            textView.setText(formatFloat(values[position++],2));
            textView.removeCallbacks(this);
            textView.postDelayed(this,intervalMs);
        }
    }
}
