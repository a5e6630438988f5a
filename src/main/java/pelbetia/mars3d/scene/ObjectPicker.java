/*
 * Turns a screen position into a world-space ray from the camera and returns the first celestial
 * body whose bounding sphere the ray hits. If no body is hit, it returns the camera's current
 * target. The projection matrix is captured once at construction, while the view matrix is rebuilt
 * on every pick. pick stores the ray direction in a field, and testTarget reads it from there. The
 * ray origin comes from the camera passed to the constructor, while the view matrix comes from the
 * camera passed to pick.
 */
package pelbetia.mars3d.scene;

import java.util.List;

import pelbetia.mars3d.bodies.Camera;
import pelbetia.mars3d.bodies.CelestialBody;
import pelbetia.mars3d.collision.SphereIntersector;
import pelbetia.mars3d.geometry.Vector2;
import pelbetia.mars3d.geometry.Vector3;
import pelbetia.mars3d.geometry.Vector4;
import pelbetia.mars3d.render2.ViewportSize;

public class ObjectPicker
{

  private Camera camera;
  private float mouseX ;
  private float mouseY;
  private Vector3 tmpVecH = new Vector3();
  private Vector3 tmpVecI = new Vector3();
  private Vector3 tmpVecJ = new Vector3();
  private Vector3 rayDirection;
  private Vector3 worldPoint;
  private float[] projMatrix;
  private float[] viewMatrix;
  private SphereIntersector intersector = new SphereIntersector();
  
  public ObjectPicker(Camera camera){
	  this.camera = camera;
	  this.projMatrix = camera.getProjectionMatrix();	  
	  this.viewMatrix = MatrixMath.buildViewMatrix(camera);
  }
  
  public CelestialBody pick(Camera camera, List<CelestialBody> bodies, float x, float y) {
	    viewMatrix = MatrixMath.buildViewMatrix(camera);
		mouseX = x;
		mouseY = y;
		rayDirection = pickRayWorld();
        // Bodies are scanned from the last index to the first, so when several bodies are hit the
        // one later in the list wins.
        for (int i = bodies.size() - 1; i >= 0; --i) {
        	CelestialBody target = bodies.get(i);
			CelestialBody tested = testTarget(target);
			if(tested != null){
				return tested;
			}
        }
		return camera.getTarget();
    }
  
  private CelestialBody testTarget(CelestialBody target){
	    // Bodies whose handle value is -1 are never hit.
	    if (target.getHandle().getValue() != -1) {
			float d = target.getSize();
			// distant bodies other than Mars get a larger hit sphere
			if ((MatrixMath.distance(camera.getPosition(), target.getPosition()) > camera.getDistance())) {
				if (!target.getName().equals("Mars")) {
					// A body of size 10 gets a hit radius of 25 when it is farther away than the
					// camera's distance.
					d *= 2.5f;
				}
			}
			if (intersector.intersectsSphere(camera.getPosition(), rayDirection, target.getPosition(), d, 0)) {
				return target;
			}
        }
		return null;

  }
    
  private Vector2 screenToNdc(float x, float y){
      // Maps 0..width to -1..1, so with a width of 1080, x = 540 gives 0. The y value is negated
      // below because screen y grows downward, while NDC y grows upward.
      float winX = (x * 2.0f / ViewportSize.getWidth()) - 1.0f;
      float winY = (y * 2.0f / ViewportSize.getHeight()) - 1.0f;
      return new Vector2(winX, -winY); 
  }
  
  private Vector3 pickRayWorld(){
	Vector2 winPos = screenToNdc(mouseX, mouseY);
	Vector4 rayEye = toEyeCoords(new Vector4(winPos.x, winPos.y, -1.0f, 1.0f));
	worldPoint = toWorldDirection(rayEye);
	return worldPoint;
  }

	/**
	 * Unprojects the near-plane point with the inverse projection, then forces z = -1 and w = 0 so
	 * that the result is a forward-pointing direction rather than a point.
	 */
	private Vector4 toEyeCoords(Vector4 ray) {
		float[] matrix = new float[16];
		MatrixMath.invertMatrix(projMatrix, matrix);
		Vector4 eye = MatrixMath.transformVector4(matrix, ray, null);
		eye = new Vector4(eye.x, eye.y, -1.0f, 0.0f);
		return eye;
	}

	/**
	 * Because w is 0, the inverse view matrix applies only its rotation. The camera translation is
	 * left out, and the result is normalized to unit length.
	 */
	private Vector3 toWorldDirection(Vector4 eye) {
		float[] matrix = new float[16];
		MatrixMath.invertMatrix(viewMatrix, matrix);
		Vector4 rayWorld = MatrixMath.transformVector4(matrix, eye, null);
		Vector3 res = new Vector3(rayWorld.x, rayWorld.y, rayWorld.z);
		res.normalize();
		return res;
	}

	
    
}
