package pelbetia.mars3d.ray;

import pelbetia.mars3d.atmosphere.TextureBinding;
import pelbetia.mars3d.geometry.Vector3;

/**
 * What the sun renderer needs each frame: the sun's texture and base size, the sun's position and
 * the camera position it is seen from.
 */
public class SunTracker {
    private TextureBinding texture;
    private float size;
    private Vector3 origin = new Vector3();
    private final Vector3 offset = new Vector3();

    public void configure(TextureBinding texture, float size) {
        this.texture = texture;
        this.size = size;
    }

    /**
     * Keeps the vector given, so a later change of the sun's position shows through.
     */
    public void setOrigin(Vector3 origin) {
        this.origin = origin;
    }

    public void moveOffset(float x, float y, float z) {
        offset.set(x, y, z);
    }

    public TextureBinding getTexture() {
        return texture;
    }

    public float getSize() {
        return size;
    }

    public Vector3 getOrigin() {
        return origin;
    }

    public Vector3 getOffset() {
        return offset;
    }
}
