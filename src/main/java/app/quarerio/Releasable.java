/*
 * Declares one no-argument release method that the services below implement.
 */
package app.quarerio;

public interface Releasable {

    void release();
}
