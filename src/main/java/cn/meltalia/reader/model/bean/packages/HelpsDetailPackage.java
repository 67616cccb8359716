/*
 * Response wrapper that adds one help entry's detail to the ok flag inherited from BaseBean; null
 * until set.
 */
package cn.meltalia.reader.model.bean.packages;

import cn.meltalia.reader.model.bean.BaseBean;
import cn.meltalia.reader.model.bean.HelpsDetailBean;

public class HelpsDetailPackage extends BaseBean {

    private HelpsDetailBean help;

    public HelpsDetailBean getHelp() {
        return help;
    }

    public void setHelp(HelpsDetailBean help) {
        this.help = help;
    }
}
