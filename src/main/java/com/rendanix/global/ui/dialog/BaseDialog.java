/*
 * Builds and shows a platform Dialog around a view that a subclass supplies through createView,
 * and keeps at most one live dialog per instance in the dialog field. showDialog first closes any
 * dialog still showing, then creates a new one, sets its content, sizes its window and shows it.
 * dismissDialog and the cancel listener both clear the field afterwards.
 */
package com.rendanix.global.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.rendanix.global.R;
import com.rendanix.global.utils.MoneyFormatter;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.ScreenUtils;

public abstract class BaseDialog {

	public static final String EMPTY_VALUE = "";

	public static final String EMPTY_DEFAULT = "";

	/**
	 * Runs value through MoneyFormatter.parseCentsToFloat and then NavigationHelper.formatPrice.
	 */
	protected String formatText(boolean useConcat, String value) {
		String text = NavigationHelper.formatPrice(MoneyFormatter.parseCentsToFloat(value));

		if (useConcat) {
			return "".concat(text);
		} else {
			return "".concat(text);
		}
	}
	
	protected Dialog dialog = null;
	
	/**
	 * This method is package-private, so only subclasses in this package can implement it.
	 * showDialog calls it once per show to get the content view.
	 */
	abstract View createView(Context context);
	
	/**
	 * Exceptions thrown while dismissing are swallowed. The field is reset only when the dialog
	 * was showing.
	 */
	protected void dismissDialog(){
		try {
			if(dialog != null && dialog.isShowing()){
				dialog.dismiss();
				dialog=null;
			}
		} catch (Exception e) {
		}
	}

	public void showDialog(Context context, boolean cancelable) {
		dismissDialog();
		if(context == null){
			return ;
		}
		dialog = new Dialog(context, R.style.tools_CustomDialog);
		dialog.setCancelable(cancelable);
		// A cancel, such as the back key when cancelable, clears the field so that a later
		// dismissDialog does nothing.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (BaseDialog.this.dialog != null) {
					BaseDialog.this.dialog.dismiss();
					BaseDialog.this.dialog = null;
				}
			}
		});

		View v = createView(context);
		dialog.setContentView(v);
		Window dialogWindow = dialog.getWindow();

		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// The integer division runs before the multiply, giving about 80% of the screen width. For
		// example, 1085/10*8 = 108*8 = 864.
		lp.width = ScreenUtils.getScreenWidth()/10*8;// 宽度
		dialogWindow.setAttributes(lp);
		
		try {
			dialog.show();
		} catch (Exception e) {
			LogUtils.logException(e);
		}
	}
}
