/*
 * Holds the last width and height passed to setSize in static fields; both read 0 until the first
 * call.
 */
package pelbetia.mars3d.render2;

public class ViewportSize {
    static private int width;
    static private int height;

    static public void setSize(int w, int h) {
        width = w;
        height = h;
    }

    static public int getWidth() {
        return width;
    }

    static public int getHeight() {
        return height;
    }

}
