/*
 * Builds the shared GL resources for the sprite renderer: init runs once behind the initialized
 * flag and sets up the vertex and index buffers, the default framebuffer id, the shader objects
 * built from bundled GLSL sources, and the default font. initBuffers may be called again later,
 * and it rebuilds both buffers only when SpriteBatch.frameCounter differs from the stored
 * contextVersion. All fields are static and shared. framebufferBinding and vertexData must be
 * allocated before init, because init writes into both.
 */
package com.ixdero.horseracing;

import android.opengl.GLES20;

abstract class GraphicsState {
    static int[] framebufferBinding;
    static int defaultFramebuffer;
    static FileType bumpShader;
    static FileType currentShader;
    static String programSource;
    static FileType fastShader;
    static FileType lightmapShader;
    static FileType matteShader;
    static FileType shadowShader;
    static GLTexture batch;
    static ObjectPool matrixStack;
    static RenderState renderState;
    static float[] matrixA;
    static float[] matrixB;
    static float[] matrixC;
    static float[] matrixD;
    static float[] matrixE;
    static float[] matrixF;
    static float[] matrixG;
    static float[] matrixH;
    static float[] vertexData;
    static ShaderProgram colorState;
    static BitmapFont defaultFont;
    static float[] projection;
    static ShaderMaterial pipeline;
    static int mode;
    static int contextVersion;
    static int vertexBuffer;
    static int vertexCount;
    static int indexBuffer;
    static boolean initialized;

    public static void init() {
        if (!initialized) {
            initialized = true;
            initBuffers();
            // The framebuffer bound at init time is read into framebufferBinding and kept as
            // defaultFramebuffer.
            GlCalls.getIntegerValue(GLES20.GL_FRAMEBUFFER_BINDING, framebufferBinding);
            defaultFramebuffer = framebufferBinding[0];
            programSource = Engine.getString("cerberus://data/mojo2_program.glsl");
            fastShader = new FileType().withSource(Engine.getString("cerberus://data/mojo2_fastshader.glsl"));
            bumpShader = new TexturedMaterial().withPath(Engine.getString("cerberus://data/mojo2_bumpshader.glsl"));
            matteShader = new ColorMaterial().setName(Engine.getString("cerberus://data/mojo2_matteshader.glsl"));
            shadowShader = new FileType().withSource(Engine.getString("cerberus://data/mojo2_shadowshader.glsl"));
            lightmapShader = new FileType().withSource(Engine.getString("cerberus://data/mojo2_lightmapshader.glsl"));
            currentShader = bumpShader;
            defaultFont = BitmapFont.loadTiles("cerberus://data/mojo2_font.png", 32, 96, true);
            // A missing default font is fatal, because text drawing relies on it.
            if (defaultFont == null) {
                CommonUtils.fail("Can't load default font");
            }

            vertexData[5] = -1.0F;
        }
    }

    // Recreates the GL buffers whenever the renderer's context version changes.
    public static void initBuffers() {
        if (contextVersion != SpriteBatch.frameCounter) {
            contextVersion = SpriteBatch.frameCounter;

            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBuffer = GlCalls.createBuffer());
            // Sized for 585 quads of 4 vertices, each vertex holding 7 four-byte values (28 bytes,
            // the stride below): 585*4*28 = 65520 bytes, allocated empty for streaming updates.
            GlCalls.bufferData(GLES20.GL_ARRAY_BUFFER, 585 * 4 * 7 * 4, null, GLES20.GL_STREAM_DRAW);
            GLES20.glEnableVertexAttribArray(0);
            // Each 28-byte vertex holds three float pairs at offsets 0, 8 and 16, then four
            // normalized unsigned bytes at 24, which fill the stride exactly.
            GlCalls.vertexAttribPointer(0, 2, GLES20.GL_FLOAT, false, 28, 0);
            GLES20.glEnableVertexAttribArray(1);
            GlCalls.vertexAttribPointer(1, 2, GLES20.GL_FLOAT, false, 28, 8);
            GLES20.glEnableVertexAttribArray(2);
            GlCalls.vertexAttribPointer(2, 2, GLES20.GL_FLOAT, false, 28, 16);
            GLES20.glEnableVertexAttribArray(3);
            GlCalls.vertexAttribPointer(3, 4, GLES20.GL_UNSIGNED_BYTE, true, 28, 24);
            GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, indexBuffer = GlCalls.createBuffer());

            NativeBuffer buffer = new ByteStringBuilder().allocateChecked(585 * 4 * 6 * 2, true);
            // The index data holds 4 copies of a 585-quad pattern, with copy i placed at byte
            // i*7020 and shifted up by i vertices. Each quad j becomes the triangles j*4+i, +1, +2
            // and j*4+i, +2, +3; for example, i 0 and j 1 give 4,5,6 and 4,6,7. The highest index
            // is 2342, which fits in a short.
            for (int i = 0; i < 4; ++i) {
                for (int j = 0; j < 585; ++j) {
                    buffer.putShort(i * 585 * 6 * 2 + j * 6 * 2, j * 4 + i);
                    buffer.putShort(i * 585 * 6 * 2 + j * 6 * 2 + 2, j * 4 + i + 1);
                    buffer.putShort(i * 585 * 6 * 2 + j * 6 * 2 + 4, j * 4 + i + 2);
                    buffer.putShort(i * 585 * 6 * 2 + j * 6 * 2 + 6, j * 4 + i);
                    buffer.putShort(i * 585 * 6 * 2 + j * 6 * 2 + 8, j * 4 + i + 2);
                    buffer.putShort(i * 585 * 6 * 2 + j * 6 * 2 + 10, j * 4 + i + 3);
                }
            }

            GlCalls.bufferData(GLES20.GL_ELEMENT_ARRAY_BUFFER, buffer.capacity(), buffer, GLES20.GL_STATIC_DRAW);
            // The CPU-side buffer is cleared once uploaded, because glBufferData has already
            // copied the data into GL.
            buffer.clear();
        }
    }

    public static boolean isPowerOfTwo(int val) {
        // For example, 8 & 7 is 0, so 8 gives true, and 6 & 5 is 4, so 6 gives false. 0 also gives
        // true, since 0 & -1 is 0.
        return (val & val - 1) == 0;
    }

    public static String resolvePath(String path) {
        String str = path;

        // Paths starting with . or / are left alone, as is a path whose first slash directly
        // follows its first colon-slash, as in a scheme-style prefix. Anything else gets the data
        // prefix; for example, a/b:/c has its first slash at 1, not 4, so it is prefixed.
        if (!path.startsWith(".") && !path.startsWith("/")) {
            int i = path.indexOf(":/", 0);
            if (i == -1 || path.indexOf("/", 0) != i + 1) {
                str = "cerberus://data/" + path;
            }
        }

        return str;
    }
}
