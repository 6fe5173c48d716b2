/*
 * Shows an untitled, non-cancelable dialog of sort options in the bottom-end corner, and
 * preselects the option that matches a sort key string and a direction flag. The constructor
 * stores both and configures the window. onCreate positions the window, routes each toggle click
 * to the caller's listener and then dismisses, and checks the button for the stored sort. The
 * caller learns the choice only from the id of the clicked view it receives.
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

public class FiltroDialogCobranza extends Dialog {
  private Context mContext;
  private View.OnClickListener onClickListener;
  private View.OnClickListener onClickListenerCancel;
  private String ordenFiltro="";
  private boolean filtroAsc=true;

  public FiltroDialogCobranza(Context context, String ordenFiltro, boolean filtroAsc) {
    super(context);
    this.mContext=context;
    this.ordenFiltro=ordenFiltro;
    this.filtroAsc=filtroAsc;
    // Window features must be requested before content is set, so this runs in the constructor
    // rather than after setContentView.
    init(false);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_filtros_cobranza);

    Window window = this.getWindow();
    window.getAttributes().windowAnimations= R.style.DialogAnimationLeftRight;
    WindowManager.LayoutParams wlp = window.getAttributes();
    // END follows layout direction, so the dialog sits at the bottom right in left-to-right
    // layouts; no x offset is applied.
    wlp.gravity = Gravity.BOTTOM|Gravity.END;
    wlp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
    window.setAttributes(wlp);


    ToggleButtonGroupTableLayout radGroup1= (ToggleButtonGroupTableLayout) findViewById(R.id.radGroup1);
    radGroup1.setOnItemFilterSelected(new ToggleButtonGroupTableLayout.OnItemFilterSelected() {
      @Override
      public void onClick(View v) {
        // Without a listener the click still dismisses the dialog.
        if(onClickListener!=null){
          onClickListener.onClick(v);
        }
        dismiss();
      }
    });

    // Writes the key and direction to standard output each time the dialog is created.
    System.out.println("Abridno el filtro "+ordenFiltro+" "+filtroAsc);
    // Five keys, each with both directions, map to ten buttons and are compared ignoring case;
    // ordenFiltro must be non-null. For example, "campana" with filtroAsc false checks
    // filter_camp_desc, and an unknown key checks nothing.
    if(ordenFiltro.equalsIgnoreCase("nombreCompleto")&&filtroAsc) {
      radGroup1.setCheckedItemPosition(R.id.filter_nom_full_asc);//sotring filter
    }else if(ordenFiltro.equalsIgnoreCase("nombreCompleto")&&filtroAsc==false){
      radGroup1.setCheckedItemPosition(R.id.filter_nom_full_desc);//sotring filter
    }else if(ordenFiltro.equalsIgnoreCase("numeroFullerette")&&filtroAsc){
      radGroup1.setCheckedItemPosition(R.id.filter_no_full_asc);//sotring filter
    }else if(ordenFiltro.equalsIgnoreCase("numeroFullerette")&&filtroAsc==false){
      radGroup1.setCheckedItemPosition(R.id.filter_no_full_desc);//sotring filter
    }else if(ordenFiltro.equalsIgnoreCase("importeFacturado")&&filtroAsc){
      radGroup1.setCheckedItemPosition(R.id.filter_monto_camp_asc);//sotring filter
    }else if(ordenFiltro.equalsIgnoreCase("importeFacturado")&&filtroAsc==false){
      radGroup1.setCheckedItemPosition(R.id.filter_monto_camp_desc);//sotring filter
    }else if(ordenFiltro.equalsIgnoreCase("campana")&&filtroAsc){
      radGroup1.setCheckedItemPosition(R.id.filter_camp_asc);//sotring filter
    }else if(ordenFiltro.equalsIgnoreCase("campana")&&filtroAsc==false){
      radGroup1.setCheckedItemPosition(R.id.filter_camp_desc);//sotring filter
    }else if(ordenFiltro.equalsIgnoreCase("aplicado")&&filtroAsc){
      radGroup1.setCheckedItemPosition(R.id.filter_aplicado_asc);//sotring filter
    }else if(ordenFiltro.equalsIgnoreCase("aplicado")&&filtroAsc==false){
      radGroup1.setCheckedItemPosition(R.id.filter_aplicado_desc);//sotring filter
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
   * The listener gets the toggled button view and must map its id to a sort key and direction
   * itself.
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
