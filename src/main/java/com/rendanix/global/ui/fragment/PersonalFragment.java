/*
 * Drives the member-center screen. On first becoming visible it creates a PersonalPresenter and
 * requests order statistics, member info and the comment count. The presenter reports back through
 * the IPersonalView callbacks, which fill the badges, balance, avatar and nickname. Rows and order
 * tabs open other activities, while the avatar flow chains a picker, the camera or gallery, a
 * crop, a local save and a multipart upload on a worker thread, whose result returns through a
 * Handler to set the avatar. The nickname is edited in place, with the last confirmed name cached
 * so unsubmitted text and failed updates revert, and a broadcast receiver held between
 * onCreateView and onDestroy flags the data after a pre-deposit payment.
 */
package com.rendanix.global.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.rendanix.global.R;
import com.rendanix.global.app.Config;
import com.rendanix.global.app.AppInitializer;
import com.rendanix.global.base.BaseFragment;
import com.rendanix.global.manager.PersonalManager;
import com.rendanix.global.manager.UserInfoManager;
import com.rendanix.global.manager.bean.MemberInfoBean;
import com.rendanix.global.manager.bean.MemberInfoStatisticsBean;
import com.rendanix.global.manager.bean.usercenter.UserImageBean;
import com.rendanix.global.manager.bean.usercenter.comments.NotCommentCountBean;
import com.rendanix.global.manager.presenter.PersonalPresenter;
import com.rendanix.global.net.URLs;
import com.rendanix.global.ui.activity.WebActivity;
import com.rendanix.global.ui.activity.express.ExpressNewsActivity;
import com.rendanix.global.ui.activity.useraddress.UserAddressActivity;
import com.rendanix.global.ui.activity.usercenter.AfterSaleListActivity;
import com.rendanix.global.ui.activity.usercenter.DynamicActivity;
import com.rendanix.global.ui.activity.usercenter.IDCardListActivity;
import com.rendanix.global.ui.activity.usercenter.MyCouponActivity;
import com.rendanix.global.ui.activity.usercenter.MyPraiseActivity;
import com.rendanix.global.ui.activity.usercenter.OrderActivity;
import com.rendanix.global.ui.activity.usercenter.SettingsActivity;
import com.rendanix.global.ui.activity.usercenter.UserCommentsActivity;
import com.rendanix.global.ui.common.RoundImageView;
import com.rendanix.global.ui.iview.IPersonalView;
import com.rendanix.tools.dialog.CommonDialog;
import com.rendanix.global.ui.widget.popwindow.SelectPicPopupWindow;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.GsonUtils;
import com.rendanix.global.utils.SystemPhotoUtils;
import com.rendanix.global.utils.Utils;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * One instance serves three roles: the view that PersonalPresenter reports to, the click listener
 * for every row and order tab, and the editor-action listener for the nickname field.
 */
public class PersonalFragment extends BaseFragment implements IPersonalView, View.OnClickListener, TextView.OnEditorActionListener {


    private RelativeLayout Retlly_personal_myComments;//我的评论
    private TextView txt_personal_mycomments_count;//我的评论评论计数
    private RelativeLayout Retlly_personal_myLike;//收藏的商品
    private RelativeLayout Retlly_personal_myCoupon;//优惠券
    private RelativeLayout Retlly_personal_myAddress;//地址管理
    private RelativeLayout Retlly_personal_myExpress;//订单物流通知
    private RelativeLayout Retlly_personal_myAfterSale;//我的售后
    private RelativeLayout relaPersonalAdavance;//预存款
    private TextView tvPersonalAdvance;//预存款余额
    private RelativeLayout Retlly_personal_myCustomer;//客服
    private RelativeLayout Retlly_personal_myIDCard;//身份证
    private RoundImageView imgView_personal_Avatar;//头像
    private EditText edt_personal_Nickname;//用户名
    /**
     * Created lazily by initData. getNetData, setNickName, uploadPic and setAvator all dereference
     * it, so initData must have run before any of them.
     */
    private PersonalPresenter mPersonalPresenter = null;
    /**
     * Set true by a payment-success broadcast through setUpdate and reset to false on each
     * getNetData.
     */
    private boolean isupdate = false;
    /**
     * True while a nickname change sent by setNickName is pending. showNetError and
     * getMemberInfoFailure use it to put back userNickeName, and getMemberInfoSuccess clears it.
     */
    private boolean isSetNickName = false;
    /**
     * Together with isUserVisibleHint, this gates the first load. setUserVisibleHint fetches on
     * every transition to visible until getMemberInfoSuccess sees both flags true and clears them,
     * so a first load that never succeeds is retried the next time the page becomes visible.
     */
    private boolean isFirstTime = true;
    private boolean isUserVisibleHint = false;
    /**
     * Written by uploadFile on the worker thread and read by the handler after message 0 arrives.
     * It holds the parsed upload response, whose first data entry's id becomes the new headImg.
     */
    private UserImageBean imgBean;
    private TextView txt_superscript_Pendingpayment;//待付款
    private TextView txt_superscript_toBeShipped;//待发货
    private TextView txt_superscript_Inbound;//待收货
    private TextView txt_superscript_received;//已收货

    private LinearLayout layoutPersonalAvatar;

    /**
     * Changes only in initViews and on a successful member-info load. hideSoftIME, onResume and
     * the failure paths copy it back into the field.
     */
    private String userNickeName;//暂存用户输入框中内容防止没点确定键而地点了别的地方导致输入框中的字符消失

    /**
     * Built with the no-argument constructor, so it is bound to the Looper of the thread that
     * constructs the fragment. uploadFile posts message 0 here to leave its worker thread before
     * touching the presenter or views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:

                    // Both checks matter because the upload may have failed or returned nothing.
                    // Only when data is present is the first returned image id sent as the avatar.
                    if (!Utils.isNull(imgBean) && !Utils.isNull(imgBean.data)) {
                        setAvator(imgBean.data.get(0).id);
                    }
                    break;
            }
        }
    };


    /**
     * Dismisses the shared CommonDialog, such as the retry prompt from showNetError, once
     * connectivity is reported. A false argument leaves the dialog showing.
     */
    public void networkMonitor(boolean isNetwork) {
        if (isNetwork) {
            CommonDialog.getInstance().hideDialog();
        }
    }

    @Override
    public void initViews(View view, Bundle savebundle) {
        // imm is fetched first because the touch and click listeners registered below reach
        // hideSoft, which dereferences it.
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imgView_personal_Avatar = (RoundImageView) view.findViewById(R.id.imgview_personal_avatar);
        Retlly_personal_myComments = (RelativeLayout) view.findViewById(R.id.layout_personal_mycomments);
        txt_personal_mycomments_count = (TextView) view.findViewById(R.id.txt_personal_mycomments_count);
        Retlly_personal_myLike = (RelativeLayout) view.findViewById(R.id.layout_personal_mylike);
        Retlly_personal_myCoupon = (RelativeLayout) view.findViewById(R.id.layout_personal_mycoupon);
        Retlly_personal_myAddress = (RelativeLayout) view.findViewById(R.id.layout_personal_myaddress);
        Retlly_personal_myExpress = (RelativeLayout) view.findViewById(R.id.layout_personal_express);
        Retlly_personal_myAfterSale = (RelativeLayout) view.findViewById(R.id.layout_personal_aftersale);
        RelativeLayout relaInviteKey = (RelativeLayout) view.findViewById(R.id.layout_invite_key);
        tvPersonalAdvance = (TextView) view.findViewById(R.id.txt_personal_advance);
        relaPersonalAdavance = (RelativeLayout) view.findViewById(R.id.layout_personal_advance);
        Retlly_personal_myCustomer = (RelativeLayout) view.findViewById(R.id.layout_personal_customer);
        Retlly_personal_myIDCard = (RelativeLayout) view.findViewById(R.id.layout_personal_idcard);
        edt_personal_Nickname = (EditText) view.findViewById(R.id.edit_personal_nickname);
        // Seeds the cached nickname from whatever the layout holds, so onResume and hideSoftIME
        // have a string before any server data arrives.
        userNickeName = edt_personal_Nickname.getText().toString().trim();
        relaInviteKey.setOnClickListener(this);
        Retlly_personal_myIDCard.setOnClickListener(this);
        imgView_personal_Avatar.setOnClickListener(this);
        Retlly_personal_myComments.setOnClickListener(this);
        Retlly_personal_myLike.setOnClickListener(this);
        Retlly_personal_myCoupon.setOnClickListener(this);
        Retlly_personal_myAddress.setOnClickListener(this);
        Retlly_personal_myExpress.setOnClickListener(this);
        Retlly_personal_myAfterSale.setOnClickListener(this);
        Retlly_personal_myCustomer.setOnClickListener(this);
        edt_personal_Nickname.setOnClickListener(this);
        edt_personal_Nickname.setOnEditorActionListener(this);
        layoutPersonalAvatar = (LinearLayout) view.findViewById(R.id.layout_personal_avatar);
        // Any touch on the avatar area closes the keyboard and discards unsubmitted nickname text.
        // Returning false lets the touch continue to the avatar's own click handling.
        layoutPersonalAvatar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftIME();
                return false;
            }
        });

        // The bell drawable is the left title button; its press is handled in interceptBackClick.
        initTitleBar(R.drawable.icon_bell_default);

        //我的订单
        initSonTabItem(view);
    }

    /**
     * Each order tab reuses the same item layout, so the icon, label and badge are looked up
     * inside that tab's container. The badge TextViews kept in fields are later filled by
     * getMemberInfoStatisticsSuccess. The all-orders tab keeps no badge field.
     */
    private void initSonTabItem(View view) {
        {// 待付款
            View layout_personal_pendingpayment = view.findViewById(R.id.layout_personal_pendingpayment);
            ImageButton pendIMG = (ImageButton) layout_personal_pendingpayment.findViewById(R.id.fragment_personal_icon);
            TextView pendName = (TextView) layout_personal_pendingpayment.findViewById(R.id.fragment_personal_name);
            txt_superscript_Pendingpayment = (TextView) layout_personal_pendingpayment.findViewById(R.id.fragment_personal_count);
            pendIMG.setBackgroundResource(R.drawable.personal_pendingpaymen);
            pendName.setText(R.string.personal_order_pending);
            layout_personal_pendingpayment.setOnClickListener(this);
        }

        {//待备货
            View layout_personal_tobeshipped = view.findViewById(R.id.layout_personal_tobeshipped);
            ImageButton toIMG = (ImageButton) layout_personal_tobeshipped.findViewById(R.id.fragment_personal_icon);
            TextView toName = (TextView) layout_personal_tobeshipped.findViewById(R.id.fragment_personal_name);
            txt_superscript_toBeShipped = (TextView) layout_personal_tobeshipped.findViewById(R.id.fragment_personal_count);
            toIMG.setBackgroundResource(R.drawable.personal_tobeshipped);
            toName.setText(R.string.personal_order_tobeship);
            layout_personal_tobeshipped.setOnClickListener(this);
        }

        {//待收货
            View layout_personal_inbound = view.findViewById(R.id.layout_personal_inbound);
            ImageButton inIMG = (ImageButton) layout_personal_inbound.findViewById(R.id.fragment_personal_icon);
            TextView inName = (TextView) layout_personal_inbound.findViewById(R.id.fragment_personal_name);
            txt_superscript_Inbound = (TextView) layout_personal_inbound.findViewById(R.id.fragment_personal_count);
            inIMG.setBackgroundResource(R.drawable.personal_inbound);
            inName.setText(R.string.personal_order_wait_receive);
            layout_personal_inbound.setOnClickListener(this);
        }

        {//已收货
            View layout_personal_received = view.findViewById(R.id.layout_personal_received);
            ImageButton reIMG = (ImageButton) layout_personal_received.findViewById(R.id.fragment_personal_icon);
            TextView reName = (TextView) layout_personal_received.findViewById(R.id.fragment_personal_name);
            txt_superscript_received = (TextView) layout_personal_received.findViewById(R.id.fragment_personal_count);
            reIMG.setBackgroundResource(R.drawable.personal_order_received);
            reName.setText(R.string.personal_order_received);
            layout_personal_received.setOnClickListener(this);
        }

        {//全部订单
            View layout_personal_completed = view.findViewById(R.id.layout_personal_completed);
            ImageButton comIMG = (ImageButton) layout_personal_completed.findViewById(R.id.fragment_personal_icon);
            TextView comName = (TextView) layout_personal_completed.findViewById(R.id.fragment_personal_name);
            comIMG.setBackgroundResource(R.drawable.personal_allorder);
            comName.setText(R.string.personal_order_all);
            layout_personal_completed.setOnClickListener(this);
        }

    }

    /**
     * Loads only on a transition to visible while isFirstTime is still set. isUserVisibleHint
     * marks that this load came from the visibility path, so getMemberInfoSuccess can end the
     * first-time phase. initData runs before getNetData because the presenter must exist.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser && isFirstTime) {
            initData();
            isUserVisibleHint = true;
            getNetData();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    public void getNetData() {
        // Shows a cancelable indicator. Each of the three success callbacks calls hideProgress, so
        // whichever response returns first hides it.
        showProgress(true, "");
        mPersonalPresenter.getMemberInfoStatistics(UserInfoManager.getInstance().getMemberId());
        mPersonalPresenter.getMemberInfo(UserInfoManager.getInstance().getMemberId());
        mPersonalPresenter.getMyCommentCount();
        isupdate = false;
        // Paired with PersonalManager.destroy in onDestroy.
        PersonalManager.getInstance().setinfo(this);
    }

    /**
     * Sets the title text with the given left icon, a settings icon on the right, the title
     * background and white text.
     */
    public void initTitleBar(int leftRes) {
        setTitleWithStyle("个人中心", leftRes, R.drawable.personal_settiings, R.drawable.title_bar_bg, R.color.white);
        if (Utils.getSystemParams("THEME_RESOURCE_NAME").equalsIgnoreCase("Root")) {
        }
    }

    /**
     * Takes over the left title button: it opens DynamicActivity and returns true so the base
     * handling does not run. Request code -1 is negative, so Android delivers no result for it to
     * onActivityResult.
     */
    @Override
    public boolean interceptBackClick(View v) {
        Intent intent = new Intent(getActivity(), DynamicActivity.class);//我的动态
        startActivityForResult(intent, -1);

        return true;
    }

    /**
     * Opens settings with request code 1. The transition is applied right after starting the
     * activity because overridePendingTransition only affects the transition just requested.
     */
    @Override
    public void onRightClick(View v) {
        super.onRightClick(v);
        Intent intent = new Intent(getActivity(), SettingsActivity.class);
        startActivityForResult(intent, 1);
        getActivity().overridePendingTransition(R.anim.activity_goodslist_open, R.anim.activity_goodslist_close);
    }

    private void initBounds() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Registered on context here and unregistered in onDestroy. The two calls must stay
        // paired, since unregistering a receiver that is not registered throws
        // IllegalArgumentException.
        mReceiver = new PaySuccessReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.yucunkuan.pay_success_broadcast");
        context.registerReceiver(mReceiver, filter);

        return inflater.inflate(R.layout.fragment_personal, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * On return to the page, puts the cached confirmed nickname back and restores the read-only
     * look, so text typed before leaving is not kept.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!Utils.isNull(userNickeName.trim())) {
            edt_personal_Nickname.setText(userNickeName);
        }
        edt_personal_Nickname.setCursorVisible(false);
        edt_personal_Nickname.setBackgroundResource(R.drawable.transparent_background);
    }

    /**
     * Public entry point for a refresh. It relies on the presenter that initData already created.
     */
    public void updateData() {
        getNetData();
    }

    /**
     * The first switch handles the keyboard and the second dispatches the click to its
     * destination.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Every click except one on the nickname field closes an active keyboard through
        // hideSoftIME, which also reverts unsubmitted nickname text.
        switch (id) {
            case R.id.edit_personal_nickname:
                break;
            default:
                if (imm != null && imm.isActive()) {
                    hideSoftIME();
                }
                break;
        }
        switch (v.getId()) {
            case R.id.imgview_personal_avatar:
                // The picker answers with result code 1 for the camera or 2 for the album, and
                // onActivityResult checks these before the request code.
                Intent intent = new Intent(getActivity(), SelectPicPopupWindow.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.edit_personal_nickname://用户名
                // Switches the field to its editing look and forces the keyboard up. The edit is
                // submitted only by onEditorAction.
                edt_personal_Nickname.setCursorVisible(true);
                edt_personal_Nickname.setBackgroundResource(R.drawable.edittext_bottom_line);
                hideSoft(false);
                break;
            case R.id.layout_personal_pendingpayment://待付款
                // The type extra selects the OrderActivity tab: 0 is pending payment, 1 awaiting
                // shipment, 2 awaiting receipt, 3 received and 4 all orders.
                Intent intent1 = new Intent(getActivity(), OrderActivity.class);
                intent1.putExtra("type", 0);
                startActivity(intent1);
                break;
            case R.id.layout_personal_tobeshipped://待配货
                Intent intent2 = new Intent(getActivity(), OrderActivity.class);
                intent2.putExtra("type", 1);
                startActivity(intent2);
                break;
            case R.id.layout_personal_inbound://待收货
                Intent intent3 = new Intent(getActivity(), OrderActivity.class);
                intent3.putExtra("type", 2);
                startActivity(intent3);
                break;
            case R.id.layout_personal_received://已收货
                Intent intent4 = new Intent(getActivity(), OrderActivity.class);
                intent4.putExtra("type", 3);
                startActivity(intent4);
                break;
            case R.id.layout_personal_completed://全部订单
                Intent intent5 = new Intent(getActivity(), OrderActivity.class);
                intent5.putExtra("type", 4);
                startActivity(intent5);
                break;
            case R.id.layout_personal_mycomments://我评价的商品
                Intent intent6 = new Intent(context, UserCommentsActivity.class);
                startActivity(intent6);
                break;
            case R.id.layout_personal_mylike://关注的商品
                Intent intent7 = new Intent(context, MyPraiseActivity.class);
                startActivity(intent7);
                break;
            case R.id.layout_personal_mycoupon:
                Intent intent8 = new Intent(context, MyCouponActivity.class);
                startActivity(intent8);
                break;
            case R.id.layout_personal_myaddress://地址管理
                Intent intent9 = new Intent(getActivity(), UserAddressActivity.class);
                startActivity(intent9);
                break;
            case R.id.layout_personal_idcard://身份证绑定
                Intent intent13 = new Intent(context, IDCardListActivity.class);
                startActivity(intent13);
                break;
            case R.id.layout_personal_express:
                Intent intent10 = new Intent(context, ExpressNewsActivity.class);
                startActivity(intent10);
                break;
            case R.id.layout_personal_aftersale://我的售后
                Intent intent11 = new Intent(context, AfterSaleListActivity.class);
                startActivity(intent11);
                break;
            case R.id.layout_invite_key://我的邀请码
                Intent intent12 = new Intent(context, WebActivity.class);
                // The token goes through Uri.encode so characters such as + or / stay literal
                // inside the query string.
                intent12.putExtra("url", "https://m.shop.example/act-yqm.html?token=" + Uri.encode(UserInfoManager.getInstance().getToken()));
                intent12.putExtra("title", "邀请码");
                startActivity(intent12);
                break;
            case R.id.layout_personal_customer://联系客服
                // Dials only after the user confirms. ACTION_CALL needs the call-phone permission;
                // without it startActivity throws SecurityException, which is logged and shown as
                // a toast.
                CommonDialog.getInstance().showDialog(getActivity(), "是否拨打客服电话", "是", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent intent1 = new Intent(Intent.ACTION_CALL, Uri.parse("tel:400-000-0000"));
                            startActivity(intent1);
                        } catch (SecurityException e) {
                            LogUtils.logException(e);
                            showToast(R.string.permissions_callphone);
                        }
                    }
                });
                break;
        }
    }

    /**
     * Creates the presenter once and leaves an existing one in place, so repeated calls from
     * setUserVisibleHint or the retry dialog do not replace it and do not request data themselves.
     */
    @Override
    public void initData() {
        if (mPersonalPresenter == null) {
            mPersonalPresenter = new PersonalPresenter(this, this);
        }
    }

    /**
     * Assigned in initViews and used by hideSoft and by the isActive check in onClick.
     */
    InputMethodManager imm;

    /**
     * Passing true hides the keyboard for the nickname field's window, and false forces it up.
     * With SHOW_FORCED the keyboard stays open until it is hidden explicitly.
     */
    void hideSoft(boolean isHide) {
        if (isHide) {
            imm.hideSoftInputFromWindow(edt_personal_Nickname.getWindowToken(), 0);
        } else {
            imm.showSoftInput(edt_personal_Nickname, InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * Steps through the avatar flow, from the picker's choice to the camera or album, then the
     * crop and finally setPicToView.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Switches on resultCode before requestCode, with codes 1 and 2 meaning the picker's
        // camera and album choices. Any screen started for a result must not return 1 or 2, or it
        // will start these flows. Every other result falls through to the request-code switch.
        switch (resultCode) {
            case 1:// 照相
                SystemPhotoUtils.savePhotoToSDCard(null, Config.AVATOR_LOCATION, "yh_global_avator");
                // The camera writes the full image to yh_global_avator.jpg under AVATOR_LOCATION
                // through EXTRA_OUTPUT, so request 4 can crop it from that file.
                Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                Uri imageUri = Uri.fromFile(new File(Config.AVATOR_LOCATION, "yh_global_avator.jpg"));
                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(openCameraIntent, 4);
                break;
            case 2:// 相册
                Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
                openAlbumIntent.setType("image/*");
                // Request 5 comes back with the Uri of the chosen image in data.
                startActivityForResult(openAlbumIntent, 5);
                break;
            default:
                Intent i = new Intent();
                switch (requestCode) {
                    // This is the crop result. setPicToView runs only when the crop activity
                    // returned something under the data extra.
                    case 3:
                        if (data != null && data.getExtras() != null) {
                            if (data.getExtras().get("data") != null) {
                                setPicToView(data);
                            }
                        }
                        break;
                    case 4:
                        // Activity.RESULT_OK is -1, so cropping starts only when the camera
                        // finished. A cancel, which is 0, leaves request 4 with no action.
                        if (resultCode == Activity.RESULT_OK) {
                            // Crops the captured file to 128 by 128 and routes the output back as
                            // request 3.
                            i = SystemPhotoUtils.startPhotoZoom(context, Uri.fromFile(new File(Config.AVATOR_LOCATION, "yh_global_avator.jpg")), true, true, true, false, 128, 128);
                            startActivityForResult(i, 3);
                        }
                        break;
                    case 5:
                        if (data != null) {
                            // From KitKat on, the picker can return a document Uri, so it is
                            // resolved to a filesystem path and rewrapped as a file Uri before
                            // cropping. Older versions pass the Uri straight through.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                Uri selectedImage = data.getData();
                                String imagePath = SystemPhotoUtils.getPath(getActivity(), selectedImage);
                                Uri newUri = Uri.parse("file:///" + imagePath);
                                i = SystemPhotoUtils.startPhotoZoom(context, newUri, true, true, true, false, 128, 128);
                                startActivityForResult(i, 3);
                            } else {
                                i = SystemPhotoUtils.startPhotoZoom(context, data.getData(), true, true, true, false, 128, 128);
                                startActivityForResult(i, 3);
                            }
                        }
                        break;
                }
                // Only the request-code branch forwards to the superclass; results 1 and 2 are
                // consumed above.
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Takes the cropped image from the first source that yields a bitmap: a file at the result
     * Uri's path, then the bitmap in the data extra, then the avatar jpg already on disk. The
     * result is scaled to 300 by 300 and saved to the avatar location. It is then uploaded on a
     * new thread because uploadFile does blocking network I/O.
     */
    private void setPicToView(Intent picdata) {
        Bitmap photo = null;
        Uri photoUri = picdata.getData();
        if (photoUri != null) {
            photo = BitmapFactory.decodeFile(photoUri.getPath());
        }
        if (photo == null) {
            Bundle extra = picdata.getExtras();
            if (extra != null && extra.get("data") != null) {
                photo = (Bitmap) extra.get("data");
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                photo.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            }
        }
        Bitmap newBitmap = null;
        if (null == photo) {
            Bitmap bitmap = BitmapFactory.decodeFile(Config.AVATOR_LOCATION + "yh_global_avator.jpg");
            newBitmap = SystemPhotoUtils.zoomBitmap(bitmap, 300, 300);
        } else {
            newBitmap = SystemPhotoUtils.zoomBitmap(photo, 300, 300);
            // photo is recycled only after zoomBitmap has used it. Recycling it earlier would hand
            // a recycled bitmap to the scaler.
            photo.recycle();
        }
        // uploadFile reads AVATOR_LOCATION plus yh_global_avator.jpg, so this save must produce
        // that file before the thread below starts.
        SystemPhotoUtils.savePhotoToSDCard(newBitmap, Config.AVATOR_LOCATION, "yh_global_avator");
        new Thread() {
            @Override
            public void run() {
                uploadFile();
            }
        }.start();
    }

    /**
     * Each badge is hidden at zero and otherwise shows its count. For example, unpaidOrderCount 3
     * shows "3" on the pending-payment tab, and logisticsCount feeds the awaiting-receipt tab. Any
     * exception is logged, not thrown.
     */
    @Override
    public void getMemberInfoStatisticsSuccess(MemberInfoStatisticsBean memberInfoStatisticsBean) {
        try {
            hideProgress();
            if (Utils.isNull(memberInfoStatisticsBean) || Utils.isNull(memberInfoStatisticsBean.data)) {
                return;
            }

            if (memberInfoStatisticsBean.data.unpaidOrderCount == 0) {
                txt_superscript_Pendingpayment.setVisibility(View.GONE);
            } else {
                txt_superscript_Pendingpayment.setText("" + memberInfoStatisticsBean.data.unpaidOrderCount);
                txt_superscript_Pendingpayment.setVisibility(View.VISIBLE);
            }

            if (memberInfoStatisticsBean.data.waitSendGoodsCount == 0) {
                txt_superscript_toBeShipped.setVisibility(View.GONE);
            } else {
                txt_superscript_toBeShipped.setText("" + memberInfoStatisticsBean.data.waitSendGoodsCount);
                txt_superscript_toBeShipped.setVisibility(View.VISIBLE);
            }

            if (memberInfoStatisticsBean.data.logisticsCount == 0) {
                txt_superscript_Inbound.setVisibility(View.GONE);
            } else {
                txt_superscript_Inbound.setText("" + memberInfoStatisticsBean.data.logisticsCount);
                txt_superscript_Inbound.setVisibility(View.VISIBLE);
            }

            if (memberInfoStatisticsBean.data.receiveGoodsCount == 0) {
                txt_superscript_received.setVisibility(View.GONE);
            } else {
                txt_superscript_received.setText("" + memberInfoStatisticsBean.data.receiveGoodsCount);
                txt_superscript_received.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @Override
    public void getMemberInfoSuccess(MemberInfoBean memberInfoBean) {

        // Runs in its own try, so an exception here, including a null bean or data, is only logged
        // and the block below still clears the flags and the loading state. Besides the balance it
        // registers the encrypted member id as this device's JPush alias, with a callback that
        // ignores the result.
        try {
            //预存款余额
            if (memberInfoBean.data.advance != null) {
                relaPersonalAdavance.setVisibility(View.VISIBLE);
                StringBuffer stringBuffer = new StringBuffer();
                // The balance is appended as-is with the yuan sign, so an advance of 12.5 shows as
                // 12.5元.
                stringBuffer.append(memberInfoBean.data.advance);
                stringBuffer.append("元");
                tvPersonalAdvance.setText(stringBuffer.toString());
            } else {
                relaPersonalAdavance.setVisibility(View.GONE);
            }

            //极光推送别名
            JPushInterface.setAlias(getActivity(), memberInfoBean.data.memberIdEncrypt, new TagAliasCallback() {
                @Override
                public void gotResult(int responseCode, String alias, Set<String> tags) {

                }
            });
        } catch (Exception e) {
            LogUtils.logException(e);
        }

        try {
            // Ends the first-time phase only when this response belongs to the load started by
            // setUserVisibleHint. After that, becoming visible no longer refetches.
            if (isUserVisibleHint && isFirstTime) {
                isUserVisibleHint = false;
                isFirstTime = false;
            }
            // A pending nickname request is treated as settled once member info arrives, whether
            // from a normal load or through setAvatorSuccess.
            isSetNickName = false;
            hideProgress();
            if (Utils.isNull(memberInfoBean) || Utils.isNull(memberInfoBean.data)) {
                return;
            }
            // Stored before the view updates, so UserInfoManager holds the fresh info even if a
            // later view update throws.
            UserInfoManager.getInstance().setMemberInfo(memberInfoBean);
            if (!Utils.isNull(memberInfoBean.data.headImg)) {
                ImageLoader.getInstance().displayImage(memberInfoBean.data.headImg, imgView_personal_Avatar, AppInitializer.getInstance().getOption(R.drawable.avatar_default));
            }
            if (!Utils.isNull(memberInfoBean.data.nickName)) {
                edt_personal_Nickname.setText(memberInfoBean.data.nickName);
                // Updating the cache here makes the server-confirmed name the value that later
                // reverts restore.
                userNickeName = memberInfoBean.data.nickName;
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * Input that Utils.isNull rejects gets a toast and the field reverts. Otherwise it sends
     * {"nickName": name} as a JSON string and sets isSetNickName so the failure handlers can
     * revert. userNickeName is not touched here and changes only when member info comes back.
     */
    public void setNickName(String name) {
        if (Utils.isNull(name)) {
            showToast(R.string.nickname_is_null);
            edt_personal_Nickname.setText(userNickeName);
        } else {
            isSetNickName = true;
            JsonObject js = new JsonObject();
            js.addProperty("nickName", name);
            mPersonalPresenter.setNickName(js.toString());
        }
    }

    /**
     * Decodes the image at path, re-encodes it as JPEG at quality 100 and hands it to the
     * presenter inside a JSON object under FileData.
     */
    public void uploadPic(String path) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        Bitmap bm = BitmapFactory.decodeFile(path);
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        JsonObject js = new JsonObject();
        js.addProperty("FileData", baos.toByteArray().toString());
        mPersonalPresenter.uploadPic(js.toString());
    }

    /**
     * Sends {"headImg": path}, where path is the image id from the upload response, behind a
     * non-cancelable indicator. Success goes through setAvatorSuccess into getMemberInfoSuccess,
     * which reloads the avatar.
     */
    public void setAvator(String path) {
        showProgress(false, "");
        JsonObject js = new JsonObject();
        js.addProperty("headImg", path);
        mPersonalPresenter.setAvator(js.toString());
    }

    /**
     * Reverts a pending nickname change and then offers a retry dialog whose button runs initData.
     * initData only builds the presenter when it is missing.
     */
    @Override
    public void showNetError() {

        try {
            //无网络情况下恢复昵称
            if (isSetNickName) {
                isSetNickName = false;
                if (!Utils.isNull(userNickeName.trim())) {
                    edt_personal_Nickname.setText(userNickeName);
                }
            }

            hideProgress();

            CommonDialog.getInstance().showDialog(context, "网络不给力，请重试！", "重试", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initData();
                }
            });
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * Applies the same nickname revert as showNetError, without the dialog.
     */
    @Override
    public void getMemberInfoFailure(String result) {

        try {
            hideProgress();
            //无网络情况下恢复昵称
            if (isSetNickName) {
                isSetNickName = false;
                if (!Utils.isNull(userNickeName.trim())) {
                    edt_personal_Nickname.setText(userNickeName);
                }
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * Submits on IME_ACTION_DONE and on action id 0, which covers IME_ACTION_UNSPECIFIED and a
     * hardware Enter key. It returns true for every action, so the editor's default handling never
     * runs.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == 0) {
            setNickName(v.getText().toString().trim());
            hideSoft(true);
            edt_personal_Nickname.setCursorVisible(false);
            edt_personal_Nickname.setBackgroundResource(R.drawable.transparent_background);
        }
        return true;
    }

    /**
     * Runs on the worker thread started by setPicToView. It posts the avatar file as multipart
     * part userfile over HTTP/1.1, parses the JSON reply into imgBean and shuts the client down
     * before signaling the handler. The message is sent whether or not the request succeeded, and
     * the handler's null checks decide whether setAvator runs.
     */
    private void uploadFile() {
        HttpClient httpclient = new DefaultHttpClient();
        httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);

        HttpPost httppost = new HttpPost(URLs.getUploadURL());

        File file = new File(Config.AVATOR_LOCATION + "yh_global_avator.jpg");

        MultipartEntity mpEntity = new MultipartEntity();
        ContentBody cbFile = new FileBody(file);
        mpEntity.addPart("userfile", cbFile);
        httppost.setEntity(mpEntity);
        System.out.println("executing request " + httppost.getRequestLine());

        try {
            HttpResponse response = httpclient.execute(httppost);
            HttpEntity resEntity = response.getEntity();
            System.out.println(response.getStatusLine());
            if (resEntity != null) {
                String json = EntityUtils.toString(resEntity, HTTP.UTF_8);
                imgBean = (UserImageBean) GsonUtils.fromJson2(json, UserImageBean.class);
            }
            if (resEntity != null) {
                // Consuming the entity finishes reading the response body before the connection
                // manager is shut down.
                resEntity.consumeContent();
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        httpclient.getConnectionManager().shutdown();
        handler.sendEmptyMessage(0);
    }

    /**
     * Reuses the member-info handler, so the bean returned for the avatar update refreshes the
     * avatar, nickname, balance and push alias just like a normal load.
     */
    @Override
    public void setAvatorSuccess(MemberInfoBean memberInfoBean) {
        try {
            getMemberInfoSuccess(memberInfoBean);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @Override
    public void setAvatorFailure() {
    }

    /**
     * Shows the share-order badge only when the count is positive; null data or a count of 0 or
     * less hides it. For example, a count of 2 shows "2".
     */
    @Override
    public void getcommentsSuccess(NotCommentCountBean.MyNotCommentCountData data) {
        try {
            hideProgress();
            if (!Utils.isNull(data)) {
                if (data.countsForShareOrder > 0) {
                    txt_personal_mycomments_count.setVisibility(View.VISIBLE);
                    txt_personal_mycomments_count.setText("" + data.countsForShareOrder);
                } else {
                    txt_personal_mycomments_count.setVisibility(View.GONE);
                }
            } else {
                txt_personal_mycomments_count.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * Only records the flag; no refresh is triggered here.
     */
    public void updateForNetwork(boolean isUpdate) {
        isupdate = isUpdate;
    }

    @Override
    public void setUpdate(boolean IsUpdate) {
        updateForNetwork(IsUpdate);

    }

    /**
     * Pairs with the earlier setup: it releases the PersonalManager registration from getNetData
     * and the receiver from onCreateView before the base teardown.
     */
    @Override
    public void onDestroy() {
        PersonalManager.getInstance().destroy();
        context.unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    /**
     * Created and registered in onCreateView. The same instance must reach unregisterReceiver in
     * onDestroy.
     */
    PaySuccessReceiver mReceiver;

    /**
     * Listens for the pre-deposit payment-success action and only flags the data through
     * setUpdate.
     */
    public class PaySuccessReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            setUpdate(true);
        }

    }

    /**
     * Restores the last confirmed nickname, dropping anything typed but not submitted, then hides
     * the keyboard and returns the field to its read-only look.
     */
    private void hideSoftIME() {
        edt_personal_Nickname.setText(userNickeName);
        hideSoft(true);
        edt_personal_Nickname.setCursorVisible(false);
        edt_personal_Nickname.setBackgroundResource(R.drawable.transparent_background);
    }


    /**
     * The presenter's progress hooks map onto BaseFragment's loading indicator. The cancelable
     * argument passes straight through: true from getNetData and false from setAvator.
     */
    @Override
    public void showProgress(boolean cancelable, String msg) {
        showLoading(cancelable, msg);
    }

    @Override
    public void hideProgress() {
        hideLoading();
    }

    /**
     * Messages from the presenter are shown as toasts.
     */
    @Override
    public void showTMessage(String msg) {
        showToast(msg);
    }

    @Override
    public void tokenInvalid() {
    }

    @Override
    public void showParseError() {
    }
}
