// Stand-in for Minecraft's SoundManager: records the sounds played and stopped; nothing is heard.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;

public class SoundManager {
    /** Every instance handed to play / stop, in order. */
    public final List<SoundInstance> played = new ArrayList<>(), stopped = new ArrayList<>();
    /** Sounds playing now: played, not stopped, not finished. */
    public final List<SoundInstance> active = new ArrayList<>();

    /** play: a tickable sound at volume 0 is skipped unless it may start silent */
    public void m_120367_(SoundInstance sound) {
        if (sound instanceof AbstractTickableSoundInstance t && t.volume() <= 0 && !t.m_7784_()) return;
        played.add(sound);
        active.add(sound);
    }

    /** stop */
    public void m_120399_(SoundInstance sound) {
        stopped.add(sound);
        active.remove(sound);
    }

    /** Host: each client tick, ticks the tickable sounds and drops the ones that stopped themselves. */
    public void tick() {
        for (SoundInstance s : new ArrayList<>(active)) {
            if (s instanceof AbstractTickableSoundInstance t) {
                if (!t.isStopped()) t.m_7788_();
                if (t.isStopped()) active.remove(s);
            }
        }
    }
}
