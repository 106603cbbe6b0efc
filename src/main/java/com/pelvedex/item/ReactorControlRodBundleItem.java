/*
 * Control rod bundle item that stacks to 8, always shows the enchantment glint, and appends three
 * fixed tooltip lines in grey, dark grey and blue after the base tooltip.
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
 * Bundle of 3 reactor control rods
 */
public class ReactorControlRodBundleItem extends Item {
    public ReactorControlRodBundleItem(Properties properties) {
        super(properties.m_41487_(8)); // Can stack up to 8 bundles
    }
    
    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        tooltip.add(Component.m_237113_("Bundle of control rods").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237113_("High-efficiency neutron absorption").m_130940_(ChatFormatting.DARK_GRAY));
        // Text only: nothing in this class stores, counts or converts the three rods it describes.
        tooltip.add(Component.m_237113_("Contains 3 control rods").m_130940_(ChatFormatting.BLUE));
    }
    
    @Override
    public boolean m_5812_(ItemStack stack) {
        return true; // Always show the enchantment glint
    }
}
