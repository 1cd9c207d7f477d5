/*
 * Draws a now-playing panel on screens of type class_433 from the MusicState singleton, with three
 * playback buttons that broadcast actions through JalmeVanMod.wsServer. After a matching screen
 * initialises, register() creates the buttons, stores them in static fields and adds them to the
 * screen; before init, it hooks an after-render callback on that screen that calls render() every
 * frame. render() recomputes the panel's size and position, handles dragging by polling the left
 * mouse button, and draws the panel, disc icon, text and progress bar. It then resizes, moves and
 * draws the buttons. All layout and drag state is kept in static fields between frames, so a
 * dragged position persists each time the screen is reopened.
 */
package jalmevan.client;

import jalmevan.JalmeVanMod;
import jalmevan.MusicState;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.Screens;

/**
 * Draws a draggable now-playing window with playback buttons on the pause menu.
 */
@Environment(EnvType.CLIENT)
public class MewsicHudOverlay {

    /**
     * Right-edge gap in the default layout; it is also added to the window width as a right text
     * margin.
     */
    private static final int PADDING_RIGHT = 6;
    /**
     * Bottom gap, used only while the panel has never been dragged.
     */
    private static final int PADDING_BOTTOM = 6;
    private static final int LINE_GAP = 2;

    // Colours
    private static final int COLOR_TITLE = 0xFFFFFFFF;
    private static final int COLOR_ARTIST = 0xFFAAAAAA;
    /**
     * Title colour used in place of COLOR_TITLE while the state reports not playing.
     */
    private static final int COLOR_PAUSED = 0xFF888888;
    
    // Note icons
    private static final String NOTE_PLAYING = "♪ ";
    private static final String NOTE_PAUSED = "⏸ ";

    /**
     * Pool of 19 items; one is picked at random for each new track and drawn as the panel icon.
     */
    private static final net.minecraft.class_1792[] DISCS = {
        net.minecraft.class_1802.field_8144,
        net.minecraft.class_1802.field_8075,
        net.minecraft.class_1802.field_8425,
        net.minecraft.class_1802.field_8623,
        net.minecraft.class_1802.field_8502,
        net.minecraft.class_1802.field_8534,
        net.minecraft.class_1802.field_8344,
        net.minecraft.class_1802.field_8834,
        net.minecraft.class_1802.field_8065,
        net.minecraft.class_1802.field_8355,
        net.minecraft.class_1802.field_8731,
        net.minecraft.class_1802.field_8806,
        net.minecraft.class_1802.field_35358,
        net.minecraft.class_1802.field_38973,
        net.minecraft.class_1802.field_23984,
        net.minecraft.class_1802.field_44705,
        net.minecraft.class_1802.field_51628,
        net.minecraft.class_1802.field_51629,
        net.minecraft.class_1802.field_51630
    };
    private static final java.util.Random RANDOM = new java.util.Random();
    /**
     * Since a key built by updateDiscIfNeeded always contains " - ", the first track seen always
     * differs from this initial value and triggers a pick.
     */
    private static String lastTrackKey = "";
    /**
     * The icon shown until the first track change selects a random one.
     */
    private static net.minecraft.class_1792 currentDisc = net.minecraft.class_1802.field_8075;

    /**
     * Re-rolls the icon only when title or artist changes, so it stays fixed across frames of a
     * track. For example, "Song - Band" followed by "Song2 - Band" picks again, while pausing and
     * resuming does not.
     */
    private static void updateDiscIfNeeded(String title, String artist) {
        String key = title + " - " + artist;
        if (!key.equals(lastTrackKey)) {
            lastTrackKey = key;
            currentDisc = DISCS[RANDOM.nextInt(DISCS.length)];
        }
    }

    /**
     * Created in the after-init listener and reused by render() for layout and visibility; they
     * are null until a matching screen first initialises, which is why render() checks each one.
     */
    private static net.minecraft.class_4185 prevBtn;
    private static net.minecraft.class_4185 playPauseBtn;
    private static net.minecraft.class_4185 nextBtn;

    /**
     * Set on the first drag and never cleared, so from then on the panel no longer follows the
     * bottom-right corner.
     */
    private static boolean hasCustomPosition = false;
    private static int customX = 0;
    private static int customY = 0;
    private static boolean dragging = false;
    /**
     * Cursor position minus the panel's top-left at drag start, which keeps the grabbed point
     * under the cursor while moving.
     */
    private static int dragOffsetX = 0;
    private static int dragOffsetY = 0;
    /**
     * The button state from the previous frame, compared with the current one to detect press and
     * release edges.
     */
    private static boolean wasMousePressed = false;

    // Window bounds from the last rendered frame, used to hit-test the start of a drag.
    private static int windowLeft   = 0;
    private static int windowTop    = 0;
    private static int windowRight  = 0;
    private static int windowBottom = 0;

    public static void register() {
        ScreenEvents.BEFORE_INIT.register((client, screen, scaledWidth, scaledHeight) -> {
            if (screen instanceof net.minecraft.class_433) {
                // The render callback is attached to this particular screen object, so it runs
                // only while that screen is rendered.
                ScreenEvents.afterRender(screen).register((s, drawContext, mouseX, mouseY, tickDelta) -> {
                    render(drawContext, mouseX, mouseY, tickDelta);
                });
            }
        });

        ScreenEvents.AFTER_INIT.register((client, screen, scaledWidth, scaledHeight) -> {
            if (screen instanceof net.minecraft.class_433) {
                MusicState state = MusicState.getInstance();
                String title  = state.getTitle();
                String artist = state.getArtist();
                
                // Buttons start hidden unless there is a non-empty title or artist.
                boolean hasTrack = !title.isEmpty() || !artist.isEmpty();

                // Initial button layout; render() repositions the buttons every frame.
                net.minecraft.class_327 tr = client.field_1772;
                String prefix   = state.isPlaying() ? NOTE_PLAYING : NOTE_PAUSED;
                String titleText = prefix + title;
                int titleWidth  = tr.method_1727(titleText);
                int artistWidth = tr.method_1727(artist);
                // Width is 28 px for the disc, plus the widest text, plus the right margin, with a
                // floor of 96. Widths 70 and 40 give 28 + 70 + 6 = 104. This first layout leaves
                // out the context line, and render() replaces it on the first frame.
                int windowWidth = Math.max(28 + Math.max(titleWidth, artistWidth) + PADDING_RIGHT, 96);
                
                int windowRight  = scaledWidth  - PADDING_RIGHT;
                int windowLeft   = windowRight  - windowWidth;
                int windowHeight = 60;
                int windowTop    = scaledHeight - windowHeight - PADDING_BOTTOM;
                
                // Single row of 3 buttons, centered horizontally.
                int buttonsY = windowTop + 34;
                // Centres a fixed 84 px row made of 24 + 2 + 32 + 2 + 24.
                int buttonsStartX = windowLeft + (windowWidth - 84) / 2;

                prevBtn = net.minecraft.class_4185.method_46430(net.minecraft.class_2561.method_43470("⏮"), button -> {
                    if (JalmeVanMod.wsServer != null) {
                        JalmeVanMod.wsServer.broadcastAction("playPrev");
                    }
                    button.method_25365(false);
                }).method_46434(buttonsStartX, buttonsY, 24, 20).method_46431();
                // render() checks this flag before drawing each button and re-derives it from
                // hasTrack every frame.
                prevBtn.field_22764 = hasTrack;

                playPauseBtn = net.minecraft.class_4185.method_46430(net.minecraft.class_2561.method_43470("⏯"), button -> {
                    if (JalmeVanMod.wsServer != null) {
                        JalmeVanMod.wsServer.broadcastAction("togglePlay");
                    }
                    button.method_25365(false);
                }).method_46434(buttonsStartX + 26, buttonsY, 32, 20).method_46431();
                playPauseBtn.field_22764 = hasTrack;

                nextBtn = net.minecraft.class_4185.method_46430(net.minecraft.class_2561.method_43470("⏭"), button -> {
                    if (JalmeVanMod.wsServer != null) {
                        JalmeVanMod.wsServer.broadcastAction("playNext");
                    }
                    button.method_25365(false);
                }).method_46434(buttonsStartX + 60, buttonsY, 24, 20).method_46431();
                nextBtn.field_22764 = hasTrack;

                // The buttons join the screen's own button list here; render() only positions and
                // draws them.
                Screens.getButtons(screen).add(prevBtn);
                Screens.getButtons(screen).add(playPauseBtn);
                Screens.getButtons(screen).add(nextBtn);
            }
        });
    }

    private static void render(net.minecraft.class_332 context, int mouseX, int mouseY, float tickDelta) {
        net.minecraft.class_310 client = net.minecraft.class_310.method_1551();
        if (client == null) return;

        MusicState state = MusicState.getInstance();
        String title  = state.getTitle();
        String artist = state.getArtist();

        // Only show the HUD while there's a title or artist
        boolean hasTrack = !title.isEmpty() || !artist.isEmpty();
        
        // Visibility is refreshed before the early return, so the buttons hide on the first frame
        // after the track clears.
        if (prevBtn != null) prevBtn.field_22764 = hasTrack;
        if (playPauseBtn != null) playPauseBtn.field_22764 = hasTrack;
        if (nextBtn != null) nextBtn.field_22764 = hasTrack;
        
        // Returning here also skips the drag handling below, so drag and mouse-edge state stay
        // unchanged while no track is shown.
        if (!hasTrack) return;
        updateDiscIfNeeded(title, artist);

        net.minecraft.class_327 tr = client.field_1772;
        int screenWidth  = context.method_51421();
        int screenHeight = context.method_51443();

        String prefix = state.isPlaying() ? NOTE_PLAYING : NOTE_PAUSED;
        String titleText = prefix + title;
        int titleColor = state.isPlaying() ? COLOR_TITLE : COLOR_PAUSED;

        String playlistId = state.getCurrentPlaylist();
        String contextStr = "From Library";
        // A null or empty id, or "library" in any case, shows "From Library"; any other id goes
        // through the lookup.
        if (playlistId != null && !playlistId.equalsIgnoreCase("library") && !playlistId.isEmpty()) {
            String resolvedName = playlistId;
            // The playlist map goes from name to id, so this reverse search takes the first name
            // whose id matches; if none matches, the raw id is shown.
            for (java.util.Map.Entry<String, String> entry : state.getPlaylists().entrySet()) {
                if (entry.getValue().equals(playlistId)) {
                    resolvedName = entry.getKey();
                    break;
                }
            }
            // A name "Road_Trip" is shown as "Playlist : Road Trip".
            resolvedName = resolvedName.replace("_", " ");
            contextStr = "Playlist : " + resolvedName;
        }

        // The widest text line decides the window width
        int titleWidth = tr.method_1727(titleText);
        int artistWidth = tr.method_1727(artist);
        int contextWidth = tr.method_1727(contextStr);
        int textWidth = Math.max(Math.max(titleWidth, artistWidth), contextWidth);

        // Handle Dragging
        long window = client.method_22683().method_4490();
        // The button is read straight from GLFW.
        boolean isPressed = org.lwjgl.glfw.GLFW.glfwGetMouseButton(window, org.lwjgl.glfw.GLFW.GLFW_MOUSE_BUTTON_LEFT) == org.lwjgl.glfw.GLFW.GLFW_PRESS;

        // Rising edge means the press began this frame. The hit test uses the bounds stored by the
        // previous frame, because this frame's bounds are computed further down.
        if (isPressed && !wasMousePressed) {
            if (mouseX >= windowLeft && mouseX <= windowRight && mouseY >= windowTop && mouseY <= windowBottom) {
                boolean overButton = false;
                if (prevBtn != null && prevBtn.method_25405(mouseX, mouseY)) overButton = true;
                if (playPauseBtn != null && playPauseBtn.method_25405(mouseX, mouseY)) overButton = true;
                if (nextBtn != null && nextBtn.method_25405(mouseX, mouseY)) overButton = true;
                
                // A press on a button is left to the button, so clicking it does not start a drag.
                if (!overButton) {
                    dragging = true;
                    // The first drag seeds the custom position from the current default corner, so
                    // the panel does not jump when grabbed.
                    if (!hasCustomPosition) {
                        hasCustomPosition = true;
                        customX = windowLeft;
                        customY = windowTop;
                    }
                    // With the panel left at 300 and the mouse at 310, the offset is 10; when the
                    // mouse later reaches 250, customX becomes 240.
                    dragOffsetX = mouseX - customX;
                    dragOffsetY = mouseY - customY;
                }
            }
        } else if (!isPressed && wasMousePressed) {
            // Falling edge: releasing the button ends any drag.
            dragging = false;
        }
        // Saved after both edge checks so the next frame compares against this frame's state.
        wasMousePressed = isPressed;

        if (dragging) {
            customX = mouseX - dragOffsetX;
            customY = mouseY - dragOffsetY;
        }

        // Same formula as the initial layout but including the context line; a text width of 100
        // gives 134.
        int windowWidth = Math.max(28 + textWidth + PADDING_RIGHT, 96);

        // Totals 72 px, so the buttons end 6 px above the bottom edge.
        int windowHeight = 46 + 20 + 6; // Buttons row offset + buttons height + bottom padding

        // ── Window Positioning ────────────────────────────────────────────
        if (hasCustomPosition) {
            // Keep it in bounds
            if (customX < 0) customX = 0;
            // Left and top are clamped first, then right and bottom. If the panel is larger than
            // the screen, the later checks win and produce a negative coordinate.
            if (customY < 0) customY = 0;
            if (customX + windowWidth > screenWidth) customX = screenWidth - windowWidth;
            if (customY + windowHeight > screenHeight) customY = screenHeight - windowHeight;
            
            windowLeft = customX;
            windowTop = customY;
        } else {
            windowRight  = screenWidth  - PADDING_RIGHT;
            windowLeft   = windowRight  - windowWidth;
            windowTop    = screenHeight - windowHeight - PADDING_BOTTOM;
        }
        // Recomputed for both branches so the custom path also gets a right edge; these four
        // values are the next frame's drag hit-test bounds.
        windowRight  = windowLeft + windowWidth;
        windowBottom = windowTop  + windowHeight;

        // Background with Border
        context.method_25294(windowLeft, windowTop, windowRight, windowBottom, 0xFF444444); // Border
        context.method_25294(windowLeft + 1, windowTop + 1, windowRight - 1, windowBottom - 1, 0xE0101010); // Inner Background (High Alpha, DarkGrey)

        // ── Draw disc item & Text ──────────────────────────────────────────
        context.method_51427(new net.minecraft.class_1799(currentDisc), windowLeft + 6, windowTop + 8);

        // Title, artist and playback context, left-aligned next to the disc
        context.method_51433(tr, titleText, windowLeft + 28, windowTop + 6, titleColor, true);
        if (!artist.isEmpty()) {
            context.method_51433(tr, artist, windowLeft + 28, windowTop + 17, COLOR_ARTIST, true);
        }
        context.method_51433(tr, contextStr, windowLeft + 28, windowTop + 28, COLOR_ARTIST, true);

        // Progress Bar
        float progress = state.getDuration() > 0 ? state.getCurrentTime() / state.getDuration() : 0f;
        progress = Math.max(0f, Math.min(1f, progress));
        int barWidth = windowWidth - 12;
        int barY = windowTop + 40;
        context.method_25294(windowLeft + 6, barY, windowLeft + 6 + barWidth, barY + 2, 0xFF555555); // Empty
        if (progress > 0f) {
            // Truncated to whole pixels: a bar of 122 at 0.5 fills 61.
            int filledWidth = (int)(barWidth * progress);
            context.method_25294(windowLeft + 6, barY, windowLeft + 6 + filledWidth, barY + 2, 0xFFFFFFFF); // Filled
        }

        // ── Position & render buttons (30% | 40% | 30%) ───────────────────
        int availableWidth = windowWidth - 12;
        int spacing = 2;
        int buttonAreaWidth = availableWidth - (2 * spacing);
        int playPauseWidth = (buttonAreaWidth * 40) / 100;
        int prevNextWidth = (buttonAreaWidth - playPauseWidth) / 2;
        // Recomputed so the three widths plus two gaps fill the area exactly. At windowWidth 134
        // the area is 118, 40% gives 47, each side gets 35, and the centre becomes 48.
        playPauseWidth = buttonAreaWidth - (2 * prevNextWidth);
        
        // Buttons start 4 px below the 2 px progress bar, which begins at offset 40.
        int buttonsY = windowTop + 46;
        int buttonsStartX = windowLeft + 6;

        // Size and position are reset every frame so the buttons follow drags and width changes;
        // each is drawn here only if its flag is set.
        if (prevBtn != null) {
            prevBtn.method_25358(prevNextWidth);
            prevBtn.method_46421(buttonsStartX);
            prevBtn.method_46419(buttonsY);
            if (prevBtn.field_22764) prevBtn.method_25394(context, mouseX, mouseY, tickDelta);
        }
        if (playPauseBtn != null) {
            playPauseBtn.method_25358(playPauseWidth);
            playPauseBtn.method_46421(buttonsStartX + prevNextWidth + spacing);
            playPauseBtn.method_46419(buttonsY);
            if (playPauseBtn.field_22764) playPauseBtn.method_25394(context, mouseX, mouseY, tickDelta);
        }
        if (nextBtn != null) {
            nextBtn.method_25358(prevNextWidth);
            nextBtn.method_46421(buttonsStartX + prevNextWidth + playPauseWidth + (2 * spacing));
            nextBtn.method_46419(buttonsY);
            if (nextBtn.field_22764) nextBtn.method_25394(context, mouseX, mouseY, tickDelta);
        }
    }
}
