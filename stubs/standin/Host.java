// Stand-in host plumbing: a single-player session (one server, one client, one player) and the
// actions a player or the game performs in it, used by the start and the tests alike.
package standin;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.BlockEvent;

/**
 * A session: {@link #start()} loads the mod once per JVM, makes the server with its overworld, a
 * client level that shows it, and one player on both sides, and logs the player in. Each action
 * runs on the client side first and then on the server, as the game does; the server's inventory
 * is then copied to the client's, as the game's inventory sync does.
 */
public final class Host {
    public final MinecraftServer server;
    public final ServerLevel level;
    public final ServerPlayer player;
    public final Minecraft mc;
    public final ClientLevel clientLevel;
    public final LocalPlayer localPlayer;

    private Host() {
        ModLoader.load();
        Minecraft.reset();
        ClientRenderers.clear();
        server = new MinecraftServer();
        level = server.m_129783_();
        mc = Minecraft.m_91087_();
        mc.server = server;
        clientLevel = new ClientLevel(level.m_46472_(), level.blockStates);
        level.clientCopy = clientLevel;
        mc.f_91073_ = clientLevel;
        player = new ServerPlayer(server, level, "Dev");
        localPlayer = new LocalPlayer(clientLevel, "Dev");
        player.clientPlayer = localPlayer;
        localPlayer.serverPlayer = player;
        mc.f_91074_ = localPlayer;
        server.addPlayer(player);
        clientLevel.m_7967_(localPlayer);
        moveTo(0.5, 1, 0.5);
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn());
    }

    /** Loads the mod (once per JVM) and opens a world with one player at (0.5, 1, 0.5). */
    public static Host start() {
        return new Host();
    }

    /** The player logs out. */
    public void stop() {
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
    }

    /** Runs n game ticks: a server tick (none while a pause screen is open), then a client tick. */
    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            if (mc.f_91080_ == null || !mc.f_91080_.m_7043_()) server.tick();
            syncInventory();
            mc.clientTick();
        }
    }

    /** Moves the player, on both sides. */
    public void moveTo(double x, double y, double z) {
        player.m_6034_(x, y, z);
        localPlayer.m_6034_(x, y, z);
    }

    /** Sets the sneak key, on both sides. */
    public void sneak(boolean sneaking) {
        player.m_20260_(sneaking);
        localPlayer.m_20260_(sneaking);
    }

    /** Puts the stack into the selected hotbar slot and returns the server's stack. */
    public ItemStack hold(ItemStack stack) {
        player.m_21008_(InteractionHand.MAIN_HAND, stack);
        syncInventory();
        return player.m_21120_(InteractionHand.MAIN_HAND);
    }

    /** Sets a block on the server (the client shows the same block states). */
    public void setBlock(BlockPos pos, BlockState state) {
        level.m_7731_(pos, state, 3);
    }

    /**
     * Right-click on the face of a block with the main hand: the block's use unless the player
     * sneaks with an item, then the held item's use on the block; placing a block posts Forge's
     * EntityPlaceEvent. Returns the server's result.
     */
    public InteractionResult useOn(BlockPos pos, Direction face) {
        useOn(localPlayer, clientLevel, pos, face);
        BlockPos placePos = pos.m_121945_(face);
        BlockState before = level.m_8055_(placePos), beforeClicked = level.m_8055_(pos);
        InteractionResult result = useOn(player, level, pos, face);
        for (BlockPos p : new BlockPos[] {pos, placePos}) {
            BlockState now = level.m_8055_(p);
            if (now != (p == pos ? beforeClicked : before) && !now.m_60795_()) {
                MinecraftForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(level, p, now, player));
            }
        }
        syncInventory();
        return result;
    }

    private static InteractionResult useOn(Player user, Level side, BlockPos pos, Direction face) {
        BlockHitResult hit = new BlockHitResult(Vec3.m_82512_(pos), face, pos, false);
        ItemStack held = user.m_21120_(InteractionHand.MAIN_HAND);
        if (!user.m_6144_() || held.m_41619_()) {
            InteractionResult result = side.m_8055_(pos).m_60664_(side, user, InteractionHand.MAIN_HAND, hit);
            if (result.m_19077_()) return result;
        }
        if (held.m_41619_()) return InteractionResult.PASS;
        InteractionResult result = held.m_41720_().m_6225_(new net.minecraft.world.item.context.UseOnContext(user, InteractionHand.MAIN_HAND, hit));
        if (result != InteractionResult.PASS) return result;
        return useItem(user, side);
    }

    /** The held item's use; a stack it hands back in place of the held one (a filled bucket) goes into the hand. */
    private static InteractionResult useItem(Player user, Level side) {
        ItemStack held = user.m_21120_(InteractionHand.MAIN_HAND);
        net.minecraft.world.InteractionResultHolder<ItemStack> result = held.m_41720_().m_7203_(side, user, InteractionHand.MAIN_HAND);
        if (result.m_19095_() != held) user.m_21008_(InteractionHand.MAIN_HAND, result.m_19095_());
        return result.m_19089_();
    }

    /** Right-click in the air with the main hand. Returns the server's result. */
    public InteractionResult use() {
        if (!localPlayer.m_21120_(InteractionHand.MAIN_HAND).m_41619_()) useItem(localPlayer, clientLevel);
        InteractionResult result = player.m_21120_(InteractionHand.MAIN_HAND).m_41619_() ? InteractionResult.PASS
                : useItem(player, level);
        syncInventory();
        return result;
    }

    /** The player breaks the block: playerWillDestroy, removal, then the block's drops. */
    public void breakBlock(BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        BlockEntity blockEntity = level.m_7702_(pos);
        state.m_60734_().m_5707_(level, pos, state, player);
        level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
        state.m_60734_().m_6240_(level, player, pos, state, blockEntity, player.m_21120_(InteractionHand.MAIN_HAND).m_41777_());
        syncInventory();
    }

    /** The open screen, or null. */
    public Screen screen() {
        return mc.f_91080_;
    }

    /** A left click on the open screen at (x, y), then the release. */
    public boolean click(double x, double y) {
        boolean handled = screen().m_6375_(x, y, 0);
        if (screen() != null) screen().m_6348_(x, y, 0);
        return handled;
    }

    /** Drags the mouse with the button held from (x, y) to (toX, toY) on the open screen. */
    public void drag(double x, double y, double toX, double toY, int button) {
        screen().m_6375_(x, y, button);
        screen().m_7979_(toX, toY, button, toX - x, toY - y);
        screen().m_6348_(toX, toY, button);
    }

    /** Types the text into the open screen, a character at a time. */
    public void type(String text) {
        for (char c : text.toCharArray()) screen().m_5534_(c, 0);
    }

    /** Presses and releases a key (GLFW key code) on the open screen. */
    public void key(int keyCode) {
        Screen screen = screen();
        screen.m_7933_(keyCode, 0, 0);
        if (screen() == screen) screen.m_7920_(keyCode, 0, 0);
    }

    /** Scrolls the mouse wheel over (x, y) on the open screen. */
    public boolean scroll(double x, double y, double delta) {
        return screen().m_6050_(x, y, delta);
    }

    /** Renders one frame; what it drew is in mc.lastHudGraphics, lastScreenGraphics and lastBuffers. */
    public void renderFrame() {
        mc.renderFrame(0.0F);
    }

    /** Copies the server player's inventory to the client player's, as the game's sync does. */
    public void syncInventory() {
        Inventory from = player.m_150109_(), to = localPlayer.m_150109_();
        for (int i = 0; i < from.m_6643_(); i++) to.m_6836_(i, from.m_8020_(i).m_41777_());
        to.setSelectedSlot(from.getSelectedSlot());
    }
}
