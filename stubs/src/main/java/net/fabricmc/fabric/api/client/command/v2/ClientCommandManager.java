// Stand-in for Fabric API's ClientCommandManager: builds the nodes of a client command tree.
package net.fabricmc.fabric.api.client.command.v2;

import com.mojang.brigadier.ArgumentBuilder;
import com.mojang.brigadier.arguments.StringArgumentType;

public final class ClientCommandManager {
    public static ArgumentBuilder<FabricClientCommandSource> literal(String name) {
        return new ArgumentBuilder<>(name, null);
    }

    public static ArgumentBuilder<FabricClientCommandSource> argument(String name, StringArgumentType type) {
        return new ArgumentBuilder<>(name, type);
    }
}
