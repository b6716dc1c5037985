// Stand-in for the com.meicam.sdk streaming video SDK: installs asset packages (effects, caption
// styles, stickers, themes). A package is a file; its text is its description. It can verify no
// licence, so a package that names a licence file is refused, whatever that file is.
package com.meicam.sdk;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class NvsAssetPackageManager {
    public static final int ASSET_PACKAGE_TYPE_VIDEOFX = 0;
    public static final int ASSET_PACKAGE_TYPE_CAPTIONSTYLE = 2;
    public static final int ASSET_PACKAGE_TYPE_ANIMATEDSTICKER = 3;
    public static final int ASSET_PACKAGE_TYPE_THEME = 4;

    public static final int ASSET_PACKAGE_MANAGER_ERROR_NO_ERROR = 0;
    public static final int ASSET_PACKAGE_MANAGER_ERROR_ALREADY_INSTALLED = 2;
    /** The package file cannot be read. */
    public static final int ASSET_PACKAGE_MANAGER_ERROR_PACKAGE_UNREADABLE = 20;
    /** A licence path was given; the stand-in can verify none. */
    public static final int ASSET_PACKAGE_MANAGER_ERROR_LICENSE_REFUSED = 21;
    /** Uninstall of a package that is not installed. */
    public static final int ASSET_PACKAGE_MANAGER_ERROR_NOT_INSTALLED = 22;

    private final NvsStreamingContext context;
    /** type -> (package id -> description text) */
    private final Map<Integer, Map<String, String>> installed = new HashMap<>();

    NvsAssetPackageManager(NvsStreamingContext context) {
        this.context = context;
    }

    /**
     * Installs at once, whatever {@code synchronous} says. The id is the file name up to its first
     * '.', written into outPackageId on success and when the package is already installed.
     */
    public int installAssetPackage(String assetPackageFilePath, String licenseFilePath, int type,
                                   boolean synchronous, StringBuilder outPackageId) {
        if (assetPackageFilePath == null) {
            return ASSET_PACKAGE_MANAGER_ERROR_PACKAGE_UNREADABLE;
        }
        byte[] content;
        try {
            content = context.readAll(assetPackageFilePath);
        } catch (IOException e) {
            return ASSET_PACKAGE_MANAGER_ERROR_PACKAGE_UNREADABLE;
        }
        if (licenseFilePath != null) {
            return ASSET_PACKAGE_MANAGER_ERROR_LICENSE_REFUSED;
        }
        String id = packageId(assetPackageFilePath);
        Map<String, String> ofType = installed.get(type);
        if (ofType == null) {
            ofType = new HashMap<>();
            installed.put(type, ofType);
        }
        int result = ofType.containsKey(id)
                ? ASSET_PACKAGE_MANAGER_ERROR_ALREADY_INSTALLED : ASSET_PACKAGE_MANAGER_ERROR_NO_ERROR;
        if (result == ASSET_PACKAGE_MANAGER_ERROR_NO_ERROR) {
            ofType.put(id, new String(content, StandardCharsets.UTF_8));
        }
        if (outPackageId != null) {
            outPackageId.setLength(0);
            outPackageId.append(id);
        }
        return result;
    }

    public int uninstallAssetPackage(String assetPackageId, int type) {
        Map<String, String> ofType = installed.get(type);
        if (ofType == null || ofType.remove(assetPackageId) == null) {
            return ASSET_PACKAGE_MANAGER_ERROR_NOT_INSTALLED;
        }
        return ASSET_PACKAGE_MANAGER_ERROR_NO_ERROR;
    }

    /** The description text of an installed effect package; null when it is not installed. */
    public String getVideoFxAssetPackageDescription(String assetPackageId) {
        return description(assetPackageId, ASSET_PACKAGE_TYPE_VIDEOFX);
    }

    /** True for an installed effect package whose description declares a particle system. */
    public boolean isParticleFX(String assetPackageId) {
        String desc = getVideoFxAssetPackageDescription(assetPackageId);
        return desc != null && new NvsAssetPackageParticleDescParser(desc).GetParticleType() >= 0;
    }

    boolean isInstalled(String assetPackageId, int type) {
        return description(assetPackageId, type) != null;
    }

    private String description(String assetPackageId, int type) {
        Map<String, String> ofType = installed.get(type);
        return ofType != null && assetPackageId != null ? ofType.get(assetPackageId) : null;
    }

    private static String packageId(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.indexOf('.');
        return dot >= 0 ? name.substring(0, dot) : name;
    }
}
