// Stand-in for Minecraft's AbstractTickableSoundInstance: only the members this mod calls or
// overrides; the client sound manager ticks it until it stops itself.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public abstract class AbstractTickableSoundInstance implements SoundInstance {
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

    /** Host: the volume the sound plays at. */
    public float volume() {
        return f_119573_;
    }

    /** Host: whether the sound stopped itself. */
    public boolean isStopped() {
        return stopped;
    }
}
