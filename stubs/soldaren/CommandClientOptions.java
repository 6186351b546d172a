// Stand-in for the native VPN engine (soldaren): what a command client subscribes to.
package soldaren;

import java.util.HashSet;
import java.util.Set;

public final class CommandClientOptions {
    /** Command 1: writeStatus on each interval; command 2: writeGroups. */
    public final Set<Integer> commands = new HashSet<>();
    /** Nanoseconds between two writes; zero or less means one second. */
    public long statusInterval;

    public void addCommand(int command) { commands.add(command); }

    public void setStatusInterval(long nanos) { statusInterval = nanos; }
}
