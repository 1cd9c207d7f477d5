/*
 * Checks the overlay that the mod draws on the pause screen. The launcher prints each draw call of
 * a frame, clicks press the overlay's buttons, which broadcast actions to the player, and real
 * mouse drags move the overlay. All tests share one launcher and one game window, so the Order
 * annotations fix which test sees the overlay's starting position.
 */
package jalmevan;

import static jalmevan.Player.LAUNCHER;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertLinesMatch;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Robot;
import java.awt.event.InputEvent;
import java.util.List;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.lwjgl.glfw.GLFW;

/** The window keeps a dragged position for the whole run, so dragging comes last. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class OverlayTest {

    /**
     * Playing at 30 of 120 seconds, in playlist p1, which the playlists map names Chill_Mix.
     */
    private static final String TRACK = "{\"title\":\"Song A\",\"artist\":\"Band\",\"isPlaying\":true,\"currentTime\":30,"
        + "\"duration\":120,\"currentPlaylist\":\"p1\",\"playlists\":{\"Chill_Mix\":\"p1\"}}";

    /**
     * Opens the pause screen after the state arrives, so that frame and click have a screen to
     * work on.
     */
    private static Player playerWithTrack() throws Exception {
        Player player = Player.join();
        player.sendState(TRACK, () -> MusicState.getInstance().getCurrentPlaylist().equals("p1"));
        assertEquals("Pause screen open\n", LAUNCHER.handle("pause"));
        return player;
    }

    @Test
    @Order(1)
    void drawsTheWindowWhileThereIsATrack() throws Exception {
        Player player = playerWithTrack();
        // The progress fill spans 142 pixels, 700 to 842; 30/120 of that is 35.5, drawn as 35, so
        // the fill ends at 700+35=735.
        assertLinesMatch(List.of(
            "fill 694,402 848,474 #FF444444",
            "fill 695,403 847,473 #E0101010",
            "item 1 field_\\d+ 700,410",
            "text \"♪ Song A\" 722,408 #FFFFFFFF",
            "text \"Band\" 722,419 #FFAAAAAA",
            "text \"Playlist : Chill Mix\" 722,430 #FFAAAAAA",
            "fill 700,442 842,444 #FF555555",
            "fill 700,442 735,444 #FFFFFFFF",
            "button ⏮ 700,448 41x20",
            "button ⏯ 743,448 56x20",
            "button ⏭ 801,448 41x20"), LAUNCHER.handle("frame").lines().toList());

        // Paused, the title gets ⏸ and grey text and moves right to x 770, and the playlist
        // "Library" is shown as "From Library".
        player.sendState("{\"isPlaying\":false,\"currentPlaylist\":\"Library\"}", () -> !MusicState.getInstance().isPlaying());
        String paused = LAUNCHER.handle("frame");
        assertTrue(paused.contains("text \"⏸ Song A\" 770,408 #FF888888\ntext \"Band\" 770,419 #FFAAAAAA\ntext \"From Library\""));
        // An id missing from playlists is shown as the id itself, with underscores turned into
        // spaces.
        player.sendState("{\"currentPlaylist\":\"gone_id\"}", () -> MusicState.getInstance().getCurrentPlaylist().equals("gone_id"));
        assertTrue(LAUNCHER.handle("frame").contains("text \"Playlist : gone id\""));

        // With an empty title and artist nothing is drawn, and the buttons are hidden, so the
        // click finds none.
        player.sendState("{\"title\":\"\",\"artist\":\"\"}", () -> MusicState.getInstance().getTitle().isEmpty());
        assertEquals("", LAUNCHER.handle("frame"));
        assertEquals("No shown button at 750,450\n", LAUNCHER.handle("click 750 450"));
        player.closeBlocking();
    }

    @Test
    @Order(2)
    void buttonsSendTheirActions() throws Exception {
        Player player = playerWithTrack();
        LAUNCHER.handle("frame");
        // Each click lies just inside one button's box: ⏮ spans 700-741, ⏯ 743-799 and ⏭ 801-842,
        // all from y 448 to 468.
        assertEquals("Pressed ⏮\n", LAUNCHER.handle("click 701 449"));
        assertEquals("{\"action\":\"playPrev\"}", player.next());
        LAUNCHER.handle("click 770 460");
        assertEquals("{\"action\":\"togglePlay\"}", player.next());
        LAUNCHER.handle("click 841 467");
        assertEquals("{\"action\":\"playNext\"}", player.next());
        player.closeBlocking();
    }

    @Test
    @Order(3)
    void draggingMovesTheWindowInsideTheScreen() throws Exception {
        Player player = playerWithTrack();
        assertEquals("694,402", windowAt(LAUNCHER.handle("frame")));
        // A press over the play button starts no drag.
        assertEquals("694,402", drag(760, 450, 650, 400));
        // The press lands inside the window but on no button; the move of -100,-50 takes 694,402
        // to 594,352.
        assertEquals("594,352", drag(704, 412, 604, 362));
        // Dragged past the edges, it stays inside the 854x480 screen.
        assertEquals("700,408", drag(604, 362, 1000, 700));
        // The move of -708,-416 would give -8,-10, which is clamped to 0,0.
        assertEquals("0,0", drag(710, 418, 2, 2));
        // Reopening the pause screen keeps the dragged position.
        LAUNCHER.handle("pause");
        assertEquals("0,0", windowAt(LAUNCHER.handle("frame")));
        player.closeBlocking();
    }

    /** Presses the real left button at one point of the game window, moves to another and releases. */
    private static String drag(int fromX, int fromY, int toX, int toY) throws Exception {
        // Robot takes desktop coordinates, so the game window's position on the desktop is added
        // to each point.
        int[] x = new int[1];
        int[] y = new int[1];
        GLFW.glfwGetWindowPos(net.minecraft.class_310.method_1551().method_22683().method_4490(), x, y);
        Robot robot = new Robot();
        robot.setAutoDelay(100);
        robot.mouseMove(x[0] + fromX, y[0] + fromY);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        // A frame after each pointer step lets the overlay see the press, the move and the release
        // in turn, because frame polls GLFW events and reads the cursor then.
        LAUNCHER.handle("frame");
        robot.mouseMove(x[0] + toX, y[0] + toY);
        LAUNCHER.handle("frame");
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        LAUNCHER.handle("frame");
        return windowAt(LAUNCHER.handle("frame"));
    }

    /** The top-left corner of the window, from its border fill: "fill X,Y ...". */
    private static String windowAt(String frame) {
        // The second word of the first drawn line; an empty frame has no such word, and this
        // throws.
        return frame.split(" ")[1];
    }
}
