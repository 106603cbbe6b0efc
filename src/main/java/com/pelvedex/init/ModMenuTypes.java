/*
 * Declares seven menu types and queues them on a DeferredRegister under the "modern_missions"
 * namespace. Each type is built with IForgeMenuType.create around a menu constructor reference.
 * When a menu opens on the client, that constructor rebuilds the instance from the window id, the
 * player inventory and a buffer of extra data sent by the server. The entries only become live
 * once register passes the DeferredRegister to the mod event bus.
 */
package com.pelvedex.init;

import com.pelvedex.menu.LaunchControllerMenu;
import com.pelvedex.menu.NuclearReactorScreenMenu;
import com.pelvedex.menu.PoweredFurnaceMenu;
import com.pelvedex.menu.ReactorControlRodPortMenu;
import com.pelvedex.menu.ReactorControllerMenu;
import com.pelvedex.menu.ReactorFuelPortMenu;
import com.pelvedex.menu.RefineryMenu;

import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModMenuTypes {
    public static final DeferredRegister<MenuType<?>> MENU_TYPES =
        DeferredRegister.create(ForgeRegistries.MENU_TYPES, "modern_missions");

    /**
     * The supplier is lazy, so the MenuType is built only when the registry event fires, not when
     * this class loads.
     */
    public static final RegistryObject<MenuType<RefineryMenu>> REFINERY =
        MENU_TYPES.register("refinery", () ->
            IForgeMenuType.create(RefineryMenu::new));
    // Registry object references the gui
    public static final RegistryObject<MenuType<PoweredFurnaceMenu>> POWERED_FURNACE =
            MENU_TYPES.register("powered_furnace", () ->
            IForgeMenuType.create(PoweredFurnaceMenu::new));

    public static final RegistryObject<MenuType<ReactorControllerMenu>> REACTOR_CONTROLLER =
        MENU_TYPES.register("reactor_controller", () ->
            IForgeMenuType.create(ReactorControllerMenu::new));

    public static final RegistryObject<MenuType<ReactorFuelPortMenu>> REACTOR_FUEL_PORT =
        MENU_TYPES.register("reactor_fuel_port", () ->
            IForgeMenuType.create(ReactorFuelPortMenu::new));

    /**
     * The registry id comes from the string, not the field name. This id and the nuclear reactor
     * screen id end in "_menu" while the others do not, and renaming either string changes the
     * registered id.
     */
    public static final RegistryObject<MenuType<ReactorControlRodPortMenu>> REACTOR_CONTROL_ROD_PORT_MENU =
            MENU_TYPES.register("reactor_control_rod_port_menu", () ->
                    IForgeMenuType.create(ReactorControlRodPortMenu::new));

    public static final RegistryObject<MenuType<LaunchControllerMenu>> LAUNCH_CONTROLLER =
            MENU_TYPES.register("launch_controller", () ->
                    IForgeMenuType.create(LaunchControllerMenu::new));

    public static final RegistryObject<MenuType<NuclearReactorScreenMenu>> NUCLEAR_REACTOR_SCREEN_MENU =
            MENU_TYPES.register("nuclear_reactor_screen_menu", () ->
                    IForgeMenuType.create(NuclearReactorScreenMenu::new));

    /**
     * Call once with the mod event bus during setup; until then none of the fields above can be
     * resolved.
     */
    public static void register(IEventBus eventBus) {
        MENU_TYPES.register(eventBus);
    }
}
