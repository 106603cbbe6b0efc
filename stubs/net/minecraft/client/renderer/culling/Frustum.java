// Stand-in for Minecraft's Frustum: nothing is culled.
package net.minecraft.client.renderer.culling;

public class Frustum {
}
