package soldaren;

public interface CommandServerHandler {
    int connectSSHAgent();

    SystemProxyStatus getSystemProxyStatus();

    void serviceReload();

    void serviceStop();

    void setSystemProxyEnabled(boolean isEnabled);

    void triggerNativeCrash();

    void writeDebugMessage(String message);
}
