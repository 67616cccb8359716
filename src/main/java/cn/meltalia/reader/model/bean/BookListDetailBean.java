package cn.meltalia.reader.model.bean;

/**
 * A book list with its books: the type BookListDetailPackage holds. No screen reads its fields.
 */
public class BookListDetailBean {
}
