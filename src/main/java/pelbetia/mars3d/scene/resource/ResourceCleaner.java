package pelbetia.mars3d.scene.resource;

import android.opengl.GLES20;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the ids of the textures that TextureLoader made, so they can be deleted together.
 */
public class ResourceCleaner {
    /**
     * Static, so one cleanUp deletes the textures of every loader. It must run on the GL thread of
     * the context that made them.
     */
    private static final List<Integer> textures = new ArrayList<>();

    public static void add(int textureId) {
        textures.add(textureId);
    }

    public static void cleanUp() {
        int[] ids = new int[textures.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = textures.get(i);
        }
        GLES20.glDeleteTextures(ids.length, ids, 0);
        // Cleared after deleting, so the same ids are not deleted twice. With an empty list,
        // nothing is deleted.
        textures.clear();
    }
}
