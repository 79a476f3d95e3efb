/*
 * Holds the name of the permission string declared for this package.
 */
package com.garridex.et;

/**
 * Permissions declared by this package.
 */
public final class Manifest {
    public static final class permission {
        public static final String BROADCAST_PERMISSION = "com.garridex.et.permission.BROADCAST_PERMISSION";
    }
}
