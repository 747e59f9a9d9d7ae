/*
 * Shows the shipping address chosen for the product and the identity card matching its recipient,
 * letting the user pick among matches, type a new number or open a card's detail screen. The host
 * calls setMyContext so clicks can start activities from its fragment, then setData, which picks
 * the address, fills the address rows, asks the presenter for the member's cards and redraws. The
 * presenter answers through onListSuccess or onIdCardListError, both ending in matchIdCards; a
 * saved number comes back through onIdCardSubmitted. Every redraw runs refreshView, which hides
 * all card widgets before checkType decides what reappears.
 */
package com.rendanix.global.ui.widget.cusview;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendanix.global.AppDataManager;
import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity2;
import com.rendanix.global.base.BaseActivity5;
import com.rendanix.global.base.BaseFragment;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.bean.SettleAccountsBean;
import com.rendanix.global.manager.bean.addresslist.AddressBean;
import com.rendanix.global.manager.bean.product.SeckillProductDetailBean;
import com.rendanix.global.manager.bean.usercenter.idcard.IDCardInfoBaseBean;
import com.rendanix.global.manager.bean.usercenter.idcard.IDCardInfoBean;
import com.rendanix.global.manager.bean.usercenter.idcard.IDCardListBean;
import com.rendanix.global.manager.contract.IdCardCallback;
import com.rendanix.global.manager.camera.IDCardInfoPresenter;
import com.rendanix.global.ui.activity.useraddress.EditAddressActivity;
import com.rendanix.global.ui.activity.useraddress.InputIdentiferActivity;
import com.rendanix.global.ui.activity.useraddress.SeckillChangeAddressActivity;
import com.rendanix.global.ui.adapter.BaseListAdapter;
import com.rendanix.global.ui.widget.editext.ClearEditText;
import com.rendanix.global.utils.crypto.RsaUtil;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.recycler.CommonViewHolder;
import com.rendanix.tools.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 秒杀商品详情的收货地址与身份证视图
 */

public final class SeckilDeatailOrAddressView extends LinearLayout implements View.OnClickListener, IdCardCallback.IdCardListCallback {

    private RelativeLayout updateLayout;
    /**
     * Fragment that starts the address, detail and new-address screens; setMyContext must set it
     * before any of those clicks happen.
     */
    private BaseFragment baseActivity;
    private Context context;
    private View settleAddressView;
    private RelativeLayout noAddressLayout;
    private TextView addressInfoText;
    private TextView addressNameText;
    private TextView addressPhoneText;
    private RelativeLayout messageLayout;
    private ClearEditText identityEdit;
    private TextView identityText;
    private TextView saveText;
    private ImageView downArrow;
    private TextView updateText;
    private LinearLayout backLayout;
    private TextView detailText;
    private ListView idCardListView;

    /**
     * Every card from the last successful load; null until the first one arrives, and left
     * unchanged when a later load fails.
     */
    private List<IDCardInfoBean> allIdCards;
    /**
     * Cards whose realName equals the recipient name of selectedAddress; this list instance is
     * handed to the adapter and refilled in place by matchIdCards.
     */
    private List<IDCardInfoBean> matchedIdCards = new ArrayList<>();

    private BaseListAdapter<IDCardInfoBean> idCardAdapter;
    private IDCardInfoPresenter presenter;
    /**
     * Address shown in the view, picked by setData and returned by getAddress; stays null when the
     * product has no addresses.
     */
    private SeckillProductDetailBean.Addrs selectedAddress;
    /**
     * Card currently shown as chosen; it comes from a single match, a list tap or a successful
     * save, and is null otherwise.
     */
    private IDCardInfoBean selectedIdCard;

    /**
     * 0 leaves every card widget hidden; 1 and 2 choose the layouts in updateVisibility, and only
     * 1 offers typing a new number.
     */
    private int checkType;
    /**
     * Copy of the selected address filled in setData; its name becomes the realName of a card
     * saved from the edit field.
     */
    private AddressBean addressBean;
    /**
     * Request codes given to startActivityForResult, so the fragment can tell the address-change
     * result from the card-detail result.
     */
    public static final int REQUEST_CODE_SETTLE_ADDRESS = 99;
    public static final int REQUEST_CODE_ID_CARD = 1002;

    public SeckilDeatailOrAddressView(Context context) {
        super(context);
        this.context = context;
    }

    public SeckilDeatailOrAddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public SeckilDeatailOrAddressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public SeckillProductDetailBean.Addrs getAddress() {
        return selectedAddress;
    }

    /**
     * Routes every listener set in bindListeners. The save branch accepts only input of exactly 18
     * characters; it checks length, not content. Edit mode, entered through tv_update, is left
     * through lin_back, whose refreshView hides the edit row and clears its text.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_detail:
                //跳转详情

                Intent intent = new Intent(context, InputIdentiferActivity.class);
                // selectedIdCard is passed as it is and may be null, for example when several
                // cards match and none has been picked yet.
                intent.putExtra("idCardInfo", selectedIdCard);
                baseActivity.startActivityForResult(intent, REQUEST_CODE_ID_CARD);
                break;
            case R.id.tv_save:
                if (identityEdit.getText().toString().length() == 18) {
                    // The two host checks are independent, so the loading indicator shows for
                    // whichever of the two base activities hosts the view.
                    if (context instanceof BaseActivity5) {
                        ((BaseActivity5) context).showLoading(false, "");
                    }
                    if (context instanceof BaseActivity2) {
                        ((BaseActivity2) context).showLoading(false, "");
                    }
                    // The card is built from the recipient name, the member id and the
                    // RSA-encrypted number; the presenter reports back through onIdCardSubmitted
                    // or onSubmitIdCardError.
                    IDCardInfoBean idCardBaseInfoBean = new IDCardInfoBean();
                    idCardBaseInfoBean.realName = addressBean.name;
                    idCardBaseInfoBean.memberId = UserManager.getInstance().getMemberId();
                    idCardBaseInfoBean.idCard = RsaUtil.encrypt(identityEdit.getText().toString(), "");

                    presenter.submitIdCardInfo(idCardBaseInfoBean);
                } else {
                    ToastUtils.show(context, "身份证不合法");
                }
                break;
            case R.id.lin_settle_address:
                Intent intent1 = new Intent(context, SeckillChangeAddressActivity.class);
                // Sends the current address id and checkType with the request; the result reaches
                // the fragment under REQUEST_CODE_SETTLE_ADDRESS.
                intent1.putExtra("addrId", selectedAddress.addrId);
                intent1.putExtra("idCheckType", this.checkType);
                baseActivity.startActivityForResult(intent1, REQUEST_CODE_SETTLE_ADDRESS);
                break;
            case R.id.rl_noaddress:
                baseActivity.startActivity(new Intent(context, EditAddressActivity.class));
                break;
            case R.id.tv_update:
                //切换到修改状态
                identityEdit.setVisibility(VISIBLE);
                // Edit mode shows the entry field with its save and back controls and hides the
                // row holding the chosen number.
                updateLayout.setVisibility(VISIBLE);
                saveText.setVisibility(VISIBLE);
                backLayout.setVisibility(VISIBLE);
                messageLayout.setVisibility(GONE);
                break;
            case R.id.im_down:
                // Toggles the matching-card list and flips the arrow icon with it; a row tap or
                // any later refreshView hides the list again.
                if (idCardListView.getVisibility() == View.VISIBLE) {
                    downArrow.setImageResource(R.mipmap.arrow_down);
                    idCardListView.setVisibility(GONE);
                } else {
                    downArrow.setImageResource(R.mipmap.arrow_up);
                    idCardListView.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.lin_back:
                refreshView();
                break;
            default:
                break;
        }
    }

    public void setMyContext(BaseFragment baseActivity) {
        this.baseActivity = baseActivity;
    }

    /**
     * Finds the child views, wires clicks, creates the presenter with this view as its callback
     * and sets up the list adapter. This must finish before setData, which uses addressBean,
     * presenter and the views found here; initIdCardList runs last because it needs
     * idCardListView.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addressBean = new AddressBean();
        settleAddressView = findViewById(R.id.lin_settle_address);
        noAddressLayout = (RelativeLayout) findViewById(R.id.rl_noaddress);

        addressInfoText = (TextView) findViewById(R.id.settle_address_info);
        addressNameText = (TextView) findViewById(R.id.tv_settle_address_name);
        addressPhoneText = (TextView) findViewById(R.id.tv_settle_address_phone);
        messageLayout = (RelativeLayout) findViewById(R.id.rl_message);
        identityEdit = (ClearEditText) findViewById(R.id.edit_identity);
        updateLayout = (RelativeLayout) findViewById(R.id.rl_update);
        identityText = (TextView) findViewById(R.id.tv_identity);
        saveText = (TextView) findViewById(R.id.tv_save);
        downArrow = (ImageView) findViewById(R.id.im_down);
        updateText = (TextView) findViewById(R.id.tv_update);
        backLayout = (LinearLayout) findViewById(R.id.lin_back);
        detailText = (TextView) findViewById(R.id.tv_detail);
        idCardListView = (ListView) findViewById(R.id.lv_settle);
        bindListeners();
        presenter = new IDCardInfoPresenter(this, null);

        initIdCardList();
    }

    private void initIdCardList() {
        idCardAdapter = new BaseListAdapter<IDCardInfoBean>(context, matchedIdCards, R.layout.adapter_settleidcard) {
            @Override
            public void convert(CommonViewHolder holder, IDCardInfoBean item, int position) {
                // String concatenation turns a null privateIdCard into the text null instead of
                // throwing.
                holder.setText2(R.id.tv_user_card, "" + item.privateIdCard);
                if (checkType == 2 && (("").equals(item.frontImg) || ("").equals(item.reverseImg))) {
                    holder.setText2(R.id.tv_user_card, "" + item.privateIdCard + "");

                }

                // Only the row whose id equals the chosen card's id shows the tick; ids are
                // compared with equals, so the chosen card needs a non-null id.
                if (selectedIdCard != null && selectedIdCard.id.equals(item.id)) {
                    holder.setVisibility(R.id.icon_select, View.VISIBLE);
                } else {
                    holder.setVisibility(R.id.icon_select, View.GONE);
                }
            }
        };
        idCardListView.setAdapter(idCardAdapter);
    }

    private void bindListeners() {
        downArrow.setOnClickListener(this);
        saveText.setOnClickListener(this);
        settleAddressView.setOnClickListener(this);
        noAddressLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        detailText.setOnClickListener(this);
        updateText.setOnClickListener(this);
        idCardListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a row makes it the chosen card; refreshView then hides the list through
                // hideAllViews, and the arrow is reset to point down.
                selectedIdCard = (IDCardInfoBean) idCardAdapter.getItem(position);
                downArrow.setImageResource(R.mipmap.arrow_down);
                refreshView();
            }
        });
    }

    /**
     * Picks the address, copies it into addressBean and the address rows, starts loading cards and
     * redraws at once. This first redraw still uses the previous matches; the presenter callback
     * redraws again once the cards arrive.
     */
    public void setData(BaseFragment baseActivity, int checkType, List<SeckillProductDetailBean.Addrs> objAddrs, String addrId) {
        this.checkType = checkType;
        if (objAddrs != null && objAddrs.size() > 0) {
            // An address whose addrId equals addrId always wins, even over a default seen earlier;
            // otherwise the first default is kept. For [A default, B with id 7] and addrId 7, A is
            // taken and then replaced by B; with an empty addrId A stays. selectedAddress is not
            // cleared first, so on a repeat call an earlier pick blocks the default branch.
            for (SeckillProductDetailBean.Addrs address : objAddrs) {
                if (!NavigationHelper.isEmptyObject((Object) addrId) && addrId.equals(address.addrId)) {
                    selectedAddress = address;
                } else if (selectedAddress == null && address.defAddr) {
                    selectedAddress = address;
                }
            }

            // With no match and no default, the first address is used.
            if (selectedAddress == null) {
                selectedAddress = objAddrs.get(0);
            }
        }

        if (selectedAddress != null) {
            addressBean.memberId = UserManager.getInstance().getMemberId();
            addressBean.addr = selectedAddress.addr;
            addressBean.name = selectedAddress.name;
            // addrId must hold a decimal integer; Integer.parseInt throws NumberFormatException
            // otherwise.
            addressBean.addrId = Integer.parseInt(selectedAddress.addrId);

            addressBean.areaInfo = selectedAddress.areaInfo;
            addressBean.mobile = selectedAddress.mobile;
            addressBean.realName = selectedAddress.realName;
            // Shows areaInfo up to its last colon followed by the street; for example X:Y:12 with
            // addr Z gives X:Y Z. Without a colon, the info row keeps its earlier text.
            if (selectedAddress.areaInfo != null && selectedAddress.areaInfo.length() > 0 && selectedAddress.areaInfo.contains(":")) {
                String area = selectedAddress.areaInfo.substring(0, selectedAddress.areaInfo.lastIndexOf(":"));
                addressInfoText.setText(area + " " + selectedAddress.addr);
            }

            addressPhoneText.setText(addressBean.mobile);
            addressNameText.setText(addressBean.name);
            settleAddressView.setVisibility(VISIBLE);
            noAddressLayout.setVisibility(GONE);
        } else {
            // With no address, the prompt row replaces the address row; tapping the prompt opens
            // the new-address screen.
            settleAddressView.setVisibility(GONE);
            noAddressLayout.setVisibility(VISIBLE);
        }

        presenter.loadIdCardList();
        refreshView();
    }

    //按收货人姓名筛选身份证后刷新视图
    public void matchIdCards() {
        // Clearing the selection first drops any card chosen earlier on every reload. Matching is
        // exact and case-sensitive on realName, and only a single match is chosen for the user;
        // for example, three cards with two sharing the recipient's name give no choice and the
        // multiple-match prompt.
        matchedIdCards.clear();
        selectedIdCard = null;
        if (selectedAddress != null && allIdCards != null && allIdCards.size() > 0) {
            for (int i = 0; i < allIdCards.size(); i++) {
                if (selectedAddress.name.equals(allIdCards.get(i).realName)) {
                    matchedIdCards.add(allIdCards.get(i));
                }
            }
            if (matchedIdCards.size() == 1) {
                selectedIdCard = matchedIdCards.get(0);
            }
        }
        refreshView();
    }

    //隐藏所有身份证相关控件
    public void hideAllViews() {
        // notifyDataSetChanged makes the list redraw the refilled matches and the moved tick.
        // Clearing the edit text on every redraw discards an unsaved number.
        idCardAdapter.notifyDataSetChanged();
        updateLayout.setVisibility(GONE);
        messageLayout.setVisibility(GONE);

        identityText.setVisibility(View.GONE);
        identityEdit.setVisibility(View.GONE);
        updateText.setVisibility(View.GONE);
        messageLayout.setVisibility(GONE);
        saveText.setVisibility(GONE);
        downArrow.setVisibility(GONE);
        backLayout.setVisibility(GONE);
        detailText.setVisibility(GONE);
        idCardListView.setVisibility(GONE);
        identityEdit.setText("");

    }

    //更新页面数据
    public void refreshView() {
        // Sets the number text and tip icon, then updateVisibility decides which rows show. With a
        // chosen card, its number shows without an icon; with several matches and none chosen, a
        // prompt asks for a choice; with no match, the tip icon shows and the number text is
        // cleared.
        hideAllViews();
        if (checkType != 0) {
            if (selectedIdCard != null) {
                identityText.setCompoundDrawables(null, null, null, null);
                identityText.setText("" + selectedIdCard.privateIdCard);
                if (checkType == 2 && (selectedIdCard.reverseImg == null || selectedIdCard == null)) {
                    Drawable drawable = ResUtils.getDrawable(R.mipmap.seckill_red_tip_icon);
                    identityText.setCompoundDrawables(drawable, null, null, null);
                    identityText.setText("" + selectedIdCard.privateIdCard + "");
                }

            } else if (matchedIdCards.size() > 1) {
                Drawable drawable = ResUtils.getDrawable(R.mipmap.seckill_red_tip_icon);
                identityText.setCompoundDrawables(drawable, null, null, null);
                identityText.setText("系统检测到您有多个匹配的身份证请选择");
            } else {
                Drawable drawable = ResUtils.getDrawable(R.mipmap.seckill_red_tip_icon);
                identityText.setCompoundDrawables(drawable, null, null, null);
                identityText.setText("");
            }
        }
        updateVisibility();
    }

    //页面刷新
    public void updateVisibility() {
        // Type 1: a chosen card shows its number and the update link, plus the arrow when more
        // than one card matches; several matches without a choice show the arrow; no match opens
        // the entry field. Type 2 never offers entry: a chosen card or several matches show the
        // number row with the detail link, and no match leaves only the message row.
        switch (checkType) {
            case 1:
                messageLayout.setVisibility(VISIBLE);
                detailText.setVisibility(GONE);
                if (selectedIdCard != null) {
                    identityText.setVisibility(VISIBLE);
                    updateText.setVisibility(VISIBLE);

                    if (matchedIdCards.size() > 1) {
                        downArrow.setVisibility(VISIBLE);
                    }
                } else if (matchedIdCards.size() > 1) {
                    identityText.setVisibility(VISIBLE);
                    downArrow.setVisibility(VISIBLE);
                } else {
                    messageLayout.setVisibility(GONE);
                    updateLayout.setVisibility(VISIBLE);
                    identityEdit.setVisibility(VISIBLE);
                    saveText.setVisibility(VISIBLE);
                }
                break;
            case 2:
                messageLayout.setVisibility(VISIBLE);
                if (selectedIdCard != null) {
                    identityText.setVisibility(VISIBLE);
                    detailText.setVisibility(VISIBLE);
                } else if (matchedIdCards.size() > 1) {
                    identityText.setVisibility(VISIBLE);
                    downArrow.setVisibility(VISIBLE);
                    updateText.setVisibility(GONE);
                    detailText.setVisibility(VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * These callbacks are left empty; the view acts only on the list and submit results below.
     */
    @Override
    public void onLoginRequired() {

    }

    @Override
    public void showLoading(boolean show, String message) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onSettle(SettleAccountsBean bean) {
    }

    @Override
    public void onSettleAccountsError(String message) {

    }

    /**
     * A successful load replaces the full list and rematches it against the current recipient; a
     * null bean.data simply gives no matches.
     */
    @Override
    public void onListSuccess(IDCardListBean bean) {
        allIdCards = bean.data;
        matchIdCards();
    }

    /**
     * On failure, the last loaded list, if any, is matched again so the view still redraws.
     */
    @Override
    public void onIdCardListError(String message) {
        matchIdCards();
    }

    /**
     * The card returned by the presenter becomes the chosen one, but it is not added to
     * matchedIdCards, so the dropdown keeps its old rows until the next load. A marker is stored
     * in AppDataManager under refresh_seckillproductdata before the redraw.
     */
    @Override
    public void onIdCardSubmitted(IDCardInfoBaseBean bean) {
        selectedIdCard = bean.data;
        if (context instanceof BaseActivity5) {
            ((BaseActivity5) context).hideLoading();
        }
        if (context instanceof BaseActivity2) {
            ((BaseActivity2) context).hideLoading();
        }
        ToastUtils.show(context, "");
        AppDataManager.getInstance().put("refresh_seckillproductdata", (Object) "refresh_seckillproductdata");

        refreshView();
    }

    /**
     * No redraw happens on failure, so the typed number stays in the field for another try, and
     * the message is shown as a toast.
     */
    @Override
    public void onSubmitIdCardError(String message) {
        if (context instanceof BaseActivity5) {
            ((BaseActivity5) context).hideLoading();
        }
        if (context instanceof BaseActivity2) {
            ((BaseActivity2) context).hideLoading();
        }
        ToastUtils.show(context, message);
    }

    @Override
    public void onSaveFail(String msg) {
    }
}
