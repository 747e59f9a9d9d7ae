/*
 * Binds one main-product row of the cart list from a CartAdapter.CartItem: the product line
 * itself, any selected gift rows under it, the promotion header above it, a promotion-switch
 * divider and a top spacing line. bindCartItem is the entry point; it records the row position and
 * the shared list of selected ids, binds the product through bindProductRow, builds the gift rows,
 * and only then binds the promotion header, because bindPromotionTag reads hasSelectedGift, which
 * the gift step sets. Quantity changes from the plus/minus buttons or from the edit dialog go
 * through updateQuantityControls, which keeps the count text and the enabled state of both buttons
 * in step with the limit and stock. Taps become CartActionListener calls or activity launches, and
 * fullHeight decides which. Per-row edit mode is switched on and off through onItemCheckedChanged
 * by enterEditMode and clear.
 */
package com.rendanix.global.ui.fragment.cart.viewholder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.manager.bean.cart.NewCart.NewCartData.CartGroups.PromotionGroupsBean.GiftBean;
import com.rendanix.global.manager.bean.cart.NewCart.NewCartData.CartGroups.PromotionGroupsBean.ProductsBean;
import com.rendanix.global.manager.bean.cart.NewCart.NewCartData.CartGroups.PromotionGroupsBean.SelectPromotionBean;
import com.rendanix.global.tracking.EventNames;
import com.rendanix.global.ui.activity.product.ActivitysPageActivity;
import com.rendanix.global.ui.activity.product.ProductDetailActivity;
import com.rendanix.global.ui.fragment.cart.CartAdapter;
import com.rendanix.global.ui.pop.CartSpecDialog;
import com.rendanix.global.ui.pop.ModifyPromotionDialog;
import com.rendanix.global.ui.widget.textview.FilledTagSpan;
import com.rendanix.global.ui.widget.textview.OutlinedTagSpan;
import com.rendanix.global.utils.MoneyFormatter;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.StringUtils;
import com.rendanix.tools.Utils.UrlUtils;
import com.rendanix.tools.Utils.image.ImageUtils;
import com.rendanix.tools.dialog.ConfirmDialogManager;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.umeng.Analytics;
import com.seldevan.bi.analytics.PageRoute;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车主商品
 */
public class CartProductItem extends BaseCartViewHolder {
    /**
     * Cached child views of the product content layout, all looked up once in setFooterView so
     * that each bind only sets data and listeners.
     */
    private final class ProductViews {
        View root;
        CheckBox checkBox;
        ImageButton plusButton;
        ImageButton minusButton;
        TextView name;
        TextView count;
        SimpleDraweeView image;
        TextView limitText;
        TextView price;
        TextView tariff;
        TextView unit;
        TextView stockOut;
        TextView subtractPrice;

        /**
         * Order-promotion switch row; bindOrderPromotion shows it only when the product has more
         * than one order promotion to choose from.
         */
        View promotionSelected;
        //预热
        FrameLayout preheatFrame;
        SimpleDraweeView preheatImage;
        LinearLayout preheatPriceLayout;
        /**
         * Target of the tap that opens product detail and of the long press that enters edit mode.
         */
        LinearLayout contentLayout;
        TextView preheatPrice;

        //编辑模式
        View editModeView;
        /**
         * Edit-mode actions: collect sends a save request for the product, and delete asks for
         * confirmation before removing it. Both leave edit mode afterwards through clear.
         */
        View collectView, deleteView;

        //底部功能区
        View bottomFunction;
    }

    /**
     * 赠品
     */
    private final class GiftViews {
        /**
         * Filled per gift in createGiftView; a new instance is made for each inflated gift row and
         * stored as that row's tag.
         */
        SimpleDraweeView image;
        TextView contentText;
        TextView price;
        TextView count;
        CheckBox checkBox;
    }


    /**
     * Single holder for the product row, replaced only in setFooterView. Every bind writes into
     * these same views.
     */
    private ProductViews viewHolder;
    /**
     * Container for gift rows; it is emptied and refilled in bindCartItem whenever the group has a
     * non-empty gift list.
     */
    private LinearLayout giftLayout;
    private View promotionLayout;
    private View promotionDivider;
    private View bottomLine;

    /**
     * Adapter position of the current binding. clear and enterEditMode pass it to
     * onItemCheckedChanged, so it must be set before any listener can fire.
     */
    private int position;
    /**
     * Reference to the selected-id list given to bindCartItem. The checkbox listener reassigns it
     * to the result of dedupeIds and then adds or removes this product's id before sending it to
     * the listener.
     */
    private List<Long> selectedIds;
    private View itemView;
    /**
     * True once at least one gift row was added during the current bindCartItem; it chooses the
     * action label in bindPromotionTag.
     */
    private boolean hasSelectedGift;


    /**
     * 构造方法
     *
     * @param itemView
     * @param actionListener
     */
    public CartProductItem(Context context, View itemView, CartAdapter.CartActionListener actionListener, String pageSource, boolean fullHeight) {
        // The base constructor takes fullHeight before pageSource, the reverse of this
        // constructor's parameter order.
        super(context, itemView, actionListener, fullHeight, pageSource);
        // View lookup happens once per holder here; binding never searches the view tree again
        // except inside bindPromotionTag and bindOrderPromotion.
        setFooterView(itemView);
    }

    /**
     * Stores the item view and resolves every child view that the bind methods use. The product
     * views are found under the product content layout, while the promotion, gift, divider and
     * bottom-line views are found on the whole item view.
     */
    private void setFooterView(View itemView) {
        this.itemView = itemView;
        promotionLayout = this.itemView.findViewById(R.id.cart_item_content_promotion_layout);
        View cartContentLayout = this.itemView.findViewById(R.id.cart_item_content_product_layout);
        viewHolder = new ProductViews();
        viewHolder.root = cartContentLayout;
        viewHolder.checkBox = (CheckBox) cartContentLayout.findViewById(R.id.cartContentCheckBox);
        viewHolder.plusButton = (ImageButton) cartContentLayout.findViewById(R.id.cartContentAugment);
        viewHolder.minusButton = (ImageButton) cartContentLayout.findViewById(R.id.cartContentMinus);
        viewHolder.name = (TextView) cartContentLayout.findViewById(R.id.cartContentText);
        viewHolder.count = (TextView) cartContentLayout.findViewById(R.id.cartContentCount);
        viewHolder.image = (SimpleDraweeView) cartContentLayout.findViewById(R.id.cartContentImage);
        viewHolder.limitText = (TextView) cartContentLayout.findViewById(R.id.cart_item_content_limit);

        viewHolder.price = (TextView) cartContentLayout.findViewById(R.id.cartContentPrice);
        viewHolder.subtractPrice = (TextView) cartContentLayout.findViewById(R.id.cart_subtract_price);
        viewHolder.tariff = (TextView) cartContentLayout.findViewById(R.id.cartContentTariff);
        viewHolder.unit = (TextView) cartContentLayout.findViewById(R.id.cartContentUnit);
        viewHolder.stockOut = (TextView) cartContentLayout.findViewById(R.id.cartContentStockout);
        viewHolder.promotionSelected = cartContentLayout.findViewById(R.id.layout_promotion_selected);

        viewHolder.preheatFrame = (FrameLayout) cartContentLayout.findViewById(R.id.frame_preheat_newcart);
        viewHolder.preheatImage = (SimpleDraweeView) cartContentLayout.findViewById(R.id.drawee_preheat_view_newcart);
        viewHolder.preheatPriceLayout = (LinearLayout) cartContentLayout.findViewById(R.id.line_preheat_price_newcart);
        viewHolder.contentLayout = (LinearLayout) cartContentLayout.findViewById(R.id.new_cart_item_content_ll);
        viewHolder.preheatPrice = (TextView) cartContentLayout.findViewById(R.id.tv_preheat_price_newcart);

        //编辑状态下的模块
        viewHolder.editModeView = cartContentLayout.findViewById(R.id.new_cart_item_content_edit_mode);
        viewHolder.collectView = cartContentLayout.findViewById(R.id.new_cart_item_content_collect);
        viewHolder.deleteView = cartContentLayout.findViewById(R.id.new_cart_item_content_delete);
        viewHolder.bottomFunction = cartContentLayout.findViewById(R.id.new_cart_item_content_bottom_function);

        // These three sit outside the product content layout, so they are found on the item view
        // itself.
        giftLayout = (LinearLayout) this.itemView.findViewById(R.id.cart_item_content_gift_layout);
        promotionDivider = this.itemView.findViewById(R.id.layout_promotion_selected_divider);
        bottomLine = this.itemView.findViewById(R.id.cart_item_bottom_line);
    }

    /**
     * 绑定购物车商品数据
     *
     * @param cartItem       需要绑定的主商品数据
     * @param iDs            选中的商品id组合
     * @param position
     */
    public void bindCartItem(CartAdapter.CartItem cartItem, List<Long> iDs, int position) {
        // Reset first, because this holder may be bound again for another item and the flag is
        // only ever set to true below.
        hasSelectedGift = false;
        this.position = position;
        this.selectedIds = iDs;
        CartAdapter.CartItem.ProductItem productItem = cartItem.productItem;
        // The product row is bound before gifts and promotion, and its listeners capture this
        // binding's product and promotion objects.
        bindProductRow(productItem.group.selectPromotion, productItem.product, productItem.operatedType, productItem.checked);

        //注意：这里一定要判空处理
        List<GiftBean> gifts = productItem.group.gifts;
        // The group's gift list may be null. When it is null or empty the old gift views are not
        // removed, but in that case hasSelectedGift stays false, so the visibility step below
        // hides the container.
        if (gifts != null && gifts.size() > 0) {
            // Clears the rows from an earlier bind so that gifts do not pile up when the holder is
            // reused.
            giftLayout.removeAllViews();
            for (int i = 0; i < gifts.size(); i++) {
                GiftBean giftBean = gifts.get(i);
                // Only gifts whose selected value is 1 or 3 get a row. Any other value, or a null
                // entry, is skipped and does not set hasSelectedGift.
                if (giftBean != null && (giftBean.selected == 1 || giftBean.selected == 3)) {
                    View giftView = createGiftView(giftBean, gifts, i);
                    giftLayout.addView(giftView);
                    hasSelectedGift = true;
                }
            }
        }

        /**
         * 处理赠品,领取赠品的样式
         */
        if (productItem.isLast) {
            // Gift rows are shown only under the last product of a group, and only if one was
            // added. For example, a first-but-not-last product with a selected gift still has its
            // gift container hidden.
            giftLayout.setVisibility(hasSelectedGift ? View.VISIBLE : View.GONE);
        } else {
            giftLayout.setVisibility(View.GONE);
        }

        /**
         * 只有每个分组的第一个商品显示活动
         */
        if (productItem.isFirst && productItem.group.selectPromotion != null && productItem.group.selectPromotion.activityId > 0) {
            // Runs after the gift loop so that the label reflects this bind's hasSelectedGift. The
            // header stays hidden when bindPromotionTag finds no tips, ad text or tool name to
            // show.
            boolean showDes = bindPromotionTag(promotionLayout, productItem.group.selectPromotion);
            promotionLayout.setVisibility(showDes ? View.VISIBLE : View.GONE);
        } else {
            promotionLayout.setVisibility(View.GONE);
        }

        /**
         * 处理订单促销切换
         */
        if (productItem.product.orderPromotionList.size() > 1) {

            // When the product has several order promotions, the divider is shown unless the row
            // is followed by bottom spacing with no visible gift container. It relies on the gift
            // visibility already set above in this method.
            if (productItem.showBottomSpacing) {
                //后面跟着赠品布局
                if (giftLayout.getVisibility() == View.VISIBLE) {
                    promotionDivider.setVisibility(View.VISIBLE);
                } else {
                    promotionDivider.setVisibility(View.GONE);
                }
            } else {
                //后面跟着下一个商品item
                promotionDivider.setVisibility(View.VISIBLE);
            }
        } else {
            promotionDivider.setVisibility(View.GONE);
        }

        /**
         * 每个组的上面间距显示第一个商品的时候
         */
        if (productItem.isFirst) {
            // The spacing line above a group appears only on the group's first product, and only
            // when showTopSpacing asks for it. Every other row hides it.
            if (productItem.showTopSpacing) {
                bottomLine.setVisibility(View.VISIBLE);
            } else {
                bottomLine.setVisibility(View.GONE);
            }
        } else {
            bottomLine.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定活动
     *
     * @param promotionLayout
     * @param promotion
     */
    private boolean bindPromotionTag(View promotionLayout, final SelectPromotionBean promotion) {
        // Builds the header text from tips (title), ad (desc) and toolName (tag), then sets the
        // action label and the tap behaviour from toolCode, useFlag and fullHeight. It returns
        // whether there was any text to show.
        TextView tvPromotionDes = (TextView) promotionLayout.findViewById(R.id.tv_promotion_des);
        String title = promotion.tips;
        String desc = promotion.ad;
        String tag = promotion.toolName;

        // Ends up true if any of title, desc or tag is non-empty.
        boolean showDes = false;
        StringBuilder sb = new StringBuilder();
        if (!StringUtils.isEmpty(title)) {
            sb.append(title);
            if (!StringUtils.isEmpty(desc)) {
                // The position of the bracketed desc depends on useFlag. With title "A" and desc
                // "B", useFlag 1 gives "A【B】" and any other value gives "【B】,A".
                if (promotion.useFlag == 1) {
                    sb.append("【" + desc + "】");
                } else {
                    sb.insert(0, "【" + desc + "】,");
                }
            }
            showDes = true;
        } else {
            if (!StringUtils.isEmpty(desc)) {
                sb.append(desc);
                showDes = true;
            }
        }

        // The tag goes at the very start, so the span range 0..tag.length() covers exactly the
        // tag. For example, tag "T" over "A【B】" gives "TA【B】" with only "T" drawn as a filled red
        // tag.
        if (!StringUtils.isEmpty(tag)) {
            sb.insert(0, tag);
            SpannableString spanStrTag = new SpannableString(sb);
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing if text is later inserted at
            // either edge of the tag.
            spanStrTag.setSpan(new FilledTagSpan(context2, R.color.theme_red, R.color.white, tag), 0, tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvPromotionDes.setText(spanStrTag);
            showDes = true;
        } else {
            tvPromotionDes.setText(sb);
        }

        /**
         * 购物车详情页和编辑模式的跳转形式
         */
        TextView changePromotionText = (TextView) promotionLayout.findViewById(R.id.item_cart_promotion_goto_search_list);
        // First tool code branch. The label always shows and depends on useFlag and
        // hasSelectedGift. When useFlag is not 1, the label shows only outside full-height mode.
        if (promotion.toolCode.equals("ump-order-mjz")) {//满减送
            changePromotionText.setVisibility(View.VISIBLE);
            if (promotion.useFlag == 1) {
                if (hasSelectedGift) {
                    changePromotionText.setText("重新领取");
                } else {
                    changePromotionText.setText("领赠品");
                }
            } else {
                // In full-height mode the label is hidden when useFlag is not 1, but the header
                // stays tappable through the listener set below.
                if (!fullHeight) {
                    changePromotionText.setText("去凑单");
                } else {
                    changePromotionText.setVisibility(View.GONE);
                }
            }
            // Each bind replaces the header's click listener, so the closure always holds the
            // current promotion.
            promotionLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        if (actionListener.isEditMode()) {
                            // A tap in edit mode first leaves edit mode for this row and then
                            // still goes on to the promotion action.
                            clear();
                        }
                    }
                    // Full-height mode reports the activity id as a string through the listener.
                    // Otherwise it launches the activity page with the id, a gift-display flag and
                    // the cart page path as referrer.
                    if (fullHeight) {
                        actionListener.onPromotionSelected(promotion.activityId + "", promotion);
                    } else {
                        Intent intent = new Intent(context2, ActivitysPageActivity.class);
                        intent.putExtra("activityId", promotion.activityId + "");
                        intent.putExtra("extra_is_show_gift", true);
                        intent.putExtras(new Bundle());
                        intent.putExtra("ref_page", PageRoute.CART.getPagePath());
                        context2.startActivity(intent);
                    }
                }
            });
        } else if (promotion.toolCode.equals("ump-order-hg")) {//换购
            // Second tool code branch. It has the same structure as the first and differs only in
            // the two label texts used when useFlag is 1.
            changePromotionText.setVisibility(View.VISIBLE);
            if (promotion.useFlag == 1) {
                if (hasSelectedGift) {
                    changePromotionText.setText("重新换购");
                } else {
                    changePromotionText.setText("去换购");
                }
            } else {
                if (!fullHeight) {
                    changePromotionText.setText("去凑单");
                } else {
                    changePromotionText.setVisibility(View.GONE);
                }
            }
            promotionLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        if (actionListener.isEditMode()) {
                            clear();
                        }
                    }
                    if (fullHeight) {
                        actionListener.onPromotionSelected(promotion.activityId + "", promotion);
                    } else {
                        Intent intent = new Intent(context2, ActivitysPageActivity.class);
                        intent.putExtra("activityId", promotion.activityId + "");
                        intent.putExtra("extra_is_show_gift", true);
                        intent.putExtras(new Bundle());
                        intent.putExtra("ref_page", PageRoute.CART.getPagePath());
                        context2.startActivity(intent);
                    }
                }
            });
        } else {//选择其他活动的点击事件
            // Any other tool code gets a label and a tap action only outside full-height mode.
            // That launch sends no gift-display flag.
            if (!fullHeight) {
                changePromotionText.setVisibility(View.VISIBLE);
                if (promotion.useFlag == 1) {
                    changePromotionText.setText("再逛逛");
                } else {
                    changePromotionText.setText("去凑单");
                }
                promotionLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (actionListener != null) {
                            if (actionListener.isEditMode()) {
                                clear();
                            }
                        }

                        Intent intent = new Intent(context2, ActivitysPageActivity.class);
                        intent.putExtra("activityId", promotion.activityId + "");
                        intent.putExtra("ref_page", PageRoute.CART.getPagePath());
                        context2.startActivity(intent);
                    }
                });
            } else {
                // In full-height mode this branch hides the label and sets no new click listener,
                // so a listener from an earlier bind of this view remains on the header.
                changePromotionText.setVisibility(View.GONE);
            }
        }
        // Callers use this to hide the whole header when nothing was appended.
        return showDes;
    }

    /**
     * 数量，库存和订单状态的逻辑
     * 判定本地修改结果不能超出库存和限购数量
     *
     * @param quantity
     * @param limit
     * @param stock
     * @param minus
     * @param add
     */
    private void updateQuantityControls(int quantity, int limit, int stock, View minus, View add, TextView count) {
        // Shared by the row buttons and the dialog buttons. Minus is disabled at 1 or below. Plus
        // is enabled only while quantity is below both limit and stock: for example quantity 3,
        // limit 5, stock 3 disables plus, and quantity 2 enables it.
        if (quantity <= 1) {
            minus.setEnabled(false);
        } else {
            minus.setEnabled(true);
        }

        // Both bounds are strict, so reaching either limit or stock disables plus.
        if ((quantity < limit) && (quantity < stock)) {
            add.setEnabled(true);
        } else {
            add.setEnabled(false);
        }
        // The count view may be a TextView or the dialog's EditText. Writing the number here is
        // what keeps the shown value equal to the checked one.
        count.setText(String.format("%d", quantity));
    }

    /**
     * 绑定商品
     *
     * @param selectPromotion
     * @param product
     * @param operatedType
     * @param checked
     */
    private void bindProductRow(final SelectPromotionBean selectPromotion, final ProductsBean product, int operatedType, boolean checked) {
        // Tapping the count opens a dialog whose own minus/plus buttons and text field edit a
        // draft value. Nothing is sent to the listener until the confirm button is pressed.
        viewHolder.count.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final View contentView = inflater.inflate(R.layout.dialog_cart_qunantity_edit_content, null);
                final EditText editText = (EditText) contentView.findViewById(R.id.dialog_cart_quantity_edit);
                final ImageButton minus = (ImageButton) contentView.findViewById(R.id.dialog_cart_quantity_minus);
                final ImageButton add = (ImageButton) contentView.findViewById(R.id.dialog_cart_quantity_plus);
                // Seeds the dialog from the product's current quantity, so the field and the
                // buttons start in the same state as the row.
                updateQuantityControls(product.quantity, product.limit, product.stock, minus, add, editText);

                // 定位光标至文字末尾
                editText.setSelection(editText.getText().toString().length());
                minus.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // If the field does not parse, minus treats it as 1, so the draft becomes
                        // 0. It is written back and minus stays disabled.
                        int quantity = 1;
                        try {
                            quantity = Integer.parseInt(editText.getText().toString());
                        } catch (Exception e) {
                        }

                        quantity = quantity - 1;
                        updateQuantityControls(quantity, product.limit, product.stock, minus, add, editText);
                        editText.setSelection(editText.getText().toString().length());
                    }
                });

                add.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // If the field does not parse, plus treats it as 0, so the draft becomes
                        // 1.
                        int quantity = 0;
                        try {
                            quantity = Integer.parseInt(editText.getText().toString());
                        } catch (Exception e) {
                        }
                        quantity = quantity + 1;
                        updateQuantityControls(quantity, product.limit, product.stock, minus, add, editText);
                        editText.setSelection(editText.getText().toString().length());
                    }
                });
                // On confirm, the text is parsed again, because the user may have typed a value
                // that never passed through the dialog buttons. An unparsable value counts as 0.
                ConfirmDialogManager.getInstance().showCustomViewDialog(context2, "修改购买数量", contentView, "确定", "取消", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int quantity = 0;
                        try {
                            quantity = Integer.parseInt(editText.getText().toString());
                        } catch (Exception e) {
                        }
                        if (actionListener == null) {
                            return;
                        }
                        // A value of 0 or less is rejected with a toast and nothing is sent.
                        if (quantity <= 0) {
                            ToastUtils.show(context2, "该商品不能再减少了哦");
                        } else if (quantity > product.limit || quantity > product.stock) {

                            // 本地修改数量超出限购或库存时，改为限购数或库存数
                            if (quantity > product.limit) {
                                // The limit is checked before stock. For example, with limit 5 and
                                // stock 3, typing 6 sends 5 even though it exceeds stock, while
                                // typing 4 is not over the limit and so sends the stock value 3.
                                actionListener.onProductChanged(null, product.productId, product.limit, "amg.mobile.global.trade.cart.quantity.update");
                                viewHolder.count.setText(String.format("%d", product.limit));
                            } else {
                                actionListener.onProductChanged(null, product.productId, product.stock, "amg.mobile.global.trade.cart.quantity.update");
                                viewHolder.count.setText(String.format("%d", product.stock));
                            }
                            // The row text is set to the clamped value right away, and the same
                            // toast is shown in both clamp cases.
                            ToastUtils.show(context2, "您买的太多啦，给其他人留点吧");
                        } else {
                            actionListener.onProductChanged(null, product.productId, quantity, "amg.mobile.global.trade.cart.quantity.update");
                        }
                    }
                }, null);
            }
        });


        // The checkbox does not change itself. It toggles this product's id in the shared
        // selection according to the model's selected value and sends the whole list with the
        // check action.
        viewHolder.checkBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deduplicated before the toggle so that one removal takes the id out entirely and
                // one add leaves a single copy.
                selectedIds = dedupeIds(selectedIds);
                if (product.selected == 1) {
                    selectedIds.remove(product.productId);
                } else {
                    selectedIds.add(product.productId);
                }

                if (actionListener != null) {
                    actionListener.onProductChanged(selectedIds, null, -1, "amg.mobile.global.trade.cart.products.check");
                }
            }
        });

        /*加载商品展示图片*/
        if (product.productImage != null && !TextUtils.isEmpty(product.productImage)) {
            // Without an image URL the default product drawable is shown, so an image from an
            // earlier bind does not stay.
            ImageUtils.loadImage(viewHolder.image, product.productImage);
        } else {
            viewHolder.image.setImageResource(R.mipmap.default_product);
        }

        /*处理预热和抢光*/
        long preSalePrice = product.payNum;
        // A non-empty warm tag image turns on the preheat overlay. Its price line is shown only
        // when payNum is above zero.
        String tagStatus = product.warmTagImg;
        if (!TextUtils.isEmpty(tagStatus)) {
            ImageUtils.loadImage(viewHolder.preheatImage, UrlUtils.format(tagStatus));
            viewHolder.preheatFrame.setVisibility(View.VISIBLE);
            viewHolder.preheatPriceLayout.setVisibility(preSalePrice > 0 ? View.VISIBLE : View.GONE);
            viewHolder.preheatPrice.setText(MoneyFormatter.formatPrice(preSalePrice, false));
            // The digit count of the raw value picks the text size. For example, 123456 has 6
            // digits and gets size 6, while 99999 gets size 8.
            if (String.valueOf(preSalePrice).length() >= 6) {
                viewHolder.preheatPrice.setTextSize(6);
            } else {
                viewHolder.preheatPrice.setTextSize(8);
            }
        } else {
            viewHolder.preheatFrame.setVisibility(View.GONE);
        }
        
        /*商品名称和Tag标签*/
        List<String> tags = new ArrayList<String>();
        // Tags are added only when the name is non-empty. The own-operation tag depends on
        // operatedType being 1, and the flash-sale tag on flagXsqg.
        if (!TextUtils.isEmpty(product.productName)) {
            viewHolder.name.setTextSize(13);

            //自营商品显示自营tag
            if (operatedType == 1) {
                tags.add("自营");
            }
            //限时抢购商品显示限时抢tag
            if (product.flagXsqg) {
                tags.add("限时抢");
            }
        }

        if (tags.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (String tag : tags) {
                sb.append(tag);
            }
            sb.append(product.productName);
            SpannableString sprintText = new SpannableString(sb);
            int start = 0;
            // Tags sit back to back before the name, so each span starts where the previous tag
            // ended. With two tags of lengths 2 and 3, the spans cover 0..2 and 2..5.
            for (String tag : tags) {
                FilledTagSpan filledTagSpan;
                // Tags are grey for status below 100 and red otherwise, matching the grey name and
                // price set further down.
                if (product.productStatus < 100) {
                    filledTagSpan = new FilledTagSpan(context2, R.color.color_9, R.color.white, tag);
                } else {
                    filledTagSpan = new FilledTagSpan(context2, R.color.theme_red, R.color.white, tag);
                }
                sprintText.setSpan(filledTagSpan, start, start + tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                start += tag.length();
            }
            viewHolder.name.setText(sprintText);
        } else {
            viewHolder.name.setText(product.productName);
        }

        // The spec line shows only when the product has more than one spec option, a non-empty
        // spec list and the row is not full height. Every other path clears the text and hides it,
        // so a reused view keeps nothing from an earlier bind.
        if (product.goodsSpecsNum > 1) {//显示规格
            if (product.specList != null && product.specList.size() > 0) {
                if (!fullHeight) {
                    String spescTips = "";
                    // Joins spec values with commas and no trailing comma. For example, values
                    // "Red" and "L" give "Red,L".
                    for (int i = 0; i < product.specList.size(); i++) {
                        if (i == product.specList.size() - 1) {
                            spescTips += product.specList.get(i).value;
                        } else {
                            spescTips += product.specList.get(i).value + ",";
                        }
                    }
                    viewHolder.unit.setText(spescTips);
                    viewHolder.unit.setVisibility(View.VISIBLE);
                    // Tapping the spec line leaves edit mode first if needed, then opens the spec
                    // dialog for this product.
                    viewHolder.unit.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (actionListener != null) {
                                if (actionListener.isEditMode()) {
                                    clear();
                                }
                            }
                            showSpecPopup(selectPromotion, product);
                        }
                    });
                } else {//如果是全屏幕
                    viewHolder.unit.setText("");
                    viewHolder.unit.setVisibility(View.GONE);
                }
            } else {
                viewHolder.unit.setText("");
                viewHolder.unit.setVisibility(View.GONE);
            }
        } else {
            viewHolder.unit.setText("");
            viewHolder.unit.setVisibility(View.GONE);
        }
        // Visibility is decided by tariff, but the shown amount is totalTaxation.
        if (product.tariff <= 0) {
            viewHolder.tariff.setVisibility(View.GONE);
        } else {
            viewHolder.tariff.setVisibility(View.VISIBLE);
            //根据总税额进行累加
            viewHolder.tariff.setText(context2.getResources().getString(R.string.cartTariffStr, MoneyFormatter.formatPrice(product.totalTaxation, false)));
        }

        // Shown only when the price has dropped since the item was added. For example, addPrice
        // 1000 and salePrice 800 show the formatted difference of 200.
        if (product.addPrice - product.salePrice > 0) {
            viewHolder.subtractPrice.setVisibility(View.VISIBLE);
            viewHolder.subtractPrice.setText("比加入时降" + MoneyFormatter.formatPrice(product.addPrice - product.salePrice, false) + "元");
        } else {
            viewHolder.subtractPrice.setVisibility(View.GONE);
        }

        // The checkbox state comes from the model's selected value, not from selectedIds.
        setCheckState(product.selected, viewHolder.checkBox);

        //设置商品的状态UI
        if (product.productStatus < 100) {
            // Status below 100 greys the row. It shows price and quantity together as text, dims
            // the image and hides the bottom function area with its plus/minus buttons. A negative
            // unCrossedPrice is shown as 0.
            viewHolder.price.setText(String.format("%s  x%d", MoneyFormatter.formatPriceSpanned(product.unCrossedPrice <= 0 ? 0 : product.unCrossedPrice, false), product.quantity));
            viewHolder.image.setAlpha(0.5f);
            viewHolder.bottomFunction.setVisibility(View.GONE);
            viewHolder.name.setTextColor(ResUtils.getColor2(R.color.color_9));
            viewHolder.price.setTextColor(ResUtils.getColor2(R.color.color_9));
            // In this greyed state any status tip goes to the stock-out line, and the limit line
            // is always hidden.
            if (!TextUtils.isEmpty(product.statusTip)) {
                viewHolder.stockOut.setVisibility(View.VISIBLE);
                viewHolder.stockOut.setText(product.statusTip);
                viewHolder.limitText.setVisibility(View.GONE);
            } else {
                viewHolder.stockOut.setVisibility(View.GONE);
                viewHolder.limitText.setVisibility(View.GONE);
            }
        } else {
            // Status 100 or above shows the normal row with colours restored, which reverses
            // anything a greyed bind left on this reused view.
            viewHolder.price.setText(MoneyFormatter.formatPriceSpanned(product.unCrossedPrice <= 0 ? 0 : product.unCrossedPrice, false));
            viewHolder.image.setAlpha(1.0f);
            viewHolder.bottomFunction.setVisibility(View.VISIBLE);

            viewHolder.name.setTextColor(ResUtils.getColor2(R.color.color_2));
            viewHolder.price.setTextColor(ResUtils.getColor2(R.color.theme_red));
            if (!TextUtils.isEmpty(product.statusTip)) {
                // 只有101,102的时候，限购的时候显示
                if (product.productStatus == 101 || product.productStatus == 102) {
                    // With a status tip, status 101 or 102 shows it on the limit line, and any
                    // other status of 100 or more shows it on the stock-out line.
                    viewHolder.limitText.setVisibility(View.VISIBLE);
                    viewHolder.limitText.setText(product.statusTip);
                    viewHolder.stockOut.setVisibility(View.GONE);
                } else {
                    viewHolder.limitText.setVisibility(View.GONE);
                    viewHolder.stockOut.setVisibility(View.VISIBLE);
                    viewHolder.stockOut.setText(product.statusTip);
                }


            } else {
                viewHolder.stockOut.setVisibility(View.GONE);
                viewHolder.limitText.setVisibility(View.GONE);
            }

            // The count and button states are refreshed only in this normal branch.
            updateQuantityControls(product.quantity, product.limit, product.stock, viewHolder.minusButton, viewHolder.plusButton, viewHolder.count);
        }

        viewHolder.plusButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    // Plus updates the model quantity and the views before calling the listener,
                    // so the row changes at once. Only the enabled state set by
                    // updateQuantityControls keeps it within limit and stock.
                    product.quantity = product.quantity + 1;
                    updateQuantityControls(product.quantity, product.limit, product.stock, viewHolder.minusButton, viewHolder.plusButton, viewHolder.count);
                    actionListener.onProductChanged(null, product.productId, product.quantity, "amg.mobile.global.trade.cart.quantity.update");
                }
            }
        });


        viewHolder.minusButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    // Minus follows the same order. The disabled state at 1 or below is what stops
                    // it from going under 1.
                    product.quantity = product.quantity - 1;
                    updateQuantityControls(product.quantity, product.limit, product.stock, viewHolder.minusButton, viewHolder.plusButton, viewHolder.count);
                    actionListener.onProductChanged(null, product.productId, product.quantity, "amg.mobile.global.trade.cart.quantity.update");
                }
            }
        });

        // In edit mode a tap only leaves edit mode. Otherwise it opens product detail and logs an
        // analytics event, but only outside full-height mode. Without a listener the tap does
        // nothing.
        viewHolder.contentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    if (actionListener.isEditMode()) {
                        clear();
                    } else {
                        //如果非全屏，则点击可查看商品详情
                        if (!fullHeight) {
                            Analytics.onEvent(context2, "4_1_1");
                            //跳转详情页面
                            Intent intent = new Intent(context2, ProductDetailActivity.class);
                            intent.putExtra("key_product_id", product.productId + "");
                            intent.putExtra("ref_page", PageRoute.CART.getPagePath());
                            intent = ProductDetailActivity.addSourceExtras(intent, EventNames.EVENT_F, "");
                            context2.startActivity(intent);
                        }
                    }
                }
            }
        });

        //编辑状态
        if (checked) {
            // The edit-mode panel follows the checked flag from the adapter item. enterEditMode
            // and clear only report the change through the listener.
            viewHolder.editModeView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.editModeView.setVisibility(View.GONE);
        }

        viewHolder.collectView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != actionListener) {
                    // The quantity argument is -1 because this request has no quantity. Edit mode
                    // ends right after sending.
                    actionListener.onProductChanged(null, product.productId, -1, "amg.mobile.global.trade.cart.praise.save");
                    clear();
                }
            }
        });

        viewHolder.deleteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion needs confirmation. The product id is then sent as a one-element list
                // with the remove action, and edit mode ends.
                ConfirmDialogManager.getInstance().showConfirmDialog(context2, "删除商品", "确定要删除该商品？", "确认", "取消", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != actionListener) {
                            List<Long> productIds = new ArrayList<Long>();
                            productIds.add(product.productId);
                            actionListener.onProductChanged(productIds, null, -1, "amg.mobile.global.trade.cart.item.remove");
                            clear();
                        }
                    }
                }, null);
            }
        });

        // A long press in edit mode first clears the current state and then enters edit mode again
        // for this row. Returning true consumes the event so no tap follows.
        viewHolder.contentLayout.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (null != actionListener && actionListener.isEditMode()) {
                    clear();
                }
                enterEditMode(product);
                return true;
            }
        });

        /**处理多订单活动切换**/
        bindOrderPromotion(viewHolder.promotionSelected, product, selectPromotion);
        // Rows whose selected promotion has plat set mark the whole item view as selected. The
        // else branch resets it for reused views.
        if (selectPromotion != null && selectPromotion.plat) {
            /**处理平台商品高亮回显**/
            itemView.setSelected(true);
        } else {
            itemView.setSelected(false);
        }
    }


    /**
     * 显示规格选择输入框
     *
     * @param selectPromotion
     * @param product
     */
    private void showSpecPopup(final SelectPromotionBean selectPromotion, final ProductsBean product) {
        // With no selected promotion, the spec dialog gets activity id 0.
        int activityId = 0;
        if (selectPromotion != null) {
            activityId = selectPromotion.activityId;
        }

        // The dialog gets the listener so it can report the chosen spec itself; this holder does
        // not refresh anything after it closes.
        CartSpecDialog newCartSpecDialog = new CartSpecDialog(context2, product.productId, product.goodsId, activityId, product.quantity,
                actionListener);
        newCartSpecDialog.showDialog();
    }


    /**
     * 构建赠品视图
     *
     * @param giftBean
     * @param gifts
     * @param index
     * @return
     */
    private View createGiftView(final GiftBean giftBean, List<GiftBean> gifts, final int index) {
        // A local holder for this gift row; it hides the product views field inside this method.
        final GiftViews viewHolder = new GiftViews();
        View giftItem = inflater.inflate(R.layout.new_cart_item_gifts, null);
        viewHolder.image = (SimpleDraweeView) giftItem.findViewById(R.id.cartGiftsImage);
        viewHolder.contentText = (TextView) giftItem.findViewById(R.id.cartGiftsContentText);
        viewHolder.price = (TextView) giftItem.findViewById(R.id.cartGiftsPrice);
        viewHolder.count = (TextView) giftItem.findViewById(R.id.cartGiftCount);
        viewHolder.checkBox = (CheckBox) giftItem.findViewById(R.id.cartGiftCheckBox);
        // The tag keeps the gift's views reachable from the row view.
        giftItem.setTag(viewHolder);
        // A negative unCrossedPrice leaves the price text as inflated from the layout.
        if (giftBean.unCrossedPrice >= 0) {
            viewHolder.price.setText(String.format("¥%s", MoneyFormatter.formatPrice(giftBean.unCrossedPrice, false)));

        }
        String subName = "";
        // A price of 0 labels the row as a gift, and a positive price labels it as a trade-up. A
        // negative price gives no label, so the name is shown plain.
        if (giftBean.unCrossedPrice == 0) {
            subName = "赠品";

        } else if (giftBean.unCrossedPrice > 0) {
            subName = "换购";

        }
        if (!TextUtils.isEmpty(giftBean.productName)) {

            // An outlined tag covers exactly the label prefix. With an empty name, the content
            // text is not set at all.
            if (TextUtils.isEmpty(subName)) {
                viewHolder.contentText.setText(giftBean.productName);
            } else {
                SpannableString spanString = new SpannableString(subName + giftBean.productName);
                spanString.setSpan(new OutlinedTagSpan(context2, R.color.theme_red, R.color.theme_red, subName), 0, subName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.contentText.setText(spanString);
            }
        }

        ImageUtils.loadImage(viewHolder.image, giftBean.productImage);
        // A negative quantity leaves the count text as inflated from the layout.
        if (giftBean.quantity >= 0) {
            viewHolder.count.setText("X" + giftBean.quantity);
        }

        // The analytics event fires on every tap, but the detail page opens only outside
        // full-height mode.
        giftItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onEvent(context2, "4_2_1");
                if (!fullHeight) {
                    // 跳转详情页面
                    Intent intent = new Intent(context2, ProductDetailActivity.class);
                    intent.putExtra("key_product_id", giftBean.productId + "");
                    intent.putExtra("ref_page", PageRoute.CART.getPagePath());
                    intent = ProductDetailActivity.addSourceExtras(intent, EventNames.EVENT_F, "");
                    context2.startActivity(intent);
                }
            }
        });
        // Unlike the product checkbox, this one sends the gift's current selected value with the
        // gifts action and changes no shared list.
        setCheckState(giftBean.selected, viewHolder.checkBox);
        viewHolder.checkBox.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onProductChanged(null, giftBean.productId, giftBean.selected, "amg.mobile.global.trade.cart.gifts.get");
                }
            }
        });
        return giftItem;
    }


    /**
     * 订单促销的选择
     *
     * @param orderPromotionView
     * @param selectPromotion
     */
    private void bindOrderPromotion(View orderPromotionView, final ProductsBean product, final SelectPromotionBean selectPromotion) {
        // The switch row is shown only when there is a product, a selected promotion and more than
        // one order promotion. Its text is the selected promotion's ad.
        if (product != null && selectPromotion != null && product.orderPromotionList != null && product.orderPromotionList.size() > 1) {
            orderPromotionView.setVisibility(View.VISIBLE);
            TextView tv_promotion_selected = (TextView) orderPromotionView.findViewById(R.id.tv_promotion_selected);
            tv_promotion_selected.setText(selectPromotion.ad);
            orderPromotionView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A new dialog is built on each tap, anchored at the bottom of the tapped
                    // view, with this row's shop, product and current promotion.
                    ModifyPromotionDialog dialog = new ModifyPromotionDialog(context2, actionListener, fullHeight, product.shopId, product, selectPromotion);
                    dialog.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                    dialog.update();
                }
            });
        } else {
            // Hidden in every other case so that a reused row does not keep a previous product's
            // switch.
            orderPromotionView.setVisibility(View.GONE);
        }
    }


    /**
     * Leaves edit mode for this row by reporting false for its position. It does nothing without a
     * listener.
     */
    public void clear() {
        if (actionListener != null) {
            actionListener.onItemCheckedChanged(false, position);
        }
    }


    /**
     * 进入编辑模式
     */
    private void enterEditMode(ProductsBean product) {
        // Reports true for this row's position. The product argument is not read.
        if (null != actionListener) {
            actionListener.onItemCheckedChanged(true, position);
        }
    }
}
