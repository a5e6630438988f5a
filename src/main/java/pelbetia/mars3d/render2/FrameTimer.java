package pelbetia.mars3d.render2;

public class FrameTimer {
    static private long lastMillis;
    static private float deltaSeconds;

    static public long nowMillis() {
        return System.currentTimeMillis();
    }

    static public float getDeltaSeconds() {
        return deltaSeconds;
    }

    static public void update() {
        // The first call has no earlier frame, so its delta is 0.
        deltaSeconds = lastMillis == 0 ? 0 : (nowMillis() - lastMillis) / 1000.0f;
        // Reads the clock a second time, so the small gap between the two reads is dropped from
        // the next delta.
        lastMillis = nowMillis();
    }
}
