/*
 * Full-screen update prompt. newInstance stores an UpdateDetailBean in the arguments, and initView
 * reads it to show the message and version name and to set the button label. An updateType above
 * 201 makes the update mandatory: the close view is hidden, dismiss shows a toast instead of
 * closing, and two key presses within 2 s finish all activities. The download button either starts
 * a download through UpdateUtils or installs an APK file that is already there.
 */
package com.velbetix.update;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.tools.base.BaseDialogFragment;
import com.rendanix.tools.manager.AppManager;
import com.rendanix.tools.toast.ToastUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velbetix.update.model.UpdateDetailBean;
import com.velbetix.update.utils.UpdateUtils;

import java.io.File;

public final class UpgradePopWindow extends BaseDialogFragment implements DialogInterface.OnKeyListener, View.OnClickListener {
    private static final String ARG_UPDATE_DETAIL = "updateDetailBean";
    private Activity activity;
    private View rootView;
    private UpdateDetailBean updateDetail;
    /**
     * Time of the last key-down in mandatory mode, used to spot a second press within 2000 ms.
     */
    private long lastBackPressTime;
    /**
     * Compared with updateDetail.versionCode to choose between the install path and the download
     * path.
     */
    private int currentVersion;

    public static UpgradePopWindow newInstance(UpdateDetailBean updateDetail) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_UPDATE_DETAIL, updateDetail);
        UpgradePopWindow fragment = new UpgradePopWindow();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_upgrade, container, false);
        initView();
        return rootView;
    }

    private void initView() {
        activity = getActivity();
        // Without a dialog window, setup stops here: the arguments are not read and no click or
        // key listeners are attached.
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }
        getDialog().getWindow().getAttributes().windowAnimations = R.style.ChooseDialogAnimation; // 添加动画
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        updateDetail = (UpdateDetailBean) getArguments().getSerializable(ARG_UPDATE_DETAIL);
        // Turns literal backslash-n pairs into real newlines, so a message carrying "a\\nb" shows
        // as two lines.
        if (!TextUtils.isEmpty(updateDetail.message) && updateDetail.message.contains("\\n")) {
            updateDetail.message = updateDetail.message.replace("\\n", "\n");
        }
        currentVersion = UpdateUtils.getVersionCode();
        ((TextView) rootView.findViewById(R.id.tv_msg)).setText(updateDetail.message);
        ((TextView) rootView.findViewById(R.id.tv_version)).setText(updateDetail.versionName);
        TextView updateView = (TextView) rootView.findViewById(R.id.tv_dwn);
        // Matching version codes get the install label, any other code gets the upgrade label.
        if (updateDetail.versionCode == currentVersion) {
            updateView.setText(R.string.dialogInstallation);
        } else {
            updateView.setText(R.string.dialogUpgrade);
        }
        updateView.setOnClickListener(this);
        // 重要版本必须下载
        if (updateDetail.updateType > 201) {
            // In mandatory mode the root and the close view get no click listeners, so only the
            // download button reacts to taps.
            View cancelView = rootView.findViewById(R.id.tv_close);
            cancelView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(cancelView, View.GONE);
            rootView.setFocusable(true);
            rootView.setFocusableInTouchMode(true);
        } else {
            // In optional mode a tap anywhere on the full-screen root or on close goes to onClick
            // and dismisses; the download button has its own listener, so it takes the other
            // branch.
            rootView.setOnClickListener(this);
            rootView.findViewById(R.id.tv_close).setOnClickListener(this);
        }
        getDialog().setOnKeyListener(this);
    }

    @Override
    public void dismiss() {
        // Also blocks dismiss calls made in code, so a mandatory prompt can only end through the
        // key handler's exit or the install flow.
        if (updateDetail.updateType > 201) {
            ToastUtils.show(activity, "重要版本必须升级");
        } else {
            super.dismiss();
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
        // A transparent background at full width and height lets the layout's own backdrop fill
        // the screen.
        window.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.tv_dwn) {
            // A different version code starts a download unless the download service is already
            // running. An equal code installs the saved APK if it exists and downloads it again if
            // it doesn't.
            if (updateDetail.versionCode != currentVersion) {
                if (!UpdateUtils.isServiceRunning(activity, DownloadService.class.getName())) {
                    UpdateUtils.startDownload(activity, updateDetail.downloadUrl, updateDetail.versionCode, true);
                } else {
                    ToastUtils.show(activity, "正在下载请稍后");
                }
            } else {
                File file = UpdateUtils.getApkFile(updateDetail.versionCode);
                if (file.exists()) {
                    UpdateUtils.installApk(activity, file);
                } else {
                    ToastUtils.show(activity, "正在下载请稍后");
                    UpdateUtils.startDownload(activity, updateDetail.downloadUrl, updateDetail.versionCode, true);
                }
            }
            // Only types below 201 close after the button; a type of exactly 201 stays open here
            // but is not mandatory, so close and outside taps still dismiss it.
            if (updateDetail.updateType < 201) {
                dismiss();
            }
        } else {
            // Clicks on the root or the close view dismiss, which the dismiss override blocks in
            // mandatory mode.
            dismiss();
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Every key-down counts, not just back. In mandatory mode presses at 0 ms and 1500 ms exit
        // the app, while presses at 0 ms and 2500 ms only show the toast again.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (updateDetail.updateType > 201) {
                if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                    lastBackPressTime = System.currentTimeMillis();
                    ToastUtils.show(activity, "重要版本必须升级");
                } else {
                    // Finishes every activity tracked by AppManager, then the host activity.
                    AppManager.getInstance().finishAllActivities();
                    getActivity().finish();
                }
                return true;
            }
        }
        // Outside mandatory mode the event is left to the dialog's default handling.
        return false;
    }

}
