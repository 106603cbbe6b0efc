// Stand-in for Minecraft's Player: only the members this mod calls.
// Chat and action-bar messages (m_5661_, m_213846_) are recorded in `messages`.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    /** Host plumbing: one recorded message. */
    public record Message(Component component, boolean actionBar) {
        public String text() {
            return component.getString();
        }
    }

    /** Host plumbing: every message shown to this player, in order. */
    public final List<Message> messages = new ArrayList<>();

    private final String name;
    private Inventory inventory;
    private final Abilities abilities = new Abilities();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    /** inventoryMenu */
    public final InventoryMenu f_36095_;
    /** containerMenu: the open menu (the inventory menu when none is open) */
    public AbstractContainerMenu f_36096_;

    protected Player(Level level, String name) {
        super(EntityType.f_20532_, level);
        this.name = name;
        this.inventory = new Inventory(this);
        this.f_36095_ = new InventoryMenu(this.inventory, !level.f_46443_, this);
        this.f_36096_ = this.f_36095_;
    }

    /** getInventory */
    public Inventory m_150109_() {
        return inventory;
    }

    /** getAbilities */
    public Abilities m_150110_() {
        return abilities;
    }

    /** getCooldowns */
    public ItemCooldowns m_36335_() {
        return cooldowns;
    }

    /** isCreative */
    public boolean m_7500_() {
        return abilities.f_35937_;
    }

    /** getName */
    @Override
    public Component m_7755_() {
        return Component.m_237113_(name);
    }

    /** getEyeHeight */
    @Override
    public float m_20192_() {
        return 1.62F;
    }

    /** tick: also counts the item cooldowns */
    @Override
    public void m_8119_() {
        super.m_8119_();
        cooldowns.m_41518_();
    }

    /** displayClientMessage: chat, or the action bar when actionBar is true (recorded) */
    public void m_5661_(Component message, boolean actionBar) {
        messages.add(new Message(message, actionBar));
    }

    /** sendSystemMessage: a chat message (recorded) */
    @Override
    public void m_213846_(Component message) {
        messages.add(new Message(message, false));
    }

    /** getItemInHand: the selected hotbar stack or the offhand stack */
    @Override
    public ItemStack m_21120_(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.m_36056_() : inventory.offhand();
    }

    /** setItemInHand */
    @Override
    public void m_21008_(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) inventory.m_6836_(inventory.getSelectedSlot(), stack);
        else inventory.setOffhand(stack);
    }

    /** addItem: into the inventory; true when it all fit */
    public boolean m_36356_(ItemStack stack) {
        return inventory.m_36054_(stack);
    }

    /** drop: throws the stack as an item entity from the eyes (not on the client) */
    @Nullable
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) {
        if (stack.m_41619_() || m_9236_().f_46443_) return null;
        ItemEntity item = new ItemEntity(m_9236_(), m_20185_(), m_20188_() - 0.3D, m_20189_(), stack);
        item.m_32010_(40);
        item.m_20256_(m_20252_(1.0F).m_82490_(0.3D));
        m_9236_().m_7967_(item);
        return item;
    }

    /** hurt: creative (invulnerable) players take no damage */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (abilities.f_35934_) return false;
        return super.m_6469_(source, amount);
    }

    /** die: players are not removed and drop nothing (stand-in) */
    @Override
    public void m_6667_(DamageSource source) {
    }

    /** closeContainer: back to the inventory menu */
    public void m_6915_() {
        closeContainerLocally();
    }

    /** Host plumbing: closes the open menu on this side only (the client player also closes its screen). */
    public void closeContainerLocally() {
        f_36096_ = f_36095_;
    }
}
