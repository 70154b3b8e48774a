// Stand-in for Flutter's LifecycleChannel (io.flutter:flutter_embedding, the engine can't run here):
// the app lifecycle states told to the Dart side are recorded in order.
package io.flutter.embedding.engine.systemchannels;

import java.util.ArrayList;
import java.util.List;

public class LifecycleChannel {
    /**
     * States are only listed here, while Flutter's channel sends each one to the Dart side.
     */
    private final List<String> states = new ArrayList<>();

    public void appIsInactive() {
        states.add("AppLifecycleState.inactive");
    }

    public void appIsResumed() {
        states.add("AppLifecycleState.resumed");
    }

    public void appIsPaused() {
        states.add("AppLifecycleState.paused");
    }

    public List<String> getStates() {
        return states;
    }
}
