/*
 * Response whose whole payload is a single string in data, on top of the inherited ResponseBean
 * fields.
 */
package com.rendanix.global.manager.bean.note;

import com.rendanix.global.manager.bean.ResponseBean;

public class NoteUploadVideoToeknResponse extends ResponseBean {

    public String data;
}
