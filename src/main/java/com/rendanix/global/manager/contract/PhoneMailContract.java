package com.rendanix.global.manager.contract;

public interface PhoneMailContract {

    /**
     * The member's mobile number and mail, for the arrival-notice page; they come from
     * PhoneMailPresenter.
     */
    interface PhoneMailListener extends MemberInfoCallbacks.PhoneMailListener {
    }
}
