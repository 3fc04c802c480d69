/*
 * Holds earnings texts, an amount and link targets that Gson fills through their @SerializedName
 * keys, and carries them between Android components as a Parcel. The Parcel constructor reads the
 * seven strings in the same order that writeToParcel writes them. Adding or moving a field means
 * changing both methods together.
 */
package com.mirovex.v3.model.taskcenterbean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TaskEarnBean implements Parcelable {

    @Expose
    @SerializedName("TopTitle")
    private String TopTitle ;
    @Expose
    @SerializedName("money")
    private String money;

    public String getTopTitle() {
        return TopTitle;
    }

    public void setTopTitle(String topTitle) {
        TopTitle = topTitle;
    }

    /**
     * Returns an empty string instead of null, so callers can show or compare the amount without a
     * null check. The other getters may return null.
     */
    public String getMoney() {
        return money == null ? "" : money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getMoneyText() {
        return moneyText;
    }

    public void setMoneyText(String moneyText) {
        this.moneyText = moneyText;
    }

    @Expose
    @SerializedName("moneyText")
    private String moneyText;

    @Expose
    @SerializedName("goldText")
    private String goldText;

    @Expose
    @SerializedName("goldUrl")
    private String goldUrl;

    @Expose
    @SerializedName("withdrawText")
    private String withdrawText;

    @Expose
    @SerializedName("withdrawUrl")
    private String withdrawUrl;

    public String getGoldText() {
        return goldText;
    }

    public void setGoldText(String goldText) {
        this.goldText = goldText;
    }

    public String getGoldUrl() {
        return goldUrl;
    }

    public void setGoldUrl(String goldUrl) {
        this.goldUrl = goldUrl;
    }

    public String getWithdrawText() {
        return withdrawText;
    }

    public void setWithdrawText(String withdrawText) {
        this.withdrawText = withdrawText;
    }

    public String getWithdrawUrl() {
        return withdrawUrl;
    }

    public void setWithdrawUrl(String withdrawUrl) {
        this.withdrawUrl = withdrawUrl;
    }

    public TaskEarnBean() {
    }

    /**
     * The read order must match writeToParcel: TopTitle, money, moneyText, goldText, goldUrl,
     * withdrawText, withdrawUrl. A mismatch shifts each later value into the wrong field.
     */
    protected TaskEarnBean(Parcel in) {
        TopTitle = in.readString();
        money = in.readString();
        moneyText = in.readString();
        goldText = in.readString();
        goldUrl = in.readString();
        withdrawText = in.readString();
        withdrawUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(TopTitle);
        dest.writeString(money);
        dest.writeString(moneyText);
        dest.writeString(goldText);
        dest.writeString(goldUrl);
        dest.writeString(withdrawText);
        dest.writeString(withdrawUrl);
    }

    @Override
    public int describeContents() {
        // Only strings are written, with no file descriptors, so no content flags are set.
        return 0;
    }

    /**
     * Android uses this to rebuild instances from a Parcel; newArray only allocates slots, which
     * stay null until filled.
     */
    public static final Parcelable.Creator<TaskEarnBean> CREATOR = new Parcelable.Creator<TaskEarnBean>() {
        @Override
        public TaskEarnBean createFromParcel(Parcel source) {
            return new TaskEarnBean(source);
        }

        @Override
        public TaskEarnBean[] newArray(int size) {
            return new TaskEarnBean[size];
        }
    };
}
