/*
 * Builds a bottom-aligned dialog that lists cancellation reasons as checkboxes, only one of which
 * can be selected at a time. The constructor wraps each reason string in a ReasonItem, inflates
 * the view, then creates the Dialog around it. Clicks on the close and confirm buttons report to
 * the optional ReasonListener and then dismiss. Dismissing or cancelling nulls the Dialog, so an
 * instance works only until it is first closed.
 */
package com.rendanix.global.ui.activity.usercenter.order;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CancelReasonDialog {

    private Context context;
    private Dialog dialog;
    private View contentView;
    /**
     * Backing list of the adapter. The checked flags here hold the selection state, and checkbox
     * clicks change them in place.
     */
    private List<ReasonItem> items = new ArrayList<>();
    private String tips;
    private ReasonListener listener;

    /**
     * 构造函数
     *
     * @param context
     * @param reasons     原因列表
     * @param tipsContent 提示内容
     */
    public CancelReasonDialog(Context context, List<String> reasons, String tipsContent) {
        // reasons must be non-null, and each string becomes an unchecked ReasonItem. Items and
        // tips are filled before initView because it reads both.
        this.context = context;
        for (String s : reasons) {
            ReasonItem item = new ReasonItem();
            item.text = s;
            item.checked = false;
            items.add(item);
        }
        this.tips = tipsContent;
        initView();
        // Created after initView because setContentView needs the inflated contentView.
        dialog = new Dialog(context, R.style.tools_CustomDialog);
        dialog.setCancelable(true);
        // A system cancel, such as a back press, drops the Dialog reference but never calls the
        // listener; only the close button reaches onCancel.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (CancelReasonDialog.this.dialog != null) {
                    CancelReasonDialog.this.dialog.dismiss();
                    CancelReasonDialog.this.dialog = null;
                }
            }
        });
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        // Anchors the window to the bottom and stretches it to the width ScreenUtils reports.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = ScreenUtils.getScreenWidth();
        window.setAttributes(p);
    }

    private void initView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_cancel_reason_layout, null);
        contentView.findViewById(R.id.dialog_cancel_reason_layout_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // listener is read at click time, so setListener may be called after construction.
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
            }
        });
        final View confirmView = contentView.findViewById(R.id.dialog_cancel_reason_layout_conform);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm("");
                }
                dismiss();
            }
        });
        TextView tipsView = (TextView) contentView.findViewById(R.id.dialog_cancel_reason_layout_tips);
        // A null or empty tips string hides the tips view entirely.
        if (!TextUtils.isEmpty(tips)) {
            tipsView.setText(tips);
            tipsView.setVisibility(View.VISIBLE);
        } else {
            tipsView.setVisibility(View.GONE);
        }
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerview);
        BaseQuickAdapter adapter = new BaseQuickAdapter(R.layout.layout_dialog_cancel_reason_item, items) {
            @Override
            protected void convert(BaseViewHolder holder, Object data) {
                bindItem(holder, (ReasonItem) data);
            }

            protected void bindItem(BaseViewHolder holder, final ReasonItem reasonItem) {
                CheckBox checkBox = (CheckBox) holder.getView(R.id.layout_dialog_cancel_reason_item_checkbox);
                checkBox.setText(reasonItem.text);
                checkBox.setChecked(reasonItem.checked);
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 单选：先清除所有选中状态，再切换当前项
                        boolean checked = reasonItem.checked;
                        // Example with A checked: tapping B clears A, sets B to true and enables
                        // confirm; tapping B again clears every item, sets B to false and disables
                        // confirm.
                        for (ReasonItem item : items) {
                            item.checked = false;
                        }
                        reasonItem.checked = !checked;
                        confirmView.setEnabled(reasonItem.checked);
                        // Rebinds every row so the cleared checkboxes are redrawn, not just the
                        // tapped one.
                        notifyDataSetChanged();
                    }
                });
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
    }


    /**
     * Does nothing after a dismiss or cancel, since the Dialog field is then null. Exceptions from
     * showing are logged, not thrown.
     */
    public void show() {
        try {
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    public void dismiss() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                // Nulling the field means a later show() on this instance has no effect.
                // Exceptions here are swallowed without logging.
                dialog = null;
            }
        } catch (Exception e) {
        }
    }

    public void setListener(ReasonListener listener) {
        this.listener = listener;
    }

    public interface ReasonListener {
        void onConfirm(String data);

        void onCancel();
    }

    /**
     * Per-row state: the reason text shown and whether that row is the current selection.
     */
    class ReasonItem {
        String text;
        boolean checked;
    }


}
