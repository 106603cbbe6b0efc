package com.pelvedex.reactor;

import com.pelvedex.client.screen.ReactorControllerScreen;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

import standin.Host;

/** The player's way to the controller's button: open its screen, click the button, close it. */
final class Controls {
    private Controls() {
    }

    /** Right-clicks the controller, which opens ReactorControllerScreen, and returns it. */
    static ReactorControllerScreen open(Host host, BlockPos controller) {
        host.useOn(controller, Direction.NORTH);
        return (ReactorControllerScreen) host.screen();
    }

    /** Opens the controller screen, clicks its START/SHUTDOWN button and closes the screen. */
    static void pressButton(Host host, BlockPos controller) {
        ReactorControllerScreen screen = open(host, controller);
        host.tick(1);
        AbstractWidget button = screen.widgets().get(0);
        host.click(button.m_252754_() + 1, button.m_252907_() + 1);
        screen.m_7379_();
    }
}
