/*
 * Saves an editing session as a JSON draft file and restores it. buildDraftJSONObject reads the
 * shared TimelineData singleton, and saveDraft adds the non-timeline block and writes the result
 * to disk. buildDraftInfoJSONObject writes the same keys from an already parsed DraftInfo, so
 * saveDraftInfo can rewrite a loaded draft. On the way back, rebuildFromDraft and
 * readDraftInfoFromFile read the file and parse it into DraftInfo with Gson; rebuildFromDraft then
 * has rebuildFromDraftInfo refill TimelineData and build a new NvsTimeline. The state they share
 * is the TimelineData singleton and the soundtrackId field on MainApplication.
 */
package com.velsalin.kamino.recorder.utils;

import android.content.Context;
import android.graphics.PointF;
import android.net.Uri;
import android.util.Log;

import com.google.gson.Gson;
import com.velsalin.kamino.MainApplication;
import com.velsalin.kamino.av.utils.FileUtils;
import com.velsalin.kamino.recorder.edit.ClipInfo;
import com.velsalin.kamino.recorder.edit.StickerInfo;
import com.velsalin.kamino.recorder.edit.TimeLineFxInfo;
import com.velsalin.kamino.recorder.edit.data.SRTInfo;
import com.velsalin.kamino.recorder.music.MusicInfo;
import com.velsalin.kamino.recorder.utils.dataInfo.CaptionInfo;
import com.meicam.sdk.NvsAudioResolution;
import com.meicam.sdk.NvsAudioTrack;
import com.meicam.sdk.NvsColor;
import com.meicam.sdk.NvsRational;
import com.meicam.sdk.NvsSize;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoResolution;
import com.meicam.sdk.NvsVideoTrack;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static helpers and keeps no state of its own; all session data lives in TimelineData
 * or in the DraftInfo objects passed in and returned.
 */
public class Draft {
    /**
     * Marker caption for a placeholder draft from the capture flow;
     * buildSpecialNonTimelineJSONObject picks this one when fromCapture is true and the import
     * marker below otherwise.
     */
    public static final String DRAFT_FROM_CAPTURE = "AutoSavedFromCapture";
    public static final String DRAFT_FROM_IMPORT = "AutoSavedFromImport";

    private static final String TAG = "Draft";

    /**
     * Returns false for every context and flag, so any caller that gates resuming on this check
     * never resumes from a draft.
     */
    public static boolean needResumeFromDraft(Context context, boolean fromCapture) {
        return false;
    }

    /**
     * Converts the timeline object to a string and catches every exception inside. When there are
     * no clips, buildDraftJSONObject returns null, the NullPointerException from toString is
     * caught, and the method returns the initial empty string.
     */
    public static String buildDraftJSONString() throws JSONException {
        String jsonString = "";
        try {
            jsonString = new String(buildDraftJSONObject().toString().getBytes(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonString;
    }

    /**
     * Reads the current TimelineData and builds the draft's timeline part: clips, timeline
     * filters, time-fx mode and position, captions, stickers, optional theme, filter and pitch,
     * both gains, optional music and the timeline size. It returns null when there are no clips,
     * and saveDraft treats that as nothing to save.
     */
    public static JSONObject buildDraftJSONObject() throws JSONException {
        TimelineData timelineData = TimelineData.instance();
        JSONObject jTimelineObj = new JSONObject();
        ArrayList<ClipInfo> clipInfoArray = timelineData.getClipInfoData();
        // A timeline without clips cannot be rebuilt, because rebuildFromDraftInfo fails on an
        // empty clip list, so no draft object is produced at all.
        if (clipInfoArray == null || clipInfoArray.isEmpty()) {
            return null;
        }

        JSONArray jClipArray = new JSONArray();
        for (int i = 0; i < clipInfoArray.size(); ++i) {
            ClipInfo clip = clipInfoArray.get(i);
            JSONObject jClipObj = new JSONObject();
            // isRecFile and rotation are read as public fields, while the other clip values come
            // from getters; rebuildFromDraftInfo writes them back the same way.
            jClipObj.put("isRecFile",  clip.isRecFile);
            jClipObj.put("rotation",  clip.rotation);
            jClipObj.put("filePath",     clip.getFilePath());
            jClipObj.put("speed",        clip.getSpeed());
            jClipObj.put("mute",         clip.getMute());
            jClipObj.put("trimIn",       clip.getTrimIn());
            jClipObj.put("trimOut",      clip.getTrimOut());
            jClipArray.put(jClipObj);
        }
        jTimelineObj.put("clipInfoArray",     jClipArray);

        //timeline filter describe of timeline.
        ArrayList<TimeFilterInfo> timeFilterInfos = timelineData.getTimeFilterInfos();
        // getTimeFilterInfos must return a non-null list here, because it is iterated without the
        // null check that captions and stickers get.
        JSONArray jTimelineFilterArray = new JSONArray();
        for (int i = 0; i<timeFilterInfos.size(); i++) {
            TimeFilterInfo tf = timeFilterInfos.get(i);
            JSONObject jTimeFilterObj = new JSONObject();
            jTimeFilterObj.put("name",        tf.getName());
            jTimeFilterObj.put("fxInPoint",   tf.getInPoint());
            jTimeFilterObj.put("fxOutPoint",  tf.getOutPoint());
            jTimeFilterObj.put("addInReverseMode",    tf.addInReverseMode());
            jTimelineFilterArray.put(jTimeFilterObj);
        }
        jTimelineObj.put("timelineFilterArray",     jTimelineFilterArray);

        // The time-fx info is dereferenced without a check, so TimelineData must hold a
        // TimeLineFxInfo whenever a draft is built.
        TimeLineFxInfo timeLineFxInfo = timelineData.getTimeFxInfo();
        jTimelineObj.put("timelineFxMode",     timeLineFxInfo.getTimeFxMode());
        jTimelineObj.put("timelineFxPosition", timeLineFxInfo.getTimelineFxPosition());

        ArrayList<CaptionInfo> captionArray = timelineData.getCaptionArray();
        if (captionArray != null) {
            JSONArray jCaptionArray = new JSONArray();
            for (int i = 0; i<captionArray.size(); i++) {
                CaptionInfo tc = captionArray.get(i);
                JSONObject jCaptionObj = new JSONObject();
                jCaptionObj.put("text",        tc.getText());
                // A caption without a color is written as 255.0 for each of the four channels. For
                // example, a null color produces colorR, colorG, colorB and colorA all equal to
                // 255.0, so it reads back as a full NvsColor instead of null.
                jCaptionObj.put("colorR",      (tc.getColor() != null) ? tc.getColor().r : 255.0);
                jCaptionObj.put("colorG",      (tc.getColor() != null) ? tc.getColor().g : 255.0);
                jCaptionObj.put("colorB",      (tc.getColor() != null) ? tc.getColor().b : 255.0);
                jCaptionObj.put("colorA",      (tc.getColor() != null) ? tc.getColor().a : 255.0);
                jCaptionObj.put("scale",       tc.getScaleFactor());
                jCaptionObj.put("scaleX",      tc.getScaleFactorX());
                jCaptionObj.put("scaleY",      tc.getScaleFactorY());
                // getAnchor and getTranslation must be non-null for every caption, because their x
                // and y are read directly.
                jCaptionObj.put("anchorX",     tc.getAnchor().x);
                jCaptionObj.put("anchorY",     tc.getAnchor().y);
                jCaptionObj.put("translationX",tc.getTranslation().x);
                jCaptionObj.put("translationY",tc.getTranslation().y);
                jCaptionObj.put("rotation",    tc.getRotation());
                jCaptionObj.put("style",       tc.getStyle());
                jCaptionObj.put("align",       tc.getAlignVal());
                jCaptionObj.put("inpoint",     tc.getInPoint());
                jCaptionObj.put("duration",    tc.getDuration());
                jCaptionObj.put("zVal",        tc.getCaptionZVal());
                jCaptionObj.put("styleUUID",   tc.getCaptionStyleUuid());
                jCaptionObj.put("captionSize",   tc.getCaptionSize());
                jCaptionObj.put("captionFont",   tc.getCaptionFont());
                jCaptionArray.put(jCaptionObj);
                // Logs each finished caption object at verbose level; this has no effect on the
                // output.
                Log.v("rotato",jCaptionObj.toString());
            }
            jTimelineObj.put("captionArray",     jCaptionArray);
        }
        // Only id, translation, scale and rotation are stored for a sticker; rebuildFromDraftInfo
        // restores exactly these four.
        ArrayList<StickerInfo> stickerArray = timelineData.getStickerArray();
        if (stickerArray != null) {
            JSONArray jStickerArray = new JSONArray();
            for (int i = 0; i<stickerArray.size(); i++) {
                StickerInfo ts = stickerArray.get(i);
                JSONObject jStickerObj = new JSONObject();
                jStickerObj.put("id",           ts.getId());
                jStickerObj.put("translationX", ts.getTranslation().x);
                jStickerObj.put("translationY", ts.getTranslation().y);
                jStickerObj.put("scale",        ts.getScaleFactor());
                jStickerObj.put("rotation",     ts.getRotation());
                jStickerArray.put(jStickerObj);
            }
            jTimelineObj.put("stickerArray",     jStickerArray);
        }
        // Theme, filter and pitch keys are left out when null, so a draft read back without them
        // has those values unset in DraftInfo, and rebuildFromDraftInfo passes that along to the
        // TimelineData setters.
        if (timelineData.getTheme() != null) {
            jTimelineObj.put("theme", timelineData.getTheme());
        }
        if (timelineData.getFilter() != null) {
            jTimelineObj.put("filter", timelineData.getFilter());
        }
        if (timelineData.getPitchFx() != null) {
            jTimelineObj.put("pitch", timelineData.getPitchFx());
        }
        // Both gains are always written, so a reloaded draft always restores the music and
        // original-audio levels.
        jTimelineObj.put("musicGain",timelineData.getMusicSoundGain());
        jTimelineObj.put("soundGain",timelineData.getOriginAudioGain());
        MusicInfo musicInfo = timelineData.getMusicInfo();
        JSONObject jMusicInfoObj = new JSONObject();
        // The musicInfo key exists only when music is set; otherwise the empty object built above
        // is never attached.
        if (musicInfo != null) {
            jMusicInfoObj.put("filePath", musicInfo.getFilePath());
            jMusicInfoObj.put("trimIn", musicInfo.getTrimIn());
            jMusicInfoObj.put("trimOut", musicInfo.getTrimOut());
            jMusicInfoObj.put("isSelectedInCaptureUI", musicInfo.getIsSelectedInCaptureUI());
            jTimelineObj.put("musicInfo", jMusicInfoObj);
        }
        // getTimelineSize must be non-null; width and height become timelineWidth and
        // timelineHeight, which rebuildFromDraftInfo uses as the new timeline's image size.
        NvsSize videoResolution = timelineData.getTimelineSize();
        jTimelineObj.put("timelineWidth", videoResolution.width);
        jTimelineObj.put("timelineHeight", videoResolution.height);
        return jTimelineObj;
    }

    /**
     * Writes the same key layout as buildDraftJSONObject, but from a parsed DraftInfo instead of
     * TimelineData, so a loaded draft can be edited and saved again without rebuilding a timeline.
     * Like the other builder, it returns null when the clip list is null or empty.
     */
    public static JSONObject buildDraftInfoJSONObject(DraftInfo draftInfo) throws JSONException {
        JSONObject jTimelineObj = new JSONObject();
        ArrayList<DraftInfo.clipInfo> clipInfoArray = draftInfo.getClipInfoArray();
        if (clipInfoArray == null || clipInfoArray.isEmpty()) {
            return null;
        }

        JSONArray jClipArray = new JSONArray();
        for (int i = 0; i < clipInfoArray.size(); ++i) {
            DraftInfo.clipInfo clip = clipInfoArray.get(i);
            JSONObject jClipObj = new JSONObject();
            jClipObj.put("isRecFile",  clip.getIsRecFile());
            jClipObj.put("rotation",  clip.getRotation());
            jClipObj.put("filePath",     clip.getFilePath());
            jClipObj.put("speed",        clip.getSpeed());
            jClipObj.put("mute",         clip.getMute());
            jClipObj.put("trimIn",       clip.getTrimIn());
            jClipObj.put("trimOut",      clip.getTrimOut());
            jClipArray.put(jClipObj);
        }
        jTimelineObj.put("clipInfoArray",     jClipArray);

        //timeline filter describe of timeline.
        ArrayList<DraftInfo.tlFilter> tlFilters = draftInfo.getTLFilter();
        // getTLFilter must return a non-null list, because it is iterated without a check.
        JSONArray jTimelineFilterArray = new JSONArray();
        for (int i = 0; i<tlFilters.size(); i++) {
            DraftInfo.tlFilter tf = tlFilters.get(i);
            JSONObject jTimeFilterObj = new JSONObject();
            jTimeFilterObj.put("name",        tf.getName());
            jTimeFilterObj.put("fxInPoint",   tf.getFxInPoint());
            jTimeFilterObj.put("fxOutPoint",  tf.getFxOutPoint());
            jTimeFilterObj.put("addInReverseMode",    tf.getAddInReverseMode());
            jTimelineFilterArray.put(jTimeFilterObj);
        }
        jTimelineObj.put("timelineFilterArray",     jTimelineFilterArray);

        jTimelineObj.put("timelineFxMode",     draftInfo.getTimelineFxMode());
        jTimelineObj.put("timelineFxPosition", draftInfo.getTimelineFxPosition());

        ArrayList<DraftInfo.caption> captionArray = draftInfo.getCaptionArray();
        if (captionArray != null) {
            JSONArray jCaptionArray = new JSONArray();
            for (int i = 0; i<captionArray.size(); i++) {
                DraftInfo.caption tc = captionArray.get(i);
                JSONObject jCaptionObj = new JSONObject();
                jCaptionObj.put("text",        tc.getText());
                // Color channels are copied as stored in the draft, with no 255 default, because
                // the values already went through buildDraftJSONObject when the draft was first
                // saved.
                jCaptionObj.put("colorR",      tc.getColorR());
                jCaptionObj.put("colorG",      tc.getColorG());
                jCaptionObj.put("colorB",      tc.getColorB());
                jCaptionObj.put("colorA",      tc.getColorA());
                jCaptionObj.put("scale",       tc.getScale());
                jCaptionObj.put("scaleX",      tc.getScaleX());
                jCaptionObj.put("scaleY",      tc.getScaleY());
                jCaptionObj.put("anchorX",     tc.getAnchorX());
                jCaptionObj.put("anchorY",     tc.getAnchorY());
                jCaptionObj.put("translationX",tc.getTranslationX());
                jCaptionObj.put("translationY",tc.getTranslationY());
                jCaptionObj.put("rotation",    tc.getRotation());
                jCaptionObj.put("style",       tc.getStyle());
                jCaptionObj.put("align",       tc.getAlign());
                jCaptionObj.put("inpoint",     tc.getInpoint());
                jCaptionObj.put("duration",    tc.getDuration());
                jCaptionObj.put("zVal",        tc.getZVal());
                jCaptionObj.put("styleUUID",   tc.getStyleUUID());
                jCaptionObj.put("captionSize",   tc.getCaptionSize());
                jCaptionObj.put("captionFont",   tc.getCaptionFont());
                jCaptionArray.put(jCaptionObj);
                Log.v("rotato",jCaptionObj.toString());
            }
            jTimelineObj.put("captionArray",     jCaptionArray);
        }
        ArrayList<DraftInfo.sticker> stickerArray = draftInfo.getStickerArray();
        if (stickerArray != null) {
            JSONArray jStickerArray = new JSONArray();
            for (int i = 0; i<stickerArray.size(); i++) {
                DraftInfo.sticker ts = stickerArray.get(i);
                JSONObject jStickerObj = new JSONObject();
                jStickerObj.put("id",           ts.getId());
                jStickerObj.put("translationX", ts.getTranslationX());
                jStickerObj.put("translationY", ts.getTranslationY());
                jStickerObj.put("scale",        ts.getScale());
                jStickerObj.put("rotation",     ts.getRotation());
                jStickerArray.put(jStickerObj);
            }
            jTimelineObj.put("stickerArray",     jStickerArray);
        }
        if (draftInfo.getTheme() != null) {
            jTimelineObj.put("theme", draftInfo.getTheme());
        }
        if (draftInfo.getFilter() != null) {
            jTimelineObj.put("filter", draftInfo.getFilter());
        }
        if (draftInfo.getPitch() != null) {
            jTimelineObj.put("pitch", draftInfo.getPitch());
        }
        jTimelineObj.put("musicGain",draftInfo.getMusicGain());
        jTimelineObj.put("soundGain",draftInfo.getSoundGain());
        DraftInfo.MusicInfo musicInfo = draftInfo.getMusicInfo();
        JSONObject jMusicInfoObj = new JSONObject();
        if (musicInfo != null) {
            jMusicInfoObj.put("filePath", musicInfo.getFilePath());
            jMusicInfoObj.put("trimIn", musicInfo.getTrimIn());
            jMusicInfoObj.put("trimOut", musicInfo.getTrimOut());
            jMusicInfoObj.put("isSelectedInCaptureUI", musicInfo.getIsSelectedInCaptureUI());
            jTimelineObj.put("musicInfo", jMusicInfoObj);
        }
        jTimelineObj.put("timelineWidth", draftInfo.getTimelineWidth());
        jTimelineObj.put("timelineHeight", draftInfo.getTimelineHeight());

        // nonTimelineData is always attached here, as an empty object when DraftInfo has none,
        // while saveDraft leaves the key out when no NonTimelineData is passed.
        JSONObject jNonTimelineDataObj = new JSONObject();
        DraftInfo.NonTimelineData nonTimeData = draftInfo.getNonTimelineData();
        if (nonTimeData != null) {
            // These keys match buildNonTimelineJSONObject.
            jNonTimelineDataObj.put("isFrameless", nonTimeData.isFrameless());
            jNonTimelineDataObj.put("caption",nonTimeData.getCaption());
            jNonTimelineDataObj.put("hashTagList",nonTimeData.getHashTagList());
            jNonTimelineDataObj.put("coverImagePath", nonTimeData.getCoverImagePath());
            jNonTimelineDataObj.put("coverTimeStamp", nonTimeData.getCoverTimeStamp());
            jNonTimelineDataObj.put("videoVisibilityMode", nonTimeData.getVideoVisibilityMode());

            jNonTimelineDataObj.put("unlockTime", nonTimeData.getUnlockTime());
            jNonTimelineDataObj.put("isFromCapture", nonTimeData.isFromCapture());

            // srtInfo is nested only when present, so readers must expect the key to be missing.
            if (nonTimeData.getSrtInfo() != null) {
                SRTInfo srtInfo = nonTimeData.getSrtInfo();
                JSONObject jSrtObj = new JSONObject();
                jSrtObj.put("translateX", srtInfo.translateX);
                jSrtObj.put("translateY", srtInfo.translateY);
                jSrtObj.put("scaleX", srtInfo.scaleX);
                jSrtObj.put("scaleY", srtInfo.scaleY);
                jSrtObj.put("extraRotateAngle", srtInfo.extraRotateAngle);

                jNonTimelineDataObj.put("srtInfo", jSrtObj);
            }

            jNonTimelineDataObj.put("resPath", nonTimeData.getResPath());
            jNonTimelineDataObj.put("draftPath", nonTimeData.getDraftPath());
            jNonTimelineDataObj.put("isCut", nonTimeData.isCut());
            jNonTimelineDataObj.put("isCutFromStitch", nonTimeData.isCutFromStitch());
            jNonTimelineDataObj.put("draftCreationTime", nonTimeData.getDraftCreationTime());
            jNonTimelineDataObj.put("soundtrackId", nonTimeData.getSoundtrackId());
        }
        jTimelineObj.put("nonTimelineData", jNonTimelineDataObj);
        return jTimelineObj;
    }

    /**
     * nonTimeData must not be null. This also writes soundtrackId, which rebuildFromDraftInfo
     * copies onto MainApplication.
     */
    public static JSONObject buildNonTimelineJSONObject(NonTimelineData nonTimeData) throws JSONException {
        // Uses the same keys as the nested block in buildDraftInfoJSONObject, so drafts saved
        // through saveDraft and through saveDraftInfo have the same nonTimelineData layout.
        JSONObject jNonTimelineDataObj = new JSONObject();
        jNonTimelineDataObj.put("isFrameless", nonTimeData.isFrameless());
        jNonTimelineDataObj.put("caption",nonTimeData.getCaption());
        jNonTimelineDataObj.put("hashTagList",nonTimeData.getHashTagList());
        jNonTimelineDataObj.put("coverImagePath", nonTimeData.getCoverImagePath());
        jNonTimelineDataObj.put("coverTimeStamp", nonTimeData.getCoverTimeStamp());
        jNonTimelineDataObj.put("videoVisibilityMode", nonTimeData.getVideoVisibilityMode());

        jNonTimelineDataObj.put("unlockTime", nonTimeData.getUnlockTime());
        jNonTimelineDataObj.put("isFromCapture", nonTimeData.isFromCapture());

        // The srtInfo sub-object is written only when present; rebuildFromDraftInfo passes a null
        // SRTInfo to Util.rebuildTimeline when it is absent.
        if (nonTimeData.getSrtInfo() != null) {
            SRTInfo srtInfo = nonTimeData.getSrtInfo();
            JSONObject jSrtObj = new JSONObject();
            jSrtObj.put("translateX", srtInfo.translateX);
            jSrtObj.put("translateY", srtInfo.translateY);
            jSrtObj.put("scaleX", srtInfo.scaleX);
            jSrtObj.put("scaleY", srtInfo.scaleY);
            jSrtObj.put("extraRotateAngle", srtInfo.extraRotateAngle);

            jNonTimelineDataObj.put("srtInfo", jSrtObj);
        }

        jNonTimelineDataObj.put("resPath", nonTimeData.getResPath());
        jNonTimelineDataObj.put("draftPath", nonTimeData.getDraftPath());
        jNonTimelineDataObj.put("isCut", nonTimeData.isCut());
        jNonTimelineDataObj.put("isCutFromStitch", nonTimeData.isCutFromStitch());
        jNonTimelineDataObj.put("draftCreationTime", nonTimeData.getDraftCreationTime());
        jNonTimelineDataObj.put("soundtrackId", nonTimeData.getSoundtrackId());
        return jNonTimelineDataObj;
    }

    /**
     * Builds a minimal non-timeline block for a draft with no user details. The caption holds the
     * capture or import marker, draftCreationTime is the current time in epoch milliseconds from
     * Date.getTime, and coverImagePath points at a bundled app resource through an
     * android.resource URI.
     */
    public static JSONObject buildSpecialNonTimelineJSONObject(boolean fromCapture) throws JSONException {
        JSONObject jNonTimelineDataObj = new JSONObject();
        if (fromCapture) {
            jNonTimelineDataObj.put("caption", DRAFT_FROM_CAPTURE);
        } else {
            jNonTimelineDataObj.put("caption", DRAFT_FROM_IMPORT);
        }
        jNonTimelineDataObj.put("draftCreationTime", (new Date()).getTime());
        jNonTimelineDataObj.put("coverImagePath","android.resource://com.velsalin.kamino/"+ Uri.parse("android.resource://com.velsalin.kamino/2131231119").getPath());
        return jNonTimelineDataObj;
    }

    /**
     * Saves the live TimelineData as a draft. Steps: build the timeline JSON, attach the
     * non-timeline block if given, resolve the file path, replace any existing file and write the
     * JSON. It returns false when the context is null, there are no clips, no path can be resolved
     * or the write fails.
     */
    public static boolean saveDraft(Context activity, boolean fromCapture, NonTimelineData nonTimeData, String draftFile) throws JSONException {
        if (activity == null) {
            Log.d("meishe", "activity is null!(draft)");
            return false;
        }

        JSONObject jDraftObj = buildDraftJSONObject();
        if (jDraftObj == null) {
            Log.e(TAG, "jTimelineObj is null");
            return false;
        }
        JSONObject jNonTimelineObj = null;
        if (nonTimeData != null) {
            jNonTimelineObj = buildNonTimelineJSONObject(nonTimeData);
            // jDraftObj keeps a reference to jNonTimelineObj rather than a copy, so the draftPath
            // added below after this put still ends up in the written file.
            jDraftObj.put("nonTimelineData", jNonTimelineObj);
        }

        // The default path from PathUtil is used only when the caller gives no path, and only then
        // is draftPath written into the non-timeline block; an explicit path leaves draftPath as
        // the NonTimelineData supplied it.
        if (draftFile == null || draftFile.isEmpty()) {
            draftFile = PathUtil.getDraftFilePath(activity, fromCapture, null);
            if (jNonTimelineObj != null) {
                jNonTimelineObj.put("draftPath", draftFile);
            }
        }
        if (draftFile == null) {
            Log.d("meishe", "draft path is null!");
            return false;
        }
        // Deleting first and then creating means the draft is replaced, never appended to. A
        // failed createNewFile is only printed, and FileOutputStream then tries to create the file
        // itself.
        File file = new File(draftFile);
        if (file.exists()) {
            file.delete();
        }

        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // The JSON text is encoded with the platform default charset, decoded as UTF-8 and
            // encoded again; Android's default charset is UTF-8, so the bytes written are the
            // UTF-8 form of the JSON text.
            out.write(new String(jDraftObj.toString().getBytes(), "UTF-8").getBytes());
            out.close();
            Log.i("meishe", "草稿保存成功！！！");
        } catch (Exception e) {
            e.printStackTrace();
            // On a write error the stream is closed quietly and false is returned; the replaced
            // file may be left empty or partly written.
            FileUtils.closeQuietly(out);
            return false;
        }
        return true;
    }

    /**
     * Writes a DraftInfo back to disk. Unlike saveDraft, it resolves no default path: a null
     * draftFile fails. It uses fromCapture-free inputs and touches no TimelineData.
     */
    public static boolean saveDraftInfo(Context activity, DraftInfo draftInfo, String draftFile) throws JSONException {
        if (activity == null) {
            Log.d(TAG, "activity is null!(draft)");
            return false;
        }

        JSONObject jDraftObj = buildDraftInfoJSONObject(draftInfo);
        if (jDraftObj == null) {
            Log.e(TAG, "jTimelineObj is null");
            return false;
        }

        if (draftFile == null) {
            Log.d("meishe", "draft path is null!");
            return false;
        }
        File file = new File(draftFile);
        if (file.exists()) {
            file.delete();
        }

        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(new String(jDraftObj.toString().getBytes(), "UTF-8").getBytes());
            out.close();
            Log.i(TAG, "Draft saved in:" + draftFile);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "Draft save error:" + e.getMessage());
            FileUtils.closeQuietly(out);
            return false;
        }
        return true;
    }

    /**
     * Turns a parsed DraftInfo into live editing state. It resets TimelineData, fills filters,
     * captions, stickers, gains, time fx, clips, size, theme, filter, pitch and music, then
     * creates an NvsTimeline with one video track and two audio tracks, has Util lay out the clips
     * and music, and stores the timeline as the main timeline. It returns false when
     * NvsStreamingContext.getInstance() gives null, there are no clips, or any timeline or track
     * cannot be created.
     */
    private static boolean rebuildFromDraftInfo(DraftInfo draftInfo) {
        NvsStreamingContext streamingContext = NvsStreamingContext.getInstance();
        if (streamingContext == null) {
            return false;
        }
        // init followed by clear makes sure the singleton exists and holds nothing from an earlier
        // session before the draft values are written.
        TimelineData.init();
        TimelineData timelineData = TimelineData.instance();
        timelineData.clear();

        //timeline filter describe of timeline.
        ArrayList<TimeFilterInfo> timeFilterArray = new ArrayList<>();
        // getTLFilter is iterated unchecked, so a parsed draft must contain timelineFilterArray;
        // both builder methods always write it, even when it is empty.
        for (int i = 0; i<draftInfo.getTLFilter().size(); i++) {
            DraftInfo.tlFilter tlFilter = draftInfo.getTLFilter().get(i);
            TimeFilterInfo timeFilterInfo = new TimeFilterInfo(tlFilter.getName(),
            tlFilter.getFxInPoint(),
            tlFilter.getFxOutPoint(),
            tlFilter.getAddInReverseMode());
            timeFilterArray.add(timeFilterInfo);

        }
        timelineData.setTimeFilterInfos(timeFilterArray);

        ArrayList<CaptionInfo> captionArray = new ArrayList<>();
        // When the draft has no captionArray, setCaptionArray is skipped and TimelineData keeps
        // the caption list as clear() left it; the sticker and clip blocks below follow the same
        // rule.
        if (draftInfo.getCaptionArray() != null) {
            for (int i = 0; i<draftInfo.getCaptionArray().size(); i++) {
                DraftInfo.caption rawCaption = draftInfo.getCaptionArray().get(i);
                CaptionInfo timelineCaptionItem = new CaptionInfo();
                timelineCaptionItem.setText(rawCaption.getText());
                // The four stored float channels become an NvsColor in r, g, b, a order, matching
                // the colorR to colorA keys written by the builders.
                timelineCaptionItem.setColor(new NvsColor(
                        rawCaption.getColorR(),
                        rawCaption.getColorG(),
                        rawCaption.getColorB(),
                        rawCaption.getColorA()));
                timelineCaptionItem.setScaleFactor(rawCaption.getScale());
                timelineCaptionItem.setAnchor(new PointF(rawCaption.getAnchorX(), rawCaption.getAnchorY()));
                timelineCaptionItem.setTranslation(new PointF(rawCaption.getTranslationX(), rawCaption.getTranslationY()));
                timelineCaptionItem.setRotation(rawCaption.getRotation());
                timelineCaptionItem.setStyle(rawCaption.getStyle());
                timelineCaptionItem.setScaleFactorX(rawCaption.getScaleX());
                timelineCaptionItem.setScaleFactorY(rawCaption.getScaleY());
                timelineCaptionItem.setAlignVal(rawCaption.getAlign());
                timelineCaptionItem.setInPoint(rawCaption.getInpoint());
                timelineCaptionItem.setDuration(rawCaption.getDuration());
                timelineCaptionItem.setCaptionZVal(rawCaption.getZVal());
                timelineCaptionItem.setCaptionStyleUuid(rawCaption.getStyleUUID());
                timelineCaptionItem.setCaptionSize(rawCaption.getCaptionSize());
                timelineCaptionItem.setCaptionFont(rawCaption.getCaptionFont());
                captionArray.add(timelineCaptionItem);
            }
            timelineData.setCaptionArray(captionArray);
        }
        ArrayList<StickerInfo> stickerArray = new ArrayList<>();
        if (draftInfo.getStickerArray() != null) {
            for (int i = 0; i<draftInfo.getStickerArray().size(); i++) {
                DraftInfo.sticker rawSticker = draftInfo.getStickerArray().get(i);
                StickerInfo timelineStickerItem = new StickerInfo();
                timelineStickerItem.setId(rawSticker.getId());
                timelineStickerItem.setRotation(rawSticker.getRotation());
                timelineStickerItem.setScaleFactor(rawSticker.getScale());
                timelineStickerItem.setTranslation(new PointF(rawSticker.getTranslationX(), rawSticker.getTranslationY()));
                stickerArray.add(timelineStickerItem);
            }
            timelineData.setStickerArray(stickerArray);
        }

        timelineData.setOriginAudioGain(draftInfo.getSoundGain());
        timelineData.setMusicSoundGain(draftInfo.getMusicGain());
        TimeLineFxInfo timeLineFxInfo = new TimeLineFxInfo();
        timeLineFxInfo.setTimelineFxPosition(draftInfo.getTimelineFxPosition());
        timeLineFxInfo.setTimeFxMode(draftInfo.getTimelineFxMode());
        timelineData.setTimeFxInfo(timeLineFxInfo);

        ArrayList<ClipInfo> clipInfoArray = new ArrayList<>();
        if (draftInfo.getClipInfoArray() != null) {
            for (int i = 0; i<draftInfo.getClipInfoArray().size(); i++) {
                DraftInfo.clipInfo rawClip = draftInfo.getClipInfoArray().get(i);
                ClipInfo timelineClipItem = new ClipInfo();
                timelineClipItem.setFilePath(rawClip.getFilePath());
                timelineClipItem.isRecFile = (rawClip.getIsRecFile());
                timelineClipItem.setMute(rawClip.getMute());
                timelineClipItem.changeTrimIn(rawClip.getTrimIn());
                timelineClipItem.changeTrimOut(rawClip.getTrimOut());
                timelineClipItem.setSpeed(rawClip.getSpeed());
                timelineClipItem.rotation = (rawClip.getRotation());
                clipInfoArray.add(timelineClipItem);
            }
            timelineData.setClipInfoData(clipInfoArray);
        }
        // The stored width and height become TimelineData's size, which is read back below for the
        // video edit resolution.
        NvsSize videoResolution = new NvsSize(draftInfo.getTimelineWidth(),draftInfo.getTimelineHeight());
        timelineData.setTimelineSize(videoResolution);
        timelineData.setTheme(draftInfo.getTheme());
        timelineData.setFilter(draftInfo.getFilter());
        timelineData.setPitchFx(draftInfo.getPitch());
        // Only file path, trim in and trim out are restored for music; the isSelectedInCaptureUI
        // value written by the builders is not copied into MusicInfo here.
        if (draftInfo.getMusicInfo() != null) {
            MusicInfo musicInfo = new MusicInfo();
            musicInfo.setFilePath(draftInfo.getMusicInfo().getFilePath());
            musicInfo.setTrimIn(draftInfo.getMusicInfo().getTrimIn());
            musicInfo.setTrimOut(draftInfo.getMusicInfo().getTrimOut());
            timelineData.setMusicInfo(musicInfo);
        }

        // A draft whose clip list comes back empty resets TimelineData again and fails before any
        // SDK object is created, so no partly built session remains.
        if (timelineData.getClipInfoData().isEmpty()) {
            timelineData.clear();
            return false;
        }

        // The new timeline uses 44100 Hz stereo audio, square pixels (1:1 aspect ratio), the
        // draft's width and height, and a 25/1 frame rate passed to createTimeline.
        NvsAudioResolution audioEditRes = new NvsAudioResolution();
        audioEditRes.sampleRate = 44100;
        audioEditRes.channelCount = 2;
        NvsVideoResolution videoEditRes = new NvsVideoResolution();
        videoEditRes.imagePAR = new NvsRational(1, 1);
        videoEditRes.imageWidth = timelineData.getTimelineSize().width;
        videoEditRes.imageHeight = timelineData.getTimelineSize().height;
        NvsTimeline timeline = streamingContext.createTimeline(videoEditRes, new NvsRational(25, 1), audioEditRes);
        // If timeline or track creation fails from here on, false is returned with TimelineData
        // already filled but setMainTimeline not called.
        if (timeline == null) {
            Log.e("meishe", "timeline is null(draft)!");
            return false;
        }

        NvsVideoTrack videoTrack = timeline.appendVideoTrack();
        if (videoTrack == null) {
            Log.e("meishe", "videoTrack is null(draft)!");
            return false;
        }

        // Two audio tracks are appended in a fixed order: the first carries the clips' original
        // audio for rebuildTimeline, the second carries music for resetMusic.
        NvsAudioTrack originAudioTrack = timeline.appendAudioTrack();
        if (originAudioTrack == null) {
            Log.e("meishe", "m_originAudioTrack is null(draft)!");
            return false;
        }

        NvsAudioTrack musicTrack = timeline.appendAudioTrack();
        if (musicTrack == null) {
            Log.e("meishe", "m_musicTrack is null(draft)!");
            return false;
        }

        TimeLineFxInfo timelineFxInfo = TimelineData.instance().getTimeFxInfo();
        DraftInfo.NonTimelineData nonTimelineData = draftInfo.getNonTimelineData();
        SRTInfo srtInfo = nonTimelineData != null ? nonTimelineData.getSrtInfo() : null;

        // soundtrackId is copied onto MainApplication only when it is non-null and non-empty;
        // otherwise the application's current value stays unchanged.
        if (nonTimelineData != null && nonTimelineData.getSoundtrackId() != null && !nonTimelineData.getSoundtrackId().isEmpty()) {
            MainApplication.getApp().soundtrackId = nonTimelineData.getSoundtrackId();
        }

        // rebuildTimeline reads the time-fx mode, position and filter list from the TimelineData
        // just filled, so every setter above must run before this call; resetMusic runs after it,
        // once the video track holds the clips.
        Util.rebuildTimeline(timeline,videoTrack, originAudioTrack, srtInfo,timelineFxInfo.getTimeFxMode(), timelineFxInfo.getTimelineFxPosition(), TimelineData.instance().getTimeFilterInfos());
        Util.resetMusic(videoTrack, musicTrack);

        // The main timeline is set only after every step has succeeded, so a failed rebuild never
        // replaces it.
        TimelineData.instance().setMainTimeline(timeline);
        return true;
    }

    /**
     * Loads a draft file and rebuilds the session from it. A null context, an unresolved or
     * missing file, a read error or a parse error returns null. A parsed draft always returns a
     * wrapper, and the wrapper's flag carries rebuildFromDraftInfo's result, so a readable draft
     * whose timeline could not be built still comes back with false.
     */
    public static DraftInfoWrapper rebuildFromDraft(Context activity, boolean fromCapture, String draftFile) {
        if (activity == null) {
            Log.d("meishe", "activity is null!(draft)");
            return null;
        }

        // The path is resolved the same way as in saveDraft, so an empty path loads the default
        // capture or import draft.
        if (draftFile == null || draftFile.isEmpty()) {
            draftFile = PathUtil.getDraftFilePath(activity, fromCapture, null);
        }
        if (draftFile == null) {
            Log.d("meishe", "draft path is null!");
            return null;
        }
        File file = new File(draftFile);
        if (!file.exists()) {
            Log.i("meishe", "草稿文件不存在！！！");
            return null;
        }

        String json = null;
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            FileUtils.closeQuietly(inputStream);
            return null;
        }

        Gson gson = new Gson();
        DraftInfo fromJson = null;
        try {
            // Gson exceptions are caught and turned into null; an empty file also yields null,
            // because Gson returns null for empty input.
            fromJson = gson.fromJson(json,DraftInfo.class);
        }catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        if (fromJson == null) {
            return null;
        }
        boolean result = rebuildFromDraftInfo(fromJson);
        DraftInfoWrapper draftInfoWrapper = new DraftInfoWrapper(fromJson, result);
        return draftInfoWrapper;
    }

    /**
     * Reads and parses a draft exactly as rebuildFromDraft does, but returns the raw DraftInfo
     * without touching TimelineData, MainApplication or the streaming SDK, which suits inspecting
     * drafts or passing them to saveDraftInfo.
     */
    public static DraftInfo readDraftInfoFromFile(Context activity, boolean fromCapture, String draftFile) {
        if (activity == null) {
            Log.d("meishe", "activity is null!(draft)");
            return null;
        }

        if (draftFile == null || draftFile.isEmpty()) {
            draftFile = PathUtil.getDraftFilePath(activity, fromCapture, null);
        }
        if (draftFile == null) {
            Log.d("meishe", "draft path is null!");
            return null;
        }
        File file = new File(draftFile);
        if (!file.exists()) {
            Log.i("meishe", "草稿文件不存在！！！");
            return null;
        }

        String json = null;
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            FileUtils.closeQuietly(inputStream);
            return null;
        }

        Gson gson = new Gson();
        DraftInfo fromJson = null;
        try {
            fromJson = gson.fromJson(json,DraftInfo.class);
        }catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        if (fromJson == null) {
            return null;
        }
        return fromJson;
    }

    /**
     * Deletes a draft file, using the same default path when none is given. Actual removal is left
     * to PathUtil.deleteFile, and nothing is reported back to the caller.
     */
    public static void deleteDraft(Context activity, boolean fromCapture, String draftFile) {
        if (activity == null) {
            Log.d("meishe", "activity is null!(draft)");
            return;
        }

        if (draftFile == null || draftFile.isEmpty()) {
            draftFile = PathUtil.getDraftFilePath(activity, fromCapture, null);
        }
        if (draftFile == null) {
            Log.d("meishe", "draft path is null!");
            return;
        }

        File file = new File(draftFile);
        PathUtil.deleteFile(file);
    }

}
