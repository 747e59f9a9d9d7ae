package cn.magicwindow;

/**
 * Stand-in for MagicWindow (mLink deep links and campaigns), written for this project: the SDK is
 * not served by any registry and its service is gone.
 * No campaign comes from the service, so none is active.
 */
public class MWAPI {

    MWAPI() {
    }

    public boolean isActive(String mwKey) {
        return false;
    }
}
