/*
 * Holds two nested subclasses that take the invite2 presenters' behaviour unchanged and only
 * repeat their constructors, so callers can reach them through this class.
 */
package com.rendanix.global.manager.presenter;

import com.rendanix.global.manager.contract.AddressCallback;
import com.rendanix.global.manager.contract.InviteFriendsCallback;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * The invite-friends presenters under the names the web page uses; they are invite2's.
 */
public final class InvitePresenter {

    /**
     * The private constructor keeps the holder itself from being built; only the nested classes
     * are created.
     */
    private InvitePresenter() {
    }

    /**
     * This class has the same simple name as its superclass, so the superclass is written with its
     * full package to tell the two apart.
     */
    public static class InviteFriendsPresenter extends com.rendanix.global.manager.invite2.InviteFriendsPresenter {
        public InviteFriendsPresenter(InviteFriendsCallback.InviteResultCallback view, LifecycleTransformer lifecycle) {
            super(view, lifecycle);
        }
    }

    public static class InviteDialogPresenter extends com.rendanix.global.manager.invite2.InviteDialogPresenter {
        public InviteDialogPresenter(AddressCallback.AddressResultCallback view, LifecycleTransformer lifecycle) {
            super(view, lifecycle);
        }
    }
}
