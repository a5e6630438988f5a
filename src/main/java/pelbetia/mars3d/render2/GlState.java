/*
 * Keeps cull-face, depth-test and blend state in static flags so that setCullFace, setDepthTest,
 * enableBlend and disableBlend only call GLES20 when the requested state differs from the recorded
 * one. The flags match GL only while every change goes through this class; a direct GLES20 call
 * elsewhere leaves them out of step.
 */
package pelbetia.mars3d.render2;

import android.opengl.GLES20;

public class GlState {
    static private boolean cullFaceOn = false;
    static private boolean depthTestOn = false;
    static private boolean blendOn = false;
    static private boolean alphaBlendOn = false;

    static public void setCullFace(boolean newState) {
        if (newState && !cullFaceOn) {
            GLES20.glEnable(GLES20.GL_CULL_FACE);
            // Each time culling is turned on, the cull mode is set back to back faces, whatever it
            // was set to elsewhere.
            GLES20.glCullFace(GLES20.GL_BACK);
            cullFaceOn = true;
        } else if (!newState && cullFaceOn) {
            GLES20.glDisable(GLES20.GL_CULL_FACE);
            cullFaceOn = false;
        }
    }

    /**
     * Calls GL every time and keeps cullFaceOn in step, so it mixes with setCullFace.
     */
    static public void enableCullFace() {
        GLES20.glEnable(GLES20.GL_CULL_FACE);
        GLES20.glCullFace(GLES20.GL_BACK);
        cullFaceOn = true;
    }

    static public void disableCullFace() {
        GLES20.glDisable(GLES20.GL_CULL_FACE);
        cullFaceOn = false;
    }

    static public void setDepthTest(boolean newState) {
        if (newState && !depthTestOn) {
            GLES20.glEnable(GLES20.GL_DEPTH_TEST);
            // With LEQUAL a fragment at the same depth as the stored one still passes.
            GLES20.glDepthFunc(GLES20.GL_LEQUAL);
            depthTestOn = true;
        } else if (!newState && depthTestOn) {
            GLES20.glDisable(GLES20.GL_DEPTH_TEST);
            depthTestOn = false;
        }
    }

    // additive blending
    static public void enableBlend() {
        if (!alphaBlendOn) {
            GLES20.glEnable(GLES20.GL_BLEND);
            // SRC_ALPHA with ONE adds the source color, scaled by its alpha, to what is already in
            // the buffer, so overlapping draws only get brighter.
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
            blendOn = false;
            alphaBlendOn = true;
        }
    }

    static public void disableBlend() {
        // Only the tracked flags decide; if neither is set, no GL call is made.
        if (blendOn || alphaBlendOn) {
            GLES20.glDisable(GLES20.GL_BLEND);
            alphaBlendOn = false;
            blendOn = false;
        }
    }
}
