/*
 * Renders each 16×16 block chunk of the client's current world and dimension into a 256×256
 * minimap texture, registers it with the texture manager and caches it in a static map and as PNG
 * files on disk. getTile, prime and refreshPlaceholder find a tile in memory, then on disk, and
 * otherwise generate it from the chunk's surface blocks. Low-detail ("fast") tiles are upgraded to
 * full detail once their chunk is available. ensureWorldContext runs before most operations and
 * clears the memory cache whenever the world identifier changes, while the disk folder is chosen
 * per world. Replaced or evicted textures are closed, except the shared placeholder.
 */
package com.pelvedex.client.orbital;

import com.pelvedex.config.CommonConfig;
import com.mojang.blaze3d.platform.NativeImage;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FlowerBlock;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.storage.WorldData;

public class MinimapTileCache {
    private final Minecraft mc;

    // World context tracking
    private static String CURRENT_WORLD_KEY = null;
    /**
     * Both world-tracking fields are static and shared by every instance, like CACHE; a null name
     * means no world has been seen yet, so the next ensureWorldContext treats the world as a first
     * load.
     */
    private static String CURRENT_WORLD_NAME = null;

    private final DynamicTexture placeholderTexture;
    private final ResourceLocation placeholderLoc;
    // Cache management
    private static final int MAX_CACHE_SIZE = 1024;
    /**
     * The lifetime is compared against System.nanoTime differences in cleanupOldTiles, which tick
     * only runs when more than 512 tiles are cached.
     */
    private static final long CACHE_LIFETIME = 600_000_000_000L; // 10 minutes
    // Tile sizing
    private static final int TILE_SIZE = 256; // Tile texture resolution
    private static final int FAST_TILE_SIZE = 256; // Fast tile resolution
    // Disk cache versioning
    private static final String DISK_CACHE_VERSION = "v1";
    /**
     * Identifies a tile by world, dimension and chunk; the world and dimension are read from the
     * global client state when the key is built, so the same chunk coordinates give an unequal key
     * after a world or dimension change.
     */
    private static class TileKey {
        final String worldId;
        final String dimId;
        final int chunkX, chunkZ;
        TileKey(int chunkX, int chunkZ) {
            Minecraft mc = Minecraft.m_91087_();

            // World identification for single-player vs multiplayer
            if (mc.m_91092_() != null) {
                // Single-player - use world name and seed for unique identification
                WorldData worldData = mc.m_91092_().m_129910_();
                String worldName = worldData.m_5462_();
                long seed = mc.m_91092_().m_129783_().m_7328_();
                this.worldId = worldName + "_" + seed;
            } else if (mc.m_91089_() != null) {
                // Multiplayer server - use server address
                this.worldId = mc.m_91089_().f_105363_.replace(":", "_").replace("/", "_");
            } else {
                this.worldId = "__no_world__";
            }

            String id;
            if (mc.f_91073_ != null) {
                id = mc.f_91073_.m_46472_().m_135782_().toString();
            } else {
                id = "__no_level__";
            }
            this.dimId = id;
            this.chunkX = chunkX;
            this.chunkZ = chunkZ;
        }
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof TileKey key)) return false;
            return chunkX == key.chunkX && chunkZ == key.chunkZ && java.util.Objects.equals(dimId, key.dimId) && java.util.Objects.equals(worldId, key.worldId);
        }
        /**
         * Uses the usual 31-multiplier hash over the same four fields that equals compares, so
         * equal keys always hash alike.
         */
        public int hashCode() {
            int h = 17;
            h = 31 * h + (worldId == null ? 0 : worldId.hashCode());
            h = 31 * h + (dimId == null ? 0 : dimId.hashCode());
            h = 31 * h + chunkX;
            h = 31 * h + chunkZ;
            return h;
        }
    }
    private static class Tile {
        final ResourceLocation location;
        final DynamicTexture texture;
        final boolean fast;  // fast=low-detail terrain fallback
        final int size;      // current image size for this tile
        /**
         * Set at creation and refreshed only by getTile; cleanupOldTiles evicts tiles whose last
         * use is older than CACHE_LIFETIME.
         */
        long lastUse = System.nanoTime();
        Tile(ResourceLocation location, DynamicTexture texture, boolean fast, int size) {
            this.location = location;
            this.texture = texture;
            this.fast = fast;
            this.size = size;
        }
    }
    /**
     * A single static map shared by all instances, keyed by world, dimension and chunk; it is not
     * synchronized, so calls are expected on one thread.
     */
    private static final Map<TileKey, Tile> CACHE = new HashMap<>();

    private File diskCacheDir;

    public MinimapTileCache(Minecraft mc) {
        this.mc = mc;

        // ENSURE world context is tracked
        ensureWorldContext();

        this.diskCacheDir = null; // Will be set when world context is established
        // Picks or creates the per-world disk folder from the world name that ensureWorldContext
        // just recorded.
        updateDiskCacheDir();

        // Create fog-of-war placeholder
        NativeImage img = new NativeImage(TILE_SIZE, TILE_SIZE, true);
        for (int x = 0; x < TILE_SIZE; x++) {
            for (int y = 0; y < TILE_SIZE; y++) {
                // Dark fog with subtle border
                boolean edge = (x == 0 || y == 0 || x == TILE_SIZE - 1 || y == TILE_SIZE - 1);
                img.m_84988_(x, y, edge ? 0xFF2A2A2A : 0xFF1C1C1C);
            }
        }
        this.placeholderTexture = new DynamicTexture(img);
        this.placeholderLoc = new ResourceLocation("modern_missions", "minimap/placeholder");
        mc.m_91097_().m_118495_(placeholderLoc, placeholderTexture);
    }

    /**
     * Pre-builds tiles around a center chunk in square rings of growing distance, stopping when
     * the configured time budget runs out. Chunks that aren't available are skipped, valid cached
     * tiles are kept, and missing ones are loaded from disk or generated in fast mode.
     */
    public void prime(int centerChunkX, int centerChunkZ) {
        ClientLevel level = mc.f_91073_;
        if (level == null) return;

        // Config-driven scan radius and time budget
        int scanRadius = CommonConfig.MAP_PRIME_SCAN_RADIUS.get();
        if (scanRadius < 1) scanRadius = 1;

        int budgetMs = CommonConfig.MAP_PRIME_TIME_BUDGET_MS.get();
        if (budgetMs < 1) budgetMs = 1;
        long start = System.nanoTime();
        // Example: a budget of 5 ms gives 5,000,000 ns, checked before each chunk and again after
        // each generated tile.
        long budgetNs = budgetMs * 1_000_000L;

        // Spiral outward expansion so nearest chunks first
        for (int dist = 0; dist <= scanRadius; dist++) {
            for (int dx = -dist; dx <= dist; dx++) {
                for (int dz = -dist; dz <= dist; dz++) {
                    // Ring 0 is the center chunk alone, ring 1 holds 8 chunks and ring 2 holds 16,
                    // because only cells whose Chebyshev distance equals dist are kept.
                    if (Math.max(Math.abs(dx), Math.abs(dz)) != dist) continue; // only perimeter ring for this dist
                    if (System.nanoTime() - start >= budgetNs) return; // out of time

                    int cx = centerChunkX + dx;
                    int cz = centerChunkZ + dz;
                    // A null result means the chunk isn't available on the client, and every
                    // caller in this class treats it as not loaded.
                    ChunkAccess chunkAccess = level.m_6522_(cx, cz, ChunkStatus.f_62314_, false);
                    if (chunkAccess == null) continue; // not loaded -> skip

                    TileKey key = new TileKey(cx, cz);
                    Tile existing = CACHE.get(key);
                    // Validate existing texture is not closed
                    if (existing != null) {
                        // A tile whose texture reports no pixel image is dropped so it can be
                        // rebuilt below instead of being skipped.
                        boolean textureValid = existing.texture != null && !isTextureDisposed(existing.texture);
                        if (!textureValid) {
                            CACHE.remove(key); // Remove invalid cache entry
                            existing = null;
                        }
                    }
                    if (existing != null) continue;

                    if (!tryLoadFromDisk(cx, cz)) {
                        Tile newTile = generateTile(cx, cz, true);
                        putReplacing(key, newTile);
                        if (System.nanoTime() - start >= budgetNs) return; // budget reached again
                    }
                }
            }
        }
    }
    /**
     * Loads a saved PNG for a chunk into a new registered texture and caches it as a full-detail
     * tile; returns false when there is no disk folder, no file, a world mismatch or a read error.
     */
    private boolean tryLoadFromDisk(int chunkX, int chunkZ) {
        if (diskCacheDir == null) return false;
        ensureWorldContext();

        TileKey key = new TileKey(chunkX, chunkZ);
        File diskFile = diskPathFor(key);

        if (diskFile == null || !diskFile.exists()) return false;

        // Check that the cached file belongs to the current world
        String currentWorldId = getCurrentWorldIdentifier();
        // The file's grandparent is the per-world disk folder, so the tile is used only when that
        // folder name matches the sanitized identifier of the world now loaded.
        if (!diskFile.getParentFile().getParentFile().getName().equals(
                currentWorldId.replaceAll("[^a-zA-Z0-9._-]", "_"))) {
            return false; // Cache doesn't belong to current world
        }

        try (FileInputStream fis = new FileInputStream(diskFile)) {
            NativeImage img = NativeImage.m_85058_(fis);
            DynamicTexture tex = new DynamicTexture(img);
            // Uses the same texture name as generateTile, so a disk-loaded tile and a generated
            // one for the same chunk share one registered location.
            String safeDim = key.dimId.replace(':', '_').replace('/', '_');
            ResourceLocation loc = new ResourceLocation("modern_missions", "minimap/tile_" + safeDim + "_" + chunkX + "_" + chunkZ);
            mc.m_91097_().m_118495_(loc, tex);
            putReplacing(key, new Tile(loc, tex, false, TILE_SIZE));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Local worlds are named by world name plus seed, and server connections by their sanitized
     * address; with neither, the name carries the current millisecond time.
     */
    private String getCurrentWorldIdentifier() {
        if (mc.m_91092_() != null) {
            WorldData worldData = mc.m_91092_().m_129910_();
            String worldName = worldData.m_5462_();
            long seed = mc.m_91092_().m_129783_().m_7328_();
            return worldName + "_" + seed;
        } else if (mc.m_91089_() != null) {
            return mc.m_91089_().f_105363_.replace(":", "_").replace("/", "_");
        }
        return "unknown_world_" + System.currentTimeMillis();
    }

    /**
     * Returns the texture location to draw for a chunk, trying a valid cached tile, then the disk,
     * then generating a full-detail tile. A cached fast tile whose chunk is now available is
     * regenerated at full detail on the spot.
     */
    public ResourceLocation getTile(int chunkX, int chunkZ, double scale) {
        ensureWorldContext();

        TileKey key = new TileKey(chunkX, chunkZ);
        Tile tile = CACHE.get(key);
        if (tile != null) {
            // Check if texture is valid (not closed)
            boolean textureValid = tile.texture != null && !isTextureDisposed(tile.texture);
            if (textureValid) {
                tile.lastUse = System.nanoTime();
                if (tile.fast && mc.f_91073_ != null) {
                    ChunkAccess chunkAccess = mc.f_91073_.m_6522_(chunkX, chunkZ, ChunkStatus.f_62314_, false);
                    if (chunkAccess != null) {
                        Tile newTile = generateTile(chunkX, chunkZ, false);
                        putReplacing(key, newTile);
                        return newTile.location;
                    }
                }
                return tile.location;
            } else {
                CACHE.remove(key);
                tile = null;
            }
        }
        // tryLoadFromDisk stores the tile itself, so it is read back from the map here.
        if (tryLoadFromDisk(chunkX, chunkZ)) {
            Tile cached = CACHE.get(key);
            if (cached != null) return cached.location;
        }
        // Generate new tile
        Tile newTile = generateTile(chunkX, chunkZ, false);
        putReplacing(key, newTile);
        return newTile.location;
    }

    // Lightweight refresh of a loaded chunk's tile
    public void refreshPlaceholder(int chunkX, int chunkZ) {
        ensureWorldContext(); // Ensure context before any operation

        // Only regenerate if chunk loaded
        if (mc.f_91073_ == null) return;
        ChunkAccess chunkAccess = mc.f_91073_.m_6522_(chunkX, chunkZ, ChunkStatus.f_62314_, false);
        if (chunkAccess == null) return; // not loaded yet

        TileKey key = new TileKey(chunkX, chunkZ);
        Tile existing = CACHE.get(key);
        if (existing != null) {
            // Check if texture is valid
            boolean textureValid = existing.texture != null && !isTextureDisposed(existing.texture);
            // Regenerate when previously invalid OR when marked fast (low detail)
            if (!textureValid || existing.fast) {
                Tile updated = generateTile(chunkX, chunkZ, false); // full detail now
                putReplacing(key, updated);
            }
        }
    }

    /**
     * Builds a tile texture for a chunk: the placeholder when there is no level, a plain fog tile
     * when the chunk isn't available, and otherwise a shaded top-down image. Full-detail tiles are
     * also written to disk.
     */
    private Tile generateTile(int chunkX, int chunkZ, boolean fastMode) {
        ClientLevel level = mc.f_91073_;
        if (level == null) {
            return new Tile(placeholderLoc, placeholderTexture, true, TILE_SIZE);
        }

        // Ensure world context is tracked
        ensureWorldContext();

        ChunkAccess chunkAccess = level.m_6522_(chunkX, chunkZ, ChunkStatus.f_62314_, false);
        // Fog tiles are marked fast, so getTile, refreshPlaceholder and invalidateFogTilesAround
        // will replace them once the chunk is available.
        if (chunkAccess == null) {
            // Create fog-of-war tile for unloaded chunks
            NativeImage fogImg = new NativeImage(TILE_SIZE, TILE_SIZE, true);
            for (int x = 0; x < TILE_SIZE; x++) {
                for (int z = 0; z < TILE_SIZE; z++) {
                    // Uniform dark fog color
                    fogImg.m_84988_(x, z, 0xFF202020);
                }
            }

            DynamicTexture fogTex = new DynamicTexture(fogImg);
            // The fog texture name uses the tracked dimension key from ensureWorldContext rather
            // than the key of the tile.
            String safeDim = CURRENT_WORLD_KEY.replace(':', '_').replace('/', '_');
            ResourceLocation fogLoc = new ResourceLocation("modern_missions", "minimap/fog_" + safeDim + "_" + chunkX + "_" + chunkZ);
            mc.m_91097_().m_118495_(fogLoc, fogTex);
            return new Tile(fogLoc, fogTex, true, TILE_SIZE);
        }

        int size = TILE_SIZE;
        // 256 / 16 gives 16 pixels per block, so block (3, 5) fills pixels x 48 to 63 and z 80 to
        // 95.
        int pixelsPerBlock = size / 16;
        NativeImage img = new NativeImage(size, size, true);
        int startX = chunkX * 16;
        int startZ = chunkZ * 16;
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        BlockPos.MutableBlockPos checkPos = new BlockPos.MutableBlockPos();

        for (int blockX = 0; blockX < 16; blockX++) {
            for (int blockZ = 0; blockZ < 16; blockZ++) {
                int worldX = startX + blockX;
                int worldZ = startZ + blockZ;
                // Starts one below the MOTION_BLOCKING heightmap value and clamps into the level's
                // vertical limits before scanning down.
                int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING, worldX, worldZ) - 1;
                if (y < level.m_141937_()) y = level.m_141937_();
                else if (y > level.m_151558_()) y = level.m_151558_() - 1;

                pos.m_122178_(worldX, y, worldZ);
                BlockState state = level.m_8055_(pos);

                // Skip see-through blocks to find the visible surface
                while (pos.m_123342_() > level.m_141937_()) {
                    state = level.m_8055_(pos);
                    if (state.m_60795_() ||
                            state.m_204336_(BlockTags.f_13041_) ||
                            state.m_60713_(Blocks.f_50034_) ||
                            state.m_60713_(Blocks.f_50359_) ||
                            state.m_60713_(Blocks.f_50035_) ||
                            state.m_60713_(Blocks.f_50360_)) {
                        pos.m_122184_(0, -1, 0);
                        continue;
                    }
                    break;
                }

                // When the scan ends on an ignored state or at the lower limit, a fixed block's
                // default state at the bottom is used so every column gets a color.
                if (state.m_60795_() || pos.m_123342_() <= level.m_141937_()) {
                    state = Blocks.f_50752_.m_49966_();
                    pos.m_142448_(level.m_141937_());
                }

                // The color falls back in order: the state's map color, then the block's default
                // map color, then getSpecialBlockColor.
                MapColor mapColor = state.m_284242_(level, pos);
                if (mapColor == MapColor.f_283808_) {
                    mapColor = state.m_60734_().m_284356_();
                    if (mapColor == MapColor.f_283808_) {
                        mapColor = getSpecialBlockColor(state);
                    }
                }

                int brightness = 2;

                // Water shading by depth
                if (state.m_60819_().m_205070_(FluidTags.f_13131_) || state.m_60713_(Blocks.f_49990_)) {
                    int waterDepth = 0;
                    BlockPos.MutableBlockPos waterPos = new BlockPos.MutableBlockPos(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());

                    while (waterDepth < 8 && waterPos.m_123342_() > level.m_141937_()) {
                        waterPos.m_122184_(0, -1, 0);
                        BlockState below = level.m_8055_(waterPos);
                        if (below.m_60819_().m_205070_(FluidTags.f_13131_) || below.m_60713_(Blocks.f_49990_)) {
                            waterDepth++;
                        } else {
                            break;
                        }
                    }

                    mapColor = MapColor.f_283864_;
                    brightness = waterDepth > 4 ? 0 : (waterDepth > 2 ? 1 : 2);
                }

                // Special handling for specific blocks
                if (state.m_60713_(Blocks.f_50440_)) {
                    mapColor = MapColor.f_283824_;
                } else if (state.m_204336_(BlockTags.f_13035_)) {
                    mapColor = MapColor.f_283915_;
                }

                // Slope shading (skip in fast mode)
                if (!fastMode && worldZ > startZ) {
                    int northY = level.m_6924_(Heightmap.Types.MOTION_BLOCKING, worldX, worldZ - 1) - 1;
                    checkPos.m_122178_(worldX, northY, worldZ - 1);
                    while (checkPos.m_123342_() > level.m_141937_() && level.m_8055_(checkPos).m_60795_()) {
                        checkPos.m_122184_(0, -1, 0);
                    }
                    // A neighbour 2 or more blocks higher gives 0, 1 higher gives 1, and 2 or more
                    // lower gives 3; a difference of 0 or −1 keeps the brightness from the water
                    // step.
                    int heightDiff = checkPos.m_123342_() - pos.m_123342_();
                    if (heightDiff > 1) brightness = 0;
                    else if (heightDiff > 0) brightness = 1;
                    else if (heightDiff < -1) brightness = 3;
                }

                int color = getMapColor(mapColor, brightness);
                int abgr = toABGR(color);

                // The bounds check in the loop below never fails while size is a multiple of 16.
                int startPx = blockX * pixelsPerBlock;
                int startPz = blockZ * pixelsPerBlock;

                for (int px = 0; px < pixelsPerBlock; px++) {
                    for (int pz = 0; pz < pixelsPerBlock; pz++) {
                        int imgX = startPx + px;
                        int imgZ = startPz + pz;
                        if (imgX >= 0 && imgX < size && imgZ >= 0 && imgZ < size) {
                            img.m_84988_(imgX, imgZ, abgr);
                        }
                    }
                }
            }
        }

        DynamicTexture tex = new DynamicTexture(img);
        String dim = mc.f_91073_ != null ? mc.f_91073_.m_46472_().m_135782_().toString() : "__no_level__";
        String safeDim = dim.replace(':', '_').replace('/', '_');
        ResourceLocation loc = new ResourceLocation("modern_missions", "minimap/tile_" + safeDim + "_" + chunkX + "_" + chunkZ);
        mc.m_91097_().m_118495_(loc, tex);
        // The PNG is written after the texture is registered, for full-detail tiles only, since a
        // tile read back from disk is never upgraded. A write failure is ignored and the in-memory
        // tile is still returned.
        if (diskCacheDir != null && !fastMode) {
            try {
                File out = diskPathFor(new TileKey(chunkX, chunkZ));
                if (out != null) {
                    ensureParent(out);
                    img.m_85056_(out);
                }
            } catch (IOException ignored) {}
        }
        return new Tile(loc, tex, fastMode, size);
    }

    // MapColor brightness multipliers
    private int getMapColor(MapColor mapColor, int brightness) {
        if (mapColor == MapColor.f_283808_) return 0x00000000;

        double multiplier = switch (brightness) {
            case 0 -> 0.71;  // Darkest
            case 1 -> 0.86;  // Dark
            case 2 -> 1.0;   // Normal
            case 3 -> 1.35;  // Light
            default -> 1.0;
        };

        int baseColor = mapColor.f_283871_;
        int r = (baseColor >> 16) & 0xFF;
        int g = (baseColor >> 8) & 0xFF;
        int b = baseColor & 0xFF;

        r = Mth.m_14045_((int)(r * multiplier), 0, 255);
        g = Mth.m_14045_((int)(g * multiplier), 0, 255);
        b = Mth.m_14045_((int)(b * multiplier), 0, 255);

        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }

    // Convert ARGB to ABGR for NativeImage
    private int toABGR(int argb) {
        int a = (argb >> 24) & 0xFF;
        int r = (argb >> 16) & 0xFF;
        int g = (argb >> 8) & 0xFF;
        int b = argb & 0xFF;

        return (a << 24) | (b << 16) | (g << 8) | r;
    }

    // Special block color handling
    private MapColor getSpecialBlockColor(BlockState state) {
        if (state.m_60734_() instanceof FlowerBlock) return MapColor.f_283915_;
        if (state.m_60734_() instanceof LeavesBlock) return MapColor.f_283915_;

        if (state.m_60713_(Blocks.f_50125_) || state.m_60713_(Blocks.f_50127_)) {
            return MapColor.f_283811_;
        }

        if (state.m_60713_(Blocks.f_50126_) || state.m_60713_(Blocks.f_50354_) || state.m_60713_(Blocks.f_50568_)) {
            return MapColor.f_283828_;
        }

        if (state.m_60713_(Blocks.f_49991_)) {
            return MapColor.f_283750_;
        }

        if (state.m_60713_(Blocks.f_50141_)) {
            return MapColor.f_283761_;
        }

        if (state.m_60713_(Blocks.f_50451_)) {
            return MapColor.f_283913_;
        }

        if (state.m_60713_(Blocks.f_50692_)) {
            return MapColor.f_283772_;
        }

        return MapColor.f_283947_;
    }

    /**
     * Runs the world check each call and ages out stale tiles only while more than 512 are cached.
     */
    public void tick() {
        ensureWorldContext(); // Check for world changes

        if (CACHE.size() > 512) {
            cleanupOldTiles();
        }
    }

    // Ensure world context is tracked and cache is cleared on world change
    private void ensureWorldContext() {
        ClientLevel level = mc.f_91073_;
        String key = level == null ? "__no_level__" :
                level.m_46472_().m_135782_().toString();
        String worldName = getCurrentWorldIdentifier();

        // World change detection
        boolean worldChanged = !java.util.Objects.equals(CURRENT_WORLD_NAME, worldName);
        boolean dimChanged = !java.util.Objects.equals(CURRENT_WORLD_KEY, key);

        if (worldChanged && CURRENT_WORLD_NAME != null) {
            // World actually changed (not initial load)
            System.out.println("[MinimapCache] World changed from '" + CURRENT_WORLD_NAME + "' to '" + worldName + "' - clearing memory cache");

            CURRENT_WORLD_NAME = worldName;
            CURRENT_WORLD_KEY = key;

            // MEMORY-ONLY cleanup - preserve disk cache
            clearMemoryCache();

            // Update disk cache directory for new world
            updateDiskCacheDir();
        } else if (worldChanged && CURRENT_WORLD_NAME == null) {
            // First world load
            CURRENT_WORLD_NAME = worldName;
            CURRENT_WORLD_KEY = key;
            updateDiskCacheDir();
        } else if (dimChanged) {
            // Just dimension change within same world
            CURRENT_WORLD_KEY = key;
        }
    }

    // Update disk cache directory for current world
    private void updateDiskCacheDir() {
        File gameDir = mc.f_91069_;
        String worldIdentifier = CURRENT_WORLD_NAME;

        // Ensure directory name is filesystem-safe
        if (worldIdentifier == null || worldIdentifier.isEmpty()) {
            worldIdentifier = "unknown_world";
        }
        worldIdentifier = worldIdentifier.replaceAll("[^a-zA-Z0-9._-]", "_");

        File base = new File(gameDir, "modern_missions" + File.separator + "cache" + File.separator + "minimap" + File.separator + worldIdentifier);
        if (!base.exists()) base.mkdirs();
        this.diskCacheDir = base;

        System.out.println("[MinimapCache] Disk cache directory: " + this.diskCacheDir.getAbsolutePath());
    }

    /**
     * Closes the displaced texture unless it is the shared placeholder or the very texture being
     * stored, so a live tile is never closed.
     */
    private void putReplacing(TileKey key, Tile newTile) {
        Tile old = CACHE.put(key, newTile);
        if (old != null && old.texture != placeholderTexture && old.texture != newTile.texture) {
            try {
                old.texture.close();
            } catch (Exception ignored) { }
        }
    }

    public void setQuality(boolean high) {
        // No-op; tiles are always high quality
    }

    /**
     * Called when player joins any world - ensure clean state
     */
    public void onWorldJoin() {
        ensureWorldContext(); // This will handle world change detection
        // NOTE: Cache is already cleared in ensureWorldContext if world changed
    }

    /**
     * Closes all cached textures, empties the map and deletes every file under this world's disk
     * folder, then makes sure the folder exists again.
     */
    public void invalidateCache() {
        cleanupAllTiles();
        CACHE.clear();
        // Wipe persisted tiles for this world
        if (diskCacheDir != null && diskCacheDir.exists()) {
            deleteDirectory(diskCacheDir);
            diskCacheDir.mkdirs();
        }
    }

    /**
     * Clear only memory cache, preserve disk cache
     */
    public static void clearGlobalCache() {
        // This closes every cached texture but the shared placeholder and resets world tracking,
        // so the next ensureWorldContext call is treated as a first load.
        clearMemoryCache();

        // Reset world tracking
        CURRENT_WORLD_KEY = null;
        CURRENT_WORLD_NAME = null;

        System.out.println("[MinimapCache] Memory cache cleared, disk cache preserved");
    }

    // Memory-only cleanup that preserves disk cache
    private static void clearMemoryCache() {
        // Close all textures but the shared placeholder, which later placeholder tiles reuse
        for (Tile t : CACHE.values()) {
            try {
                // The placeholder is recognized by its path, since this static method has no
                // instance field to compare against.
                if (t.texture != null && !t.location.m_135815_().equals("minimap/placeholder")) {
                    t.texture.close(); // This prevents memory leaks in VRAM
                }
            } catch (Exception ignored) {
            }
        }
        CACHE.clear();
    }

    /**
     * Scans the (2r+1)² square of chunks, 25 for a radius of 2, and drops fast tiles whose chunk
     * is now available so the next getTile builds a full tile. Full tiles and tiles of unavailable
     * chunks are kept.
     */
    public void invalidateFogTilesAround(int centerChunkX, int centerChunkZ, int radiusChunks) {
        ClientLevel level = mc.f_91073_;
        if (level == null) return;

        // Drop cached fast tiles for chunks that are now loaded so they regenerate FULL next access
        for (int dx = -radiusChunks; dx <= radiusChunks; dx++) {
            for (int dz = -radiusChunks; dz <= radiusChunks; dz++) {
                int cx = centerChunkX + dx;
                int cz = centerChunkZ + dz;
                TileKey key = new TileKey(cx, cz);

                Tile existing = CACHE.get(key);
                // Remove fast tiles only (not already full)
                if (existing != null && existing.fast) {
                    // Check if chunk is actually loaded now
                    ChunkAccess chunkAccess = level.m_6522_(cx, cz, ChunkStatus.f_62314_, false);
                    if (chunkAccess != null) {
                        CACHE.remove(key);

                        // Also close the old texture to prevent memory leaks
                        if (existing.texture != placeholderTexture) {
                            try {
                                existing.texture.close();
                            } catch (Exception ignored) {}
                        }
                    }
                }
            }
        }
    }

    // Recursively deletes the files inside a directory
    private void deleteDirectory(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteDirectory(file);
                } else {
                    file.delete();
                }
            }
        }
    }

    // Debug methods
    public int getQueueSize() {
        return 0; // No queue in synchronous version
    }

    public int getCacheSize() {
        return CACHE.size();
    }

    /**
     * Reports the stored size of a cached tile, or the default 256 when none is cached.
     */
    public int getTexSize(int chunkX, int chunkZ) {
        TileKey key = new TileKey(chunkX, chunkZ);
        Tile t = CACHE.get(key);
        if (t == null) {
            return TILE_SIZE;
        }
        return t.size;
    }

    /**
     * Evicts and closes each tile unused for longer than CACHE_LIFETIME, removing entries through
     * the iterator so the map is not modified during its own traversal.
     */
    private void cleanupOldTiles() {
        long now = System.nanoTime();
        CACHE.entrySet().removeIf(entry -> {
            Tile tile = entry.getValue();
            if (now - tile.lastUse > CACHE_LIFETIME) {
                try {
                    if (tile.texture != placeholderTexture) {
                        tile.texture.close();
                    }
                } catch (Exception ignored) {
                }
                return true;
            }
            return false;
        });
    }

    /**
     * Closes every cached texture and then the placeholder, leaving the map empty.
     */
    public void dispose() {
        for (Tile t : CACHE.values()) {
            try {
                if (t.texture != placeholderTexture) {
                    t.texture.close();
                }
            } catch (Exception ignored) {
            }
        }
        CACHE.clear();
        try {
            placeholderTexture.close();
        } catch (Exception ignored) {
        }
    }

    // Texture validation
    private boolean isTextureDisposed(DynamicTexture texture) {
        try {
            // Check if the texture's NativeImage is null (indicates disposal)
            return texture.m_117991_() == null;
        } catch (Exception e) {
            // If we can't access the texture, assume it's disposed
            return true;
        }
    }

    /**
     * Closes textures but leaves the map entries in place; invalidateCache clears the map right
     * after.
     */
    private void cleanupAllTiles() {
        for (Tile t : CACHE.values()) {
            try {
                if (t.texture != placeholderTexture) {
                    t.texture.close();
                }
            } catch (Exception ignored) { }
        }
    }

    /**
     * Path layout is <world folder>/<dimension>/<x>_<z>_v1.png. Example: dimension "a:b/c" and
     * chunk (−3, 7) give a_b_c/-3_7_v1.png.
     */
    private File diskPathFor(TileKey key) {
        if (diskCacheDir == null) return null;

        // Version the tile files to invalidate old cache on format changes
        String safeDim = key.dimId.replace(':', '_').replace('/', '_');
        File dimDir = new File(diskCacheDir, safeDim);
        return new File(dimDir, key.chunkX + "_" + key.chunkZ + "_" + DISK_CACHE_VERSION + ".png");
    }
    /**
     * Creates the dimension folder on first write, since updateDiskCacheDir creates only the world
     * folder.
     */
    private void ensureParent(File f) {
        File p = f.getParentFile();
        if (p != null && !p.exists()) p.mkdirs();
    }
}
