// Stand-in for Minecraft's MinecraftServer: only the members this mod calls.
// Host plumbing: new MinecraftServer() makes the overworld and the nether (ServerLevels); the host
// pairs each with its client level (ServerLevel.clientCopy) and adds the player (addPlayer).
// tick(): tick count +1; ServerTickEvent START; each level's runTick(); ServerTickEvent END; then
// each level's entity client copies are synced and each player's open menu is checked (stillValid)
// and broadcast to the paired client player's menu.
// execute(Runnable) runs the task right away (single thread).
package net.minecraft.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import javax.annotation.Nullable;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.WorldData;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class MinecraftServer implements Executor {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();
    private final Commands commands = new Commands();
    private int tickCount;
    /** Host plumbing: the world's name (WorldData.getLevelName). */
    public String levelName = "world";

    public MinecraftServer() {
        levels.put(Level.f_46428_, new ServerLevel(this, Level.f_46428_));
        levels.put(Level.f_46429_, new ServerLevel(this, Level.f_46429_));
    }

    /** Host plumbing: one server tick (see the class comment). */
    public void tick() {
        tickCount++;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        for (ServerLevel level : levels.values()) {
            level.runTick();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
        for (ServerLevel level : levels.values()) {
            level.syncClientCopy();
        }
        for (ServerPlayer player : new ArrayList<>(playerList.m_11314_())) {
            player.tickMenu();
        }
    }

    /** Host plumbing: a player logs in: joins the player list and its level. */
    public void addPlayer(ServerPlayer player) {
        playerList.add(player);
        player.m_9236_().m_7967_(player);
    }

    /** getLevel: the level of the dimension, or null */
    @Nullable
    public ServerLevel m_129880_(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    /** overworld */
    public ServerLevel m_129783_() {
        return levels.get(Level.f_46428_);
    }

    /** getPlayerList */
    public PlayerList m_6846_() {
        return playerList;
    }

    /** getTickCount */
    public int m_129921_() {
        return tickCount;
    }

    /** execute: runs the task right away (the caller is on the server thread) */
    @Override
    public void execute(Runnable task) {
        task.run();
    }

    /** getWorldData: the saved world's data (stand-in: the level name only) */
    public WorldData m_129910_() {
        return () -> levelName;
    }

    /** getCommands */
    public Commands m_129892_() {
        return commands;
    }

    /** createCommandSourceStack: the server's own source (permission 4) */
    public CommandSourceStack m_129893_() {
        return new CommandSourceStack(4, false);
    }
}
