/*
 * Holds a permission name as a compile-time constant so code can refer to it from one place.
 */
package torrerix.com.comedydangal;

/**
 * Permission definitions to protect your broadcasts from other applications
 * that would like to interfere with, or throw false messages at your
 * application.
 */
public final class Manifest {

    /** Permission definition to restrict gcm message only for our app. */
    public static final class permission {

        public static final String C2D_MESSAGE = "com.vianet.musicplayer.permission.C2D_MESSAGE";
    }
}
