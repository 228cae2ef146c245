package com.youku.laifeng.game;

import java.util.ArrayList;
import java.util.List;

/**
 * Routes the actions that the game page sends through its JS bridge (vibrate, notifyGameState,
 * playAgain, quitGame, with their params as JSON text) to the game views that listen.
 */
public class GameActionRouter {

    public interface ActionListener {
        void onAction(String action, String params);
    }

    private static final GameActionRouter INSTANCE = new GameActionRouter();

    private final List<ActionListener> mListeners = new ArrayList<>();

    public static GameActionRouter getInstance() {
        return INSTANCE;
    }

    public void register(ActionListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unregister(ActionListener listener) {
        mListeners.remove(listener);
    }

    public void sendAction(String action, String params) {
        for (ActionListener listener : new ArrayList<>(mListeners)) {
            listener.onAction(action, params);
        }
    }
}
