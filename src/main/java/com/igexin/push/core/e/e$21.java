/*
 * Holds a flag and a string from its constructor; a_() makes two static calls on e, the second
 * using both.
 */
package com.igexin.push.core.e;

import com.igexin.push.a.d;

public final class e$21 extends d {
    final e this$0;
    final boolean val$a;
    final String val$b;

    public e$21(e owner, boolean flag, String value) {
        super();
        this.this$0 = owner;
        this.val$a = flag;
        this.val$b = value;
    }

    @Override
    public final void a_() throws Exception {
        e.a();
        // The flag picks the second argument: true passes 50, false passes 49.
        e.a(d_3, val$a ? 50 : 49,
                e.access$12600(val$b));
    }
}
