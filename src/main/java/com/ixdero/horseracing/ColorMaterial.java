/*
 * Sets a material's shader defaults: the shared white texture, ambient color (0, 0, 0, 1) and
 * roughness 1; setName stores the name as the source and returns this for chaining.
 */
package com.ixdero.horseracing;

class ColorMaterial extends FileType {
    public ColorMaterial setName(String name) {
        super.setSource(name);
        return this;
    }

    @Override
    public void initMaterial(ShaderMaterial shaderMaterial) {
        shaderMaterial.setTexture("ColorTexture", GLTexture.getWhiteTexture());
        shaderMaterial.setFloatArray("AmbientColor", new float[]{0.0f, 0.0f, 0.0f, 1.0f});
        shaderMaterial.setFloat("Roughness", 1.0f);
    }
}
