/*
 * Supplies view and projection matrices as float arrays to code that needs them.
 */
package pelbetia.mars3d.render2;

public interface MatrixSource {
    float[] getViewMatrix();

    float[] getProjectionMatrix();
}
