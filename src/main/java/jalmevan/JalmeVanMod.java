package jalmevan;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Main entry point. It starts the bridge, the WebSocket server that the music player connects to.
 */
public class JalmeVanMod implements ModInitializer {

    public static final Logger LOGGER = LoggerFactory.getLogger("jalmevan");

    /** The bridge listens on this port of the loopback address: ws://localhost:24050. */
    public static final int PORT = 24050;

    /** The running bridge; null whenever it isn't listening. */
    public static volatile MewsicBridgeServer wsServer;

    @Override
    public void onInitialize() {
        new MewsicBridgeServer(PORT).start();
    }

    /**
     * Stops the running bridge, dropping its connections, and starts a new one on the same port.
     */
    public static void restartServer() {
        MewsicBridgeServer old = wsServer;
        wsServer = null;
        if (old != null) {
            try {
                old.stop();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        new MewsicBridgeServer(PORT).start();
    }
}
