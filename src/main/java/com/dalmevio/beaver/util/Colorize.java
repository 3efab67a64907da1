/*
 * Parses a color string and replaces its alpha; an alpha of 0.5 gives round(127.5) = 128.
 */
package com.dalmevio.beaver.util;

import android.graphics.Color;

/**
 * 颜色工具。
 */
public class Colorize {

    /** "#RRGGBB" 加上透明度 alpha（0~1）。 */
    public static int colorWithAlpha(String color, double alpha) {
        int rgb = Color.parseColor(color);
        return Color.argb((int) Math.round(alpha * 255), Color.red(rgb), Color.green(rgb), Color.blue(rgb));
    }
}
