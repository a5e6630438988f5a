/*
 * Reports frame timing: showStats is called once per frame and, on every 50th call, computes the
 * average milliseconds per frame and the FPS since the previous report. setDrawnEntities and
 * setRenderMillis store figures in static fields that appear in the next report. All state is
 * static, so it is shared by every caller. The text is posted to the main looper through
 * SetTextTask, because Android views must only be touched on the UI thread.
 */
package pelbetia.mars3d.scene;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import java.util.List;

import pelbetia.mars3d.bodies.Camera;
import pelbetia.mars3d.bodies.CelestialBody;
import pelbetia.mars3d.ray.SunTracker;

public class PerfStats {
  
  private static int frameCounter = 0;
  /**
   * Initialized when the class loads, so the first 50-frame window also counts any time before the
   * first frame.
   */
  private static long lastFrameNanos = System.nanoTime();
  static long startNanos = System.nanoTime();
	static int fpsSamples = 0;
	static int drawnCount = 0;
	static String drawnNames;
	static long renderMillis = 0;
	static int entityTotal = 0;
	static long lastStamp = 0;
	static int visibleCount = 0;
	static int hiddenCount = 0;
	static int drawCalls = 0;
	static int triangleCount = 0;
	static long updateNanos = 0;
	static long inputNanos = 0;

	public static void setDrawnEntities(int drawnCount, String drawnNames){
		PerfStats.drawnCount = drawnCount;
		PerfStats.drawnNames = drawnNames;
	}
	
	public static void setRenderMillis(long millis){
		PerfStats.renderMillis = millis;
	}
	
	public static void showStats(TextView textView, List<CelestialBody> collection, Camera camera, CelestialBody focusedBody, SunTracker sunTracker){
		
		frameCounter++;
		final int samples = 50;
		if(frameCounter % samples == 0) {
			
			final long thisFrameNanos = System.nanoTime();
			final long ranNanos = thisFrameNanos - lastFrameNanos;			
			// Average milliseconds per frame; frameCounter is 50 at this point, so 50 frames
			// taking 1e9 ns give 20 ms and an FPS of 50.
			final double ran = (((double)ranNanos / 1000000000.0) * 1000.0) / frameCounter;
			final long fps = Math.round(1000.0 / ran);
			final long mils = Math.round(ran);

			final String text = 
					"Fps: " + fps + " Mils:" + mils + "\nEntites:{ " + drawnCount + ":" + drawnNames + "/" + collection.size() + " Mils:" + renderMillis + " }\n";
			new Handler(Looper.getMainLooper()).post(new SetTextTask(textView, text));

			// The counter and the timestamp are reset together, so each report covers only the
			// frames since the previous report.
			frameCounter = 0;
			lastFrameNanos = thisFrameNanos;
			
		}
	}


}
