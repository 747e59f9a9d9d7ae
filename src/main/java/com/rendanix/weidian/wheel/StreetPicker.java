/*
 * Shows a single cyclic WheelView of street WDCitys inside a dialog from PickerDialogHelper. OK
 * always sends MSG_CONFIRM to the caller's handler and cancels the dialog, and the caller then
 * reads the current wheel item through the getSelected methods. CityAdapter maps wheel indices to
 * streets with modulo, so indices past the end of the list wrap around.
 */
package com.rendanix.weidian.wheel;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendanix.tools.wheel.WheelTextAdapter;
import com.rendanix.tools.wheel.WheelView;
import com.rendanix.weidian.R;
import com.rendanix.weidian.bean.WDCitys;
import com.rendanix.weidian.utils.StringUtils;

import java.util.List;

public class StreetPicker {
    // 确认选择时发送的消息
    public static final int MSG_CONFIRM = 100;
    private WheelView wheel;
    private CityAdapter adapter;
    private Context context;
    private Dialog dialog;

    private View contentView;
    private TextView cancelButton;
    private TextView okButton;

    public StreetPicker(final Context context, List<WDCitys> streets, final Handler handler) {
        this.context = context;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        contentView = LayoutInflater.from(context).inflate(R.layout.wd_layout_street_picker, null);
        contentView.setMinimumWidth(screenWidth);
        cancelButton = (TextView) contentView.findViewById(R.id.cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        okButton = (TextView) contentView.findViewById(R.id.ok_btn);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no readiness check here, so confirm works even with an empty list; the
                // getters then return "" or null.
                Message msg = handler.obtainMessage();
                msg.what = MSG_CONFIRM;
                handler.sendMessage(msg);
                cancel();
            }
        });
        wheel = (WheelView) contentView.findViewById(R.id.street_pv);
        adapter = new CityAdapter(context, streets);
        /** 循环显示 **/
        wheel.setCyclic(true);
        wheel.setViewAdapter(adapter);
    }

    public void show() {
        // The dialog is built once and reused after cancel(). On reuse, wheel.scroll(0, 1) is
        // called before the dialog is shown again.
        if (StringUtils.isEmptyObject(dialog)) {
            dialog = PickerDialogHelper.createDialog(context, contentView);
        } else {

            wheel.scroll(0,1);
        }

        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Clearing the reference makes the next show() build a new dialog; hide() does the same.
     */
    public void dismiss() {
        if (!StringUtils.isEmptyObject(dialog)) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public void cancel() {
        if (!StringUtils.isEmptyObject(dialog)) {
            dialog.cancel();

        }
    }

    public void hide() {
        dismiss();
    }

    public void scrollTo(int offset) {
        wheel.setCurrentItem(offset, true);
    }

    public String getSelectedName() {
        WDCitys city = adapter.getCity(wheel.getCurrentItem());
        // An empty or null street list gives null here, which is returned as "".
        if (city == null)
            return "";
        else
            return city.getName();
    }

    public String getSelectedId() {
        WDCitys city = adapter.getCity(wheel.getCurrentItem());
        if (city == null)
            return "";
        else
            return city.getId();
    }

    public WDCitys getSelectedCity() {
        return adapter.getCity(wheel.getCurrentItem());
    }

    /**
     * The City adapter
     */
    private class CityAdapter extends WheelTextAdapter {
        // City names
        private List<WDCitys> streets;

        /**
         * Constructor
         */
        public CityAdapter(Context context, List<WDCitys> streets) {
            super(context);
            this.streets = streets;
        }

        @Override
        public CharSequence getItemText(int index) {
            // Modulo by the size maps any wheel index into the list.
            return streets.get(index % streets.size()).getName();
        }

        @Override
        public int getItemsCount() {
            return streets.size();
        }

        @Override
        public void configureItemLayout(LinearLayout cityBar) {
            super.configureItemLayout(cityBar);
        }

        public WDCitys getCity(int index) {
            // Returns null for a null or empty list; otherwise, for example, index 7 over 5
            // streets returns streets.get(2).
            if (streets == null || streets.size() <= 0)
                return null;
            else {
                int count = index % streets.size();
                return streets.get(count);
            }
        }
    }
}
