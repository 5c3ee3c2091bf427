/*
 * Holds a linked GLES program and the locations of its named uniforms. loadUniforms looks them up
 * once, and applyUniforms binds the program and uploads the current values from GraphicsState,
 * which RenderTarget.applyState fills. A uniform the shader lacks gets location -1 and is skipped,
 * so one class serves shaders with different uniform sets.
 */
package com.ixdero.horseracing;

import android.opengl.GLES20;

class ShaderProgram {
    int programId = 0;
    UniformInfo[] attributes = new UniformInfo[0];
    int mvpLocation = 0;
    int modelViewLocation = 0;
    int clipPosScaleLocation = 0;
    int globalColorLocation = 0;
    int fogColorLocation = 0;
    int ambientLightLocation = 0;
    int lightColorsLocation = 0;
    int lightVectorsLocation = 0;
    int shadowTextureLocation = 0;
    /**
     * glGetUniformLocation returns -1 for a name that is absent or unused by the shader, and each
     * check in applyUniforms relies on this.
     */
    public final ShaderProgram loadUniforms(int programId, UniformInfo[] attributes) {
        this.programId = programId;
        this.attributes = attributes;
        this.mvpLocation = GLES20.glGetUniformLocation(programId, "ModelViewProjectionMatrix");
        this.modelViewLocation = GLES20.glGetUniformLocation(programId, "ModelViewMatrix");
        this.clipPosScaleLocation = GLES20.glGetUniformLocation(programId, "ClipPosScale");
        this.globalColorLocation = GLES20.glGetUniformLocation(programId, "GlobalColor");
        this.fogColorLocation = GLES20.glGetUniformLocation(programId, "FogColor");
        this.ambientLightLocation = GLES20.glGetUniformLocation(programId, "AmbientLight");
        this.lightColorsLocation = GLES20.glGetUniformLocation(programId, "LightColors");
        this.lightVectorsLocation = GLES20.glGetUniformLocation(programId, "LightVectors");
        this.shadowTextureLocation = GLES20.glGetUniformLocation(programId, "ShadowTexture");
        return this;
    }


    /**
     * Sends whatever the last RenderTarget.applyState left in GraphicsState, so calling it before
     * that applyState uploads the previous values.
     */
    public final void applyUniforms() {
        GLES20.glUseProgram(programId);
        int mvp = this.mvpLocation;
        if (mvp != -1) {
            GlCalls.uniformMatrix4fv(mvp, 1, false, GraphicsState.matrixA);
        }
        int modelView = this.modelViewLocation;
        if (modelView != -1) {
            GlCalls.uniformMatrix4fv(modelView, 1, false, GraphicsState.matrixB);
        }
        int clipPosScale = this.clipPosScaleLocation;
        if (clipPosScale != -1) {
            GlCalls.uniform4fv(clipPosScale, 1, GraphicsState.matrixC);
        }
        int globalColor = this.globalColorLocation;
        if (globalColor != -1) {
            GlCalls.uniform4fv(globalColor, 1, GraphicsState.matrixD);
        }
        int fogColor = this.fogColorLocation;
        if (fogColor != -1) {
            GlCalls.uniform4fv(fogColor, 1, GraphicsState.matrixE);
        }
        int ambientLight = this.ambientLightLocation;
        if (ambientLight != -1) {
            GlCalls.uniform4fv(ambientLight, 1, GraphicsState.matrixF);
        }
        int lightColors = this.lightColorsLocation;
        if (lightColors != -1) {
            // Only the packed light slots are sent: with vertexCount 2, LightColors and
            // LightVectors each receive 2 vec4 values.
            GlCalls.uniform4fv(lightColors, GraphicsState.vertexCount, GraphicsState.matrixG);
        }
        int lightVectors = this.lightVectorsLocation;
        if (lightVectors != -1) {
            GlCalls.uniform4fv(lightVectors, GraphicsState.vertexCount, GraphicsState.matrixH);
        }
        GLES20.glActiveTexture(33991);
        // Falls back to the shared white texture when the shader has no ShadowTexture uniform or
        // no output image is set.
        if (this.shadowTextureLocation == -1 || GraphicsState.batch == null) {
            GLES20.glBindTexture(3553, GLTexture.getWhiteTexture().getTextureId());
        } else {
            GLES20.glBindTexture(3553, GraphicsState.batch.getTextureId());
        }
        int shadowTexture = this.shadowTextureLocation;
        if (shadowTexture != -1) {
            GLES20.glUniform1i(shadowTexture, 7);
        }
        // Switches the active unit back so that later binds elsewhere do not replace the shadow
        // texture.
        GLES20.glActiveTexture(33984);
    }
}
