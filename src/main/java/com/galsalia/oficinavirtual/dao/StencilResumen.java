/*
 * Maps the summary payload of one zone onto the stencil_resumen table. The payload holds plan and
 * result figures, potential drop-off counts from 1 to 6, level totals, period numbers and
 * generation or transmission times, and Gson fills each field from its annotated key. Every field
 * has a plain getter and setter with no checks, so totals and their parts are stored as received
 * and nothing keeps them consistent. Int fields left out of the JSON stay at 0 and string fields
 * stay null. toString prints every field, including user and nombreCoordinadora.
 */
package com.galsalia.oficinavirtual.dao;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Tabla para resumen de stencil.
 */

@DatabaseTable(tableName = "stencil_resumen")
public class StencilResumen {

    /**
     * The primary key is generated by OrmLite on insert and has no JSON key, so parsing never sets
     * it.
     */
    @DatabaseField(generatedId = true)
    private long _id;

    @SerializedName("zona")
    @DatabaseField
    private int zona;

    @SerializedName("resultadoReingresos")
    @DatabaseField
    private int resultadoReingresos;

    /**
     * The JSON key is spelled exactly as shown, with the doubled d. Changing the annotation to
     * another spelling would leave this field at 0 for the same payload.
     */
    @SerializedName("resultaddoPedidosEscolares")
    @DatabaseField
    private int resultaddoPedidosEscolares;

    /**
     * Has no serialized-name annotation and is set through setUser, so each stored summary carries
     * the user value that the caller supplies.
     */
    @DatabaseField
    protected String user;

    @SerializedName("planVenta")
    @DatabaseField
    private int planVenta;

    @SerializedName("fullBasura")
    @DatabaseField
    private int fullBasura;

    @SerializedName("resultadoVenta")
    @DatabaseField
    private int resultadoVenta;

    @SerializedName("resultadoStencil")
    @DatabaseField
    private int resultadoStencil;

    @SerializedName("nombreCoordinadora")
    @DatabaseField
    private String nombreCoordinadora;

    /**
     * The six bajasPotenciales columns are declared out of numeric order. Each maps to its own
     * numbered key and is stored independently, with no array or sum held here.
     */
    @SerializedName("bajasPotenciales6")
    @DatabaseField
    private int bajasPotenciales6;

    @SerializedName("cuentaColectiva")
    @DatabaseField
    private int cuentaColectiva;

    @SerializedName("bajasPotenciales4")
    @DatabaseField
    private int bajasPotenciales4;

    @SerializedName("bajasPotenciales2")
    @DatabaseField
    private int bajasPotenciales2;

    @SerializedName("bajasPotenciales3")
    @DatabaseField
    private int bajasPotenciales3;

    @SerializedName("totalDiamante")
    @DatabaseField
    private int totalDiamante;

    @SerializedName("bajasPotenciales5")
    @DatabaseField
    private int bajasPotenciales5;

    @SerializedName("bajasConSaldo")
    @DatabaseField
    private int bajasConSaldo;

    @SerializedName("totalSinNivel")
    @DatabaseField
    private int totalSinNivel;

    @SerializedName("distrito")
    @DatabaseField
    private int distrito;

    /**
     * Stored as received. It is not recomputed from bajasConSaldo and bajasSinSaldo, so a change
     * to those through the setters leaves this value unchanged.
     */
    @SerializedName("totalBajas")
    @DatabaseField
    private int totalBajas;

    @SerializedName("bloque")
    @DatabaseField
    private int bloque;

    /**
     * Each period is split into a year field and a period number. The current and previous pairs
     * are separate columns that no code here compares or derives.
     */
    @SerializedName("anoCamActual")
    @DatabaseField
    private int anoCamActual;

    @SerializedName("division")
    @DatabaseField
    private int division;

    @SerializedName("totalOro")
    @DatabaseField
    private int totalOro;

    @SerializedName("totalPlata")
    @DatabaseField
    private int totalPlata;

    /**
     * The same level is kept both as this int and as the nvlPrestigeStr text. The two are filled
     * from separate keys, and nothing ties one to the other.
     */
    @SerializedName("nivelPrestige")
    @DatabaseField
    private int nivelPrestige;

    /**
     * Dates and times are kept as plain ints, exactly as parsed. No date type is used and no
     * conversion happens in this class.
     */
    @SerializedName("fechaGeneracion")
    @DatabaseField
    private int fechaGeneracion;

    @SerializedName("horaTransmision")
    @DatabaseField
    private int horaTransmision;

    @SerializedName("camAnterior")
    @DatabaseField
    private int camAnterior;

    @SerializedName("camActual")
    @DatabaseField
    private int camActual;

    @SerializedName("bajasPotenciales1")
    @DatabaseField
    private int bajasPotenciales1;

    @SerializedName("planContratos")
    @DatabaseField
    private int planContratos;

    @SerializedName("anoCamAnterior")
    @DatabaseField
    private int anoCamAnterior;

    @SerializedName("resultadoContratos")
    @DatabaseField
    private int resultadoContratos;

    @SerializedName("resultadoFullSinPedido")
    @DatabaseField
    private int resultadoFullSinPedido;

    @SerializedName("planStencil")
    @DatabaseField
    private int planStencil;

    /**
     * Stored next to estatusZonaCompl as a separate text column, and the two are independent.
     * Either one stays null when its key is missing.
     */
    @SerializedName("estatusZona")
    @DatabaseField
    private String estatusZona;

    @SerializedName("resultadoPedidos")
    @DatabaseField
    private int resultadoPedidos;

    @SerializedName("valorZona")
    @DatabaseField
    private int valorZona;

    @SerializedName("planPedidos")
    @DatabaseField
    private int planPedidos;

    @SerializedName("bajasSinSaldo")
    @DatabaseField
    private int bajasSinSaldo;

    /**
     * This is the text form that accompanies nivelPrestige, and it is null when the payload omits
     * it.
     */
    @SerializedName("nvlPrestigeStr")
    @DatabaseField
    private String nvlPrestigeStr;

    @SerializedName("horaGeneracion")
    @DatabaseField
    private int horaGeneracion;

    /**
     * The key and the field are both spelled without the r after the first n. Both the JSON key
     * and the OrmLite column name depend on that spelling.
     */
    @SerializedName("fechaTansmision")
    @DatabaseField
    private int fechaTansmision;

    @SerializedName("estatusZonaCompl")
    @DatabaseField
    private String estatusZonaCompl;



    /**
     * The getter and setter names use the underscore field name, unlike the getId and setId naming
     * in Stencil. Callers must use these names.
     */
    public long get_id() {
        return _id;
    }

    /**
     * Lets the key be set by hand, for example to update an existing row. On create, OrmLite
     * writes the generated id back into this field.
     */
    public void set_id(long _id) {
        this._id = _id;
    }
    public String getUser() {
        return user;
    }

    /**
     * Must be called before saving if rows are to carry a user, because parsing leaves this field
     * null.
     */
    public void setUser(String user) {
        this.user = user;
    }

    public int getCuentaColectiva() {
        return cuentaColectiva;
    }

    public void setCuentaColectiva(int cuentaColectiva) {
        this.cuentaColectiva = cuentaColectiva;
    }

    public int getZona() {
        return zona;
    }

    public void setZona(int zona) {
        // None of the setters validates its input, so negative or zero values are stored as given.
        this.zona = zona;
    }

    public String getNombreCoordinadora() {
        return nombreCoordinadora;
    }

    public void setNombreCoordinadora(String nombreCoordinadora) {
        this.nombreCoordinadora = nombreCoordinadora;
    }

    public int getDivision() {
        return division;
    }

    public void setDivision(int division) {
        this.division = division;
    }

    public int getDistrito() {
        return distrito;
    }

    public void setDistrito(int distrito) {
        this.distrito = distrito;
    }

    public int getNivelPrestige() {
        return nivelPrestige;
    }

    public void setNivelPrestige(int nivelPrestige) {
        this.nivelPrestige = nivelPrestige;
    }

    public String getEstatusZona() {
        return estatusZona;
    }

    public void setEstatusZona(String estatusZona) {
        this.estatusZona = estatusZona;
    }

    public int getValorZona() {
        return valorZona;
    }

    public void setValorZona(int valorZona) {
        this.valorZona = valorZona;
    }

    public int getAnoCamActual() {
        return anoCamActual;
    }

    public void setAnoCamActual(int anoCamActual) {
        this.anoCamActual = anoCamActual;
    }

    public int getCamActual() {
        return camActual;
    }

    public void setCamActual(int camActual) {
        this.camActual = camActual;
    }

    public int getPlanContratos() {
        // The plan getters are grouped here, while their matching results appear further down.
        // Each pair is stored independently and no ratio is computed here.
        return planContratos;
    }

    public void setPlanContratos(int planContratos) {
        this.planContratos = planContratos;
    }

    public int getPlanStencil() {
        return planStencil;
    }

    public void setPlanStencil(int planStencil) {
        this.planStencil = planStencil;
    }

    public int getPlanPedidos() {
        return planPedidos;
    }

    public void setPlanPedidos(int planPedidos) {
        this.planPedidos = planPedidos;
    }

    public int getPlanVenta() {
        return planVenta;
    }

    public void setPlanVenta(int planVenta) {
        this.planVenta = planVenta;
    }

    public int getAnoCamAnterior() {
        return anoCamAnterior;
    }

    public void setAnoCamAnterior(int anoCamAnterior) {
        this.anoCamAnterior = anoCamAnterior;
    }

    public int getCamAnterior() {
        return camAnterior;
    }

    public void setCamAnterior(int camAnterior) {
        this.camAnterior = camAnterior;
    }

    // ---------------------------------------------------------------------------------------------
    // Resultado
    public int getResultadoContratos() {
        // Returns the parsed figure unchanged, and 0 when the key was absent.
        return resultadoContratos;
    }

    public void setResultadoContratos(int resultadoContratos) {
        this.resultadoContratos = resultadoContratos;
    }

    public int getResultadoReingresos() {
        return resultadoReingresos;
    }

    public void setResultadoReingresos(int resultadoReingresos) {
        this.resultadoReingresos = resultadoReingresos;
    }

    public int getResultadoStencil() {
        return resultadoStencil;
    }

    public void setResultadoStencil(int resultadoStencil) {
        this.resultadoStencil = resultadoStencil;
    }

    public int getResultadoPedidos() {
        return resultadoPedidos;
    }

    public void setResultadoPedidos(int resultadoPedidos) {
        this.resultadoPedidos = resultadoPedidos;
    }

    public int getResultaddoPedidosEscolares() {
        // The accessor names repeat the doubled-d spelling of the field.
        return resultaddoPedidosEscolares;
    }

    public void setResultaddoPedidosEscolares(int resultaddoPedidosEscolares) {
        this.resultaddoPedidosEscolares = resultaddoPedidosEscolares;
    }

    public int getResultadoVenta() {
        return resultadoVenta;
    }

    public void setResultadoVenta(int resultadoVenta) {
        this.resultadoVenta = resultadoVenta;
    }

    public int getResultadoFullSinPedido() {
        return resultadoFullSinPedido;
    }

    public void setResultadoFullSinPedido(int resultadoFullSinPedido) {
        this.resultadoFullSinPedido = resultadoFullSinPedido;
    }
    // ---------------------------------------------------------------------------------------------
    // Bajas potenciales

    public int getBajasPotenciales6() {
        // The getters run from 6 down to 1, and each returns its own column with no aggregation.
        return bajasPotenciales6;
    }

    public void setBajasPotenciales6(int bajasPotenciales6) {
        this.bajasPotenciales6 = bajasPotenciales6;
    }

    public int getBajasPotenciales5() {
        return bajasPotenciales5;
    }

    public void setBajasPotenciales5(int bajasPotenciales5) {
        this.bajasPotenciales5 = bajasPotenciales5;
    }

    public int getBajasPotenciales4() {
        return bajasPotenciales4;
    }

    public void setBajasPotenciales4(int bajasPotenciales4) {
        this.bajasPotenciales4 = bajasPotenciales4;
    }

    public int getBajasPotenciales3() {
        return bajasPotenciales3;
    }

    public void setBajasPotenciales3(int bajasPotenciales3) {
        this.bajasPotenciales3 = bajasPotenciales3;
    }

    public int getBajasPotenciales2() {
        return bajasPotenciales2;
    }

    public void setBajasPotenciales2(int bajasPotenciales2) {
        this.bajasPotenciales2 = bajasPotenciales2;
    }

    public int getBajasPotenciales1() {
        return bajasPotenciales1;
    }

    public void setBajasPotenciales1(int bajasPotenciales1) {
        this.bajasPotenciales1 = bajasPotenciales1;
    }

    public int getFullBasura() {
        return fullBasura;
    }

    public void setFullBasura(int fullBasura) {
        this.fullBasura = fullBasura;
    }

    public int getBajasConSaldo() {
        return bajasConSaldo;
    }

    public void setBajasConSaldo(int bajasConSaldo) {
        this.bajasConSaldo = bajasConSaldo;
    }

    public int getBajasSinSaldo() {
        return bajasSinSaldo;
    }

    public void setBajasSinSaldo(int bajasSinSaldo) {
        this.bajasSinSaldo = bajasSinSaldo;
    }

    public int getTotalBajas() {
        // Reads the stored total. For example, bajasConSaldo 3 and bajasSinSaldo 2 still return
        // whatever total was parsed, not 5.
        return totalBajas;
    }

    public void setTotalBajas(int totalBajas) {
        this.totalBajas = totalBajas;
    }

    public int getTotalPlata() {
        return totalPlata;
    }

    public void setTotalPlata(int totalPlata) {
        this.totalPlata = totalPlata;
    }

    public int getTotalOro() {
        return totalOro;
    }

    public void setTotalOro(int totalOro) {
        this.totalOro = totalOro;
    }

    public int getTotalDiamante() {
        return totalDiamante;
    }

    public void setTotalDiamante(int totalDiamante) {
        this.totalDiamante = totalDiamante;
    }

    public int getTotalSinNivel() {
        return totalSinNivel;
    }

    public void setTotalSinNivel(int totalSinNivel) {
        this.totalSinNivel = totalSinNivel;
    }

    public int getBloque() {
        return bloque;
    }

    public void setBloque(int bloque) {
        this.bloque = bloque;
    }

    public int getFechaGeneracion() {
        // Returns the raw int from the payload, with no formatting or time-zone handling.
        return fechaGeneracion;
    }

    public void setFechaGeneracion(int fechaGeneracion) {
        this.fechaGeneracion = fechaGeneracion;
    }

    public int getHoraGeneracion() {
        return horaGeneracion;
    }

    public void setHoraGeneracion(int horaGeneracion) {
        this.horaGeneracion = horaGeneracion;
    }

    public int getFechaTansmision() {
        // The accessor names keep the field's spelling, so a renamed getter would also need a
        // renamed field and key.
        return fechaTansmision;
    }

    public void setFechaTansmision(int fechaTansmision) {
        this.fechaTansmision = fechaTansmision;
    }

    public int getHoraTransmision() {
        return horaTransmision;
    }

    public void setHoraTransmision(int horaTransmision) {
        this.horaTransmision = horaTransmision;
    }

    public String getNvlPrestigeStr() {
        // Returns null when the payload had no text level, even if nivelPrestige is set.
        return nvlPrestigeStr;
    }

    public void setNvlPrestigeStr(String nvlPrestigeStr) {
        this.nvlPrestigeStr = nvlPrestigeStr;
    }

    public String getEstatusZonaCompl() {
        return estatusZonaCompl;
    }

    public void setEstatusZonaCompl(String estatusZonaCompl) {
        this.estatusZonaCompl = estatusZonaCompl;
    }

    @Override
    public String toString() {
        // Concatenates all the fields in an order that differs from their declaration. String
        // fields are wrapped in single quotes and show null when unset, while int fields show 0 by
        // default.
        return "StencilResumen{" +
                "_id=" + _id +
                ", user='" + user + '\'' +
                ", cuentaColectiva=" + cuentaColectiva +
                ", zona=" + zona +
                ", nombreCoordinadora='" + nombreCoordinadora + '\'' +
                ", division=" + division +
                ", distrito=" + distrito +
                ", nivelPrestige=" + nivelPrestige +
                ", estatusZona='" + estatusZona + '\'' +
                ", valorZona=" + valorZona +
                ", anoCamActual=" + anoCamActual +
                ", camActual=" + camActual +
                ", planContratos=" + planContratos +
                ", planStencil=" + planStencil +
                ", planPedidos=" + planPedidos +
                ", planVenta=" + planVenta +
                ", anoCamAnterior=" + anoCamAnterior +
                ", camAnterior=" + camAnterior +
                ", resultadoContratos=" + resultadoContratos +
                ", resultadoReingresos=" + resultadoReingresos +
                ", resultadoStencil=" + resultadoStencil +
                ", resultadoPedidos=" + resultadoPedidos +
                ", resultaddoPedidosEscolares=" + resultaddoPedidosEscolares +
                ", resultadoVenta=" + resultadoVenta +
                ", resultadoFullSinPedido=" + resultadoFullSinPedido +
                ", bajasPotenciales6=" + bajasPotenciales6 +
                ", bajasPotenciales5=" + bajasPotenciales5 +
                ", bajasPotenciales4=" + bajasPotenciales4 +
                ", bajasPotenciales3=" + bajasPotenciales3 +
                ", bajasPotenciales2=" + bajasPotenciales2 +
                ", bajasPotenciales1=" + bajasPotenciales1 +
                ", fullBasura=" + fullBasura +
                ", bajasConSaldo=" + bajasConSaldo +
                ", bajasSinSaldo=" + bajasSinSaldo +
                ", totalBajas=" + totalBajas +
                ", totalPlata=" + totalPlata +
                ", totalOro=" + totalOro +
                ", totalDiamante=" + totalDiamante +
                ", totalSinNivel=" + totalSinNivel +
                ", bloque=" + bloque +
                ", fechaGeneracion=" + fechaGeneracion +
                ", horaGeneracion=" + horaGeneracion +
                ", fechaTansmision=" + fechaTansmision +
                ", horaTransmision=" + horaTransmision +
                ", nvlPrestigeStr='" + nvlPrestigeStr + '\'' +
                ", estatusZonaCompl='" + estatusZonaCompl + '\'' +
                '}';
    }
}
