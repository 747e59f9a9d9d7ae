/*
 * Lets the user pick skin types from a two-column grid of options passed in through the arguments,
 * each option's flag field holding whether it is selected. Check-box changes update flag on the
 * list items and the running selectedCount, which is kept at three or below. Submit joins the
 * typeIds of flagged items with commas, shows the host activity's progress, and sends them through
 * UserInfoPresenter with the value 1. It then dismisses at once. The presenter's onSuccess or
 * onFailed later hides the progress, and onSuccess also refreshes the UserInfoFragment given
 * through setUserInfoFragment, if one is still set.
 */
package com.rendanix.global.ui.fragment.user.userinfo;

import com.trello.rxlifecycle2.android.FragmentEvent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseFragmentActivity;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.bean.usercenter.userinfo.UserInformationBean;
import com.rendanix.global.manager.contract.user.UserInfoContract;
import com.rendanix.global.manager.presenter.user.UserInfoPresenter;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.base.BaseDialogFragment;
import com.rendanix.tools.toast.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;

import java.io.Serializable;
import java.util.List;

/**
 * 肤质选择Dailog
 */
public class NatureSkinDialog extends BaseDialogFragment implements View.OnClickListener, UserInfoContract.UserInfoView {

    private static final String ARG_SKIN_LIST = "memberSkinReturnVoBeans";
    private View rootView;
    /**
     * Same item objects as the adapter data, so the flag changes made by the check boxes are what
     * onClick reads on submit.
     */
    private List<UserInformationBean.DataBeanX.DataBean.MemberSkinReturnVoBean> skinList;
    private UserInfoPresenter presenter;
    /**
     * 已经选择的肤质数量
     */
    private int selectedCount = 0;
    /**
     * Cleared in onDestroy, so a result arriving after that skips the refresh.
     */
    private UserInfoFragment userInfoFragment;

    public static NatureSkinDialog newInstance(List<UserInformationBean.DataBeanX.DataBean.MemberSkinReturnVoBean> skins) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_SKIN_LIST, (Serializable) skins);
        NatureSkinDialog fragment = new NatureSkinDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title has to be removed before the dialog's content is set, so it is requested first
        // thing in onCreateView.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The view is inflated only once and reused if onCreateView runs again, but initViews and
        // initPresenter run every time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.dialog_natura_skin, container, false);
        }
        initViews(rootView);
        initPresenter();
        return rootView;
    }

    private void initPresenter() {
        //  自动调用onDestroy方法来取消回调
        LifecycleTransformer lifecycle = RxLifecycle.bindUntilEvent(io.reactivex.subjects.BehaviorSubject.<FragmentEvent>create(), FragmentEvent.DESTROY);
        // The dialog is the presenter's view, so submit results come back through onSuccess and
        // onFailed below.
        this.presenter = new UserInfoPresenter(this, lifecycle);
    }


    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null) {
            return;
        }
        final Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        // Width is the smaller of 269 dp and three quarters of the screen width. On a 1080 px
        // screen at 3 px per dp, 269 dp is 807 px, which is below 810, so 807 is used; the height
        // follows the content.
        if (ScreenUtils.dpToPx(269.0F) < ScreenUtils.getScreenWidth() * 3 / 4) {
            params.width = ScreenUtils.dpToPx(269.0F);
        } else {
            params.width = ScreenUtils.getScreenWidth() * 3 / 4;
        }
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    private void initViews(View view) {
        skinList = (List<UserInformationBean.DataBeanX.DataBean.MemberSkinReturnVoBean>) getArguments().getSerializable(ARG_SKIN_LIST);
        // Without a dialog window the method stops here, after skinList is read but before the
        // buttons and the grid are wired.
        if (getDialog() == null || getDialog().getWindow() == null) return;
        getDialog().getWindow().getAttributes().windowAnimations = R.style.ChooseDialogAnimation;
        getDialog().setCanceledOnTouchOutside(false);
        view.findViewById(R.id.tv_submit).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        BaseQuickAdapter<UserInformationBean.DataBeanX.DataBean.MemberSkinReturnVoBean, BaseViewHolder> adapter = new BaseQuickAdapter<UserInformationBean.DataBeanX.DataBean.MemberSkinReturnVoBean, BaseViewHolder>(R.layout.item_dialog_skin) {

            @Override
            protected void convert(BaseViewHolder helper, final UserInformationBean.DataBeanX.DataBean.MemberSkinReturnVoBean item) {
                helper.setText(R.id.tv, item.typeName);
                // The label and the check box are the same view, so the text is set on the
                // CheckBox itself.
                final CheckBox checkBox = (CheckBox) helper.getView(R.id.tv);
                // Items that arrive already flagged count toward the limit as they are bound.
                if (item.flag) {
                    checkBox.setChecked(true);
                    selectedCount++;
                } else {
                    checkBox.setChecked(false);
                }
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Checking a box adds to the count. A check that takes the count above
                        // three sets it back to three, unchecks the box, clears its flag and shows
                        // a toast.
                        if (isChecked) {
                            selectedCount++;
                            item.flag = true;
                            if (selectedCount > 3) {
                                selectedCount = 3;
                                ToastUtils.showShort(getActivity(), "");
                                checkBox.setChecked(false);
                                item.flag = false;
                            }
                        } else {
                            // Unchecking lowers the count, never below zero.
                            selectedCount--;
                            if (selectedCount < 0) {
                                selectedCount = 0;
                            }
                            item.flag = false;
                        }
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
        // Items are added straight into the adapter's backing list.
        adapter.getData().addAll(skinList);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_submit:
                // Flagged items with typeIds 3 and 7 give "3,7,", and the trailing comma is then
                // cut to give "3,7"; with nothing flagged the string is empty.
                StringBuilder skinIdSB = new StringBuilder();
                for (UserInformationBean.DataBeanX.DataBean.MemberSkinReturnVoBean selectItem : skinList) {
                    if (selectItem != null && selectItem.flag) {
                        skinIdSB.append(selectItem.typeId).append(",");
                    }
                }
                String skinidStr = skinIdSB.toString();
                if (skinidStr.endsWith(",")) {
                    skinidStr = skinIdSB.substring(0, skinIdSB.length() - 1);
                }
                if (getActivity() instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) getActivity()).showProgress(false, "");
                }
                // The dialog is dismissed right after the request is sent, without waiting for the
                // result.
                presenter.submitUserTags(UserManager.getInstance().getMemberId(), 1, skinidStr);
                dismiss();
                break;
        }
    }

    @Override
    public void onSuccess() {
        // After dismissal getActivity() can be null; instanceof is then false, so the progress
        // call is skipped.
        if (getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).hideProgress();
        }
        if (userInfoFragment != null) {
            userInfoFragment.refreshUserInfo();
        }
    }

    @Override
    public void onFailed(String msg) {
        // Failure only hides the progress; msg is not shown.
        if (getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).hideProgress();
        }
    }

    public void setUserInfoFragment(UserInfoFragment userInfoFragment) {
        this.userInfoFragment = userInfoFragment;
    }

    @Override
    public void onDestroy() {
        this.userInfoFragment = null;
        super.onDestroy();
    }
}
