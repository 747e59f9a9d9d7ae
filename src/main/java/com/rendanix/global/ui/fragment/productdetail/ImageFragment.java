/*
 * Shows one local image at the screen width. The path comes from the "url" argument read in
 * onCreate, and initViews loads it once the image view is found. The root view is inflated once,
 * cached and detached from any old parent before it is reused. Unlike the banner version,
 * loadImage does no empty check and always adds the file prefix.
 */
package com.rendanix.global.ui.fragment.productdetail;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseFragment;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;

public final class ImageFragment extends BaseFragment
{
    SimpleDraweeView imageView;
    private View rootView;
    private String imageUrl;

    public static ImageFragment newInstance(String url)
    {
        ImageFragment fragment = new ImageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState)
    {
        imageView = (SimpleDraweeView) view.findViewById(R.id.image_ad_banner);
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
        // The root is inflated once; later view creations return the same view.
        if (rootView == null)
        {
            rootView = inflater.inflate(R.layout.fragement_image, container, false);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        // A cached view may still sit in its previous container, and a view can have only one
        // parent, so it is removed first.
        if (parent != null)
        {
            parent.removeView(rootView);
        }
        return rootView;
    }
    public void loadImage(String url) {
        // the url is always a local file path
        ImageLoader.displayImage(imageView, Uri.parse("file://"+url),
                ScreenUtils.getScreenWidth());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
