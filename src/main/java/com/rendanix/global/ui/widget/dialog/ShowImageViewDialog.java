/*
 * Shows the images as a black, full-screen, swipeable pager. The arguments are read each time the
 * view is built. The adapter creates one image view per page when the pager asks for it and
 * removes it when the page is dropped. Each tap goes to whatever listener is set at that moment,
 * so the listener can be set before or after the dialog is shown.
 */
package com.rendanix.global.ui.widget.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Full-screen image viewer for pictures from an H5 page. Arguments: "array", the image URLs,
 * and "index", the one shown first. A tap on a picture calls the click listener.
 */
public class ShowImageViewDialog extends DialogFragment {

    /**
     * Null until setOnClickListener is called; until then taps on a picture do nothing.
     */
    private OnClickListener onClickListener;

    public interface OnClickListener {
        void onClick();
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set here, before the dialog is created, so that its window uses the
        // full-screen theme with no frame or title bar.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getDialog is null when the fragment is shown embedded rather than as a dialog; then only
        // the pager gets the black background.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        }
        Bundle args = getArguments();
        // A missing bundle or a missing "array" entry gives an empty array, so getCount returns 0
        // and the pager stays blank.
        final String[] urls = args == null || args.getStringArray("array") == null ? new String[0] : args.getStringArray("array");
        int index = args == null ? 0 : args.getInt("index", 0);
        ViewPager pager = new ViewPager(inflater.getContext());
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.length;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page's key object is its own view, the one returned by instantiateItem.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup parent, int position) {
                // FIT_CENTER keeps the whole picture visible at its own aspect ratio, leaving
                // black space around it.
                SimpleDraweeView image = new SimpleDraweeView(parent.getContext(),
                        new GenericDraweeHierarchyBuilder(parent.getResources())
                                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER).build());
                image.setImageURI(urls[position]);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onClickListener != null) {
                            onClickListener.onClick();
                        }
                    }
                });
                parent.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup parent, int position, @NonNull Object object) {
                // The object is the view added in instantiateItem, so removing it takes the page
                // off the pager.
                parent.removeView((View) object);
            }
        });
        // An index out of range is ignored and the first picture shows; for example, index 4 with
        // three URLs.
        if (index >= 0 && index < urls.length) {
            pager.setCurrentItem(index);
        }
        return pager;
    }
}
