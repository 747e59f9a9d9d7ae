/*
 * Shows a form for creating or editing one baby record: nickname, birthday, sex, avatar and
 * background image. With no BabyBean argument it runs in add mode; otherwise initViews fills the
 * fields from the bean and keeps its URLs and birthday as the starting values. Image picking and
 * the results it produces go through the hosting BabyArchivesActivity, which hands finished images
 * back through an AvatarCallback that stores their URLs here. Submit and delete go to the
 * BabyInfoRepository presenter, whose callbacks either show a message or set RESULT_SAVED and
 * close the activity.
 */
package com.rendanix.global.ui.fragment.baby;

import com.dorlavan.picklib.pickerview.TimePickerDialog;
import com.dorlavan.picklib.pickerview.listeners.OnTimeSelectListener;
import com.dorlavan.picklib.pickerview.types.PickerMode;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.app.AppConstants;
import com.rendanix.global.base.BaseFragment;
import com.rendanix.global.manager.bean.baby.BabyAddBean;
import com.rendanix.global.manager.bean.baby.BabyBean;
import com.rendanix.global.manager.bean.usercenter.UserImageBean;
import com.rendanix.global.manager.contract.home.BabyContract;
import com.rendanix.global.manager.presenter.BabyInfoRepository;
import com.rendanix.global.ui.activity.baby.BabyArchivesActivity;
import com.rendanix.global.utils.ImageCropHelper;
import com.rendanix.global.utils.IntentHelper;
import com.rendanix.global.utils.YesNoDialogHelper;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.UrlUtils;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.tools.Utils.statusbar.StatusBarUtil;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.tools.widget.HeaderLayout;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 宝宝档案信息
 */
public final class BabyInfoFragment extends BaseFragment implements View.OnClickListener, BabyContract.AddView,
        OnTimeSelectListener {

    /**
     * Result code set on the hosting activity by both success callbacks, showBabyAdded and
     * showBaby, just before it finishes.
     */
    public static final int RESULT_SAVED = 1001;
    /**
     * Bundle key under which newInstance stores the BabyBean that initViews reads back.
     */
    private static final String ARG_BABY = "FLAG";

    /**
     * Set to 1 in initViews when no bean was passed, otherwise left at 0; it picks the title, the
     * header icons and the avatar label.
     */
    private int addMode;//添加时为1
    /**
     * Kept so the tv_no and tv_yes branches in onClick can dismiss the delete confirmation they
     * belong to.
     */
    private Dialog dialog;
    private BabyBean baby;
    private BabyArchivesActivity archivesActivity;
    private BabyInfoRepository presenter;
    private Uri avatarUri;
    /**
     * Cached so onCreateView inflates the layout only once and later calls return the same view.
     */
    private View rootView;
    private SimpleDraweeView avatarView, backgroundView;
    private EditText nickNameInput;
    private TextView birthdayText;
    private RadioButton unknownRadio, boyRadio, girlRadio;

    /**
     * 是否默认头像
     */
    private boolean avatarIsDefault = true;

    /**
     * 头像地址
     */
    private String headImgUrl = "";

    /**
     * 背景地址
     */
    private String backImgUrl = "";

    /**
     * 生日
     */
    private long birthday;

    /**
     * 性别
     */
    private int sex = 2;

    /**
     * Pass null to open the form in add mode; the bean is stored as a Serializable in the
     * arguments.
     */
    public static BabyInfoFragment newInstance(BabyBean baby) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_BABY, baby);
        BabyInfoFragment fragment = new BabyInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_baby_info, container, false);
        }
        // A view can have only one parent, so a reused rootView is detached from its old container
        // before it is returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        // addMode must be known before registerNetworkReceiver runs, because that method reads it
        // to build the header.
        baby = (BabyBean) getArguments().getSerializable(ARG_BABY);
        if (baby == null)
            addMode = 1;
        registerNetworkReceiver();
        avatarView = (SimpleDraweeView) recycler.findView(R.id.baby_info_avatar);
        backgroundView = (SimpleDraweeView) recycler.findView(R.id.baby_archivers_bg);
        birthdayText = (TextView) recycler.findView(R.id.baby_birthday);
        nickNameInput = (EditText) recycler.findView(R.id.nick_name);
        boyRadio = (RadioButton) recycler.findView(R.id.iv_avatar_boy);
        girlRadio = (RadioButton) recycler.findView(R.id.iv_avatar_girl);
        unknownRadio = (RadioButton) recycler.findView(R.id.iv_avatar_unknow);
        // The avatar label and the line_avatar row depend on the mode: add mode shows "设置头像" and
        // the row, edit mode shows "修改头像" and hides the row.
        recycler.setText(R.id.baby_set_avatar, addMode == 1 ? "设置头像" : "修改头像");
        recycler.setVisibility(R.id.line_avatar, addMode == 1 ? View.VISIBLE : View.GONE);
        avatarView.setOnClickListener(this);
        birthdayText.setOnClickListener(this);
        recycler.setOnClickListener(R.id.iv_avatar_girl, this);
        recycler.setOnClickListener(R.id.iv_avatar_boy, this);
        recycler.setOnClickListener(R.id.iv_avatar_unknow, this);
        recycler.setOnClickListener(R.id.baby_info_submit, this);
        // Only registered when setArchivesActivity was called before this point. isAvatar true
        // updates the avatar, false updates the background; the raw URL is stored for submit, and
        // the formatted URL is used for display.
        if (archivesActivity != null)
            archivesActivity.setAvatarCallback(new BabyArchivesActivity.AvatarCallback() {
                @Override
                public void onAvatarSelected(final UserImageBean.Data data, final boolean isAvatar) {
                    hideLoading();
                    if (isAvatar) {
                        ImageLoader.loadImage(avatarView, UrlUtils.formatUrl(data.url));
                        // Once a real avatar is shown, tapping a sex button no longer swaps in a
                        // default picture.
                        avatarIsDefault = false;
                        headImgUrl = data.url;
                    } else {
                        ImageLoader.loadImage(backgroundView, UrlUtils.formatUrl(data.url));
                        backImgUrl = data.url;
                    }
                }
            });
        // Prefill runs before the nickname watcher is attached, so a prefilled nickname is not cut
        // by the length rule.
        onGlobeReached();
        onRefresh();
    }

    private void onRefresh() {
        nickNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts a weighted length over the trimmed text: characters below 32 or above 122
                // count 2, others count 1, and the limit is 10. For example, "abcdefghij" counts
                // 10 and passes, while six Chinese characters count 2+2+2+2+2+2; the sixth makes
                // 12, so the text is replaced by the five characters before it.
                Editable e = nickNameInput.getText();
                String old = e.toString().trim();
                // The cursor position is saved before setText and clamped to the shorter text
                // afterwards, so setSelection never gets an index past the end.
                int n = Selection.getSelectionEnd(e);
                int text_count = 0;
                for (int i = 0; i < old.length(); i++) {
                    char c = old.charAt(i);
                    if (c < 32 || c > 122) {
                        text_count = text_count + 2;
                    } else {
                        text_count = text_count + 1;
                    }
                    if (text_count > 10) {
                        CharSequence new_ = old.subSequence(0, i);
                        nickNameInput.setText(new_.toString());
                        Editable e2 = nickNameInput.getText();
                        if (n > e2.length()) {
                            n = e2.length();
                        }
                        Selection.setSelection(e2, n);
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void onGlobeReached() {
        if (baby == null)
            return;
        // With no stored avatar, a default picture is chosen by sex: 0 is unknown, 1 is boy, any
        // other value is girl. The same mapping checks the radio buttons below.
        if (TextUtils.isEmpty(baby.babyHeadImg)) {
            if (baby.babySex == 0)
                avatarView.setImageResource(R.mipmap.avatar_unknow_pic2);
            else if (baby.babySex == 1)
                avatarView.setImageResource(R.mipmap.avatar_boy_pic2);
            else
                avatarView.setImageResource(R.mipmap.avatar_girl_pic2);
        } else {
            ImageLoader.loadImage(avatarView, baby.babyHeadImg);
            avatarIsDefault = false;
        }
        if (baby.babySex == 0)
            unknownRadio.setChecked(true);
        else if (baby.babySex == 1)
            boyRadio.setChecked(true);
        else girlRadio.setChecked(true);
        nickNameInput.setText(baby.babyNickName);
        // Birthday is a millisecond timestamp and is shown as yyyy-MM-dd in the device's default
        // time zone.
        String st = new SimpleDateFormat("yyyy-MM-dd").format(new Date(baby.babyBirthDay));
        SimpleDateFormat.getDateInstance().format(new Date(baby.babyBirthDay));
        birthdayText.setText(st);
        // Copying the stored values means a submit without changes resends the existing image URLs
        // and birthday.
        backImgUrl = baby.babyBackImg;
        headImgUrl = baby.babyHeadImg;
        birthday = baby.babyBirthDay;
    }

    private void registerNetworkReceiver() {
        // The spacer view takes the status bar's height so the transparent header sits below it.
        recycler.findView(R.id.state_bar).getLayoutParams().height = StatusBarUtil.getStatusBarHeight((Context) activity);
        HeaderLayout header = (HeaderLayout) recycler.findView(R.id.titleBarView);
        // In add mode the right icon is 0, so only edit mode shows the delete icon whose listener
        // opens the confirmation.
        if (addMode == 1)
            header.setTitleAndIcons("马上添加您的宝贝", R.mipmap.icon_back, 0);
        else header.setTitleAndIcons("编辑宝贝档案", R.mipmap.icon_back, R.mipmap.title_bar_delete_icon);
        header.getTitleTextView().setTextSize(17);
        header.getTitleTextView().getPaint().setFakeBoldText(true);
        header.setTitleBarBackgroundResource(ResUtils.getColor2(R.color.transparent));
        header.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the activity without setting a result.
                activity.finish();
            }
        });
        header.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog();
            }
        });
    }

    private void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View dView = LayoutInflater.from(appContext).inflate(R.layout.dialog_delete_remind, null, false);
        builder.setView(dView);
        dialog = builder.create();
        TextView no = (TextView) dView.findViewById(R.id.tv_no);
        TextView yes = (TextView) dView.findViewById(R.id.tv_yes);
        TextView dialogText = (TextView) dView.findViewById(R.id.tv_dialog_body);
        if (baby != null)
            dialogText.setText("确认删除宝贝" + baby.babyNickName + "的资料吗?");
        else dialogText.setText("确认删除宝贝的资料吗?");
        // Both dialog buttons route to this fragment's onClick through their tv_no and tv_yes ids.
        no.setOnClickListener(this);
        yes.setOnClickListener(this);
        dialog.show();
        Window window = dialog.getWindow();
        if (window == null) return;
        // The window is sized to 240 by 160 dp after show(); the dialog window already exists at
        // that point, so the new attributes are applied to it.
        android.view.WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        params.width = ScreenUtils.dp2px(240F);
        params.height = ScreenUtils.dp2px(160F);
        window.setAttributes(params);
    }

    private void deleteBaby() {
        // Deletion only happens in edit mode; the presenter reports back through showDeleteResult.
        if (baby != null)
            presenter.onDefaultSet(baby.babyId);
    }

    //生日选择器
    private void showBirthdayPicker(final long baby) {
        // The picker shows year, month and day, starting at the given timestamp and limited to the
        // range in the comments below; the chosen time comes back through onTimeSelected.
        new TimePickerDialog.Builder()
                .setOnTimeSelectListener(this)
                .setCancelText("取消")
                .setSureText("确定")
                .setTitle("")
                .setYearLabel("")
                .setMonthLabel("")
                .setDayLabel("")
                .setHourLabel("Hour")
                .setMinuteLabel("Minute")
                .setCyclic(true)
                .setStartTime(-2208971477000L)//最小时间1900年1月1日
                .setEndTime(4102465709000L)//最大时间2100年1月1日
                .setCurrentTime(baby)//默认选中时间
                .setToolbarColor(ResUtils.getColor2(R.color.theme_red))
                .setMode(PickerMode.YEAR_MONTH_DAY)
                .setTitleColor(ResUtils.getColor2(R.color.timetimepicker_default_text_color))
                .setTextColor(ResUtils.getColor2(R.color.timepicker_toolbar_bg))
                .setCenterColor(12)
                .build()
                .show(getFragmentManager(), "");
    }

    //提交宝贝信息
    private void submit() {
        // The birthday check reads the label rather than the birthday field: in edit mode the
        // label is already filled, and in add mode a date must be picked first. A babyId of -1 is
        // sent for a new record.
        String nickName = recycler.getText(R.id.nick_name);
        if (TextUtils.isEmpty(nickName)) {
            ToastUtils.show(activity, "请输入昵称");
            return;
        }
        if (TextUtils.isEmpty(birthdayText.getText().toString().trim())) {
            ToastUtils.show(activity, "请输入生日");
            return;
        }
        presenter.onBabyAdded(headImgUrl, backImgUrl, birthday, nickName, sex, baby == null ? -1 : baby.babyId);
    }

    //图片来源选择对话框
    private void showAvatarChooser() {
        // "拍照" (dialog_yes) opens the camera with request code 1, and "从相册获取" (dialog_no) opens
        // the gallery with request code 3. Both results reach the activity through
        // onActivityResult below.
        YesNoDialogHelper.showYesNoDialog(activity, "拍照", "从相册获取", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                switch (v.getId()) {
                    case R.id.dialog_yes:
                        intent = IntentHelper.buildCameraIntent(AppConstants.IMAGE_CACHE_DIR, "yh_global_avator.jpg", activity, new IntentHelper.ImageCaptureCallback() {
                            @Override
                            public void onCaptured(Uri uri) {
                                avatarUri = uri;
                                archivesActivity.setImageUri(avatarUri);
                            }
                        });
                        // If buildCameraIntent returns null, nothing is started and the dialog tap
                        // has no further effect.
                        if (intent != null) {
                            startActivityForResult(intent, 1);
                        }
                        break;
                    case R.id.dialog_no:
                        intent = ImageCropHelper.createImagePickIntent();
                        startActivityForResult(intent, 3);
                        break;
                }
            }
        });
    }


    @Override
    public void initData() {
        // Built with lifecycleBinder, and used for both submit and delete requests.
        presenter = new BabyInfoRepository(this, lifecycleBinder);
    }

    @Override
    public void showBabyAdded(BabyAddBean resultBean) {

        // Both success callbacks do the same thing: return RESULT_SAVED with an empty intent and
        // close the activity.
        Intent intent = new Intent();
        activity.setResult(RESULT_SAVED, intent);
        activity.finish();

    }

    @Override
    public void showBabyError(String e) {
        ToastUtils.show(activity, e);
    }

    @Override
    public void showBaby(BabyBean baby) {

        Intent intent = new Intent();
        activity.setResult(RESULT_SAVED, intent);
        activity.finish();

    }

    @Override
    public void showDeleteResult(String result) {
        ToastUtils.show(activity, result);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_no:
                if (dialog != null)
                    dialog.dismiss();
                break;
            case R.id.tv_yes:
                deleteBaby();
                if (dialog != null)
                    dialog.dismiss();
                break;
            case R.id.baby_archivers_bg:
                // The background and avatar taps open the same chooser; they differ only in the
                // flag passed to setFromCamera, false for the background and true for the avatar.
                archivesActivity.setFromCamera(false);
                showAvatarChooser();
                break;
            case R.id.baby_info_avatar:
                archivesActivity.setFromCamera(true);
                showAvatarChooser();
                break;
            case R.id.iv_avatar_girl:
                // The sex codes 2 girl, 1 boy and 0 unknown match the mapping used in
                // onGlobeReached. The preview changes only while the avatar is still a default
                // picture.
                if (avatarIsDefault) avatarView.setImageResource(R.mipmap.avatar_girl_pic2);

                sex = 2;
                break;
            case R.id.iv_avatar_boy:
                if (avatarIsDefault) avatarView.setImageResource(R.mipmap.avatar_boy_pic2);
                sex = 1;
                break;
            case R.id.iv_avatar_unknow:
                if (avatarIsDefault) avatarView.setImageResource(R.mipmap.avatar_unknow_pic2);
                sex = 0;
                break;
            case R.id.baby_birthday:
                // The picker starts at the picked birthday if one is set, then the stored
                // birthday, then the current time.
                if (birthday > 0)
                    showBirthdayPicker(birthday);
                else if (baby != null)
                    showBirthdayPicker(baby.babyBirthDay);
                else
                    showBirthdayPicker(System.currentTimeMillis());
                break;
            case R.id.baby_info_submit:
                submit();
                break;
        }
    }

    /**
     * Must be called before initViews so the image callback can be registered there.
     */
    public void setArchivesActivity(BabyArchivesActivity archivesActivity) {
        this.archivesActivity = archivesActivity;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result, whether camera, gallery or any other request code, is handed unchanged to
        // the activity, which turns it into an image and reports it through the callback.
        archivesActivity.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 生日（时间戳）
     *
     * @param timePicker
     * @param millseconds
     */
    @Override
    public void onTimeSelected(TimePickerDialog timePicker, long millseconds) {
        String text = new SimpleDateFormat("yyyy-MM-dd").format(new Date(millseconds));
        // The timestamp is stored for submit, and the label shows it as yyyy-MM-dd, which also
        // satisfies the birthday check in submit.
        birthday = millseconds;
        birthdayText.setText(text);
    }
}
