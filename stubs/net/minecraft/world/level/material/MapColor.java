// Stand-in for Minecraft's MapColor: only the members this mod calls (colours as used by the mod's
// minimap; the comments say how the mod uses each one).
package net.minecraft.world.level.material;

public class MapColor {
    /** NONE (air, nothing to draw) */
    public static final MapColor f_283808_ = new MapColor(0x000000);
    /** grass */
    public static final MapColor f_283824_ = new MapColor(0x7FB238);
    /** water */
    public static final MapColor f_283864_ = new MapColor(0x4040FF);
    /** plants and leaves */
    public static final MapColor f_283915_ = new MapColor(0x007C00);
    /** snow */
    public static final MapColor f_283811_ = new MapColor(0xFFFFFF);
    /** ice */
    public static final MapColor f_283828_ = new MapColor(0xA0A0FF);
    /** fire / lava */
    public static final MapColor f_283750_ = new MapColor(0xFF0000);
    /** a special-block colour of the minimap */
    public static final MapColor f_283761_ = new MapColor(0xF7E9A3);
    /** a special-block colour of the minimap */
    public static final MapColor f_283913_ = new MapColor(0x703919);
    /** a special-block colour of the minimap */
    public static final MapColor f_283772_ = new MapColor(0xDBD3A0);
    /** stone (the minimap's fallback) */
    public static final MapColor f_283947_ = new MapColor(0x707070);
    /** metal (the mod's machines) */
    public static final MapColor f_283906_ = new MapColor(0xA7A7A7);
    /** amethyst */
    public static final MapColor f_283889_ = new MapColor(0x7F3FB2);
    /** black (oil) */
    public static final MapColor f_283927_ = new MapColor(0x191919);
    /** a block colour the mod uses */
    public static final MapColor f_283784_ = new MapColor(0x4C7F99);

    /** col: the RGB colour */
    public final int f_283871_;

    private MapColor(int col) {
        this.f_283871_ = col;
    }
}
