package com.pelvedex.client.screen;

import com.pelvedex.init.ModItems;
import com.pelvedex.menu.ReactorControllerMenu;
import com.pelvedex.network.ModNetworking;
import com.pelvedex.network.packet.C2SToggleReactorPacket;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

/**
 * Draws everything with flat fills rather than a texture, so every offset below is a hand-placed
 * pixel position relative to the window's top-left corner.
 */
public class ReactorControllerScreen extends AbstractContainerScreen<ReactorControllerMenu> {

    // Grey panel palette (ARGB)
    private static final int PANEL_OUTLINE = 0xFF505050; // light grey outline
    private static final int PANEL_FILL = 0xFF161616; // near-black body
    private static final int PANEL_ACCENT = 0xFF202020; // subtle accent box

    private static final int SLOT_OUTLINE = 0xFF5E5E5E; // grey ring
    private static final int SLOT_FILL = 0xFF232323; // dark grey
    private static final int SLOT_INNER = 0xFF111111; // dark inner

    // Player inventory and hotbar slot rows, relative to the window top
    private static final int PLAYER_INV_Y = 95;
    /**
     * The hotbar row sits 4 pixels below the last inventory row: 95 + 3 * 18 = 149, plus 4 gives
     * 153.
     */
    private static final int HOTBAR_Y = 153;

    private Button toggleButton;

    public ReactorControllerScreen(ReactorControllerMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        this.f_97726_ = 176;
        this.f_97727_ = 185;
        this.f_97731_ = 83;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();

        // Create toggle button centered under the bars
        int buttonWidth = 60;
        int buttonHeight = 12;
        // With f_97726_ at 176 this puts the button (176 - 60) / 2 = 58 pixels in from the left.
        int buttonX = this.f_97735_ + (this.f_97726_ - buttonWidth) / 2;
        int buttonY = this.f_97736_ + 82; // inside the lower gap above inventory

        this.toggleButton = this.m_142416_(Button
                .m_253074_(Component.m_237113_(this.f_97732_.isActive() ? "SHUTDOWN" : "START"),
                        button -> {
                            // Send packet to server to toggle reactor
                            boolean currentState = this.f_97732_.isActive();
                            // The click only sends the request. The label follows the menu's
                            // isActive in m_181908_, so it changes when the reported state does,
                            // not on the click itself.
                            ModNetworking.sendToServer(new C2SToggleReactorPacket(
                                    this.f_97732_.getBlockEntity().m_58899_(),
                                    !currentState));
                        })
                .m_252794_(buttonX, buttonY)
                .m_253046_(buttonWidth, buttonHeight)
                .m_253136_());
    }

    @Override
    public void m_181908_() {
        super.m_181908_();

        // Update button text based on reactor state
        if (this.toggleButton != null) {
            this.toggleButton.m_93666_(Component.m_237113_(this.f_97732_.isActive() ? "SHUTDOWN" : "START"));
        }
    }

    @Override
    protected void m_7286_(GuiGraphics gfx, float partialTick, int mouseX, int mouseY) {
        final int left = (this.f_96543_ - this.f_97726_) / 2;
        final int top = (this.f_96544_ - this.f_97727_) / 2;

        // Root panel
        drawRootPanel(gfx, left, top);

        // Status panel area up top
        drawStatusPanel(gfx, left, top);
        // Inventory panels
        drawInventoryPanel(gfx, left, top);

        // Draw meters
        renderMeters(gfx, left, top);

        // Draw status indicator
        renderStatusIndicator(gfx, left, top);
    }

    private void renderMeters(GuiGraphics gfx, int left, int top) {
        final int barHeight = 35;
        final int barWidth = 16;
        // The bars span top + 20 to top + 55, leaving room for labels at +60 and counts at +70.
        final int barY = top + 20;

        // Fuel bar (x+20)
        drawVerticalBar(gfx, left + 20, barY, barHeight, barWidth,
                this.f_97732_.getFuelCount(), this.f_97732_.getMaxFuel(),
                0xFF4ECF68); // Green for fuel

        // Coolant bar (x+65)
        drawVerticalBar(gfx, left + 65, barY, barHeight, barWidth,
                this.f_97732_.getCoolantBlocks(), this.f_97732_.getMaxCoolantBlocks(),
                0xFF87CEEB); // Light sky blue for coolant

        // Lubricant bar (x+110)
        drawVerticalBar(gfx, left + 110, barY, barHeight, barWidth,
                this.f_97732_.getLubricantLevel(), this.f_97732_.getMaxLubricantLevel(),
                0xFFF0E04A); // Yellow for lubricant

        // Control rod bundle slot on the right
        renderControlRodSlot(gfx, left, top);

        // Labels below bars
        final int labelY = top + 60;

        // Fuel label
        Component fuelLabel = Component.m_237115_("gui.modern_missions.reactor_controller.fuel");
        gfx.m_280614_(this.f_96547_, fuelLabel, left + 20 - 12, labelY, 0xEAEAEA, false);

        // Coolant label
        Component coolantLabel = Component.m_237115_("gui.modern_missions.reactor_controller.coolant");
        gfx.m_280614_(this.f_96547_, coolantLabel, left + 65 - 13, labelY, 0xEAEAEA, false);

        // Lubricant label
        Component lubricantLabel = Component.m_237115_("gui.modern_missions.reactor_controller.lubricant");
        gfx.m_280614_(this.f_96547_, lubricantLabel, left + 110 - 12, labelY, 0xEAEAEA, false);

        // Draw "count/max" text below labels
        final int countY = top + 70;

        // Fuel count
        String fuelCount = this.f_97732_.getFuelCount() + "/" + this.f_97732_.getMaxFuel();
        gfx.m_280056_(this.f_96547_, fuelCount, left + 20 - 8, countY, valueColor(this.f_97732_.getFuelCount(), this.f_97732_.getMaxFuel()), false);

        // Coolant count
        String coolantCount = this.f_97732_.getCoolantBlocks() + "/" + this.f_97732_.getMaxCoolantBlocks();
        gfx.m_280056_(this.f_96547_, coolantCount, left + 65 + 1, countY, valueColor(this.f_97732_.getCoolantBlocks(), this.f_97732_.getMaxCoolantBlocks()), false);

        // Lubricant count
        String lubricantCount = this.f_97732_.getLubricantLevel() + "/" + this.f_97732_.getMaxLubricantLevel();
        gfx.m_280056_(this.f_96547_, lubricantCount, left + 110 + 2, countY, valueColor(this.f_97732_.getLubricantLevel(), this.f_97732_.getMaxLubricantLevel()), false);
    }

    private void renderControlRodSlot(GuiGraphics gfx, int left, int top) {
        // This gives left + 150. With its 1-pixel ring the slot covers left + 149 to left + 167,
        // inside the status panel, which ends at left + 168.
        final int slotX = left + this.f_97726_ - 26;
        final int slotY = top + 18;
        drawSlot(gfx, slotX, slotY);

        int count = this.f_97732_.getControlRodCount();
        if (count > 0) {
            // This stack exists only to be drawn. Its count is the controller's rod count, not a
            // real inventory slot.
            ItemStack stack = new ItemStack(ModItems.REACTOR_CONTROL_ROD_BUNDLE.get(), count);
            gfx.m_280480_(stack, slotX, slotY);
            // Durability bar follows the controller's control rod progress;
            // hue goes green->red as it depletes, dimmed while inactive.
            int pct = this.f_97732_.getControlRodProgressPct();
            // Bring overlays in front of item for the bar
            gfx.m_280168_().m_85836_();
            gfx.m_280168_().m_252880_(0.0F, 0.0F, 200.0F);
            drawDurabilityBar(gfx, slotX, slotY, pct, this.f_97732_.isActive());
            gfx.m_280168_().m_85849_();
            // Bring stack count in front as well
            if (count > 1) {
                String t = String.valueOf(count);
                gfx.m_280168_().m_85836_();
                gfx.m_280168_().m_252880_(0.0F, 0.0F, 200.0F);
                // Right-aligns the count against slotX + 17, using m_92895_ of the text as given.
                gfx.m_280056_(this.f_96547_, t, slotX + 19 - 2 - this.f_96547_.m_92895_(t), slotY + 9, 0xFFFFFF, true);
                gfx.m_280168_().m_85849_();
            }
        } else {
            // Darken the slot interior when no bundle is inserted
            int innerLeft = slotX + 1, innerTop = slotY + 1;
            // This is the same 14x14 interior that drawSlot paints with SLOT_INNER. The 0x77 alpha
            // darkens it without hiding it.
            int innerRight = slotX + 15;
            int innerBottom = slotY + 15;
            gfx.m_280509_(innerLeft, innerTop, innerRight, innerBottom, 0x77000000);
        }
    }

    /**
     * remainingPercent is expected in 0..100. The filled width is held to 0..13 whatever is
     * passed. For example, at 50 percent, 13 * 0.5 = 6.5 rounds to 7 pixels.
     */
    private void drawDurabilityBar(GuiGraphics gfx, int slotX, int slotY, int remainingPercent, boolean active) {
        // Default 16x16 slot coordinates; item sits at slotX, slotY
        int barX = slotX + 2;
        // The two rows span slotY + 13 to slotY + 15, so the bar stays inside the 16-pixel slot.
        int barY = slotY + 16 - 3; // bottom-ish placement
        int width = 13;
        // Scale percent to width
        int filled = Mth.m_14045_((int) Math.round(width * (remainingPercent / 100.0)), 0, width);

        // Background (darkened inset)
        gfx.m_280509_(barX, barY, barX + width, barY + 2, 0xFF000000);
        // Foreground fill (green->red)
        float pct = remainingPercent / 100.0f;
        // 100 percent gives a hue of 0.333, 50 percent gives 0.167 and 0 percent gives 0.
        float hue = (pct / 3.0f); // 0..1 -> red..green
        float sat = 1.0f;
        // Halving the brightness while inactive keeps the same hue for the same percentage.
        float bri = active ? 1.0f : 0.5f;
        int rgb = Mth.m_14169_(hue, sat, bri);
        // Forces the alpha byte to 0xFF so the fill is opaque whatever the top byte of rgb holds.
        int color = 0xFF000000 | rgb;
        gfx.m_280509_(barX, barY, barX + filled, barY + 1, color);
        gfx.m_280509_(barX, barY + 1, barX + filled, barY + 2, color);
    }

    /**
     * Draws an empty framed bar, then fills it from the bottom in proportion to value / maxValue.
     * When maxValue is zero or below, only the frame is drawn, which avoids dividing by it. When
     * value is zero or negative, nothing is filled.
     */
    private void drawVerticalBar(GuiGraphics gfx, int x, int y, int height, int width, int value, int maxValue,
            int fillColor) {
        // Draw outer border
        gfx.m_280509_(x, y, x + width, y + height, PANEL_ACCENT);
        gfx.m_280509_(x + 1, y + 1, x + width - 1, y + height - 1, PANEL_FILL);

        // Calculate fill height (no animation)
        if (maxValue <= 0) {
            return;
        }

        // Caps the value at maxValue so an overfull value never fills past the bar.
        int clamped = Math.min(value, maxValue);
        int fillHeight = 0;
        if (value > 0) {
            // Scale fill to bar interior height and always round UP if any nonzero amount
            int interior = height - 2;
            // Rounding up means any positive amount shows at least one row. For example, 1 of 64
            // gives ceil(33 / 64) = 1.
            fillHeight = (int) Math.ceil((double) clamped / maxValue * interior);
        }

        // Draw fill (from bottom up)
        if (fillHeight > 0) {
            int fillTop = y + height - 1 - fillHeight;
            int fillLeft = x + 1;
            int fillRight = x + width - 1;
            int fillBottom = y + height - 1;
            gfx.m_280509_(fillLeft, fillTop, fillRight, fillBottom, fillColor);
        }
    }

    private void drawRootPanel(GuiGraphics gfx, int left, int top) {
        fillPanel(gfx, left, top, this.f_97726_, this.f_97727_);
    }

    private void drawStatusPanel(GuiGraphics gfx, int left, int top) {
        // No status text displayed here
        int panelX = left + 8;
        int panelW = this.f_97726_ - 16;
        // 160 wide and 75 tall, from top + 15 down to top + 90.
        fillPanel(gfx, panelX, top + 15, panelW, 75); // Add a separation panel
        // Accent line along the top edge of the panel
        gfx.m_280509_(left + 8, top + 15, left + this.f_97726_ - 8, top + 15 + 2, PANEL_OUTLINE);
    }

    private void drawInventoryPanel(GuiGraphics gfx, int left, int top) {
        int invX = left + 8;
        int invY = top + PLAYER_INV_Y;
        // Starts 6 pixels above the first slot row (top + 89) and runs 90 tall, to top + 179.
        fillPanel(gfx, invX, invY - 6, this.f_97726_ - 16, 90);

        // Player inventory slots
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // An 18-pixel pitch is the 16-pixel slot body plus the 1-pixel ring drawn on each
                // side by drawSlot.
                int sx = invX + col * 18;
                int sy = invY + row * 18;
                drawSlot(gfx, sx, sy);
            }
        }

        // Hotbar
        for (int col = 0; col < 9; col++) {
            int sx = invX + col * 18;
            int sy = top + HOTBAR_Y;
            drawSlot(gfx, sx, sy);
        }
    }

    /**
     * Three nested layers, each inset by 1 pixel, so the body is (w - 4) x (h - 4). For example,
     * 160 x 75 leaves a 156 x 71 body.
     */
    private void fillPanel(GuiGraphics gfx, int x, int y, int w, int h) {
        // Outer glow/outline
        gfx.m_280509_(x, y, x + w, y + h, PANEL_OUTLINE);
        // Accent frame
        gfx.m_280509_(x + 1, y + 1, x + w - 1, y + h - 1, PANEL_ACCENT);
        // Body
        gfx.m_280509_(x + 2, y + 2, x + w - 2, y + h - 2, PANEL_FILL);
    }

    /**
     * (x, y) is where a 16x16 item goes. The outline ring extends 1 pixel beyond it on every side.
     */
    private void drawSlot(GuiGraphics gfx, int x, int y) {
        // Outline ring
        gfx.m_280509_(x - 1, y - 1, x + 17, y + 17, SLOT_OUTLINE);
        // Slot body
        gfx.m_280509_(x, y, x + 16, y + 16, SLOT_FILL);
        // Inner shadow
        gfx.m_280509_(x + 1, y + 1, x + 15, y + 15, SLOT_INNER);
    }

    /**
     * The order matters. A missing maximum gives the neutral colour before the value is checked.
     * Zero or below gives 0xFF5A5A. Under 35 percent gives 0xE0C458. For example, 22 of 64 is 0.34
     * and gets the warning colour, while 23 of 64 is 0.36 and stays neutral.
     */
    private int valueColor(int value, int max) {
        if (max <= 0)
            return 0xC8C8C8;
        if (value <= 0)
            return 0xFF5A5A;
        double pct = (double) value / max;
        return pct < 0.35 ? 0xE0C458 : 0xC8C8C8;
    }

    private void renderStatusIndicator(GuiGraphics gfx, int left, int top) {
        // Position indicator circle in top-right corner
        int circleX = left + this.f_97726_ - 18;
        // An 8x8 square at left + 158, with a 1-pixel ring reaching out to left + 167.
        int circleY = top + 6;
        int circleSize = 8;

        // Draw outer ring
        int outerColor = this.f_97732_.isActive() ? 0xFF2A5A2A : 0xFF5A2A2A; // Dark green when active, dark red otherwise
        gfx.m_280509_(circleX - 1, circleY - 1, circleX + circleSize + 1, circleY + circleSize + 1, outerColor);

        // Draw inner fill
        int innerColor = this.f_97732_.isActive() ? 0xFF4ECF68 : 0xFFFF5A5A; // Green when active, red otherwise
        gfx.m_280509_(circleX, circleY, circleX + circleSize, circleY + circleSize, innerColor);
    }

    @Override
    protected void m_280003_(GuiGraphics gfx, int mouseX, int mouseY) {
        // Title only; the inventory label is not drawn
        gfx.m_280614_(this.f_96547_, this.f_96539_, 8, 6, 0xF0F0F0, false);
    }

    @Override
    public void m_88315_(GuiGraphics gfx, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(gfx);
        super.m_88315_(gfx, mouseX, mouseY, partialTick);
        this.m_280072_(gfx, mouseX, mouseY);

        // Status indicator hover tooltip
        int left = (this.f_96543_ - this.f_97726_) / 2;
        int top = (this.f_96544_ - this.f_97727_) / 2;
        // This repeats the geometry in renderStatusIndicator. Both must change together, or the
        // hover area will drift from the drawn square.
        int circleX = left + this.f_97726_ - 18;
        int circleY = top + 6;
        int circleSize = 8;

        if (mouseX >= circleX && mouseX <= circleX + circleSize &&
                mouseY >= circleY && mouseY <= circleY + circleSize) {
            Component tooltipText = Component
                    .m_237115_(this.f_97732_.isActive() ? "gui.modern_missions.reactor_controller.active"
                            : "gui.modern_missions.reactor_controller.inactive");
            gfx.m_280557_(this.f_96547_, tooltipText, mouseX, mouseY);
        }

        // Control rod bundle hover tooltip
        final int slotX = left + this.f_97726_ - 26;
        final int slotY = top + 18;
        final int slotW = 16;
        final int slotH = 16;
        if (mouseX >= slotX && mouseX <= slotX + slotW && mouseY >= slotY && mouseY <= slotY + slotH) {
            int qty = this.f_97732_.getControlRodCount();
            if (qty > 0) {
                // The tooltip percentage is clamped to 0..100 here. The bar clamps only its pixel
                // width.
                int pct = Math.max(0, Math.min(100, this.f_97732_.getControlRodProgressPct()));
                if (this.f_97732_.isActive()) {
                    gfx.m_280557_(this.f_96547_,
                            Component.m_237113_("Control Rod Bundles: " + qty + " \u2014 Remaining: " + pct + "%"),
                            mouseX, mouseY);
                } else {
                    gfx.m_280557_(this.f_96547_,
                            Component.m_237113_("Control Rod Bundles: " + qty + " \u2014 Standby (Remaining: " + pct + "%)"),
                            mouseX, mouseY);
                }
            } else {
                gfx.m_280557_(this.f_96547_, Component.m_237113_("No Control Rod Bundle"), mouseX, mouseY);
            }
        }
    }
}
