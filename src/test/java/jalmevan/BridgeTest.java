/*
 * Tests the bridge's inbound path: a test player sends text frames, the server parses each JSON
 * object into the MusicState singleton, and frames that are not JSON objects are dropped while the
 * connection stays open.
 */
package jalmevan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class BridgeTest {

    @Test
    void stateMessagesFillTheStateAndBadOnesAreIgnored() throws Exception {
        Player player = Player.join();
        MusicState state = MusicState.getInstance();
        // Neither frame is a JSON object, so update is never reached and only a warning is logged.
        player.send("not json");
        player.send("[1]");
        // The wait condition only checks the title; this state object sets every field that
        // MusicState reads.
        player.sendState("{\"title\":\"Song A\",\"artist\":\"Band\",\"isPlaying\":true,\"currentTime\":30,\"duration\":120,"
            + "\"currentPlaylist\":\"p1\",\"playlists\":{\"Chill_Mix\":\"p1\"},\"libraryTracks\":{\"B\":\"t2\",\"A\":\"t1\"}}",
            () -> state.getTitle().equals("Song A"));
        assertEquals("Band", state.getArtist());
        assertTrue(state.isPlaying());
        assertEquals(30f, state.getCurrentTime());
        assertEquals(120f, state.getDuration());
        assertEquals("p1", state.getCurrentPlaylist());
        assertEquals(Map.of("Chill_Mix", "p1"), state.getPlaylists());
        // The state keeps the order the JSON listed, B before A, not sorted order.
        assertEquals(List.of("B", "A"), List.copyOf(state.getLibraryTracks().keySet()));

        // Keys that a message lacks keep their values.
        player.sendState("{\"isPlaying\":false}", () -> !state.isPlaying());
        assertEquals("Song A", state.getTitle());
        // The two bad frames sent earlier did not close the connection.
        assertTrue(player.isOpen());
        player.closeBlocking();
    }
}
