/*
 * Carries one red packet's popup image and target page. Gson fills it from JSON through the
 * SerializedName keys, and it is passed between components as a Parcelable.
 */
package com.kg.v1.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One red packet of the server's red-packet configuration: the popup's image and the page its
 * button opens.
 */
public class RedPacketNode implements Parcelable {

    @SerializedName("imageUrl")
    private String imageUrl;
    @SerializedName("jumpUrl")
    private String jumpUrl;

    public RedPacketNode() {
    }

    /**
     * Reads imageUrl then jumpUrl, the order writeToParcel writes them; changing one order without
     * the other swaps the two values.
     */
    protected RedPacketNode(Parcel in) {
        imageUrl = in.readString();
        jumpUrl = in.readString();
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageUrl);
        dest.writeString(jumpUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds nodes through the Parcel constructor when Android unparcels them.
     */
    public static final Creator<RedPacketNode> CREATOR = new Creator<RedPacketNode>() {
        @Override
        public RedPacketNode createFromParcel(Parcel in) {
            return new RedPacketNode(in);
        }

        @Override
        public RedPacketNode[] newArray(int size) {
            return new RedPacketNode[size];
        }
    };
}
