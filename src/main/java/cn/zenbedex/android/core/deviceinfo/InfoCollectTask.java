package cn.zenbedex.android.core.deviceinfo;

import android.content.Context;

class InfoCollectTask implements Runnable {
    final StorageManager collector;

    final Context context;

    InfoCollectTask(StorageManager collector, Context context) {
        this.collector = collector;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            StorageManager.collectStorageInfo(context, collector.storage);
            StorageManager.collectSystemInfo(context, collector.storage);
        } catch (Exception ignore) {
        }
    }
}
