// Stand-in for Minecraft's BlockBehaviour (with Forge's IForgeBlock additions the mod uses): only the
// members this mod calls or overrides.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.ToIntFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class BlockBehaviour {
    /** properties */
    protected final Properties f_60439_;
    /** isRandomlyTicking */
    protected final boolean f_60444_;
    /** explosionResistance */
    protected final float f_60445_;

    protected BlockBehaviour(Properties properties) {
        this.f_60439_ = properties;
        this.f_60444_ = properties.isRandomlyTicking;
        this.f_60445_ = properties.explosionResistance;
    }

    /** Stand-in host plumbing: this block's own block */
    protected abstract Block asBlock();

    /** use: right-click with the hand; PASS by default */
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    /** onPlace: the state was just set at pos (old state given) */
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean isMoving) {
    }

    /** onRemove: the state at pos is being replaced by newState; removes the block entity when the block changes */
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        if (state.m_155947_() && !state.m_60713_(newState.m_60734_())) {
            level.m_46747_(pos);
        }
    }

    /** neighborChanged */
    public void m_6861_(BlockState state, Level level, BlockPos pos, Block neighborBlock, BlockPos neighborPos, boolean isMoving) {
    }

    /** tick: a scheduled tick came due */
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
    }

    /** randomTick: called for randomly ticking states */
    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
    }

    /** getRenderShape */
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    /** rotate */
    public BlockState m_6843_(BlockState state, Rotation rotation) {
        return state;
    }

    /** mirror */
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        return state;
    }

    /** getFluidState: empty unless a liquid or waterlogged block says otherwise */
    public FluidState m_5888_(BlockState state) {
        return Fluids.f_76191_.m_76145_();
    }

    /** getDestroyProgress: 0 for unbreakable blocks, else the share of the block broken per tick */
    public float m_5880_(BlockState state, Player player, BlockGetter level, BlockPos pos) {
        float hardness = f_60439_.destroyTime;
        if (hardness < 0) return 0.0F;
        if (hardness == 0) return 1.0F;
        // Ignores the player, unlike Minecraft, which scales by the player's dig speed and divides
        // by 100 instead of 30 without the correct tool; here hardness 1.5 gives 1 / 1.5 / 30, a
        // 45th of the block per tick, for any player.
        return 1.0F / hardness / 30.0F;
    }

    /**
     * getDrops: stand-in loot table "ns:blocks/path" = the block itself for vanilla ("minecraft")
     * blocks with loot and an item, nothing for others (the mod ships no block loot tables), then
     * Forge's global loot modifiers (standin.GlobalLoot) with the builder's parameters.
     */
    public List<ItemStack> m_49635_(BlockState state, LootParams.Builder builder) {
        List<ItemStack> drops = new ArrayList<>();
        ResourceLocation key = ForgeRegistries.BLOCKS.getKey(asBlock());
        if (key != null && key.m_135827_().equals("minecraft") && !f_60439_.noLootTable && asBlock().m_5456_() != Items.f_41852_) {
            drops.add(new ItemStack(asBlock()));
        }
        ServerLevel level = builder.m_287258_();
        if (level == null || key == null) return drops;
        LootContext context = new LootContext(builder.build(), level.f_46441_, new ResourceLocation(key.m_135827_(), "blocks/" + key.m_135815_()));
        return new ArrayList<>(standin.GlobalLoot.apply(drops, context));
    }

    /** defaultMapColor */
    public MapColor m_284356_() {
        return f_60439_.mapColor.apply(asBlock().m_49966_());
    }

    public static class Properties {
        Function<BlockState, MapColor> mapColor = s -> MapColor.f_283808_;
        boolean hasCollision = true;
        boolean isRandomlyTicking;
        float destroyTime;
        float explosionResistance;
        boolean noLootTable;
        boolean replaceable;
        boolean isAir;
        boolean liquid;
        ToIntFunction<BlockState> lightEmission = s -> 0;

        /** of */
        public static Properties m_284310_() {
            return new Properties();
        }

        /** mapColor */
        public Properties m_284180_(MapColor color) {
            this.mapColor = s -> color;
            return this;
        }

        /** strength(destroyTime, explosionResistance) */
        public Properties m_60913_(float destroyTime, float explosionResistance) {
            this.destroyTime = destroyTime;
            this.explosionResistance = Math.max(0.0F, explosionResistance);
            return this;
        }

        /** strength(both) */
        public Properties m_60978_(float strength) {
            return m_60913_(strength, strength);
        }

        /** requiresCorrectToolForDrops */
        public Properties m_60999_() {
            // Sets nothing in this stub, unlike Minecraft, which makes the block drop only when
            // mined with the correct tool.
            return this;
        }

        /** noOcclusion */
        public Properties m_60955_() {
            // Sets nothing in this stub, unlike Minecraft, which marks the block as not occluding
            // its neighbours.
            return this;
        }

        /** noCollission */
        public Properties m_60910_() {
            this.hasCollision = false;
            return this;
        }

        /** noLootTable */
        public Properties m_222994_() {
            this.noLootTable = true;
            return this;
        }

        /** randomTicks */
        public Properties m_60977_() {
            this.isRandomlyTicking = true;
            return this;
        }

        /** sound */
        public Properties m_60918_(SoundType soundType) {
            // The sound type is ignored here, unlike Minecraft, which stores it for the block.
            return this;
        }

        /** lightLevel */
        public Properties m_60953_(ToIntFunction<BlockState> lightEmission) {
            this.lightEmission = lightEmission;
            return this;
        }

        /** pushReaction */
        public Properties m_278166_(PushReaction reaction) {
            // The reaction is ignored here, unlike Minecraft, which stores how pistons treat the
            // block.
            return this;
        }

        /** replaceable */
        public Properties m_280170_() {
            this.replaceable = true;
            return this;
        }

        /** liquid */
        public Properties m_278788_() {
            this.liquid = true;
            return this;
        }

        /** Stand-in host plumbing: marks the air block */
        public Properties air() {
            this.isAir = true;
            return this;
        }
    }

    public abstract static class BlockStateBase extends StateHolder<Block, BlockState> {
        protected BlockStateBase(Block owner, java.util.Map<net.minecraft.world.level.block.state.properties.Property<?>, Comparable<?>> values) {
            super(owner, values);
        }

        /** asState */
        protected abstract BlockState m_7160_();

        /** getBlock */
        public Block m_60734_() {
            return f_61112_;
        }

        /** is(block) */
        public boolean m_60713_(Block block) {
            return f_61112_ == block;
        }

        /** is(tag) */
        public boolean m_204336_(net.minecraft.tags.TagKey<Block> tag) {
            return tag.contains(f_61112_);
        }

        /** isAir */
        public boolean m_60795_() {
            return f_61112_.properties().isAir;
        }

        /** canBeReplaced (replaceable blocks such as air, fluids and plants) */
        public boolean m_247087_() {
            return f_61112_.properties().replaceable;
        }

        /** canBeReplaced(context): replaceable, unless the placed item is this block's own item */
        public boolean m_60629_(net.minecraft.world.item.context.BlockPlaceContext context) {
            ItemStack held = context.m_43722_();
            return m_247087_() && (held.m_41619_() || !held.m_150930_(f_61112_.m_5456_()));
        }

        /** liquid */
        public boolean m_278721_() {
            return f_61112_.properties().liquid;
        }

        /** blocksMotion: solid, collidable and not a liquid */
        public boolean m_280555_() {
            // Decided by flags in this stub, unlike Minecraft, which checks whether the state's
            // shape is solid and excludes cobweb and bamboo sapling.
            return f_61112_.properties().hasCollision && !f_61112_.properties().isAir && !f_61112_.properties().liquid;
        }

        /** hasBlockEntity */
        public boolean m_155947_() {
            return f_61112_ instanceof net.minecraft.world.level.block.EntityBlock;
        }

        /** getFluidState */
        public FluidState m_60819_() {
            return f_61112_.m_5888_(m_7160_());
        }

        /** isRandomlyTicking */
        public boolean m_60823_() {
            return f_61112_.m_6724_(m_7160_());
        }

        /** getMapColor */
        public MapColor m_284242_(BlockGetter level, BlockPos pos) {
            return f_61112_.properties().mapColor.apply(m_7160_());
        }

        /** getLightEmission (vanilla, without level) */
        public int m_60791_() {
            return f_61112_.properties().lightEmission.applyAsInt(m_7160_());
        }

        /** use: the block's use */
        public InteractionResult m_60664_(Level level, Player player, InteractionHand hand, BlockHitResult hit) {
            return f_61112_.m_6227_(m_7160_(), level, hit.m_82425_(), player, hand, hit);
        }

        /** onPlace */
        public void m_60696_(Level level, BlockPos pos, BlockState oldState, boolean isMoving) {
            f_61112_.m_6807_(m_7160_(), level, pos, oldState, isMoving);
        }

        /** onRemove */
        public void m_60753_(Level level, BlockPos pos, BlockState newState, boolean isMoving) {
            f_61112_.m_6810_(m_7160_(), level, pos, newState, isMoving);
        }

        /** neighborChanged */
        public void m_60690_(Level level, BlockPos pos, Block neighborBlock, BlockPos neighborPos, boolean isMoving) {
            f_61112_.m_6861_(m_7160_(), level, pos, neighborBlock, neighborPos, isMoving);
        }

        /** tick */
        public void m_222963_(ServerLevel level, BlockPos pos, RandomSource random) {
            f_61112_.m_213897_(m_7160_(), level, pos, random);
        }

        /** randomTick */
        public void m_222972_(ServerLevel level, BlockPos pos, RandomSource random) {
            f_61112_.m_213898_(m_7160_(), level, pos, random);
        }

        /** rotate */
        public BlockState m_60717_(Rotation rotation) {
            return f_61112_.m_6843_(m_7160_(), rotation);
        }

        /** getDrops */
        public List<ItemStack> m_287290_(LootParams.Builder builder) {
            return f_61112_.m_49635_(m_7160_(), builder);
        }
    }
}
