package jalmevan;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The now-playing state that the music player sends over the bridge. The bridge's thread writes
 * it while the game's thread reads it, so each map is replaced whole, never changed in place.
 */
public class MusicState {

    private static final MusicState INSTANCE = new MusicState();

    private volatile String title = "";
    private volatile String artist = "";
    private volatile boolean playing = false;
    private volatile float currentTime = 0f;
    private volatile float duration = 0f;
    private volatile String currentPlaylist = "";
    private volatile Map<String, String> playlists = Map.of();
    private volatile Map<String, String> libraryTracks = Map.of();

    public static MusicState getInstance() {
        return INSTANCE;
    }

    /** Each key the message holds replaces that part of the state; keys it lacks leave theirs alone. */
    void update(JsonObject message) {
        if (message.has("title")) title = message.get("title").getAsString();
        if (message.has("artist")) artist = message.get("artist").getAsString();
        if (message.has("isPlaying")) playing = message.get("isPlaying").getAsBoolean();
        if (message.has("currentTime")) currentTime = message.get("currentTime").getAsFloat();
        if (message.has("duration")) duration = message.get("duration").getAsFloat();
        if (message.has("currentPlaylist")) currentPlaylist = message.get("currentPlaylist").getAsString();
        if (message.has("playlists")) playlists = toMap(message.getAsJsonObject("playlists"));
        if (message.has("libraryTracks")) libraryTracks = toMap(message.getAsJsonObject("libraryTracks"));
    }

    /** Name or title to id, in the order received. */
    private static Map<String, String> toMap(JsonObject object) {
        Map<String, String> map = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            map.put(entry.getKey(), entry.getValue().getAsString());
        }
        return Collections.unmodifiableMap(map);
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public boolean isPlaying() {
        return playing;
    }

    public float getCurrentTime() {
        return currentTime;
    }

    public float getDuration() {
        return duration;
    }

    public String getCurrentPlaylist() {
        return currentPlaylist;
    }

    public Map<String, String> getPlaylists() {
        return playlists;
    }

    public Map<String, String> getLibraryTracks() {
        return libraryTracks;
    }
}
