/*
 * Supplies the shader sources for a sprite GlProgram. The vertex shader places a quad per instance
 * and computes its texture coordinates, and the fragment shader samples one texture and scales the
 * result by a per-instance alpha. Placeholder tokens in the sources are replaced with the GLSL
 * names from ShaderVariable and with the precision chosen by GlProgram.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.shader;

/**
 * GL program that draws textured sprites with a per-instance world matrix,
 * texture region, scale and alpha.
 */
public class SpriteProgram extends GlProgram {

    /**
     * No placeholder token is contained in another, so the order of the replace calls does not
     * change the result.
     */
    @Override
    protected String getVertexSource() {
        // The quad corner is first mapped into the region as xy plus corner times zw, then
        // multiplied by the texture scale, the world matrix and the view-projection matrix; the
        // default region 0,0,1,1 leaves the corner unchanged. Texture coordinates follow the same
        // pattern with the uv rect, so uv 0.5,0,0.5,1 maps corner 1,1 to 0.5+0.5*1 and 0+1*1,
        // giving 1.0,1.
        return ("precision PRECISION float;\n"
                + "uniform mat4 UNIFORM_VP_MATRIX;\n"
                + "attribute mat4 ATTRIBUTE_WORLD_MATRIX;\n"
                + "attribute vec4 ATTRIBUTE_TEXTURE_UV; \n"
                + "attribute vec2 ATTRIBUTE_TEXTURE_SCALE; \n"
                + "attribute float ATTRIBUTE_ALPHA; \n"
                + "attribute vec4 ATTRIBUTE_COORDS;\n"
                + "attribute vec2 ATTRIBUTE_TEX_COORDS;\n"
                + "attribute vec4 ATTRIBUTE_TEXTURE_REGION;\n"
                + "varying vec2 vTexCoord;\n"
                + "varying float alpha;\n"
                + "void main() {\n" +
                "   vec2 pos = (ATTRIBUTE_COORDS.xy * ATTRIBUTE_TEXTURE_REGION.zw) + \n" + "" +
                "              ATTRIBUTE_TEXTURE_REGION.xy; \n" +
                "   gl_Position = UNIFORM_VP_MATRIX * \n" +
                "                 (ATTRIBUTE_WORLD_MATRIX * \n" +
                "                       vec4(pos * ATTRIBUTE_TEXTURE_SCALE, \n" +
                "                       ATTRIBUTE_COORDS.zw));\n" +
                "   alpha = ATTRIBUTE_ALPHA;\n" +
                "   vTexCoord = vec2( ATTRIBUTE_TEXTURE_UV.x + ATTRIBUTE_TEXTURE_UV.z * ATTRIBUTE_TEX_COORDS" +
                ".x," +
                "       ATTRIBUTE_TEXTURE_UV.y + ATTRIBUTE_TEXTURE_UV.w * ATTRIBUTE_TEX_COORDS.y);\n"
                + "}")
                .replace("PRECISION", getPrecision().qualifier)
                .replace("ATTRIBUTE_COORDS", ShaderVariable.ATTRIBUTE_COORDS.glslName)
                .replace("ATTRIBUTE_TEX_COORDS", ShaderVariable.ATTRIBUTE_TEX_COORDS.glslName)
                .replace("UNIFORM_VP_MATRIX", ShaderVariable.UNIFORM_VP_MATRIX.glslName)
                .replace("ATTRIBUTE_WORLD_MATRIX", ShaderVariable.ATTRIBUTE_WORLD_MATRIX.glslName)
                .replace("ATTRIBUTE_TEXTURE_SCALE", ShaderVariable.ATTRIBUTE_TEXTURE_SCALE.glslName)
                .replace("ATTRIBUTE_TEXTURE_UV", ShaderVariable.ATTRIBUTE_TEXTURE_UV.glslName)
                .replace("ATTRIBUTE_TEXTURE_REGION", ShaderVariable.ATTRIBUTE_TEXTURE_REGION
                        .glslName)
                .replace("ATTRIBUTE_ALPHA", ShaderVariable.ATTRIBUTE_ALPHA.glslName);
    }

    @Override
    protected String getFragmentSource() {
        // All four channels of the sampled color are multiplied by alpha, so an alpha of 0.5
        // halves both the color and its opacity.
        return ("precision PRECISION float;\n"
                + "uniform sampler2D UNIFORM_TEXTURE;\n"
                + "varying vec2 vTexCoord;\n"
                + "varying float alpha;\n"
                + "void main() {\n"
                + "   gl_FragColor = texture2D(UNIFORM_TEXTURE, vTexCoord) * alpha;\n"
                + "}\n")
                .replace("PRECISION", getPrecision().qualifier)
                .replace("UNIFORM_TEXTURE", ShaderVariable.UNIFORM_TEXTURE.glslName);
    }
}
