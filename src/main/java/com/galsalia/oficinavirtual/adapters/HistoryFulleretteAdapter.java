/*
 * Lists a fullerette's contact notes, one row per note, under sticky headers that name the
 * campaign. Each row takes an icon and an action label from the note type and shows the creation
 * date. The header id of a position is that note's campaign number, and the header decoration
 * labels each group with it.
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

public class HistoryFulleretteAdapter extends RecyclerView.Adapter<HistoryFulleretteAdapter.ViewHolder>
        implements StickyHeaderAdapter<HistoryFulleretteAdapter.HeaderHolder> {

    private List<Note> noteList;
    private LayoutInflater mInflater;

    public HistoryFulleretteAdapter(Context context, List<Note> noteList) {
        mInflater = LayoutInflater.from(context);
        this.noteList = noteList;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        View view = mInflater.inflate(R.layout.row_history_note_fullerette, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        Note note = noteList.get(position);
        viewHolder.ivIcon.setImageResource(loadImageByType(note.getNoteType()));
        viewHolder.tvLeftTop.setText(loadAction(note.getNoteType()));
        // The creation date is shown in its plain string form, with no formatting.
        viewHolder.tvBottom.setText(note.getCreationDate() + "");

    }

    @Override
    public int getItemCount() {
        return noteList.size();
    }

    /**
     * Notes with the same campaign return the same id, which is how the decoration tells them to
     * share one header.
     */
    @Override
    public long getHeaderId(final int position) {
        return noteList.get(position).getCampaign();
    }

    @Override
    public HeaderHolder onCreateHeaderViewHolder(final ViewGroup parent) {
        View view = mInflater.inflate(R.layout.row_history_note_header, parent, false);

        return new HeaderHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(final HeaderHolder viewholder, final int position) {
        // The header text is the header_campaign string, a space, and the campaign of the note at
        // that position.
        viewholder.header.setText(viewholder.itemView.getContext().getString(R.string.header_campaign) + " " + noteList.get(position).getCampaign());
    }

    // HeaderHolder
    static class HeaderHolder extends RecyclerView.ViewHolder {

        public TextView header;

        public HeaderHolder(final View itemView) {
            super(itemView);

            header = (TextView) itemView.findViewById(R.id.header);
        }

    }

    // ITEM
    static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView ivIcon;
        public TextView tvLeftTop;
        public TextView tvRightTop;
        public TextView tvBottom;

        public ViewHolder(final View itemView) {
            super(itemView);
            ivIcon = (ImageView) itemView.findViewById(R.id.ivIcon);
            tvLeftTop = (TextView) itemView.findViewById(R.id.tvLeftTop);
            tvRightTop = (TextView) itemView.findViewById(R.id.tvRightTop);
            tvBottom = (TextView) itemView.findViewById(R.id.tvBottom);
        }

    }

    /**
     * Matches the type exactly and case-sensitively; any other type, including other spellings,
     * yields 0 instead of a drawable.
     */
    private int loadImageByType(String typeNote) {
        return typeNote.equals("Llamar") ? R.drawable.ico_llamada :
                typeNote.equals("Mensaje") ? R.drawable.sms :
                        typeNote.equals("Whatsapp") ? R.drawable.whats :
                                typeNote.equals("Telegram") ? R.drawable.telegram : 0;
    }

    /**
     * Only Llamar is renamed, to Llamada; other types such as Mensaje are shown as stored.
     */
    private String loadAction(String action) {
        return action.equals("Llamar") ? "Llamada" : action;
    }
}
