package soldaren;

public interface CommandClientHandler {
    void clearLogs();

    void connected();

    void disconnected(String message);

    void initializeClashMode(StringIterator modeList, String currentMode);

    void setDefaultLogLevel(int level);

    void updateClashMode(String newMode);

    void writeConnectionEvents(ConnectionEvents events);

    void writeGroups(OutboundGroupIterator groups);

    void writeLogs(LogIterator messageList);

    void writeOutbounds(OutboundGroupItemIterator outbounds);

    void writeStatus(StatusMessage message);
}
