package pelbetia.mars3d.geometry;

/**
 * Three vertex indices of one face.
 */
public class Triangle {
    /**
     * Stored as short, so an index above 32767 reads as negative.
     */
    public final short a;
    public final short b;
    public final short c;

    public Triangle(short a, short b, short c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
