package pelbetia.mars3d.atmosphere;

import pelbetia.mars3d.geometry.Vector3;
import pelbetia.mars3d.geometry.Vector4;

/**
 * A body's material: its textures, light colours and the flags that tell the entity shader which
 * maps and effects to use. A texture id of 0 means the map is not set.
 */
public class AtmosphereSettings {
    private int handle;
    // normal map
    private int transmittanceTexture;
    // night map
    private int surfaceTexture;
    // specular map
    private int irradianceTexture;
    // cloud map
    private int scatteringTexture;
    private Vector4 ambientColor = new Vector4();
    // The diffuse level starts at 1, so a body is lit before any setting is restored.
    private Vector4 sunColor = new Vector4(1f, 1f, 1f, 1f);
    private Vector3 groundAlbedo = new Vector3();
    private Vector3 rayleighScattering = new Vector3();
    private float maxAltitude;
    private float mieAnisotropy;
    private boolean shadowEnabled;
    private boolean ozoneEnabled;
    private boolean nightEnabled;
    private boolean reflectionEnabled;
    private boolean glowEnabled;

    public AtmosphereSettings(int texture) {
        this.handle = texture;
    }

    public void setHandle(int handle) {
        this.handle = handle;
    }

    public int getHandle() {
        return handle;
    }

    public void setTransmittanceTexture(int transmittanceTexture) {
        this.transmittanceTexture = transmittanceTexture;
    }

    public int getTransmittanceTexture() {
        return transmittanceTexture;
    }

    public void setSurfaceTexture(int surfaceTexture) {
        this.surfaceTexture = surfaceTexture;
    }

    public int getSurfaceTexture() {
        return surfaceTexture;
    }

    public void setIrradianceTexture(int irradianceTexture) {
        this.irradianceTexture = irradianceTexture;
    }

    public int getIrradianceTexture() {
        return irradianceTexture;
    }

    public int getScatteringTexture() {
        return scatteringTexture;
    }

    /**
     * True once a normal map is set.
     */
    public boolean isLutEnabled() {
        return transmittanceTexture != 0;
    }

    /**
     * One level for all four channels.
     */
    public void setAmbientColor(float level) {
        ambientColor = new Vector4(level, level, level, level);
    }

    public Vector4 getAmbientColor() {
        return ambientColor;
    }

    public void setSunColor(float level) {
        sunColor = new Vector4(level, level, level, level);
    }

    public Vector4 getSunColor() {
        return sunColor;
    }

    public void setGroundAlbedo(float level) {
        groundAlbedo = new Vector3(level);
    }

    public Vector3 getGroundAlbedo() {
        return groundAlbedo;
    }

    public void setRayleighScattering(float red, float green, float blue) {
        rayleighScattering.set(red, green, blue);
    }

    public Vector3 getRayleighScattering() {
        return rayleighScattering;
    }

    public void setMaxAltitude(float maxAltitude) {
        this.maxAltitude = maxAltitude;
    }

    public float getMaxAltitude() {
        return maxAltitude;
    }

    public void setMieAnisotropy(float mieAnisotropy) {
        this.mieAnisotropy = mieAnisotropy;
    }

    public float getMieAnisotropy() {
        return mieAnisotropy;
    }

    public void setShadowEnabled(boolean shadowEnabled) {
        this.shadowEnabled = shadowEnabled;
    }

    public boolean isShadowEnabled() {
        return shadowEnabled;
    }

    public void setOzoneEnabled(boolean ozoneEnabled) {
        this.ozoneEnabled = ozoneEnabled;
    }

    public void setNightEnabled(boolean nightEnabled) {
        this.nightEnabled = nightEnabled;
    }

    public boolean isNightEnabled() {
        return nightEnabled;
    }

    public void setReflectionEnabled(boolean reflectionEnabled) {
        this.reflectionEnabled = reflectionEnabled;
    }

    public boolean isReflectionEnabled() {
        return reflectionEnabled;
    }

    public void setGlowEnabled(boolean glowEnabled) {
        this.glowEnabled = glowEnabled;
    }

    public boolean isGlowEnabled() {
        return glowEnabled;
    }
}
