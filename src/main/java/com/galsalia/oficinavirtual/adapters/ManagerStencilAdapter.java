// What is left of the manager's first stencil list adapter (ManagerNewStencilAdapter shows the list
// now): only its callback interface, which ManagerStencilFragment still implements. It has no methods.
package com.galsalia.oficinavirtual.adapters;

public class ManagerStencilAdapter {

    public interface AdapterCallback {

    }
}
