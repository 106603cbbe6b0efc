// Stand-in for Minecraft's MenuType (made by Forge's IForgeMenuType.create): only the members this mod calls.
package net.minecraft.world.inventory;

import net.minecraftforge.network.IContainerFactory;

public class MenuType<T extends AbstractContainerMenu> {
    private final IContainerFactory<T> factory;

    public MenuType(IContainerFactory<T> factory) {
        this.factory = factory;
    }

    /** Host plumbing: the factory that builds the client menu from the extra data. */
    public IContainerFactory<T> getFactory() {
        return factory;
    }
}
