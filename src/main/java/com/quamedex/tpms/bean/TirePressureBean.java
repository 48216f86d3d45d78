/*
 * Carries one tire's reading between processes as a Parcelable. A sender fills a plain instance
 * through the setters, and writeToParcel flattens the fields into a Parcel in a fixed sequence. On
 * the receiving side, CREATOR rebuilds the object through the protected Parcel constructor, which
 * reads the fields back in that same sequence. Nothing checks that locTire, the unit codes or the
 * pressure and temperature values agree with each other; each field is stored and sent as set.
 */
package com.quamedex.tpms.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One tire's reading as the TPMS app sends it through TPMSListener.onDataChange. The TPMS app
 * fills every unit of the pressure and temperature; pressureUnit and temperatureUnit say which
 * one the user chose to see.
 */
public class TirePressureBean implements Parcelable {
    /**
     * Position: 0 left front, 1 left rear, 2 right front, 3 right rear.
     */
    private int locTire;
    /**
     * 0 kPa, 1 psi, 2 bar.
     */
    private int pressureUnit;
    /**
     * Whole kPa as an int, while psi and bar below are floats; all three travel together, and
     * pressureUnit only picks which one to display.
     */
    private int kpa;
    private float psi;
    private float bar;
    /**
     * 0 Celsius, any other value Fahrenheit.
     */
    private int temperatureUnit;
    /**
     * Both scales are kept side by side; temperatureUnit selects one for display, and neither
     * value is derived from the other here.
     */
    private int temperature_C;
    private int temperature_F;
    /**
     * True when the sensor of this tire has lost its signal (the other flags are then stale).
     */
    private boolean signal;
    /**
     * Alarm flags, each sent as its own byte, so any combination can be set at once.
     */
    private boolean lowPressure;
    private boolean highPressure;
    private boolean highTemperature;
    private boolean airLeakage;
    private boolean batLow;

    /**
     * Needed because the Parcel constructor is protected; outside this package and its subclasses,
     * an empty instance filled through the setters is the only way to build one.
     */
    public TirePressureBean() {
    }

    public int getLocTire() {
        return locTire;
    }

    public void setLocTire(int locTire) {
        this.locTire = locTire;
    }

    public int getPressureUnit() {
        return pressureUnit;
    }

    public void setPressureUnit(int pressureUnit) {
        this.pressureUnit = pressureUnit;
    }

    public int getKpa() {
        return kpa;
    }

    public void setKpa(int kpa) {
        this.kpa = kpa;
    }

    public float getPsi() {
        return psi;
    }

    public void setPsi(float psi) {
        this.psi = psi;
    }

    public float getBar() {
        return bar;
    }

    public void setBar(float bar) {
        this.bar = bar;
    }

    public int getTemperatureUnit() {
        return temperatureUnit;
    }

    public void setTemperatureUnit(int temperatureUnit) {
        this.temperatureUnit = temperatureUnit;
    }

    public int getTemperature_C() {
        return temperature_C;
    }

    public void setTemperature_C(int temperature_C) {
        this.temperature_C = temperature_C;
    }

    public int getTemperature_F() {
        return temperature_F;
    }

    public void setTemperature_F(int temperature_F) {
        this.temperature_F = temperature_F;
    }

    public boolean isSignal() {
        return signal;
    }

    public void setSignal(boolean signal) {
        this.signal = signal;
    }

    public boolean isLowPressure() {
        return lowPressure;
    }

    public void setLowPressure(boolean lowPressure) {
        this.lowPressure = lowPressure;
    }

    public boolean isHighPressure() {
        return highPressure;
    }

    public void setHighPressure(boolean highPressure) {
        this.highPressure = highPressure;
    }

    public boolean isHighTemperature() {
        return highTemperature;
    }

    public void setHighTemperature(boolean highTemperature) {
        this.highTemperature = highTemperature;
    }

    public boolean isAirLeakage() {
        return airLeakage;
    }

    public void setAirLeakage(boolean airLeakage) {
        this.airLeakage = airLeakage;
    }

    public boolean isBatLow() {
        return batLow;
    }

    public void setBatLow(boolean batLow) {
        this.batLow = batLow;
    }

    @Override
    public int describeContents() {
        // Returns 0 because every field is a primitive, so the Parcel carries no file descriptors.
        return 0;
    }

    /**
     * Both processes must agree on this order: the Parcel carries no field names.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The ints and floats come first, then the six flags. A new field must be added at the
        // same position here and in the Parcel constructor; otherwise every later read takes the
        // wrong bytes.
        dest.writeInt(locTire);
        dest.writeInt(pressureUnit);
        dest.writeInt(kpa);
        dest.writeFloat(psi);
        dest.writeFloat(bar);
        dest.writeInt(temperatureUnit);
        dest.writeInt(temperature_C);
        dest.writeInt(temperature_F);
        // Each boolean goes out as one byte, 1 for true and 0 for false.
        dest.writeByte((byte) (signal ? 1 : 0));
        dest.writeByte((byte) (lowPressure ? 1 : 0));
        dest.writeByte((byte) (highPressure ? 1 : 0));
        dest.writeByte((byte) (highTemperature ? 1 : 0));
        dest.writeByte((byte) (airLeakage ? 1 : 0));
        dest.writeByte((byte) (batLow ? 1 : 0));
    }

    /**
     * Reads the fields in exactly the sequence writeToParcel writes them. For example, swapping
     * the kpa and psi reads would load psi's float bits into kpa as an int.
     */
    protected TirePressureBean(Parcel in) {
        locTire = in.readInt();
        pressureUnit = in.readInt();
        kpa = in.readInt();
        psi = in.readFloat();
        bar = in.readFloat();
        temperatureUnit = in.readInt();
        temperature_C = in.readInt();
        temperature_F = in.readInt();
        // Any nonzero byte counts as true, not only 1.
        signal = in.readByte() != 0;
        lowPressure = in.readByte() != 0;
        highPressure = in.readByte() != 0;
        highTemperature = in.readByte() != 0;
        airLeakage = in.readByte() != 0;
        batLow = in.readByte() != 0;
    }

    /**
     * Parcelable requires a public static field named CREATOR; the Parcel machinery looks it up to
     * unmarshal this type, both single objects and arrays.
     */
    public static final Creator<TirePressureBean> CREATOR = new Creator<TirePressureBean>() {
        @Override
        public TirePressureBean createFromParcel(Parcel source) {
            return new TirePressureBean(source);
        }

        @Override
        public TirePressureBean[] newArray(int size) {
            return new TirePressureBean[size];
        }
    };

    /**
     * Lists all fourteen fields, for log output.
     */
    @Override
    public String toString() {
        return "TirePressureBean{" +
                "locTire=" + locTire +
                ", pressureUnit=" + pressureUnit +
                ", kpa=" + kpa +
                ", psi=" + psi +
                ", bar=" + bar +
                ", temperatureUnit=" + temperatureUnit +
                ", temperature_C=" + temperature_C +
                ", temperature_F=" + temperature_F +
                ", signal=" + signal +
                ", lowPressure=" + lowPressure +
                ", highPressure=" + highPressure +
                ", highTemperature=" + highTemperature +
                ", airLeakage=" + airLeakage +
                ", batLow=" + batLow +
                '}';
    }
}
