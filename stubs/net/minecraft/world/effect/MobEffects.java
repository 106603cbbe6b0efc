// Stand-in for Minecraft's MobEffects: only the members this mod calls.
package net.minecraft.world.effect;

public class MobEffects {
    /** MOVEMENT_SLOWDOWN */
    public static final MobEffect f_19597_ = new MobEffect("slowness");
    /** CONFUSION (nausea) */
    public static final MobEffect f_19604_ = new MobEffect("nausea");
    /** HUNGER */
    public static final MobEffect f_19612_ = new MobEffect("hunger");
    /** WEAKNESS */
    public static final MobEffect f_19613_ = new MobEffect("weakness");
    /** POISON */
    public static final MobEffect f_19614_ = new MobEffect("poison");
    /** WITHER */
    public static final MobEffect f_19615_ = new MobEffect("wither");
}
