/*
 * Builds OpenGL ES 2.0 shader programs around a shader snippet. compile scans the snippet for
 * uniform declarations and for gl_/b3d_ identifiers, turns those identifiers into #define lines,
 * and splits GraphicsState.programSource at its //@vertex and //@fragment markers. It then puts
 * the snippet in place of ${SHADER} and builds one program per light count from 0 to 4 through
 * compileProgram. currentProgram and bindProgram pick the program for GraphicsState.vertexCount
 * and skip rebinding when it is already the cached GraphicsState.colorState. The GLES20 calls need
 * a current GL context on the calling thread.
 */
package com.ixdero.horseracing;

import android.opengl.GLES20;

class FileType {
    public final ShaderProgram currentProgram() {
        // When SpriteBatch.frameCounter has changed since the last call, the programs are rebuilt
        // and the cached bound program (GraphicsState.colorState) is cleared, so the next bindProgram
        // binds again.
        int current = SpriteBatch.frameCounter;
        if (lastFrame != current) {
            lastFrame = current;
            GraphicsState.colorState = null;
            compile();
        }
        // GraphicsState.vertexCount indexes the five-slot array, so it must be between 0 and 4.
        return programs[GraphicsState.vertexCount];
    }
    /**
     * Setting the source compiles all programs at once.
     */
    public final void setSource(String source) {
        this.source = source;
        compile();
    }
    public final FileType withSource(String source) {
        setSource(source);
        return this;
    }
    /**
     * Created lazily, once per instance, and bound to this object.
     */
    public final ShaderMaterial getMaterial() {
        if (material == null) {
            material = new ShaderMaterial().init(this);
        }
        return material;
    }
    public final void bindProgram() {
        ShaderProgram program = currentProgram();
        // Uniforms are applied and the cached pipeline cleared only when the program actually
        // changes.
        if (program != GraphicsState.colorState) {
            GraphicsState.colorState = program;
            GraphicsState.pipeline = null;
            program.applyUniforms();
        }
    }
    /**
     * A code above 127 is passed to CommonUtils.fail. For a-z the XOR clears bit 5, for example
     * 'a' (97) ^ 32 = 65 'A', so "B3D_gl_Position" becomes "B3D_GL_POSITION".
     */
    public final String uppercaseIdentifier(String identifier) {
        int[] chars = CommonUtils.toCharCodes(identifier);
        for (int i = 0; i < CommonUtils.lengthOf(chars); i++) {
            if (chars[i] > 127)
                CommonUtils.fail("Shader Parse: Non utf-8 ASCII character detected in identifier " + identifier);
            // ASCII 'a'..'z' to upper case
            if (chars[i] >= 97) {
                if (chars[i] <= 122)
                    chars[i] = chars[i] ^ 0x20;
            }
        }
        return CommonUtils.intsToString(chars);
    }
    public final ShaderProgram compileProgram(int lights) {
        // NUM_LIGHTS is put at the very top of both stages, ahead of the defines built in compile.
        String header = "#define NUM_LIGHTS " + String.valueOf(lights) + "\n";
        // 35633 and 35632 are GL_VERTEX_SHADER and GL_FRAGMENT_SHADER.
        int vs = ShaderUtil.compileShader(35633, header + vertexSource);
        int fs = ShaderUtil.compileShader(35632, header + fragmentSource);
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vs);
        GLES20.glAttachShader(program, fs);
        // The shaders can be deleted right after attaching, because GL keeps attached shaders
        // until the program is deleted.
        GLES20.glDeleteShader(vs);
        GLES20.glDeleteShader(fs);
        // Attribute locations take effect at link time, so they must be bound before linkProgram.
        GLES20.glBindAttribLocation(program, 0, "Position");
        GLES20.glBindAttribLocation(program, 1, "Texcoord0");
        GLES20.glBindAttribLocation(program, 2, "Tangent");
        GLES20.glBindAttribLocation(program, 3, "Color");
        ShaderUtil.linkProgram(program);
        ObjectList list = new ObjectList().self();
        int[] sizeOut = new int[1];
        int[] typeOut = new int[1];
        String[] nameOut = CommonUtils.emptyStrings(1);
        // 35718 is GL_ACTIVE_UNIFORMS. Its count is written into
        // GraphicsState.framebufferBinding[0], which serves as scratch space here.
        GlCalls.getProgramInt(program, 35718, GraphicsState.framebufferBinding);
        // keep only the active uniforms declared in the shader source
        for (int i = 0; i < GraphicsState.framebufferBinding[0]; i++) {
            GlCalls.getActiveUniform(program, i, sizeOut, typeOut, nameOut);
            if (uniformNames.contains(nameOut[0])) {
                int loc = GLES20.glGetUniformLocation(program, nameOut[0]);
                // A uniform whose location is -1 is left out.
                if (loc != -1) {
                    UniformInfo info = new UniformInfo().setup(nameOut[0], loc, sizeOut[0], typeOut[0]);
                    list.add(info);
                }
            }
        }
        UniformInfo[] uniforms = list.toArray();
        return new ShaderProgram().loadUniforms(program, uniforms);
    }
    /**
     * uniformNames keeps the names from earlier compiles, and settings is built fresh on each
     * call.
     */
    public final void compile() {
        GraphicsState.init();
        TextLabel tk = new TextLabel().setText(source);
        ComparatorConfig settings = new ComparatorConfig().useStringOrder();
        // collect uniform names and the gl_/b3d_ identifiers used, as B3D_ defines
        while (tk.getToken().length() != 0) {
            // One token after "uniform" is read and discarded; then an identifier and ';' are
            // required.
            if (tk.consume("uniform")) {
                tk.getText();
                String name = tk.expectIdentifier();
                tk.expect(";");
                uniformNames.clearKey(name);
            } else {
                String ident = tk.nextIdentifier();
                if (ident.length() != 0) {
                    if (ident.startsWith("gl_")) {
                        settings.clearKey(uppercaseIdentifier("B3D_" + ident));
                    } else if (ident.startsWith("b3d_")) {
                        settings.clearKey(uppercaseIdentifier(ident));
                    }
                } else {
                    // Advancing one token guarantees progress when no identifier starts here.
                    tk.nextToken();
                }
            }
        }
        StringQueue q = settings.getSettings();
        String header = "";
        while (q.hasNext()) {
            header = header + "#define " + q.pop() + " 1\n";
        }
        String source = GraphicsState.programSource;
        int vertexPos = source.indexOf("//@vertex", 0);
        // Both markers are required; a missing one goes to CommonUtils.fail.
        if (vertexPos == -1) CommonUtils.fail("Can't find //@vertex chunk");
        int fragmentPos = source.indexOf("//@fragment", 0);
        if (fragmentPos == -1) CommonUtils.fail("Can't find //@fragment chunk");
        // Text before //@vertex is a shared prelude and, with the defines, heads both stages. The
        // vertex stage then runs up to //@fragment, and the fragment stage takes the rest with the
        // snippet put in place of ${SHADER}.
        String vertHeader = header + CommonUtils.substringRange(source, 0, vertexPos);
        vertexSource = vertHeader + CommonUtils.substringRange(source, vertexPos, fragmentPos);
        String fragSource = CommonUtils.substringFrom(source, fragmentPos);
        fragmentSource = vertHeader + CommonUtils.replaceLiteral(fragSource, "${SHADER}", this.source);
        // For example, a snippet that uses neither B3D_DIFFUSE nor B3D_SPECULAR compiles only
        // once. Otherwise five programs are built with NUM_LIGHTS from 0 to 4.
        for (int lights = 0; lights <= 4; lights++) {
            programs[lights] = compileProgram(lights);
            // without diffuse or specular lighting the unlit program serves every light count
            if (lights == 0) {
                if (!settings.contains("B3D_DIFFUSE")) {
                    if (!settings.contains("B3D_SPECULAR")) {
                        for (int i = 1; i <= 4; i++) {
                            programs[i] = programs[0];
                        }
                        break;
                    }
                }
            }
        }
    }
    public void initMaterial(ShaderMaterial material) {
        // The default material gets a white ColorTexture.
        material.setTexture("ColorTexture", GLTexture.getWhiteTexture());
    }
    public ShaderMaterial setTextureFromAsset(ShaderMaterial material, String path, int flags) {
        // Returns null, with the material unchanged, when the asset does not load. Otherwise the
        // local reference is released once the texture is set.
        GLTexture texture = GLTexture.fromAsset(path, 4, flags);
        if (texture == null) return null;
        material.setTexture("ColorTexture", texture);
        texture.release();
        return material;
    }
    String source = "";
    String vertexSource = "";
    String fragmentSource = "";
    ComparatorConfig uniformNames = new ComparatorConfig().useStringOrder();
    /**
     * One slot for each light count from 0 to 4.
     */
    ShaderProgram[] programs = new ShaderProgram[5];
    ShaderMaterial material = null;
    /**
     * Compared with SpriteBatch.frameCounter in currentProgram.
     */
    int lastFrame = 0;
}
