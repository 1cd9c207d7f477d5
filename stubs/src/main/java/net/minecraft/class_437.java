// Stand-in for the game's screen base: its clickable buttons and its after-render event.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.event.Event;

public class class_437 {
    public final List<class_4185> buttons = new ArrayList<>();
    public final Event<ScreenEvents.AfterRender> afterRender = new Event<>();
}
