package runtime.app.framework;

import app.floatwindow.RoomCallback;

/**
 * A game engine's side of the room events: GameJsbHelper hands each event to the engine registered
 * as its RoomCallback.
 */
public interface GameEngineDelegate extends RoomCallback {
}
