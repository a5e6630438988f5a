/*
 * One flare sprite: a texture, a size, a color, and a screen position that is overwritten every
 * time the flares are placed.
 */
package pelbetia.mars3d.lensflare;

import pelbetia.mars3d.atmosphere.TextureBinding;
import pelbetia.mars3d.geometry.Vector2;
import pelbetia.mars3d.geometry.Vector3;

public class FlareElement {
	
	private final TextureBinding texture;
	private final float size;
	private final Vector3 color;
	
	private Vector2 position = new Vector2();

	public FlareElement(TextureBinding texture, float size, Vector3 color){
		this.texture = texture;
		// The stored size is 0.45 of the value passed in; an argument of 1 gives 0.45.
		this.size = size * 0.45f;
		this.color = color;
	}
	
	public Vector3 getColor(){
		return color;
	}

	public void setPosition(Vector2 position) {
		// Copies the values into this element's own vector, so the caller may reuse or change its
		// vector afterwards.
		this.position.set(position);
	}

	public float getSize() {
		return size;
	}

	public Vector2 getPosition() {
		return position;
	}

	public TextureBinding getTexture() {
		return texture;
	}

}
