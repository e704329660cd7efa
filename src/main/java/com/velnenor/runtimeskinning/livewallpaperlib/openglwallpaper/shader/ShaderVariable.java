package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.shader;

/**
 * Defines the keys for variables to be loaded into the shader. These keys are
 * associated with their equivalent names in GLSL.
 */
public enum ShaderVariable {
    /**
     * The ordinal indexes GlProgram's handle array. Each glslName must match the identifier the
     * shader sources end up with.
     */
    ATTRIBUTE_COORDS("aCoords"),
    ATTRIBUTE_TEX_COORDS("aTexCoord"),
    UNIFORM_VP_MATRIX("uVPMatrix"),
    UNIFORM_TEXTURES("uTextures"),
    ATTRIBUTE_WORLD_MATRIX("aWMatrix"),
    ATTRIBUTE_TEXTURE_REGION("aTextureRegion"),
    ATTRIBUTE_TEXTURE_SCALE("aTextureScale"),
    ATTRIBUTE_TEXTURE_UV("aTextureUv"),
    ATTRIBUTE_ALPHA("aAlpha"),
    UNIFORM_TEXTURE("uTexture");

    public final String glslName;

    ShaderVariable(String name) {
        glslName = name;
    }
}
