/*
 * One process-wide instance, reached through Companion.instance(). Actions are kept for good, and
 * every release() runs all of them in the order they were added, duplicates included.
 */
package app.floatwindow;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * What the app releases when a hosted app releases its audio: each action added here runs on
 * release.
 */
public final class AudioReleaseDelegate {
    public static final Companion Companion = new Companion();

    private static final AudioReleaseDelegate INSTANCE = new AudioReleaseDelegate();

    /**
     * Copy-on-write lets an add overlap a release; an action added mid-release waits for the next
     * release.
     */
    private final List<Runnable> releaseActions = new CopyOnWriteArrayList<>();

    private AudioReleaseDelegate() {
    }

    public void addReleaseAction(Runnable action) {
        releaseActions.add(action);
    }

    public void release() {
        for (Runnable action : releaseActions) {
            action.run();
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public AudioReleaseDelegate instance() {
            return INSTANCE;
        }
    }
}
