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
    private Vector3 sunPosition = new Vector3();
    /**
     * Final and set in place, so a vector taken from getCameraPosition follows later calls to
     * setCameraPosition.
     */
    private final Vector3 cameraPosition = new Vector3();

    /**
     * getTexture returns null until this is called.
     */
    public void configure(TextureBinding texture, float size) {
        this.texture = texture;
        this.size = size;
    }

    /**
     * Keeps the vector given, so a later change of the sun's position shows through.
     */
    public void setSunPosition(Vector3 sunPosition) {
        // A later set replaces the whole reference, which is different from setCameraPosition.
        this.sunPosition = sunPosition;
    }

    public void setCameraPosition(float x, float y, float z) {
        cameraPosition.set(x, y, z);
    }

    public TextureBinding getTexture() {
        return texture;
    }

    public float getSize() {
        return size;
    }

    public Vector3 getSunPosition() {
        return sunPosition;
    }

    public Vector3 getCameraPosition() {
        return cameraPosition;
    }
}
