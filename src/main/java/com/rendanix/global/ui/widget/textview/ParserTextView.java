/*
 * Shows text in which #-delimited tags become colored clickable spans. setTextAll scans for '#'
 * markers. The text before the first marker becomes the plain text, and each odd-numbered marker
 * closes a tag whose content appendTagSpan appends as a clickable span. Clicks reach
 * OnTagClickListener only after setOpenParser(true) installs LinkMovementMethod. The listener must
 * be set before spans are created, because each span captures it.
 */
package com.rendanix.global.ui.widget.textview;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.tools.Utils.ResUtils;

public class ParserTextView extends TextView {
    /**
     * Both the marker count and the index of the last marker persist across setTextAll calls;
     * nothing here resets them.
     */
    private int markerCount = 0;
    private int lastCCount = -1;
    private OnTagClickListener tagClickListener;

    public ParserTextView(Context context) {
        super(context);
    }

    public ParserTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ParserTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * ClickableSpan clicks are dispatched only through a link movement method; passing false
     * removes click handling.
     */
    public void setOpenParser(boolean mOpenParser) {
        if (mOpenParser) {
            setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            setMovementMethod(null);
        }
    }

    /**
     * Null is ignored, so a listener, once set, cannot be cleared here.
     */
    public void setOnPersorClickListener(OnTagClickListener tagClickListener) {
        if (tagClickListener != null) {
            this.tagClickListener = tagClickListener;
        }
    }

    public void setTextAll(String text) {
        String finalStr = text.toString();
        if (finalStr.contains("#")) {
            char[] chars = new char[finalStr.length()];
            finalStr.getChars(0, finalStr.length(), chars, 0);
            for (int i = 0; i < chars.length; i++) {
                if (chars[i] == '#') {
                    // 第一个
                    if (markerCount == 0) {
                        // Example "hi #tag# end": the first '#' is at index 3, so the text becomes
                        // "hi", and the character just before the marker is dropped.
                        setText(finalStr.substring(0, i - 1));
                    } else if (1 == markerCount % 2) {
                        // At the second '#' (index 7), the slice "#tag" becomes the tag " #tag#".
                        // Text after the last closing marker, and text between a closing and the
                        // next opening marker, is not appended.
                        appendTagSpan(finalStr.substring(lastCCount, i));
                    }
                    markerCount++;
                    lastCCount = i;
                }
            }
            // With a single marker, the partial text set above is replaced by the whole string.
            if (1 == markerCount) {
                setText(text);
            }
        } else {
            setText(text);
        }
    }


    public void appendTagSpan(String tagStr) {
        // Removes every '#' from the slice and wraps the rest as " #tag#". The click span covers
        // that whole string, leading space included, and that string is what the listener
        // receives.
        tagStr = tagStr.replace("#","");
        SpannableString mSpannableString = new SpannableString(" #" + tagStr + "#");
        mSpannableString.setSpan(new ParserClickableSpan(tagClickListener, mSpannableString.toString()), 0, mSpannableString.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        append(mSpannableString);
        append(" ");
    }

    public void appendPlainSpan(String tagStr) {
        // Works like appendTagSpan but keeps the text as given, without '#' wrapping.
        SpannableString mSpannableString = new SpannableString(tagStr);
        mSpannableString.setSpan(new ParserClickableSpan(tagClickListener, mSpannableString.toString()), 0, mSpannableString.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        append(mSpannableString);
        append(" ");
    }


    interface OnTagClickListener {
        public void onTagClick(View view, String tag);
    }

    class ParserClickableSpan extends ClickableSpan implements View.OnClickListener {

        private final OnTagClickListener tagClickListener;
        private String mStr;

        public ParserClickableSpan(OnTagClickListener listener, String str) {
            this.tagClickListener = listener;
            this.mStr = str;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Paints span text in a fixed color and removes the default link underline.
            ds.setColor(ResUtils.getColor2(R.color.color_f8718c));

            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View v) {
            if (tagClickListener != null) {
                tagClickListener.onTagClick(v, mStr);
            }
        }
    }
}
