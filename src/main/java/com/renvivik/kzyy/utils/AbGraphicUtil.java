/*
 * Measures the pixel width that a string takes when drawn with the given paint.
 */
package com.renvivik.kzyy.utils;

import android.text.TextPaint;

/**
 * 描述：字符串处理-宽度计算
 */
public final class AbGraphicUtil {

    public static float getStringWidth(String str, TextPaint paint) {
        return paint.measureText(str);
    }

}
