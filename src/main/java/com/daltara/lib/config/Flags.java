/*
 * Holds one global on/off switch, false until code sets it.
 */
package com.daltara.lib.config;

public class Flags {
    public static boolean enabled = false;
}
