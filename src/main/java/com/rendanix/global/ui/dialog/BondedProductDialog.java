/*
 * Shows a dialog fragment with a fixed hint about a bonded product, its first six characters in
 * red bold, inside a centered, transparent 300 by 300 dp window. Building the views also sends a
 * page-tracking event. Tapping the close icon spins it half a turn and dismisses the dialog when
 * the animation ends. When a cart callback reports its outcome, the dialog dismisses itself and
 * opens an AddCartResultDialog, either as success with an empty message or as failure with the
 * error text.
 */
package com.rendanix.global.ui.dialog;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.manager.bean.cart.SimplenessCart;
import com.rendanix.global.manager.bean.offline.QRScanBean;
import com.rendanix.global.manager.contract.CartCallbacks;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.dialog.ViewAnimations;
import com.rendanix.tools.base.AppDialogFragment;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;

public class BondedProductDialog extends AppDialogFragment implements View.OnClickListener, CartCallbacks.CartSimpleListener {

    private static final String DATA_KEY = "DATA";

    private TextView hintView;
    private View contentView;

    /**
     * Packs the item as a Serializable argument so the framework can restore it when it recreates
     * the fragment.
     */
    public static BondedProductDialog newInstance(QRScanBean.DataInfo.DataBean.VoBean vo) {
        BondedProductDialog dialog = new BondedProductDialog();
        Bundle args = new Bundle();
        args.putSerializable(DATA_KEY, vo);
        dialog.setArguments(args);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_bonded_product, container, false);
        // A view inflated with attachToRoot false normally has no parent, so this check only
        // detaches one if it exists.
        ViewGroup parent = (ViewGroup) contentView.getParent();
        if (parent != null) {
            parent.removeView(contentView);
        }
        initViews();
        return contentView;
    }

    private void initViews() {

        TextView hint = (TextView) contentView.findViewById(R.id.tv_hint);
        SpannableString hintText = new SpannableString("属于包税商品，需要海关通过快递才送到你手中，您是否需要加入购物车呢？");
        // The end index 6 is exclusive, so characters 0 through 5 are styled, and the exclusive
        // flags leave text inserted at either edge unstyled.
        hintText.setSpan(new ForegroundColorSpan(ResUtils.getColor2(R.color.theme_red)), 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        hintText.setSpan(new StyleSpan(Typeface.BOLD), 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        hint.setText(hintText);
        contentView.findViewById(R.id.iv_close).setOnClickListener(this);
        contentView.findViewById(R.id.tv_bottom).setOnClickListener(this);
        EventTracker.trackSimpleEvent(getActivity(), PageRoute.OFFLINE_STORE_SHOPPING_BAG.getRouteCode(), PageRoute.OFFLINE_STORE_SHOPPING_BAG.getPagePath());
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window is sized in onStart because the dialog's window exists by then, and the
        // transparent background lets the layout's own shape show.
        final Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams manager = window.getAttributes();
            manager.width = ScreenUtils.dp2px(300.0F);
            manager.height = ScreenUtils.dp2px(300.0F);
            window.setGravity(Gravity.CENTER);
            window.setAttributes(manager);
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.iv_close) {
            // Dismissing only in the end callback lets the half-turn rotation finish before the
            // dialog disappears.
            ViewAnimations.rotateHalfTurnWithCallback(v, new ViewAnimations.AnimationEndListener() {
                @Override
                public void onAnimationEnd(View view) {
                    dismiss();
                }
            });
        }
    }

    @Override
    public void showLoading(boolean isShowDialog, String loadingText) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onLoginRequired() {
    }

    @Override
    public void showSimpleCartCount(SimplenessCart bean, int tag) {
        dismiss();
        // The result dialog goes through the activity's fragment manager because this dialog has
        // just been dismissed.
        AddCartResultDialog.newInstance(true, "").show(getActivity().getFragmentManager(), "AddCartResultDialog");
    }

    @Override
    public void showSimpleCartError(String error) {
        dismiss();
        AddCartResultDialog.newInstance(false, error).show(getActivity().getFragmentManager(), "AddCartResultDialog");
    }
}
