/*
 * Implements an oil source fluid block that keeps spreading itself as long as it exists. m_6807_
 * starts the loop by passing the block's own position to m_186460_ when m_5776_() is false. Both
 * m_213897_ and m_213898_ then re-arm it using CommonConfig.OIL_SOURCE_GROWTH_RATE, clamped to at
 * least 1. In m_213897_, when m_188501_() is below 0.3f, spawnOilNearby turns one eligible
 * neighbour on the same layer into a new oil source. m_213898_ only emits a single ServerLevel
 * particle, and m_214162_ adds local particles and sounds without changing the world.
 */
package com.pelvedex.block;

import com.pelvedex.config.CommonConfig;
import com.pelvedex.init.ModFluids;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraftforge.fluids.ForgeFlowingFluid;

public class OilSourceBlock extends LiquidBlock {

    public OilSourceBlock() {
        // The fluid is given as a lambda, so ModFluids.OIL_SOURCE is looked up only when
        // LiquidBlock asks for it rather than at construction; PushReaction.BLOCK stops pistons
        // from moving the block.
        super(() -> ModFluids.OIL_SOURCE.get(),
                BlockBehaviour.Properties.m_284310_()
                        .m_284180_(MapColor.f_283927_)
                        .m_60913_(-1.0F, 3600000.0F)
                        .m_222994_()
                        .m_278166_(PushReaction.BLOCK)
                        .m_60977_()
                        .m_60910_()
                        .m_60955_());
    }

    @Override
    public float m_5880_(BlockState state, Player player, BlockGetter level, BlockPos pos) {
        // Any player for whom m_7500_() is false gets 0.0F instead of the inherited value.
        return player.m_7500_() ? super.m_5880_(state, player, level, pos) : 0.0F;
    }

    @Override
    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, net.minecraft.util.RandomSource random) {
        // The single particle is emitted only when m_188503_(2) yields 0, but the reschedule below
        // runs on every call.
        if (random.m_188503_(2) == 0) {
            createBubblingEffect(level, pos, random);
        }

        // Math.max keeps the interval at 1 or more even if the config holds zero or a negative
        // value; a configured -5, for example, becomes 1.
        int growthRate = Math.max(1, CommonConfig.OIL_SOURCE_GROWTH_RATE.get());
        level.m_186460_(pos, this, growthRate);
    }

    @Override
    public void m_6807_(BlockState state, net.minecraft.world.level.Level level, BlockPos pos, BlockState oldState, boolean isMoving) {
        super.m_6807_(state, level, pos, oldState, isMoving);

        // Starts the rescheduling chain only when m_5776_() is false; without this first call,
        // m_213897_ would never run to re-arm itself.
        if (!level.m_5776_()) {
            int growthRate = Math.max(1, CommonConfig.OIL_SOURCE_GROWTH_RATE.get());
            level.m_186460_(pos, this, growthRate);
        }
    }

    @Override
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, net.minecraft.util.RandomSource random) {
        // Spreading is tried only when m_188501_() is below 0.3f; the reschedule below runs either
        // way, so a failed roll simply waits one more interval.
        if (random.m_188501_() < 0.3f) {
            spawnOilNearby(level, pos, random);
        }

        int growthRate = Math.max(1, CommonConfig.OIL_SOURCE_GROWTH_RATE.get());
        level.m_186460_(pos, this, growthRate);
    }

    @Override
    public void m_214162_(BlockState state, net.minecraft.world.level.Level level, BlockPos pos, net.minecraft.util.RandomSource random) {
        // The sound check is nested inside the particle check, so a sound plays only on calls that
        // also emit a particle, and only when both the bound-10 and the bound-5 draws yield 0.
        if (random.m_188503_(10) == 0) {
            // With a draw of 0.5 on each axis, the particle sits at x + 0.5, y + 0.95 and z + 0.5;
            // the 0.2 + 0.6 factors keep x and z inside the block for draws from 0 up to 1.
            double x = pos.m_123341_() + 0.2 + random.m_188500_() * 0.6;
            double y = pos.m_123342_() + 0.9 + random.m_188500_() * 0.1;
            double z = pos.m_123343_() + 0.2 + random.m_188500_() * 0.6;

            level.m_7106_(ParticleTypes.f_123772_, x, y, z, 0.0, 0.02, 0.0);

            if (random.m_188503_(5) == 0) {
                level.m_7785_(x, y, z, SoundEvents.f_11773_, net.minecraft.sounds.SoundSource.BLOCKS,
                        0.1F, 0.8F + random.m_188501_() * 0.4F, false);
            }
        }
    }

    /**
     * Scans the 5x5 square on the source's own layer, 24 positions once the centre is skipped. It
     * collects the eligible spots and turns one spot, picked at random, into an oil source.
     */
    private void spawnOilNearby(ServerLevel level, BlockPos sourcePos, net.minecraft.util.RandomSource random) {
        int blocksToSpawn = 1;
        java.util.List<BlockPos> eligibleSpots = new java.util.ArrayList<>();

        ForgeFlowingFluid.Source oilSource = ModFluids.OIL_SOURCE.get();
        ForgeFlowingFluid.Flowing oilFlowing = ModFluids.OIL_FLOWING.get();

        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                if (dx == 0 && dz == 0) continue;

                BlockPos checkPos = sourcePos.m_7918_(dx, 0, dz);
                Fluid currentFluid = level.m_6425_(checkPos).m_76152_();

                // Spots that already hold either oil fluid are skipped, so the source never
                // rewrites oil it has already spread.
                if (currentFluid == oilSource || currentFluid == oilFlowing) continue;

                BlockState state = level.m_8055_(checkPos);
                // A spot qualifies if m_60795_() or m_247087_() is true or it is one of the eight
                // listed blocks; any other block, solid or not, keeps oil from spreading there.
                if (state.m_60795_() || state.m_247087_() ||
                        state.m_60713_(Blocks.f_50359_) ||
                        state.m_60713_(Blocks.f_50034_) ||
                        state.m_60713_(Blocks.f_50440_) ||
                        state.m_60713_(Blocks.f_50493_) ||
                        state.m_60713_(Blocks.f_50546_) ||
                        state.m_60713_(Blocks.f_49992_) ||
                        state.m_60713_(Blocks.f_49994_) ||
                        state.m_60713_(Blocks.f_50129_)) {
                    eligibleSpots.add(checkPos);
                }
            }
        }

        // With no candidates nothing is placed; the caller still reschedules, so spreading is
        // retried on later ticks.
        if (eligibleSpots.isEmpty()) return;

        FluidState fluidState = oilSource.m_76145_();

        // blocksToSpawn is 1, so at most one spot is converted per call; Math.min keeps the count
        // from exceeding the number of candidates.
        int actualSpawn = Math.min(blocksToSpawn, eligibleSpots.size());
        for (int i = 0; i < actualSpawn; i++) {
            int index = random.m_188503_(eligibleSpots.size());
            // remove(index) both picks and drops the spot, so a higher blocksToSpawn could never
            // convert the same position twice in one call.
            BlockPos spawnPos = eligibleSpots.remove(index);

            level.m_7731_(spawnPos, fluidState.m_76188_(), 3);
            level.m_186469_(spawnPos, oilSource, 1);
        }
    }

    /**
     * Emits one particle near the top face (y + 0.95) within the central 0.3 to 0.7 band of x and
     * z. For draws of 0 and 1, for example, x ranges from pos.x + 0.3 up to pos.x + 0.7.
     */
    private void createBubblingEffect(ServerLevel level, BlockPos pos, net.minecraft.util.RandomSource random) {
        double x = pos.m_123341_() + 0.3 + random.m_188500_() * 0.4;
        double y = pos.m_123342_() + 0.95;
        double z = pos.m_123343_() + 0.3 + random.m_188500_() * 0.4;

        level.m_8767_(ParticleTypes.f_123772_, x, y, z, 1, 0.0, 0.0, 0.0, 0.0);
    }
}
