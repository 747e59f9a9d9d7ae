/*
 * Keeps one lazily created AppController, a BaseStorage subclass, shared by all callers through
 * getInstance.
 */
package com.rendanix.weidian;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;

import com.rendanix.tools.storage.BaseStorage;

@SuppressLint("SdCardPath")
@TargetApi(Build.VERSION_CODES.KITKAT)
public final class AppController extends BaseStorage {

    //===============================
    // 单例模式，DCL方法
    //===============================
    private static volatile AppController instance = null;

    public static AppController getInstance() {
        // The outer test skips locking once the instance is built, the inner test stops two racing
        // threads from both constructing, and volatile publishes the finished object.
        if(instance == null) {
            synchronized (AppController.class) {
                if(instance == null) {
                    instance = new AppController();
                }
            }
        }
        return instance;
    }


}
