/*
 * Declares each custom entity type of the namespace "modern_missions" in one deferred register.
 * Each type is built lazily from a supplier that pairs a constructor reference with
 * MobCategory.MISC, applies a chain of builder settings and ends with a string id. Nothing is
 * built when the class loads. The suppliers run only after register has attached ENTITY_TYPES to
 * the mod event bus and the entity-type registry fires, so no RegistryObject field here may be
 * read with get() before that.
 */
package com.pelvedex.init;

import com.pelvedex.entity.ChemicalGasBombEntity;
import com.pelvedex.entity.NuclearMissileEntity;
import com.pelvedex.entity.NuclearMushroomCloudEntity;
import com.pelvedex.entity.PoisonGasCloudEntity;
import com.pelvedex.entity.SatelliteEntity;
import com.pelvedex.entity.WebProjectile;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Entités du mod Modern Missions
 */
public class ModEntities {
    
    /**
     * Keyed to the Forge entity-type registry; every name passed to register below becomes a path
     * under "modern_missions", so each name must be unique within that namespace.
     */
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES = 
        DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "modern_missions");
    
    /**
     * The constructor reference is the factory the type uses to create each NuclearMissileEntity.
     * The final string id is built from the same namespace and path as the register key, giving
     * "modern_missions:nuclear_missile", so the two stay in step.
     */
    public static final RegistryObject<EntityType<NuclearMissileEntity>> NUCLEAR_MISSILE = 
            ENTITY_TYPES.register("nuclear_missile", () ->
                    EntityType.Builder.<NuclearMissileEntity>m_20704_(NuclearMissileEntity::new, MobCategory.MISC)
                            .m_20699_(0.8F, 2.5F)
                            .m_20702_(256)
                            .m_20717_(1)
                            .setShouldReceiveVelocityUpdates(true)
                            .m_20712_(new ResourceLocation("modern_missions",
                                    "nuclear_missile").toString()));
    
    /**
     * Unlike the missile, satellite and gas bomb, this builder does not call
     * setShouldReceiveVelocityUpdates(true).
     */
    public static final RegistryObject<EntityType<WebProjectile>> WEB_PROJECTILE = 
            ENTITY_TYPES.register("web_projectile", () ->
                    EntityType.Builder.<WebProjectile>m_20704_(WebProjectile::new, MobCategory.MISC)
                            .m_20699_(0.25F, 0.25F)
                            .m_20702_(64)
                            .m_20717_(1)
                            .m_20712_(new ResourceLocation("modern_missions", "web_projectile").toString()));
    
    /**
     * Same builder chain as the missile, velocity updates included, but with larger arguments to
     * m_20699_ and m_20702_.
     */
    public static final RegistryObject<EntityType<SatelliteEntity>> SATELLITE =
            ENTITY_TYPES.register("satellite", () ->
                    EntityType.Builder.<SatelliteEntity>m_20704_(SatelliteEntity::new, MobCategory.MISC)
                            .m_20699_(12.0F, 9.0F)
                            .m_20702_(512)
                            .m_20717_(1)
                            .setShouldReceiveVelocityUpdates(true)
                            .m_20712_(new ResourceLocation("modern_missions", "satellite").toString()));
    
    /**
     * Uses exactly the same builder arguments as NUCLEAR_MISSILE and differs only in its
     * constructor and id.
     */
    public static final RegistryObject<EntityType<ChemicalGasBombEntity>> CHEMICAL_GAS_BOMB =
            ENTITY_TYPES.register("chemical_gas_bomb", () ->
                    EntityType.Builder.<ChemicalGasBombEntity>m_20704_(ChemicalGasBombEntity::new, MobCategory.MISC)
                            .m_20699_(0.8F, 2.5F)
                            .m_20702_(256)
                            .m_20717_(1)
                            .setShouldReceiveVelocityUpdates(true)
                            .m_20712_(new ResourceLocation("modern_missions", "chemical_gas_bomb").toString()));
    
    /**
     * Neither cloud type enables velocity updates; both add the argument-less m_20719_ call before
     * the id.
     */
    public static final RegistryObject<EntityType<NuclearMushroomCloudEntity>> NUCLEAR_MUSHROOM_CLOUD =
            ENTITY_TYPES.register("nuclear_mushroom_cloud", () ->
                    EntityType.Builder.<NuclearMushroomCloudEntity>m_20704_(NuclearMushroomCloudEntity::new, MobCategory.MISC)
                            .m_20699_(16.0F, 24.0F)  // Taille massive pour le champignon
                            .m_20702_(512)  // Visible de loin
                            .m_20717_(1)
                            .m_20719_()  // Pas de feu
                            .m_20712_(new ResourceLocation("modern_missions", "nuclear_mushroom_cloud").toString()));
    
    public static final RegistryObject<EntityType<PoisonGasCloudEntity>> POISON_GAS_CLOUD =
            ENTITY_TYPES.register("poison_gas_cloud", () ->
                    EntityType.Builder.<PoisonGasCloudEntity>m_20704_(PoisonGasCloudEntity::new, MobCategory.MISC)
                            .m_20699_(30.0F, 8.0F)  // Large zone de gaz
                            .m_20702_(128)
                            .m_20717_(1)
                            .m_20719_()
                            .m_20712_(new ResourceLocation("modern_missions", "poison_gas_cloud").toString()));
    
    /**
     * Must be called once with the mod event bus during mod construction; without it none of the
     * types above are registered and get() on any of these fields fails.
     */
    public static void register(IEventBus eventBus) {
        ENTITY_TYPES.register(eventBus);
    }
}
