/*
 * Base for list screens: it holds a vertical RecyclerView and an EmptyLayout from one shared
 * layout and shows one or the other. The host must call setActivity before the view is created,
 * because both inflation and the layout manager use that activity. After the activity is created,
 * the subclass's loadData runs and may assign adapter, which is then attached; each resume
 * re-notifies that adapter. getInvalidMessage turns an invalid-coupon type code into display text.
 */
package com.rendanix.global.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.tools.widget.EmptyLayout;

/**
 * 优惠券的公共基本fragment
 */

public abstract class BaseListFragment extends Fragment {

    protected Activity activity;
    protected RecyclerView recyclerView;
    protected RecyclerView.Adapter adapter;
    protected TextView titleView;

    protected static final int DEFAULT_STATE = 0;
    private EmptyLayout emptyLayout;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the returned root is not attached here and carries no
        // parent layout params.
        View view = LayoutInflater.from(activity).inflate(R.layout.fragment_coupons_base, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        emptyLayout = (EmptyLayout) view.findViewById(R.id.empty);
        emptyLayout.setBackground(getResources().getColor(R.color.color_f4));
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //初始化数据
        loadData();
        // Checked after loadData so a subclass can assign adapter inside it; if adapter is still
        // null, the list gets no adapter.
        if (adapter != null) {
            recyclerView.setAdapter(adapter);
        }
    }


    /**
     * 数据加载
     */
    protected abstract void loadData();

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            // Rebinds every row on each resume, so the list reflects the adapter's current data
            // when the screen comes back.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 显示空布局
     */
    protected void showEmpty(String content, int drawableId) {
        emptyLayout.setContent(content, drawableId, false);
        emptyLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    protected void showContent() {
        emptyLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }


    /**
     * 获取失效优惠券原因
     */
    protected String getInvalidMessage(String type) {
        // Comparing from the literal side means a null type falls through to the final null return
        // instead of throwing; any unknown code also returns null.
        if ("invalidAddAmount".equals(type)) {
            return "凑单后可使用";
        } else if ("invalidPartProduct".equals(type)) {
            return "部分不可使用";
        } else if ("invalidNoProduct".equals(type)) {
            return "本单暂不可使用";
        } else if ("invalidUnexpired".equals(type)) {
            return "未到使用时间";
        }
        return null;
    }

}
