/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.opengl.shader;

/**
 * A GL shader program; with no renderer it is never compiled.
 */
public class ShaderProgram
{
    protected final String mVertexShaderSource;
    protected final String mFragmentShaderSource;

    public ShaderProgram(String pVertexShaderSource, String pFragmentShaderSource)
    {
        mVertexShaderSource = pVertexShaderSource;
        mFragmentShaderSource = pFragmentShaderSource;
    }
}
