/*
 * Stand-in for the maker's in-app update callback, which no registry serves.
 */
package app.listener;

public interface InAppUpdateListener {

    void onUpdateAvailable();

    void onUpdateNotAvailable();
}
