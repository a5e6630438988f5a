/*
 * Models a textured body that can orbit a parent and spin, and keeps its transform matrix in step
 * with it. On each update, a body with a parent advances orbitAngle and is placed on a circle of
 * radius semiMajorAxis, tilted by tilt, around the parent's current position. Every body then
 * drifts offsetY by verticalSpeed, recomputes rotationAngle from offsetY, phaseOffset and
 * orbitAngle, rebuilds its matrix and passes itself to TransformUtil. A child reads its parent's
 * position as it stands, so updating parents first gives children this frame's placement. Camera
 * uses the scales as distance limits and reads the heading and rotation.
 */
package pelbetia.mars3d.bodies;

import android.renderscript.Matrix4f;

import java.util.ArrayList;
import java.util.List;

import pelbetia.mars3d.atmosphere.AtmosphereSettings;
import pelbetia.mars3d.collision.Handle;
import pelbetia.mars3d.geometry.Mesh;
import pelbetia.mars3d.geometry.TexturedMesh;
import pelbetia.mars3d.geometry.TransformUtil;
import pelbetia.mars3d.geometry.Vector3;
import pelbetia.mars3d.render2.FrameTimer;
import pelbetia.mars3d.scene.MatrixMath;

/**
 * CelestialBody
 * A textured body that may orbit a parent body
 */

public class CelestialBody {
    /**
     * Passed to addSpin on each frame while a parent is set.
     */
    private float spinRate;
    /**
     * Null for a root body, which skips orbital placement.
     */
    private CelestialBody parent;
    /**
     * Both are computed from the bounds by computeBoundingSizes, which only the constructor calls.
     */
    private float boundingRadius;
    private float halfSide;
    private int id;
    private TexturedMesh texturedMesh;
    private String name;
    /**
     * World-space copies of the mesh vertices built by loadVertices.
     */
    public List<Vector3> vertices = new ArrayList<>();
    private float radius;
    /**
     * Orbit radius, which tilt splits into horizontal and vertical parts.
     */
    private float semiMajorAxis = 300;
    private float semiMinorAxis = 300;
    /**
     * Camera reads these as its minimum, preferred and maximum distance.
     */
    private float scaleX;
    private float scaleY;
    private float scaleZ;
    /**
     * Added to orbitAngle when the body is placed on its orbit.
     */
    private float phaseAngle = 0;
    /**
     * Elevation of the orbit in degrees. setParent sets it, and for Phobos updatePhobosOrbit
     * rewrites it on every frame.
     */
    private float tilt = 0;
    /**
     * Keeps the theta given to setParent, because tilt itself can be overwritten.
     */
    private float inclinationAngle = 0;
    /**
     * Handed to Camera.follow as the pitch target.
     */
    private float rotation = 0;
    private float longitudeOffset = 0;
    /**
     * Held by reference: placeOnOrbit writes into it, so the vector given to the constructor moves
     * with the body.
     */
    private Vector3 positionVector;
    private Vector3 boundsMin;
    private Vector3 boundsMax;
    private Vector3 boundsCenter;
    /**
     * Degrees advanced by addSpin and added into rotationAngle, so orbiting also turns the body.
     */
    public float orbitAngle;
    /**
     * Recomputed on each update and used in place of offsetY as the Y rotation of the transform.
     */
    private float rotationAngle = 180;
    /**
     * Tilt of the spin axis that updateTransform applies.
     */
    private float axialTilt = 23.45f;
    public float scale = 1.0f;
    public float offsetX;
    public float offsetY;
    public float offsetZ;
    private Matrix4f transform;
    private float phaseOffset;
    private Vector3 lastPosition = new Vector3();
    /**
     * Per-second change of offsetY. Because offsetY feeds rotationAngle, this acts as a spin rate.
     */
    private float verticalSpeed = 0;
    private List<Object> children = new ArrayList<>();
    private boolean paused = false;
    private boolean locked = false;
    private boolean active = true;
    private int updateCount = 0;
    private Handle handle;

    /**
     * Requires texturedMesh and its mesh to be non-null. The body keeps the handle it is given.
     */
    public CelestialBody(TexturedMesh texturedMesh, Vector3 position, float offsetX, float offsetY, float offsetZ, float radius, int id, Handle handle) {
        this.texturedMesh = texturedMesh;
        this.positionVector = position;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.offsetZ = offsetZ;
        this.id = id;
        this.radius = radius;
        // The transform must exist before TransformUtil and computeBoundingSizes run.
        setTransform( MatrixMath.makeTransform(getPosition().x , getPosition().y, getPosition().z, getOffsetX(), getOffsetY(), getOffsetZ(), getRadius() ) );
        // Allocated before TransformUtil runs; the bounds setters copy into these objects instead
        // of replacing them.
        boundsMin = new Vector3();
        boundsMax = new Vector3();
        boundsCenter = new Vector3();
        this.handle = handle;
        TransformUtil.updateTransform( this );
        // Runs last, so it uses the bounds as TransformUtil and any setters left them.
        computeBoundingSizes();
    }

    /**
     * boundingRadius is the distance from the centre of the bounds to their max corner; halfSide is
     * the largest per-axis distance from the centre to the component-wise minimum of the corners.
     */
    private void computeBoundingSizes() {

        // Example: with the centre at the origin, min (-1, -2, -3) and max (1, 2, 3),
        // boundingRadius is sqrt(14), about 3.74. The per-axis gaps 1, 2 and 3 give halfSide 3.
        this.boundingRadius = Vector3.distance( boundsCenter, boundsMax );

        float sx = this.boundsCenter.getX() - MatrixMath.componentMin(this.boundsMin, this.boundsMax).getX();
        float sy = this.boundsCenter.getY() - MatrixMath.componentMin(this.boundsMin, this.boundsMax).getY();
        float sz = this.boundsCenter.getZ() - MatrixMath.componentMin(this.boundsMin, this.boundsMax).getZ();

        // The square root of a square is the absolute value, so a centre below the minimum still
        // gives a positive size.
        sx = (float) Math.sqrt(sx*sx);
        sy = (float) Math.sqrt(sy*sy);
        sz = (float) Math.sqrt(sz*sz);
        this.halfSide = MatrixMath.max3( sx, sy, sz );

    }

    /**
     * Together with getVerticalOffset this splits semiMajorAxis by tilt: 300 at 30 degrees gives
     * about 259.8 across and 150 up.
     */
    private float getHorizontalOffset() {
        return (float) (semiMajorAxis * Math.cos(Math.toRadians(tilt)));
    }

    private float getVerticalOffset() {
        return (float) (semiMajorAxis * Math.sin(Math.toRadians(tilt)));
    }

    /**
     * Only the body named Phobos is changed, but any body with a parent needs a name before update
     * because equals is called on it. The tilt scales with the z gap to the parent as a fraction
     * of the orbit radius: a gap of half the radius with inclination 10 gives 5 degrees.
     */
    private void updatePhobosOrbit() {
        if( getName().equals( "Phobos" ) ){
            axialTilt = ((parent.getPosition().z - getPosition().z) / semiMajorAxis) * inclinationAngle;

            tilt = axialTilt;
        }
    }

    /**
     * Uses the same placement as the camera. With orbitAngle + phaseAngle of 90 and a distance of
     * 300, x is the parent's x minus 300 and z equals the parent's z.
     */
    private void placeOnOrbit(float horizontalDistance, float verticalDistance) {
        float horizontalPlacement = orbitAngle + phaseAngle;
        positionVector.x = parent.getPosition().x - (float) (horizontalDistance * Math.sin(Math.toRadians(horizontalPlacement)));
        positionVector.z = parent.getPosition().z - (float) (horizontalDistance * Math.cos(Math.toRadians(horizontalPlacement)));
        positionVector.y = parent.getPosition().y + verticalDistance;

    }

    public boolean isActive() {
        return active;
    }

    public void update() {
        float delta = FrameTimer.getDeltaSeconds();

        if( parent != null ){
            this.addSpin( this.spinRate * delta);
            placeOnOrbit(getHorizontalOffset(), getVerticalOffset());
            // Runs after placement, so the tilt it computes shapes the next frame's position.
            updatePhobosOrbit();
        }

        // Applied to every body, with or without a parent.
        translate( 0, verticalSpeed * delta, 0);

        // offsetY, phaseOffset and orbitAngle add up to the spin angle.
        rotationAngle = MatrixMath.wrapDegrees( offsetY + phaseOffset + orbitAngle );

        // The body's own matrix is rebuilt before TransformUtil receives the body.
        updateTransform();
        TransformUtil.updateTransform( this );

    }

    /**
     * Reads x, y, z triples: the loop's own increment plus the two inside move i on by three. A
     * length that is not a multiple of three runs past the array's end; a length of 7 reads index
     * 7 on the third pass.
     */
    private void loadVertices( float[] meshVertices ){

        // Cleared first so that a reload replaces the list instead of appending to it.
        vertices.clear();

        for (int i = 0; i < meshVertices.length; i++) {
            //Walk through vertices by x,y,z
            //Move our transform matrix into them.
            float x = meshVertices[i++];
            float y = meshVertices[i++];
            float z = meshVertices[i];

            Vector3 vector = new Vector3(x,y,z);
            // Each point is transformed in place by the current matrix, which gives world-space
            // vertices.
            MatrixMath.transformPoint( this.getTransform().getArray(), vector, vector);

            vertices.add( vector );
        }

    }

    /**
     * Builds the matrix from position, offsetX, rotationAngle in the Y slot, offsetZ and radius.
     * It then tilts the matrix by axialTilt about the horizontal axis (cos r, 0, sin r), which
     * turns with rotationAngle: at 0 it is X, and at 90 it is Z.
     */
    public void updateTransform(){
        double pitch = Math.toRadians( this.rotationAngle );
        MatrixMath.setTransform(	getTransform(), getPosition().getX(), getPosition().getY(), getPosition().getZ(), getOffsetX(), this.rotationAngle, getOffsetZ(), getRadius() );
        MatrixMath.rotateAxisMatrix((float)Math.toRadians( axialTilt ), (float)Math.cos( pitch ), 0, (float)Math.sin( pitch ), getTransform().getArray(), getTransform().getArray() );
    }

    /**
     * atan2(x, z) uses the world origin, not the parent, so a body at (10, 0, 10) gives 45 degrees
     * plus longitudeOffset. Camera.follow uses the result as its orbit target.
     */
    float getHeading() {
        // Angle of the position around the Y axis
        Vector3 lookVector = new Vector3( positionVector.x, positionVector.y, positionVector.z );
        float rotation = (float) Math.toDegrees((float) Math.atan2( lookVector.x, lookVector.z ) );
        rotation += longitudeOffset;
        return rotation;
    }

    /**
     * Scales the argument by the frame's delta seconds before adding it.
     */
    public void addSpin(float rotationOffset) {
        orbitAngle += rotationOffset * FrameTimer.getDeltaSeconds();
    }

    /**
     * Shifts the offsets; a change to offsetY also changes rotationAngle on the next update.
     */
    public void translate( float x, float y, float z ){
        offsetX += x;
        offsetY += y;
        offsetZ += z;
    }

    public void setId( int id ){
        this.id = id;
    }

    public void setTransform( Matrix4f transform ){
        this.transform = transform;
    }

    public void setName( String name ){
        this.name = name;
    }

    public void setHandle( Handle handle ){
        this.handle = handle;
    }

    /**
     * Sets the orbit radius and sets both tilt and inclinationAngle to theta; the body is placed
     * only on the next update.
     */
    public void setParent(CelestialBody parent, float distance, float theta) {
        this.parent = parent;
        this.semiMajorAxis = distance;
        this.tilt = theta;
        inclinationAngle = theta;
    }

    /**
     * Copies components so that the caller's vector stays separate; the same holds for the
     * other bounds setters.
     */
    public void setBoundsCenter( Vector3 boundsCenter ){
        this.boundsCenter.x = boundsCenter.x;
        this.boundsCenter.y = boundsCenter.y;
        this.boundsCenter.z = boundsCenter.z;
    }

    public void setBoundsMax( Vector3 boundsMax ){
        this.boundsMax.x = boundsMax.x;
        this.boundsMax.y = boundsMax.y;
        this.boundsMax.z = boundsMax.z;
    }

    public void setActive( boolean active ){
        this.active = active;
    }

    public float getRotation() {
        return rotation;
    }

    public void setLongitudeOffset(float longitudeOffset) {
        this.longitudeOffset = longitudeOffset;
    }

    public void setAxisScales( float x, float y, float z ){
        this.scaleX = x;
        this.scaleY = y;
        this.scaleZ = z;
    }

    public float getScaleY(){
        return this.scaleY;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void setBoundsMin(Vector3 boundsMin) {
        this.boundsMin.x = boundsMin.x;
        this.boundsMin.y = boundsMin.y;
        this.boundsMin.z = boundsMin.z;
    }

    public Vector3 getBoundsCenter(){
        return boundsCenter;
    }

    public void setOrbitAngle(float orbitAngle) {
        this.orbitAngle = orbitAngle;
    }

    public Handle getHandle(){
        return handle;
    }

    public void setAxialTilt(float axialDegrees) {
        axialTilt = axialDegrees;
    }

    public float getAxialTilt() {
        return axialTilt;
    }

    public void setSemiMajorAxis(float semiMajorAxis) {
        this.semiMajorAxis = semiMajorAxis;
    }

    public float getSemiMajorAxis() {
        return semiMajorAxis;
    }

    public void setVerticalSpeed(float verticalSpeed) {
        this.verticalSpeed = verticalSpeed;
    }

    public void setPhaseOffset(float phaseOffset) {
        this.phaseOffset = phaseOffset;
    }

    public int getId() {
        return id;
    }

    public AtmosphereSettings getMaterial() {
        return getTexturedMesh().getMaterial();
    }

    public Matrix4f getTransform(){
        return transform;
    }

    public float getScaleZ(){
        return this.scaleZ;
    }

    public Vector3 getBoundsMax() {
        return boundsMax;
    }

    public float getScaleX(){
        return this.scaleX;
    }

    public Vector3 getBoundsMin(){
        return boundsMin;
    }

    public TexturedMesh getTexturedMesh() {
        return texturedMesh;
    }

    public String getName(){
        return name;
    }

    public Vector3 getPosition() {
        return positionVector;
    }

    public float getSize() {
        return radius * 10.0f;
    }

    public Mesh getMesh() {
        return texturedMesh.getMesh();
    }

    public float getOffsetX() {
        return offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public float getOffsetZ() {
        return offsetZ;
    }

    public float getVerticalSpeedValue() {
        return verticalSpeed;
    }

    public float getRadius() {
        return radius;
    }

    public float getPhaseOffsetValue() {
        return phaseOffset;
    }

    public float getOrbitAngleValue() {
        return orbitAngle;
    }

}
