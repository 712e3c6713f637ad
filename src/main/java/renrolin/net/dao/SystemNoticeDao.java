/*
 * Pairs a version number from the constructor with a platform code fixed at "0".
 */
package renrolin.net.dao;

import java.io.Serializable;

public class SystemNoticeDao implements Serializable {
    int Version;
    /**
     * 	终端提供便于返回结果转化，0为安卓1为ios
     */
    String Platform = "0";

    public SystemNoticeDao(int Version) {
        this.Version = Version;
    }

}
