package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.sound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;

import com.velnenor.runtimeskinning.livewallpaperlib.pool.Logger;

import java.io.IOException;

/**
 * Plays a single sound asset through a {@link MediaPlayer}. A seek requested before the
 * player is prepared is kept and performed once it is.
 */
/* package */ class SoundPlayer implements MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnSeekCompleteListener {
    private final Context context;
    private final String assetPath;
    private MediaPlayer mediaPlayer;

    // Set when the player is ready to seek or start.
    private boolean prepared = false;
    /**
     * Once the player is prepared, the next seek completion triggers the stored seek.
     */
    private int pendingSeek = -1; // position to seek to once prepared, or -1
    /**
     * Counts player rebuilds after an IO or timeout error; capped at two.
     */
    private int errorRetries = 0;

    /**
     * Create instance of sound player.
     *
     * @param context context
     * @param path asset path of audio
     */
    public SoundPlayer(Context context, String path) {
        this.context = context;
        this.assetPath = path;
        this.mediaPlayer = createPlayer();
    }

    /**
     * Release and deallocate this player's resources.
     */
    public synchronized void release() {
        if (mediaPlayer != null) {
            // After this, seekTo and pause do nothing and pause returns -1.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public synchronized void onPrepared(MediaPlayer mp) {
        this.prepared = true;

        // Cleared before seeking so the seek it starts can store its own target again.
        if (pendingSeek != -1) {
            int p = pendingSeek;
            pendingSeek = -1;
            seekTo(p);
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        // A finished seek is handled like a finished prepare
        onPrepared(mp);
    }

    @Override
    public synchronized boolean onError(MediaPlayer mp, int what, int extra) {
        // A seek during recovery is stored until the rebuilt player reports prepared.
        prepared = false;
        if (errorRetries < 2) {
            if (extra == MediaPlayer.MEDIA_ERROR_IO ||
                    extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT) {
                // Retry media setup; the failed player is released first.
                mp.release();
                mediaPlayer = createPlayer();
                errorRetries++;
            } else {
                release();
            }
        } else {
            release();
        }
        // Returning false also makes MediaPlayer call its completion listener, which is not set
        // here.
        return false;
    }

    /**
     * Seek to position and play from there once the player is ready.
     *
     * @param position position in milliseconds
     */
    public synchronized void seekTo(int position) {
        if (mediaPlayer != null) {
            if (prepared) {
                // A difference of 1 ms or less counts as the same spot; this avoids a
                // seek-complete loop, because the completion calls seekTo again with nothing
                // pending.
                if (Math.abs(position - mediaPlayer.getCurrentPosition()) > 1) {
                    pendingSeek = position;
                    // onSeekComplete sets this back and, with the stored position, returns to the
                    // branch that starts playback.
                    prepared = false;
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    }
                    mediaPlayer.seekTo(position);
                } else {
                    // Already at the position: make sure it plays
                    if (!mediaPlayer.isPlaying()) {
                        mediaPlayer.start();
                    }
                }
            } else {
                // The latest request wins; earlier pending seeks are dropped.
                pendingSeek = position;
            }
        }

    }

    /**
     * Pause playback and drop any pending seek.
     * @return the pending seek position, else the playback position if playing,
     *         else -1; -1 as well when there is no player
     */
    public synchronized int pause() {
        if (mediaPlayer == null) {
            return -1;
        }
        // A pending seek is reported first because playback has not reached that point yet.
        int result = pendingSeek;
        pendingSeek = -1;
        if (mediaPlayer.isPlaying()) {
            // Read before pausing so the reported position matches where playback stopped.
            int position = mediaPlayer.getCurrentPosition();
            mediaPlayer.pause();
            if (result == -1) {
                result = position;
            }
        }
        return result;
    }

    private MediaPlayer createPlayer() {
        MediaPlayer player = new MediaPlayer();
        // Set attributes
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Newer platforms take attributes; older ones still rely on the stream type set below.
            player.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build());
        }

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }

        // Session 0 lets the system assign a session.
        player.setAudioSessionId(0);

        player.setOnPreparedListener(this);
        player.setOnSeekCompleteListener(this);
        player.setOnErrorListener(this);
        // Each play runs once; a repeat needs another play call.
        player.setLooping(false);

        boolean ok = setDataSource(player);
        if (!ok) {
            // setDataSource has already released this player; a null player makes this SoundPlayer
            // inert.
            player = null;
        } else {
            // Prepared in the background; onPrepared performs any pending seek
            player.prepareAsync();
        }
        return player;
    }

    protected boolean setDataSource(MediaPlayer player) {
        boolean ok = true;
        // try-with-resources closes the descriptor; the player keeps its own reference to the
        // data.
        try (final AssetFileDescriptor fileDescriptor =
                     context.getAssets().openFd(assetPath)) {
            player.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(),
                    fileDescriptor.getDeclaredLength());
        } catch (IOException | IllegalStateException ex) {
            Logger.logError("SoundPlayer error", ex);
            player.release();
            ok = false;
        }
        return ok;
    }
}
