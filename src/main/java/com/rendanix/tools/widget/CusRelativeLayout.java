/*
 * RelativeLayout that draws children 2, 3, 0, 1 in that order, putting children 0 and 1 on top;
 * children from index 4 keep the default order.
 */
package com.rendanix.tools.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class CusRelativeLayout extends RelativeLayout {

	public CusRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setChildrenDrawingOrderEnabled(true);
	}

	@Override
	protected int getChildDrawingOrder(int childCount, int i){
		if (i == 0) {
			return 2;
		} else if (i == 1) {
			return 3;
		} else if (i == 2) {
			return 0;
		} else if (i == 3) {
			return 1;
		} else {
			return super.getChildDrawingOrder(childCount, i);
		}
	}
}
