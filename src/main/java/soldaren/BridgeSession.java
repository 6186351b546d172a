package soldaren;

public interface BridgeSession {
    String name();

    int fileDescriptor();

    void setEgress(String ifName);

    boolean inet6Active();

    void close();
}
