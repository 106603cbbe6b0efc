package com.pelvedex.client.sound;

import com.pelvedex.block.NuclearControllerBlock;
import com.pelvedex.init.ModBlocks;
import com.pelvedex.init.ModSounds;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Custom ambient sound instance for nuclear reactors.
 * Automatically stops when the reactor is turned off (controller inactive).
 */
public class ReactorAmbientSound extends AbstractTickableSoundInstance {
    private final BlockPos pos;
    private final Level level;

    /**
     * Position and level are kept so each tick can re-read the block at pos.
     */
    public ReactorAmbientSound(BlockPos pos, Level level) {
        super(ModSounds.NUCLEAR_REACTOR_ONLINE.get(), SoundSource.BLOCKS, RandomSource.m_216327_());
        this.pos = pos;
        this.level = level;
        this.f_119578_ = true;
        this.f_119579_ = 0;
        this.f_119573_ = 1.0f;
        this.f_119574_ = 1.0f;
        this.f_119575_ = pos.m_123341_() + 0.5;
        this.f_119576_ = pos.m_123342_() + 0.5;
        this.f_119577_ = pos.m_123343_() + 0.5;
    }

    @Override
    public void m_7788_() {
        // Check if controller still exists and is active
        BlockState state = level.m_8055_(pos);
        // The sound ends if the block is not the controller, if its state has no ACTIVE, or if
        // ACTIVE is false. The m_61138_ test comes before m_61143_, so the value is only read from
        // a state that has ACTIVE.
        if (!state.m_60713_(ModBlocks.NUCLEAR_CONTROLLER.get()) || !state.m_61138_(NuclearControllerBlock.ACTIVE) || !state.m_61143_(NuclearControllerBlock.ACTIVE)) {
            // Controller was destroyed or deactivated - stop the sound immediately
            m_119609_();
        }
    }

    @Override
    public boolean m_7784_() {
        // Allow the sound to start even while silent
        return true;
    }
}
