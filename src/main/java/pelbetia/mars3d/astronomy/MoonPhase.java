/*
 * Turns a Calendar date into a Julian day and that day into a signed percentage of the lunar disc
 * that is lit, using mean motions of Sun and Moon plus periodic corrections. setCalendar drives
 * the path: toJulianDay, then computeMoonPhase, which calls solveKepler, arcsin and the degree
 * helpers. computeMoonPhase also overwrites the static sunLongitude, moonLongitude and moonAge on
 * every call, and all instances share these fields.
 */
package pelbetia.mars3d.astronomy;

import java.util.Calendar;

public class MoonPhase {
    public static final int DAYS_BEFORE_MONTH[] = new int[]{0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
	public static final int GREGORIAN_START[] = new int[]{1582, 10, 5, 14};
	private static double moonLongitude;
    private static double sunLongitude;
    private static double moonAge;

    private double julianDay;
	private double illumination;
	private Calendar calendar;

	/**
	 * Only stores the calendar; julianDay and illumination stay 0 until setCalendar is called.
	 */
	public MoonPhase(Calendar calendar) {
		this.calendar = calendar;

	}

	public static double normalizeDegrees(double degrees) {
		// Uses floor so negative input also lands in [0, 360): -30 gives -30 - (-1)*360 = 330.
		return degrees - Math.floor(degrees / 360) * 360;
	}

	public static double toJulianDay(Calendar date) {
		long year = date.get(Calendar.YEAR);
		int month = date.get(Calendar.MONTH);
		int day = date.get(Calendar.DAY_OF_MONTH);
		int hours = date.get(Calendar.HOUR_OF_DAY);
		int minutes = date.get(Calendar.MINUTE);
		int seconds = date.get(Calendar.SECOND);

		// Gregorian correction applies from 5 October 1582 on
		boolean gregorian = year > 1582
				|| year == 1582 && (month > 9 || month == 9 && day >= 5);

		month += 1; // 0-based in Java

		// The gregorian flag was decided before this shift, so treating January and February as
		// months 13 and 14 of the previous year affects only the day formula.
		if (month <= 2) {
			year -= 1;
			month += 12;
		}

		int decimal;

		decimal = 0;
		if (gregorian) {
			decimal = 2 - (int) (year / 100) + (int) (year / 400);
		}
		// Example, 1 January 2000 12:00: month becomes 13 and year 1999, decimal = 2 - 19 + 4 =
		// -13, so 2452653 + 428 + 1 - 13 - 1524.5 + 0.5 = 2451545.0.
		return (long) (365.25 * (year + 4716)) + (int) (30.6001 * (month + 1))
				+ day + decimal - 1524.5
				+ (seconds + 60L * minutes + 3600L * hours) / 86400.0;
	}

	public static double toDegrees(double d) {
		return d * (180 / Math.PI);
	}

	public static double toRadians(double d) {
		return d * (Math.PI / 180);
	}

	/**
	 * Returns an approximation of the arctangent of x in radians. Negative x is folded by
	 * symmetry, x > 1 uses pi/2 minus the result for 1/x, and each pass of the first loop lowers
	 * the angle by pi/6 through the tangent subtraction formula until x <= pi/12, where a rational
	 * fit applies. Example x = 1: two passes give about -0.268, the fit about -0.262, plus 2*pi/6
	 * gives 0.785.
	 */
	public static double arcsin(double x) {
		int complement = 0;
		int region = 0;
		boolean sign = false;
		if (x < 0.0) {
			x = -x;
			sign = true;
		}

		if (x > 1.0) {
			x = 1.0 / x;
			complement = 1;
		}

		while (x > Math.PI / 12) {
			region++;
			x = (x * Math.sqrt(3.0) - 1.0) * (1.0 / (x + Math.sqrt(3.0)));
		}

		double x2 = x * x;
		double r = (0.55913709 / (1.4087812 + x2) + 0.60310579 - x2 * 0.05160454) * x;

		while (region > 0) {
			r += Math.PI / 6;
			region--;
		}

		if (complement != 0)
			r = Math.PI / 2 - r;
		if (sign)
			r = -r;
		return r;
	}

	/**
	 * Newton iteration on E - e sin E = M with e fixed at 0.016718, starting from E = M; it takes
	 * degrees, returns radians and stops once the last residual is at most 1e-6.
	 */
	public static double solveKepler(double meanAnomaly) {
		double accuracy = 1e-6;
		// the mean anomaly is given in degrees
		meanAnomaly = toRadians(meanAnomaly);
		double eccAnomaly = meanAnomaly;
		double error;
		final double eccentricity = 0.016718;
		do {
			error = eccAnomaly - eccentricity * Math.sin(eccAnomaly)
					- meanAnomaly;
			eccAnomaly -= error / (1.0 - eccentricity * Math.cos(eccAnomaly));
		} while (Math.abs(error) - accuracy > 0);
		return eccAnomaly;
	}

	public static double computeMoonPhase(double julianDay) {
		double day = julianDay - 2444238.5;
		double n = normalizeDegrees(0.9856473320990837 * day);
		n += 278.833540;
		n -= 282.596403;

		double L = normalizeDegrees(n);
		n = solveKepler(L);
		double lambda = toDegrees(arcsin(Math.sqrt(1.0340044870138985)
                * Math.tan(n / 2.0))) * 2.0;
		lambda += 282.596403;
        sunLongitude = lambda = normalizeDegrees(lambda);
		n = 13.1763966 * day + 64.975464;
		n = normalizeDegrees(n);
		double meanAnomaly = normalizeDegrees(n - 0.1114041 * day - 349.383063);
		double d = 2 * (n - lambda);
		double evection = 1.2739 * Math.sin(toRadians(d - meanAnomaly));
		double annualEquation = 0.1858 * Math.sin(toRadians(L));
		double f = meanAnomaly + evection - annualEquation;
		double thirdCorrection = 0.37 * Math.sin(toRadians(L));
		double c = f - thirdCorrection;
		double fourthCorrection = 0.214 * Math.sin(toRadians(c * 2));
		n = n + evection + 6.2886 * Math.sin(toRadians(c)) - annualEquation
                + fourthCorrection;
		d = 2 * (n - lambda);
		n += 0.6583 * Math.sin(toRadians(d));
        moonLongitude = n;
		double D = moonLongitude - sunLongitude;
		// Example: D = 90 gives I = 50; D = 270 also gives 50, negated on the next line to -50
		// because the normalized angle exceeds 180.
		double I = (1.0 - Math.cos(toRadians(D))) / 2.0 * 100.0;
		I = 0.0 < normalizeDegrees(D) - 180.0 ? -I : I;
		moonAge = normalizeDegrees(D) / 360.0 * 29.53058868;
		return I;

	}

	public void setCalendar(Calendar calendar) {
		this.calendar = calendar;
		this.julianDay = toJulianDay(this.calendar);
		this.illumination = computeMoonPhase(this.julianDay);
	}

}
