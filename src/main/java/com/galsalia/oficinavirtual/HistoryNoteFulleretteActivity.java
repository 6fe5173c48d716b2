/*
 * Shows either a notes fragment or a history fragment for one Fullerette number, chosen by the
 * KEY_USE_TYPE string extra. The number comes from the intent on first creation and from saved
 * state after that. The chosen fragment is created with that number and placed in the frame
 * container, with the use-type string as its tag. A missing use type throws NullPointerException.
 * The nested base fragment builds a RecyclerView for its subclasses.
 */
package com.galsalia.oficinavirtual;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import ca.barrenechea.widget.recyclerview.decoration.DividerDecoration;

import com.galsalia.oficinavirtual.fragments.HistoryFulleretteFragment;
import com.galsalia.oficinavirtual.fragments.NoteFulleretteFragment;
import com.galsalia.oficinavirtual.utils.base.BaseActivity;

public class HistoryNoteFulleretteActivity extends BaseActivity {

    /**
     * Only a value equal to TAG_HISTORY_FRAGMENT shows history; any other non-null value shows
     * notes.
     */
    public static final String KEY_USE_TYPE = "intent_key_use_type";
    public static final String TAG_HISTORY_FRAGMENT = "history_fragment";
    public static final String TAG_NOTE_FRAGMENT = "note_fragment";

    private String no_fullerette;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_history_note_fullerette);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ico_back);

        setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        final Bundle extras = getIntent().getExtras();
        // After recreation the saved number is used instead of the intent's.
        if (savedInstanceState == null) {
            if (extras != null) {
                no_fullerette = extras.getString("no_fullerette");
            }
        } else {
            no_fullerette = savedInstanceState.getString("no_fullerette");
        }
        // This check also runs on recreation, because it reads the launching intent's extras and
        // not the saved state.
        if (extras == null || !extras.containsKey(KEY_USE_TYPE)
                || extras.getString(KEY_USE_TYPE) == null) {
            throw new NullPointerException(
                    "Debes especificar un tipo de fragment " + TAG_NOTE_FRAGMENT + " o " + TAG_HISTORY_FRAGMENT);
        }

        // Notes are the default, replaced only when the use type equals "history_fragment".
        int title = R.string.title_notes;
        Fragment mainFragment = NoteFulleretteFragment.newInstance(no_fullerette);
        if (extras.getString(KEY_USE_TYPE).equals(TAG_HISTORY_FRAGMENT)) {
            title = R.string.title_history;
            mainFragment = HistoryFulleretteFragment.newInstance(no_fullerette);
        }

        // replace runs on every onCreate, recreation included, so a new fragment takes the place
        // of any fragment already in the container.
        getSupportFragmentManager().beginTransaction().replace(R.id.frameContainer, mainFragment, extras.getString(KEY_USE_TYPE)).commit();
        setTitle(getString(title));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the number survive recreation, where onCreate reads it from saved state.
        outState.putString("no_fullerette", no_fullerette);
    }

    /**
     * Subclasses inherit mRecyclerView, built in onCreate with the activity as context, a vertical
     * LinearLayoutManager, a divider decoration and fixed size set.
     */
    public static abstract class HistoryNoteBaseFragment extends Fragment {

        protected RecyclerView mRecyclerView;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            mRecyclerView = new RecyclerView(getActivity());

            DividerDecoration divider = new DividerDecoration.Builder(getActivity())
                    .build();
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            mRecyclerView.addItemDecoration(divider);
        }
    }
}
