/*
 * Fills a shader material's color, specular and normal texture slots. initMaterial sets white,
 * black and gray default textures, full ambient and roughness 1. setTextureFromAsset loads a
 * texture set from a path, assigns all three slots, and switches to a darker ambient and lower
 * roughness when a specular or normal map exists. withPath stores the source path through the base
 * class and returns the same object.
 */
package com.ixdero.horseracing;

class TexturedMaterial extends FileType {
    TexturedMaterial() {
    }

    @Override
    public final void initMaterial(ShaderMaterial material) {
        material.setTexture("ColorTexture", GLTexture.getWhiteTexture());
        material.setTexture("SpecularTexture", GLTexture.getBlackTexture());
        material.setTexture("NormalTexture", GLTexture.getGrayTexture());
        material.setFloatArray("AmbientColor", new float[]{1.0F, 1.0F, 1.0F, 1.0F});
        material.setFloat("Roughness", 1.0F);
    }

    @Override
    public final ShaderMaterial setTextureFromAsset(ShaderMaterial material, String path, int flags) {
        GLTexture specular = null;
        GLTexture normal = null;
        GLTexture color;
        // A path starting with "blob:" loads only a color texture, so its specular and normal
        // slots are set to null.
        if (CommonUtils.substringRange(path, 0, 5).compareTo("blob:") == 0) {
            color = GLTexture.fromAsset(path, 4, flags);
            if (color == null) {
                return null;
            }
        } else {
            // Example: "horse.jpg" tries horse.jpg, horse_s.jpg and horse_n.jpg. A bare "horse"
            // tries the same names with png.
            String extension = FileExtensions.getExtension(path);
            if (extension.length() != 0) {
                path = FileExtensions.removeExtension(path);
            } else {
                extension = "png";
            }

            color = GLTexture.fromAsset(path + "." + extension, 4, flags);
            specular = GLTexture.fromAsset(path + "_s." + extension, 4, flags);
            normal = GLTexture.fromAsset(path + "_n." + extension, 4, flags);
            // The load fails only when all three files are missing. Any single one is enough, and
            // the missing slots are set to null.
            if (color == null && specular == null && normal == null) {
                return null;
            }
        }

        material.setTexture("ColorTexture", color);
        material.setTexture("SpecularTexture", specular);
        material.setTexture("NormalTexture", normal);
        // A color-only load keeps whatever ambient color and roughness the material already had.
        if (specular != null || normal != null) {
            material.setFloatArray("AmbientColor", new float[]{0.0F, 0.0F, 0.0F, 1.0F});
            material.setFloat("Roughness", 0.5F);
        }

        if (color != null) {
            color.release();
        }

        if (specular != null) {
            specular.release();
        }

        if (normal != null) {
            normal.release();
        }

        return material;
    }

    public final TexturedMaterial withPath(String path) {
        super.setSource(path);
        return this;
    }
}
