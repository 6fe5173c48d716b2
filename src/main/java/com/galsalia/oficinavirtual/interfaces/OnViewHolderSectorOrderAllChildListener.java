package com.galsalia.oficinavirtual.interfaces;

import android.widget.CompoundButton;

public interface OnViewHolderSectorOrderAllChildListener {

    /**
     * Cuando se selecciona todo.
     * @param all Radiobutton.
     * @param selected Valor de seleccion.
     */
    void onCheckedChanged(CompoundButton all, boolean selected);
}
