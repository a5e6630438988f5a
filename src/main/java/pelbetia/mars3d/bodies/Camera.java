/*
 * Keeps a camera on a sphere around a target body and eases it toward a requested distance, orbit
 * angle and pitch. One of follow, followWithAngles or followBodyById must set the target before
 * update runs, because update places the camera relative to it. Each update moves distance,
 * orbitAngle and pitch a fraction of the way toward their targets and then places the camera. It
 * then relaxes the drag offsets left by move, derives yawAngle and rollAngle, rebuilds the view
 * matrix and calls Frustum.update. setViewport fills the projection matrix separately, and both
 * matrices are handed out through MatrixSource.
 */
package pelbetia.mars3d.bodies;

import java.util.List;

import pelbetia.mars3d.AppSettings;
import pelbetia.mars3d.geometry.Frustum;
import pelbetia.mars3d.geometry.Vector2;
import pelbetia.mars3d.geometry.Vector3;
import pelbetia.mars3d.render2.FrameTimer;
import pelbetia.mars3d.render2.MatrixSource;
import pelbetia.mars3d.scene.MatrixMath;

/**
 * Camera
 * Orbits around and follows a celestial body
 */

public class Camera implements MatrixSource {
    /**
     * Degrees spanned along the longer side of the viewport, as setViewport applies it.
     */
    private static float fieldOfView = 65.0f;
    public float yaw;
    public float roll;
    private float aspectRatio;
    private CelestialBody target;
    private int viewWidth;
    private int viewHeight;
    /**
     * Current horizontal angle around the target in degrees; update eases it toward orbitTarget,
     * and move shifts it directly.
     */
    public float orbitAngle = 145.35405f;
    /**
     * Stays -1 until a target is set; followBodyById compares against it to choose attachTo over
     * follow.
     */
    private int targetId = -1;
    /**
     * Minimum, preferred and maximum distance. Every retarget replaces them with the target's X, Y
     * and Z scales, and adjustHeight keeps targetDistance inside them.
     */
    private float minDistance = 200;
    private float targetDistance = 300;
    private float maxDistance = 900;
    /**
     * Added to orbitAngle when the camera is placed and shown by toString; nothing here changes it
     * from 0.
     */
    private float angleOffset = 0;
    private Vector3 position = new Vector3(0, 0, 0);
    /**
     * Elevation in degrees that splits distance into horizontal and vertical parts; update eases
     * it toward pitchOffset.
     */
    private float pitch = 0.0f;
    public float pitchOffset = 0;
    public float yawAngle = 180;
    /**
     * Drag offset that update relaxes toward 0; rollAngle is this plus pitch.
     */
    public float rollOffset = 0;
    /**
     * Drag offset that update relaxes back toward 180; yawAngle is this minus orbitAngle.
     */
    private float yawOffset = 180;
    public float rollAngle = 0;
    /**
     * setViewport writes only entries 0, 5, 10, 11, 14 and 15; the rest stay at the zero the array
     * starts with.
     */
    private float[] projectionMatrix = new float[16];
    private float[] viewMatrix = new float[16];
    private float[] combinedMatrix = new float[16];
    /**
     * Field initialisers run in order, so this takes maxDistance's starting value of 900.
     */
    private float distance = maxDistance;
    /**
     * Takes orbitAngle's starting value, so orbitAngle has no gap to close until a retarget or
     * rotate changes the target.
     */
    public float orbitTarget = orbitAngle;

    /**
     * Returns a rate, not a step: the caller multiplies it by frame seconds. Example: start 100,
     * end 300, rate 1 gives 200 per second.
     */
    private float approach(float start, float end, float rate) {

        // Resulting speed is proportional to the remaining distance to the end

        if ((int) (start * 10 ) == (int) (end * 10))
            return 0;
        else if (start < end) {
            // Values whose tenths truncate to the same integer count as reached: start 2.34 and
            // end 2.39 both give 23, so 0 is returned. Truncation goes toward zero, so -0.05 and
            // 0.05 also match. Otherwise the result is the remaining gap times rate.
            return (end - start) * rate;
        }
        else if (start > end) {
            return -((start - end) * rate);
        }
        // Reached only when a comparison involves NaN, which then yields no movement.
        return 0;
    }

    /**
     * Puts the camera horizontalDistance away from the target along the angle orbitAngle +
     * angleOffset and verticalDistance above it. With angle 0 and distance 300, x equals the
     * target's x and z is 300 less. Needs a non-null target.
     */
    private void updatePosition(float horizontalDistance, float verticalDistance) {
        float horizontalPlacement = orbitAngle + angleOffset;
        position.x = target.getPosition().x - (float) (horizontalDistance * Math.sin(Math.toRadians(horizontalPlacement)));
        position.z = target.getPosition().z - (float) (horizontalDistance * Math.cos(Math.toRadians(horizontalPlacement)));
        position.y = target.getPosition().y + verticalDistance;
    }

    /**
     * Handles reselection of the current target. It sets the same limits as follow, but it only
     * wraps the yaw, it keeps the pitch and roll targets, and it snaps orbitAngle to orbitTarget
     * so there is no orbital swing.
     */
    private void attachTo(CelestialBody target){
        //Get target id
        this.target = target;
        targetId = target.getId();
        AppSettings.clampTarget( this.target );
        //Update camera distance limits
        minDistance = this.target.getScaleX();
        targetDistance = this.target.getScaleY();
        maxDistance = this.target.getScaleZ();

        // Measured from where the camera stands, so easing starts from the current spot instead of
        // jumping.
        this.distance = Vector3.distance( getPosition(), this.target.getPosition() );

        // Closeness is judged against scaleX, which was just copied to minDistance, and a camera
        // that is too close is reset to scaleY, the preferred distance.
        if( this.distance < this.target.getScaleX() ){
            this.distance = this.target.getScaleY();
        }

        this.orbitTarget = MatrixMath.wrapDegrees( this.orbitTarget );
        this.yawAngle = MatrixMath.wrapDegrees( this.yawAngle );
        this.orbitAngle = this.orbitTarget;
    }

    /**
     * Together with getVerticalDistance this splits distance by pitch: 300 at 30 degrees gives
     * about 259.8 horizontally and 150 vertically.
     */
    private float getHorizontalDistance() {
        return (float) (distance * Math.cos(Math.toRadians(pitch)));
    }

    private float getVerticalDistance() {
        return (float) (distance * Math.sin(Math.toRadians(pitch)));
    }

    /**
     * Rebuilds the view matrix in place, starting from identity. It applies roll about X, then yaw
     * about Y, then translation by the negated position, which moves the camera to the origin.
     * Frustum.update runs only after this is done.
     */
    private void updateMatrices() {

        float[] matrixV = this.viewMatrix;

        MatrixMath.loadIdentity(matrixV);
        // These locals shadow the public roll and yaw fields; the matrix uses rollAngle and
        // yawAngle, never those fields.
        float roll = (float) Math.toRadians(rollAngle);
        MatrixMath.rotateAxisMatrix(roll, 1, 0, 0, matrixV, matrixV);

        float yaw = (float) Math.toRadians(yawAngle);
        MatrixMath.rotateAxisMatrix(yaw, 0, 1, 0, matrixV, matrixV);

        MatrixMath.translateMatrix( new Vector3( -position.x, -position.y, -position.z), matrixV, matrixV );

        Frustum.update( this );
    }

    /**
     * Returns the horizontal angle as 360 minus the atan2 heading, and the elevation as 180 minus
     * the elevation.
     */
    public Vector2 anglesBetween(Vector3 from, Vector3 to){

        // Differences run from the target to the viewer, so a target at x = 10 seen from the
        // origin gives dx = -10.
        float dx = from.getX() - to.getX();
        float dy = from.getY() - to.getY();
        float dz = from.getZ() - to.getZ();

        //measure viewer angle
        float rotatedX = (float) ((float) Math.atan2(dz, dx) + Math.PI / 2);
        float rotationXDeg = (float)Math.toDegrees( rotatedX );

        //wrap into the -360..360 range
        if( rotationXDeg < -360 ) rotationXDeg += 360;
        if( rotationXDeg > 360 ) rotationXDeg -= 360;

        //measure viewer elevation
        float rotatedZ = (float) ((float) Math.atan2(Math.sqrt(dz*dz + dx*dx), dy) + Math.PI / 2);
        float rotationZDeg = (float)Math.toDegrees(rotatedZ);

        if( rotationZDeg < -360 ) rotationZDeg += 360;
        if( rotationZDeg > 360 ) rotationZDeg -= 360;

        return new Vector2( 360 - rotationXDeg, 180 - rotationZDeg );//distance

    }

    /**
     * Only moves the pitch target; update then eases pitch toward it.
     */
    public void adjustPitchOffset(float pitch) {
        this.pitchOffset += pitch;
    }

    /**
     * Handles drag input. dx shifts orbitAngle and yawOffset, and dy shifts pitch and rollOffset,
     * all directly rather than through their targets. Update then springs them back toward
     * orbitTarget, 180, pitchOffset and 0. With sensitivity 10, a dx of 50 adds 1 degree to
     * orbitAngle and takes 0.5 from yawOffset.
     */
    public void move(float dx, float dy) {
        float moveSpeed = AppSettings.getSensorSensitivity()/10f;
        float orbitSpeed = AppSettings.getSensorSensitivity()/20f;

        // Inverse input flips the sign of all four changes.
        if (!AppSettings.isInverseSensor()) {
            rollOffset -= orbitSpeed * dy * 0.02f;
            yawOffset -= orbitSpeed * dx * 0.02f;
            pitch -= dy * (moveSpeed * 0.02f);
            orbitAngle += (moveSpeed * 0.02f) * dx;
        } else {
            rollOffset += orbitSpeed * dy * 0.02f;
            yawOffset += orbitSpeed * dx * 0.02f;
            pitch += dy * (moveSpeed * 0.02f);
            orbitAngle -= (moveSpeed * 0.02f) * dx;
        }
    }

    /**
     * dy goes into orbitTarget, which update eases in. yaw and roll gain one turn when below 0 or
     * lose one above 360 before dx and dz are added, so they can leave that range after a call.
     * update and updateMatrices do not read them.
     */
    public void rotate(float dx, float dy, float dz) {
        this.orbitTarget += dy;

        if (this.yaw < 0) {
            yaw += 360;
        }

        if (this.yaw > 360) {
            yaw -= 360;
        }

        if (this.roll < 0) {
            roll += 360;
        }

        if (this.roll > 360) {
            roll -= 360;
        }

        yaw += dx;
        roll += dz;

    }

    /**
     * A zero height gives a non-finite aspectRatio rather than an exception.
     */
    public void setViewport(int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
        this.aspectRatio = (float) width / (float) height;

        float[] matrixP = projectionMatrix;

        float scaleY = 0;
        float scaleX = 0;

        // The field of view covers the longer side. For portrait 1080 by 1920, Y scales by
        // 1/tan(32.5 degrees), about 1.57, and X by that over the aspect, about 2.79.
        if (width < height) {
             scaleY = (float) (1.0 / Math.tan(Math.toRadians(fieldOfView / 2)));
             scaleX = scaleY / this.aspectRatio;
        } else {
             scaleX = (float) (1.0 / Math.tan(Math.toRadians(fieldOfView / 2)));
             scaleY = scaleX * this.aspectRatio;
        }

        matrixP[0] = scaleX;
        matrixP[5] = scaleY;
        matrixP[10] = -1.0004547f;
        matrixP[11] = -1;
        matrixP[14] = -2.0004547f;
        matrixP[15] = 0;

    }

    /**
     * Takes the first body whose id matches, so a duplicate id resolves to the earliest one; with
     * no match nothing changes. With attach set, picking the current target again calls attachTo,
     * and any other pick calls follow.
     */
    public void followBodyById( int bodyId, List<CelestialBody> bodies, boolean attach ){

        for( int i = 0; i < bodies.size(); i++ ){

            System.out.println("\n ID:" + bodyId + "," + bodies.get( i ).getId());

            if( bodyId == bodies.get( i).getId() ){
                if( attach ){
                    if( targetId == bodyId ){
                        attachTo( bodies.get( i ) );
                    }else{
                        follow( bodies.get( i ) );
                    }
                }else{
                    follow( bodies.get( i ) );
                }
                break;
            }
        }

    }

    /**
     * Retargets the camera. Distance limits come from the body's scales, and distance is measured
     * from the camera's current spot and raised to at least minDistance. orbitTarget becomes the
     * body's heading and pitchOffset becomes its rotation, so update swings the camera around from
     * its present orbitAngle.
     */
    public void follow(CelestialBody target){
        //Get target id
        this.target = target;
        targetId = target.getId();
        AppSettings.clampTarget( this.target );
        //Update camera distance limits
        minDistance = this.target.getScaleX();
        targetDistance = this.target.getScaleY();
        maxDistance = this.target.getScaleZ();

        this.distance = Vector3.distance( getPosition(), this.target.getPosition() );

        if( this.distance < this.minDistance ){
            this.distance = this.minDistance;
        }

        this.yawAngle = MatrixMath.wrapDegrees( this.yawAngle );

        this.rollAngle = MatrixMath.wrapDegrees( this.rollAngle );
        this.orbitTarget = MatrixMath.wrapDegrees( getTarget().getHeading() );
        this.orbitAngle = MatrixMath.wrapDegrees( this.orbitAngle );
        this.pitchOffset = getTarget().getRotation();
    }

    /**
     * Retargets the camera and keeps the current view direction toward the new body.
     */
    public void followWithAngles( CelestialBody target, Vector2 angles ){
        this.target = target;
        targetId = target.getId();
        AppSettings.clampTarget( this.target );
        //Update camera distance limits
        minDistance = this.target.getScaleX();
        targetDistance = this.target.getScaleY();
        maxDistance = this.target.getScaleZ();

        // Angles from the current camera to the new body, measured before any angle field changes.
        Vector2 angularApproach = anglesBetween( getPosition(), this.target.getPosition() );

        this.distance = Vector3.distance( getPosition(), this.target.getPosition() );

        // Unlike follow, a camera that is too close is reset to scaleY, the preferred distance,
        // not to minDistance.
        if( this.distance < this.minDistance ){
            this.distance = this.target.getScaleY();
        }

        // The requested angles become the targets, while orbitAngle and pitch start from the
        // measured ones, so update eases from the present view to the requested one.
        this.orbitTarget = angles.x;
        this.yawAngle = MatrixMath.wrapDegrees( this.yawAngle );

        // Chosen so that yawOffset - orbitAngle equals the old yawAngle up to wrapping, and
        // rollOffset + pitch equals the old rollAngle. The view therefore stays steady before
        // easing moves them.
        this.yawOffset = MatrixMath.wrapDegrees( this.yawAngle + angularApproach.x );
        this.rollAngle = MatrixMath.wrapDegrees( this.rollAngle );
        this.rollOffset = this.rollAngle - angularApproach.y;

        this.orbitAngle = angularApproach.x;

        this.pitchOffset = angles.y;
        this.pitch = angularApproach.y;

    }

    /**
     * Lowers targetDistance by height only if both tests pass, and otherwise changes nothing.
     * Example: targetDistance 300, camera-distance setting 50, limits 200 to 900 and height 20
     * give 230 < 900 and 330 > 200, so targetDistance becomes 280.
     */
    public void adjustHeight( float height ){
        if( ( targetDistance - AppSettings.getCameraDistance() - height ) < maxDistance &&
            ( targetDistance + AppSettings.getCameraDistance() - height ) > minDistance )
        {
            targetDistance -= height;
        }else{
            System.out.println("Out of range");
        }
    }

    /**
     * Returns the live array, which every update overwrites.
     */
    @Override
    public float[] getViewMatrix() {
        return viewMatrix;
    }

    @Override
    public float[] getProjectionMatrix() {
        return projectionMatrix;
    }

    public float getDistance() {
        return distance;
    }

    public void setTargetDistance(float newTarget) {
        this.targetDistance = newTarget;
    }

    public CelestialBody getTarget() {
        return target;
    }

    public float getPitch() {
        return pitch;
    }

    /**
     * Returns the live vector that update writes into.
     */
    public Vector3 getPosition() {
        return position;
    }

    public float getYawAngle() {
        return yawAngle;
    }

    /**
     * The order of steps matters. Distance, orbitAngle and pitch are eased before the camera is
     * placed from them, and yawAngle and rollAngle are derived afterwards, so the matrices reflect
     * this frame.
     */
    public void update() {
        float delta = FrameTimer.getDeltaSeconds();

        float transitionSpeed = 1f;
        float rotationSpeed = 3f;

        // The margin is added on top of targetDistance, so the distance slider takes effect at once.
        distance += approach(distance, targetDistance + AppSettings.getCameraDistance(), transitionSpeed) * delta;

        // Each step closes rate times delta of the gap. For orbit 0 toward 90 at rate 3 the speed
        // is 270 degrees per second, which is 4.32 degrees in a 0.016 s frame.
        orbitAngle += approach(orbitAngle, orbitTarget, rotationSpeed) * delta;

        pitch += approach(pitch, pitchOffset, rotationSpeed) * delta;

        updatePosition(getHorizontalDistance(), getVerticalDistance());

        // These pull the drag offsets left by move back to rest, yaw at rate 1 and roll at rate 2.
        yawOffset += approach(yawOffset, 180, 1) * delta;

        rollOffset += approach(rollOffset, 0, 2) * delta;

        // At rest yawOffset is 180, so yawAngle is 180 minus orbitAngle and turns one degree
        // against each degree of orbit; only yawAngle is wrapped.
        this.yawAngle = yawOffset - orbitAngle;
        this.rollAngle = rollOffset + pitch;
        this.yawAngle = MatrixMath.wrapDegrees(yawAngle);

        updateMatrices();
    }

    @Override
    public String toString(){
        return "Camera{" +
                "Position"+ getPosition().toString() +
                " Pitch: "+  getPitch() +
                " Yaw: "+ getYawAngle() +
                "Angle: "+ angleOffset +"}";
    }

}
