package app.config;

/** The build's fixed identity, sent to the server with every request. */
public final class AppConfig {
    public static int clientId = 8525;
    public static int institutionId = 8525;
    public static String appCode = "KBK8525";
}
