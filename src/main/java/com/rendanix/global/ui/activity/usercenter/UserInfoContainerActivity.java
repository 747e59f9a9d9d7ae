/*
 * Hosts one user-profile fragment in a single container, chosen by the fragment_flag intent extra:
 * 1004 for the profile, 1005 for editing the nickname and 1010 for editing the signature. A
 * fragment already found under the container tag is shown again instead of a new one. Results from
 * other activities are forwarded to the Umeng share SDK. Backing out of the profile reports result
 * 1001 to the caller.
 */
package com.rendanix.global.ui.activity.usercenter;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity5;
import com.rendanix.global.ui.fragment.info.usercenter.ModifyNicknameFragment;
import com.rendanix.global.ui.fragment.info.usercenter.ModifySignatureFragment;
import com.rendanix.global.ui.fragment.info.usercenter.UserInfoFragment;
import com.umeng.socialize.UMShareAPI;

public class UserInfoContainerActivity extends BaseActivity5 {
    @Override
    public void loadData() {

    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_fragment_container);
        //去掉窗口背景
        getWindow().setBackgroundDrawable(null);
    }

    @Override
    public void bindListeners() {
        // A fragment already registered under the container tag, as after the activity is
        // recreated, is shown again instead of building a fresh one from the extras.
        Fragment fragment = findCurrentFragment();
        if ( fragment != null ) {
            showFragment(fragment);
        } else {
            // Any other flag, including the default 0, adds no fragment and leaves the container
            // empty.
            final int type = getIntent().getIntExtra("fragment_flag", 0);
            switch (type) {
                case 1004:
                    showFragment(UserInfoFragment.onRefresh());
                    break;
                case 1005:
                    // Both editors take the current value through intent_data. The nickname editor
                    // also takes extra_type, which defaults to 0.
                    String nickName = getIntent().getStringExtra("intent_data");
                    int extraType = getIntent().getIntExtra("extra_type",0);
                    showFragment(ModifyNicknameFragment.newInstance(nickName,null, extraType));
                    break;
                case 1010:
                    String signature = getIntent().getStringExtra("intent_data");
                    showFragment(ModifySignatureFragment.newInstance(signature));
                    break;
            }
        }
    }

    private Fragment findCurrentFragment() {
        FragmentActivity activity = this;
        FragmentManager fm = activity.getSupportFragmentManager();
        return fm.findFragmentByTag(getFragmentTag(R.id.fragment_container));
    }

    private void showFragment(Fragment fragment) {
        FragmentActivity activity = this;
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // findCurrentFragment looks up this fixed tag, so each fragment shown here replaces the
        // previous one under the same tag.
        ft.replace(R.id.fragment_container, fragment, getFragmentTag(R.id.fragment_container));
        ft.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Any exception from the share SDK is printed and swallowed, so the super call above
            // has already handled the result.
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        if ( findCurrentFragment() instanceof UserInfoFragment ) {
            // The result is set before super.onBackPressed and only while the profile fragment is
            // showing. This method sets no result for the editor screens.
            this.setResult(1001);
        }
        super.onBackPressed();
    }
}
