// Stand-in for Minecraft's Minecraft (the client): only the members this mod calls, plus the client
// tick and frame entry points of the stand-in host.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;
import java.util.ArrayList;
import java.util.function.Function;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import standin.ClientRenderers;
import standin.RecordingBuffers;

/**
 * The client singleton. {@link #m_91087_()} makes one on first use; the host fills {@link #f_91073_}
 * (level), {@link #f_91074_} (player) and {@link #server}. Single thread: {@link #execute} runs the
 * task right away.
 */
public class Minecraft {
    private static Minecraft instance;

    /** level */
    public ClientLevel f_91073_;
    /** player */
    public LocalPlayer f_91074_;
    /** screen */
    public Screen f_91080_;
    /** font */
    public final Font f_91062_ = new Font();
    /** gameDirectory: a fresh temporary folder per client, deleted when the JVM exits */
    public File f_91069_;

    // host plumbing
    /** The integrated server (m_91092_). */
    public MinecraftServer server;
    public final Window window = new Window();
    public final SoundManager soundManager = new SoundManager();
    public final TextureManager textureManager = new TextureManager();
    public final GameRenderer gameRenderer = new GameRenderer();
    /** Mouse position handed to the screen's render each frame. */
    public int mouseX, mouseY;
    /** What the last frame drew: HUD, screen and world buffers. */
    public GuiGraphics lastHudGraphics, lastScreenGraphics;
    public RecordingBuffers lastBuffers;

    public Minecraft() {
        instance = this;
        try {
            Path dir = Files.createTempDirectory("standin-minecraft");
            f_91069_ = dir.toFile();
            Runtime.getRuntime().addShutdownHook(new Thread(() -> {
                try (Stream<Path> files = Files.walk(dir)) {
                    files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
                } catch (IOException ignored) {
                }
            }));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** getInstance */
    public static Minecraft m_91087_() {
        if (instance == null) new Minecraft();
        return instance;
    }

    /** Host: drop the singleton (a new one is made on next use). */
    public static void reset() {
        instance = null;
    }

    /** setScreen: the new screen is initialised with the window's GUI size. */
    public void m_91152_(Screen screen) {
        f_91080_ = screen;
        if (screen != null) screen.init(this, window.m_85445_(), window.m_85446_());
    }

    /** Runs the task right away on this (the only) thread. */
    public void execute(Runnable task) {
        task.run();
    }

    /** getSoundManager */
    public SoundManager m_91106_() {
        return soundManager;
    }

    /** getTextureManager */
    public TextureManager m_91097_() {
        return textureManager;
    }

    /** getWindow */
    public Window m_91268_() {
        return window;
    }

    /** getSingleplayerServer */
    public MinecraftServer m_91092_() {
        return server;
    }

    /** getCurrentServer: no multiplayer server in the stand-in */
    public ServerData m_91089_() {
        return null;
    }

    /** getTextureAtlas: sprite lookup by id */
    public Function<ResourceLocation, TextureAtlasSprite> m_91258_(ResourceLocation atlas) {
        return TextureAtlasSprite::new;
    }

    /**
     * Host: one client tick. ClientTickEvent START, the client level's tick, the open screen's tick,
     * the sound manager's tick (tickable sounds), ClientTickEvent END.
     */
    public void clientTick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (f_91073_ != null) f_91073_.tickClient();
        if (f_91080_ != null) f_91080_.m_86600_();
        soundManager.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /**
     * Host: one frame. Each client entity with a registered renderer (that agrees to render), each
     * client block entity with a registered renderer, the player's held items with a custom
     * renderer, then RenderGuiOverlayEvent.Post once per HUD overlay and
     * ViewportEvent.ComputeCameraAngles on the FORGE bus (the angles end up in
     * {@link GameRenderer#camera}), then the open screen.
     */
    public void renderFrame(float partialTick) {
        RecordingBuffers buffers = new RecordingBuffers();
        lastBuffers = buffers;
        double cx = 0, cy = 0, cz = 0;
        if (f_91074_ != null) {
            cx = f_91074_.m_20185_();
            cy = f_91074_.m_20186_() + f_91074_.m_20192_();
            cz = f_91074_.m_20189_();
        }
        if (f_91073_ != null) {
            for (Entity e : new ArrayList<>(f_91073_.entities)) {
                EntityRenderer<Entity> r = ClientRenderers.entityRenderer(e.m_6095_());
                if (r == null || !r.m_5523_(e, gameRenderer.frustum, cx, cy, cz)) continue;
                PoseStack pose = new PoseStack();
                pose.m_85837_(e.m_20185_() - cx, e.m_20186_() - cy, e.m_20189_() - cz);
                r.m_7392_(e, e.m_146908_(), partialTick, pose, buffers, 0xF000F0);
            }
            for (BlockEntity be : new ArrayList<>(f_91073_.blockEntities.values())) {
                BlockEntityRenderer<BlockEntity> r = ClientRenderers.blockEntityRenderer(be.m_58903_());
                if (r == null) continue;
                var p = be.m_58899_();
                double dx = p.m_123341_() + 0.5 - cx, dy = p.m_123342_() + 0.5 - cy, dz = p.m_123343_() + 0.5 - cz;
                int view = r.m_142163_();
                if (!r.m_5932_(be) && dx * dx + dy * dy + dz * dz > (double) view * view) continue;
                if (!gameRenderer.frustum.m_113029_(be.getRenderBoundingBox())) continue;
                PoseStack pose = new PoseStack();
                pose.m_85837_(p.m_123341_() - cx, p.m_123342_() - cy, p.m_123343_() - cz);
                r.m_6922_(be, partialTick, pose, buffers, 0xF000F0, OverlayTexture.f_118083_);
            }
        }
        if (f_91074_ != null) ClientRenderers.renderHeldItems(f_91074_, buffers);
        GuiGraphics hud = new GuiGraphics();
        lastHudGraphics = hud;
        for (VanillaGuiOverlay overlay : VanillaGuiOverlay.values()) {
            MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(hud, overlay.type()));
        }
        ViewportEvent.ComputeCameraAngles angles = new ViewportEvent.ComputeCameraAngles(
                f_91074_ == null ? 0 : f_91074_.m_146908_(), f_91074_ == null ? 0 : f_91074_.m_146909_(), 0);
        MinecraftForge.EVENT_BUS.post(angles);
        gameRenderer.camera.set(angles.getYaw(), angles.getPitch(), angles.getRoll());
        lastScreenGraphics = null;
        if (f_91080_ != null) {
            GuiGraphics g = new GuiGraphics();
            lastScreenGraphics = g;
            f_91080_.m_88315_(g, mouseX, mouseY, partialTick);
        }
    }
}
