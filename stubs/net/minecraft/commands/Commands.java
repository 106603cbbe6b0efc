// Stand-in for Minecraft's Commands: only the members this mod calls. Commands are recorded, not run.
package net.minecraft.commands;

import java.util.ArrayList;
import java.util.List;

public class Commands {
    /** Host plumbing: one recorded command. */
    public record Executed(CommandSourceStack source, String command) {
    }

    /** Host plumbing: every command performed, in order. */
    public final List<Executed> executed = new ArrayList<>();

    /** performPrefixedCommand (recorded; returns 1) */
    public int m_230957_(CommandSourceStack source, String command) {
        executed.add(new Executed(source, command.startsWith("/") ? command.substring(1) : command));
        return 1;
    }
}
