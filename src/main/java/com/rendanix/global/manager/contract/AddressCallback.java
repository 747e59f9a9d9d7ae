/*
 * Pairs a LoadingView-based view interface with an action interface of four no-argument calls. The
 * view receives a title, web and promo URLs, invite button text, an ad image URL, a share URL and
 * a raw List of invite entries.
 */
package com.rendanix.global.manager.contract;

import com.rendanix.global.base.LoadingView;

import java.util.List;

public interface AddressCallback {

    interface AddressResultCallback extends LoadingView {

        void openWebPage(String title, String url, boolean isNav, String pageName);

        void openPromoUrl(String url);

        void setInviteButtonText(String text);

        void setTitle(String title);

        void loadAdvImage(String advImageUrl);

        void setShareUrl(String shareUrl);

        void showInviteList(List series);
    }

    interface AddressActionCallback {

        void loadRuleUrl();

        void shareInviteInfo();

        void shareInvite();

        void loadInviteInfo();
    }
}
