/*
 * Only DEFAULT exists: the server orders by "updated" while the local cache orders by its
 * "created" column, so the two orders can differ.
 */
package cn.meltalia.reader.model.flag;

/**
 * Order of the review list: netName is sent to the server, dbName is the column of the local cache.
 */
public enum BookSort {
    DEFAULT("updated", "created");

    private String netName;
    private String dbName;

    BookSort(String netName, String dbName) {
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
