/*
 * Callbacks for an image upload: success yields a UserImageBean and failure a message.
 */
package com.rendanix.global.manager.listener;

import com.rendanix.global.manager.bean.usercenter.UserImageBean;

public interface UserImageListener extends BaseListener {

    void uploadSuccess(UserImageBean imageBean);

    void uploadFailure(String msg);
}
