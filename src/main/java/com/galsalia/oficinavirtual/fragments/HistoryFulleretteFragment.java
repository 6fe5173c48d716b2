// The contact history of one fullerette (calls, messages, WhatsApp: the Note rows that are not
// of type "Nota"), newest campaign first, shown by HistoryNoteFulleretteActivity in the recycler
// view of HistoryNoteBaseFragment.

package com.galsalia.oficinavirtual.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galsalia.oficinavirtual.HistoryNoteFulleretteActivity;
import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.adapters.HistoryFulleretteAdapter;
import com.galsalia.oficinavirtual.dao.Note;
import com.galsalia.oficinavirtual.dao.impl.NoteDao;

import java.util.ArrayList;
import java.util.List;

public class HistoryFulleretteFragment extends HistoryNoteFulleretteActivity.HistoryNoteBaseFragment {

    private static final String ARG_NO_FULLERETTE = "no_fullerette";

    public static HistoryFulleretteFragment newInstance(String noFullerette) {
        HistoryFulleretteFragment fragment = new HistoryFulleretteFragment();
        Bundle args = new Bundle();
        args.putString(ARG_NO_FULLERETTE, noFullerette);
        fragment.setArguments(args);
        return fragment;
    }

    public HistoryFulleretteFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String noFullerette = getArguments() != null ? getArguments().getString(ARG_NO_FULLERETTE) : null;
        List<Note> historial = new NoteDao(SessionBean.getInstance().getContext()).getHistoryByCampaign(noFullerette);
        if (historial == null) {
            historial = new ArrayList<>();
        }
        mRecyclerView.setAdapter(new HistoryFulleretteAdapter(getActivity(), historial));
        return mRecyclerView;
    }
}
