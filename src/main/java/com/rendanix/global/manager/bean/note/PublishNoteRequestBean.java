/*
 * Wraps a PublishNoteBean in a single param field, so it sits one level down when this object is
 * serialized.
 */
package com.rendanix.global.manager.bean.note;

public class PublishNoteRequestBean {
    public PublishNoteBean param;
}
