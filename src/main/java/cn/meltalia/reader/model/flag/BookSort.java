package cn.meltalia.reader.model.flag;

/**
 * Order of the review list: netName is sent to the server, dbName is the column of the local cache.
 */
public enum BookSort {
    DEFAULT("默认排序", "updated", "created"),
    CREATED("最新发布", "created", "created"),
    HELPFUL("最有用的", "helpful", "likeCount");

    private String typeName;
    private String netName;
    private String dbName;

    BookSort(String typeName, String netName, String dbName) {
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
