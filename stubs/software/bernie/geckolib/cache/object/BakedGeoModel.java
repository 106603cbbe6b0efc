// Stand-in for GeckoLib's BakedGeoModel: the parsed geometry file.
package software.bernie.geckolib.cache.object;

import com.google.gson.JsonObject;
import net.minecraft.resources.ResourceLocation;

public class BakedGeoModel {
    public final ResourceLocation location;

    public BakedGeoModel(ResourceLocation location, JsonObject json) {
        this.location = location;
    }
}
