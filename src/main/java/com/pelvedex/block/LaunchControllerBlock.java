/*
 * Controller block that must sit with a launch pad directly behind it, opposite the way it faces.
 * Using it on the server first confirms that pad, then sends the player to one of three screens:
 * passcode setup (owner only, while no passcode exists), the launch screen (once authenticated) or
 * the passcode entry screen. The CONNECTED property is recalculated by checkLaunchPadConnection on
 * use, placement, any state change and neighbour updates. A non-nuclear explosion that reaches the
 * controller looks for a loaded missile around the pad position and detonates it there, and the
 * block never drops an item from explosions.
 */
package com.pelvedex.block;

import com.pelvedex.block.entity.LaunchControllerBlockEntity;
import com.pelvedex.block.entity.LaunchPadBlockEntity;
import com.pelvedex.explosion.NuclearExplosionManager;
import com.pelvedex.init.ModBlockEntities;
import com.pelvedex.init.ModBlocks;
import com.pelvedex.network.ModNetworking;
import com.pelvedex.network.packet.S2COpenAuthScreenPacket;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;

public class LaunchControllerBlock extends BaseEntityBlock {

    /**
     * Front of the controller; the launch pad is always looked for one block in the opposite
     * direction.
     */
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;
    public static final BooleanProperty ACTIVATED = BooleanProperty.m_61465_("activated");
    /**
     * Records whether a launch pad is behind the block; only checkLaunchPadConnection writes it.
     */
    public static final BooleanProperty CONNECTED = BooleanProperty.m_61465_("connected");

    public LaunchControllerBlock() {
        super(BlockBehaviour.Properties.m_284310_()
            .m_284180_(MapColor.f_283906_)
            .m_60978_(5.0F) // Hardness
            .m_60999_() // Requires correct tool
            .m_60955_()); // No occlusion
        
        // Default state faces north, not activated and not connected; placement replaces the
        // facing.
        this.m_49959_(this.f_49792_.m_61090_()
            .m_61124_(FACING, Direction.NORTH)
            .m_61124_(ACTIVATED, false)
            .m_61124_(CONNECTED, false));
    }

    @Override
    public InteractionResult m_6227_(BlockState pState, Level pLevel, BlockPos pPos, 
                               Player pPlayer, InteractionHand pHand, BlockHitResult pHit) {
        // On the client nothing is checked or sent; all decisions and packets happen on the
        // server.
        if (!pLevel.f_46443_) {
            BlockEntity blockEntity = pLevel.m_7702_(pPos);
            if (blockEntity instanceof LaunchControllerBlockEntity controller) {

                // This call also rewrites CONNECTED to match the world, so using the block resyncs
                // its state before any screen opens.
                if (!checkLaunchPadConnection(pLevel, pPos, pState)) {
                    pPlayer.m_213846_(Component.m_237113_("Controller not connected to launch pad!")
                        .m_130940_(ChatFormatting.RED));
                    return InteractionResult.CONSUME;
                }

                if (pPlayer instanceof ServerPlayer serverPlayer) {
                    // Check if passcode needs to be set (first time use)
                    if (!controller.hasPasscode()) {
                        // Only the owner can set the initial passcode
                        if (controller.isOwner(pPlayer)) {
                            // Open passcode setup screen
                            S2COpenAuthScreenPacket packet = new S2COpenAuthScreenPacket(
                                pPos, true, controller.getOwnerName(), 0, 0L);
                            // Sent only to the player who clicked, not to everyone nearby.
                            ModNetworking.CHANNEL.send(PacketDistributor.PLAYER.with(() -> serverPlayer), packet);
                        } else {
                            pPlayer.m_213846_(Component.m_237113_("Only the owner (" + 
                                controller.getOwnerName() + ") can set the passcode!")
                                .m_130940_(ChatFormatting.RED));
                        }
                    } else if (controller.isAuthenticated()) {
                        // Already authenticated - open the launch control screen
                        NetworkHooks.openScreen(serverPlayer, controller, pPos);
                    } else {
                        // Not authenticated - show auth screen
                        S2COpenAuthScreenPacket packet = new S2COpenAuthScreenPacket(
                            pPos, false, controller.getOwnerName(), 
                            controller.getFailedAttempts(), 
                            controller.getRemainingLockoutTime()
                        );
                        ModNetworking.CHANNEL.send(PacketDistributor.PLAYER.with(() -> serverPlayer), packet);
                    }
                }
            }
        }

        // Returns success on the client and consume on the server, so both sides treat the click
        // as handled.
        return InteractionResult.m_19078_(pLevel.f_46443_);
    }

    // Check if controller is connected to a launch pad
    private boolean checkLaunchPadConnection(Level level, BlockPos controllerPos, BlockState controllerState) {
        // Worked example: facing NORTH gives a back direction of SOUTH, so the pad must be at the
        // controller's position plus one in z.
        Direction controllerFacing = controllerState.m_61143_(FACING);

        Direction backDirection = controllerFacing.m_122424_();
        BlockPos launchPadPos = controllerPos.m_121945_(backDirection);

        BlockState launchPadState = level.m_8055_(launchPadPos);
        // Only the mod's LAUNCH_PAD block counts; any other block, including air, means not
        // connected.
        boolean isConnected = launchPadState.m_60713_(ModBlocks.LAUNCH_PAD.get());
        
        // Update connected state if changed
        if (isConnected != controllerState.m_61143_(CONNECTED)) {
            // Flag 3 notifies neighbours and sends the change to clients; writing only when the
            // value differs avoids repeated updates from the many callers.
            level.m_7731_(controllerPos, controllerState.m_61124_(CONNECTED, isConnected), 3);
        }
        
        return isConnected;
    }

    @Override
    public void m_6402_(Level pLevel, BlockPos pPos, BlockState pState, @Nullable LivingEntity pPlacer, ItemStack pStack) {
        super.m_6402_(pLevel, pPos, pState, pPlacer, pStack);
        
        // The owner is recorded only for player placers; placement by any other entity leaves the
        // controller without an owner set here.
        if (!pLevel.f_46443_ && pPlacer instanceof Player player) {
            BlockEntity blockEntity = pLevel.m_7702_(pPos);
            if (blockEntity instanceof LaunchControllerBlockEntity controller) {
                controller.setOwner(player);
            }

            // Checks right away, so a controller placed in front of an existing pad starts out
            // connected.
            checkLaunchPadConnection(pLevel, pPos, pState);
        }
    }
    
    @Override
    public void m_6807_(BlockState pState, Level pLevel, BlockPos pPos, BlockState pOldState, boolean pIsMoving) {
        // Runs whenever this block's state is set, so state changes also refresh the connection.
        super.m_6807_(pState, pLevel, pPos, pOldState, pIsMoving);
        
        if (!pLevel.f_46443_) {
            checkLaunchPadConnection(pLevel, pPos, pState);
        }
    }
    
    @Override
    public void m_6861_(BlockState pState, Level pLevel, BlockPos pPos, Block pNeighborBlock, BlockPos pNeighborPos, boolean pIsMoving) {
        super.m_6861_(pState, pLevel, pPos, pNeighborBlock, pNeighborPos, pIsMoving);
        
        // Neighbour updates catch a pad being placed or removed behind the controller.
        if (!pLevel.f_46443_) {
            checkLaunchPadConnection(pLevel, pPos, pState);
        }
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext pContext) {
        // Faces the opposite of the placer's horizontal look direction, so a player looking north
        // gets a controller facing south, with the pad expected on its north side.
        return this.m_49966_().m_61124_(FACING, pContext.m_8125_().m_122424_());
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> pBuilder) {
        pBuilder.m_61104_(FACING, ACTIVATED, CONNECTED);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pPos, BlockState pState) {
        return new LaunchControllerBlockEntity(pPos, pState);
    }

    @Override
    public RenderShape m_7514_(BlockState pState) {
        // The parent entity block renders nothing by default, so the model has to be requested
        // explicitly.
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level pLevel, BlockState pState, BlockEntityType<T> pBlockEntityType) {
        // Ticks only on the server, and only for the matching block entity type; other types get
        // no ticker.
        return pLevel.f_46443_ ? null : m_152132_(pBlockEntityType, ModBlockEntities.LAUNCH_CONTROLLER.get(),
            (level, pos, state, blockEntity) -> blockEntity.tick());
    }
    
    @Override
    public void onBlockExploded(BlockState state, Level world, BlockPos pos, Explosion explosion) {

        if (!world.f_46443_) {

            // Explosions the manager marks as nuclear only destroy the block, so a detonation does
            // not start another one through this controller.
            if (NuclearExplosionManager.isNuclearExplosion(explosion)) {
                super.onBlockExploded(state, world, pos, explosion);
                return;
            }

            Direction facing = state.m_61143_(FACING);
            Direction backDirection = facing.m_122424_();
            BlockPos launchPadPos = pos.m_121945_(backDirection);

            boolean hasActiveMissile = false;
            // Only "chemical" chooses the chemical blast; this default and any other reported type
            // end in a nuclear one.
            String missileType = "nuclear";

            // Scans a 3x3 square at the pad's height, centred on the expected pad position,
            // starting at dx = -1, dz = -1; the first pad holding a missile stops both loops.
            for (int dx = -1; dx <= 1; dx++) {
                for (int dz = -1; dz <= 1; dz++) {
                    BlockPos checkPos = launchPadPos.m_7918_(dx, 0, dz);
                    BlockEntity be = world.m_7702_(checkPos);
                    if (be instanceof LaunchPadBlockEntity launchPad && launchPad.hasMissile()) {
                        hasActiveMissile = true;
                        missileType = launchPad.getMissileType();
                        break;
                    }
                }
                if (hasActiveMissile) break;
            }
            
            System.out.println("Launch controller hit by explosion at " + pos);
            System.out.println("Has connected missile: " + hasActiveMissile + " of type: " + missileType);
            
            if (hasActiveMissile) {
                if ("chemical".equals(missileType)) {
                    // Both blasts are centred on the expected pad position, not on the pad the
                    // scan found.
                    NuclearExplosionManager.triggerChemicalExplosion(world, launchPadPos);
                } else {
                    NuclearExplosionManager.triggerNuclearExplosion(world, launchPadPos, true);
                }
            }
        }
        
        // Runs on both sides and after any detonation, so the controller itself is still removed.
        super.onBlockExploded(state, world, pos, explosion);
    }

    @Override
    public boolean canDropFromExplosion(BlockState state, BlockGetter world, BlockPos pos, Explosion explosion) {
        // Explosions never drop this block as an item, whatever their kind.
        return false;
    }
}
