/*
 * Dialog fragment offering an app update described by an UpdateDetail. newInstance puts the detail
 * into the fragment arguments, and onCreateView reads it back, decides whether the update is
 * forced, and fills in the message, version name and button label. The action button installs an
 * apk already on disk, starts DownloadService with install set, or shows a toast while that
 * service runs. When forced, the close button is gone and the dialog stays open after the action.
 */
package com.velbetix.update;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.tools.base.AppDialogFragment;
import com.rendanix.tools.toast.ToastUtils;
import com.velbetix.update.bean.UpdateDetail;
import com.velbetix.update.utils.UpdateUtils;

import java.io.File;

/**
 * Update prompt for the DialogQueue. While the installed version is below forceUpdateCode it cannot be closed.
 */
public class UpdateDialog extends AppDialogFragment implements View.OnClickListener {
    private static final String ARG_UPDATE_DETAIL = "updateDetail";
    /**
     * Set in onCreateView and read by onClick, so clicks rely on the view having been built first.
     */
    private UpdateDetail updateDetail;
    private boolean force;

    public static UpdateDialog newInstance(UpdateDetail updateDetail) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_UPDATE_DETAIL, updateDetail);
        UpdateDialog dialog = new UpdateDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_upgrade, container, false);
        // Only newInstance stores this argument; a fragment built any other way has no detail
        // here.
        updateDetail = (UpdateDetail) getArguments().getSerializable(ARG_UPDATE_DETAIL);
        force = UpdateUtils.isForceUpdate(getActivity(), updateDetail.forceUpdateCode);
        // Not cancelable turns off back-press and outside-touch dismissal as well as hiding the
        // close view.
        setCancelable(!force);
        String message = updateDetail.updateMessage;
        if (!TextUtils.isEmpty(message)) {
            // Turns the two characters backslash and n into real line breaks, so "Faster\nFixes"
            // shows on two lines.
            message = message.replace("\\n", "\n");
        }
        ((TextView) rootView.findViewById(R.id.tv_msg)).setText(message);
        ((TextView) rootView.findViewById(R.id.tv_version)).setText(updateDetail.versionName);
        TextView updateView = (TextView) rootView.findViewById(R.id.tv_dwn);
        // The label says install when the apk for this versionCode already exists, otherwise
        // upgrade.
        updateView.setText(UpdateUtils.isApkDownloaded(getActivity(), updateDetail.versionCode)
                ? R.string.dialogInstallation : R.string.dialogUpgrade);
        updateView.setOnClickListener(this);
        View closeView = rootView.findViewById(R.id.tv_close);
        closeView.setVisibility(force ? View.GONE : View.VISIBLE);
        closeView.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_dwn) {
            // The file is checked again on click, because a download may have finished since the
            // label was chosen.
            File apk = UpdateUtils.getApkFile(getActivity(), updateDetail.versionCode);
            if (apk.isFile()) {
                UpdateUtils.installApk(getActivity(), apk);
            } else if (!UpdateUtils.isServiceRunning(getActivity(), DownloadService.class.getName())) {
                UpdateUtils.startDownload(getActivity(), updateDetail.downloadUrl, updateDetail.versionCode, true);
            } else {
                ToastUtils.show(getActivity(), "正在下载请稍后");
            }
            if (force) {
                return;
            }
        }
        // Reached by the close view, or by the action button when the update is optional.
        dismiss();
    }
}
