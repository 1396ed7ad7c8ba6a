/*
 * Stateless static helpers: a per-axis proximity test, Euclidean distance, angles in degrees, wrap
 * and step arithmetic, and circular index stepping.
 */
package cover;

import android.graphics.PointF;

/**
 * Geometry and math utilities for touch detection and gesture calculations.
 */
public class GeometryUtils {

    /**
     * A square box test rather than a circle, with each axis strictly under maxDistance. Example:
     * (0,0) and (5,9) with limit 10 pass, although their distance is about 10.3.
     */
    public static boolean isWithin(float firstX, float firstY, float secondX, float secondY, int maxDistance) {
        return Math.abs(secondX - firstX) < maxDistance && Math.abs(secondY - firstY) < maxDistance;
    }

    public static boolean isWithin(PointF firstPoint, PointF secondPoint, int maxDistance) {
        return isWithin(firstPoint.x, firstPoint.y, secondPoint.x, secondPoint.y, maxDistance);
    }

    public static int sign(float value) {
        return value == 0 ? 0 : (value > 0 ? 1 : -1);
    }

    /**
     * Returns degrees in (-180, 180]: 0 for +x, 90 for +y, 180 for -x, and 0 for a zero vector.
     * Example: (-1, 1) gives atan -45, plus 180, which is 135; (-1, -1) gives 45 minus 180, which
     * is -135.
     */
    public static float angleOf(float deltaX, float deltaY) {
        float angle = 0;
        if (deltaX == 0) {
            angle = sign(deltaY) * 90;
        } else if (deltaY == 0) {
            if (deltaX > 0) {
                angle = 0;
            } else {
                angle = 180;
            }
        } else {
            double rad = Math.atan(deltaY / deltaX);
            double angleTemp = Math.toDegrees(rad);
            if (deltaY > 0) {
                if (deltaX > 0) angle = (float) angleTemp;
                else angle = (float) (angleTemp + 180);
            } else {
                if (deltaX > 0) angle = (float) angleTemp;
                else angle = (float) (angleTemp - 180);
            }
        }
        return angle;
    }

    public static float angleBetween(float startX, float startY, float endX, float endY) {
        return angleOf(endX - startX, endY - startY);
    }

    public static float angleBetween(PointF start, PointF end) {
        return angleBetween(start.x, start.y, end.x, end.y);
    }

    public static float distance(float firstX, float firstY, float secondX, float secondY) {
        // Plain Euclidean distance; the abs calls make no difference once the values are squared.
        return (float) Math.sqrt(Math.pow(Math.abs(firstX - secondX), 2) + Math.pow(Math.abs(firstY - secondY), 2));
    }

    public static float distance(PointF firstPoint, PointF secondPoint) {
        return distance(firstPoint.x, firstPoint.y, secondPoint.x, secondPoint.y);
    }

    public static boolean isWithinDistance(PointF firstPoint, PointF secondPoint, float maxDistance) {
        return distance(firstPoint.x, firstPoint.y, secondPoint.x, secondPoint.y) < maxDistance;
    }

    /**
     * Uses wall-clock time, and the elapsed time must be strictly greater than durationMs.
     */
    public static boolean isTimeout(long startTimestamp, long durationMs) {
        return System.currentTimeMillis() - startTimestamp > durationMs;
    }

    /**
     * Java's % keeps the dividend's sign; this gives the result the divisor's sign instead.
     * Example: -30 with 360 yields -30, then 330. The zero branch also turns a -0.0 remainder into
     * 0.
     */
    public static float wrapModulo(float value, float divisor) {
        float remainder = value % divisor;
        if (remainder == 0) {
            remainder = 0;
        } else if (sign(remainder) != sign(divisor)) {
            remainder += divisor;
        }
        return remainder;
    }

    /**
     * Maps value into [base, base + step) for a positive step. Example: value 5, base 10, step 360
     * gives diff -5, then 355, then 365; value 370 gives a zero remainder and returns 10.
     */
    public static float snapToStep(float value, float base, float step) {
        float diff = value - base;
        float snappedValue = diff % step;
        if (snappedValue != 0) {
            if (sign(snappedValue) != sign(step)) {
                snappedValue += step;
            }
            snappedValue += base;
        } else {
            snappedValue = base;
        }
        return snappedValue;
    }

    /**
     * Steps back from 0 to count - 1. With count 0, starting from 0 it returns -1.
     */
    public static int previousIndex(int currentIndex, int count) {
        int previous = currentIndex - 1;
        return previous < 0 ? count -1 : previous;
    }

    /**
     * Any index at or past count - 1 wraps to 0.
     */
    public static int nextIndex(int currentIndex, int count) {
        int next = currentIndex + 1;
        return next >= count ? 0 : next;
    }

}
