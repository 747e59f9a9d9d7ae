/*
 * Formats a bank card number as the user types and saves it as the user's payout card. A
 * TextWatcher strips the two-space group separators, caps the input at 19 digits, regroups the
 * digits in fours and writes the result back. It uses the EditText tag to skip the change caused
 * by its own setText. Only at 19 digits does the header's right action get a listener that calls
 * submitCardNumber, which strips every space and sends the number through FinancialSavePresenter.
 * The presenter's callbacks close the activity on success or toast the warning.
 */
package com.rendanix.weidian.ui.fragment.center;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.dialog.ViewAnimations;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.weidian.R;
import com.rendanix.weidian.base.BaseFragment;
import com.rendanix.weidian.bean.WDFinancialSaveBean;
import com.rendanix.weidian.bean.WDInfoBean;
import com.rendanix.weidian.contract.FinancialSaveContract;
import com.rendanix.weidian.manager.InfoManager;
import com.rendanix.weidian.presenter.FinancialSavePresenter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class BankCardNumFragment extends BaseFragment implements View.OnClickListener, FinancialSaveContract.View2 {

    private FinancialSavePresenter savePresenter;
    private EditText cardNumEdit;
    private ImageView clearButton;
    private String cardNumber;
    /**
     * Two spaces between groups, so each group plus its separator spans 6 characters
     * (groupLength), giving the insertion offsets 4, 10, 16 and 22 used below.
     */
    private static final String groupSeparator = "  ";
    private static final int groupLength = 4 + groupSeparator.length();

    public static BankCardNumFragment bindEmptyRefresh() {
        BankCardNumFragment fragment = new BankCardNumFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.wd_fragment_financial_bank_num, container, false);
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        // Sets up the title bar and makes its left button finish the host activity.
        registerNetReceiver();
        clearButton = (ImageView) recyclerHelper.findView(R.id.wd_financial_input_del);
        clearButton.setOnClickListener(this);
        cardNumEdit = (EditText) recyclerHelper.findView(R.id.wd_financial_bank_num_edit);
        cardNumEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A true tag marks the change made by the setText call below
                Object tagValue = cardNumEdit.getTag();
                // Without this check the setText at the end of this method would re-enter
                // afterTextChanged and reformat endlessly; the flag is reset so the next user edit
                // is processed normally.
                if (null != tagValue && (tagValue instanceof Boolean) && ((Boolean) tagValue)) {
                    cardNumEdit.setTag(false);
                    return;
                }
                // Removes only two-space pairs, so this yields the bare digits as long as the text
                // came from this formatter.
                cardNumber = cardNumEdit.getText().toString().replace(groupSeparator, "");
                // Empty input hides the clear button and skips the write-back, so the tag is not
                // set in this branch.
                if (TextUtils.isEmpty(cardNumber)) {
                    clearButton.clearAnimation();
                    clearButton.setVisibility(View.GONE);
                } else {
                    if (clearButton.getVisibility() != View.VISIBLE) {
                        clearButton.setVisibility(View.VISIBLE);
                    }
                    // Digits beyond 19 are dropped, and reaching 19 is what enables submission;
                    // with fewer digits the right action's listener is removed, so an incomplete
                    // number cannot be submitted from the header.
                    if (cardNumber.length() >= 19) {
                        cardNumber = cardNumber.substring(0, 19);
                        getHeaderLayout().setRightText("", ResUtils.getColor2(R.color.wd_color_main));
                        getHeaderLayout().setRightListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                submitCardNumber();
                            }
                        });
                    } else {
                        getHeaderLayout().setRightText("", ResUtils.getColor2(R.color.wd_color_main));
                        getHeaderLayout().setRightListener(null);
                    }
                    // Split the number into groups of four digits
                    if (cardNumber.length() > 4) {
                        cardNumber = insertSeparator(4);
                        int limit = 4 + groupLength;
                        if (cardNumber.length() > limit) {
                            cardNumber = insertSeparator(limit);
                            limit += groupLength;
                            if (cardNumber.length() > limit) {
                                cardNumber = insertSeparator(limit);
                                limit += groupLength;
                                if (cardNumber.length() > limit) {
                                    cardNumber = insertSeparator(limit);
                                }
                            }
                        }
                    }
                    // Marks the coming change as self-made, because setText runs the watcher again
                    // before returning.
                    cardNumEdit.setTag(true);
                    cardNumEdit.setText(cardNumber);
                    cardNumEdit.setSelection(cardNumber.length());
                }
            }

            // Joins the two halves of cardNumber around the separator; index never exceeds the
            // length, which the length checks above ensure.
            private String insertSeparator(int index) {
                return cardNumber.substring(0, index) + groupSeparator + cardNumber.substring(index, cardNumber.length());
            }
        });
        if (hostActivity.getIntent().hasExtra("intent_data")) {
            String cardNum = hostActivity.getIntent().getStringExtra("intent_data");
            // Single spaces are removed first, and setText runs the watcher, so a prefilled number
            // is formatted like typed input.
            cardNum = cardNum.replace(" ", "");
            cardNumEdit.setText(cardNum);
        }
    }

    private void registerNetReceiver() {
        updateTitleBar("", R.mipmap.wd_titile_bar_left_icon, R.color.wd_white, R.color.wd_color_3);
        getHeaderLayout().setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hostActivity.finish();
            }
        });
    }

    @Override
    public void initListener() {
        if (null == savePresenter) {
            savePresenter = new FinancialSavePresenter(this, lifecycleProvider);
        }
    }

    private void submitCardNumber() {
        String cardNum = cardNumEdit.getText().toString();
        // Strips every space, formatting separators included, so the saved value is digits only.
        cardNum = cardNum.replace(" ", "");
        if (TextUtils.isEmpty(cardNum)) {
            ToastUtils.show(hostActivity, "收款银行卡不能为空");
            return;
        }
        WDInfoBean.DataBean dataBean = InfoManager.getInstance().getUserData();
        // With no cached user data nothing is sent and no message is shown.
        if (null != dataBean) {
            showProgress(true, "");
            // One record of attr, value and uid; the array is serialized to a string under "json",
            // so the body looks like {"json":"[{\"attr\":\"financeBankCardno\",...}]"}.
            JsonArray array = new JsonArray();
            JsonObject bodyObj = new JsonObject();
            bodyObj.addProperty("attr", "financeBankCardno");
            bodyObj.addProperty("value", cardNum);
            bodyObj.addProperty("uid", dataBean.memberId);
            array.add(bodyObj);
            JsonObject paramObj = new JsonObject();
            paramObj.addProperty("json", array.toString());
            String params = paramObj.toString();
            savePresenter.requestSaveFinancial(params);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.wd_financial_input_del) {
            // The text is cleared only when the half-turn animation ends; clearing it runs the
            // watcher, which hides this button.
            ViewAnimations.rotateHalfTurnFillAfter(v, new ViewAnimations.AnimationEndListener() {
                @Override
                public void onAnimationEnd(View view) {
                    cardNumEdit.setText("");
                }
            });
        }
    }

    @Override
    public void showSaveResult(WDFinancialSaveBean baseObject) {
        // Called by the presenter after a successful save; dismisses the progress from
        // submitCardNumber and closes the screen.
        hideProgress();
        hostActivity.finish();
    }

    @Override
    public void showWarning(String s) {
        hideProgress();
        ToastUtils.show(hostActivity, s);
    }
}
