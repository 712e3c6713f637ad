package renrolin.net.base;

/**
 * 基类bean
 * 需要返回两个字段，一个是uid，一个是详细内容
 */
public abstract class BaseBean {

    /**
     * 返回实体的唯一标志
     *
     * @return uuid
     */
    public abstract String getUuid();

    /**
     * 返回实体的详细内容
     *
     * @return Content
     */
    public abstract String getContentString();
}
