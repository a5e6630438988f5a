/*
 * Builds the entity shader from fixed asset paths and exposes one load method per uniform group.
 * The parent constructor calls getAllUniformLocations, which stores each uniform's location in an
 * int field. Each load method writes one or more of those locations. Attribute slots 0 to 3 and
 * sampler units 0 to 4 set here are the fixed numbers that EntityRenderer's buffer and texture
 * bindings use.
 */
package pelbetia.mars3d.shader;

import android.content.Context;

import java.util.List;

import pelbetia.mars3d.bodies.BodyPair;
import pelbetia.mars3d.bodies.Camera;
import pelbetia.mars3d.geometry.Vector3;
import pelbetia.mars3d.geometry.Vector4;

public class StaticShader extends ShaderProgram {

  /**
   * Each int field holds a uniform location rather than a value, and is -1 if the name is absent
   * from the linked program.
   */
  private int transformationMatrix;
  private int projectionMatrix;
  private int viewMatrix;
  private int invViewMatrix;
  private int shineDamper;
  private int reflectivity;
  private int lightPosition;
  private int ambientColor;
  private int rayScatteringCoef;
  private int diffusionColor;
  private int specularColor;
  private int textureSampler;
  private int cameraPosition;
  private int usesTransparency;
  private int specularMap;
  private int usesSpecularMap;
  private int usesScattering;
  private int cloudMap;
  private int nightMap;
  private int usesNightMap;
  private int usesNormalMap;
  private int normalMap;

  public StaticShader(Context context, String name) {
    super(context, "shaders/staticshaders/vs.glsl", "shaders/staticshaders/fs.glsl", name);
  }

  @Override
  protected void bindAttributes() {
    // These numbers must match the glVertexAttribPointer indices used when mesh buffers are bound:
    // 0 positions, 1 texture coordinates, 2 normals, 3 tangents.
    super.bindAttribute(0, "position");
    super.bindAttribute(1, "textureCoords");
    super.bindAttribute(2, "normal");
    super.bindAttribute(3, "tangent");
  }

  public void loadShineVariables(float damper, float reflectivity) {
    super.loadFloat(shineDamper, damper);
    super.loadFloat(this.reflectivity, reflectivity);
  }

  public void loadLight(List<BodyPair> lights) {
    // Only the first pair's first value is used as the light position. An empty list throws
    // IndexOutOfBoundsException.
    super.loadVector3(lightPosition, lights.get(0).getFirst());
  }


  public void loadCameraPosition(Camera camera) {
    super.loadVector3(cameraPosition, camera.getPosition());
  }

  public void loadRayScatteringCoef(Vector3 coef) {
    super.loadVector3(rayScatteringCoef, coef);
  }

  /**
   * Ambient and diffuse send four components and specular sends three, so the GLSL declarations
   * must be vec4, vec4 and vec3 to match glUniform4f and glUniform3f.
   */
  public void loadMaterialColors(Vector4 ambientColor, Vector4 diffusionColor, Vector3 specularColor) {
    super.loadVector4(this.ambientColor, ambientColor);
    super.loadVector4(this.diffusionColor, diffusionColor);
    super.loadVector3(this.specularColor, specularColor);
  }

  public void loadNightMapUsage(boolean nightMapUsage) {
    super.loadBoolean(this.usesNightMap, nightMapUsage);
  }

  public void loadViewMatrix(Camera camera) {
    super.loadMatrix(viewMatrix, camera.getViewMatrix());
  }

  public void loadNormalMapUsage(boolean normalMapUsage) {
    super.loadBoolean(usesNormalMap, normalMapUsage);
  }

  public void loadTransformationMatrix(float[] matrix) {
    super.loadMatrix(transformationMatrix, matrix);
  }

  public void loadScatteringUsage(boolean scatteringUsage) {
    super.loadBoolean(usesScattering, scatteringUsage );
  }

  public void loadTransparencyUsage(boolean transparencyUsage) {
    super.loadBoolean(usesTransparency, transparencyUsage);
  }

  public void loadSpecularMapUsage(boolean specularMapUsage) {
    super.loadBoolean(usesSpecularMap, specularMapUsage);
  }

  public void loadProjectionMatrix(float[] matrix) {
    super.loadMatrix(projectionMatrix, matrix);
  }

  @Override
  protected void getAllUniformLocations() {
    // Each string must equal the uniform name in the GLSL source exactly, including case. A
    // mismatch yields -1, and later loads to that field do nothing.
    transformationMatrix = super.getUniformLocation("transformationMatrix");
    projectionMatrix = super.getUniformLocation("projectionMatrix");
    viewMatrix = super.getUniformLocation("viewMatrix");
    invViewMatrix = super.getUniformLocation("invViewMatrix");
    shineDamper = super.getUniformLocation("shineDamper");
    reflectivity = super.getUniformLocation("reflectivity");
    cameraPosition = super.getUniformLocation("cameraPosition");
    rayScatteringCoef = super.getUniformLocation("RayScatteringCoef");
    lightPosition = super.getUniformLocation("lightPosition");
    ambientColor = super.getUniformLocation("ambientColor");
    diffusionColor = super.getUniformLocation("diffusionColor");
    specularColor = super.getUniformLocation("specularColor");
    specularMap = super.getUniformLocation("specularMap");
    cloudMap = super.getUniformLocation("cloudMap");
    usesSpecularMap = super.getUniformLocation("usesSpecularMap");
    usesScattering = super.getUniformLocation("usesScattering");
    textureSampler = super.getUniformLocation("textureSampler");
    usesTransparency = super.getUniformLocation("usesTransparancy");
    nightMap = super.getUniformLocation("nightMap");
    usesNightMap = super.getUniformLocation("usesNightMap");
    usesNormalMap = super.getUniformLocation("usesNormalMap");
    normalMap = super.getUniformLocation("normalMap");
  }

  public void connectTextureUnits() {
    // Sampler uniforms take texture unit numbers, not texture ids. Unit n here pairs with
    // GL_TEXTURE0 + n, which EntityRenderer activates before binding each map.
    super.loadInt(textureSampler, 0);
    super.loadInt(specularMap, 1);
    super.loadInt(cloudMap, 2);
    super.loadInt(nightMap, 3);
    super.loadInt(normalMap, 4);
  }
}
