// Stand-in for Minecraft's CommandSourceStack: only the members this mod calls.
package net.minecraft.commands;

public class CommandSourceStack {
    private final int permission;
    private final boolean silent;

    public CommandSourceStack(int permission, boolean silent) {
        this.permission = permission;
        this.silent = silent;
    }

    /** withSuppressedOutput */
    public CommandSourceStack m_81324_() {
        return new CommandSourceStack(permission, true);
    }

    /** withPermission */
    public CommandSourceStack m_81325_(int level) {
        return new CommandSourceStack(level, silent);
    }
}
