/*
 * Declares a public class in the dialogs package that has no fields or methods.
 */
package com.galsalia.oficinavirtual.dialogs;

public class CambioDialog {
}
