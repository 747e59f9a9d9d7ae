/*
 * Shows one advertisement page: an image loaded from a URL, plus an optional main title and sub
 * title taken from a CatchTimeAdBean. newInstance packs both values into the arguments Bundle, and
 * onCreateView inflates the layout once and then reuses it. initViews later reads the arguments
 * back and fills the image and title views through the cached root view.
 */
package com.rendanix.global.ui.fragment.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseFragment;
import com.rendanix.global.manager.bean.catchtime.CatchTimeAdBean;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;

public class CatchTimeAdFragment extends BaseFragment implements View.OnClickListener {
    private View rootView;
    private CatchTimeAdBean adBean;
    private String url;

    /**
     * Both values go in as serializables; the URL is a String, so initViews can read it back with
     * getString under the same key.
     */
    public static CatchTimeAdFragment newInstance(String url, CatchTimeAdBean catchTimeAdBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("catchTimeAdBean", catchTimeAdBean);
        bundle.putSerializable("url", url);
        CatchTimeAdFragment fragment = new CatchTimeAdFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated only on the first call and then kept, so a later onCreateView
        // returns the same view object.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.catch_time_image, container, false);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        // A reused view may still be attached to the container from an earlier pass, and Android
        // allows a view only one parent, so it is detached here or adding it again would throw.
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initViews(View view, Bundle saveInstanceState) {
        adBean = (CatchTimeAdBean) getArguments().getSerializable("catchTimeAdBean");
        url = getArguments().getString("url");
        SimpleDraweeView sdv_ad = (SimpleDraweeView) rootView.findViewById(R.id.sdv_ad);
        ImageLoader.loadImage(sdv_ad, url);
        TextView tv_ad_main_tittle = (TextView) rootView.findViewById(R.id.tv_ad_main_tittle);
        TextView tv_ad_sub_tittle = (TextView) rootView.findViewById(R.id.tv_ad_sub_tittle);
        // Titles are set only when non-empty, so a null or empty title leaves whatever text the
        // layout defines.
        if (!TextUtils.isEmpty(adBean.getMainTitle())) {
            tv_ad_main_tittle.setText(adBean.getMainTitle());
        }
        if (!TextUtils.isEmpty(adBean.getSubTitle())) {
            tv_ad_sub_tittle.setText(adBean.getSubTitle());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_bottom:
                break;
        }
    }
}
