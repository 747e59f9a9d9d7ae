package com.rendanix.tools.Utils.dialog;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.view.ViewCompat;
import android.view.View;

/**
 * 以共享元素动画打开页面：sharedView 过渡到新页面中同名的控件
 */
public class ActivityTransitions {

    /**
     * sharedView 没有 transitionName 时使用的名字
     */
    public static final String SHARED_ELEMENT_NAME = "tools_shared_element";

    protected ActivityTransitions() {
    }

    public static void startActivityWithTransition(Activity activity, Intent intent, View sharedView) {
        String name = ViewCompat.getTransitionName(sharedView);
        if (name == null) {
            name = SHARED_ELEMENT_NAME;
            ViewCompat.setTransitionName(sharedView, name);
        }
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, sharedView, name);
        ActivityCompat.startActivity(activity, intent, options.toBundle());
    }

    public static void startWithTransition(Activity activity, Intent intent, View sharedView) {
        startActivityWithTransition(activity, intent, sharedView);
    }
}
