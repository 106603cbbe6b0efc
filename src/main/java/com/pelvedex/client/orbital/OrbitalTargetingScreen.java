/*
 * Draws a pannable, zoomable chunk map around a start block, lets the player pick a target block
 * and a blast radius, and sends a strike request to the server. Map tiles come from a
 * MinimapTileCache: each tick a budgeted square spiral asks the cache for visible chunks from the
 * view center outward, and chunk lists that receiveLoadedChunks queues from the server are drained
 * into placeholder refreshes. Screen and world positions convert through center, panX/panZ and
 * scale, which the drawing, input and request code all share. Each frame the block under the mouse
 * is stored in cursorTarget before the HUD and the click and key handlers read it. After a strike
 * click most input is ignored while a 140-tick countdown runs down to a call to m_7379_.
 */
package com.pelvedex.client.orbital;

import com.pelvedex.network.ModNetworking;
import com.pelvedex.network.packet.C2SOrbitalStrikeRequestPacket;
import com.pelvedex.network.packet.C2SRequestLoadedChunksPacket;
import com.pelvedex.orbital.StrikeType;

import java.util.ArrayDeque;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * Map-based orbital strike targeting screen.
 */
public class OrbitalTargetingScreen extends Screen {
    /**
     * Block the view is anchored to; applyCoordBox replaces it and zeroes the pan.
     */
    private BlockPos center;
    private MinimapTileCache tileCache;
    /**
     * Screen pixels per block, since screenX multiplies block offsets by it; the scroll handler
     * keeps it within 0.5 to 16, so one 16-block chunk spans 8 to 256 pixels.
     */
    private double scale = 4.0;
    /**
     * Block offsets subtracted from center to get the view center: center x 100 with panX 10
     * centers the view on x 90.
     */
    private double panX = 0.0;
    private double panZ = 0.0;
    /**
     * Strike radius in blocks, kept within 2 to 128 by the scroll and key handlers and sent with
     * each strike request.
     */
    private int radius = 12;
    private boolean dragging = false;
    /**
     * Mouse position and pan captured when button 2 goes down; drags are measured from these, not
     * from the previous drag event.
     */
    private double dragStartMouseX;
    private double dragStartMouseY;
    private double dragStartPanX;
    private double dragStartPanZ;
    /**
     * Rewritten on every render by renderAOE, so it is null only before the first frame; the
     * strike paths check it for that case.
     */
    private BlockPos cursorTarget = null;
    private boolean showHUD = true;
    private boolean typingCoords = false;
    private EditBox coordBox;
    /**
     * Set by a strike click; while true, scrolling and dragging are ignored, clicks are swallowed
     * and only keyCode 256 is handled.
     */
    private boolean awaitingStrike = false;
    private int pendingTicks = 0;
    private boolean showDebug = false;
    /**
     * Resume point of the tile spiral: ring number and step along that ring's perimeter, reset
     * whenever the viewport hash changes.
     */
    private int spiralR = 0;
    private int spiralK = 0;
    private int lastViewportHash = 0;
    /**
     * At most this many in-view tiles are requested from the cache per tick; positions outside the
     * view advance the spiral without using budget.
     */
    private static final int SPIRAL_BUDGET_PER_TICK = 512;
    /**
     * Chunk coordinate pairs from the server, filled by receiveLoadedChunks and drained at most
     * 128 per tick.
     */
    private final ArrayDeque<int[]> serverLoadedQueue = new ArrayDeque<>();
    /**
     * Set by m_7856_ and cleared by m_7379_ only when it still points at this screen.
     */
    private static OrbitalTargetingScreen CURRENT = null;
    /**
     * Ticks left before another loaded-chunks request may be sent from the spiral path; viewport
     * changes during the wait send nothing.
     */
    private int serverRequestCooldown = 0;
    private static final int SERVER_REQ_INTERVAL_TICKS = 5;
    /**
     * Chunks added on each side of the visible range when asking the server which chunks are
     * loaded.
     */
    private static final int SERVER_REQ_MARGIN_CHUNKS = 32;

    public OrbitalTargetingScreen(BlockPos startCenter) {
        super(Component.m_237113_("Satellite Targeting"));
        this.center = startCenter;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // A repeated init (a window resize) releases the previous cache before building a new one.
        if (this.tileCache != null) {
            this.tileCache.dispose();
        }
        this.tileCache = new MinimapTileCache(Minecraft.m_91087_());
        if (this.tileCache != null && Minecraft.m_91087_().f_91073_ != null) {
            // Shifting by 4 turns block into chunk coordinates and rounds toward negative
            // infinity, so block x -1 is in chunk -1, not 0.
            int cx = this.center.m_123341_() >> 4;
            int cz = this.center.m_123343_() >> 4;
            this.tileCache.invalidateFogTilesAround(cx, cz, 10);
            this.tileCache.prime(cx, cz);
            // Refreshes the 3x3 chunk block around the start chunk.
            for(int dx = -1; dx <= 1; ++dx) {
                for(int dz = -1; dz <= 1; ++dz) {
                    this.tileCache.refreshPlaceholder(cx + dx, cz + dz);
                }
            }
        }
        CURRENT = this;
        if (Minecraft.m_91087_().f_91073_ != null) {
            // Half the view in blocks: 800 pixels at scale 4 gives 100 blocks each side of the
            // view center.
            double halfWBlocks = this.f_96543_ / (2.0 * this.scale);
            double halfHBlocks = this.f_96544_ / (2.0 * this.scale);
            double viewCenterX = this.center.m_123341_() - this.panX;
            double viewCenterZ = this.center.m_123343_() - this.panZ;
            // Floor on the low side and ceil on the high side so partly visible chunks are
            // included.
            int minChunkX = (int)Math.floor((viewCenterX - halfWBlocks) / 16.0);
            int maxChunkX = (int)Math.ceil((viewCenterX + halfWBlocks) / 16.0);
            int minChunkZ = (int)Math.floor((viewCenterZ - halfHBlocks) / 16.0);
            int maxChunkZ = (int)Math.ceil((viewCenterZ + halfHBlocks) / 16.0);
            // Starts the cooldown so the first spiral tick does not send the same request again at
            // once.
            this.sendLoadedChunksRequest(minChunkX - SERVER_REQ_MARGIN_CHUNKS, maxChunkX + SERVER_REQ_MARGIN_CHUNKS, minChunkZ - SERVER_REQ_MARGIN_CHUNKS, maxChunkZ + SERVER_REQ_MARGIN_CHUNKS);
            this.serverRequestCooldown = SERVER_REQ_INTERVAL_TICKS;
        }
        // Re-shows the coordinate box when this runs again while typing mode is still on.
        if (this.typingCoords) {
            createOrShowCoordBox();
        }
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    private int updateTicks = 0;

    @Override
    public void m_88315_(GuiGraphics gui, int mouseX, int mouseY, float partialTick) {
        // Order matters: renderAOE writes cursorTarget, which renderHUD then reads in the same
        // frame, and the countdown overlay is drawn over everything before it.
        this.renderBackdrop(gui);
        this.renderTiles(gui);
        this.renderAOE(gui, mouseX, mouseY);
        if (this.showHUD) {
            this.renderHUD(gui, mouseX, mouseY);
        }
        if (this.awaitingStrike) {
            this.renderCountdownOverlay(gui);
        }
        super.m_88315_(gui, mouseX, mouseY, partialTick);

        if (this.tileCache != null) {
            this.tileCache.tick();

            // Counts render calls, not ticks, so how often the 40-call fog refresh happens depends
            // on the frame rate.
            updateTicks++;
            if (updateTicks >= 40) {
                updateTicks = 0;

                // Chunk under the view center, whose world x is center minus panX.
                int cx = (int) Math.floor((this.center.m_123341_() - panX) / 16.0);
                int cz = (int) Math.floor((this.center.m_123343_() - panZ) / 16.0);
                this.tileCache.invalidateFogTilesAround(cx, cz, 8);
            }
        }
    }

    private void renderTiles(GuiGraphics gui) {
        if (this.tileCache != null && Minecraft.m_91087_().f_91073_ != null) {
            double halfWBlocks = this.f_96543_ / (2.0 * this.scale);
            double halfHBlocks = this.f_96544_ / (2.0 * this.scale);
            double minWorldX = this.center.m_123341_() - this.panX - halfWBlocks;
            double maxWorldX = this.center.m_123341_() - this.panX + halfWBlocks;
            double minWorldZ = this.center.m_123343_() - this.panZ - halfHBlocks;
            double maxWorldZ = this.center.m_123343_() - this.panZ + halfHBlocks;
            int minChunkX = (int)Math.floor(minWorldX / 16.0);
            int maxChunkX = (int)Math.ceil(maxWorldX / 16.0);
            int minChunkZ = (int)Math.floor(minWorldZ / 16.0);
            int maxChunkZ = (int)Math.ceil(maxWorldZ / 16.0);
            // A chunk tile's side in pixels: scale 4 gives 64; the floor of 1 keeps tiles drawable
            // at any scale.
            int tilePixel = (int) Math.round(16.0 * this.scale);
            if (tilePixel < 1) {
                tilePixel = 1;
            }
            int centerCX = (minChunkX + maxChunkX) / 2;
            int centerCZ = (minChunkZ + maxChunkZ) / 2;
            // Visits square rings around the middle chunk, nearest first; this loop's local radius
            // hides the radius field.
            for(int radius = 0; radius <= Math.max(maxChunkX - minChunkX, maxChunkZ - minChunkZ); ++radius) {
                for(int cx = centerCX - radius; cx <= centerCX + radius; ++cx) {
                    for(int cz = centerCZ - radius; cz <= centerCZ + radius; ++cz) {
                        // Only cells on a ring's edge pass, so each chunk in range is drawn once:
                        // at ring 2, (centerCX+1, centerCZ) is skipped because both offsets are
                        // below 2.
                        if (cx >= minChunkX && cx <= maxChunkX && cz >= minChunkZ && cz <= maxChunkZ && (radius <= 0 || Math.abs(cx - centerCX) >= radius || Math.abs(cz - centerCZ) >= radius)) {
                            double chunkWorldX = cx * 16.0;
                            double chunkWorldZ = cz * 16.0;
                            int sx = this.screenX(chunkWorldX);
                            int sy = this.screenZ(chunkWorldZ);
                            // Skips tiles lying wholly outside the screen.
                            if (sx + tilePixel >= 0 && sx <= this.f_96543_ && sy + tilePixel >= 0 && sy <= this.f_96544_) {
                                ResourceLocation loc = this.tileCache.getTile(cx, cz, this.scale);
                                int texSize = this.tileCache.getTexSize(cx, cz);
                                // Passes texSize as both the region and the texture size, so the
                                // whole texture is stretched over a tilePixel square.
                                gui.m_280411_(loc, sx, sy, tilePixel, tilePixel, 0.0F, 0.0F, texSize, texSize, texSize, texSize);
                            }
                        }
                    }
                }
            }
        }
    }

    private void sendLoadedChunksRequest(int minChunkX, int maxChunkX, int minChunkZ, int maxChunkZ) {
        // Orders each pair so the packet gets min before max whatever order the caller used.
        int minX = Math.min(minChunkX, maxChunkX);
        int maxX = Math.max(minChunkX, maxChunkX);
        int minZ = Math.min(minChunkZ, maxChunkZ);
        int maxZ = Math.max(minChunkZ, maxChunkZ);
        ModNetworking.CHANNEL.sendToServer(new C2SRequestLoadedChunksPacket(minX, maxX, minZ, maxZ));
    }

    private static final int BACKDROP_COLOR = 0xB0202020;
    private static final int RETICLE = 0xFFE0E0E0;

    private void renderBackdrop(GuiGraphics gui) {
        gui.m_280024_(0, 0, this.f_96543_, this.f_96544_, 0xC0101010, 0xC0202020);
    }

    /**
     * Releases the tile cache and clears CURRENT only if it is this screen, leaving a newer
     * screen's registration untouched.
     */
    @Override
    public void m_7379_() {
        super.m_7379_();

        if (this.tileCache != null) {
            this.tileCache.dispose();
            this.tileCache = null;
        }

        if (CURRENT == this) CURRENT = null;
    }

    private void renderAOE(GuiGraphics gui, int mouseX, int mouseY) {
        // Stores the cursor block for renderHUD and the strike paths.
        BlockPos pos = this.worldPosAt(mouseX, mouseY);
        this.cursorTarget = pos;
        // More circle segments for bigger on-screen circles, clamped to 24..96: radius 12 at scale
        // 4 gives round(72) = 72.
        int segments = Math.max(24, Math.min(96, (int) Math.round(this.radius * this.scale * 1.5)));
        double angleStep = 6.283185307179586 / segments;
        // Shaded inner rings are drawn only when the circle is at most 16 pixels in radius, for
        // example radius 4 at scale 4.
        if (this.radius * this.scale <= 16.0) {
            for(int r = 1; r < this.radius; ++r) {
                // Inner rings fade outward: radius 4 gives alpha 30, 20 and 10 for rings 1, 2 and
                // 3.
                int alpha = (int)(40.0 * (1.0 - (double)r / this.radius));
                int fillColor = alpha << 24 | 0xff4020;
                int prevX = -1;
                int prevY = -1;
                for(int i = 0; i <= segments; ++i) {
                    double angle = i * angleStep;
                    double dx = Math.cos(angle) * r;
                    double dz = Math.sin(angle) * r;
                    int sx = this.screenX(pos.m_123341_() + dx);
                    int sy = this.screenZ(pos.m_123343_() + dz);
                    if (i > 0 && prevX >= 0) {
                        this.drawLine(gui, prevX, prevY, sx, sy, fillColor);
                    }
                    prevX = sx;
                    prevY = sy;
                }
            }
        }
        int prevX = -1;
        int prevY = -1;
        // Outer circle of the full radius, closed because the loop runs segments+1 times and ends
        // at angle 2π.
        for(int i = 0; i <= segments; ++i) {
            double angle = i * angleStep;
            double dx = Math.cos(angle) * this.radius;
            double dz = Math.sin(angle) * this.radius;
            int sx = this.screenX(pos.m_123341_() + dx);
            int sy = this.screenZ(pos.m_123343_() + dz);
            if (i > 0) {
                this.drawLine(gui, prevX, prevY, sx, sy, -49120);
            }
            prevX = sx;
            prevY = sy;
        }
        // Reticle and a 5x5 square at the cursor block's corner.
        int sx = this.screenX(pos.m_123341_());
        int sy = this.screenZ(pos.m_123343_());
        gui.m_280656_(sx - 8, sx + 8, sy, RETICLE);
        gui.m_280315_(sx, sy - 8, sy + 8, RETICLE);
        gui.m_280509_(sx - 2, sy - 2, sx + 3, sy + 3, -1);
        Minecraft mc = Minecraft.m_91087_();
        // Marks the player's position with a triangle and a label when a player is present.
        if (mc.f_91074_ != null) {
            int px = this.screenX(mc.f_91074_.m_20185_());
            int py = this.screenZ(mc.f_91074_.m_20189_());
            this.drawTriangle(gui, px, py, 8, -16711936);
            gui.m_280488_(this.f_96547_, "YOU", px - 12, py + 10, -16711936);
        }
    }

    private void drawTriangle(GuiGraphics gui, int x, int y, int size, int color) {
        // Row dy has width size-dy, so size 8 gives rows 8 down to 1 starting size/2 above y.
        for(int dy = 0; dy < size; ++dy) {
            int width = size - dy;
            gui.m_280656_(x - width / 2, x + width / 2, y - size / 2 + dy, color);
        }
    }

    /**
     * Integer line stepping that plots both endpoints and every pixel between them with 1x1 fills;
     * (0,0) to (3,1) plots (0,0), (1,0), (2,1), (3,1).
     */
    private void drawLine(GuiGraphics gui, int x0, int y0, int x1, int y1, int color) {
        int dx = Math.abs(x1 - x0);
        int dy = -Math.abs(y1 - y0);
        int sx = x0 < x1 ? 1 : -1;
        int sy = y0 < y1 ? 1 : -1;
        int err = dx + dy;
        int x = x0;
        int y = y0;
        while(true) {
            gui.m_280509_(x, y, x + 1, y + 1, color);
            if (x == x1 && y == y1) {
                return;
            }
            int e2 = 2 * err;
            if (e2 >= dy) {
                err += dy;
                x += sx;
            }
            if (e2 <= dx) {
                err += dx;
                y += sy;
            }
        }
    }

    private void renderHUD(GuiGraphics gui, int mouseX, int mouseY) {
        int padding = 8;
        int y = padding;
        // Falls back to center before the first frame has set cursorTarget.
        BlockPos pos = this.cursorTarget != null ? this.cursorTarget : this.center;
        gui.m_280430_(this.f_96547_, Component.m_237113_("◆ ORBITAL STRIKE SYSTEM ◆").m_130944_(new ChatFormatting[]{ChatFormatting.GREEN, ChatFormatting.BOLD}), padding, y, 0xA0FFAA);
        y += 14;
        gui.m_280430_(this.f_96547_, Component.m_237113_("TARGET: ").m_130940_(ChatFormatting.GRAY), padding, y, 0xA0A0A0);
        gui.m_280430_(this.f_96547_, Component.m_237113_(String.format("X:%d Z:%d", pos.m_123341_(), pos.m_123343_())).m_130940_(ChatFormatting.WHITE), padding + 45, y, 0xFFFFFF);
        y += 11;
        gui.m_280430_(this.f_96547_, Component.m_237113_("RADIUS: ").m_130940_(ChatFormatting.GRAY), padding, y, 0xA0A0A0);
        gui.m_280430_(this.f_96547_, Component.m_237113_(this.radius + "m").m_130940_(ChatFormatting.YELLOW), padding + 45, y, 0xFFFF80);
        gui.m_280430_(this.f_96547_, Component.m_237113_("MODE: ").m_130940_(ChatFormatting.GRAY), padding + 100, y, 0xA0A0A0);
        gui.m_280430_(this.f_96547_, Component.m_237113_("BOMBARDMENT").m_130944_(new ChatFormatting[]{ChatFormatting.RED, ChatFormatting.BOLD}), padding + 140, y, 0xFFFF40);
        y += 11;
        // Shows scale 0.5 as 25%, so scale 4 reads 200%.
        double zoomValue = (this.scale / 0.5) * 25.0;
        String zoomPercent = String.format("%.0f%%", Math.max(5.0, zoomValue));
        gui.m_280430_(this.f_96547_, Component.m_237113_("ZOOM: ").m_130940_(ChatFormatting.GRAY), padding, y, 0xA0A0A0);
        gui.m_280430_(this.f_96547_, Component.m_237113_(zoomPercent).m_130940_(ChatFormatting.AQUA), padding + 40, y, 0x80FFFF);
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ != null && this.cursorTarget != null) {
            // Distance from the player to the middle of the target block, on the horizontal plane
            // only.
            double dx = mc.f_91074_.m_20185_() - (this.cursorTarget.m_123341_() + 0.5);
            double dz = mc.f_91074_.m_20189_() - (this.cursorTarget.m_123343_() + 0.5);
            double dist = Math.sqrt(dx * dx + dz * dz);
            gui.m_280430_(this.f_96547_, Component.m_237113_("DISTANCE: ").m_130940_(ChatFormatting.GRAY), padding + 100, y, 0xA0A0A0);
            String distStr = String.format("%.1fm", dist);
            // Red when the player stands within the blast radius.
            ChatFormatting distColor = dist <= this.radius ? ChatFormatting.RED : ChatFormatting.GREEN;
            gui.m_280430_(this.f_96547_, Component.m_237113_(distStr).m_130940_(distColor), padding + 160, y, dist <= this.radius ? 0xFF4040 : 0x40FF40);
            if (dist <= this.radius) {
                y += 14;
                // Alternates every 500 ms, giving a blinking warning.
                boolean flash = System.currentTimeMillis() / 500L % 2L == 0L;
                if (flash) {
                    gui.m_280430_(this.f_96547_, Component.m_237113_("⚠ DANGER CLOSE - YOU ARE IN BLAST RADIUS ⚠").m_130944_(new ChatFormatting[]{ChatFormatting.RED, ChatFormatting.BOLD}), padding, y, 0xFFFF0000);
                }
            }
        }
        // Control hints are anchored 30 pixels above the bottom, with shorter wording for narrower
        // screens.
        y = this.f_96544_ - 30;
        if (this.f_96543_ < 800) {
            String controls1 = "LMB:Fire • RMB:Cancel • MMB:Pan • Scroll:Zoom";
            String controls2 = "Shift+Scroll:Radius";
            gui.m_280653_(this.f_96547_, Component.m_237113_(controls1).m_130940_(ChatFormatting.GRAY), this.f_96543_ / 2, y, 0x808080);
            gui.m_280653_(this.f_96547_, Component.m_237113_(controls2).m_130940_(ChatFormatting.GRAY), this.f_96543_ / 2, y + 10, 0x808080);
        } else if (this.f_96543_ < 1200) {
            String controls1 = "[LMB] Fire • [RMB] Cancel • [MMB] Pan • [Scroll] Zoom";
            String controls2 = "[Shift+Scroll] Radius";
            gui.m_280653_(this.f_96547_, Component.m_237113_(controls1).m_130940_(ChatFormatting.GRAY), this.f_96543_ / 2, y, 0x808080);
            gui.m_280653_(this.f_96547_, Component.m_237113_(controls2).m_130940_(ChatFormatting.GRAY), this.f_96543_ / 2, y + 10, 0x808080);
        } else {
            String controls1 = "[LMB] Fire • [RMB] Cancel • [MMB+Drag] Pan • [Scroll] Zoom";
            String controls2 = "[Shift+Scroll] Radius • [T] Coords";
            gui.m_280653_(this.f_96547_, Component.m_237113_(controls1).m_130940_(ChatFormatting.GRAY), this.f_96543_ / 2, y, 0x808080);
            gui.m_280653_(this.f_96547_, Component.m_237113_(controls2).m_130940_(ChatFormatting.GRAY), this.f_96543_ / 2, y + 10, 0x808080);
        }
    }

    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // Returns false while a strike is pending, so the scroll is not handled here.
        if (this.awaitingStrike) {
            return false;
        } else {
            if (this.m_96638_()) {
                // Steps the radius by 1, or by 5 when m_96637_() is also true, clamped to 2..128.
                int change = this.m_96637_() ? 5 : 1;
                this.radius = Math.max(2, Math.min(128, this.radius + (delta > 0.0 ? change : -change)));
            } else {
                double oldScale = this.scale;
                // Read at the old scale, so the pan below keeps this point under the cursor.
                BlockPos mouseWorld = this.worldPosAt(mouseX, mouseY);
                // Zooms 15% in or 13% out per notch: scale 4 becomes 4.6 or 3.48.
                double factor = delta > 0.0 ? 1.15 : 0.87;
                this.scale = Math.max(0.5, Math.min(16.0, this.scale * factor));
                // Re-pans only when the clamp let the scale change, so the floored block under the
                // cursor stays under it, as worldPosAt of that mouse position gives that block
                // again.
                if (oldScale != this.scale) {
                    double worldX = mouseWorld.m_123341_();
                    double worldZ = mouseWorld.m_123343_();
                    double screenCenterX = this.f_96543_ / 2.0;
                    double screenCenterY = this.f_96544_ / 2.0;
                    this.panX = -(worldX - this.center.m_123341_() - (mouseX - screenCenterX) / this.scale);
                    this.panZ = -(worldZ - this.center.m_123343_() - (mouseY - screenCenterY) / this.scale);
                }
            }
            return true;
        }
    }

    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Swallows every click while a strike is pending.
        if (this.awaitingStrike) {
            return true;
        } else if (button == 0 && this.cursorTarget != null) {
            ModNetworking.CHANNEL.sendToServer(new C2SOrbitalStrikeRequestPacket(this.cursorTarget.m_123341_(), this.cursorTarget.m_123343_(), this.radius, StrikeType.CINEMATIC_BOMBARDMENT));
            this.awaitingStrike = true;
            // 140 ticks is seven seconds on the countdown overlay.
            this.pendingTicks = 140;
            return true;
        } else if (button == 1) {
            this.m_7379_();
            return true;
        } else if (button == 2) {
            this.dragging = true;
            this.dragStartMouseX = mouseX;
            this.dragStartMouseY = mouseY;
            this.dragStartPanX = this.panX;
            this.dragStartPanZ = this.panZ;
            return true;
        } else {
            return super.m_6375_(mouseX, mouseY, button);
        }
    }

    public boolean m_6348_(double mouseX, double mouseY, int button) {
        // Ends the drag even while a strike is pending, since this handler does not check
        // awaitingStrike.
        if (button == 2) {
            this.dragging = false;
            return true;
        } else {
            return super.m_6348_(mouseX, mouseY, button);
        }
    }

    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (this.awaitingStrike) {
            return false;
        } else if (this.dragging && button == 2) {
            // Pan moves by the pixel distance divided by scale: a 40-pixel drag at scale 4 changes
            // panX by 10 blocks.
            double dx = mouseX - this.dragStartMouseX;
            double dy = mouseY - this.dragStartMouseY;
            this.panX = this.dragStartPanX - dx / this.scale;
            this.panZ = this.dragStartPanZ - dy / this.scale;
            return true;
        } else {
            return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
        }
    }

    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Only keyCode 256 is handled while waiting; it calls m_7379_ and cuts the countdown
        // short.
        if (this.awaitingStrike) {
            if (keyCode == 256) {
                this.m_7379_();
                return true;
            } else {
                return false;
            }
        } else {
            // While the coordinate box has focus, Enter applies it and every other key but
            // keyCode 256 goes to the box.
            if (this.coordBox != null && this.coordBox.m_94213_() && this.coordBox.m_93696_()) {
                if (keyCode == 257 || keyCode == 335) {
                    this.applyCoordBox();
                    return true;
                }
                if (keyCode != 256) {
                    return this.coordBox.m_7933_(keyCode, scanCode, modifiers);
                }
            }
            // Reached when the box is not focused, or when keyCode 256 was pressed in it; 256 has
            // no case here and goes to super.
            switch(keyCode) {
                // Lowers the radius by 2, or by 1 when m_96638_() is true, stopping at 2.
                case 45:
                case 259:
                    this.radius = Math.max(2, this.radius - (this.m_96638_() ? 1 : 2));
                    return true;
                case 61:
                    this.radius = Math.min(128, this.radius + (this.m_96638_() ? 1 : 2));
                    return true;
                // Pans by 16/scale blocks, which is 16 pixels on screen at any zoom.
                case 65:
                    this.panX -= 16.0 / this.scale;
                    return true;
                case 68:
                    this.panX += 16.0 / this.scale;
                    return true;
                case 72:
                    this.showDebug = !this.showDebug;
                    return true;
                // Consumed with no effect.
                case 81:
                    return true;
                case 83:
                    this.panZ += 16.0 / this.scale;
                    return true;
                // Toggles typing mode, showing or hiding the box to match.
                case 84:
                    this.typingCoords = !this.typingCoords;
                    if (this.typingCoords) {
                        createOrShowCoordBox();
                    } else {
                        hideCoordBox();
                    }
                    return true;
                case 87:
                    this.panZ -= 16.0 / this.scale;
                    return true;
                case 257:
                case 335:
                    // This sends the same strike request as button 0 in m_6375_, then posts a
                    // client-side message and closes the screen.
                    if (this.cursorTarget != null) {
                        ModNetworking.CHANNEL.sendToServer(new C2SOrbitalStrikeRequestPacket(this.cursorTarget.m_123341_(), this.cursorTarget.m_123343_(), this.radius, StrikeType.CINEMATIC_BOMBARDMENT));
                        // Unlike the click path, no countdown starts and awaitingStrike stays
                        // false.
                        Minecraft mc = Minecraft.m_91087_();
                        if (mc.f_91074_ != null) {
                            mc.f_91074_.m_5661_(Component.m_237113_("Strike requested at X:" + this.cursorTarget.m_123341_() + " Z:" + this.cursorTarget.m_123343_() + " r=" + this.radius), true);
                        }
                        this.m_7379_();
                    }
                    return true;
            }
            return super.m_7933_(keyCode, scanCode, modifiers);
        }
    }

    public void m_86600_() {
        super.m_86600_();
        if (this.coordBox != null) {
            this.coordBox.m_94120_();
        }
        if (this.tileCache != null) {
            this.tileCache.tick();
        }
        // The spiral runs before the cooldown is decremented, so a cooldown of 1 still blocks a
        // request this tick.
        requestTilesSpiralTick();
        if (this.serverRequestCooldown > 0) {
            this.serverRequestCooldown--;
        }
        // Caps server-driven refreshes at 128 per tick; the rest stay queued for later ticks.
        int drain = 128;
        while (drain-- > 0 && !this.serverLoadedQueue.isEmpty()) {
            int[] pair = this.serverLoadedQueue.pollFirst();
            if (pair != null) {
                this.tileCache.refreshPlaceholder(pair[0], pair[1]);
                this.tileCache.getTile(pair[0], pair[1], this.scale);
            }
        }
        // Counts down the strike wait and calls m_7379_ when it reaches zero.
        if (this.awaitingStrike) {
            if (this.pendingTicks > 0) {
                --this.pendingTicks;
            }
            if (this.pendingTicks <= 0) {
                this.m_7379_();
            }
        }

    }

    private void renderCountdownOverlay(GuiGraphics gui) {
        gui.m_280509_(0, 0, this.f_96543_, this.f_96544_, -2147483648);
        // Whole seconds rounded up: 140 ticks shows 7, 121 still shows 7 and 120 shows 6.
        int seconds = Math.max(0, (int)Math.ceil(this.pendingTicks / 20.0));
        String msg = "◆ ORBITAL BOMBARDMENT INBOUND ◆";
        String countdown = "T-" + seconds + " SECONDS";
        int msgWidth = this.f_96547_.m_92895_(msg);
        int countWidth = this.f_96547_.m_92895_(countdown);
        int x1 = (this.f_96543_ - msgWidth) / 2;
        int x2 = (this.f_96543_ - countWidth) / 2;
        int y = this.f_96544_ / 2 - 20;
        gui.m_280430_(this.f_96547_, Component.m_237113_(msg).m_130944_(new ChatFormatting[]{ChatFormatting.RED, ChatFormatting.BOLD}), x1, y, -49088);
        gui.m_280430_(this.f_96547_, Component.m_237113_(countdown).m_130944_(new ChatFormatting[]{ChatFormatting.YELLOW, ChatFormatting.BOLD}), x2, y + 14, -256);
        String hint = "Press ESC to close";
        int hw = this.f_96547_.m_92895_(hint);
        gui.m_280430_(this.f_96547_, Component.m_237113_(hint).m_130940_(ChatFormatting.GRAY), (this.f_96543_ - hw) / 2, y + 32, 12632256);
    }

    public static void receiveLoadedChunks(String dimensionId, List<int[]> coords) {
        Minecraft mc = Minecraft.m_91087_();
        // Queues only when the current screen is an OrbitalTargetingScreen, read from mc.f_91080_
        // rather than from CURRENT.
        if (mc.f_91080_ instanceof OrbitalTargetingScreen s) {
            // Stops adding once the queue holds 8192 pairs; the remaining pairs of this call are
            // dropped.
            int cap = 8192;
            for(int[] pair : coords) {
                if (s.serverLoadedQueue.size() >= cap) {
                    break;
                }
                s.serverLoadedQueue.addLast(pair);
            }
        }
    }

    // Requests tiles in a square spiral outward from the view center, resuming where the previous tick stopped.
    private void requestTilesSpiralTick() {
        if (this.tileCache != null && Minecraft.m_91087_().f_91073_ != null) {
            double halfWBlocks = this.f_96543_ / (2.0 * this.scale);
            double halfHBlocks = this.f_96544_ / (2.0 * this.scale);
            double viewCenterX = this.center.m_123341_() - this.panX;
            double viewCenterZ = this.center.m_123343_() - this.panZ;
            // The spiral is centered on the chunk under the view center and bounded by the visible
            // chunk range.
            int centerChunkX = (int)Math.floor(viewCenterX / 16.0);
            int centerChunkZ = (int)Math.floor(viewCenterZ / 16.0);
            int minChunkX = (int)Math.floor((viewCenterX - halfWBlocks) / 16.0);
            int maxChunkX = (int)Math.ceil((viewCenterX + halfWBlocks) / 16.0);
            int minChunkZ = (int)Math.floor((viewCenterZ - halfHBlocks) / 16.0);
            int maxChunkZ = (int)Math.ceil((viewCenterZ + halfHBlocks) / 16.0);
            // Mixes the view center and bounds into one int; any pan or zoom that changes them
            // restarts the spiral at ring 0.
            int viewportHash = centerChunkX * 7340033 ^ centerChunkZ * 19349663 ^ minChunkX * 83492791 ^ minChunkZ * 297121507 ^ maxChunkX * 48271 ^ maxChunkZ * 69697;
            if (viewportHash != this.lastViewportHash) {
                this.spiralR = 0;
                this.spiralK = 0;
                this.lastViewportHash = viewportHash;
                // A change during the cooldown sends no request, and no request goes out until the
                // hash changes again.
                if (this.serverRequestCooldown <= 0) {
                    this.sendLoadedChunksRequest(minChunkX - SERVER_REQ_MARGIN_CHUNKS, maxChunkX + SERVER_REQ_MARGIN_CHUNKS, minChunkZ - SERVER_REQ_MARGIN_CHUNKS, maxChunkZ + SERVER_REQ_MARGIN_CHUNKS);
                    this.serverRequestCooldown = SERVER_REQ_INTERVAL_TICKS;
                }
            }
            // Last ring needed to reach the farthest visible edge; once spiralR passes it no tiles
            // are requested until the view changes.
            int maxR = Math.max(Math.max(centerChunkX - minChunkX, maxChunkX - centerChunkX), Math.max(centerChunkZ - minChunkZ, maxChunkZ - centerChunkZ));
            int budget = SPIRAL_BUDGET_PER_TICK;
            while(budget > 0 && this.spiralR <= maxR) {
                if (this.spiralR == 0) {
                    if (centerChunkX >= minChunkX && centerChunkX <= maxChunkX && centerChunkZ >= minChunkZ && centerChunkZ <= maxChunkZ) {
                        this.tileCache.getTile(centerChunkX, centerChunkZ, this.scale);
                        --budget;
                    }
                    this.spiralR = 1;
                    this.spiralK = 0;
                } else {
                    // Ring r has four sides of 2r cells, 8r in all; ring 1 visits (-1,-1), (0,-1),
                    // (1,-1), (1,0), (1,1), (0,1), (-1,1), (-1,0) relative to the center.
                    int sideLen = 2 * this.spiralR;
                    int perimeter = 8 * this.spiralR;
                    while(budget > 0 && this.spiralK < perimeter) {
                        int side = this.spiralK / sideLen;
                        int idx = this.spiralK % sideLen;
                        int cx;
                        int cz;
                        // Side 0 runs along the low-z edge toward +x, side 1 along the high-x edge
                        // toward +z, side 2 back along high z, and side 3 up the low-x edge.
                        switch (side) {
                            case 0 -> {
                                cx = centerChunkX - this.spiralR + idx;
                                cz = centerChunkZ - this.spiralR;
                            }
                            case 1 -> {
                                cx = centerChunkX + this.spiralR;
                                cz = centerChunkZ - this.spiralR + idx;
                            }
                            case 2 -> {
                                cx = centerChunkX + this.spiralR - idx;
                                cz = centerChunkZ + this.spiralR;
                            }
                            default -> {
                                cx = centerChunkX - this.spiralR;
                                cz = centerChunkZ + this.spiralR - idx;
                            }
                        }
                        if (cx >= minChunkX && cx <= maxChunkX && cz >= minChunkZ && cz <= maxChunkZ) {
                            this.tileCache.getTile(cx, cz, this.scale);
                            --budget;
                        }
                        ++this.spiralK;
                    }
                    // Moves to the next ring only after the whole perimeter was walked; a spent
                    // budget leaves spiralK mid-ring for the next tick.
                    if (this.spiralK >= perimeter) {
                        ++this.spiralR;
                        this.spiralK = 0;
                    }
                }
            }
        }
    }

    /**
     * Builds the box once, at the lower left, then only shows or hides it.
     */
    private void createOrShowCoordBox() {
        if (this.coordBox == null) {
            int w = 160;
            int h = 20;
            int x = 8;
            int y = this.f_96544_ - h - 8;
            this.coordBox = new EditBox(this.f_96547_, x, y, w, h, Component.m_237113_("X Z"));
            this.coordBox.m_94199_(64);
            // Seeds the text as "x z" from the last cursor block, or from center before any frame.
            BlockPos seed = this.cursorTarget != null ? this.cursorTarget : this.center;
            this.coordBox.m_94144_(seed.m_123341_() + " " + seed.m_123343_());
            this.m_142416_(this.coordBox);
        }
        this.coordBox.m_94194_(true);
        this.coordBox.m_93692_(true);
    }

    /**
     * Hides the box but keeps it, so its text remains the next time it is shown.
     */
    private void hideCoordBox() {
        if (this.coordBox != null) {
            this.coordBox.m_94194_(false);
            this.coordBox.m_93692_(false);
        }
    }

    public boolean m_5534_(char codePoint, int modifiers) {
        // Sends typed characters to the box only while m_94213_() and m_93696_() are both true on
        // it.
        if (this.coordBox != null && this.coordBox.m_94213_() && this.coordBox.m_93696_()) {
            return this.coordBox.m_5534_(codePoint, modifiers);
        } else {
            return super.m_5534_(codePoint, modifiers);
        }
    }

    public boolean m_7920_(int keyCode, int scanCode, int modifiers) {
        if (this.coordBox != null && this.coordBox.m_94213_() && this.coordBox.m_93696_()) {
            // Enter may also reach m_7933_, but applyCoordBox hides the box, so the second call
            // fails the visibility check and does not apply twice.
            if (keyCode == 257 || keyCode == 335) {
                this.applyCoordBox();
                return true;
            }
        }
        return super.m_7920_(keyCode, scanCode, modifiers);
    }

    private void applyCoordBox() {
        if (this.coordBox != null) {
            String s = this.coordBox.m_94155_();
            // Only the first two integer tokens are used, and any separator is accepted. "12, -40"
            // gives x=12, z=-40. "10.5 20" gives x=10, z=5. With fewer than two numbers the view
            // is left unchanged, but the box still closes. A token beyond int range stops the
            // parse, so the view is left unchanged in that case too.
            Matcher m = Pattern.compile("-?\\d+").matcher(s);
            Integer x = null;
            Integer z = null;
            try {
                while(m.find()) {
                    if (x != null) {
                        z = Integer.parseInt(m.group());
                        break;
                    }
                    x = Integer.parseInt(m.group());
                }
            } catch (NumberFormatException ignored) {
            }
            // Moves the view to the typed block with no pan; the changed center also changes the
            // viewport hash and restarts the tile spiral.
            if (x != null && z != null) {
                this.center = new BlockPos(x, 0, z);
                this.panX = 0.0;
                this.panZ = 0.0;

                // Lasts only until the next render, when renderAOE replaces it with the block
                // under the mouse.
                this.cursorTarget = new BlockPos(x, 0, z);
            }
            this.typingCoords = false;
            this.hideCoordBox();
        }
    }

    /**
     * Screen x of a world x: width 800, scale 4, center x 100, panX 0 maps x 110 to 400 + 40 =
     * 440.
     */
    private int screenX(double worldX) {
        double dx = (worldX - this.center.m_123341_() + this.panX) * this.scale;
        return (int) Math.round(this.f_96543_ / 2.0 + dx);
    }

    private int screenZ(double worldZ) {
        double dz = (worldZ - this.center.m_123343_() + this.panZ) * this.scale;
        return (int) Math.round(this.f_96544_ / 2.0 + dz);
    }

    /**
     * Inverse of screenX and screenZ, floored to a block with y 0: with the same values, mouse x
     * 440 maps back to x 110.
     */
    private BlockPos worldPosAt(double mouseX, double mouseY) {
        double wx = this.center.m_123341_() - this.panX + (mouseX - this.f_96543_ / 2.0) / this.scale;
        double wz = this.center.m_123343_() - this.panZ + (mouseY - this.f_96544_ / 2.0) / this.scale;
        return new BlockPos((int)Math.floor(wx), 0, (int)Math.floor(wz));
    }
}
