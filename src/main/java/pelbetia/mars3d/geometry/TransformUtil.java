/*
 * Recomputes a body's world-space bounds from its mesh's local bounds. Each local corner goes
 * through the body's transform array, and then a componentwise min and max and their midpoint are
 * taken. The static scratch vectors are shared, so calls must not overlap.
 */
package pelbetia.mars3d.geometry;

import pelbetia.mars3d.bodies.CelestialBody;
import pelbetia.mars3d.scene.MatrixMath;

public class TransformUtil{
    private static final Vector3 tempMin = new Vector3();
    private static final Vector3 tempMax = new Vector3();
    private static Vector4 tempCenter = new Vector4();

    public static void updateTransform(CelestialBody planet) {

        // The corners are copied into the scratch vectors before transformPoint writes its result
        // into them, which leaves the mesh's own bounds untouched.
        tempMin.set(planet.getMesh().getBoundsMin());
        MatrixMath.transformPoint(planet.getTransform().getArray(), tempMin, tempMin);
        tempMax.set(planet.getMesh().getBoundsMax());
        MatrixMath.transformPoint(planet.getTransform().getArray(), tempMax, tempMax);

        planet.setBoundsMin(MatrixMath.componentMin(tempMin, tempMax));
        planet.setBoundsMax(MatrixMath.componentMax(tempMin, tempMax));
        planet.setBoundsCenter(Vector3.scale(Vector3.add(MatrixMath.componentMin(tempMin, tempMax),
                MatrixMath.componentMax(tempMin, tempMax)), 0.5f));
    }
}
