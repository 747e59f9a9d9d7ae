/*
 * Lists product parameters as name/value rows under a fixed header, in a bottom sheet dialog.
 * newInstance puts the list into the arguments as a Serializable. setupRecyclerView reads it back,
 * sets up the window and fills a BaseQuickAdapter. onStart sizes the window to full width and half
 * the screen height at the bottom, and the cancel button rotates half a turn before the dialog
 * dismisses.
 */
package com.rendanix.global.ui.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.rendanix.global.R;
import com.rendanix.global.manager.bean.product.goods.GlobalGoodsDetail;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.dialog.ViewAnimations;
import com.rendanix.tools.base.AppDialogFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.io.Serializable;
import java.util.List;

public class ProductParametersDialog extends AppDialogFragment implements View.OnClickListener {
    private static final String KEY_GOODS_PROPS = "goodsPropsVos";

    public static ProductParametersDialog newInstance(List<GlobalGoodsDetail.GoodsPropsvosBean> goodspropsvos) {
        Bundle args = new Bundle();
        // The passed List implementation must be Serializable, such as ArrayList; any other type
        // fails here with ClassCastException. A null list is stored as null.
        args.putSerializable(KEY_GOODS_PROPS, (Serializable) goodspropsvos);
        ProductParametersDialog fragment = new ProductParametersDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_product_parameters, container, false);
        setupRecyclerView(rootView);
        return rootView;
    }

    private void setupRecyclerView(View rootView) {
        // An unchecked cast back to the element type that newInstance wrote.
        List<GlobalGoodsDetail.GoodsPropsvosBean> datas = (List<GlobalGoodsDetail.GoodsPropsvosBean>) getArguments().getSerializable(KEY_GOODS_PROPS);
        // If the dialog or window is missing, neither the list nor the cancel listener is set up.
        if (getDialog() == null) {
            return;
        }
        if (getDialog().getWindow() == null) {
            return;
        }
        getDialog().getWindow().getAttributes().windowAnimations = R.style.ChooseDialogAnimation;
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        RecyclerView mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // convert runs once per bound row. It delegates to bindParams, which fills the title and
        // content views from the bean's name and value.
        BaseQuickAdapter<GlobalGoodsDetail.GoodsPropsvosBean, BaseViewHolder> adapter = new BaseQuickAdapter<GlobalGoodsDetail.GoodsPropsvosBean, BaseViewHolder>(R.layout.item_product_parameters) {
            @Override
            protected void convert(BaseViewHolder helper, GlobalGoodsDetail.GoodsPropsvosBean item) {
                bindParams(helper, item);
            }

            protected void bindParams(BaseViewHolder helper, GlobalGoodsDetail.GoodsPropsvosBean item) {
                helper.setText(R.id.param_title, item.name);
                helper.setText(R.id.param_content, item.value);
            }
        };
        mRecyclerView.setAdapter(adapter);
        // The header is added whether or not there is data, so a null or empty list shows the
        // header alone and addData is skipped.
        adapter.addHeaderView(LayoutInflater.from(getActivity()).inflate(R.layout.header_product_param, null, false));
        if (datas != null && datas.size() > 0) {
            adapter.addData(datas);
        }
        // The cancel view is looked up in the dialog layout, not in the header or the rows.
        rootView.findViewById(R.id.dialog_cancel).setOnClickListener(this);

    }


    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null) {
            return;
        }
        Window dialogWindow = getDialog().getWindow();
        if (dialogWindow == null) {
            return;
        }
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = ScreenUtils.getScreenWidth();
        // Full width and half the screen height, anchored at the bottom. For example, a 1280 px
        // tall screen gives a 640 px window.
        params.height = ScreenUtils.getScreenHeight() / 2;
        params.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_cancel:
                // The tapped cancel view spins half a turn, and dismiss runs only in the
                // animation's end callback.
                ViewAnimations.rotateHalfTurnWithCallback(v, new ViewAnimations.AnimationEndListener() {
                    @Override
                    public void onAnimationEnd(View animView) {
                        dismiss();
                    }
                });
                break;
        }
    }
}
