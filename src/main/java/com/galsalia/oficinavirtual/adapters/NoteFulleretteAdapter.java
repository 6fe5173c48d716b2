/*
 * Shows Note entries in a RecyclerView with sticky section headers, using the StickyHeaderAdapter
 * decoration library to group rows by campaign. Each row shows a fixed notes icon, the note type,
 * its creation date and its detail. getHeaderId returns the row's campaign, so rows with equal ids
 * share a header whose text is a string resource followed by that campaign. The adapter keeps the
 * caller's list object itself, so addNote and any outside change act on the same data.
 */
package com.galsalia.oficinavirtual.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderAdapter;

import com.galsalia.oficinavirtual.R;
import com.galsalia.oficinavirtual.dao.Note;

import java.util.List;

public class NoteFulleretteAdapter extends RecyclerView.Adapter<NoteFulleretteAdapter.ViewHolder> implements StickyHeaderAdapter<NoteFulleretteAdapter.HeaderHolder> {

    private LayoutInflater mInflater;
    private List<Note> noteList;


    public NoteFulleretteAdapter(Context context, List<Note> noteList){
        mInflater = LayoutInflater.from(context);
        this.noteList = noteList;
    }


    static class ViewHolder extends RecyclerView.ViewHolder{

        public ImageView ivIcon;
        public TextView tvLeftTop;
        public TextView tvRightTop;
        public TextView tvBottom;


        public ViewHolder(View itemView) {
            super(itemView);

            ivIcon = (ImageView)itemView.findViewById(R.id.ivIcon);
            tvLeftTop = (TextView)itemView.findViewById(R.id.tvLeftTop);
            tvRightTop = (TextView)itemView.findViewById(R.id.tvRightTop);
            tvBottom = (TextView)itemView.findViewById(R.id.tvBottom);
        }
    }

    static class HeaderHolder extends RecyclerView.ViewHolder {
        public TextView header;

        public HeaderHolder(View itemView) {
            super(itemView);
            header = (TextView) itemView.findViewById(R.id.header);
        }
    }


    @Override
    public NoteFulleretteAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The view type is ignored, so all rows use the same layout.
        View view = mInflater.inflate(R.layout.row_history_note_fullerette, viewGroup, false);
        return new NoteFulleretteAdapter.ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        Note note = noteList.get(position);
        viewHolder.ivIcon.setImageResource(R.drawable.ico_notas_list);
        viewHolder.tvLeftTop.setText(note.getNoteType());
        viewHolder.tvRightTop.setText(note.getCreationDate());
        viewHolder.tvBottom.setText(note.getDetail());
    }

    @Override
    public int getItemCount() {
        return noteList.size();
    }


    @Override
    public long getHeaderId(int position) {
       // The campaign doubles as the header id: notes from campaign 12 all return 12 and share one
       // header.
       return  noteList.get(position).getCampaign() ;
    }

    @Override
    public NoteFulleretteAdapter.HeaderHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.row_history_note_header, parent, false);
        return new NoteFulleretteAdapter.HeaderHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(HeaderHolder viewholder, int position) {
        // The text is the header_campaign string, a space and the campaign number of the row at
        // this position.
        viewholder.header.setText(viewholder.itemView.getContext().getString(R.string.header_campaign)+" "+noteList.get(position).getCampaign());
    }

    /**
     * Inserts at index 0 so the newest note comes first, and notifyItemInserted(0) updates only
     * that row instead of rebinding all of them.
     */
    public void addNote(Note note){
        noteList.add(0,note);
        this.notifyItemInserted(0);
    }
}
