/*
 * Exercises the satellite transmitter end to end on a server and client, starting by linking a
 * held transmitter to a running reactor. With a signal matrix in the inventory, using the
 * transmitter opens a targeting screen that the tests drive by mouse, scroll, drag and key
 * presses. A click or Enter on that screen sends a strike request. The request spends the matrix
 * and spawns a satellite over the chosen block, and the satellite descends and produces a set
 * sequence of blasts. Other tests cover the refusals of the request handler, the client map tile
 * cache kept in the texture manager and the loaded-chunk packet exchange. Each test starts its own
 * Host, and the one global config flag changed is put back in a finally block.
 */
package com.pelvedex.orbital;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelvedex.Reactors;
import com.pelvedex.client.orbital.OrbitalTargetingScreen;
import com.pelvedex.config.CommonConfig;
import com.pelvedex.entity.SatelliteEntity;
import com.pelvedex.init.ModItems;
import com.pelvedex.network.ModNetworking;
import com.pelvedex.network.packet.C2SOrbitalStrikeRequestPacket;
import com.pelvedex.network.packet.C2SRequestLoadedChunksPacket;
import com.pelvedex.network.packet.S2CCameraShakePacket;
import com.pelvedex.network.packet.S2CLoadedChunksPacket;

import com.mojang.blaze3d.platform.NativeImage;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.common.MinecraftForge;

import org.junit.jupiter.api.Test;

import standin.Host;

/** The satellite transmitter, its targeting screen, the orbital strike and the map cache. */
class OrbitalStrikeTest {
    /**
     * Plain stone state, used both for raised terrain and for markers at strike targets.
     */
    private static final BlockState STONE = Blocks.f_50069_.m_49966_();

    /** Builds and starts a reactor, then links a held transmitter to it (sneak-use). */
    private static void linkTransmitter(Host host, BlockPos reactor) {
        Reactors.build(host, reactor);
        Reactors.fuel(host, reactor, 16, 10);
        // A tick runs between fuelling and switching on, and another before the activity check,
        // because linking below is refused unless the reactor is active.
        host.tick(1);
        Reactors.toggle(host, reactor, true);
        host.tick(1);
        assertTrue(Reactors.active(host, reactor));
        host.hold(new ItemStack(ModItems.SATELLITE_TRANSMITTER.get()));
        // Only a sneaking use on the reactor links, so sneaking is turned off again and later
        // plain uses open the screen instead.
        host.sneak(true);
        host.useOn(reactor, Direction.NORTH);
        host.sneak(false);
    }

    private static void giveMatrix(Host host) {
        // Adds one matrix to the server inventory and then syncs, so the client side sees it as
        // well.
        host.player.m_150109_().m_36054_(new ItemStack(ModItems.SIGNAL_MATRIX.get()));
        host.syncInventory();
    }

    private static int matrices(Host host) {
        // Sums stack sizes over every slot, so a spent matrix shows as a drop from 1 to 0.
        int count = 0;
        for (int i = 0; i < host.player.m_150109_().m_6643_(); i++) {
            ItemStack stack = host.player.m_150109_().m_8020_(i);
            if (stack.m_150930_(ModItems.SIGNAL_MATRIX.get())) count += stack.m_41613_();
        }
        return count;
    }

    private static String lastMessage(Host host) {
        // Reads the newest message sent to the server player; it throws if no message was sent
        // yet.
        return host.player.messages.get(host.player.messages.size() - 1).text();
    }

    private static List<SatelliteEntity> satellites(Host host) {
        return host.level.entities.stream().filter(e -> e instanceof SatelliteEntity).map(e -> (SatelliteEntity) e).toList();
    }

    private static ResourceLocation tile(String kind, int chunkX, int chunkZ) {
        // Builds the texture id the client map cache uses per chunk. For example, tile("fog", 3,
        // 0) gives minimap/fog_minecraft_overworld_3_0.
        return new ResourceLocation("modern_missions", "minimap/" + kind + "_minecraft_overworld_" + chunkX + "_" + chunkZ);
    }

    /** Presses T, clears the coordinate box, types the text and presses Enter. */
    private static void typeCoordinates(Host host, String text) {
        host.key(84);
        // Sixteen presses of the clearing key run first, so earlier text in the box does not
        // prefix the new coordinates.
        for (int i = 0; i < 16; i++) host.key(259);
        host.type(text);
        host.key(257);
    }

    private static long shakes() {
        // Counts camera-shake packets delivered to the client so far, so a test can subtract a
        // before count to get one strike's shakes.
        return ModNetworking.CHANNEL.deliveredToClient.stream().filter(p -> p instanceof S2CCameraShakePacket).count();
    }

    private static void send(Object packet) {
        // Sends a packet on the mod channel as the client would, and the tests read the server's
        // reply right after with no tick in between.
        ModNetworking.CHANNEL.sendToServer(packet);
    }

    @Test
    void transmitterLinksOnlyToAnActiveReactor() {
        Host host = Host.start();
        BlockPos reactor = new BlockPos(20, 1, 20);
        Reactors.build(host, reactor);
        host.hold(new ItemStack(ModItems.SATELLITE_TRANSMITTER.get()));
        host.sneak(true);
        host.useOn(reactor, Direction.NORTH);
        // A sneak-use on a built but unfuelled reactor is refused and writes no tag onto the held
        // transmitter.
        assertEquals("Reactor must be active to link!", lastMessage(host));
        assertNull(host.player.m_21205_().m_41783_());

        host.sneak(false);
        // Fuelling, one tick and switching on make the reactor active, and no further tick is
        // needed before the second attempt succeeds.
        Reactors.fuel(host, reactor, 16, 10);
        host.tick(1);
        Reactors.toggle(host, reactor, true);
        host.sneak(true);
        host.useOn(reactor, Direction.NORTH);
        assertEquals("Transmitter linked to reactor!", lastMessage(host));

        // The tooltip is built from the client player's copy of the stack, so this also checks
        // that the link data reached the client.
        ItemStack shown = host.localPlayer.m_21205_();
        List<Component> tooltip = new ArrayList<>();
        shown.m_41720_().m_7373_(shown, host.clientLevel, tooltip, TooltipFlag.f_256752_);
        assertEquals("Linked to reactor at: [20, 1, 20]", tooltip.get(0).getString());
    }

    /**
     * Returns the x of the first recorded draw of the given texture in a frame, and throws if that
     * texture was not drawn.
     */
    private static int blitX(GuiGraphics g, ResourceLocation texture) {
        return g.blits.stream().filter(b -> b.texture().equals(texture)).findFirst().orElseThrow().x();
    }

    @Test
    void targetingScreenShowsMapTilesFogAndHud() {
        Host host = Host.start();
        // With view distance 1 the client keeps only nearby chunks, and chunk (3, 0) is expected
        // as a fog tile rather than a map tile.
        host.clientLevel.viewDistance = 1;
        // A stone block at y 5 in chunk (0, 0) gives that chunk a height step for the shading
        // check below.
        host.setBlock(new BlockPos(2, 5, 2), STONE);
        linkTransmitter(host, new BlockPos(22, 1, 18));
        // Without a matrix the use is refused and no screen opens.
        host.use();
        assertEquals("Signal Matrix required for orbital strike!", lastMessage(host));
        assertNull(host.screen());

        giveMatrix(host);
        host.use();
        assertInstanceOf(OrbitalTargetingScreen.class, host.screen());
        // The pointer at (214, 120) lies over block X:0 Z:0, as the HUD text below shows.
        host.mc.mouseX = 214;
        host.mc.mouseY = 120;
        host.renderFrame();
        GuiGraphics g = host.mc.lastScreenGraphics;
        List<ResourceLocation> blitted = g.blits.stream().map(GuiGraphics.Blit::texture).toList();
        assertTrue(blitted.contains(tile("tile", 0, 0)));
        assertTrue(blitted.contains(tile("fog", 3, 0)));
        assertTrue(g.drew("X:0 Z:0"));
        // The HUD prints 12m and 200% for this starting view, and both readouts change after the
        // zoom steps further down.
        assertTrue(g.drew("12m"));
        assertTrue(g.drew("200%"));

        // Full detail: the column south of the raised block is shaded darker than flat ground.
        NativeImage image = host.mc.m_91097_().textures.get(tile("tile", 0, 0)).m_117991_();
        // The samples are taken at 16 pixels per block, at x 2 with z 5 and z 3 of chunk (0, 0),
        // and only their difference is checked.
        assertNotEquals(image.getPixel(2 * 16, 5 * 16), image.getPixel(2 * 16, 3 * 16));

        // A middle-button drag pans the view along with the pointer, so the tile moves the other way.
        host.drag(214, 120, 246, 120, 2);
        host.renderFrame();
        // g still holds the first frame's draws while lastScreenGraphics holds the new frame, and
        // 32 is the drag distance of 246 - 214 pixels.
        assertEquals(blitX(g, tile("tile", 0, 0)) - 32, blitX(host.mc.lastScreenGraphics, tile("tile", 0, 0)));

        // A scroll step and one key press change the zoom before the coordinates are typed, and
        // afterwards the HUD reads 14m and 230%.
        host.scroll(214, 120, 1);
        host.key(61);
        // Entering 100 -60 recentres the view, so the pointer kept at (214, 120) reads X:100
        // Z:-60.
        typeCoordinates(host, "100 -60");
        host.renderFrame();
        g = host.mc.lastScreenGraphics;
        assertTrue(g.drew("X:100 Z:-60"));
        assertTrue(g.drew("14m"));
        assertTrue(g.drew("230%"));
    }

    /** Zooming at an off-centre cursor keeps the block under it. */
    @Test
    void zoomKeepsTheTargetUnderTheCursor() {
        Host host = Host.start();
        linkTransmitter(host, new BlockPos(28, 1, 12));
        giveMatrix(host);
        host.use();
        // At the start the off-centre pointer (300, 60) is over block X:21 Z:-15. After a scroll
        // step at the same point it must still read that block, which means the zoom is anchored
        // at the cursor.
        host.mc.mouseX = 300;
        host.mc.mouseY = 60;
        host.renderFrame();
        assertTrue(host.mc.lastScreenGraphics.drew("X:21 Z:-15"), host.mc.lastScreenGraphics.text());
        host.scroll(300, 60, 1);
        host.renderFrame();
        assertTrue(host.mc.lastScreenGraphics.drew("X:21 Z:-15"), host.mc.lastScreenGraphics.text());
    }

    /** An out-of-range coordinate leaves the view as it was; Enter then fires like a click. */
    @Test
    void enterFiresAtTheTargetAfterAnOutOfRangeCoordinate() {
        Host host = Host.start();
        linkTransmitter(host, new BlockPos(24, 1, 16));
        giveMatrix(host);
        host.use();
        // The x value is far beyond the int range (2,147,483,647), and the view stays on X:0 Z:0
        // as asserted below.
        typeCoordinates(host, "99999999999 -60");
        host.mc.mouseX = 214;
        host.mc.mouseY = 120;
        host.renderFrame();
        assertTrue(host.mc.lastScreenGraphics.drew("X:0 Z:0"), host.mc.lastScreenGraphics.text());

        // Enter fires at (0, 0), the block the view is still on: the screen closes, the matrix is
        // spent and the satellite sits at block centre (0.5, 0.5).
        host.key(257);
        assertNull(host.screen());
        assertEquals(0, matrices(host));
        SatelliteEntity satellite = satellites(host).get(0);
        assertEquals(0.5, satellite.m_20185_());
        assertEquals(0.5, satellite.m_20189_());
    }

    /** Laying the screen out again (a window resize) releases the map cache it replaces. */
    @Test
    void resizeReleasesTheReplacedMapCache() {
        Host host = Host.start();
        linkTransmitter(host, new BlockPos(22, 1, 18));
        giveMatrix(host);
        host.use();
        ResourceLocation placeholder = new ResourceLocation("modern_missions", "minimap/placeholder");
        var before = host.mc.m_91097_().textures.get(placeholder);
        // Calling init again, as a resize does, builds a new map cache. The old cache's
        // placeholder must lose its image while the new one has an image.
        host.screen().init(host.mc, 640, 360);
        assertNull(before.m_117991_());
        assertNotNull(host.mc.m_91097_().textures.get(placeholder).m_117991_());
        // The screen laid out again still draws map tiles after the swap.
        host.renderFrame();
        assertTrue(host.mc.lastScreenGraphics.blits.stream().anyMatch(b -> b.texture().equals(tile("tile", 0, 0))));
    }

    /** Tiles primed in fast mode do not come back from disk after rejoining; the map shows full detail. */
    @Test
    void tilesPrimedBeforeLogoutShowFullDetailAfterRejoining() {
        Host host = Host.start();
        host.setBlock(new BlockPos(2, 5, 2), STONE);
        linkTransmitter(host, new BlockPos(22, 1, 18));
        // One tick with the transmitter held primes the tile for chunk (0, 0) before logout.
        host.tick(1);
        assertNotNull(host.mc.m_91097_().textures.get(tile("tile", 0, 0)));
        // Stopping the host and posting a fresh login event stand for leaving and rejoining, and
        // the pixel check below is the same shading check as in the screen test.
        host.stop();
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn());

        giveMatrix(host);
        host.use();
        host.renderFrame();
        NativeImage image = host.mc.m_91097_().textures.get(tile("tile", 0, 0)).m_117991_();
        assertNotEquals(image.getPixel(2 * 16, 5 * 16), image.getPixel(2 * 16, 3 * 16));
    }

    @Test
    void clickCallsTheSatelliteThatStrikesTheTarget() {
        Host host = Host.start();
        // The stone under the target must survive, because with non-destructive blasts on, as the
        // tests leave the config, the strike breaks no blocks.
        host.setBlock(new BlockPos(8, 0, -72), STONE);
        linkTransmitter(host, new BlockPos(24, 1, 16));
        giveMatrix(host);
        host.use();
        typeCoordinates(host, "8 -72");
        host.mc.mouseX = 214;
        host.mc.mouseY = 120;
        host.renderFrame();
        // The click fires at the block typed in, now under the pointer, and spends the single
        // matrix.
        host.click(214, 120);
        assertTrue(host.player.messages.stream().anyMatch(m -> m.text().equals("Orbital bombardment confirmed. Impact in T-7 seconds.")));
        assertEquals(0, matrices(host));
        SatelliteEntity satellite = satellites(host).get(0);
        // The satellite spawns over the target block centre (8.5, -71.5).
        assertEquals(8.5, satellite.m_20185_());
        assertEquals(-71.5, satellite.m_20189_());
        // The start height is kept so the descent after 30 ticks can be checked to exceed 5
        // blocks.
        double startY = satellite.m_20186_();
        // This key press closes the screen, and the strike already sent carries on.
        host.key(256);
        assertNull(host.screen());

        long shakesBefore = shakes();
        host.tick(30);
        assertTrue(satellite.m_20186_() < startY - 5);
        // 300 more ticks cover the 7-second (140-tick) countdown and every blast that follows.
        host.tick(300);
        List<Explosion> blasts = host.level.explosions;
        // Four blasts in all: the first is the main one, radius 25 at (8.5, 1.5, -71.5), and the
        // last has radius 10. Each uses no block interaction and comes with its own camera shake.
        assertEquals(4, blasts.size());
        Explosion main = blasts.get(0);
        assertEquals(8.5, main.x);
        assertEquals(1.5, main.y);
        assertEquals(-71.5, main.z);
        assertEquals(25.0F, main.radius);
        assertEquals(10.0F, blasts.get(3).radius);
        assertTrue(blasts.stream().allMatch(b -> b.interaction == Level.ExplosionInteraction.NONE));
        assertEquals(STONE, host.level.m_8055_(new BlockPos(8, 0, -72)));
        assertEquals(4, shakes() - shakesBefore);
        assertTrue(satellites(host).isEmpty());
    }

    @Test
    void strikeRequestsAreRefusedWithoutMatrixInAnotherDimensionAndDuringCooldown() {
        Host host = Host.start();
        // The same request object is sent for every check below, aimed at block column (-40, 60).
        C2SOrbitalStrikeRequestPacket request = new C2SOrbitalStrikeRequestPacket(-40, 60, 12, StrikeType.CINEMATIC_BOMBARDMENT);
        send(request);
        assertEquals("Signal Matrix required for orbital strike!", lastMessage(host));

        giveMatrix(host);
        // In another dimension the request is refused and the matrix is kept, as the count after
        // returning shows.
        host.player.changeLevel(host.server.m_129880_(Level.f_46429_));
        send(request);
        assertEquals("Orbital strike unavailable in this dimension.", lastMessage(host));
        host.player.changeLevel(host.level);
        assertEquals(1, matrices(host));
        assertTrue(satellites(host).isEmpty());

        // Back in the overworld the same request succeeds. A second one sent right after is
        // refused by the cooldown and leaves the new matrix unspent and no extra satellite.
        send(request);
        assertEquals(1, satellites(host).size());
        giveMatrix(host);
        send(request);
        assertEquals("Transmitter cooling down...", lastMessage(host));
        assertEquals(1, matrices(host));
        assertEquals(1, satellites(host).size());

        // With nonDestructiveBlasts off the strike breaks blocks.
        host.setBlock(new BlockPos(-40, 0, 60), STONE);
        // The flag is global config, so it is restored in finally even if ticking throws, because
        // the other tests expect non-destructive blasts.
        CommonConfig.NON_DESTRUCTIVE_BLASTS.set(false);
        try {
            host.tick(300);
        } finally {
            CommonConfig.NON_DESTRUCTIVE_BLASTS.set(true);
        }
        // With the flag off the first blast uses block interaction and the stone at the target is
        // destroyed.
        assertEquals(Level.ExplosionInteraction.BLOCK, host.level.explosions.get(0).interaction);
        assertTrue(host.level.m_8055_(new BlockPos(-40, 0, 60)).m_60795_());
    }

    @Test
    void loadedChunkListReachesTheOpenScreen() {
        Host host = Host.start();
        linkTransmitter(host, new BlockPos(26, 1, 14));
        // The same ability flag is set on both the server and the client player so that both sides
        // agree before the use.
        host.player.m_150110_().f_35937_ = true;
        host.localPlayer.m_150110_().f_35937_ = true;
        host.use();
        // The request carries the chunk range the client asks about. The answer names the
        // overworld and lists coordinates starting at that range's minimum corner.
        C2SRequestLoadedChunksPacket request = (C2SRequestLoadedChunksPacket) ModNetworking.CHANNEL.deliveredToServer.stream()
                .filter(p -> p instanceof C2SRequestLoadedChunksPacket).findFirst().orElseThrow();
        S2CLoadedChunksPacket answer = (S2CLoadedChunksPacket) ModNetworking.CHANNEL.deliveredToClient.stream()
                .filter(p -> p instanceof S2CLoadedChunksPacket).findFirst().orElseThrow();
        assertEquals("minecraft:overworld", answer.dimensionId);
        assertEquals(request.minChunkX, answer.coords.get(0)[0]);
        assertEquals(request.minChunkZ, answer.coords.get(0)[1]);

        // The far corner is outside the view; only the reported list brings it to the cache.
        ResourceLocation corner = tile("fog", request.minChunkX, request.minChunkZ);
        assertFalse(host.mc.m_91097_().textures.containsKey(corner));
        // The corner fog tile appears only after the next tick, built from the reported list.
        host.tick(1);
        assertTrue(host.mc.m_91097_().textures.containsKey(corner));
    }

    @Test
    void transmitterInInventoryPrimesTheMapAndLogoutClearsIt() {
        Host host = Host.start();
        host.tick(1);
        // Without a transmitter in the inventory, a tick builds no map tile.
        assertFalse(host.mc.m_91097_().textures.containsKey(tile("tile", 0, 0)));
        host.hold(new ItemStack(ModItems.SATELLITE_TRANSMITTER.get()));
        host.tick(1);
        // Holding a transmitter makes the next tick build the (0, 0) tile with an image, and
        // stopping the host releases that same object's image.
        var texture = host.mc.m_91097_().textures.get(tile("tile", 0, 0));
        assertNotNull(texture);
        assertNotNull(texture.m_117991_());
        host.stop();
        assertNull(texture.m_117991_());
    }
}
