/*
 * Exposes one permission-name string as a compile-time constant for other code.
 */
package com.valvovio.quanqiu;

public final class Manifest {
    public static final class permission {
        public static final String GexinService="gexin.permission.GexinService";
    }
}
