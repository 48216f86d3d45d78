/*
 * Mutable data holder with twenty-two private fields, each reachable through a matching getter and
 * setter that store and return the value as given, with no checks, defaults or conversions.
 * Eighteen fields are Strings and four (tripdate, drivemile, purchasedate, updtime) are Object, so
 * they accept any value. toString renders all of them in declaration order.
 */
package com.quamedex.aios.voice.business.bean;

public class VehicleDataBean {

    /**
     * Every field starts as null until its setter runs, and no setter rejects null, empty or
     * malformed text, so callers must check the values they read back.
     */
    private String engineno;
    private String updid;
    private String subtime;
    private String modelid;
    /**
     * Typed Object, unlike its String neighbours, so whatever is stored keeps its own type and the
     * caller must cast or check it before use.
     */
    private Object tripdate;
    private String modelname;
    private String isuseobd;
    private String isusehost;
    private String licenceno;
    private String brandname;
    private String userid;
    private String seriesid;
    private String seat;
    private String seriesname;
    private String carframeno;
    /**
     * Also typed Object, so a number and a numeric string are both accepted, and nothing here
     * converts one to the other.
     */
    private Object drivemile;
    private String stt;
    /**
     * Object like tripdate; its printed form in toString comes from the stored value's own
     * toString.
     */
    private Object purchasedate;
    private String brandid;
    private String islinkhost;
    /**
     * Object as well; the four Object fields are the only ones toString prints without quotes.
     */
    private Object updtime;
    private String id;

    public String getEngineno() {
        return engineno;
    }

    /**
     * Setters overwrite the previous value outright, so calling one twice keeps only the last
     * argument.
     */
    public void setEngineno(String engineno) {
        this.engineno = engineno;
    }

    public String getUpdid() {
        return updid;
    }

    public void setUpdid(String updid) {
        this.updid = updid;
    }

    public String getSubtime() {
        return subtime;
    }

    public void setSubtime(String subtime) {
        this.subtime = subtime;
    }

    public String getModelid() {
        return modelid;
    }

    public void setModelid(String modelid) {
        this.modelid = modelid;
    }

    public Object getTripdate() {
        return tripdate;
    }

    public void setTripdate(Object tripdate) {
        this.tripdate = tripdate;
    }

    public String getModelname() {
        return modelname;
    }

    public void setModelname(String modelname) {
        this.modelname = modelname;
    }

    public String getIsuseobd() {
        return isuseobd;
    }

    public void setIsuseobd(String isuseobd) {
        this.isuseobd = isuseobd;
    }

    public String getIsusehost() {
        return isusehost;
    }

    public void setIsusehost(String isusehost) {
        this.isusehost = isusehost;
    }

    public String getLicenceno() {
        return licenceno;
    }

    public void setLicenceno(String licenceno) {
        this.licenceno = licenceno;
    }

    public String getBrandname() {
        return brandname;
    }

    public void setBrandname(String brandname) {
        this.brandname = brandname;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getSeriesid() {
        return seriesid;
    }

    public void setSeriesid(String seriesid) {
        this.seriesid = seriesid;
    }

    public String getSeat() {
        return seat;
    }

    public void setSeat(String seat) {
        this.seat = seat;
    }

    public String getSeriesname() {
        return seriesname;
    }

    public void setSeriesname(String seriesname) {
        this.seriesname = seriesname;
    }

    public String getCarframeno() {
        return carframeno;
    }

    public void setCarframeno(String carframeno) {
        this.carframeno = carframeno;
    }

    public Object getDrivemile() {
        return drivemile;
    }

    public void setDrivemile(Object drivemile) {
        this.drivemile = drivemile;
    }

    public String getStt() {
        return stt;
    }

    public void setStt(String stt) {
        this.stt = stt;
    }

    public Object getPurchasedate() {
        return purchasedate;
    }

    public void setPurchasedate(Object purchasedate) {
        this.purchasedate = purchasedate;
    }

    public String getBrandid() {
        return brandid;
    }

    public void setBrandid(String brandid) {
        this.brandid = brandid;
    }

    public String getIslinkhost() {
        return islinkhost;
    }

    public void setIslinkhost(String islinkhost) {
        this.islinkhost = islinkhost;
    }

    public Object getUpdtime() {
        return updtime;
    }

    public void setUpdtime(Object updtime) {
        this.updtime = updtime;
    }

    /**
     * Returned as the stored String; no format is enforced on it here.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Builds a single-line summary of all twenty-two fields in declaration order and changes no
     * state.
     */
    @Override
    public String toString() {
        // String fields are wrapped in single quotes and Object fields are not, so with nothing
        // set the text contains engineno='null' but tripdate=null; a String holding a quote is
        // printed as is, without escaping.
        return "VehicleDataBean{" +
                "engineno='" + engineno + '\'' +
                ", updid='" + updid + '\'' +
                ", subtime='" + subtime + '\'' +
                ", modelid='" + modelid + '\'' +
                ", tripdate=" + tripdate +
                ", modelname='" + modelname + '\'' +
                ", isuseobd='" + isuseobd + '\'' +
                ", isusehost='" + isusehost + '\'' +
                ", licenceno='" + licenceno + '\'' +
                ", brandname='" + brandname + '\'' +
                ", userid='" + userid + '\'' +
                ", seriesid='" + seriesid + '\'' +
                ", seat='" + seat + '\'' +
                ", seriesname='" + seriesname + '\'' +
                ", carframeno='" + carframeno + '\'' +
                ", drivemile=" + drivemile +
                ", stt='" + stt + '\'' +
                ", purchasedate=" + purchasedate +
                ", brandid='" + brandid + '\'' +
                ", islinkhost='" + islinkhost + '\'' +
                ", updtime=" + updtime +
                ", id='" + id + '\'' +
                '}';
    }
}
