/*
 * Drives an OpenGL ES 2.0 scene of Mars, an atmosphere shell, Phobos, Deimos and a sun with lens
 * flare, as a GLSurfaceView renderer. The constructor loads OBJ models, builds the bodies with
 * their parents and ids, and makes the sun the single light. onSurfaceCreated restores settings
 * from SettingsStore, loads textures into the four AtmosphereSettings materials, uploads meshes
 * and creates the picker. onSurfaceChanged sets GL state and projection, and onDrawFrame advances
 * the moons and draws sky, bodies and sun in that order. The ready flag turns picking off from
 * pause or surface creation until the next drawn frame.
 */
package pelbetia.mars3d;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.view.Surface;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import pelbetia.mars3d.astronomy.MoonPhase;
import pelbetia.mars3d.astronomy.SunPosition;
import pelbetia.mars3d.atmosphere.AtmosphereSettings;
import pelbetia.mars3d.atmosphere.TextureBinding;
import pelbetia.mars3d.bodies.BodyPair;
import pelbetia.mars3d.bodies.Camera;
import pelbetia.mars3d.bodies.CelestialBody;
import pelbetia.mars3d.collision.Handle;
import pelbetia.mars3d.lensflare.FlareElement;
import pelbetia.mars3d.lensflare.LensFlareEffect;
import pelbetia.mars3d.geometry.Mesh;
import pelbetia.mars3d.geometry.TexturedMesh;
import pelbetia.mars3d.geometry.Vector2;
import pelbetia.mars3d.geometry.Vector3;
import pelbetia.mars3d.loader.ObjLoader;
import pelbetia.mars3d.ray.SunRenderer;
import pelbetia.mars3d.ray.SunTracker;
import pelbetia.mars3d.render.EntityRenderManager;
import pelbetia.mars3d.render2.FrameTimer;
import pelbetia.mars3d.render2.GlState;
import pelbetia.mars3d.render2.ViewportSize;
import pelbetia.mars3d.scene.MatrixMath;
import pelbetia.mars3d.scene.ObjectPicker;
import pelbetia.mars3d.scene.PerfStats;
import pelbetia.mars3d.scene.resource.ResourceCleaner;
import pelbetia.mars3d.skydome.SkyDomeRenderer;
import pelbetia.mars3d.ui.SettingsStore;

public class SolarSystemRenderer implements GLSurfaceView.Renderer {
    private CelestialBody mars;
    private CelestialBody phobos;
    private CelestialBody deimos;
    private CelestialBody atmosphere;
    /**
     * Next id handed out by addBody and reset by clearBodies, so ids match list positions: Mars 0,
     * atmosphere 1, Phobos 2, Deimos 3.
     */
    private int bodyIndex = 0;
    /**
     * Last sensor-derived values, already remapped to screen axes, that onSensorChanged passes to
     * the camera.
     */
    private float tiltX;
    private float tiltY;
    /**
     * Display rotation as a Surface.ROTATION_* constant, read in onSurfaceChanged; it stays 0
     * (ROTATION_0) until then.
     */
    private int rotation = 0;
    private CelestialBody sun;
    private Context context;
    private TextureLoader textureLoader;
    private EntityRenderManager entityRenderer;
    private Camera camera;
    private SunRenderer sunRenderer;
    private SkyDomeRenderer starField;
    private TextView infoView;
    /**
     * Set true at the end of each onDrawFrame and false in onPause and onSurfaceCreated;
     * selectBodyAt does nothing while it is false.
     */
    private boolean ready = false;
    private LensFlareEffect lensFlare;
    private TextureBinding sunTexture;
    private SettingsStore preferences;
    private ObjectPicker bodyPicker;
    private Mesh sphereModel;
    private Mesh phobosModel;
    private Mesh deimosModel;
    /**
     * GL texture names loaded in onSurfaceCreated and kept here because updateSunPosition swaps
     * them into the atmosphere material depending on the terraformed setting.
     */
    private int terraformedCloudTexture;
    private int cloudMapTexture;
    private int cloudNormalTexture;
    private TexturedMesh marsMesh;
    private TexturedMesh phobosMesh;
    private TexturedMesh deimosMesh;
    private TexturedMesh atmosphereMesh;
    private BodyPair sunLight;
    /**
     * Only bodies in this list are updated, rendered and pickable; the sun is kept out of it and
     * reaches rendering through lights and sunTracker.
     */
    private List<CelestialBody> bodies = new ArrayList<>();
    private List<BodyPair> lights = new ArrayList<>();
    private SunTracker sunTracker;
    /**
     * Attached to the meshes by bindTextures while still empty, then given textures and colors in
     * onSurfaceCreated.
     */
    private AtmosphereSettings marsMaterial = new AtmosphereSettings(0);
    private AtmosphereSettings phobosMaterial = new AtmosphereSettings(0);
    private AtmosphereSettings deimosMaterial = new AtmosphereSettings(0);
    private AtmosphereSettings atmosphereMaterial = new AtmosphereSettings(0);

    public SolarSystemRenderer(Context context) {
        this.context = context;

        preferences = new SettingsStore(context);
        textureLoader = new TextureLoader();
        sphereModel = ObjLoader.loadModel(context, "obj/sphere.obj");
        phobosModel = ObjLoader.loadModel(context, "obj/PhobosLow.obj");
        deimosModel = ObjLoader.loadModel(context, "obj/DeimosLow.obj");
        marsMesh = new TexturedMesh();
        phobosMesh = new TexturedMesh();
        deimosMesh = new TexturedMesh();
        atmosphereMesh = new TexturedMesh();
        // The atmosphere gets its own Handle(-1), while the sun, Mars and both moons share one
        // Handle(2) instance.
        Handle atmosphereHandle = new Handle(-1);
        Handle bodyHandle = new Handle(2);
        marsMesh.setMesh(sphereModel);
        atmosphereMesh.setMesh(sphereModel);
        phobosMesh.setMesh(phobosModel);
        deimosMesh.setMesh(deimosModel);
        camera = new Camera();
        starField = new SkyDomeRenderer(sphereModel, 250f);


        bodies.clear();
        // The sun is never added to bodies, so it is not passed to the renderers or the picker;
        // only its position is used, for the light and sunTracker.
        sun = new CelestialBody(phobosMesh, new Vector3(0, 0, 0), 0f, 0f, 0f, 69.634f, -1, bodyHandle);
        sun.setAxisScales(1800f, 2500f, 3000f);
        sun.setHandle(bodyHandle);
        sun.setName("Sun");
        sun.setActive(true);
        mars = new CelestialBody(marsMesh, new Vector3(0, 0, 0), 0f, 0f, 0f, 6.792f, 0, bodyHandle);
        mars.setActive(false);
        mars.setParent(sun, 2500f, 0.0f);
        mars.setHandle(bodyHandle);
        mars.setRotation(27.374273f);
        mars.setLongitudeOffset(290.708f);
        mars.setAxisScales(126f, 246f, 400f);
        mars.setName("Mars");
        atmosphere = new CelestialBody(atmosphereMesh, new Vector3(0, 0, 0), 0f, 0f, 0f, 6.812f, -2, atmosphereHandle);
        atmosphere.setActive(false);
        // Parented to Mars at zero distance so it moves with Mars; updateSunPosition keeps its
        // tilt, phase and orbit angle equal to those of Mars.
        atmosphere.setParent(mars, 0.0f, 0.0f);
        atmosphere.setHandle(atmosphereHandle);
        atmosphere.setLongitudeOffset(290.708f);
        atmosphere.setOrbitAngle(0f);
        atmosphere.setName("MarsAthmosphere");

        // The saved distance (default 188) places Phobos at that distance and Deimos at 2.4 times
        // it, e.g. 188 gives 451.2.
        AppSettings.setPhobosDistance(preferences.getFloat("phobosDistance", 188.0f));
        phobos = new CelestialBody(phobosMesh, new Vector3(0, 0, 0), 0f, 170f, 0f, 0.2371f, 1, bodyHandle);
        phobos.setActive(false);
        phobos.setParent(mars, AppSettings.getPhobosDistance(), 6.14f);
        phobos.scale = 0.25f;
        phobos.setHandle(bodyHandle);
        phobos.setAxialTilt(1.093f);
        phobos.setRotation(20.337952f);
        phobos.setLongitudeOffset(257.480f);
        phobos.setName("Phobos");
        phobos.setAxisScales(5f, 8f, 18f);
        deimos = new CelestialBody(deimosMesh, new Vector3(0, 0, 0), 0f, 0f, 0f, 0.2571f, 1, bodyHandle);
        deimos.setActive(false);
        deimos.setParent(mars, AppSettings.getPhobosDistance() * 2.4f, 1.14f);
        deimos.scale = 0.25f;
        deimos.setHandle(bodyHandle);
        deimos.setAxialTilt(0f);
        deimos.setRotation(20.337952f);
        deimos.setLongitudeOffset(257.480f);
        deimos.setName("Deimos");
        deimos.setAxisScales(5f, 8f, 18f);
        // Ids follow insertion order, and the "cameraTarget" preference stores such an id, so
        // reordering these calls changes which body a saved target refers to.
        clearBodies(bodies);
        addBody(mars, bodies);
        addBody(atmosphere, bodies);
        addBody(phobos, bodies);
        addBody(deimos, bodies);

        // First vector is the light position, taken from the sun, and second is a white color;
        // sunTracker starts from the same position.
        sunLight = new BodyPair(sun.getPosition(), new Vector3(1f, 1f, 1f));
        lights.clear();
        lights.add(sunLight);
        // Binds the still-empty materials now; onSurfaceCreated fills them later.
        bindTextures();

        this.entityRenderer = new EntityRenderManager(context);
        this.sunRenderer = new SunRenderer(context);
        sunTracker = new SunTracker();
        sunTracker.setSunPosition(sunLight.getFirst());
    }

    /**
     * Resets the counter together with the list so the next added body gets id 0.
     */
    private void clearBodies(List<CelestialBody> list) {
        bodyIndex = 0;
        list.clear();
    }

    /**
     * Gives the body the current counter value as id before appending, keeping id equal to its
     * index.
     */
    private void addBody(CelestialBody body, List<CelestialBody> list) {
        body.setId(bodyIndex);
        list.add(body);
        bodyIndex++;
    }

    private void rotateCamera(float x, float y) {
        camera.move(x, y);
    }

    /**
     * Used by onSurfaceChanged to read the display rotation.
     */
    private WindowManager getWindowManager() {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Builds the lens flare from eleven elements over three shared textures plus the sun glow;
     * lens5 is reused eight times with different scales and tints. It loads textures, so it must
     * run with a GL context, which is why onSurfaceCreated calls it. The lens4 ring takes the
     * flare color from AppSettings at build time, after onSurfaceCreated has restored it.
     */
    private void loadTextures() {
        TextureBinding sunTex = new TextureBinding(this.textureLoader.load(this.context, R.raw.sunglow,
                GLES20.GL_CLAMP_TO_EDGE), 1);
        TextureBinding lens5Tex = new TextureBinding(this.textureLoader.load(this.context, R.raw.lens5,
                GLES20.GL_CLAMP_TO_EDGE), 1);
        TextureBinding lens1Tex = new TextureBinding(this.textureLoader.load(this.context, R.raw.lens1,
                GLES20.GL_CLAMP_TO_EDGE), 1);
        TextureBinding lens4Tex = new TextureBinding(this.textureLoader.load(this.context, R.raw.lens4,
                GLES20.GL_CLAMP_TO_EDGE), 1);

        this.lensFlare = new LensFlareEffect(
                this.context,
                0.25f,
                new FlareElement(sunTex, 1.0f, null),
                new FlareElement(lens5Tex, 0.25f, null),
                new FlareElement(lens5Tex, 0.15f, null),
                new FlareElement(lens5Tex, 0.1f, null),
                new FlareElement(lens1Tex, 0.25f, null),

                new FlareElement(lens5Tex, 0.1f, new Vector3(0.5f, 0.0f, 0.0f)),
                new FlareElement(lens5Tex, 0.15f, new Vector3(0.0f, 0.25f, 0.0f)),
                new FlareElement(lens5Tex, 0.25f, new Vector3(0.0f, 0.0f, 0.25f)),
                new FlareElement(lens4Tex, 0.5f, AppSettings.getFlareColor()),

                new FlareElement(lens5Tex, 0.10f, new Vector3(0.0f, 0.0f, 0.25f)),
                new FlareElement(lens5Tex, 0.10f, new Vector3(0.0f, 0.25f, 0.0f)));
    }

    /**
     * Mars and the atmosphere share sphereModel but get different materials.
     */
    private void bindTextures() {
        marsMesh.setMeshAndMaterial(sphereModel, marsMaterial);
        phobosMesh.setMeshAndMaterial(phobosModel, phobosMaterial);
        deimosMesh.setMeshAndMaterial(deimosModel, deimosMaterial);
        atmosphereMesh.setMeshAndMaterial(sphereModel, atmosphereMaterial);
    }

    /**
     * Frees renderer resources and empties both lists, after which a drawn frame has no bodies or
     * lights to render.
     */
    public void cleanUp() {
        entityRenderer.cleanUp();
        bodies.clear();
        lights.clear();
        ResourceCleaner.cleanUp();
    }

    /**
     * Ignored unless zoom is enabled; onSurfaceCreated restores that flag from "enableZoom",
     * default true.
     */
    public void zoom(float dist) {
        if (AppSettings.isZoomEnabled()) {
            camera.adjustHeight(dist);
        }
    }

    /**
     * Returns early when not ready, when the picker is missing, when nothing is hit, or when the
     * hit body is already the target. Otherwise it measures the angles from the camera to the old
     * target and passes them to followWithAngles, so the view direction carries over to the new
     * body. It then saves the new target's id under "cameraTarget", which restoreCamera reads.
     */
    public void selectBodyAt(float x, float y) {
        if (!ready || bodyPicker == null) {
            return;
        }

        // These two calls run before picking, so they happen even when the tap hits nothing.
        AppSettings.clampTarget(camera.getTarget());
        AppSettings.setRenderer(this);

        CelestialBody picked = bodyPicker.pick(camera, bodies, x, y);
        if (picked == null) {
            return;
        }

        CelestialBody target = camera.getTarget();
        if (picked.equals(target)) {
            return;
        }

        // Angles are taken before followWithAngles changes the target.
        Vector2 angles = camera.anglesBetween(camera.getPosition(),
                camera.getTarget().getPosition());
        camera.followWithAngles(picked, angles);
        preferences.putInt("cameraTarget", camera.getTarget().getId());
    }

    /**
     * Gyroscope events and every other sensor type are mapped differently, each remapped from
     * device axes to screen axes by display rotation. For non-gyroscope sensors 7 is subtracted
     * from the vertical value, e.g. at ROTATION_90 with values (2, 3) tiltX is -3 and tiltY is 2 -
     * 7 = -5. The camera moves on every event with the resulting pair.
     */
    public void onSensorChanged(SensorEvent event) {
        switch (event.sensor.getType()) {
            case Sensor.TYPE_GYROSCOPE: {
                switch (rotation) {
                    case Surface.ROTATION_0:
                        tiltY = event.values[0];
                        tiltX = event.values[1];
                        break;

                    case Surface.ROTATION_90:
                        tiltY = -event.values[1];
                        tiltX = event.values[0];
                        break;

                    case Surface.ROTATION_180:
                        tiltY = -event.values[0];
                        tiltX = -event.values[1];
                        break;

                    case Surface.ROTATION_270:
                        tiltY = event.values[1];
                        tiltX = -event.values[0];
                        break;
                }
                break;
            }

            default:
                switch (rotation) {
                    case Surface.ROTATION_0:
                        tiltX = event.values[0];
                        tiltY = event.values[1] - 7;
                        break;

                    case Surface.ROTATION_90:
                        tiltX = -event.values[1];
                        tiltY = event.values[0] - 7;
                        break;

                    case Surface.ROTATION_180:
                        tiltX = -event.values[0];
                        tiltY = -event.values[1] - 7;
                        break;

                    case Surface.ROTATION_270:
                        tiltX = event.values[1];
                        tiltY = -event.values[0] - 7;
                        break;
                }
                break;
        }
        rotateCamera(tiltX, tiltY);
    }

    /**
     * The view PerfStats writes to each frame; it is null until this is called.
     */
    public void setInfoView(TextView infoView) {
        this.infoView = infoView;
    }

    public Camera getCamera() {
        return camera;
    }

    /**
     * Applies the same tilt to Mars and its atmosphere so the shell stays aligned with the planet.
     */
    public void setTilt(float tilt) {
        mars.setAxialTilt(tilt);
        atmosphere.setAxialTilt(tilt);
    }

    /**
     * Speed is the camera setting plus 4, scaled by frame time, e.g. setting 0, dx 10 and 0.016 s
     * rotate by 10 * 4 * 0.016 = 0.64. Nothing moves unless camera dragging is on.
     */
    public void panCamera(float dx, float dy) {
        float moveSpeed = AppSettings.getCameraSpeed() + 4;
        if (AppSettings.isCameraDragging()) {
            camera.adjustPitchOffset(dy * moveSpeed * FrameTimer.getDeltaSeconds());
            camera.rotate(0f, dx * moveSpeed * FrameTimer.getDeltaSeconds(), 0f);
        }
    }

    public CelestialBody getAtmosphere() {
        return atmosphere;
    }

    /**
     * The atmosphere reads the value back from Mars, so it matches whatever Mars stored.
     */
    public void setRotationSpeed(float rotationSpeed) {
        mars.setVerticalSpeed(rotationSpeed);
        atmosphere.setVerticalSpeed(mars.getVerticalSpeedValue());
    }

    public CelestialBody getDeimos() {
        return deimos;
    }

    public CelestialBody getPhobos() {
        return phobos;
    }

    public CelestialBody getMars() {
        return mars;
    }

    public CelestialBody getSun() {
        return sun;
    }

    /**
     * Clearing the picker and ready flag makes taps do nothing until the surface is created again
     * and a frame is drawn.
     */
    public void onPause() {
        ready = false;
        bodyPicker = null;
        GLES20.glClearColor(0.00f, 0.00f, 0.00f, 1f);
    }


    /**
     * Default id 0 is Mars, given the order in which the constructor adds bodies.
     */
    public void restoreCamera() {
        AppSettings.setFixCamera(preferences.getBoolean("fixCamera", false));
        camera.followBodyById(preferences.getInt("cameraTarget", 0), bodies,
                preferences.getBoolean("fixCamera", false));
    }

    /**
     * Uses the current time in the default zone.
     */
    public void updateSunPosition() {
        updateSunPosition(Calendar.getInstance());
    }

    /**
     * Places and turns Mars for the given date and time.
     */
    void updateSunPosition(Calendar calendar) {
        calendar.add(Calendar.DATE, 0);

        TimeZone timeZone = calendar.getTimeZone();
        // The offset at this instant includes daylight saving, so the derived hour is UTC.
        int totalHours = (int) TimeUnit.HOURS.convert(timeZone.getOffset(calendar.getTimeInMillis()), TimeUnit.MILLISECONDS);
        int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
        // Hour of day without the zone's offset
        int utcHour = calendar.get(Calendar.HOUR_OF_DAY) - totalHours;
        // Wraps negative hours, e.g. 01:00 local in a +3 zone gives -2, then 22; the day of year
        // stays the local one.
        if (utcHour < 0) {
            utcHour += 24;
        }
        int minute = calendar.get(Calendar.MINUTE);

        MoonPhase moonPhase = new MoonPhase(calendar);
        moonPhase.setCalendar(calendar);

        // The computed declination is negated for days 80 to 264 inclusive, e.g. day 172 flips
        // sign and day 300 keeps it.
        float declination = (float) Math.toDegrees(SunPosition.computeDeclination(dayOfYear));
        int adjustedDeclination = (dayOfYear >= 80 && dayOfYear <= 264) ? -1 : 1;
        declination *= adjustedDeclination;
        // Adds 0.25 per minute and 15 per hour (360 / 24) plus 90, then wraps, e.g. 14:30 UTC
        // gives 7.5 + 210 + 90 = 307.5.
        float rightAscension = MatrixMath.wrapDegrees(minute * 0.25f + 15.0f * utcHour + 90.0f);

        // Orbit angle grows by the angle scale per day and a 24th of it per UTC hour, e.g. scale
        // 1, day 100, hour 12 gives 100.5.
        float angle = AppSettings.getAngleScale() / 24.0f * utcHour;
        angle = MatrixMath.wrapDegrees(dayOfYear * AppSettings.getAngleScale() + angle);

        mars.setPhaseOffset(rightAscension);
        mars.setAxialTilt(declination);
        mars.setOrbitAngle(angle);

        // These fixed values replace those set in the constructor for rotation and longitude
        // offset.
        mars.setRotation(-8.737428f);
        mars.setLongitudeOffset(-30.000f);

        atmosphere.setAxialTilt(declination);
        atmosphere.setPhaseOffset(rightAscension);
        // Mars is updated before its atmosphere's orbit angle is set and it is updated, so the
        // child follows an already updated parent.
        mars.update();
        atmosphere.setOrbitAngle(angle);
        atmosphere.update();

        // The terraformed case turns on the night and specular maps, moves the longitude offset to
        // -45, and switches the atmosphere to the terraformed cloud texture and other scattering
        // coefficients.
        if (AppSettings.isTerraformed()) {
            marsMaterial.setNightMapEnabled(true);
            marsMaterial.setSpecularMapEnabled(true);
            mars.setLongitudeOffset(-45.000f);
            atmosphereMaterial.setRayleighScattering(5.2e-6f, 1.08e-5f, 1.15e-5f);
            atmosphereMaterial.setTexture(terraformedCloudTexture);
            atmosphereMaterial.setNormalMap(cloudNormalTexture);
        } else {
            marsMaterial.setNightMapEnabled(false);
            marsMaterial.setSpecularMapEnabled(false);
            atmosphereMaterial.setRayleighScattering(0.0001386f, 0.0001053f, 0.0000925f);
            atmosphereMaterial.setTexture(cloudMapTexture);
        }

        // Moons are reset on each call; Deimos goes to 2.5 times the Phobos distance, e.g. 188
        // gives 470, and its orbit angle to 120.
        phobos.setPhaseOffset(170f);
        phobos.setRotation(-1.337952f);
        phobos.setLongitudeOffset(0.000f);
        phobos.setSemiMajorAxis(AppSettings.getPhobosDistance());
        deimos.setSemiMajorAxis(AppSettings.getPhobosDistance() * 2.5f);
        deimos.setOrbitAngle(120.000f);
        deimos.setLongitudeOffset(0.000f);

        // In the Earth-position mode Mars stops spinning and takes the computed declination.
        // Otherwise it spins at the setting times 0.3457627, e.g. 10 gives 3.457627, and takes the
        // saved "MarsDeclination", falling back to the computed value.
        if (AppSettings.isEarthPosition()) {
            setTilt(declination);
            mars.setVerticalSpeed(0f);
            mars.offsetY = 0f;
            atmosphere.setVerticalSpeed(mars.getVerticalSpeedValue());
            atmosphere.offsetY = 0f;
        } else {
            mars.setVerticalSpeed(AppSettings.getRotationSpeed() * 0.3457627f);
            atmosphere.setVerticalSpeed(mars.getVerticalSpeedValue());
            setTilt(preferences.getFloat("MarsDeclination", declination));
        }
    }


    /**
     * Grows by 0.01 times the rotation speed on every frame, not per second, and drives both moon
     * orbits.
     */
    float elapsed = 0.0f;

    @Override
    public void onDrawFrame(GL10 gl) {
        // Clears before anything else, then advances timing and body state before drawing.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        FrameTimer.update();
        elapsed += 0.01 * AppSettings.getRotationSpeed();
        // Deimos advances at 0.27 of the Phobos rate, e.g. speed 10 moves Phobos 0.1 and Deimos
        // 0.027 per frame.
        phobos.setOrbitAngle(MatrixMath.wrapDegrees(elapsed));
        deimos.setOrbitAngle(MatrixMath.wrapDegrees(elapsed * 0.27f));
        // Bodies flagged active are skipped here.
        for (CelestialBody body : bodies) {
            if (!body.isActive()) {
                body.update();
            }
        }

        camera.update();
        // Reads the camera after its update so the sun tracker works with this frame's position.
        sunTracker.setCameraPosition(camera.getPosition().x, camera.getPosition().y, camera.getPosition().z);
        // With depth testing off the sky neither tests nor writes depth, so bodies drawn
        // afterwards are never hidden by it. Culling is off so faces of either winding are drawn.
        GlState.setDepthTest(false);
        GlState.disableCullFace();
        this.starField.draw(camera, sphereModel);
        GlState.enableCullFace();
        GlState.setDepthTest(true);
        // Bodies come before the sun pass so the sun and flare are drawn over them.
        this.entityRenderer.render(lights, bodies, camera);
        this.sunRenderer.render(sunTracker, camera, lensFlare, bodies);
        PerfStats.showStats(infoView, bodies, camera, mars, sunTracker);
        ready = true;
    }


    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        GLES20.glClearColor(0.00f, 0.00f, 0.00f, 1f);
        GLES20.glFrontFace(GLES20.GL_CCW);
        GLES20.glCullFace(GLES20.GL_BACK);
        GLES20.glEnable(GLES20.GL_CULL_FACE);
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        ViewportSize.setSize(width, height);
        // The rotation read here is used by onSensorChanged to remap sensor axes.
        rotation = getWindowManager().getDefaultDisplay().getRotation();
        camera.setViewport(width, height);
        // Runs after setViewport so both renderers get the projection for the new size.
        entityRenderer.setProjectionMatrix(camera.getProjectionMatrix(), camera);
        starField.updateMatrix(camera.getProjectionMatrix());

        FrameTimer.update();
    }


    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Runs for each new GL context, so textures are reloaded and models uploaded again every
        // time. Settings are restored first because later steps read them.
        AppSettings.setRenderer(this);
        AppSettings.setTerraformed(preferences.getBoolean("terraformedMars", false));
        AppSettings.setPhobosDistance(preferences.getFloat("phobosDistance", 188.0f));
        // The restored speed goes to the setting that the frames and the speed slider read, and to
        // Mars multiplied by the same factor used elsewhere for the spin rate.
        AppSettings.setRotationSpeed((int) preferences.getFloat("MarsRotationSpeed", AppSettings.getRotationSpeed()));
        // The saved speed is cast to int before this, e.g. 12.7 becomes 12, giving 12 * 0.3457627
        // = 4.1491524 for Mars.
        setRotationSpeed(AppSettings.getRotationSpeed() * 0.3457627f);
        AppSettings.setEarthPosition(preferences.getBoolean("CurrentPositionEarth", AppSettings.isEarthPosition()));
        AppSettings.setCameraSpeed(preferences.getInt("cameraSpeed", 0));
        AppSettings.setZoomEnabled(preferences.getBoolean("enableZoom", true));
        AppSettings.setSunScale(preferences.getInt("sunScale", 500));
        // Restored before loadTextures runs further down, which reads this color for the flare
        // ring.
        AppSettings.setFlareColor(preferences.getVector3("flareColor", AppSettings.getFlareColor().toString()));
        AppSettings.setFlareEnabled(preferences.getBoolean("enableFlare", true));
        // These two are updated in place through set rather than replaced.
        AppSettings.getSkyRotation().set(preferences.getVector3("SkyRotation", AppSettings.getSkyRotation().toString()));
        AppSettings.getSkyBackground().set(preferences.getVector2("SkyBac", AppSettings.getSkyBackground().toString()));
        AppSettings.setCameraDistance(preferences.getInt("cameraDistance", 1));
        restoreCamera();

        GLES20.glClearColor(0.00f, 0.00f, 0.00f, 1f);
        ready = false;
        // Sphere textures use clamp-to-edge, while the moon textures further down use repeat
        // wrapping.
        marsMaterial.setTexture(this.textureLoader.load(this.context, R.raw.mars4kcolor2, GLES20.GL_CLAMP_TO_EDGE));
        marsMaterial.setTransparencyEnabled(false);
        terraformedCloudTexture = this.textureLoader.load(this.context, R.raw.terraformed_mars_clouds, GLES20.GL_CLAMP_TO_EDGE);
        cloudMapTexture = this.textureLoader.load(this.context, R.raw.mars_cloud_map, GLES20.GL_CLAMP_TO_EDGE);
        cloudNormalTexture = this.textureLoader.load(this.context, R.raw.mars_clouds_normal, GLES20.GL_CLAMP_TO_EDGE);
        marsMaterial.setNormalMap(this.textureLoader.load(this.context, R.raw.mars_4k_normal, GLES20.GL_CLAMP_TO_EDGE));
        marsMaterial.setNightMap(this.textureLoader.load(this.context, R.raw.mars_nightmap, GLES20.GL_CLAMP_TO_EDGE));
        marsMaterial.setSpecularMap(this.textureLoader.load(this.context, R.raw.mars_specular, GLES20.GL_CLAMP_TO_EDGE));
        marsMaterial.setAmbientColor(0.150f);
        marsMaterial.setSpecularColor(0.650f);
        marsMaterial.setShineDamper(30.000f);
        marsMaterial.setReflectivity(0.70f);
        marsMaterial.setTransparencyEnabled(false);
        marsMaterial.setScatteringEnabled(false);

        int phobosTexId = this.textureLoader.load(this.context, R.raw.phobos4k, GLES20.GL_REPEAT);
        atmosphereMaterial.setAmbientColor(0.01f);
        atmosphereMaterial.setSpecularColor(0.00f);
        atmosphereMaterial.setDiffuseColor(1.000f);
        atmosphereMaterial.setShineDamper(0.000f);
        // These coefficients are overwritten by updateSunPosition at the end of this method, which
        // sets one of its two triples.
        atmosphereMaterial.setRayleighScattering(0.000001f, 0.000003f, 0.0000045f);
        atmosphereMaterial.setTransparencyEnabled(true);
        atmosphereMaterial.setOzoneEnabled(true);
        atmosphereMaterial.setScatteringEnabled(true);

        phobosMaterial.setTexture(phobosTexId);
        phobosMaterial.setNormalMap(this.textureLoader.load(this.context, R.raw.phobosnormalmap, GLES20.GL_REPEAT));
        phobosMaterial.setSpecularColor(0.030f);
        phobosMaterial.setAmbientColor(0.160f);
        phobosMaterial.setShineDamper(0.100f);
        phobosMaterial.setTransparencyEnabled(false);
        phobosMaterial.setScatteringEnabled(false);
        phobosMaterial.setRayleighScattering(0.000002542f, 0.000003015f, 0.000002400f);

        int deimosTexId = this.textureLoader.load(this.context, R.raw.deimos2, GLES20.GL_REPEAT);
        deimosMaterial.setTexture(deimosTexId);
        deimosMaterial.setSpecularColor(0.030f);
        deimosMaterial.setAmbientColor(0.160f);
        deimosMaterial.setShineDamper(0.100f);
        deimosMaterial.setTransparencyEnabled(false);
        deimosMaterial.setScatteringEnabled(false);
        deimosMaterial.setNormalMap(this.textureLoader.load(this.context, R.raw.deimosnormal, GLES20.GL_REPEAT));

        // Restore body colors
        mars.getMaterial().setAmbientColor(preferences.getVector4(mars.getName() + "ambient",
                mars.getMaterial().getAmbientColor().toString()).x);
        // As for ambient, the key is the body name plus a suffix, e.g. "Marsdiffuse", and the
        // current value as text is the default. Only the x component of the saved vector is
        // applied.
        mars.getMaterial().setDiffuseColor(preferences.getVector4(mars.getName() + "diffuse",
                mars.getMaterial().getDiffuseColor().toString()).x);
        phobos.getMaterial().setAmbientColor(preferences.getVector4(phobos.getName() + "ambient",
                phobos.getMaterial().getAmbientColor().toString()).x);
        phobos.getMaterial().setDiffuseColor(preferences.getVector4(phobos.getName() + "diffuse",
                phobos.getMaterial().getDiffuseColor().toString()).x);
        deimos.getMaterial().setAmbientColor(preferences.getVector4(deimos.getName() + "ambient",
                deimos.getMaterial().getAmbientColor().toString()).x);
        deimos.getMaterial().setDiffuseColor(preferences.getVector4(deimos.getName() + "diffuse",
                deimos.getMaterial().getDiffuseColor().toString()).x);


        // Uploads need the live context; sphereModel serves Mars, the atmosphere and the star
        // field.
        sphereModel.uploadToGpu();
        phobosModel.uploadToGpu();
        deimosModel.uploadToGpu();
        this.sunTexture = new TextureBinding(this.textureLoader.load(this.context, R.raw.sun2, GLES20.GL_CLAMP_TO_EDGE), 1);
        this.sunTracker.configure(sunTexture, 1020.0f);
        this.sunRenderer.initialize();

        this.starField.initialize(this.context, sphereModel, this.textureLoader.load(this.context, R.raw.milkyway, GLES20.GL_CLAMP_TO_EDGE));
        // Builds the flare now that the flare color has been restored.
        this.loadTextures();
        this.entityRenderer.init();
        // Runs after the cloud textures are loaded because it picks one of them for the
        // atmosphere; the sun tracker then takes the sun's position.
        updateSunPosition();
        this.sunTracker.setSunPosition(sun.getPosition());
        // Created last, and selectBodyAt still waits for ready, which the first drawn frame sets.
        bodyPicker = new ObjectPicker(camera);
    }
}
