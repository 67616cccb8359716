/*
 * Opens with no extras and changes only two things in its parent: the action bar title and the
 * presenter that buildPresenter returns.
 */
package cn.meltalia.reader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.meltalia.reader.R;
import cn.meltalia.reader.presenter.TopBookType1Presenter;
import cn.meltalia.reader.presenter.contract.TopBookType2Contract;

/**
 * The rank list (type "1"): EntireBookActivity's screen on TopBookType1Presenter. Its views are
 * bound by EntireBookActivity_ViewBinding.
 */
public class TopBookActivity extends EntireBookActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, TopBookActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Runs after super.initData, so it replaces any title the parent set there.
        getSupportActionBar().setTitle(R.string.book_top);
    }

    @Override
    protected TopBookType2Contract.Presenter buildPresenter() {
        // The return type is TopBookType2Contract.Presenter, so TopBookType1Presenter must
        // implement that contract.
        return new TopBookType1Presenter();
    }
}
