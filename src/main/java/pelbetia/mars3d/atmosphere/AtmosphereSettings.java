/*
 * Holds one body's surface material for the entity shader: texture ids, uniform light levels, a
 * Rayleigh scattering colour and effect flags, all behind plain accessors. Only the normal map's
 * on/off state comes from its id; the night and specular maps each have a flag that is set apart
 * from the id. The level-based colour setters replace the stored vector, while Rayleigh scattering
 * is changed in place.
 */
package pelbetia.mars3d.atmosphere;

import pelbetia.mars3d.geometry.Vector3;
import pelbetia.mars3d.geometry.Vector4;

/**
 * A body's material: its textures, light colours and the flags that tell the entity shader which
 * maps and effects to use. A texture id of 0 means the map is not set.
 */
public class AtmosphereSettings {
    /**
     * The base texture, given at construction; the other map ids start at 0.
     */
    private int texture;
    private int normalMap;
    private int nightMap;
    private int specularMap;
    private int cloudMap;
    /**
     * Starts at (0, 0, 0, 0), so there is no ambient light until a level is set.
     */
    private Vector4 ambientColor = new Vector4();
    // The diffuse level starts at 1, so a body is lit before any setting is restored.
    private Vector4 diffuseColor = new Vector4(1f, 1f, 1f, 1f);
    private Vector3 specularColor = new Vector3();
    private Vector3 rayleighScattering = new Vector3();
    /**
     * Both start at 0 until set.
     */
    private float shineDamper;
    private float reflectivity;
    private boolean transparencyEnabled;
    private boolean ozoneEnabled;
    private boolean scatteringEnabled;
    /**
     * Independent of nightMap: setting an id leaves this false until it is set too, and the same
     * holds for specularMapEnabled.
     */
    private boolean nightMapEnabled;
    private boolean specularMapEnabled;

    public AtmosphereSettings(int texture) {
        this.texture = texture;
    }

    public void setTexture(int texture) {
        this.texture = texture;
    }

    public int getTexture() {
        return texture;
    }

    public void setNormalMap(int normalMap) {
        this.normalMap = normalMap;
    }

    public int getNormalMap() {
        return normalMap;
    }

    public void setNightMap(int nightMap) {
        this.nightMap = nightMap;
    }

    public int getNightMap() {
        return nightMap;
    }

    public void setSpecularMap(int specularMap) {
        this.specularMap = specularMap;
    }

    public int getSpecularMap() {
        return specularMap;
    }

    public int getCloudMap() {
        return cloudMap;
    }

    /**
     * True once a normal map is set.
     */
    public boolean isNormalMapEnabled() {
        // Setting the normal map back to 0 makes this false again.
        return normalMap != 0;
    }

    /**
     * One level for all four channels.
     */
    public void setAmbientColor(float level) {
        // A level of 0.2 gives (0.2, 0.2, 0.2, 0.2); a new object is made, so a vector returned
        // earlier keeps its old value.
        ambientColor = new Vector4(level, level, level, level);
    }

    public Vector4 getAmbientColor() {
        return ambientColor;
    }

    public void setDiffuseColor(float level) {
        // Replaces the vector as setAmbientColor does, so earlier references keep the old level.
        diffuseColor = new Vector4(level, level, level, level);
    }

    public Vector4 getDiffuseColor() {
        return diffuseColor;
    }

    public void setSpecularColor(float level) {
        specularColor = new Vector3(level);
    }

    public Vector3 getSpecularColor() {
        return specularColor;
    }

    public void setRayleighScattering(float red, float green, float blue) {
        // Changed in place, so a vector returned by the getter earlier follows the new values.
        rayleighScattering.set(red, green, blue);
    }

    public Vector3 getRayleighScattering() {
        return rayleighScattering;
    }

    public void setShineDamper(float shineDamper) {
        this.shineDamper = shineDamper;
    }

    public float getShineDamper() {
        return shineDamper;
    }

    public void setReflectivity(float reflectivity) {
        this.reflectivity = reflectivity;
    }

    public float getReflectivity() {
        return reflectivity;
    }

    public void setTransparencyEnabled(boolean transparencyEnabled) {
        this.transparencyEnabled = transparencyEnabled;
    }

    public boolean isTransparencyEnabled() {
        return transparencyEnabled;
    }

    public void setOzoneEnabled(boolean ozoneEnabled) {
        this.ozoneEnabled = ozoneEnabled;
    }

    public void setScatteringEnabled(boolean scatteringEnabled) {
        this.scatteringEnabled = scatteringEnabled;
    }

    public boolean isScatteringEnabled() {
        return scatteringEnabled;
    }

    public void setNightMapEnabled(boolean nightMapEnabled) {
        this.nightMapEnabled = nightMapEnabled;
    }

    public boolean isNightMapEnabled() {
        return nightMapEnabled;
    }

    public void setSpecularMapEnabled(boolean specularMapEnabled) {
        this.specularMapEnabled = specularMapEnabled;
    }

    public boolean isSpecularMapEnabled() {
        return specularMapEnabled;
    }
}
