/*
 * Groups two lists of labels, common and hot, and reports whether both of them are absent.
 */
package renrolin.net.bean;

import java.io.Serializable;
import java.util.List;

public class LabelMapBean implements Serializable {
    private List<LabelBean> CommonTag;
    private List<LabelBean> HotTag;

    public List<LabelBean> getCommonTag() {
        return CommonTag;
    }

    public void setCommonTag(List<LabelBean> commonTag) {
        CommonTag = commonTag;
    }

    public List<LabelBean> getHotTag() {
        return HotTag;
    }

    public void setHotTag(List<LabelBean> hotTag) {
        HotTag = hotTag;
    }

    /**
     * Returns true only when each list is null or empty; an empty CommonTag with one HotTag entry
     * gives false.
     */
    public boolean isEmpty() {
        if (CommonTag == null || CommonTag.isEmpty()) {
            if (HotTag == null || HotTag.isEmpty()) {
                return true;
            }
        }

        return false;
    }


}
