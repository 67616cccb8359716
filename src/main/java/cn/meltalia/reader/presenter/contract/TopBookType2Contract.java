package cn.meltalia.reader.presenter.contract;

/**
 * The same View and Presenter as TopBookType1Contract.
 */
public interface TopBookType2Contract extends TopBookType1Contract {
}
