/*
 * Lets the user pick, edit, add or delete a shipping address and returns the chosen one to the
 * caller. The list comes from AddressListPresenter through the AddressListListener callbacks.
 * Choosing an address goes to AddressSettlementPresenter, whose showSettleDetail callback records
 * the selected id and the settlement bean. Every adapter refresh first runs refreshOrders, which
 * puts the selected address first and sorts the rest by recordLastModify, newest first. The
 * presenters are created in loadData, and onResume needs them already set, because each resume
 * shows a loading state and reloads the list.
 */
package com.rendanix.global.ui.activity.useraddress;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity2;
import com.rendanix.global.manager.contract.AddressCallbacks;
import com.rendanix.global.manager.contract.OrderSubmitCallbacks;
import com.rendanix.global.manager.bean.SettleAccountsBean;
import com.rendanix.global.manager.bean.addresslist.AddressBean;
import com.rendanix.global.manager.bean.addresslist.AddressListBean;
import com.rendanix.global.manager.bean.product.AddOrderBean;
import com.rendanix.global.manager.bean.product.AddOrderZeroBean;
import com.rendanix.global.manager.presenter.AddressSettlementPresenter;
import com.rendanix.global.manager.presenter.address.AddressListPresenter;
import com.rendanix.global.ui.widget.textview.FilledTagSpan;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择收货地址
 */
public final class ChangeAddressActivity extends BaseActivity2 implements View.OnClickListener, OrderSubmitCallbacks.OrderSubmitListener,
        AddressCallbacks.AddressListListener {

    /**
     * result code
     */
    public static final int RESULT_ADDRESS_CHANGED = 10430;
    // localChanges的键值
    public static final String localChangesKey = "KEY_LOCAL_CHANGES";
    /**
     * Kept as public constants so callers and the edit screen can share these intent extra keys
     * and result codes.
     */
    public static final int resultCodeUnset = 999;
    public static final String EXTRA_ADDR_ID = "addrId";
    public static final String EXTRA_IS_EDIT = "is_edit";
    public static final String EXTRA_ADDRESS_BEAN = "address_bean";
    public static final String EXTRA_ID_CHECK_TYPE = "idCheckType";
    public static final String EXTRA_RESPONSE_ADDRESS = "response_address";
    public static final String EXTRA_RESPONSE_ADDRESS_ID = "response_address_id";
    /**
     * Result returned by onBackPressed when no settlement response has been received, so the
     * caller can tell a plain back press from a real choice.
     */
    public static final int RESULT_CANCELED_CODE = 2080;
    // |---view---|
    private ListView addressListView;
    // |---adapter---|
    private AddressAdapter addressAdapter;

    // |---数据源---|
    private ArrayList<AddressBean> addressList = new ArrayList<AddressBean>();

    // |---data---|
    private int defaultIndex = 0;// 默认地址索引
    /**
     * Position of the row whose delete dialog was confirmed; showAddressLoading removes the entry
     * at this index, so it must still match the list at that time.
     */
    private int deleteIndex = -1;// 被删除地址索引
    /**
     * Set when a row is tapped, so the next showSettleDetail finishes the screen with
     * RESULT_ADDRESS_CHANGED instead of staying open.
     */
    private boolean awaitingSelection;
    /**
     * Set after the edit screen returns code 1020; the next contactService call then auto-selects
     * the first address if none is checked, and clears this flag so it happens once.
     */
    private boolean pendingDefaultSelect;
    /**
     * Id of the address shown with a checkbox and placed first in the list; it stays 0 when the
     * intent carries no EXTRA_ADDR_ID.
     */
    int selectedAddrId;

    // |---参数---|
    private int idCheckType;
    private String buyType;
    private String channelType;
    private String shopId;
    private boolean isThreeKm;
    private int presellType;

    /**
     * Last settlement response; onBackPressed returns it to the caller, and its presence decides
     * between RESULT_OK and RESULT_CANCELED_CODE.
     */
    private SettleAccountsBean settleAccounts;

    // |---Presenter---|
    private AddressListPresenter addressListPresenter;
    AddressSettlementPresenter selectPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each extra is read only when present, so absent ones keep the defaults: 0 for the id,
        // "normal" for the buy and channel types, an empty shop id.
        if (getIntent().hasExtra(EXTRA_ADDR_ID)) {
            selectedAddrId = getIntent().getIntExtra(EXTRA_ADDR_ID, 0);
        }
        if (getIntent().hasExtra(EXTRA_ID_CHECK_TYPE)) {
            idCheckType = getIntent().getIntExtra(EXTRA_ID_CHECK_TYPE, 1);
        }
        if (getIntent().hasExtra("buyType")) {
            buyType = getIntent().getStringExtra("buyType");
        } else {
            buyType = "normal";
        }
        if (getIntent().hasExtra("channelType")) {
            channelType = getIntent().getStringExtra("channelType");
        } else {
            channelType = "normal";
        }
        if (getIntent().hasExtra("shopId")) {
            shopId = getIntent().getStringExtra("shopId");
        } else {
            shopId = "";
        }
        isThreeKm = getIntent().getBooleanExtra("isThreeKm", false);
        presellType = getIntent().getIntExtra("presellType", 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list reloads on every resume, which also covers coming back from
        // EditAddressActivity; loadAddressList needs addressListPresenter to be set already.
        showLoading(true, "加载中...");
        loadAddressList();
    }

    @Override
    public void runAction() {
        setContentView(R.layout.activity_change_address);
    }

    @Override
    public void initData() {
        setTitleBarStyle("收货地址", R.mipmap.icon_back, R.color.white, R.color.black);
        titleBar.setLeftListener(this);
        findViewById(R.id.add_address_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The limit of 10 matches the cap in AddressAdapter.getCount and the hint text
                // built in showAddressList.
                if (addressList.size() >= 10) {
                    ToastUtils.showToast(ChangeAddressActivity.this, R.string.address_quantity_over);
                } else {
                    Intent intent = new Intent(ChangeAddressActivity.this, EditAddressActivity.class);
                    intent.putExtra("buyType", buyType);
                    ChangeAddressActivity.this.startActivityForResult(intent, 101);
                }
            }
        });

        addressListView = (ListView) findViewById(R.id.address_list);
        addressListView.setBackgroundColor(getResources().getColor(R.color.white));
        addressAdapter = new AddressAdapter();
        addressListView.setAdapter(addressAdapter);
        addressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards against a tap landing after the list has shrunk, for example after a
                // delete, so the get call below cannot go out of range.
                if (addressList == null || addressList.size() <= position) {
                    return;
                }
                ToastUtils.showToast(ChangeAddressActivity.this, "" + addressList.get(position).addr);
            }
        });

        findTitleBar().getBottomLine().setVisibility(View.GONE);
    }

    private void loadAddressList() {
        addressListPresenter.refreshAddress();
    }

    /**
     * An out-of-range index sends id 0 to the presenter rather than throwing; the outcome arrives
     * later in showAddressLoading or showAddressListWarning.
     */
    private void deleteAddressAt(int whichAddr) {
        int addrId = 0;
        if (whichAddr >= 0 && whichAddr < addressList.size()) {
            addrId = addressList.get(whichAddr).addrId;
        }
        addressListPresenter.useAddress(addrId);
    }

    /**
     * =========================<br>
     * * 更新列表中的顺序 * <br>
     * =========================
     */
    private void refreshOrders() {
        // Example: with ids [5, 7, 9], selectedAddrId 7 and recordLastModify 5→30, 9→10, the
        // result is [7, 5, 9]. If no id matches, the whole list is just sorted by
        // recordLastModify, newest first.
        int selectedIndex = -1;

        AddressBean selectedAddress = null;
        // 将选中的地址设置为第一个
        for (int i = 0; i < addressList.size(); i++) {
            AddressBean intent = addressList.get(i);

            if (intent.addrId == selectedAddrId) {
                selectedIndex = i;
                selectedAddress = intent;
                break;
            }
        }
        if (selectedIndex > -1) {
            addressList.remove(selectedIndex);
        }

        // Each call to onDialogConfirmed removes one item, so the loop runs exactly n times and
        // empties addressList while filling beans in order.
        List<AddressBean> beans = new ArrayList<>();
        for (int i = 0, n = addressList.size(); i < n; i++) {
            beans.add(onDialogConfirmed());
        }
        addressList.clear();
        if (selectedIndex > -1) {
            addressList.add(selectedAddress);
        }
        addressList.addAll(beans);
    }

    /**
     * =========================<br>
     * * 获取列表中lastModify最新的地址，并从列表中删除该项 * <br>
     * =========================
     */
    private AddressBean onDialogConfirmed() {
        // Scans for the largest recordLastModify, keeping the earliest index on ties, then removes
        // and returns that entry. Example: values [3, 8, 8] give index 1. On an empty list the
        // remove call throws, so callers must only call it while items remain.
        AddressBean ret = null;
        int retIndex = 0;
        for (int i = 0; i < addressList.size(); i++) {
            if (ret == null) {
                ret = addressList.get(i);
            }
            if (ret.recordLastModify < addressList.get(i).recordLastModify) {
                retIndex = i;
                ret = addressList.get(i);
            }
        }
        addressList.remove(retIndex);
        return ret;
    }

    private void showDeleteDialog(final int position) {

        final Dialog dialog = new Dialog(this, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_style_layout);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The width is set in raw pixels, not dp, so it looks different on screens of different
        // density.
        params.width = 650;
        window.setAttributes(params);
        window.setWindowAnimations(R.style.AnimDialog);
        dialog.show();
        TextView ok = (TextView) window.findViewById(R.id.ok_button);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The dialog is dismissed before the delete request is sent, so a second tap on it
                // cannot send the same request twice.
                deleteAddressAt(position);
            }
        });

        View view = (View) window.findViewById(R.id.dialog_dimiss);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
    }

    /**
     * Submits the address to the settlement presenter together with the buy context taken from the
     * intent; the reply comes back in showSettleDetail or one of the error callbacks.
     */
    void selectAddress(int addrId, String buyType) {
        showLoading(false, "");
        selectPresenter.submitOrderByType(addrId, buyType, isThreeKm, presellType, channelType, shopId);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ib_titlebar_left:
                onBackPressed();
                break;
            case R.id.address_edit: {
                Intent intent = new Intent(this, EditAddressActivity.class);
                intent.putExtra(EXTRA_IS_EDIT, true);
                // Each row stores its position as the view tag in getView, so the tag indexes
                // addressList here. The edited id becomes selectedAddrId, so that address is
                // listed first after reload.
                intent.putExtra(EXTRA_ADDRESS_BEAN, addressList.get((Integer) v.getTag()));
                intent.putExtra(EXTRA_ID_CHECK_TYPE, idCheckType);
                selectedAddrId = addressList.get((Integer) v.getTag()).addrId;
                startActivityForResult(intent, 101);
            }
            break;
            case R.id.address_delete:
                // The tag holds the row position; the index is kept in deleteIndex because
                // showAddressLoading needs it after the server call returns.
                deleteIndex = (int) v.getTag();
                if (deleteIndex != -1) {
                    showDeleteDialog(deleteIndex);

                }
                break;
            case R.id.layout_item:
                // Without a break this falls through to default, which only breaks, so it has no
                // further effect.
                awaitingSelection = true;
                selectAddress(addressList.get((Integer) v.getTag()).addrId, buyType);
            default:
                break;
        }
    }

    @Override
    public void loadData() {

        // The presenters are created once and reused on later calls; destroySignal ties their work
        // to this activity's lifetime.
        if (addressListPresenter == null) {
            addressListPresenter = new AddressListPresenter(this, destroySignal);
        }
        if (selectPresenter == null) {
            selectPresenter = new AddressSettlementPresenter(this, destroySignal);
        }
    }

    @Override
    public void showAddressList(AddressListBean addressListBean) {
        try {
            hideLoading();
            addressList = addressListBean.data;
            // An empty list closes the screen at once with RESULT_OK; setEmptyState still runs
            // after finish.
            if (addressList.size() == 0) {
                setResult(RESULT_OK);
                finish();
                setEmptyState(ResUtils.getString(R.string.address_null), R.mipmap.address_null, false);
            } else {
                hideEmptyLayout();
                // "已有" is two characters, so the count starts at index 2. Example: 10 addresses
                // give "已有10个…", and the red span covers indexes 2 to 4; a single digit uses 2 to
                // 3.
                SpannableStringBuilder spannableString = new SpannableStringBuilder("已有" + addressList.size() + "个收货地址（最多可以添加10个收货地址）");

                if (addressList.size() >= 10) {
                    spannableString.setSpan(new ForegroundColorSpan(ResUtils.getColor2(R.color.theme_red)), 2, 4,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    spannableString.setSpan(new ForegroundColorSpan(ResUtils.getColor2(R.color.theme_red)), 2, 3,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // Default-address reordering and the pending auto-select run before
                // notifyDataSetChanged, which then runs refreshOrders again.
                contactService();
                addressAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @Override
    public void showAddressListError(String error) {
        try {
            ToastUtils.showToast(this, R.string.address_load_fail);
            hideLoading();

        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * Swaps any default address found past index 0 into the first slot. If no entry is checked and
     * a default pick is pending, it checks the first address and submits it for settlement.
     */
    private void contactService() {

        int addressCount = addressList.size();
        if (addressCount == 0) {
            setResult(RESULT_OK);
            finish();
        }
        boolean hasChecked = false;
        for (int i = 0; i < addressCount; i++) {
            AddressBean addressBean = addressList.get(i);
            if (addressBean.isCheck) {
                hasChecked = true;
            }
            // Each swap moves the old first item to position i. With several defaults, the last
            // one found ends up at index 0.
            if (addressBean.defAddr && i != 0) {
                addressList.set(i, addressList.get(0));
                addressList.set(0, addressBean);
            }

        }
        if (!hasChecked && pendingDefaultSelect) {
            pendingDefaultSelect = false;
            addressList.get(0).setCheck(true);
            selectedAddrId = addressList.get(0).addrId;
            selectAddress(selectedAddrId, buyType);
        }
    }

    @Override
    public void showAddressLoading() {
        try {
            ToastUtils.showToast(this, R.string.address_deleted);
            // Removes the row at deleteIndex, which showDeleteDialog set; the list is not
            // reloaded, so the local copy must stay in step with the server.
            addressList.remove(deleteIndex);
            SpannableStringBuilder spannableString = new SpannableStringBuilder("已有" + addressList.size() + "个收货地址（最多可以添加10个收货地址）");
            spannableString.setSpan(new ForegroundColorSpan(ResUtils.getColor2(R.color.theme_red)), 2, 3,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            if (addressList.size() == 0) {
                setEmptyState(ResUtils.getString(R.string.address_null), R.mipmap.address_null, false);
            }

            addressAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            LogUtils.logException(e);
        }

    }

    @Override
    public void showAddressListWarning(String warning) {
        ToastUtils.showToast(this, R.string.address_delete_fail);

    }

    @Override
    public void completeAddressList() {
        try {
            hideLoading();
            ToastUtils.showToast(this, R.string.address_default_setting_success);
            // Marks the entry at defaultIndex as default, clears the flag on the old first entry,
            // and swaps the two, so the new default sits at index 0 before the adapter refresh.
            AddressBean addressBean = addressList.get(defaultIndex);
            addressList.get(defaultIndex).defAddr = true;
            if (defaultIndex != 0) {
                addressList.get(0).defAddr = false;
                addressList.set(defaultIndex, addressList.get(0));
                addressList.set(0, addressBean);
            }

            addressAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            LogUtils.logException(e);
        }

    }

    @Override
    public void showAddressListHint(String hint) {
        hideLoading();
        ToastUtils.showToast(this, R.string.address_default_setting_fail);

    }

    @Override
    public void showSettle(SettleAccountsBean tSettle) {
        hideLoading();
    }

    @Override
    public void showSettleError(String errorMsg) {

    }

    @Override
    public void showZeroOrderError(String errorMsg) {
        hideLoading();
        ToastUtils.showToast(this, "" + errorMsg);
    }

    @Override
    public void showCountSettle(SettleAccountsBean settleAccountsBean) {

    }

    @Override
    public void showAddOrder(AddOrderBean addOrderBean) {
        hideLoading();
    }

    @Override
    public void showZeroOrder(AddOrderZeroBean addOrderBean) {

    }

    @Override
    public void showAddOrderError(String errorMsg) {
        hideLoading();
        ToastUtils.showToast(this, "" + errorMsg);
    }

    @Override
    public void showStockError(String errorMsg) {
        hideLoading();
        ToastUtils.showToast(this, "" + errorMsg);
    }

    @Override
    public void showCountSettleError(String errorMsg) {

    }

    @Override
    public void showSettleDetail(SettleAccountsBean bean) {
        try {
            hideLoading();

            // finish only queues closing the screen, so the rest of this method still runs: it
            // updates selectedAddrId, reloads the list and stores the bean.
            if (awaitingSelection) {
                setResult(RESULT_ADDRESS_CHANGED);
                finish();
            }
            // When several addresses are marked selected, the last one in the response wins.
            for (SettleAccountsBean.Address address : bean.data.addresses) {
                if (address.selected) {
                    selectedAddrId = address.addrId;
                }
            }
            addressListPresenter.refreshAddress();


            settleAccounts = bean;
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @Override
    public void onBackPressed() {
        // A settlement response means a selection was confirmed, so the bean and id go back with
        // RESULT_OK; otherwise the caller gets RESULT_CANCELED_CODE with no data.
        if (settleAccounts != null) {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_RESPONSE_ADDRESS, settleAccounts);
            intent.putExtra(EXTRA_RESPONSE_ADDRESS_ID, selectedAddrId);
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_CANCELED_CODE);
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 133 from the edit screen selects the returned addr_id, or keeps the current id when
        // the value is missing or 0, and submits it at once.
        if (requestCode == 101 && resultCode == 133) {
            if (data != null) {
                if (data.getIntExtra("addr_id", 0) != 0) {
                    selectedAddrId = data.getIntExtra("addr_id", 0);
                }

            }
            selectAddress(selectedAddrId, buyType);
        }
        // Code 1020 delays the selection: the list is reloaded and contactService checks and
        // submits the first address if none is checked.
        if (requestCode == 101 && resultCode == 1020) {
            pendingDefaultSelect = true;
            loadAddressList();
        }


        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showMoneyVerify() {

    }

    /**
     * Reads addressList directly and has no copy of its own, so every change to the list must be
     * followed by notifyDataSetChanged.
     */
    private class AddressAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // 最多显示10条
            return addressList.size() <= 10 ? addressList.size() : 10;
        }

        @Override
        public Object getItem(int position) {
            return addressList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            AddressViewHolder holder = null;
            if (convertView == null) {
                holder = new AddressViewHolder();
                convertView = LayoutInflater.from(ChangeAddressActivity.this).inflate(R.layout.item_change_address, null);
                holder.bindViews(convertView);
                convertView.setTag(holder);
            } else {
                holder = (AddressViewHolder) convertView.getTag();
            }
            // The checkbox shows only on the row whose addrId equals selectedAddrId, and is hidden
            // on all rows when the helper reports selectedAddrId as empty.
            if (NavigationHelper.isEmptyObject(selectedAddrId)) {
                holder.checkBox.setVisibility(View.GONE);
            } else {
                if (addressList.get(position).addrId == selectedAddrId) {
                    holder.checkBox.setVisibility(View.VISIBLE);
                } else {
                    holder.checkBox.setVisibility(View.GONE);
                }
            }
            String areaInfo = addressList.get(position).areaInfo;
            if (areaInfo != null && areaInfo.length() > 0) {
                // Keeps areaInfo up to its last ':', appends the street, then drops underscores.
                // Example: areaInfo "A_B:12" and addr "Road 5" give "ABRoad 5".
                String str = areaInfo.substring(0, areaInfo.lastIndexOf(":")) + addressList.get(position).addr;
                str = str.replaceAll("_", "");
                holder.areaText.setText(str);

            }
            holder.nameText.setText(addressList.get(position).name);
            holder.mobileText.setText(addressList.get(position).mobile);

            // Positions stored as tags let the shared onClick find the row's address, since one
            // listener handles every row.
            holder.editButton.setTag(position);
            holder.checkBox.setTag(position);
            holder.itemLayout.setTag(position);
            holder.editButton.setOnClickListener(ChangeAddressActivity.this);
            holder.checkBox.setOnClickListener(ChangeAddressActivity.this);
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the row that is already selected does nothing, which avoids a repeat
                    // settlement request.
                    if (addressList.get(position).addrId != selectedAddrId) {
                        awaitingSelection = true;
                        selectAddress(addressList.get((Integer) v.getTag()).addrId, buyType);
                    }
                }
            });
            if (addressList.get(position).defAddr) {
                // The two-character "默认" tag is appended to the phone text, and FilledTagSpan
                // styles exactly those last two characters as a red label.
                String text = holder.mobileText.getText().toString().concat("默认");
                SpannableString spannableString = new SpannableString(text);
                spannableString.setSpan(new FilledTagSpan(ChangeAddressActivity.this, R.color.theme_red, R.color.white, "默认"), text.length() - 2, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.mobileText.setText(spannableString);
            }

            return convertView;
        }

        /**
         * Every refresh reorders addressList through refreshOrders before the views rebind, so
         * positions taken from tags before a refresh may point to other addresses afterward.
         */
        @Override
        public void notifyDataSetChanged() {
            // 刷新前重新排列地址顺序
            refreshOrders();

            super.notifyDataSetChanged();
        }
    }

    private class AddressViewHolder {

        RelativeLayout itemLayout;
        private TextView areaText = null;
        private TextView nameText = null;
        private TextView mobileText = null;
        CheckBox checkBox;
        private ImageView editButton = null;

        /**
         * Looks up each row's child views once when the row is inflated; later getView calls reuse
         * them from the view tag.
         */
        public void bindViews(View parent) {
            editButton = (ImageView) parent.findViewById(R.id.address_edit);
            areaText = (TextView) parent.findViewById(R.id.tv_area);
            nameText = (TextView) parent.findViewById(R.id.tv_name);
            mobileText = (TextView) parent.findViewById(R.id.tv_mobile);
            checkBox = (CheckBox) parent.findViewById(R.id.cb_select);
            itemLayout = (RelativeLayout) parent.findViewById(R.id.layout_item);

        }


    }


}
