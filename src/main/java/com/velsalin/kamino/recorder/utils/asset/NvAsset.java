package com.velsalin.kamino.recorder.utils.asset;

/**
 * An effect package the app ships (filter, caption style, sticker or theme).
 */
public class NvAsset {
    /** Bits of the aspect ratios a package is made for. */
    static final int AspectRatio_All = 15;

    /** Package id: the file name without its extensions. */
    String uuid;
    /** NvsAssetPackageManager.ASSET_PACKAGE_TYPE_* */
    int assetType;
    /** "assets:/..." path, as installAssetPackage takes it. */
    String packagePath;
    int aspectRatio = AspectRatio_All;
    /** 0 means no category. */
    int categoryId;

    NvAsset(String uuid, int assetType, String packagePath) {
        this.uuid = uuid;
        this.assetType = assetType;
        this.packagePath = packagePath;
    }
}
