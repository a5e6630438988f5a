/*
 * Mutable two-float vector with public fields. Static helpers add and subtract, and parse reads
 * the "x,y" text that toString produces, so the two round-trip.
 */
package pelbetia.mars3d.geometry;

public class Vector2 {

    private static Vector2 ZERO = new Vector2();
    public float x;
    public float y;

    public Vector2() {
        this.x = 0.0f;
        this.y = 0.0f;
    }

    public Vector2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Vector2(Vector2 rhs) {
        this.x = rhs.x;
        this.y = rhs.y;
    }

    /**
     * Splits on commas and uses the first two parts; fewer parts throw
     * ArrayIndexOutOfBoundsException, and non-numeric text throws NumberFormatException.
     */
    public static Vector2 parse(String str) {
        String strVals[] = str.split(",");
        float x = Float.valueOf(strVals[0]);
        float y = Float.valueOf(strVals[1]);
        return new Vector2(x, y);
    }

    /**
     * Writes into res when one is given, or into a new vector when res is null, and returns
     * whichever was used.
     */
    public static Vector2 add(Vector2 lhs, Vector2 rhs, Vector2 res) {
        if (res == null) {
            res = new Vector2();
        }
        res.x = lhs.x + rhs.x;
        res.y = lhs.y + rhs.y;
        return res;
    }

    /**
     * Returns a newly allocated vector holding lhs minus rhs.
     */
    public static Vector2 subtract(Vector2 lhs, Vector2 rhs, Vector2 res) {
        Vector2 result = new Vector2();
        result.x = lhs.x - rhs.x;
        result.y = lhs.y - rhs.y;
        return result;
    }

    public float length() {
        return (float) Math.abs(Math.sqrt(x * x + y * y));
    }

    /**
     * Scales in place and returns nothing, so copy first when the original must be kept.
     */
    public void scale(float i) {
        x *= i;
        y *= i;
    }

    public void set(Vector2 middle) {
        this.x = middle.x;
        this.y = middle.y;
    }

    @Override
    public String toString() {
        return "" + x + "," + y;
    }
}
