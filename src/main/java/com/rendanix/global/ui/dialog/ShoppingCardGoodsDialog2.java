/*
 * Centered dialog fragment that lists the products an AdvanceGroupVo makes available. newInstance
 * stores the object in the arguments as a Serializable. onCreateView configures the dialog,
 * inflates the layout and calls initViews, which builds a vertical list adapter and gives it
 * goods.availableProduct. Each row shows the product image, name and price, and the cancel button
 * dismisses the dialog.
 */
package com.rendanix.global.ui.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.manager.bean.SettleAccountsBean;
import com.rendanix.global.ui.widget.textview.AutoSplitTextView;
import com.rendanix.tools.base.AppDialogFragment;
import com.rendanix.tools.Utils.NumberFormatUtils;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.ShapeDrawables;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.weidian.widget.quickadapter.CustomLoadMoreView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

public class ShoppingCardGoodsDialog2 extends AppDialogFragment implements View.OnClickListener {
    private static String KEY_GOODS = "GOODS";
    private View rootView;
    private String tag = this.getClass().getSimpleName();
    /**
     * This adapter is created in initViews and bound to the list there, and its rows bind the
     * image, name and price.
     */
    private BaseQuickAdapter<SettleAccountsBean.FinCardGroupBean.AvailableCardsBean.AvailableProductBean, BaseViewHolder> adapter;

    public static ShoppingCardGoodsDialog2 newInstance(SettleAccountsBean.AdvanceGroupVo obj) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_GOODS, obj);
        ShoppingCardGoodsDialog2 fragment = new ShoppingCardGoodsDialog2();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().getAttributes().windowAnimations = R.style.ChooseDialogAnimation;
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        rootView = inflater.inflate(R.layout.dialog_shopping_card_goods, container, false);
        initViews();
        return rootView;
    }

    private void initViews() {
        if (getDialog() == null)
            return;

        if (getDialog().getWindow() == null)
            return;

        getDialog().getWindow().getAttributes().windowAnimations = R.style.ChooseDialogAnimation;
        // Touching outside the window also dismisses this dialog.
        getDialog().setCanceledOnTouchOutside(true);
        rootView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        RecyclerView rv_gift_record = (RecyclerView) rootView.findViewById(R.id.rv_record);
        rv_gift_record.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new BaseQuickAdapter<SettleAccountsBean.FinCardGroupBean.AvailableCardsBean.AvailableProductBean, BaseViewHolder>(R.layout.usercenter_shopping_card_rv_available_goods) {

            @Override
            protected void convert(BaseViewHolder helper, SettleAccountsBean.FinCardGroupBean.AvailableCardsBean.AvailableProductBean item) {
                // Null items leave the row as inflated, and a null or empty name is not set. The
                // price is getPrice()/100.0 formatted with ##0.00, so 1999 shows 19.99 and 5 shows
                // 0.05.
                if (item != null) {
                    ImageLoader.loadImage((SimpleDraweeView) helper.getView(R.id.iv_goods), item.getProductImage());
                    if (!TextUtils.isEmpty(item.getProductName()))
                        ((AutoSplitTextView) helper.getView(R.id.tv_desc)).setAutoSplitText(item.getProductName());
                    ((TextView) helper.getView(R.id.tv_price)).setText(NumberFormatUtils.getDecimalFormat("##0.00").format(item.getPrice() / 100.0) + "");
                }
            }
        };
        // disableLoadMoreIfNotFullPage turns the CustomLoadMoreView footer off when the rows do
        // not fill the RecyclerView.
        adapter.setLoadMoreView(new CustomLoadMoreView(getActivity()));
        adapter.bindToRecyclerView(rv_gift_record);
        adapter.disableLoadMoreIfNotFullPage();
        adapter.openLoadAnimation(2); // item load animation type
        rv_gift_record.setAdapter(adapter);
        // The list comes from the arguments, which the framework restores when the fragment is
        // recreated. If goods is null, this line throws a NullPointerException.
        SettleAccountsBean.AdvanceGroupVo goods = (SettleAccountsBean.AdvanceGroupVo) this.getArguments().getSerializable(KEY_GOODS);
        adapter.setNewData(goods.availableProduct);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null)
            return;

        Window window = getDialog().getWindow();
        if (window == null)
            return;

        // The window gets a white rounded background from ShapeDrawables and a fixed 300x340dp
        // size, centered, so the list scrolls within that height.
        window.setBackgroundDrawable(ShapeDrawables.createRoundRectFromRes(R.color.white, 10));
        WindowManager.LayoutParams wm = window.getAttributes();
        wm.width = ScreenUtils.dp2px(300);
        wm.height = ScreenUtils.dp2px(340);
        wm.gravity = Gravity.CENTER;
        window.setAttributes(wm);
    }

    @Override
    public void onClick(View v) {
        // Only tv_cancel is wired to this listener.
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }
}
