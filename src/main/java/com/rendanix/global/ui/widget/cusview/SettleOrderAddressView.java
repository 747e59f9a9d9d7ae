/*
 * Settlement-page view for the chosen shipping address, the ID-card section that goes with it, and
 * a toggle that expands the shop goods and shows how many are unavailable. onFinishInflate binds
 * the child views once and creates the presenter and the ID-card adapter. It must run before the
 * host calls setAddressData, which stores the activity and idCheckType, shows the selected address
 * and asks the presenter for the member's ID cards. The presenter answers through the IdCardView
 * callbacks. setMyCardList keeps only the cards whose realName matches the address name, and
 * refreshIdentityView hides every ID view before showing the ones fitting idCheckType. Card
 * selection and card adds go to the presenter, and their results are posted through AppDataManager
 * under the two action strings.
 */
package com.rendanix.global.ui.widget.cusview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.rendanix.global.AppDataManager;
import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity;
import com.rendanix.global.base.BaseFragmentActivity;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.contract.IdCardContract;
import com.rendanix.global.manager.bean.SettleAccountsBean;
import com.rendanix.global.manager.bean.addresslist.AddressBean;
import com.rendanix.global.manager.bean.usercenter.idcard.IDCardInfoBaseBean;
import com.rendanix.global.manager.bean.usercenter.idcard.IDCardInfoBean;
import com.rendanix.global.manager.bean.usercenter.idcard.IDCardListBean;
import com.rendanix.global.manager.presenter.idcard.IdCardPresenter;
import com.rendanix.global.ui.activity.useraddress.ChangeAddressActivity;
import com.rendanix.global.ui.activity.useraddress.EditAddressActivity;
import com.rendanix.global.ui.activity.useraddress.InputIdentiferActivity;
import com.rendanix.global.ui.adapter.BaseListAdapter;
import com.rendanix.global.ui.widget.editext.ClearEditText;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.tools.dialog.BottomDialog;
import com.rendanix.tools.dialog.DialogHelper;
import com.rendanix.tools.recycler.CommonViewHolder;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.umeng.Analytics;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe :结算订单地址View
 */
public final class SettleOrderAddressView extends LinearLayout implements View.OnClickListener, IdCardContract.IdCardView {
    //切换地址的请求码
    public static final int REQUEST_ADDRESS = 1001;
    //选择身份证的请求码
    public static final int REQUEST_ID_CARD = 1002;
    //添加地址的请求码
    public static final int REQUEST_EDIT_ADDRESS = 1003;

    /**
     * Posted together with the returned SettleAccountsBean after the server accepts a card
     * selection.
     */
    public static final String UPDATE_ID_CARD_ACTION = "UPDATAIDCARD";

    /**
     * Posted with an empty payload after a new ID card is added and the response holds card data.
     */
    public static final String TO_REFRESH_SETTLE_ACTION = "TO_REFRESH_SETTLE";
    /**
     * Activity
     */
    private Activity activity;
    /**
     * 展开Button
     */
    private ToggleButton shopExpandButton;
    /**
     * 展开监听
     */
    private ShopExpandListener shopExpandListener;
    /**
     * 不可购买的商品数量
     */
    private int unableDataSize;
    private TextView unableDataText;
    /**
     * 收货地址
     */
    private View addressView;
    /**
     * 收货人信息显示
     */
    private TextView nameText, phoneText, addressInfoText;
    /**
     * Chooses how the ID section behaves. 1 uses inline number entry with an update button. 2 uses
     * the detail entry that opens InputIdentiferActivity and checks front and reverse photos. Any
     * other value leaves every ID view hidden after a refresh.
     */
    private int idCheckType;
    /**
     * Created in onFinishInflate, where its being non-null also stops the view binding from
     * running twice. It mirrors the selected address, and its name becomes the realName of a
     * submitted card.
     */
    private AddressBean addressBean;
    private Context context;
    /**
     * The first entry flagged selected in the last address list. A later null list, or a list with
     * no selected entry, leaves the old value in place.
     */
    private SettleAccountsBean.Address selectedAddress;
    /**
     * 身份证下拉框Adapter
     */
    private BaseListAdapter<IDCardInfoBean> idCardAdapter;
    /***
     * 更改按钮
     */
    private ImageView updateImage;
    //身份证信息栏
    private RelativeLayout messageLayout;
    //保存按钮
    private TextView saveText;
    private TextView identityText;
    private ClearEditText identityEdit;
    /**
     * 身份证下拉列表
     */
    private ImageView downImage;
    private ImageView identityIcon;
    /**
     * The same list object backs idCardAdapter. It is only cleared and refilled in place, never
     * replaced, so the adapter keeps seeing it.
     */
    private List<IDCardInfoBean> idCardList = new ArrayList<>();
    /**
     * The card the section shows. It is set by the dropdown, by automatic selection of a single
     * match, or by a successful add, and it is cleared on every card-list reload.
     */
    private IDCardInfoBean selectedIdCard;
    //详情入口
    private TextView detailText;
    //身份证输入栏
    private RelativeLayout updateLayout;
    //返回
    private LinearLayout backLayout;
    //没有地址显示
    private RelativeLayout noAddressLayout;
    //来源页面
    private String refPage;
    //购买类型
    private String buyType;
    private ImageView goImage;
    /**
     * Its callbacks arrive in the IdCardView methods near the end of this class.
     */
    private IdCardPresenter presenter;

    public SettleOrderAddressView(Context context) {
        super(context);
        this.context = context;
    }

    public SettleOrderAddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public SettleOrderAddressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.tv_detail://编辑展示详细页面入口
                openIdCardInput();
                break;
            case R.id.tv_save: //提交保存
                submitIdCard();
                break;
            case R.id.lin_settle_address:///收货地址切换
                // Passes the current addrId to the address-switch screen. This row is only visible
                // when selectedAddress is non-null.
                Intent intent = new Intent(context,
                    ChangeAddressActivity.class);
                intent.putExtra("addrId", selectedAddress.addrId);
                intent.putExtra("idCheckType", idCheckType);
                intent.putExtra("buyType", buyType);
                //切换收货地址页
                intent.putExtra("ref_page", PageRoute.SETTLEMENT.getPagePath());
                activity.startActivityForResult(intent,
                    REQUEST_ADDRESS);
                // Records the navigation from refPage through the settlement page to the address
                // page.
                EventTracker.trackEvent(context, "", "", "", 0,
                    "", "", refPage,
                    PageRoute.SETTLEMENT.getPagePath(), PageRoute.ADDRESS_EDIT.getPagePath());
                Analytics.onEvent(context, "7_6_1");
                break;
            case R.id.rl_noaddress:
                Intent it = new Intent(context, EditAddressActivity.class);
                activity.startActivityForResult(it, REQUEST_EDIT_ADDRESS);
                break;
            case R.id.rl_message://进入身份证添加页面(尚未添加身份证)
                // Opens the ID entry screen only in type 2 when no card is selected and no card
                // matches the address. Tapping the row in other states does nothing.
                if (idCheckType == 2 && selectedIdCard == null
                        && idCardList.size() == 0) {
                    Intent addIdTenIntent = new Intent(context,
                            InputIdentiferActivity.class);
                    addIdTenIntent.putExtra("idCheckType", idCheckType);
                    if (selectedIdCard == null) {
                        IDCardInfoBean idCardInfoBean = new IDCardInfoBean();
                        idCardInfoBean.realName = selectedAddress.name;
                        addIdTenIntent.putExtra("idCardInfo", idCardInfoBean);
                    } else {
                        addIdTenIntent.putExtra("idCardInfo", selectedIdCard);
                    }
                    activity.startActivityForResult(addIdTenIntent,
                        REQUEST_ID_CARD);
                }
                break;
            case R.id.tv_update:  ///更改
                // Switches to edit mode: the input row, save and back controls appear and the
                // summary row is hidden. Back calls refreshIdentityView, which restores the
                // type-based layout and clears any typed text.
                identityEdit.setVisibility(VISIBLE);
                updateLayout.setVisibility(VISIBLE);
                saveText.setVisibility(VISIBLE);
                backLayout.setVisibility(VISIBLE);
                messageLayout.setVisibility(GONE);
                break;
            case R.id.im_down: //list
                showIdCardDialog();
                break;
            case R.id.lin_back:
                refreshIdentityView();
                break;
            default:
                break;
        }
    }

    /**
     * 展示身份证下拉框
     */
    public void showIdCardDialog() {
        // The dialog reuses idCardAdapter. The local selection and redraw happen before the server
        // call, so the view shows the new card even if onSelectIdCardFailure follows. The chosen
        // card's id must be non-null, because intValue unboxes it.
        final BottomDialog dialog = new BottomDialog(context);
        dialog.setListData("",//身份证下拉框
            idCardAdapter, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    selectedIdCard = (IDCardInfoBean) idCardAdapter.getItem(i);
                    refreshIdentityView();
                    presenter.selectIdCard(buyType, ((IDCardInfoBean) idCardAdapter.getItem(i)).id.intValue());
                    dialog.dismissDialog();
                }
            });
        dialog.showDialog();
    }

    /**
     * 展示添加详情身份证
     */
    public void openIdCardInput() {
        Intent addIdTenIntent = new Intent(context,
                InputIdentiferActivity.class);
        // With no card selected, a new IDCardInfoBean carrying only the address holder's name is
        // sent, so the entry screen opens prefilled.
        if (selectedIdCard == null) {
            IDCardInfoBean idCardInfoBean = new IDCardInfoBean();
            idCardInfoBean.realName = selectedAddress.name;
            addIdTenIntent.putExtra("idCardInfo", idCardInfoBean);
        } else {
            addIdTenIntent.putExtra("idCardInfo", selectedIdCard);
        }
        addIdTenIntent.putExtra("idCheckType", idCheckType);
        activity.startActivityForResult(addIdTenIntent,
            REQUEST_ID_CARD);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The guard makes every binding, the presenter and the adapter get created once per
        // instance.
        if (addressBean == null) {
            addressBean = new AddressBean();
            addressView = findViewById(R.id.lin_settle_address);//收获地址view
            noAddressLayout = (RelativeLayout) findViewById(R.id.rl_noaddress);//没有收获地址view
            addressInfoText = (TextView) findViewById(R.id.settle_address_info);
            nameText = (TextView) findViewById(R.id.tv_settle_address_name);
            phoneText = (TextView) findViewById(R.id.tv_settle_address_phone);


            messageLayout = (RelativeLayout) findViewById(R.id.rl_message);//完善点击

            identityEdit = (ClearEditText) findViewById(R.id.edit_identity);//输入身份证

            updateLayout = (RelativeLayout) findViewById(R.id.rl_update);

            identityIcon = (ImageView) findViewById(R.id.ic_identity);//没有身份证图

            identityText = (TextView) findViewById(R.id.tv_identity);//身份证

            saveText = (TextView) findViewById(R.id.tv_save);//保存

            downImage = (ImageView) findViewById(R.id.im_down);//列表

            updateImage = (ImageView) findViewById(R.id.tv_update);//更新

            backLayout = (LinearLayout) findViewById(R.id.lin_back);//返回

            detailText = (TextView) findViewById(R.id.tv_detail);

            goImage = (ImageView) findViewById(R.id.im_go);


            //事件绑定
            bindClickListeners();

            // Passing this as the view routes every presenter result to the IdCardView callbacks
            // below.
            presenter = new IdCardPresenter(this, null);

            initIdCardAdapter();

            // The keyboard's Done action hides the keyboard and submits, just like tapping save.
            identityEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        //隐藏输入法
                        InputMethodManager inputMethodManager = (InputMethodManager)
                                v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        //提交
                        submitIdCard();
                        return true;
                    }
                    return false;
                }
            });

            shopExpandButton = (ToggleButton) findViewById(R.id
                .settle_shop_expand_button);
            unableDataText = (TextView) findViewById(R.id
                .settle_unable_data_size);
            // Forwards every checked change, including the ones made by setShopExpandByCount, to
            // setShopExpandLayoutExpand.
            shopExpandButton
                .setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        setShopExpandLayoutExpand(b);
                    }
                });
        }
    }

    public void submitIdCard() {
        // Only non-empty input exactly 18 characters long is sent. For example, 17 characters
        // shows a toast and sends nothing. The host's progress indicator is shown only for the two
        // base activity types, and the add callbacks hide it again.
        if (!TextUtils.isEmpty(identityEdit.getText().toString())) {
            if (identityEdit.getText().toString().length() == 18) {
                if (context instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) context).showProgress(false, "");
                } else if (context instanceof BaseActivity) {
                    ((BaseActivity) context).showProgress(false, "");
                }
                IDCardInfoBean data = new IDCardInfoBean();
                // The card holder's name comes from the selected address, not from anything the
                // user typed.
                data.realName = addressBean.name;
                data.memberId = UserManager.getInstance().getMemberId();
                data.idCard = identityEdit.getText().toString();
                //提交新身份
                presenter.addIdCard(data);
            } else {
                ToastUtils.show(context, "");
            }

        } else {
            ToastUtils.show(context, "");
        }
    }

    /**
     * 初始化身份证Adapter
     */
    private void initIdCardAdapter() {
        // Draws each card as its masked privateIdCard and marks the row whose id equals the
        // selected card's id.
        idCardAdapter = new BaseListAdapter<IDCardInfoBean>(context,
            idCardList,
            R.layout.adapter_settleidcard) {
            @Override
            public void convert(CommonViewHolder recyclerViewHolder,
                          IDCardInfoBean idCardInfoBean, int i) {
                recyclerViewHolder.setText(R.id.tv_user_card,//显示脱敏身份证号
                    idCardInfoBean.privateIdCard);
                //分开填写时缺少证件照片
                if (idCheckType == 2) {
                    if (NavigationHelper.isEmptyObject((Object) idCardInfoBean.frontImg)
                            || NavigationHelper.isEmptyObject((Object) idCardInfoBean.reverseImg)) {
                        recyclerViewHolder.setText(R.id.tv_user_card,
                                idCardInfoBean.privateIdCard + "");
                    }
                }
                // The id comparison handles null: two null ids count as a match, while a null and
                // a non-null id do not.
                if (selectedIdCard != null
                        && (selectedIdCard.id == null ? idCardInfoBean.id == null
                                : selectedIdCard.id.equals(idCardInfoBean.id))) {
                    recyclerViewHolder.setVisibility(R.id.icon_select, VISIBLE);
                } else {
                    recyclerViewHolder.setVisibility(R.id.icon_select, GONE);
                }
            }
        };
    }

    /**
     * 绑定监听
     */
    private void bindClickListeners() {
        downImage.setOnClickListener(this);
        saveText.setOnClickListener(this);
        addressView.setOnClickListener(this);
        noAddressLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        detailText.setOnClickListener(this);
        updateImage.setOnClickListener(this);
        messageLayout.setOnClickListener(this);
        
    }

    public String getEditText() {
        return identityEdit.getText().toString();
    }

    /**
     * 设置地址数据
     *
     * @param activity
     * @param refPage   前一页面
     * @param idType    身份证校验类型
     * @param buyType   购买类型
     * @param addressef 地址
     */
    public void setAddressData(Activity activity, String refPage, int idType, String buyType, List<SettleAccountsBean.Address> addressef) {
        // These values are kept for later clicks and refreshes: activity launches screens, and
        // idCheckType and buyType go into intents and presenter calls.
        this.activity = activity;
        this.idCheckType = idType;
        this.refPage = refPage;
        this.buyType = buyType;
        //获取选中地址
        if (addressef != null) {
            // Only the first entry with selected set is taken; any later ones are ignored.
            for (SettleAccountsBean.Address address : addressef) {
                if (address.selected) {
                    selectedAddress = address;
                    break;
                }
            }
        }
        //处理选中地址
        if (selectedAddress != null) {
            addressBean.memberId = UserManager.getInstance().getMemberId();
            addressBean.addr = selectedAddress.addr;
            addressBean.name = selectedAddress.name;
            addressBean.addrId = selectedAddress.addrId;
            addressBean.areaInfo = selectedAddress.areaInfo;
            addressBean.mobile = selectedAddress.mobile;
            addressBean.realName = selectedAddress.realName;
            //去掉最后一个冒号及之后的部分
            if (!TextUtils.isEmpty(selectedAddress.areaInfo)
                    && selectedAddress.areaInfo.contains(":")) {
                int lastIndex = selectedAddress.areaInfo.lastIndexOf(":");
                addressInfoText.setText(selectedAddress.areaInfo
                    .substring(0, lastIndex) + " " + selectedAddress.addr);
            }
            phoneText.setText(addressBean.mobile);
            nameText.setText(addressBean.name);
            addressView.setVisibility(View.VISIBLE);
            noAddressLayout.setVisibility(View.GONE);
            // Draws the ID section from the current state right away. The loadIdCardList result
            // later rebuilds it through setMyCardList.
            refreshIdentityView();
            //查询身份证信息
            presenter.loadIdCardList();

        } else {
            // With no selected address, the add-address row is shown and the whole ID section is
            // hidden.
            addressView.setVisibility(View.GONE);
            noAddressLayout.setVisibility(View.VISIBLE);
             resetViews();
        }
    }


    /**
     * 设置身份证
     *
     * @param memberIdCards
     */
    public void setMyCardList(List<IDCardInfoBean> memberIdCards) {
        // Every reload clears the selection, so a card picked earlier is dropped until
        // auto-selection or the user picks one again.
        idCardList.clear();
        selectedIdCard = null;
        if (memberIdCards != null && memberIdCards.size() > 0) {
            // 做身份证与地址相匹配
            for (IDCardInfoBean card : memberIdCards) {
                // Matches on the exact holder name; selectedAddress and its name must be non-null
                // here. For example, with address name "A" and cards for A, B and A, two cards are
                // kept, none is auto-selected, and the dropdown appears.
                if (selectedAddress.name.equals(card.realName)) {
                    idCardList.add(card);
                }
            }
            //只有一张身份证时 默认加载
            if (idCardList.size() == 1) {
                selectedIdCard = idCardList.get(0);
                //加载默认
                presenter.selectIdCard(buyType,
                    selectedIdCard.id.intValue());
            }
        }
        refreshIdentityView();
    }

    /**
     * 获取身份证列表
     */
    public List<IDCardInfoBean> getMyCardList() {
        return idCardList;
    }


    /**
     * 重置及隐藏所有身份证view
     */
    public void resetViews() {


        // Redraws the dropdown so it matches the current list and selection.
        idCardAdapter.notifyDataSetChanged();//通知列表适配器更新数据
        updateLayout.setVisibility(GONE);
        messageLayout.setVisibility(GONE);
        identityIcon.setVisibility(GONE);
        identityText.setVisibility(GONE);
        identityEdit.setVisibility(GONE);
        updateImage.setVisibility(GONE);
        messageLayout.setVisibility(GONE);
        saveText.setVisibility(GONE);
        //身份证列表
        downImage.setVisibility(GONE);
        backLayout.setVisibility(GONE);
        detailText.setVisibility(GONE);
        goImage.setVisibility(GONE);
        // Clearing the text means any refresh, including the back button, throws away unsaved
        // input.
        identityEdit.setText("");
    }

    /**
     * 聚焦身份证编辑框
     */
    public void requestEditFocus() {
        // Focus and the keyboard are requested only while the input field is visible, as in type 1
        // with no selection and at most one matching card.
        if (identityEdit.getVisibility() == VISIBLE) {
            identityEdit.requestFocus();
            //弹出输入键盘
            InputMethodManager imm = (InputMethodManager) identityEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, 2);
        }
    }

    /***
     * 刷新身份证View
     */
    public void refreshIdentityView() {
        //重置及隐藏所有身份证view
        resetViews();
        // For type 0 the reset above leaves the section fully hidden, because
        // updateVisibilityByType has no case for it.
        if (idCheckType != 0) {
            //有选中身份证
            if (selectedIdCard != null) {
                //显示选中身份证
                identityText.setText(""
                    + selectedIdCard.privateIdCard);
                if (idCheckType == 2) {
                    //缺少反面照片时显示提示图标
                    if (selectedIdCard.reverseImg == null
                            || selectedIdCard == null) {
                        identityIcon.setVisibility(VISIBLE);
                        identityText.setText(""
                                + selectedIdCard.privateIdCard
                            + "");
                    }
                }
            } else {
                //多张身份证
                if (idCardList.size() > 1) {
                    identityIcon.setVisibility(VISIBLE);
                    identityText.setText("\u7cfb\u7edf\u68c0\u6d4b\u5230\u60a8\u6709\u591a\u4e2a\u5339\u914d\u7684\u8eab\u4efd\u8bc1\u8bf7\u9009\u62e9");
                } else {
                    //空身份证
                    identityIcon.setVisibility(VISIBLE);
                    identityText.setText(
                        "");
                }
            }
        }
        //根据idCheckType
        updateVisibilityByType();

    }

    /**
     * 根据idCheckType 更新
     */
    private void updateVisibilityByType() {
        // In type 1: a selected card shows its text and the update button, with the dropdown when
        // there are two or more matches. No selection with two or more matches shows text and the
        // dropdown. Otherwise the inline input and save are shown in place of the summary row. In
        // type 2 the update button is replaced by the detail link or the forward arrow.
        switch (idCheckType) {
            case 1:
                messageLayout.setVisibility(VISIBLE);
                detailText.setVisibility(View.GONE);
                if (selectedIdCard != null) {//有身份证
                    //显示更改
                    identityText.setVisibility(View.VISIBLE);
                    updateImage.setVisibility(View.VISIBLE);
                    if (idCardList.size() > 1) {
                        //显示向下
                        downImage.setVisibility(View.VISIBLE);
                    }
                } else {                    //没身份证
                    if (idCardList.size() > 1) {
                        //多张身份证
                        identityText.setVisibility(View.VISIBLE);
                        downImage.setVisibility(View.VISIBLE);
                    }else {
                        messageLayout.setVisibility(View.GONE);
                        updateLayout.setVisibility(View.VISIBLE);
                        identityEdit.setVisibility(View.VISIBLE);
                        saveText.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 2:
                messageLayout.setVisibility(VISIBLE);
                if (selectedIdCard != null) {//有身份证
                    //显示详细
                    identityText.setVisibility(View.VISIBLE);
                    detailText.setVisibility(View.VISIBLE);
                    if (idCardList.size() > 1) {
                        //显示向下
                        downImage.setVisibility(View.VISIBLE);
                    }
                } else {//没身份证
                    // No card is selected here, so the detail link stays hidden. The user must
                    // pick a card from the dropdown first.
                    if (idCardList.size() > 1) {
                        //显示详细
                        if (selectedIdCard != null) {
                            detailText.setVisibility(View.VISIBLE);
                        }
                        identityText.setVisibility(View.VISIBLE);
                        //显示向下
                        downImage.setVisibility(View.VISIBLE);
                        //隐藏修改
                        updateImage.setVisibility(View.GONE);
                    } else {
                        // With no selection and at most one match, the forward arrow is shown.
                        // Tapping the row then opens the entry screen only when the match list is
                        // empty.
                        identityText.setVisibility(View.VISIBLE);
                        goImage.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
    }

    @Override
    public void onIdCardListSuccess(IDCardListBean listBean) {
        // A response with null data clears the list, just like the failure path.
        setMyCardList(listBean.data);
    }

    @Override
    public void onIdCardListFailure(String message) {
        // The retry dialog runs loadIdCardList again. Meanwhile the list is emptied, so the
        // section shows its empty state.
        DialogHelper.getInstance().showRetryDialog(context, "",new OnClickListener() {
            @Override
            public void onClick(View v) {
                //重新加载身份证数据
                presenter.loadIdCardList();
            }
        });
        //清空身份证列表
        setMyCardList(null);
    }

    @Override
    public void onAddIdCardSuccess(IDCardInfoBaseBean cardBaseBean) {
        // The added card becomes the selection, but it is not added to idCardList, so the dropdown
        // count stays the same until the next reload.
        selectedIdCard = cardBaseBean.data;
        if (context instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) context).hideProgress();
        } else if (context instanceof BaseActivity) {
            ((BaseActivity) context).hideProgress();
        }
        ToastUtils.show(context, "");
        if (cardBaseBean != null && cardBaseBean.data != null) {
            //添加身份证成功，刷新结算数据
            AppDataManager.getInstance().post(TO_REFRESH_SETTLE_ACTION, (Object) "");
        }
        refreshIdentityView();
    }

    public IDCardInfoBean getIdCardInfo() {
        return selectedIdCard;
    }

    @Override
    public void onAddIdCardFailure(String msg) {
        if (context instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) context).hideProgress();
        } else if (context instanceof BaseActivity) {
            ((BaseActivity) context).hideProgress();
        }
        ToastUtils.show(context, msg);
    }

    @Override
    public void onSelectIdCardSuccess(SettleAccountsBean bean) {
        //更新结算页面
        AppDataManager.getInstance().post(UPDATE_ID_CARD_ACTION, bean);
    }

    @Override
    public void onSelectIdCardFailure(String msg) {

    }

    @Override
    public void showLoading(boolean isDoing, String title) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onRequestFinished() {

    }


    /**
     * The listener is told first. The unavailable-goods label is then shown only while collapsed
     * and only when the count is above zero.
     */
    private void setShopExpandLayoutExpand(boolean isExpand) {
        if (shopExpandListener != null) {
            shopExpandListener.onShopExpandChanged(isExpand);
        }
        if (unableDataSize > 0) {
            unableDataText.setText(String
                .format("",
                    unableDataSize));
            unableDataText.setVisibility(
                isExpand ? GONE : View.VISIBLE);
        } else {
            unableDataText.setVisibility(GONE);
        }
    }

    /**
     * 设置不可购买的商品数量
     */
    public void setUnableDataSize(int unableDataSize) {
        // Only stores the count. The label reflects it on the next expand change.
        this.unableDataSize = unableDataSize;
    }

    /**
     * 设置展开监听
     */
    public void setShopExpandListener(
        ShopExpandListener shopExpandListener) {
        this.shopExpandListener = shopExpandListener;
    }


    /**
     * 根据数量更新展开状态
     */
    public void setShopExpandByCount(int sumSizeInListData) {
        // Counts from 0 to 3 expand the list; larger and negative counts collapse it. For example,
        // 5 collapses. When setChecked changes the state, the toggle listener runs
        // setShopExpandLayoutExpand once more with the same value.
        if (sumSizeInListData <= 3 && sumSizeInListData >= 0) {
            setShopExpandLayoutExpand(true);
            shopExpandButton.setChecked(true);

        } else {//数量不满足则收起
            setShopExpandLayoutExpand(false);
            shopExpandButton.setChecked(false);
        }
    }


    public interface ShopExpandListener {
        /**
         * 收起展开
         */
        void onShopExpandChanged(boolean isExpand);

    }

}
