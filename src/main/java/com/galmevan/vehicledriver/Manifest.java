/*
 * Holds the app's custom C2D_MESSAGE permission name as a constant.
 */
package com.galmevan.vehicledriver;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.galmevan.vehicledriver.permission.C2D_MESSAGE";
    }
}
