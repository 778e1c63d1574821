/*
 * Holds the device brand from Build.BRAND, lower-cased once when the class loads.
 */
package com.lemon.publish;

import android.os.Build;

public class DeviceBrand {
    public static String brand = Build.BRAND.toLowerCase();
}
