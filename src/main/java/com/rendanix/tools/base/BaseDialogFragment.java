package com.rendanix.tools.base;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;

import com.rendanix.tools.R;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.core.DialogQueue;
import com.rendanix.tools.dialog.CustomProgressDialog;
import com.growingio.android.sdk.autoburry.VdsAgent;

/**
 * dialogFragment 基类
 */
public class BaseDialogFragment extends DialogFragment {


    /**
     * This is created on the first showProgressDialog, reused after that, and dropped only in
     * onDismiss.
     */
    private CustomProgressDialog progressDialog = null;

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // An exception from showing the dialog (for example after the activity saved its
            // state) is printed, not thrown. The dialog queue is then reset and told to skip the next dialog.
            super.show(manager, tag);
            VdsAgent.showDialogFragment(this, manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
            DialogQueue.getInstance().reset();
            DialogQueue.getInstance().setSkipNext(true);
        }
    }

    @Override
    public void dismiss() {
        try {
            // This allows dismissing after state is saved without an exception, at the price of
            // the dismissal possibly not surviving a restore.
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
            DialogQueue.getInstance().reset();
            DialogQueue.getInstance().setSkipNext(true);
        }
    }

    /**
     * The dialog queue is told first, so it shows the next queued dialog. Then any progress dialog owned by this fragment is closed and
     * released so it does not outlive the fragment's dialog.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        DialogQueue.getInstance().showNext();
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
        super.onDismiss(dialog);
    }


    /**
     * A new progress dialog is created only while the host activity is not finishing, and each
     * call updates the message on the shared instance.
     */
    public void showProgressDialog(boolean isNetRequest, String msg) {
        try {
            if (progressDialog == null && !getActivity().isFinishing()) {
                progressDialog = new CustomProgressDialog(getActivity(), R.style.tools_CustomProgressDialog);
                progressDialog.setCanceledOnTouchOutside(false);
            }
            progressDialog.setMessage(msg);
            progressDialog.show();
            VdsAgent.showDialog((Dialog) progressDialog);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * This only hides the dialog. The instance is kept for reuse until onDismiss.
     */
    public void dismissProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }
}
