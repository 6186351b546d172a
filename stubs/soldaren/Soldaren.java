// Stand-in for the native VPN engine (soldaren): its entry points. The stand-in carries no traffic.
package soldaren;

public final class Soldaren {
    public static volatile String basePath;
    public static volatile String workingPath;
    public static volatile String tempPath;

    private Soldaren() {}

    /** Where the engine keeps its files. */
    public static void setup(String basePath, String workingPath, String tempPath) {
        Soldaren.basePath = basePath;
        Soldaren.workingPath = workingPath;
        Soldaren.tempPath = tempPath;
    }

    public static CommandServer newCommandServer(CommandServerHandler handler, PlatformInterface platform) {
        return new CommandServer(handler, platform);
    }

    public static CommandClient newCommandClient(CommandClientHandler handler, CommandClientOptions options) {
        return new CommandClient(handler, options);
    }
}
