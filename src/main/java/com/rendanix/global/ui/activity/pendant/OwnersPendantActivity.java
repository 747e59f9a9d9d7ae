/*
 * Shows an owner pendant screen with a close button, which finishes with a bottom slide
 * transition, and a go-shop button, which opens WebActivity with title and url extras and then
 * finishes. Once initData runs, it also records the identity type in the private "UserOwner"
 * preferences, whichever button is pressed later. initData looks up the buttons, so the layout set
 * in runAction must already be in place.
 */
package com.rendanix.global.ui.activity.pendant;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity2;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.ui.activity.WebActivity;

public final class OwnersPendantActivity extends BaseActivity2 {

    @Override
    public void runAction() {
        setContentView(R.layout.activity_owners_pendant);
        // Only the two buttons close the window, because a tap outside it does not finish the
        // activity.
        this.setFinishOnTouchOutside(false);
    }

    @Override
    public void loadData() {
    }

    @Override
    public void initData() {
        ((Button) findViewById(R.id.owners_close_btn)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                OwnersPendantActivity.this.overridePendingTransition(R.anim.in_from_bottom, R.anim.out_from_bottom);
                finish();
            }
        });
        ((Button) findViewById(R.id.owners_goshop_btn)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OwnersPendantActivity.this, WebActivity.class);
                intent.putExtra("title", "");
                intent.putExtra("url", "");
                startActivity(intent);
                // Finishing right after startActivity keeps the pendant off the back stack, so
                // coming back from the web page does not show it again.
                finish();
            }
        });


        //记录身份类型
        String keyOne = UserManager.getInstance().getMemberId() + "_ISLOGIN";
        String valueOne = "3";
        // Mode 0 is MODE_PRIVATE, and commit writes both values synchronously; for example, member
        // 42 gets "42_ISLOGIN" = "3" next to the shared "ISHOMEOWNER" = "2".
        SharedPreferences sp = getSharedPreferences("UserOwner", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(keyOne, valueOne);
        editor.putString("ISHOMEOWNER", "2");
        editor.commit();
    }
}
