/*
 * Title bar that inflates tools_header_layout into itself and keeps references to the left button,
 * title, right image, right text and bottom line. Nearly all setter overloads funnel into apply,
 * which sets the title, left slot, right image and right text in one pass, so every such call
 * replaces all four, and overloads that omit a part pass 0 or null and thereby hide it. setLeft
 * chooses what the left slot shows from the runtime type of its argument. The color, background,
 * listener and accessor methods each touch only the views they name.
 */
package com.rendanix.tools.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendanix.tools.R;

/**
 * 标题栏：左侧按钮（图片或文字）、居中标题、右侧图片与文字、底部分割线。
 * 各 setTitle... 方法的参数依次为 标题、左侧（图片资源id或任意对象）、右侧图片资源id、右侧文字，
 * 图片为0、对象为null、文字为空时对应控件隐藏。
 */
public class HeaderLayout extends FrameLayout {

    private View leftLayout;
    private ImageView leftImage;
    private TextView leftText;
    private TextView titleView;
    /**
     * Public, so callers can read or change this view directly.
     */
    public View rightView;
    private ImageView rightImage;
    /**
     * Public and also reset by every apply call, so text set directly here is overwritten by the
     * next setter.
     */
    public TextView rightText;
    private View bottomLine;

    public HeaderLayout(Context context) {
        this(context, null);
    }

    public HeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.tools_header_layout, this, true);
        // Looked up once after inflation; every later method works through these references.
        leftLayout = findViewById(R.id.ib_titlebar_left);
        leftImage = (ImageView) findViewById(R.id.header_iv_left);
        leftText = (TextView) findViewById(R.id.header_htv_left);
        titleView = (TextView) findViewById(R.id.header_htv_title);
        rightView = findViewById(R.id.header_layout_right);
        rightImage = (ImageView) findViewById(R.id.header_iv_right);
        rightText = (TextView) findViewById(R.id.header_htv_subtitle);
        bottomLine = findViewById(R.id.header_bottom_line);
    }

    /**
     * @param left 图片资源id（Integer）、Drawable或左侧文字，其他值与null隐藏左侧按钮
     */
    private void apply(CharSequence title, Object left, @DrawableRes int right, CharSequence subtitle) {
        // The title is set as given, so a null title shows empty text rather than keeping the old
        // one.
        titleView.setText(title);
        setLeft(left);
        setRightImageView(right);
        rightText.setText(subtitle);
        // Empty or null subtitle hides the right text view, so an overload without right text
        // clears text from an earlier call.
        rightText.setVisibility(TextUtils.isEmpty(subtitle) ? View.GONE : View.VISIBLE);
    }

    private void setLeft(Object left) {
        // Both left views are hidden first, so at most one shows and a null or unsupported value
        // clears what an earlier call showed.
        leftImage.setVisibility(View.GONE);
        leftText.setVisibility(View.GONE);
        // Overloads taking int left have it autoboxed to Integer and land here; example:
        // setTitleBar("A", 0) hides the left slot.
        if (left instanceof Integer && (Integer) left != 0) {
            leftImage.setImageResource((Integer) left);
            leftImage.setVisibility(View.VISIBLE);
        } else if (left instanceof Drawable) {
            leftImage.setImageDrawable((Drawable) left);
            leftImage.setVisibility(View.VISIBLE);
        } else if (left instanceof CharSequence && !TextUtils.isEmpty((CharSequence) left)) {
            leftText.setText((CharSequence) left);
            leftText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The rightText parameter shadows the field of the same name; this passes the parameter to
     * apply.
     */
    public void setTitleBar(CharSequence title, Object left, int right, CharSequence rightText) {
        apply(title, left, right, rightText);
    }

    public void setTitleBar(CharSequence title) {
        // With only a title, the left slot, right image and right text are all hidden.
        apply(title, null, 0, null);
    }

    public void setTitleBar(CharSequence title, int left) {
        apply(title, left, 0, null);
    }

    public void setTitleBar(CharSequence title, int left, int right) {
        apply(title, left, right, null);
    }

    public void setTitleBar(CharSequence title, Object left, int right) {
        // An Object left lets the caller pass a Drawable or text instead of a resource id.
        apply(title, left, right, null);
    }

    public void setTitleBar(CharSequence title, int left, CharSequence rightText) {
        apply(title, left, 0, rightText);
    }

    public void setTitleBar(CharSequence title, int left, int right, CharSequence rightText) {
        apply(title, left, right, rightText);
    }

    /**
     * The setHeader overloads match the setTitleBar ones and forward the same arguments to apply.
     */
    public void setHeader(CharSequence title, int left) {
        apply(title, left, 0, null);
    }

    public void setHeader(CharSequence title, int left, int right) {
        apply(title, left, right, null);
    }

    public void setHeader(CharSequence title, Object left, int right) {
        apply(title, left, right, null);
    }

    public void setHeader(CharSequence title, int left, CharSequence rightText) {
        apply(title, left, 0, rightText);
    }

    public void setHeader(CharSequence title, int left, int right, CharSequence rightText) {
        apply(title, left, right, rightText);
    }

    public void setHeader(CharSequence title, Object left, int right, CharSequence rightText) {
        apply(title, left, right, rightText);
    }

    /**
     * The setTitle overloads repeat the same forms; each still replaces the whole bar through
     * apply.
     */
    public void setTitle(CharSequence title, int left) {
        apply(title, left, 0, null);
    }

    public void setTitle(CharSequence title, int left, int right) {
        apply(title, left, right, null);
    }

    public void setTitle(CharSequence title, Object left, int right) {
        apply(title, left, right, null);
    }

    public void setTitle(CharSequence title, int left, CharSequence rightText) {
        apply(title, left, 0, rightText);
    }

    public void setTitle(CharSequence title, int left, int right, CharSequence rightText) {
        apply(title, left, right, rightText);
    }

    public void setTitle(CharSequence title, Object left, int right, CharSequence rightText) {
        apply(title, left, right, rightText);
    }

    /**
     * The setTitles overloads forward exactly like setTitle.
     */
    public void setTitles(CharSequence title, int left) {
        apply(title, left, 0, null);
    }

    public void setTitles(CharSequence title, int left, int right) {
        apply(title, left, right, null);
    }

    public void setTitles(CharSequence title, Object left, int right) {
        apply(title, left, right, null);
    }

    public void setTitles(CharSequence title, int left, CharSequence rightText) {
        apply(title, left, 0, rightText);
    }

    public void setTitles(CharSequence title, int left, int right, CharSequence rightText) {
        apply(title, left, right, rightText);
    }

    public void setTitles(CharSequence title, Object left, int right, CharSequence rightText) {
        apply(title, left, right, rightText);
    }

    /**
     * The setupTitleBar overloads forward exactly like setTitle.
     */
    public void setupTitleBar(CharSequence title, int left) {
        apply(title, left, 0, null);
    }

    public void setupTitleBar(CharSequence title, int left, int right) {
        apply(title, left, right, null);
    }

    public void setupTitleBar(CharSequence title, Object left, int right) {
        apply(title, left, right, null);
    }

    public void setupTitleBar(CharSequence title, int left, CharSequence rightText) {
        apply(title, left, 0, rightText);
    }

    public void setupTitleBar(CharSequence title, int left, int right, CharSequence rightText) {
        apply(title, left, right, rightText);
    }

    public void setupTitleBar(CharSequence title, Object left, int right, CharSequence rightText) {
        apply(title, left, right, rightText);
    }

    /**
     * Right image is passed as 0, so it is hidden.
     */
    public void initTitle(CharSequence title, int left) {
        apply(title, left, 0, null);
    }

    public void initTitle(CharSequence title, int left, CharSequence rightText) {
        apply(title, left, 0, rightText);
    }

    /**
     * From here down, each name only picks which arguments are given; every method forwards to
     * apply, and omitted right parts are hidden.
     */
    public void setHeaderWithRight(CharSequence title, int left, CharSequence rightText) {
        apply(title, left, 0, rightText);
    }

    public void setHeaderWithRight(CharSequence title, int left, int right, CharSequence rightText) {
        apply(title, left, right, rightText);
    }

    public void setHeaderWithRight(CharSequence title, Object left, int right, CharSequence rightText) {
        apply(title, left, right, rightText);
    }

    public void setTitleAndIcons(CharSequence title, int left, int right) {
        apply(title, left, right, null);
    }

    public void setTitleAndLeftIcon(CharSequence title, int left) {
        apply(title, left, 0, null);
    }

    public void setTitleAndLeftImage(CharSequence title, int left) {
        apply(title, left, 0, null);
    }

    public void setTitleWithIcon(CharSequence title, int left) {
        apply(title, left, 0, null);
    }

    public void setTitleWithIcons(CharSequence title, int left, int right) {
        apply(title, left, right, null);
    }

    public void setTitleWithIconsAndRightText(CharSequence title, int left, int right, CharSequence rightText) {
        apply(title, left, right, rightText);
    }

    public void setTitleWithImage(CharSequence title, int left) {
        apply(title, left, 0, null);
    }

    public void setTitleWithImages(CharSequence title, int left, int right) {
        apply(title, left, right, null);
    }

    public void setTitleWithImagesAndRight(CharSequence title, int left, int right, CharSequence rightText) {
        apply(title, left, right, rightText);
    }

    /**
     * left may be an Integer, Drawable or text, as handled by setLeft.
     */
    public void setTitleWithLeftData(CharSequence title, Object left, int right) {
        apply(title, left, right, null);
    }

    public void setTitleWithLeftDataAndRightText(CharSequence title, Object left, int right, CharSequence rightText) {
        apply(title, left, right, rightText);
    }

    public void setTitleWithLeftIcon(CharSequence title, int left) {
        apply(title, left, 0, null);
    }

    public void setTitleWithLeftIconAndRightText(CharSequence title, int left, CharSequence rightText) {
        apply(title, left, 0, rightText);
    }

    public void setTitleWithLeftObject(CharSequence title, Object left, int right) {
        apply(title, left, right, null);
    }

    public void setTitleWithLeftObjectAndRightText(CharSequence title, Object left, int right, CharSequence rightText) {
        apply(title, left, right, rightText);
    }

    public void setTitleWithObject(CharSequence title, Object left, int right) {
        apply(title, left, right, null);
    }

    public void setTitleWithObjectAndRight(CharSequence title, Object left, int right, CharSequence rightText) {
        apply(title, left, right, rightText);
    }

    public void setTitleWithObjectSubtitle(CharSequence title, Object left, int right, CharSequence rightText) {
        apply(title, left, right, rightText);
    }

    public void setTitleWithRight(CharSequence title, int left, CharSequence rightText) {
        apply(title, left, 0, rightText);
    }

    public void setTitleWithRightText(CharSequence title, int left, CharSequence rightText) {
        apply(title, left, 0, rightText);
    }

    public void setTitleWithStyle(CharSequence title, int left, int right) {
        apply(title, left, right, null);
    }

    public void setTitleWithStyleSubtitle(CharSequence title, int left, int right, CharSequence rightText) {
        apply(title, left, right, rightText);
    }

    public void setTitleWithSubtitle(CharSequence title, int left, CharSequence rightText) {
        apply(title, left, 0, rightText);
    }

    /**
     * Despite the name, left is a drawable id for the left image and no title resource is
     * resolved.
     */
    public void setTitleResId(CharSequence title, int left) {
        apply(title, left, 0, null);
    }

    public void setLeftButton(CharSequence text, @DrawableRes int imageRes) {
        // A nonzero imageRes wins and the text is ignored; with 0 the text is shown, and empty
        // text hides the left slot. Title and right side stay as they are.
        setLeft(imageRes != 0 ? (Object) imageRes : text);
    }

    /**
     * @param imageRes 右侧图片，0时隐藏
     */
    public void setRightImageView(@DrawableRes int imageRes) {
        // 0 hides the right image; any other value is loaded as a drawable resource.
        if (imageRes != 0) {
            rightImage.setImageResource(imageRes);
            rightImage.setVisibility(View.VISIBLE);
        } else {
            rightImage.setVisibility(View.GONE);
        }
    }

    public void setRightText(CharSequence text, @ColorInt int color) {
        rightText.setText(text);
        // The color is applied even when empty text hides the view, so it holds if text is set
        // later through this method.
        rightText.setTextColor(color);
        rightText.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public void setStyle(@DrawableRes int leftImageRes, @ColorInt int titleColor) {
        // setLeft also hides the left text, so setStyle(0, color) leaves the left slot empty.
        setLeft(leftImageRes);
        titleView.setTextColor(titleColor);
    }

    public void setLeftListener(View.OnClickListener listener) {
        // The listener goes on the leftLayout view, not on leftImage or leftText.
        leftLayout.setOnClickListener(listener);
    }

    public void setRightListener(View.OnClickListener listener) {
        rightView.setOnClickListener(listener);
    }

    public void setTitleTextColor(@ColorInt int color) {
        titleView.setTextColor(color);
        // Left text color follows the title color; the right text keeps its own.
        leftText.setTextColor(color);
    }

    public void setRightTextColor(@ColorInt int color) {
        rightText.setTextColor(color);
    }

    public void setTitleBarBackgroundColor(@ColorInt int color) {
        setBackgroundColor(color);
    }

    /**
     * 背景资源，颜色或图片的资源id
     */
    public void setTitleBarBackgroundResource(int resId) {
        // Replaces the whole background with the resource, whether it is a color or an image.
        setBackgroundResource(resId);
    }

    public TextView getTitleTextView() {
        return titleView;
    }

    public View getBottomLine() {
        return bottomLine;
    }

    public View getChildView(@IdRes int id) {
        // Searches this layout's subtree, so any id in the inflated layout can be reached.
        return findViewById(id);
    }

    public void setTitle(CharSequence title, Object left, CharSequence rightText) {
        // No right image parameter, so the right image is passed as 0 and hidden.
        apply(title, left, 0, rightText);
    }
}
