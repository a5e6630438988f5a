/*
 * Decodes an image resource, uploads it as a linearly filtered 2D texture with the given wrap mode
 * on both axes, and records its id in ResourceCleaner; the texture is left bound on the active
 * unit.
 */
package pelbetia.mars3d;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import pelbetia.mars3d.scene.resource.ResourceCleaner;

/**
 * Makes GL textures from raw images. Needs the GL thread; ResourceCleaner deletes what it made.
 */
public class TextureLoader {

    public int load(Context context, int rawId, int wrap) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Keeps the image's own pixel size instead of scaling it to the screen density.
        options.inScaled = false;
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), rawId, options);

        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, wrap);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, wrap);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        // GL holds its own copy after the upload, so the bitmap's memory is freed at once.
        bitmap.recycle();

        // Without this entry, ResourceCleaner.cleanUp would not delete the texture.
        ResourceCleaner.add(ids[0]);
        return ids[0];
    }
}
