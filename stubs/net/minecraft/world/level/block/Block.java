// Stand-in for Minecraft's Block (with Forge's IForgeBlock additions the mod uses): only the members
// this mod calls or overrides.
package net.minecraft.world.level.block;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

public class Block extends BlockBehaviour implements ItemLike {
    /** stateDefinition */
    protected final StateDefinition<Block, BlockState> f_49792_;
    private BlockState defaultBlockState;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        m_7926_(builder);
        this.f_49792_ = builder.create(BlockState::new);
        m_49959_(f_49792_.m_61090_());
    }

    @Override
    protected Block asBlock() {
        return this;
    }

    /** Stand-in host plumbing: the block's properties */
    public BlockBehaviour.Properties properties() {
        return f_60439_;
    }

    /** Stand-in host plumbing: the explosion resistance */
    public float explosionResistance() {
        return f_60445_;
    }

    /** createBlockStateDefinition: adds the block's properties */
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
    }

    /** registerDefaultState */
    protected final void m_49959_(BlockState state) {
        this.defaultBlockState = state;
    }

    /** defaultBlockState */
    public final BlockState m_49966_() {
        return defaultBlockState;
    }

    /** getStateForPlacement */
    @Nullable
    public BlockState m_5573_(BlockPlaceContext context) {
        return m_49966_();
    }

    /** setPlacedBy */
    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
    }

    /** playerWillDestroy */
    public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) {
    }

    /** playerDestroy: drops the block's loot */
    public void m_6240_(Level level, Player player, BlockPos pos, BlockState state, @Nullable BlockEntity blockEntity, ItemStack tool) {
        // Unlike Minecraft, no mined-block statistic or hunger exhaustion is applied to the player
        // here; only the loot is dropped.
        m_49881_(state, level, pos, blockEntity, player, tool);
    }

    /** isRandomlyTicking */
    public boolean m_6724_(BlockState state) {
        return f_60444_;
    }

    /** animateTick: client display ticks (particles, sounds) */
    public void m_214162_(BlockState state, Level level, BlockPos pos, net.minecraft.util.RandomSource random) {
    }

    /** getDrops(state, level, pos, blockEntity, entity, tool): the loot of a broken block */
    public static List<ItemStack> m_49874_(BlockState state, ServerLevel level, BlockPos pos, @Nullable BlockEntity blockEntity, @Nullable Entity entity, ItemStack tool) {
        // The tool and block entity are not put into the loot parameters in this stub, unlike
        // Minecraft, which adds both, so loot tables that test the tool or block entity cannot see
        // them.
        LootParams.Builder builder = new LootParams.Builder(level)
            .m_287286_(LootContextParams.f_81460_, Vec3.m_82512_(pos))
            .m_287286_(LootContextParams.f_81461_, state)
            .m_287289_(LootContextParams.f_81455_, entity);
        return state.m_287290_(builder);
    }

    /** dropResources: pops the loot of a broken block (server only) */
    public static void m_49881_(BlockState state, Level level, BlockPos pos, @Nullable BlockEntity blockEntity, @Nullable Entity entity, ItemStack tool) {
        // Unlike Minecraft, no after-break step runs once the items are popped, so breaking a
        // block drops no experience here.
        if (level instanceof ServerLevel serverLevel) {
            for (ItemStack stack : m_49874_(state, serverLevel, pos, blockEntity, entity, tool)) {
                m_49840_(level, pos, stack);
            }
        }
    }

    /** popResource: spawns an item entity at the block's centre */
    public static void m_49840_(Level level, BlockPos pos, ItemStack stack) {
        // Unlike Minecraft, this stub ignores the block-drops game rule and puts the item at the
        // exact block centre, with no random jitter and no pickup delay.
        if (!level.f_46443_ && !stack.m_41619_()) {
            ItemEntity item = new ItemEntity(level, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, stack);
            level.m_7967_(item);
        }
    }

    /** popExperience: recorded in the level's experience list (no orb entity in the stand-in) */
    protected void m_49805_(ServerLevel level, BlockPos pos, int amount) {
        if (amount > 0) level.experience.add(new Level.ExperienceDrop(pos, amount));
    }

    /** asItem */
    @Override
    public Item m_5456_() {
        return Item.m_41439_(this);
    }

    /** getDescriptionId: block.namespace.path */
    public String m_7705_() {
        ResourceLocation key = ForgeRegistries.BLOCKS.getKey(this);
        return key == null ? "block.unregistered" : "block." + key.m_135827_() + "." + key.m_135815_();
    }

    /** Forge: onBlockExploded: removes the block */
    public void onBlockExploded(BlockState state, Level level, BlockPos pos, Explosion explosion) {
        // Unlike Forge, the block's after-explosion hook is not called once the block is set to
        // air.
        level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }

    /** Forge: canDropFromExplosion */
    public boolean canDropFromExplosion(BlockState state, BlockGetter level, BlockPos pos, Explosion explosion) {
        return true;
    }

    /** Forge: getLightEmission */
    public int getLightEmission(BlockState state, BlockGetter level, BlockPos pos) {
        return state.m_60791_();
    }

    /** Forge: getCloneItemStack (pick block) */
    public ItemStack getCloneItemStack(BlockState state, HitResult target, BlockGetter level, BlockPos pos, Player player) {
        return new ItemStack(this);
    }

    /** Forge: canHarvestBlock (stand-in: any player may harvest) */
    public boolean canHarvestBlock(BlockState state, BlockGetter level, BlockPos pos, Player player) {
        return true;
    }

    @Override
    public String toString() {
        ResourceLocation key = ForgeRegistries.BLOCKS.getKey(this);
        return "Block{" + (key == null ? getClass().getSimpleName() : key) + "}";
    }
}
