/*
 * Mutable three-component float vector with public fields. normalize, scaleBy and negate change
 * the vector in place, while scale, add and distance build new vectors. addInto and subtract write
 * into a store the caller gives, or into a new vector when store is null.
 */
package pelbetia.mars3d.geometry;

public class Vector3 {
    /**
     * Internal representation of our vector.
     */
    public float x, y, z;

    public Vector3() {
        x = y = z = 0;
    }

    public Vector3(float val) {
        y = z = x = val;
    }

    public Vector3(float X, float Y, float Z) {
        x = X;
        y = Y;
        z = Z;
    }

    /**
     * Integer overload; the values are widened to float.
     */
    public Vector3(int X, int Y, int Z) {
        x = X;
        y = Y;
        z = Z;
    }

    /**
     * The x-coordinate for this vector.
     */
    public float getX() {
        return this.x;
    }

    /**
     * The y-coordinate for this vector.
     */
    public float getY() {
        return this.y;
    }

    /**
     * The z-coordinate for this vector.
     */
    public float getZ() {
        return this.z;
    }

    public float length() {
        return (float) Math.sqrt(x * x + y * y + z * z);
    }

    public double lengthDouble() {
        return Math.sqrt(x * x + y * y + z * z);
    }

    /**
     * Divides in place and returns this for chaining; a zero vector gives NaN components, since
     * 0/0 is NaN in float.
     */
    public Vector3 normalize() {
        final float normFactor = (float) Math.sqrt(x * x + y * y + z * z);

        x /= normFactor;
        y /= normFactor;
        z /= normFactor;

        return this;
    }

    public void normalizeEach() {
        // every component is divided by the length of the original vector
        final float normX = x / (float) Math.sqrt(x * x + y * y + z * z);
        final float normY = y / (float) Math.sqrt(x * x + y * y + z * z);
        final float normZ = z / (float) Math.sqrt(x * x + y * y + z * z);
        // Assignment waits until all three quotients exist; writing x first would change the
        // length used for y and z.
        this.x = normX;
        this.y = normY;
        this.z = normZ;
    }

    public void set(float X, float Y, float Z) {
        x = X;
        y = Y;
        z = Z;
    }

    public Vector3 set(Vector3 vector) {
        x = vector.x;
        y = vector.y;
        z = vector.z;

        return this;
    }

    /**
     * store may be v1 or v2 itself, because each component is read before it is written;
     * Vertex.computeTangent sums this way.
     */
    public static Vector3 addInto(Vector3 v1, Vector3 v2, Vector3 store) {
        if (store == null) {
            store = new Vector3();
        }
        store.x = v1.x + v2.x;
        store.y = v1.y + v2.y;
        store.z = v1.z + v2.z;

        return store;
    }

    public static Vector3 subtract(final Vector3 v1, final Vector3 v2,
                                   Vector3 store) {
        if (store == null) {
            return new Vector3(v1.x - v2.x, v1.y - v2.y, v1.z - v2.z);
        }
        store.set(v1.x - v2.x, v1.y - v2.y, v1.z - v2.z);
        return store;
    }

    public static float distance(Vector3 v1, Vector3 v2) {
        Vector3 v = new Vector3(v1.x - v2.x, v1.y - v2.y, v1.z - v2.z);
        return (float) v.lengthDouble();
    }

    public static float dot(Vector3 v1, Vector3 v2) {
        return (v1.x * v2.x) + (v1.y * v2.y) + (v1.z * v2.z);
    }

    public static Vector3 scale(Vector3 a, float factor) {
        return new Vector3(a.getX() * factor, a.getY() * factor, a.getZ()
                * factor);
    }

    public static Vector3 add(Vector3 a, Vector3 b) {
        return new Vector3(a.getX() + b.getX(), a.getY() + b.getY(), a.getZ()
                + b.getZ());
    }

    public void scaleBy(float scale) {
        x *= scale;
        y *= scale;
        z *= scale;
    }

    public void negate() {
        x = -x;
        y = -y;
        z = -z;
    }

    /**
     * Parses the comma-separated form written by toString, for example "1.0,2.0,3.0"; fewer than
     * three parts throws ArrayIndexOutOfBoundsException, and a bad number throws
     * NumberFormatException.
     */
    public static Vector3 fromString(String vector) {
        String[] result = vector.split(",");
        return new Vector3(Float.valueOf(result[0]), Float.valueOf(result[1]),
                Float.valueOf(result[2]));
    }

    @Override
    public String toString() {
        return (x + "," + y + "," + z);
    }

}
