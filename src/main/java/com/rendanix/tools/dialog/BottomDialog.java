/*
 * Wraps one bottom-aligned, full-width Dialog showing an optional title, a title icon and a list
 * fed by a ListAdapter. The constructor builds the dialog and finds its views at once, so setData
 * or setDataWithIcon can run any time before show. setListData, showDialog and dismissDialog are
 * aliases. show and dismiss check isShowing first, so repeated calls do nothing extra.
 */
package com.rendanix.tools.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.rendanix.tools.R;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.widget.unscroll.UnScrollListView;

public class BottomDialog {
    private Context context;
    private Dialog dialog;
    private TextView titleView;
    private ImageView iconView;
    private UnScrollListView listView;

    /**
     * The context is kept for initView, which reads the display width from its resources.
     */
    public BottomDialog(Context context) {
        this.context = context;
        dialog = new Dialog(this.context, R.style.tools_CustomDialog);
        initView();
    }

    /**
     * 列表无图标，标题可无
     *
     * @param title  标题
     * @param adapter 列表数据适配
     * @param itemClickListener item点击事件
     */
    public void setData(@Nullable String title, @NonNull ListAdapter adapter,
                        @Nullable AdapterView.OnItemClickListener itemClickListener) {
        // A null title hides the title view instead of showing empty text.
        if (title != null) {
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }
        // By default the icon closes the dialog. setDataWithIcon replaces this listener
        // afterwards.
        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        listView.setAdapter(adapter);
        // A null listener leaves any item listener set by an earlier call in place.
        if (itemClickListener != null) {
            listView.setOnItemClickListener(itemClickListener);
        }
    }

    /**
     * listView自定义标题图标
     *
     * @param title  标题
     * @param iconId 图标资源ID
     * @param iconClickListener iconClickListener
     * @param adapter 列表数据适配
     * @param itemClickListener item点击事件
     */
    public void setDataWithIcon(@Nullable String title, @DrawableRes int iconId, @NonNull View.OnClickListener iconClickListener,
                                @NonNull ListAdapter adapter,
                                @Nullable AdapterView.OnItemClickListener itemClickListener) {
        // setData runs first, so the icon listener set after it overrides the default close
        // action.
        setData(title, adapter, itemClickListener);
        iconView.setImageDrawable(ResUtils.getDrawable2(iconId));
        iconView.setOnClickListener(iconClickListener);
    }

    private void initView() {
        dialog.setContentView(R.layout.tools_bottom_dialog_layout);
        titleView = (TextView) dialog.findViewById(R.id.bottom_dialog_title);
        iconView = (ImageView) dialog.findViewById(R.id.bottom_dialog_title_icon);
        listView = (UnScrollListView) dialog.findViewById(R.id.bottom_dialog_listview);

        // Bottom gravity pins the window to the lower edge, and the width set to the display's
        // pixel width makes it span the screen.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = context.getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(lp);
    }

    public void show() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void setListData(@Nullable String title, @NonNull ListAdapter adapter,
                            @Nullable AdapterView.OnItemClickListener itemClickListener) {
        setData(title, adapter, itemClickListener);
    }

    public void showDialog() {
        show();
    }

    public void dismissDialog() {
        dismiss();
    }
}
