// List of the credit-note articles of one zone (manager view): for each article, the fullerette,
// the article and its description, the quantity given back and the amount credited.
package com.galsalia.oficinavirtual.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galsalia.oficinavirtual.R;
import com.galsalia.oficinavirtual.networking.model.ManagerCreditNoteArticle;
import com.galsalia.oficinavirtual.utils.Utils;

import java.util.List;

public class ManagerZoneCreditDetailAdapter extends RecyclerView.Adapter<ManagerZoneCreditDetailAdapter.CreditDetailViewHolder> {

    private List<ManagerCreditNoteArticle> mArticles;

    public ManagerZoneCreditDetailAdapter(List<ManagerCreditNoteArticle> articles) {
        mArticles = articles;
    }

    @Override
    public CreditDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_manager_zone_credit_detail, parent, false);
        return new CreditDetailViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CreditDetailViewHolder holder, int position) {
        ManagerCreditNoteArticle article = mArticles.get(position);
        holder.txtFullerette.setText("Fullerette " + article.getNumeroFullerette());
        String description = article.getDescripcion() == null ? "" : " " + Utils.capitalizeString(article.getDescripcion().trim());
        holder.txtArticle.setText((article.getClaveArticulo() == null ? "" : article.getClaveArticulo().trim()) + description);
        holder.txtQuantity.setText(article.isWithReturn()
                ? "Devueltos: " + article.getCantidadDevuelta() + " de " + article.getCantidad()
                : "Sin devolución (" + article.getCantidad() + ")");
        holder.txtAmount.setText("$" + Utils.convertMoney(article.getImporteFacturado()));
    }

    @Override
    public int getItemCount() {
        return mArticles == null ? 0 : mArticles.size();
    }

    public void updateDate(List<ManagerCreditNoteArticle> articles) {
        mArticles = articles;
        notifyDataSetChanged();
    }

    public static class CreditDetailViewHolder extends RecyclerView.ViewHolder {

        public TextView txtFullerette;
        public TextView txtArticle;
        public TextView txtQuantity;
        public TextView txtAmount;

        public CreditDetailViewHolder(View itemView) {
            super(itemView);
            txtFullerette = (TextView) itemView.findViewById(R.id.txt_credit_detail_fullerette);
            txtArticle = (TextView) itemView.findViewById(R.id.txt_credit_detail_article);
            txtQuantity = (TextView) itemView.findViewById(R.id.txt_credit_detail_quantity);
            txtAmount = (TextView) itemView.findViewById(R.id.txt_credit_detail_amount);
        }
    }
}
