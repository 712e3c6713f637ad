/*
 * Shared constants, including the codes 1, 2 and 3 that SystemUtils.getAppStatus returns for an
 * app's task status.
 */
package renrolin.receiver;

public class Constans {
    public static final String PAGENAME = "renrolin";
    public static final String KILL = "KILL";
    public static final String CONTENT = "CONTENT";
    public static final int ONE = 1;
    public static final int TWO = 2;
    public static final int THREE = 3;

}
