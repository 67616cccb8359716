package cn.meltalia.reader.model.flag;

/**
 * All reviews or the distillate ones only. An empty name means no filter; dbName is the value of
 * the local cache's distillate column.
 */
public enum BookDistillate {
    ALL("全部", "", ""),
    DISTILLATE("精品", "true", "1");

    private String typeName;
    private String netName;
    private String dbName;

    BookDistillate(String typeName, String netName, String dbName) {
        this.typeName = typeName;
        this.netName = netName;
        this.dbName = dbName;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getNetName() {
        return netName;
    }

    public String getDbName() {
        return dbName;
    }
}
