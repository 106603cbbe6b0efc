// Stand-in host plumbing: Java agent that boots the served Mixin library and weaves the mod's mixins into classes as they load.
package standin.mixin;

import java.io.IOException;
import java.io.InputStream;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.net.URL;
import java.security.ProtectionDomain;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.jar.Manifest;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.throwables.IllegalClassLoadError;
import org.spongepowered.asm.service.MixinService;

/**
 * Installed with {@code -javaagent:target/modern_missions-1.0.0-mixin-agent.jar} (the start command and surefire's argLine).
 * Every class the application class loader loads afterwards passes through Mixin's transformer;
 * the classes named by the mixin configs that the manifests on the class path declare ({@code MixinConfigs},
 * comma-separated, as a Forge mod declares them) get their mixins applied.
 */
public final class Agent implements ClassFileTransformer {

    private final IMixinTransformer mixins;
    private final ThreadLocal<Boolean> busy = ThreadLocal.withInitial(() -> false);

    private Agent(IMixinTransformer mixins) { this.mixins = mixins; }

    public static void premain(String args, Instrumentation inst) throws IOException {
        MixinBootstrap.init();
        for (String config : declaredConfigs()) Mixins.addConfiguration(config);
        Service service = (Service) MixinService.getService();
        Service.phases.accept(Phase.INIT);
        Service.phases.accept(Phase.DEFAULT);
        inst.addTransformer(new Agent(service.createTransformer()));
    }

    @Override
    public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
        if (loader == null || name == null || redefined != null || busy.get() || skipped(name)) return null;
        busy.set(true);
        try {
            String dotted = name.replace('/', '.');
            byte[] woven = mixins.transformClassBytes(dotted, dotted, bytes);
            return woven == bytes ? null : woven;
        } catch (IllegalClassLoadError e) {
            // A mixin class itself was loaded (Mixin forbids that); it loads as it is, unapplied.
            System.err.println("[standin.mixin] " + e.getMessage());
            return null;
        } catch (Throwable t) {
            // The JVM drops a transformer's exception and loads the class unwoven: say so loudly.
            System.err.println("[standin.mixin] weaving " + name + " failed");
            t.printStackTrace();
            return null;
        } finally {
            busy.set(false);
        }
    }

    private static Set<String> declaredConfigs() throws IOException {
        Set<String> configs = new LinkedHashSet<>();
        for (URL url : Collections.list(ClassLoader.getSystemClassLoader().getResources("META-INF/MANIFEST.MF"))) {
            try (InputStream in = url.openStream()) {
                String declared = new Manifest(in).getMainAttributes().getValue("MixinConfigs");
                if (declared == null) continue;
                for (String config : declared.split(",")) if (!config.isBlank()) configs.add(config.trim());
            }
        }
        return configs;
    }

    private static boolean skipped(String name) {
        return name.startsWith("java/") || name.startsWith("javax/") || name.startsWith("jdk/")
                || name.startsWith("sun/") || name.startsWith("com/sun/") || name.startsWith("org/objectweb/")
                || name.startsWith("org/spongepowered/") || name.startsWith("standin/mixin/");
    }
}
