/*
 * Each frame, render projects the sun into screen coordinates from 0 to 1, with y growing
 * downward. It measures the vector from the sun to the screen centre and derives a brightness from
 * distance and occlusion. The flares are then spaced along that line, starting at the sun, and
 * handed to the FlareDrawer.
 */
package pelbetia.mars3d.lensflare;

import android.content.Context;

import pelbetia.mars3d.geometry.Vector2;
import pelbetia.mars3d.geometry.Vector3;
import pelbetia.mars3d.geometry.Vector4;
import pelbetia.mars3d.render2.MatrixSource;
import pelbetia.mars3d.scene.MatrixMath;

public class LensFlareEffect {
	
	private static final Vector2 SCREEN_CENTER = new Vector2(0.5f, 0.5f);
	
	private float spacing;
	private FlareElement[] flares;
	private FlareDrawer drawer;

	public LensFlareEffect(Context context, float elementSpacing, FlareElement... flares){
		this.spacing = elementSpacing;
		this.flares = flares;
		this.drawer = new FlareDrawer(context);
	}
	
	/**
	 * Applies the view matrix and then the projection matrix, then divides by w. A w of 0 or less
	 * means the point is at or behind the camera plane, and null is returned. Normalized
	 * coordinates (0.5, 0.5) map to (0.75, 0.25).
	 */
	private Vector2 projectToScreen(Vector3 sunPos, MatrixSource camera) {
		Vector4 sun = new Vector4(sunPos.x, sunPos.y, sunPos.z, 1);
		MatrixMath.transformVector4(camera.getViewMatrix(), sun, sun);
		MatrixMath.transformVector4(camera.getProjectionMatrix(), sun, sun);

		if(sun.w <= 0){
			return null;
		}
		
		float x = ((sun.x/sun.w)+1)/2;
		float y = 1-(((sun.y/sun.w)+1)/2);

		return new Vector2(x, y);
	}
	
	/**
	 * Flare i goes to sun + direction * i * spacing, so flare 0 sits on the sun. With a spacing of
	 * 0.5 and a direction of (0.25, 0.25), flare 2 lands on the screen centre.
	 */
	private void placeFlares(Vector2 direction, Vector2 sunCoords) {
		for(int i=0;i<flares.length;i++){
			Vector2 dir = new Vector2(direction);
			dir.scale(i*spacing);
		
			Vector2 pos = Vector2.add(sunCoords, dir, null);
			flares[i].setPosition(pos);
		}
	}

	
	public void render(MatrixSource camera, Vector3 sunPos, float occlusion) {
		Vector2 sunCoords = projectToScreen(sunPos, camera);
		if(sunCoords == null){
			// Sun behind the camera
			return;
		}
		// Points from the sun toward the screen centre, so later flares appear on the far side of
		// the centre.
		Vector2 direction = Vector2.subtract(SCREEN_CENTER, sunCoords, null);
		// Fades as the sun moves away from the centre. Example: occlusion 0 and a distance of
		// 0.35 give 0.5. Any distance of 0.7 or more gives a negative value and nothing is drawn.
		float brightness = (1 - (occlusion*4)) - direction.length()/0.7f;

		// Any occlusion above 0.25 makes brightness negative, and nothing is drawn. A brightness
		// of exactly 0 is still drawn.
		if(brightness >= 0){
			placeFlares(direction, sunCoords);
			drawer.draw(flares, brightness);
		}
	}
}
