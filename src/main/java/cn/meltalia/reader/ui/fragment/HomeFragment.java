/*
 * Shows the home screen: a ViewPager of sub-pages whose fragments come from HomeViewPageAdapter,
 * above a title strip built from the three string resources in titleResIds. initView sets up the
 * status bar colour, the search-bar click, the pager with its adapter, and a CommonNavigator whose
 * title views switch pages on click. reloadData passes a refresh request to the adapter, so it
 * needs initView to have run first, since that is where pagerAdapter is created.
 */
package cn.meltalia.reader.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import cn.meltalia.reader.R;
import cn.meltalia.reader.ui.adapter.HomeViewPageAdapter;
import cn.meltalia.reader.ui.base.BaseFragment;
import cn.meltalia.reader.utils.ActivityHelper;
import cn.meltalia.reader.utils.StatusBarUtils;
import cn.meltalia.reader.widget.banner.indicator.MagicIndicator;
import cn.meltalia.reader.widget.banner.indicator.SimpleTitleView;
import cn.meltalia.reader.widget.banner.indicator.ViewPagerHelper;
import cn.meltalia.reader.widget.banner.indicator.builtins.commonnavigator.CommonNavigator;
import cn.meltalia.reader.widget.banner.indicator.builtins.commonnavigator.abs.NavigatorAdapter;
import cn.meltalia.reader.widget.banner.indicator.builtins.commonnavigator.abs.PagerIndicator;
import cn.meltalia.reader.widget.banner.indicator.builtins.commonnavigator.abs.TitleViewBase;
import cn.meltalia.reader.widget.banner.indicator.builtins.commonnavigator.indicators.LinePagerIndicator;
import cn.meltalia.reader.widget.banner.indicator.builtins.commonnavigator.titles.TitleView;

public class HomeFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "HomeFragment";
    @BindView(R.id.home_view_page)
    protected ViewPager mHomeViewPage;
    @BindView(R.id.titles)
    protected MagicIndicator mTitles;
    @BindView(R.id.home_search_bar)
    protected ViewGroup mSearchHint;

    /**
     * The order here is the tab order, and the navigator's count comes from this array, so adding
     * an entry adds a title.
     */
    private int[] titleResIds = {R.string.home_sub_title_best, R.string.home_sub_title_boy, R.string.home_sub_title_girl};

    /**
     * Created in initView; stays null until then, so reloadData before initView would throw.
     */
    private HomeViewPageAdapter pagerAdapter;

    @Override
    protected void initData(Bundle savedInstanceState) {}

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void reloadData() {
        // Delegates entirely to the adapter, which owns the page fragments.
        pagerAdapter.refreshFragments();
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Tints the status bar to match the app background; 30 is passed through to StatusBarUtils
        // as given.
        StatusBarUtils.setColor(getActivity(), getResources().getColor(R.color.app_bg), 30);

        // This fragment is the listener, and onClick filters by view id.
        mSearchHint.setOnClickListener(this);

        // 设置viewpager
        mHomeViewPage.setOffscreenPageLimit(3);
        // The child fragment manager scopes the page fragments to this fragment rather than to the
        // activity; the offscreen limit of 3 set just above keeps that many neighbouring pages
        // alive.
        pagerAdapter = new HomeViewPageAdapter(getChildFragmentManager());
        mHomeViewPage.setAdapter(pagerAdapter);

        // 设置标题栏
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(new NavigatorAdapter() {
            @Override
            public int getCount() {
                // Guards against a null array by reporting zero titles.
                return titleResIds == null ? 0 : titleResIds.length;
            }

            @Override
            public TitleViewBase getTitleView(Context context, final int index) {
                // index is final so the click lambda below can capture it; each title view
                // therefore knows its own page position.
                TitleView simpleTitleView = new SimpleTitleView(context);
                // setText takes the resource id straight from titleResIds at this position.
                simpleTitleView.setText(titleResIds[index]);
                simpleTitleView.setTextSize(18);
                simpleTitleView.setNormalColor(Color.parseColor("#616161"));
                simpleTitleView.setSelectedColor(Color.parseColor("#f57c00"));
                // Clicking a title selects the pager page at the same index, so titles and pages
                // must stay in the same order.
                simpleTitleView.setOnClickListener(view -> mHomeViewPage.setCurrentItem(index));
                return simpleTitleView;
            }

            @Override
            public PagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                // The indicator line is given one fixed colour.
                linePagerIndicator.setColors(Color.parseColor("#40c4ff"));
                return linePagerIndicator;
            }
        });
        // The navigator, with its adapter already set, is attached before the pager is bound
        // below.
        mTitles.setNavigator(commonNavigator);

        // Binds the title strip to the pager's page changes; title clicks, set up above, drive the
        // other direction.
        ViewPagerHelper.bind(mTitles, mHomeViewPage);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        // Only the search bar registers this listener, but the id check keeps other views from
        // opening search.
        if (v.getId() == R.id.home_search_bar) {
            ActivityHelper.openSearch(getActivity());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }
}
