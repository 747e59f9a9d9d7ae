/*
 * Renders a shopping cart as one flat list. update() turns the Cart response's groups into Item
 * rows, and getView() draws each row according to its type. For each group, every warehouse gets
 * three rows: a title row with a select-all checkbox, a content row holding one view per product
 * or gift, and a warehouse summary row; a totals row then closes the group. Alongside the rows,
 * the adapter keeps a list of purchasable product ids and a list of selected ids, and the checkbox
 * handlers edit these before reporting the new selection. Every user action (check, quantity
 * change, delete) goes to the registered OnClickUpdateListener as an id string, a product id, a
 * quantity and an action name.
 */
package com.rendanix.global.ui.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rendanix.global.R;
import com.rendanix.global.app.AppInitializer;
import com.rendanix.global.manager.bean.cart.Cart;
import com.rendanix.global.ui.activity.finding.SearchListFilterActivity;
import com.rendanix.global.ui.activity.product.ProductDetailActivity;
import com.rendanix.tools.dialog.CommonDialog;
import com.rendanix.global.ui.widget.textview.IndentTextView;
import com.rendanix.global.utils.AnimitionUtils;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.global.utils.DialogHelper;
import com.rendanix.global.utils.MoneyFormatter;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.global.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Row recycling relies on getItemViewType, so a recycled convertView always carries the holder
 * class that its case casts getTag() to.
 */
public class CartAdapter extends BaseAdapter {
    private Context mContext;
    private ImageLoader mImageLoader;
    private OnClickUpdateListener mListener;
    /**
     * Flattened rows rebuilt by setList. Within a group the order is title, content,
     * after-warehouse for each warehouse, then one afterbody row.
     */
    private List<Item> mList;
    // 可选的商品ID
    private List<Long> mProductId;
    // 选中的商品ID
    private List<Long> mSelecterProductId;
    /**
     * Scratch flag that getProductView writes for the product being built and reads later in the
     * same call to decide the minus/delete toggle. Between calls it only reflects the last product
     * drawn.
     */
    private boolean isClosed = false;
    //首个出现限额说明的位置
    private int firsOutIndex = -1;
    //下次刷新时闪烁显示超限提示
    private  boolean showOutItem = false;

    /**
     * The image loader is the library's shared singleton. Both id lists start empty, so
     * getSelecterSize and getStringBuffer work before the first update.
     */
    public CartAdapter(Context context) {
        mImageLoader = ImageLoader.getInstance();
        mList = new ArrayList<Item>();
        mContext = context;
        mProductId = new ArrayList<Long>();
        mSelecterProductId = new ArrayList<Long>();
    }

    /**
     * Only one listener is held, and a later call replaces it. With none set, checkbox taps still
     * edit the selection list but report nothing, and the quantity, delete and input-dialog
     * actions do nothing.
     */
    public void setOnClickUpdateListener(OnClickUpdateListener listener) {
        mListener = listener;
    }

    /**
     * Removes repeated ids in place, keeping first-seen order. It returns the same list object the
     * adapter keeps, so a caller that changes it changes the adapter's state.
     */
    public List<Long> getProductIdList() {
        mProductId = removeDuplicate(mProductId);
        return mProductId;
    }

    /**
     * Replaces the selection with a fresh empty list rather than clearing the old one, so a list
     * handed out earlier by getSelecterProductIdList keeps its contents.
     */
    public void selectedProductIdList() {
        mSelecterProductId = new ArrayList<Long>();
    }

    /**
     * Makes the selection the very same list object as the purchasable ids, not a copy. The two
     * fields stay one list until selectedProductIdList assigns a new one; setList does not
     * separate them, so each add or remove then affects both.
     */
    public void theSelectedProductIdList() {
        mSelecterProductId = mProductId;
    }

    public List<Long> getSelecterProductIdList() {
        return mSelecterProductId;
    }

    /**
     * Counts entries as stored, so any ids still repeated are counted more than once.
     */
    public int getSelecterSize() {
        return mSelecterProductId.size();
    }

    /**
     * First sets showOutItem so that the next content row drawn with a limit prompt flickers. It
     * then finds the first content row whose warehouse has a non-empty maxAmountPrompt and
     * triggers a redraw. firsOutIndex is not reset when nothing matches, so the result is -1 only
     * until some call has found a row. Example: rows title(0), content(1), afterwh(2), title(3),
     * content(4), with a prompt only on the second warehouse, give 4.
     */
    public int getFirstOutIndex() {
        showOutItem = true;
        if(mList!=null&&mList.size()>0){
            for (int index=0;index<mList.size();index++){
                Item i  =  mList.get(index);
                if(i.type == Type.TYPE_CONTENT){
                    if(i.wareHouses!=null && !Utils.isNull(i.wareHouses.maxAmountPrompt)){
                        firsOutIndex =index;
                        break;
                    }
                }
            }
        }
        // The redraw is what lets getView consume showOutItem.
        notifyDataSetChanged();
        return firsOutIndex;
    }

    /**
     * Clears the rows and both id lists, then walks groups and warehouses in order. Gifts, marked
     * by a non-zero targetId, stay out of every id list. A non-gift product with selected 1 joins
     * the selection. Any selected value except 3 puts it in mProductId and the title row's
     * selectedProductId, while the title's productId takes every non-gift product. Example: ids
     * 10, 11, 12 with selected 1, 2, 3 give title productId [10,11,12], title selectedProductId
     * [10,11], mProductId [10,11] and mSelecterProductId [10].
     */
    private void setList(List<Cart.CartGroup> list) {
        mList.clear();
        mSelecterProductId.clear();
        mProductId.clear();
        // The title row is added before its products are scanned. Its two id lists are filled
        // during the scan and attached after it, which works because the row only holds list
        // references.
        for (Cart.CartGroup cg : list) {
            for (Cart.WareHouses wh : cg.warehouses) {
                Item item = new Item();
                item.type = Type.TYPE_TITLE;
                item.cartGroup = cg;
                item.wareHouses = wh;
                mList.add(item);
                List<Long> productId = new ArrayList<>();
                List<Long> selectedProductId = new ArrayList<>();
                // A warehouse whose products are null gets no content row, only its title and
                // summary rows, and its title lists stay empty.
                if (wh.products != null) {
                    Item item2 = new Item();
                    item2.type = Type.TYPE_CONTENT;
                    item2.cartGroup = null;
                    item2.wareHouses = wh;
                    item2.productVoList = wh.products;
                    mList.add(item2);
                    for (Cart.ProductVo pv : wh.products) {
                        if (pv.targetId != null && pv.targetId != 0) {
                            // 赠品不计入商品ID
                        } else {
                            productId.add(pv.productId);
                            if (pv.selected == 1)
                                mSelecterProductId.add(pv.productId);
                            if (pv.selected != 3) {
                                mProductId.add(pv.productId);
                                selectedProductId.add(pv.productId);
                            }

                        }
                    }
                }
                item.productId = productId;
                item.selectedProductId = selectedProductId;

                Item i = new Item();
                i.type = Type.TYPE_AFTERWH;
                i.wareHouses = wh;
                mList.add(i);
            }

            // One totals row closes each group, after all of its warehouses.
            Item item = new Item();
            item.type = Type.TYPE_AFTERBODY;
            item.cartGroup = cg;
            mList.add(item);
        }
    }

    /**
     * The last limit flag sent by the server. update leaves it unchanged when the response omits
     * it.
     */
    boolean exceedLimit = false;

    public boolean isExceedLimit() {
        return exceedLimit;
    }

    /**
     * A null cart or missing data clears the cart to zero rows; exceedLimit then also keeps its
     * previous value.
     */
    public void update(Cart cart) {
        List<Cart.CartGroup> list;
        if (cart != null && cart.data != null) {
            list = cart.data.groups;
            if (cart.data.exceedLimit != null) {
                exceedLimit = cart.data.exceedLimit;
            }
        } else {
            list = new ArrayList<Cart.CartGroup>();
        }
        setList(list);
        // Rows and id lists are fully rebuilt before the redraw asks ListView for new views.
        notifyDataSetChanged();
    }

    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    public Object getItem(int position) {
        return mList == null ? null : mList.get(position);
    }

    /**
     * Row ids are positions, so they shift whenever update rebuilds the list.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Five types match the indices 0 to 4 returned below. ListView needs every index to be below
     * this count so that recycled views go only to rows of the same type.
     */
    public int getViewTypeCount() {
        return Type.values().length;
    }

    /**
     * The fixed indices differ from the enum ordinals (TYPE_AFTERBODY is 3 here but ordinal 2),
     * yet each stays within 0 to 4.
     */
    public int getItemViewType(int position) {
        int type = 0;
        Item item = mList.get(position);
        switch (item.type) {
            case TYPE_TITLE:
                type = 0;
                break;
            case TYPE_CONTENT:
                type = 1;
                break;
            case TYPE_GIFTS:
                type = 2;
                break;
            case TYPE_AFTERBODY:
                type = 3;
                break;
            case TYPE_AFTERWH:
                type = 4;
                break;
            default:
                type = super.getItemViewType(position);
                break;
        }
        return type;
    }

    /**
     * Because the argument is a Long, List.remove(Object) is chosen. It removes the first matching
     * id rather than treating the value as an index, and an id not in the list changes nothing.
     */
    public void updateSelecterProductId(Long productId) {
        mSelecterProductId.remove(productId);
    }

    /**
     * Each case fills a recycled convertView through the holder stored in its tag. The cases set
     * text and visibility on both branches so that nothing a previously shown row left behind
     * carries over.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Item item = mList.get(position);
        final Resources res = mContext.getResources();
        switch (item.type) {
            case TYPE_TITLE:
                final Cart.CartGroup cg = item.cartGroup;
                final Cart.WareHouses wareHouses = item.wareHouses;
                TitleView title = null;
                if (convertView == null) {
                    title = new TitleView();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.cart_item_title, null);
                    title.checkBox = (CheckBox) convertView.findViewById(R.id.cartTitleCheckBox);
                    title.text = (TextView) convertView.findViewById(R.id.cartTitleText);
                    title.warehouseName = (TextView) convertView.findViewById(R.id.cartWarehouseName);
                    title.express_tip = (TextView) convertView.findViewById(R.id.express_tip);
                    convertView.setTag(title);
                } else {
                    title = (TitleView) convertView.getTag();
                }
                String warehouseName = "";
                if(item!=null&&item.wareHouses!=null) {
                    // The checkbox is drawn from the warehouse's server-side selected value, not
                    // from the last tap.
                    setCheckBox(wareHouses.selected, title.checkBox);
                    title.checkBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The tap is decided by the warehouse's server state. When it is fully
                            // selected (1), its purchasable ids are removed from the selection,
                            // and removeAll drops every copy of each. Otherwise they are added.
                            // Duplicates are cleared before either step.
                            mSelecterProductId = removeDuplicate(mSelecterProductId);
                            if (wareHouses.selected == 1) {
                                mSelecterProductId.removeAll(item.selectedProductId);
                            } else {
                                mSelecterProductId.addAll(item.selectedProductId);
                            }
                            if (mListener != null) {
                                // Reports the whole selection as a bracketed id string, with no
                                // single product and quantity -1. The warehouse's selected value
                                // changes only when new cart data arrives through update.
                                mListener.onClickUpdate(getStringBuffer(mSelecterProductId), null, -1, "bubugao.mobile.global.trade.cart.check.new");
                            }
                        }
                    });
                    warehouseName =  item.wareHouses.warehouseName;
                }
                title.text.setText(cg.shopName);
                // The name is wrapped in full-width parentheses; a row without warehouse data
                // shows empty parentheses.
                title.warehouseName.setText("（"+warehouseName+"）");
                // The tip is cleared explicitly when there is no delivery, so a recycled title row
                // does not keep another shop's tip.
                if (cg.selectedDelivery!=null){
                    title.express_tip.setText(cg.selectedDelivery.description);
                }else{
                    title.express_tip.setText("");
                }
                break;

            case TYPE_CONTENT:
                ProductListView mProductListView = null;
                if (convertView == null) {
                    mProductListView = new ProductListView();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.cart_item_productlist, null);
                    mProductListView.cartItemProductlistLayout = (LinearLayout) convertView.findViewById(R.id.cart_item_productlist_layout);
                    mProductListView.cart_action_shape = (LinearLayout) convertView.findViewById(R.id.cart_action_shape);
                    convertView.setTag(mProductListView);
                } else {
                    mProductListView = (ProductListView) convertView.getTag();
                }

                if (item.productVoList != null) {
                    // Both containers are emptied first, because a recycled content row still
                    // holds the previous warehouse's product views.
                    mProductListView.cartItemProductlistLayout.removeAllViews();
                    mProductListView.cart_action_shape.removeAllViews();
                    for (Cart.ProductVo pv : item.productVoList) {
                        // Each product or gift is inflated twice. The visible copy goes into the
                        // list layout. A second, fully transparent copy goes into
                        // cart_action_shape, the container that is shown and flickered below.
                        if (pv.targetId != null && pv.targetId != 0) {
                            mProductListView.cartItemProductlistLayout.addView(getGiftView(pv));
                            View gfhView = getGiftView(pv);
                            gfhView.setAlpha(0);
                            mProductListView.cart_action_shape.addView(gfhView);
                        } else {
                            mProductListView.cartItemProductlistLayout.addView(getProductView(pv, res));
                            View pvhView = getProductView(pv, res);
                            pvhView.setAlpha(0);
                            mProductListView.cart_action_shape.addView(pvhView);
                        }
                    }
                }

                // showOutItem is consumed by the first content row with a limit prompt that
                // getView draws after getFirstOutIndex. That row's container is shown and
                // flickered once, and later draws hide it again. Which row draws first depends on
                // ListView's call order, not on firsOutIndex.
                if(!Utils.isNull(item.wareHouses.maxAmountPrompt)){
                    if(showOutItem){
                        showOutItem = false;
                        mProductListView.cart_action_shape.setVisibility(View.VISIBLE);
                        AnimitionUtils.startFlick(mProductListView.cart_action_shape);
                    }else{
                        mProductListView.cart_action_shape.setVisibility(View.GONE);
                    }
                }else{
                    mProductListView.cart_action_shape.setVisibility(View.GONE);
                }
                break;
            case TYPE_AFTERBODY:
                final Cart.CartGroup cartG = item.cartGroup;
                final AfterbodyView afterbody;
                if (convertView == null) {
                    afterbody = new AfterbodyView();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.cart_item_afterbody, null);
                    afterbody.freightTextDescription = (TextView) convertView.findViewById(R.id.cartAfterbodyFreight_description);
                    afterbody.freightText = (TextView) convertView.findViewById(R.id.cartAfterbodyFreight);
                    afterbody.tariffText = (TextView) convertView.findViewById(R.id.cartAfterbodyTariff);
                    afterbody.preferentialText = (TextView) convertView.findViewById(R.id.cartAfterbodyPreferential);
                    afterbody.totalText = (TextView) convertView.findViewById(R.id.cartAfterbodyTotal);
                    afterbody.titleLayout = (LinearLayout) convertView.findViewById(R.id.cartAfterbodyTitleLayout);
                    afterbody.cartAfterbody_title_cutline = convertView.findViewById(R.id.cartAfterbody_title_cutline);
                    convertView.setTag(afterbody);
                } else {
                    afterbody = (AfterbodyView) convertView.getTag();
                }

                // One promotion line is inflated per promotion ad. With no promotions, the title
                // area is emptied and hidden along with its cutline.
                List<Cart.Promotion> list = cartG.promotions;
                if (list.size() > 0) {
                    afterbody.cartAfterbody_title_cutline.setVisibility(View.VISIBLE);
                    afterbody.titleLayout.setVisibility(View.VISIBLE);
                    afterbody.titleLayout.removeAllViews();
                    for (int i = 0; i < list.size(); i++) {
                        Cart.Promotion promotion = list.get(i);
                        View priView = LayoutInflater.from(mContext).inflate(R.layout.cart_privilegetext_layout, null);
                        TextView cart_privilegetext_body = (TextView) priView.findViewById(R.id.cart_privilegetext_body);
                        cart_privilegetext_body.setText(promotion.ad);
                        afterbody.titleLayout.addView(priView);
                    }
                } else {
                    afterbody.titleLayout.removeAllViews();
                    afterbody.titleLayout.setVisibility(View.GONE);
                    afterbody.cartAfterbody_title_cutline.setVisibility(View.GONE);
                }


                // The freight note appears only when freight is positive and the chosen delivery
                // has a non-empty description; the text appended to it is a fixed customs
                // reminder.
                if ((cartG != null && cartG.totalFreight != null && cartG.totalFreight > 0 ) && (cartG.selectedDelivery != null &&
                        cartG.selectedDelivery.description != null && !"".equals(cartG.selectedDelivery.description))) {
                    afterbody.freightTextDescription.setText(cartG.selectedDelivery.description+"\n海关规定：运费也需收取税费，去凑单免运费");
                    afterbody.freightTextDescription.setVisibility(View.VISIBLE);
                    //点击跳转
                    afterbody.freightTextDescription.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The tap opens the shop's filtered search list with shopId passed as
                            // a string. A shopId of 0 or less shows an error toast instead.
                            if(cartG!=null&&cartG.shopId>0){
                                Intent intent = new Intent(mContext,SearchListFilterActivity.class);
                                intent.putExtra("shopId",String.valueOf(cartG.shopId));
                                mContext.startActivity(intent);
                            }else{
                                Toast.makeText(mContext,"服务器返回错误，请稍后尝试",Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } else {
                    afterbody.freightTextDescription.setVisibility(View.GONE);
                }

                // Here and below, a null amount is formatted as 0, so missing totals still render.
                afterbody.freightText.setText(String.format(res.
                                getString(R.string.cartFreight),
                        MoneyFormatter.formatWithSeparators(cartG.totalFreight == null ? 0 : cartG.totalFreight)));
                // 0为未优惠，非0为优惠金额
                if(cartG.totalPmt == null || cartG.totalPmt == 0){
                    afterbody.preferentialText.setVisibility(View.GONE);
                }else{
                    afterbody.preferentialText.setVisibility(View.VISIBLE);
                    afterbody.preferentialText.setText(String.
                            format(res.getString(R.string.cartPreferential),
                                    MoneyFormatter.formatWithSeparators(cartG.totalPmt == null ? 0 : cartG.totalPmt)));
                }
                afterbody.tariffText.setText(String.format(res.getString(R.string.cartTariffTotal),
                        MoneyFormatter.formatWithSeparators(cartG.totalTariff == null ? 0 : cartG.totalTariff)));
                afterbody.totalText.setText(String.format(res.getString(R.string.cartTotal),
                        MoneyFormatter.formatWithSeparators(cartG.totalRealPrice == null?0:cartG.totalRealPrice)));
                break;
            case TYPE_AFTERWH:
                final Cart.WareHouses mWareHouses = item.wareHouses;
                final AfterWHView mAfterWHView;
                if (convertView == null) {
                    mAfterWHView = new AfterWHView();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.cart_item_afterwh, null);
                    mAfterWHView.cartAfterbodyTariff = (TextView) convertView.findViewById(R.id.cartAfterbodyTariff);
                    mAfterWHView.cartAfterbodyTotal = (TextView) convertView.findViewById(R.id.cartAfterbodyTotal);
                    mAfterWHView.cartTariffMsg = (TextView) convertView.findViewById(R.id.cart_tariff_msg);
                    mAfterWHView.mIndentTextView =  (IndentTextView) convertView.findViewById(R.id.cart_tariff_itv);
                    convertView.setTag(mAfterWHView);
                } else {
                    mAfterWHView = (AfterWHView) convertView.getTag();
                }

                // Tariff label rules. A null tariff shows 包税, not struck. A tariff of 0 shows 包税
                // unless scoreOut is set, in which case it shows a struck ￥ amount. Any other
                // tariff shows the ￥ amount, struck when scoreOut is set. Paint.setFlags replaces
                // the whole flag set, so every path turns anti-aliasing back on afterwards, and
                // setting 0 also clears a strike left by a recycled row.
                if (mWareHouses != null) {
                    if (mWareHouses.tarrif != null) {
                        if (mWareHouses.tarrif == 0) {
                            if(mWareHouses.scoreOut){
                                mAfterWHView.cartAfterbodyTariff.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //删除线
                                mAfterWHView.cartAfterbodyTariff.setText("￥"+MoneyFormatter.formatWithSeparators(mWareHouses.tarrif));
                            }else{
                                mAfterWHView.cartAfterbodyTariff.getPaint().setFlags(0);
                                // 0元且不划线时显示包税
                                mAfterWHView.cartAfterbodyTariff.setText("包税");
                            }
                            mAfterWHView.cartAfterbodyTariff.getPaint().setAntiAlias(true);//抗锯齿
                        } else {
                            mAfterWHView.cartAfterbodyTariff.setText("￥" + MoneyFormatter.formatWithSeparators(mWareHouses.tarrif));
                            if(mWareHouses.scoreOut){
                                mAfterWHView.cartAfterbodyTariff.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //删除线
                            }else{
                                mAfterWHView.cartAfterbodyTariff.getPaint().setFlags(0);
                            }
                            mAfterWHView.cartAfterbodyTariff.getPaint().setAntiAlias(true);//抗锯齿
                        }
                    } else {
                        mAfterWHView.cartAfterbodyTariff.setText("包税");
                        mAfterWHView.cartAfterbodyTariff.getPaint().setFlags(0);
                        mAfterWHView.cartAfterbodyTariff.getPaint().setAntiAlias(true);//抗锯齿
                    }
                    // The goods total for this warehouse, shown as 0 when it is missing.
                    mAfterWHView.cartAfterbodyTotal.setText(String.format(res.
                                    getString(R.string.cartProductPice),
                            MoneyFormatter.formatWithSeparators(mWareHouses.goodsTotalPrice == null ? 0 : mWareHouses.goodsTotalPrice)));

                    // An empty prompt makes the view INVISIBLE rather than GONE, so the row keeps
                    // its space; the body text is cleared as well.
                    if(Utils.isNull(mWareHouses.tarrifPrompt)){
                        mAfterWHView.mIndentTextView.setVisibility(View.INVISIBLE);
                        mAfterWHView.mIndentTextView.setBodyText("");
                    }else{
                        mAfterWHView.mIndentTextView.setVisibility(View.VISIBLE);
                        mAfterWHView.mIndentTextView.setBodyText(mWareHouses.tarrifPrompt);
                    }

                    // This is the same maxAmountPrompt that getFirstOutIndex looks for when it
                    // picks a row to flicker.
                    if(!Utils.isNull(mWareHouses.maxAmountPrompt)){
                        mAfterWHView.cartTariffMsg.setText(mWareHouses.maxAmountPrompt);
                        mAfterWHView.cartTariffMsg.setVisibility(View.VISIBLE);
                    }else{
                        mAfterWHView.cartTariffMsg.setText("");
                        mAfterWHView.cartTariffMsg.setVisibility(View.GONE);
                    }
                }
                break;
        }
        // The top divider exists only in some row layouts; wherever it exists, it is hidden at
        // every position.
        if(convertView.findViewById(R.id.iv_top_line)!=null){
            if(position==0){
                convertView.findViewById(R.id.iv_top_line).setVisibility(View.GONE);
            }else{
                convertView.findViewById(R.id.iv_top_line).setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * Keeps the first occurrence of each id, in order, and rewrites the given list in place,
     * returning that same list. For example, [3,5,3,7] becomes [3,5,7].
     */
    private List<Long> removeDuplicate(List<Long> list) {
        LinkedHashSet<Long> set = new LinkedHashSet<Long>();
        set.addAll(list);
        list.clear();
        list.addAll(set);
        return list;
    }

    /**
     * Appends a comma after each id, closes the bracket, then deletes the last comma. For [5,7]
     * this builds "[5,7,]"; lastIndexOf(",") is 4, and deleting it gives "[5,7]". An empty list
     * returns "[]" early, because lastIndexOf would give -1 and delete(-1, 0) throws.
     */
    public String getStringBuffer(List<Long> list) {
        String s;
        if (list.size() <= 0) {
            s = "[]";
        } else {
            StringBuffer strBuf = new StringBuffer();
            strBuf.append("[");
            for (Long productId : list) {
                strBuf.append(productId).append(",");
            }
            strBuf.append("]");
            int iIndex = strBuf.lastIndexOf(",");
            strBuf.delete(iIndex, iIndex + 1);
            s = strBuf.toString();
        }
        return s;
    }

    /**
     * Since convertView starts as null, each call inflates a new row and holder and attaches new
     * listeners that capture pv. The handlers edit pv.quantity directly and report through
     * mListener.
     */
    private View getProductView(final Cart.ProductVo pv, final Resources res) {
        View convertView = null;
        final ContentView view;
        if (convertView == null) {
            view = new ContentView();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.cart_item_content, null);
            view.checkBox = (CheckBox) convertView.findViewById(R.id.cartContentCheckBox);
            view.augmentImageBut = (ImageButton) convertView.findViewById(R.id.cartContentAugment);
            view.minusImageBut = (ImageButton) convertView.findViewById(R.id.cartContentMinus);
            view.deleteImageBut = (ImageButton) convertView.findViewById(R.id.cartContentDelete);
            view.contentText = (TextView) convertView.findViewById(R.id.cartContentText);
            view.countText = (EditText) convertView.findViewById(R.id.cartContentCount);
            view.image = (ImageView) convertView.findViewById(R.id.cartContentImage);
            view.priceText = (TextView) convertView.findViewById(R.id.cartContentPrice);
            view.tariffText = (TextView) convertView.findViewById(R.id.cartContentTariff);
            view.unitText = (TextView) convertView.findViewById(R.id.cartContentUnit);
            view.stockoutText = (TextView) convertView.findViewById(R.id.cartContentStockout);
            view.operateLayout = (LinearLayout) convertView.findViewById(R.id.cartContentOperate);
            view.mktprice = (TextView) convertView.findViewById(R.id.cartktprice);
            convertView.setTag(view);
        } else {
            view = (ContentView) convertView.getTag();
        }

        view.countText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The dialog opens with the current quantity, and the positive handler treats
                    // which as the entered number. A value of 0 or less is refused. The purchase
                    // limit is checked before stock: with limit 5 and stock 3, entering 4 shows
                    // the stock message. An accepted value is sent as an update without changing
                    // pv.quantity locally.
                    DialogHelper.showInputDialog(mContext, "请输入数量", pv.quantity + "", "确定", "取消",
                            true, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    String message = "";
                                    if (mListener != null) {
                                        if (which <= 0) {
                                            ToastUtils.show(mContext, "请输入大于1的数字");
                                        } else if (which > pv.limit || which > pv.stock) {
                                            if (which > pv.limit) {
                                                message = String.format("当前最大限购为%d" +
                                                        "请输入小于%d的数字", pv.limit, pv.limit);
                                            } else {
                                                message = String.format("当前最大库存为%d" +
                                                        "请输入小于%d的数字", pv.stock, pv.stock);
                                            }
                                            ToastUtils.show(mContext, message);
                                        } else {
                                            mListener.onClickUpdate(null, pv.productId, which, "bubugao.mobile.global.trade.cart.update.new");
                                        }
                                    }
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                } catch (Exception e) {
                    LogUtils.logException(e);
                }
            }
        });

        // The struck market price text is filled only when the crossed price exceeds the uncrossed
        // price; on each path the view's visibility is set to GONE.
        if (pv.crossedPrice != null && pv.crossedPrice > 0) {
            if (pv.crossedPrice > pv.unCrossedPrice) {
                view.mktprice.setVisibility(View.GONE);
                view.mktprice.setText(String.format("￥%s",
                        MoneyFormatter.formatWithSeparators(pv.crossedPrice == null ? 0 : pv.crossedPrice)));
                view.mktprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //删除线
            } else {
                view.mktprice.setVisibility(View.GONE);
            }
        } else {
            view.mktprice.setVisibility(View.GONE);
        }

        // As with warehouse rows, the toggle follows pv.selected from the server: a product with
        // selected 1 is removed, and any other value is added. The report carries the full
        // selection and this product's id.
        view.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelecterProductId = removeDuplicate(mSelecterProductId);
                if (pv.selected == 1) {
                    mSelecterProductId.remove(pv.productId);
                } else {
                    mSelecterProductId.add(pv.productId);
                }
                if (mListener != null) {
                    mListener.onClickUpdate(getStringBuffer(mSelecterProductId), pv.productId, -1,
                            "bubugao.mobile.global.trade.cart.check.new");
                }
            }
        });

        mImageLoader.displayImage(pv.productImage, view.image, AppInitializer.getInstance().getOption());
        view.contentText.setText(pv.productName);
        // Spec values are joined with commas and no trailing separator; values S and Red give
        // "S,Red".
        if (pv.specList != null && pv.specList.size() > 0) {
            String unittxt = "";
            for (int i = 0; i < pv.specList.size(); i++) {
                if (i == pv.specList.size() - 1) {
                    unittxt = unittxt + pv.specList.get(i).value;
                } else {
                    unittxt = unittxt + pv.specList.get(i).value + ",";
                }
            }
            view.unitText.setText(unittxt);
        } else {
            view.unitText.setText("");
        }
        view.priceText.setText(String.format("￥%s", MoneyFormatter.formatWithSeparators(
                pv.unCrossedPrice == null ? 0 : pv.unCrossedPrice)));

        view.tariffText.setText(String.format(res.getString(R.string.cartTariffStr,
                MoneyFormatter.formatWithSeparators(pv.tariff == null ? 0 : pv.tariff))));
        // The add and minus handlers rewrite this count text immediately, before any new cart data
        // arrives.
        view.countText.setText(String.format("%d", pv.quantity));

        // selected 3 disables the add button, hides the tariff line and halves the image's
        // opacity. Inside this branch, no stock, not on sale, or a status below 100 makes the
        // product fully unavailable: the no_buy drawable, grey text, and only the delete button
        // left. Otherwise the checkbox and quantity controls are shown again, but the add button
        // stays disabled from the step above.
        if (pv.selected == 3) {
            view.augmentImageBut.setEnabled(false);
            view.tariffText.setVisibility(View.GONE);
            view.image.setAlpha(0.5f);
            view.stockoutText.setAlpha(0.43f);
            // 不可购买时不显示数量、增加按钮、选择框
            if (pv.stock <= 0 || !pv.sale || pv.productStatus < 100) {
                if (pv.statusTip != null && !"".equals(pv.statusTip)
                        && !"null".equals(pv.statusTip)) {
                    view.stockoutText.setVisibility(View.VISIBLE);
                    view.stockoutText.setText(pv.statusTip);
                }
                view.checkBox.setEnabled(false);
                view.checkBox.setChecked(false);
                view.contentText.setTextColor(res.getColor(R.color.color_9));
                view.priceText.setTextColor(res.getColor(R.color.color_9));
                // isClosed true stops the block below from swapping the delete button back to
                // minus.
                isClosed = true;
                view.deleteImageBut.setBackgroundResource(R.drawable.btn_cart_del_bg);
                view.deleteImageBut.setVisibility(View.VISIBLE);
                view.minusImageBut.setVisibility(View.GONE);
                view.countText.setVisibility(View.GONE);
                view.augmentImageBut.setVisibility(View.GONE);
                view.checkBox.setButtonDrawable(R.drawable.no_buy);
            } else {
                if (pv.productStatus >= 100) {
                    if (!Utils.isNull(pv.statusTip)) {
                        view.stockoutText.setVisibility(View.VISIBLE);
                        view.stockoutText.setText(pv.statusTip);
                    }
                } else {
                    view.stockoutText.setVisibility(View.GONE);
                }

                view.checkBox.setEnabled(true);
                view.contentText.setTextColor(res.getColor(R.color.color_3));
                view.priceText.setTextColor(res.getColor(R.color.color_f03468));
                isClosed = false;
                view.minusImageBut.setVisibility(View.VISIBLE);
                view.deleteImageBut.setVisibility(View.GONE);
                view.countText.setVisibility(View.VISIBLE);
                view.augmentImageBut.setVisibility(View.VISIBLE);
                view.checkBox.setButtonDrawable(R.drawable.checkbox_selected);
            }
        } else {
            view.image.setAlpha(1.0f);
            setCheckBox(pv.selected, view.checkBox);
            view.tariffText.setVisibility(View.VISIBLE);
            isClosed = false;
            view.minusImageBut.setVisibility(View.VISIBLE);
            view.deleteImageBut.setVisibility(View.GONE);
            view.countText.setVisibility(View.VISIBLE);
            view.augmentImageBut.setVisibility(View.VISIBLE);
            view.stockoutText.setVisibility(View.GONE);
            view.augmentImageBut.setEnabled(true);
            view.contentText.setTextColor(res.getColor(R.color.color_3));
            view.priceText.setTextColor(res.getColor(R.color.color_f03468));
        }

        // For products that are not closed, a quantity of 1 or less shows the delete button, with
        // the lessen background, in place of minus. Quantity 1 shows delete; quantity 3 shows
        // minus.
        if (!isClosed) {
            view.deleteImageBut.setBackgroundResource(R.drawable.btn_cart_lessen_bg);
            if (pv.quantity <= 1) {
                view.deleteImageBut.setVisibility(View.VISIBLE);
                view.minusImageBut.setVisibility(View.GONE);
            } else {
                view.minusImageBut.setVisibility(View.VISIBLE);
                view.deleteImageBut.setVisibility(View.GONE);
                view.minusImageBut.setEnabled(true);
            }
        }

        // This runs after both branches, so any statusTip that is non-empty and not the text
        // "null" is shown whatever the selected state.
        if (pv.statusTip != null && !"".equals(pv.statusTip)
                && !"null".equals(pv.statusTip)) {
            view.stockoutText.setVisibility(View.VISIBLE);
            view.stockoutText.setText(pv.statusTip);
        }

        view.augmentImageBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The limit is checked before stock, so quantity 5 with limit 5 and stock 2 shows
                // the limit toast. When neither is reached, the quantity is raised on pv itself,
                // shown and reported; 2 becomes 3. pv is the cart data object, so the new value
                // stays in the adapter's data until update replaces it.
                if (pv.quantity >= pv.limit) {
                    Toast.makeText(mContext, res.getString(R.string.cartSurpassLimit), Toast.LENGTH_SHORT).show();
                } else if (pv.quantity >= pv.stock) {
                    Toast.makeText(mContext, res.getString(R.string.cartSurpassStock), Toast.LENGTH_SHORT).show();
                } else {
                    if (mListener != null) {
                        pv.quantity = ++pv.quantity;
                        view.countText.setText(String.format("%d", pv.quantity));
                        mListener.onClickUpdate(null, pv.productId, pv.quantity, "bubugao.mobile.global.trade.cart.update.new");
                    }
                }
            }
        });
        view.minusImageBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Decrements and clamps at 1. From quantity 1 it goes to 0, is reset to 1, and
                    // 1 is still reported.
                    pv.quantity = --pv.quantity;
                    if (pv.quantity < 1) {
                        pv.quantity = 1;
                    }
                    view.countText.setText(String.format("%d", pv.quantity));
                    mListener.onClickUpdate(null, pv.productId, pv.quantity, "bubugao.mobile.global.trade.cart.update.new");
                }
            }
        });
        // Deletion asks for confirmation first. On confirm, the single id is sent as "[id]" with
        // the remove action.
        view.deleteImageBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonDialog dialog = CommonDialog.getInstance();
                dialog.showConfirm(mContext, res.getString(R.string.cartDeleteProduct), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<Long> deleteList = new ArrayList<Long>();
                        deleteList.add(pv.productId);
                        if (mListener != null) {
                            mListener.onClickUpdate(getStringBuffer(deleteList), null, -1, "bubugao.mobile.global.trade.cart.remove.new");
                        }
                    }
                });
            }
        });

        // A tap opens the product detail page with the id as a string. A long press, below, offers
        // the same delete confirmation as the delete button.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ProductDetailActivity.class);
                intent.putExtra("key_product_id", String.valueOf(pv.productId));
                mContext.startActivity(intent);
            }
        });

        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                CommonDialog dialog = CommonDialog.getInstance();
                dialog.showConfirm(mContext, mContext.getResources().getString(R.string.cartDeleteProduct), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<Long> deleteList = new ArrayList<Long>();
                        deleteList.add(pv.productId);
                        if (mListener != null) {
                            mListener.onClickUpdate(getStringBuffer(deleteList), null, -1, "bubugao.mobile.global.trade.cart.remove.new");
                        }
                    }
                });
                return true;
            }
        });
        return convertView;
    }

    /**
     * Builds a read-only gift row showing bargain price, specs and image, with no checkbox or
     * quantity controls; a tap opens the gift's detail page. Like product rows, every call
     * inflates a new view.
     */
    private View getGiftView(final Cart.ProductVo gifts) {
        View convertView = null;
        final GiftsView giftsView;
        if (convertView == null) {
            giftsView = new GiftsView();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.cart_item_gifts, null);
            giftsView.image = (ImageView) convertView.findViewById(R.id.cartGiftsImage);
            giftsView.contentText = (TextView) convertView.findViewById(R.id.cartGiftsContentText);
            giftsView.priceText = (TextView) convertView.findViewById(R.id.cartGiftsPrice);
            giftsView.cartGiftsUnit = (TextView) convertView.findViewById(R.id.cartGiftsUnit);
            convertView.setTag(giftsView);
        } else {
            giftsView = (GiftsView) convertView.getTag();
        }
        giftsView.contentText.setText(gifts.productName);
        giftsView.priceText.setText(String.format("￥%s", MoneyFormatter.formatWithSeparators(gifts.bargainPrice == null ? 0 : gifts.bargainPrice)));

        // Each spec value is followed by a space, so the text ends with one; S and Red give "S Red
        // ".
        if (gifts.specList != null && gifts.specList.size() > 0) {
            String unittxt = "";
            for (int i = 0; i < gifts.specList.size(); i++) {
                unittxt = unittxt + gifts.specList.get(i).value + " ";
            }
            giftsView.cartGiftsUnit.setText(unittxt);
        } else {
            giftsView.cartGiftsUnit.setText("");
        }
        mImageLoader.displayImage(gifts.productImage, giftsView.image, AppInitializer.getInstance().getOption());

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ProductDetailActivity.class);
                intent.putExtra("key_product_id", String.valueOf(gifts.productId));
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Maps the server's selected state to a checkbox. 1 is checked and 2 unchecked, both enabled
     * with the normal drawable. 3 is disabled, unchecked and drawn with no_buy. Any other value
     * leaves the checkbox as it was, which on a recycled title row may be the previous row's
     * state.
     */
    private void setCheckBox(int selected, CheckBox cb) {
        switch (selected) {
            case 1:
                cb.setEnabled(true);
                cb.setButtonDrawable(R.drawable.checkbox_selected);
                cb.setChecked(true);
                break;
            case 2:
                cb.setEnabled(true);
                cb.setButtonDrawable(R.drawable.checkbox_selected);
                cb.setChecked(false);
                break;
            case 3:
                cb.setEnabled(false);
                cb.setChecked(false);
                cb.setButtonDrawable(R.drawable.no_buy);
                break;
        }
    }

    /**
     * 购物车列表数据类型
     */
    public enum Type {
        /**
         * setList builds title, content, after-warehouse and afterbody rows. No TYPE_GIFTS row is
         * created in this adapter; gifts are drawn inside content rows.
         */
        TYPE_TITLE, TYPE_CONTENT, TYPE_AFTERBODY, TYPE_AFTERWH,TYPE_GIFTS
    }

    /**
     * 购物车商品相对位置
     */
    public enum PVIndex {
        HEAD, MID, END, ONLY
    }

    /**
     * One list row. Title rows carry cartGroup, wareHouses and both id lists. Content rows carry
     * wareHouses and productVoList. After-warehouse rows carry only wareHouses, and afterbody rows
     * only cartGroup.
     */
    public class Item {
        public Type type;
        Cart.CartGroup cartGroup;
        public List<Cart.ProductVo> productVoList;
        public Cart.ProductVo gifts;
        public Cart.WareHouses wareHouses;
        List<Long> productId;
        List<Long> selectedProductId;
        public PVIndex pvIndex;
    }

    /**
     * 回调修改商品
     */
    public interface OnClickUpdateListener {
        /**
         * Arguments by action. A check sends the selection string, the tapped product id (or null
         * for a warehouse tap) and -1. An update sends null, the product id and the new quantity.
         * A remove sends "[id]", null and -1.
         */
        void onClickUpdate(String productIds, Long productId, int quantity, String action);
    }

    /**
     * 回调去结算
     */
    public interface OnCommitButtonClickListener {
        void onCommitButtonClick();
    }

    /**
     * Holder for title rows, kept as the row view's tag.
     */
    class TitleView {
        CheckBox checkBox;
        TextView text;
        TextView warehouseName;
        TextView express_tip;
    }

    /**
     * Holder for content rows: the visible product stack and the container used for the limit
     * flicker.
     */
    class ProductListView {
        LinearLayout cartItemProductlistLayout;
        LinearLayout cart_action_shape;

    }


    /**
     * Holder for one product row. Product rows are always newly inflated, so it is filled once per
     * view.
     */
    class ContentView {
        CheckBox checkBox;
        ImageButton augmentImageBut;
        ImageButton minusImageBut;
        ImageButton deleteImageBut;
        TextView contentText;
        EditText countText;
        ImageView image;
        TextView priceText;
        TextView tariffText;
        TextView unitText;
        TextView stockoutText;
        LinearLayout operateLayout;
        TextView mktprice;
    }

    class GiftsView {
        ImageView image;
        TextView contentText;
        TextView priceText;
        TextView cartGiftsUnit;
    }

    /**
     * Holder for group totals rows: promotion lines, freight, tariff, discount and total.
     */
    class AfterbodyView {
        TextView freightTextDescription;
        TextView freightText;
        TextView tariffText;
        TextView preferentialText;
        TextView totalText;
        LinearLayout titleLayout;
        View cartAfterbody_title_cutline;
    }
    /**
     * Holder for warehouse summary rows: tariff label, goods total, tariff prompt and limit
     * message.
     */
    class AfterWHView {
        TextView cartAfterbodyTariff;
        TextView cartAfterbodyTotal;
        TextView cartTariffMsg;
        IndentTextView mIndentTextView;
    }


}
