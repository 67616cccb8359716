/*
 * Only ALL exists, so a switch over this enum has one case; a new constant needs both a request
 * value and a cache value.
 */
package cn.meltalia.reader.model.flag;

/**
 * The distillate filter of the review list: the empty names filter nothing; dbName is the value
 * of the local cache's distillate column.
 */
public enum BookDistillate {
    ALL("", "");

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
