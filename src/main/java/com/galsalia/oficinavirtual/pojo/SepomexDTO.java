package com.galsalia.oficinavirtual.pojo;

import com.galsalia.oficinavirtual.dao.PostalCode;

/**
 * Renglón de SEPOMEX: los mismos datos que un PostalCode.
 */
public class SepomexDTO extends PostalCode {
}
