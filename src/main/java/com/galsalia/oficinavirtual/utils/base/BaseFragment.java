package com.galsalia.oficinavirtual.utils.base;

import android.support.v4.app.Fragment;

/**
 * Base de los fragmentos de la cámara.
 */
public class BaseFragment extends Fragment {
}
