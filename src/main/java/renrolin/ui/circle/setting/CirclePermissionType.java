/*
 * Integer codes for circle permission kinds. Source-only retention lets the annotation mark int
 * values for static checks, and it is not kept in compiled classes.
 */
package renrolin.ui.circle.setting;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface CirclePermissionType {

  int AUDIT = 0;

  int OPEN = 1;

  int ALLOW_CHAT = 2;

  int ALLOW_SHARE = 3;

  int SHOW_USER_LIST = 4;

  int NEW_USER_IS_PUBLISH = 5;

  int NEW_USER_IS_ASH = 6;

  int NEW_USER_COMMODITY = 7;

  int NEW_USER_SERVICE = 8;

  int NEW_USER_RED_PACKETS = 9;

  int NEW_PDF_ISONLINE = 12;
}
