/*
 * Declares six sound events under "modern_missions" and queues them on a DeferredRegister. Each
 * event is created through the shared registerSoundEvent helper, so its registry name and its
 * sound location are the same string. register must be called with the mod event bus before any
 * field is resolved.
 */
package com.pelvedex.init;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModSounds {
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS =
        DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "modern_missions");

    /**
     * Static initialisers run top to bottom, so SOUND_EVENTS must stay declared above these calls.
     * If it came after them, registerSoundEvent would see a null register.
     */
    public static final RegistryObject<SoundEvent> CHEMICAL_GAS_BOMB_LAUNCH = registerSoundEvent("chemical_gas_bomb_launch");
    public static final RegistryObject<SoundEvent> MISSILE_COUNTDOWN_RUMBLING = registerSoundEvent("missile_countdown_rumbling");
    public static final RegistryObject<SoundEvent> NUCLEAR_MISSILE_LAUNCH = registerSoundEvent("nuclear_missile_launch");
    public static final RegistryObject<SoundEvent> NUCLEAR_MISSILE_WARNING = registerSoundEvent("nuclear_missile_warning");
    public static final RegistryObject<SoundEvent> REACTOR_WARNING = registerSoundEvent("reactor_warning");
    public static final RegistryObject<SoundEvent> NUCLEAR_REACTOR_ONLINE = registerSoundEvent("nuclear_reactor_online");

    /**
     * Example: "reactor_warning" registers under modern_missions:reactor_warning and hands
     * m_262824_ a ResourceLocation with the same namespace and path. The lambda defers building
     * the event until registration.
     */
    private static RegistryObject<SoundEvent> registerSoundEvent(String name) {
        return SOUND_EVENTS.register(name, () -> SoundEvent.m_262824_(new ResourceLocation("modern_missions", name)));
    }

    public static void register(IEventBus eventBus) {
        SOUND_EVENTS.register(eventBus);
    }
}
