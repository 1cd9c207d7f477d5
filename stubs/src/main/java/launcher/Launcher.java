// Stand-in for the game and Fabric Loader at start: it runs the mod's entrypoints, opens the window and
// takes the user's input as lines from standard input instead of keys and clicks.
package launcher;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.Screens;
import net.minecraft.class_1041;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_433;
import net.minecraft.class_437;
import org.lwjgl.glfw.GLFW;

public class Launcher {
    private final CommandDispatcher<FabricClientCommandSource> dispatcher = new CommandDispatcher<>();
    private final class_310 client;
    private class_437 screen;

    public Launcher() {
        JsonObject entrypoints = JsonParser.parseReader(new InputStreamReader(
            Launcher.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("entrypoints");
        // Each entrypoint must be a plain class name with a no-argument constructor, while Fabric
        // Loader also accepts other entrypoint forms.
        for (JsonElement name : entrypoints.getAsJsonArray("main")) ((ModInitializer) create(name)).onInitialize();
        for (JsonElement name : entrypoints.getAsJsonArray("client")) ((ClientModInitializer) create(name)).onInitializeClient();
        client = new class_310();
        for (ClientCommandRegistrationCallback callback : ClientCommandRegistrationCallback.EVENT.listeners) {
            // The registry access is passed as null, where Fabric API gives its callbacks a real
            // registry access object.
            callback.register(dispatcher, null);
        }
    }

    private static Object create(JsonElement className) {
        try {
            return Class.forName(className.getAsString()).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Handles one input line and returns what it printed. */
    public String handle(String line) {
        StringBuilder out = new StringBuilder();
        try {
            if (line.startsWith("/")) {
                dispatcher.execute(line.substring(1), new FabricClientCommandSource(out));
            } else if (line.startsWith("tab /")) {
                dispatcher.suggestions(line.substring(5), new FabricClientCommandSource(out)).forEach(s -> out.append(s).append('\n'));
            } else if (line.equals("pause")) {
                screen = new class_433();
                class_1041 window = client.method_22683();
                // Both init events fire with no screen setup between them, unlike the game, which
                // initializes the screen between the before and after events.
                for (ScreenEvents.Init init : ScreenEvents.BEFORE_INIT.listeners) init.init(client, screen, window.width, window.height);
                for (ScreenEvents.Init init : ScreenEvents.AFTER_INIT.listeners) init.init(client, screen, window.width, window.height);
                out.append("Pause screen open\n");
            } else if (line.equals("frame")) {
                frame(out);
            } else if (line.startsWith("click ")) {
                String[] at = line.split(" ");
                click(Integer.parseInt(at[1]), Integer.parseInt(at[2]), out);
            } else {
                out.append("[ERROR] Type /<command>, tab /<command>, pause, frame or click X Y\n");
            }
        } catch (RuntimeException e) {
            out.append("[ERROR] ").append(e.getMessage()).append('\n');
        }
        return out.toString();
    }

    /** Draws one frame of the open screen at the real pointer's place, and prints what was drawn. */
    private void frame(StringBuilder out) {
        class_1041 window = client.method_22683();
        GLFW.glfwPollEvents();
        double[] x = new double[1];
        double[] y = new double[1];
        GLFW.glfwGetCursorPos(window.method_4490(), x, y);
        class_332 context = new class_332(window.width, window.height);
        for (ScreenEvents.AfterRender render : ScreenEvents.afterRender(openScreen()).listeners) {
            // The tick delta is always 0 here, while the game passes each frame's partial tick.
            render.afterRender(screen, context, (int) x[0], (int) y[0], 0f);
        }
        context.drawn.forEach(drawn -> out.append(drawn).append('\n'));
    }

    private void click(int x, int y, StringBuilder out) {
        for (class_4185 button : Screens.getButtons(openScreen())) {
            if (button.field_22764 && button.method_25405(x, y)) {
                button.press();
                out.append("Pressed ").append(button).append('\n');
                return;
            }
        }
        out.append("No shown button at ").append(x).append(',').append(y).append('\n');
    }

    private class_437 openScreen() {
        if (screen == null) throw new IllegalStateException("No screen is open: type pause first");
        return screen;
    }

    public static void main(String[] args) throws IOException {
        Launcher launcher = new Launcher();
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) out.print(launcher.handle(line));
        System.exit(0);
    }
}
