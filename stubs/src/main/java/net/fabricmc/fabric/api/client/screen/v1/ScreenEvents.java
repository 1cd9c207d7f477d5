// Stand-in for Fabric API's ScreenEvents: fired by the launcher when a screen opens and after each of its frames.
package net.fabricmc.fabric.api.client.screen.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

public final class ScreenEvents {
    public static final Event<Init> BEFORE_INIT = new Event<>();
    public static final Event<Init> AFTER_INIT = new Event<>();

    public static Event<AfterRender> afterRender(class_437 screen) {
        return screen.afterRender;
    }

    public interface Init {
        void init(class_310 client, class_437 screen, int scaledWidth, int scaledHeight);
    }

    public interface AfterRender {
        void afterRender(class_437 screen, class_332 drawContext, int mouseX, int mouseY, float tickDelta);
    }
}
