/*
 * Groups an AskConfigBean with a ListenConfig so both settings travel as one Serializable object.
 * Either part is null until its setter is called.
 */
package renrolin.net.bean;

import java.io.Serializable;

public class AskMeConfigBean implements Serializable {
    private AskConfigBean AskConfig;
    private renrolin.net.bean.ListenConfig ListenConfig;

    public AskConfigBean getAskConfig() {
        return AskConfig;
    }

    public void setAskConfig(AskConfigBean askConfig) {
        AskConfig = askConfig;
    }

    public renrolin.net.bean.ListenConfig getListenConfig() {
        return ListenConfig;
    }

    public void setListenConfig(renrolin.net.bean.ListenConfig listenConfig) {
        ListenConfig = listenConfig;
    }
}
