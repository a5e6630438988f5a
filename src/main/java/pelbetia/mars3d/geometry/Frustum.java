/*
 * Frustum keeps one shared set of six clipping planes in static fields and tests bounding volumes
 * against them. update multiplies the camera's projection and view matrices into a reused buffer,
 * takes each plane as the fourth row of that product plus or minus one of the other rows, and
 * normalizes it. isEntityVisible, intersectsBox and the sphere tests then read those planes, so
 * their results describe the camera most recently passed to update. Nothing is stored per
 * instance, and every caller shares the one plane set.
 */
package pelbetia.mars3d.geometry;

import pelbetia.mars3d.bodies.CelestialBody;
import pelbetia.mars3d.render2.MatrixSource;
import pelbetia.mars3d.scene.MatrixMath;

public class Frustum {

    private static int PLANE_RIGHT = 0;
    private static int PLANE_LEFT = 1;
    private static int PLANE_BOTTOM = 2;
    private static int PLANE_TOP = 3;
    private static int PLANE_FAR = 4;
    private static int PLANE_NEAR = 5;

    private static int X_INDEX = 0;
    private static int Y_INDEX = 1;
    private static int Z_INDEX = 2;
    private static int W_INDEX = 3;

    private static MatrixSource camera = null;
    /**
     * Six rows of a, b, c, d, indexed by the PLANE_ and _INDEX constants. They are overwritten in
     * place on every update, so no arrays are allocated per frame.
     */
    private static float[][] planes = new float[6][4];
    private static boolean initialized = true;
    /**
     * Reused product buffer, holding projection times view in column-major order.
     */
    private static float[] combinedMatrix = new float[16];
    /**
     * Scratch vector reused by every isEntityVisible call instead of allocating.
     */
    private static Vector3 scratchVector = new Vector3();


    public static void update(MatrixSource camera) {
        Frustum.camera = camera;

        float[] view = camera.getViewMatrix();
        float[] projection = camera.getProjectionMatrix();

        // Combine view & projection matrices
        float[] c = combinedMatrix;
        // Projection times view for column-major arrays, written out to avoid allocating.
        c[ 0] = view[ 0]*projection[ 0]+view[ 1]*projection[ 4]+view[ 2]*projection[ 8]+view[ 3]*projection[12];
        c[ 1] = view[ 0]*projection[ 1]+view[ 1]*projection[ 5]+view[ 2]*projection[ 9]+view[ 3]*projection[13];
        c[ 2] = view[ 0]*projection[ 2]+view[ 1]*projection[ 6]+view[ 2]*projection[10]+view[ 3]*projection[14];
        c[ 3] = view[ 0]*projection[ 3]+view[ 1]*projection[ 7]+view[ 2]*projection[11]+view[ 3]*projection[15];

        c[ 4] = view[ 4]*projection[ 0]+view[ 5]*projection[ 4]+view[ 6]*projection[ 8]+view[ 7]*projection[12];
        c[ 5] = view[ 4]*projection[ 1]+view[ 5]*projection[ 5]+view[ 6]*projection[ 9]+view[ 7]*projection[13];
        c[ 6] = view[ 4]*projection[ 2]+view[ 5]*projection[ 6]+view[ 6]*projection[10]+view[ 7]*projection[14];
        c[ 7] = view[ 4]*projection[ 3]+view[ 5]*projection[ 7]+view[ 6]*projection[11]+view[ 7]*projection[15];

        c[ 8] = view[ 8]*projection[ 0]+view[ 9]*projection[ 4]+view[10]*projection[ 8]+view[11]*projection[12];
        c[ 9] = view[ 8]*projection[ 1]+view[ 9]*projection[ 5]+view[10]*projection[ 9]+view[11]*projection[13];
        c[10] = view[ 8]*projection[ 2]+view[ 9]*projection[ 6]+view[10]*projection[10]+view[11]*projection[14];
        c[11] = view[ 8]*projection[ 3]+view[ 9]*projection[ 7]+view[10]*projection[11]+view[11]*projection[15];

        c[12] = view[12]*projection[ 0]+view[13]*projection[ 4]+view[14]*projection[ 8]+view[15]*projection[12];
        c[13] = view[12]*projection[ 1]+view[13]*projection[ 5]+view[14]*projection[ 9]+view[15]*projection[13];
        c[14] = view[12]*projection[ 2]+view[13]*projection[ 6]+view[14]*projection[10]+view[15]*projection[14];
        c[15] = view[12]*projection[ 3]+view[13]*projection[ 7]+view[14]*projection[11]+view[15]*projection[15];

        // Setup frustum planes
        planes[PLANE_RIGHT][X_INDEX] = c[ 3] - c[ 0];
        planes[PLANE_RIGHT][Y_INDEX] = c[ 7] - c[ 4];
        planes[PLANE_RIGHT][Z_INDEX] = c[11] - c[ 8];
        planes[PLANE_RIGHT][W_INDEX] = c[15] - c[12];
        // Each plane is normalized right after it is built, so that a*x + b*y + c*z + d gives a
        // signed distance in world units and can be compared directly with sphere radii.
        normalizePlane(planes, PLANE_RIGHT);

        planes[PLANE_LEFT][X_INDEX] = c[ 3] + c[ 0];
        planes[PLANE_LEFT][Y_INDEX] = c[ 7] + c[ 4];
        planes[PLANE_LEFT][Z_INDEX] = c[11] + c[ 8];
        planes[PLANE_LEFT][W_INDEX] = c[15] + c[12];
        normalizePlane(planes, PLANE_LEFT);

        planes[PLANE_BOTTOM][X_INDEX] = c[ 3] + c[ 1];
        planes[PLANE_BOTTOM][Y_INDEX] = c[ 7] + c[ 5];
        planes[PLANE_BOTTOM][Z_INDEX] = c[11] + c[ 9];
        planes[PLANE_BOTTOM][W_INDEX] = c[15] + c[13];
        normalizePlane(planes, PLANE_BOTTOM);

        planes[PLANE_TOP][X_INDEX] = c[ 3] - c[ 1];
        planes[PLANE_TOP][Y_INDEX] = c[ 7] - c[ 5];
        planes[PLANE_TOP][Z_INDEX] = c[11] - c[ 9];
        planes[PLANE_TOP][W_INDEX] = c[15] - c[13];
        normalizePlane(planes, PLANE_TOP);

        planes[PLANE_FAR][X_INDEX] = c[ 3] - c[ 2];
        planes[PLANE_FAR][Y_INDEX] = c[ 7] - c[ 6];
        planes[PLANE_FAR][Z_INDEX] = c[11] - c[10];
        planes[PLANE_FAR][W_INDEX] = c[15] - c[14];
        normalizePlane(planes, PLANE_FAR);

        planes[PLANE_NEAR][X_INDEX] = c[ 3] + c[ 2];
        planes[PLANE_NEAR][Y_INDEX] = c[ 7] + c[ 6];
        planes[PLANE_NEAR][Z_INDEX] = c[11] + c[10];
        planes[PLANE_NEAR][W_INDEX] = c[15] + c[14];
        normalizePlane(planes, PLANE_NEAR);

    }
    /**
     * Normalizes the plane represented by the given plane index.
     * The plane in xyzw representation is normalized by dividing the vector by the length of the xyz components.
     *
     * @param planes The frustum planes represented as an array of 6 vec4's (xyzw).
     * @param planeIndex The 0-based index of the plane
     */
    private static void normalizePlane(float[][] planes, int planeIndex) {
        // All four components are divided by the length of the normal, which keeps the same plane
        // while making its normal unit length. If x, y and z are all zero, the float divisions
        // produce NaN or infinite components.
        float temp = (float) Math.sqrt(planes[planeIndex][X_INDEX]*planes[planeIndex][X_INDEX] + planes[planeIndex][Y_INDEX]*planes[planeIndex][Y_INDEX] + planes[planeIndex][Z_INDEX]*planes[planeIndex][Z_INDEX]);
        planes[planeIndex][X_INDEX] /= temp;
        planes[planeIndex][Y_INDEX] /= temp;
        planes[planeIndex][Z_INDEX] /= temp;
        planes[planeIndex][W_INDEX] /= temp;
    }

    /**
     * Treats the box as a cube centred at x, y, z that extends halfSide along each axis. A plane
     * rejects the cube only when all eight corners give a value of 0 or less. If any plane rejects
     * it, the method returns false; otherwise it returns true, so a cube near a frustum corner can
     * still pass.
     */
    public static boolean intersectsBox(float x, float y, float z, float halfSide) {
        for (int i = 0; i < 6; i++) {
            float a = planes[i][X_INDEX];
            float b = planes[i][Y_INDEX];
            float c = planes[i][Z_INDEX];
            float d = planes[i][W_INDEX];
            // As soon as one corner lies on the positive side, this plane cannot reject the cube,
            // and the loop moves on to the next plane.
            if (a*(x-halfSide)+b*(y-halfSide)+c*(z-halfSide)+d > 0)   continue;
            if (a*(x+halfSide)+b*(y-halfSide)+c*(z-halfSide)+d > 0)  continue;
            if (a*(x-halfSide)+b*(y+halfSide)+c*(z-halfSide)+d > 0)  continue;
            if (a*(x+halfSide)+b*(y+halfSide)+c*(z-halfSide)+d > 0)  continue;
            if (a*(x-halfSide)+b*(y-halfSide)+c*(z+halfSide)+d > 0)  continue;
            if (a*(x+halfSide)+b*(y-halfSide)+c*(z+halfSide)+d > 0) continue;
            if (a*(x-halfSide)+b*(y+halfSide)+c*(z+halfSide)+d > 0)  continue;
            if (a*(x+halfSide)+b*(y+halfSide)+c*(z+halfSide)+d > 0) continue;
            return false;
        }
        return true;
    }

    public static boolean isEntityVisible(CelestialBody body) {
        Vector3 min = body.getBoundsMin();
        Vector3 max = body.getBoundsMax();

        Vector3 center = body.getBoundsCenter();
        MatrixMath.maxVector(min, max, scratchVector);
        float x = center.x - (scratchVector.x);
        float y = center.y - (scratchVector.y);
        float z = center.z - (scratchVector.z);
        // sqrt(x*x) is the absolute value. For a centre of (0,0,0) and a scratchVector of
        // (2,-3,1), the candidates are 2, 3 and 1, and 3 becomes the cube's half side.
        float sideLength = MatrixMath.max3((float) Math.sqrt(x * x), (float) Math.sqrt(y * y),
                (float) Math.sqrt(z * z));

        // Bodies whose handle value is 2 are tested as spheres with radius getSize(); every other
        // body is tested as the cube computed above.
        if (body.getHandle().getValue() == 2) {
            float r = body.getSize();
            return isSphereInFrustumAt(center.x, center.y, center.z, r);
        } else {
            return intersectsBox(center.x, center.y, center.z, sideLength);
        }
    }

    public static boolean isSphereInFrustum(Vector3 center, float size) {
        return isSphereInFrustumAt(center.x, center.y, center.z, size);
    }

    public static boolean isSphereInFrustumAt(float x, float y, float z, float size) {
        for(int i=0; i<6; i++ ) {
            // Rejects only when the sphere lies wholly behind one plane. A signed distance of -5
            // with size 4 returns false, while -3 with size 4 passes to the next plane.
            if( planes[i][X_INDEX] * x + planes[i][Y_INDEX] * y + planes[i][Z_INDEX] * z + planes[i][W_INDEX] <= -size ) {
                return false;
            }
        }
        return true;
    }

}
