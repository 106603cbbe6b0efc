// Stand-in for Minecraft's EntityDataSerializers: only the members this mod calls.
package net.minecraft.network.syncher;

public class EntityDataSerializers {
    /** INT */
    public static final EntityDataSerializer<Integer> f_135028_ = new EntityDataSerializer<>() { };
    /** FLOAT */
    public static final EntityDataSerializer<Float> f_135029_ = new EntityDataSerializer<>() { };
    /** OPTIONAL_BLOCK_POS */
    public static final EntityDataSerializer<java.util.Optional<net.minecraft.core.BlockPos>> f_135039_ = new EntityDataSerializer<>() { };
    /** ITEM_STACK (copied when handed to the client copy) */
    public static final EntityDataSerializer<net.minecraft.world.item.ItemStack> f_135033_ = new EntityDataSerializer<>() {
        /** copy */
        @Override
        public net.minecraft.world.item.ItemStack m_7020_(net.minecraft.world.item.ItemStack value) {
            return value.m_41777_();
        }
    };
}
