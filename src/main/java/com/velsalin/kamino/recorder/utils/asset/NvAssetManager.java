package com.velsalin.kamino.recorder.utils.asset;

import android.content.Context;
import android.util.Log;

import com.meicam.sdk.NvsAssetPackageManager;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Knows the effect packages shipped in the app's assets (the root folder and assetPackage/).
 */
public class NvAssetManager {
    private static final String TAG = "NvAssetManager";
    private static final String[] ASSET_FOLDERS = {"", "assetPackage"};

    private static NvAssetManager s_instance;
    private final ArrayList<NvAsset> m_assets = new ArrayList<>();

    private NvAssetManager(Context context) {
        for (String folder : ASSET_FOLDERS) {
            String[] names;
            try {
                names = context.getAssets().list(folder);
            } catch (IOException e) {
                Log.e(TAG, "cannot list assets/" + folder);
                continue;
            }
            if (names == null) {
                continue;
            }
            for (String name : names) {
                int type = typeOf(name);
                if (type < 0) {
                    continue;
                }
                String path = folder.isEmpty() ? name : folder + "/" + name;
                // "ID.1.theme" has the id "ID".
                m_assets.add(new NvAsset(name.substring(0, name.indexOf('.')), type, "assets:/" + path));
            }
        }
    }

    /** Scans the assets once; later calls return the same manager. */
    public static synchronized NvAssetManager init(Context context) {
        if (s_instance == null) {
            s_instance = new NvAssetManager(context.getApplicationContext());
        }
        return s_instance;
    }

    /**
     * Packages of the given type made for one of the aspect ratios in the ratio bits; category 0
     * takes every category.
     */
    public ArrayList<NvAsset> getUsableAssets(int assetType, int aspectRatio, int categoryId) {
        ArrayList<NvAsset> result = new ArrayList<>();
        for (NvAsset asset : m_assets) {
            if (asset.assetType == assetType && (asset.aspectRatio & aspectRatio) != 0
                    && (categoryId == 0 || asset.categoryId == categoryId)) {
                result.add(asset);
            }
        }
        return result;
    }

    private static int typeOf(String name) {
        if (name.endsWith(".videofx")) {
            return NvsAssetPackageManager.ASSET_PACKAGE_TYPE_VIDEOFX;
        } else if (name.endsWith(".captionstyle")) {
            return NvsAssetPackageManager.ASSET_PACKAGE_TYPE_CAPTIONSTYLE;
        } else if (name.endsWith(".animatedsticker")) {
            return NvsAssetPackageManager.ASSET_PACKAGE_TYPE_ANIMATEDSTICKER;
        } else if (name.endsWith(".theme")) {
            return NvsAssetPackageManager.ASSET_PACKAGE_TYPE_THEME;
        }
        return -1;
    }
}
