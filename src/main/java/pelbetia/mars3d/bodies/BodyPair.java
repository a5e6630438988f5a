/*
 * Holds two position vectors given at construction and kept by reference; only the first can be
 * read back.
 */
package pelbetia.mars3d.bodies;

import pelbetia.mars3d.geometry.Vector3;

public class BodyPair {
    private Vector3 axisX = new Vector3(1, 0, 0);
    private Vector3 first;
    private Vector3 second;

    public BodyPair(Vector3 first, Vector3 second ){

        this.first = first;
        this.second = second;

    }

    public Vector3 getFirst() {
        return first;
    }

}
