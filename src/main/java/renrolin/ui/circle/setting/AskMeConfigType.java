/*
 * Source-only int constants passed to AskConfigDao to say which setting one update request
 * changes.
 */
package renrolin.ui.circle.setting;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AskMeConfigType {
    int ACCEPT_ASK = 0;
    int FREE_ASK = 1;
    int PAY_ASK = 2;
    int FREE_LISTEN = 3;
    int PAY_LISTEN = 4;
    int LISTEN_FREE_1 = 5;
    int LISTEN_FREE_2 = 6;
}
