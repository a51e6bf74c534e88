package com.igexin.push.a;

/**
 * Stand-in for the push SDK's task base class com.igexin.push.a.d, which no registry serves.
 * Only the members the SDK's task e$21 uses: the task body a_() and the field d_3 it hands on.
 */
public abstract class d {
    public long d_3;

    public abstract void a_() throws Exception;
}
