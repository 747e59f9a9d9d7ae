/*
 * Shows a single-wheel street picker in a dialog, used as the fourth level after CityPickerView.
 * The owner replaces its data through setStreetData and setSelected. After the OK button posts
 * ADDRESS_SELECTED_MSG to the shared Handler, the owner reads the result back through the two
 * getters. The dialog lifecycle matches the other pickers: show() builds the dialog on first use,
 * dismiss() drops it, and cancel() keeps it for reuse.
 */
package com.rendanix.global.ui.widget.wheel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.manager.bean.Citys;
import com.rendanix.global.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Desc: 街道选择
 * </p>
 */

public class StreetPickerView {
    private Context mContext;

    private View v;
    private TextView cancel;
    private TextView okButton;

    private Dialog mDialog;
    LinearLayout dialogView = null;
    ViewGroup vg = null;

    private Handler handler;
    PickerView streetPickerView;

    /**
     * Holds the last list handed in; setStreetData keeps it in step with the wheel.
     */
    List<Citys> streetList = new ArrayList<>();

    /**
     * The what code of the OK message; receivers on the Handler must test for 100.
     */
    private final static int ADDRESS_SELECTED_MSG = 100;

    public StreetPickerView(Context context, List<Citys> pageAreaList, Handler handler) {
        this.mContext = context;
        // pageAreaList must be non-null, since its size is read below.
        this.streetList = pageAreaList;
        this.handler = handler;

        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        int mScreenWidth = dm.widthPixels;

        v = LayoutInflater.from(mContext).inflate(R.layout.layout_street_picker, null);
        v.setMinimumWidth(mScreenWidth);

        cancel = (TextView) v.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });

        okButton = (TextView) v.findViewById(R.id.ok_btn);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message carries only the what code and no selection. The receiver must call
                // getSelectedStreetName and getSelectStreetCode to learn what was picked.
                handler.sendMessage(handler.obtainMessage(ADDRESS_SELECTED_MSG));
                cancel();
            }
        });

        streetPickerView = (PickerView) v.findViewById(R.id.street_pv);
        // Marks this wheel as the street level before any data is loaded into it.
        streetPickerView.setIsStreet(true);
        streetPickerView.setData(pageAreaList);
        // The initial selection is index 1 for two or more streets, else index 0, the same rule
        // CityPickerView uses for its child wheels.
        if (pageAreaList.size() > 1) {
            streetPickerView.setSelected(1);
        } else {
            streetPickerView.setSelected(0);
        }
    }

    public Dialog pull_Dialog(View view) {
        vg = (ViewGroup) view;
        dialogView = (LinearLayout) LayoutInflater.from(mContext)
                .inflate(R.layout.pull_lay, null);
        Dialog customDialog = new Dialog(mContext, R.style.CustomDialogOld);
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        int mScreenWidth = dm.widthPixels;
        view.setMinimumWidth(mScreenWidth);
        dialogView.addView(view);

        WindowManager.LayoutParams localLayoutParams = customDialog
                .getWindow().getAttributes();
        localLayoutParams.x = 0;
        localLayoutParams.y = -400;
        localLayoutParams.gravity = 68;
        dialogView.setMinimumWidth(mScreenWidth);
        customDialog.onWindowAttributesChanged(localLayoutParams);
        customDialog.setCanceledOnTouchOutside(true);
        customDialog.setCancelable(true);
        customDialog.setContentView(dialogView);
        // Shown at once only for a non-finishing Activity; otherwise show() displays it after this
        // method returns.
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            boolean finishing = activity.isFinishing();
            if (!finishing) {
                customDialog.show();
            }
        }
        return customDialog;
    }

    public void show() {
        if (Utils.isNull(mDialog)) {
            mDialog = pull_Dialog(v);
        }

        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void dismiss() {
        if (!Utils.isNull(mDialog)) {
            mDialog.dismiss();
            // Clearing the reference makes the next show() call pull_Dialog again.
            mDialog = null;
        }
    }

    public void cancel() {
        if (!Utils.isNull(mDialog)) {
            mDialog.cancel();
        }
    }

    public void destory() {
        dismiss();
    }

    /***
     * 设置街道信息
     * @param streetList
     */
    public void setStreetData(List<Citys> streetList) {
        this.streetList = streetList;
        streetPickerView.setData(streetList);
    }

    /***
     * 设置选中项
     * @param position
     */
    public void setSelected(int position) {
        streetPickerView.setSelected(position);
    }

    /**
     * 获取选中的街道信息
     *
     * @return
     */
    public String getSelectedStreetName() {
        // Returns an empty string, not null, when nothing is selected, so getAreaInfo can
        // concatenate it directly.
        return streetPickerView.getSelected() == null ? "" : streetPickerView.getSelected().getName();
    }

    /***
     * 获取选中的街道的code
     * @return
     */
    public String getSelectStreetCode() {
        // Same empty-string fallback for the street code.
        return streetPickerView.getSelected() == null ? "" : streetPickerView.getSelected().getId();
    }
}
