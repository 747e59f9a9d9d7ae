/*
 * Builds a new CardRightFragment for each card the stack view asks for, from the bean list held by
 * the base StackCardAdapter. Because getItemPosition returns POSITION_NONE, the cards are rebuilt
 * on every refresh.
 */
package com.rendanix.global.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.rendanix.global.manager.bean.homepage.HomeInformationBean;
import com.rendanix.global.ui.fragment.home.CardRightFragment;
import com.yyp.stackcardview.adapter.StackCardAdapter;

public class StackCardRightAdapter extends StackCardAdapter<HomeInformationBean.ListBean> {


    public StackCardRightAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int i) {
        if (getData() == null) {
            return CardRightFragment.newInstance(null);
        } else {
            // Wraps the index over the data: with 3 beans, i = 7 gives 7 % 3 = 1. The data must be
            // null or non-empty, because i % 0 throws ArithmeticException.
            int position = i % getData().size();
            return CardRightFragment.newInstance(getData().get(position));
        }
    }



    @Override
    public int getItemPosition(@NonNull Object object) {
        // 返回POSITION_NONE，刷新时重建所有页面
        return POSITION_NONE;
    }

}
