package cn.meltalia.reader.presenter.contract;

/**
 * The same View and Presenter as TopBookType1Contract.
 */
public interface CategoryDetailContract extends TopBookType1Contract {
}
