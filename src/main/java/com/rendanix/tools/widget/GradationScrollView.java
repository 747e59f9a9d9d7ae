/*
 * ScrollView that reports each scroll position change, after ScrollView's own handling, to one
 * optional listener together with itself.
 */
package com.rendanix.tools.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** 可监听滚动变化的 ScrollView */
public class GradationScrollView extends ScrollView {

public GradationScrollView(Context context) {
    super(context);
  }

public GradationScrollView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

public GradationScrollView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  private ScrollViewListener scrollViewListener = null;


  public void setScrollViewListener(ScrollViewListener scrollViewListener) {
    this.scrollViewListener = scrollViewListener;
  }

  @Override
  protected void onScrollChanged(int l, int t, int oldl, int oldt) {
    super.onScrollChanged(l, t, oldl, oldt);
    // With no listener set, changes are ignored; the listener gets the new x and y offsets first,
    // then the old ones.
    if (scrollViewListener != null) {
      scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
    }
  }

  public interface ScrollViewListener {
    void onScrollChanged(GradationScrollView scrollView,
                         int x, int y, int oldx, int oldy);

  }

}
