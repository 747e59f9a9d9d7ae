/*
 * Builds one quick-filter chip from an inflated layout with two CheckBoxes, a button and a text
 * label, that are kept in the same checked state. A BasisItem filter drives the selected look:
 * setFilter marks the chip selected when any of its options is selected. applyWidth sets the chip
 * to a fixed width or an equal share of the screen, and the listener set by setOnCheckedListener
 * reports toggles with the chip and its stored position.
 */
package com.rendanix.global.ui.fragment.finding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.rendanix.global.R;
import com.rendanix.global.ui.widget.screening.item.kind.BasisItem;
import com.rendanix.global.ui.widget.screening.item.option.FilterOption;
import com.rendanix.tools.Utils.ScreenUtils;

public class QuickFilterView {

    /**
     * 布局类型
     */
    public static enum WidthMode{
        EXACTLY,
        AVERAGE
    }

    private Context context;
    private CheckBox buttonCheckBox;
    private CheckBox textCheckBox;
    private View rootView;
    private BasisItem filter;
    /**
     * Tracks the highlighted look set by setSelected, which is separate from the CheckBoxes'
     * checked state.
     */
    private boolean selected = false;
    private int position;

    public QuickFilterView(@NonNull Context context,int position) {
        initView(context);
        this.position = position;
    }

    private void initView(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.quick_filter_item, null);
        // Starts at a fixed width of 71dp; callers may resize with applyWidth later.
        applyWidth(WidthMode.EXACTLY, 0, ScreenUtils.dp2px(71.0f));
        buttonCheckBox = (CheckBox) rootView.findViewById(R.id.quick_filter_button);
        textCheckBox = (CheckBox) rootView.findViewById(R.id.quick_filter_text);
    }

    public void setSelected(boolean select) {
        this.selected = select;
        // Selected chips get the selected background, theme red text and the selected right icon;
        // unselected ones get the plain set and color_3 text.
        if (select) {
            buttonCheckBox.setBackground(context.getResources().getDrawable(R.drawable.selector_search_list_quick_filter_button_select_bg));

            textCheckBox.setTextColor(context.getResources().getColor(R.color.theme_red));

            Drawable drawable = context.getResources().getDrawable(R.drawable.selector_search_list_quick_filter_button_right_icon_selected);
            // Bounds are set by hand because setCompoundDrawables draws nothing for a drawable
            // without bounds.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getMinimumHeight());
            textCheckBox.setCompoundDrawables(null, null, drawable, null);
        } else {
            buttonCheckBox.setBackground(context.getResources().getDrawable(R.drawable.selector_search_list_quick_filter_button_unselect_bg));

            textCheckBox.setTextColor(context.getResources().getColor(R.color.color_3));

            Drawable drawable = context.getResources().getDrawable(R.drawable.selector_search_list_quick_filter_button_right_icon);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getMinimumHeight());
            textCheckBox.setCompoundDrawables(null, null, drawable, null);
        }
    }

    public void setText(String text) {
        textCheckBox.setText(text);
    }

    public BasisItem getFilter() {
        return filter;
    }

    public void setFilter(BasisItem filter) {
        this.filter = filter;
        // The filter must be non-null here, since hasSelectedOption reads its options at once.
        setSelected(hasSelectedOption());
    }

    public boolean isChecked() {
        return buttonCheckBox.isChecked();
    }

    public void setChecked(boolean checked) {
        // Once setOnCheckedListener has run, a change here also reaches the listener.
        buttonCheckBox.setChecked(checked);
        textCheckBox.setChecked(checked);
    }

    public void setOnCheckedListener(final QuickFilterCheckListener listener) {
        buttonCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each box copies its state to the other. A toggle reaches the listener twice,
                // once per box; the copy back stops there because setChecked with an unchanged
                // value fires no listener.
                listener.onFilterChecked(buttonView, QuickFilterView.this, isChecked);
                textCheckBox.setChecked(isChecked);
            }
        });
        textCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                listener.onFilterChecked(buttonView, QuickFilterView.this, isChecked);
                buttonCheckBox.setChecked(isChecked);
            }
        });
    }

    public boolean hasSelectedOption() {
        boolean has = false;

        // Returns true at the first selected option; an empty options list gives false.
        for (FilterOption option : filter.options) {
            if (option.selected) {
                has = true;
                break;
            }
        }

        return has;
    }

    public View getView() {
        return rootView;
    }

    public int applyWidth(WidthMode mode,int count,int width) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rootView.getLayoutParams();
        if(lp == null) {
            // A freshly inflated view with no parent has no layout params, so default params are
            // made here.
            lp = new LinearLayout.LayoutParams(ScreenUtils.dp2px(71.0f),ScreenUtils.dp2px(37.0f));
        }
        lp.height = ScreenUtils.dp2px(37.0f);
        lp.setMargins(ScreenUtils.dp2px(10.0F), 0, 0, 0);
        switch (mode){
            case EXACTLY:
                lp.width = width;
                break;
            case AVERAGE:

                // Splits the screen width into count chips with count+1 left margins, e.g. width
                // 1080, margin 30 and count 3 give (1080 - 120) / 3 = 320.
                lp.width = (ScreenUtils.getScreenWidth() - lp.getMarginStart() * (count + 1)) / count;

                break;
        }
        rootView.setLayoutParams(lp);
        // Returns the width applied, so callers can lay out other views to match.
        return lp.width;
    }

    public interface QuickFilterCheckListener {
        void onFilterChecked(CompoundButton buttonView, QuickFilterView quickFilterView, boolean checked);
    }

    public int getPosition(){
        return this.position;
    }
}
