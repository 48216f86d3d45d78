/*
 * Holds inspection data for one result. It has a nested AnnualExaminationBean of raw date and id
 * strings, plus three pairs of int counts for the driver's licence, the driving licence and
 * insurance, each pair being a remaining value and a total value. The class only stores and prints
 * values: it computes nothing and checks nothing, so the setters accept any int, negatives
 * included.
 */
package com.quamedex.aios.voice.business.bean;

import com.quamedex.aios.voice.bean.BaseBean;

public class ExaminedInfoBean  extends BaseBean{
  /**
   * 汽车年检数据
   */
  private AnnualExaminationBean annualExaminationBean;
  /**
   * 驾驶证检查年检天数
   */
  private int driverLicenseRemainTime;
  /**
   * 行驶证年检天数
   */
  private int drivingLicenseRemainTime;
  /**
   * 保险年检天数
   */
  private int insuranceRemainTime;

  /**
   * Returns the stored nested object itself, or null if it was never set, so changes made through
   * the returned object show up in this bean.
   */
  public AnnualExaminationBean getAnnualExaminationBean() {
    return annualExaminationBean;
  }

  /**
   * Stores the reference as given. Passing null clears the nested data, and toString then prints
   * annualExaminationBean=null.
   */
  public void setAnnualExaminationBean(AnnualExaminationBean annualExaminationBean) {
    this.annualExaminationBean = annualExaminationBean;
  }

  /**
   * An unset int reads as 0, so a zero here can mean either "not set" or "zero days". The same
   * holds for the other five counts.
   */
  public int getDriverLicenseRemainTime() {
    return driverLicenseRemainTime;
  }

  public void setDriverLicenseRemainTime(int driverLicenseRemainTime) {
    this.driverLicenseRemainTime = driverLicenseRemainTime;
  }

  public int getDrivingLicenseRemainTime() {
    return drivingLicenseRemainTime;
  }

  public void setDrivingLicenseRemainTime(int drivingLicenseRemainTime) {
    this.drivingLicenseRemainTime = drivingLicenseRemainTime;
  }

  public int getInsuranceRemainTime() {
    return insuranceRemainTime;
  }

  public void setInsuranceRemainTime(int insuranceRemainTime) {
    this.insuranceRemainTime = insuranceRemainTime;
  }

  /**
   * Total counterparts of the three remaining fields above. Nothing ties a total to its remaining
   * value, so a remaining value may exceed its total.
   */
  private int driverLicenseTotalTime;
  private int drivingLicenseTotalTime;
  private int insuranceTotalTime;
  


  public int getDriverLicenseTotalTime() {
    return driverLicenseTotalTime;
  }

  public void setDriverLicenseTotalTime(int driverLicenseTotalTime) {
    this.driverLicenseTotalTime = driverLicenseTotalTime;
  }

  public int getDrivingLicenseTotalTime() {
    return drivingLicenseTotalTime;
  }

  public void setDrivingLicenseTotalTime(int drivingLicenseTotalTime) {
    this.drivingLicenseTotalTime = drivingLicenseTotalTime;
  }

  public int getInsuranceTotalTime() {
    return insuranceTotalTime;
  }

  public void setInsuranceTotalTime(int insuranceTotalTime) {
    this.insuranceTotalTime = insuranceTotalTime;
  }

  /**
   * Prints the nested bean through its own toString, or null when it is unset, followed by the six
   * ints in declaration order.
   */
  @Override
  public String toString() {
    return "ExaminedInfoBean{" +
	"annualExaminationBean=" + annualExaminationBean +
	", driverLicenseRemainTime=" + driverLicenseRemainTime +
	", drivingLicenseRemainTime=" + drivingLicenseRemainTime +
	", insuranceRemainTime=" + insuranceRemainTime +
	", driverLicenseTotalTime=" + driverLicenseTotalTime +
	", drivingLicenseTotalTime=" + drivingLicenseTotalTime +
	", insuranceTotalTime=" + insuranceTotalTime +
	'}';
  }

  /**
   * Static nested, so it can be created without an outer instance, and unlike the outer class it
   * does not extend BaseBean. All twelve fields are Strings, dates included, so no date format is
   * parsed or checked here.
   */
  public static class AnnualExaminationBean {
    private String carenddate;
    private String insurancestartdate;
    private String updid;
    private String drivinglicenseenddate;
    private String subtime;
    private String drivingcertificatedate;
    private String drivinglicensestartdate;
    private String insuranceenddate;
    private String carstartdate;
    private String updtime;
    /**
     * id and userid are plain strings, and this class applies no uniqueness or format rule to
     * them.
     */
    private String id;
    private String userid;

    public String getCarenddate() {
      return carenddate;
    }

    public void setCarenddate(String carenddate) {
      this.carenddate = carenddate;
    }

    public String getInsurancestartdate() {
      return insurancestartdate;
    }

    public void setInsurancestartdate(String insurancestartdate) {
      this.insurancestartdate = insurancestartdate;
    }

    public String getUpdid() {
      return updid;
    }

    public void setUpdid(String updid) {
      this.updid = updid;
    }

    public String getDrivinglicenseenddate() {
      return drivinglicenseenddate;
    }

    public void setDrivinglicenseenddate(String drivinglicenseenddate) {
      this.drivinglicenseenddate = drivinglicenseenddate;
    }

    public String getSubtime() {
      return subtime;
    }

    public void setSubtime(String subtime) {
      this.subtime = subtime;
    }

    public String getDrivingcertificatedate() {
      return drivingcertificatedate;
    }

    public void setDrivingcertificatedate(String drivingcertificatedate) {
      this.drivingcertificatedate = drivingcertificatedate;
    }

    public String getDrivinglicensestartdate() {
      return drivinglicensestartdate;
    }

    public void setDrivinglicensestartdate(String drivinglicensestartdate) {
      this.drivinglicensestartdate = drivinglicensestartdate;
    }

    public String getInsuranceenddate() {
      return insuranceenddate;
    }

    public void setInsuranceenddate(String insuranceenddate) {
      this.insuranceenddate = insuranceenddate;
    }

    public String getCarstartdate() {
      return carstartdate;
    }

    public void setCarstartdate(String carstartdate) {
      this.carstartdate = carstartdate;
    }

    public String getUpdtime() {
      return updtime;
    }

    public void setUpdtime(String updtime) {
      this.updtime = updtime;
    }

    public String getId() {
      return id;
    }

    public void setId(String id) {
      this.id = id;
    }

    public String getUserid() {
      return userid;
    }

    public void setUserid(String userid) {
      this.userid = userid;
    }
    /**
     * Quotes each value, so an unset field prints as 'null' and cannot be told apart from a stored
     * string with that text.
     */
    @Override
    public String toString() {
      return "AnnualExaminationBean{" +
	  "carenddate='" + carenddate + '\'' +
	  ", insurancestartdate='" + insurancestartdate + '\'' +
	  ", updid='" + updid + '\'' +
	  ", drivinglicenseenddate='" + drivinglicenseenddate + '\'' +
	  ", subtime='" + subtime + '\'' +
	  ", drivingcertificatedate='" + drivingcertificatedate + '\'' +
	  ", drivinglicensestartdate='" + drivinglicensestartdate + '\'' +
	  ", insuranceenddate='" + insuranceenddate + '\'' +
	  ", carstartdate='" + carstartdate + '\'' +
	  ", updtime='" + updtime + '\'' +
	  ", id='" + id + '\'' +
	  ", userid='" + userid + '\'' +
	  '}';
    }
  }
}
