/*
 * Fetches patch data from a params string and delivers a PatchBean through the generic
 * VolleyResponseListener rather than a dedicated listener type.
 */
package com.rendanix.global.manager.model;

import com.rendanix.global.manager.bean.PatchBean;
import com.rendanix.global.manager.listener.VolleyResponseListener;

public interface IPatchModel {

    void getPatchData(String params, VolleyResponseListener<PatchBean> listener);
}
