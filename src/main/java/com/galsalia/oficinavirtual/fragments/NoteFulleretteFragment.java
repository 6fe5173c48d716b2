// The notes of one fullerette (Note rows of type "Nota"), newest campaign first, shown by
// HistoryNoteFulleretteActivity in the recycler view of HistoryNoteBaseFragment.

package com.galsalia.oficinavirtual.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galsalia.oficinavirtual.HistoryNoteFulleretteActivity;
import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.adapters.NoteFulleretteAdapter;
import com.galsalia.oficinavirtual.dao.Note;
import com.galsalia.oficinavirtual.dao.impl.NoteDao;

import java.util.ArrayList;
import java.util.List;

public class NoteFulleretteFragment extends HistoryNoteFulleretteActivity.HistoryNoteBaseFragment {

    private static final String ARG_NO_FULLERETTE = "no_fullerette";

    public static NoteFulleretteFragment newInstance(String noFullerette) {
        NoteFulleretteFragment fragment = new NoteFulleretteFragment();
        Bundle args = new Bundle();
        args.putString(ARG_NO_FULLERETTE, noFullerette);
        fragment.setArguments(args);
        return fragment;
    }

    public NoteFulleretteFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String noFullerette = getArguments() != null ? getArguments().getString(ARG_NO_FULLERETTE) : null;
        List<Note> notas = new NoteDao(SessionBean.getInstance().getContext()).getNotesByCampaign(noFullerette);
        if (notas == null) {
            notas = new ArrayList<>();
        }
        mRecyclerView.setAdapter(new NoteFulleretteAdapter(getActivity(), notas));
        return mRecyclerView;
    }
}
