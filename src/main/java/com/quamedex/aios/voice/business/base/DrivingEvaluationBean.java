/*
 * Holds twenty driving-evaluation values, every one as a String, with a getter and a setter for
 * each field and a toString that lists them all. Nothing is parsed, computed or validated, so the
 * caller must convert numeric-looking fields such as score or mileage. Each field stays null until
 * it is set.
 */
package com.quamedex.aios.voice.business.base;

import com.quamedex.aios.voice.bean.BaseBean;

public class DrivingEvaluationBean extends BaseBean {
  /**
   * The accessors mirror the field names exactly and keep the underscores, as in getDiscount_url,
   * so any code that maps names onto these fields must use the same spelling.
   */
  private String rapidacce;
  private String dailytime;
  private String dur;
  private String speeding;
  private String submit;
  private String tobay;
  private String pro;
  private String duration;
  private String score;
  private String bhv;// 行车行为
  private String mil;
  private String total;
  private String grade;// 评分等级
  private String rou;
  private String sharpturn;
  private String rapiddece;
  private String mileage;
  /**
   * discount, discount_url and discount_percent are independent strings, and no method keeps them
   * consistent with each other.
   */
  private String discount;
  private String discount_url;
  private String discount_percent;

  public String getRapidacce() {
    return rapidacce;
  }

  /**
   * Setters store the value as given, null and empty strings included, and return nothing, so
   * calls cannot be chained as they can in IllegalInfoToSpeechBean.
   */
  public void setRapidacce(String rapidacce) {
    this.rapidacce = rapidacce;
  }

  public String getDailytime() {
    return dailytime;
  }

  public void setDailytime(String dailytime) {
    this.dailytime = dailytime;
  }

  public String getDur() {
    return dur;
  }

  public void setDur(String dur) {
    this.dur = dur;
  }

  public String getSpeeding() {
    return speeding;
  }

  public void setSpeeding(String speeding) {
    this.speeding = speeding;
  }

  public String getSubmit() {
    return submit;
  }

  public void setSubmit(String submit) {
    this.submit = submit;
  }

  public String getTobay() {
    return tobay;
  }

  public void setTobay(String tobay) {
    this.tobay = tobay;
  }

  public String getPro() {
    return pro;
  }

  public void setPro(String pro) {
    this.pro = pro;
  }

  public String getDuration() {
    return duration;
  }

  public void setDuration(String duration) {
    this.duration = duration;
  }

  /**
   * Returns the raw string. A caller that needs a number must parse it and handle null or
   * non-numeric text; for example, Integer.parseInt(null) throws NumberFormatException.
   */
  public String getScore() {
    return score;
  }

  public void setScore(String score) {
    this.score = score;
  }

  public String getBhv() {
    return bhv;
  }

  public void setBhv(String bhv) {
    this.bhv = bhv;
  }

  public String getMil() {
    return mil;
  }

  public void setMil(String mil) {
    this.mil = mil;
  }

  public String getTotal() {
    return total;
  }

  public void setTotal(String total) {
    this.total = total;
  }

  public String getGrade() {
    return grade;
  }

  public void setGrade(String grade) {
    this.grade = grade;
  }

  public String getRou() {
    return rou;
  }

  public void setRou(String rou) {
    this.rou = rou;
  }

  public String getSharpturn() {
    return sharpturn;
  }

  public void setSharpturn(String sharpturn) {
    this.sharpturn = sharpturn;
  }

  public String getRapiddece() {
    return rapiddece;
  }

  public void setRapiddece(String rapiddece) {
    this.rapiddece = rapiddece;
  }

  public String getMileage() {
    return mileage;
  }

  public void setMileage(String mileage) {
    this.mileage = mileage;
  }

  public String getDiscount() {
    return discount;
  }

  public void setDiscount(String discount) {
    this.discount = discount;
  }

  public String getDiscount_url() {
    return discount_url;
  }

  public void setDiscount_url(String discount_url) {
    this.discount_url = discount_url;
  }

  public String getDiscount_percent() {
    return discount_percent;
  }

  public void setDiscount_percent(String discount_percent) {
    this.discount_percent = discount_percent;
  }

  /**
   * Concatenates all twenty fields in declaration order and wraps each in single quotes. An unset
   * field therefore prints as score='null', which looks the same as a stored string with that
   * text.
   */
  @Override
  public String toString() {
    return "DrivingEvaluationBean{" + "rapidacce='" + rapidacce + '\'' + ", dailytime='" + dailytime
        + '\'' + ", dur='" + dur + '\'' + ", speeding='" + speeding + '\'' + ", submit='" + submit
        + '\'' + ", tobay='" + tobay + '\'' + ", pro='" + pro + '\'' + ", duration='" + duration
        + '\'' + ", score='" + score + '\'' + ", bhv='" + bhv + '\'' + ", mil='" + mil + '\''
        + ", total='" + total + '\'' + ", grade='" + grade + '\'' + ", rou='" + rou + '\''
        + ", sharpturn='" + sharpturn + '\'' + ", rapiddece='" + rapiddece + '\'' + ", mileage='"
        + mileage + '\'' + ", discount='" + discount + '\'' + ", discount_url='" + discount_url
        + '\'' + ", discount_percent='" + discount_percent + '\'' + '}';
  }
}
