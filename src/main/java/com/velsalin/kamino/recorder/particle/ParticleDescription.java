/*
 * Describes one particle effect package for the picker list: its ID, display name, cover image
 * path and raw description text, from which a parser is built to report the particle type.
 * Instances move between components as a Parcelable, and only the four strings are written, so the
 * parser is rebuilt from the description text when a copy is read back. The no-argument instance,
 * with ID and name "NONE" and no parser, is the "none" entry, whose type reads as -1.
 */
package com.velsalin.kamino.recorder.particle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;

import com.meicam.sdk.NvsAssetPackageParticleDescParser;

public class ParticleDescription implements Parcelable {
    // 特效包ID
    private String mAssetPackageID;
    //特效包描述
    private NvsAssetPackageParticleDescParser mEffectDescParser;
    //特效显示名称
    private String mDisplayName;
    private String mEffectDesc;
    // 封面图片的路径
    private String mEffectCoverPath;

    /**
     * Flag kept for callers; it is not written to the parcel, so a restored copy always starts
     * with false.
     */
    boolean haveReadXML = false;

    public ParticleDescription() {
        mEffectDescParser = null;
        mAssetPackageID = "NONE";
        mDisplayName = "NONE";
        mEffectDesc = null;
        mEffectCoverPath = null;
    }

    public static final Creator<ParticleDescription> CREATOR = new Creator<ParticleDescription>() {
        @Override
        public ParticleDescription createFromParcel(Parcel in) {
            return new ParticleDescription(in);
        }

        @Override
        public ParticleDescription[] newArray(int size) {
            return new ParticleDescription[size];
        }
    };

    /**
     * Reads must follow the exact order used by writeToParcel (ID, name, description, cover path),
     * or fields receive each other's values.
     */
    private ParticleDescription(Parcel in) {
        mAssetPackageID = in.readString();
        mDisplayName = in.readString();
        mEffectDesc = in.readString();
        mEffectCoverPath = in.readString();
        // The parser is not parceled, so it is rebuilt here from the description text when that
        // text exists.
        if (mEffectDesc != null) {
            setAssetPackageDesc(mEffectDesc);
        }
    }

    public String getAssetPackageID() {
        return mAssetPackageID;
    }

    public void setAssetPackageID(String assetPath) {
        mAssetPackageID = assetPath;
    }

    public NvsAssetPackageParticleDescParser getAssetPackageDesc() {
        return mEffectDescParser;
    }

    /**
     * A null argument keeps any earlier parser but clears the stored text, so a later parcel copy
     * comes back without a parser.
     */
    public void setAssetPackageDesc(String effectDesc) {
        if (effectDesc != null) {
            mEffectDescParser = new NvsAssetPackageParticleDescParser(effectDesc);
        }
        mEffectDesc = effectDesc;
    }

    /**
     * Returns -1 when no description was set, as for the "none" entry; the adapter uses a negative
     * type to show the "none" icon.
     */
    public int getParticleType() {
        if (mEffectDescParser == null) {
            return -1;
        }
        return mEffectDescParser.GetParticleType();
    }

    public String getDispalyName() {
        return mDisplayName;
    }

    public void setDispalyName(String effName) {
        mDisplayName = effName;
    }

    public String getEffectCoverPath()
    {
        return mEffectCoverPath;
    }

    public void setEffectCoverPath(String effCoverPath)
    {
        mEffectCoverPath = effCoverPath;
    }

    /**
     * Only asset-backed covers load: the first 8 characters, the length of "assets:/", are
     * dropped, so "assets:/cover/a.png" opens "cover/a.png" from the app assets. A null path, any
     * other path, a missing file or an undecodable image gives null, with the exception printed.
     */
    public Bitmap readCoverImage(Context context) {
        if (mEffectCoverPath == null)
            return null;
        if (!mEffectCoverPath.contains("assets:/"))
            return null;

        String tempString = mEffectCoverPath;
        String realpath = tempString.substring(8,tempString.length());
        Bitmap bmpCover = null;

        try {
            try (java.io.InputStream in = context.getAssets().open(realpath)) {
                bmpCover =  BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bmpCover;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match the parcel constructor's read order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mAssetPackageID);
        dest.writeString(mDisplayName);
        dest.writeString(mEffectDesc);
        dest.writeString(mEffectCoverPath);
    }

    public boolean isHaveReadXML() {
        return haveReadXML;
    }

    public void setHaveReadXML(boolean haveReadXML) {
        this.haveReadXML = haveReadXML;
    }
}
