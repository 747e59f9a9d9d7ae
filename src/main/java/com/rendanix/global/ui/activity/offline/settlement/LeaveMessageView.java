/*
 * Manages the buyer message box inside a settlement row: bind finds the layout, input and clear
 * icon under a root view and wires their listeners, and setJsonKey supplies the key under which
 * the typed text is stored. Each edit is wrapped as a one-property JSON object keyed by
 * messageJsonKey and handed to the DeliveryInfoManager singleton through setSelectedShopId; empty
 * text, or text equal to the hint, passes null instead. setJsonKey has to be called before the
 * user types, because the key is read on every edit.
 */
package com.rendanix.global.ui.activity.offline.settlement;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rendanix.global.R;
import com.rendanix.global.ui.activity.offline.DeliveryInfoManager;
import com.google.gson.JsonObject;

public class LeaveMessageView {
    /**
     * The hint is restored when the clear icon is pressed, and text equal to it is treated like
     * empty text when stored.
     */
    private final String defaultHint = "建议留言前先与商家沟通确认";
    private View rootView;
    private String messageJsonKey ;

    // 留言布局
    private LinearLayout messageLayout;
    private EditText messageInput;
    private ImageView clearIcon;


    public LeaveMessageView(){}

    /**
     * Must run before setLayoutVisible, which uses the layout found here; returning this lets
     * construction and binding be chained.
     */
    public LeaveMessageView bind(View root){
        this.rootView = root;
        findViews();
        return this;
    }

    public void setJsonKey( String key ){
        this.messageJsonKey = key;
    }

    private void findViews(){
        // 留言布局
        messageLayout = (LinearLayout)rootView.findViewById(R.id.leave_msg_layout);
        // 留言的输入框
        messageInput = (EditText)rootView.findViewById(R.id.leave_message_text);

        clearIcon = (ImageView)rootView.findViewById(R.id.close_icon);

        bindListeners( messageInput , clearIcon );
    }

    /**
     * 给留言控件添加事件
      */
    private void bindListeners(final EditText input , final ImageView clearIcon ){
        // Setting empty text also fires the text watcher below, which passes null too, so the
        // manager ends up with null either way.
        clearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                input.setText("");
                input.setHint(defaultHint);
                DeliveryInfoManager.getInstance().setSelectedShopId( null );
            }
        });

        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon follows the text while typing: visible for any non-empty text,
                // gone when the box is empty.
                if (!TextUtils.isEmpty(s)) {
                    clearIcon.setVisibility(View.VISIBLE);
                } else {
                    clearIcon.setVisibility(View.GONE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: typing "hi" with key "s1" stores {"s1":"hi"}; deleting all the text
                // stores null instead.
                if (TextUtils.isEmpty(s.toString()) || defaultHint.equals(s.toString())) {
                    DeliveryInfoManager.getInstance().setSelectedShopId( null );
                    return ;
                }

                JsonObject object = new JsonObject();
                object.addProperty(messageJsonKey, s.toString());
                DeliveryInfoManager.getInstance().setSelectedShopId( object.toString() );
            }
        });

        // When focus is lost the icon is hidden even if text remains; on gaining focus it shows
        // only when there is text.
        input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && !TextUtils.isEmpty(input.getText())) {
                    clearIcon.setVisibility(View.VISIBLE);
                } else {
                    clearIcon.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * GONE removes the whole message area from the layout rather than leaving blank space.
     */
    public void setLayoutVisible( boolean show ){
        if( show ){
            messageLayout.setVisibility(View.VISIBLE);
        }else{
            messageLayout.setVisibility(View.GONE);
        }
    }


}
