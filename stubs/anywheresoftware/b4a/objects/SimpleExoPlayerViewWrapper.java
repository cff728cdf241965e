/*
 * Stand-in for the framework's media player view wrapper: the served library's player view.
 */
package anywheresoftware.b4a.objects;

import com.google.android.exoplayer2.ui.PlayerView;

public class SimpleExoPlayerViewWrapper extends ViewWrapper<PlayerView> {
    public void setPlayer(SimpleExoPlayerWrapper player) {
        getObject().setPlayer(player.player);
    }

    /** How long the controls stay shown; negative: until hidden. */
    public void setControllerTimeout(int timeout) {
        getObject().setControllerShowTimeoutMs(timeout);
    }
}
