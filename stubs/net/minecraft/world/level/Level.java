// Stand-in for Minecraft's Level: only the members this mod calls, plus the host plumbing of the
// in-memory world (see "The world model" in the stand-in's design notes).
//
// Plumbing for the host and tests:
//   - new ServerLevel/ClientLevel via the protected constructor; a server level and its client level
//     share one `blockStates` map (absent = air); `clientCopy` links the server level to its client
//     level, which gets its own copies of block entities (update tag, then update packets).
//   - `runTick()`: one tick of this level (game time, scheduled and random ticks on the server,
//     entity ticks, block entity tickers). `animateTick(center, radius)`: client display ticks.
//   - recordings: `sounds`, `particles`, `explosions`, `experience`.
//   - `randomTickChance` per randomly ticking block per tick (default 3/4096).
//   - `isChunkLoaded(x, z)`: true here; the client level narrows it to its view distance.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkSource;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Level implements LevelAccessor {
    /** OVERWORLD */
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("minecraft", "overworld"));
    /** NETHER */
    public static final ResourceKey<Level> f_46429_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("minecraft", "the_nether"));

    private static final AtomicInteger NEXT_ENTITY_ID = new AtomicInteger(1);
    private static final Connection CONNECTION = new Connection();

    /** isClientSide */
    public final boolean f_46443_;
    /** random */
    public final RandomSource f_46441_ = RandomSource.m_216327_();

    private final ResourceKey<Level> dimension;
    private final DamageSources damageSources = new DamageSources();
    private final Map<Long, LevelChunk> chunks = new HashMap<>();
    private ChunkSource chunkSource;
    private net.minecraft.world.item.crafting.RecipeManager recipeManager;
    private final net.minecraft.core.RegistryAccess registryAccess = new net.minecraft.core.RegistryAccess() {
    };

    /** Stand-in host plumbing: block states, shared by a server level and its client level */
    public final Map<BlockPos, BlockState> blockStates;
    /** Stand-in host plumbing: this side's block entities */
    public final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    /** Stand-in host plumbing: this side's entities (players included) */
    public final List<Entity> entities = new ArrayList<>();
    /** Stand-in host plumbing: on a server level, its client level (or null) */
    @Nullable
    public Level clientCopy;
    /** Stand-in host plumbing: game time in ticks */
    public long gameTime;
    /** Stand-in host plumbing: chance per randomly ticking block and tick of a random tick */
    public double randomTickChance = 3.0 / 4096.0;

    /** Stand-in host plumbing: recorded sounds */
    public final List<SoundRecord> sounds = new ArrayList<>();
    /** Stand-in host plumbing: recorded particles */
    public final List<ParticleRecord> particles = new ArrayList<>();
    /** Stand-in host plumbing: recorded explosions */
    public final List<Explosion> explosions = new ArrayList<>();
    /** Stand-in host plumbing: experience popped from blocks */
    public final List<ExperienceDrop> experience = new ArrayList<>();

    private final List<ScheduledTick> scheduledTicks = new ArrayList<>();
    private final Map<BlockEntity, TickerCache> tickers = new IdentityHashMap<>();

    /** Stand-in host plumbing: a level of one side, sharing the given block state map (pass a new map for a server level) */
    protected Level(boolean isClientSide, ResourceKey<Level> dimension, Map<BlockPos, BlockState> blockStates) {
        this.f_46443_ = isClientSide;
        this.dimension = dimension;
        this.blockStates = blockStates;
    }

    // ------------------------------------------------------------------ recordings

    /** Stand-in host plumbing: a played sound */
    public record SoundRecord(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    /** Stand-in host plumbing: shown particles (count 0 = one particle with the given motion) */
    public record ParticleRecord(ParticleOptions options, double x, double y, double z, double dx, double dy, double dz, int count, double speed) {
    }

    /** Stand-in host plumbing: experience popped at a position */
    public record ExperienceDrop(BlockPos pos, int amount) {
    }

    private record ScheduledTick(BlockPos pos, Block block, long due) {
    }

    private record TickerCache(BlockState state, @Nullable BlockEntityTicker<BlockEntity> ticker) {
    }

    public enum ExplosionInteraction {
        NONE, BLOCK, TNT
    }

    // ------------------------------------------------------------------ basic queries

    /** isClientSide */
    @Override
    public boolean m_5776_() {
        return f_46443_;
    }

    /** getRandom */
    public RandomSource m_213780_() {
        return f_46441_;
    }

    /** dimension */
    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    /** damageSources */
    public DamageSources m_269111_() {
        return damageSources;
    }

    /** getRecipeManager */
    public net.minecraft.world.item.crafting.RecipeManager m_7465_() {
        if (recipeManager == null) recipeManager = new net.minecraft.world.item.crafting.RecipeManager();
        return recipeManager;
    }

    /** registryAccess */
    public net.minecraft.core.RegistryAccess m_9598_() {
        return registryAccess;
    }

    /** getGameTime */
    public long m_46467_() {
        return gameTime;
    }

    /** getMinBuildHeight */
    public int m_141937_() {
        return -64;
    }

    /** getMaxBuildHeight */
    public int m_151558_() {
        return 320;
    }

    /** isOutsideBuildHeight */
    public boolean m_151570_(BlockPos pos) {
        return pos.m_123342_() < m_141937_() || pos.m_123342_() >= m_151558_();
    }

    /** getBlockState */
    @Override
    public BlockState m_8055_(BlockPos pos) {
        BlockState s = blockStates.get(pos);
        return s == null ? Blocks.f_50016_.m_49966_() : s;
    }

    /** getFluidState */
    @Override
    public FluidState m_6425_(BlockPos pos) {
        return m_8055_(pos).m_60819_();
    }

    /** isEmptyBlock */
    public boolean m_46859_(BlockPos pos) {
        return m_8055_(pos).m_60795_();
    }

    /** getBlockEntity */
    @Override
    @Nullable
    public BlockEntity m_7702_(BlockPos pos) {
        BlockEntity be = blockEntities.get(pos);
        return be == null || be.m_58901_() ? null : be;
    }

    // ------------------------------------------------------------------ chunks

    /** Stand-in host plumbing: whether a chunk is loaded (everything, unless a side narrows it) */
    public boolean isChunkLoaded(int chunkX, int chunkZ) {
        return true;
    }

    /** isLoaded: the block's chunk is loaded */
    public boolean m_46749_(BlockPos pos) {
        return isChunkLoaded(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
    }

    /** getChunk(x, z, status, load): the loaded chunk, or null (the stand-in never loads one) */
    @Nullable
    public ChunkAccess m_6522_(int x, int z, ChunkStatus status, boolean load) {
        if (!isChunkLoaded(x, z)) return null;
        return chunks.computeIfAbsent(((long) x << 32) | (z & 0xFFFFFFFFL), k -> new LevelChunk(new ChunkPos(x, z)));
    }

    /** getChunkSource */
    public ChunkSource m_7726_() {
        if (chunkSource == null) chunkSource = new ChunkSource(this);
        return chunkSource;
    }

    /** getHeight(type, x, z): one above the highest block of the column that counts for the heightmap */
    public int m_6924_(Heightmap.Types type, int x, int z) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int y = m_151558_() - 1; y >= m_141937_(); y--) {
            BlockState s = blockStates.get(pos.m_122178_(x, y, z));
            if (s != null && type.counts(s)) return y + 1;
        }
        return m_141937_();
    }

    // ------------------------------------------------------------------ changing blocks

    /** setBlockAndUpdate */
    public boolean m_46597_(BlockPos pos, BlockState state) {
        return m_7731_(pos, state, 3);
    }

    /** removeBlock: sets air (or the fluid left behind) */
    public boolean m_7471_(BlockPos pos, boolean isMoving) {
        return m_7731_(pos, m_6425_(pos).m_76188_(), 3 | (isMoving ? 64 : 0));
    }

    /**
     * setBlock: stores the state; on the server calls onRemove of the old and onPlace of the new state;
     * keeps block entities in step (removed when the block changes, made by newBlockEntity, state
     * updated otherwise; the client level gets its copy); flag 1: neighbours' neighborChanged (server);
     * flag 2: block update to the client copy.
     */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        pos = pos.m_7949_();
        if (m_151570_(pos)) return false;
        BlockState old = m_8055_(pos);
        if (old == state) return false;
        if (state.m_60795_()) blockStates.remove(pos);
        else blockStates.put(pos, state);
        boolean moving = (flags & 64) != 0;
        boolean blockChanged = old.m_60734_() != state.m_60734_();

        if (!f_46443_) {
            old.m_60753_(this, pos, state, moving);
        }
        if (blockChanged && blockEntities.containsKey(pos)) {
            m_46747_(pos);
        }
        if (!f_46443_ && m_8055_(pos) == state) {
            state.m_60696_(this, pos, old, moving);
        }

        BlockState now = m_8055_(pos);
        if (now.m_60734_() == state.m_60734_() && now.m_155947_()) {
            BlockEntity be = m_7702_(pos);
            if (be == null) {
                be = ((EntityBlock) now.m_60734_()).m_142194_(pos, now);
                if (be != null) m_151523_(be);
            } else {
                be.m_155250_(now);
            }
        }
        mirrorBlockEntity(pos);

        if ((flags & 2) != 0 && (!f_46443_ || (flags & 4) == 0)) {
            m_7260_(pos, old, m_8055_(pos), flags);
        }
        if ((flags & 1) != 0 && !f_46443_) {
            Block changed = old.m_60734_();
            for (Direction d : Direction.values()) {
                BlockPos n = pos.m_121945_(d);
                m_8055_(n).m_60690_(this, n, changed, pos, false);
            }
        }
        return true;
    }

    /** setBlockEntity: adds it at its position (replacing and removing an older one), then onLoad */
    public void m_151523_(BlockEntity be) {
        BlockPos pos = be.m_58899_();
        be.m_142339_(this);
        be.m_6339_();
        BlockEntity old = blockEntities.put(pos, be);
        if (old != null && old != be) {
            old.m_7651_();
            tickers.remove(old);
        }
        be.onLoad();
        mirrorBlockEntity(pos);
    }

    /** removeBlockEntity */
    public void m_46747_(BlockPos pos) {
        BlockEntity be = blockEntities.remove(pos);
        if (be != null) {
            be.m_7651_();
            tickers.remove(be);
        }
        mirrorBlockEntity(pos);
    }

    /** Makes the client level's block entity at pos match this server level's one (created from the update tag). */
    private void mirrorBlockEntity(BlockPos pos) {
        Level client = clientCopy;
        if (client == null || f_46443_) return;
        BlockEntity serverBe = blockEntities.get(pos);
        BlockEntity clientBe = client.blockEntities.get(pos);
        if (serverBe == null) {
            if (clientBe != null) client.m_46747_(pos);
            return;
        }
        if (clientBe != null && clientBe.m_58903_() == serverBe.m_58903_()) {
            clientBe.m_155250_(serverBe.m_58900_());
            return;
        }
        if (clientBe != null) client.m_46747_(pos);
        BlockState state = serverBe.m_58900_();
        if (!(state.m_60734_() instanceof EntityBlock entityBlock)) return;
        BlockEntity copy = entityBlock.m_142194_(pos, state);
        if (copy == null) return;
        copy.m_142339_(client);
        copy.handleUpdateTag(serverBe.m_5995_());
        client.blockEntities.put(pos, copy);
        copy.onLoad();
    }

    /** sendBlockUpdated: the server block entity's update packet reaches its client copy (onDataPacket) */
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        if (f_46443_ || clientCopy == null) return;
        pos = pos.m_7949_();
        mirrorBlockEntity(pos);
        BlockEntity serverBe = m_7702_(pos);
        BlockEntity clientBe = clientCopy.m_7702_(pos);
        if (serverBe == null || clientBe == null) return;
        Packet<?> packet = serverBe.m_58483_();
        if (packet instanceof ClientboundBlockEntityDataPacket data) {
            clientBe.onDataPacket(CONNECTION, data);
        }
    }

    // ------------------------------------------------------------------ ticks

    /** scheduleTick(pos, block, delay): the block's tick runs after delay ticks if it is still there */
    public void m_186460_(BlockPos pos, Block block, int delay) {
        BlockPos p = pos.m_7949_();
        for (ScheduledTick t : scheduledTicks) {
            if (t.pos().equals(p) && t.block() == block) return;
        }
        scheduledTicks.add(new ScheduledTick(p, block, gameTime + Math.max(1, delay)));
    }

    /** scheduleTick(pos, fluid, delay): stand-in fluids do not flow, so fluid ticks are dropped */
    public void m_186469_(BlockPos pos, Fluid fluid, int delay) {
    }

    /** Stand-in host plumbing: one tick of this level: game time; on the server scheduled and random ticks; entities; block entity tickers */
    public void runTick() {
        gameTime++;
        if (!f_46443_ && this instanceof ServerLevel server) {
            runScheduledTicks(server);
            runRandomTicks(server);
        }
        tickEntities();
        tickBlockEntities();
    }

    private void runScheduledTicks(ServerLevel server) {
        List<ScheduledTick> due = new ArrayList<>();
        scheduledTicks.removeIf(t -> {
            if (t.due() <= gameTime) {
                due.add(t);
                return true;
            }
            return false;
        });
        for (ScheduledTick t : due) {
            BlockState state = m_8055_(t.pos());
            if (state.m_60713_(t.block())) state.m_222963_(server, t.pos(), f_46441_);
        }
    }

    private void runRandomTicks(ServerLevel server) {
        List<BlockPos> ticking = new ArrayList<>();
        for (Map.Entry<BlockPos, BlockState> e : blockStates.entrySet()) {
            if (e.getValue().m_60823_()) ticking.add(e.getKey());
        }
        for (BlockPos pos : ticking) {
            if (f_46441_.m_188500_() < randomTickChance) {
                BlockState state = m_8055_(pos);
                if (state.m_60823_()) state.m_222972_(server, pos, f_46441_);
            }
        }
    }

    private void tickEntities() {
        for (Entity e : new ArrayList<>(entities)) {
            if (!e.m_213877_()) e.levelTick();
        }
        entities.removeIf(Entity::m_213877_);
    }

    @SuppressWarnings("unchecked")
    private void tickBlockEntities() {
        for (BlockEntity be : new ArrayList<>(blockEntities.values())) {
            if (be.m_58901_() || blockEntities.get(be.m_58899_()) != be) continue;
            BlockState state = be.m_58900_();
            TickerCache cache = tickers.get(be);
            if (cache == null || cache.state() != state) {
                BlockEntityTicker<BlockEntity> ticker = state.m_60734_() instanceof EntityBlock eb
                    ? eb.m_142354_(this, state, (net.minecraft.world.level.block.entity.BlockEntityType<BlockEntity>) be.m_58903_())
                    : null;
                cache = new TickerCache(state, ticker);
                tickers.put(be, cache);
            }
            if (cache.ticker() != null) cache.ticker().m_155252_(this, be.m_58899_(), state, be);
        }
    }

    /** Stand-in host plumbing: client display ticks (Block.animateTick) for the blocks within radius of center */
    public void animateTick(BlockPos center, int radius) {
        List<Map.Entry<BlockPos, BlockState>> near = new ArrayList<>();
        for (Map.Entry<BlockPos, BlockState> e : blockStates.entrySet()) {
            BlockPos p = e.getKey();
            if (Math.abs(p.m_123341_() - center.m_123341_()) <= radius && Math.abs(p.m_123342_() - center.m_123342_()) <= radius
                && Math.abs(p.m_123343_() - center.m_123343_()) <= radius) near.add(e);
        }
        for (Map.Entry<BlockPos, BlockState> e : near) {
            e.getValue().m_60734_().m_214162_(e.getValue(), this, e.getKey(), f_46441_);
        }
    }

    // ------------------------------------------------------------------ entities

    /** addFreshEntity: gives the entity an id and adds it to this level */
    public boolean m_7967_(Entity entity) {
        entity.m_20234_(NEXT_ENTITY_ID.getAndIncrement());
        if (!entities.contains(entity)) entities.add(entity);
        return true;
    }

    /** players */
    public List<? extends Player> m_6907_() {
        List<Player> players = new ArrayList<>();
        for (Entity e : entities) {
            if (e instanceof Player p && !e.m_213877_()) players.add(p);
        }
        return players;
    }

    /** getEntitiesOfClass(class, box) */
    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
        return m_6443_(type, box, e -> true);
    }

    /** getEntitiesOfClass(class, box, filter) */
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity e : new ArrayList<>(entities)) {
            if (type.isInstance(e) && !e.m_213877_() && e.m_20191_().m_82381_(box)) {
                T t = type.cast(e);
                if (filter.test(t)) found.add(t);
            }
        }
        return found;
    }

    /** getEntities(except, box, filter) */
    public List<Entity> m_6249_(@Nullable Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> found = new ArrayList<>();
        for (Entity e : m_6443_(Entity.class, box, filter)) {
            if (e != except) found.add(e);
        }
        return found;
    }

    /** getEntities(except, box) */
    public List<Entity> m_45933_(@Nullable Entity except, AABB box) {
        return m_6249_(except, box, e -> true);
    }

    // ------------------------------------------------------------------ sounds and particles

    /** playSound(except, pos, ...) at the block centre: recorded */
    public void m_5594_(@Nullable Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_6263_(except, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, sound, source, volume, pitch);
    }

    /** playSound(except, x, y, z, ...): recorded */
    public void m_6263_(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(new SoundRecord(except, x, y, z, sound, source, volume, pitch));
    }

    /** playLocalSound: recorded */
    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
        sounds.add(new SoundRecord(null, x, y, z, sound, source, volume, pitch));
    }

    /** addParticle: recorded */
    public void m_7106_(ParticleOptions options, double x, double y, double z, double dx, double dy, double dz) {
        particles.add(new ParticleRecord(options, x, y, z, dx, dy, dz, 0, 0));
    }

    // ------------------------------------------------------------------ explosions

    /** explode(source, x, y, z, radius, interaction) without fire */
    public Explosion m_254849_(@Nullable Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
        return m_255391_(source, x, y, z, radius, false, interaction);
    }

    /**
     * explode: records the explosion; on the server, unless the interaction is NONE, every non-air
     * block within the radius (explosion resistance below 100, in random order) goes through the
     * state's Forge onBlockExploded; entities within twice the radius are hurt, 4 x radius at the
     * centre, falling off evenly to none at twice the radius.
     * No fire is lit.
     */
    public Explosion m_255391_(@Nullable Entity source, double x, double y, double z, float radius, boolean fire, ExplosionInteraction interaction) {
        Explosion explosion = new Explosion(this, source, x, y, z, radius, interaction);
        explosions.add(explosion);
        if (f_46443_) return explosion;

        if (interaction != ExplosionInteraction.NONE) {
            List<BlockPos> inRange = new ArrayList<>();
            int r = (int) Math.ceil(radius);
            BlockPos center = BlockPos.m_274561_(x, y, z);
            for (int dx = -r; dx <= r; dx++) {
                for (int dy = -r; dy <= r; dy++) {
                    for (int dz = -r; dz <= r; dz++) {
                        BlockPos p = center.m_7918_(dx, dy, dz);
                        double ddx = p.m_123341_() + 0.5 - x, ddy = p.m_123342_() + 0.5 - y, ddz = p.m_123343_() + 0.5 - z;
                        if (ddx * ddx + ddy * ddy + ddz * ddz > radius * radius) continue;
                        BlockState s = blockStates.get(p);
                        if (s != null && !s.m_60795_() && s.m_60734_().explosionResistance() < 100.0F) inRange.add(p);
                    }
                }
            }
            Collections.shuffle(inRange, new java.util.Random(f_46441_.m_188502_()));
            for (BlockPos p : inRange) {
                BlockState s = m_8055_(p);
                if (s.m_60795_()) continue;
                explosion.toBlow.add(p);
                s.onBlockExploded(this, p, explosion);
            }
        }

        double reach = radius * 2.0;
        AABB box = new AABB(x - reach - 1, y - reach - 1, z - reach - 1, x + reach + 1, y + reach + 1, z + reach + 1);
        DamageSource damage = new DamageSource("explosion", source, source);
        for (Entity e : m_45933_(source, box)) {
            double share = 1.0 - Math.sqrt(e.m_20275_(x, y, z)) / reach;
            if (share > 0) e.m_6469_(damage, (float) (reach * 2.0 * share));
        }
        return explosion;
    }

    // ------------------------------------------------------------------ ray cast

    /** clip: steps the ray block by block; stops at blocks (by the context's block mode) and fluids (by its fluid mode) */
    public BlockHitResult m_45547_(ClipContext ctx) {
        Vec3 from = ctx.from, to = ctx.to;
        double dx = to.f_82479_ - from.f_82479_, dy = to.f_82480_ - from.f_82480_, dz = to.f_82481_ - from.f_82481_;
        int x = (int) Math.floor(from.f_82479_), y = (int) Math.floor(from.f_82480_), z = (int) Math.floor(from.f_82481_);
        int stepX = dx > 0 ? 1 : dx < 0 ? -1 : 0, stepY = dy > 0 ? 1 : dy < 0 ? -1 : 0, stepZ = dz > 0 ? 1 : dz < 0 ? -1 : 0;
        double tDeltaX = stepX == 0 ? Double.MAX_VALUE : 1.0 / Math.abs(dx);
        double tDeltaY = stepY == 0 ? Double.MAX_VALUE : 1.0 / Math.abs(dy);
        double tDeltaZ = stepZ == 0 ? Double.MAX_VALUE : 1.0 / Math.abs(dz);
        double tMaxX = stepX == 0 ? Double.MAX_VALUE : (stepX > 0 ? x + 1 - from.f_82479_ : from.f_82479_ - x) * tDeltaX;
        double tMaxY = stepY == 0 ? Double.MAX_VALUE : (stepY > 0 ? y + 1 - from.f_82480_ : from.f_82480_ - y) * tDeltaY;
        double tMaxZ = stepZ == 0 ? Double.MAX_VALUE : (stepZ > 0 ? z + 1 - from.f_82481_ : from.f_82481_ - z) * tDeltaZ;
        double t = 0;
        Direction face = nearest(-dx, -dy, -dz);
        boolean inside = true;
        for (int i = 0; i < 10000; i++) {
            BlockPos pos = new BlockPos(x, y, z);
            if (stopsRay(ctx, m_8055_(pos))) {
                Vec3 hit = new Vec3(from.f_82479_ + dx * t, from.f_82480_ + dy * t, from.f_82481_ + dz * t);
                return new BlockHitResult(hit, face, pos, inside);
            }
            inside = false;
            if (tMaxX <= tMaxY && tMaxX <= tMaxZ) {
                t = tMaxX;
                tMaxX += tDeltaX;
                x += stepX;
                face = stepX > 0 ? Direction.WEST : Direction.EAST;
            } else if (tMaxY <= tMaxZ) {
                t = tMaxY;
                tMaxY += tDeltaY;
                y += stepY;
                face = stepY > 0 ? Direction.DOWN : Direction.UP;
            } else {
                t = tMaxZ;
                tMaxZ += tDeltaZ;
                z += stepZ;
                face = stepZ > 0 ? Direction.NORTH : Direction.SOUTH;
            }
            if (t > 1.0) break;
        }
        return BlockHitResult.m_82426_(to, nearest(-dx, -dy, -dz), BlockPos.m_274446_(to));
    }

    private static boolean stopsRay(ClipContext ctx, BlockState state) {
        if (state.m_60795_()) return false;
        FluidState fluid = state.m_60819_();
        if (!fluid.m_76178_()) {
            if (ctx.fluid == ClipContext.Fluid.ANY || (ctx.fluid == ClipContext.Fluid.SOURCE_ONLY && fluid.m_76170_())) return true;
        }
        if (state.m_278721_()) return false;
        return ctx.block != ClipContext.Block.COLLIDER || state.m_280555_();
    }

    private static Direction nearest(double x, double y, double z) {
        double ax = Math.abs(x), ay = Math.abs(y), az = Math.abs(z);
        if (ax >= ay && ax >= az) return x >= 0 ? Direction.EAST : Direction.WEST;
        if (ay >= az) return y >= 0 ? Direction.UP : Direction.DOWN;
        return z >= 0 ? Direction.SOUTH : Direction.NORTH;
    }

    @Override
    public String toString() {
        return (f_46443_ ? "ClientLevel" : "ServerLevel") + "[" + dimension.m_135782_() + "]";
    }
}
