/*
 * Text view that hard-wraps its text by character at the view's inner width, inserting newline
 * characters itself instead of relying on word-based line breaking. setAutoSplitText sets the text
 * and registers a one-shot global layout listener. Once the view is laid out, onGlobalLayout
 * measures each character with the view's Paint, rewrites the text with the breaks, and
 * unregisters itself.
 */
package com.rendanix.global.ui.widget.textview;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.TextView;

public class AutoSplitTextView extends AppCompatTextView implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * 是否开启AutoSplit功能
     */
    private boolean autoSplitEnabled = true;

    public AutoSplitTextView(Context context) {
        super(context);
    }

    public AutoSplitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoSplitTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置是否启用AutoSplit
     *
     * @param autoSplitEnabled
     */
    public void setAutoSplitEnabled(boolean autoSplitEnabled) {
        // Checked only in setAutoSplitText, so text set through plain setText is not split by it.
        this.autoSplitEnabled = autoSplitEnabled;
    }

    /**
     * 设置拆分文字
     *
     * @param string
     */
    public void setAutoSplitText(String string) {
        setText(string);
        if (autoSplitEnabled) {
            ViewTreeObserver observer = getViewTreeObserver();
            observer.addOnGlobalLayoutListener(this);
        }
    }

    /**
     * 按控件宽度拆分文字
     *
     * @param textView
     */
    private void splitText(final TextView textView) {
        String text = textView.getText().toString();
        Paint paint = textView.getPaint();
        // Width available for text; it is zero or less before the first layout, and then the text
        // is left as it was set.
        float textViewWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        if (textViewWidth > 0) {
            // Carriage returns are dropped, and each original line is wrapped on its own.
            String[] textLines = text.replaceAll("\r", "").split("\n");
            StringBuilder resultBuild = new StringBuilder();
            for (String textLine : textLines) {
                if (paint.measureText(textLine) <= textViewWidth) {
                    resultBuild.append(textLine);
                } else {
                    float textWidth = 0;
                    float textCharWidth = 0;
                    // Adds character widths one by one; when the running width reaches the limit,
                    // a newline is emitted and i is stepped back so the same character starts the
                    // next row with the width reset. Example: with a limit of 100 and 30 px
                    // characters, three are kept (90), the fourth would make 120, so a break goes
                    // before it.
                    for (int i = 0; i != textLine.length(); ++i) {
                        char curChar = textLine.charAt(i);
                        textCharWidth = paint.measureText(String.valueOf(curChar));
                        textWidth += textCharWidth;
                        if (textWidth < textViewWidth) {
                            resultBuild.append(curChar);
                        } else {
                            resultBuild.append("\n");
                            i--;
                            textWidth = 0;
                        }
                    }
                }
                // Every processed line gets a newline; the final one is removed below unless the
                // original text ended with a newline.
                resultBuild.append("\n");
            }
            if (!text.endsWith("\n")) {
                resultBuild.deleteCharAt(resultBuild.length() - 1);
            }
            if (!TextUtils.isEmpty(resultBuild.toString())) {
                textView.setText(resultBuild.toString());
            }
        }
    }

    @Override
    public void onGlobalLayout() {
        splitText(this);
        // Removed after the first pass, so each setAutoSplitText call leads to one split.
        getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
