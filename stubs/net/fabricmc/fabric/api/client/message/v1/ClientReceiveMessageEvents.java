/* Stand-in for Fabric API's client message events: GAME carries the server's game messages. */
package net.fabricmc.fabric.api.client.message.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.network.chat.Component;

public final class ClientReceiveMessageEvents {
    public static final Event<Game> GAME = new Event<>(listeners -> (message, overlay) -> {
        for (Game l : listeners) l.onReceiveGameMessage(message, overlay);
    });

    /** overlay is true for a message on the action bar. */
    public interface Game {
        void onReceiveGameMessage(Component message, boolean overlay);
    }

    private ClientReceiveMessageEvents() {
    }
}
