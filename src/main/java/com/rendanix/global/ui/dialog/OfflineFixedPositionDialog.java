/*
 * Shows a centred, fixed-size prompt about store location in one of two modes, chosen by the int
 * given to newInstance. TYPE_OUT_OF_RANGE gives a single-button message whose button only closes
 * the dialog. Any other value gives the two-button layout; it logs a tracking event when the view
 * is built, and the right button logs it again and calls the OnConfirmListener. The show and
 * dismiss overrides print exceptions instead of passing them to the caller.
 */
package com.rendanix.global.ui.dialog;

import android.app.FragmentManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.base.BaseDialogFragment;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;

/**
 * 门店定位提示弹窗
 */

public class OfflineFixedPositionDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Values for newInstance; only TYPE_OUT_OF_RANGE is tested for, so every other value behaves
     * like TYPE_NORMAL.
     */
    public static final int TYPE_NORMAL = 1000;
    public static final int TYPE_OUT_OF_RANGE = 1001;

    private View rootView;

    private static final String ARG_DIALOG_TYPE = "dialogType";
    /**
     * Overwritten from the arguments in initView; the default applies only before that.
     */
    private int dialogType = TYPE_NORMAL;

    public static OfflineFixedPositionDialog newInstance(int type){
        Bundle args = new Bundle();
        args.putInt(ARG_DIALOG_TYPE,type);
        OfflineFixedPositionDialog dialog = new OfflineFixedPositionDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_offline_fixed_position,container,false);
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if(parent != null){
            parent.removeView(rootView);
        }
        initView();
        return rootView;
    }

    private void initView() {
        // A window feature has to be requested before the dialog's content is set, which is why
        // this runs while the view is being created.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);
        dialogType = getArguments().getInt(ARG_DIALOG_TYPE);

        rootView.findViewById(R.id.dialog_title);
        rootView.findViewById(R.id.dialog_hint);
        TextView tvTitle = (TextView) rootView.findViewById(R.id.dialog_title);
        TextView left = (TextView) rootView.findViewById(R.id.dialog_left);
        TextView right = (TextView) rootView.findViewById(R.id.dialog_right);
        View lineV = rootView.findViewById(R.id.line_v);

        // Out-of-range mode hides the left button and the vertical divider, leaving a single
        // button.
        if (dialogType == TYPE_OUT_OF_RANGE){
            tvTitle.setText("您当前不在门店范围内，门店购物袋商品仅能在门店进行结算");
            left.setVisibility(View.GONE);
            lineV.setVisibility(View.GONE);
            right.setText("");
        } else {
            tvTitle.setText("未能获取您的位置信息，暂不能使用门店购物袋购物");
            right.setText("");
            lineV.setVisibility(View.VISIBLE);
            // Records the tracking event each time the normal-mode view is built, using the
            // offline scan and shopping-bag page paths.
            EventTracker.trackEvent(getActivity(),"","","",0,"","",
                    PageRoute.OFFLINE_STORE_SCAN.getPagePath(),
                    PageRoute.OFFLINE_STORE_SHOPPING_BAG.getPagePath(),
                    PageRoute.OFFLINE_STORE_SHOPPING_BAG.getPagePath()
                    );
        }
        left.setOnClickListener(this);
        right.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        final Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        WindowManager.LayoutParams params = window.getAttributes();
        // Fixed 280 by 259 dp window, centred on screen, with a transparent background so only the
        // layout's own background shows.
        params.width = ScreenUtils.dpToPx(280.0F);
        params.height = ScreenUtils.dpToPx(259.0F);
        window.setGravity(Gravity.CENTER);
        window.setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_left:
                //第一个按钮被点击
                this.dismiss();
                break;
            case R.id.dialog_right:
                //第二个按钮被点击
                if (dialogType == TYPE_OUT_OF_RANGE) {
                    this.dismiss();
                } else {
                    // If no listener was set, the right button does nothing in normal mode and the
                    // dialog stays open.
                    if (listener != null){
                        EventTracker.trackEvent(getActivity(),"","","",0,"","",
                                PageRoute.OFFLINE_STORE_SCAN.getPagePath(),
                                PageRoute.OFFLINE_STORE_SHOPPING_BAG.getPagePath(),
                                PageRoute.OFFLINE_STORE_SHOPPING_BAG.getPagePath()
                        );
                        listener.onConfirm();
                    }
                }
                break;
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Any exception thrown while showing is printed and dropped, so the caller never sees it;
        // dismiss below does the same.
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called only from the right button, and only in normal mode.
     */
    private OnConfirmListener listener;

    public void setListener(OnConfirmListener listener){
        this.listener=listener;
    }

    public interface OnConfirmListener{

        public void onConfirm();

    }
}
