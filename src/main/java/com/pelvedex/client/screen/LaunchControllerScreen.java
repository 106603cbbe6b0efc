/*
 * Client screen where the player enters target X and Z and a digits-only code, by keyboard or by
 * an on-screen keypad, and sends them to the server as C2SMissileControlPacket. m_7856_ builds the
 * three fields, twelve keypad buttons and the launch button. Keypad actions reach whichever field
 * getActiveField reports. Edits to the code send the packet with a false flag, while attemptLaunch
 * sends it with true. m_181908_ syncs the launch button with the menu's cooldown and armed state
 * and expires the status line. The draw methods paint panels and text from menu data.
 */
package com.pelvedex.client.screen;

import com.pelvedex.menu.LaunchControllerMenu;
import com.pelvedex.network.ModNetworking;
import com.pelvedex.network.packet.C2SMissileControlPacket;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class LaunchControllerScreen extends AbstractContainerScreen<LaunchControllerMenu> {
    private static final ResourceLocation NUMBERS_TEXTURE = new ResourceLocation("modern_missions", "textures/block/launch_controller_numbers.png");
    
    private EditBox xCoordField;
    private EditBox zCoordField;
    private EditBox launchCodeField;
    private Button launchButton;
    /**
     * Slots 0 to 8 hold digits 1 to 9, slot 9 holds 0, slot 10 CLR and slot 11 DEL, as filled by
     * createKeypad.
     */
    private Button[] keypadButtons = new Button[12];
    /**
     * statusText, statusColor and lastStatusUpdate form the status line; updateStatus sets all
     * three together, and m_181908_ restores these defaults once the timestamp is more than 3000
     * ms old.
     */
    private String statusText = "SYSTEM READY";
    private int statusColor = 0x00FF00;
    private long lastStatusUpdate = 0;
    
    public LaunchControllerScreen(LaunchControllerMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        // A panel of 256 by 200; m_7856_ centres its widgets with these sizes, and the draw
        // methods lay out panels from f_97735_ and f_97736_ by them.
        this.f_97726_ = 256;
        this.f_97727_ = 200;
    }
    
    @Override
    protected void m_7856_() {
        super.m_7856_();
        
        // With f_96543_ at 400, x = (400 - 256) / 2 = 72; every widget position below is relative
        // to x and y.
        int x = (this.f_96543_ - this.f_97726_) / 2;
        int y = (this.f_96544_ - this.f_97727_) / 2;
        
        // Compact X Coordinate field
        this.xCoordField = new EditBox(this.f_96547_, x + 90, y + 40, 50, 12, Component.m_237113_("X"));
        this.xCoordField.m_94199_(6);
        // Pre-filled from the menu's stored target values, so unchanged fields resend the same
        // target.
        this.xCoordField.m_94144_(String.valueOf(this.f_97732_.getTargetX()));
        this.xCoordField.m_94202_(0x00FF00);
        this.m_142416_(xCoordField);
        
        // Compact Z Coordinate field
        this.zCoordField = new EditBox(this.f_96547_, x + 155, y + 40, 50, 12, Component.m_237113_("Z"));
        this.zCoordField.m_94199_(6);
        this.zCoordField.m_94144_(String.valueOf(this.f_97732_.getTargetZ()));
        this.zCoordField.m_94202_(0x00FF00);
        this.m_142416_(zCoordField);
        
        // Compact Launch Code field
        this.launchCodeField = new EditBox(this.f_96547_, x + 90, y + 60, 110, 12, Component.m_237113_("Code")) {
            // Keyboard characters that are not digits return false before reaching the default
            // handler; Character.isDigit also accepts non-ASCII Unicode digits, which
            // Integer.parseInt can read.
            @Override
            public boolean m_5534_(char character, int modifiers) {
                // Only allow digits
                if (Character.isDigit(character)) {
                    return super.m_5534_(character, modifiers);
                }
                return false;
            }
        };
        this.launchCodeField.m_94199_(10);
        this.launchCodeField.m_94202_(0xFFFF00);
        this.launchCodeField.m_93692_(true); // Set focus on launch code field by default
        
        // Add responder to sync with server
        this.launchCodeField.m_94151_(text -> {
            if (this.f_97732_.getBlockEntity() != null) {
                try {
                    // Use the current values from our local fields
                    int targetX = Integer.parseInt(xCoordField.m_94155_());
                    int targetZ = Integer.parseInt(zCoordField.m_94155_());
                    ModNetworking.CHANNEL.sendToServer(new C2SMissileControlPacket(
                        this.f_97732_.getBlockEntity().m_58899_(),
                        targetX,
                        targetZ,
                        text,
                        false
                    ));
                } catch (NumberFormatException ignored) {
                }
            }
        });
        
        this.m_142416_(launchCodeField);
        
        // Create keypad buttons in numeric layout
        createKeypad(x + 50, y + 85);
        
        // Launch button
        this.launchButton = Button.m_253074_(Component.m_237113_("LAUNCH"), button -> {
            attemptLaunch();
        })
        .m_252794_(x + 155, y + 160)
        .m_253046_(70, 20)
        .m_253136_();
        this.m_142416_(launchButton);
        
        // Run once here so the label and active flag match the menu before the first m_181908_
        // call.
        updateButtonStates();
    }
    
    /**
     * Lays out a 3 by 4 grid of 22-pixel buttons on a 24-pixel pitch: digit i+1 goes to column i %
     * 3 and row i / 3, so 5 (i = 4) sits at startX + 24, startY + 24. Row 3 holds CLR, 0 and DEL
     * in columns 0, 1 and 2, so the grid spans 70 by 94 pixels.
     */
    private void createKeypad(int startX, int startY) {
        int buttonSize = 22;
        int spacing = 2;
        
        // Number buttons (1-9)
        for (int i = 0; i < 9; i++) {
            int row = i / 3;
            int col = i % 3;
            // num is a fresh local on each pass, so each lambda captures its own digit rather than
            // the final loop value.
            int num = i + 1;
            
            keypadButtons[i] = new KeypadButton(
                startX + col * (buttonSize + spacing),
                startY + row * (buttonSize + spacing),
                buttonSize, buttonSize,
                Component.m_237113_(String.valueOf(num)),
                button -> appendToActiveField(String.valueOf(num))
            );
            this.m_142416_(keypadButtons[i]);
        }
        
        // Bottom row: CLR, 0, DEL
        keypadButtons[9] = new KeypadButton(
            startX + (buttonSize + spacing),
            startY + 3 * (buttonSize + spacing),
            buttonSize, buttonSize,
            Component.m_237113_("0"),
            button -> appendToActiveField("0")
        );
        this.m_142416_(keypadButtons[9]);
        
        keypadButtons[10] = new KeypadButton(
            startX,
            startY + 3 * (buttonSize + spacing),
            buttonSize, buttonSize,
            Component.m_237113_("CLR"),
            button -> clearActiveField()
        );
        this.m_142416_(keypadButtons[10]);
        
        keypadButtons[11] = new KeypadButton(
            startX + 2 * (buttonSize + spacing),
            startY + 3 * (buttonSize + spacing),
            buttonSize, buttonSize,
            Component.m_237113_("DEL"),
            button -> backspaceActiveField()
        );
        this.m_142416_(keypadButtons[11]);
    }
    
    /**
     * Keypad key drawn as a flat fill and a border whose shades switch on m_274382_(), with the
     * label greyed when f_93623_ is false.
     */
    private class KeypadButton extends Button {
        public KeypadButton(int x, int y, int width, int height, Component text, OnPress onPress) {
            super(x, y, width, height, text, onPress, Button.f_252438_);
        }
        
        @Override
        public void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            int bgColor = this.m_274382_() ? 0xFF003300 : 0xFF001100;
            graphics.m_280509_(this.m_252754_(), this.m_252907_(), 
                      this.m_252754_() + this.f_93618_, this.m_252907_() + this.f_93619_, bgColor);
            
            int borderColor = this.m_274382_() ? 0xFF00FF00 : 0xFF008800;
            graphics.m_280637_(this.m_252754_(), this.m_252907_(), this.f_93618_, this.f_93619_, borderColor);
            
            int textColor = this.f_93623_ ? 0x00FF00 : 0x666666;
            // The label is centred on the key; for a 22-pixel key the vertical offset is (22 - 8)
            // / 2 = 7.
            graphics.m_280653_(LaunchControllerScreen.this.f_96547_, this.m_6035_(), 
                      this.m_252754_() + this.f_93618_ / 2, this.m_252907_() + (this.f_93619_ - 8) / 2, textColor);
        }
    }
    
    /**
     * Text is added with m_94164_, not through the overridden m_5534_, so the code field's digit
     * filter is not involved; the field chosen is the focused one, or the code field by default.
     */
    private void appendToActiveField(String text) {
        EditBox activeField = getActiveField();
        if (activeField != null) {
            activeField.m_94164_(text);
            updateStatus("INPUT: " + text, 0x00FF00);
        }
    }
    
    private void clearActiveField() {
        EditBox activeField = getActiveField();
        if (activeField != null) {
            activeField.m_94144_("");
            updateStatus("CLEARED", 0xFFFF00);
        }
    }
    
    /**
     * Removes the last character of the text regardless of the cursor; on an empty field nothing
     * changes and no status is set.
     */
    private void backspaceActiveField() {
        EditBox activeField = getActiveField();
        if (activeField != null) {
            String current = activeField.m_94155_();
            if (!current.isEmpty()) {
                activeField.m_94144_(current.substring(0, current.length() - 1));
                updateStatus("DELETED", 0xFFFF00);
            }
        }
    }
    
    /**
     * Checks focus in the order X, Z, code. If none is focused it focuses the code field as a side
     * effect and returns it, so keypad input always has a target.
     */
    private EditBox getActiveField() {
        if (this.xCoordField.m_93696_()) return this.xCoordField;
        if (this.zCoordField.m_93696_()) return this.zCoordField;
        if (this.launchCodeField.m_93696_()) return this.launchCodeField;
        // Default to launch code if none focused
        this.launchCodeField.m_93692_(true);
        return this.launchCodeField;
    }
    
    /**
     * Sends the fields with the flag true and reports LAUNCH INITIATED once the packet is handed
     * to the channel, whatever the server does next. If either coordinate fails to parse, the
     * error status is shown and nothing is sent. The code goes as typed, even empty.
     */
    private void attemptLaunch() {
        try {
            int x = Integer.parseInt(xCoordField.m_94155_());
            int z = Integer.parseInt(zCoordField.m_94155_());
            String code = launchCodeField.m_94155_();
            
            ModNetworking.CHANNEL.sendToServer(new C2SMissileControlPacket(
                this.f_97732_.getBlockEntity().m_58899_(),
                x, z, code, true
            ));
            
            updateStatus("LAUNCH INITIATED", 0xFF0000);
        } catch (NumberFormatException e) {
            updateStatus("ERROR: INVALID COORDINATES", 0xFF0000);
        }
    }
    
    private void updateStatus(String text, int color) {
        this.statusText = text;
        this.statusColor = color;
        this.lastStatusUpdate = System.currentTimeMillis();
    }
    
    /**
     * Cooldown is stored in ticks and shown in whole seconds by integer division, so 59 ticks show
     * as 2s and 19 ticks as 0s while the button stays inactive. With no cooldown the label reads
     * LAUNCH, red when armed and grey otherwise, and the button is active in both cases.
     */
    private void updateButtonStates() {
        if (this.launchButton != null) {
            boolean canLaunch = this.f_97732_.getCooldownTicks() <= 0;
            this.launchButton.f_93623_ = canLaunch;
            
            if (this.f_97732_.getCooldownTicks() > 0) {
                this.launchButton.m_93666_(Component.m_237113_("COOLDOWN: " + 
                    (this.f_97732_.getCooldownTicks() / 20) + "s"));
            } else if (this.f_97732_.isArmed()) {
                this.launchButton.m_93666_(Component.m_237113_("LAUNCH")
                    .m_130938_(style -> style.m_178520_(0xFF0000)));
            } else {
                this.launchButton.m_93666_(Component.m_237113_("LAUNCH")
                    .m_130938_(style -> style.m_178520_(0x888888)));
            }
        }
    }
    
    /**
     * Each run re-syncs the launch button with the menu. It resets the status line once more than
     * 3000 ms have passed since updateStatus; because lastStatusUpdate starts at 0, the default
     * text holds until the first update.
     */
    @Override
    public void m_181908_() {
        super.m_181908_();
        updateButtonStates();
        
        if (System.currentTimeMillis() - lastStatusUpdate > 3000) {
            this.statusText = "SYSTEM READY";
            this.statusColor = 0x00FF00;
        }
    }
    
    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        // Clear color first
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
        
        // Simple black background - no texture
        graphics.m_280509_(this.f_97735_, this.f_97736_, 
                  this.f_97735_ + this.f_97726_, this.f_97736_ + this.f_97727_, 0xFF000000);
        
        // Draw military green border
        renderFrame(graphics, this.f_97735_, this.f_97736_, this.f_97726_, this.f_97727_);
        
        // Draw control panel
        renderControlPanel(graphics);
    }
    
    /**
     * Two nested outlines, one pixel apart, then L-shaped brackets 10 pixels long and 2 thick at
     * each corner, each bracket built from two rectangles given by corner coordinates.
     */
    private void renderFrame(GuiGraphics graphics, int x, int y, int width, int height) {
        // Outer military green border
        graphics.m_280637_(x, y, width, height, 0xFF00FF00);
        graphics.m_280637_(x + 1, y + 1, width - 2, height - 2, 0xFF008800);
        
        // Corner decorations
        int cornerSize = 10;
        graphics.m_280509_(x, y, x + cornerSize, y + 2, 0xFF00FF00);
        graphics.m_280509_(x, y, x + 2, y + cornerSize, 0xFF00FF00);
        graphics.m_280509_(x + width - cornerSize, y, x + width, y + 2, 0xFF00FF00);
        graphics.m_280509_(x + width - 2, y, x + width, y + cornerSize, 0xFF00FF00);
        graphics.m_280509_(x, y + height - 2, x + cornerSize, y + height, 0xFF00FF00);
        graphics.m_280509_(x, y + height - cornerSize, x + 2, y + height, 0xFF00FF00);
        graphics.m_280509_(x + width - cornerSize, y + height - 2, x + width, y + height, 0xFF00FF00);
        graphics.m_280509_(x + width - 2, y + height - cornerSize, x + width, y + height, 0xFF00FF00);
    }
    
    /**
     * Panels are placed from f_97735_ and f_97736_. Taking them as the x and y of m_7856_, the
     * band from 35 to 80 holds the fields at 40 and 60. The keypad box at 45 to 125 by 82 to 180
     * encloses the 70 by 94 grid placed at 50, 85.
     */
    private void renderControlPanel(GuiGraphics graphics) {
        // Top panel - title area
        graphics.m_280509_(this.f_97735_ + 10, this.f_97736_ + 10, 
                  this.f_97735_ + this.f_97726_ - 10, this.f_97736_ + 25, 0xFF001100);
        graphics.m_280637_(this.f_97735_ + 10, this.f_97736_ + 10, this.f_97726_ - 20, 15, 0xFF00FF00);
        
        // Middle panel - Target coordinates area
        graphics.m_280509_(this.f_97735_ + 10, this.f_97736_ + 35, 
                  this.f_97735_ + this.f_97726_ - 10, this.f_97736_ + 80, 0xFF000800);
        graphics.m_280637_(this.f_97735_ + 10, this.f_97736_ + 35, this.f_97726_ - 20, 45, 0xFF008800);
        
        // Keypad area
        graphics.m_280509_(this.f_97735_ + 45, this.f_97736_ + 82, 
                  this.f_97735_ + 125, this.f_97736_ + 180, 0xFF000500);
        graphics.m_280637_(this.f_97735_ + 45, this.f_97736_ + 82, 80, 98, 0xFF008800);
        
        // Right panel - Status area
        graphics.m_280509_(this.f_97735_ + 135, this.f_97736_ + 85, 
                  this.f_97735_ + this.f_97726_ - 10, this.f_97736_ + 155, 0xFF000800);
        graphics.m_280637_(this.f_97735_ + 135, this.f_97736_ + 85, this.f_97726_ - 145, 70, 0xFF008800);
    }
    
    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Draw dark background
        this.m_280273_(graphics);
        // The text below is drawn after the super call, so it lies over the background and
        // widgets; the status column is centred at 185.
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        
        // Draw title in military green
        graphics.m_280137_(this.f_96547_, "NUCLEAR MISSILE CONTROLLER", 
                    this.f_97735_ + this.f_97726_ / 2, this.f_97736_ + 13, 0x00FF00);
        
        // Draw labels in green
        graphics.m_280056_(this.f_96547_, "TARGET:", this.f_97735_ + 15, this.f_97736_ + 41, 0x00FF00, false);
        graphics.m_280056_(this.f_96547_, "X:", this.f_97735_ + 75, this.f_97736_ + 41, 0x00FF00, false);
        graphics.m_280056_(this.f_96547_, "Z:", this.f_97735_ + 143, this.f_97736_ + 41, 0x00FF00, false);
        
        // Draw auth code label
        graphics.m_280056_(this.f_96547_, "AUTH CODE:", this.f_97735_ + 15, this.f_97736_ + 61, 0xFFFF00, false);
        
        // Status messages on the right side
        if (statusText != null && !statusText.isEmpty()) {
            graphics.m_280137_(this.f_96547_, statusText,
                        this.f_97735_ + 185, this.f_97736_ + 95, statusColor);
        }
        
        // ARMED is shown in green and DISARMED in red.
        String armedStatus = this.f_97732_.isArmed() ? "ARMED" : "DISARMED";
        int armedColor = this.f_97732_.isArmed() ? 0x00FF00 : 0xFF0000;
        graphics.m_280137_(this.f_96547_, armedStatus,
                    this.f_97735_ + 185, this.f_97736_ + 110, armedColor);
        
        if (this.f_97732_.getCooldownTicks() > 0) {
            String cooldown = "COOLDOWN: " + (this.f_97732_.getCooldownTicks() / 20) + "s";
            graphics.m_280137_(this.f_96547_, cooldown,
                        this.f_97735_ + 185, this.f_97736_ + 125, 0xFFFF00);
        }
        
        // Blinking warning
        if (this.f_97732_.isArmed()) {
            // Dividing the milliseconds by 500 flips parity every half second, so the warning
            // shows for 500 ms, then hides for 500 ms.
            long time = System.currentTimeMillis() / 500;
            if (time % 2 == 0) {
                graphics.m_280137_(this.f_96547_, "! DANGER !",
                            this.f_97735_ + 185, this.f_97736_ + 140, 0xFF0000);
            }
        }
        
        this.m_280072_(graphics, mouseX, mouseY);
    }
    
    /**
     * Left empty, so the only text is what m_88315_ draws.
     */
    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        // Don't render default labels
    }
    
    /**
     * getActiveField runs before the click, so with nothing focused it focuses the code field
     * first. Focus on all three fields is cleared only when the click hits one of them, letting
     * super give it to that field. A click elsewhere that leaves no field focused, such as a
     * keypad press, gives focus back to the earlier field, so keypad digits reach the field being
     * edited.
     */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // The field that has focus before the click; a keypad press types into it.
        EditBox activeField = getActiveField();

        // Clear focus on all fields first, only when a field is clicked
        if (xCoordField.m_5953_(mouseX, mouseY) || zCoordField.m_5953_(mouseX, mouseY)
                || launchCodeField.m_5953_(mouseX, mouseY)) {
            xCoordField.m_93692_(false);
            zCoordField.m_93692_(false);
            launchCodeField.m_93692_(false);
        }
        
        // Now let the super call set focus on whichever field was clicked
        boolean result = super.m_6375_(mouseX, mouseY, button);
        
        // If nothing is focused after clicking, the field that had focus keeps it
        if (!xCoordField.m_93696_() && !zCoordField.m_93696_() && !launchCodeField.m_93696_()) {
            // After a click that leaves no field focused, such as a keypad press, the earlier field
            // takes focus again so typing always has a target.
            activeField.m_93692_(true);
        }
        
        return result;
    }
}
