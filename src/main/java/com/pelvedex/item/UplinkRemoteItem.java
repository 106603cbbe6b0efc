/*
 * Remote that is first bound to an active nuclear controller by sneak-using it, and then links
 * other machines to that controller. The binding stores the controller's coordinates as three
 * ints, "ReactorX", "ReactorY" and "ReactorZ", plus a dimension string, "ReactorDimension", in the
 * stack's tag. Sneak-using a powered furnace, a launch pad or a launch controller then calls that
 * block entity's linkToReactor with the stored position. The call is made only when the machine is
 * within 100 blocks and the stored position still holds an active controller in the same
 * dimension. Each of the three machine branches runs the same checks in the same order, and the
 * tooltip shows the stored coordinates.
 */
package com.pelvedex.item;

import com.pelvedex.block.NuclearControllerBlock;
import com.pelvedex.block.entity.LaunchControllerBlockEntity;
import com.pelvedex.block.entity.LaunchPadBlockEntity;
import com.pelvedex.block.entity.NuclearControllerBlockEntity;
import com.pelvedex.block.entity.PoweredFurnaceBlockEntity;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class UplinkRemoteItem extends Item {

    public UplinkRemoteItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        BlockPos pos = context.m_8083_();
        Player player = context.m_43723_();
        ItemStack stack = context.m_43722_();

        // Only a sneaking player can bind or link; a plain use or a null player falls through to
        // PASS.
        if (player != null && player.m_6144_()) {
            BlockEntity blockEntity = level.m_7702_(pos);

            // Bind to Nuclear Controller
            if (blockEntity instanceof NuclearControllerBlockEntity controller) {
                BlockState state = level.m_8055_(pos);
                // The state is first checked for the ACTIVE property and then for its value, so a
                // controller block entity whose state has no ACTIVE property counts as inactive
                // instead of failing.
                if (state.m_61138_(NuclearControllerBlock.ACTIVE) && state.m_61143_(NuclearControllerBlock.ACTIVE)) {
                    // The tag is written on both client and server, and only the chat message is
                    // kept to the server. Binding again overwrites all four keys, so the last
                    // active controller clicked wins.
                    CompoundTag tag = stack.m_41784_();
                    tag.m_128405_("ReactorX", pos.m_123341_());
                    tag.m_128405_("ReactorY", pos.m_123342_());
                    tag.m_128405_("ReactorZ", pos.m_123343_());
                    // The dimension is stored as its id string, and later checks compare it with
                    // equals against the level that is being used.
                    tag.m_128359_("ReactorDimension", level.m_46472_().m_135782_().toString());
                    
                    if (!level.f_46443_) {
                        player.m_5661_(
                            Component.m_237113_("Uplink bound to reactor at " + pos.m_123344_())
                                .m_130940_(ChatFormatting.GREEN),
                            true
                        );
                    }
                    // A successful bind gives a side-dependent result, while a refusal below
                    // always returns FAIL.
                    return InteractionResult.m_19078_(level.f_46443_);
                } else {
                    if (!level.f_46443_) {
                        player.m_5661_(
                            Component.m_237113_("Reactor must be active to bind").m_130940_(ChatFormatting.RED),
                            true
                        );
                    }
                    return InteractionResult.FAIL;
                }
            }

            // Link to Powered Furnace
            if (blockEntity instanceof PoweredFurnaceBlockEntity furnace) {
                // A remote that was never bound may have no tag, so reading the keys here without
                // the null check would fail.
                CompoundTag tag = stack.m_41783_();
                // ReactorX alone is used as the bound marker, because binding writes all four keys
                // together.
                if (tag == null || !tag.m_128441_("ReactorX")) {
                    if (!level.f_46443_) {
                        player.m_5661_(
                            Component.m_237113_("Uplink not bound to a reactor")
                                .m_130940_(ChatFormatting.YELLOW),
                            true
                        );
                    }
                    return InteractionResult.FAIL;
                }

                // A stored position, paired with the remote's dimension, identifies exactly one
                // controller; the int reads here stand in for the position that was bound.
                BlockPos reactorPos = new BlockPos(
                    tag.m_128451_("ReactorX"),
                    tag.m_128451_("ReactorY"),
                    tag.m_128451_("ReactorZ")
                );

                // Check if within range (100 blocks)
                double distanceSq = pos.m_123331_(reactorPos);
                // The squared distance is compared with 100 squared, which is 10000, so no square
                // root is needed. With the reactor at (0, 64, 0), a furnace at (60, 64, 80) gives
                // 3600 + 6400 = 10000 and is accepted, while one at (61, 64, 80) gives 10121 and
                // is refused.
                if (distanceSq > 100 * 100) {
                    if (!level.f_46443_) {
                        player.m_5661_(
                            Component.m_237113_("Furnace is too far from reactor (max 100 blocks)")
                                .m_130940_(ChatFormatting.RED),
                            true
                        );
                    }
                    return InteractionResult.FAIL;
                }

                // Check if reactor still exists and is active
                BlockEntity reactor = level.m_7702_(reactorPos);
                // Both the block entity and the block state at the stored position must match, in the
                // dimension the remote was bound in. A missing controller (or one in another
                // dimension) and an inactive one get different messages.
                if (reactor instanceof NuclearControllerBlockEntity && level.m_46472_().m_135782_().toString().equals(tag.m_128461_("ReactorDimension"))) {
                    // The state is read only after the block entity and dimension checks pass, so
                    // ACTIVE is looked up on a confirmed controller.
                    BlockState reactorState = level.m_8055_(reactorPos);
                    if (reactorState.m_61138_(NuclearControllerBlock.ACTIVE) && 
                        reactorState.m_61143_(NuclearControllerBlock.ACTIVE)) {
                        
                        // Link furnace to reactor
                        furnace.linkToReactor(reactorPos);
                        
                        // linkToReactor has already run on whichever side is handling the click;
                        // only the confirmation message waits for the server.
                        if (!level.f_46443_) {
                            player.m_5661_(
                                Component.m_237113_("Furnace linked to reactor!")
                                    .m_130940_(ChatFormatting.GREEN),
                                true
                            );
                        }
                        return InteractionResult.m_19078_(level.f_46443_);
                    } else {
                        if (!level.f_46443_) {
                            player.m_5661_(
                                Component.m_237113_("Reactor is no longer active")
                                    .m_130940_(ChatFormatting.RED),
                                true
                            );
                        }
                        return InteractionResult.FAIL;
                    }
                } else {
                    // This shared message covers three cases: no block entity at the stored
                    // position, a block entity of another type, and a dimension name that does not
                    // match.
                    if (!level.f_46443_) {
                        player.m_5661_(
                            Component.m_237113_("Reactor not found")
                                .m_130940_(ChatFormatting.RED),
                            true
                        );
                    }
                    return InteractionResult.FAIL;
                }
            }

            // Link to Launch Pad
            if (blockEntity instanceof LaunchPadBlockEntity launchPad) {
                // The launch pad branch repeats the furnace steps in the same order: bound check,
                // range check, then controller and dimension check, then active check.
                CompoundTag tag = stack.m_41783_();
                if (tag == null || !tag.m_128441_("ReactorX")) {
                    if (!level.f_46443_) {
                        player.m_5661_(
                            Component.m_237113_("Uplink not bound to a reactor")
                                .m_130940_(ChatFormatting.YELLOW),
                            true
                        );
                    }
                    return InteractionResult.FAIL;
                }

                BlockPos reactorPos = new BlockPos(
                    tag.m_128451_("ReactorX"),
                    tag.m_128451_("ReactorY"),
                    tag.m_128451_("ReactorZ")
                );

                // Check if within range (100 blocks)
                double distanceSq = pos.m_123331_(reactorPos);
                // This uses the same 10000 squared-block limit as the furnace, measured from the
                // launch pad's own position.
                if (distanceSq > 100 * 100) {
                    if (!level.f_46443_) {
                        player.m_5661_(
                            Component.m_237113_("Launch pad is too far from reactor (max 100 blocks)")
                                .m_130940_(ChatFormatting.RED),
                            true
                        );
                    }
                    return InteractionResult.FAIL;
                }

                // Check if reactor still exists and is active
                BlockEntity reactor = level.m_7702_(reactorPos);
                // The dimension string is compared against the level the launch pad is in, so a
                // remote bound in another dimension gets "Reactor not found".
                if (reactor instanceof NuclearControllerBlockEntity && level.m_46472_().m_135782_().toString().equals(tag.m_128461_("ReactorDimension"))) {
                    BlockState reactorState = level.m_8055_(reactorPos);
                    if (reactorState.m_61138_(NuclearControllerBlock.ACTIVE) && 
                        reactorState.m_61143_(NuclearControllerBlock.ACTIVE)) {
                        
                        // Link launch pad to reactor
                        launchPad.linkToReactor(reactorPos);
                        
                        // The pad is linked on both sides before this server-only confirmation.
                        if (!level.f_46443_) {
                            player.m_5661_(
                                Component.m_237113_("Launch pad linked to reactor!")
                                    .m_130940_(ChatFormatting.GREEN),
                                true
                            );
                        }
                        return InteractionResult.m_19078_(level.f_46443_);
                    } else {
                        if (!level.f_46443_) {
                            player.m_5661_(
                                Component.m_237113_("Reactor is no longer active")
                                    .m_130940_(ChatFormatting.RED),
                                true
                            );
                        }
                        // An inactive reactor refuses the link but leaves the remote's binding
                        // alone, so the same remote works again once the reactor is active.
                        return InteractionResult.FAIL;
                    }
                } else {
                    if (!level.f_46443_) {
                        player.m_5661_(
                            Component.m_237113_("Reactor not found")
                                .m_130940_(ChatFormatting.RED),
                            true
                        );
                    }
                    return InteractionResult.FAIL;
                }
            }

            // Link to Launch Controller
            if (blockEntity instanceof LaunchControllerBlockEntity launchController) {
                // The launch controller branch is the last type checked. A block entity that
                // matches none of the four types falls through to PASS.
                CompoundTag tag = stack.m_41783_();
                if (tag == null || !tag.m_128441_("ReactorX")) {
                    if (!level.f_46443_) {
                        player.m_5661_(
                            Component.m_237113_("Uplink not bound to a reactor")
                                .m_130940_(ChatFormatting.YELLOW),
                            true
                        );
                    }
                    return InteractionResult.FAIL;
                }

                BlockPos reactorPos = new BlockPos(
                    tag.m_128451_("ReactorX"),
                    tag.m_128451_("ReactorY"),
                    tag.m_128451_("ReactorZ")
                );

                // Check if within range (100 blocks)
                double distanceSq = pos.m_123331_(reactorPos);
                // This uses the same 10000 squared-block limit, measured from the launch
                // controller's position.
                if (distanceSq > 100 * 100) {
                    if (!level.f_46443_) {
                        player.m_5661_(
                            Component.m_237113_("Launch controller is too far from reactor (max 100 blocks)")
                                .m_130940_(ChatFormatting.RED),
                            true
                        );
                    }
                    return InteractionResult.FAIL;
                }

                // Check if reactor still exists and is active
                BlockEntity reactor = level.m_7702_(reactorPos);
                // The block entity type and the dimension must both match before ACTIVE is read
                // from the state at the stored position.
                if (reactor instanceof NuclearControllerBlockEntity && level.m_46472_().m_135782_().toString().equals(tag.m_128461_("ReactorDimension"))) {
                    BlockState reactorState = level.m_8055_(reactorPos);
                    if (reactorState.m_61138_(NuclearControllerBlock.ACTIVE) && 
                        reactorState.m_61143_(NuclearControllerBlock.ACTIVE)) {
                        
                        // Link launch controller to reactor
                        launchController.linkToReactor(reactorPos);
                        
                        // The launch controller is linked on both sides before this server-only
                        // confirmation.
                        if (!level.f_46443_) {
                            player.m_5661_(
                                Component.m_237113_("Launch controller linked to reactor!")
                                    .m_130940_(ChatFormatting.GREEN),
                                true
                            );
                        }
                        return InteractionResult.m_19078_(level.f_46443_);
                    } else {
                        if (!level.f_46443_) {
                            player.m_5661_(
                                Component.m_237113_("Reactor is no longer active")
                                    .m_130940_(ChatFormatting.RED),
                                true
                            );
                        }
                        return InteractionResult.FAIL;
                    }
                } else {
                    if (!level.f_46443_) {
                        player.m_5661_(
                            Component.m_237113_("Reactor not found")
                                .m_130940_(ChatFormatting.RED),
                            true
                        );
                    }
                    // None of these failure paths clear the remote's stored binding, so the
                    // tooltip keeps showing the old coordinates.
                    return InteractionResult.FAIL;
                }
            }
        }

        // This is reached when the player is missing or not sneaking, or when the clicked block
        // has none of the four block entity types.
        return InteractionResult.PASS;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // Lines from the superclass come first here, which is the reverse of the transmitter
        // item's order.
        super.m_7373_(stack, level, tooltip, flag);

        CompoundTag tag = stack.m_41783_();
        // Only the three coordinates are shown; the stored dimension is not part of the tooltip.
        if (tag != null && tag.m_128441_("ReactorX")) {
            BlockPos reactorPos = new BlockPos(
                tag.m_128451_("ReactorX"),
                tag.m_128451_("ReactorY"),
                tag.m_128451_("ReactorZ")
            );
            tooltip.add(Component.m_237113_("Bound to: " + reactorPos.m_123344_())
                .m_130940_(ChatFormatting.AQUA));
        } else {
            tooltip.add(Component.m_237113_("Not bound")
                .m_130940_(ChatFormatting.GRAY));
        }
        // These usage hints are shown whether or not the remote is bound.
        tooltip.add(Component.m_237113_("Shift-right-click reactor to bind")
            .m_130940_(ChatFormatting.DARK_GRAY));
        tooltip.add(Component.m_237113_("Shift-right-click furnace/launch systems to link")
            .m_130940_(ChatFormatting.DARK_GRAY));
    }
}
