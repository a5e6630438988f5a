/*
 * A mutable four-float vector whose comma-separated text form parse reads back.
 */
package pelbetia.mars3d.geometry;

public class Vector4 {
    public float x;
    public float y;
    public float z;
    public float w;

    /**
     * All four components stay 0.
     */
    public Vector4() {
    }

    public Vector4(float x, float y, float z, float w) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
    }

    /**
     * Reads "x,y,z,w" as written by toString.
     */
    public static Vector4 parse(String str) {
        // Fewer than four parts throws ArrayIndexOutOfBoundsException; a part that is not a number
        // throws NumberFormatException.
        String[] values = str.split(",");
        return new Vector4(Float.valueOf(values[0]), Float.valueOf(values[1]),
                Float.valueOf(values[2]), Float.valueOf(values[3]));
    }

    @Override
    public String toString() {
        return x + "," + y + "," + z + "," + w;
    }
}
