/*
 * Lets the user pick a gender on a guide screen, saves the choice and moves on to a recommendation
 * screen. Tapping either image records a statistics event and stores 1 or 2 under "gender". It
 * then replaces the guide container's content with a CustomRecommendFragment built from this
 * fragment's arguments and the chosen gender. The root view is inflated once and reused each time
 * the view is created again.
 */
package com.rendanix.global.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseFragment;
import com.rendanix.global.manager.bean.TodayTopBean;
import com.rendanix.tools.Utils.PrefsUtils;
import com.rendanix.tools.Utils.statistics.HGStatisticsCehutil;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;

public final class ChooseGenderFragment extends BaseFragment implements View.OnClickListener {

    private View rootView;

    public static ChooseGenderFragment newInstance(TodayTopBean todayTopBean) {
        Bundle args = new Bundle();
        args.putSerializable("todayTop", todayTopBean);
        ChooseGenderFragment fragment = new ChooseGenderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflation happens only on the first call; later calls return the same view object.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_choose_gender, container, false);
        }
        // 缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            // A view can have only one parent, and adding a view that still has one throws
            // IllegalStateException.
            parent.removeView(rootView);
        }

        return rootView;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        recycler.setOnClickListener(R.id.image_man, this);
        recycler.setOnClickListener(R.id.image_lady, this);
        TextView tv_title = (TextView) recycler.getView(R.id.tv_title);
        tv_title.getPaint().setFakeBoldText(true);
    }

    @Override
    public void initData() {

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The man image maps to 1 and the lady image to 2; the same number is saved as an int and
        // passed on as a string.
        switch (v.getId()) {
            case R.id.image_man:
                HGStatisticsCehutil.hgstatisticsChoseSex(v, null);
                PrefsUtils.putInt("gender", 1);
                showRecommendFragment("1");
                break;

            case R.id.image_lady:
                HGStatisticsCehutil.hgstatisticsChoseSex(v, null);
                PrefsUtils.putInt("gender", 2);
                showRecommendFragment("2");

                break;
        }
    }

    private void showRecommendFragment(String gender) {

        CustomRecommendFragment fragment = CustomRecommendFragment.newInstance((ArrayList)
                getArguments().getSerializable("tabVos"), gender, (TodayTopBean)
                getArguments().getSerializable("todayTop"));
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left);
        // ft.replace is evaluated as an argument, so the replace is already queued on the
        // transaction when VdsAgent receives it.
        VdsAgent.onFragmentTransactionReplace(ft, R.id.fragment_guide_container, fragment, "fragmentTag",
                ft.replace(R.id.fragment_guide_container, fragment, "fragmentTag"));
        // This commits even after the activity has saved its state, where a normal commit would
        // throw, so the change may be lost if the activity is restored.
        ft.commitAllowingStateLoss();
    }
}
