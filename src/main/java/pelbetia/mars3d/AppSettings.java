/*
 * Holds the scene settings and shared state that the renderer, the GL view and the settings pages
 * read and write, in static fields behind plain accessors that check nothing except the target.
 * Each field keeps the default written beside it until a caller sets it. SkyGLSurfaceView's
 * constructor sets the renderer and the sensor values, and its touch handling turns the dragging
 * flag on and off. The vector-valued settings are handed out by reference, so a caller that
 * changes a returned object changes the shared setting.
 */
package pelbetia.mars3d;

import pelbetia.mars3d.bodies.CelestialBody;
import pelbetia.mars3d.geometry.Vector2;
import pelbetia.mars3d.geometry.Vector3;

/**
 * Settings and state shared by the renderer, the GL view and the settings pages. The values are
 * loaded from SettingsStore by their users; this class only holds them.
 */
public class AppSettings {
    /**
     * Mars' orbit in degrees a day: one turn in 686.98 days.
     */
    private static final float ANGLE_SCALE = 360.0f / 686.98f;

    /**
     * Null until a SkyGLSurfaceView is built; each new view's constructor replaces it with that
     * view's renderer.
     */
    private static SolarSystemRenderer renderer;
    /**
     * Null until clampTarget first receives a body with an id of zero or more.
     */
    private static CelestialBody target;
    private static int rotationSpeed = 1;
    /**
     * The default of 40 matches the fallback SkyGLSurfaceView uses when the store holds no
     * "SensorDencity" value.
     */
    private static int sensorSensitivity = 40;
    private static boolean inverseSensor = false;
    private static float cameraDistance = 1;
    private static boolean terraformed = false;
    private static boolean energySafe = false;
    private static boolean earthPosition = false;
    private static int cameraSpeed = 0;
    private static boolean zoomEnabled = true;
    private static boolean fixCamera = false;
    private static boolean flareEnabled = true;
    private static Vector3 flareColor = new Vector3(1f, 1f, 1f);
    /**
     * SunRenderer multiplies the sun's base size by sunScale / 1000, so the default of 500 draws
     * the sun at half its base size and 1000 at full size.
     */
    private static float sunScale = 500;
    /**
     * Degrees about x, y and z, read by the sky dome on every draw; there is no setter, so it is
     * changed by changing the returned vector.
     */
    private static Vector3 skyRotation = new Vector3();
    private static Vector2 skyBackground = new Vector2(0.5f, 0.25f);
    private static float phobosDistance = 188.0f;
    private static boolean moonPhaseEnabled = false;
    private static boolean infoVisible = false;
    private static boolean flareUnlocked = false;
    /**
     * Set to true by a one-finger pan and back to false when the finger lifts or the gesture is
     * cancelled.
     */
    private static boolean cameraDragging = false;

    public static void setRenderer(SolarSystemRenderer renderer) {
        AppSettings.renderer = renderer;
    }

    public static SolarSystemRenderer getRenderer() {
        return renderer;
    }

    /**
     * Keeps the target to the bodies of the renderer's list (ids from zero). A body outside it,
     * such as the sun, is followed by the camera but does not become the settings target, so the
     * target saved as "cameraTarget" can always be restored.
     */
    public static void clampTarget(CelestialBody body) {
        // A body with id -1 is ignored, and so is null; in both cases the previous target stays.
        if (body != null && body.getId() >= 0) {
            target = body;
        }
    }

    public static CelestialBody getTarget() {
        return target;
    }

    public static void setRotationSpeed(int rotationSpeed) {
        AppSettings.rotationSpeed = rotationSpeed;
    }

    public static int getRotationSpeed() {
        return rotationSpeed;
    }

    public static void setSensorSensitivity(int sensorSensitivity) {
        AppSettings.sensorSensitivity = sensorSensitivity;
    }

    public static int getSensorSensitivity() {
        return sensorSensitivity;
    }

    public static void setInverseSensor(boolean inverseSensor) {
        AppSettings.inverseSensor = inverseSensor;
    }

    public static boolean isInverseSensor() {
        return inverseSensor;
    }

    public static void setCameraDistance(int cameraDistance) {
        AppSettings.cameraDistance = cameraDistance;
    }

    public static float getCameraDistance() {
        return cameraDistance;
    }

    public static void setTerraformed(boolean terraformed) {
        AppSettings.terraformed = terraformed;
    }

    public static boolean isTerraformed() {
        return terraformed;
    }

    public static void setEnergySafe(boolean energySafe) {
        AppSettings.energySafe = energySafe;
    }

    public static boolean isEnergySafe() {
        return energySafe;
    }

    public static void setEarthPosition(boolean earthPosition) {
        AppSettings.earthPosition = earthPosition;
    }

    public static boolean isEarthPosition() {
        return earthPosition;
    }

    public static void setCameraSpeed(int cameraSpeed) {
        AppSettings.cameraSpeed = cameraSpeed;
    }

    public static int getCameraSpeed() {
        return cameraSpeed;
    }

    public static void setZoomEnabled(boolean zoomEnabled) {
        AppSettings.zoomEnabled = zoomEnabled;
    }

    public static boolean isZoomEnabled() {
        return zoomEnabled;
    }

    public static void setFixCamera(boolean fixCamera) {
        AppSettings.fixCamera = fixCamera;
    }

    public static boolean isFixCamera() {
        return fixCamera;
    }

    public static void setFlareEnabled(boolean flareEnabled) {
        AppSettings.flareEnabled = flareEnabled;
    }

    public static boolean isFlareEnabled() {
        return flareEnabled;
    }

    public static void setFlareColor(Vector3 flareColor) {
        // Stores the caller's vector itself, so later changes to that object show through.
        AppSettings.flareColor = flareColor;
    }

    public static Vector3 getFlareColor() {
        return flareColor;
    }

    public static void setSunScale(float sunScale) {
        AppSettings.sunScale = sunScale;
    }

    public static float getSunScale() {
        return sunScale;
    }

    public static Vector3 getSkyRotation() {
        return skyRotation;
    }

    /**
     * x is the brightness and y the contrast.
     */
    public static void setSkyBackground(float brightness, float contrast) {
        // Changes the shared vector in place, so a vector returned by getSkyBackground earlier
        // also sees the new values, and the dome picks them up on its next draw.
        skyBackground.x = brightness;
        skyBackground.y = contrast;
    }

    public static Vector2 getSkyBackground() {
        return skyBackground;
    }

    public static void setPhobosDistance(float phobosDistance) {
        AppSettings.phobosDistance = phobosDistance;
    }

    public static float getPhobosDistance() {
        return phobosDistance;
    }

    public static void setMoonPhaseEnabled(boolean moonPhaseEnabled) {
        AppSettings.moonPhaseEnabled = moonPhaseEnabled;
    }

    public static boolean isMoonPhaseEnabled() {
        return moonPhaseEnabled;
    }

    public static void setInfoVisible(boolean infoVisible) {
        AppSettings.infoVisible = infoVisible;
    }

    public static void setFlareUnlocked(boolean flareUnlocked) {
        AppSettings.flareUnlocked = flareUnlocked;
    }

    public static void setCameraDragging(boolean cameraDragging) {
        AppSettings.cameraDragging = cameraDragging;
    }

    public static boolean isCameraDragging() {
        return cameraDragging;
    }

    /**
     * Multiply a number of days by this to get degrees: about 0.524 a day, so 100 days gives about
     * 52.4 degrees.
     */
    public static float getAngleScale() {
        return ANGLE_SCALE;
    }
}
