package pelbetia.mars3d.atmosphere;

import android.opengl.GLES20;

/**
 * A GL texture id, bound to a texture unit for drawing. The size is not needed to bind it.
 */
public class TextureBinding {
    private final int id;

    public TextureBinding(int id, int size) {
        this.id = id;
    }

    /**
     * unit counts from 0 (0 is GL_TEXTURE0) and stays the active unit afterwards.
     */
    public void bindToUnit(int unit) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, id);
    }
}
