/*
 * Shows the products of an order being returned, one ListView row per product or gift, and records
 * the user's choices back into the OrderReturnProductBean.Data items. Product rows carry a
 * selection checkbox and a return quantity that can be raised, lowered or typed in through a
 * dialog, bounded to between 1 and availableApplyNum. Gift rows are display-only. The data list is
 * shared with the caller, who reads the selected flags and returnNum values after the user is
 * done; setEditable switches the quantity controls on or off for rows bound afterwards.
 */
package com.rendanix.global.ui.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.manager.bean.usercenter.order.OrderReturnProductBean;
import com.rendanix.global.utils.DialogHelper;
import com.rendanix.global.utils.MoneyFormatter;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.tools.toast.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 退货商品列表adapter
 */
public final class CartReturnAdapter extends BaseAdapter {

    /**
     * productType values that pick the row layout and view type, matched exactly.
     */
    private static final String PRODUCT_TYPE = "product";
    private static final String GIFT_TYPE = "gift";
    /**
     * Read only while binding a row, so a change through setEditable applies to rows created from
     * then on.
     */
    private boolean editable = true;
    private Context context;
    private java.util.List<OrderReturnProductBean.Data> data;
    private LayoutInflater inflater;

    public CartReturnAdapter(Context context, List<OrderReturnProductBean.Data> data) {
        this.context = context;
        this.data = data;
        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * Replaces the list reference without notifying the view, so the caller must trigger a redraw.
     */
    public void setData(List<OrderReturnProductBean.Data> data) {
        this.data = data;
    }

    public List<OrderReturnProductBean.Data> getData() {
        return data;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int i) {
        return data == null ? null : data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Two view types, 0 for products and 1 for gifts, matching getItemViewType.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The string switch maps "product" to 0 and "gift" to 1; any other type falls to
        // BaseAdapter's default of 0.
        switch (data.get(position).productType) {
            case PRODUCT_TYPE:
                return 0;
            case GIFT_TYPE:
                return 1;
            default:
                return super.getItemViewType(position);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        switch (data.get(position).productType) {
            case PRODUCT_TYPE:
                // Every call inflates a new row for the item's type, so stale listeners or state
                // from another row never carry over.
                convertView = inflater.inflate(R.layout.cart_item_content, null);
                final CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.cartContentCheckBox);
                final ImageButton buttonA = (ImageButton) convertView.findViewById(R.id.cartContentAugment);
                final ImageButton buttonMinus = (ImageButton) convertView.findViewById(R.id.cartContentMinus);
                final TextView text = (TextView) convertView.findViewById(R.id.cartContentText);
                final EditText countEdit = (EditText) convertView.findViewById(R.id.cartContentCount);
                final SimpleDraweeView img = (SimpleDraweeView) convertView.findViewById(R.id.cartContentImage);
                final TextView price = (TextView) convertView.findViewById(R.id.cartContentPrice);
                final TextView tariff = (TextView) convertView.findViewById(R.id.cartContentTariff);
                final TextView unit = (TextView) convertView.findViewById(R.id.cartContentUnit);
                final TextView ktPrice = (TextView) convertView.findViewById(R.id.cartktprice);
                // The checkbox is checked before its listener is attached below, so restoring the
                // stored state does not write back into the bean.
                if (data.get(position).selected) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
                // When not editable the checkbox is disabled and no quantity listeners are
                // attached, so the row is read-only.
                if (editable) {
                    checkBox.setEnabled(true);
                } else {
                    checkBox.setEnabled(false);
                }
                ImageLoader.loadUrl(img, data.get(position).imageUrl);
                text.setText(data.get(position).productName);
                unit.setText(data.get(position).productSpec);
                // A null taxAmount shows a fixed zero tax; otherwise the value goes through
                // MoneyFormatter.parseCentsToFloat and then NavigationHelper.formatPrice.
                if (data.get(position).taxAmount != null) {
                    tariff.setText("税费：¥" + NavigationHelper.formatPrice(MoneyFormatter.parseCentsToFloat(data.get(position).taxAmount)));
                } else {
                    tariff.setText("税费：¥0.00");
                }
                // salePrice is formatted and struck through, but the view is then set to GONE, so
                // only finalPrice appears on the row.
                ktPrice.setText(String.format("¥%s",
                        MoneyFormatter.formatWithSeparators(Long.valueOf(data.get(position).salePrice))));
                ktPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                //设置删除线
                ktPrice.getPaint().setAntiAlias(true);
                ktPrice.setVisibility(View.GONE);
                price.setText(String.format("¥%s",
                        MoneyFormatter.formatWithSeparators(Long.valueOf(data.get(position).finalPrice))));
                // returnNum is shown as plain text by concatenating with an empty string.
                countEdit.setText(data.get(position).returnNum + "");
                // Unchecking keeps returnNum as it is; only the selected flag changes.
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                        data.get(position).selected = checked;
                    }
                });
                if (editable) {
                    // Each click rereads data.get(position), so the handlers act on whatever item
                    // sits at that index in the current list.
                    buttonA.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The increment is allowed only while the new count stays within
                            // availableApplyNum; for example with returnNum 3 and
                            // availableApplyNum 3, 4 is over the limit and a toast shows the
                            // maximum.
                            if ((data.get(position).returnNum + 1) <= data.get(position).availableApplyNum) {
                                data.get(position).returnNum = data.get(position).returnNum + 1;
                                countEdit.setText(data.get(position).returnNum + "");
                            } else {
                                String msg = String.format("当前最大退货数为%d", data.get(position).availableApplyNum);
                                ToastUtils.show(context, msg);
                            }
                        }
                    });
                    buttonMinus.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The count cannot drop below 1: at returnNum 1 the new value 0 is not
                            // positive, so the count stays and the user is told to uncheck the
                            // item instead.
                            if ((data.get(position).returnNum - 1) > 0) {
                                data.get(position).returnNum = data.get(position).returnNum - 1;
                                countEdit.setText(data.get(position).returnNum + "");
                            } else {
                                ToastUtils.show(context, "退货数不能为0，不退货请取消勾选");
                            }
                        }
                    });
                    // Tapping the count opens an input dialog prefilled with the current
                    // returnNum; the int the confirm callback receives is used as the entered
                    // quantity.
                    countEdit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                DialogHelper.showInputDialog(context, "请输入数量", data.get(position).returnNum + "", "确定", "取消", true, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int newNum) {
                                        dialogInterface.dismiss();
                                        // A value of 0 or less is rejected, as is one above
                                        // availableApplyNum; only a value from 1 to the limit
                                        // updates both the field and returnNum.
                                        if (newNum <= 0) {
                                            ToastUtils.show(context, "请输入大于1的数字");
                                        } else if (newNum > data.get(position).availableApplyNum) {
                                            String msg = String.format("当前最大退货数为%d", data.get(position).availableApplyNum) + "请输入小于" + data.get(position).availableApplyNum + "的数字";
                                            ToastUtils.show(context, msg);
                                        } else {
                                            countEdit.setText(newNum + "");
                                            data.get(position).returnNum = newNum;
                                        }
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                });
                            } catch (Exception e) {
                                // Any exception while opening the dialog is logged and swallowed,
                                // so the row stays usable.
                                LogUtils.logException(e);
                            }
                        }
                    });
                }
                break;
            case GIFT_TYPE:
                // Gift rows only display image, name, spec and final price and have no controls.
                convertView = inflater.inflate(R.layout.cart_item_gifts, null);
                SimpleDraweeView giftImage = (SimpleDraweeView) convertView.findViewById(R.id.cartGiftsImage);
                TextView contentText = (TextView) convertView.findViewById(R.id.cartGiftsContentText);
                TextView priceText = (TextView) convertView.findViewById(R.id.cartGiftsPrice);
                TextView unitText = (TextView) convertView.findViewById(R.id.cartGiftsUnit);
                unitText.setText(data.get(position).productSpec);
                // Unlike product rows, the gift image is loaded from a Uri parsed from imageUrl.
                ImageLoader.loadUri(giftImage, Uri.parse(data.get(position).imageUrl));
                contentText.setText(data.get(position).productName);
                priceText.setText(String.format("¥%s",
                        MoneyFormatter.formatWithSeparators(Long.valueOf(data.get(position).finalPrice))));
                break;
        }
        return convertView;
    }

    /**
     * Takes effect when rows are next bound; call notifyDataSetChanged to apply it to rows already
     * shown.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
    }
}
