/*
 * Client screen that collects a numeric passcode for the launch controller at one block position,
 * either setting a new code (with a confirm field) or checking an existing one. Typed input is
 * filtered to digits, checked locally in submitPasscode, then sent to the server as a
 * C2SMissileAuthPacket carrying the position, the code and a setup flag. The server's verdict
 * comes back through handleAuthResponse, which either closes the screen or stores the new failure
 * count and lockout. lockoutTime counts down by one on each m_86600_ call, and updateButtonStates
 * keeps the submit button disabled and labelled with the remaining seconds while it is above zero.
 */
package com.pelvedex.client.screen;

import com.pelvedex.network.ModNetworking;
import com.pelvedex.network.packet.C2SMissileAuthPacket;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;

public class MissileAuthScreen extends Screen {
    private static final int GUI_WIDTH = 200;
    private static final int GUI_HEIGHT = 150;

    /**
     * Position of the controller block, passed unchanged in every packet this screen sends.
     */
    private final BlockPos blockPos;
    /**
     * Chooses between setup mode (two fields, length and match checks, setup flag true) and login
     * mode (one field, failure counter shown).
     */
    private final boolean isFirstSetup;
    private final String ownerName;

    private EditBox passcodeField;
    private EditBox confirmField;
    private Button submitButton;
    private Button cancelButton;
    /**
     * Drawn near the bottom of the panel; nothing is drawn while it is empty.
     */
    private String statusMessage = "";
    private int statusColor = 0x00FF00;
    /**
     * Never incremented here; it comes from the constructor or from the server response, and is
     * shown only in login mode when above zero.
     */
    private int failedAttempts = 0;
    /**
     * Remaining lockout in ticks, at 20 ticks per displayed second, so 100 shows as 'LOCKED (5s)'.
     */
    private long lockoutTime = 0;

    public MissileAuthScreen(BlockPos blockPos, boolean isFirstSetup, String ownerName, int failedAttempts, long lockoutTime) {
        super(Component.m_237113_("Launch Controller Authentication"));
        this.blockPos = blockPos;
        this.isFirstSetup = isFirstSetup;
        this.ownerName = ownerName;
        this.failedAttempts = failedAttempts;
        this.lockoutTime = lockoutTime;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();

        // Top-left corner that centres the 200x150 panel, and every widget is placed relative to
        // it; on a 400x300 screen this gives x = 100, y = 75.
        int x = (this.f_96543_ - GUI_WIDTH) / 2;
        int y = (this.f_96544_ - GUI_HEIGHT) / 2;

        // Passcode field
        passcodeField = new EditBox(f_96547_, x + 50, y + 50, 100, 20, Component.m_237113_(isFirstSetup ? "New Passcode" : "Passcode")) {
            @Override
            public boolean m_5534_(char c, int modifiers) {
                // Any non-digit character is refused and reported as not consumed, so the field
                // can only ever hold digits.
                if (Character.isDigit(c)) {
                    return super.m_5534_(c, modifiers);
                }
                return false;
            }
        };
        passcodeField.m_94199_(8);
        passcodeField.m_94202_(0x00FF00);
        passcodeField.m_93692_(true);
        this.m_142416_(passcodeField);

        // Confirm field (only for first setup)
        if (isFirstSetup) {
            confirmField = new EditBox(f_96547_, x + 50, y + 75, 100, 20, Component.m_237113_("Confirm")) {
                @Override
                public boolean m_5534_(char c, int modifiers) {
                    if (Character.isDigit(c)) {
                        return super.m_5534_(c, modifiers);
                    }
                    return false;
                }
            };
            confirmField.m_94199_(8);
            confirmField.m_94202_(0x00FF00);
            this.m_142416_(confirmField);
        }

        // Submit button
        submitButton = this.m_142416_(Button.m_253074_(
            Component.m_237113_(isFirstSetup ? "SET PASSCODE" : "AUTHENTICATE"),
            b -> submitPasscode()
        ).m_252794_(x + 30, y + (isFirstSetup ? 105 : 80))
         .m_253046_(80, 20)
         .m_253136_());

        // Cancel button
        cancelButton = this.m_142416_(Button.m_253074_(
            Component.m_237113_("CANCEL"),
            b -> m_7379_()
        ).m_252794_(x + 115, y + (isFirstSetup ? 105 : 80))
         .m_253046_(55, 20)
         .m_253136_());

        // Must run after both buttons exist because it writes to submitButton; a screen opened
        // during a lockout starts with the button already disabled.
        updateButtonStates();
    }

    private void submitPasscode() {
        String passcode = passcodeField.m_94155_();

        if (isFirstSetup) {
            // Falls back to an empty string, which makes any non-empty passcode fail the match
            // check below.
            String confirm = confirmField != null ? confirmField.m_94155_() : "";

            if (passcode.isEmpty()) {
                showStatus("Passcode cannot be empty", 0xFF0000);
                return;
            }

            // Only the lower bound is checked here; digits-only comes from the field filter, so
            // accepted setup codes are at least 4 digits.
            if (passcode.length() < 4) {
                showStatus("Passcode must be at least 4 digits", 0xFF0000);
                return;
            }

            // Compared exactly, so '1234' against '12345' is rejected before anything is sent.
            if (!passcode.equals(confirm)) {
                showStatus("Passcodes do not match", 0xFF0000);
                return;
            }

            // Send setup request to server
            ModNetworking.CHANNEL.sendToServer(new C2SMissileAuthPacket(blockPos, passcode, true));
            // The success text is set right after sending, without waiting for any server reply in
            // setup mode.
            showStatus("Passcode set successfully!", 0x00FF00);

            // Close the screen
            this.f_96541_.execute(() -> m_7379_());
        } else {
            // Normal authentication
            if (passcode.isEmpty()) {
                // Login mode checks only for emptiness; the result arrives later through
                // handleAuthResponse.
                showStatus("Enter passcode", 0xFF0000);
                return;
            }

            // Send authentication request to server
            ModNetworking.CHANNEL.sendToServer(new C2SMissileAuthPacket(blockPos, passcode, false));
        }
    }

    private void showStatus(String message, int color) {
        this.statusMessage = message;
        this.statusColor = color;
    }

    /**
     * Derives the submit button's enabled state and label from lockoutTime; 59 ticks gives 59 / 20
     * = 2, shown as 'LOCKED (2s)'.
     */
    private void updateButtonStates() {
        if (lockoutTime > 0) {
            long remainingSeconds = lockoutTime / 20;
            submitButton.f_93623_ = false;
            submitButton.m_93666_(Component.m_237113_("LOCKED (" + remainingSeconds + "s)"));
        } else {
            submitButton.f_93623_ = true;
            submitButton.m_93666_(Component.m_237113_(isFirstSetup ? "SET PASSCODE" : "AUTHENTICATE"));
        }
    }

    @Override
    public void m_86600_() {
        super.m_86600_();
        // Counts down once per call and refreshes the label only on multiples of 20, so the
        // seconds shown step down once per second; reaching 0 triggers a final refresh that
        // re-enables the button.
        if (lockoutTime > 0) {
            lockoutTime--;
            if (lockoutTime % 20 == 0) {
                updateButtonStates();
            }
        }
    }

    @Override
    public void m_88315_(GuiGraphics gui, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(gui);

        int x = (this.f_96543_ - GUI_WIDTH) / 2;
        int y = (this.f_96544_ - GUI_HEIGHT) / 2;

        // Draw background
        gui.m_280509_(x, y, x + GUI_WIDTH, y + GUI_HEIGHT, 0xFF000000);
        gui.m_280637_(x, y, GUI_WIDTH, GUI_HEIGHT, 0xFF00FF00);
        gui.m_280637_(x + 1, y + 1, GUI_WIDTH - 2, GUI_HEIGHT - 2, 0xFF008800);

        // Draw title
        String title = isFirstSetup ? "PASSCODE SETUP" : "AUTHENTICATION REQUIRED";
        gui.m_280137_(f_96547_, title, this.f_96543_ / 2, y + 10, 0x00FF00);

        // Draw owner info if exists
        if (!isFirstSetup && !ownerName.isEmpty()) {
            gui.m_280137_(f_96547_, "Owner: " + ownerName, this.f_96543_ / 2, y + 25, 0x888888);
        }

        // Draw instructions
        if (isFirstSetup) {
            gui.m_280137_(f_96547_, "Set a security passcode", this.f_96543_ / 2, y + 35, 0xFFFF00);
            gui.m_280056_(f_96547_, "Code:", x + 10, y + 55, 0x00FF00, false);
            gui.m_280056_(f_96547_, "Confirm:", x + 10, y + 80, 0x00FF00, false);
        } else {
            gui.m_280137_(f_96547_, "Enter passcode to access", this.f_96543_ / 2, y + 35, 0xFFFF00);
            gui.m_280056_(f_96547_, "Code:", x + 10, y + 55, 0x00FF00, false);

            // The '/3' is fixed text; the counter itself is always supplied from outside.
            if (failedAttempts > 0) {
                String attemptsMsg = "Failed attempts: " + failedAttempts + "/3";
                gui.m_280056_(f_96547_, attemptsMsg, x + 10, y + 100, 0xFF8800, false);
            }
        }

        // Draw status message
        if (!statusMessage.isEmpty()) {
            gui.m_280137_(f_96547_, statusMessage, this.f_96543_ / 2, y + 130, statusColor);
        }

        // Widgets are drawn last so they sit on top of the panel and labels.
        super.m_88315_(gui, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_7043_() {
        return false; // Don't pause the game
    }

    /**
     * Called with the server's reply: success closes the screen; failure stores the new count and
     * lockout, refreshes the button and empties the passcode field so the next try starts blank,
     * leaving the confirm field as it was.
     */
    public void handleAuthResponse(boolean success, String message, int failedAttempts, long lockoutTime) {
        if (success) {
            // Authentication successful - close screen
            this.m_7379_();
        } else {
            // Authentication failed - show message
            showStatus(message, 0xFF0000);
            this.failedAttempts = failedAttempts;
            this.lockoutTime = lockoutTime;
            // Runs after lockoutTime is stored so a new lockout disables the button at once.
            updateButtonStates();

            // Clear passcode field
            passcodeField.m_94144_("");
        }
    }
}
