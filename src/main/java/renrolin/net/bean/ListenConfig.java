/*
 * Holds one setting, the platform rate, as a String that nothing here parses.
 */
package renrolin.net.bean;

import java.io.Serializable;

public class ListenConfig implements Serializable{

    private String PlatformRate;

    public String getPlatformRate() {
        return PlatformRate;
    }

    public void setPlatformRate(String platformRate) {
        PlatformRate = platformRate;
    }
}
