/*
 * Draws each CelestialBody that passes the frustum test. For each one it binds the mesh buffers
 * and material textures, loads material and transform uniforms, issues an indexed triangle draw,
 * and restores blend off and depth on. setShader must run first. The shader must already be
 * started when render runs, because uniform loads go to the current program.
 */
package pelbetia.mars3d.render;

import android.opengl.GLES20;

import java.util.List;

import pelbetia.mars3d.atmosphere.AtmosphereSettings;
import pelbetia.mars3d.bodies.BodyPair;
import pelbetia.mars3d.bodies.CelestialBody;
import pelbetia.mars3d.geometry.Frustum;
import pelbetia.mars3d.geometry.Mesh;
import pelbetia.mars3d.geometry.TexturedMesh;
import pelbetia.mars3d.render2.GlState;
import pelbetia.mars3d.scene.PerfStats;
import pelbetia.mars3d.shader.StaticShader;

public class EntityRenderer {
  private StaticShader shader;

  /**
   * Depth testing is turned off and blending on only for transparent materials. render() sets
   * both back after every draw, so the next entity starts from depth on and blend off.
   */
  private void loadEntityUniforms(CelestialBody entity, TexturedMesh texturedMesh) {
    AtmosphereSettings material = texturedMesh.getMaterial();

    if (material.isTransparencyEnabled()) {
      GlState.setDepthTest(false);
      GlState.enableBlend();
    }

    shader.loadShineVariables(material.getShineDamper(), material.getReflectivity());
    shader.loadTransformationMatrix(entity.getTransform().getArray());
  }

  private void bindModelAndTextures(TexturedMesh texturedMesh) {
    Mesh model = texturedMesh.getMesh();
    AtmosphereSettings material = texturedMesh.getMaterial();

    GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, model.getVertexVbo());
    // Attribute slots 0 to 3 match StaticShader.bindAttributes. A stride of 3 * 4 = 12 bytes is
    // three tightly packed floats per vertex, and 2 * 4 = 8 bytes covers the two texture
    // coordinates.
    GLES20.glVertexAttribPointer(0, 3, GLES20.GL_FLOAT, false, 3 * 4, 0);
    GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, model.getTexCoordVbo());
    GLES20.glVertexAttribPointer(1, 2, GLES20.GL_FLOAT, false, 2 * 4, 0);
    GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, model.getNormalVbo());
    GLES20.glVertexAttribPointer(2, 3, GLES20.GL_FLOAT, false, 3 * 4, 0);
    GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, model.getTangentVbo());
    GLES20.glVertexAttribPointer(3, 3, GLES20.GL_FLOAT, false, 3 * 4, 0);

    GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, model.getIndexVbo());

    GLES20.glEnableVertexAttribArray(0);
    GLES20.glEnableVertexAttribArray(1);
    GLES20.glEnableVertexAttribArray(2);
    GLES20.glEnableVertexAttribArray(3);


    shader.loadMaterialColors(
        material.getAmbientColor(),
        material.getDiffuseColor(),
        material.getSpecularColor()
    );
    shader.loadTransparencyUsage(material.isTransparencyEnabled());
    shader.loadRayScatteringCoef(material.getRayleighScattering());
    // Each map goes to a fixed unit: base 0, specular 1, cloud 2, night 3, normal 4, as wired by
    // connectTextureUnits. Optional maps are bound only when their usage flag is on.
    GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texturedMesh.getMaterial().getTexture());
    shader.loadSpecularMapUsage(texturedMesh.getMaterial().isSpecularMapEnabled());
    if (texturedMesh.getMaterial().isSpecularMapEnabled()) {
      GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
      GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texturedMesh.getMaterial().getSpecularMap());
    }

    shader.loadScatteringUsage(texturedMesh.getMaterial().isScatteringEnabled());
    if (texturedMesh.getMaterial().isScatteringEnabled()) {
      GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
      GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texturedMesh.getMaterial().getCloudMap());
    }
    shader.loadNightMapUsage(texturedMesh.getMaterial().isNightMapEnabled());

    if (texturedMesh.getMaterial().isNightMapEnabled()) {
      GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
      GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texturedMesh.getMaterial().getNightMap());
    }

    shader.loadNormalMapUsage(texturedMesh.getMaterial().isNormalMapEnabled());
    if (texturedMesh.getMaterial().isNormalMapEnabled()) {
      GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
      GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texturedMesh.getMaterial().getNormalMap());
    }
  }

  public void render(List<BodyPair> lights, List<CelestialBody> entities) {
    int drawnCount = 0;
    // Collects names as "A|B|" when two visible bodies named A and B are drawn.
    String drawnNames = "";
    for (CelestialBody entity : entities) {
      if (Frustum.isEntityVisible(entity)) {
        TexturedMesh texturedMesh = entity.getTexturedMesh();


        bindModelAndTextures(texturedMesh);
        drawnNames += entity.getName() + "|";
        // Runs after binding, so a transparent material's depth-off and blend-on state is in force
        // at the draw. The two lines after the draw undo it.
        loadEntityUniforms(entity, texturedMesh);

        drawnCount++;

        // Draws getIndexCount() indices read as unsigned 16-bit values, so one mesh can address at
        // most 65536 vertices.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, texturedMesh.getMesh().getIndexCount(), GLES20.GL_UNSIGNED_SHORT, 0);
        GlState.disableBlend();
        GlState.setDepthTest(true);
      }
      // Called once per entity in the list, visible or not, so the last iteration carries the
      // final totals. An empty list makes no call.
      PerfStats.setDrawnEntities(drawnCount, drawnNames);
    }
  }

  public void setShader(StaticShader shader) {
    this.shader = shader;
    // Sampler uniforms can only be set while the program is in use, hence the start/stop pair.
    this.shader.start();
    this.shader.connectTextureUnits();
    this.shader.stop();
  }

  public void loadProjectionMatrix(float[] projectionMatrix) {
    shader.start();
    shader.loadProjectionMatrix(projectionMatrix);
    shader.stop();
  }
}
