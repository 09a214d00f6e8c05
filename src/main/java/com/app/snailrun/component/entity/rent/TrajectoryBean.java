/*
 * Holds one recorded location point for a device: when it was taken, extra data, and its
 * coordinates. It also carries an integer point type. Raw and corrected latitude and longitude are
 * kept side by side, so a caller can pick either pair. Every coordinate is stored as a string, so
 * callers must parse it before any numeric use.
 */
package com.app.snailrun.component.entity.rent;

public class TrajectoryBean {
    private String dt;//定位时间
    private String exData;//定位扩展参数
    private String lat;//原始纬度
    private String latC;//纠偏纬度
    private String lon;//原始经度
    private String lonC;//纠偏经度
    private String machineNO;//设备编号
    /**
     * Unlike every other field this is a primitive int, so it reads as 0 when never set rather
     * than null.
     */
    private int pointType;

    public String getDt() {
        return dt;
    }

    public void setDt(String dt) {
        this.dt = dt;
    }

    public String getExData() {
        return exData;
    }

    public void setExData(String exData) {
        this.exData = exData;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLatC() {
        return latC;
    }

    public void setLatC(String latC) {
        this.latC = latC;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getLonC() {
        return lonC;
    }

    public void setLonC(String lonC) {
        this.lonC = lonC;
    }

    public String getMachineNO() {
        return machineNO;
    }

    public void setMachineNO(String machineNO) {
        this.machineNO = machineNO;
    }

    public int getPointType() {
        return pointType;
    }

    public void setPointType(int pointType) {
        this.pointType = pointType;
    }
}
