/*
 * Shows a bottom-anchored dialog where the user picks spec values for one cart item and then
 * updates that item. The constructor builds and shows the window, then asks CartSpecPresenterImpl
 * for spec data. onSpecLoaded stores the data and rebuilds the value grid and summary. Tapping a
 * value rebuilds the selection key and reloads specs. Confirm sends the resolved productId with
 * the fixed requestType and quantity, and onCartSubmitted closes the dialog and passes the new
 * cart to the listener. A single progress dialog is shown before each request and hidden in the
 * spec and cart callbacks.
 */
package com.rendanix.global.ui.pop;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.LevelListDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.manager.contract.CartProductCallback;
import com.rendanix.global.manager.bean.cart.CartProductSpec;
import com.rendanix.global.manager.bean.cart.NewCart;
import com.rendanix.global.manager.bean.product.spec.SkuName;
import com.rendanix.global.manager.bean.product.spec.SkuValue;
import com.rendanix.global.manager.presenter.CartSpecPresenterImpl;
import com.rendanix.global.ui.fragment.cart.CartAdapter;
import com.rendanix.global.ui.widget.tagview.FlowLayout;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.global.utils.MoneyFormatter;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.dialog.ViewAnimations;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.tools.dialog.CustomProgressDialog;
import com.rendanix.tools.toast.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class CartSpecDialog implements CartProductCallback.CartProductResultCallback {

    private Context context;
    private LayoutInflater inflater;
    private Dialog dialog;
    private LinearLayout rootLayout;
    private CartSpecPresenterImpl presenter;
    /**
     * Used for the first spec request and for the final update; reloads triggered by tapping a
     * value pass 0 here instead.
     */
    private long cartId;
    private long itemId;
    /**
     * requestType and quantity are fixed at construction and passed unchanged to updateCartItem on
     * confirm.
     */
    private int requestType;
    private int quantity;
    /**
     * Null until the first onSpecLoaded, then replaced by each later load; rendering, the summary
     * and the confirm check all read whatever is here.
     */
    private CartProductSpec.Data specData;
    private View confirmButton;
    private CartAdapter.CartActionListener cartCallback;

    /**
     * Created on the first showLoading call and reused afterwards, so repeated requests never
     * stack spinners.
     */
    private CustomProgressDialog progressDialog = null;


    public CartSpecDialog(Context context, long cartId, long itemId, int requestType, int quantity, CartAdapter.CartActionListener cartActionListener) {
        this.context = context;
        this.cartId = cartId;
        this.itemId = itemId;
        this.requestType = requestType;
        this.quantity = quantity;
        this.cartCallback = cartActionListener;
        inflater = LayoutInflater.from(context);
        dialog = new Dialog(this.context, R.style.pendant_dialog);
        rootLayout = (LinearLayout) inflater.inflate(R.layout.layout_dialog_cart_spec, null);
        rootLayout.findViewById(R.id.pop_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon rotates a half turn first and the dialog is dismissed only when
                // that animation ends.
                ViewAnimations.rotateHalfTurnWithCallback(v, new ViewAnimations.AnimationEndListener() {
                    @Override
                    public void onAnimationEnd(View v) {
                        if (dialog != null)
                            dialog.dismiss();
                    }
                });
            }
        });
        dialog.setContentView(rootLayout);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.bottomDialogStyle);
        dialog.show();
        // The attributes are read back from the window after show() and widened to the full screen
        // width, so the bottom sheet spans the screen.
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.width = ScreenUtils.getScreenWidth();
        dialog.getWindow().setAttributes(p);
        // Runs last, so the loading spinner appears above the dialog that is already visible.
        requestSpecData();
    }


    private void requestSpecData() {
        presenter = new CartSpecPresenterImpl(context, this);
        showLoading(false, "");
        // The first load identifies the item by itemId and cartId with an empty spec key; later
        // reloads send cartId 0 and the key built from the checked values.
        presenter.loadCartProductSpec(null, itemId, cartId, "");
    }


    private void bindSpecData() {
        // The listener is set again on every load and replaces the previous one; it reads specData
        // when tapped, so it always sees the latest load.
        confirmButton = rootLayout.findViewById(R.id.cart_spec_conform);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The update runs only when the current selection resolved to a product; otherwise
                // only a hint toast is shown and nothing is sent.
                if (specData != null && specData.product != null) {
                    showLoading(false, "");
                    presenter.updateCartItem(null, requestType, cartId, specData.product.productId, quantity);
                } else {
                    ToastUtils.showHint(context, "请选择商品属性");
                }
            }
        });
        // Assumes specData is non-null, since onSpecLoaded sets it just before calling here.
        if (specData.specNames != null) {
            renderSpecNames(specData.specNames);
        }
        refreshSpecSummary();
    }

    private void renderSpecNames(final List<SkuName> specNames) {
        if (rootLayout != null) {
            LinearLayout specNamesLayout = (LinearLayout) rootLayout.findViewById(R.id.layout_spec_content);
            // Existing rows are cleared so each reload rebuilds the grid from the new data instead
            // of appending to it.
            specNamesLayout.removeAllViews();
            if (specNames != null && !specNames.isEmpty()) {

                for (SkuName skuName : specNames) {

                    final SkuName name = skuName;
                    View layoutSpecItem = inflater.inflate(R.layout.layout_cart_spec_item, null);
                    specNamesLayout.addView(layoutSpecItem);
                    TextView nameTextView = (TextView) layoutSpecItem.findViewById(R.id.spec_class_name);
                    // With only one spec group its title is hidden, and only the value buttons are
                    // shown.
                    if (specNames.size() == 1) {
                        nameTextView.setVisibility(View.GONE);
                    } else {
                        nameTextView.setText(name.name);
                    }


                    FlowLayout flowLayout = (FlowLayout) layoutSpecItem.findViewById(R.id.spec_content_list);
                    for (SkuValue skuValue : name.values) {
                        final SkuValue option = skuValue;
                        View specViewItem = inflater.inflate(R.layout.item_cart_spec, null);

                        TextView valueTextView = (TextView) specViewItem.findViewById(R.id.item_spec_btn);
                        LevelListDrawable levelListDrawable = (LevelListDrawable) ResUtils.getDrawable2(R.drawable.bg_cart_spec_dialog_item);
                        valueTextView.setBackground(levelListDrawable);
                        valueTextView.setText(option.name);

                        // Background levels: 0 for checked (red text), 1 for selectable, 2 for
                        // disabled. A checked value keeps level 0 even when it is disabled.
                        if (!option.disable) {
                            valueTextView.setEnabled(true);
                            if (option.checked) {
                                levelListDrawable.setLevel(0);
                                valueTextView.setTextColor(ResUtils.getColor2(R.color.theme_red));
                            } else {
                                levelListDrawable.setLevel(1);

                                valueTextView.setTextColor(ResUtils.getColor2(R.color.color_2));
                            }
                        } else {
                            // A disabled view does not deliver taps to its click listener, so only
                            // enabled values can start a reload.
                            valueTextView.setEnabled(false);
                            if (option.checked) {
                                levelListDrawable.setLevel(0);
                                valueTextView.setTextColor(ResUtils.getColor2(R.color.theme_red));
                            } else {
                                levelListDrawable.setLevel(2);
                                valueTextView.setTextColor(ResUtils.getColor2(R.color.color_c));
                            }
                        }

                        valueTextView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Rapid repeat taps are dropped, so a burst of taps sends only one
                                // request.
                                if (NavigationHelper.isFastClick())
                                    return;

                                // The tapped value toggles and every other value in the same group
                                // is cleared, so a group has at most one checked value; tapping
                                // the checked one clears the group. These flags are changed on
                                // specData's own objects.
                                for (SkuValue skuValue : name.values) {
                                    if (option.id.equals(skuValue.id)) {
                                        skuValue.checked = !skuValue.checked;
                                    } else
                                        skuValue.checked = false;
                                }
                                // The key concatenates, group by group, the text of the first
                                // checked value, with no separator. For example, checked texts "A"
                                // and "B" give "AB". Groups with nothing checked add nothing.
                                StringBuilder builder = new StringBuilder();
                                for (SkuName specName : specNames) {
                                    for (SkuValue value : specName.values) {
                                        if (value.checked) {
                                            builder.append(value.text);
                                            break;
                                        }
                                    }
                                }
                                showLoading(false, "");
                                presenter.loadCartProductSpec(null, itemId, 0, builder.toString());
                            }
                        });
                        flowLayout.addView(specViewItem);
                    }


                }
            } else {
                // With no groups at all, the whole spec area is hidden.
                specNamesLayout.setVisibility(View.GONE);
            }
        }
    }

    private void refreshSpecSummary() {
        if (rootLayout != null) {
            if (specData.product != null) {
                SimpleDraweeView productImage = (SimpleDraweeView) rootLayout.findViewById(R.id.cart_spec_product_image);
                ImageLoader.loadImage(productImage, specData.product.productImage);
                View outView = rootLayout.findViewById(R.id.cart_spec_product_can_not_buy);
                // Confirm is enabled only when the product is marketable and canBuyNum is above 0;
                // otherwise the can't-buy marker is shown and confirm is disabled.
                if (specData.product.marketable && specData.product.canBuyNum > 0) {
                    outView.setVisibility(View.GONE);
                    confirmButton.setEnabled(true);
                } else {
                    outView.setVisibility(View.VISIBLE);
                    confirmButton.setEnabled(false);
                }

                TextView priceTextView = (TextView) rootLayout.findViewById(R.id.tv_tv_product_price);
                // The price is uncrossPrice passed through MoneyFormatter with a ¥ prefix.
                String price = String.format("¥%s", MoneyFormatter.formatPrice(specData.product.uncrossPrice, true));
                priceTextView.setText(price);
            } else {
                // Without a product, confirm stays tappable, but its click handler then only shows
                // the select-attributes hint.
                confirmButton.setEnabled(true);
            }
            StringBuilder sbBuilder = new StringBuilder();
            if (specData.specNames != null) {
                // Once a group with nothing checked is found, the collected value names are
                // discarded and only the names of unchecked groups are listed. Example: Color has
                // Red checked and Size and Style have nothing checked, which gives "请选择
                // Size,Style". With Red and L both checked, the result is "已选 Red,L".
                boolean hasUncheckedSpec = false;
                for (SkuName skuName : specData.specNames) {
                    boolean check = false;
                    for (SkuValue value : skuName.values) {
                        if (value.checked) {
                            check = true;
                            if (!hasUncheckedSpec) {
                                sbBuilder.append(value.name).append(",");

                            }
                            break;
                        }
                    }
                    if (!check) {
                        if (!hasUncheckedSpec) {
                            // Reset only at the first unchecked group, so later unchecked groups
                            // are appended after it.
                            sbBuilder = new StringBuilder();
                        }
                        sbBuilder.append(skuName.name).append(",");
                        hasUncheckedSpec = true;
                    }
                }
                // drop the trailing separator
                if (sbBuilder.length() > 0) {
                    sbBuilder.deleteCharAt(sbBuilder.length() - 1);
                }
                // An empty group list leaves the builder empty and produces just the "已选 " prefix.
                if (hasUncheckedSpec) {
                    sbBuilder.insert(0, "请选择 ");
                } else {
                    sbBuilder.insert(0, "已选 ");
                }
            }
            TextView specNameTV = (TextView) rootLayout.findViewById(R.id.cart_spec_product_spec);
            // When specNames is null, the builder stays empty and the summary is cleared.
            specNameTV.setText(sbBuilder.toString());
        }

    }

    /**
     * The constructor already shows the dialog; this re-shows the same instance, for example after
     * it was dismissed.
     */
    public void showDialog() {
        dialog.show();
    }


    @Override
    public void onSpecLoaded(CartProductSpec.Data data) {
        // The spinner is hidden before binding, and every successful load rebuilds the grid and
        // summary from the new data.
        hideLoading();
        this.specData = data;
        bindSpecData();
    }

    @Override
    public void onSpecFailed(String errorInfo) {
        // On failure only the spinner is hidden; the views and selection from the previous load
        // stay as they were.
        hideLoading();
    }

    @Override
    public void onCartSubmitted(NewCart newCart) {
        // The spinner and dialog are closed before the listener is told, so the listener runs with
        // this dialog already gone.
        hideLoading();
        dialog.dismiss();
        cartCallback.onCartLoaded(newCart);
    }

    @Override
    public void onCartFailed(String errorInfo) {
        hideLoading();
    }

    @Override
    public void onLoginRequired() {

    }

    @Override
    public void showLoading(boolean addMatch, String info) {
        try {
            if (progressDialog == null) {
                progressDialog = new CustomProgressDialog(context, R.style.tools_CustomProgressDialog);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setMessage("");
                progressDialog.show();
            } else {
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @Override
    public void hideLoading() {
        // Does nothing when showLoading was never called, since no spinner exists yet.
        if (progressDialog != null)
            progressDialog.dismiss();
    }
}
