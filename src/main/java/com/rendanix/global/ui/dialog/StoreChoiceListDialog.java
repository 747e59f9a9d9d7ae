/*
 * Shows a dialog that lists stores with their distance and hands the tapped store back to the
 * caller. newInstance puts the title, store list and "more" flag into the fragment arguments.
 * onCreateView inflates the layout, and setupViews reads those arguments back to fill the list,
 * the title and the optional more row with its divider. onStart stretches the window to screen
 * width along the bottom edge. A row tap goes to the listener set through setListener and closes
 * the dialog; the cancel view only closes it.
 */
package com.rendanix.global.ui.dialog;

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
import com.rendanix.global.manager.LocationManager2;
import com.rendanix.global.manager.bean.offline.StoreDistanceBean;
import com.rendanix.tools.Utils.DisplayUtils;
import com.rendanix.tools.Utils.location.DistanceUtils;
import com.rendanix.tools.base.BaseDialogFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 门店选择列表
 */
public class StoreChoiceListDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Kept so that setupViews, which runs after inflation, can look up child views.
     */
    private View rootView;
    private static final String KEY_DISTANCE_LIST = "DistanceList";
    private static final String KEY_TITLE = "title";
    private static final String KEY_SHOW_MORE = "showMore";

    /**
     * @param title        标题
     * @param stores       门店列表
     * @param showMoreItem 是否显示更多
     */
    public static StoreChoiceListDialog newInstance(String title, List<StoreDistanceBean> stores, boolean showMoreItem) {

        // The list is cast to Serializable, so the caller must pass a serializable implementation
        // such as ArrayList, or the cast throws ClassCastException.
        Bundle args = new Bundle();
        args.putSerializable(KEY_DISTANCE_LIST, (Serializable) stores);
        args.putString(KEY_TITLE, title);
        args.putBoolean(KEY_SHOW_MORE, showMoreItem);
        StoreChoiceListDialog fragment = new StoreChoiceListDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, Bundle savedInstanceState) {
        // This must run before setupViews, because setupViews reads every view from rootView.
        rootView = inflater.inflate(R.layout.store_choice_list, container, false);

        setupViews();

        return rootView;
    }

    private void setupViews() {
        List<StoreDistanceBean> stores = (List<StoreDistanceBean>) getArguments().getSerializable(KEY_DISTANCE_LIST);
        String title = getArguments().getString(KEY_TITLE);
        boolean showMore = getArguments().getBoolean(KEY_SHOW_MORE);
        // With no dialog or window the method returns before any view is filled, so the inflated
        // layout stays empty.
        if (getDialog() == null) return;
        if (getDialog().getWindow() == null) return;

        // 设置windows出现、消失动画
        getDialog().getWindow().getAttributes().windowAnimations = R.style.ChooseDialogAnimation;

        // 设置点击dialog外部不能隐藏dialog
        getDialog().setCanceledOnTouchOutside(false);

        //将门店展示出来
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.store_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        final BaseQuickAdapter<StoreDistanceBean, BaseViewHolder> adapter = new BaseQuickAdapter<StoreDistanceBean, BaseViewHolder>(R.layout
                .dialog_item_store_list) {

            @Override
            protected void convert(BaseViewHolder holder, StoreDistanceBean storeDistanceBean) {
                convertItem(holder, storeDistanceBean);
            }

            protected void convertItem(BaseViewHolder holder, StoreDistanceBean storeDistanceBean) {
                /**地址*/
                holder.setText(R.id.tv_address, storeDistanceBean.shopName);
                //距离
                double distance = DistanceUtils.getDistance(
                        storeDistanceBean.latitude,
                        storeDistanceBean.longitude,
                        LocationManager2.getInstance().getLatitude(),
                        LocationManager2.getInstance().getLongitude()
                );
                String  distanceStr;
                // Distances under 1000 are written in whole metres; larger ones in kilometres to
                // one decimal: 2345 gives 2345/1000*10 = 23.45, rounded to 23, then 23/10f = 2.3,
                // so "2.3km".
                if(distance < 1000) {
                    distanceStr = Math.round(distance) + "m";
                }else {
                    distanceStr = Math.round(distance/1000 * 10) / 10f +"km";
                }

                holder.setText(R.id.tv_distance, distanceStr);
                holder.setText(R.id.tv_distance, LocationManager2.getInstance().getDistanceText());
            }
        };

        // The adapter receives this same list through addData, so a click position indexes
        // storeList in row order; addAll needs stores to be non-null.
        final List<StoreDistanceBean> storeList = new ArrayList<>();
        storeList.addAll(stores);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseAdapter, View itemView, int position) {
                // The listener field has no default value, so setListener must be called before
                // the user can tap a row.
                listener.onStoreSelected(storeList.get(position));
                getDialog().dismiss();
            }
        });
        adapter.addData(storeList);

        // The more row and its divider share one visibility, and each change is also reported to
        // VdsAgent.
        int visibility = showMore ? View.VISIBLE : View.GONE;
        View moreView = rootView.findViewById(R.id.store_list_more);
        moreView.setVisibility(visibility);
        VdsAgent.onSetViewVisibility(moreView, visibility);
        View driverView = rootView.findViewById(R.id.store_list_driver);
        driverView.setVisibility(visibility);
        VdsAgent.onSetViewVisibility(driverView, visibility);
        ((TextView) rootView.findViewById(R.id.store_list_title)).setText(title);
        rootView.findViewById(R.id.store_list_cancel).setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();

        if (getDialog() == null) {
            return;
        }

        Window dialogWindow = getDialog().getWindow();

        if (dialogWindow == null) {
            return;
        }
        // 0x000000 has a zero alpha byte, so the window background is fully transparent.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0x000000));
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //指定宽度
        lp.width = DisplayUtils.getScreenWidth();

        // Combined with the full screen width, this places the dialog as a sheet along the bottom
        // of the screen.
        lp.gravity= Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            // Cancelling dismisses without calling the listener.
            case R.id.store_list_cancel:
                dismiss();
                break;
        }
    }

    public void setListener(OnStoreSelectListener listener) {
        this.listener = listener;
    }

    private OnStoreSelectListener listener;

    /**
     * Receives the store of the tapped row; it is called just before the dialog is dismissed.
     */
    public interface OnStoreSelectListener {
        void onStoreSelected(StoreDistanceBean store);
    }
}
