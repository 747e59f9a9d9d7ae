/*
 * Callbacks from AdapterMyPraiseList buttons, carrying member id, product id and row position.
 */
package com.rendanix.global.ui.activity.usercenter.adapter;

public interface ICancelPraise {
	void cancelPraise(long memberId,long productId,int position);
	void praise(long memberId,long productId,int position);
}
