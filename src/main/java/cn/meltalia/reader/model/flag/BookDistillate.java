package cn.meltalia.reader.model.flag;

/**
 * All reviews or the distillate ones only. An empty name means no filter; dbName is the value of
 * the local cache's distillate column.
 */
public enum BookDistillate {
    ALL("", ""),
    DISTILLATE("true", "1");

    private String netName;
    private String dbName;

    BookDistillate(String netName, String dbName) {
        this.netName = netName;
        this.dbName = dbName;
    }

    public String getNetName() {
        return netName;
    }

    public String getDbName() {
        return dbName;
    }
}
