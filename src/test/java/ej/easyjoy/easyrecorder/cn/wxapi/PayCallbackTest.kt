/*
 * Checks that PayCallback holds one callback: registering creates it in the isPayError state,
 * registering again keeps the same object with its changed state, and unregistering clears it to
 * null.
 */
package ej.easyjoy.easyrecorder.cn.wxapi

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

class PayCallbackTest {
    @Test
    fun oneCallbackIsHeldUntilUnregistered() {
        PayCallback.registerCallback()
        val callback = PayCallback.getCallback()!!
        assertEquals(PayCallback.isPayError, callback.isPayState)
        callback.isPayState = PayCallback.isPaySuccess
        PayCallback.registerCallback()
        assertSame(callback, PayCallback.getCallback())
        PayCallback.unregisterCallback()
        assertNull(PayCallback.getCallback())
    }
}
