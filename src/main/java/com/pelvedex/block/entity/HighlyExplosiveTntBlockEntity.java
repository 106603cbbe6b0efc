/*
 * Gives the highly explosive TNT block a block entity with no state of its own, registered under
 * ModBlockEntities.HIGHLY_EXPLOSIVE_TNT.
 */
package com.pelvedex.block.entity;

import com.pelvedex.init.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class HighlyExplosiveTntBlockEntity extends BlockEntity {
    
    public HighlyExplosiveTntBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.HIGHLY_EXPLOSIVE_TNT.get(), pos, state);
    }
    
}
