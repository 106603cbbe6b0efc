// Stand-in host plumbing: Java agent that boots the served Mixin library and weaves the mod's mixins into classes as they load.
package standin.mixin;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.security.ProtectionDomain;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.throwables.IllegalClassLoadError;
import org.spongepowered.asm.service.MixinService;

/**
 * Installed with {@code -javaagent:target/modern_missions-1.0.0-mixin-agent.jar} (the start command and surefire's argLine).
 * Every class the application class loader loads afterwards passes through Mixin's transformer;
 * the classes named by {@link #CONFIG} get their mixins applied.
 */
public final class Agent implements ClassFileTransformer {
    public static final String CONFIG = "modern_missions.mixins.json";

    private final IMixinTransformer mixins;
    private final ThreadLocal<Boolean> busy = ThreadLocal.withInitial(() -> false);

    private Agent(IMixinTransformer mixins) { this.mixins = mixins; }

    public static void premain(String args, Instrumentation inst) {
        MixinBootstrap.init();
        Mixins.addConfiguration(CONFIG);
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

    private static boolean skipped(String name) {
        return name.startsWith("java/") || name.startsWith("javax/") || name.startsWith("jdk/")
                || name.startsWith("sun/") || name.startsWith("com/sun/") || name.startsWith("org/objectweb/")
                || name.startsWith("org/spongepowered/") || name.startsWith("standin/mixin/");
    }
}
