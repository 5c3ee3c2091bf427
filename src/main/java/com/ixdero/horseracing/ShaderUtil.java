/*
 * Compiles and links GL shaders, treats any failure as fatal through CommonUtils.fail, and saves
 * and restores framebuffer and texture bindings. Every method shares statusBuffer. bindFramebuffer
 * or bindTexture stores the previous binding, and bindStoredFramebuffer or bindStoredTexture later
 * rebinds it. Any compile or link status check in between overwrites that saved binding.
 */
package com.ixdero.horseracing;

import android.opengl.GLES20;

abstract class ShaderUtil {
    static int[] statusBuffer;

    public static int compileShader(int type, String source) {
        String shaderSource = "precision mediump float;\n" + source;
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, shaderSource);
        GLES20.glCompileShader(shader);
        GlCalls.getShaderStatus(shader, GLES20.GL_COMPILE_STATUS, statusBuffer);

        // On a failed compile, the driver log and the full numbered source are printed before the
        // fatal fail.
        if (statusBuffer[0] == 0) {
            CommonUtils.print("Failed to compile fragment shader:" + GLES20.glGetShaderInfoLog(shader));
            String[] lines = CommonUtils.splitLiteral(shaderSource, "\n");
            for (int i = 0; i < CommonUtils.lengthOf(lines); ++i) {
                CommonUtils.print(String.valueOf(i + 1) + ":\t" + lines[i]);
            }
            CommonUtils.fail("Compile fragment shader failed");
        }

        return shader;
    }

    public static void linkProgram(int program) {
        GLES20.glLinkProgram(program);
        GlCalls.getProgramStatus(program, GLES20.GL_LINK_STATUS, statusBuffer);

        if (statusBuffer[0] == 0) {
            CommonUtils.fail("Failed to link program:" + GLES20.glGetProgramInfoLog(program));
        }
    }

    public static void bindStoredFramebuffer() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, statusBuffer[0]);
    }

    public static void bindStoredTexture() {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, statusBuffer[0]);
    }

    // Remembers the current binding in statusBuffer before binding the new one.
    public static void bindFramebuffer(int framebuffer) {
        GlCalls.getIntegerValue(GLES20.GL_FRAMEBUFFER_BINDING, statusBuffer);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
    }

    public static void bindTexture(int texture) {
        GlCalls.getIntegerValue(GLES20.GL_TEXTURE_BINDING_2D, statusBuffer);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
    }
}
