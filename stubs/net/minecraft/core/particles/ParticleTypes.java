// Stand-in for Minecraft's ParticleTypes: only the members this mod calls (all simple particles,
// named "minecraft:<field>").
package net.minecraft.core.particles;

public class ParticleTypes {
    /** vanilla particle f_123744_ */
    public static final SimpleParticleType f_123744_ = new SimpleParticleType("minecraft:f_123744_");
    /** vanilla particle f_123745_ */
    public static final SimpleParticleType f_123745_ = new SimpleParticleType("minecraft:f_123745_");
    /** vanilla particle f_123748_ */
    public static final SimpleParticleType f_123748_ = new SimpleParticleType("minecraft:f_123748_");
    /** vanilla particle f_123749_ */
    public static final SimpleParticleType f_123749_ = new SimpleParticleType("minecraft:f_123749_");
    /** vanilla particle f_123755_ */
    public static final SimpleParticleType f_123755_ = new SimpleParticleType("minecraft:f_123755_");
    /** vanilla particle f_123756_ */
    public static final SimpleParticleType f_123756_ = new SimpleParticleType("minecraft:f_123756_");
    /** vanilla particle f_123757_ */
    public static final SimpleParticleType f_123757_ = new SimpleParticleType("minecraft:f_123757_");
    /** vanilla particle f_123760_ */
    public static final SimpleParticleType f_123760_ = new SimpleParticleType("minecraft:f_123760_");
    /** vanilla particle f_123762_ */
    public static final SimpleParticleType f_123762_ = new SimpleParticleType("minecraft:f_123762_");
    /** vanilla particle f_123765_ */
    public static final SimpleParticleType f_123765_ = new SimpleParticleType("minecraft:f_123765_");
    /** vanilla particle f_123772_ */
    public static final SimpleParticleType f_123772_ = new SimpleParticleType("minecraft:f_123772_");
    /** vanilla particle f_123777_ */
    public static final SimpleParticleType f_123777_ = new SimpleParticleType("minecraft:f_123777_");
    /** vanilla particle f_123778_ */
    public static final SimpleParticleType f_123778_ = new SimpleParticleType("minecraft:f_123778_");
    /** vanilla particle f_123783_ */
    public static final SimpleParticleType f_123783_ = new SimpleParticleType("minecraft:f_123783_");
    /** vanilla particle f_123787_ */
    public static final SimpleParticleType f_123787_ = new SimpleParticleType("minecraft:f_123787_");
    /** vanilla particle f_123790_ */
    public static final SimpleParticleType f_123790_ = new SimpleParticleType("minecraft:f_123790_");
    /** vanilla particle f_123795_ */
    public static final SimpleParticleType f_123795_ = new SimpleParticleType("minecraft:f_123795_");
    /** vanilla particle f_123796_ */
    public static final SimpleParticleType f_123796_ = new SimpleParticleType("minecraft:f_123796_");
    /** vanilla particle f_123801_ */
    public static final SimpleParticleType f_123801_ = new SimpleParticleType("minecraft:f_123801_");
    /** vanilla particle f_123803_ */
    public static final SimpleParticleType f_123803_ = new SimpleParticleType("minecraft:f_123803_");
    /** vanilla particle f_123810_ */
    public static final SimpleParticleType f_123810_ = new SimpleParticleType("minecraft:f_123810_");
    /** vanilla particle f_123812_ */
    public static final SimpleParticleType f_123812_ = new SimpleParticleType("minecraft:f_123812_");
    /** vanilla particle f_123813_ */
    public static final SimpleParticleType f_123813_ = new SimpleParticleType("minecraft:f_123813_");
    /** vanilla particle f_175827_ */
    public static final SimpleParticleType f_175827_ = new SimpleParticleType("minecraft:f_175827_");
    /** vanilla particle f_175830_ */
    public static final SimpleParticleType f_175830_ = new SimpleParticleType("minecraft:f_175830_");
    /** vanilla particle f_175832_ */
    public static final SimpleParticleType f_175832_ = new SimpleParticleType("minecraft:f_175832_");
    /** vanilla particle f_175833_ */
    public static final SimpleParticleType f_175833_ = new SimpleParticleType("minecraft:f_175833_");
}
