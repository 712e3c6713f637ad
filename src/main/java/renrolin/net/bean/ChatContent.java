/*
 * Serializable holder of a message's content fields: code, text, link, title, subject, reply text,
 * source, and a PostIdDao payload, with plain accessors.
 */
package renrolin.net.bean;

/**
 * 消息内容（JSON 字符串解析得到）
 */
public class ChatContent implements java.io.Serializable {

    /**
     * Code is a String here, unlike the Long code in BaseData.
     */
    private String Code;
    private String Text;
    private String Url;
    private String Title;
    private String Subject;
    /**
     * reply_content is the one lowercase, underscored field; the others are capitalized.
     */
    private String reply_content;
    private String Source;
    /**
     * Data is typed as PostIdDao and written with its full package name instead of an import.
     */
    private renrolin.net.dao.PostIdDao Data;

    public String getCode() {
        return Code;
    }

    public void setCode(String Code) {
        this.Code = Code;
    }

    public String getText() {
        return Text;
    }

    public void setText(String Text) {
        this.Text = Text;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getSubject() {
        return Subject;
    }

    public void setSubject(String Subject) {
        this.Subject = Subject;
    }

    public String getReply_content() {
        return reply_content;
    }

    public void setReply_content(String reply_content) {
        this.reply_content = reply_content;
    }

    public String getSource() {
        return Source;
    }

    public void setSource(String Source) {
        this.Source = Source;
    }

    public renrolin.net.dao.PostIdDao getData() {
        return Data;
    }

    public void setData(renrolin.net.dao.PostIdDao Data) {
        this.Data = Data;
    }
}
