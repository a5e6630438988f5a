package pelbetia.mars3d.geometry;

import pelbetia.mars3d.bodies.CelestialBody;
import pelbetia.mars3d.scene.MatrixMath;

public class TransformUtil{
    private static final Vector3 tempPosition = new Vector3();
    private static final Vector3 tempDirection = new Vector3();
    private static Vector4 tempCenter = new Vector4();

    /**
     * Transforms the mesh bounds corners and stores their per-axis min, max and midpoint on the
     * body. Min and max are taken again after the transform because rotation can swap the corners.
     */
    public static void updateTransform(CelestialBody planet) {

        // The two temp vectors are static, so this is not reentrant across threads.
        tempPosition.set(planet.getContext().getBoundsMin());
        MatrixMath.transformPoint(planet.getTransform().getArray(), tempPosition, tempPosition);
        tempDirection.set(planet.getContext().getBoundsMax());
        MatrixMath.transformPoint(planet.getTransform().getArray(), tempDirection, tempDirection);

        planet.setAnchor(MatrixMath.componentMin(tempPosition, tempDirection));
        planet.setVelocity(MatrixMath.componentMax(tempPosition, tempDirection));
        planet.setOrigin(Vector3.scale(Vector3.add(MatrixMath.componentMin(tempPosition, tempDirection),
                MatrixMath.componentMax(tempPosition, tempDirection)), 0.5f));
    }
}
