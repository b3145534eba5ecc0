/*
 * Static helper that accepts any Releasable; the watch-face service's release delegates to it.
 */
package app.quarerio;

public final class ResourceReleaser {

    public static void release(Releasable releasable) {
    }
}
