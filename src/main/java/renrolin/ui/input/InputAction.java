/*
 * Integer tags that choose what InputActivity does with the text when the user taps complete.
 */
package renrolin.ui.input;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface InputAction {
    int MY_NICKNAME_IN_CIRCLE = 0x11;
    int REQUEST_TEXT = 0x22;
    int USER_NICKNAME_IN_CIRCLE = 0x33;
}
