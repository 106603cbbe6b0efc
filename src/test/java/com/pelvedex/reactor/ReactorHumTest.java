/*
 * Follows the reactor hum on the client through SoundManager's played, active and stopped lists. A
 * start makes a ReactorAmbientSound active within one tick and a stop ends it. Moving 300 blocks
 * away also ends it, coming back brings a new one, and Host.stop ends any hum still playing.
 */
package com.pelvedex.reactor;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelvedex.Reactors;
import com.pelvedex.client.sound.ReactorAmbientSound;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.Test;

import standin.Host;

/** The reactor's hum on the client, started and stopped by S2CReactorStatePacket. */
class ReactorHumTest {

    private static SoundInstance lastPlayed(SoundManager sounds) {
        // The newest played sound; each new hum is fetched again, since a stopped instance is not
        // the one that plays later.
        return sounds.played.get(sounds.played.size() - 1);
    }

    @Test
    void humFollowsTheReactorAndStopsOnChunkUnloadAndLogout() {
        Host host = Host.start();
        // Game time 1000 keeps the daily safety alarm from shutting the reactor down during the
        // test.
        host.level.gameTime = 1000;
        BlockPos controller = new BlockPos(2, 3, 2);
        host.moveTo(2.5, 3, -0.5);
        Reactors.build(host, controller);
        Reactors.fuel(host, controller, 8, 10);
        SoundManager sounds = host.mc.soundManager;

        Controls.pressButton(host, controller);
        host.tick(1);
        SoundInstance hum = lastPlayed(sounds);
        assertInstanceOf(ReactorAmbientSound.class, hum);
        assertTrue(sounds.active.contains(hum));
        Controls.pressButton(host, controller);
        host.tick(1);
        assertTrue(sounds.stopped.contains(hum));
        assertFalse(sounds.active.contains(hum));

        Controls.pressButton(host, controller);
        host.tick(1);
        hum = lastPlayed(sounds);
        assertTrue(sounds.active.contains(hum));
        // 300 blocks east is far enough for the hum to stop while the reactor keeps running.
        host.moveTo(300.5, 3, 2.5);
        host.tick(1);
        assertTrue(sounds.stopped.contains(hum));

        host.moveTo(2.5, 3, -0.5);
        // After returning, a fresh hum is active within 100 ticks without pressing the button
        // again.
        host.tick(100);
        hum = lastPlayed(sounds);
        assertTrue(sounds.active.contains(hum));
        host.stop();
        assertTrue(sounds.stopped.contains(hum));
        assertFalse(sounds.active.stream().anyMatch(s -> s instanceof ReactorAmbientSound));
    }
}
