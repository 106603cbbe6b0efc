// Stand-in for Forge's NetworkEvent: the context handed to a message handler.
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    public static class Context {
        private final ServerPlayer sender;

        public Context(ServerPlayer sender) {
            this.sender = sender;
        }

        /** The sending player for client-to-server messages, null on the client. */
        public ServerPlayer getSender() {
            return sender;
        }

        /** Runs the work right away (single thread: the receiving side's thread is this one). */
        public void enqueueWork(Runnable work) {
            work.run();
        }

        public void setPacketHandled(boolean handled) {
        }
    }
}
