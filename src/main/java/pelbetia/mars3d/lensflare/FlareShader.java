/*
 * Wraps the lens flare shader program: it binds vertex attribute 0 to "position", looks up the
 * brightness, transform and color uniforms, and loads values into them through the base class.
 */
package pelbetia.mars3d.lensflare;

import android.content.Context;

import pelbetia.mars3d.geometry.Vector3;
import pelbetia.mars3d.geometry.Vector4;
import pelbetia.mars3d.shader.ShaderProgram;

public class FlareShader extends ShaderProgram {

	private int brightnessLocation;
	private int transformLocation;
	private int colorLocation;

	public FlareShader(Context context) {
		super(context, "shaders/flareShaders/vs.glsl", "shaders/flareShaders/fs.glsl", "LensFlare");
	}

	@Override
	protected void bindAttributes() {
		bindAttribute(0, "position");
	}

	public void setBrightness(float brightness) {
		super.loadFloat(brightnessLocation, brightness);
	}
	
	/**
	 * Packs position and scale into one vec4.
	 */
	public void setTransform(float x, float y, float scaleX, float scaleY){
		// x and y go in the first two components and the scales in z and w. A new Vector4 is
		// allocated on every call.
		Vector4 transform = new Vector4(x, y, scaleX, scaleY);
		super.loadVector4(transformLocation, transform);
	}
	
	public void setColor(Vector3 color){
		// A null color uploads nothing, so the uniform keeps its last value.
		if(color != null){
			super.loadVector3(colorLocation, color);
		}
	}
	
	
	@Override
	protected void getAllUniformLocations() {
		brightnessLocation = super.getUniformLocation("brightness");
		transformLocation = super.getUniformLocation("transform");
		colorLocation = super.getUniformLocation("color");
	}

}
