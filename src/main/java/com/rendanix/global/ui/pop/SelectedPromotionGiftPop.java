/*
 * Lets the user pick the gifts or trade-in items of one promotion from a list and submits the
 * choice. Each Gift's selected field is the state: 1 is checked, 2 unchecked, and with 3 the
 * checkbox is disabled. Checkbox taps edit the Gift objects in data.gifts in place according to
 * data.changeWay, then refresh the title and counter. Confirm sends the productIds with selected 1
 * to PromotionPresenterImpl. When the presenter calls completeLoading, the popup dismisses itself
 * and calls OnCompleteListener. toolCode decides the title, counter wording and name tag.
 */
package com.rendanix.global.ui.pop;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.AnimatedPopupWindow;
import com.rendanix.global.manager.bean.PromotionLevelBean;
import com.rendanix.global.manager.bean.promotion.PromotionGiftResponse;
import com.rendanix.global.manager.contract.PromotionCallbacks;
import com.rendanix.global.manager.presenter.PromotionPresenterImpl;
import com.rendanix.global.ui.widget.textview.OutlinedTagSpan;
import com.rendanix.global.utils.MoneyFormatter;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.tools.recycler.CommonAdapter;
import com.rendanix.tools.recycler.CommonViewHolder;
import com.rendanix.tools.recycler.OnItemEventListener;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public final class SelectedPromotionGiftPop extends AnimatedPopupWindow
        implements View.OnClickListener, PromotionCallbacks.PromotionListener, OnItemEventListener {
    /**
     * Called only from completeLoading, after the popup has been dismissed.
     */
    private OnCompleteListener callback;
    private PromotionPresenterImpl presenter;
    private Context context;
    private PromotionGiftResponse.Data data;
    private RecyclerView recyclerView;
    private CommonAdapter adapter;

    /**
     * When true, confirm uses selectPromotionGiftsByScan and passes extraId as well; otherwise
     * extraId is ignored.
     */
    private boolean useExtraId;
    private long extraId;

    public SelectedPromotionGiftPop(Context context, OnCompleteListener callback, boolean useExtraId, long extraId,
                                    PromotionGiftResponse.Data data) {
        super(context, R.layout.pop_selected_promotion_gift);
        this.context = context;
        this.data = data;
        this.callback = callback;
        this.useExtraId = useExtraId;
        this.extraId = extraId;

        viewHolder.setOnClickListener(R.id.selected_promotion_gift_root, this);
        viewHolder.setOnClickListener(R.id.selected_promotion_gift_close, this);
        viewHolder.setOnClickListener(R.id.selected_promotion_gift_conform, this);

        // init recyclerView
        recyclerView = viewHolder.findView(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);

        refreshTitleAndCount();
        // The adapter is given data.gifts itself, so in-place changes to selected show up on the
        // next bind.
        adapter = new CommonAdapter(context, this.data.gifts, R.layout.item_selected_promotion_gift);
        adapter.setOnItemEventListener(this, false, false, false);

        recyclerView.setAdapter(adapter);

        animateIn();

        initPresenter();
    }

    /**
     * Counts gifts with selected 1, skipping null entries, against the full list size. Three gifts
     * with one checked under "ump-order-mjz" give a count of 1/3. Any other toolCode leaves both
     * texts untouched, and a null toolCode throws.
     */
    private void refreshTitleAndCount() {
        int selectedCount = 0;
        for (PromotionGiftResponse.Gift gift : data.gifts) {
            if (gift != null && gift.selected == 1) {
                selectedCount += 1;
            }
        }
        int totalCount = data.gifts.size();

        if (data.toolCode.equals("ump-order-mjz")) {
            viewHolder.setText2(R.id.selected_promotion_gift_title, "赠送商品");
            viewHolder.setText2(R.id.selected_promotion_gift_count, String.format("已选赠品：%d/%d", selectedCount,
                    totalCount));
        } else if (data.toolCode.equals("ump-order-hg")) {
            viewHolder.setText2(R.id.selected_promotion_gift_title, "换购商品");
            viewHolder.setText2(R.id.selected_promotion_gift_count, String.format("已换购：%d/%d", selectedCount,
                    totalCount));
        }
    }

    private void initPresenter() {
        // This popup is registered as the presenter's listener, which is how completeLoading is
        // reached after a submit.
        presenter = new PromotionPresenterImpl(context, this, null);
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.selected_promotion_gift_root || viewId == R.id.selected_promotion_gift_close) {
            dismiss();
        } else if (viewId == R.id.selected_promotion_gift_conform) {
            // hasNoGifts stays true only if no gift is in state 1 or 2; then nothing is submitted
            // and the popup just closes. If selectable gifts exist but none is checked, an empty
            // list is still submitted.
            List<Long> skus = new ArrayList<>();
            boolean hasNoGifts = true;

            for (PromotionGiftResponse.Gift gift : data.gifts) {
                if (gift.selected == 1) {
                    skus.add(gift.productId);
                }

                if (gift.selected == 1 || gift.selected == 2) {
                    hasNoGifts = false;
                }
            }

            if (!hasNoGifts) {
                if (useExtraId) {
                    presenter.selectPromotionGiftsByScan(data.activityId,extraId, skus);
                } else {
                    presenter.selectPromotionGifts(data.activityId, skus);
                }
            } else {
                dismiss();
            }
        }
    }


    /**
     * These listener callbacks are left empty: this popup reacts only to completeLoading.
     */
    @Override
    public void showLevel(PromotionLevelBean data) {
    }

    @Override
    public void showLevelError(String msg) {
    }

    @Override
    public void showGift(PromotionGiftResponse.Data data) {
    }

    @Override
    public void showGiftError(String msg) {
    }

    @Override
    public void showGiftListError(String msg) {
    }

    @Override
    public void onItemBound(CommonViewHolder holder, int position, int type) {
        final Object object = adapter.getItem(position);
        if (object instanceof PromotionGiftResponse.Gift) {
            final PromotionGiftResponse.Gift gift = (PromotionGiftResponse.Gift) object;
            // A productStatus other than 100 marks the row invalid, which greys the name tag and
            // texts below.
            final boolean isInvalid = gift.productStatus != 100;

            TextView title = holder.findView(R.id.item_selected_promotion_gift_name);
            TextView price = holder.findView(R.id.item_selected_promotion_gift_price);
            TextView quantity = holder.findView(R.id.item_selected_promotion_gift_quantity);
            SimpleDraweeView icon = holder.findView(R.id.item_selected_promotion_gift_icon);
            ImageLoader.display(icon, gift.productImage);

            // setup checkbox
            CheckBox checkBox = holder.findView(R.id.item_selected_promotion_gift_checkbox);
            // Only state 1 shows as checked, and only state 3 blocks taps, so any other value
            // shows as an enabled, unchecked box.
            checkBox.setChecked(gift.selected == 1);
            checkBox.setEnabled(gift.selected != 3);
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) { if (data.changeWay == 0) {
                    if (gift.selected == 2) {
                        for (PromotionGiftResponse.Gift gift : data.gifts) {
                            gift.selected = 2;
                        }
                        gift.selected = 1;
                    } else {
                        gift.selected = 2;
                    }

                    adapter.notifyDataSetChanged();
                } else if (data.changeWay == 1) {
                    // changeWay 1 toggles only this gift. No rebind is needed because the CheckBox
                    // has already flipped its own checked state on the click.
                    gift.selected = gift.selected == 1 ? 2 : 1;
                } else if (data.changeWay == 2) {
                    // changeWay 2 is all or nothing. Tapping a checked gift unchecks every gift
                    // that isn't state 3, and tapping an unchecked one checks them all. State-3
                    // gifts keep their value either way.
                    if (gift.selected == 1) {
                        for (PromotionGiftResponse.Gift gift : data.gifts) {
                            if(gift.selected == 3){
                                continue;
                            }
                            gift.selected = 2;
                        }
                    } else {
                        for (PromotionGiftResponse.Gift gift : data.gifts) {
                            if(gift.selected == 3){
                                continue;
                            }
                            gift.selected = 1;
                        }
                    }

                    adapter.notifyDataSetChanged();
                }

                // Runs after every tap, even for a changeWay value that changed nothing.
                refreshTitleAndCount();
                }
            });

            // setup name
            String prefix = "";
            if (data.toolCode.equals("ump-order-mjz")) {
                prefix = "赠品";
            } else if (data.toolCode.equals("ump-order-hg")) {
                prefix = "换购";
            }
            if (!TextUtils.isEmpty(gift.productName)) {
                SpannableString ss = new SpannableString(prefix + gift.productName);
                OutlinedTagSpan span = new OutlinedTagSpan(context,
                        isInvalid ? R.color.color_9 : R.color.theme_red,
                        isInvalid ? R.color.color_9 : R.color.theme_red, prefix);
                ss.setSpan(span, 0, prefix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                title.setText(ss);
            }

            // setup price
            if (gift.totalRealPrice > 0) {
                price.setText("¥" + MoneyFormatter.formatPrice(gift.totalRealPrice, true));
                price.setVisibility(View.VISIBLE);
            } else {
                price.setVisibility(View.GONE);
            }

            // setup quantity
            quantity.setText("X" + gift.quantity);

            // A non-empty statusText shows the overlay with that text; otherwise the overlay is
            // hidden.
            if (!TextUtils.isEmpty(gift.statusText)) {
                holder.setText2(R.id.item_selected_promotion_gift_invalid_text, gift.statusText);
                holder.setVisibility(R.id.item_selected_promotion_gift_invalid_bg, View.VISIBLE);
            } else {
                holder.setVisibility(R.id.item_selected_promotion_gift_invalid_bg, View.GONE);
            }

            // setup text color
            if(isInvalid){
                title.setTextColor(context.getResources().getColor(R.color.color_9));
                price.setTextColor(context.getResources().getColor(R.color.color_9));
                quantity.setTextColor(context.getResources().getColor(R.color.color_9));
            }else{
                title.setTextColor(context.getResources().getColor(R.color.color_2));
                price.setTextColor(context.getResources().getColor(R.color.color_2));
                quantity.setTextColor(context.getResources().getColor(R.color.color_2));
            }
        }
    }

    /**
     * Dismisses before notifying, so the listener runs with the popup already closed.
     */
    @Override
    public void completeLoading() {
        this.dismiss();
        this.callback.onComplete();
    }

    @Override
    public void onItemEvent(int position, int type, View view, Object data) {
    }


    public interface OnCompleteListener {
        void onComplete();
    }
}
