package com.velsalin.kamino.recorder.edit.Caption;

import android.graphics.PointF;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.brentvatne.exoplayer.DetectPhoneGrade;
import com.meicam.sdk.NvsAssetPackageManager;
import com.meicam.sdk.NvsColor;
import com.meicam.sdk.NvsLiveWindowExt;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsTimelineCaption;
import com.velsalin.kamino.R;
import com.velsalin.kamino.recorder.edit.EditActivity;
import com.velsalin.kamino.recorder.edit.EditCaptionLayout;
import com.velsalin.kamino.recorder.edit.TimeLineFxInfo;
import com.velsalin.kamino.recorder.utils.ColorUtil;
import com.velsalin.kamino.recorder.utils.TimelineData;
import com.velsalin.kamino.recorder.utils.Util;
import com.velsalin.kamino.recorder.utils.dataInfo.CaptionInfo;

import java.util.ArrayList;

/**
 * Adds a caption to the main timeline: the timeline is shown under the caption editor, and a
 * confirmed text is added over the whole timeline in the chosen colour. On leaving, the timeline's
 * captions are copied into TimelineData, where EditActivity reads them (updateCaption) on
 * RESULT_OK. Closing without text gives RESULT_CANCELED and changes nothing.
 */
public class CaptionActivity extends AppCompatActivity implements EditCaptionLayout.OnEditCaptionListener {
    private static final String TAG = "CaptionActivity";
    private static final String CAPTION_STYLE_PACKAGE = "assets:/A9605036-187F-4073-97B2-BDBA162E70EF.captionstyle";
    // the size EditActivity gives new captions
    private static final int FONT_SIZE = 60;

    private NvsStreamingContext m_streamingContext;
    private NvsTimeline m_timeline;
    private NvsLiveWindowExt m_liveWindow;
    private EditCaptionLayout m_layoutCaption;
    private boolean m_captionAdded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        m_streamingContext = NvsStreamingContext.getInstance();
        if (m_streamingContext == null) {
            m_streamingContext = NvsStreamingContext.init(this, "assets:/1756-80-59f6077c4f3c171821516fab49075862.lic",
                    DetectPhoneGrade.getAndroidDevicePowerGrade() == 4 ? 1 : 2);
        }
        setContentView(R.layout.nv_activity_caption);

        // The captions go on the editor's own timeline; without one there is nothing to edit.
        m_timeline = TimelineData.instance().getMainTimeline();
        if (m_timeline == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        installCaptionStyle();

        m_liveWindow = (NvsLiveWindowExt) findViewById(R.id.liveWindow);
        // The same fill as the editor: portrait video fills the screen, landscape, square and
        // frameless video are shown whole.
        int aspectRatio = getIntent().getIntExtra(EditActivity.VIDEO_ASPECT_RATIO, 4);
        boolean isFramelessOn = getIntent().getBooleanExtra("isFramelessOn", false);
        m_liveWindow.setFillMode(aspectRatio == 4 && !isFramelessOn ? 0 : 1);
        m_streamingContext.connectTimelineWithLiveWindowExt(m_timeline, m_liveWindow);
        m_streamingContext.seekTimeline(m_timeline, 0, 0, 2);

        m_layoutCaption = (EditCaptionLayout) findViewById(R.id.caption_layout);
        m_layoutCaption.setEditCaptionListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (m_layoutCaption == null) {
            return;
        }
        // The keyboard is asked for once the window is showing.
        m_layoutCaption.postDelayed(new Runnable() {
            @Override
            public void run() {
                m_layoutCaption.showInput(true);
            }
        }, 200);
    }

    /** The package id goes to Util.m_captionStyleId, the style every caption of the editor uses. */
    private void installCaptionStyle() {
        NvsAssetPackageManager assetPackageManager = m_streamingContext.getAssetPackageManager();
        if (assetPackageManager == null) {
            return;
        }
        int result = assetPackageManager.installAssetPackage(CAPTION_STYLE_PACKAGE, null,
                NvsAssetPackageManager.ASSET_PACKAGE_TYPE_CAPTIONSTYLE, true, Util.m_captionStyleId);
        if (result != NvsAssetPackageManager.ASSET_PACKAGE_MANAGER_ERROR_NO_ERROR &&
                result != NvsAssetPackageManager.ASSET_PACKAGE_MANAGER_ERROR_ALREADY_INSTALLED) {
            Log.e(TAG, "Failed to install the caption style: " + result);
        }
    }

    @Override
    public void addCaption(ArrayList<String> captionStrings, int color) {
        NvsTimelineCaption caption = m_timeline.addCaption(getCaptionString(captionStrings), 0,
                m_timeline.getDuration(), Util.m_captionStyleId.toString());
        if (caption == null) {
            return;
        }
        caption.setTextAlignment(Gravity.CENTER_HORIZONTAL);
        caption.setFontSize(FONT_SIZE);
        // color is a colour resource id from the layout's palette.
        caption.setTextColor(Util.convertHexToRGB(ContextCompat.getColor(this, color)));
        caption.setDrawShadow(true);
        caption.setShadowOffset(new PointF(0.0f, -2.0f));
        caption.setShadowColor(new NvsColor(0.0f, 0.0f, 0.0f, 0.2f));
        m_captionAdded = true;
        m_streamingContext.seekTimeline(m_timeline, 0, 0, 2);
    }

    /** Not called: the layout is never given a caption to edit, so it stays in add mode. */
    @Override
    public void setCaption(ArrayList<String> captionStrings, int color) {
    }

    /** Called after the caption was added, or after close without one. */
    @Override
    public void quitEditCaption() {
        if (isFinishing()) {
            return;
        }
        if (m_captionAdded) {
            saveCaptionData();
            setResult(RESULT_OK);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back leaves the way close does: keyboard hidden, then quitEditCaption.
        if (m_layoutCaption != null) {
            m_layoutCaption.resetData();
        } else {
            super.onBackPressed();
        }
    }

    /** The lines joined by newlines, except after a line that already ends in one. */
    private String getCaptionString(ArrayList<String> captionStrings) {
        StringBuilder strBuilder = new StringBuilder();
        for (int i = 0; i < captionStrings.size(); ++i) {
            strBuilder.append(captionStrings.get(i));
            if (strBuilder.length() > 0 && strBuilder.charAt(strBuilder.length() - 1) != '\n'
                    && i != captionStrings.size() - 1) {
                strBuilder.append('\n');
            }
        }
        return strBuilder.toString();
    }

    /**
     * The timeline's captions replace TimelineData's, stored as EditActivity stores them: under the
     * reverse time effect (mode 3) the start is mirrored from the out point.
     */
    private void saveCaptionData() {
        TimeLineFxInfo timeFxInfo = TimelineData.instance().getTimeFxInfo();
        boolean isReverse = timeFxInfo != null && timeFxInfo.getTimeFxMode() == 3;
        TimelineData.instance().clearCaption();
        NvsTimelineCaption entry = m_timeline.getFirstCaption();
        while (entry != null) {
            CaptionInfo captionInfo = new CaptionInfo();
            captionInfo.setText(entry.getText());
            NvsColor color = entry.getTextColor();
            captionInfo.setCaptionColor(ColorUtil.nvsColorToHexString(color));
            captionInfo.setCaptionColorAlpha((int) (100 * color.a));
            captionInfo.setColor(color);
            captionInfo.setAnchor(entry.getAnchorPoint());
            captionInfo.setTranslation(entry.getCaptionTranslation());
            captionInfo.setRotation(entry.getRotationZ());
            float scaleFactor = entry.getScaleX();
            captionInfo.setScaleFactor(scaleFactor);
            captionInfo.setScaleFactorX(scaleFactor);
            captionInfo.setScaleFactorY(scaleFactor);
            captionInfo.setStyle(Util.m_captionStyleId.toString());
            captionInfo.setCaptionSize(entry.getFontSize());
            captionInfo.setBold(entry.getBold());
            captionInfo.setItalic(entry.getItalic());
            captionInfo.setCaptionZVal((int) entry.getZValue());
            captionInfo.setShadow(entry.getDrawShadow());
            long inPoint = entry.getInPoint();
            long outPoint = entry.getOutPoint();
            long duration = outPoint > inPoint ? outPoint - inPoint : 0;
            if (isReverse) {
                inPoint = m_timeline.getDuration() - outPoint;
            }
            captionInfo.setInPoint(inPoint);
            captionInfo.setDuration(duration);
            TimelineData.instance().addCaption(captionInfo);
            entry = m_timeline.getNextCaption(entry);
        }
    }
}
