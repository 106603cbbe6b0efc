// Stand-in for Minecraft's MenuScreens: the screen factory bound to each menu type.
package net.minecraft.client.gui.screens;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class MenuScreens {
    public static final Map<MenuType<?>, ScreenConstructor<?, ?>> FACTORIES = new HashMap<>();

    @FunctionalInterface
    public interface ScreenConstructor<M extends AbstractContainerMenu, U extends AbstractContainerScreen<M>> {
        U create(M menu, Inventory inventory, Component title);
    }

    /** register */
    public static <M extends AbstractContainerMenu, U extends AbstractContainerScreen<M>> void m_96206_(
            MenuType<? extends M> type, ScreenConstructor<M, U> factory) {
        FACTORIES.put(type, factory);
    }

    /**
     * create: opens the screen bound to the menu type for the local player's open menu
     * (f_36096_, set by the caller); nothing when no screen is bound.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void m_96201_(MenuType<?> type, Minecraft minecraft, int windowId, Component title) {
        ScreenConstructor factory = FACTORIES.get(type);
        if (factory == null) return;
        minecraft.m_91152_(factory.create(minecraft.f_91074_.f_36096_, minecraft.f_91074_.m_150109_(), title));
    }
}
