/*
 * Wraps one OpenGL ES 2D texture, optionally backed by a framebuffer, and keeps enough state to
 * rebuild it. configure validates the size and flags, then calls upload, which creates the texture
 * with empty RGBA storage; uploadData fills the pixels, and init keeps the source. Each upload
 * stamps state with SpriteBatch.frameCounter, and the id getters go through ensureUploaded, which
 * recreates the texture and re-sends the source whenever that counter has changed. Solid 1x1
 * textures are cached per color value in textureCache.
 */
package com.ixdero.horseracing;

import android.opengl.GLES20;

class GLTexture extends RefCounted {
    /**
     * Keyed by the color int, so each solid color is built once; getSolidTexture reads it without
     * a null check.
     */
    static IntDiffLabel textureCache;
    static GLTexture whiteTexture;
    static GLTexture grayTexture;
    static GLTexture blackTexture;
    /**
     * Bitmask read by upload: 1 linear filtering, 2 mipmaps, 4 and 8 clamp S and T, 1024 and 2048
     * repeat, 4096 and 8192 mirrored repeat, 16 attach a framebuffer.
     */
    int flags = 0;
    int width = 0;
    int height = 0;
    int format = 0;
    /**
     * Counter value at the last upload; a mismatch makes ensureUploaded recreate the texture and
     * onReleased skip deleting the handles.
     */
    int state = 0;
    int textureId = 0;
    int framebufferId = 0;
    Object source = null;

    public static GLTexture getWhiteTexture() {
        if (whiteTexture == null) {
            whiteTexture = getSolidTexture(-1);
        }
        return whiteTexture;
    }

    public static GLTexture getGrayTexture() {
        if (grayTexture == null) {
            grayTexture = getSolidTexture(-7829368);
        }
        return grayTexture;
    }

    public static GLTexture getBlackTexture() {
        if (blackTexture == null) {
            blackTexture = getSolidTexture(-16777216);
        }
        return blackTexture;
    }

    /**
     * A cache miss writes the int into a 4-byte buffer and builds a 1x1 texture with flags 12,
     * which clamps both axes with nearest filtering and no mipmaps.
     */
    public static GLTexture getSolidTexture(int color) {
        GLTexture texture = textureCache.get(color);
        if (texture != null) {
            return texture;
        }
        NativeBuffer pixelBuf = new ByteStringBuilder().allocateChecked(4, false);
        pixelBuf.putInt(0, color);
        texture = new GLTexture().init(1, 1, 4, 12, pixelBuf);
        textureCache.put(color, texture);
        return texture;
    }

    /**
     * sizeOut receives width then height; a failed decode returns null instead of a texture.
     */
    public static GLTexture fromAsset(String path, int format, int flags) {
        int[] sizeOut = new int[2];
        Object imageData = ImageDecoder.decode(GraphicsState.resolvePath(path), sizeOut);
        if (imageData == null) {
            return null;
        }
        return new GLTexture().init(sizeOut[0], sizeOut[1], format, flags, imageData);
    }

    @Override
    public void onReleased() {
        // Handles stamped with an earlier counter value are only zeroed, never passed to delete.
        if (this.state == SpriteBatch.frameCounter) {
            if (this.textureId != 0) {
                GlCalls.deleteTexture(this.textureId);
            }
            if (this.framebufferId != 0) {
                GlCalls.deleteFramebuffer(this.framebufferId);
            }
        }
        this.textureId = 0;
        this.framebufferId = 0;
    }

    public GLTexture init(int width, int height, int format, int flags, Object source) {
        // Order matters: configure creates the texture with unfilled storage, uploadData writes
        // the pixels, and source is kept afterwards for ensureUploaded.
        super.self();
        configure(width, height, format, flags);
        uploadData(source);
        this.source = source;
        return this;
    }

    public int getFlags() {
        return this.flags;
    }

    public int getFramebufferId() {
        ensureUploaded();
        return this.framebufferId;
    }

    public int getTextureId() {
        ensureUploaded();
        return this.textureId;
    }

    public int getHeight() {
        return this.height;
    }

    public void upload() {
        this.state = SpriteBatch.frameCounter;
        int textureId = GlCalls.genTexture();
        this.textureId = textureId;
        ShaderUtil.bindTexture(textureId);
        if ((this.flags & 1) != 0) {
            GLES20.glTexParameteri(3553, 10240, 9729);
        } else {
            GLES20.glTexParameteri(3553, 10240, 9728);
        }
        // Both bits give linear-mipmap-linear, bit 2 alone nearest-mipmap-nearest, bit 1 alone
        // linear, neither nearest.
        if ((this.flags & 2) != 0 && (this.flags & 1) != 0) {
            GLES20.glTexParameteri(3553, 10241, 9987);
        } else if ((this.flags & 2) != 0) {
            GLES20.glTexParameteri(3553, 10241, 9984);
        } else if ((this.flags & 1) != 0) {
            GLES20.glTexParameteri(3553, 10241, 9729);
        } else {
            GLES20.glTexParameteri(3553, 10241, 9728);
        }
        // Wrap modes are set in the order clamp, repeat, mirrored repeat, so when several bits for
        // one axis are set the last applied wins.
        if ((this.flags & 4) != 0) {
            GLES20.glTexParameteri(3553, 10242, 33071);
        }
        if ((this.flags & 8) != 0) {
            GLES20.glTexParameteri(3553, 10243, 33071);
        }
        if ((this.flags & 1024) != 0) {
            GLES20.glTexParameteri(3553, 10242, 10497);
        }
        if ((this.flags & 2048) != 0) {
            GLES20.glTexParameteri(3553, 10243, 10497);
        }
        if ((this.flags & 4096) != 0) {
            GLES20.glTexParameteri(3553, 10242, 33648);
        }
        if ((this.flags & 8192) != 0) {
            GLES20.glTexParameteri(3553, 10243, 33648);
        }
        GlCalls.texImage2D(3553, 0, 6408, this.width, this.height, 0, 6408, 5121, null);
        ShaderUtil.bindStoredTexture();
        // Only textures with bit 16 get a framebuffer, with the texture as its color attachment 0.
        if ((this.flags & 16) == 0) {
            return;
        }
        int framebufferId = GlCalls.genFramebuffer();
        this.framebufferId = framebufferId;
        ShaderUtil.bindFramebuffer(framebufferId);
        GLES20.glBindFramebuffer(36160, this.framebufferId);
        GLES20.glFramebufferTexture2D(36160, 36064, 3553, this.textureId, 0);
        if (GLES20.glCheckFramebufferStatus(36160) != 36053) {
            CommonUtils.fail("Incomplete framebuffer");
        }
        ShaderUtil.bindStoredFramebuffer();
    }

    public void configure(int width, int height, int format, int flags) {
        GraphicsState.init();
        if (format != 4) {
            CommonUtils.fail("Invalid texture format: " + String.valueOf(format));
        }
        int flags2 = flags;
        // Mipmapping is only kept for power-of-two sizes.
        if (!GraphicsState.isPowerOfTwo(width) || !GraphicsState.isPowerOfTwo(height)) {
            flags2 = flags & -3;
        }
        this.width = width;
        this.height = height;
        this.format = format;
        this.flags = flags2;
        upload();
    }

    public boolean isDynamic() {
        return false;
    }

    public void uploadData(Object pixels) {
        ShaderUtil.bindTexture(getTextureId());
        // A ByteStringBuilder is passed as a native buffer with this texture's width and height;
        // any other object goes through texImage2DData.
        if (CommonUtils.castIfInstance(ByteStringBuilder.class, pixels) != null) {
            GlCalls.texImage2D(3553, 0, 6408, this.width, this.height, 0, 6408, 5121, (NativeBuffer) CommonUtils.castIfInstance(ByteStringBuilder.class, pixels));
        } else {
            GlCalls.texImage2DData(3553, 0, 6408, 6408, 5121, pixels);
        }
        ShaderUtil.bindStoredTexture();
        generateMipmaps();
    }

    public void generateMipmaps() {
        if ((this.flags & 2) == 0 || this.state != SpriteBatch.frameCounter) {
            return;
        }
        ShaderUtil.bindTexture(getTextureId());
        GLES20.glGenerateMipmap(3553);
        ShaderUtil.bindStoredTexture();
    }

    public void ensureUploaded() {
        // The nested uploadData call reaches getTextureId after upload has set state, so it finds
        // a matching counter and does not recurse.
        if (this.state != SpriteBatch.frameCounter) {
            upload();
            if (this.source != null) {
                uploadData(this.source);
            }
        }
    }

    public int getWidth() {
        return this.width;
    }
}
