// Stand-in for Minecraft's Commands: only the members this mod calls. Commands are not run.
package net.minecraft.commands;

public class Commands {
    /** performPrefixedCommand (returns 1) */
    public int m_230957_(CommandSourceStack source, String command) {
        return 1;
    }
}
