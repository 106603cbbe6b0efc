// Stand-in for Minecraft's GameRenderer: only the members this mod calls, plus the camera angles
// of the last frame and a frustum that sees everything.
package net.minecraft.client.renderer;

import net.minecraft.client.renderer.culling.Frustum;

public class GameRenderer {
    public final Frustum frustum = new Frustum();
    public final Camera camera = new Camera();

    /** Angles after ViewportEvent.ComputeCameraAngles in the last frame. */
    public static class Camera {
        public float yaw, pitch, roll;

        public void set(float yaw, float pitch, float roll) {
            this.yaw = yaw;
            this.pitch = pitch;
            this.roll = roll;
        }
    }

    /** getPositionTexShader (nothing is drawn) */
    public static Object m_172817_() {
        return null;
    }
}
