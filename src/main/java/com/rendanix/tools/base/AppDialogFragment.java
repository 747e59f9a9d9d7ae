package com.rendanix.tools.base;

/**
 * 可放入 {@link com.rendanix.tools.core.DialogQueue} 依次显示的弹窗，见 {@link BaseDialogFragment}
 */
public class AppDialogFragment extends BaseDialogFragment {
}
