package pelbetia.mars3d.atmosphere;

import android.opengl.GLES20;

/**
 * A GL texture id and its size, bound to a texture unit for drawing.
 */
public class TextureBinding {
    private final int id;
    private final int size;

    public TextureBinding(int id, int size) {
        this.id = id;
        this.size = size;
    }

    public void bindToUnit(int unit) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, id);
    }
}
