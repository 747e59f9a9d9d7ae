/*
 * Shows four fixed options for the user's shopping targets (myself, partner, parent and baby) and
 * lets the user toggle them. Each option is bound to the list item at the same index, 0 to 3, from
 * a list passed through the arguments. Each option's selection lives in that item's flag field.
 * toggleSelected redraws an option and also enables or disables the submit button, depending on
 * whether any item is flagged. On submit, the flagged typeIds are joined with commas and compared
 * with the string recorded when the screen was built: an unchanged choice just finishes the
 * activity, otherwise UserInfoPresenter sends it with the value 2. Success finishes the activity
 * and failure shows the message.
 */
package com.rendanix.global.ui.fragment.user.userinfo;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseFragment;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.bean.usercenter.userinfo.UserInformationBean;
import com.rendanix.global.manager.contract.user.UserInfoContract;
import com.rendanix.global.manager.presenter.user.UserInfoPresenter;
import com.rendanix.tools.Utils.ImageUrlUtils;
import com.rendanix.tools.Utils.ResourceUtils;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.tools.Utils.view.ViewUtils;
import com.rendanix.tools.toast.ToastUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 消费习惯
 */

public class UserHabitFragment extends BaseFragment implements View.OnClickListener, UserInfoContract.UserInfoView {

    private TextView submitButton;//提交
    private SimpleDraweeView myselfAvatar;//自己
    private SimpleDraweeView partnerAvatar;//伴侣
    private SimpleDraweeView parentAvatar;//父母
    private SimpleDraweeView babyAvatar;//宝宝

    private ImageView myselfSelected;
    private ImageView babySelectedImage;
    private ImageView partnerSelected;
    private ImageView parentSelected;
    /**
     * Read from the arguments in initViews; indices 0 to 3 map to myself, partner, parent and
     * baby, and their flag fields are flipped in place.
     */
    private ArrayList<UserInformationBean.DataBeanX.DataBean.MemberShopTargetReturnVosBean> habitList;
    private UserInfoPresenter presenter;
    /**
     * Comma-joined typeIds flagged when the view was built, used on submit to skip an unchanged
     * request; it stays null if the built string was too short.
     */
    private String selectedIds;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragement_user_habit, container, false);
    }

    /**
     * 获取UserHabitFragment实例
     *
     * @param serializable 序列化对象
     * @return 实例
     */
    public static UserHabitFragment newInstance(Serializable serializable) {

        // initViews casts this argument back to an ArrayList of habit items, so that is the type
        // callers must pass.
        Bundle args = new Bundle();
        args.putSerializable("Serializable", serializable);
        UserHabitFragment fragment = new UserHabitFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        //开始获取传递过来的数据
        habitList = (ArrayList<UserInformationBean.DataBeanX.DataBean.MemberShopTargetReturnVosBean>) getArguments().getSerializable("Serializable");

        setTitleWithColors("", R.mipmap.icon_back, R.color.white, R.color.color_3);

        // Each row toggles its own option through onClick; the submit button gets its listener
        // later, from toggleSelected.
        recycler.getView(R.id.line_myself).setOnClickListener(this);
        recycler.getView(R.id.line_partner).setOnClickListener(this);
        recycler.getView(R.id.line_parent).setOnClickListener(this);
        recycler.getView(R.id.line_baby).setOnClickListener(this);

        submitButton = (TextView) recycler.getView(R.id.userinfo_habit_submit);

        myselfAvatar = (SimpleDraweeView) recycler.getView(R.id.draweeview_avatar_myself);
        myselfSelected = (ImageView) recycler.getView(R.id.image_selected_myself);
        TextView myselfTextView = (TextView) recycler.getView(R.id.tv_myself);

        partnerAvatar = (SimpleDraweeView) recycler.getView(R.id.draweeview_avatar_partner);
        partnerSelected = (ImageView) recycler.getView(R.id.image_selected_partner);
        TextView partnerTextView = (TextView) recycler.getView(R.id.tv_partner);

        parentAvatar = (SimpleDraweeView) recycler.getView(R.id.draweeview_avatar_parent);
        parentSelected = (ImageView) recycler.getView(R.id.image_selected_parent);
        TextView parentTextView = (TextView) recycler.getView(R.id.tv_parent);

        babyAvatar = (SimpleDraweeView) recycler.getView(R.id.draweeview_avatar_baby);
        babySelectedImage = (ImageView) recycler.getView(R.id.image_selected_baby);
        TextView babyTextView = (TextView) recycler.getView(R.id.tv_baby);


        //记录默认已选中的类型
        StringBuilder typeIds= new StringBuilder();
        for (UserInformationBean.DataBeanX.DataBean.MemberShopTargetReturnVosBean osBean : habitList) {
            if (osBean != null && osBean.flag) {
                // Each flagged id is preceded by a comma, so ids 3 and 12 build ",3,12".
                typeIds.append(",").append(osBean.typeId);
            }
        }
        // Only strings longer than two characters are stored, without the leading comma: ",3,12"
        // gives "3,12", while a single one-digit id such as ",5" has length two and leaves
        // selectedIds null.
        if (typeIds.length() > 2) {
            selectedIds = typeIds.substring(1,typeIds.length());
        }
        bindItem(myselfAvatar,myselfTextView,0);
        bindItem(partnerAvatar,partnerTextView,1);
        bindItem(parentAvatar,parentTextView,2);
        bindItem(babyAvatar,babyTextView,3);

        // Passing false draws the initial state without flipping any flag, and also sets the
        // submit button's initial state.
        toggleSelected(myselfAvatar, myselfSelected, 0,false);
        toggleSelected(partnerAvatar, partnerSelected, 1,false);
        toggleSelected(parentAvatar, parentSelected, 2,false);
        toggleSelected(babyAvatar, babySelectedImage, 3,false);
    }

    private void bindItem(SimpleDraweeView draweeView, TextView textView,int i) {
        // An option beyond the list size, or with a null entry, keeps the layout's default image
        // and text.
        if (habitList.size() > i && habitList.get(i) != null) {
            //修改图片和名称
            ImageLoader.display(draweeView, ImageUrlUtils.getImageUrl(habitList.get(i).imgUrl));
            textView.setText(habitList.get(i).typeName);
        }
    }

    @Override
    public void initData() {
        // This fragment is the presenter's view, so results come back through onSuccess and
        // onFailed.
        presenter = new UserInfoPresenter(this, lifecycleBinder);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.line_baby:
                toggleSelected(babyAvatar, babySelectedImage,3, true);
                break;
            case R.id.line_parent:
                toggleSelected(parentAvatar, parentSelected, 2,true);
                break;
            case R.id.line_partner:
                toggleSelected(partnerAvatar, partnerSelected, 1,true);
                break;
            case R.id.line_myself:
                toggleSelected(myselfAvatar, myselfSelected, 0,true);
                break;
            case R.id.userinfo_habit_submit:
                StringBuilder typeIds= new StringBuilder();
                for (UserInformationBean.DataBeanX.DataBean.MemberShopTargetReturnVosBean osBean : habitList) {
                    if (osBean != null && osBean.flag) {
                        typeIds.append(",").append(osBean.typeId);
                    }
                }
                // Submit can only be clicked while at least one item is flagged, so typeIds is not
                // empty here and substring(1) drops its leading comma.
                String idsString = typeIds.substring(1,typeIds.length());
                // equals is false when selectedIds is null, so in that case the choice is always
                // submitted.
                if (idsString.equals(selectedIds)) {
                    activity.finish();
                } else {
                    submitHabits(idsString);
                }
                break;
        }
    }


    private void toggleSelected(SimpleDraweeView simpleDraweeView, ImageView selectedImage, int i, boolean changeStatus) {
        if (habitList.size() > i && habitList.get(i) != null) {
            if (changeStatus) {
                // A click flips the flag; an unselected partner option becomes selected and gains
                // the tick and the border.
                habitList.get(i).flag = !habitList.get(i).flag;
            }
            //view重用机制将原来的数据都清除
            ViewUtils.setBackground(simpleDraweeView, null);
            ViewUtils.setBackground(selectedImage, null);

            // A selected option gets a 2 px black border on its circular avatar and a visible tick
            // image; an unselected one is only made circular.
            RoundingParams params = new RoundingParams();
            if (habitList.get(i).flag) {
                selectedImage.setVisibility(View.VISIBLE);
                selectedImage.setImageResource(R.mipmap.ic_custom_collections_selected);
                params.setBorder(Color.BLACK, 2.0f);
            } else {
                selectedImage.setVisibility(View.GONE);
            }
            params.setRoundAsCircle(true);
            // The new hierarchy replaces the old one, so the image is loaded again below to appear
            // in it.
            simpleDraweeView.setHierarchy(GenericDraweeHierarchyBuilder.newInstance(getResources())
                    .setRoundingParams(params)
                    .setFadeDuration(200) // 图片显示的时候会有一个淡入效果，默认300毫秒
                    .build());
            //修改图片
            ImageLoader.display(simpleDraweeView, ImageUrlUtils.getImageUrl(habitList.get(i).imgUrl));

        }

        //提交按钮的点击状态
        for (UserInformationBean.DataBeanX.DataBean.MemberShopTargetReturnVosBean osBean : habitList) {
            // The loop stops at the first flagged item, leaving the button enabled. If no item is
            // flagged, every pass leaves it with no click listener and the lighter colour. With an
            // empty list the button keeps whatever state it had.
            if (osBean.flag) {
                submitButton.setOnClickListener(this);
                submitButton.setBackgroundColor(ResourceUtils.getColor(R.color.black));
                break;
            } else {
                //设置不可选中
                submitButton.setOnClickListener(null);
                submitButton.setBackgroundColor(ResourceUtils.getColor(R.color.color_c));
            }
        }

    }


    /**
     * Sent with the value 2, where NatureSkinDialog uses 1 for its skin ids.
     */
    private void submitHabits(String habitStr) {
        //接口请求数据
        presenter.submitUserTags(UserManager.getInstance().getMemberId(), 2, habitStr);
    }

    @Override
    public void onSuccess() {
        // Success closes the whole host activity, as an unchanged submit does.
        activity.finish();
    }


    @Override
    public void onFailed(String msg) {
        ToastUtils.show(activity, msg);
    }
}
