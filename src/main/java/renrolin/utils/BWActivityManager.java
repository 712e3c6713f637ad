package renrolin.utils;

/**
 * The community screens share the thesis app's activity stack.
 */
public class BWActivityManager {

	public static com.braratia.shesis.utils.BWActivityManager getInstance() {
		return com.braratia.shesis.utils.BWActivityManager.getInstance();
	}
}
