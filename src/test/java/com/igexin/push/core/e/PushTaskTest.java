/*
 * Checks that running an e$21 task records the id set on it, a flag that follows its boolean, and
 * its string on e, and that e's call count rises by one.
 */
package com.igexin.push.core.e;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PushTaskTest {
    @Test
    public void taskHandsItsFlagAndValueToTheCore() throws Exception {
        e$21 task = new e$21(new e(), true, "on");
        task.d_3 = 7;
        task.a_();
        assertEquals(7, e.lastId);
        assertEquals(50, e.lastFlag);
        assertEquals("on", e.lastValue);

        // The second run uses no id; it must record flag 49 for false and add exactly one call.
        int calls = e.calls;
        new e$21(new e(), false, "off").a_();
        assertEquals(49, e.lastFlag);
        assertEquals("off", e.lastValue);
        assertEquals(calls + 1, e.calls);
    }
}
