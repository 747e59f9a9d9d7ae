/*
 * Offers only static hooks with empty bodies and keeps no fields, so calls in any order, before or
 * after any setup, leave the app as it was, and the private constructor means no instance is ever
 * made. The real GrowingIO agent uses these hooks to collect events, which this stub never does.
 */
package com.growingio.android.sdk.autoburry;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

/**
 * Stand-in for the GrowingIO SDK, written for this project: GrowingIO's auto-tracking agent is not
 * served by any registry. The instrumented code reports clicks, page changes, dialogs and web views
 * to the agent after doing the work itself; the agent here records nothing, so every method is a
 * no-op. Fragment methods come for both platform and support fragments.
 */
public class VdsAgent {

    private VdsAgent() {
    }

    public static void onClick(Object listener, View view) {
    }

    public static void onItemClick(Object listener, AdapterView<?> parent, View view, int position, long id) {
    }

    public static void onFocusChange(Object listener, View view, boolean hasFocus) {
    }

    public static void onCheckedChanged(Object listener, RadioGroup group, int checkedId) {
    }

    public static void onCheckedChanged(Object listener, CompoundButton button, boolean isChecked) {
    }

    public static void onSetViewVisibility(View view, int visibility) {
    }

    public static void showDialog(Dialog dialog) {
    }

    public static void showDialogFragment(android.app.DialogFragment dialog, android.app.FragmentManager manager, String tag) {
    }

    public static void showDialogFragment(android.support.v4.app.DialogFragment dialog, android.support.v4.app.FragmentManager manager, String tag) {
    }

    public static void showAtLocation(PopupWindow popup, View parent, int gravity, int x, int y) {
    }

    public static void setWebChromeClient(WebView webView, WebChromeClient client) {
    }

    public static void loadUrl(View webView, String url) {
    }

    public static void loadDataWithBaseURL(View webView, String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
    }

    public static void onBroadcastReceiver(BroadcastReceiver receiver, Context context, Intent intent) {
    }

    public static void onFragmentResume(android.app.Fragment fragment) {
    }

    public static void onFragmentResume(android.support.v4.app.Fragment fragment) {
    }

    public static void onFragmentPause(android.app.Fragment fragment) {
    }

    public static void onFragmentPause(android.support.v4.app.Fragment fragment) {
    }

    public static void onFragmentHiddenChanged(android.app.Fragment fragment, boolean hidden) {
    }

    public static void onFragmentHiddenChanged(android.support.v4.app.Fragment fragment, boolean hidden) {
    }

    public static void setFragmentUserVisibleHint(android.app.Fragment fragment, boolean isVisibleToUser) {
    }

    public static void setFragmentUserVisibleHint(android.support.v4.app.Fragment fragment, boolean isVisibleToUser) {
    }

    public static void onFragmentShow(android.support.v4.app.FragmentTransaction transaction, android.support.v4.app.Fragment fragment,
                                      android.support.v4.app.FragmentTransaction result) {
    }

    public static void onFragmentTransactionAdd(android.support.v4.app.FragmentTransaction transaction, int containerViewId,
                                                android.support.v4.app.Fragment fragment, android.support.v4.app.FragmentTransaction result) {
    }

    public static void onFragmentTransactionReplace(android.support.v4.app.FragmentTransaction transaction, int containerViewId,
                                                    android.support.v4.app.Fragment fragment, String tag,
                                                    android.support.v4.app.FragmentTransaction result) {
    }
}
