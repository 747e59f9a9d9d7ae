/*
 * A horizontally scrolling strip of tabs driven by a ViewPager, with one tab per adapter page. A
 * tab is text from the page title, or a remote image when the matching tab entry has an img URL.
 * setViewPager or setViewPagerWithTabs must come first: they register the inner page listener and
 * call updateTabs, which builds the tabs and measures them against the screen width to choose
 * between scrolling and stretching. Page scroll callbacks then update currentPosition, scroll the
 * strip and redraw the indicator bar in onDraw. A TabScrollListener is told whether the tabs fit
 * and whether the strip is scrolled to its end.
 */
package com.rendanix.global.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.manager.bean.usercenter.LoadingAdBean;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 滑动tab
 */
public final class PagerSlidingTabStrip extends HorizontalScrollView {
    private final String logTag = getClass().getSimpleName();
    /**
     * Receives fit/scroll-end notifications from updateTabLayout and onScrollChanged; null means
     * nobody is notified.
     */
    private TabScrollListener scrollListener;
    public interface TabScrollListener {
        /**
         * tab有变化的时候回掉
         */
        void onTabsFitChanged(boolean fits);
    }
    /**
     * One TextView per page, rebuilt by updateTabs. For an image tab the TextView is created but
     * not added to the container, so these indices match pages but not always container children.
     */
    private TextView[] tabViews;
    private final PageScrollListener pageListener = new PageScrollListener();
    /**
     * Read by position in the constructor: index 0 is textSize and index 1 is textColor, so the
     * order must match those getters.
     */
    private static final int[] TEXT_ATTRS = {android.R.attr.textSize, android.R.attr.textColor};
    /**
     * Outside listener; PageScrollListener forwards each callback here after its own handling.
     */
    public ViewPager.OnPageChangeListener pageChangeListener;
    private LinearLayout tabsContainer;
    private ViewPager viewPager;
    private int tabCount;

    /**
     * Page whose tab gets the indicator; set by onPageScrolled, the post-layout callback in
     * updateTabs and restored state.
     */
    private int currentPosition = 0;
    /**
     * Fraction from 0 to 1 of the way from currentPosition toward the next page, as reported by
     * ViewPager.
     */
    private float positionOffset = 0;

    private Paint indicatorPaint;
    private Paint dividerPaint;

    private boolean needsRefresh = false;

    private int indicatorColor = 0xDE242A;
    /**
     * onDraw paints the indicator bar with this color.
     */
    private int underlineColor = 0xFFE6465A;
    private int dividerColor = 0x00000000;

    /**
     * Recomputed by updateTabLayout: true when the measured tabs are wider than the screen.
     */
    private boolean scrollable = false;

    private boolean allCaps = true;
    private boolean boldSelected = false;
    private boolean expandTabs = false;
    /**
     * These start as dp (text size as sp) and are converted to pixels in the constructor, then
     * styled attributes may override them with pixel sizes.
     */
    private int scrollOffset = 52;
    private int dividerPadding = 2;
    private int indicatorHeight = 3;

    //tab和图片小tab边距
    private int tabPaddingSide = 12;
    /**
     * Total horizontal padding of a tab: half goes on each side, and image tabs add the whole
     * amount to their scaled width.
     */
    private int tabPadding = ScreenUtils.dp2px(8.0F);
    private int dividerWidth = 1;
    /**
     * Image tab width used when no size can be parsed from the image URL.
     */
    private final int defaultImageWidth = ScreenUtils.dp2px(80.0F);

    private int textSize = 15;
    private int textColor = 0xFF666666;
    private Typeface typeface = null;
    private int typefaceStyle = Typeface.NORMAL;
    /**
     * Last x passed to scrollTo, so scrollToTab can skip calls that would not move the strip.
     */
    private int lastScrollX = 0;

    private int tabBackgroundResId = android.R.color.transparent;

    private Locale locale;
    /**
     * Per-page tab entries indexed by page position; null or empty means all text tabs. When not
     * empty it needs an entry for every adapter page, or get(i) throws in updateTabs.
     */
    private ArrayList<LoadingAdBean.TabVos> tabVos = new ArrayList<>();
    /**
     * Natural width of all tabs, measured in updateTabLayout and compared with screenWidth in
     * onScrollChanged.
     */
    private int tabsWidth = 0;//tab总宽度
    /**
     * Display width in pixels, read once in the constructor; tabs are compared with this, not with
     * the view's own width.
     */
    private int screenWidth;//屏幕宽度
    /**
     * Half the width of the fixed-size indicator bar centred under the current tab.
     */
    private int indicatorHalfWidth = ScreenUtils.dp2px(8.0F);
    private Context context;
    /**
     * One instance shared by every text tab; updateTabLayout may swap a tab to
     * expandedLayoutParams, whose weight 1 shares out leftover width.
     */
    private LinearLayout.LayoutParams tabLayoutParams;
    private LinearLayout.LayoutParams expandedLayoutParams;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // Stretches the container to at least the strip's width so weighted tabs can fill it.
        setFillViewport(true);
        // Makes sure onDraw runs, since the indicator is painted there.
        setWillNotDraw(false);

        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);

        // Turns the dp defaults into pixels; at density 2, scrollOffset 52 becomes 104 px.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        scrollOffset = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, scrollOffset, dm);
        dividerPadding = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dividerPadding, dm);
        indicatorHeight = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, indicatorHeight, dm);
        tabPaddingSide = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, tabPaddingSide, dm);
        tabPadding = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, tabPadding, dm);
        dividerWidth = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dividerWidth, dm);
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                textSize, dm);

        // Platform attributes are read first; a tabTextSize attribute read below overrides
        // textSize.
        TypedArray a = context.obtainStyledAttributes(attrs, TEXT_ATTRS);
        textSize = a.getDimensionPixelSize(0, textSize);
        textColor = a.getColor(1, textColor);
        a.recycle();

        // Custom attributes, each falling back to the pixel value computed above.
        a = context.obtainStyledAttributes(attrs,
                R.styleable.PagerSlidingTabStrip);
        indicatorColor = a.getColor(
                R.styleable.PagerSlidingTabStrip_indicatorColor,
                indicatorColor);
        underlineColor = a.getColor(
                R.styleable.PagerSlidingTabStrip_underlineColor, underlineColor);
        dividerColor = a.getColor(
                R.styleable.PagerSlidingTabStrip_dividerColor, dividerColor);
        dividerPadding = a
                .getDimensionPixelSize(
                        R.styleable.PagerSlidingTabStrip_dividerPadding,
                        dividerPadding);
        indicatorHeight = a
                .getDimensionPixelSize(
                        R.styleable.PagerSlidingTabStrip_indicatorHeight,
                        indicatorHeight);
        tabPaddingSide = a.getDimensionPixelSize(
                R.styleable.PagerSlidingTabStrip_tabPaddingSide, tabPaddingSide);
        tabPadding = a.getDimensionPixelSize(
                R.styleable.PagerSlidingTabStrip_tabPadding, tabPadding);

        tabBackgroundResId = a
                .getResourceId(
                        R.styleable.PagerSlidingTabStrip_tabBackground,
                        tabBackgroundResId);
        scrollable = a.getBoolean(
                R.styleable.PagerSlidingTabStrip_tabScrollable, scrollable);

        scrollOffset = a
                .getDimensionPixelSize(
                        R.styleable.PagerSlidingTabStrip_tabScrollOffset,
                        scrollOffset);

        allCaps = a.getBoolean(R.styleable.PagerSlidingTabStrip_tabAllCaps,
                allCaps);

        boldSelected = a.getBoolean(R.styleable.PagerSlidingTabStrip_tabBoldSelected, boldSelected);

        expandTabs = a.getBoolean(R.styleable.PagerSlidingTabStrip_tabExpand, expandTabs);

        textSize = a.getDimensionPixelSize(
                R.styleable.PagerSlidingTabStrip_tabTextSize, textSize);

        a.recycle();

        // Paint
        indicatorPaint = new Paint();
        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setStyle(Paint.Style.FILL);


        dividerPaint = new Paint();
        dividerPaint.setAntiAlias(true);
        dividerPaint.setStrokeWidth(dividerWidth);

        tabLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        expandedLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f);

        // locale has no earlier assignment, so it always comes from the current configuration.
        if (locale == null) {
            locale = getResources().getConfiguration().locale;
        }
        // Physical display width in pixels, captured once at construction.
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels; //得到手机的宽度
    }


    /**
     * 设置viewpager
     * @param viewPager
     */
    public void setViewPager(ViewPager viewPager) {
        // The adapter must be set before this call, or IllegalStateException is thrown.
        this.viewPager = viewPager;
        if(this.viewPager.getAdapter() == null){
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        this.viewPager.addOnPageChangeListener(pageListener);
        // tabVos keeps whatever it held, so image entries passed to an earlier
        // setViewPagerWithTabs still apply.
        updateTabs();
    }

    /**
     * 设置viewpager tab
     * @param viewPager
     * @param tabVos
     */
    public void setViewPagerWithTabs(ViewPager viewPager, ArrayList<LoadingAdBean.TabVos> tabVos) {
        this.viewPager = viewPager;
        // A null or empty list gives text-only tabs.
        this.tabVos = tabVos;
        if(this.viewPager.getAdapter() == null){
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        this.viewPager.addOnPageChangeListener(pageListener);
        updateTabs();
    }

    /**
     * 设置页面滑动监听
     * @param listener
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    /**
     * 更新Tabs
     */
    public void updateTabs() {
        requestLayout();
        // Old tab views are dropped before rebuilding, so repeated calls do not pile up children.
        tabsContainer.removeAllViews();

        tabCount = viewPager.getAdapter().getCount();
        tabViews = new TextView[tabCount];
        for (int i = 0; i < tabCount; ++i) {
            tabViews[i] = new TextView(context);
            // getPageTitle must not return null, because toString is called on it.
            if (tabVos == null || tabVos.isEmpty()) {
                addTextTab(i, viewPager.getAdapter().getPageTitle(i).toString());
                continue;
            }
            String img = tabVos.get(i).img;
            if (TextUtils.isEmpty(img)) {
                addTextTab(i, viewPager.getAdapter().getPageTitle(i).toString());
            } else {
                // tabViews[i] stays unattached here but still takes colour changes in
                // highlightTab.
                addImageTab(i);
            }
        }

        // Runs after every child is added, because it measures the whole container.
        updateTabLayout();

        needsRefresh = false;

        // Child getLeft values are only valid after layout, so the initial scroll waits for the
        // next global layout and then unregisters itself to run once per updateTabs.
        getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        currentPosition = viewPager.getCurrentItem();
                        scrollToTab(currentPosition, 0);
                    }
                });
    }

    /**
     * 添加TextTab
     * @param position
     * @param title
     */
    private void addTextTab(int position, String title) {
        tabViews[position].setLayoutParams(tabLayoutParams);
        tabViews[position].setPadding(tabPadding / 2, 0, tabPadding / 2, 0);
        tabViews[position].setText(title);
        tabViews[position].setFocusable(true);
        tabViews[position].setGravity(Gravity.CENTER);
        tabViews[position].setSingleLine();
        // Tapping selects the page; the ViewPager's own callbacks then move the indicator and
        // scroll the strip.
        tabViews[position].setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(position);
            }
        });
        // textSize already holds pixels, hence COMPLEX_UNIT_PX.
        tabViews[position].setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tabViews[position].setTypeface(typeface, typefaceStyle);
        tabViews[position].setTextColor(textColor);
        if (allCaps) {
            tabViews[position].setAllCaps(true);
        }

        tabsContainer.addView(tabViews[position]);
    }

    /**
     * 添加图片tab
     * @param position
     */
    private void addImageTab(int position) {
        SimpleDraweeView simpleDraweeView = new SimpleDraweeView(getContext());
        // The size comes from the last "_" part of the URL. For example "tab_160x60.png" gives
        // "160x60.png", then "160x60" before the dot, then width 160 and height 60.
        String[] imgUrlSplit = tabVos.get(position).img.split("_");
        int imageWidth = defaultImageWidth;
        int imageHeight = LinearLayout.LayoutParams.MATCH_PARENT;
        // Any NumberFormatException keeps the default width and MATCH_PARENT height.
        try {
            // the image size is encoded in the url as "..._<width>x<height>.<ext>"
            if (imgUrlSplit.length > 0) {
                String sizeVersion = imgUrlSplit[imgUrlSplit.length - 1];
                String[] sizeVersionSplit = sizeVersion.split("\\.");
                if (sizeVersionSplit.length > 0) {
                    String sizeString = sizeVersionSplit[0];
                    String[] sizeSplit = sizeString.split("x");
                    if (sizeSplit.length >= 2) {
                        // Scales to the tab height dimen. At 120 px, a 160x60 image gives rate 2
                        // and a width of 320, plus tabPadding.
                        float imgHeight = context.getResources().getDimension(R.dimen.home_tab_height);
                        float rate = (float)imgHeight / Integer.parseInt(sizeSplit[1]);
                        int scaledWidth = (int)(Integer.parseInt(sizeSplit[0]) * rate);
                        // Non-positive results leave the defaults in place.
                        if (scaledWidth > 0 && imgHeight > 0) {
                            imageWidth = scaledWidth + tabPadding;
                            imageHeight = (int)imgHeight;
                        }
                    }
                }
            }
        } catch (NumberFormatException e) {
            Log.e(logTag, e.getMessage());
        }
        LinearLayout.LayoutParams linearLayoutPara = new LinearLayout.LayoutParams(imageWidth, imageHeight);
        linearLayoutPara.gravity = Gravity.CENTER_VERTICAL;
        simpleDraweeView.setLayoutParams(linearLayoutPara);
        simpleDraweeView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        simpleDraweeView.setPadding(tabPadding / 2, 0, tabPadding / 2, 0);
        ImageLoader.displayImage(simpleDraweeView, tabVos.get(position).img);
        simpleDraweeView.setFocusable(true);
        GenericDraweeHierarchy hierarchy = simpleDraweeView.getHierarchy();
        // Scales the loaded image to fit inside the view, keeping its aspect ratio.
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        simpleDraweeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(position);
            }
        });
        tabsContainer.addView(simpleDraweeView);
    }

    /**
     * 更新tab的布局
     */
    private void updateTabLayout() {
        //根据tab的个数调整tab的宽度
        int widthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        // An UNSPECIFIED width lets each tab report its natural width, so tabsWidth is the
        // unconstrained total.
        int heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.AT_MOST);
        tabsContainer.measure(widthMeasureSpec, heightMeasureSpec);
        tabsWidth = tabsContainer.getMeasuredWidth();
        // Too wide for the screen: tabs keep their natural widths and the strip scrolls.
        if (tabsWidth > screenWidth) {
            if (scrollListener != null) {
                scrollListener.onTabsFitChanged(false);
            }
            scrollable = true;
            for (int i = 0; i < tabCount; ++i) {
                View child = tabsContainer.getChildAt(i);
                child.setBackgroundResource(tabBackgroundResId);
            }
        } else {
            if (scrollListener != null) {
                scrollListener.onTabsFitChanged(true);
            }
            scrollable = false;
            //统计tab的总数量,class不为TextView就宽度为图片自身宽度
            int fixedWidth = 0;
            int textTabCount = 0;
            for (int i = 0; i < tabCount; ++i) {
                View child = tabsContainer.getChildAt(i);
                if (child instanceof TextView) {
                    ++textTabCount;
                } else {
                    fixedWidth += child.getLayoutParams().width;
                }
            }
            // Example: screen 1080, one 320 px image tab and three text tabs give a target of
            // (1080-320)/3 = 253 each. With no text tabs the target is 0, which avoids dividing by
            // zero.
            int tabWidth = textTabCount > 0 ? (screenWidth - fixedWidth) / textTabCount : 0;
            for (int i = 0; i < tabCount; ++i) {
                View child = tabsContainer.getChildAt(i);
                child.measure(widthMeasureSpec,heightMeasureSpec);
                int measureWidth = child.getMeasuredWidth();//tab的实际宽度
                if (child instanceof TextView) {
                    // A text tab narrower than its share gets weight 1, so the leftover width is
                    // split; wider text tabs keep their natural width.
                    if (measureWidth < tabWidth) {
                        child.setLayoutParams(expandedLayoutParams);
                    }
                }
                child.setBackgroundResource(tabBackgroundResId);
            }
        }
    }

    /**
     * Replaces any listener set before.
     */
    public void setPageSlidListener(TabScrollListener openApplyMessage) {
        scrollListener = openApplyMessage;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Example: tabs 1500 wide on a 1080 screen gives 420. Scroll x below 420 reports false
        // (more tabs to the right), and 420 reports true. When the tabs fit, the value is 0 or
        // less, so it always reports true.
        int systemScrollOffset = tabsWidth - screenWidth;
        if (systemScrollOffset > l) {
            if (scrollListener != null) {
                scrollListener.onTabsFitChanged(false);
            }
        } else {
            if (scrollListener != null) {
                scrollListener.onTabsFitChanged(true);
            }
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * 根据position使tab滑动
     * @param position
     * @param offset
     */
    private void scrollToTab(int position, int offset) {
        // With no tabs there is no child to scroll to.
        if (tabCount == 0) {
            return;
        }

        int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
        // Leaves scrollOffset pixels of room to the left of the target tab, except at the very
        // start, where the strip stays at 0.
        if (position > 0 || offset > 0) {
            newScrollX -= scrollOffset;
        }

        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            // HorizontalScrollView.scrollTo clamps the value to the scrollable range, so negative
            // results stop at 0.
            scrollTo(newScrollX, 0);
        }
    }

    @Override
    @SuppressLint("ResourceAsColor")
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn in the layout editor or when there are no tabs.
        if (isInEditMode() || tabCount == 0) {
            return;
        }

        final int height = getHeight();

        // draw indicator line
        indicatorPaint.setColor(underlineColor);
        // default: line below current tab
        View currentTab = tabsContainer.getChildAt(currentPosition);


        // Child bounds are in content coordinates, and onDraw draws in the same space, so the bar
        // scrolls with the tabs.
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();

        // width of the current tab
        float lineWidth = 0;
        // Subtracts 16 px; any tab wider than 16 px takes the centred-bar branch below.
        if (currentTab instanceof TextView || currentTab instanceof SimpleDraweeView) {
            lineWidth = currentTab.getMeasuredWidth() - 16;
        }

        int paddingLeft = tabPadding/2;
        int paddingRight = tabPadding/2;

        if (lineWidth > 0) {
            float leftTabCenter = (lineLeft + lineRight) / 2;
            // Normal case: a fixed bar 2 × indicatorHalfWidth wide, centred under the tab. At 24
            // px half width, a centre of 300 gives 276 to 324. When the centre is too close to the
            // left edge, the bar spans lineWidth/2 on each side instead.
            if (leftTabCenter - indicatorHalfWidth >= 0) {
                canvas.drawRect(leftTabCenter - indicatorHalfWidth, height - indicatorHeight, leftTabCenter + indicatorHalfWidth, height, indicatorPaint);
            } else {
                lineWidth = lineWidth/2;
                canvas.drawRect(leftTabCenter - lineWidth, height - indicatorHeight, leftTabCenter + lineWidth, height, indicatorPaint);
            }
        } else if (tabsContainer.getChildCount() > 1) {
            canvas.drawRect(lineLeft + paddingLeft, height - indicatorHeight, lineRight - paddingRight, height, indicatorPaint);
        } else {
            canvas.drawRect(0, height - indicatorHeight, tabsContainer.getWidth(), height, indicatorPaint);
        }

    }

    /**
     * Expects pixels, since addTextTab applies it with COMPLEX_UNIT_PX; the layout is then
     * measured again.
     */
    public void setTextSize(int textSizePx) {
        this.textSize = textSizePx;
        updateTabLayout();
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        // Reads the current item, so setViewPager must have been called first.
        highlightTab(viewPager.getCurrentItem(), indicatorColor);
    }

    private void highlightTab(int position, int color) {
        // Loops over tabViews, which includes the unattached TextViews behind image tabs.
        int tabCount = tabViews.length;
        for (int i = 0; i < tabCount; i++) {
            TextView tv = tabViews[i];
            // Both branches apply textColor; the selected tab differs only by fake bold, and only
            // when boldSelected is set.
            if(i == position) {
                tv.setTextColor(textColor);
                if (boldSelected) {
                    tv.getPaint().setFakeBoldText(true);
                }
            } else {
                tv.setTextColor(textColor);
                if (boldSelected) {
                    tv.getPaint().setFakeBoldText(false);
                }
            }
            // Redraws each tab, since a change to setFakeBoldText on the paint alone does not
            // redraw it.
            tv.postInvalidate();
        }
    }

    public int getTextColor() {
        return textColor;
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        // Reads the current item, so setViewPager must have been called first.
        highlightTab(viewPager.getCurrentItem(), indicatorColor);
    }

    public int getIndicatorColor() {
        return this.indicatorColor;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Assumes the state was produced by onSaveInstanceState below; only the indicator position
        // is restored.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        currentPosition = savedState.scrollPosition;
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable parcelable = super.onSaveInstanceState();
        SavedState savedState = new SavedState(parcelable);
        // Only the current tab position is saved on top of the superclass state.
        savedState.scrollPosition = currentPosition;
        return savedState;
    }

    /**
     * 页面切换监听
     */
    private final class PageScrollListener implements ViewPager.OnPageChangeListener {

        @Override
        @SuppressLint("ResourceAsColor")
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // position is the left page of the pair on screen. The scroll target moves by the
            // fraction times that tab's width: a 200 px tab at 0.5 shifts it 100 px.
            currentPosition = position;
            PagerSlidingTabStrip.this.positionOffset = positionOffset;
            scrollToTab(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
            highlightTab(position, indicatorColor);
            // Redraws the indicator for the new position before the outside listener hears of the
            // scroll.
            invalidate();
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
			// When scrolling settles, the strip snaps to the final page's tab with no offset.
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				scrollToTab(viewPager.getCurrentItem(), 0);
			}
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Only forwarded: the indicator already follows onPageScrolled.
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }

    }

    /**
     * Carries currentPosition through view state saving.
     */
    private static final class SavedState extends BaseSavedState {
        int scrollPosition;

        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        public SavedState(Parcelable state) {
            super(state);
        }

        /**
         * Fields are read in the same order writeToParcel writes them.
         */
        private SavedState(Parcel in) {
            super(in);
            scrollPosition = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(scrollPosition);
        }
    }

}
