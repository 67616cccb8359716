package cn.meltalia.reader.presenter.contract;

import cn.meltalia.reader.model.bean.BookBean;
import cn.meltalia.reader.ui.base.BaseMVPContract;

import java.util.List;

public interface CategoryDetailContract {

    interface View {
        void showBooks(List<BookBean> books);

        void hideLoading();

        void showError();
    }

    interface Presenter extends BaseMVPContract.BasePresenter {
        void loadCategoryBooks(String categoryId, String page, String limit);
    }
}
