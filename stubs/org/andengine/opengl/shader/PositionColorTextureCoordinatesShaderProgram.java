/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.opengl.shader;

/**
 * The default shader of sprites and text: textured, tinted by the vertex colour.
 */
public class PositionColorTextureCoordinatesShaderProgram extends ShaderProgram
{
    private static PositionColorTextureCoordinatesShaderProgram INSTANCE;

    private PositionColorTextureCoordinatesShaderProgram()
    {
        super("", "");
    }

    public static PositionColorTextureCoordinatesShaderProgram getInstance()
    {
        if (INSTANCE == null)
        {
            INSTANCE = new PositionColorTextureCoordinatesShaderProgram();
        }
        return INSTANCE;
    }
}
