/*
 * Response wrapper that adds one chapter's info to the ok flag inherited from BaseBean; null until
 * set.
 */
package cn.meltalia.reader.model.bean.packages;

import cn.meltalia.reader.model.bean.BaseBean;
import cn.meltalia.reader.model.bean.ChapterInfoBean;

public class ChapterInfoPackage extends BaseBean {

    private ChapterInfoBean chapter;

    public ChapterInfoBean getChapter() {
        return chapter;
    }

    public void setChapter(ChapterInfoBean chapter) {
        this.chapter = chapter;
    }

}
