/*
 * Checks that the UserManager singleton keeps the logged-in member and the member-info answer, and
 * that clearUser drops both. The balance check reads the "advance" string from the member info.
 * All tests share one instance, so tearDown clears it after each test.
 */
package com.rendanix.global.manager;

import com.google.gson.Gson;
import com.rendanix.global.manager.bean.MemberInfoBean;
import com.rendanix.global.manager.bean.usercenter.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {

    @After
    public void tearDown() {
        // Without this, a later test would start as member 42 with a balance already set.
        UserManager.getInstance().clearUser();
    }

    @Test
    public void aLoginSessionLastsUntilTheUserIsCleared() {
        UserManager manager = UserManager.getInstance();
        User user = new User();
        user.memberId = 42L;
        user.accessToken = "token-42";
        user.secret = "s";
        user.memberLvId = "3";

        manager.updateUser(user);
        // The member info carries the balance as the string "advance", which is 12.50 here.
        manager.setMemberInfo(member("{\"code\":\"0000\",\"data\":{\"advance\":\"12.50\"}}"));

        assertTrue(manager.isLoggedIn());
        assertEquals("token-42", manager.getAccessToken());
        assertEquals(42L, manager.getMemberId());
        assertFalse(manager.isGuest());

        // After clearing, the manager is logged out, the member id is back to 0, and hasBalance is
        // false even though 12.50 was set.
        manager.clearUser();

        assertFalse(manager.isLoggedIn());
        assertEquals(0L, manager.getMemberId());
        assertFalse(manager.hasBalance());
    }

    @Test
    public void onlyAPositiveBalanceOfTheMemberAnswerCounts() {
        UserManager manager = UserManager.getInstance();

        // The test expects 0.01 to count as a balance. Zero, a value that does not parse as a
        // number, and a missing field all answer false without throwing.
        manager.setMemberInfo(member("{\"code\":\"0000\",\"data\":{\"advance\":\"0.01\"}}"));
        assertTrue(manager.hasBalance());

        manager.setMemberInfo(member("{\"code\":\"0000\",\"data\":{\"advance\":\"0\"}}"));
        assertFalse(manager.hasBalance());

        manager.setMemberInfo(member("{\"code\":\"0000\",\"data\":{\"advance\":\"n/a\"}}"));
        assertFalse(manager.hasBalance());

        manager.setMemberInfo(member("{\"code\":\"0000\",\"data\":{}}"));
        assertFalse(manager.hasBalance());
    }

    private static MemberInfoBean member(String json) {
        return new Gson().fromJson(json, MemberInfoBean.class);
    }
}
