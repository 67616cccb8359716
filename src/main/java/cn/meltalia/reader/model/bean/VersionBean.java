package cn.meltalia.reader.model.bean;

/**
 * The newest version of the app; the server sends it in Gson form.
 */
public class VersionBean {

    private int versionCode;
    private String versionName;
    /**
     * 更新说明
     */
    private String desc;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getDesc() {
        return desc;
    }
}
