/*
 * Stand-in for the framework's media player wrapper: hands on to the served media player library
 * and raises <event>_ready, <event>_complete and <event>_error(message).
 */
package anywheresoftware.b4a.objects;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

import anywheresoftware.b4a.BA;

public class SimpleExoPlayerWrapper {
    /** The player; the app reads this field by name. */
    public SimpleExoPlayer player;
    private BA ba;
    private String eventName;
    /** True from Prepare until the source is first ready. */
    private boolean readyPending;

    public void Initialize(BA ba, String eventName) {
        this.ba = ba;
        this.eventName = eventName.toLowerCase(BA.cul);
        player = new SimpleExoPlayer.Builder(ba.getContext()).build();
        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                if (state == Player.STATE_READY && readyPending) {
                    readyPending = false;
                    raise("_ready");
                } else if (state == Player.STATE_ENDED) {
                    raise("_complete");
                }
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                raise("_error", String.valueOf(error.getMessage()));
            }
        });
    }

    private void raise(String event, Object... args) {
        ba.raiseEvent(this, eventName + event, args);
    }

    /** The media item of that url. */
    public Object CreateUriSource(String url) {
        return MediaItem.fromUri(url);
    }

    /** Sets the source and prepares it; it plays as soon as it is ready. */
    public void Prepare(Object source) {
        readyPending = true;
        player.setMediaItem((MediaItem) source);
        player.prepare();
        player.setPlayWhenReady(true);
    }

    public void Play() {
        player.play();
    }

    public void Pause() {
        player.pause();
    }

    public void Release() {
        player.release();
    }

    public boolean getIsPlaying() {
        return player.isPlaying();
    }

    public long getPosition() {
        return player.getCurrentPosition();
    }

    public void setPosition(int position) {
        player.seekTo(position);
    }

    public long getDuration() {
        return player.getDuration();
    }
}
