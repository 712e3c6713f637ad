package dbutils;

/**
 * description: 消息类型静态量
 */
public class MessageType {
    /**
     * Type codes are stored and compared as strings, not ints.
     */
    public static String ME_MESSAGE = "0"; //个人信息
    public static String SYSTEM_MESSAGE = "1"; //系统消息
    public static String PRIVATE_MESSAGE = "2"; //私信息消息
}
