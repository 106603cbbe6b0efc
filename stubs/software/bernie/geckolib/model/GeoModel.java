// Stand-in for GeckoLib's GeoModel: names the model, texture and animation files of an animatable;
// the files are read from the classpath (assets/<ns>/<path>) and a missing one throws.
package software.bernie.geckolib.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;

public abstract class GeoModel<T extends GeoAnimatable> {
    private static final Map<ResourceLocation, BakedGeoModel> MODELS = new HashMap<>();
    private static final Map<ResourceLocation, Map<String, Animation>> ANIMATIONS = new HashMap<>();

    public abstract ResourceLocation getModelResource(T animatable);

    public abstract ResourceLocation getTextureResource(T animatable);

    public abstract ResourceLocation getAnimationResource(T animatable);

    /** The geometry file, loaded once. */
    public BakedGeoModel getBakedModel(ResourceLocation location) {
        BakedGeoModel model = MODELS.get(location);
        // Reads the file on first request; GeckoLib bakes every model at resource reload and here
        // only looks it up, throwing when absent.
        if (model == null) {
            model = new BakedGeoModel(location, readJson(location));
            MODELS.put(location, model);
        }
        return model;
    }

    /** The named animation of the animatable's animation file; throws when it is not there. */
    public Animation getAnimation(T animatable, String name) {
        ResourceLocation file = getAnimationResource(animatable);
        Animation a = animations(file).get(name);
        // GeckoLib's getAnimation returns null for a name the file lacks; this stub throws
        // instead.
        if (a == null) throw new IllegalStateException(file + " has no animation named " + name);
        return a;
    }

    /** Host: one frame of the animatable's controllers (registered on first use). */
    public void handleAnimations(T animatable, long instanceId, AnimationState<T> state) {
        animations(getAnimationResource(animatable));
        AnimatableManager<T> manager = animatable.getAnimatableInstanceCache().getManagerForId(instanceId);
        Minecraft mc = Minecraft.m_91087_();
        double tick = (mc.f_91073_ == null ? 0 : mc.f_91073_.m_46467_()) + state.getPartialTick();
        for (AnimationController<T> c : manager.getAnimationControllers().values()) c.process(this, state, tick);
    }

    /** Host: throws when assets/<ns>/<path> is not on the classpath. */
    public static void requireAsset(ResourceLocation location) {
        try (InputStream in = open(location)) {
            // present
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static InputStream open(ResourceLocation location) {
        String file = "assets/" + location.m_135827_() + "/" + location.m_135815_();
        InputStream in = GeoModel.class.getClassLoader().getResourceAsStream(file);
        if (in == null) throw new IllegalStateException("Missing resource " + location + " (" + file + ")");
        return in;
    }

    private static JsonObject readJson(ResourceLocation location) {
        try (InputStream in = open(location)) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException | RuntimeException e) {
            throw new IllegalStateException("Unreadable resource " + location + ": " + e.getMessage(), e);
        }
    }

    private static Map<String, Animation> animations(ResourceLocation file) {
        Map<String, Animation> map = ANIMATIONS.get(file);
        if (map != null) return map;
        map = new HashMap<>();
        JsonObject root = readJson(file);
        if (!root.has("animations")) throw new IllegalStateException("No animations in " + file);
        for (Map.Entry<String, JsonElement> e : root.getAsJsonObject("animations").entrySet()) {
            // A missing animation_length throws here, where GeckoLib derives the length from the
            // keyframes; GeckoLib also reads the file's loop setting, which this stub ignores.
            double seconds = e.getValue().getAsJsonObject().get("animation_length").getAsDouble();
            map.put(e.getKey(), new Animation(e.getKey(), seconds * 20));
        }
        ANIMATIONS.put(file, map);
        return map;
    }
}
