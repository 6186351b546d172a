// Stand-in for the native VPN engine (soldaren): its entry points. The stand-in carries no traffic.
package soldaren;

public final class Soldaren {
    private Soldaren() {}

    /** Where the engine keeps its files; the stand-in keeps none. */
    public static void setup(String basePath, String workingPath, String tempPath) {
    }

    public static CommandServer newCommandServer(CommandServerHandler handler, PlatformInterface platform) {
        return new CommandServer(platform);
    }

    public static CommandClient newCommandClient(CommandClientHandler handler, CommandClientOptions options) {
        return new CommandClient(handler, options);
    }
}
