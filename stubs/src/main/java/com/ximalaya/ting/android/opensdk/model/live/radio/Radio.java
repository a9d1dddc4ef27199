// Stand-in for the audiobook/radio SDK's Radio: a live radio station.
package com.ximalaya.ting.android.opensdk.model.live.radio;

public class Radio {
    private long dataId;
    private String radioName;
    private String radioDesc;
    private int radioPlayCount;
    private long startTime;
    private long endTime;
    private long updateAt;
    private String coverUrlSmall;
    private String coverUrlLarge;
    private String rate24AacUrl;
    private String rate24TsUrl;
    private String rate64AacUrl;
    private String rate64TsUrl;

    public long getDataId() { return dataId; }
    public void setDataId(long dataId) { this.dataId = dataId; }
    public String getRadioName() { return radioName; }
    public void setRadioName(String radioName) { this.radioName = radioName; }
    public String getRadioDesc() { return radioDesc; }
    public void setRadioDesc(String radioDesc) { this.radioDesc = radioDesc; }
    public int getRadioPlayCount() { return radioPlayCount; }
    public void setRadioPlayCount(int count) { this.radioPlayCount = count; }
    public long getStartTime() { return startTime; }
    public long getEndTime() { return endTime; }
    public long getUpdateAt() { return updateAt; }
    public void setUpdateAt(long updateAt) { this.updateAt = updateAt; }
    public String getCoverUrlSmall() { return coverUrlSmall; }
    public void setCoverUrlSmall(String url) { this.coverUrlSmall = url; }
    public String getCoverUrlLarge() { return coverUrlLarge; }
    public void setCoverUrlLarge(String url) { this.coverUrlLarge = url; }
    public String getRate24AacUrl() { return rate24AacUrl; }
    public void setRate24AacUrl(String url) { this.rate24AacUrl = url; }
    public String getRate24TsUrl() { return rate24TsUrl; }
    public String getRate64AacUrl() { return rate64AacUrl; }
    public String getRate64TsUrl() { return rate64TsUrl; }
}
