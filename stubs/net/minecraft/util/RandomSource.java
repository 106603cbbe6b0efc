// Stand-in for Minecraft's RandomSource: only the members this mod calls (java.util.Random based).
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    /** create: a new unseeded random */
    static RandomSource m_216327_() {
        return new Impl(new Random());
    }

    /** nextInt(bound) */
    int m_188503_(int bound);

    /** nextInt */
    int m_188502_();

    /** nextFloat */
    float m_188501_();

    /** nextDouble */
    double m_188500_();

    /** nextGaussian */
    double m_188583_();

    /** Stand-in host plumbing: the java.util.Random backed implementation. */
    final class Impl implements RandomSource {
        private final Random random;

        public Impl(Random random) {
            this.random = random;
        }

        public int m_188503_(int bound) { return random.nextInt(bound); }
        public int m_188502_() { return random.nextInt(); }
        public float m_188501_() { return random.nextFloat(); }
        public double m_188500_() { return random.nextDouble(); }
        public double m_188583_() { return random.nextGaussian(); }
    }
}
