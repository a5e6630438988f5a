/*
 * Draws flare sprites as screen-space quads built from one four-vertex triangle strip. beginDraw
 * turns on blending, turns off depth testing and face culling, starts the shader, and loads the
 * brightness and global flare color. Each flare then binds its texture to unit 0, loads its
 * position, scale and color, and draws. restoreState reverses the GL switches afterwards.
 */
package pelbetia.mars3d.lensflare;

import android.content.Context;
import android.opengl.GLES20;

import pelbetia.mars3d.AppSettings;
import pelbetia.mars3d.geometry.Mesh;
import pelbetia.mars3d.geometry.Vector2;
import pelbetia.mars3d.geometry.Vector3;
import pelbetia.mars3d.render2.GlState;
import pelbetia.mars3d.render2.ViewportSize;

public class FlareDrawer {

	/**
	 * Corners (-.5,-.5), (-.5,.5), (.5,-.5), (.5,.5) of a unit square centred on the origin,
	 * ordered for GL_TRIANGLE_STRIP. Mesh(QUAD) uploads at construction, so a GL context must be
	 * current.
	 */
	private static final float[] QUAD = { -.5f, -.5f, -.5f, .5f, .5f, -.5f,
			.5f, .5f, };

	private final FlareShader shader;
	private final Mesh quad;

	public FlareDrawer(Context context) {
		this.shader = new FlareShader(context);
		this.quad = new Mesh(QUAD);
		quad.enableAttributes();
	}

	private void restoreState() {
		quad.disableAttributes(0);
		shader.stop();

		GlState.disableBlend();
        // Leaves depth testing and culling enabled, whatever their state was before draw.
        GlState.setDepthTest(true);
        GlState.setCullFace(true);
	}

	private void beginDraw(float brightness) {
		GlState.enableBlend();
        GlState.setDepthTest(false);
        GlState.setCullFace(false);
        
		shader.start();
		shader.setBrightness(brightness);
		
		Vector3 color = AppSettings.getFlareColor();
		shader.setColor(color);
		
		quad.enableAttributes(0);
		// Attribute 0 reads two floats per vertex with a stride of 8 bytes (Float.SIZE 32 / 8 * 2)
		// from offset 0 of the vertex VBO that enableAttributes bound.
		GLES20.glVertexAttribPointer(0, 2, GLES20.GL_FLOAT, false,
				Float.SIZE / 8 * 2, 0);

	}

	private void drawFlare(FlareElement flare, float brightness) {
		
		flare.getTexture().bindToUnit(0);

		// Grows with brightness: a brightness of 0.5 keeps the base size, and 0 halves it.
		float size = flare.getSize() * (brightness + 0.5f);

		int width = ViewportSize.getWidth();
		int height = ViewportSize.getHeight();
		float aspectRatio = (float)width/(float)height;
		
		float scaleX, scaleY;
		
		// Keeps the quad square in pixels. At 1080 x 1920 with size 0.2, scaleX = 0.2 / 0.5625 ≈
		// 0.356, and 0.356 * 1080 ≈ 0.2 * 1920 = 384.
		if(width < height){
			scaleY = size;
			scaleX = size / aspectRatio;
		} else {
			scaleX = size;
			scaleY = size * aspectRatio;
		}

		Vector2 pos = flare.getPosition();
		shader.setTransform(pos.x, pos.y, scaleX, scaleY);
		// Overrides the global color loaded in beginDraw; a null flare color is skipped, so the
		// previous color stays.
		shader.setColor(flare.getColor());
		
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

	}

	public void draw(FlareElement[] flares, float brightness) {
		beginDraw(brightness);

		for (FlareElement flare : flares)
			drawFlare(flare, brightness);

		restoreState();
	}

}
