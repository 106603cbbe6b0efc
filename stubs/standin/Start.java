// Stand-in host plumbing: the start. Loads the mod through the stand-in loader, opens a world with
// one player, runs some ticks and prints what the mod registered.
package standin;

import com.pelvedex.config.CommonConfig;
import com.pelvedex.network.ModNetworking;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.registries.ForgeRegistries;

public final class Start {
    public static void main(String[] args) {
        Host host = Host.start();
        host.tick(20);
        System.out.println("modern_missions loaded; world open with player " + host.player.m_7755_().getString()
                + " after " + host.server.m_129921_() + " ticks");
        for (SimpleForgeRegistry<?> registry : SimpleForgeRegistry.all()) {
            long count = registry.getKeys().stream().filter(k -> k.m_135827_().equals("modern_missions")).count();
            if (count > 0) System.out.println("  " + registry.getRegistryName() + ": " + count);
        }
        System.out.println("config (" + CommonConfig.SPEC.values.size() + " values):");
        CommonConfig.SPEC.values.forEach((path, value) -> System.out.println("  " + path + " = " + value.get()));
        System.out.println("packets (" + ModNetworking.CHANNEL.messageTypes().size() + "):");
        ModNetworking.CHANNEL.messageTypes().forEach(type -> System.out.println("  " + type.getSimpleName()));
        System.out.println("screens bound: " + MenuScreens.FACTORIES.size() + " ("
                + MenuScreens.FACTORIES.keySet().stream().map(t -> String.valueOf(ForgeRegistries.MENU_TYPES.getKey(t))).sorted().toList() + ")");
        System.out.println("renderers: " + EntityRenderersEvent.RegisterRenderers.ENTITY_RENDERERS.size() + " entity, "
                + EntityRenderersEvent.RegisterRenderers.BLOCK_ENTITY_RENDERERS.size() + " block entity");
        System.out.println("ItemEntityMixin woven into ItemEntity: " + java.util.Arrays.stream(
                net.minecraft.world.entity.item.ItemEntity.class.getDeclaredMethods()).anyMatch(m -> m.getName().contains("onTick")));
        host.stop();
        System.exit(0);
    }
}
