package com.pelvedex.block.entity;

import com.pelvedex.init.ModBlockEntities;
import com.pelvedex.init.ModBlocks;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Grows up to MAX_ORE_BLOCKS ore blocks outward from this block. Each new ore touches the core or
 * an earlier ore, and an ore is forgotten once its block changes.
 */
public class UraniumSourceBlockEntity extends BlockEntity {
    /**
     * Holds only positions this entity placed. Being a set, each position counts once toward
     * MAX_ORE_BLOCKS.
     */
    private Set<BlockPos> spawnedOres = new HashSet<>();
    private int tickCounter = 0;
    private static final int MAX_ORE_BLOCKS = 7;
    private static final int GROWTH_INTERVAL = 200; // Check every 10 seconds
    /**
     * With a 200-tick interval and a 0.3 chance, growth happens on average about once every 667
     * ticks.
     */
    private static final double GROWTH_CHANCE = 0.3; // 30% chance to grow per check
    /**
     * While true, the growth roll is skipped. validateSpawnedOres clears it within 20 ticks of an
     * ore disappearing.
     */
    private boolean hasReachedMax = false;

    public UraniumSourceBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.URANIUM_SOURCE.get(), pos, state);
    }

    public static void tick(Level level, BlockPos pos, BlockState state, UraniumSourceBlockEntity entity) {
        if (level instanceof ServerLevel serverLevel) {
            entity.tickCounter++;

            // Try to grow ore every GROWTH_INTERVAL ticks
            if (entity.tickCounter >= GROWTH_INTERVAL) {
                // Reset before the modulo check below, so the growth tick also runs a validation
                // pass.
                entity.tickCounter = 0;

                // Only try to grow if we haven't reached the maximum
                if (!entity.hasReachedMax && level.f_46441_.m_188500_() < GROWTH_CHANCE) {
                    entity.attemptGrowth(serverLevel);
                }
            }

            // Only check for removed ore blocks occasionally (every second)
            if (entity.tickCounter % 20 == 0) {
                entity.validateSpawnedOres(serverLevel);
            }
        }
    }

    private void attemptGrowth(ServerLevel level) {
        // Revalidate the ore blocks first
        validateSpawnedOres(level);

        // If we have MAX_ORE_BLOCKS or more, don't grow and set flag
        if (spawnedOres.size() >= MAX_ORE_BLOCKS) {
            hasReachedMax = true;
            return;
        }

        // Find all valid growth positions
        List<BlockPos> validPositions = findValidGrowthPositions(level);

        if (!validPositions.isEmpty()) {
            // A position next to several ores is listed once per neighbouring ore, which makes it
            // proportionally more likely to be picked.
            BlockPos targetPos = validPositions.get(level.f_46441_.m_188503_(validPositions.size()));
            level.m_7731_(targetPos, ModBlocks.URANIUM_ORE.get().m_49966_(), 3);
            spawnedOres.add(targetPos);

            // If we've just hit the max, set the flag
            if (spawnedOres.size() >= MAX_ORE_BLOCKS) {
                hasReachedMax = true;
            }

            // Save the state
            m_6596_();
        }
    }

    /**
     * The result may hold duplicates. It is empty when every neighbour is occupied or not
     * replaceable.
     */
    private List<BlockPos> findValidGrowthPositions(ServerLevel level) {
        List<BlockPos> validPositions = new ArrayList<>();

        // If no ore blocks exist yet, start around the core block
        if (spawnedOres.isEmpty()) {
            // The first ore may go on any replaceable face of the core.
            for (Direction dir : Direction.values()) {
                BlockPos checkPos = f_58858_.m_121945_(dir);
                if (isValidGrowthPosition(level, checkPos)) {
                    validPositions.add(checkPos);
                }
            }
        } else {
            // Check all spawned ore blocks for valid growth positions
            for (BlockPos orePos : spawnedOres) {
                for (Direction dir : Direction.values()) {
                    BlockPos checkPos = orePos.m_121945_(dir);

                    // Don't consider positions already occupied by spawned ores
                    // or the core block itself
                    if (checkPos.equals(f_58858_) ||
                            spawnedOres.contains(checkPos)) {
                        continue;
                    }

                    if (isValidGrowthPosition(level, checkPos)) {
                        // Only accept positions touching between one and three spawned ores
                        int adjacentOres = countAdjacentOres(checkPos);
                        if (adjacentOres > 0 && adjacentOres < 4) {
                            validPositions.add(checkPos);
                        }
                    }
                }
            }

            // If no valid positions were found with the adjacency check,
            // allow growth from any spawned ore
            if (validPositions.isEmpty()) {
                // Reached only when every free replaceable neighbour touches four or more ores.
                // Those positions are accepted here.
                for (BlockPos orePos : spawnedOres) {
                    Direction[] preferredDirs = {Direction.UP, Direction.DOWN, Direction.NORTH, Direction.SOUTH,
                            Direction.EAST, Direction.WEST};
                    for (Direction dir : preferredDirs) {
                        BlockPos checkPos = orePos.m_121945_(dir);
                        if (!checkPos.equals(f_58858_) &&
                                !spawnedOres.contains(checkPos) &&
                                isValidGrowthPosition(level, checkPos)) {
                            validPositions.add(checkPos);
                        }
                    }
                }
            }
        }

        return validPositions;
    }

    private boolean isValidGrowthPosition(ServerLevel level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        return (
                // Allow air blocks
                state.m_60795_() ||

                        // Allow a fixed set of other blocks to be replaced
                        state.m_60713_(Blocks.f_50069_) ||
                        state.m_60713_(Blocks.f_152550_) ||
                        state.m_60713_(Blocks.f_50122_) ||
                        state.m_60713_(Blocks.f_50228_) ||
                        state.m_60713_(Blocks.f_50334_) ||
                        state.m_60713_(Blocks.f_152496_) ||
                        state.m_60713_(Blocks.f_50493_) ||
                        state.m_60713_(Blocks.f_49994_)
        );
    }

    private int countAdjacentOres(BlockPos pos) {
        int count = 0;
        for (Direction dir : Direction.values()) {
            if (spawnedOres.contains(pos.m_121945_(dir))) {
                count++;
            }
        }
        return count;
    }

    private void validateSpawnedOres(ServerLevel level) {
        // Remove ore blocks that have been mined
        spawnedOres.removeIf(pos ->
                !level.m_8055_(pos).m_60713_(ModBlocks.URANIUM_ORE.get()));

        // If ore count has dropped below max, allow new growth
        if (spawnedOres.size() < MAX_ORE_BLOCKS && hasReachedMax) {
            hasReachedMax = false;
        }

        // Mark for saving
        m_6596_();
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // Cleared first so that loading replaces the set instead of merging into it.
        spawnedOres.clear();
        ListTag oreList = tag.m_128437_("SpawnedOres", 10); // 10 is TAG_Compound

        for (int i = 0; i < oreList.size(); i++) {
            spawnedOres.add(NbtUtils.m_129239_(oreList.m_128728_(i)));
        }

        // Restored so the growth interval continues across a reload instead of restarting.
        tickCounter = tag.m_128451_("TickCounter");
        hasReachedMax = tag.m_128471_("HasReachedMax");
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);

        ListTag oreList = new ListTag();
        for (BlockPos pos : spawnedOres) {
            oreList.add(NbtUtils.m_129224_(pos));
        }

        tag.m_128365_("SpawnedOres", oreList);
        tag.m_128405_("TickCounter", tickCounter);
        tag.m_128379_("HasReachedMax", hasReachedMax);
    }
}
