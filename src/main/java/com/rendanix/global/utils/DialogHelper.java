/*
 * Builds and shows custom dialogs from inflated layouts, wiring a sure and a cancel button to
 * caller listeners. Each method except showSelfCloseDialog returns the shown Dialog so the caller
 * can dismiss it later, and declares throws Exception, so callers must handle it. The methods
 * differ in layout, in whether text comes as strings or resource ids, in whether the dialog is
 * cancelable, and in whether a button dismisses after calling its listener or leaves that to the
 * listener. Two methods add a numeric EditText whose parsed value reaches the sure listener as its
 * int argument.
 */
package com.rendanix.global.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.tools.Utils.ShapeDrawables;

/**
 * 对话框显示
 */
public class DialogHelper {

    /**
     * 弹出带数字键盘的输入框
     */
    public static Dialog showInputDialog(Context context, String title, String content, String sure, String cancel, boolean cancelAble, final DialogInterface.OnClickListener sureClick, final DialogInterface.OnClickListener cancelClick) throws Exception {
        // The yes/no layout is reused with its message text hidden and its EditText shown,
        // restricted to digits by TYPE_CLASS_NUMBER.
        View layout = View.inflate(context, R.layout.layout_yesno_dialog, null);
        TextView messageTxt = (TextView) layout.findViewById(R.id.show_txt);
        TextView titleTxt = (TextView) layout.findViewById(R.id.showTitleText);
        final EditText editText = (EditText) layout.findViewById(R.id.show_edit);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        Button yesBn = (Button) layout.findViewById(R.id.app_yes);
        Button noBn = (Button) layout.findViewById(R.id.app_no);
        messageTxt.setVisibility(View.GONE);
        editText.setVisibility(View.VISIBLE);
        editText.setFocusable(true);
        editText.requestFocus();
        // A null content becomes an empty string, so setText and the cursor placement below get a
        // non-null value.
        final String text = (content == null ? "" : content);

        // Handler() binds to the calling thread's Looper, so this method must run on a thread that
        // has one. The runnable runs no earlier than 100 ms later and only after this method
        // returns, by which point dialog.show() and setContentView have attached the EditText to a
        // window. It then opens the keyboard if the field kept focus and otherwise hides it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean focused = editText.isFocused();
                InputMethodManager inputManager =
                        (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (focused)
                    inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                else
                    inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        }, 100);
        titleTxt.setText(title);
        editText.setText(text);
        // Places the cursor after the prefilled text: content "12" gives selection index 2.
        editText.setSelection(String.valueOf(text).length());
        yesBn.setText(sure);
        noBn.setText(cancel);

        final Dialog dialog = new Dialog(context, R.style.alertDialog);
        dialog.setCancelable(cancelAble);
        dialog.setCanceledOnTouchOutside(true);
        // The dialog is shown first and the layout is then set on its window, unlike the later
        // methods that call setContentView before show.
        dialog.show();
        dialog.getWindow().setContentView(layout);
        // The typed text reaches sureClick as the which argument: "15" gives 15. Empty or
        // non-numeric text, or a number beyond int range such as "99999999999", makes
        // Integer.valueOf throw, and Integer.MAX_VALUE is passed instead. The dialog is dismissed
        // afterwards whether or not a listener is set.
        yesBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sureClick != null) {
                    try {
                        String num = editText.getText().toString();
                        sureClick.onClick(dialog, Integer.valueOf(num));
                    } catch (Exception e) {
                        sureClick.onClick(dialog, Integer.MAX_VALUE);
                    }
                }
                dialog.dismiss();
            }
        });
        // The cancel listener always receives 0, and dismissal follows it.
        noBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelClick != null)
                    cancelClick.onClick(dialog, 0);
                dialog.dismiss();
            }
        });

        return dialog;
    }

    /**
     * 购物车编辑商品数量的输入框
     */
    public static Dialog showCartEditDialog(Context context, String title, String content, String sure, String cancel, boolean cancelAble, final DialogInterface.OnClickListener sureClick, final DialogInterface.OnClickListener cancelClick) throws Exception {
        // Same flow as showInputDialog, only inflating the cart edit layout, so that layout must
        // define the same view ids.
        View layout = View.inflate(context, R.layout.layout_new_cart_edit_dialog, null);
        TextView messageTxt = (TextView) layout.findViewById(R.id.show_txt);
        TextView titleTxt = (TextView) layout.findViewById(R.id.showTitleText);
        final EditText editText = (EditText) layout.findViewById(R.id.show_edit);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        Button yesBn = (Button) layout.findViewById(R.id.app_yes);
        Button noBn = (Button) layout.findViewById(R.id.app_no);
        messageTxt.setVisibility(View.GONE);
        editText.setVisibility(View.VISIBLE);
        editText.setFocusable(true);
        editText.requestFocus();
        final String text = (content == null ? "" : content);

        // The same delayed keyboard toggle as in showInputDialog, with the same Looper
        // requirement.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean focused = editText.isFocused();
                InputMethodManager inputManager =
                        (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (focused) {
                    inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                } else
                    inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        }, 100);
        titleTxt.setText(title);
        editText.setText(text);
        editText.setSelection(String.valueOf(text).length());
        yesBn.setText(sure);
        noBn.setText(cancel);

        final Dialog dialog = new Dialog(context, R.style.alertDialog);
        dialog.setCancelable(cancelAble);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.getWindow().setContentView(layout);
        // Parsing matches showInputDialog: unparsable or out-of-range text is delivered as
        // Integer.MAX_VALUE.
        yesBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sureClick != null) {
                    try {
                        String num = editText.getText().toString();
                        sureClick.onClick(dialog, Integer.valueOf(num));
                    } catch (Exception e) {
                        sureClick.onClick(dialog, Integer.MAX_VALUE);
                    }
                }
                dialog.dismiss();
            }
        });
        noBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelClick != null)
                    cancelClick.onClick(dialog, 0);
                dialog.dismiss();
            }
        });

        return dialog;
    }

    /**
     * 确定和取消对话框
     */
    public static Dialog showConfirmDialog(Context context, String content, String sure, String cancel, final DialogInterface.OnClickListener listener) throws Exception {
        // Untitled plain layout; this dialog is always cancelable, including by a touch outside
        // it.
        View layout = View.inflate(context, R.layout.layout_dialog, null);

        TextView messageTxt = (TextView) layout.findViewById(R.id.show_txt);
        Button yesBn = (Button) layout.findViewById(R.id.app_yes);
        Button noBn = (Button) layout.findViewById(R.id.app_no);
        messageTxt.setText(content);
        yesBn.setText(sure);
        noBn.setText(cancel);

        final Dialog dialog = new Dialog(context, R.style.alertDialog);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        dialog.getWindow().setContentView(layout);
        // The sure button only calls the listener with 0 and does not dismiss, so the listener
        // must close the dialog it receives. With a null listener the button does nothing.
        yesBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onClick(dialog, 0);
            }
        });
        // The cancel button dismisses without any callback.
        noBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        return dialog;
    }

    /**
     * 确定和取消对话框
     */
    public static Dialog showConfirmDialogRes(Context context, int content, int sure, int cancel, final DialogInterface.OnClickListener listener) throws Exception {
        // Takes string resource ids, which TextView.setText(int) resolves. The rest of the setup
        // matches showConfirmDialog.
        View layout = View.inflate(context, R.layout.layout_dialog, null);

        TextView messageTxt = (TextView) layout.findViewById(R.id.show_txt);
        Button yesBn = (Button) layout.findViewById(R.id.app_yes);
        Button noBn = (Button) layout.findViewById(R.id.app_no);
        messageTxt.setText(content);
        yesBn.setText(sure);
        noBn.setText(cancel);

        final Dialog dialog = new Dialog(context, R.style.alertDialog);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        dialog.getWindow().setContentView(layout);
        yesBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a listener, the dialog is dismissed before the callback runs, so the
                // listener sees it already closed. The dismiss after the if covers the
                // null-listener case.
                if (listener != null) {
                    dialog.dismiss();
                    listener.onClick(dialog, 0);
                }
                dialog.dismiss();
            }
        });
        noBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        return dialog;
    }


    public static Dialog showTwoButtonDialog(Context context, String content, String sure, String cancel, final DialogInterface.OnClickListener sureClick, final DialogInterface.OnClickListener cancelClick) throws Exception {
        // The inflated root is cast to RelativeLayout, so R.layout.layout_dialog must have one at
        // its root.
        final RelativeLayout layout = (RelativeLayout) View.inflate(context, R.layout.layout_dialog, null);
        TextView messageTxt = (TextView) layout.findViewById(R.id.show_txt);
        Button yesBn = (Button) layout.findViewById(R.id.app_yes);
        Button noBn = (Button) layout.findViewById(R.id.app_no);
        messageTxt.setText(content);
        yesBn.setText(sure);

        // When NavigationHelper.isEmptyObject reports cancel as empty, the cancel button is hidden
        // and only the sure button remains.
        if (NavigationHelper.isEmptyObject(cancel)) {
            noBn.setVisibility(View.GONE);
        } else {
            noBn.setText(cancel);
        }

        final Dialog dialog = new Dialog(context, R.style.alertDialog);

        // The dialog is not cancelable, so neither the back key nor an outside touch closes it.
        // Only the buttons do, each after calling its listener with 0.
        dialog.setContentView(layout);
        dialog.setCancelable(false);
        dialog.show();
        yesBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sureClick != null)
                    sureClick.onClick(dialog, 0);
                dialog.dismiss();
            }
        });
        noBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelClick != null)
                    cancelClick.onClick(dialog, 0);
                dialog.dismiss();
            }
        });

        return dialog;
    }

    public static Dialog showOptionalButtonDialog(Context context, String content, String sure, String cancel, final DialogInterface.OnClickListener sureClick, final DialogInterface.OnClickListener cancelClick) throws Exception {
        final RelativeLayout layout = (RelativeLayout) View.inflate(context, R.layout.layout_dialog, null);
        TextView messageTxt = (TextView) layout.findViewById(R.id.show_txt);
        Button yesBn = (Button) layout.findViewById(R.id.app_yes);
        Button noBn = (Button) layout.findViewById(R.id.app_no);
        messageTxt.setText(content);
        yesBn.setText(sure);

        if (NavigationHelper.isEmptyObject(cancel)) {
            noBn.setVisibility(View.GONE);
        } else {
            noBn.setText(cancel);
        }

        final Dialog dialog = new Dialog(context, R.style.alertDialog);

        dialog.setContentView(layout);
        dialog.setCancelable(false);
        dialog.show();
        // Unlike showTwoButtonDialog, neither button dismisses; each only calls its listener with
        // 0. Because the dialog is not cancelable, a listener or the caller holding the returned
        // Dialog must dismiss it, and a null listener leaves that button inert.
        yesBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sureClick != null)
                    sureClick.onClick(dialog, 0);
            }
        });
        noBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelClick != null)
                    cancelClick.onClick(dialog, 0);
            }
        });

        return dialog;
    }

    /**
     * 标题和内容对话框
     */
    public static Dialog showTitledDialog(Context context, String title, String content, String sure, String cancel, final DialogInterface.OnClickListener sureClick, final DialogInterface.OnClickListener cancelClick) throws Exception {
        // Inflates the titled layout and puts title into its show_title view.
        final RelativeLayout layout = (RelativeLayout) View.inflate(context, R.layout.layout_dialog_with_title, null);
        TextView messageTxt = (TextView) layout.findViewById(R.id.show_txt);
        TextView titleTxt = (TextView) layout.findViewById(R.id.show_title);
        titleTxt.setText(title);
        Button yesBn = (Button) layout.findViewById(R.id.app_yes);
        Button noBn = (Button) layout.findViewById(R.id.app_no);
        messageTxt.setText(content);
        yesBn.setText(sure);

        if (NavigationHelper.isEmptyObject(cancel)) {
            noBn.setVisibility(View.GONE);
        } else {
            noBn.setText(cancel);
        }

        final Dialog dialog = new Dialog(context, R.style.alertDialog);

        dialog.setContentView(layout);
        dialog.setCancelable(false);
        dialog.show();
        // As in showOptionalButtonDialog, the buttons do not dismiss and the dialog is not
        // cancelable, so closing is left to the listeners or the caller.
        yesBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sureClick != null)
                    sureClick.onClick(dialog, 0);
            }
        });
        noBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelClick != null)
                    cancelClick.onClick(dialog, 0);
            }
        });

        return dialog;
    }

    /**
     * 带标题的对话框
     */
    public static Dialog showTitledCancelableDialog(Context context, String title, String content, String sure, String cancel, boolean cancelable, final DialogInterface.OnClickListener sureClick, final DialogInterface.OnClickListener cancelClick) throws Exception {
        // Uses the titled layout, but its show_title view is left as inflated.
        final RelativeLayout layout = (RelativeLayout) View.inflate(context, R.layout.layout_dialog_with_title, null);
        TextView messageTxt = (TextView) layout.findViewById(R.id.show_txt);
        Button yesBn = (Button) layout.findViewById(R.id.app_yes);
        Button noBn = (Button) layout.findViewById(R.id.app_no);
        messageTxt.setText(content);
        yesBn.setText(sure);

        if (NavigationHelper.isEmptyObject(cancel)) {
            noBn.setVisibility(View.GONE);
        } else {
            noBn.setText(cancel);
        }

        final Dialog dialog = new Dialog(context, R.style.alertDialog);
        // A non-empty title goes to the Dialog's own window title through setTitle; an empty one
        // leaves it unset.
        if (!NavigationHelper.isEmptyObject(title))
            dialog.setTitle(title);
        dialog.setContentView(layout);
        // Cancelability comes from the caller. Both buttons call their listener with 0 and then
        // dismiss.
        dialog.setCancelable(cancelable);
        dialog.show();
        yesBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sureClick != null)
                    sureClick.onClick(dialog, 0);
                dialog.dismiss();
            }
        });
        noBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelClick != null)
                    cancelClick.onClick(dialog, 0);
                dialog.dismiss();
            }
        });

        return dialog;
    }

    public static Dialog showCancelableDialog(Context context, String content, String sure, String cancel, boolean cancelable, final DialogInterface.OnClickListener sureClick, final DialogInterface.OnClickListener cancelClick) throws Exception {
        // Untitled counterpart of showTitledCancelableDialog: the plain layout, caller-chosen
        // cancelability, and buttons that dismiss after their listener.
        final RelativeLayout layout = (RelativeLayout) View.inflate(context, R.layout.layout_dialog, null);
        TextView messageTxt = (TextView) layout.findViewById(R.id.show_txt);
        Button yesBn = (Button) layout.findViewById(R.id.app_yes);
        Button noBn = (Button) layout.findViewById(R.id.app_no);
        messageTxt.setText(content);
        yesBn.setText(sure);

        if (NavigationHelper.isEmptyObject(cancel)) {
            noBn.setVisibility(View.GONE);
        } else {
            noBn.setText(cancel);
        }

        final Dialog dialog = new Dialog(context, R.style.alertDialog);
        dialog.setContentView(layout);
        dialog.setCancelable(cancelable);
        dialog.show();
        yesBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sureClick != null)
                    sureClick.onClick(dialog, 0);
                dialog.dismiss();
            }
        });
        noBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelClick != null)
                    cancelClick.onClick(dialog, 0);
                dialog.dismiss();
            }
        });

        return dialog;
    }

    public static Dialog showResTwoButtonDialog(Context context, int content, int sure, int cancel, final DialogInterface.OnClickListener sureClick, final DialogInterface.OnClickListener cancelClick) throws Exception {
        // Resource-id version of showTwoButtonDialog in which setText(int) resolves each id and
        // the cancel button is always shown. The dialog is not cancelable, so only the buttons
        // close it, each dismissing after its listener.
        final RelativeLayout layout = (RelativeLayout) View.inflate(context, R.layout.layout_dialog, null);
        TextView messageTxt = (TextView) layout.findViewById(R.id.show_txt);
        Button yesBn = (Button) layout.findViewById(R.id.app_yes);
        Button noBn = (Button) layout.findViewById(R.id.app_no);
        messageTxt.setText(content);
        yesBn.setText(sure);
        noBn.setText(cancel);

        final Dialog dialog = new Dialog(context, R.style.alertDialog);
        dialog.setContentView(layout);
        dialog.setCancelable(false);
        dialog.show();
        yesBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sureClick != null)
                    sureClick.onClick(dialog, 0);
                dialog.dismiss();
            }
        });
        noBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelClick != null)
                    cancelClick.onClick(dialog, 0);
                dialog.dismiss();
            }
        });

        return dialog;
    }

    /**
     * Shows a one-button notice and returns nothing, so callers cannot dismiss it themselves. The
     * button, an outside touch or the back key closes it.
     */
    public static void showSelfCloseDialog(final Context context, String title, String content, @Nullable String confirm) {

        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_self_close, null);

        TextView titleText = (TextView) layout.findViewById(R.id.title);
        titleText.setText(title);
        TextView contentText = (TextView) layout.findViewById(R.id.content);
        // Replaces the literal two characters /n with a newline, so "a/nb" shows as two lines.
        // Empty content keeps the layout's own text.
        if (!TextUtils.isEmpty(content)) contentText.setText(content.replace("/n", "\n"));
        TextView button = (TextView) layout.findViewById(R.id.button);
        // An empty confirm keeps the button text defined in the layout.
        if (!TextUtils.isEmpty(confirm)) button.setText(confirm);

        // Uses the default dialog theme rather than R.style.alertDialog, and sets its own rounded
        // white background below.
        final Dialog dialog = new Dialog(context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setContentView(layout);

        // This call overrides the false set above, so a touch outside does cancel the dialog.
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(ShapeDrawables.createRoundRectFromRes(R.color.white, 10));
        // The animation style is written into the window attributes before show(), which adds the
        // window with them.
        dialog.getWindow().getAttributes().windowAnimations = R.style.ChooseDialogAnimation;   //设置弹出动画
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
