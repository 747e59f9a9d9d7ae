/*
 * Lets a shopper subscribe to a back-in-stock notice for one product, by SMS or by email. initData
 * draws the product passed in the intent and wires up the input, loadData asks PhoneMailPresenter
 * for the member's saved phone and email, and showPhoneMail caches that profile and prefills the
 * field for the current channel. The type dialog switches channel, which changes the input rules
 * and which saved value is offered. The confirm button sends a nested JSON subscription through
 * ArrivalDetailLoader, and showArrivalDetail or showArrivalDetailError ends the loading state
 * started there.
 */
package com.rendanix.global.ui.activity.product;

import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity2;
import com.rendanix.global.manager.contract.PhoneMailContract;
import com.rendanix.global.manager.bean.arrival.ArrivalBean;
import com.rendanix.global.manager.bean.product.goods.GlobalGoodsDetail;
import com.rendanix.global.manager.bean.usercenter.userinfo.PhoneMailBean;
import com.rendanix.global.manager.presenter.PhoneMailPresenter;
import com.rendanix.global.manager.arrival.ArrivalDetailLoader;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.contract.product.ArrivalContract;
import com.rendanix.global.utils.YesNoDialogHelper;
import com.rendanix.global.utils.MoneyFormatter;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.StringUtils;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.tools.toast.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;

/**
 * 到货通知
 */

public final class ArrivalNoticeActivity extends BaseActivity2 implements View.OnClickListener, PhoneMailContract.PhoneMailListener, ArrivalContract.ArrivalDetailView {
    /**
     * Mode markers held in inputType; they are only compared for equality and are never sent to
     * the server.
     */
    private static final int PHONE_TYPE = 1000;
    private static final int EMAIL_TYPE = 1001;
    private GlobalGoodsDetail goodsDetail;
    private TextView sureView;

    private int inputType = PHONE_TYPE;
    private EditText inputView;

    private static final String[] typeLabels = new String[]{"手机短信", "邮箱"};

    private PhoneMailPresenter presenter;

    /**
     * Saved phone and email profile, null until showPhoneMail delivers data; the dialog, the
     * prefill and the submit code all cope with it still being null.
     */
    private PhoneMailBean.DataEntity myBean;

    @Override
    public void runAction() {
        setContentView(R.layout.activity_arrival_notice);
    }

    @Override
    public void initData() {
        setTitleWithRight("到货通知", R.mipmap.icon_back, "");
        // Without a product there is nothing to subscribe to, so the page closes before any view
        // or listener is set up.
        goodsDetail = (GlobalGoodsDetail) getIntent().getSerializableExtra("intent_data");
        if (goodsDetail == null) {
            finish();
            return;
        }

        //图片
        SimpleDraweeView goodsImg = (SimpleDraweeView) contentHolder.findView(R.id.arrival_notice_product_img);
        int imageWidthAndHeight = ScreenUtils.dp2px(64.0F);
        ImageLoader.loadImage(goodsImg, goodsDetail.productImageUrl, imageWidthAndHeight, imageWidthAndHeight);

        //产品名称
        contentHolder.setText(R.id.arrival_notice_product_title, goodsDetail.productName);

        //产品价格
        String crossedPriceDes = MoneyFormatter.formatWithSeparators(goodsDetail.crossedPrice);
        String unCrossedPriceDes = MoneyFormatter.formatWithSeparators(goodsDetail.unCrossedPrice);
        // Picks the price to show. Crossed 199 with uncrossed 159 differ, so ¥ plus the 159 value
        // is shown; crossed 199 with uncrossed 199 falls to the next branch and shows 199; crossed
        // 0 with uncrossed 0 reaches the last branch and shows 0. If crossed is not positive and
        // uncrossed is negative, the layout's own text stays.
        if (goodsDetail.crossedPrice > 0 && goodsDetail.unCrossedPrice >= 0 && goodsDetail.crossedPrice != goodsDetail.unCrossedPrice) {
            contentHolder.setText(R.id.arrival_notice_product_price, String.format("¥%s", unCrossedPriceDes));
        } else if (goodsDetail.crossedPrice > 0) {
            contentHolder.setText(R.id.arrival_notice_product_price, String.format("¥%s", crossedPriceDes));
        } else if (goodsDetail.unCrossedPrice >= 0) {
            contentHolder.setText(R.id.arrival_notice_product_price, String.format("¥%s", unCrossedPriceDes));
        }
        //类型
        contentHolder.setText(R.id.arrival_notice_type, typeLabels[0]);
        contentHolder.setOnClickListener(R.id.arrival_notice_type, this);
        sureView = (TextView) contentHolder.findView(R.id.arrival_notice_sure);
        sureView.setOnClickListener(this);
        contentHolder.setOnClickListener(R.id.arrival_notice_clean, this);
        inputView = (EditText) contentHolder.findView(R.id.arrival_notice_type_value);
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, including setText calls from the dialog and from
                // showPhoneMail, so those prefills also update the clear button and the confirm
                // state.
                String text = inputView.getText().toString().trim();

                if (TextUtils.isEmpty(text)) {
                    contentHolder.setVisibility(R.id.arrival_notice_clean, View.INVISIBLE);
                } else {
                    contentHolder.setVisibility(R.id.arrival_notice_clean, View.VISIBLE);
                }

                // Phone mode enables confirm only at exactly 11 characters; a masked number such
                // as 138****5678 is also 11 characters, so a prefilled masked number passes. Email
                // mode only checks for an '@'; full format checks happen in refreshOrders.
                if (inputType == PHONE_TYPE) {
                    //这里判断长度，值为11
                    sureView.setEnabled(text.length() == 11);
                } else {
                    //判断是否含有@
                    sureView.setEnabled(text.contains("@"));
                }

            }
        });
    }

    @Override
    public void loadData() {
        // Built once and reused if loadData runs again; the presenter reports back through
        // showPhoneMail or showPhoneMailError.
        if (presenter == null) {
            presenter = new PhoneMailPresenter(this, destroySignal);
        }
        presenter.useMemberId(UserManager.getInstance().getMemberId());
    }

    @Override
    public boolean interceptLeftClick(View leftView) {
        finish();
        return super.interceptLeftClick(leftView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.arrival_notice_type:
                showTypeDialog();
                break;
            case R.id.arrival_notice_clean:
                // Emptying the text fires the watcher, which hides this clear button and disables
                // confirm.
                inputView.setText("");
                break;
            case R.id.arrival_notice_sure:
                refreshOrders();
                break;

        }
    }

    //更改type
    private void showTypeDialog() {
        // The first button (dialog_yes) selects phone and the second (dialog_no) selects email;
        // each branch resets label, mode, keyboard type, length limit and hint together.
        YesNoDialogHelper.showYesNoDialog(this, "手机短信", "邮箱", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.dialog_yes:
                        contentHolder.setText(R.id.arrival_notice_type, typeLabels[0]);
                        inputType = PHONE_TYPE;
                        inputView.setInputType(InputType.TYPE_CLASS_PHONE);
                        inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                        // Disabled before setText so that the watcher, which setText runs, has the
                        // final say on whether the prefilled value enables confirm.
                        sureView.setEnabled(false);
                        inputView.setHint("请输入手机号");
                        if (myBean == null || TextUtils.isEmpty(myBean.mobile)) {
                            inputView.setText("");
                        } else {
                            // The number is shown masked; refreshOrders puts the hidden middle
                            // digits back from myBean before validating.
                            inputView.setText(maskMobile(myBean.mobile));
                            inputView.setSelection(inputView.getText().toString().length());     //将光标移至文字末尾
                        }
                        break;
                    case R.id.dialog_no:
                        contentHolder.setText(R.id.arrival_notice_type, typeLabels[1]);
                        inputType = EMAIL_TYPE;
                        inputView.setInputType(InputType.TYPE_CLASS_TEXT);
                        inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
                        sureView.setEnabled(false);
                        inputView.setHint("请输入邮箱");
                        if (myBean == null || TextUtils.isEmpty(myBean.email)) {
                            inputView.setText("");
                        } else {
                            inputView.setText(myBean.email);
                            inputView.setSelection(inputView.getText().toString().length());     //将光标移至文字末尾
                        }
                        break;
                }
            }
        });
    }

    /**
     * Builds and sends the subscription. The saved phone and email are added first, then the value
     * typed for the chosen channel overwrites its own key, so the other channel keeps the profile
     * value.
     */
    private void refreshOrders() {
        JsonObject subscribeJson = new JsonObject();
        subscribeJson.addProperty("memberId", UserManager.getInstance().getMemberId());
        subscribeJson.addProperty("memberName", UserManager.getInstance().getNickName());
        subscribeJson.addProperty("productId", goodsDetail.productId);
        if (null != myBean) {
            subscribeJson.addProperty("mobile", myBean.mobile);
            subscribeJson.addProperty("email", myBean.email);
        }

        String value = inputView.getText().toString().trim();
        //设置好对应的手机号和邮箱
        if (inputType == PHONE_TYPE) {
            try {
                // Restores a masked number: with saved mobile 13812345678, input 138****5678 has
                // "****" replaced by 1234. Input without asterisks is left unchanged. If myBean is
                // null or the saved number is shorter than 7 characters, the exception is ignored
                // and the text is validated as typed.
                value = value.replace("****", myBean.mobile.substring(3, 7));        //把手机加星变成完整手机号
            } catch (Exception e) {
            }
            if (!StringUtils.isMobile(value)) {
                ToastUtils.show(appContext, "手机号码格式不正确");
                return;
            }
            subscribeJson.addProperty("mobile", value);
        } else {
            if (!StringUtils.isEmail(value)) {
                ToastUtils.show(appContext, "邮箱格式不正确");
                return;
            }
            subscribeJson.addProperty("email", value);
        }


        JsonObject jsonObject = new JsonObject();
        // The server receives memberSubscribe as a JSON string embedded in the outer object, not
        // as a nested object.
        jsonObject.addProperty("memberSubscribe", subscribeJson.toString());
        // The loading indicator shown here is hidden in both loader callbacks.
        showLoading(false, "");
        new ArrivalDetailLoader(this, destroySignal).requestArrivalList(jsonObject.toString());
    }

    @Override
    public void showArrivalDetail(ArrivalBean bean) {
        hideLoading();
        // Only a data status of "0" counts as success and closes the page; a null bean, null data
        // or any other status shows the failure toast and keeps the page open for another try.
        if (bean != null && bean.data != null && "0".equals(bean.data.status)) {
            ToastUtils.show(appContext, "订阅成功");
            finish();
        } else {
            ToastUtils.show(appContext, "订阅失败");
        }
    }

    @Override
    public void showArrivalDetailError(String error) {
        hideLoading();
        ToastUtils.show(appContext, error);
    }

    private String maskMobile(String mobile) {
        // Hides the fourth to seventh characters, so 13812345678 becomes 138****5678. Strings of 7
        // characters or fewer, empty strings and null are returned unchanged.
        if (!TextUtils.isEmpty(mobile) && mobile.length() > 7) {
            return mobile.substring(0, 3) + "****" + mobile.substring(7, mobile.length());
        }
        return mobile;
    }

    @Override
    public void showPhoneMail(PhoneMailBean bean) {
        if ((null != bean) && (null != bean.data)) {
            myBean = bean.data;
            String text = "";
            // Prefills for whichever channel is active when the profile arrives; an empty saved
            // value leaves whatever the user has already typed.
            if (inputType == PHONE_TYPE) {
                text = maskMobile(myBean.mobile);
            } else {
                text = myBean.email;
            }

            if (!TextUtils.isEmpty(text)) {
                inputView.setText(text);
                inputView.setSelection(text.length());     //将光标移至文字末尾
            }
        }
    }

    @Override
    public void showPhoneMailError(String errorMsg) {
        ToastUtils.show(appContext, errorMsg);
    }
}
