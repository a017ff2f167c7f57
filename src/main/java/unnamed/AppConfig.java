/*
 * Holds process-wide settings as public static fields with default values: a primary and a backup
 * server endpoint, a processor name, screen grid counts, mode and split values, and many on/off
 * flags. Any class can read or change them directly. Nothing here saves them or guards them across
 * threads.
 */
package unnamed;

public class AppConfig {
    public static String serverIp = "192.168.53.121";
    public static int serverPort = 23333;

    public static String processorName = "Multi-image processor";

    public static int backupServerPort = 2000;
    public static int connectMode = 0;

    public static int wifiState = 0;

    public static int screenRow = 3;

    public static String backupServerIp = "192.168.1.20";

    public static int screenRank = 3;

    public static int mode = 0x2;
    public static int verticalSplit = 0x2;
    public static boolean gridControl = true;

    public static boolean offlineMode = false;
    public static boolean redisplayOn = false;

    public static boolean speechOn = false;
    public static boolean flagR = false;

    public static int nodeOutsPerCard = 4;
    public static boolean flagT = false;


    public static boolean hardDecode=false;
    /**
     * Has no initializer, so it starts false like any static boolean field.
     */
    public static boolean isConnected;
    /**
     * Starts as an empty string rather than null.
     */
    public static String pendingMessage = "";
    public static boolean ledMode = false;
    public static boolean flagW = false;

    /**
     * Starts at -1, so it matches no zero-based position until it is set.
     */
    public static int currentIndex = -1;
    public static boolean showCoordinates = false;

    public static boolean audioControl = false;
    public static boolean logEnabled = true;
    public static boolean smoothDevice = false;
    public static boolean playVideo = true;
    public static boolean removeDirectly = false;
    public static boolean syncRefreshEnabled = false;
    public static boolean use4kLayout = false;
    public static boolean useWindowIdCounter = false;
    public static boolean wallSwitchLocked = false;
    public static boolean isSpeechInit = false;
    public static int horizontalSplit = 0x2;
    public static int offlineMaxVideoId = 0;

}
