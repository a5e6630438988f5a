/*
 * Binds the star dome shader's position and texture-coordinate attributes, looks up its uniforms,
 * and loads the three matrices and the brightness and contrast for each draw.
 */
package pelbetia.mars3d.skydome;

import android.content.Context;

import pelbetia.mars3d.geometry.Vector2;
import pelbetia.mars3d.shader.ShaderProgram;

/**
 * Shader pair for the star dome: a textured sphere seen from inside, with brightness and
 * contrast.
 */
class SkyShader extends ShaderProgram {

    /**
     * Uniform locations, filled in by getAllUniformLocations before any load method runs.
     */
    private int projectionMatrix;
    private int viewMatrix;
    private int modelMatrix;
    private int background;

    SkyShader(Context context) {
        super(context, "shaders/skyShaders/vs.glsl", "shaders/skyShaders/fs.glsl", "Sky");
    }

    @Override
    protected void bindAttributes() {
        // Slots match SkyDomeRenderer's pointers: three floats of position on 0 and two floats of
        // texture coordinates on 1.
        bindAttribute(0, "position");
        bindAttribute(1, "textureCoords");
    }

    @Override
    protected void getAllUniformLocations() {
        projectionMatrix = getUniformLocation("projectionMatrix");
        viewMatrix = getUniformLocation("viewMatrix");
        modelMatrix = getUniformLocation("modelMatrix");
        background = getUniformLocation("background");
    }

    /**
     * The view matrix arrives without its translation and the model matrix holds the sky rotation
     * and the size.
     */
    void loadMatrices(float[] projection, float[] view, float[] model) {
        loadMatrix(projectionMatrix, projection);
        loadMatrix(viewMatrix, view);
        loadMatrix(modelMatrix, model);
    }

    /**
     * x is the brightness and y the contrast.
     */
    void loadBackground(Vector2 value) {
        // The vector is loaded on every draw, so a setSkyBackground change shows on the next
        // frame.
        loadVector2(background, value);
    }
}
