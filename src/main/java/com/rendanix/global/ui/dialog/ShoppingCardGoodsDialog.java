/*
 * Lists the products a shopping card can be used on, in a centered, rounded dialog with a cancel
 * button. newInstance serializes the card record into the arguments. onCreateView sets the window
 * animation and the no-title feature, inflates the layout and calls initView. initView builds a
 * RecyclerView adapter and feeds it the record's available products. onStart then sizes and styles
 * the window.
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
import com.rendanix.tools.Utils.NumberFormatUtils;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.ShapeDrawables;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.tools.base.AppDialogFragment;
import com.rendanix.weidian.widget.quickadapter.CustomLoadMoreView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

public class ShoppingCardGoodsDialog extends AppDialogFragment implements View.OnClickListener {
    private String className = getClass().getSimpleName();
    private View rootView;
    private BaseQuickAdapter<SettleAccountsBean.FinCardGroupBean.AvailableCardsBean.AvailableProductBean, BaseViewHolder> goodsAdapter;

    private static String KEY_BEAN = "GOODS";

    /**
     * The record must be Serializable to go into the Bundle; initView reads it back from the
     * arguments instead of from a field, so it survives fragment recreation.
     */
    public static ShoppingCardGoodsDialog newInstance(SettleAccountsBean.FinCardGroupBean.AvailableCardsBean record) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_BEAN, record);
        ShoppingCardGoodsDialog dialog = new ShoppingCardGoodsDialog();
        dialog.setArguments(args);

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature has to be requested before the dialog's content is set, which is
        // why it is done here ahead of inflating the layout.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.ChooseDialogAnimation;
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        rootView = inflater.inflate(R.layout.dialog_shopping_card_goods, container, false);
        initView();
        return rootView;
    }

    private void initView() {

        // An early return here leaves the list empty and the cancel button without a handler.
        if (getDialog() == null) return;
        Window window = getDialog().getWindow();
        if (window == null) return;
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.windowAnimations = R.style.ChooseDialogAnimation;
        getDialog().setCanceledOnTouchOutside(true);
        rootView.findViewById(R.id.tv_cancel).setOnClickListener(this);

        RecyclerView rv_record = (RecyclerView) rootView.findViewById(R.id.rv_record);
        rv_record.setLayoutManager(new LinearLayoutManager(getActivity()));
        goodsAdapter = new BaseQuickAdapter<SettleAccountsBean.FinCardGroupBean.AvailableCardsBean.AvailableProductBean, BaseViewHolder>(R.layout.usercenter_shopping_card_rv_available_goods) {
            @Override
            protected void convert(BaseViewHolder helper, SettleAccountsBean.FinCardGroupBean.AvailableCardsBean.AvailableProductBean item) {
                bindProduct(helper, item);
            }

            // Each row shows the product image, the name only when it is not empty, and the price;
            // a null item leaves the recycled row's views unchanged.
            protected void bindProduct(BaseViewHolder holder, SettleAccountsBean.FinCardGroupBean.AvailableCardsBean.AvailableProductBean item) {
                AutoSplitTextView tv_desc;
                TextView tv_price;
                SimpleDraweeView iv_goods;
                StringBuilder mFormatBuilder = new StringBuilder();
                mFormatBuilder.delete(0, mFormatBuilder.length());
                if (null != item) {
                    iv_goods = (SimpleDraweeView) holder.getView(R.id.iv_goods);
                    tv_desc = (AutoSplitTextView) holder.getView(R.id.tv_desc);
                    tv_price = (TextView) holder.getView(R.id.tv_price);
                    String imageUrl = item.getProductImage();
                    ImageLoader.display(iv_goods, imageUrl);
                    String name = item.getProductName();
                    if (!TextUtils.isEmpty(name))
                        tv_desc.setAutoSplitText(name);
                    // The price is stored in hundredths: 1999 becomes 19.99 and is shown as
                    // ¥19.99, while 5 becomes 0.05, because ##0.00 always keeps one leading digit
                    // and two decimals.
                    double price = (item.getPrice() / 100d);
                    String str_ = NumberFormatUtils.getDecimalFormat("##0.00").format(price);
                    String format = mFormatBuilder.append("¥").append(str_).toString();
                    tv_price.setText(format);
                }
            }
        };
        // The adapter is bound to the RecyclerView, and load-more is turned off when the first
        // page does not fill the list, so the custom load-more footer only matters once the list
        // outgrows the visible area.
        goodsAdapter.setLoadMoreView(new CustomLoadMoreView(getActivity()));
        goodsAdapter.bindToRecyclerView(rv_record);
        goodsAdapter.disableLoadMoreIfNotFullPage();
        goodsAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        rv_record.setAdapter(goodsAdapter);

        // setNewData replaces any existing rows with the card's available products; the record
        // read from the arguments is assumed to be non-null.
        SettleAccountsBean.FinCardGroupBean.AvailableCardsBean record = (SettleAccountsBean.FinCardGroupBean.AvailableCardsBean) getArguments().getSerializable(KEY_BEAN);
        goodsAdapter.setNewData(record.getAvailableProduct());
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null) return;
        Window window = getDialog().getWindow();
        if (window == null) return;
        // The window gets a white rounded-rectangle background built by ShapeDrawables with 10, a
        // size of dp2px(300) by dp2px(340) and centered gravity; this runs in onStart because the
        // window exists by then.
        window.setBackgroundDrawable(ShapeDrawables.createRoundRectFromRes(R.color.white, 10));
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ScreenUtils.dp2px(300);
        lp.height = ScreenUtils.dp2px(340);
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_cancel) {
            ShoppingCardGoodsDialog.this.dismiss();
        }
    }
}
