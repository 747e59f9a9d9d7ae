package com.rendanix.global.manager.contract.userinfo;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.usercenter.userinfo.ModifyUserBean;

public interface UserInfoService {

    /**
     * A page that changes one profile field (nickname, account name, signature).
     */
    interface UserInfoView extends LoadingView {
        void showModifyResult(ModifyUserBean modifyUserBean);

        void showError(String msg);

        /**
         * The new account name was refused; msg says why.
         */
        void showWarning(String msg);

        /**
         * The new account name may be used; the page asks the user to confirm it, as it can be
         * changed only once.
         */
        void showRenameDialog();

        void showMessage(String msg);

        void dismissDialog();
    }
}
