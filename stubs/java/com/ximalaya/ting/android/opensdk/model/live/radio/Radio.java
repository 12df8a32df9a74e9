/* Replacement for the unserved audio SDK (stubs/): a live radio, parcelled between screens. */
package com.ximalaya.ting.android.opensdk.model.live.radio;

import android.os.Parcel;
import android.os.Parcelable;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;

public class Radio extends PlayableModel implements Parcelable {
    private String radioName;
    private String programName;
    private String coverUrlLarge;
    private String rate24AacUrl;
    private String rate24TsUrl;
    private String rate64AacUrl;
    private String rate64TsUrl;

    public Radio() {
        setKind("radio");
    }

    protected Radio(Parcel in) {
        setDataId(in.readLong());
        setKind(in.readString());
        radioName = in.readString();
        programName = in.readString();
        coverUrlLarge = in.readString();
        rate24AacUrl = in.readString();
        rate24TsUrl = in.readString();
        rate64AacUrl = in.readString();
        rate64TsUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(getDataId());
        dest.writeString(getKind());
        dest.writeString(radioName);
        dest.writeString(programName);
        dest.writeString(coverUrlLarge);
        dest.writeString(rate24AacUrl);
        dest.writeString(rate24TsUrl);
        dest.writeString(rate64AacUrl);
        dest.writeString(rate64TsUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Radio> CREATOR = new Creator<Radio>() {
        @Override
        public Radio createFromParcel(Parcel in) {
            return new Radio(in);
        }

        @Override
        public Radio[] newArray(int size) {
            return new Radio[size];
        }
    };

    public String getRadioName() {
        return radioName;
    }

    public void setRadioName(String radioName) {
        this.radioName = radioName;
    }

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public String getCoverUrlLarge() {
        return coverUrlLarge;
    }

    public void setCoverUrlLarge(String coverUrlLarge) {
        this.coverUrlLarge = coverUrlLarge;
    }

    public String getRate24AacUrl() {
        return rate24AacUrl;
    }

    public void setRate24AacUrl(String rate24AacUrl) {
        this.rate24AacUrl = rate24AacUrl;
    }

    public void setRate24TsUrl(String rate24TsUrl) {
        this.rate24TsUrl = rate24TsUrl;
    }

    public String getRate64AacUrl() {
        return rate64AacUrl;
    }

    public void setRate64AacUrl(String rate64AacUrl) {
        this.rate64AacUrl = rate64AacUrl;
    }

    public void setRate64TsUrl(String rate64TsUrl) {
        this.rate64TsUrl = rate64TsUrl;
    }
}
