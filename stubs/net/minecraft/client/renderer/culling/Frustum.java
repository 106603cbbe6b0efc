// Stand-in for Minecraft's Frustum: nothing is culled.
package net.minecraft.client.renderer.culling;

public class Frustum {
    /** isVisible: nothing is culled */
    public boolean m_113029_(net.minecraft.world.phys.AABB box) {
        return true;
    }
}
