/*
 * The same paged book list as TopBookType1Contract, declared on its own, with the request named
 * loadBooks. It also adds a showLoading call to the view beside hideLoading.
 */
package cn.meltalia.reader.presenter.contract;

import cn.meltalia.reader.model.bean.BookBean;
import cn.meltalia.reader.ui.base.BaseMVPContract;

import java.util.List;

public interface TopBookType3Contract {

    interface View {
        void showBooks(List<BookBean> books);

        void showLoading();

        void hideLoading();

        void showError();
    }

    interface Presenter extends BaseMVPContract.BasePresenter {
        void loadBooks(String cateId, String page, String limit);
    }
}
