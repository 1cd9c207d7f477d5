package jalmevan;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

/**
 * The bridge: the music player connects here, sends its now-playing state as JSON objects and
 * receives actions as JSON objects.
 */
public class MewsicBridgeServer extends WebSocketServer {

    public MewsicBridgeServer(int port) {
        super(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        // A restart binds the same port again at once.
        setReuseAddr(true);
    }

    /** Sends {"action":"<action>"} to every connected player. */
    public void broadcastAction(String action) {
        broadcast(message(action).toString());
    }

    /** Sends {"action":"<action>","<key>":"<value>"} to every connected player. */
    public void broadcastActionWithPayload(String action, String key, String value) {
        JsonObject message = message(action);
        message.addProperty(key, value);
        broadcast(message.toString());
    }

    private static JsonObject message(String action) {
        JsonObject message = new JsonObject();
        message.addProperty("action", action);
        return message;
    }

    @Override
    public void onStart() {
        JalmeVanMod.wsServer = this;
        JalmeVanMod.LOGGER.info("[JalmeVan] Mewsic Bridge listening on ws://localhost:{}", getPort());
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        JalmeVanMod.LOGGER.info("[JalmeVan] Music player connected.");
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        JalmeVanMod.LOGGER.info("[JalmeVan] Music player disconnected.");
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        // A bad message is dropped; the bridge and its connections go on.
        try {
            MusicState.getInstance().update(JsonParser.parseString(message).getAsJsonObject());
        } catch (RuntimeException e) {
            JalmeVanMod.LOGGER.warn("[JalmeVan] Ignored a message that is not a state object: {}", e.toString());
        }
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        // With no connection the server itself failed, for example because the port is taken.
        if (conn == null) {
            JalmeVanMod.wsServer = null;
        }
        JalmeVanMod.LOGGER.error("[JalmeVan] Mewsic Bridge error: {}", ex.toString());
    }
}
