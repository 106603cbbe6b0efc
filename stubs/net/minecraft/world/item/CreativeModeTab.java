// Stand-in for Minecraft's CreativeModeTab (with Forge's builder()): only the members this mod calls.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
    private final DisplayItemsGenerator displayItemsGenerator;
    private List<ItemStack> displayItems = new ArrayList<>();

    CreativeModeTab(Builder builder) {
        this.displayItemsGenerator = builder.displayItemsGenerator;
    }

    /** Forge: a new tab builder */
    public static Builder builder() {
        return new Builder();
    }

    /** buildContents: runs the display items generator */
    public void m_269498_(ItemDisplayParameters parameters) {
        List<ItemStack> items = new ArrayList<>();
        if (displayItemsGenerator != null) {
            displayItemsGenerator.m_257865_(parameters, items::add);
        }
        this.displayItems = items;
    }

    /** getDisplayItems (after buildContents) */
    public Collection<ItemStack> m_260957_() {
        return displayItems;
    }

    public static class Builder {
        private DisplayItemsGenerator displayItemsGenerator;

        /** icon */
        public Builder m_257737_(Supplier<ItemStack> icon) {
            return this;
        }

        /** title */
        public Builder m_257941_(Component title) {
            return this;
        }

        /** displayItems */
        public Builder m_257501_(DisplayItemsGenerator generator) {
            this.displayItemsGenerator = generator;
            return this;
        }

        /** build */
        public CreativeModeTab m_257652_() {
            return new CreativeModeTab(this);
        }
    }

    /** Receives the tab's items. */
    public interface Output {
        /** accept(ItemStack) */
        void m_246342_(ItemStack stack);

        /** accept(ItemLike) */
        default void m_246326_(ItemLike item) {
            m_246342_(new ItemStack(item));
        }
    }

    /** The parameters handed to the display items generator (stand-in: whether the viewer has operator permissions). */
    public record ItemDisplayParameters(boolean hasPermissions) {
    }

    public interface DisplayItemsGenerator {
        /** accept: lists the tab's items into the output */
        void m_257865_(ItemDisplayParameters parameters, Output output);
    }
}
