/*
 * Wraps one private text field, with no constructor or accessors.
 */
package renrolin.net.bean;

public class MessageVo {

    private String context;
}
