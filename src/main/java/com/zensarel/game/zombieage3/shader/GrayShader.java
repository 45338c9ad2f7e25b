/*
 * Holds one lazily made shader program. Its vertex stage passes colour and texture coordinates
 * through and transforms the position, and its fragment stage greys the tinted texel.
 */
package com.zensarel.game.zombieage3.shader;

import org.andengine.opengl.shader.ShaderProgram;

/**
 * Draws a sprite in grey: the texture's colour is turned into its luminance, for locked items.
 */
public class GrayShader extends ShaderProgram {

	private static GrayShader instance;

	private GrayShader() {
		// The grey value is the dot product with the luma weights 0.299, 0.587 and 0.114, which
		// sum to 1, so white stays white. Pure red gives 0.299, and alpha is kept.
		super("uniform mat4 u_modelViewProjectionMatrix;\n"
				+ "attribute vec4 a_position;\nattribute vec4 a_color;\nattribute vec2 a_textureCoordinates;\n"
				+ "varying vec4 v_color;\nvarying vec2 v_textureCoordinates;\n"
				+ "void main() {\n\tv_color = a_color;\n\tv_textureCoordinates = a_textureCoordinates;\n"
				+ "\tgl_Position = u_modelViewProjectionMatrix * a_position;\n}",
				"precision lowp float;\nuniform sampler2D u_texture_0;\n"
				+ "varying lowp vec4 v_color;\nvarying mediump vec2 v_textureCoordinates;\n"
				+ "void main() {\n\tvec4 c = v_color * texture2D(u_texture_0, v_textureCoordinates);\n"
				+ "\tfloat g = dot(c.rgb, vec3(0.299, 0.587, 0.114));\n\tgl_FragColor = vec4(g, g, g, c.a);\n}");
	}

	public static GrayShader getInstance() {
		// The program is created on the first call and the same one is returned after that.
		if (instance == null) {
			instance = new GrayShader();
		}
		return instance;
	}
}
