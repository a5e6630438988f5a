/*
 * Static helpers for 3D math on column-major 4x4 float arrays, where elements 12 to 14 hold the
 * translation, plus a few Vector3 utilities. The view-matrix builders chain loadIdentity,
 * rotateAxisMatrix and translateMatrix in place on one array. invertMatrix relies on determinant4
 * and det3, and ObjectPicker uses it with transformVector4 to unproject screen points. The static
 * scratch vectors are shared by all callers and threads. subtract and distance both write into
 * scratchF, so a vector returned by subtract changes on the next call to either.
 */
package pelbetia.mars3d.scene;

import android.renderscript.Matrix4f;

import pelbetia.mars3d.bodies.Camera;
import pelbetia.mars3d.geometry.Vector3;
import pelbetia.mars3d.geometry.Vector4;

public class MatrixMath
{
	/**
	 * Shared static scratch vectors; a caller must not keep one across calls that may reuse it.
	 */
	public static Vector3 scratchA = new Vector3();
	public static Vector3 scratchB = new Vector3();
	public static Vector3 scratchC = new Vector3();
	private static Vector3 scratchD = new Vector3();
	private static Vector3 scratchE = new Vector3();
	/**
	 * subtract writes its result here and returns this same instance rather than a new vector.
	 */
	private static Vector3 scratchF = new Vector3();
  public static float max3(final float a, final float b, final float c) { return Math.max(a, Math.max(b, c)); }

  /**
   * Determinant of the 3x3 matrix with rows (a1,a2,a3), (b1,b2,b3), (c1,c2,c3), expanded along the
   * first row; for the identity rows it gives 1*(1*1-0*0) = 1.
   */
  private static float det3(final float a1, final float a2, final float a3, final float b1, final float b2, final float b3, final float c1, final float c2, final float c3) {
	  return a1 * (b2 * c3 - c2 * b3) + a2 * (b3 * c1 - c3 * b1) + a3 * (b1 * c2 - c1 * b2);
	}
  
	/**
	 * Uses floor, so any input maps into [0, 360): -30 gives -30 + 360 = 330, and 725 gives 725 -
	 * 2*360 = 5.
	 */
	public static double wrapDegrees(double angle) {
			return angle - Math.floor(angle / 360)*360;
	}
	
	/**
	 * Adds or subtracts 360 at most once, so only inputs between -360 and 720 end up in [0, 360];
	 * for example, -30 gives 330.
	 */
	public static float wrapDegrees(float angle){
		if(angle < 0){				
			angle += 360;
		} 
		if(angle > 360){
			angle -= 360;
		} 
		return angle;
	}


	/**
	 * Euclidean distance between the two points, for example 5 for (0,0,0) and (3,4,0); because it
	 * goes through subtract, it overwrites scratchF.
	 */
	public static float distance(Vector3 a, Vector3 b) {
	  // xyz differences
	  Vector3 v = subtract(a, b);
	  
	  float dx = v.x;
	  float dy = v.y;
	  float dz = v.z;
	  
	  // pythagoras
	  float dist = (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
		return dist;
	}
	
	/**
	 * Cofactor expansion along elements 0 to 3, each multiplied by the 3x3 minor built from
	 * elements 4 to 15 with that element's column removed, with alternating signs; the identity
	 * gives 1.
	 */
	public static float determinant4(float[] m) {
	  float a = m[0];
	  float b = m[1];
	  float c = m[2];
	  float d = m[3];
		return a * (m[5] * m[10] * m[15] + m[6] * m[11] * m[13] + m[7] * m[9] * m[14] - m[7] * m[10] * m[13] - m[5] * m[11] * m[14] - m[6] * m[9] * m[15]) - b * (m[4] * m[10] * m[15] + m[6] * m[11] * m[12] + m[7] * m[8] * m[14] - m[7] * m[10] * m[12] - m[4] * m[11] * m[14] - m[6] * m[8] * m[15]) + c * (m[4] * m[9] * m[15] + m[5] * m[11] * m[12] + m[7] * m[8] * m[13] - m[7] * m[9] * m[12] - m[4] * m[11] * m[13] - m[5] * m[8] * m[15]) - d * (m[4] * m[9] * m[14] + m[5] * m[10] * m[12] + m[6] * m[8] * m[13] - m[6] * m[9] * m[12] - m[4] * m[10] * m[13] - m[5] * m[8] * m[14]);
	}
	
	/**
	 * Matrix4f translate, rotate and scale post-multiply, with rotate angles in degrees. A point
	 * is therefore scaled first, then rotated about X by angle, about Y by roll and about Z by
	 * tilt, and finally translated to (x, y, z).
	 */
	public static Matrix4f makeTransform(float x, float y, float z, float angle, float roll, float tilt, float size) {
	  final Matrix4f model = new Matrix4f();

	  model.loadIdentity();
	  model.translate(x, y, z);
	  model.rotate(tilt, 0, 0, 1);
	  model.rotate(roll, 0, 1, 0);

	  model.rotate(angle, 1, 0, 0);

	  model.scale(size, size, size);
		return model;
	}


  /**
   * Return a vector built by component-wise maximizing two vectors
   */
  public static Vector3 maxVector(final Vector3 a, final Vector3 b, Vector3 target) {
    // A null target makes the method allocate a new vector; otherwise the caller's vector is
    // overwritten and returned.
    if (target == null) {
      target = new Vector3();
    }
    target.set(Math.max(a.x, b.x), Math.max(a.y, b.y), Math.max(a.z, b.z));
    return target;
  }
	
	/**
	 * Treats p as a point with w = 1, so the translation column applies. Row 3 is ignored, which
	 * means no perspective divide is done.
	 */
	public static Vector3 transformPoint(float[] m, Vector3 p, Vector3 res) {
    if (res == null) {
      res = new Vector3();
    }
	  float x = m[0] * p.x + m[4] * p.y + m[8] * p.z + m[12];
	  float y = m[1] * p.x + m[5] * p.y + m[9] * p.z + m[13];
	  float z = m[2] * p.x + m[6] * p.y + m[10] * p.z + m[14];
    res.x = x; 
    res.y = y; 
    res.z = z;
		return res;
	}

	/**
	 * Full 4x4 product with a column vector; with w = 0 the translation column has no effect,
	 * which lets a direction be transformed.
	 */
	public static Vector4 transformVector4(float[] m, Vector4 v, Vector4 res) {
	  if (res == null) {
      res = new Vector4();
    }
	  float x = m[0] * v.x + m[4] * v.y + m[8] * v.z + m[12] * v.w;
	  float y = m[1] * v.x + m[5] * v.y + m[9] * v.z + m[13] * v.w;
	  float z = m[2] * v.x + m[6] * v.y + m[10] * v.z + m[14] * v.w;
	  float w = m[3] * v.x + m[7] * v.y + m[11] * v.z + m[15] * v.w;
	  res.x = x; 
	  res.y = y; 
	  res.z = z; 
	  res.w = w;
		return res;
	}

	
	/**
	 * Same transform order as makeTransform, but it reuses the caller's Matrix4f instead of
	 * allocating one.
	 */
	public static void setTransform(Matrix4f model, float x, float y, float z, float angle, float roll, float tilt, float size) {

	  model.loadIdentity();
    model.translate(x, y, z);
    model.rotate(tilt, 0, 0, 1);
    model.rotate(roll, 0, 1, 0);
    model.rotate(angle, 1, 0, 0);

    model.scale(size, size, size);
	  
	}
	
	public static float[] identityMatrix(){
    float[] rv = new float[16];
	  loadIdentity(rv);
		return rv;
	}
	
	/**
	 * Post-multiplies from by a rotation of angleRads radians about the axis (x, y, z), using the
	 * axis-angle (Rodrigues) terms. The axis must be unit length for the result to be a pure
	 * rotation. Only elements 0 to 11 of res are written, so res[12..15] keep whatever res already
	 * held.
	 */
	public static float[] rotateAxisMatrix(float angleRads, float x, float y, float z, float[] from, float[] res) {
      if(res == null){
    	  res = new float[16];
      }
    float cosA = (float) Math.cos(angleRads);
    float sinA = (float) Math.sin(angleRads);
    float oneS = 1-cosA;
    float xs = x*sinA; 
    float ys = y*sinA; 
    float zs = z*sinA;
    
    float row00  = x*x*oneS + cosA; 
    float row01 = x*y*oneS + zs; 
    float row02 = x*z*oneS - ys;

    float row10 = x*y*oneS - zs; 
    float row11 = y*y*oneS + cosA; 
    float row12 = y*z*oneS + xs;

    float row20 = x*z*oneS + ys; 
    float row21 = y*z*oneS - xs; 
    float row22 = z*z*oneS + cosA;
    
      
    	// All products are computed into locals before any element of res is written, so res may
    	// be the same array as from.
    	float m00_00 = from[0] * row00 + from[4] * row01 + from[8] *  row02;
    	float m00_01 = from[1] * row00 + from[5] * row01 + from[9] *  row02;
    	float m00_02 = from[2] * row00 + from[6] * row01 + from[10] * row02;
    	float m00_03 = from[3] * row00 + from[7] * row01 + from[11] * row02;

   		float m00_10 = from[0] * row10 + from[4] * row11 + from[8] *  row12;
   		float m00_11 = from[1] * row10 + from[5] * row11 + from[9] *  row12;
    	float m00_12 = from[2] * row10 + from[6] * row11 + from[10] * row12;
    	float m00_13 = from[3] * row10 + from[7] * row11 + from[11] * row12;

        float m00_20 = from[0] * row20 + from[4] * row21 + from[8] *  row22;
        float m00_21 = from[1] * row20 + from[5] * row21 + from[9] *  row22;
        float m00_22 = from[2] * row20 + from[6] * row21 + from[10] * row22;
        float m00_23 = from[3] * row20 + from[7] * row21 + from[11] * row22;

        res[8] = m00_20;
        res[9] = m00_21;
        res[10] = m00_22;
        res[11] = m00_23;
        
        
        res[0] = m00_00;
        res[1] = m00_01;
        res[2] = m00_02;
        res[3] = m00_03;
        
        res[4] = m00_10;
        res[5] = m00_11;
        res[6] = m00_12;
        res[7] = m00_13;
    

    return res;
  }

	/**
	 * Scales the first three columns of from by the X, Y and Z factors. As in rotateAxisMatrix,
	 * res[12..15] are not written.
	 */
	public static float[] scaleMatrix(float scaleX, float scaleY, float scaleZ, float[] from, float[] res) {
	    if(res == null){
	      res = new float[16];
	    }
	    
      res[0] = from[0]*scaleX;
      res[1] = from[1]*scaleX;
      res[2] = from[2]*scaleX;
      res[3] = from[3]*scaleX;
      
      res[4] = from[4]*scaleY;
      res[5] = from[5]*scaleY;
      res[6] = from[6]*scaleY;
      res[7] = from[7]*scaleY;
      
      res[8] = from[8]*scaleZ;
      res[9] = from[9]*scaleZ;
      res[10] = from[10]*scaleZ;
      res[11] = from[11]*scaleZ;
      

	    return res;
	  }
	
	/**
	 * Rotates by yaw about the Y axis, then by roll about the horizontal axis (cos yaw, 0, sin
	 * yaw), then translates by the negated camera position. For example, a yaw of 90 degrees gives
	 * a roll axis of about (0, 0, 1).
	 */
	public static float[] buildViewMatrix(Camera camera){
	  float look[] = identityMatrix();
	  double angle = Math.toRadians(camera.getYawAngle());
	  rotateAxisMatrix((float)Math.toRadians(camera.getYawAngle()), 0, 1, 0, look, look);
	  rotateAxisMatrix((float)Math.toRadians((camera.rollAngle)), (float)Math.cos(angle), 0, (float)Math.sin(angle), look, look);
	  Vector3 pos = camera.getPosition();
	  translateMatrix(new Vector3(-pos.x, -pos.y, -pos.z), look, look);

	  return look;
	}
	
	/**
	 * Adds from's first three columns, weighted by trans, onto res's last column. With res == from
	 * this equals post-multiplying by a translation. res must already be non-null and hold a valid
	 * matrix.
	 */
	public static float[]  translateMatrix(Vector3 trans, float[] from, float[] res) {
      res[12] += (from[0]*trans.x + from[4]*trans.y + from[8]*trans.z);
      res[13] += (from[1]*trans.x + from[5]*trans.y + from[9]*trans.z);
      res[14] += (from[2]*trans.x + from[6]*trans.y + from[10]*trans.z);
      res[15] += (from[3]*trans.x + from[7]*trans.y + from[11]*trans.z);
	  return res;
	}
	
	/**
	 * Same steps as buildViewMatrix, but into the caller's array, so no new matrix is allocated.
	 */
	public static float[] buildViewMatrixInPlace(float[] output, Camera camera) {
    loadIdentity(output);
    double angle = Math.toRadians(camera.getYawAngle());
    rotateAxisMatrix((float) Math.toRadians(camera.getYawAngle()), 0, 1, 0, output, output);
    rotateAxisMatrix((float) Math.toRadians((camera.rollAngle)), (float) Math.cos(angle), 0, (float) Math.sin(angle), output, output);
    Vector3 pos = camera.getPosition();
    translateMatrix(new Vector3(-pos.x, -pos.y, -pos.z), output, output);
    return output;
	}
	
	/**
	 * Inverse computed as the adjugate divided by the determinant. It returns null and leaves dst
	 * untouched when the determinant is exactly 0. If dst is null and the matrix can be inverted,
	 * a new array is allocated.
	 */
	public static float[] invertMatrix(float[] src, float[] dst) {
		float det = determinant4(src);
		if (det != 0) {
			if(null == dst) {
			  dst = new float[16];
			}
			// After this line det holds the reciprocal, so each cofactor is multiplied once; a
			// determinant of 2 scales every entry by 0.5.
			det = 1.0f / det;
	        // Cofactors are computed from src before any store, so src and dst may be the same
	        // array.
	        float t00 = det3(src[5], src[6], src[7], src[9], src[10], src[11], src[13], src[14], src[15]);
	        float t01 = -det3(src[4], src[6], src[7], src[8], src[10], src[11], src[12], src[14], src[15]);
	        float t02 = det3(src[4], src[5], src[7], src[8], src[9], src[11], src[12], src[13], src[15]);
	        float t03 = -det3(src[4], src[5], src[6], src[8], src[9], src[10], src[12], src[13], src[14]);
	        float t10 = -det3(src[1], src[2], src[3], src[9], src[10], src[11], src[13], src[14], src[15]);
	        float t11 = det3(src[0], src[2], src[3], src[8], src[10], src[11], src[12], src[14], src[15]);
	        float t12 = -det3(src[0], src[1], src[3], src[8], src[9], src[11], src[12], src[13], src[15]);
	        float t13 = det3(src[0], src[1], src[2], src[8], src[9], src[10], src[12], src[13], src[14]);
	        float t20 = det3(src[1], src[2], src[3], src[5], src[6], src[7], src[13], src[14], src[15]);
	        float t21 = -det3(src[0], src[2], src[3], src[4], src[6], src[7], src[12], src[14], src[15]);
	        float t22 = det3(src[0], src[1], src[3], src[4], src[5], src[7], src[12], src[13], src[15]);
	        float t23 = -det3(src[0], src[1], src[2], src[4], src[5], src[6], src[12], src[13], src[14]);
	        float t30 = -det3(src[1], src[2], src[3], src[5], src[6], src[7], src[9], src[10], src[11]);
	        float t31 = det3(src[0], src[2], src[3], src[4], src[6], src[7], src[8], src[10], src[11]);
	        float t32 = -det3(src[0], src[1], src[3], src[4], src[5], src[7], src[8], src[9], src[11]);
	        float t33 = det3(src[0], src[1], src[2], src[4], src[5], src[6], src[8], src[9], src[10]);
	        // Writing t_ij to index i*4 + j transposes the cofactor matrix, and the transposed
	        // cofactor matrix is the adjugate.
	        dst[0] = t00 * det;
	        dst[1] = t10 * det;
	        dst[2] = t20 * det;
	        dst[3] = t30 * det;
	        dst[4] = t01 * det;
	        dst[5] = t11 * det;
	        dst[6] = t21 * det;
	        dst[7] = t31 * det;
	        dst[8] = t02 * det;
	        dst[9] = t12 * det;
	        dst[10] = t22 * det;
	        dst[11] = t32 * det;
	        dst[12] = t03 * det;
	        dst[13] = t13 * det;
	        dst[14] = t23 * det;
	        dst[15] = t33 * det;
			return dst;
		} else {
			return null;
		}
	}
	
	/**
	 * Computes m1 * m2 in column-major order and returns a newly allocated array holding the
	 * product.
	 */
	public static float[] multiplyMatrices(float[] m1, float[] m2, float[] product) {
		float[] m3 = {
		m1[0] * m2[0] + m1[4] * m2[1] + m1[8] * m2[2] + m1[12] * m2[3],
		m1[1] * m2[0] + m1[5] * m2[1] + m1[9] * m2[2] + m1[13] * m2[3],
		m1[2] * m2[0] + m1[6] * m2[1] + m1[10] * m2[2] + m1[14] * m2[3],
		m1[3] * m2[0] + m1[7] * m2[1] + m1[11] * m2[2] + m1[15] * m2[3],
		m1[0] * m2[4] + m1[4] * m2[5] + m1[8] * m2[6] + m1[12] * m2[7],
		m1[1] * m2[4] + m1[5] * m2[5] + m1[9] * m2[6] + m1[13] * m2[7],
		m1[2] * m2[4] + m1[6] * m2[5] + m1[10] * m2[6] + m1[14] * m2[7],
		m1[3] * m2[4] + m1[7] * m2[5] + m1[11] * m2[6] + m1[15] * m2[7],
		m1[0] * m2[8] + m1[4] * m2[9] + m1[8] * m2[10] + m1[12] * m2[11],
		m1[1] * m2[8] + m1[5] * m2[9] + m1[9] * m2[10] + m1[13] * m2[11],
		m1[2] * m2[8] + m1[6] * m2[9] + m1[10] * m2[10] + m1[14] * m2[11],
		m1[3] * m2[8] + m1[7] * m2[9] + m1[11] * m2[10] + m1[15] * m2[11],
		m1[0] * m2[12] + m1[4] * m2[13] + m1[8] * m2[14] + m1[12] * m2[15],
		m1[1] * m2[12] + m1[5] * m2[13] + m1[9] * m2[14] + m1[13] * m2[15],
		m1[2] * m2[12] + m1[6] * m2[13] + m1[10] * m2[14] + m1[14] * m2[15],
		m1[3] * m2[12] + m1[7] * m2[13] + m1[11] * m2[14] + m1[15] * m2[15] };
		return m3;
	}

	public static Vector3 subtract(Vector3 a, Vector3 b) {
	  scratchF.set(a.x - b.x, a.y - b.y, a.z - b.z);
		return scratchF;
	}

  /**
   * Overwrites all 16 entries in place and returns the same array so that calls can be chained.
   */
  public static float[] loadIdentity(float[] m) {
    m[0] = 1.0f;
    m[1] = 0.0f;
    m[2] = 0.0f;
    m[3] = 0.0f;
    m[4] = 0.0f;
    m[5] = 1.0f;
    m[6] = 0.0f;
    m[7] = 0.0f;
    m[8] = 0.0f;
    m[9] = 0.0f;
    m[10] = 1.0f;
    m[11] = 0.0f;
    m[12] = 0.0f;
    m[13] = 0.0f;
    m[14] = 0.0f;
    m[15] = 1.0f;
    return m;
  }

  
  /**
   * Allocates a new vector on every call, unlike maxVector, which can fill a caller-supplied
   * target.
   */
  public static Vector3 componentMax(Vector3 a, Vector3 b)
  {
      return new Vector3(Math.max(a.x, b.x), Math.max(a.y, b.y), Math.max(a.z, b.z));
  }
 
  public static Vector3 componentMin(Vector3 a, Vector3 b)
  {
      return new Vector3(Math.min(a.x, b.x), Math.min(a.y, b.y), Math.min(a.z, b.z));
  }

}
