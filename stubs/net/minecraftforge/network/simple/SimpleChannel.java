// Stand-in for Forge's SimpleChannel: messages go through their encoder, real bytes and their decoder, then the handler.
package net.minecraftforge.network.simple;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * One JVM: client-to-server messages are handled at once with the local ServerPlayer as sender;
 * server-to-client messages are handled at once on the client when their target reaches the local
 * ServerPlayer. Both sides' handlers run on the calling thread.
 */
public class SimpleChannel {
    /**
     * Host plumbing: the ServerPlayer paired with this JVM's client (sender of sendToServer, the
     * player server-to-client targets must reach); by default the client player's serverPlayer.
     */
    public static Supplier<ServerPlayer> localServerPlayer = () -> {
        LocalPlayer p = Minecraft.m_91087_().f_91074_;
        return p == null ? null : p.serverPlayer;
    };

    public final ResourceLocation name;
    private final Map<Class<?>, Message<?>> messages = new LinkedHashMap<>();
    /** Host plumbing (recording): the decoded messages delivered to the server, in order. */
    public final List<Object> deliveredToServer = new ArrayList<>();
    /** Host plumbing (recording): the decoded messages delivered to the client, in order. */
    public final List<Object> deliveredToClient = new ArrayList<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    private record Message<M>(int id, NetworkDirection direction, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {
    }

    /** Host plumbing: the registered message classes, in registration order. */
    public java.util.Set<Class<?>> messageTypes() {
        return messages.keySet();
    }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id, NetworkDirection direction) {
        return new MessageBuilder<>(this, type, id, direction);
    }

    /** Sends a message from the client to the server. */
    public <M> void sendToServer(M message) {
        ServerPlayer sender = localServerPlayer.get();
        if (sender == null) throw new IllegalStateException("sendToServer: no local ServerPlayer (host not started)");
        deliver(message, NetworkDirection.PLAY_TO_SERVER, sender, deliveredToServer);
    }

    /** Sends a message from the server to the players of the target (here: the local client, if reached). */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        if (!target.reaches(localServerPlayer.get())) return;
        deliver(message, NetworkDirection.PLAY_TO_CLIENT, null, deliveredToClient);
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, NetworkDirection direction, ServerPlayer sender, List<Object> log) {
        Message<M> m = (Message<M>) messages.get(message.getClass());
        if (m == null) throw new IllegalArgumentException("unregistered message " + message.getClass().getName() + " on " + name);
        if (m.direction != direction)
            throw new IllegalStateException(message.getClass().getSimpleName() + " is registered for " + m.direction + ", sent " + direction);
        FriendlyByteBuf out = new FriendlyByteBuf();
        m.encoder.accept(message, out);
        FriendlyByteBuf in = new FriendlyByteBuf(out.toByteArray());
        M decoded = m.decoder.apply(in);
        log.add(decoded);
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        m.consumer.accept(decoded, () -> context);
    }

    /** Collects a message's parts; add() registers it. */
    public static class MessageBuilder<M> {
        private final SimpleChannel channel;
        private final Class<M> type;
        private final int id;
        private final NetworkDirection direction;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        MessageBuilder(SimpleChannel channel, Class<M> type, int id, NetworkDirection direction) {
            this.channel = channel;
            this.type = type;
            this.id = id;
            this.direction = direction;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
            this.decoder = decoder;
            return this;
        }

        /** The handler, run on the receiving side's main thread (the only thread here). */
        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {
            this.consumer = consumer;
            return this;
        }

        public void add() {
            if (encoder == null || decoder == null || consumer == null)
                throw new IllegalStateException(type.getName() + ": encoder, decoder and consumer are required");
            for (Message<?> m : channel.messages.values())
                if (m.id == id) throw new IllegalStateException("message id " + id + " used twice on " + channel.name);
            if (channel.messages.putIfAbsent(type, new Message<>(id, direction, encoder, decoder, consumer)) != null)
                throw new IllegalStateException(type.getName() + " registered twice on " + channel.name);
        }
    }
}
