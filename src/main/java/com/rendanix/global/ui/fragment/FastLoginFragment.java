/*
 * Inflates the fast-login layout once and returns that same view on every call to onCreateView,
 * first detaching it from any earlier parent. setLoginListener stores a ShareView on the fragment.
 */
package com.rendanix.global.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseFragment;
import com.rendanix.global.ui.iview.ShareView;

public class FastLoginFragment extends BaseFragment {
    private View rootView;
    private final String TAG = FastLoginFragment.class.getSimpleName();
    private ShareView loginListener;

    public void setLoginListener(ShareView loginListener) {
        this.loginListener = loginListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onRefresh runs before inflation, so on the first call rootView is still null at this
        // point.
        onRefresh();
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_fast_login, container, false);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
    }

    private void onRefresh() {

    }
}
