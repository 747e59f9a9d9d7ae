/*
 * Binds each screening row by picking a delegate from the row's view type, then hands it the
 * holder, the item and the context. The base adapter calls convert for each row to be bound, and
 * convert forwards to convertItem. Each view type must be registered with its layout through
 * addItemType before rows bind. A new delegate is created on every bind, so delegates keep no
 * state from one row to the next.
 */
package com.rendanix.global.ui.widget.screening.modelview.index.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;

import com.rendanix.global.ui.widget.screening.ScreeningView;
import com.rendanix.global.ui.widget.screening.item.ScreeningItem;
import com.rendanix.global.ui.widget.screening.modelview.delegate.BasisDelegate;
import com.rendanix.global.ui.widget.screening.modelview.delegate.ClassifyDelegate;
import com.rendanix.global.ui.widget.screening.modelview.delegate.ItemDelegate;
import com.rendanix.global.ui.widget.screening.modelview.delegate.PriceDelegate;
import com.rendanix.global.ui.widget.screening.modelview.delegate.ServerDelegate;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ScreeningAdapter extends BaseMultiItemQuickAdapter<ScreeningItem, BaseViewHolder> {

    private Context context;
    private ScreeningView screeningView;

    public ScreeningAdapter(List<ScreeningItem> data, Context context, ScreeningView screeningView) {
        super(data);
        this.context = context;
        this.screeningView = screeningView;
    }

    @Override
    protected void convert(BaseViewHolder quickViewHolder, ScreeningItem o) {
        convertItem(quickViewHolder, o);
    }

    protected void convertItem(BaseViewHolder quickViewHolder, ScreeningItem screeningItem) {
        ItemDelegate delegate = null;
        // View types 1001 to 1004 map to the price, server, classify and basis delegates. Any
        // other type leaves the delegate null, so that row's views stay unbound.
        switch (quickViewHolder.getItemViewType()) {
            case 1001:
                delegate = new PriceDelegate();
                break;
            case 1002:
                delegate = new ServerDelegate();
                break;
            case 1003:
                delegate = new ClassifyDelegate();
                break;
            case 1004:
                delegate = new BasisDelegate();
                break;
        }
        if (delegate != null) {
            delegate.bind(quickViewHolder, screeningItem, context);
            // Only the classify and basis delegates receive the screening view as their listener,
            // and they receive it after bind has already run.
            if (delegate instanceof ClassifyDelegate) {
                ((ClassifyDelegate) delegate).setListener(screeningView);
            } else if (delegate instanceof BasisDelegate) {
                ((BasisDelegate) delegate).setListener(screeningView);
            }
        }
    }

    /**
     * Made public so that code holding the adapter can register each view type's layout; it only
     * calls the base method.
     */
    @Override
    public void addItemType(int viewType, @LayoutRes int layoutResId) {
        super.addItemType(viewType, layoutResId);
    }
}
