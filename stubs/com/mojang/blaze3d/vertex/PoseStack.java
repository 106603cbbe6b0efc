// Stand-in for Blaze3D's PoseStack: a stack of joml matrices.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    private final Deque<Pose> stack = new ArrayDeque<>();

    public PoseStack() {
        stack.push(new Pose(new Matrix4f()));
    }

    /**
     * Pose keeps only the position matrix; Minecraft's also keeps a normal matrix.
     */
    public static final class Pose {
        final Matrix4f pose;

        Pose(Matrix4f pose) {
            this.pose = pose;
        }

        /** pose */
        public Matrix4f m_252922_() {
            return pose;
        }
    }

    /** pushPose */
    public void m_85836_() {
        Pose top = stack.peek();
        stack.push(new Pose(new Matrix4f(top.pose)));
    }

    /** popPose */
    public void m_85849_() {
        // Throws with only the root left; Minecraft's pops it unchecked.
        if (stack.size() == 1) throw new IllegalStateException("PoseStack popped past its root");
        stack.pop();
    }

    /** last */
    public Pose m_85850_() {
        return stack.peek();
    }

    /** translate */
    public void m_252880_(float x, float y, float z) {
        stack.peek().pose.translate(x, y, z);
    }

    /** translate */
    public void m_85837_(double x, double y, double z) {
        m_252880_((float) x, (float) y, (float) z);
    }

    /** scale */
    public void m_85841_(float x, float y, float z) {
        stack.peek().pose.scale(x, y, z);
    }

    /** mulPose */
    public void m_252781_(Quaternionf q) {
        stack.peek().pose.rotate(q);
    }
}
