/*
 * Static helpers for 2D geometry and display: interleaving coordinate arrays into vertex lists,
 * point distance and direction, comma-grouped number text, and polygon triangulation. The
 * triangulator and the string builder are shared static instances reused by every call.
 */
package com.jalnolia.utils;

import com.badlogic.gdx.math.EarClippingTriangulator;
import com.badlogic.gdx.utils.ShortArray;

public class MathUtil {
    private static EarClippingTriangulator earClippingTriangulator = new EarClippingTriangulator();
    static StringBuilder builder = new StringBuilder();

    /**
     * Interleaves into x0, y0, x1, y1, ...; the loop runs over x, so y needs at least x.length
     * values or an ArrayIndexOutOfBoundsException is thrown.
     */
    public static float[] merge(float[] x, float[] y) {
        float[] vertices = new float[x.length + y.length];
        int k = 0;
        for (int i = 0; i < x.length; i++) {
            vertices[k++] = x[i];
            vertices[k++] = y[i];
        }
        return vertices;
    }

    public static double distance(double x1, double y1, double x2, double y2) {
        return Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
    }

    // 返回从(x1, y1)指向(x2, y2)的角度（单位：度）
    public static float angle(float x1, float y1, float x2, float y2) {
        double angle;
        // A vertical line is handled apart because the slope would divide by zero; straight down
        // and identical points both give -90, not 270.
        if (x2 == x1) {
            if (y2 - y1 > 0) {
                // 90
                angle = Math.PI / 2;
            } else {
                // -90
                angle = -Math.PI / 2;
            }
        } else {
            // tan
            angle = Math.atan((y2 - y1) / (x2 - x1));

            // atan only spans -90 to 90 degrees, so each quadrant shifts it: from (0,0) to (-1,1)
            // atan gives -45, plus 180 is 135; to (1,-1) it gives -45, plus 360 is 315.
            if (x2 - x1 > 0 && y2 - y1 > 0) {
                // 第1象限
                // angle就是角度
            } else if (x2 - x1 < 0 && y2 - y1 > 0) {
                // 第2象限
                angle = Math.PI + angle;
            } else if (x2 - x1 < 0 && y2 - y1 < 0) {
                // 第3象限
                angle = Math.PI + angle;
            } else if (x2 - x1 > 0 && y2 - y1 < 0) {
                // 第4象限
                angle = 2 * Math.PI + angle;
            } else if (y2 == y1) {
                if (x2 > x1) {
                    // x轴正方向角度为0
                    angle = 0;
                } else {
                    // pi
                    angle = Math.PI;
                }
            }
        }
        return (float) (angle / Math.PI * 180);
    }

    /**
     * Clears and refills the shared builder, so every call overwrites its contents.
     */
    public static String toString(int num) {
        builder.delete(0, builder.length());
        builder.append(num);
        // Only digits count, so -123 gets no comma after its sign.
        int length = num < 0 ? builder.length() - 1 : builder.length();
        if (length > 3) {
            int pointNum = length / 3;
            // A digit count divisible by three needs one comma fewer: 123456 gets only 123,456.
            if (length % 3 == 0) {
                pointNum--;
            }
            // 插入逗号
            for (int i = 0; i < pointNum; i++) {
                length = builder.length();
                // Each pass steps back four more characters, three digits plus the comma already
                // added: 1234567 gets a comma at 7-3=4 (1234,567), then at 8-7=1 (1,234,567).
                builder.insert(length - (i * 4 + 3), ',');
            }
        }
        return builder.toString();
    }

    public static ShortArray computeTriangles(float[] vertices) {
        return earClippingTriangulator.computeTriangles(vertices);
    }
}
