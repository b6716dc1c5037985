package com.velsalin.kamino.recorder.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.PointF;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.meicam.sdk.NvsAudioTrack;
import com.meicam.sdk.NvsColor;
import com.meicam.sdk.NvsSize;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoResolution;
import com.meicam.sdk.NvsVideoTrack;
import com.velsalin.kamino.JavaDraftModule;
import com.velsalin.kamino.recorder.edit.ClipInfo;
import com.velsalin.kamino.recorder.edit.StickerInfo;
import com.velsalin.kamino.recorder.edit.TimeLineFxInfo;
import com.velsalin.kamino.recorder.music.MusicInfo;
import com.velsalin.kamino.recorder.utils.dataInfo.CaptionInfo;
import com.velsalin.kamino.testing.TestApp;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The edit project (TimelineData) laid on a timeline by Util.rebuildTimeline, saved as a draft,
 * listed, counted and deleted through DraftModule as JS calls it, and rebuilt from the draft.
 * Timelines are read from the video SDK stand-in's compile description.
 */
@RunWith(RobolectricTestRunner.class)
public class DraftAndTimelineTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshStreamingContext() {
        // The context is process-wide; one left by an earlier test belongs to another application.
        NvsStreamingContext.close();
    }

    @Test
    public void draftIsSavedListedRebuiltCountedAndDeleted() throws Exception {
        TestApp.launch();
        TimelineData data = TimelineData.instance();
        data.clear();
        data.addClip(clip(TestApp.standInMedia("a.mp4", 10_000_000, true), 1f, 1_000_000, 4_000_000));
        data.addClip(clip(TestApp.standInMedia("b.mp4", 10_000_000, true), 2f, 500_000, 3_000_000));
        CaptionInfo caption = new CaptionInfo();
        caption.setText("hello");
        caption.setColor(new NvsColor(1, 0, 0, 1));
        caption.setTranslation(new PointF(10, 20));
        data.addCaption(caption);
        MusicInfo music = new MusicInfo();
        music.setFilePath(TestApp.standInMedia("m.m4a", 10_000_000, false));
        music.setTrimIn(1000);
        music.setTrimOut(3000);
        data.setMusicInfo(music);
        NvsTimeline timeline = build();
        data.setMainTimeline(timeline);
        JSONObject built = describe(timeline);

        long created = 1_767_225_600_000L;
        String path = PathUtil.getDraftFilePath(app, false, "20260101000000.json");
        assertTrue(Draft.saveDraft(app, false, draftData("Trip", "/covers/trip.jpg", created, path), path));
        String older = PathUtil.getDraftFilePath(app, false, "20251231000000.json");
        assertTrue(Draft.saveDraft(app, false, draftData("", null, created - 86_400_000L, older), older));
        assertTrue(Draft.saveDraft(app, true, new NonTimelineData(), null));

        JavaDraftModule module = TestApp.module(JavaDraftModule.class);
        WritableArray drafts = module.listDrafts();
        assertEquals(2, drafts.size());
        ReadableMap newest = drafts.getMap(0);
        assertEquals(path, newest.getString("path"));
        assertEquals("Trip", newest.getString("title"));
        assertEquals(created, (long) newest.getDouble("date"));
        assertEquals("/covers/trip.jpg", newest.getString("thumbnail"));
        assertEquals("No title", drafts.getMap(1).getString("title"));
        assertEquals(2, module.draftCount());

        data.clear();
        DraftInfoWrapper rebuilt = Draft.rebuildFromDraft(app, false, path);
        assertTrue(rebuilt.isTimelineRebuiltFromDraft());
        assertEquals("Trip", rebuilt.getDraftInfo().getNonTimelineData().getCaption());
        ClipInfo second = data.getClipByIndex(1);
        assertEquals(2, data.getClipInfoData().size());
        assertEquals(1_000_000, data.getClipByIndex(0).getTrimIn());
        assertEquals(4_000_000, data.getClipByIndex(0).getTrimOut());
        assertEquals(2f, second.getSpeed(), 0);
        assertEquals(500_000, second.getTrimIn());
        assertEquals(3_000_000, second.getTrimOut());
        assertEquals("hello", data.getCaptionArray().get(0).getText());
        assertEquals(1000, data.getMusicInfo().getTrimIn());
        assertEquals(3000, data.getMusicInfo().getTrimOut());

        NvsTimeline restored = data.getMainTimeline();
        assertNotSame(timeline, restored);
        JSONObject again = describe(restored);
        assertEquals(5_500_000, again.getLong("duration"));
        assertEquals(Arrays.asList("a 1000-4000 @0", "b 1000-6000 @3000 x2.0"), clips(again.getJSONArray("videoTracks"), 0));
        assertEquals(Arrays.asList("a 1000-4000 @0", "b 1000-6000 @3000 x2.0"), clips(again.getJSONArray("audioTracks"), 0));
        assertEquals(Arrays.asList("m 1000-3000 @0", "m 1000-3000 @2000", "m 1000-3000 @4000"),
                clips(again.getJSONArray("audioTracks"), 1));
        assertEquals("0-5500000", span(again, "captions"));
        JSONObject text = again.getJSONArray("captions").getJSONObject(0);
        assertEquals("hello [1,0,0,1] [10,20]", text.getString("text") + " " + text.getJSONArray("color") + " "
                + text.getJSONArray("translation"));
        for (String part : new String[]{"videoTracks", "audioTracks", "captions"}) {
            assertEquals(built.get(part).toString(), again.get(part).toString());
        }

        module.deleteDraft(path);
        assertFalse(new File(path).exists());
        assertEquals(1, module.draftCount());
        assertEquals(older, module.listDrafts().getMap(0).getString("path"));
    }

    /**
     * Speed comes before trims (a clip's trims are scaled by its speed), the time effect works on
     * the trimmed clips, and the timeline filters and captions are put on the result: a filter
     * or caption of the other playback direction is mirrored over the new duration.
     */
    @Test
    public void rebuildAppliesSpeedTrimsTimeEffectThenFiltersAndCaptions() throws Exception {
        NvsStreamingContext.init(app, null, 1);
        TimelineData data = TimelineData.instance();
        data.clear();
        data.addClip(clip(TestApp.standInMedia("a.mp4", 10_000_000, true), 1f, 1_000_000, 4_000_000));
        data.addClip(clip(TestApp.standInMedia("b.mp4", 10_000_000, true), 2f, 500_000, 3_000_000));
        CaptionInfo caption = new CaptionInfo();
        caption.setText("hi");
        caption.setInPoint(1_000_000);
        caption.setDuration(1_000_000);
        data.addCaption(caption);
        // Added while the timeline played in reverse.
        data.getTimeFilterInfos().add(new TimeFilterInfo("Video Echo", 1_000_000, 2_000_000, true));
        NvsTimeline timeline = TimelineUtil.createTimeline();
        NvsVideoTrack video = timeline.appendVideoTrack();
        NvsAudioTrack sound = timeline.appendAudioTrack();

        Util.rebuildTimeline(timeline, video, sound, null, 1, 1_000_000, data.getTimeFilterInfos());
        JSONObject repeat = describe(timeline);
        assertEquals(Arrays.asList("a 1000-2000 @0", "a 2000-3000 @1000", "a 2000-3000 @2000", "a 2000-3000 @3000",
                "a 3000-4000 @4000", "b 1000-6000 @5000 x2.0"), clips(repeat.getJSONArray("videoTracks"), 0));
        assertEquals(7_500_000, repeat.getLong("duration"));
        assertEquals("5500000-6500000", span(repeat, "timelineFx"));
        assertEquals("1000000-2000000", span(repeat, "captions"));

        Util.rebuildTimeline(timeline, video, sound, null, 2, 1_000_000, data.getTimeFilterInfos());
        JSONObject slow = describe(timeline);
        assertEquals(Arrays.asList("a 1000-2000 @0", "a 2000-3000 @1000 x0.5", "a 3000-4000 @3000", "b 1000-6000 @4000 x2.0"),
                clips(slow.getJSONArray("videoTracks"), 0));
        assertEquals("4500000-5500000", span(slow, "timelineFx"));

        Util.rebuildTimeline(timeline, video, sound, null, 3, -1, data.getTimeFilterInfos());
        JSONObject reverse = describe(timeline);
        List<String> reversed = Arrays.asList("b 1000-6000 @0 x2.0 rev", "a 1000-4000 @2500 rev");
        assertEquals(reversed, clips(reverse.getJSONArray("videoTracks"), 0));
        assertEquals(reversed, clips(reverse.getJSONArray("audioTracks"), 0));
        assertEquals("1000000-2000000", span(reverse, "timelineFx"));
        assertEquals("3500000-4500000", span(reverse, "captions"));
    }

    @Test
    public void clearEmptiesTheProjectAndParkingRemovesTheTimelineParkedBefore() throws Exception {
        NvsStreamingContext context = NvsStreamingContext.init(app, null, 1);
        TimelineData data = TimelineData.instance();
        NvsTimeline first = TimelineUtil.createTimeline();
        data.addClip(clip("/x.mp4", 2f, 0, 1));
        data.addCaption(new CaptionInfo());
        data.addSticker(new StickerInfo());
        data.getTimeFilterInfos().add(new TimeFilterInfo("Video Echo", 0, 1, false));
        data.setMusicInfo(new MusicInfo());
        data.setMainTimeline(first);
        TimeLineFxInfo repeat = new TimeLineFxInfo();
        repeat.setTimeFxMode(1);
        repeat.setTimelineFxPosition(5);
        data.setTimeFxInfo(repeat);
        data.setTimelineSize(new NvsSize(1080, 1080));
        data.setVideoResolution(new NvsVideoResolution());
        data.setCompileHeight(720);
        data.setMusicSoundGain(1);
        data.setOriginAudioGain(0);
        data.setMute(true);

        data.clear();
        assertTrue(data.getClipInfoData().isEmpty() && data.getCaptionArray().isEmpty() && data.getStickerArray().isEmpty()
                && data.getTimeFilterInfos().isEmpty());
        assertNull(data.getMusicInfo());
        assertNull(data.getMainTimeline());
        assertEquals(0, data.getTimeFxInfo().getTimeFxMode());
        assertEquals(-1f, data.getTimeFxInfo().getTimelineFxPosition(), 0);
        assertEquals(720, data.getTimelineSize().width);
        assertEquals(1280, data.getTimelineSize().height);
        assertNull(data.getVideoResolution());
        assertEquals(1280, data.getCompileHeight());
        assertEquals(0.5f, data.getMusicSoundGain(), 0);
        assertEquals(0.5f, data.getOriginAudioGain(), 0);
        assertFalse(data.getMute());
        data.setTimeFxInfo(repeat);
        data.setTimeFxInfo(null);
        assertEquals(0, data.getTimeFxInfo().getTimeFxMode());

        NvsTimeline second = TimelineUtil.createTimeline();
        NvsTimeline third = TimelineUtil.createTimeline();
        data.setDeleteTimeline(first);
        data.setDeleteTimeline(second);
        // The first was removed when the second was parked; the second stays while it is the main one.
        assertFalse(context.removeTimeline(first));
        data.setMainTimeline(second);
        data.setDeleteTimeline(third);
        assertTrue(context.removeTimeline(second));
    }

    /** A save with the screen's draft data while the project holds no clips writes nothing and returns. */
    @Test
    public void aProjectWithoutClipsSavesNoDraft() throws Exception {
        TimelineData.instance().clear();
        String path = PathUtil.getDraftFilePath(app, false, "20260102000000.json");
        assertFalse(Draft.saveDraft(app, false, draftData("Trip", null, 0, path), path));
        assertFalse(new File(path).exists());
    }

    /** Lays the project on a new timeline as the edit screens do: video, original sound, music. */
    private static NvsTimeline build() {
        TimelineData data = TimelineData.instance();
        NvsTimeline timeline = TimelineUtil.createTimeline();
        NvsVideoTrack video = timeline.appendVideoTrack();
        NvsAudioTrack sound = timeline.appendAudioTrack();
        NvsAudioTrack music = timeline.appendAudioTrack();
        TimeLineFxInfo fx = data.getTimeFxInfo();
        Util.rebuildTimeline(timeline, video, sound, null, fx.getTimeFxMode(), fx.getTimelineFxPosition(),
                data.getTimeFilterInfos());
        Util.resetMusic(video, music);
        return timeline;
    }

    private static ClipInfo clip(String path, float speed, long trimIn, long trimOut) {
        ClipInfo clip = new ClipInfo();
        clip.setFilePath(path);
        clip.setSpeed(speed);
        clip.changeTrimIn(trimIn);
        clip.changeTrimOut(trimOut);
        return clip;
    }

    private static NonTimelineData draftData(String caption, String cover, long created, String path) {
        NonTimelineData nonTimelineData = new NonTimelineData();
        nonTimelineData.setCaption(caption);
        nonTimelineData.setCoverImagePath(cover);
        nonTimelineData.setDraftCreationTime(created);
        nonTimelineData.setDraftPath(path);
        return nonTimelineData;
    }

    /** The timeline as the stand-in compiles it. */
    private JSONObject describe(NvsTimeline timeline) throws Exception {
        File out = new File(app.getCacheDir(), "compiled.json");
        assertTrue(NvsStreamingContext.getInstance().compileTimeline(timeline, 0, timeline.getDuration(),
                out.getPath(), 2, 1, 0));
        TestApp.idle();
        return TestApp.readJson(out.getPath());
    }

    /** "file trimIn-trimOut @inPoint" in ms per clip, with the speed when not 1 and "rev" when reversed. */
    private static List<String> clips(JSONArray tracks, int index) throws Exception {
        JSONArray clips = tracks.getJSONObject(index).getJSONArray("clips");
        List<String> list = new ArrayList<>();
        for (int i = 0; i < clips.length(); i++) {
            JSONObject c = clips.getJSONObject(i);
            String name = new File(c.getString("file")).getName();
            double speed = c.getDouble("speed");
            list.add(name.substring(0, name.indexOf('.')) + " " + c.getLong("trimIn") / 1000 + "-"
                    + c.getLong("trimOut") / 1000 + " @" + c.getLong("inPoint") / 1000
                    + (speed != 1 ? " x" + speed : "") + (c.getBoolean("reverse") ? " rev" : ""));
        }
        return list;
    }

    /** In and out point of the only timeline fx or caption. */
    private static String span(JSONObject description, String list) throws Exception {
        JSONArray items = description.getJSONArray(list);
        assertEquals(1, items.length());
        return items.getJSONObject(0).getLong("inPoint") + "-" + items.getJSONObject(0).getLong("outPoint");
    }
}
