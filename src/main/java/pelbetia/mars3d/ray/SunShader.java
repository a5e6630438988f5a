/*
 * Binds the sun shader's position attribute, looks up its uniforms and loads the matrices and the
 * sun's position and size for each draw.
 */
package pelbetia.mars3d.ray;

import android.content.Context;

import pelbetia.mars3d.geometry.Vector3;
import pelbetia.mars3d.shader.ShaderProgram;

/**
 * Shader pair for the sun sprite: a quad turned to face the camera at the sun's position.
 */
class SunShader extends ShaderProgram {

    /**
     * Uniform locations, filled in by getAllUniformLocations before any load method runs.
     */
    private int projectionMatrix;
    private int viewMatrix;
    private int sunPosition;
    private int size;

    SunShader(Context context) {
        super(context, "shaders/sunShaders/vs.glsl", "shaders/sunShaders/fs.glsl", "Sun");
    }

    @Override
    protected void bindAttributes() {
        // Slot 0 matches the two-float vertex pointer that SunRenderer sets on attribute 0.
        bindAttribute(0, "position");
    }

    @Override
    protected void getAllUniformLocations() {
        projectionMatrix = getUniformLocation("projectionMatrix");
        viewMatrix = getUniformLocation("viewMatrix");
        sunPosition = getUniformLocation("sunPosition");
        size = getUniformLocation("size");
    }

    void loadMatrices(float[] projection, float[] view) {
        loadMatrix(projectionMatrix, projection);
        loadMatrix(viewMatrix, view);
    }

    void loadSun(Vector3 position, float size) {
        loadVector3(sunPosition, position);
        // this.size is the uniform location and size is the value, already scaled by the caller by
        // sunScale / 1000.
        loadFloat(this.size, size);
    }
}
