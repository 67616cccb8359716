/*
 * Fetches every sort group in one request and flattens it for the view into a list that mixes
 * header rows and sort rows, plus index sections pointing into that list. The four groups are
 * added in a fixed order, so the list order never depends on the reply's field order. The list is
 * built in the subscriber, after observeOn, so on the main thread.
 */
package cn.meltalia.reader.presenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import cn.meltalia.reader.common.UserManager;
import cn.meltalia.reader.model.bean.BookSortBean2;
import cn.meltalia.reader.model.bean.BookSortMergeBean;
import cn.meltalia.reader.model.bean.packages.BookSortPackage2;
import cn.meltalia.reader.model.remote.RemoteRepository;
import cn.meltalia.reader.presenter.contract.BookSortContract;
import cn.meltalia.reader.ui.base.RxPresenter;
import cn.meltalia.reader.utils.ErrorLogger;
import cn.meltalia.reader.widget.IndexBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for the sort index: one header row and one index section per group that has sorts,
 * followed by that group's sorts.
 */
public class BookSortPresenter extends RxPresenter<BookSortContract.View>
                                implements BookSortContract.Presenter {

    @Override
    public void refreshSortBean() {
        // getBookSorts already went through RemoteRepository's data, so a non-"200" reply arrives
        // in the error branch as an IOException.
        addDisposable(RemoteRepository.getInstance().getBookSorts(UserManager.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((BookSortPackage2 sorts) -> {
                    ArrayList<BookSortMergeBean> data = new ArrayList<>();
                    ArrayList<IndexBarView.Section> sections = new ArrayList<>();
                    addGroup(data, sections, "male", "男生", sorts.getMale());
                    addGroup(data, sections, "female", "女生", sorts.getFemale());
                    addGroup(data, sections, "picture", "漫画", sorts.getPicture());
                    addGroup(data, sections, "press", "出版", sorts.getPress());
                    // The list shows first, so an empty result keeps the empty state.
                    mView.hideLoading();
                    mView.showSortList(data, sections);
                }, (Throwable throwable) -> {
                    mView.showError();
                    ErrorLogger.log(throwable);
                }));
    }

    private static void addGroup(List<BookSortMergeBean> data, List<IndexBarView.Section> sections,
                                 String sortType, String label, List<BookSortBean2> sorts) {
        // A missing or empty group adds neither a header nor a section, so no index entry points
        // past the list or at a lone header.
        if (sorts == null || sorts.isEmpty()) {
            return;
        }
        // data.size() is taken before the header is added, so the section points at its header
        // row. Example: male with 3 sorts, then female with 2, gives sections at positions 0 and 4
        // and a list of header, 3 sorts, header, 2 sorts.
        sections.add(new IndexBarView.Section(label, data.size()));
        // A header row carries count 0 and null mins; every row, header or sort, keeps its group's
        // sortType.
        data.add(new BookSortMergeBean(BookSortMergeBean.TYPE_SECTION, label, 0, null, sortType));
        for (BookSortBean2 sort : sorts) {
            // Name, book count and mins come from the sort unchanged.
            data.add(new BookSortMergeBean(BookSortMergeBean.TYPE_SORT, sort.getName(), sort.getBookCount(),
                    sort.getMins(), sortType));
        }
    }
}
