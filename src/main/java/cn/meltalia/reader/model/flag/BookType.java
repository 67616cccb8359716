/*
 * Holds one category, ALL, whose name is fixed at construction and read through getNetName.
 */
package cn.meltalia.reader.model.flag;

/**
 * Book category filter of the review list; netName is what the server and the local cache store.
 */
public enum BookType {
    ALL("all");

    private String netName;

    BookType(String netName) {
        this.netName = netName;
    }

    public String getNetName() {
        return netName;
    }
}
