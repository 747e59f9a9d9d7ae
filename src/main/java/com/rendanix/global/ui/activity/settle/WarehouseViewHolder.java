/*
 * Binds one shop group of the checkout list: its products, item count, shop badge, delivery method
 * and an editable leave-message field. bind first merges the group's warehouse products by product
 * id. It then fills either a single-product row or a horizontal image strip with an expand button
 * that opens a popup of the merged list. The delivery area follows the group's delivery code and
 * supported codes, and tapping it opens DeliveryTypeDialog on the same group. Listeners are wired
 * once in the constructor and read the group field, so they act on whichever group was bound last,
 * and typed message text is written straight into that bean.
 */
package com.rendanix.global.ui.activity.settle;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.manager.bean.SettleAccountsBean;
import com.rendanix.global.ui.dialog.DeliveryTypeDialog;
import com.rendanix.global.utils.MoneyFormatter;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WarehouseViewHolder extends RecyclerView.ViewHolder{
    private TextView shopName;
    private RelativeLayout singleProduct;
    private RecyclerView imageRecycler;
    private TextView cutDelivery, deliveryPrice, deliveryType, deliveryHint;
    private EditText leaveMessage;

    private LinearLayout deliveryLayout;
    private FrameLayout contentLayout;
    private RelativeLayout expandButton;
    private ImageView shopIcon;

    /**
     * Merged product list, rebuilt by groupProducts on each bind and handed to the image strip and
     * the popup.
     */
    private List<SettleAccountsBean.Product> products = new ArrayList<>();
    /**
     * Maps a product id to the first product seen with it; used only to detect repeats in
     * groupProducts.
     */
    private HashMap<Object, Object> productMap = new HashMap<>();

    private String saleType;
    private SettleAccountsBean.Group group;
    private View leaveMsgLayout;

    private final Context context;

    public WarehouseViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        bindViews(itemView);
    }

    private void bindViews(View view){
        shopName = (TextView) view.findViewById(R.id.settle_shop_warehouses_name);

        expandButton = (RelativeLayout) view.findViewById(R.id.settle_shop_expand_button);
        deliveryLayout = (LinearLayout) view.findViewById(R.id.layout_shop_delivery);
        cutDelivery = (TextView) view.findViewById(R.id.settle_shop_cut_delivery);
        deliveryHint = (TextView) view.findViewById(R.id.settle_shop_delivery_content_3km_support);
        deliveryPrice = (TextView) view.findViewById(R.id.settle_shop_delivery_price);
        contentLayout = (FrameLayout) view.findViewById(R.id.layout_settle_shop_content);
        deliveryType = (TextView) view.findViewById(R.id.settle_shop_delivery_type);

        leaveMessage = (EditText) view.findViewById(R.id.leave_message_text);
        singleProduct = (RelativeLayout) view.findViewById(R.id.single_product);

        shopIcon = (ImageView) view.findViewById(R.id.settle_shop_warehouses_icon);
        imageRecycler = (RecyclerView) view.findViewById(R.id.image_recycler);
        leaveMsgLayout = view.findViewById(R.id.leave_msg_layout);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        imageRecycler.setLayoutManager(linearLayoutManager);

        //更改配送方式
        view.findViewById(R.id.settle_shop_cut_delivery).setOnClickListener((View.OnClickListener) v -> {
            if (group != null) {
                if (!TextUtils.isEmpty(group.supportTransportType)) {
                    DeliveryTypeDialog deliveryTypeDialog = new DeliveryTypeDialog();
                    deliveryTypeDialog.setData(group, true).show(context);
                } else {
                    group.supportTransportType = group.deleveryType;
                    DeliveryTypeDialog deliveryTypeDialog = new DeliveryTypeDialog();
                    deliveryTypeDialog.setData(group, true).show(context);
                }
            }
        });

        ImageView closeIcon = (ImageView) view.findViewById(R.id.close_icon);
        // The same hint string is compared against typed text elsewhere, so the hint is never
        // saved as a message.
        setupLeaveMessage(leaveMessage, closeIcon, "建议留言前先与商家沟通确认");
    }

    private void updateLeaveMsgVisibility(){
        if(leaveMsgLayout != null){
            if("presell_deposit".equals(saleType)){
                leaveMsgLayout.setVisibility(View.GONE);
            }else{
                leaveMsgLayout.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Wires the clear icon, the text watcher and the focus listener on one field. The icon shows
     * while the field has text, and on a focus change only while the field is focused. It starts
     * hidden.
     */
    private void setupLeaveMessage(EditText editText, ImageView closeIcon, String hintMsg){
        closeIcon.setOnClickListener(view -> {
            editText.setText("");
            editText.setHint(hintMsg);
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(!TextUtils.isEmpty(s)){
                    closeIcon.setVisibility(View.VISIBLE);
                }else {
                    closeIcon.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only non-empty text that differs from the hint is stored. Clearing the field
                // leaves the group's earlier message and flag unchanged.
                if(!TextUtils.isEmpty(s.toString()) && !hintMsg.equals(s.toString())){
                    group.hasLeaveMsg = true;
                    group.orderMessages = s.toString();
                }
            }
        });

        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && !TextUtils.isEmpty(editText.getText())) {
                    closeIcon.setVisibility(View.VISIBLE);
                } else {
                    closeIcon.setVisibility(View.GONE);
                }
            }
        });

        closeIcon.setVisibility(View.GONE);
    }

    private void showProductsDialog() {
        ProductListPopup dialog = new ProductListPopup();
        dialog.setup(context, products, saleType);
        dialog.show();
    }

    private void bindSingleProduct(){
        // Called only when exactly one merged product exists, so index 0 is present.
        SettleAccountsBean.Product product = products.get(0);
        SimpleDraweeView icon = (SimpleDraweeView) singleProduct.findViewById(R.id.item_goods_iamge);
        TextView name = (TextView) singleProduct.findViewById(R.id.item_goods_name);
        TextView price = (TextView) singleProduct.findViewById(R.id.item_goods_price);
        TextView num = (TextView) singleProduct.findViewById(R.id.item_goods_num);
        TextView spec = (TextView) singleProduct.findViewById(R.id.item_goods_spec);
        icon.setVisibility(View.VISIBLE);

        ImageLoader.loadImage(icon, product.productImage);
        if (product.productName != null) {
            name.setText(product.productName);
        } else {
            name.setText("");
        }
        price.setTextColor(ResUtils.getColor2(R.color.theme_red));
        // A null unCrossedPrice shows 0. Otherwise presell_deposit shows the deposit,
        // presell_balance shows price, and any other sale type shows unCrossedPrice. The deposit
        // path needs presellExtra to be non-null.
        if (product.unCrossedPrice != null) {
            if ("presell_deposit".equals(saleType) || "presell_balance".equals(saleType)) {
                if ("presell_deposit".equals(saleType)) {
                    price.setText(formatPrice(product.presellExtra.depositInt + ""));
                } else {
                    price.setText(formatPrice(product.price));
                }
            } else {
                price.setText(formatPrice(product.unCrossedPrice));
            }
        } else {
            price.setText(formatPrice("0"));
        }
        if (product.quantity != null) {
            num.setText("×" + product.quantity);
        } else {
            num.setText("×0");
        }
        // Spec values are joined with commas and the last comma dropped, so Red and L give Red,L.
        // Unlike the bonded rows, this spec view stays visible even when the text is empty.
        String specString = "";
        if (product.specList != null) {
            for (SettleAccountsBean.Spec spec1 : product.specList) {
                specString += spec1.value + ",";
            }
            if (!specString.equals("")) {
                specString = specString.substring(0, specString.length() - 1);
            }
        }
        spec.setText(specString);
    }

    /**
     * Prefixes ¥ to the formatted amount of a price given in cents. It sets the text between the
     * symbol and the last three characters to 18dp. For a formatted text of ¥123.45 (length 7),
     * the span covers indexes 1 to 4, which are the digits 123.
     */
    private SpannableString formatPrice(String price) {
        price = "¥" + NavigationHelper.formatPrice(MoneyFormatter.parseCentsToFloat(price));
        SpannableString spannableString = new SpannableString(price);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(18, true);
        spannableString.setSpan(sizeSpan, 1, (price.length() - 3), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Order matters: group is set before any text goes into the message field, because setText
     * fires the watcher, which writes into group. A null item returns early and leaves group null.
     */
    public void bind(String saleType, SettleAccountsBean.Group item){
        this.group = item;
        if(group == null){
            return;
        }

        this.saleType = saleType;

        //合并同产品数量
        groupProducts();

        // When the group has no message the field is not cleared. Text left from a previously
        // bound group stays in the field and is copied into this group at the end of bind.
        if(group.hasLeaveMsg && !TextUtils.isEmpty(group.orderMessages)){
            leaveMessage.setText(group.orderMessages);
        }
        updateLeaveMsgVisibility();

        // A new image adapter is created on every bind, and each cell loads one merged product's
        // image.
        BaseQuickAdapter<SettleAccountsBean.Product, BaseViewHolder> adapter = new BaseQuickAdapter<SettleAccountsBean.Product, BaseViewHolder>(R.layout.freight_info_item_single) {
            @Override
            protected void convert(BaseViewHolder helper, SettleAccountsBean.Product item) {
                bindImage(helper, item);
            }

            protected void bindImage(BaseViewHolder holder, SettleAccountsBean.Product item) {
                SimpleDraweeView imageView = holder.getView(R.id.img);
                ImageLoader.loadImage(imageView, item.productImage);
            }
        };
        imageRecycler.setAdapter(adapter);
        adapter.setNewData(products);
        adapter.notifyDataSetChanged();


        TextView numText = (TextView) expandButton.findViewById(R.id.num_text);
        // Sums the merged quantities, so quantities 2 and 3 give 5. A null or non-numeric quantity
        // makes Integer.valueOf throw.
        int num = 0;
        for (SettleAccountsBean.Product product : products) {
            num += Integer.valueOf(product.quantity);
        }
        numText.setText("共".concat(num + "").concat("件"));

        //自营标志
        if (this.group.selfOperated == 1) {
            shopIcon.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_shop_autarky));
        } else {
            shopIcon.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_store_business));
        }

        //商品展开布局
        if (products.size() == 1) {
            expandButton.setVisibility(View.GONE);
            bindSingleProduct();
            singleProduct.setVisibility(View.VISIBLE);
        } else {
            expandButton.setVisibility(View.VISIBLE);
            singleProduct.setVisibility(View.GONE);
            expandButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showProductsDialog();
                }
            });
        }

        if (!TextUtils.isEmpty(group.shopName)) {
            shopName.setText(group.shopName);
        }

        // The default code is written back into the group, so later reads and the delivery dialog
        // also see 3.
        if (TextUtils.isEmpty(group.deleveryType)) {//配送方式为空，默认为快递配送。
            group.deleveryType = "3";
        }

        String delStr = "";
        switch (group.deleveryType) {
            case "1":       //门店自提方式
                delStr += "门店自提";
                // contains is a substring test on the supported-types string, so any string
                // holding the character 2, such as 1,2,3, turns on the 3km hint.
                if (!TextUtils.isEmpty(group.supportTransportType) && group.supportTransportType.contains("2")
                        && group.threeKmVo != null) {
                    deliveryHint.setVisibility(View.VISIBLE);
                    deliveryHint.setText("当前收货地址支持3km配送服务，可点击切换");
                    contentLayout.setVisibility(View.VISIBLE);
                } else {
                    contentLayout.setVisibility(View.GONE);
                }
                deliveryType.setVisibility(View.VISIBLE);
                deliveryPrice.setVisibility(View.GONE);
                break;
            case "2":       //3km极速达配送方式
                delStr += "三公里极速达";
                deliveryHint.setVisibility(View.VISIBLE);
                deliveryHint.setText("预计2小时内送达");
                if (group.threeKmVo != null) {
                    deliveryPrice.setText("¥" + MoneyFormatter.formatPrice(group.threeKmVo.threeKmPrice, false));
                }
                deliveryPrice.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.VISIBLE);
                deliveryType.setVisibility(View.VISIBLE);
                break;
            case "3":       //快递配送方式
                delStr += "快递配送";
                if (!TextUtils.isEmpty(group.supportTransportType) && group.supportTransportType.contains("2")
                        && group.threeKmVo != null) {
                    deliveryHint.setVisibility(View.VISIBLE);
                    contentLayout.setVisibility(View.VISIBLE);
                    deliveryHint.setText("当前收货地址支持3km配送服务，可点击切换");
                    deliveryType.setVisibility(View.VISIBLE);
                } else {
                    contentLayout.setVisibility(View.GONE);
                    // Without 3km support, the type view is made visible only when code 1 appears.
                    // Otherwise its visibility stays as an earlier bind of this holder left it.
                    if (group.supportTransportType != null) {
                        if (group.supportTransportType.contains("1")) {
                            deliveryType.setVisibility(View.VISIBLE);
                        }
                    }
                }
                deliveryPrice.setVisibility(View.GONE);
                break;
            // An unknown code leaves the label empty and hides the price and the hint area.
            default:
                deliveryPrice.setVisibility(View.GONE);
                contentLayout.setVisibility(View.GONE);
        }

        cutDelivery.setText(delStr);

        // The deposit stage of a presale hides the whole delivery block, matching the hidden
        // message area.
        if("presell_deposit".equals(saleType)){
            deliveryLayout.setVisibility(View.GONE);
        }else{
            deliveryLayout.setVisibility(View.VISIBLE);
        }

        // Copies any user text still in the field into the group. This covers text set above and
        // text left over in a reused holder.
        if(!TextUtils.isEmpty(leaveMessage.getText())
                && !"建议留言前先与商家沟通确认".equals(leaveMessage.getText().toString())){
            group.orderMessages = leaveMessage.getText().toString();
            group.hasLeaveMsg = true;
        }

    }

    /**
     * Rebuilds products from all warehouses of the group. The first product for each id is added,
     * a repeat with type 1 is added as its own entry, and any other repeat adds its quantity to
     * every earlier entry with that id. Example: A×2 then A×3 (type not 1) gives one A×5. The sum
     * is written into the group's own Product object. group.warehouses and each product in a
     * non-null list must be non-null.
     */
    private void groupProducts(){
        productMap.clear();
        products.clear();
        for(SettleAccountsBean.Warehouses warehouses : group.warehouses){//遍历仓库
            if(warehouses != null && warehouses.products != null){
                for(SettleAccountsBean.Product product : warehouses.products){//遍历商品
                    String productId = product.productId;
                    if(productMap.get(productId) == null){
                        productMap.put(productId, product);
                        products.add(product);
                    }else{
                        //合并同产品数量
                        if(product.type == 1){
                            products.add(product);
                        }else{
                            for(SettleAccountsBean.Product p : products){
                                if(p.productId.equals(productId)){
                                    p.quantity = String.valueOf(Integer.valueOf(p.quantity) + Integer.valueOf(product.quantity));
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
