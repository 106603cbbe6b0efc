// Stand-in for Minecraft's SoundEvents: only the members this mod calls. Ids are "minecraft:<field>";
// the comments say how the mod uses each sound.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    /** vanilla sound f_11668_ */
    public static final SoundEvent f_11668_ = event("f_11668_");
    /** vanilla sound f_11669_ */
    public static final SoundEvent f_11669_ = event("f_11669_");
    /** vanilla sound f_11699_ */
    public static final SoundEvent f_11699_ = event("f_11699_");
    /** vanilla sound f_11701_ */
    public static final SoundEvent f_11701_ = event("f_11701_");
    /** vanilla sound f_11702_ */
    public static final SoundEvent f_11702_ = event("f_11702_");
    /** vanilla sound f_11705_ */
    public static final SoundEvent f_11705_ = event("f_11705_");
    /** vanilla sound f_11736_ */
    public static final SoundEvent f_11736_ = event("f_11736_");
    /** vanilla sound f_11738_ */
    public static final SoundEvent f_11738_ = event("f_11738_");
    /** vanilla sound f_11739_ */
    public static final SoundEvent f_11739_ = event("f_11739_");
    /** vanilla sound f_11767_ */
    public static final SoundEvent f_11767_ = event("f_11767_");
    /** vanilla sound f_11770_ */
    public static final SoundEvent f_11770_ = event("f_11770_");
    /** vanilla sound f_11772_ */
    public static final SoundEvent f_11772_ = event("f_11772_");
    /** vanilla sound f_11773_ */
    public static final SoundEvent f_11773_ = event("f_11773_");
    /** vanilla sound f_11774_ */
    public static final SoundEvent f_11774_ = event("f_11774_");
    /** vanilla sound f_11778_ */
    public static final SoundEvent f_11778_ = event("f_11778_");
    /** vanilla sound f_11781_ */
    public static final SoundEvent f_11781_ = event("f_11781_");
    /** vanilla sound f_11860_ */
    public static final SoundEvent f_11860_ = event("f_11860_");
    /** vanilla sound f_11871_ */
    public static final SoundEvent f_11871_ = event("f_11871_");
    /** vanilla sound f_11886_ */
    public static final SoundEvent f_11886_ = event("f_11886_");
    /** vanilla sound f_11892_ */
    public static final SoundEvent f_11892_ = event("f_11892_");
    /** vanilla sound f_11894_ */
    public static final SoundEvent f_11894_ = event("f_11894_");
    /** vanilla sound f_11913_ */
    public static final SoundEvent f_11913_ = event("f_11913_");
    /** vanilla sound f_11930_ */
    public static final SoundEvent f_11930_ = event("f_11930_");
    /** vanilla sound f_11936_ */
    public static final SoundEvent f_11936_ = event("f_11936_");
    /** vanilla sound f_11937_ */
    public static final SoundEvent f_11937_ = event("f_11937_");
    /** vanilla sound f_12089_ */
    public static final SoundEvent f_12089_ = event("f_12089_");
    /** vanilla sound f_12090_ */
    public static final SoundEvent f_12090_ = event("f_12090_");
    /** vanilla sound f_12167_ (a registry holder) */
    public static final Holder.Reference<SoundEvent> f_12167_ = Holder.Reference.of(event("f_12167_"));
    /** vanilla sound f_12210_ (a registry holder) */
    public static final Holder.Reference<SoundEvent> f_12210_ = Holder.Reference.of(event("f_12210_"));
    /** vanilla sound f_12215_ (a registry holder) */
    public static final Holder.Reference<SoundEvent> f_12215_ = Holder.Reference.of(event("f_12215_"));
    /** vanilla sound f_12376_ */
    public static final SoundEvent f_12376_ = event("f_12376_");
    /** vanilla sound f_12392_ */
    public static final SoundEvent f_12392_ = event("f_12392_");
    /** vanilla sound f_12563_ */
    public static final SoundEvent f_12563_ = event("f_12563_");

    private static SoundEvent event(String name) {
        return SoundEvent.m_262824_(new ResourceLocation("minecraft", name));
    }
}
