/*
 * Owns one SoundHandle: release frees it and nulls the field, so repeated calls do nothing, and it
 * always returns 0.
 */
package com.ixdero.horseracing;

class ResourceHolder {
    SoundHandle resource = null;

    public final ResourceHolder setResource(SoundHandle res) {
        this.resource = res;
        return this;
    }

    public final int release() {
        if (resource != null) {
            resource.release();
            resource = null;
        }
        return 0;
    }
}
