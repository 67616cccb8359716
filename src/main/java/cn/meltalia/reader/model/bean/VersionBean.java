/*
 * Holds the newest version; UpdateManager compares versionCode with its own and shows versionName.
 */
package cn.meltalia.reader.model.bean;

/**
 * The newest version of the app; the server sends it in Gson form.
 */
public class VersionBean {

    private int versionCode;
    private String versionName;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }
}
