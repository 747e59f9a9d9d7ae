/*
 * Lists the user's saved addresses so one can be chosen, and returns the chosen address id as text
 * with result code 99. initData creates AddressListPresenter and asks it to load; its
 * AddressListListener callbacks replace or patch the shared addresses list, which AddressAdapter
 * renders as at most 10 rows. Row views carry their position as a tag and send clicks to onClick,
 * which edits, sets a default, opens a delete dialog or returns the tapped row's id. Delete and
 * set-default first record deletePosition or defaultPosition; showAddressLoading and
 * completeAddressList read those fields to update the list in place instead of reloading it.
 */
package com.rendanix.global.ui.activity.useraddress;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity2;
import com.rendanix.global.manager.contract.AddressCallbacks;
import com.rendanix.global.manager.bean.addresslist.AddressBean;
import com.rendanix.global.manager.bean.addresslist.AddressListBean;
import com.rendanix.global.manager.presenter.address.AddressListPresenter;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.toast.ToastUtils;

import java.util.ArrayList;

/**
 * 选择地址
 */

public final class SeckillChangeAddressActivity extends BaseActivity2 implements View
        .OnClickListener, AddressCallbacks.AddressListListener {

    /**
     * Created in initData, so anything that calls the presenter depends on initData having run.
     */
    private AddressListPresenter presenter;
    private ListView addressListView;
    private AddressAdapter adapter;
    /**
     * Both are indexes into addresses, recorded before the presenter is called; defaultPosition is
     * read by completeAddressList, deletePosition by showAddressLoading.
     */
    private int defaultPosition = 0, deletePosition = -1;
    /**
     * Replaced whole by showAddressList and changed in place by the delete and default callbacks;
     * the adapter reads it directly.
     */
    private ArrayList<AddressBean> addresses = new ArrayList<>();
    public static final String EXTRA_RESPONSE_ADDRESS = "response_address";
    public static final String EXTRA_IS_EDIT = "is_edit";
    public static final String EXTRA_ID_CHECK_TYPE = "idCheckType";
    public static final String EXTRA_ADDRESS_BEAN = "address_bean";
    /**
     * Forwarded to the edit screen; stays 0 unless the extra is given.
     */
    private int idCheckType;
    //购买类型，默认 normal
    private String buyType;

    public static final String EXTRA_ADDR_ID = "addrId";

    /**
     * Id, as text, of the address to show checked; it is compared with addrId + "" in getView.
     */
    String selectedAddrId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().hasExtra("addrId")) {
            selectedAddrId = getIntent().getStringExtra("addrId");
        }
        if (getIntent().hasExtra(EXTRA_ID_CHECK_TYPE)) {
            // The fallback 1 applies only when the extra is present but holds another type;
            // without the extra the field keeps 0.
            idCheckType = getIntent().getIntExtra(EXTRA_ID_CHECK_TYPE, 1);
        }

        if (getIntent().hasExtra("buyType")) {
            buyType = getIntent().getStringExtra("buyType");
        } else {
            buyType = "normal";
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void runAction() {
        this.setContentView(R.layout.activity_change_address);
        initViews();
    }

    private void initViews() {
        // Back icon on the left; the right-hand action is handled by rightTitleOnClick.
        this.setTitleBarStyleWithRight("更改收货地址", com.rendanix
                .global.R.mipmap.icon_back, "新增", R
                .color.white, R.color.black, com.rendanix.global.R.color.theme_red);
        addressListView = (ListView) findViewById(R.id.address_list);
        adapter = new AddressAdapter();
        addressListView.setAdapter(adapter);
        addressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The bounds check skips clicks whose position is no longer in the list.
                if (addresses != null && addresses.size() > position) {
                    ToastUtils.show(SeckillChangeAddressActivity.this, addresses.get(position).addr + "");
                }
            }
        });
    }


    /**
     * 加载地址列表
     */
    private void t() {
        presenter.refreshAddress();
    }

    /**
     * 删除指定位置的地址
     *
     * @param deletePosition
     */

    private void deleteAddressAt(int deletePosition) {
        // An out-of-range deletePosition falls back to id 0, and the presenter is still called.
        int id = 0;
        if (deletePosition >= 0 && deletePosition < addresses.size()) {
            id = addresses.get(deletePosition).addrId.intValue();
        }
        // The id goes to presenter.useAddress; the local list changes only in showAddressLoading.
        presenter.useAddress(id);
    }

    /**
     * 设置默认地址
     */
    private void setDefaultAddress(int setPosition) {
        // completeAddressList and showAddressListHint both hide this loading view again.
        showLoading(false, "");
        defaultPosition = setPosition;
        // Sends the chosen row's addrId to presenter.removeAddress; setPosition must be a valid
        // index or get throws.
        presenter.removeAddress(addresses.get(setPosition).addrId);
    }

    @Override
    public void rightTitleOnClick(View v) {
        super.rightTitleOnClick(v);
        // Ten is also the cap used by AddressAdapter; with 10 or more addresses the add screen is
        // not opened.
        if (addresses.size() >= 10) {
            ToastUtils.showRes(this, R.string.address_quantity_over);
        } else {
            startActivity(new Intent(this, EditAddressActivity.class));
        }
    }

    private void showDeleteDialog(final int deletePosition) {
        final Dialog dialog = new Dialog(this, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_style_layout);
        Window win = dialog.getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        // The dialog width is a fixed 650 pixels, whatever the screen density.
        params.width = 650;
        win.setAttributes(params);
        win.setWindowAnimations(R.style.AnimDialog);
        dialog.show();
        ((TextView) win.findViewById(R.id.ok_button)).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Dismisses the dialog first, then deletes the position captured when the
                        // dialog was opened.
                        deleteAddressAt(deletePosition);
                    }
                });
        win.findViewById(R.id.dialog_dimiss).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.address_edit:
                Intent intent = new Intent(this, EditAddressActivity.class);
                intent.putExtra(EXTRA_IS_EDIT, true);
                // The row position travels in the view's tag, set in getView; the cast depends on
                // every clickable row view having been tagged there.
                intent.putExtra(EXTRA_ADDRESS_BEAN, addresses.get((Integer) v.getTag()));
                intent.putExtra(EXTRA_ID_CHECK_TYPE, idCheckType);

                // Remembers which address is being edited so onActivityResult can return it.
                selectedAddrId = addresses.get((Integer) v.getTag()).addrId + "";

                // Request code 101 makes onActivityResult return selectedAddrId and close.
                startActivityForResult(intent, 101);
                break;
            case R.id.address_settings:
                setDefaultAddress((Integer) v.getTag());
                break;
            case R.id.address_delete:
                deletePosition = (Integer) v.getTag();
                if (deletePosition != -1) {
                    showDeleteDialog(deletePosition);
                }
                break;
            case R.id.ib_titlebar_left:
                finish();
                break;

            case R.id.layout_item:
                Intent position = new Intent();
                // Returns the tapped row's id as text with result code 99 and closes.
                position.putExtra(EXTRA_ADDR_ID, addresses.get((Integer) v.getTag()).addrId + "");
                setResult(99, position);
                finish();
                break;
        }
    }

    /**
     * Caches one row's child views so a recycled row skips the findViewById lookups.
     */
    private class AddressViewHolder {
        private TextView tvArea = null;
        private TextView tvName = null;
        private TextView tvMobile = null;
        private com.rey.material.widget.TextView btnEdit = null;
        private com.rey.material.widget.TextView btnSettings = null;

        CheckBox cbSelect;

        RelativeLayout layoutItem;


        public void bindViews(View view) {
            btnEdit = (com.rey.material.widget.TextView) view.findViewById(R.id.address_edit);
            tvArea = (TextView) view.findViewById(R.id.tv_area);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            btnSettings = (com.rey.material.widget.TextView) view.findViewById(R.id.address_settings);
            tvMobile = (TextView) view.findViewById(R.id.tv_mobile);

            cbSelect = (CheckBox) view.findViewById(R.id.cb_select);

            layoutItem = (RelativeLayout) view.findViewById(R.id.layout_item);
        }

    }

    @Override
    public void initData() {
        // A repeated initData reuses the existing presenter and only reloads.
        if (presenter == null) {
            presenter = new AddressListPresenter(this, destroySignal);
        }
        showLoading(true, "加载中...");
        t();
    }

    @Override
    public void showAddressList(AddressListBean value) {
        try {
            hideLoading();
            // Replaces the list whole; if value.data is null, the size check throws and the catch
            // only logs it.
            addresses = value.data;
            if (addresses.size() == 0) {
                setEmptyState(ResUtils.getString(R.string.address_null), com.rendanix
                        .global.R.mipmap.address_null, false);
            } else {
                hideEmptyLayout();
                SpannableStringBuilder builder = new SpannableStringBuilder("已有" + addresses.size()
                        + "个收货地址（最多可以添加" + 10 + "个收货地址）");
                ForegroundColorSpan redSpan;
                if (addresses.size() >= 10) {
                    redSpan = new ForegroundColorSpan(ResUtils.getColor2(R.color
                            .theme_red));
                    builder.setSpan(redSpan, 2, 4, Spannable
                            .SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    redSpan = new ForegroundColorSpan(ResUtils.getColor2(com.rendanix
                            .global.R.color.theme_red));
                    builder.setSpan(redSpan, 2, 3, Spannable
                            .SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // Moves the default address to the top before the adapter redraws.
                refreshOrders();
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @Override
    public void showAddressListError(String error) {
        try {
            ToastUtils.showRes(this, R.string.address_load_fail);
            hideLoading();
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * Swaps each default address found after index 0 with the first entry. With defaults at
     * indexes 2 and 4, index 2 moves to the front first and is then swapped out for index 4, so
     * the last default ends up at position 0.
     */
    private void refreshOrders() {
        for (int i = 0; i < addresses.size(); i++) {
            if (addresses.get(i).defAddr && i != 0) {
                AddressBean defaultBean = addresses.get(i);
                addresses.set(i, addresses.get(0));
                addresses.set(0, defaultBean);
            }
        }
    }

    @Override
    public void showAddressLoading() {
        try {
            ToastUtils.showRes(this, R.string.address_deleted);
            // Removes the entry at the deletePosition that onClick recorded; an out-of-range value
            // throws and is only logged, leaving the list unchanged.
            addresses.remove(deletePosition);
            SpannableStringBuilder builder = new SpannableStringBuilder("已有" + addresses.size()
                    + "个收货地址（最多可以添加" + 10 + "个收货地址）");
            ForegroundColorSpan redSpan = new ForegroundColorSpan(ResUtils.getColor2(com.rendanix
                    .global.R.color.theme_red));
            builder.setSpan(redSpan, 2, 3, Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            if (addresses.size() == 0) {
                setEmptyState(ResUtils.getString(R.string.address_null), com.rendanix
                        .global.R.mipmap.address_null, false);
            }
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @Override
    public void showAddressListWarning(String error) {
        ToastUtils.showRes(this, R.string.address_delete_fail);
    }

    @Override
    public void completeAddressList() {
        try {
            hideLoading();
            ToastUtils.showRes(this, R.string.address_default_setting_success);
            // Marks only defaultPosition as default; rows are not reordered until the next full
            // load.
            for (int i = 0; i < addresses.size(); i++) {
                addresses.get(i).defAddr = i == defaultPosition;
            }
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @Override
    public void showAddressListHint(String hint) {
        hideLoading();
        ToastUtils.showRes(this, R.string.address_default_setting_fail);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any return from the edit screen, whatever its resultCode, ends this activity with result
        // 99 and the id of the address that was edited.
        if (requestCode == 101) {

            Intent position = new Intent();
            position.putExtra(EXTRA_ADDR_ID, selectedAddrId);
            setResult(99, position);
            finish();

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private class AddressAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Caps the row count at 10, so 12 addresses show only the first 10.
            return addresses.size() > 10 ? 10 : addresses.size();
        }

        @Override
        public Object getItem(int position) {
            return addresses.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AddressViewHolder holder;
            View view = convertView;
            if (view == null) {
                holder = new AddressViewHolder();
                view = LayoutInflater.from(SeckillChangeAddressActivity.this).inflate(R.layout
                        .item_seckill_change_address, null);
                holder.bindViews(view);
                view.setTag(holder);
            } else {
                holder = (AddressViewHolder) view.getTag();
            }

            if (addresses.get(position).defAddr) {
                Drawable defaultDrawable = ResUtils.getDrawable2(com.rendanix
                        .global.R
                        .mipmap.icon_select);
                defaultDrawable.setBounds(0, 0, defaultDrawable.getMinimumWidth(), defaultDrawable
                        .getMinimumHeight());
                holder.btnSettings.setCompoundDrawables(defaultDrawable, null, null, null);
                holder.btnSettings.setText("当前默认");
                holder.btnSettings.setTextColor(ResUtils.getColor2(com.rendanix
                        .global.R.color
                        .theme_red));
            } else {
                Drawable defaultDrawable = ResUtils.getDrawable2(com.rendanix
                        .global.R
                        .mipmap.icon_unselect);
                defaultDrawable.setBounds(0, 0, defaultDrawable.getMinimumWidth(), defaultDrawable
                        .getMinimumHeight());
                holder.btnSettings.setCompoundDrawables(defaultDrawable, null, null, null);
                holder.btnSettings.setText("设置默认");
                holder.btnSettings.setTextColor(ResUtils.getColor2(com.rendanix
                        .global.R.color
                        .color_6));
                // The settings click listener is set only in this branch; a recycled row view
                // keeps any listener set earlier.
                holder.btnSettings.setOnClickListener(SeckillChangeAddressActivity.this);
            }

            // Checks the row whose addrId, as text, equals selectedAddrId and unchecks every other
            // row, because recycled views keep their old checked state.
            if (!NavigationHelper.isEmptyObject(selectedAddrId) && (addresses.get(position).addrId
                    + "").equals
                    (selectedAddrId)) {
                holder.cbSelect.setChecked(true);
            } else {
                holder.cbSelect.setChecked(false);
            }
            // When areaInfo is present it must contain ':'; everything from the last ':' onward is
            // dropped and addr is appended, so "A B:9" with addr "Road 1" shows "A BRoad 1". A
            // null or empty areaInfo leaves tvArea unchanged.
            String supportedArea = addresses.get(position).areaInfo;
            if (supportedArea != null && supportedArea.length() > 0) {
                holder.tvArea.setText(supportedArea.substring(0, supportedArea
                        .lastIndexOf(":")) + addresses.get(position).addr);
            }
            holder.tvName.setText(addresses.get(position).name);
            holder.tvMobile.setText(addresses.get(position).mobile);
            // Each clickable child is tagged with the row position so onClick can find its
            // address.
            holder.btnEdit.setTag(position);
            holder.cbSelect.setTag(position);
            holder.btnSettings.setTag(position);
            holder.layoutItem.setTag(position);
            holder.btnEdit.setOnClickListener(SeckillChangeAddressActivity.this);
            holder.cbSelect.setOnClickListener(SeckillChangeAddressActivity.this);
            holder.layoutItem.setOnClickListener(SeckillChangeAddressActivity.this);
            return view;
        }
    }
}
