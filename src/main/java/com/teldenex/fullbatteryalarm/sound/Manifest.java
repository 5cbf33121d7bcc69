/*
 * Holds this package's C2D_MESSAGE permission name as a string constant.
 */
package com.teldenex.fullbatteryalarm.sound;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.teldenex.fullbatteryalarm.sound.permission.C2D_MESSAGE";
    }
}
