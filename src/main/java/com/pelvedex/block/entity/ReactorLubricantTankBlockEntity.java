/*
 * Tracks a lubricant fill level from 0 to 10 and drains it one level at a time while the
 * NuclearControllerBlockEntity directly below has its ACTIVE state property set. serverTick counts
 * consumptionTimer up to REACTOR_LUBRICANT_CONSUMPTION_RATE and then calls consumeLubricant.
 * consumeLubricant lowers the level through setFillLevel and copies the new value into the block's
 * FILL_LEVEL property when the state has one. Both counters are saved in NBT and included in
 * m_5995_, and dropContents turns the remaining level into refined oil buckets.
 */
package com.pelvedex.block.entity;

import com.pelvedex.block.NuclearControllerBlock;
import com.pelvedex.block.ReactorLubricantTankBlock;
import com.pelvedex.config.CommonConfig;
import com.pelvedex.init.ModBlockEntities;
import com.pelvedex.init.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.Containers;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ReactorLubricantTankBlockEntity extends BlockEntity {

    /**
     * setFillLevel holds this within 0 to 10, while m_142466_ assigns the stored value as read.
     */
    private int fillLevel = 0;
    private int consumptionTimer = 0;

    public ReactorLubricantTankBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.REACTOR_LUBRICANT_TANK.get(), pos, state);
    }

    public int getFillLevel() {
        return fillLevel;
    }

    public void setFillLevel(int newLevel) {
        // Clamps into 0 to 10, so 12 becomes 10 and -3 becomes 0.
        this.fillLevel = Math.max(0, Math.min(10, newLevel));
        m_6596_();
        if (f_58857_ != null && !f_58857_.f_46443_) {
            f_58857_.m_7260_(m_58899_(), m_58900_(), m_58900_(), 3);
        }
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, ReactorLubricantTankBlockEntity entity) {
        if (level == null || level.f_46443_) return;

        // Check if reactor is active and consume lubricant
        if (entity.fillLevel > 0 && isReactorActive(level, pos)) {
            entity.consumptionTimer++;
            if (entity.consumptionTimer >= CommonConfig.REACTOR_LUBRICANT_CONSUMPTION_RATE.get()) {
                entity.consumeLubricant();
                entity.consumptionTimer = 0;
            }
        } else {
            entity.consumptionTimer = 0;
        }
    }

    private static boolean isReactorActive(Level level, BlockPos tankPos) {
        // Check the controller below
        BlockPos controllerPos = tankPos.m_7495_();
        BlockEntity controller = level.m_7702_(controllerPos);
        if (controller instanceof NuclearControllerBlockEntity controllerEntity) {
            // Activity comes from the controller's ACTIVE block state property rather than from a
            // method on the controller entity.
            return controllerEntity.m_58900_().m_61143_(NuclearControllerBlock.ACTIVE);
        }
        return false;
    }

    public void consumeLubricant() {
        if (fillLevel > 0) {
            // Decrease fill level
            int newLevel = fillLevel - 1;
            // fillLevel is above 0 here, so newLevel is at least 0 and the clamp leaves it
            // unchanged; the field and the FILL_LEVEL property set below therefore hold the same
            // value.
            setFillLevel(newLevel);

            // Update the block state to reflect the new fill level
            if (f_58857_ != null) {
                BlockState state = f_58857_.m_8055_(f_58858_);
                // States without FILL_LEVEL are left as they are, and only the field is lowered.
                if (state.m_61138_(ReactorLubricantTankBlock.FILL_LEVEL)) {
                    f_58857_.m_7731_(
                        f_58858_,
                        state.m_61124_(ReactorLubricantTankBlock.FILL_LEVEL, newLevel),
                        3
                    );
                }
            }
        }
    }

    @Override
    protected void m_183515_(CompoundTag nbt) {
        super.m_183515_(nbt);
        // The keys "FillLevel" and "ConsumptionTimer" must match those read in m_142466_.
        nbt.m_128405_("FillLevel", fillLevel);
        nbt.m_128405_("ConsumptionTimer", consumptionTimer);
    }

    @Override
    public void m_142466_(CompoundTag nbt) {
        super.m_142466_(nbt);
        fillLevel = nbt.m_128451_("FillLevel");
        consumptionTimer = nbt.m_128451_("ConsumptionTimer");
    }

    @Override
    public CompoundTag m_5995_() {
        // The tag from super.m_5995_ is extended by m_183515_, so it also carries FillLevel and
        // ConsumptionTimer.
        CompoundTag nbt = super.m_5995_();
        m_183515_(nbt);
        return nbt;
    }

    public void dropContents(Level level, BlockPos pos) {
        if (fillLevel > 0) {
            // Drop one refined oil bucket per fill level
            ItemStack stack = new ItemStack(ModItems.REFINED_OIL_BUCKET.get(), fillLevel);
            Containers.m_18992_(level, pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), stack);
        }
    }
}
