/*
 * Holds the app's package-qualified custom permission name as a compile-time string constant.
 */
package net.talveren.android.pf.greeapp60154a;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="net.talveren.android.pf.greeapp60154a.permission.C2D_MESSAGE";
    }
}
