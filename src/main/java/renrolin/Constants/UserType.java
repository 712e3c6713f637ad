/*
 * Names four int user roles numbered 0 to 3; uses of this annotation are dropped at compile time.
 */
package renrolin.Constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface UserType {
    int CONSUMER = 0;   //消费者
    int LORD = 1;       //金主
    int MANAGER = 2;    //管理员
    int GUEST = 3;      //游客
}
