/*
 * Container screen for a reactor block entity that asks for a code, sends it to the server with
 * the block's position, and shows a fading error and an alarm countdown. submitCode trims the
 * input, sends a C2SReactorCodePacket, then compares the text with the code shown in the
 * REQUIRED_CODE hint to choose between closing the container and showing 'Invalid code!'.
 * showError starts a 60-tick timer that m_181908_ counts down and the render pass uses to fade the
 * message out. Key handling routes Escape to close, Enter to submit while the field has focus, and
 * other keys to the focused field first.
 */
package com.pelvedex.client.screen;

import com.pelvedex.menu.NuclearReactorScreenMenu;
import com.pelvedex.network.ModNetworking;
import com.pelvedex.network.packet.C2SReactorCodePacket;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class NuclearReactorScreenScreen extends AbstractContainerScreen<NuclearReactorScreenMenu> {

    private static final Component TITLE = Component.m_237115_("gui.modern_missions.reactor_screen.title");
    private static final Component CODE_LABEL = Component.m_237115_("gui.modern_missions.reactor_screen.code_label");
    private static final Component REQUIRED_CODE = Component.m_237113_("Required Code: 684-253-958");
    private static final Component SUBMIT_BUTTON = Component.m_237115_("gui.modern_missions.reactor_screen.submit");

    private EditBox codeInput;
    private Button submitButton;
    private String errorMessage = "";
    /**
     * Ticks left to show errorMessage; at 0 the message is hidden even though its text remains.
     */
    private int errorMessageTimer = 0;

    public NuclearReactorScreenScreen(NuclearReactorScreenMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        // Panel size of 200x120, used for centring and for the border in every draw method.
        this.f_97726_ = 200;
        this.f_97727_ = 120;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();

        // The same centring formula is repeated in each draw method, so widgets and painted panel
        // stay aligned.
        int centerX = (f_96543_ - f_97726_) / 2;
        int centerY = (f_96544_ - f_97727_) / 2;

        // Code input field
        codeInput = new EditBox(f_96547_, centerX + 40, centerY + 50, 120, 20, Component.m_237113_("Code"));
        codeInput.m_94199_(11); // Max length for 684-253-958
        codeInput.m_94144_("");
        m_142416_(codeInput);

        // Submit button
        submitButton = Button.m_253074_(SUBMIT_BUTTON, btn -> submitCode())
                .m_252987_(centerX + 65, centerY + 80, 70, 20)
                .m_253136_();
        m_142416_(submitButton);
    }

    private void submitCode() {
        // Surrounding whitespace is trimmed, so an entry with leading or trailing spaces still
        // matches.
        String enteredCode = codeInput.m_94155_().trim();

        if (enteredCode.isEmpty()) {
            showError("Please enter a code!");
            return;
        }

        // Send the code to server for validation
        ModNetworking.sendToServer(new C2SReactorCodePacket(f_97732_.getBlockEntity().m_58899_(), enteredCode));

        // Close screen if code is correct
        if ("684-253-958".equals(enteredCode)) {
            // The packet has already been sent by this point whether or not the text matches; a
            // match closes the container for the local player.
            f_96541_.f_91074_.m_6915_();
        } else {
            // A wrong entry both shows the error and empties the field for a fresh try.
            showError("Invalid code!");
            codeInput.m_94144_("");
        }
    }

    private void showError(String message) {
        errorMessage = message;
        // Starts the fade timer at 60 ticks; see the alpha calculation in the render method.
        errorMessageTimer = 60;
    }

    @Override
    public void m_181908_() {
        super.m_181908_();
        if (errorMessageTimer > 0) {
            errorMessageTimer--;
        }
    }

    @Override
    protected void m_7286_(GuiGraphics guiGraphics, float f, int mouseX, int mouseY) {
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);

        int centerX = (f_96543_ - f_97726_) / 2;
        int centerY = (f_96544_ - f_97727_) / 2;

        // Draw simple gray background with black border
        guiGraphics.m_280509_(centerX, centerY, centerX + f_97726_, centerY + f_97727_, 0xFF2B2B2B);

        // Draw border
        guiGraphics.m_280509_(centerX - 2, centerY - 2, centerX + f_97726_ + 2, centerY, 0xFF000000); // Top
        guiGraphics.m_280509_(centerX - 2, centerY + f_97727_, centerX + f_97726_ + 2, centerY + f_97727_ + 2, 0xFF000000); // Bottom
        guiGraphics.m_280509_(centerX - 2, centerY, centerX, centerY + f_97727_, 0xFF000000); // Left
        guiGraphics.m_280509_(centerX + f_97726_, centerY, centerX + f_97726_ + 2, centerY + f_97727_, 0xFF000000); // Right
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(guiGraphics);
        // The parent draws the panel and widgets first, so the text below is painted over them.
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);

        int centerX = (f_96543_ - f_97726_) / 2;
        int centerY = (f_96544_ - f_97727_) / 2;

        // Draw title
        guiGraphics.m_280653_(f_96547_, TITLE, centerX + f_97726_ / 2, centerY + 6, 0xFFFFFF);

        // Draw required code hint
        guiGraphics.m_280653_(f_96547_, REQUIRED_CODE, centerX + f_97726_ / 2, centerY + 20, 0x00FF00);

        // Draw code label
        guiGraphics.m_280430_(f_96547_, CODE_LABEL, centerX + 40, centerY + 38, 0xA0A0A0);

        // Draw error message
        if (errorMessageTimer > 0 && !errorMessage.isEmpty()) {
            // Alpha stays capped at 255 while the timer is 32 or more, then drops by 8 per tick,
            // e.g. 10 gives 80; the shift puts it in the top byte of the red colour.
            int alpha = Math.min(255, errorMessageTimer * 8);
            int color = (alpha << 24) | 0xFF0000;
            guiGraphics.m_280137_(f_96547_, errorMessage, centerX + f_97726_ / 2, centerY + 105, color);
        }

        // Draw alarm warning if active
        if (f_97732_.getBlockEntity().isAlarmActive()) {
            // The countdown is in ticks; integer division by 20 shows whole seconds, so 59 shows
            // 2.
            int countdown = f_97732_.getBlockEntity().getAlarmCountdown() / 20;
            Component warningText = Component.m_237113_("⚠ WARNING: " + countdown + " seconds remaining! ⚠")
                    .m_130938_(style -> style.m_178520_(0xFF0000).m_131136_(true));
            // Centred on the whole screen width rather than the panel, 15 pixels above the panel's
            // top edge.
            guiGraphics.m_280653_(f_96547_, warningText, f_96543_ / 2, centerY - 15, 0xFF0000);
        }

        // Draw tooltips
        m_280072_(guiGraphics, mouseX, mouseY);
    }

    @Override
    protected void m_280003_(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // Don't draw default labels
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // ESC to close
        if (keyCode == 256) {
            // Closes the container directly and consumes the key, so the parent never handles
            // Escape.
            f_96541_.f_91074_.m_6915_();
            return true;
        }

        // Enter to submit
        if (codeInput.m_93696_()) {
            if (keyCode == 257) { // Enter key
                submitCode();
                return true;
            }
            // While the field has focus, every other key goes only to the field and its result is
            // returned, so the parent's key handling is skipped while typing.
            return codeInput.m_7933_(keyCode, scanCode, modifiers);
        }

        return super.m_7933_(keyCode, scanCode, modifiers);
    }
}
