/*
 * Holds a tag, an integer type, an IdDao and a UrlDao, set once by the constructor and read back
 * only through getters; nothing here checks or interprets the values, so any of them may be null.
 */
package renrolin.ui.widget.expandable;

import renrolin.net.dao.IdDao;
import renrolin.net.dao.UrlDao;

public class AutoLinkItem {
    private String tag;
    private int type;
    private IdDao idDao;
    private UrlDao urlDao;

    public AutoLinkItem(String tag, int type, IdDao idDao, UrlDao urlDao) {
        this.tag = tag;
        this.type = type;
        this.idDao = idDao;
        this.urlDao = urlDao;
    }

    public String getTag() {
        return tag;
    }

    public int getType() {
        return type;
    }

    public IdDao getIdDao() {
        return idDao;
    }

    public UrlDao getUrlDao() {
        return urlDao;
    }
}
