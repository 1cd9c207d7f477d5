/*
 * A WebSocket client that stands in for the music player. It connects to the bridge's loopback
 * port, sends raw state frames, and queues every frame that the bridge broadcasts, so that tests
 * can take actions in arrival order. The static launcher starts the mod once, when Player is first
 * initialized.
 */
package jalmevan;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetAddress;
import java.net.URI;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import launcher.Launcher;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

/** A music player on the bridge. One launcher runs the mod for all tests, as the game would. */
class Player extends WebSocketClient {

    static final Launcher LAUNCHER = new Launcher();

    final BlockingQueue<String> received = new LinkedBlockingQueue<>();

    private Player() {
        // Uses the loopback address, as the bridge binds only there.
        super(URI.create("ws://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + JalmeVanMod.PORT));
    }

    /** Connects once the bridge listens. */
    static Player join() throws Exception {
        // wsServer is set in the server's onStart, so a non-null value means it is listening.
        await(() -> JalmeVanMod.wsServer != null);
        Player player = new Player();
        assertTrue(player.connectBlocking(5, TimeUnit.SECONDS));
        return player;
    }

    /** Sends a state message and waits until the bridge has applied it. */
    void sendState(String json, BooleanSupplier applied) throws InterruptedException {
        send(json);
        await(applied);
    }

    String next() throws InterruptedException {
        // Gives null when no frame comes within 5 s, so a missing action fails the assertEquals
        // that follows.
        return received.poll(5, TimeUnit.SECONDS);
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 100 times at 50 ms, about 5 s, then checks once more so that a timeout fails
        // the test.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) Thread.sleep(50);
        assertTrue(condition.getAsBoolean());
    }

    @Override
    public void onMessage(String message) {
        // Runs on the client's own thread; the blocking queue hands each frame to the test thread.
        received.add(message);
    }

    @Override
    public void onOpen(ServerHandshake handshake) {}

    @Override
    public void onClose(int code, String reason, boolean remote) {}

    @Override
    public void onError(Exception ex) {}
}
