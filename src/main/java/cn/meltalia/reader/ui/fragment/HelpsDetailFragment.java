/*
 * Shows a help post by pairing HelpsDetailPresenter with BaseDetailFragment. The base class asks
 * for the detail and comment pages through the two load methods, which pass them on to the
 * presenter. finishRefresh maps the detail bean's fields into showDetail.
 */
package cn.meltalia.reader.ui.fragment;

import cn.meltalia.reader.model.bean.CommentBean;
import cn.meltalia.reader.model.bean.HelpsDetailBean;
import cn.meltalia.reader.presenter.HelpsDetailPresenter;
import cn.meltalia.reader.presenter.contract.HelpsDetailContract;
import cn.meltalia.reader.ui.base.BaseMVPContract;

import java.util.List;

/**
 * 书荒互助帖详情
 */
public class HelpsDetailFragment extends BaseDetailFragment implements HelpsDetailContract.View {

    /**
     * The id is stored through idArgs and read back in initData, so create the fragment with this
     * method rather than the plain constructor.
     */
    public static HelpsDetailFragment newInstance(String helpsId) {
        HelpsDetailFragment fragment = new HelpsDetailFragment();
        fragment.setArguments(idArgs(helpsId));
        return fragment;
    }

    @Override
    protected BaseMVPContract.BasePresenter createPresenter() {
        return new HelpsDetailPresenter();
    }

    /**
     * The cast holds only while createPresenter returns an object that implements
     * HelpsDetailContract.Presenter.
     */
    @Override
    protected void loadDetail(String id, int page, int limit) {
        ((HelpsDetailContract.Presenter) mPresenter).loadHelpsDetail(id, page, limit);
    }

    @Override
    protected void loadComments(String id, int page, int limit) {
        ((HelpsDetailContract.Presenter) mPresenter).loadHelpsComments(id, page, limit);
    }

    @Override
    public void finishRefresh(HelpsDetailBean detail, List<CommentBean> bestComments, List<CommentBean> comments) {
        showDetail(detail.getTitle(), detail.getAuthor(), detail.getCreated(), detail.getContent(),
                bestComments, comments);
    }
}
