/*
 * Shows the result of adding goods to the cart in a small centered dialog. newInstance stores a
 * success flag and a message in the arguments. onCreateView inflates the layout, and initView
 * reads those arguments back to choose the icon and text. onStart then sizes the window. The
 * bottom text view is the only control, and tapping it closes the dialog.
 */
package com.rendanix.global.ui.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.base.AppDialogFragment;

public class AddCartResultDialog extends AppDialogFragment implements View.OnClickListener {

    private View rootView;

    private static final String KEY_TYPE = "type";
    private static final String KEY_MESSAGE = "message";

    /**
     * The flag and message go into the arguments Bundle rather than fields, so initView can read
     * them again after the framework recreates the fragment; message is only displayed when type
     * is false.
     */
    public static AddCartResultDialog newInstance(boolean type, String message) {
        Bundle args = new Bundle();
        args.putBoolean(KEY_TYPE, type);
        args.putString(KEY_MESSAGE, message);
        AddCartResultDialog dialog = new AddCartResultDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_add_cart_result,container,false);
        ViewGroup viewGroup = (ViewGroup)rootView.getParent();
        if(null != viewGroup){
            viewGroup.removeView(rootView);
        }
        initView();
        return rootView;
    }

    private void initView() {
        // getArguments() is assumed non-null here, so the dialog must be created through
        // newInstance.
        boolean type = getArguments().getBoolean(KEY_TYPE);
        String message = getArguments().getString(KEY_MESSAGE);

        ImageView iv = (ImageView) rootView.findViewById(R.id.iv);
        TextView tv_hint = (TextView) rootView.findViewById(R.id.tv_hint);
        // true shows the success icon with a fixed two-line hint and ignores message; false shows
        // the fail icon with the caller's message, and a null message leaves the hint empty.
        if (type) {
            iv.setImageResource(R.mipmap.add_cart_success);
            tv_hint.setText("亲，已经帮您加入购物车啦！\n您稍后到购物车结账就可以啦");
        } else {
            iv.setImageResource(R.mipmap.add_cart_fail);
            tv_hint.setText(message);
        }
        rootView.findViewById(R.id.tv_bottom).setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Sizing is done in onStart because the dialog window exists by then; the transparent
        // background removes the default window frame, and the window becomes a dp2px(300) square
        // centered on screen.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ScreenUtils.dp2px(300);
            lp.height = ScreenUtils.dp2px(300);
            window.setGravity(Gravity.CENTER);
            window.setAttributes(lp);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_bottom) dismiss();
    }
}
