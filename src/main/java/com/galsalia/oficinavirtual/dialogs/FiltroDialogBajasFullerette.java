/*
 * Shows an untitled, non-cancelable dialog of sort options anchored at the bottom of the screen,
 * and preselects the option that matches a sort key string and a direction flag. The constructor
 * stores both values and requests the window setup. onCreate positions the window, wires the
 * toggle group so that any click goes to the caller's listener and then dismisses, and checks the
 * button for the stored sort. The caller receives the clicked view and must decide from its id
 * which sort was chosen.
 */
package com.galsalia.oficinavirtual.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.galsalia.oficinavirtual.R;
import com.galsalia.oficinavirtual.ui.ToggleButtonGroupTableLayout;

public class FiltroDialogBajasFullerette extends Dialog {
  private Context mContext;
  private View.OnClickListener onClickListener;
  private View.OnClickListener onClickListenerCancel;
  private String ordenFiltro="";
  private boolean filtroAsc=true;

  public FiltroDialogBajasFullerette(Context context, String ordenFiltro, boolean filtroAsc) {
    super(context);
    this.mContext=context;
    this.ordenFiltro=ordenFiltro;
    this.filtroAsc=filtroAsc;
    // Requests no title before any content exists and makes the dialog non-cancelable, so the back
    // key does not close it and a toggle click or an explicit dismiss must.
    init(false);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_filtros_bajas);

    Window window = this.getWindow();
    window.getAttributes().windowAnimations= R.style.DialogAnimationLeftRight;
    WindowManager.LayoutParams wlp = window.getAttributes();
    wlp.gravity = Gravity.BOTTOM;
    // Offsets the window 150 pixels along x, and its width wraps the content.
    wlp.x = 150;
    wlp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
    window.setAttributes(wlp);


    ToggleButtonGroupTableLayout radGroup1= (ToggleButtonGroupTableLayout) findViewById(R.id.radGroup1);
    radGroup1.setOnItemFilterSelected(new ToggleButtonGroupTableLayout.OnItemFilterSelected() {
      @Override
      public void onClick(View v) {
        // With no listener set, a click just closes the dialog.
        if(onClickListener!=null){
          onClickListener.onClick(v);
        }
        dismiss();
      }
    });


    // Matching ignores case, and ordenFiltro must not be null. For the last-campaign options the
    // key string carries its own direction, so it must agree with filtroAsc: the desc key with
    // filtroAsc true matches no branch. Any unmatched key leaves nothing checked.
    if(ordenFiltro.equalsIgnoreCase("nombreFullerette") && filtroAsc){
      radGroup1.setCheckedItemPosition(R.id.filter_nom_full_asc);//sotring filter
    }else if(ordenFiltro.equalsIgnoreCase("nombreFullerette") && filtroAsc==false){
      radGroup1.setCheckedItemPosition(R.id.filter_nom_full_desc);//sotring filter
    }else if(ordenFiltro.equalsIgnoreCase("fullerette") && filtroAsc){
      radGroup1.setCheckedItemPosition(R.id.filter_no_full_asc);//sotring filter
    }else if(ordenFiltro.equalsIgnoreCase("fullerette") && filtroAsc==false){
      radGroup1.setCheckedItemPosition(R.id.filter_no_full_desc);//sotring filter
    }else if(ordenFiltro.equalsIgnoreCase("anoUltimoPedido, camUltimoPedido asc")&&filtroAsc){
      radGroup1.setCheckedItemPosition(R.id.filter_ult_camp_asc);//sotring filter
    }else if(ordenFiltro.equalsIgnoreCase("anoUltimoPedido desc, camUltimoPedido desc")&&filtroAsc==false){
      radGroup1.setCheckedItemPosition(R.id.filter_ult_camp_desc);//sotring filter
    }else if(ordenFiltro.equalsIgnoreCase("saldoPendiente") && filtroAsc){
      radGroup1.setCheckedItemPosition(R.id.filter_monto_camp_asc);//sotring filter
    }else if(ordenFiltro.equalsIgnoreCase("saldoPendiente") && filtroAsc==false){
      radGroup1.setCheckedItemPosition(R.id.filter_monto_camp_desc);//sotring filter
    }


  }


  @Override
  protected void onStart() {
    super.onStart();
  }

  public void init(boolean canceleable){
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setCancelable(canceleable);
  }



  public View.OnClickListener getOnClickListener() {
    return onClickListener;
  }

  /**
   * Set this before the dialog is shown in order to act on the choice; the listener receives the
   * toggled button view.
   */
  public void setOnClickListener(View.OnClickListener onClickListener) {
    this.onClickListener = onClickListener;
  }

  public View.OnClickListener getOnClickListenerCancel() {
    return onClickListenerCancel;
  }

  public void setOnClickListenerCancel(View.OnClickListener onClickListenerCancel) {
    this.onClickListenerCancel = onClickListenerCancel;
  }


}
