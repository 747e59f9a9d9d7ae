/*
 * Full-screen dialog fragment with a transparent background that shows one remote image and a
 * close button. newInstance packs the target web URL, the image URL and the image size into the
 * arguments. onCreateView inflates the layout, and initViews reads the arguments back, configures
 * the dialog and sizes the image. Tapping the image dismisses the dialog and opens WebActivity
 * with the stored URL. Tapping close spins the button and dismisses when the animation ends.
 */
package com.rendanix.global.ui.dialog;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.rendanix.global.R;
import com.rendanix.global.ui.activity.WebActivity;
import com.rendanix.tools.base.AppDialogFragment;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.dialog.ViewAnimations;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;

public final class ImageVouchersDialog extends AppDialogFragment implements View.OnClickListener {
    private View rootView;

    private String webUrl;
    private ImageView closeButton;

    public static ImageVouchersDialog newInstance(String webUrl, String imageUrl, int imageWidth, int imageHeight) {
        Bundle args = new Bundle();
        args.putString("webUrl", webUrl);
        args.putString("imageUrl", imageUrl);
        args.putInt("width", imageWidth);
        args.putInt("height", imageHeight);
        ImageVouchersDialog frag = new ImageVouchersDialog();
        frag.setArguments(args);
        return frag;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.pop_new_user, container, false);
        initViews();
        return rootView;
    }

    private void initViews() {
        webUrl = getArguments().getString("webUrl");
        String imageUrl = getArguments().getString("imageUrl");
        int imageWidth = getArguments().getInt("width");
        int imageHeight = getArguments().getInt("height");

        // Returning here also leaves both click listeners unset and the image unloaded.
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }

        getDialog().getWindow().getAttributes().windowAnimations = R.style.ChooseDialogAnimation;
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);

        closeButton = (ImageView) rootView.findViewById(R.id.image_close);
        closeButton.setOnClickListener(this);
        SimpleDraweeView imageView = (SimpleDraweeView) rootView.findViewById(R.id.image_vouchers);
        imageView.setOnClickListener(this);

        // With no image URL, the view keeps its layout size and nothing is loaded.
        if (!TextUtils.isEmpty(imageUrl)) {
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();

            // Caps the image at the screen width minus 28dp per side and scales the height by the
            // same ratio. Multiplying before dividing keeps integer precision. Example: a 1080px
            // screen with 56dp as 168px gives a maximum of 912, so a 1200x600 image becomes 912
            // wide and 600*912/1200 = 456 tall. Narrower images keep their own size.
            int maxWidth = ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(28 + 28);
            if (imageWidth >= maxWidth) {
                layoutParams.width = maxWidth;
                layoutParams.height = imageHeight * maxWidth / imageWidth;
            } else {
                layoutParams.width = imageWidth;
                layoutParams.height = imageHeight;
            }

            imageView.setLayoutParams(layoutParams);
            // Requests the image at the same pixel size that was just given to the view.
            ImageLoader.loadResizedImage(imageView, imageUrl, layoutParams.width, layoutParams.height);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        // A transparent background with MATCH_PARENT on both axes leaves only the inflated layout
        // visible across the whole screen.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams wm = window.getAttributes();
        wm.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wm.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(wm);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_vouchers:
                // The dialog is dismissed before WebActivity is started with the URL taken from
                // the arguments.
                dismiss();
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("url", webUrl);
                intent.putExtra("title", "");
                startActivity(intent);
                break;
            case R.id.image_close:
                // Dismissal waits for the rotation's end callback, so the half turn plays out
                // first.
                ViewAnimations.rotateHalfTurnWithCallback(closeButton, new ViewAnimations.AnimationEndListener() {
                    @Override
                    public void onAnimationEnd(View view) {
                        dismiss();
                    }
                });
                break;
        }
    }
}
