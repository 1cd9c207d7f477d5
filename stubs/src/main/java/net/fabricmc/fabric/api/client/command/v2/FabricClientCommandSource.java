// Stand-in for Fabric API's FabricClientCommandSource: what a command says goes to the chat, here the launcher's output.
package net.fabricmc.fabric.api.client.command.v2;

import net.minecraft.class_2561;

public class FabricClientCommandSource {
    private final StringBuilder chat;

    public FabricClientCommandSource(StringBuilder chat) {
        this.chat = chat;
    }

    public void sendFeedback(class_2561 message) {
        chat.append(message).append('\n');
    }

    public void sendError(class_2561 message) {
        chat.append("[ERROR] ").append(message).append('\n');
    }
}
