/*
 * Runs a screen's whole setup inside onCreate, so every hook sees the layout and its bound views.
 * In order, subclasses read extras, build data and get a presenter, then wire views and start
 * loading. The ButterKnife binding lasts until onDestroy, and the home item closes the screen.
 */
package cn.meltalia.reader.ui.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.meltalia.reader.R;

/**
 * Base of every screen. onCreate sets the layout, binds the views, installs the layout's
 * R.id.toolbar (if any) as the action bar, then calls the hooks in a fixed order. Subclasses
 * override the hooks they need and call super.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private Unbinder mUnbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Bound after setContentView, because ButterKnife looks the views up in the layout that
        // was just set.
        mUnbinder = ButterKnife.bind(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            setupToolbar(toolbar);
        }
        Bundle extras = getIntent().getExtras();
        // Missing extras become an empty Bundle, so readArguments never receives null.
        readArguments(extras != null ? extras : new Bundle());
        initData(savedInstanceState);
        // Runs after initData so that createPresenter can use that data, and before initView so
        // that views can be wired against the presenter.
        bindPresenter();
        initView();
        initListener();
        afterInit();
        // Runs last, so loading starts only once the views and listeners are ready.
        loadData();
    }

    protected abstract int getLayoutId();

    /**
     * Shows the up arrow; the up item finishes the screen.
     */
    protected void setupToolbar(Toolbar toolbar) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    protected void readArguments(Bundle arguments) {
    }

    protected void initData(Bundle savedInstanceState) {
    }

    /**
     * Where BaseMVPActivity creates its presenter and attaches the screen to it.
     */
    protected void bindPresenter() {
    }

    protected void initView() {
    }

    protected void initListener() {
    }

    protected void afterInit() {
    }

    protected void loadData() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null if onCreate stopped before binding; clearing the field also prevents a second
        // unbind.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }
}
