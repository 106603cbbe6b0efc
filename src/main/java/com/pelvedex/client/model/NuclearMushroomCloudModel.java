/*
 * Binds NuclearMushroomCloudEntity to its geometry, texture and animation in modern_missions. The
 * entity argument is never used, so every cloud gets the same resources.
 */
package com.pelvedex.client.model;

import com.pelvedex.entity.NuclearMushroomCloudEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class NuclearMushroomCloudModel extends GeoModel<NuclearMushroomCloudEntity> {
    @Override
    public ResourceLocation getModelResource(NuclearMushroomCloudEntity entity) {
        return new ResourceLocation("modern_missions", "geo/nuclear_mushroom_cloud.geo.json");
    }

    /**
     * The texture is taken from textures/entity, unlike the block-folder textures the missile and
     * bomb models use.
     */
    @Override
    public ResourceLocation getTextureResource(NuclearMushroomCloudEntity entity) {
        return new ResourceLocation("modern_missions", "textures/entity/nuclear_mushroom_cloud.png");
    }

    @Override
    public ResourceLocation getAnimationResource(NuclearMushroomCloudEntity entity) {
        return new ResourceLocation("modern_missions", "animations/nuclear_mushroom_cloud.animation.json");
    }
}
