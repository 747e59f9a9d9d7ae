/*
 * First step of the guide flow: tapping one of two images picks a gender. The choice is stored in
 * preferences as 1 or 2 and passed as "1" or "2" to a new CustomRecommendFragment, which replaces
 * this one in the guide container. The content view is inflated once and reused, and it is
 * detached from any old parent before being returned.
 */
package com.rendanix.global.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseFragment;
import com.rendanix.global.manager.bean.TodayTopBean;
import com.rendanix.global.manager.bean.usercenter.LoadingAdBean;
import com.rendanix.tools.Utils.SpUtils;
import com.rendanix.tools.Utils.dialog.ViewAnimations;

import java.util.ArrayList;

public final class GenderChooseFragment extends BaseFragment implements View.OnClickListener {
    private View contentView;

    /**
     * 创建实例并传入参数
     */
    public static GenderChooseFragment newInstance(TodayTopBean todayTop) {
        Bundle args = new Bundle();
        args.putSerializable("todayTop", todayTop);
        GenderChooseFragment fragment = new GenderChooseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (null == contentView) {
            contentView = inflater.inflate(R.layout.fragment_choose_gender, container, false);
        }
        ViewGroup vg = (ViewGroup) contentView.getParent();
        if (vg != null) {
            vg.removeView(contentView);
        }
        return contentView;
    }

    @Override
    public void initViews(View Content, Bundle savedInstanceState) {
        // Both gender images send their clicks to onClick; the title text is then drawn in fake
        // bold through its paint.
        recycler.setOnClickListener(R.id.image_man, this);
        recycler.setOnClickListener(R.id.image_lady, this);
        TextView textView = (TextView) recycler.findViewById(R.id.tv_title);
        TextPaint tp = textView.getPaint();
        tp.setFakeBoldText(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_man:
                // The pulse starts with no callback, and the preference write and navigation
                // follow straight away in the same call.
                ViewAnimations.pulseWithCallback(view, null);
                SpUtils.putInt("gender", 1);
                navigateNext("1");
                break;
            case R.id.image_lady:
                ViewAnimations.pulseWithCallback(view, null);
                SpUtils.putInt("gender", 2);
                navigateNext("2");
                break;
        }
    }

    private void navigateNext(String gender) {
        // tabVos is read from the arguments, but newInstance only stores todayTop, so the Bundle
        // returns null for tabVos. todayTop is passed through unchanged so that
        // CustomRecommendFragment can pick the destination and come back here.
        Fragment fragment = CustomRecommendFragment.newInstance((ArrayList<LoadingAdBean.TabVos>)
                getArguments().getSerializable("tabVos"), gender, (TodayTopBean) getArguments().getSerializable("todayTop"));
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left);
        transaction.replace(R.id.fragment_guide_container, fragment,"fragmentTag");
        // commitAllowingStateLoss lets the swap go ahead even after the activity has saved its
        // state, where commit would throw; in that case the change can be lost on restore.
        transaction.commitAllowingStateLoss();
    }
}
