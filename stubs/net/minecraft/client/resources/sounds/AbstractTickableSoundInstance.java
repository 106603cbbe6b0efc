// Stand-in for Minecraft's AbstractTickableSoundInstance: only the members this mod calls or
// overrides; the client sound manager ticks it until it stops itself.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public abstract class AbstractTickableSoundInstance implements SoundInstance {
    private final SoundEvent sound;
    private boolean stopped;
    /** looping */
    protected boolean f_119578_;
    /** delay */
    protected int f_119579_;
    /** volume */
    protected float f_119573_ = 1.0f;
    /** pitch */
    protected float f_119574_ = 1.0f;
    /** x */
    protected double f_119575_;
    /** y */
    protected double f_119576_;
    /** z */
    protected double f_119577_;

    protected AbstractTickableSoundInstance(SoundEvent sound, SoundSource source, RandomSource random) {
        this.sound = sound;
    }

    /** tick */
    public abstract void m_7788_();

    /** canStartSilent */
    public boolean m_7784_() {
        return false;
    }

    /** stop */
    protected final void m_119609_() {
        stopped = true;
    }

    /** Host: whether the sound stopped itself. */
    public boolean isStopped() {
        return stopped;
    }

    /** Host: the sound event, looping flag and position. */
    public SoundEvent sound() {
        return sound;
    }

    public boolean looping() {
        return f_119578_;
    }

    public double x() {
        return f_119575_;
    }

    public double y() {
        return f_119576_;
    }

    public double z() {
        return f_119577_;
    }
}
