/*
 * Control rod item that stacks to 16, always shows the enchantment glint, and appends two fixed
 * tooltip lines in grey and dark grey after the base tooltip.
 */
package com.pelvedex.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * Control Rod for Nuclear Reactor
 */
public class ReactorControlRodItem extends Item {
    public ReactorControlRodItem(Properties properties) {
        super(properties.m_41487_(16)); // Can stack up to 16 rods
    }
    
    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        // Descriptive text only; nothing in this class takes part in any reaction logic.
        tooltip.add(Component.m_237113_("Neutron-absorbing control rod").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237113_("Used to regulate nuclear reactions").m_130940_(ChatFormatting.DARK_GRAY));
    }
    
    @Override
    public boolean m_5812_(ItemStack stack) {
        return true; // Always show the enchantment glint
    }
}
