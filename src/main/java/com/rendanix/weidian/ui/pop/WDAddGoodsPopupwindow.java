/*
 * Full-screen dimmed popup holding an add button and a clean button. The Activity constructor
 * inflates the layout and shows the window right away. The clean button and the root layout both
 * dismiss through onClick. The add button gets no handler here; a caller supplies one with
 * setAddClickListener.
 */
package com.rendanix.weidian.ui.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.rendanix.tools.widget.button.StateButton;
import com.rendanix.weidian.R;
import com.rendanix.weidian.base.WDBasePopWindow;

public class WDAddGoodsPopupwindow extends WDBasePopWindow implements View.OnClickListener {

    private StateButton addButton;
    /**
     * ARGB black at alpha 0x7C (124 of 255), used as the dim background.
     */
    private int backgroundColor = 0x7C000000;
    private Activity activity;


    public WDAddGoodsPopupwindow(Activity ctx) {
        super(ctx);
        this.activity = ctx;
        LayoutInflater inflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mMenuView = inflater.inflate(R.layout.wd_pop_add_goods, null);
        ViewFlipper viewFlipper = new ViewFlipper(ctx);
        viewFlipper.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        mMenuView.setOnClickListener(this);
        // Both the root layout and wd_btn_clean route to onClick, which only dismisses.
        mMenuView.findViewById(R.id.wd_btn_clean).setOnClickListener(this);
        // The add button is kept so that setAddClickListener can attach a handler after
        // construction.
        this.addButton = (StateButton) mMenuView.findViewById(R.id.wd_btn_add);
        viewFlipper.addView(mMenuView);
        viewFlipper.setFlipInterval(6000000);
        setContentView(viewFlipper);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(backgroundColor));
        update();
        showAnimated();
    }


    /**
     * Only calls super; it inflates no layout and leaves addButton and activity unset.
     */
    public WDAddGoodsPopupwindow(Context context) {
        super(context);
    }

    @Override
    public void dismiss() {

        super.dismiss();
    }

    /**
     * The given listener replaces whatever was set before on the button. Nothing here dismisses
     * the popup when add is tapped.
     */
    public void setAddClickListener(View.OnClickListener listener) {
        this.addButton.setOnClickListener(listener);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }


    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }

}
