/*
 * Routes drawing to the screen, to a TextureRegion inside a render texture, or to a whole
 * GLTexture, and sends the matching viewport, clip, matrix and light state to GLES only when
 * needed. Setters store values and OR bits into dirtyFlags. applyState replays only the dirty
 * groups, or all of them when SpriteBatch.frameCounter moves on or another RenderTarget was
 * current, flushing that one first. setTarget must run first, because applyState reads all four
 * drawCommands slots.
 */
package com.ixdero.horseracing;

import android.opengl.GLES20;

class RenderTarget extends Graphics {
    // Bits: 1 framebuffer, 2 viewport and scissor, 4 matrices and lights, 8 line width, 16 color mask
    int dirtyFlags = -1;
    /**
     * Light slots: applyState packs each slot with a non-zero index into GraphicsState.matrixG and
     * matrixH, which ShaderProgram uploads as LightColors and LightVectors.
     */
    CameraState[] drawCommands = new CameraState[4];
    int frameId = 0;
    GLTexture texture = null;
    /**
     * Drawable size: the region's size for an image target, the texture's size otherwise. flush
     * compares it with textureWidth and textureHeight to choose a whole readback or a row-by-row
     * one.
     */
    int targetWidth = 0;
    int targetHeight = 0;
    int textureWidth = 0;
    int textureHeight = 0;
    TextureRegion imageRegion = null;
    int[] viewport = {0, 0, 640, 480};
    int scissorX = 0;
    int scissorY = 0;
    int scissorWidth = 0;
    int scissorHeight = 0;
    boolean scissorEnabled = false;
    /**
     * Clip rectangle relative to the viewport; the large default is trimmed to the viewport in
     * applyState, so it clips nothing.
     */
    int[] clipRect = {0, 0, 10000, 10000};
    int clipX = 0;
    int clipY = 0;
    int clipWidth = 0;
    int clipHeight = 0;
    float[] projectionMatrix = Matrix4Utils.identityMatrix();
    float[] viewMatrix = Matrix4Utils.identityMatrix();
    float[] modelMatrix = Matrix4Utils.identityMatrix();
    /**
     * Copied into GraphicsState.matrixF, which ShaderProgram uploads as AmbientLight; fogColor
     * likewise goes to matrixE and the FogColor uniform.
     */
    float[] clearColor = {0.0f, 0.0f, 0.0f, 1.0f};
    float[] fogColor = {0.0f, 0.0f, 0.0f, 0.0f};
    /**
     * When set, its texture's colorTexture becomes GraphicsState.batch, which ShaderProgram binds
     * for ShadowTexture.
     */
    TextureRegion outputImage = null;
    float lineWidth = 1.0f;
    boolean[] colorMask = {true, true, true, true};

    static RenderTarget currentTarget = null;
    /**
     * Viewport and ortho use the sizes setRenderTarget has just computed: an 800 by 480 screen
     * gets viewport 0, 0, 800, 480 and an ortho range of 0 to 800 by 0 to 480.
     */
    public final RenderTarget setTarget(Object target){
        super.init();
        initDrawCommands();
        setRenderTarget(target);
        setViewport(0, 0, targetWidth, targetHeight);
        setOrtho(0.0f, (float) targetWidth, 0.0f, (float) targetHeight, -1.0f, 1.0f);
        return this;
    }

    public final void clear(float r, float g, float b, float a) {
        ensureApplied();
        applyState();
        // scissorEnabled is true only when no clip scissor is set and the viewport differs from
        // the whole framebuffer, so this keeps the clear inside the viewport.
        if (scissorEnabled) {
            GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
            GLES20.glScissor(scissorX, scissorY, scissorWidth, scissorHeight);
        }
        GLES20.glClearColor(r, g, b, a);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        if (scissorEnabled) {
            GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
        }
    }

    public final void ensureApplied() {
        boolean applied = super.isCurrent();
        if (applied) {
            return;
        }
        applyState();
        super.resolve();
    }

    public final void initDrawCommands() {
        this.dirtyFlags = -1;
        for (int i = 0; i < 4; i++) {
            this.drawCommands[i] = new CameraState().self();
        }
    }

    public final void setOrtho(float left, float right, float bottom, float top, float near, float far) {
        ensureApplied();
        Matrix4Utils.orthoMatrix(left, right, bottom, top, near, far, projectionMatrix);
        dirtyFlags |= 4;
    }

    public final void setRenderTarget(Object renderTarget) {
        ensureApplied();
        // Null means the screen. Width comes from Engine.getWidth() and height from
        // Engine.getHeight(), the same as in applyState.
        if (renderTarget == null) {
            imageRegion = null;
            texture = null;
            targetWidth = Engine.getWidth();
            targetHeight = Engine.getHeight();
            textureWidth = targetWidth;
            textureHeight = targetHeight;
        } else if (
                RuntimeSupport.castIfInstance(TextureRegion.class, renderTarget) !=  null) {
            // Image
            TextureRegion img = (TextureRegion) RuntimeSupport.castIfInstance(TextureRegion.class, renderTarget);
            imageRegion = img;
            texture = img.getTexture().getColorTexture();
            // Only textures with bit 16 in their flags can be targets; any other texture fails
            // here.
            if ((texture.getFlags() & 16) == 0) {
                RuntimeSupport.fail("Texture is not a render target texture");
            }
            // For a 128 by 64 region in a 512 by 512 texture, the target size is 128 by 64 and the
            // texture size is 512 by 512.
            targetWidth = imageRegion.getWidth();
            targetHeight = imageRegion.getHeight();
            textureWidth = texture.getWidth();
            textureHeight = texture.getHeight();
        } else if (
                RuntimeSupport.castIfInstance(GLTexture.class, renderTarget) != null) {
            // Texture
            imageRegion = null;
            GLTexture tex = (GLTexture) RuntimeSupport.castIfInstance(GLTexture.class, renderTarget);
            texture = tex;
            if ((tex.getFlags() & 16) == 0) {
                RuntimeSupport.fail("Texture is not a render target texture");
            }
            targetWidth = texture.getWidth();
            targetHeight = texture.getHeight();
            textureWidth = texture.getWidth();
            textureHeight = texture.getHeight();
        } else {
            RuntimeSupport.fail("RenderTarget object must an Image, a Texture or Null");
        }
        dirtyFlags = -1;
    }

    public final void setClipRect(int x, int y, int w, int h) {
        ensureApplied();
        clipRect[0] = x;
        clipRect[1] = y;
        clipRect[2] = w;
        clipRect[3] = h;
        dirtyFlags |= 2;
    }

    public final void setLineWidth(float width) {
        ensureApplied();
        lineWidth = width;
        dirtyFlags |= 8;
    }

    public final void setViewport(int x, int y, int w, int h) {
        ensureApplied();
        viewport[0] = x;
        viewport[1] = y;
        viewport[2] = w;
        viewport[3] = h;
        dirtyFlags |= 2;
    }

    public final void applyState() {
        // On a new frame the screen size is read again and every group is resent.
        if (frameId != SpriteBatch.frameCounter) {
            frameId = SpriteBatch.frameCounter;
            GraphicsState.initBuffers();
            if (texture == null) {
                targetWidth = Engine.getWidth();
                targetHeight = Engine.getHeight();
                textureWidth = targetWidth;
                textureHeight = targetHeight;
            }
            dirtyFlags = -1;
        }
        if (currentTarget == this) {
            if (dirtyFlags == 0) {
                return;
            }
        } else {
            // The previous target is flushed before this one takes over, so a texture target has
            // its mipmaps rebuilt, and its pixels read back when flagged, before another
            // framebuffer binds; switching always forces a full replay.
            if (currentTarget != null) {
                currentTarget.flush();
            }
            currentTarget = this;
            dirtyFlags = -1;
        }

        if ((dirtyFlags & 1) != 0) {
            if (texture != null) {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, texture.getFramebufferId());
            } else {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, GraphicsState.defaultFramebuffer);
            }
        }

        // Example for a region at 64, 32 with viewport 0, 0, 128, 64 and clipRect -10, 10, 50,
        // 100: the scissor becomes 64, 32, 128, 64. clipX -10 cuts clipWidth to 40 and clipX to 0,
        // and clipHeight is trimmed to 64 - 10 = 54. After offsetting, the clip is 64, 42, 40, 54.
        if ((dirtyFlags & 2) != 0) {
            if (texture == null) {
                targetWidth = Engine.getWidth();
                targetHeight = Engine.getHeight();
                textureWidth = targetWidth;
                textureHeight = targetHeight;
            }
            scissorX = viewport[0];
            scissorY = viewport[1];
            scissorWidth = viewport[2];
            scissorHeight = viewport[3];
            if (imageRegion != null) {
                scissorX += imageRegion.regionX;
                scissorY += imageRegion.regionY;
            }
            clipX = clipRect[0];
            clipY = clipRect[1];
            clipWidth = clipRect[2];
            clipHeight = clipRect[3];

            if (clipX < 0) {
                clipWidth += clipX;
                clipX = 0;
            } else if (clipX > scissorWidth) {
                clipX = scissorWidth;
            }

            if (clipWidth < 0) {
                clipWidth = 0;
            } else if (clipX + clipWidth > scissorWidth) {
                clipWidth = scissorWidth - clipX;
            }

            if (clipY < 0) {
                clipHeight += clipY;
                clipY = 0;
            } else if (clipY > scissorHeight) {
                clipY = scissorHeight;
            }

            if (clipHeight < 0) {
                clipHeight = 0;
            } else if (clipY + clipHeight > scissorHeight) {
                clipHeight = scissorHeight - clipY;
            }

            clipX += scissorX;
            clipY += scissorY;
            // The default framebuffer counts y from the bottom
            if (texture == null) {
                // For a 480-high screen, a viewport at y 100 with height 200 gives scissorY 480 -
                // 100 - 200 = 180.
                scissorY = textureHeight - scissorY - scissorHeight;
                clipY = textureHeight - clipY - clipHeight;
            }

            GLES20.glViewport(scissorX, scissorY, scissorWidth, scissorHeight);
            // When the clip equals the viewport, no clip scissor is needed, and scissorEnabled
            // records whether the viewport differs from the whole framebuffer so that clear can
            // scissor itself.
            if (clipX == scissorX && clipY == scissorY && clipWidth == scissorWidth && clipHeight == scissorHeight) {
                GLES20.glDisable(3089);
                scissorEnabled = clipX != 0 || clipY != 0 || scissorWidth != textureWidth || scissorHeight != textureHeight;
            } else {
                GLES20.glEnable(3089);
                GLES20.glScissor(clipX, clipY, clipWidth, clipHeight);
                scissorEnabled = false;
            }
        }

        if ((dirtyFlags & 4) != 0) {
            GraphicsState.colorState = null;
            // Texture targets use the projection as is, with matrixC[1] at 1; the screen combines
            // GraphicsState.vertexData with it and stores -1. matrixC reaches shaders as
            // ClipPosScale.
            if (texture != null) {
                GraphicsState.matrixC[1] = 1.0f;
                Matrix4Utils.copyMatrix(projectionMatrix, GraphicsState.projection);
            } else {
                GraphicsState.matrixC[1] = -1.0f;
                Matrix4Utils.multiplyMatrices(GraphicsState.vertexData, projectionMatrix, GraphicsState.projection);
            }
            // matrixB, combining view and model, goes out as ModelViewMatrix; matrixA, combining
            // the projection with matrixB, goes out as ModelViewProjectionMatrix.
            Matrix4Utils.multiplyMatrices(viewMatrix, modelMatrix, GraphicsState.matrixB);
            Matrix4Utils.multiplyMatrices(GraphicsState.projection, GraphicsState.matrixB, GraphicsState.matrixA);
            Matrix4Utils.copyVector4(clearColor, GraphicsState.matrixF);
            Matrix4Utils.copyVector4(fogColor, GraphicsState.matrixE);
            // Active slots are packed without gaps: if only slots 0 and 2 have a non-zero index,
            // they land at 0 and 1 and vertexCount ends at 2, the count ShaderProgram uploads.
            GraphicsState.vertexCount = 0;
            for (int i = 0; i < 4; i++) {
                CameraState cs = drawCommands[i];
                if (cs.index != 0) {
                    Matrix4Utils.transformVector(viewMatrix, cs.eyePosition, cs.resultVector);
                    float[] colors = GraphicsState.matrixG;
                    int index = GraphicsState.vertexCount;
                    colors[index * 4] = cs.scale[0];
                    colors[index * 4 + 1] = cs.scale[1];
                    colors[index * 4 + 2] = cs.scale[2];
                    colors[index * 4 + 3] = cs.scale[3];
                    float[] vectors = GraphicsState.matrixH;
                    vectors[index * 4] = cs.resultVector[0];
                    vectors[index * 4 + 1] = cs.resultVector[1];
                    vectors[index * 4 + 2] = cs.resultVector[2];
                    vectors[index * 4 + 3] = cs.distance;
                    GraphicsState.vertexCount = index + 1;
                }
            }

            if (outputImage != null) {
                GraphicsState.batch = outputImage.texture.colorTexture;
            } else {
                GraphicsState.batch = null;
            }
            GraphicsState.mode = -1;
        }

        if ((dirtyFlags & 8) != 0) {
            GLES20.glLineWidth(lineWidth);
        }

        if ((dirtyFlags & 16) != 0) {
            GLES20.glColorMask(colorMask[0], colorMask[1], colorMask[2], colorMask[3]);
        }

        dirtyFlags = 0;
    }

    /** Draws what the list holds; a texture target is then read back and its mipmaps rebuilt. */
    public final void flush() {
        ensureApplied();
        if (texture == null) {
            return;
        }
        // Only textures with bit 256 set keep a CPU copy in texture.source, and it is filled here.
        if ((texture.flags & 256) != 0) {
            applyState();
            GLES20.glDisable(3089);
            GLES20.glViewport(0, 0, textureWidth, textureHeight);
            // A full-size target is read in one call. A region is read one row at a time, each row
            // at buffer offset regionX * 4 + (regionY + y) * textureWidth * 4; for a region at 64,
            // 32 in a 512-wide texture, row 0 starts at 256 + 32 * 2048 = 65792.
            if (targetWidth == textureWidth && targetHeight == textureHeight) {
                GlCalls.readPixels(0, 0, textureWidth, textureHeight, 6408, 5121,
                        (NativeBuffer) CommonUtils.castIfInstance(ByteStringBuilder.class, texture.source), 0);
            } else {
                for (int y = 0; y < targetHeight; y++) {
                    GlCalls.readPixels(imageRegion.regionX, imageRegion.regionY + y, targetWidth, 1, 6408, 5121,
                            (NativeBuffer) CommonUtils.castIfInstance(ByteStringBuilder.class, texture.source),
                            (imageRegion.regionX * 4) + ((imageRegion.regionY + y) * (textureWidth * 4)));
                }
            }
            // The viewport was overridden above, so bit 2 makes the next applyState restore it.
            dirtyFlags |= 2;
        }
        texture.generateMipmaps();
    }
}
