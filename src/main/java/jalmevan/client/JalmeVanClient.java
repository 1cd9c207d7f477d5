/*
 * Registers the pause-screen overlay, then a client command tree under the literal "mewsic" whose
 * subcommands send named actions through the shared JalmeVanMod.wsServer. Playback subcommands
 * send a fixed action string, while "repeat", "track" and "playlist" also send a payload. "track"
 * and "playlist" first turn a typed name into an id using the MusicState singleton's maps, which
 * also supply their tab suggestions. Each branch checks wsServer for null when it runs, so
 * commands still reply in chat when no server exists, and "reconnect" asks JalmeVanMod to restart
 * it.
 */
package jalmevan.client;

import com.mojang.brigadier.arguments.StringArgumentType;

import jalmevan.JalmeVanMod;
import jalmevan.MusicState;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.minecraft.class_2561;

@Environment(EnvType.CLIENT)
public class JalmeVanClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        MewsicHudOverlay.register();
        
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> {
            // The "track" and "playlist" branches suggest the key sets of MusicState's library and
            // playlist maps, read each time suggestions are requested, so names added after
            // startup appear without registering again.
            dispatcher.register(ClientCommandManager.literal("mewsic")
                .then(ClientCommandManager.literal("play")
                    .executes(context -> {
                        // wsServer is a static field read on every run rather than captured at
                        // registration; when it is null the action is dropped but the chat reply
                        // below is still sent.
                        if (JalmeVanMod.wsServer != null) {
                            JalmeVanMod.wsServer.broadcastAction("togglePlay");
                        }
                        context.getSource().sendFeedback(class_2561.method_43470("Toggled Play/Pause!"));
                        // Every branch returns 1, which Brigadier treats as success, including the
                        // not-found cases further down.
                        return 1;
                    })
                )
                .then(ClientCommandManager.literal("pause")
                    .executes(context -> {
                        // "pause" sends the same "togglePlay" action as "play", so either command
                        // flips the current state rather than forcing a paused one.
                        if (JalmeVanMod.wsServer != null) {
                            JalmeVanMod.wsServer.broadcastAction("togglePlay");
                        }
                        context.getSource().sendFeedback(class_2561.method_43470("Toggled Play/Pause!"));
                        return 1;
                    })
                )
                .then(ClientCommandManager.literal("next")
                    .executes(context -> {
                        if (JalmeVanMod.wsServer != null) {
                            JalmeVanMod.wsServer.broadcastAction("playNext");
                        }
                        context.getSource().sendFeedback(class_2561.method_43470("Playing next track..."));
                        return 1;
                    })
                )
                .then(ClientCommandManager.literal("previous")
                    .executes(context -> {
                        if (JalmeVanMod.wsServer != null) {
                            JalmeVanMod.wsServer.broadcastAction("playPrev");
                        }
                        context.getSource().sendFeedback(class_2561.method_43470("Playing previous track..."));
                        return 1;
                    })
                )
                .then(ClientCommandManager.literal("shuffle")
                    .executes(context -> {
                        if (JalmeVanMod.wsServer != null) {
                            JalmeVanMod.wsServer.broadcastAction("toggleShuffle");
                        }
                        context.getSource().sendFeedback(class_2561.method_43470("Toggled Shuffle!"));
                        return 1;
                    })
                )
                .then(ClientCommandManager.literal("repeat")
                    .then(ClientCommandManager.argument("mode", StringArgumentType.word())
                        .executes(context -> {
                            // word() takes a single unquoted token, which is forwarded unchanged
                            // under the "repeatMode" key with no check against known modes and
                            // echoed back as typed.
                            String mode = StringArgumentType.getString(context, "mode");
                            if (JalmeVanMod.wsServer != null) {
                                JalmeVanMod.wsServer.broadcastActionWithPayload("setRepeatMode", "repeatMode", mode);
                            }
                            context.getSource().sendFeedback(class_2561.method_43470("Set repeat mode to " + mode));
                            return 1;
                        })
                    )
                )
                .then(ClientCommandManager.literal("track")
                    .then(ClientCommandManager.argument("title", StringArgumentType.greedyString())
                        .suggests((context, builder) -> net.minecraft.class_2172.method_9265(MusicState.getInstance().getLibraryTracks().keySet(), builder))
                        .executes(context -> {
                            // greedyString consumes the rest of the line, so titles with spaces
                            // are accepted, but the lookup below needs an exact key match.
                            String title = StringArgumentType.getString(context, "title");
                            // The library map goes from title to track id, and null means no exact
                            // key matched, including a difference only in case or underscores.
                            String id = MusicState.getInstance().getLibraryTracks().get(title);
                            
                            if (id != null) {
                                if (JalmeVanMod.wsServer != null) {
                                    JalmeVanMod.wsServer.broadcastActionWithPayload("playTrack", "trackId", id);
                                }
                                // The id from the map is what is sent; the reply only swaps
                                // underscores for spaces, so a key "Some_Song" is shown as
                                // "Playing track: Some Song".
                                context.getSource().sendFeedback(class_2561.method_43470("Playing track: " + title.replace("_", " ")));
                            } else {
                                // On a miss nothing is broadcast and the raw typed title appears
                                // in the error.
                                context.getSource().sendError(class_2561.method_43470("Track not found: " + title));
                            }
                            return 1;
                        })
                    )
                )
                .then(ClientCommandManager.literal("playlist")
                    .then(ClientCommandManager.argument("name", StringArgumentType.greedyString())
                        .suggests((context, builder) -> net.minecraft.class_2172.method_9265(MusicState.getInstance().getPlaylists().keySet(), builder))
                        .executes(context -> {
                            String name = StringArgumentType.getString(context, "name");
                            // Uses the same name-to-id lookup as "track", with the playlist map
                            // and the "playlistId" payload key.
                            String id = MusicState.getInstance().getPlaylists().get(name);
                            
                            if (id != null) {
                                if (JalmeVanMod.wsServer != null) {
                                    JalmeVanMod.wsServer.broadcastActionWithPayload("playPlaylist", "playlistId", id);
                                }
                                context.getSource().sendFeedback(class_2561.method_43470("Playing playlist: " + name.replace("_", " ")));
                            } else {
                                context.getSource().sendError(class_2561.method_43470("Playlist not found: " + name));
                            }
                            return 1;
                        })
                    )
                )
                .then(ClientCommandManager.literal("reconnect")
                    .executes(context -> {
                        // The message is sent before restartServer is called, so it appears before
                        // the restart begins.
                        context.getSource().sendFeedback(class_2561.method_43470("Rebooting Mewsic Bridge..."));
                        JalmeVanMod.restartServer();
                        return 1;
                    })
                )
            );
        });

        JalmeVanMod.LOGGER.info("[JalmeVan] Client initialised — HUD overlay and commands registered.");
    }
}
