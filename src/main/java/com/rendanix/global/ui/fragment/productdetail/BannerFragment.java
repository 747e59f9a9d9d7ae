/*
 * Shows one image scaled to the screen width. The address comes from the "url" argument, which
 * onCreate reads before the framework creates the view. initViews finds the image view and loads
 * that address. The inflated root view is cached and detached from any old parent so it can be
 * reused. loadImage skips empty input and turns a bare path into a file address.
 */
package com.rendanix.global.ui.fragment.productdetail;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseFragment;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;

public final class BannerFragment extends BaseFragment
{
    SimpleDraweeView bannerView;
    private View rootView;
    private String imageUrl;

    public static BannerFragment newInstance(String url)
    {
        BannerFragment fragment = new BannerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState)
    {
        bannerView = (SimpleDraweeView) view.findViewById(R.id.image_ad_banner);
        loadImage(imageUrl);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null)
        {
            imageUrl = bundle.getString("url");
        }
    }

    @Override
    public void initData()
    {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The root is inflated once and then reused when the view is created again.
        if (rootView == null)
        {
            rootView = inflater.inflate(R.layout.fragement_image, container, false);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        // A view can have only one parent, so the cached root is removed from its old container
        // before it is returned.
        if (parent != null)
        {
            parent.removeView(rootView);
        }
        return rootView;
    }
    public void loadImage(String url) {
        // Null or empty input leaves the image view as it is.
        if (TextUtils.isEmpty(url)) return;
        // a path without a scheme is treated as a local file
        if(!url.contains("://")){
            url = "file://"+url;
        }
        ImageLoader.displayImage(bannerView, Uri.parse(url),
                ScreenUtils.getScreenWidth());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
