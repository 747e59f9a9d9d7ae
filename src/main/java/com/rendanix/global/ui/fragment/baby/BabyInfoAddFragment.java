/*
 * Drives a screen that either adds a new baby profile or edits an existing one, depending on
 * whether a BabyBean arrives in the arguments. initViews binds the views, sets up the header and
 * fills the form from the bean. onClick routes taps to the image picker, the birthday picker, the
 * delete dialog and the submit path. Image results are passed to the host BabyArchivesActivity,
 * which returns the chosen image through an AvatarCallback. Submit and delete go through
 * BabyInfoPresenter, and its success callbacks set RESULT_SAVED and close the activity, while the
 * form state is kept in fields shared by all of these paths.
 */
package com.rendanix.global.ui.fragment.baby;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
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
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.app.AppPaths;
import com.rendanix.global.base.BaseFragment;
import com.rendanix.global.manager.contract.baby.BabyContract;
import com.rendanix.global.manager.bean.baby.BabyAddBean;
import com.rendanix.global.manager.bean.baby.BabyBean;
import com.rendanix.global.manager.bean.usercenter.UserImageBean;
import com.rendanix.global.manager.presenter.BabyInfoPresenter;
import com.rendanix.global.ui.activity.baby.BabyArchivesActivity;
import com.rendanix.global.utils.YesNoDialogHelper;
import com.rendanix.global.utils.ImageCropHelper;
import com.rendanix.global.utils.IntentHelper;
import com.rendanix.tools.Utils.DisplayUtils;
import com.rendanix.tools.Utils.ImageUrlUtils;
import com.rendanix.tools.Utils.ResourceUtils;
import com.rendanix.tools.Utils.device.DeviceUtils;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.tools.widget.HeaderLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dorlavan.picklib.pickerview.TimePickerDialog;
import com.dorlavan.picklib.pickerview.listeners.OnTimeSelectListener;
import com.dorlavan.picklib.pickerview.types.PickerMode;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Acts as the click listener for the form views and the delete dialog's buttons, and as the date
 * picker's listener, so most input arrives in onClick and onTimeSelected.
 */
public final class BabyInfoAddFragment extends BaseFragment
        implements View.OnClickListener, BabyContract.View2, OnTimeSelectListener {

    /**
     * Bundle key under which newInstance stores the baby and initViews reads it back.
     */
    private static final String FLAG_BABY = "FLAG";

    /**
     * Result code set on the host activity after a successful add or update, just before it
     * finishes.
     */
    public static final int RESULT_SAVED = 1001;

    /**
     * Uri reported by the camera capture callback, which is handed on to the host activity.
     */
    private Uri avatarUri;

    /**
     * Host that receives image results; injected through setArchivesActivity and may be null, in
     * which case initViews skips registering the image callback.
     */
    private BabyArchivesActivity archivesActivity;

    private SimpleDraweeView avatarView, archivesBgView;

    private BabyInfoPresenter presenter;

    private EditText nickNameEdit;

    private RadioButton boyRadio, girlRadio, unknownRadio;

    /**
     * While true, the avatar shows a built-in picture, and tapping a sex radio swaps it to that
     * sex's default. It turns false once a real head image is loaded from the bean or returned by
     * the host.
     */
    private boolean useDefaultAvatar = true;

    private int mode;//模式 0 为已经添加的编辑模式 1为添加模式

    /**
     * Baby being edited; null in add mode.
     */
    private BabyBean babyBean;

    /**
     * Image paths sent to the presenter on submit: empty in add mode, copied from the bean in edit
     * mode, and replaced when the host reports a new image.
     */
    private String headImgUrl = "", backImgUrl = "";

    private TextView birthdayText;

    /**
     * Chosen birthday in epoch milliseconds; zero means none has been set yet, which onClick uses
     * to decide where the picker opens.
     */
    private long birthdayMillis;

    //婴儿性别 0:未知 1:男 2:女
    private int babySex = 2;

    /**
     * Kept so that the dialog's yes and no buttons, handled in onClick, can dismiss it.
     */
    private Dialog deleteDialog;

    /**
     * Passing null yields add mode, because initViews switches mode to 1 when the argument is
     * absent.
     */
    public static BabyInfoAddFragment newInstance(BabyBean b) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(FLAG_BABY, b);

        BabyInfoAddFragment addFragment = new BabyInfoAddFragment();
        addFragment.setArguments(bundle);
        return addFragment;
    }

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached and reused when the fragment's view is recreated. It must
        // first be detached from its old parent, because Android refuses to add a view that
        // already has a parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_baby_info, container, false);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        // mode keeps its default of 0 (edit) unless no bean was passed. It has to be settled
        // before registerNetworkReceiver and the avatar label, because both branch on it.
        babyBean = (BabyBean) getArguments().getSerializable(FLAG_BABY);
        if (babyBean == null) {
            mode = 1;
        }
        registerNetworkReceiver();
        avatarView = (SimpleDraweeView) recycler.findView(R.id.baby_info_avatar);
        archivesBgView = (SimpleDraweeView) recycler.findView(R.id.baby_archivers_bg);
        birthdayText = (TextView) recycler.findView(R.id.baby_birthday);
        nickNameEdit = (EditText) recycler.findView(R.id.nick_name);

        boyRadio = (RadioButton) recycler.findView(R.id.iv_avatar_boy);
        girlRadio = (RadioButton) recycler.findView(R.id.iv_avatar_girl);
        unknownRadio = (RadioButton) recycler.findView(R.id.iv_avatar_unknow);

        // Add mode shows the divider line and a set-avatar label; edit mode hides the line and
        // shows a change-avatar label.
        recycler.setText(R.id.baby_set_avatar, mode == 1 ? "设置头像" : "修改头像");
        recycler.setVisibility(R.id.line_avatar, mode == 1 ? View.VISIBLE : View.GONE);

        avatarView.setOnClickListener(this);
        birthdayText.setOnClickListener(this);
        recycler.setOnClickListener(R.id.iv_avatar_girl, this);
        recycler.setOnClickListener(R.id.iv_avatar_boy, this);
        recycler.setOnClickListener(R.id.iv_avatar_unknow, this);
        recycler.setOnClickListener(R.id.baby_info_submit, this);

        if (archivesActivity != null) {
            // The host calls this when an image is ready. isAvatar decides whether it becomes the
            // head image, which also ends default-avatar swapping, or the archive background.
            archivesActivity.setAvatarCallback(new BabyArchivesActivity.AvatarCallback() {
                @Override
                public void onAvatarSelected(UserImageBean.Data data, boolean isAvatar) {
                    hideLoading();
                    if (isAvatar) {
                        ImageLoader.display(avatarView, ImageUrlUtils.toUrl(data.url));
                        useDefaultAvatar = false;
                        headImgUrl = data.url;
                    } else {
                        ImageLoader.display(archivesBgView, ImageUrlUtils.toUrl(data.url));
                        backImgUrl = data.url;
                    }
                }
            });
        }

        // The form is filled before the length watcher is attached, so the stored nickname is set
        // without passing through the truncation logic.
        showEmptyLayout();
        bindEmptyLayoutListeners();
    }

    /**
     * Attaches a watcher that enforces the nickname length limit on every edit.
     */
    private void bindEmptyLayoutListeners() {
        nickNameEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                Editable editable = nickNameEdit.getText();
                String tmpStr = editable.toString().trim();

                // Counting runs over the trimmed text. Example: nine letters followed by one
                // Chinese character gives len 9, then 11 at index 9, so the field is cut back to
                // the nine letters.
                int len = 0;
                int selEndIndex = Selection.getSelectionEnd(editable);

                // Nickname limited to 10 units: ASCII characters count 1, others count 2
                for (int i = 0; i < tmpStr.length(); i++) {
                    char c = tmpStr.charAt(i);

                    if (c >= ' ' && c <= 'z') {
                        len++;
                    } else {
                        len += 2;
                    }
                    if (len > 10) {
                        String newstr = tmpStr.substring(0, i);
                        // This setText re-enters the watcher with the shorter text. The cursor is
                        // then put back at its old end, clamped to the new length so that it stays
                        // within the text.
                        nickNameEdit.setText(newstr);
                        editable = nickNameEdit.getText();

                        int newlen = editable.length();
                        if (selEndIndex > newlen) {
                            selEndIndex = editable.length();
                        }
                        Selection.setSelection(editable, selEndIndex);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * In edit mode, loads the bean into the form. With no stored head image, the avatar falls back
     * to a built-in picture chosen by sex, and any value other than 0 or 1 is treated as girl,
     * matching the radio choice below. The stored image paths and birthday are copied into the
     * fields that submit sends, so saving without changes resends the existing values.
     */
    private void showEmptyLayout() {
        if (babyBean != null) {
            if (TextUtils.isEmpty(babyBean.babyHeadImg)) {
                if (babyBean.babySex == 0) {
                    avatarView.setImageResource(R.mipmap.avatar_unknow_pic2);
                } else if (babyBean.babySex == 1) {
                    avatarView.setImageResource(R.mipmap.avatar_boy_pic2);
                } else {
                    avatarView.setImageResource(R.mipmap.avatar_girl_pic2);
                }
            } else {
                ImageLoader.display(avatarView, babyBean.babyHeadImg);
                useDefaultAvatar = false;
            }

            if (babyBean.babySex == 0) {
                unknownRadio.setChecked(true);
            } else if (babyBean.babySex == 1) {
                boyRadio.setChecked(true);
            } else {
                girlRadio.setChecked(true);
            }
            nickNameEdit.setText(babyBean.babyNickName);
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
            String strDate = sf.format(new Date(babyBean.babyBirthDay));
            DateFormat df = SimpleDateFormat.getDateInstance();
            String dateString = df.format(new Date(babyBean.babyBirthDay));
            birthdayText.setText(strDate);
            backImgUrl = babyBean.babyBackImg;
            headImgUrl = babyBean.babyHeadImg;
            birthdayMillis = babyBean.babyBirthDay;
        }
    }

    /**
     * Sizes the status-bar spacer to the device's status bar height and sets up the header. Both
     * modes get a back button that finishes the activity. Only edit mode passes a right-hand
     * delete icon, and the right listener opens the delete dialog.
     */
    private void registerNetworkReceiver() {
        View stateBar = recycler.findView(R.id.state_bar);
        stateBar.getLayoutParams().height = DeviceUtils.getStatusBarHeight((Context) activity);
        HeaderLayout headerLayout = (HeaderLayout) recycler.findView(R.id.titleBarView);

        if (mode == 1) {
            headerLayout.setTitleBar("马上添加您的宝贝", R.mipmap.icon_back, 0);
        } else {
            headerLayout.setTitleBar("编辑宝贝档案", R.mipmap.icon_back, R.mipmap.title_bar_delete_icon);
        }

        headerLayout.getTitleTextView().setTextSize(17);
        headerLayout.getTitleTextView().getPaint().setFakeBoldText(true);

        headerLayout.setTitleBarBackgroundResource(com.rendanix.tools.Utils.ResourceUtils.getColor(R.color.transparent));
        headerLayout.setLeftListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                activity.finish();
            }
        });
        headerLayout.setRightListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                showDeleteDialog();
            }
        });
    }

    /**
     * Builds the delete confirmation from a custom layout, with this fragment as the listener for
     * both buttons, and names the baby in the body when one is loaded. Centering and the 240 by
     * 160 dp size are applied after show(). If getWindow returns null, the default size is kept.
     */
    private void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = LayoutInflater.from(appContext).inflate(R.layout.dialog_delete_remind, null, false);
        builder.setView(view);
        deleteDialog = builder.create();
        TextView noView = (TextView) view.findViewById(R.id.tv_no);
        TextView yesView = (TextView) view.findViewById(R.id.tv_yes);
        TextView body = (TextView) view.findViewById(R.id.tv_dialog_body);
        if (babyBean != null) {
            body.setText(("确认删除宝贝" + babyBean.babyNickName + "的资料吗?"));
        } else {
            body.setText("确认删除宝贝的资料吗?");
        }
        noView.setOnClickListener(this);
        yesView.setOnClickListener(this);
        deleteDialog.show();
        VdsAgent.showDialog(deleteDialog);
        Window dialogWindow = deleteDialog.getWindow();
        if (dialogWindow == null) {
            return;
        }

        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();

        //设置Dialog显示位置
        dialogWindow.setGravity(Gravity.CENTER);

        layoutParams.width = DisplayUtils.dpToPx(240);
        layoutParams.height = DisplayUtils.dpToPx(160);
        dialogWindow.setAttributes(layoutParams);
    }

    /**
     * Only edit mode has a baby id to delete; in add mode a confirmed delete does nothing.
     */
    private void deleteBaby() {
        if (babyBean != null) {
            presenter.deleteBaby(babyBean.babyId);
        }
    }

    /**
     * Opens a year-month-day picker at selectTime, bounded by the fixed start and end instants;
     * the chosen value comes back through onTimeSelected.
     */
    private void showBirthdayPicker(long selectTime) {
        TimePickerDialog mTimePicker = new TimePickerDialog.Builder()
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
                .setStartTime(-2208971477000L)
                .setEndTime(4102465709000L)
                .setCurrentTime(selectTime)
                .setToolbarColor(ResourceUtils.getColor(R.color.theme_red))
                .setMode(PickerMode.YEAR_MONTH_DAY)
                .setTitleColor(ResourceUtils.getColor(R.color.timetimepicker_default_text_color))
                .setTextColor(ResourceUtils.getColor(R.color.timepicker_toolbar_bg))
                .setCenterColor(12)
                .build();
        FragmentManager fragmentManager = getFragmentManager();
        mTimePicker.show(fragmentManager, "");
        VdsAgent.showDialogFragment(mTimePicker, fragmentManager, "");
    }

    /**
     * Validates the form, then hands it to the presenter. The birthday check reads the label,
     * which this class fills only from the bean or from the picker. An id of -1 is sent when
     * adding; otherwise the bean's id is used.
     */
    private void submitBabyInfo() {
        String nickName = recycler.getText(R.id.nick_name);
        if (TextUtils.isEmpty(nickName)) {
            ToastUtils.show(activity, "请输入昵称");
            return;
        }
        if (TextUtils.isEmpty(birthdayText.getText().toString().trim())) {
            ToastUtils.show(activity, "请输入生日");
            return;
        }

        presenter.saveBaby(headImgUrl, backImgUrl, birthdayMillis, nickName, babySex, babyBean == null ? -1 : babyBean.babyId);
    }

    /**
     * Offers camera or gallery. The camera intent uses request code 1 and reports its Uri to the
     * host through the capture callback; if it cannot be built it is null and nothing starts. The
     * gallery intent uses request code 3.
     */
    private void showAvatarPicker() {
        YesNoDialogHelper.showYesNoDialog(activity, "拍照", "从相册获取",
                new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        switch (v.getId()) {
                            case R.id.dialog_yes:
                                Intent openCamera = IntentHelper.buildCameraIntent(AppPaths.PHOTO_DIR, "yh_global_avator.jpg", activity, new IntentHelper.ImageCaptureCallback() {
                                    @Override
                                    public void onCaptured(Uri uri) {
                                        avatarUri = uri;
                                        archivesActivity.setImageUri(avatarUri);
                                    }
                                });
                                if (openCamera != null) {
                                    startActivityForResult(openCamera, 1);
                                }
                                break;
                            case R.id.dialog_no:
                                Intent intent = ImageCropHelper.createImagePickIntent();
                                startActivityForResult(intent, 3);
                                break;
                        }
                    }
                });
    }

    @Override
    public void initData() {
        // The presenter is created with this fragment as its view, so its results come back
        // through the View2 methods below.
        presenter = new BabyInfoPresenter(this, lifecycleBinder);
    }

    @Override
    public void onAddSuccess(BabyAddBean addBean) {
        Intent intent = new Intent();
        activity.setResult(RESULT_SAVED, intent);
        activity.finish();
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.show(activity, msg);
    }

    @Override
    public void onUpdateSuccess(BabyBean beanArray) {
        Intent intent = new Intent();
        activity.setResult(RESULT_SAVED, intent);
        activity.finish();
    }

    @Override
    public void showErrorToast(String msg) {
        ToastUtils.show(activity, msg);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.tv_no:
                if (deleteDialog != null) {
                    deleteDialog.dismiss();
                }
                break;
            case R.id.tv_yes:
                deleteBaby();
                if (deleteDialog != null) {
                    deleteDialog.dismiss();
                }
                break;
            // The two image targets differ only in the flag they pass to setFromCamera before
            // showing the same picker: false for the background, true for the avatar.
            case R.id.baby_archivers_bg:
                archivesActivity.setFromCamera(false);
                showAvatarPicker();
                break;
            case R.id.baby_info_avatar:
                archivesActivity.setFromCamera(true);
                showAvatarPicker();
                break;
            // Each sex radio records babySex and, while no real head image is set, swaps in the
            // matching default avatar.
            case R.id.iv_avatar_girl:
                if (useDefaultAvatar) {
                    avatarView.setImageResource(R.mipmap.avatar_girl_pic2);
                }
                babySex = 2;
                break;
            case R.id.iv_avatar_boy:
                if (useDefaultAvatar) {
                    avatarView.setImageResource(R.mipmap.avatar_boy_pic2);
                }
                babySex = 1;
                break;
            case R.id.iv_avatar_unknow:
                if (useDefaultAvatar) {
                    avatarView.setImageResource(R.mipmap.avatar_unknow_pic2);
                }
                babySex = 0;
                break;
            // The picker opens at the chosen birthday if one is set. Otherwise it uses the bean's
            // birthday, which is reached only when that stored value is not positive, because
            // showEmptyLayout copies it. Failing both, it opens at the current time.
            case R.id.baby_birthday:
                if (birthdayMillis > 0) {
                    showBirthdayPicker(birthdayMillis);
                } else {
                    if (babyBean != null) {
                        showBirthdayPicker(babyBean.babyBirthDay);
                    } else {
                        showBirthdayPicker(System.currentTimeMillis());
                    }
                }
                break;
            case R.id.baby_info_submit:
                submitBabyInfo();
                break;
        }
    }

    /**
     * Must run before initViews for the image callback to be registered, because initViews
     * registers it only when this is non-null.
     */
    public void setArchivesActivity(BabyArchivesActivity activity) {
        this.archivesActivity = activity;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        archivesActivity.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onTimeSelected(TimePickerDialog timePickerView, long millseconds) {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        String strDate = sf.format(new Date(millseconds));
        birthdayMillis = millseconds;
        birthdayText.setText(strDate);
    }
}
