/*
 * Wraps a BabyInfoRepository so that a BabyContract.View2 gets its answers. The constructor builds
 * an AddView adapter that maps each repository callback to the matching view method. The two
 * public methods pass their arguments straight to the repository. Apart from the repository, the
 * presenter keeps no state of its own.
 */
package com.rendanix.global.manager.presenter;

import com.rendanix.global.manager.bean.baby.BabyAddBean;
import com.rendanix.global.manager.bean.baby.BabyBean;
import com.rendanix.global.manager.contract.baby.BabyContract;
import com.rendanix.global.manager.contract.home.BabyContract.AddView;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * Saves or deletes a baby of the member for a baby.BabyContract view; the requests are
 * BabyInfoRepository's.
 */
public final class BabyInfoPresenter {

    private final BabyInfoRepository repository;

    public BabyInfoPresenter(final BabyContract.View2 view, LifecycleTransformer lifecycle) {
        // The anonymous AddView captures the final view, so every answer the repository gives goes
        // to the view passed in here; the lifecycle is handed on unchanged.
        this.repository = new BabyInfoRepository(new AddView() {
            @Override
            public void showBabyError(String msg) {
                // Errors go to the view's error toast, while a delete result goes to its plain
                // toast.
                view.showErrorToast(msg);
            }

            @Override
            public void showDeleteResult(String result) {
                view.showToast(result);
            }

            @Override
            public void showBabyAdded(BabyAddBean result) {
                view.onAddSuccess(result);
            }

            @Override
            public void showBaby(BabyBean babyBean) {
                // An update answer arrives as showBaby and reaches the view as onUpdateSuccess; an
                // add answer comes separately, through showBabyAdded.
                view.onUpdateSuccess(babyBean);
            }

            @Override
            public void showLoading(boolean cancelable, String message) {
                view.showLoading(cancelable, message);
            }

            @Override
            public void hideLoading() {
                view.hideLoading();
            }

            @Override
            public void onLoginRequired() {
                view.onLoginRequired();
            }
        }, lifecycle);
    }

    /**
     * Adds a baby, or changes it when babyId is not -1.
     */
    public void saveBaby(String headImg, String backImg, long birthDay, String nickName, int babySex, int babyId) {
        // All six values pass through in the same order, so the choice between adding and changing
        // on babyId is left to the repository.
        repository.onBabyAdded(headImg, backImg, birthDay, nickName, babySex, babyId);
    }

    public void deleteBaby(int babyId) {
        // Passes only the id to the repository's onDefaultSet.
        repository.onDefaultSet(babyId);
    }
}
