// Stand-in for com.unity3d.player.UnityPlayer (Unity Android player). There is no engine: the
// player is a plain FrameLayout that tracks its lifecycle state (paused, focused, surface, destroyed)
// and records the messages sent to the scripts (UnitySendMessage) for tests to read.
package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.view.Surface;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer extends FrameLayout {
    private static final String TAG = "UnityPlayer";
    private static final List<String[]> sentMessages = new ArrayList<>();

    @Nullable
    private Surface surface;
    private boolean paused = true;
    private boolean focused;
    private boolean destroyed;

    public UnityPlayer(@NonNull Context context) {
        super(context);
    }

    /** Sends a message to method of the game object named gameObject; recorded, as no engine runs. */
    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.i(TAG, "UnitySendMessage " + gameObject + "." + methodName + "(" + message + ")");
        synchronized (sentMessages) {
            sentMessages.add(new String[]{gameObject, methodName, message});
        }
    }

    /** The view the player draws in: the player itself. */
    @NonNull
    public FrameLayout getView() {
        return this;
    }

    /** Hands the player the surface of display index (null detaches it); true when accepted. */
    public boolean displayChanged(int index, @Nullable Surface surface) {
        if (destroyed || index != 0) return false;
        this.surface = surface;
        return true;
    }

    public void configurationChanged(@NonNull Configuration newConfig) {
    }

    public void windowFocusChanged(boolean hasFocus) {
        focused = hasFocus;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        if (!destroyed) paused = false;
    }

    public void lowMemory() {
        Log.i(TAG, "lowMemory");
    }

    /** Input goes to the engine; none runs, so it is accepted only while the player is live. */
    public boolean injectEvent(@NonNull InputEvent event) {
        return !destroyed && !paused;
    }

    public void destroy() {
        destroyed = true;
        paused = true;
        surface = null;
    }

    public void quit() {
        destroy();
    }

    // ---- for tests ----

    public boolean isPaused() {
        return paused;
    }

    public boolean hasWindowFocus() {
        return focused;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    @Nullable
    public Surface getDisplaySurface() {
        return surface;
    }

    /** Each entry is {gameObject, methodName, message}, oldest first. */
    @NonNull
    public static List<String[]> getSentMessages() {
        synchronized (sentMessages) {
            return Collections.unmodifiableList(new ArrayList<>(sentMessages));
        }
    }

    public static void clearSentMessages() {
        synchronized (sentMessages) {
            sentMessages.clear();
        }
    }
}
