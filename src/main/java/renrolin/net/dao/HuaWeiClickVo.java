/*
 * Holds one message body string through a getter and setter; it is not Serializable.
 */
package renrolin.net.dao;

public class HuaWeiClickVo {

    private String messagebody;

    public String getMessagebody() {
        return messagebody;
    }

    public void setMessagebody(String messagebody) {
        this.messagebody = messagebody;
    }
}
