/*
 * Pairs a no-argument call to request invite data with a LoadingView-based view that receives an
 * InviteFriendsBean or an error message.
 */
package com.rendanix.global.manager.contract;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.invitefriends.InviteFriendsBean;

public interface InviteFriendsCallback {
    /**
     * 邀请好友
     */
    interface InviteStartCallback {
        void requestInviteFriends();
    }

    /**
     * 邀请好友
     */
    interface InviteResultCallback extends LoadingView {
        void onInviteSuccess(InviteFriendsBean bean);

        void onInviteError(String msg);
    }
}
