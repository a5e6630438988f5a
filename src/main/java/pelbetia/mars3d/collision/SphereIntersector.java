/*
 * Tests a ray against a sphere using the discriminant of the ray-sphere quadratic, taking the
 * direction as unit length so the squared term is 1. The intermediate work goes through a shared
 * scratch vector, so one instance serves one query at a time. The last discriminant divided by the
 * squared radius stays readable through getHitDistance.
 */
package pelbetia.mars3d.collision;

import java.util.ArrayList;
import java.util.List;

import pelbetia.mars3d.geometry.Vector3;

public class SphereIntersector {
    private float hitDistance;
    Vector3 sampleA = new Vector3();
    private Vector3 sampleB = new Vector3();
    private Vector3 sampleC = new Vector3();
    private Vector3 sampleD = new Vector3();
    private Vector3 sampleE = new Vector3();
    private Vector3 sampleF = new Vector3();
    private List<Vector3> hits = new ArrayList<>();
    private Vector3 scratch = new Vector3();
    private Vector3 probe = new Vector3();
    private Vector3 closest = new Vector3();
    private Vector3 start = new Vector3();
    private Vector3 end = new Vector3();

    public float getHitDistance(){
        return hitDistance;
    }

    public boolean intersectsSphere(Vector3 origin, Vector3 direction, Vector3 center, float radius, float maxDistance){

        Vector3 sphereToRay = this.scratch;
        sphereToRay.x = origin.x - center.x;
        sphereToRay.y = origin.y - center.y;
        sphereToRay.z = origin.z - center.z;

        float b = Vector3.dot(direction, sphereToRay);
        float c = Vector3.dot(sphereToRay, sphereToRay) - (radius * radius);
        float d = b * b - c;

        // Stored before any return, so it is also set on a miss. Example: origin (0, 0, -5), unit
        // direction along z and a unit sphere at the origin give b = -5, c = 24 and d = 1, with
        // roots 6 and 4.
        hitDistance = d / (radius * radius);

        if( d < 0.0 ){
            return false;
        }

        // A hit needs one root at or ahead of the origin, so a ray starting inside the sphere
        // still hits.
        if ( d > 0.0 ) {
            float sprt = (float)Math.sqrt( d );
            float distanceToIntersection1 = -b + sprt;
            float distanceToIntersection2 = -b - sprt;
            if (distanceToIntersection1 < 0.0){
                if (distanceToIntersection2 < 0.0){
                    // both intersections lie behind the origin
                    return false;
                }
            }
            return true;
        }

        if (d == 0.0){

            float distanceToIntersection = -b + (float)Math.sqrt( d );
            // a single touching point behind the origin is no hit
            if (distanceToIntersection < 0.0){
                return false;
            }
            return true;
        }

        // only reached when d is NaN
        return false;

    }

}
