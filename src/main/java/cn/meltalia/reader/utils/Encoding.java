/*
 * Names the two charsets a local book's text may be in; getName gives the name as a string for
 * APIs that take a charset name.
 */
package cn.meltalia.reader.utils;

/**
 * Text encodings of local books, each with its charset name.
 */
public enum Encoding {
    UTF8("UTF-8"),
    GBK("GBK");

    private final String charsetName;

    Encoding(String charsetName) {
        this.charsetName = charsetName;
    }

    public String getName() {
        return charsetName;
    }
}
