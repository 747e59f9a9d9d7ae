/*
 * Checks how ResponseCodeHandler.handleResponse sets the success and tokenMiss flags and the
 * message on a ResponseBean. answer builds a bean with a code and a message and returns the
 * handled result, which the tests read.
 */
package com.rendanix.global.utils;

import com.rendanix.global.R;
import com.rendanix.global.manager.bean.ResponseBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** How every screen reads the server's answer code: success, a lost session (back to login), or an error. */
@RunWith(RobolectricTestRunner.class)
public class ResponseCodeHandlerTest {

    private static ResponseBean answer(String code, String msg) {
        ResponseBean rb = new ResponseBean();
        rb.code = code;
        rb.msg = msg;
        return ResponseCodeHandler.handleResponse(rb);
    }

    @Test
    public void onlyCode0000IsASuccess() {
        // 0000 sets success. A business error such as 0001 leaves both flags false and keeps the
        // server's message as it is.
        assertTrue(answer("0000", "").success);
        ResponseBean failed = answer("0001", "库存不足");
        assertFalse(failed.success);
        assertFalse(failed.tokenMiss);
        assertEquals("库存不足", failed.msg);
    }

    @Test
    public void anExpiredInvalidOrRejectedTokenOrAFailedVerificationMeansLoggingInAgain() {
        // All four codes set tokenMiss and leave success false. 0094 also replaces the server's
        // message with the verification_error string; the messages of the other three are not
        // checked.
        for (String code : new String[]{"0098", "0099", "0106", "0094"}) {
            ResponseBean rb = answer(code, "x");
            assertTrue(code, rb.tokenMiss);
            assertFalse(code, rb.success);
        }
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.verification_error), answer("0094", "x").msg);
    }

    @Test
    public void noAnswerAtAllIsANetworkError() {
        // A null response gives a bean with success false and the net_error message rather than
        // throwing.
        ResponseBean rb = ResponseCodeHandler.handleResponse(null);
        assertFalse(rb.success);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.net_error), rb.msg);
    }
}
