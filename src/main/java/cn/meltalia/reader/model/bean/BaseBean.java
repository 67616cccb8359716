/*
 * Base class for response wrappers; ok carries the response's success flag.
 */
package cn.meltalia.reader.model.bean;

public class BaseBean {

    /**
     * ok : true
     */
    public boolean ok;

}
