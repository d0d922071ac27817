package com.google.android.gms.internal.ads;

/**
 * The app's small arithmetic helper (its only caller is LauncherUtils.celsiusToFahrenheit, the Celsius to
 * Fahrenheit conversion).
 */
public final class a_2 {

    /** value * mul / div + add, in whole numbers: b(20, 9, 5, 32) = 68, b(-3, 9, 5, 32) = 27. */
    public static int b(int value, int mul, int div, int add) {
        return value * mul / div + add;
    }
}
