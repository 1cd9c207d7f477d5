/*
 * Drives the mod's client commands through the shared launcher and checks two things for each: the
 * chat feedback it returns and the JSON action it broadcasts to a connected player. Track and
 * playlist commands look names up in the maps that the player last sent. Reconnect replaces the
 * bridge with a new server, so old connections close.
 */
package jalmevan;

import static jalmevan.Player.LAUNCHER;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class CommandsTest {

    @Test
    void actionCommandsSendTheirActions() throws Exception {
        Player player = Player.join();
        // Each row holds the typed command, the expected feedback and the expected broadcast
        // frame; play and pause both send togglePlay.
        String[][] cases = {
            {"/mewsic play", "Toggled Play/Pause!", "{\"action\":\"togglePlay\"}"},
            {"/mewsic pause", "Toggled Play/Pause!", "{\"action\":\"togglePlay\"}"},
            {"/mewsic next", "Playing next track...", "{\"action\":\"playNext\"}"},
            {"/mewsic previous", "Playing previous track...", "{\"action\":\"playPrev\"}"},
            {"/mewsic shuffle", "Toggled Shuffle!", "{\"action\":\"toggleShuffle\"}"},
            {"/mewsic repeat one", "Set repeat mode to one", "{\"action\":\"setRepeatMode\",\"repeatMode\":\"one\"}"},
        };
        for (String[] c : cases) {
            // The trailing newline comes from sendFeedback, which appends one per message.
            assertEquals(c[1] + "\n", LAUNCHER.handle(c[0]));
            assertEquals(c[2], player.next());
        }
        // An unknown subcommand makes the dispatcher throw, and handle turns the exception's
        // message into an [ERROR] line.
        assertTrue(LAUNCHER.handle("/mewsic nope").startsWith("[ERROR] "));
        player.closeBlocking();
    }

    @Test
    void trackAndPlaylistPlayWhatThePlayerListed() throws Exception {
        Player player = Player.join();
        player.sendState("{\"libraryTracks\":{\"Song A\":\"t1\",\"Song_B\":\"t2\",\"Other\":\"t3\"},"
            + "\"playlists\":{\"Chill_Mix\":\"p1\",\"Rock\":\"p2\"}}",
            () -> MusicState.getInstance().getPlaylists().containsKey("Rock"));

        // The track argument takes the rest of the line, so a name with a space, "Song A",
        // resolves to t1.
        assertEquals("Playing track: Song A\n", LAUNCHER.handle("/mewsic track Song A"));
        assertEquals("{\"action\":\"playTrack\",\"trackId\":\"t1\"}", player.next());
        // Lowercase "so" still lists "Song A" and "Song_B", in the order the player listed them,
        // and leaves out "Other".
        assertEquals("Song A\nSong_B\n", LAUNCHER.handle("tab /mewsic track so"));
        // "Song B" with a space does not match the key "Song_B"; the lookup uses the name exactly
        // as typed.
        assertEquals("[ERROR] Track not found: Song B\n", LAUNCHER.handle("/mewsic track Song B"));

        // The lookup uses "Chill_Mix" as typed, while the feedback shows underscores as spaces.
        assertEquals("Playing playlist: Chill Mix\n", LAUNCHER.handle("/mewsic playlist Chill_Mix"));
        assertEquals("{\"action\":\"playPlaylist\",\"playlistId\":\"p1\"}", player.next());
        assertEquals("Chill_Mix\nRock\n", LAUNCHER.handle("tab /mewsic playlist "));
        assertEquals("[ERROR] Playlist not found: Jazz\n", LAUNCHER.handle("/mewsic playlist Jazz"));
        // Neither not-found command broadcast anything: nothing arrives within 300 ms.
        assertNull(player.received.poll(300, TimeUnit.MILLISECONDS));
        player.closeBlocking();
    }

    @Test
    void reconnectRestartsTheBridge() throws Exception {
        Player old = Player.join();
        // The new bridge is not yet known to be listening here; Player.join below waits for its
        // onStart.
        assertEquals("Rebooting Mewsic Bridge...\n", LAUNCHER.handle("/mewsic reconnect"));
        // Stopping the old server closes this client's connection; await fails the test if it
        // stays open for about 5 s.
        Player.await(old::isClosed);

        Player player = Player.join();
        LAUNCHER.handle("/mewsic next");
        assertEquals("{\"action\":\"playNext\"}", player.next());
        player.closeBlocking();
    }
}
