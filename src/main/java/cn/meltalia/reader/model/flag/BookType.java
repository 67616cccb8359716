package cn.meltalia.reader.model.flag;

/**
 * Book category filter of the review list; netName is what the server and the local cache store.
 */
public enum BookType {
    ALL("全部类型", "all"),
    XUANHUAN("玄幻", "xuanhuan"),
    DUSHI("都市", "dushi"),
    YANQING("言情", "yanqing"),
    LISHI("历史", "lishi");

    private String typeName;
    private String netName;

    BookType(String typeName, String netName) {
        this.typeName = typeName;
        this.netName = netName;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getNetName() {
        return netName;
    }
}
