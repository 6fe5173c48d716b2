/*
 * Wraps one OperacionPagoAplicado with a movimiento number and a fecha string. toString nests the
 * wrapped record's own toString, so printing it shows every field of that record inline.
 */
package com.galsalia.oficinavirtual.pojo;

public class OperacionCobranza  {

    private int movimiento;
    /**
     * Null until set; toString then prints operacionPagoAplicado=null.
     */
    private OperacionPagoAplicado operacionPagoAplicado;
    /**
     * Kept as raw text. toString prints it in single quotes, so an unset value shows as
     * fecha='null'.
     */
    private String fecha;

    public int getMovimiento() {
        return movimiento;
    }

    public void setMovimiento(int movimiento) {
        this.movimiento = movimiento;
    }

    public OperacionPagoAplicado getOperacionPagoAplicado() {
        return operacionPagoAplicado;
    }

    public void setOperacionPagoAplicado(OperacionPagoAplicado operacionPagoAplicado) {
        this.operacionPagoAplicado = operacionPagoAplicado;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    @Override
    public String toString() {
        return "OperacionCobranza{" +
                "movimiento=" + movimiento +
                ", operacionPagoAplicado=" + operacionPagoAplicado +
                ", fecha='" + fecha + '\'' +
                '}';
    }
}
