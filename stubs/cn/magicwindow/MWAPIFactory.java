package cn.magicwindow;

import android.content.Context;

/**
 * Stand-in for MagicWindow (mLink deep links and campaigns), written for this project: the SDK is
 * not served by any registry and its service is gone.
 */
public class MWAPIFactory {

    private MWAPIFactory() {
    }

    public static MWAPI createAPI(Context context) {
        return new MWAPI();
    }
}
