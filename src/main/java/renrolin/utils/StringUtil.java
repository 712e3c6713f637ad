package renrolin.utils;

/**
 * Same checks as the thesis app's StringUtil.
 */
public class StringUtil extends com.braratia.shesis.utils.StringUtil {
}
