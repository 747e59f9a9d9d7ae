/*
 * Displays a shop's business-license image under a title bar with a back icon. The image path
 * comes from the "data" argument set by newInstance and is turned into a full URL by
 * UrlUtils.getImageUrl before ImageUtils loads it into the drawee view.
 */
package com.rendanix.global.ui.fragment.shop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseFragment;
import com.rendanix.tools.Utils.UrlUtils;
import com.rendanix.tools.Utils.image.ImageUtils;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 *  营业执照页
 */
public class ShopLicenseFragment extends BaseFragment{

    private static final String ARG_DATA = "data";

    private View rootView;

    public static ShopLicenseFragment newInstance(String data) {
        Bundle args = new Bundle();
        args.putString(ARG_DATA, data);
        ShopLicenseFragment fragment = new ShopLicenseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(rootView == null){
            // Inflated without a parent, so the root element's layout params are not applied. The
            // view is cached and detached from any old parent before being returned again.
            rootView = inflater.inflate(R.layout.fragment_shop_license,null,false);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null)
            parent.removeView(rootView);
        return rootView;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        // getArguments() is not checked here, so the fragment must be created through newInstance.
        String bgUrl = getArguments().getString(ARG_DATA);

        SimpleDraweeView imageView = (SimpleDraweeView) recycler.findViewById(R.id.draweeview_shop_license);
        ImageUtils.display(imageView, UrlUtils.getImageUrl(bgUrl));

        setTitleWithRight("", R.mipmap.icon_back, "");
    }
}
