/*
 * Offers a list of stores to pick from in a full-width sheet at the bottom of the screen.
 * newInstance stores the title, the store list and a showMore flag in the arguments. initView
 * reads them, fills a RecyclerView with store names and distances, and reports a tapped store
 * through OnStoreSelectListener before closing. The cancel button also closes the dialog, but
 * touches outside it do not.
 */
package com.rendanix.global.ui.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.manager.CheckoutAmountManager;
import com.rendanix.global.manager.bean.offline.StoreDistanceBean;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.map.MapNavigator;
import com.rendanix.tools.base.AppDialogFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StoreChoiceDialog extends AppDialogFragment implements View.OnClickListener {

    private static final String KEY_DISTANCE_LIST = "DistanceList";
    private static final String KEY_TITLE = "title";
    private static final String KEY_SHOW_MORE = "showMore";

    private View rootView;

    private OnStoreSelectListener listener;

    /**
     * distanceList is cast to Serializable for the Bundle, so the caller must pass a List
     * implementation that is Serializable, such as ArrayList, or the cast throws
     * ClassCastException; its elements must be serializable too for the Bundle to be written.
     */
    public static StoreChoiceDialog newInstance(String title, List<StoreDistanceBean> distanceList, boolean showMore) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_DISTANCE_LIST, (Serializable) distanceList);
        args.putString(KEY_TITLE, title);
        args.putBoolean(KEY_SHOW_MORE, showMore);
        StoreChoiceDialog dialog = new StoreChoiceDialog();
        dialog.setArguments(args);

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.store_choice_list, container, false);

        initView();
        return rootView;
    }

    private void initView() {
        List<StoreDistanceBean> stores = (List<StoreDistanceBean>) getArguments().getSerializable(KEY_DISTANCE_LIST);
        String title = getArguments().getString(KEY_TITLE);
        boolean showMore = getArguments().getBoolean(KEY_SHOW_MORE);
        // The arguments are read before these checks; an early return here shows an empty sheet
        // with no title and no cancel handler.
        if (getDialog() == null) return;
        Window window = getDialog().getWindow();
        if (window == null) return;
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.windowAnimations = R.style.ChooseDialogAnimation;
        getDialog().setCanceledOnTouchOutside(false);

        RecyclerView rv = (RecyclerView) rootView.findViewById(R.id.store_list);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));

        BaseQuickAdapter<StoreDistanceBean, BaseViewHolder> stringQuickAdapter = new BaseQuickAdapter<StoreDistanceBean, BaseViewHolder>(R.layout.dialog_item_store_list) {

            @Override
            protected void convert(BaseViewHolder helper, StoreDistanceBean item) {
                bindStore(helper, item);
            }

            protected void bindStore(BaseViewHolder holder, StoreDistanceBean storeDistanceBean) {
                holder.setText(R.id.tv_address, storeDistanceBean.shopName);
                double distance = MapNavigator.calculateDistance(storeDistanceBean.latitude, storeDistanceBean.longitude,
                        CheckoutAmountManager.getInstance().getFreight(), CheckoutAmountManager.getInstance().getAmount());
                // Distances under 1000 are rounded to whole metres, so 850.4 gives 850m; larger
                // ones are shown in kilometres with one decimal, so 1234 gives round(12.34) = 12,
                // then 1.2km. A value of 999.6 is still below 1000 and prints as 1000m.
                holder.setText(R.id.tv_distance, distance < 1000 ?
                        Math.round(distance) + "m" :
                        ((float) Math.round(distance / 1000 * 10)) / 10 + "km");
                // The distance text is always set, but it is only visible while
                // CheckoutAmountManager reports that it is ready.
                holder.setVisible(R.id.tv_distance, CheckoutAmountManager.getInstance().isReady());
            }

        };
        // strings is a copy of the argument list that both feeds the adapter and is indexed by the
        // clicked position, so each position maps to the same store; the argument list must not be
        // null.
        final List<StoreDistanceBean> strings = new ArrayList<StoreDistanceBean>();
        strings.addAll(stores);
        rv.setAdapter(stringQuickAdapter);
        stringQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A listener has to be set through setOnStoreSelectListener before any row is
                // tapped; the dialog closes right after the callback returns.
                listener.onStoreSelected(strings.get(position));
                getDialog().dismiss();
            }
        });
        stringQuickAdapter.addData(strings);

        // showMore shows or hides the more entry and its divider together.
        rootView.findViewById(R.id.store_list_more).setVisibility(showMore ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.store_list_driver).setVisibility(showMore ? View.VISIBLE : View.GONE);

        ((TextView) rootView.findViewById(R.id.store_list_title)).setText(title);
        rootView.findViewById(R.id.store_list_cancel).setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null) return;
        Window window = getDialog().getWindow();
        if (window == null) return;
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = window.getAttributes();
        // The window spans the full screen width at the bottom with a transparent background; its
        // height keeps the window's existing value.
        lp.width = ScreenUtils.getScreenWidth();
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.store_list_cancel) {
            dismiss();
        }
    }

    public interface OnStoreSelectListener {
        void onStoreSelected(StoreDistanceBean item);
    }

    public void setOnStoreSelectListener(OnStoreSelectListener listener) {
        this.listener = listener;
    }
}
