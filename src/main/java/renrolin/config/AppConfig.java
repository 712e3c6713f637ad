/*
 * Holds two fixed string constants, NET_TAG and META_CHANNEL.
 */
package renrolin.config;

public class AppConfig {

    public static final String NET_TAG = "RetrofitLog";

    /**
     * meta-channel
     */
    public static final String META_CHANNEL ="RENROLIN_CHANNEL";

}
