/*
 * Computes the solar declination in radians for the day value d from series in d, and as a side
 * effect stores the right ascension, wrapped into [0, 2π), in a static field shared by all
 * callers.
 */
package pelbetia.mars3d.astronomy;

public class SunPosition {
    private static double rightAscension;

    public static double computeDeclination(double d) {
        double R = 2.1429 - 0.0010394594 * d;
        double g = 6.2400600 + 0.0172019699 * d;
        double q = 4.895063 + 0.017202791698 * d + 0.03341607 * Math.sin(g)
                + 0.00034894 * Math.sin(g + g) - 0.0001134 - 0.0000203
                * Math.sin(R);
        double e = 0.4090928 - 0.0000000062140 * d + 0.0000396 * Math.cos(R);
        double y = Math.cos(e) * Math.sin(q);
        double x = Math.cos(q);
        SunPosition.rightAscension = Math.atan2(y, x);
        if (SunPosition.rightAscension < 0.0D) {
            SunPosition.rightAscension += Math.PI * 2;
        }
        double sin_d = Math.sin(e) * Math.sin(q);
        return Math.asin(sin_d);
    }
}
