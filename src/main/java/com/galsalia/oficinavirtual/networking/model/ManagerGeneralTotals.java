/*
 * Maps a JSON response onto plain Java objects through Gson's @SerializedName keys, with no logic
 * beyond getters, setters and toString. The top level keeps one Aux under "descripcion". Aux holds
 * plan and closed counters and amounts, plus an ObtenerDesgloseGeneralTotalesResult that in turn
 * holds five detail sections and a ManagerChangesZonesHolder. Each section is an object that wraps
 * a single array of row objects under its own key, so data runs response → descripcion → breakdown
 * → section → list → row. Nothing is validated: absent keys leave objects null and numbers zero,
 * so readers must null-check every level before walking down.
 */
package com.galsalia.oficinavirtual.networking.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Top-level response type that Gson fills from the JSON object. Its toString prints descripcion
 * alone, so any fields inherited from BaseRequestResponse do not appear in that output.
 */
public class ManagerGeneralTotals extends BaseRequestResponse{
    /**
     * Filled from the "descripcion" key. When that key is missing or null this stays null, so
     * callers must check getDescripcion() before calling any Aux getter.
     */
    @SerializedName("descripcion")
    private Aux descripcion;

    /**
     * Returns the parsed Aux itself, not a copy, so changes made through its setters are seen by
     * every holder of this response.
     */
    public Aux getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(
            Aux descripcion) {
        this.descripcion = descripcion;
    }

    /**
     * Flat figures read straight from the "descripcion" object, plus the nested breakdown. Every
     * int and double field defaults to 0 when its key is absent, so a reading of 0 does not tell a
     * missing value from a real zero.
     */
    public static class Aux {
        @SerializedName("planContratos")
        private int planContratos;

        @SerializedName("planStencil")
        private int planStencil;

        @SerializedName("planPedidos")
        private int planPedidos;

        /**
         * The three Venta amounts are double, so a value such as 1500.5 parses as is. The int
         * counters need whole numbers instead: Gson rejects a value like 12.5 for them, and that
         * fails the whole response, not just that field.
         */
        @SerializedName("planVenta")
        private double planVenta;

        @SerializedName("totalFullerettes")
        private int totalFullerettes;

        @SerializedName("cerradaPedidosResultados")
        private int cerradaPedidosResultados;

        @SerializedName("cerradaPedidosPlan")
        private int cerradaPedidosPlan;

        @SerializedName("cerradaStencilResultados")
        private int cerradaStencilResultados;

        @SerializedName("cerradaStencilPlan")
        private int cerradaStencilPlan;

        @SerializedName("cerradaVentaResultados")
        private double cerradaVentaResultados;

        @SerializedName("cerradaVentaPlan")
        private double cerradaVentaPlan;

        /**
         * The field shares its name with its type and its JSON key. Where the simple name is used
         * as a value, as in the setter and toString, it means this field; where it is used as a
         * type, it means the nested class.
         */
        @SerializedName("ObtenerDesgloseGeneralTotalesResult")
        private ObtenerDesgloseGeneralTotalesResult ObtenerDesgloseGeneralTotalesResult;

        public int getPlanContratos() {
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

        public double getPlanVenta() {
            return planVenta;
        }

        public void setPlanVenta(double planVenta) {
            this.planVenta = planVenta;
        }

        /**
         * The return type spells the nested class out in full. It names the same class as the
         * short form used for the setter parameter.
         */
        public com.galsalia.oficinavirtual.networking.model.ManagerGeneralTotals.ObtenerDesgloseGeneralTotalesResult getObtenerDesgloseGeneralTotalesResult() {
            return ObtenerDesgloseGeneralTotalesResult;
        }

        public void setObtenerDesgloseGeneralTotalesResult(
                ObtenerDesgloseGeneralTotalesResult obtenerDesgloseGeneralTotalesResult) {
            // The plain assignment without this. works only because the parameter name starts in
            // lower case. A parameter spelled exactly like the field would shadow it and turn this
            // line into a self-assignment.
            ObtenerDesgloseGeneralTotalesResult = obtenerDesgloseGeneralTotalesResult;
        }

        public int getCerradaPedidosResultados() {
            return cerradaPedidosResultados;
        }

        public void setCerradaPedidosResultados(int cerradaPedidosResultados) {
            this.cerradaPedidosResultados = cerradaPedidosResultados;
        }

        public int getCerradaPedidosPlan() {
            return cerradaPedidosPlan;
        }

        public void setCerradaPedidosPlan(int cerradaPedidosPlan) {
            this.cerradaPedidosPlan = cerradaPedidosPlan;
        }

        public int getCerradaStencilResultados() {
            return cerradaStencilResultados;
        }

        public void setCerradaStencilResultados(int cerradaStencilResultados) {
            this.cerradaStencilResultados = cerradaStencilResultados;
        }

        public int getCerradaStencilPlan() {
            return cerradaStencilPlan;
        }

        public void setCerradaStencilPlan(int cerradaStencilPlan) {
            this.cerradaStencilPlan = cerradaStencilPlan;
        }

        public double getCerradaVentaResultados() {
            return cerradaVentaResultados;
        }

        public void setCerradaVentaResultados(double cerradaVentaResultados) {
            this.cerradaVentaResultados = cerradaVentaResultados;
        }

        public double getCerradaVentaPlan() {
            return cerradaVentaPlan;
        }

        public void setCerradaVentaPlan(double cerradaVentaPlan) {
            this.cerradaVentaPlan = cerradaVentaPlan;
        }

        public int getTotalFullerettes() {
            return totalFullerettes;
        }

        public void setTotalFullerettes(int totalFullerettes) {
            this.totalFullerettes = totalFullerettes;
        }

        @Override
        public String toString() {
            // Lists every Aux field in declaration order and appends the breakdown through its own
            // toString, so one call prints the nested tree as far as each nested toString goes.
            return "Aux{" +
                    "planContratos=" + planContratos +
                    ", planStencil=" + planStencil +
                    ", planPedidos=" + planPedidos +
                    ", planVenta=" + planVenta +
                    ", totalFullerettes=" + totalFullerettes +
                    ", cerradaPedidosResultados=" + cerradaPedidosResultados +
                    ", cerradaPedidosPlan=" + cerradaPedidosPlan +
                    ", cerradaStencilResultados=" + cerradaStencilResultados +
                    ", cerradaStencilPlan=" + cerradaStencilPlan +
                    ", cerradaVentaResultados=" + cerradaVentaResultados +
                    ", cerradaVentaPlan=" + cerradaVentaPlan +
                    ", ObtenerDesgloseGeneralTotalesResult=" +
                    ObtenerDesgloseGeneralTotalesResult +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "ManagerGeneralTotals{" +
                "descripcion=" + descripcion +
                '}';
    }

    /**
     * Holds the five detail sections and the changes holder. Example: given
     * {"DetallePedidos":{"DetallePedidoPresentacion":[{"Id":3,"Amount":"120.00"}]}},
     * getDetallePedidos().getDetallePedidoPresentacion().get(0).getId() returns 3, while
     * getDetalleCobranza() returns null because its key is absent.
     */
    public static class ObtenerDesgloseGeneralTotalesResult {
        @SerializedName("DetalleCobranza")
        private DetalleCobranza DetalleCobranza;

        @SerializedName("TotalesGenerales")
        private TotalesGenerales TotalesGenerales;

        @SerializedName("DetalleReunionesMAS")
        private DetalleReunionesMAS DetalleReunionesMAS;

        @SerializedName("DetallePedidos")
        private DetallePedidos DetallePedidos;

        @SerializedName("DetalleContratos")
        private DetalleContratos DetalleContratos;

        /**
         * Read from the key "TotalesCambiosDelDistrito". The annotation, not the field name, fixes
         * the key, so renaming the field keeps the mapping. No setter is declared here, so outside
         * code can read it through this class but not replace it.
         */
        @SerializedName("TotalesCambiosDelDistrito")
        private ManagerChangesZonesHolder ChangesHolder;

        public DetalleCobranza getDetalleCobranza() {
            return DetalleCobranza;
        }

        public void setDetalleCobranza(
                DetalleCobranza detalleCobranza) {
            // Same bare-name assignment as in Aux. It stays correct only while the parameter keeps
            // its lower-case first letter.
            DetalleCobranza = detalleCobranza;
        }

        public TotalesGenerales getTotalesGenerales() {
            return TotalesGenerales;
        }

        public void setTotalesGenerales(
                TotalesGenerales totalesGenerales) {
            TotalesGenerales = totalesGenerales;
        }

        public DetalleReunionesMAS getDetalleReunionesMAS() {
            return DetalleReunionesMAS;
        }

        public void setDetalleReunionesMAS(
                DetalleReunionesMAS detalleReunionesMAS) {
            DetalleReunionesMAS = detalleReunionesMAS;
        }

        public DetallePedidos getDetallePedidos() {
            return DetallePedidos;
        }

        public void setDetallePedidos(
                DetallePedidos detallePedidos) {
            DetallePedidos = detallePedidos;
        }

        public DetalleContratos getDetalleContratos() {
            return DetalleContratos;
        }

        public void setDetalleContratos(
                DetalleContratos detalleContratos) {
            DetalleContratos = detalleContratos;
        }

        public ManagerChangesZonesHolder getChangesHolder() {
            return ChangesHolder;
        }

        @Override
        public String toString() {
            // Prints the five sections; ChangesHolder is not included, so its contents do not
            // appear in this output.
            return "ObtenerDesgloseGeneralTotalesResult{" +
                    "DetalleCobranza=" + DetalleCobranza +
                    ", TotalesGenerales=" + TotalesGenerales +
                    ", DetalleReunionesMAS=" + DetalleReunionesMAS +
                    ", DetallePedidos=" + DetallePedidos +
                    ", DetalleContratos=" + DetalleContratos +
                    '}';
        }
    }

    /**
     * Wraps the rows in one array under "DetalleCobranzaPresentacion", so the JSON shape is
     * {"DetalleCobranza":{"DetalleCobranzaPresentacion":[...]}}. Gson needs an array there: a
     * single object in its place fails the parse, and a missing key leaves the list null rather
     * than empty.
     */
    public static class DetalleCobranza {
        @SerializedName("DetalleCobranzaPresentacion")
        private List<DetalleCobranzaPresentacion> DetalleCobranza;

        /**
         * Returns the list Gson built, not a copy, so edits through it change this object.
         */
        public List<DetalleCobranzaPresentacion> getDetalleCobranza() {
            return DetalleCobranza;
        }

        public void setDetalleCobranza(
                List<DetalleCobranzaPresentacion> detalleCobranza) {
            DetalleCobranza = detalleCobranza;
        }

        @Override
        public String toString() {
            return "DetalleCobranza{" +
                    "DetalleCobranza=" + DetalleCobranza +
                    '}';
        }
    }

    /**
     * One row of the DetalleCobranza list. Amount is kept as text, so any sum or comparison needs
     * the caller to parse it first. Id is a long, wider than the int Id in
     * DetallePedidoPresentacion and DetalleContratoPresentacion.
     */
    public static class DetalleCobranzaPresentacion {
        @SerializedName("Parent")
        private int Parent;

        @SerializedName("Amount")
        private String Amount;

        @SerializedName("Id")
        private long Id;

        @SerializedName("Records")
        private int Records;

        @SerializedName("Type")
        private int Type;

        @SerializedName("Name")
        private String Name;

        @SerializedName("Units")
        private int Units;

        public int getParent() {
            return Parent;
        }

        public void setParent(int parent) {
            Parent = parent;
        }

        public String getAmount() {
            return Amount;
        }

        public void setAmount(String amount) {
            Amount = amount;
        }

        public long getId() {
            return Id;
        }

        public void setId(long id) {
            Id = id;
        }

        public int getRecords() {
            return Records;
        }

        public void setRecords(int records) {
            Records = records;
        }

        public int getType() {
            return Type;
        }

        public void setType(int type) {
            Type = type;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public int getUnits() {
            return Units;
        }

        public void setUnits(int units) {
            Units = units;
        }

        @Override
        public String toString() {
            return "DetalleCobranzaPresentacion{" +
                    "Parent=" + Parent +
                    ", Amount='" + Amount + '\'' +
                    ", Id=" + Id +
                    ", Records=" + Records +
                    ", Type=" + Type +
                    ", Name='" + Name + '\'' +
                    ", Units=" + Units +
                    '}';
        }
    }

    /**
     * Same wrapper shape as DetalleCobranza: the rows sit in one array under
     * "TotalGeneralPresentacion". The field reuses the enclosing class name, yet the getter
     * returns the list, not a TotalesGenerales.
     */
    public static class TotalesGenerales {
        @SerializedName("TotalGeneralPresentacion")
        private List<TotalGeneralPresentacion> TotalesGenerales;

        public List<TotalGeneralPresentacion> getTotalesGenerales() {
            return TotalesGenerales;
        }

        public void setTotalesGenerales(
                List<TotalGeneralPresentacion> totalesGenerales) {
            TotalesGenerales = totalesGenerales;
        }

        @Override
        public String toString() {
            return "TotalesGenerales{" +
                    "TotalesGenerales=" + TotalesGenerales +
                    '}';
        }
    }

    /**
     * Row with the fields of DetalleCobranzaPresentacion plus TypeItem and Description. Amount is
     * again text and Id again a long.
     */
    public static class TotalGeneralPresentacion {
        @SerializedName("Parent")
        private int Parent;

        @SerializedName("Amount")
        private String Amount;

        @SerializedName("Id")
        private long Id;

        @SerializedName("TypeItem")
        private int TypeItem;

        @SerializedName("Records")
        private int Records;

        @SerializedName("Type")
        private int Type;

        @SerializedName("Description")
        private String Description;

        @SerializedName("Units")
        private int Units;

        @SerializedName("Name")
        private String Name;

        public int getParent() {
            return Parent;
        }

        public void setParent(int parent) {
            Parent = parent;
        }

        public String getAmount() {
            return Amount;
        }

        public void setAmount(String amount) {
            Amount = amount;
        }

        public long getId() {
            return Id;
        }

        public void setId(long id) {
            Id = id;
        }

        public int getTypeItem() {
            return TypeItem;
        }

        public void setTypeItem(int typeItem) {
            TypeItem = typeItem;
        }

        public int getRecords() {
            return Records;
        }

        public void setRecords(int records) {
            Records = records;
        }

        public int getType() {
            return Type;
        }

        public void setType(int type) {
            Type = type;
        }

        public String getDescription() {
            return Description;
        }

        public void setDescription(String description) {
            Description = description;
        }

        public int getUnits() {
            return Units;
        }

        public void setUnits(int units) {
            Units = units;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        @Override
        public String toString() {
            return "TotalGeneralPresentacion{" +
                    "Parent=" + Parent +
                    ", Amount='" + Amount + '\'' +
                    ", Id=" + Id +
                    ", TypeItem=" + TypeItem +
                    ", Records=" + Records +
                    ", Type=" + Type +
                    ", Description='" + Description + '\'' +
                    ", Units=" + Units +
                    ", Name='" + Name + '\'' +
                    '}';
        }
    }

    /**
     * Wrapper whose array sits under "ObtenerReunionesMAS_Result". Each row maps only Zona, and
     * Gson skips any other keys a row may carry.
     */
    public static class DetalleReunionesMAS {
        @SerializedName("ObtenerReunionesMAS_Result")
        private List<ObtenerReunionesMAS_Result> DetalleReunionesMAS;

        public List<ObtenerReunionesMAS_Result> getDetalleReunionesMAS() {
            return DetalleReunionesMAS;
        }

        public void setDetalleReunionesMAS(
                List<ObtenerReunionesMAS_Result> detalleReunionesMAS) {
            DetalleReunionesMAS = detalleReunionesMAS;
        }

        @Override
        public String toString() {
            return "DetalleReunionesMAS{" +
                    "DetalleReunionesMAS=" + DetalleReunionesMAS +
                    '}';
        }
    }

    public static class ObtenerReunionesMAS_Result {
        @SerializedName("Zona")
        private int Zona;

        /**
         * Zona is an int, so a row without that key reads as 0 here.
         */
        public int getZona() {
            return Zona;
        }

        public void setZona(int zona) {
            Zona = zona;
        }

        @Override
        public String toString() {
            return "ObtenerReunionesMAS_Result{" +
                    "Zona=" + Zona +
                    '}';
        }
    }

    /**
     * Wrapper for the DetallePedidoPresentacion array; the field, the getter and the JSON key all
     * use that name.
     */
    public static class DetallePedidos {
        @SerializedName("DetallePedidoPresentacion")
        private List<DetallePedidoPresentacion> DetallePedidoPresentacion;

        public List<DetallePedidoPresentacion> getDetallePedidoPresentacion() {
            return DetallePedidoPresentacion;
        }

        public void setDetallePedidoPresentacion(
                List<DetallePedidoPresentacion> detallePedidoPresentacion) {
            DetallePedidoPresentacion = detallePedidoPresentacion;
        }

        @Override
        public String toString() {
            return "DetallePedidos{" +
                    "DetallePedidoPresentacion=" + DetallePedidoPresentacion +
                    '}';
        }
    }

    /**
     * Row with two text amounts, Amount and Amount2, each left for the caller to parse.
     */
    public static class DetallePedidoPresentacion {
        @SerializedName("Parent")
        private int Parent;

        @SerializedName("Amount")
        private String Amount;

        /**
         * Id is an int here, so a JSON value above 2147483647 (Integer.MAX_VALUE) fails the parse,
         * where the long Id of DetalleCobranzaPresentacion or TotalGeneralPresentacion would
         * accept it.
         */
        @SerializedName("Id")
        private int Id;

        @SerializedName("Records")
        private int Records;

        @SerializedName("Amount2")
        private String Amount2;

        @SerializedName("Type")
        private int Type;

        @SerializedName("Name")
        private String Name;

        @SerializedName("Units")
        private int Units;

        public int getParent() {
            return Parent;
        }

        public void setParent(int parent) {
            Parent = parent;
        }

        public String getAmount() {
            return Amount;
        }

        public void setAmount(String amount) {
            Amount = amount;
        }

        public int getId() {
            return Id;
        }

        public void setId(int id) {
            Id = id;
        }

        public int getRecords() {
            return Records;
        }

        public void setRecords(int records) {
            Records = records;
        }

        public String getAmount2() {
            return Amount2;
        }

        public void setAmount2(String amount2) {
            Amount2 = amount2;
        }

        public int getType() {
            return Type;
        }

        public void setType(int type) {
            Type = type;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public int getUnits() {
            return Units;
        }

        public void setUnits(int units) {
            Units = units;
        }

        @Override
        public String toString() {
            return "DetallePedidoPresentacion{" +
                    "Parent=" + Parent +
                    ", Amount='" + Amount + '\'' +
                    ", Id=" + Id +
                    ", Records=" + Records +
                    ", Amount2='" + Amount2 + '\'' +
                    ", Type=" + Type +
                    ", Name='" + Name + '\'' +
                    ", Units=" + Units +
                    '}';
        }
    }

    /**
     * Wrapper for the DetalleContratoPresentacion array, with the same shape as DetallePedidos.
     */
    public static class DetalleContratos {
        @SerializedName("DetalleContratoPresentacion")
        private List<DetalleContratoPresentacion> DetalleContratoPresentacion;

        public List<DetalleContratoPresentacion> getDetalleContratoPresentacion() {
            return DetalleContratoPresentacion;
        }

        public void setDetalleContratoPresentacion(
                List<DetalleContratoPresentacion> detalleContratoPresentacion) {
            DetalleContratoPresentacion = detalleContratoPresentacion;
        }

        @Override
        public String toString() {
            return "DetalleContratos{" +
                    "DetalleContratoPresentacion=" + DetalleContratoPresentacion +
                    '}';
        }
    }

    /**
     * Declares the same fields, keys and types as DetallePedidoPresentacion but is a separate
     * class. A change to one leaves the other untouched, and an instance of one cannot stand in
     * for the other.
     */
    public static class DetalleContratoPresentacion {
        @SerializedName("Parent")
        private int Parent;

        @SerializedName("Amount")
        private String Amount;

        @SerializedName("Id")
        private int Id;

        @SerializedName("Records")
        private int Records;

        @SerializedName("Amount2")
        private String Amount2;

        @SerializedName("Type")
        private int Type;

        @SerializedName("Name")
        private String Name;

        @SerializedName("Units")
        private int Units;

        public int getParent() {
            return Parent;
        }

        public void setParent(int parent) {
            Parent = parent;
        }

        public String getAmount() {
            return Amount;
        }

        public void setAmount(String amount) {
            Amount = amount;
        }

        public int getId() {
            return Id;
        }

        public void setId(int id) {
            Id = id;
        }

        public int getRecords() {
            return Records;
        }

        public void setRecords(int records) {
            Records = records;
        }

        public String getAmount2() {
            return Amount2;
        }

        public void setAmount2(String amount2) {
            Amount2 = amount2;
        }

        public int getType() {
            return Type;
        }

        public void setType(int type) {
            Type = type;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public int getUnits() {
            return Units;
        }

        public void setUnits(int units) {
            Units = units;
        }

        @Override
        public String toString() {
            // Strings appear in single quotes and numbers bare, the same format as the other row
            // classes use.
            return "DetalleContratoPresentacion{" +
                    "Parent=" + Parent +
                    ", Amount='" + Amount + '\'' +
                    ", Id=" + Id +
                    ", Records=" + Records +
                    ", Amount2='" + Amount2 + '\'' +
                    ", Type=" + Type +
                    ", Name='" + Name + '\'' +
                    ", Units=" + Units +
                    '}';
        }
    }
}
