/*
 * Material that holds named float, float-array and texture values for a FileType renderer and
 * uploads them as GL uniforms. init calls renderer.initMaterial while initialized is still false,
 * and that is the only window in which the setters can add new names. applyUniforms binds the
 * program and walks GraphicsState.colorState.attributes, but skips the uploads when this material
 * is already GraphicsState.pipeline. A texture is retained when stored, and released when it is
 * replaced or when the material is released.
 */
package com.ixdero.horseracing;

import android.opengl.GLES20;

class ShaderMaterial extends RefCounted {
    FileType renderer = null;
    boolean initialized = false;
    TextureMap textures = new TextureMap().init();
    GLTexture colorTexture = null;
    FloatMap floatUniforms = new FloatMap().init();
    FloatArrayMap floatArrayUniforms = new FloatArrayMap().init();

    /**
     * A null renderer falls back to GraphicsState.currentShader. The result is whatever the
     * renderer's setTextureFromAsset returns for this material.
     */
    public static ShaderMaterial create(String name, int flags, FileType renderer) {
        ShaderMaterial material = new ShaderMaterial().init(renderer);
        return material.getRenderer().setTextureFromAsset(material, name, flags);
    }

    /**
     * Releases each stored texture, matching the retain done in setTexture.
     */
    @Override
    public final void onReleased() {
        Iterator2 iterator = textures.iterator();
        while (iterator.hasNext()) {
            iterator.next().getValue().release();
        }
    }

    public final ShaderMaterial init(FileType renderer) {
        super.self();
        // GraphicsState.init runs before currentShader is read as the fallback.
        GraphicsState.init();
        if (renderer == null) {
            renderer = GraphicsState.currentShader;
        }
        this.renderer = renderer;
        renderer.initMaterial(this);
        // From here on, the setters ignore names that were not added during initMaterial.
        initialized = true;
        return this;
    }

    public final boolean applyUniforms() {
        renderer.bindProgram();
        // Returns true early when this material's values were the last ones applied; bindProgram
        // still runs on every call.
        if (GraphicsState.pipeline == this) {
            return true;
        }
        GraphicsState.pipeline = this;
        int texUnit = 0;
        UniformInfo[] uniforms = GraphicsState.colorState.attributes;
        for (int i = 0; i < CommonUtils.lengthOf(uniforms); i++) {
            UniformInfo uniform = uniforms[i];
            // Each uniform's type code picks the upload: 5126 sends one float that defaults to 1,
            // 35665 and 35666 send the vec3 and vec4 array calls with all-ones defaults, and 35678
            // binds a texture to the next unit. Any other code goes to CommonUtils.fail.
            if (uniform.type == 5126) {
                GLES20.glUniform1f(uniform.location, getFloat(uniform.name, 1.0f));
            } else if (uniform.type == 35665) {
                GlCalls.uniform3fv(uniform.location, 1, getFloatArray(uniform.name, new float[]{1.0f, 1.0f, 1.0f, 1.0f}));
            } else if (uniform.type == 35666) {
                GlCalls.uniform4fv(uniform.location, 1, getFloatArray(uniform.name, new float[]{1.0f, 1.0f, 1.0f, 1.0f}));
            } else if (uniform.type == 35678) {
                GLTexture texture = getTexture(uniform.name, null);
                // A dynamic texture clears the cached pipeline and ends the loop, so the method
                // returns false and the next call uploads everything again.
                if (texture.isDynamic()) {
                    GraphicsState.pipeline = null;
                    break;
                }
                // Texture units are handed out in order: the first sampler gets unit 33984 + 0 and
                // uniform value 0, and the second gets 33984 + 1 and value 1.
                GLES20.glActiveTexture(33984 + texUnit);
                GLES20.glBindTexture(3553, texture.getTextureId());
                GLES20.glUniform1i(uniform.location, texUnit);
                texUnit++;
            } else {
                CommonUtils.fail("Unsupported uniform type: name=" + uniform.name + ", location=" + uniform.location + ", size=" + uniform.size + ", type=" + uniform.type);
            }
        }
        // Makes the first unit active again after any sampler was bound.
        if (texUnit != 0) {
            GLES20.glActiveTexture(33984);
        }
        return GraphicsState.pipeline == this;
    }

    public final GLTexture getColorTexture() {
        return colorTexture;
    }

    public final float getFloat(String name, float defaultValue) {
        if (!floatUniforms.containsKey(name)) {
            return defaultValue;
        }
        return floatUniforms.get(name);
    }

    public final GLTexture getTexture(String name, GLTexture defaultValue) {
        if (!textures.containsKey(name)) {
            return defaultValue;
        }
        return textures.get(name);
    }

    public final float[] getFloatArray(String name, float[] defaultValue) {
        if (!floatArrayUniforms.containsKey(name)) {
            return defaultValue;
        }
        return floatArrayUniforms.get(name);
    }

    /**
     * Returns the height field of the color texture, or 0 when no ColorTexture has been set.
     */
    public final int getColorTextureHandle() {
        if (colorTexture != null) {
            return colorTexture.height;
        }
        return 0;
    }

    public final void setFloat(String name, float value) {
        // Before initialization any name is stored; after it, only names already present are
        // overwritten, and unknown names are dropped without notice.
        if (!initialized || floatUniforms.containsKey(name)) {
            floatUniforms.put(name, value);
        }
    }

    public final void setTexture(String name, GLTexture texture) {
        // Null textures are ignored. The new texture is retained before the old one is released,
        // so setting the same texture again takes a reference before giving one up.
        if (texture != null && (!initialized || textures.containsKey(name))) {
            RefCounted old = textures.get(name);
            texture.retain();
            textures.put(name, texture);
            if (old != null) {
                old.release();
            }
            // The ColorTexture entry is also cached in colorTexture for the two size getters.
            if (name.compareTo("ColorTexture") == 0) {
                colorTexture = texture;
            }
        }
    }

    public final void setFloatArray(String name, float[] value) {
        if (!initialized || floatArrayUniforms.containsKey(name)) {
            floatArrayUniforms.put(name, value);
        }
    }

    public final FileType getRenderer() {
        return renderer;
    }

    /**
     * Returns the width field of the color texture, or 0 when no ColorTexture has been set.
     */
    public final int getColorTextureFormat() {
        if (colorTexture != null) {
            return colorTexture.width;
        }
        return 0;
    }
}
