/*
 * Base for coupon list screens: it builds a vertical list with an empty-state view and leaves
 * loading to subclasses. Once the activity is created, it calls loadData and then attaches
 * whatever adapter the subclass has set. Subclasses switch between the list and the empty view
 * with showContent and showEmpty. The class also turns invalid-reason codes into display labels
 * and passes lifecycle events to VdsAgent.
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
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

@Instrumented
public abstract class CouponsBaseFragment extends Fragment {
    protected Activity activity;
    protected RecyclerView recyclerView;
    protected RecyclerView.Adapter adapter;
    protected TextView titleView;
    private EmptyLayout emptyLayout;

    /**
     * Must be called before the view is created, because onCreateView inflates the layout and
     * builds the layout manager with this activity.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(activity).inflate(R.layout.fragment_coupons_base, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        emptyLayout = (EmptyLayout) view.findViewById(R.id.empty);

        emptyLayout.setBackground(getResources().getColor(R.color.color_f4));
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // loadData runs first so a subclass can assign adapter before it is attached here; an
        // adapter set later is not attached by this class.
        loadData();
        if(adapter != null) {
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Shows the empty view and hides the list; showContent does the reverse, so after either call
     * only one of the two is visible.
     */
    protected  void showEmpty(String content, int status) {
        emptyLayout.setEmptyState(content, status, false);
        emptyLayout.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(emptyLayout, View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(recyclerView, View.GONE);
    }

    protected void showContent() {
        emptyLayout.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(emptyLayout, View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(recyclerView, View.VISIBLE);
    }

    protected abstract void loadData();

    /**
     * Any code not listed, or null, returns null; calling equals on the literal keeps a null
     * argument from throwing.
     */
    protected String getInvalidReasonText(String invalidReason) {
        if("invalidAddAmount".equals(invalidReason)) {
            return "凑单后可使用";
        } else if("invalidPartProduct".equals(invalidReason)) {
            return "部分不可使用";
        } else if("invalidNoProduct".equals(invalidReason)) {
            return "本单暂不可使用";
        } else if("invalidUnexpired".equals(invalidReason)) {
            return "未到使用时间";
        }
        return null;
    }

    @Override
    public void onResume() {
        VdsAgent.onFragmentResume(this);
        super.onResume();
        // Rebinds every row each time the fragment resumes.
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * This override and the ones after it only pass the event to VdsAgent after calling the
     * superclass.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }

    protected static final int STATE_DEFAULT = 0;
}
