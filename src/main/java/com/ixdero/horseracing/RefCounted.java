/*
 * Reference counter that starts at one; retain increments it, and release decrements it. On
 * reaching zero, release sets the count to -1 and calls onReleased; calling either method on a
 * non-positive count triggers CommonUtils.fail.
 */
package com.ixdero.horseracing;

abstract class RefCounted
{
    int refCount = 1;

    public final RefCounted self()
    {
        return this;
    }

    public final int getRefCount()
    {
        return refCount;
    }

    public final void release()
    {
        if (refCount > 0) { }
        else { CommonUtils.fail("Internal error"); }
        refCount--;
        if (refCount == 0)
        {
            refCount = -1;
            onReleased();
        }
    }

    public abstract void onReleased();

    public final void retain()
    {
        if (refCount > 0) { }
        else { CommonUtils.fail("Internal error"); }
        refCount++;
    }
}
