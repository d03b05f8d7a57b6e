// The live module's video live play kit: its players decode no picture.
// Each named player keeps its address and playing state; starting it reads the stream's playlist (a
// stream that ends has the length of its parts, a live one none) and then reports loading, prepared
// and start-play to its listeners (an empty address reports an error instead), pausing reports
// stop-play; the position is the time played so far, at the speed set. A prepared player starts at
// once (the play pages start the stream, and their watch records, by preparing it).
package com.nd.liveplay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.nd.sdp.liveplay.common.VideoLivePlayKit;
import com.nd.sdp.liveplay.common.core.config.VideoLivePlayConfiguration;
import com.nd.sdp.liveplay.common.exception.BaseVideoLiveError;
import com.nd.sdp.liveplay.common.listener.DaoSession;
import com.nd.sdp.liveplay.common.listener.FragmentUi;
import com.nd.sdp.liveplay.common.listener.IntroPresenterImpl;
import com.nd.sdp.liveplay.common.player.LivePlayer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Every call goes through one players map, keyed by play name. Entries are created only by
 * player() and removed only by destroy.
 */
public class VideoLivePlayKitImpl implements VideoLivePlayKit {

    /**
     * Used from the calling thread and from runnables posted to the main looper; the playlist
     * thread never touches it.
     */
    private final Map<String, NamedPlayer> players = new HashMap<>();
    /**
     * Every listener callback is posted here, so listeners hear on the main thread whatever thread
     * called in.
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    @Override
    public void init(Context context) {
    }

    @Override
    public void prepare(Context context, String playName, VideoLivePlayConfiguration configuration, ViewGroup container) {
        // The player is created even when configuration is null, so a later setUrl and
        // startPlayback find it.
        NamedPlayer player = player(playName);
        if (configuration != null) {
            player.url = configuration.getPlayPath();
            startPlayback(playName);
        }
    }

    @Override
    public LivePlayer getPlayer(String playName) {
        return players.get(playName);
    }

    @Override
    public String getPlayUrl(String playName) {
        NamedPlayer player = players.get(playName);
        return player == null ? null : player.url;
    }

    @Override
    public void setUrl(String playName, String url) {
        player(playName).url = url;
    }

    @Override
    public void startPlayback(final String playName) {
        final NamedPlayer player = player(playName);
        // Clears any start deferred by an earlier run, since this run decides afresh.
        player.pendingStart = false;
        // With a null or empty address the error is posted, playing is left as it was, and no
        // thread starts.
        if (TextUtils.isEmpty(player.url)) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    for (IntroPresenterImpl l : player.errorListeners) {
                        l.onError(new BaseVideoLiveError("path is null"), null);
                    }
                }
            });
            return;
        }
        // Marked playing before the playlist is read, so the position counts from this moment
        // during the read.
        player.playing = true;
        player.startedAt = SystemClock.elapsedRealtime();
        // Captured so the main-thread check below can tell whether the address changed while
        // reading.
        final String url = player.url;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Blocking network read, off the main thread. The field is volatile, so a
                // getDuration on another thread sees this write.
                player.duration = duration(url);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // Skips the announcement when the player was destroyed or replaced under
                        // this name, or its address changed, during the read. The duration stays
                        // stored.
                        if (players.get(playName) != player || !url.equals(player.url)) {
                            return;
                        }
                        // If paused during the read, the start events wait until resumePlayback
                        // sends them.
                        if (!player.playing) {
                            player.pendingStart = true;
                            return;
                        }
                        announceStart(player);
                    }
                });
            }
        }).start();
    }

    /**
     * Sends all three events, in order, to one listener before going on to the next.
     */
    private static void announceStart(NamedPlayer player) {
        for (DaoSession l : player.playListeners) {
            l.onLiveLoading(null);
            l.onLivePrepared(null);
            l.onLiveStartPlay(null);
        }
    }

    /** The length in ms of an HLS stream that ends (#EXT-X-ENDLIST): its #EXTINF seconds added up; 0 for a live or unreadable one. */
    private static int duration(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(2000);
            connection.setReadTimeout(2000);
            double seconds = 0;
            boolean ends = false;
            try (BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"))) {
                for (String line; (line = in.readLine()) != null; ) {
                    // For "#EXTINF:9.5,title", substring(8) skips the 8-character tag and 9.5 is
                    // added. A number that fails to parse makes the whole result 0.
                    if (line.startsWith("#EXTINF:")) seconds += Double.parseDouble(line.substring(8).split(",")[0]);
                    if (line.startsWith("#EXT-X-ENDLIST")) ends = true;
                }
            }
            // For example, parts of 10, 10 and 4.5 s with the end tag give 24500 ms; without the
            // tag the result is 0 however many parts there are.
            return ends ? (int) (seconds * 1000) : 0;
        } catch (Exception e) {
            // A bad address, a timeout (2 s to connect or to read) or a parse error all give 0,
            // the same as a live stream.
            return 0;
        }
    }

    @Override
    public void pausePlayback(String playName) {
        final NamedPlayer player = players.get(playName);
        // An unknown name or a player not playing sends no stop event, so a second pause reports
        // nothing.
        if (player == null || !player.playing) {
            return;
        }
        // The position is banked before playing is cleared, because position() adds elapsed time
        // only while playing. For example, played 1000, started 3000 ms ago at speed 2, gives
        // 7000.
        player.played = player.position();
        player.playing = false;
        main.post(new Runnable() {
            @Override
            public void run() {
                for (DaoSession l : player.playListeners) {
                    l.onLiveStopPlay(null);
                }
            }
        });
    }

    @Override
    public void resumePlayback(String playName) {
        final NamedPlayer player = players.get(playName);
        // With an empty address nothing happens, so a player whose start reported an error cannot
        // be resumed into playing.
        if (player != null && !player.playing && !TextUtils.isEmpty(player.url)) {
            player.playing = true;
            // Restarts the clock; played keeps the paused position, so the position continues from
            // there.
            player.startedAt = SystemClock.elapsedRealtime();
            // Set only when the playlist read ended while paused; the start events are sent now
            // instead.
            if (player.pendingStart) {
                player.pendingStart = false;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        announceStart(player);
                    }
                });
            }
        }
    }

    @Override
    public void stop(String playName) {
        // Stop behaves as pause: the position is kept and stop-play is sent.
        pausePlayback(playName);
    }

    @Override
    public void release(String playName) {
        NamedPlayer player = players.get(playName);
        if (player != null) {
            // Unlike pause, this sends no event and resets the position to 0. Listeners, address
            // and duration stay.
            player.playing = false;
            player.played = 0;
        }
    }

    @Override
    public void destroy(String playName) {
        // Drops the player and its listeners. A read still under way then finds a missing or
        // different entry and announces nothing.
        players.remove(playName);
    }

    @Override
    public int getCurrentPosition(String playName) {
        NamedPlayer player = players.get(playName);
        // 0 for an unknown name.
        return player == null ? 0 : (int) player.position();
    }

    @Override
    public int getDuration(String playName) {
        NamedPlayer player = players.get(playName);
        // 0 until the playlist read finishes, and 0 for a live stream.
        return player == null ? 0 : player.duration;
    }

    @Override
    public void seekTo(String playName, int position) {
        NamedPlayer player = players.get(playName);
        if (player != null) {
            // The new position holds whether playing or paused. Resetting startedAt makes a
            // playing player count on from it.
            player.played = position;
            player.startedAt = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public void setSpeed(String playName, float speed) {
        NamedPlayer player = players.get(playName);
        if (player != null) {
            // Banks the time played at the old speed, so only time from now on runs at the new
            // one. For example, 4000 ms at 1×, then speed 2 and 1 s more, gives 6000.
            player.played = player.position();
            player.startedAt = SystemClock.elapsedRealtime();
            player.speed = speed;
        }
    }

    /**
     * Looks up the player and creates it if missing, for prepare, setUrl and startPlayback. The
     * other calls only look up and skip unknown names.
     */
    private NamedPlayer player(String playName) {
        NamedPlayer player = players.get(playName);
        if (player == null) {
            player = new NamedPlayer();
            players.put(playName, player);
        }
        return player;
    }

    /**
     * The listener lists are copy-on-write, so the main-thread loops keep going if a listener adds
     * or removes itself during a callback.
     */
    private static class NamedPlayer implements LivePlayer {
        final CopyOnWriteArrayList<DaoSession> playListeners = new CopyOnWriteArrayList<>();
        final CopyOnWriteArrayList<IntroPresenterImpl> errorListeners = new CopyOnWriteArrayList<>();
        final CopyOnWriteArrayList<FragmentUi> networkListeners = new CopyOnWriteArrayList<>();
        String url;
        boolean playing;
        /**
         * elapsedRealtime when the current run of playing began; played holds the ms banked before
         * it.
         */
        long startedAt;
        long played;
        volatile int duration;
        float speed = 1;
        boolean pendingStart;

        /**
         * For example, played 2000, 1500 ms since startedAt, speed 1.5: 2000 + 2250 = 4250.
         */
        long position() {
            return playing ? played + (long) ((SystemClock.elapsedRealtime() - startedAt) * speed) : played;
        }

        @Override
        public void addListener(DaoSession listener) {
            // addIfAbsent means a listener added twice still gets one callback per event.
            playListeners.addIfAbsent(listener);
        }

        @Override
        public void addListener(IntroPresenterImpl listener) {
            errorListeners.addIfAbsent(listener);
        }

        @Override
        public void addListener(FragmentUi listener) {
            networkListeners.addIfAbsent(listener);
        }

        @Override
        public void removeListener(DaoSession listener) {
            playListeners.remove(listener);
        }

        @Override
        public void removeListener(IntroPresenterImpl listener) {
            errorListeners.remove(listener);
        }

        @Override
        public void removeListener(FragmentUi listener) {
            networkListeners.remove(listener);
        }

        /**
         * Only stores the address; nothing starts, and an announcement still in flight for the old
         * address is then skipped.
         */
        @Override
        public void setUrl(String url) {
            this.url = url;
        }
    }
}
