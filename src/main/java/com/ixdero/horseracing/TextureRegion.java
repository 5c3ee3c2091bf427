/*
 * Describes a rectangle within a ShaderMaterial's color texture. It stores the quad's edges
 * relative to an anchor and normalized UV coordinates. setTexture covers the whole texture and
 * setRegion covers a sub-rectangle; both retain the material and then derive edges and UVs through
 * computeUVs. The static loaders create a material, wrap it, and then release their own reference,
 * leaving the region's retain in place. loadSpriteFrames cuts one strip into equal frames laid
 * side by side horizontally.
 */
package com.ixdero.horseracing;

class TextureRegion {
    float v1;
    float u1;
    ShaderMaterial texture;
    int width;
    float right;
    int height;
    float top;
    /**
     * The caller's flags are masked by this static value before the loaders OR in 12.
     */
    static int filterMask;
    float u2;
    int regionY;
    float bottom;
    float left;
    int regionX;
    float v2;

    /**
     * The defaults cover the full texture, with UVs from 0 to 1 and edges from -1 to 1, until
     * setTexture or setRegion overwrites them.
     */
    TextureRegion() {
        u1 = 0.0f;
        v1 = 0.0f;
        u2 = 1.0f;
        v2 = 1.0f;
        regionX = 0;
        regionY = 0;
        width = 0;
        height = 0;
        texture = null;
        left = -1.0f;
        right = 1.0f;
        top = -1.0f;
        bottom = 1.0f;
    }

    public final TextureRegion setTexture(ShaderMaterial shaderMaterial, float anchorX, float anchorY) {
        if (shaderMaterial.getColorTexture() == null) {
            CommonUtils.fail("Material has no ColorTexture");
        }
        texture = shaderMaterial;
        texture.retain();
        // Width is read from getColorTextureFormat and height from getColorTextureHandle, the same
        // pair computeUVs divides by.
        width = texture.getColorTextureFormat();
        height = texture.getColorTextureHandle();
        computeUVs(anchorX, anchorY);
        return this;
    }

    /**
     * Edges are measured from the anchor and UVs are divided by the texture size. For example,
     * width 64 with anchorX 0.5 gives left -32 and right 32, and regionX 64 in a texture 256 wide
     * gives u1 0.25 and u2 0.5. texture must already be set.
     */
    public final void computeUVs(float anchorX, float anchorY) {
        left = width * (-anchorX);
        right = width * (1.0f - anchorX);
        top = height * (-anchorY);
        bottom = height * (1.0f - anchorY);
        u1 = (float) regionX / texture.getColorTextureFormat();
        v1 = (float) regionY / texture.getColorTextureHandle();
        u2 = (float) (regionX + width) / texture.getColorTextureFormat();
        v2 = (float) (regionY + height) / texture.getColorTextureHandle();
    }

    public final int getHeight() {
        return height;
    }

    public final int getWidth() {
        return width;
    }

    public final TextureRegion setRegion(ShaderMaterial shaderMaterial, int srcX, int srcY, int srcWidth, int srcHeight, float anchorX, float anchorY) {
        if (shaderMaterial.getColorTexture() == null) {
            CommonUtils.fail("Material has no ColorTexture");
        }
        texture = shaderMaterial;
        texture.retain();
        regionX = srcX;
        regionY = srcY;
        width = srcWidth;
        height = srcHeight;
        computeUVs(anchorX, anchorY);
        return this;
    }

    public final ShaderMaterial getTexture() {
        return texture;
    }

    /**
     * Each call gives up one reference; the field is cleared only when getRefCount reports -1
     * afterwards.
     */
    public final void release() {
        if (texture != null) {
            texture.release();
            if (texture.getRefCount() == -1) {
                texture = null;
            }
        }
    }

    public static TextureRegion loadSprite(String path, float anchorX, float anchorY, int flags, FileType fileType) {
        ShaderMaterial created = ShaderMaterial.create(path, (filterMask & flags) | 12, fileType);
        if (created == null) {
            CodeParser.parseCode("Error - Unable to load image: " + path);
            return null;
        }
        TextureRegion textureRegion = new TextureRegion().setTexture(created, anchorX, anchorY);
        // The loader's own reference is dropped here; the region keeps the one it took in
        // setTexture.
        created.release();
        return textureRegion;
    }

    public static TextureRegion[] loadSpriteFrames(String path, int frameCount, boolean padded, float anchorX, float anchorY, int flags, FileType fileType) {
        ShaderMaterial create = ShaderMaterial.create(path, (filterMask & flags) | 12, fileType);
        if (create == null) {
            CodeParser.parseCode("Error - Unable to load image frames: " + path);
            // On a failed load this returns an empty array, whereas loadSprite returns null.
            return new TextureRegion[0];
        }
        // Frame width comes from integer division. For example, 300 wide with 4 frames gives 75,
        // and a frameCount of 0 throws ArithmeticException.
        int colorTextureFormat = create.getColorTextureFormat() / frameCount;
        int colorTextureHandle = create.getColorTextureHandle();
        int offset = 0;
        int frameWidth = 0;
        // Padded frames have a one-pixel border on each side.
        if (padded) {
            // With padding and 75-wide frames, each region is 73 wide and frame 2 starts at 151.
            offset = 1;
            frameWidth = colorTextureFormat - 2;
        } else {
            frameWidth = colorTextureFormat;
        }
        TextureRegion[] textureRegionArr = new TextureRegion[frameCount];
        for (int frame = 0; frame < frameCount; frame++) {
            textureRegionArr[frame] = new TextureRegion().setRegion(create, (frame * colorTextureFormat) + offset, 0, frameWidth, colorTextureHandle, anchorX, anchorY);
        }
        create.release();
        return textureRegionArr;
    }
}
