/*
 * Owns one EntityRenderer and its StaticShader. init() builds the shader and hands it to the
 * renderer. Each render call then enables depth testing, loads the per-frame light, camera and
 * view uniforms, lets the renderer draw the bodies, and records the elapsed milliseconds in
 * PerfStats.
 */
package pelbetia.mars3d.render;

import android.content.Context;

import java.util.List;

import pelbetia.mars3d.bodies.BodyPair;
import pelbetia.mars3d.bodies.Camera;
import pelbetia.mars3d.bodies.CelestialBody;
import pelbetia.mars3d.render2.GlState;
import pelbetia.mars3d.scene.PerfStats;
import pelbetia.mars3d.shader.StaticShader;

public class EntityRenderManager {
  private EntityRenderer renderer;
  private Context context;
  /**
   * Null until init() runs, so init() must come before renderScene and setProjectionMatrix.
   */
  private StaticShader shader;

  public EntityRenderManager(Context context) {
    this.context = context;
    renderer = new EntityRenderer();
  }

  private void enableDepthTest() {
    GlState.setDepthTest(true);
  }

  public void cleanUp() {
  }

  public void renderScene(List<BodyPair> lights, List<CelestialBody> entities, Camera camera) {
    long tm = System.currentTimeMillis();
    enableDepthTest();

    shader.start();
    shader.loadLight(lights);
    shader.loadCameraPosition(camera);
    shader.loadViewMatrix(camera);
    renderer.render(lights, entities);
    shader.stop();
    // Measures CPU time spent issuing the GL calls; GPU work may still be pending when they
    // return.
    tm = System.currentTimeMillis() - tm;

    PerfStats.setRenderMillis(tm);
  }

  public void setProjectionMatrix(float[] projectionMatrix, Camera camera) {
    renderer.loadProjectionMatrix(projectionMatrix);
  }

  public void init() {
    this.shader = new StaticShader(context, "Entity");
    renderer.setShader(shader);
  }


  public void render(List<BodyPair> lights, List<CelestialBody> bodies, Camera camera){
    renderScene(lights, bodies, camera);
  }
}
