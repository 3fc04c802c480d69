/*
 * Shows a keyword box and, on the search button or the keyboard's search action, passes the
 * trimmed keyword and the intent's "from" extra to a SearchResultFragment in the result container.
 * The first search creates and adds that fragment; later searches find it by container id and
 * reuse it.
 */
package com.kg.v1.search;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.acos.player.R;
import com.mirovex.base.SwipeBackActivity;

/**
 * The search page (BBFeedPlayerManager.startSearch): a keyword box above the results
 * (SearchResultFragment), closed by a swipe. The first search adds the results.
 */
public class SearchActivity extends SwipeBackActivity implements View.OnClickListener, TextView.OnEditorActionListener {

    /** The page search was opened from (String). */
    public static final String EXTRA_FROM = "from";

    private EditText mInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_search_activity);
        mInput = findViewById(R.id.search_input);
        mInput.setOnEditorActionListener(this);
        findViewById(R.id.search_btn).setOnClickListener(this);
    }

    @Override
    protected boolean enableEventBus() {
        return false;
    }

    @Override
    public void onClick(View v) {
        search();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            search();
            // Returning true consumes the search action, so the keyboard does not also act on it.
            return true;
        }
        return false;
    }

    private void search() {
        String key = mInput.getText().toString().trim();
        // An empty or blank keyword, such as "   " trimmed to "", is ignored and the keyboard
        // stays open.
        if (key.isEmpty()) {
            return;
        }
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mInput.getWindowToken(), 0);
        // Looking the fragment up by container id lets later searches refresh the existing results
        // instead of stacking new fragments.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.search_result_container);
        SearchResultFragment result = fragment instanceof SearchResultFragment ? (SearchResultFragment) fragment : new SearchResultFragment();
        result.setSearchContent(key, getIntent().getStringExtra(EXTRA_FROM));
        // Only a newly created fragment is added, because a reused one is already in the
        // container.
        if (result != fragment) {
            getSupportFragmentManager().beginTransaction().add(R.id.search_result_container, result).commit();
        }
    }
}
