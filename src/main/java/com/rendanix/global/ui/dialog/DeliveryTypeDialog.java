/*
 * Bottom sheet that lets the user pick one of up to three delivery methods for a shop group, in
 * either settlement mode or cart mode depending on isSettle. setData must be called before the
 * content view is created, because createContentView calls initOptions. initOptions maps the
 * group's supported transport codes onto three option slots and checks the slot that matches the
 * current delivery type. Option clicks move the check mark through selectOption. Submit either
 * posts a settlement event or calls the listener, and then the dialog dismisses.
 */
package com.rendanix.global.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.rendanix.global.AppDataManager;
import com.rendanix.global.R;
import com.rendanix.global.manager.bean.SettleAccountsBean;
import com.rendanix.global.manager.bean.settlement.SettleCutDeliveryTypeBean;
import com.rendanix.global.ui.radiusview.RCLinearLayout;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.ScreenUtils;

/**
 * 购物车配送方式提示
 */
public class DeliveryTypeDialog extends BottomPopupDialog implements View.OnClickListener {

    /**
     * Used only when isSettle is false. It receives the transport type of the checked slot on
     * submit.
     */
    public interface OnTypeSelectedListener {

        void onTypeSelected(int type);
    }

    /**
     * Three fixed slots bound to the three checkbox views. A slot whose transportType is -1 holds
     * no method.
     */
    private DeliveryOption[] options = new DeliveryOption[3];

    private SettleAccountsBean.Group bean;

    private boolean isSettle;
    /**
     * The 0-based slot that is currently checked. It starts at 0 and keeps its old value when the
     * delivery type matches no slot.
     */
    private int idx;
    private OnTypeSelectedListener listener;

    public DeliveryTypeDialog setData(SettleAccountsBean.Group bean, boolean isSettle) {
        this.bean = bean;
        this.isSettle = isSettle;
        return this;
    }

    public DeliveryTypeDialog setOnTypeSelectedListener(OnTypeSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    View createContentView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_settle_delivery_type, null);
        RCLinearLayout root = (RCLinearLayout) view;
        root.setTopRadius(ScreenUtils.dp2px(16f));

        view.findViewById(R.id.delivery_submit).setOnClickListener(this);
        view.findViewById(R.id.delivery_cancel).setOnClickListener(this);

        initOptions(view);
        return view;
    }

    private void initOptions(View root) {
        // -1 marks an empty slot. In settlement the slot order is 3, 2, 1; in cart mode it is 0,
        // 2, 3.
        int[] transportGroup = new int[]{-1, -1, -1};
        boolean hasPickUp = false;
        if (bean.supportTransportType.contains("0") || bean.supportTransportType.contains("1")) {
            hasPickUp = true;
        }
        boolean hasExpress = bean.supportTransportType.contains("2");
        boolean has3KM = bean.supportTransportType.contains("3");

        // Example: in settlement, with support for "2" and "3", a non-null threeKmVo and
        // deleveryType "2", the slots become {3, 2, -1} and idx is 1, so the second checkbox is
        // checked.
        if (isSettle) {
            transportGroup[0] = has3KM ? 3 : -1;
            transportGroup[1] = hasExpress ? 2 : -1;
            if (hasPickUp) {
                if (bean.supportTransportType.contains("1")) {
                    transportGroup[2] = 1;
                }
            }
            // Type 2 is removed from the middle slot whenever the group has no threeKmVo. The same
            // rule applies in cart mode.
            if (transportGroup[1] == 2 && bean.threeKmVo == null) {
                transportGroup[1] = -1;
            }

            if ("3".equals(bean.deleveryType)) {
                idx = 0;
            }
            if ("1".equals(bean.deleveryType)) {
                idx = 2;
            }
            if ("2".equals(bean.deleveryType)) {
                idx = 1;
            }

        } else {
            if (hasPickUp) {
                if (bean.supportTransportType.contains("0")) {
                    transportGroup[0] = 0;
                }
            }
            transportGroup[1] = hasExpress ? 2 : -1;
            transportGroup[2] = has3KM ? 3 : -1;

            if (transportGroup[1] == 2 && bean.threeKmVo == null) {
                transportGroup[1] = -1;
            }

            if ("0".equals(bean.deleveryType)) {
                idx = 0;
            }
            if ("2".equals(bean.deleveryType)) {
                idx = 1;
            }
            if ("3".equals(bean.deleveryType)) {
                idx = 2;
            }
        }
        TextView modify1 = (TextView) root.findViewById(R.id.delivery_checkbox1);
        modify1.setOnClickListener(this);
        TextView modify2 = (TextView) root.findViewById(R.id.delivery_checkbox2);
        modify2.setOnClickListener(this);
        TextView modify3 = (TextView) root.findViewById(R.id.delivery_checkbox3);
        modify3.setOnClickListener(this);

        options[0] = new DeliveryOption(modify1, transportGroup[0], isSettle);
        options[1] = new DeliveryOption(modify2, transportGroup[1], isSettle);
        options[2] = new DeliveryOption(modify3, transportGroup[2], isSettle);

        // Only the starting slot is styled as checked here. The other slots keep the layout's own
        // look until they are selected.
        options[idx].setChecked(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delivery_checkbox1:
                // The checkboxes pass 1-based numbers, which selectOption converts to slot
                // indexes.
                selectOption(1);
                break;
            case R.id.delivery_checkbox2:
                selectOption(2);
                break;
            case R.id.delivery_checkbox3:
                selectOption(3);
                break;
            case R.id.delivery_submit:
                // In settlement the chosen type is posted with the shop id under
                // NOTIFY_SETTLE_CUT_DELIVERY. Otherwise the listener receives it, so a listener
                // must be set in cart mode.
                if (isSettle) {
                    SettleCutDeliveryTypeBean typeBean = new SettleCutDeliveryTypeBean();
                    typeBean.shopId = bean.shopId;
                    typeBean.isChange = true;
                    typeBean.deliveryType = options[idx].transportType;
                    AppDataManager.getInstance().postEvent("NOTIFY_SETTLE_CUT_DELIVERY", typeBean);
                } else {
                    int currentType = options[idx].transportType;
                    listener.onTypeSelected(currentType);
                }
            // Submit has no break and falls into this case, so both buttons dismiss the dialog.
            case R.id.delivery_cancel:
                dismiss();
                break;
        }
    }

    private void selectOption(int selectedOption) {

        // The new slot is checked before the previous one is unchecked, and idx then moves to the
        // new slot.
        int newIdx = selectedOption - 1;
        options[newIdx].setChecked(true);
        options[idx].setChecked(false);
        idx = newIdx;
    }

    /**
     * Pairs a checkbox view with the transport code it stands for.
     */
    private static class DeliveryOption {

        TextView label;
        int transportType;
        boolean enabled;

        public DeliveryOption(TextView label, int transportType, boolean enabled) {
            this.label = label;
            this.transportType = transportType;
            this.enabled = enabled;
            this.label.setText(labelText());
            // Only slots that hold a method are made visible. A -1 slot keeps the layout's default
            // visibility.
            if (transportType != -1) {
                this.label.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Swaps both the background and the text colour between the check resources and the
         * uncheck resources.
         */
        private void setChecked(boolean checked) {
            if (checked) {
                label.setBackground(ResUtils.getDrawable(R.drawable.shape_delivery_type_check));
                label.setTextColor(ResUtils.getColor(R.color.delivery_type_check));
            } else {
                label.setTextColor(ResUtils.getColor(R.color.delivery_type_uncheck));
                label.setBackground(ResUtils.getDrawable(R.drawable.shape_delivery_type_uncheck));
            }
        }

        /**
         * Only type 2 has a label of its own here.
         */
        private String labelText() {
            switch (transportType) {
                case 2:
                    return "三公里极速达";
                case 0:
                    return "";
                case 1:
                    return "";
                default:
                    return "";
            }
        }
    }
}
