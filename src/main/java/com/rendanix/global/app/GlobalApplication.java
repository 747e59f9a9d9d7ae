package com.rendanix.global.app;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

/**
 * The Application that the manifest names: Tinker's host for {@link SampleApplicationLike},
 * which does the app's own start-up work.
 */
public class GlobalApplication extends TinkerApplication {

    public GlobalApplication() {
        super(ShareConstants.TINKER_ENABLE_ALL, "com.rendanix.global.app.SampleApplicationLike",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }
}
