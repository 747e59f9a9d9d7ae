/*
 * Binds the items of an after-sale return request to list rows, using one layout for products and
 * another for gifts, chosen by each item's productType string. Product rows let the user tick the
 * item and change its return quantity with plus and minus buttons or a number dialog. Every such
 * change is written straight into the shared OrderReturnProductBean.Data list, which the caller
 * can read back through getList. Gift rows only display the image, name, spec and final price.
 * setisDelivery decides whether the tick boxes are enabled and is read each time a product row is
 * built.
 */
package com.rendanix.global.ui.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.app.AppInitializer;
import com.rendanix.global.manager.bean.usercenter.order.OrderReturnProductBean;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.global.utils.DialogHelper;
import com.rendanix.global.utils.MoneyFormatter;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.global.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ApplyAfterSaleProductAdapter extends BaseAdapter {
    /**
     * Shared with the caller: getList returns this same list, so selection and returnNum edits
     * made by the rows are visible there. A null list makes getCount report zero.
     */
    private List<OrderReturnProductBean.Data> data;
    private Context mContext;
    /**
     * Read when each product row is built; when false the tick box still shows the selected state
     * but cannot be changed.
     */
    private boolean isDelivery = true;
    /**
     * Compared with each item's productType to choose layout and view type; for an item matching
     * neither string, getView returns the convertView it was given.
     */
    private static final String PRODUCT_TYPE = "product";
    private static final String GIFT_TYPE = "gift";
    private ImageLoader mImageLoader = ImageLoader.getInstance();

    public ApplyAfterSaleProductAdapter(Context context, List<OrderReturnProductBean.Data> data) {
        mContext = context;
        this.data = data;
    }

    /**
     * Replaces the list without calling notifyDataSetChanged, so rows already on screen keep
     * showing the old items until the list view is refreshed.
     */
    public void setList(List<OrderReturnProductBean.Data> list) {
        data = list;
    }

    public List<OrderReturnProductBean.Data> getList() {
        return data;
    }

    @Override
    public int getCount() {
        return null == data ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null only when there is no list; an out-of-range position still throws from
        // List.get.
        return null == data ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Product items map to 0 and gift items to 1; any other productType falls back to
     * BaseAdapter's default of 0 and shares the product type. Switching on a null productType
     * throws NullPointerException.
     */
    public int getItemViewType(int position) {
        int type = 0;

        switch (data.get(position).productType) {
            case PRODUCT_TYPE:
                type = 0;
                break;
            case GIFT_TYPE:
                type = 1;
                break;
            default:
                type = super.getItemViewType(position);
        }
        return type;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewGiftHolder mGHolder = null;

        // A new row is inflated on every call whatever convertView holds, so the listeners
        // attached below always belong to this position's row.
        switch (data.get(position).productType) {
            case PRODUCT_TYPE:
                convertView = LayoutInflater.from(mContext).inflate(R.layout.cart_item_content, null);
                CheckBox mCartCheckBox = (CheckBox) convertView.findViewById(R.id.cartContentCheckBox);
                final ImageButton mCartAugment = (ImageButton) convertView.findViewById(R.id.cartContentAugment);
                final ImageButton mCartMinus = (ImageButton) convertView.findViewById(R.id.cartContentMinus);
                ImageButton mCartDelete = (ImageButton) convertView.findViewById(R.id.cartContentDelete);
                TextView mCartContentText = (TextView) convertView.findViewById(R.id.cartContentText);
                final EditText mCartCount = (EditText) convertView.findViewById(R.id.cartContentCount);
                ImageView mCartImage = (ImageView) convertView.findViewById(R.id.cartContentImage);
                TextView mCartPrice = (TextView) convertView.findViewById(R.id.cartContentPrice);
                TextView mCartTariff = (TextView) convertView.findViewById(R.id.cartContentTariff);
                TextView mCartUnit = (TextView) convertView.findViewById(R.id.cartContentUnit);
                TextView mCartStockout = (TextView) convertView.findViewById(R.id.cartContentStockout);
                LinearLayout mContentOperate = (LinearLayout) convertView.findViewById(R.id.cartContentOperate);
                TextView mCartMktprice = (TextView) convertView.findViewById(R.id.cartktprice);

                // The check box mirrors the item's selected flag at build time; the listener
                // attached further down keeps the flag in step afterwards.
                if (data.get(position).selected) {
                    mCartCheckBox.setChecked(true);
                } else {
                    mCartCheckBox.setChecked(false);
                }

                if (isDelivery) {
                    mCartCheckBox.setEnabled(true);
                } else {
                    mCartCheckBox.setEnabled(false);
                }

                mImageLoader.displayImage(data.get(position).imageUrl, mCartImage, AppInitializer.getInstance().getOption());
                mCartContentText.setText(data.get(position).productName);
                mCartUnit.setText(data.get(position).productSpec);

                // taxAmount goes through MoneyFormatter.parseCentsToFloat and Utils.FloatToString;
                // a null taxAmount shows a fixed zero amount instead.
                if (data.get(position).taxAmount != null) {
                    mCartTariff.setText("税费：" + "\u00a5" + Utils.FloatToString(MoneyFormatter.parseCentsToFloat(data.get(position).taxAmount)));
                } else {
                    mCartTariff.setText("税费：\u00a50.00");
                }

                // salePrice goes to the struck-through field and finalPrice to the main price
                // field, both formatted by MoneyFormatter.formatWithSeparators.
                mCartMktprice.setText(String.format("￥%s", MoneyFormatter.formatWithSeparators(data.get(position).salePrice)));
                mCartMktprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                mCartPrice.setText(String.format("￥%s", MoneyFormatter.formatWithSeparators(data.get(position).finalPrice)));
                mCartCount.setText(data.get(position).returnNum + "");

                // Attached after setChecked so building the row does not fire it; it only writes
                // the user's later choice back into the item.
                mCartCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            data.get(position).selected = true;
                        } else {
                            data.get(position).selected = false;
                        }
                    }
                });

                mCartAugment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Upper bound: returnNum may rise only while the new value stays at or
                        // below availableApplyNum. With availableApplyNum 3 and returnNum 3, a tap
                        // shows the maximum-count toast and the count stays 3.
                        if ((data.get(position).returnNum + 1) <= data.get(position).availableApplyNum) {
                            data.get(position).returnNum = data.get(position).returnNum + 1;
                            mCartCount.setText(data.get(position).returnNum + "");
                        } else {
                            String text = String.format("当前最大退货数为%d", data.get(position).availableApplyNum);
                            ToastUtils.show(mContext, text);
                        }
                    }
                });

                mCartMinus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Lower bound: this button never takes the count below 1; at 1 a tap shows
                        // a toast telling the user to untick the item instead of returning zero.
                        if ((data.get(position).returnNum - 1) > 0) {
                            data.get(position).returnNum = data.get(position).returnNum - 1;
                            mCartCount.setText(data.get(position).returnNum + "");
                        } else {
                            ToastUtils.show(mContext, "退货数不能为0，不退货请取消勾选");
                        }
                    }
                });

                mCartCount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The dialog opens with the current returnNum; the confirm callback's
                            // which argument is then treated as the entered quantity.
                            DialogHelper.showInputDialog(mContext, "请输入数量", String.valueOf(data.get(position).returnNum), "确定", "取消", true, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Zero or less is rejected; a value above availableApplyNum
                                    // gets a toast naming the limit; anything else, such as 2 with
                                    // a limit of 5, updates both the field and returnNum.
                                    if (which <= 0) {
                                        ToastUtils.show(mContext, "请输入大于1的数字");
                                    } else {
                                        if (which > data.get(position).availableApplyNum) {
                                            String text = String.format("当前最大退货数为%d请输入小于%d的数字", data.get(position).availableApplyNum, data.get(position).availableApplyNum);
                                            ToastUtils.show(mContext, text);
                                        } else {
                                            mCartCount.setText(which + "");
                                            data.get(position).returnNum = which;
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
                            // Any exception while building or showing the dialog is only logged,
                            // and returnNum stays unchanged.
                            LogUtils.logException(e);
                        }
                    }
                });
                break;
            case GIFT_TYPE:
                convertView = LayoutInflater.from(mContext).inflate(R.layout.cart_item_gifts, null);
                // The gift holder is filled but not stored as the row's tag, so it lives only for
                // this call.
                mGHolder = new ViewGiftHolder();

                mGHolder.cartGiftsImage = (ImageView) convertView.findViewById(R.id.cartGiftsImage);
                mGHolder.cartGiftsContentText = (TextView) convertView.findViewById(R.id.cartGiftsContentText);

                mGHolder.cartGiftsPrice = (TextView) convertView.findViewById(R.id.cartGiftsPrice);
                mGHolder.cartGiftsUnit = (TextView) convertView.findViewById(R.id.cartGiftsUnit);
                mGHolder.cartGiftsUnit.setText(data.get(position).productSpec);

                mImageLoader.displayImage(data.get(position).imageUrl, mGHolder.cartGiftsImage, AppInitializer.getInstance().getOption());
                mGHolder.cartGiftsContentText.setText(data.get(position).productName);
                mGHolder.cartGiftsPrice.setText(String.format("￥%s", MoneyFormatter.formatWithSeparators(data.get(position).finalPrice)));
                break;
        }

        return convertView;
    }

    class ViewGiftHolder {
        ImageView cartGiftsImage;
        TextView cartGiftsContentText;
        TextView cartGiftsPrice;
        TextView cartGiftsUnit;
    }

    /**
     * Takes effect when rows are next built; nothing here refreshes the rows already shown.
     */
    public void setisDelivery(boolean isDelivery) {
        this.isDelivery = isDelivery;
    }
}
