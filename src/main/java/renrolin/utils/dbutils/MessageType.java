/*
 * Public, non-final String codes that tag the kind of a message.
 */
package renrolin.utils.dbutils;

public class MessageType {
	public static String ME_MESSAGE = "0";// 站内信
	public static String SYSTEM_MESSAGE = "1";// 系统通告
	public static String PRIVATE_MESSAGE = "2";// 私聊
}
