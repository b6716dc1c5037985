/*
 * Runs a chat video editor: recorded clips from the shared TimelineData singleton are built into a
 * streaming-engine timeline, previewed in a live window, and decorated with captions, stickers,
 * music, themes and voice pitch effects, or handed to clip, effect and particle screens launched
 * for a result. The onCreate calls run in a fixed order: initData fills the clip list and mute
 * flag, setRotationInfo and initUIView use them, initTimeline needs the views, and installAssets
 * fills the sticker and theme ids that the buttons later read. m_editType decides which panel is
 * showing. m_viewMode, m_caption and m_sticker choose the overlay that DrawRect gestures act on.
 * Export compiles the timeline to a file, labels a thumbnail with the on-device image labeler,
 * stores an upload row and asks the bound upload service to send it. Upload results are then
 * emitted to the React side as CreationEvent events.
 */
package com.velsalin.kamino.chat;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.ml.vision.FirebaseVision;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;
import com.google.firebase.ml.vision.label.FirebaseVisionImageLabel;
import com.google.firebase.ml.vision.label.FirebaseVisionImageLabeler;
import com.google.firebase.ml.vision.label.FirebaseVisionOnDeviceImageLabelerOptions;
import com.velsalin.kamino.IUploadService;
import com.velsalin.kamino.MainApplication;
import com.velsalin.kamino.R;
import com.velsalin.kamino.UploadStatusListener;
import com.velsalin.kamino.av.utils.AVFileUtils;
import com.velsalin.kamino.recorder.edit.ClipInfo;
import com.velsalin.kamino.recorder.edit.EditCaptionLayout;
import com.velsalin.kamino.recorder.edit.EditClipActivity;
import com.velsalin.kamino.recorder.edit.EditEffectActivity;
import com.velsalin.kamino.recorder.edit.EditMusicLayout;
import com.velsalin.kamino.recorder.edit.EditTextInfo;
import com.velsalin.kamino.recorder.edit.StickerInfo;
import com.velsalin.kamino.recorder.edit.TimeLineFxInfo;
import com.velsalin.kamino.recorder.edit.data.SRTInfo;
import com.velsalin.kamino.recorder.music.LocalMusicLayout;
import com.velsalin.kamino.recorder.music.MusicInfo;
import com.velsalin.kamino.recorder.particle.EditParticleActivity;
import com.velsalin.kamino.recorder.utils.DrawRect;
import com.velsalin.kamino.recorder.utils.PathUtil;
import com.velsalin.kamino.recorder.utils.PublishMusicHelper;
import com.velsalin.kamino.recorder.utils.TimelineData;
import com.velsalin.kamino.recorder.utils.Util;
import com.velsalin.kamino.recorder.utils.dataInfo.CaptionInfo;
import com.velsalin.kamino.recorder.utils.permission.PermissionsActivity;
import com.velsalin.kamino.recorder.utils.permission.PermissionsChecker;
import com.velsalin.kamino.room.VideoUpload;
import com.velsalin.kamino.services.FileUploadService;
import com.meicam.sdk.NvsAVFileInfo;
import com.meicam.sdk.NvsAssetPackageManager;
import com.meicam.sdk.NvsAudioClip;
import com.meicam.sdk.NvsAudioResolution;
import com.meicam.sdk.NvsAudioTrack;
import com.meicam.sdk.NvsColor;
import com.meicam.sdk.NvsLiveWindow;
import com.meicam.sdk.NvsRational;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsTimelineAnimatedSticker;
import com.meicam.sdk.NvsTimelineCaption;
import com.meicam.sdk.NvsVideoResolution;
import com.meicam.sdk.NvsVideoTrack;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the engine's state, playback and compile callback and as the listener for
 * the caption dialog, music panel, DrawRect gestures and local music picker. All of those events
 * therefore end up in this one class and share its fields.
 */
public class EditChatCameraActivity extends AppCompatActivity
        implements NvsStreamingContext.StreamingEngineCallback,
        NvsStreamingContext.PlaybackCallback,
        NvsStreamingContext.PlaybackCallback2,
        EditCaptionLayout.OnEditCaptionListener,
        EditMusicLayout.OnEditMusicListener,
        DrawRect.OnTouchListener,
        NvsStreamingContext.CompileCallback,
        NvsStreamingContext.CompileCallback2,
        LocalMusicLayout.OnMusicPickerListener {

    private String TAG = "EditChatCameraActivity";
    /**
     * Message codes for PlayHandler: MESSAGE_PLAY restarts playback from the start, and
     * MESSAGE_SHOWDELETELAYOUT shows the trash area while an overlay is dragged.
     */
    private static final int MESSAGE_PLAY = 0;
    private static final int MESSAGE_SHOWDELETELAYOUT = 2;
    private static final int MESSAGE_SHOWINPUT = 3;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult to decide how
     * to refresh the timeline on return.
     */
    private static final int REQUEST_RESULT_PERMISSION = 0;
    private static final int REQUEST_RESULT_CLIP = 2;
    private static final int REQUEST_RESULT_EFFECT = 3;
    private static final int REQUEST_RESULT_PARTICLE = 4;

    /**
     * Checked in every onResume; if any of these is missing, PermissionsActivity is launched, and
     * a result code of 1 from it closes this screen.
     */
    static final String[] PERMISSIONS = new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private boolean m_fromCapture;
    /**
     * When true, initTimeline reuses the main timeline kept in TimelineData and rebuilds
     * m_captionTextArray from its captions, instead of creating a new timeline from the clip list.
     */
    private boolean m_fromDraft;
    /**
     * Set only by checkMobileModel for one device model; playVideo and replayVideo then pass a 1/2
     * rational to playbackTimeline instead of the live-window size mode.
     */
    private boolean m_useproxy = false;

    /**
     * Track roles follow the creation order in initTimeline: video track 0, original audio on
     * audio track 0 and music on audio track 1. The draft branch reads them back by the same
     * indexes.
     */
    private NvsTimeline m_timeline;
    private NvsVideoTrack m_videoTrack;
    private NvsAudioTrack m_originAudioTrack;
    private NvsAudioTrack m_musicTrack;

    /**
     * Shared engine singleton; other screens launched from here use the same instance, which is
     * why callbacks and the live window are reconnected on return.
     */
    private NvsStreamingContext m_streamingContext;

    private NvsLiveWindow m_liveWindow;
    /**
     * Created in initUIView, dismissed and set to null whenever setEditType leaves caption
     * editing, and recreated on demand by the caption edit type and by a tap on a caption.
     */
    private EditCaptionDialog2 m_dialogCaption;
    private LinearLayout m_functionButtonLayout;
    private Button m_buttonCompile;
    private LinearLayout m_buttonClose;
    private ImageView m_buttonEditMusic;
    private Button m_buttonEditCaption;
    private Button m_buttonEditSticker;
    private Button m_buttonEditClip;
    private Button m_buttonEditEffect;
    private Button m_buttonTheme;
    private Button m_particleBtn;
    private Button m_pitchBtn;
    private ImageButton m_notheme;
    private ImageButton m_theme1;
    private ImageButton m_theme2;
    private ImageButton m_theme3;
    private ImageButton m_theme4;
    private ImageButton m_theme5;
    private ImageButton m_dashu;
    private ImageButton m_luoli;
    private ImageButton m_katong;
    private ImageButton m_nopitch;
    private RelativeLayout m_mainButtonLayout;
    private RelativeLayout m_themeLayout;
    private RelativeLayout m_pitchLayout;
    private RelativeLayout m_layoutMain;
    private EditMusicLayout m_layoutMusic;
    private RelativeLayout m_layoutSticker;
    private ImageButton m_sticker1;
    private ImageButton m_sticker2;
    private ImageButton m_sticker3;
    private RelativeLayout m_layoutMask;
    private LocalMusicLayout m_localMusicLayout;
    private DrawRect m_drawRect;
    private RelativeLayout m_layoutDelete;
    private ImageView m_imageViewDelete;
    private TextView m_musicMarquee;
    private Animation mMusicAnimation;
    private LinearLayout m_compileLayout;
    private TextView m_compileText;

    /**
     * Set just before each compile; detectImageLabel, uploadVideo and getCoverBitmapByIndex all
     * read the exported file from this path.
     */
    private String m_compilePath;

    private MusicInfo m_selectedMusic;

    /**
     * Comes from TimelineData and is reloaded after the clip editor returns RESULT_OK. changesound
     * uses its per-clip mute flag by index, matching each original-audio clip.
     */
    private ArrayList<ClipInfo> m_videoClipArray;
    /**
     * Holds the caption text without inserted line breaks plus the color resource, so the caption
     * dialog can be refilled on a tap. m_currentCaptionIndex, set by selectCaption and -1 when
     * nothing is chosen, indexes into it.
     */
    private ArrayList<EditTextInfo> m_captionTextArray = new ArrayList<>();
    private int m_currentCaptionIndex = -1;

    private PermissionsChecker mPermissionsChecker;

    /**
     * Upper bound for the cover timestamp in microseconds (one second); uploadVideo lowers it for
     * videos shorter than that, see the clamp there.
     */
    private long coverTimestamp = 1000000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        m_streamingContext = NvsStreamingContext.getInstance();
        setContentView(R.layout.activity_edit_chat_camera);

        // The order of these calls matters: initData must fill m_videoClipArray and m_mute before
        // setRotationInfo and initUIView read them, and initUIView must find the live window and
        // DrawRect before initTimeline sizes and connects them.
        checkMobileModel();
        initData();
        setRotationInfo();
        initUIView();
        initTimeline();
        initConnection();
        setControlListener();
        initContextListener();
        // installAssets runs after the views exist because a failed package install calls
        // quitEditType, which touches most of the layouts.
        installAssets();

        if (publishMusicHelper == null) {
            publishMusicHelper = new PublishMusicHelper(this, this.getApplicationContext());
        }

        // Starts the looping preview; onPlaybackEOF keeps it looping by posting MESSAGE_PLAY.
        playVideo();
    }

    /**
     * Builds the marquee text as "title - artist", for example "Song - Band", or a fixed fallback
     * when no music is chosen, then shows it and spins the music button.
     */
    private void musicMarquee() {
        if (m_selectedMusic != null) {
            String musicTitle = m_selectedMusic.getTitle();
            String artist = m_selectedMusic.getArtist();

            StringBuffer sb = new StringBuffer();
            sb.append(musicTitle).append(" ").append("-").append(" ").append(artist);
            m_musicMarquee.setText(sb.toString());
        } else {
            m_musicMarquee.setText("Original sound-User");
        }

        m_musicMarquee.setVisibility(View.VISIBLE);
        startMusicAnimation();
    }

    /**
     * Used to lock the editing controls while a compile runs and to unlock them in onCompileFailed
     * and onCompileCompleted. Hiding DrawRect also stops overlay gestures during export.
     */
    private void setControllerEnabled(boolean enable) {
        if (enable) {
            m_drawRect.setVisibility(View.VISIBLE);
        } else {
            m_drawRect.setVisibility(View.INVISIBLE);
        }

        m_functionButtonLayout.setEnabled(enable);
        m_buttonCompile.setEnabled(enable);
        m_buttonClose.setEnabled(enable);
        m_buttonEditMusic.setEnabled(enable);
        m_buttonEditCaption.setEnabled(enable);
        m_buttonEditSticker.setEnabled(enable);
        m_buttonEditClip.setEnabled(enable);
        m_buttonEditEffect.setEnabled(enable);
    }

    /**
     * Also called from onResume so that, after another screen sharing the same singleton context
     * has been in front, engine callbacks reach this activity again.
     */
    private void initContextListener() {
        m_streamingContext.setStreamingEngineCallback(this);
        m_streamingContext.setPlaybackCallback(this);
        m_streamingContext.setPlaybackCallback2(this);
        m_streamingContext.setCompileCallback(this);
        m_streamingContext.setCompileCallback2(this);
    }

    /**
     * The animation is loaded once and cached; stopMusicAnimation drops the cache, so the next
     * start loads it afresh.
     */
    private void startMusicAnimation() {
        if (mMusicAnimation == null) {
            mMusicAnimation = AnimationUtils.loadAnimation(this, R.anim.nv_music_circle);
        }

        mMusicAnimation.setInterpolator(new LinearInterpolator());
        m_buttonEditMusic.startAnimation(mMusicAnimation);
    }

    private void stopMusicAnimation() {
        if (mMusicAnimation != null) {
            mMusicAnimation.cancel();
            mMusicAnimation = null;
            m_buttonEditMusic.clearAnimation();
        }
    }

    /**
     * Resumes playback from the current position rather than from zero, and does nothing while
     * already playing. An end of -1 plays to the end of the timeline. Example: duration 5,000,000
     * and position 5,000,000 wraps back to 0.
     */
    private void playVideo() {
        if (m_timeline == null) {
            return;
        }

        int state = getCurrentEngineState();
        if (state != NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK) {
            long seekPos = getCurrentTime();
            if (seekPos >= m_timeline.getDuration()) {
                seekPos = 0;
            }
            if (m_useproxy) {
                NvsRational playRate = new NvsRational(1, 2);
                m_streamingContext.playbackTimeline(m_timeline, seekPos, -1, playRate, true, 0);
            } else {
                m_streamingContext.playbackTimeline(m_timeline, seekPos, -1, NvsStreamingContext.VIDEO_PREVIEW_SIZEMODE_LIVEWINDOW_SIZE, true, 0);
            }
        }
    }

    /**
     * Reads the launch extras and the shared TimelineData state. The "ChatID" extra is later
     * attached to the upload record and to upload-failure events.
     */
    private void initData() {
        Intent intent = getIntent();
        intent.getExtras();
        m_fromCapture = intent.getBooleanExtra("fromCapture", true);
        m_fromDraft = intent.getBooleanExtra("fromDraft", false);
        String chatId = intent.getStringExtra("ChatID");
        m_ChatID = chatId;

        // The mute flag read here blocks both changesound overloads and decides the starting music
        // gain in initUIView.
        m_mute = TimelineData.instance().getMute();

        mPermissionsChecker = new PermissionsChecker(this);

        m_videoClipArray = new ArrayList<>();
        // The clip list is taken from TimelineData; setRotationInfo writes it back after adding
        // rotations.
        m_videoClipArray = TimelineData.instance().getClipInfoData();

        m_editType = EDIT_TYPE_NONE;
        m_selectedMusic = TimelineData.instance().getMusicInfo();
    }

    /**
     * Only recorded files with a non-empty path get a rotation, read from the file's AV info
     * through Util.getRotation. This runs before initTimeline, so the rebuild sees the rotations.
     */
    private void setRotationInfo() {
        for (ClipInfo clipInfo : m_videoClipArray) {
            if (clipInfo.isRecFile) {
                String filePath = clipInfo.getFilePath();
                if (filePath != null && !filePath.isEmpty()) {
                    NvsAVFileInfo fileInfo = m_streamingContext.getAVFileInfo(filePath);
                    int rotation = Util.getRotation(fileInfo);
                    clipInfo.rotation = rotation;
                }
            }
        }
        // Writes the updated list back so Util.rebuildTimeline and the clip editor work from clips
        // that carry the rotation.
        TimelineData.instance().setClipInfoData(m_videoClipArray);
    }

    private void initUIView() {
        m_liveWindow = findViewById(R.id.liveWindow);
        m_buttonClose = findViewById(R.id.closeButton);
        m_buttonCompile = findViewById(R.id.compileButton);
        m_buttonEditMusic = findViewById(R.id.editMusicButton);
        m_buttonEditCaption = findViewById(R.id.editCaptionButton);
        m_buttonEditSticker = findViewById(R.id.editStickerButton);
        m_buttonEditClip = findViewById(R.id.editClipButton);
        m_buttonEditEffect = findViewById(R.id.editEffectButton);
        m_buttonTheme = findViewById(R.id.themebtn);
        m_themeLayout = findViewById(R.id.themelayout);
        m_notheme = findViewById(R.id.notheme);
        m_theme1 = findViewById(R.id.theme1);
        m_theme2 = findViewById(R.id.theme2);
        m_theme3 = findViewById(R.id.theme3);
        m_theme4 = findViewById(R.id.theme4);
        m_theme5 = findViewById(R.id.theme5);
        m_particleBtn = findViewById(R.id.particlebtn);
        m_pitchBtn = findViewById(R.id.pitchbtn);
        m_pitchLayout = findViewById(R.id.pitchlayout);
        m_nopitch = findViewById(R.id.nopitch);
        m_dashu = findViewById(R.id.dashu);
        m_luoli = findViewById(R.id.luoli);
        m_katong = findViewById(R.id.katong);
        m_layoutMain = findViewById(R.id.main_layout);
        m_functionButtonLayout = findViewById(R.id.functionButtonLayout);
        m_mainButtonLayout = findViewById(R.id.mainButtonLayout);
        m_layoutMusic = findViewById(R.id.music_layout);
        new EditCaptionDialog2();
        m_dialogCaption = EditCaptionDialog2.newInstance(1, EditChatCameraActivity.this);
        m_layoutSticker = findViewById(R.id.stickerlayout);
        m_sticker1 = findViewById(R.id.sticker1);
        m_sticker2 = findViewById(R.id.sticker2);
        m_sticker3 = findViewById(R.id.sticker3);
        m_layoutMask = findViewById(R.id.mask_layout);
        m_localMusicLayout = findViewById(R.id.localMusicLayout);
        m_layoutDelete = findViewById(R.id.deleteLayout);
        m_imageViewDelete = findViewById(R.id.deleteImageView);
        m_musicMarquee = findViewById(R.id.music_marguee);
        m_compileLayout = findViewById(R.id.waitLayout);
        m_compileText = findViewById(R.id.compiletext);
        m_drawRect = findViewById(R.id.draw_rect);
        // DrawRect reports touch, drag, scale, rotate and delete gestures back to this activity's
        // OnTouchListener methods.
        m_drawRect.SetOnTouchListener(this);

        boolean hasMusic = false;
        if (null != m_selectedMusic) {
            hasMusic = true;
            Bitmap bitmap = m_selectedMusic.getImage();
            updateMusicButton(bitmap);
        }

        // The music panel is told both whether sound is muted and whether a track is already
        // chosen.
        m_layoutMusic.setMute(m_mute, hasMusic);

        // Starting music gain: 1 when muted, 1 when not muted and a track exists, and 0 only when
        // not muted with no track.
        if (m_mute) {
            m_musicSoundGain = 1f;
        } else {
            if (hasMusic) {
                m_musicSoundGain = 1f;
            } else {
                m_musicSoundGain = 0f;
            }
        }
    }

    private void setControlListener() {
        // Tapping the empty area around a picker panel leaves that edit mode; the pitch and theme
        // panels below do the same.
        m_layoutSticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quitEditType();
            }
        });

        m_sticker1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three sticker buttons use the package ids that installAssets wrote into
                // mStickerStyles, by position 0 to 2.
                setSticker(mStickerStyles[0].toString(), null);
            }
        });

        m_sticker2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSticker(mStickerStyles[1].toString(), null);
            }
        });

        m_sticker3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSticker(mStickerStyles[2].toString(), null);
            }
        });

        m_buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // closeActivity resets TimelineData and finishes before the cancel result is set;
                // the result still reaches the caller because finish completes later.
                closeActivity();
                setResult(RESULT_CANCELED);
            }
        });

        m_buttonCompile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores the tap while a compile is already running, so one export cannot start
                // twice.
                int curState = getCurrentEngineState();
                if (curState == NvsStreamingContext.STREAMING_ENGINE_STATE_COMPILE) {
                    return;
                }
                long duration = m_timeline.getDuration();
                // Clips shorter than one second (in microseconds) cannot be exported
                if (duration < 1000000L) {
                    // Formats the minimum length into the message as "1.0".
                    String minClipDuration = getResources().getString(R.string.record_info_min_clip_time, String.valueOf(1.0f));
                    Toast.makeText(EditChatCameraActivity.this, minClipDuration, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Captions and stickers are copied into TimelineData before export, as they are
                // before opening the clip and effect editors, so the shared state matches what
                // gets compiled.
                resetTimelineCaptionData();
                resetTimelineStickerData();

                // m_cancel is cleared for each export and checked again in onCompileCompleted.
                m_cancel = false;
                m_compilePath = PathUtil.getCompileFilePath(EditChatCameraActivity.this);
                // If no output path can be made, nothing happens and the controls stay enabled.
                if (!m_compilePath.isEmpty()) {
                    setControllerEnabled(false);
                    m_compileLayout.setVisibility(View.VISIBLE);
                    m_compileText.setText(getResources().getString(R.string.common_exporting));
                    // The output height comes from TimelineData, which clear resets to 1280.
                    // Progress and results then arrive in onCompileProgress, onCompileFailed and
                    // onCompileCompleted.
                    int compileVideoHeight = TimelineData.instance().getCompileHeight();
                    m_streamingContext.setCustomCompileVideoHeight(compileVideoHeight);
                    m_streamingContext.compileTimeline(m_timeline, 0, m_timeline.getDuration(), m_compilePath, 2, 0, 0);
                }
            }
        });

        m_particleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback is stopped before another screen takes over the shared context; on
                // return, onActivityResult reconnects the live window and seeks to 0.
                m_streamingContext.stop();
                startActivityForResult(new Intent(EditChatCameraActivity.this, EditParticleActivity.class), REQUEST_RESULT_PARTICLE);
            }
        });

        m_pitchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setEditType(EDIT_TYPE_PITCH);
            }
        });

        m_pitchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quitEditType();
            }
        });

        m_nopitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty name clears the pitch effect. Each pitch button then restarts the
                // preview from 0 so the new voice is heard at once.
                applyPitch("");
                replayVideo();
            }
        });

        m_dashu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyPitch("Male Voice");
                replayVideo();
            }
        });

        m_luoli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyPitch("Female Voice");
                replayVideo();
            }
        });

        m_katong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyPitch("Cartoon Voice");
                replayVideo();
            }
        });

        m_buttonTheme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setEditType(EDIT_TYPE_THEME);
            }
        });

        m_themeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quitEditType();
            }
        });

        m_notheme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen theme id is stored in TimelineData and the current theme is removed
                // before the new one is applied, so only one theme is active. "No theme" stores an
                // empty id and only removes.
                TimelineData.instance().setTheme("");
                m_timeline.removeCurrentTheme();

                replayVideo();
            }
        });

        m_theme1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimelineData.instance().setTheme(Util.m_theme1Id.toString());
                m_timeline.removeCurrentTheme();
                m_timeline.applyTheme(Util.m_theme1Id.toString());

                replayVideo();
            }
        });

        m_theme2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimelineData.instance().setTheme(Util.m_theme2Id.toString());
                m_timeline.removeCurrentTheme();
                m_timeline.applyTheme(Util.m_theme2Id.toString());

                replayVideo();
            }
        });

        m_theme3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimelineData.instance().setTheme(Util.m_theme3Id.toString());
                m_timeline.removeCurrentTheme();
                m_timeline.applyTheme(Util.m_theme3Id.toString());

                replayVideo();
            }
        });

        m_theme4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimelineData.instance().setTheme(Util.m_theme4Id.toString());
                m_timeline.removeCurrentTheme();
                m_timeline.applyTheme(Util.m_theme4Id.toString());

                replayVideo();
            }
        });

        m_theme5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimelineData.instance().setTheme(Util.m_theme5Id.toString());
                m_timeline.removeCurrentTheme();
                m_timeline.applyTheme(Util.m_theme5Id.toString());

                replayVideo();
            }
        });

        m_buttonEditMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setEditType(EDIT_TYPE_MUSIC);
            }
        });

        m_buttonEditCaption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setEditType(EDIT_TYPE_CAPTION);
            }
        });

        m_buttonEditSticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setEditType(EDIT_TYPE_STICKER);
            }
        });

        m_buttonEditClip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clickability is turned off at once to block double taps; onResume or the
                // dialog's No button turns it back on.
                m_buttonEditClip.setClickable(false);
                TimeLineFxInfo timeFxInfo = TimelineData.instance().getTimeFxInfo();
                // A non-zero time effect mode needs the user to confirm, because adding clips
                // drops that effect; the dialog path clears it and then opens the clip editor.
                if (timeFxInfo != null && timeFxInfo.getTimeFxMode() != 0) {
                    showDialog();
                    return;
                }
                m_streamingContext.stop();
                // Captions and stickers are saved to TimelineData before the clip editor may
                // rebuild the timeline.
                resetTimelineCaptionData();
                resetTimelineStickerData();
                startActivityForResult(new Intent(EditChatCameraActivity.this, EditClipActivity.class), REQUEST_RESULT_CLIP);
            }
        });

        m_buttonEditEffect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_buttonEditEffect.setClickable(false);
                m_streamingContext.stop();
                resetTimelineCaptionData();
                resetTimelineStickerData();
                startActivityForResult(new Intent(EditChatCameraActivity.this, EditEffectActivity.class), REQUEST_RESULT_EFFECT);
            }
        });

        m_layoutMusic.setEditMusicListener(this);
        m_localMusicLayout.setMusicPickerListener(this);
    }

    /**
     * Stops playback, then on every original-audio clip removes the effect at index 0 and appends
     * the named one unless the name is empty. Removing first makes repeated presses replace the
     * voice rather than pile up effects on clips that carry only this one. The name is kept in
     * TimelineData.
     */
    private void applyPitch(String pitchFxName) {
        m_streamingContext.stop();

        for (int i = 0; i < m_originAudioTrack.getClipCount(); i++) {
            NvsAudioClip audioClip = m_originAudioTrack.getClipByIndex(i);
            audioClip.removeFx(0);
            if(!pitchFxName.equalsIgnoreCase("")) {
                audioClip.appendFx(pitchFxName);
            }
        }

        TimelineData.instance().setPitchFx(pitchFxName);
    }

    private void initTimeline() {
        if (m_streamingContext == null) {
            Log.e(TAG, "streamingContext is null!");
            return;
        }

        // The draft branch reuses the stored timeline and its tracks by index, and rebuilds the
        // caption text list from the captions already placed, turning each NvsColor into a hex
        // value.
        if (m_fromDraft) {
            m_timeline = TimelineData.instance().getMainTimeline();
            m_videoTrack = m_timeline.getVideoTrackByIndex(0);
            m_originAudioTrack = m_timeline.getAudioTrackByIndex(0);
            m_musicTrack = m_timeline.getAudioTrackByIndex(1);

            for (NvsTimelineCaption caption = m_timeline.getFirstCaption(); caption != null; caption = m_timeline.getNextCaption(caption)) {
                EditTextInfo editTextInfo = new EditTextInfo();
                editTextInfo.setText(caption.getText());
                editTextInfo.setColor(Util.convertRGBToHex(caption.getTextColor()));
                m_captionTextArray.add(editTextInfo);
            }
        } else {
            // Video and audio resolution of the timeline
            NvsVideoResolution videoEditRes = new NvsVideoResolution();
            videoEditRes.imagePAR = new NvsRational(1, 1);
            NvsRational videoFps = new NvsRational(25, 1);
            videoEditRes.imageWidth = 720;
            videoEditRes.imageHeight = 1280;
            NvsAudioResolution audioEditRes = new NvsAudioResolution();
            audioEditRes.sampleRate = 44100;
            audioEditRes.channelCount = 2;
            //create a timeline with the specified video and audio parameters
            m_timeline = m_streamingContext.createTimeline(videoEditRes, videoFps, audioEditRes);
            if (m_timeline == null) {
                Log.e(TAG, "timeline is null!");
                return;
            }
            // add video track in timeline, video track is the main track， other audio track can only add to the main track
            m_videoTrack = m_timeline.appendVideoTrack();  //在时间线上添加视频轨道
            if (m_videoTrack == null) {
                Log.e(TAG, "videoTrack is null!");
                return;
            }
            m_originAudioTrack = m_timeline.appendAudioTrack();     //添加原始音频轨道
            if (m_originAudioTrack == null) {
                Log.e(TAG, "m_originAudioTrack is null!");
                return;
            }
            m_musicTrack = m_timeline.appendAudioTrack();           //添加录制背景音乐轨道
            if (m_musicTrack == null) {
                Log.e(TAG, "m_musicTrack is null!");
                return;
            }

            //Building timeline
            //建立时间线
            rebuildTimeline();
            // The new timeline is stored as the main timeline so drafts and other screens can
            // reach it through TimelineData.
            TimelineData.instance().setMainTimeline(m_timeline);
        }

        //Connecting timeline and live window
        m_streamingContext.connectTimelineWithLiveWindow(m_timeline, m_liveWindow);
        // Turns off the engine's default fade on captions for this context.
        m_streamingContext.setDefaultCaptionFade(false);
        Util.getScreenWidth(this);
        int height = Util.getScreenHeight(this);
        ViewGroup.LayoutParams lp = m_liveWindow.getLayoutParams();
        m_liveWindow.setLayoutParams(lp);
        // DrawRect gets the live window's layout params so touch coordinates line up with the
        // video. Full-screen mode is on when the window is at least as tall as the screen.
        m_drawRect.setLayoutParams(lp);
        if(lp.height < height) {
            m_drawRect.SetFullScreen(false);
        } else {
            m_drawRect.SetFullScreen(true);
        }
        // Posted so it runs after layout; before that the delete layout's edges would still be 0,
        // and DrawRect would get an empty delete rect.
        m_drawRect.post(new Runnable() {
            @Override
            public void run() {
                RectF rcDelete = new RectF();
                rcDelete.left = m_layoutDelete.getLeft();
                rcDelete.right = m_layoutDelete.getRight();
                rcDelete.top = m_layoutDelete.getTop();
                rcDelete.bottom = m_layoutDelete.getBottom();
                m_drawRect.SetDeleteRect(rcDelete);
            }
        });

        m_liveWindow.setVisibility(View.VISIBLE);
    }

    /**
     * Places the clips through Util.rebuildTimeline, using the time effect mode and position from
     * TimelineData and its time filter list, then styles the selected caption if there is one and
     * re-adds music.
     */
    private void rebuildTimeline() {
        TimeLineFxInfo fxInfo = TimelineData.instance().getTimeFxInfo();

        SRTInfo srtInfo = new SRTInfo(0);
        Util.rebuildTimeline(m_timeline, m_videoTrack, m_originAudioTrack, srtInfo, fxInfo.getTimeFxMode(),
                fxInfo.getTimelineFxPosition(), TimelineData.instance().getTimeFilterInfos());

        if (m_caption != null) {
            m_caption.setDrawShadow(true);
            m_caption.setShadowOffset(new PointF(0.f, -2.f));
            m_caption.setShadowColor(new NvsColor(0, 0f, 0f, 0.2f));
        }

        if (m_selectedMusic != null) {
            addMusic();
        }

        // Removes transitions from the music track so the looped music clips play back to back.
        Util.removeAllTransition(m_musicTrack);
    }

    /**
     * Clears the music track, then re-adds music and shows its cover on the button, or resets the
     * button to its default image when none is chosen.
     */
    private void resetMusic() {
        m_musicTrack.removeAllClips();
        if (m_selectedMusic != null) {
            Bitmap bitmap = m_selectedMusic.getImage();
            updateMusicButton(bitmap);
            addMusic();
        } else {
            updateMusicButton(null);
        }
    }

    /**
     * Recreates captions from saved CaptionInfo, each spanning the whole timeline with the
     * standard font size and shadow. Scale and rotation use the centre of the unmoved text rect,
     * before the saved translation is applied. Example: rect 0..200 by 0..100 gives anchor (100,
     * 50). Captions that fail to add are skipped.
     */
    public void resetCaption(ArrayList<CaptionInfo> captionInfos) {
        for (CaptionInfo info : captionInfos) {
            NvsTimelineCaption caption = m_timeline.addCaption(info.getText(), 0, m_timeline.getDuration(), null);
            if (caption == null) continue;

            caption.setTextAlignment(1);
            caption.setFontSize(m_fontSize);
            caption.setTextColor(info.getColor());
            caption.setDrawShadow(true);
            caption.setShadowOffset(new PointF(0.f, -2.f));
            caption.setShadowColor(new NvsColor(0, 0f, 0f, 0.2f));

            PointF translation = info.getTranslation();
            RectF textRect = caption.getTextBoundingRect();
            PointF anchor = new PointF((textRect.left + textRect.right) / 2, (textRect.top + textRect.bottom) /2);
            float scale = info.getScaleFactor();
            float rotate = info.getRotation();
            caption.scaleCaption(scale, anchor);
            caption.rotateCaption(rotate, anchor);
            caption.setCaptionTranslation(translation);
        }
    }

    /**
     * Recreates stickers from saved StickerInfo over the full duration. Scaling uses the centre of
     * the original bounding rect, rotation uses the sticker's own centre, and the saved
     * translation comes last. Failed adds are skipped.
     */
    public void resetSticker(ArrayList<StickerInfo> stickerInfos) {
        for (StickerInfo info : stickerInfos) {
            NvsTimelineAnimatedSticker sticker = m_timeline.addAnimatedSticker(0, m_timeline.getDuration(), info.getId());
            if (sticker == null) continue;

            PointF translation = info.getTranslation();
            RectF textRect = sticker.getOriginalBoundingRect();
            PointF anchor = new PointF((textRect.left + textRect.right) / 2, (textRect.top + textRect.bottom) /2);
            float scale = info.getScaleFactor();
            float rotate = info.getRotation();
            sticker.scaleAnimatedSticker(scale, anchor);
            sticker.rotateAnimatedSticker(rotate);
            sticker.setTranslation(translation);
        }
    }

    /**
     * Mutes or unmutes only the music track: gain 0 when muted, m_musicSoundGain otherwise. It
     * returns early when the state is unchanged, and the flag is still updated when there is no
     * music track yet.
     */
    private void setAudioMute(boolean mute) {
        if (m_audioMute == mute) {
            return;
        }

        m_audioMute = mute;

        if (null == m_musicTrack) {
            return;
        }

        for (int i = 0; i < m_musicTrack.getClipCount(); i++) {
            NvsAudioClip clip = m_musicTrack.getClipByIndex(i);
            if (null != clip) {
                if (mute) {
                    clip.setVolumeGain(0, 0);
                } else {
                    clip.setVolumeGain(m_musicSoundGain, m_musicSoundGain);
                }
            }
        }
    }

    AlertDialog m_dialog = null;
    /**
     * Confirmation for the clip editor when a time effect is active. Yes clears the effect and
     * follows the normal clip-editor path; No only makes the clip button clickable again.
     */
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Adding clips will remove current effects.Continue?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        TimelineData.instance().setTimeFxInfo(null);
                        m_streamingContext.stop();
                        resetTimelineCaptionData();
                        resetTimelineStickerData();
                        startActivityForResult(new Intent(EditChatCameraActivity.this, EditClipActivity.class), REQUEST_RESULT_CLIP);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        m_buttonEditClip.setClickable(true);
                    }
                });
        // With cancel disabled, back and outside taps don't close the dialog, so one of the two
        // buttons must be chosen.
        builder.setCancelable(false);
        m_dialog = builder.create();
        m_dialog.setOnKeyListener(onKeyListener);
        m_dialog.show();
    }

    /**
     * Returns false for every key, so the dialog's default key handling stays in effect.
     */
    private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                event.getAction();
            } else {
                return false;
            }
            return false;
        }
    };


    /**
     * Edit types decide which panel setEditType shows; onResume applies the current one again.
     * CLIP and EFFECT have no case in setEditType, so setting them only restarts playback.
     */
    public static final int EDIT_TYPE_NONE = 0;
    public static final int EDIT_TYPE_MUSIC = 1;
    public static final int EDIT_TYPE_CAPTION = 2;
    public static final int EDIT_TYPE_STICKER = 3;
    public static final int EDIT_TYPE_CLIP = 4;
    public static final int EDIT_TYPE_EFFECT = 5;
    public static final int EDIT_TYPE_THEME = 6;
    public static final int EDIT_TYPE_PITCH = 7;

    private int m_editType = EDIT_TYPE_NONE;

    /**
     * Which kind of overlay gestures act on; onTouchDown sets it from the hit test, and NONE makes
     * drag, scale and delete do nothing.
     */
    public static final int VIEW_MODE_NONE = 0;
    public static final int VIEW_MODE_CAPTION = 1;
    public static final int VIEW_MODE_STICKER = 2;
    private int m_viewMode = VIEW_MODE_NONE;
    /**
     * Last mode reported by DrawRect through onSetEditMode; mode 1 with a selection shows the
     * trash area.
     */
    private int m_editMode = 0;

    /**
     * Currently selected caption and sticker, set by hit tests, addCaption and setSticker; onDel
     * replaces each with the value the timeline returns on removal.
     */
    private NvsTimelineCaption m_caption = null;
    private NvsColor m_captionColor = null;             //若未编辑颜色，则为null，编辑过颜色则存放原始颜色，用于退出编辑界面后还原。
    private NvsTimelineAnimatedSticker m_sticker = null;

    private boolean m_cancel = false;

    /**
     * m_audioMute is the live mute state of the music track, switched by setAudioMute and cleared
     * by addMusic. m_mute is the saved mute setting, and it disables volume changes.
     */
    private boolean m_audioMute = false;
    private boolean m_mute = false;
    /**
     * Gain given to music clips when they are added or unmuted; it is changed by the volume
     * callbacks and by the music pickers.
     */
    private float m_musicSoundGain = 0;

    /**
     * Built during construction on the UI thread, so posted messages run on the main thread.
     */
    private PlayHandler m_handler = new PlayHandler(this);

    private int m_fontSize = 60;

    /**
     * Shows the panel for the chosen mode and hides the others, dismissing the caption dialog in
     * every mode except caption. It always finishes with replayVideo, so every change restarts the
     * preview from 0. NONE also unmutes music and brings back the main buttons and DrawRect.
     */
    private void setEditType(int editType) {
        m_editType = editType;
        switch (editType) {
            case EDIT_TYPE_NONE: {
                m_viewMode = VIEW_MODE_NONE;
                m_layoutMain.setEnabled(true);
                m_musicMarquee.setVisibility(View.INVISIBLE);
                m_functionButtonLayout.setVisibility(View.VISIBLE);
                m_mainButtonLayout.setVisibility(View.VISIBLE);
                m_layoutMusic.setVisibility(View.INVISIBLE);
                m_themeLayout.setVisibility(View.INVISIBLE);
                m_pitchLayout.setVisibility(View.INVISIBLE);
                if (null != m_dialogCaption) {
                    if (null != m_dialogCaption.getDialog()) {
                        m_dialogCaption.dismiss();
                    }
                    m_dialogCaption = null;
                }
                m_layoutSticker.setVisibility(View.INVISIBLE);
                m_layoutDelete.setVisibility(View.INVISIBLE);
                m_drawRect.setVisibility(View.VISIBLE);
                m_layoutMask.setVisibility(View.GONE);
                setAudioMute(false);
                playVideo();
                break;
            }
            case EDIT_TYPE_MUSIC: {
                m_layoutMain.setEnabled(false);
                m_musicMarquee.setVisibility(View.INVISIBLE);
                m_functionButtonLayout.setVisibility(View.INVISIBLE);
                m_mainButtonLayout.setVisibility(View.INVISIBLE);
                m_layoutMusic.setVisibility(View.VISIBLE);
                if (null != m_dialogCaption) {
                    if (null != m_dialogCaption.getDialog()) {
                        m_dialogCaption.dismiss();
                    }
                    m_dialogCaption = null;
                }
                m_layoutSticker.setVisibility(View.INVISIBLE);
                m_layoutDelete.setVisibility(View.INVISIBLE);
                m_themeLayout.setVisibility(View.INVISIBLE);
                m_pitchLayout.setVisibility(View.INVISIBLE);
                m_layoutMusic.startMusicAnimation();
                m_drawRect.setVisibility(View.INVISIBLE);
                m_layoutMask.setVisibility(View.GONE);
                break;
            }
            case EDIT_TYPE_CAPTION: {
                m_layoutMain.setEnabled(false);
                m_musicMarquee.setVisibility(View.INVISIBLE);
                m_functionButtonLayout.setVisibility(View.INVISIBLE);
                m_mainButtonLayout.setVisibility(View.INVISIBLE);
                m_layoutMusic.setVisibility(View.INVISIBLE);

                // The dialog may have been dismissed and set to null by another mode, so it is
                // recreated here before being shown.
                if (m_dialogCaption == null) {
                    new EditCaptionDialog2();

                    m_dialogCaption = EditCaptionDialog2.newInstance(1, EditChatCameraActivity.this);
                }

                m_dialogCaption.showDialog();
                m_layoutSticker.setVisibility(View.INVISIBLE);
                m_layoutDelete.setVisibility(View.INVISIBLE);
                m_themeLayout.setVisibility(View.INVISIBLE);
                m_pitchLayout.setVisibility(View.INVISIBLE);
                m_drawRect.setVisibility(View.INVISIBLE);
                // Only caption editing shows the mask layer; every other mode hides it.
                m_layoutMask.setVisibility(View.VISIBLE);
                break;
            }
            case EDIT_TYPE_STICKER: {
                m_layoutMain.setEnabled(false);
                m_musicMarquee.setVisibility(View.INVISIBLE);
                m_functionButtonLayout.setVisibility(View.INVISIBLE);
                m_mainButtonLayout.setVisibility(View.INVISIBLE);
                m_layoutMusic.setVisibility(View.INVISIBLE);
                if (null != m_dialogCaption) {
                    if (null != m_dialogCaption.getDialog()) {
                        m_dialogCaption.dismiss();
                    }
                    m_dialogCaption = null;
                }
                m_pitchLayout.setVisibility(View.INVISIBLE);
                m_layoutSticker.setVisibility(View.VISIBLE);
                m_layoutDelete.setVisibility(View.INVISIBLE);
                m_themeLayout.setVisibility(View.INVISIBLE);
                m_drawRect.setVisibility(View.INVISIBLE);
                m_layoutMask.setVisibility(View.GONE);
                break;
            }
            case EDIT_TYPE_THEME: {
                m_layoutMain.setEnabled(false);
                m_musicMarquee.setVisibility(View.INVISIBLE);
                m_functionButtonLayout.setVisibility(View.INVISIBLE);
                m_mainButtonLayout.setVisibility(View.INVISIBLE);
                m_layoutMusic.setVisibility(View.INVISIBLE);
                if (null != m_dialogCaption) {
                    if (null != m_dialogCaption.getDialog()) {
                        m_dialogCaption.dismiss();
                    }
                    m_dialogCaption = null;
                }
                m_pitchLayout.setVisibility(View.INVISIBLE);
                m_layoutDelete.setVisibility(View.INVISIBLE);
                m_themeLayout.setVisibility(View.VISIBLE);
                m_drawRect.setVisibility(View.INVISIBLE);
                m_layoutMask.setVisibility(View.GONE);
                break;
            }
            case EDIT_TYPE_PITCH: {
                m_layoutMain.setEnabled(false);
                m_musicMarquee.setVisibility(View.INVISIBLE);
                m_functionButtonLayout.setVisibility(View.INVISIBLE);
                m_mainButtonLayout.setVisibility(View.INVISIBLE);
                m_layoutMusic.setVisibility(View.INVISIBLE);
                if (null != m_dialogCaption) {
                    if (null != m_dialogCaption.getDialog()) {
                        m_dialogCaption.dismiss();
                    }
                    m_dialogCaption = null;
                }
                m_pitchLayout.setVisibility(View.VISIBLE);
                m_layoutDelete.setVisibility(View.INVISIBLE);
                m_themeLayout.setVisibility(View.INVISIBLE);
                m_drawRect.setVisibility(View.INVISIBLE);
                m_layoutMask.setVisibility(View.GONE);
                break;
            }
            default:
                break;
        }

        replayVideo();
    }

    /**
     * Fills the music track by appending the selected file again and again until it is at least as
     * long as the video track. Example: a 10 s video with music trimmed to 4 s gets three clips,
     * 12 s in total. It stops if an append fails.
     */
    private void addMusic() {
        m_musicTrack.removeAllClips();

        while (true) {
            if (m_musicTrack.getDuration() >= m_videoTrack.getDuration()) {
                break;
            }

            // Trim points are multiplied by 1000 to the engine's microsecond units. Trim-out is
            // applied only when it is later than trim-in.
            long trimIn = m_selectedMusic.getTrimIn();
            long trimOut = m_selectedMusic.getTrimOut();

            NvsAudioClip clip = m_musicTrack.appendClip(m_selectedMusic.getFilePath());
            if (clip == null) {
                Log.e(TAG, "添加音频文件失败");
                return;
            }
            if (trimIn > 0) {
                clip.changeTrimInPoint(trimIn * 1000, true);
            }
            if (trimOut > 0) {
                if (trimOut > trimIn) {
                    clip.changeTrimOutPoint(trimOut * 1000, true);
                }
            }
            // Each new clip gets the current music gain and the track counts as unmuted, which is
            // why chooseLocalMusic's setAudioMute(false) afterwards usually returns early.
            if (m_musicSoundGain >= 0) {
                m_audioMute = false;
                clip.setVolumeGain(m_musicSoundGain, m_musicSoundGain);
            }
        }
    }

    /**
     * Uses the cover as a round background with a camera icon on top when the bitmap converts;
     * otherwise it shows the default music image with no icon.
     */
    private void updateMusicButton(Bitmap bitmap) {
        boolean hasMusic = false;
        if (bitmap != null) {
            bitmap = Util.toRoundBitmap(bitmap);
            if (bitmap != null) {
                hasMusic = true;
            }
        }

        if (hasMusic) {
            m_buttonEditMusic.setBackground(new BitmapDrawable((null), bitmap));
            m_buttonEditMusic.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.nv_live_shootvideo_recording_camera));
        } else {
            m_buttonEditMusic.setBackground(ContextCompat.getDrawable(this, R.mipmap.nv_edit_music_default));
            m_buttonEditMusic.setImageDrawable(null);
        }
    }

    private void quitEditType() {
        setEditType(EDIT_TYPE_NONE);
    }

    private int getCurrentEngineState() {
        return m_streamingContext.getStreamingEngineState();
    }

    /**
     * Seeks with caption and sticker poster flags so overlays stay drawn while paused; edit
     * callbacks use it to redraw the current frame.
     */
    private void seekTimeline(long timestamp) {
        if (m_timeline == null) {
            return;
        }

        m_streamingContext.seekTimeline(m_timeline, timestamp, NvsStreamingContext.VIDEO_PREVIEW_SIZEMODE_LIVEWINDOW_SIZE, NvsStreamingContext.STREAMING_ENGINE_SEEK_FLAG_SHOW_CAPTION_POSTER | NvsStreamingContext.STREAMING_ENGINE_SEEK_FLAG_SHOW_ANIMATED_STICKER_POSTER);
    }

    private long getCurrentTime() {
        return m_streamingContext.getTimelineCurrentPosition(m_timeline);
    }

    /**
     * Hit test for captions at the current play position. It walks the list from last to first so
     * the later one wins on overlap. The four bounding vertices are mapped to view space, bounded,
     * and padded to at least 200x100 dp around the centre. Example: a 60 px wide caption with a
     * 400 px minimum gains 170 px on each side. It sets or clears m_caption and
     * m_currentCaptionIndex.
     */
    private boolean selectCaption(PointF point) {
        long currentTime = m_streamingContext.getTimelineCurrentPosition(m_timeline);
        List<NvsTimelineCaption> captionArray = m_timeline.getCaptionsByTimelinePosition(currentTime);
        if (captionArray.size() == 0) {
            return false;
        }
        for (int i = captionArray.size() - 1; i >= 0; --i) {
            NvsTimelineCaption caption = captionArray.get(i);
            List<PointF> points = caption.getBoundingRectangleVertices();
            // Map the bounding vertices to view coordinates
            List<PointF> calcPoints = new ArrayList<>();
            for (int j = 0; j < points.size(); ++j) {
                calcPoints.add(m_liveWindow.mapCanonicalToView(points.get(j)));
            }
            RectF rect = new RectF();
            Path path = new Path();
            // Expects four vertices; the path through them gives the axis-aligned bounds of a
            // rotated caption.
            path.moveTo(calcPoints.get(0).x, calcPoints.get(0).y);
            path.lineTo(calcPoints.get(1).x, calcPoints.get(1).y);
            path.lineTo(calcPoints.get(2).x, calcPoints.get(2).y);
            path.lineTo(calcPoints.get(3).x, calcPoints.get(3).y);
            path.close();
            path.computeBounds(rect, true);
            int iconWidthPx = Util.dip2px(this, 200);
            int iconHeightPx = Util.dip2px(this, 100);
            float w = rect.right - rect.left;
            float h = rect.bottom - rect.top;
            if(w < iconWidthPx) {
                float left = rect.left;
                left -= (iconWidthPx - w) / 2;
                rect.left = left;
                rect.right += (iconWidthPx - w) / 2;
            }
            if(h < iconHeightPx) {
                float top = rect.top;
                top -= (iconHeightPx - h) / 2;
                rect.top = top;
                rect.bottom += (iconHeightPx - h) / 2;
            }
            // Region works in whole pixels, so both the rect and the touch point are truncated to
            // int before the test.
            Region region = new Region((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom);
            if (region.contains((int) point.x, (int) point.y)) {
                m_currentCaptionIndex = i;
                m_caption = caption;
                return true;
            }
        }
        m_currentCaptionIndex = -1;
        m_caption = null;
        return false;
    }

    /**
     * Same hit test as selectCaption, for stickers: back to front, padded to 200x100 dp. It only
     * sets m_sticker and leaves the caption index as it is.
     */
    private boolean selectSticker(PointF point) {
        long currentTime = m_streamingContext.getTimelineCurrentPosition(m_timeline);
        List<NvsTimelineAnimatedSticker> stickerArray = m_timeline.getAnimatedStickersByTimelinePosition(currentTime);
        if (stickerArray.size() == 0) {
            return false;
        }
        for (int i = stickerArray.size() - 1; i >= 0; --i) {
            NvsTimelineAnimatedSticker sticker = stickerArray.get(i);
            List<PointF> points = sticker.getBoundingRectangleVertices();
            // Map the bounding vertices to view coordinates
            List<PointF> calcPoints = new ArrayList<>();
            for (int j = 0; j < points.size(); ++j) {
                calcPoints.add(m_liveWindow.mapCanonicalToView(points.get(j)));
            }
            RectF rect = new RectF();
            Path path = new Path();
            path.moveTo(calcPoints.get(0).x, calcPoints.get(0).y);
            path.lineTo(calcPoints.get(1).x, calcPoints.get(1).y);
            path.lineTo(calcPoints.get(2).x, calcPoints.get(2).y);
            path.lineTo(calcPoints.get(3).x, calcPoints.get(3).y);
            path.close();
            path.computeBounds(rect, true);
            int iconWidthPx = Util.dip2px(this, 200);
            int iconHeightPx = Util.dip2px(this, 100);
            float w = rect.right - rect.left;
            float h = rect.bottom - rect.top;
            if (w < iconWidthPx) {
                float left = rect.left;
                left -= (iconWidthPx - w) / 2;
                rect.left = left;
                rect.right += (iconWidthPx - w) / 2;
            }
            if(h < iconHeightPx) {
                float top = rect.top;
                top -= (iconHeightPx - h) / 2;
                rect.top = top;
                rect.bottom += (iconHeightPx - h) / 2;
            }
            Region region = new Region((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom);
            if (region.contains((int) point.x, (int) point.y)) {
                m_sticker = sticker;
                return true;
            }
        }
        m_sticker = null;
        return false;
    }

    /**
     * Saves every caption on the timeline into TimelineData after clearing the old copies: text,
     * color, anchor, translation, Z rotation, X scale and the installed caption style id.
     * resetCaption can rebuild captions from this.
     */
    private void resetTimelineCaptionData() {
        TimelineData.instance().clearCaption();
        for (NvsTimelineCaption caption = m_timeline.getFirstCaption(); caption != null; caption = m_timeline.getNextCaption(caption)) {
            CaptionInfo captionInfo = new CaptionInfo();
            captionInfo.setText(caption.getText());
            NvsColor color = caption.getTextColor();
            PointF anchor = caption.getAnchorPoint();
            PointF translation = caption.getCaptionTranslation();
            float rotate = caption.getRotationZ();
            float scale = caption.getScaleX();
            captionInfo.setColor(color);
            captionInfo.setAnchor(anchor);
            captionInfo.setTranslation(translation);
            captionInfo.setRotation(rotate);
            captionInfo.setScaleFactor(scale);
            captionInfo.setStyle(Util.m_captionStyleId.toString());
            TimelineData.instance().addCaption(captionInfo);
        }
    }

    private void startPermissionsActivity() {
        PermissionsActivity.startActivityForResult(this, REQUEST_RESULT_PERMISSION, PERMISSIONS);
    }

    /**
     * Saves every sticker into TimelineData after clearing: package id, translation, scale and Z
     * rotation, the fields resetSticker reads back.
     */
    private void resetTimelineStickerData() {
        TimelineData.instance().clearSticker();
        for (NvsTimelineAnimatedSticker sticker = m_timeline.getFirstAnimatedSticker(); sticker != null; sticker = m_timeline.getNextAnimatedSticker(sticker)) {
            StickerInfo stickerInfo = new StickerInfo();
            stickerInfo.setId(sticker.getAnimatedStickerPackageId());
            PointF translation = sticker.getTranslation();
            float rotate = sticker.getRotationZ();
            float scale = sticker.getScale();
            stickerInfo.setTranslation(translation);
            stickerInfo.setScaleFactor(scale);
            stickerInfo.setRotation(rotate);
            TimelineData.instance().addSticker(stickerInfo);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Makes the clip and effect buttons clickable again; their click handlers disable them to
        // block double launches.
        m_buttonEditEffect.setClickable(true);
        m_buttonEditClip.setClickable(true);
        if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
            startPermissionsActivity();
        }

        initContextListener();
        // Reapplies the current edit mode, which restores the panels and restarts playback, except
        // while the local music picker is open, since that would hide it.
        if (m_localMusicLayout.getVisibility() != View.VISIBLE) {
            setEditType(m_editType);
        }
    }

    @Override
    public void onStreamingEngineStateChanged(int i) {

    }

    @Override
    public void onPlaybackTimelinePosition(NvsTimeline stream, long position) {

    }

    /**
     * The restart goes through the handler, which runs replayVideo from 0 on the main thread; this
     * gives the looping preview.
     */
    @Override
    public void onPlaybackEOF(NvsTimeline nvsTimeline) {
        m_handler.sendEmptyMessage(MESSAGE_PLAY);
    }

    @Override
    public void onPlaybackStopped(NvsTimeline nvsTimeline) {

    }

    @Override
    public void onFirstVideoFramePresented(NvsTimeline timeline) {

    }

    @Override
    public void onPlaybackPreloadingCompletion(NvsTimeline nvsTimeline) {

    }

    /**
     * Updates the selected caption's text and keeps the new color in m_captionColor instead of
     * applying it. While editing, the caption is kept transparent (see onTouchUp), and
     * quitEditCaption applies the saved color on exit. The text list entry gets the text without
     * line breaks and the color resource id.
     */
    @Override
    public void setCaption(ArrayList<String> text, int color) {
        String strText = getCaptionString(text);
        if (m_caption != null) {
            m_caption.setTextAlignment(NvsTimelineCaption.TEXT_ALIGNMENT_HCENTER);
            m_caption.setText(strText);
            m_captionColor = Util.convertHexToRGB(ContextCompat.getColor(this, color));
        }
        strText = getOriginCaptionString(text);
        if (m_currentCaptionIndex >= 0 && m_currentCaptionIndex < m_captionTextArray.size()) {
            EditTextInfo captionTextInfo = new EditTextInfo();
            captionTextInfo.setText(strText);
            captionTextInfo.setColor(color);
            m_captionTextArray.set(m_currentCaptionIndex, captionTextInfo);
        }
        seekTimeline(getCurrentTime());
    }

    /**
     * Adds a new caption over the whole timeline, centre-aligned at m_fontSize with a light
     * shadow, and selects it. Its color is applied at once; the text list grows only if the add
     * worked. A seek redraws the frame.
     */
    @Override
    public void addCaption(ArrayList<String> text, int color) {
        String strText = getCaptionString(text);
        String originStrText = getOriginCaptionString(text);
        m_caption = m_timeline.addCaption(strText, 0, m_timeline.getDuration(), null);
        if (m_caption != null) {
            m_caption.setTextAlignment(1);
            m_caption.setFontSize(m_fontSize);
            int textColor = ContextCompat.getColor(this, color);
            m_caption.setTextColor(Util.convertHexToRGB(textColor));
            m_caption.setDrawShadow(true);
            m_caption.setShadowOffset(new PointF(0.f, -2.f));
            m_caption.setShadowColor(new NvsColor(0, 0f, 0f, 0.2f));

            EditTextInfo captionTextInfo = new EditTextInfo();
            captionTextInfo.setText(originStrText);
            captionTextInfo.setColor(color);
            m_captionTextArray.add(captionTextInfo);
        }
        seekTimeline(getCurrentTime());
    }

    /**
     * Joins the dialog's lines, adding a newline between items unless the text so far already ends
     * in one, and never after the last item. Example: ["ab", "cd\n", "ef"] gives "ab\ncd\nef"; an
     * empty list gives "".
     */
    private String getCaptionString(ArrayList<String> text) {
        StringBuilder caption = new StringBuilder();
        for (int i = 0; i < text.size(); ++i) {
            caption.append(text.get(i));
            if ((caption.length() == 0 || caption.charAt(caption.length() -1) != '\n') && i != (text.size() -1) ) {
                caption.append('\n');
            }
        }
        return caption.toString();
    }

    /**
     * Plain concatenation with no separators, for example ["ab", "cd"] gives "abcd"; this form is
     * what the caption dialog gets back.
     */
    private String getOriginCaptionString(ArrayList<String> text) {
        StringBuilder caption = new StringBuilder();
        for (int i = 0; i < text.size(); ++i) {
            caption.append(text.get(i));
        }
        return caption.toString();
    }

    /**
     * Shows the trash area and hides the function buttons only in edit mode 1 with an overlay
     * selected. Otherwise it restores the main buttons, but only when no edit panel is open.
     */
    private void showDeleteLayout(boolean show) {
        if (show) {
            if (m_editMode == 1 && m_viewMode != VIEW_MODE_NONE) {
                m_layoutDelete.setVisibility(View.VISIBLE);
                m_functionButtonLayout.setVisibility(View.INVISIBLE);
                m_musicMarquee.setVisibility(View.INVISIBLE);
                return;
            }
        }

        if (m_editType == EDIT_TYPE_NONE) {
            m_layoutDelete.setVisibility(View.INVISIBLE);
            m_functionButtonLayout.setVisibility(View.VISIBLE);
            m_musicMarquee.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Static, holding the activity through a WeakReference, so queued messages don't keep a closed
     * activity alive; if the activity is gone, messages are dropped.
     */
    static class PlayHandler extends Handler {

        WeakReference<EditChatCameraActivity> mWeakReference;
        private int mMusicLittleImageIndex = 0;

        public PlayHandler(EditChatCameraActivity editChatCameraActivity) {
            mWeakReference = new WeakReference<>(editChatCameraActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            EditChatCameraActivity editChatCameraActivity = mWeakReference.get();
            if (null == editChatCameraActivity) {
                return;
            }
            switch (msg.what) {
                case MESSAGE_PLAY:
                    editChatCameraActivity.replayVideo();
                    break;
                case MESSAGE_SHOWDELETELAYOUT:
                    editChatCameraActivity.showDeleteLayout(true);
                    break;
            }
        }
    }

    /**
     * Returns the view-space axis-aligned bounds of a possibly rotated sticker, or null for a null
     * sticker or fewer than four vertices.
     */
    private RectF getStickerRect(NvsTimelineAnimatedSticker sticker) {
        if (sticker == null) {
            return null;
        }

        RectF rectF = null;
        List<PointF> pointArray = sticker.getBoundingRectangleVertices();
        if (pointArray.size() < 4) {
            return null;
        }

        List<PointF> calcPointArray = new ArrayList<>();
        for (int i = 0; i < pointArray.size(); ++i) {
            calcPointArray.add(m_liveWindow.mapCanonicalToView(pointArray.get(i)));
        }
        rectF = new RectF();
        Path path = new Path();
        path.moveTo(calcPointArray.get(0).x, calcPointArray.get(0).y);
        path.lineTo(calcPointArray.get(1).x, calcPointArray.get(1).y);
        path.lineTo(calcPointArray.get(2).x, calcPointArray.get(2).y);
        path.lineTo(calcPointArray.get(3).x, calcPointArray.get(3).y);
        path.close();
        path.computeBounds(rectF, true);
        return rectF;
    }

    /**
     * Averages the four bounding vertices in canonical coordinates to get the sticker's centre.
     * Example: (0,0), (100,0), (100,50), (0,50) gives (50, 25). Returns null when fewer than four
     * vertices come back.
     */
    private PointF getStickerAnchor(NvsTimelineAnimatedSticker sticker) {
        if (sticker == null) {
            return null;
        }

        float pointX = 0, pointY = 0;
        PointF anchor = null;
        List<PointF> points = sticker.getBoundingRectangleVertices();
        if (points.size() < 4) {
            return null;
        } else {
            for (int i = 0; i < points.size(); ++i) {
                pointX += points.get(i).x;
                pointY += points.get(i).y;
            }

            anchor = new PointF();
            anchor.x = pointX / 4;
            anchor.y = pointY / 4;
        }
        return anchor;
    }

    /**
     * Restores the color and shadow that onTouchUp hid, but only if a color was saved, then clears
     * the saved color so a second quit does nothing.
     */
    @Override
    public void quitEditCaption() {
        if (m_caption != null && m_captionColor != null) {
            m_caption.setTextColor(m_captionColor);
            m_captionColor = null;
            m_caption.setDrawShadow(true);
            seekTimeline(getCurrentTime());
        }
        quitEditType();
    }

    /**
     * Maps both touch points from view to canonical space and moves the selected overlay by the
     * difference. Example: canonical start (10, 20) and end (40, 5) move it by (30, -15).
     */
    @Override
    public void onDrag(PointF start, PointF end) {
        if (m_viewMode == VIEW_MODE_NONE) {
            return;
        }

        PointF stratNew = m_liveWindow.mapViewToCanonical(start);
        PointF endNew = m_liveWindow.mapViewToCanonical(end);
        PointF point = new PointF(endNew.x - stratNew.x, endNew.y - stratNew.y);
        if (m_viewMode == VIEW_MODE_CAPTION && m_caption != null) {
            m_caption.translateCaption(point);
        } else if (m_viewMode == VIEW_MODE_STICKER && m_sticker != null) {
            m_sticker.translateAnimatedSticker(point);
        }
    }

    /**
     * Grows the trash icon to 50 dp while the dragged overlay is over it and shrinks it back to 37
     * dp otherwise.
     */
    @Override
    public void onCanDel(boolean canDel) {
        if (canDel) {
            m_imageViewDelete.setBackground(ContextCompat.getDrawable(this, R.mipmap.trash));
            ViewGroup.LayoutParams layoutParams = m_imageViewDelete.getLayoutParams();
            layoutParams.width = Util.dip2px(this,50);
            layoutParams.height = Util.dip2px(this,50);
            m_imageViewDelete.setLayoutParams(layoutParams);
        } else {
            m_imageViewDelete.setBackground(ContextCompat.getDrawable(this, R.mipmap.trash));
            ViewGroup.LayoutParams layoutParams = m_imageViewDelete.getLayoutParams();
            layoutParams.width = Util.dip2px(this,37);
            layoutParams.height = Util.dip2px(this,37);
            m_imageViewDelete.setLayoutParams(layoutParams);
        }
    }

    /**
     * Removes the selected caption or sticker and drops the matching text list entry for a
     * caption, then redraws and resumes playback.
     */
    @Override
    public void onDel() {
        if (m_viewMode == VIEW_MODE_NONE) {
            return;
        }

        if (m_viewMode == VIEW_MODE_CAPTION) {
            m_caption = m_timeline.removeCaption(m_caption);
            if (m_currentCaptionIndex >= 0 && m_currentCaptionIndex < m_captionTextArray.size()) {
                m_captionTextArray.remove(m_currentCaptionIndex);
            }
        } else if (m_viewMode == VIEW_MODE_STICKER) {
            m_sticker = m_timeline.removeAnimatedSticker(m_sticker);
        }
        seekTimeline(getCurrentTime());
        playVideo();
    }

    /**
     * Time of the last touch-down on a caption; onTouchUp treats a release within 100 ms of it as
     * a tap.
     */
    private long mStartTime;

    /**
     * Captions are tested before stickers, so a caption wins where the two overlap. On a miss the
     * view mode becomes NONE and later gestures are ignored.
     */
    @Override
    public void onTouchDown(PointF point) {
        if (selectCaption(point)) {
            m_viewMode = VIEW_MODE_CAPTION;
            m_drawRect.SetViewMode(VIEW_MODE_CAPTION);
            m_drawRect.setTouchPoint(point);
            mStartTime = System.currentTimeMillis();
            return;
        }

        if (selectSticker(point)) {
            m_viewMode = VIEW_MODE_STICKER;
            m_drawRect.SetViewMode(VIEW_MODE_STICKER);
            m_drawRect.setTouchPoint(point);
            return;
        }

        m_viewMode = VIEW_MODE_NONE;
    }

    @Override
    public void onTouchUp() {
        // Every release resets the trash icon and hides the delete area.
        m_imageViewDelete.setBackground(ContextCompat.getDrawable(this, R.mipmap.nv_delete));
        m_layoutDelete.setVisibility(View.INVISIBLE);
        // A short tap on a caption opens the caption editor
        if ((System.currentTimeMillis()-mStartTime) < 100) {
            // Refills the caption dialog with the stored text for the tapped caption, creating the
            // dialog first if it was released.
            if (m_currentCaptionIndex >= 0 && m_currentCaptionIndex < m_captionTextArray.size()) {
                if (m_dialogCaption == null) {
                    new EditCaptionDialog2();
                    m_dialogCaption = EditCaptionDialog2.newInstance(1, EditChatCameraActivity.this);
                }
                m_dialogCaption.setEditText(m_captionTextArray.get(m_currentCaptionIndex));
            }

            // Hides the caption while it is edited (transparent text, no shadow) and saves its
            // color, which quitEditCaption brings back.
            if (m_caption != null) {
                m_caption.setDrawShadow(false);
                m_captionColor = m_caption.getTextColor();
                m_caption.setTextColor(new NvsColor(0, 0f, 0f, 0f));
            }
            setEditType(EDIT_TYPE_CAPTION);
        }
    }

    /**
     * Remembers DrawRect's mode. With something selected, mode 1 shows the trash area after a 50
     * ms delay through the handler, and any other mode hides it.
     */
    @Override
    public void onSetEditMode(int mode) {
        m_editMode = mode;
        if (m_viewMode == VIEW_MODE_NONE) {
            return;
        }

        if (mode == 1 && m_viewMode != VIEW_MODE_NONE) {
            m_handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    m_handler.sendEmptyMessage(MESSAGE_SHOWDELETELAYOUT);
                }
            }, 50);
        } else {
            showDeleteLayout(false);
        }
    }

    /**
     * Scales the selected overlay about its centre. For a caption, enlarging stops once the text
     * rect is wider than the video width or taller than the height limit, and a 1280-high timeline
     * uses 900 as that limit. Example: on 720x1280 a 500x950 rect can't grow further, but it can
     * still shrink.
     */
    @Override
    public void onScale(float scale) {
        if (m_viewMode == VIEW_MODE_CAPTION && m_caption == null) {
            return;
        } else if (m_viewMode == VIEW_MODE_STICKER && m_sticker == null) {
            return;
        }

        if (m_viewMode == VIEW_MODE_CAPTION) {
            RectF rectF = m_caption.getTextBoundingRect();
            PointF anchor = new PointF((rectF.left + rectF.right) / 2, (rectF.top + rectF.bottom) /2);
            if (scale >= 1) {
                int w = m_timeline.getVideoRes().imageWidth;
                int h = m_timeline.getVideoRes().imageHeight;
                if (h == 1280) {
                    h = 900;
                }
                if (Math.abs(rectF.width()) > w || Math.abs(rectF.height()) > h) {
                    return;
                }
            }
            m_caption.scaleCaption(scale, anchor);
        } else if (m_viewMode == VIEW_MODE_STICKER) {
            // The sticker anchor is the vertex average, or the centre of the original bounding
            // rect when vertices are missing. Growth stops once its view rect is larger than the
            // screen in pixels.
            PointF anchor = getStickerAnchor(m_sticker);
            if (anchor == null) {
                RectF pointF = m_sticker.getOriginalBoundingRect();
                anchor = new PointF((pointF.left + pointF.right) / 2, (pointF.top + pointF.bottom) /2);
            }
            if ( scale > 1 ) {
                RectF rectF = getStickerRect(m_sticker);
                if (rectF != null) {
                    int w = Util.getScreenWidth(this);
                    int h = Util.getScreenHeight(this);
                    if (rectF.width() > w || rectF.height() > h ) {
                        return;
                    }
                }
            }
            m_sticker.scaleAnimatedSticker(scale, anchor);
        }
    }

    /**
     * Rotates the selected caption or sticker by the gesture angle; nothing happens with no
     * selection.
     */
    @Override
    public void onRotate(float angle) {
        if (m_viewMode == VIEW_MODE_CAPTION) {
            if (m_caption != null) {
                m_caption.rotateCaption(angle);
            }
        } else if (m_viewMode == VIEW_MODE_STICKER) {
            if (m_sticker != null) {
                m_sticker.rotateAnimatedSticker(angle);
            }
        }
    }

    /**
     * Filled by installAssets, which writes each installed sticker package id into the builder at
     * the same index; a sticker whose install failed leaves its builder empty.
     */
    StringBuilder[] mStickerStyles = {
            new StringBuilder(),
            new StringBuilder(),
            new StringBuilder(),
    };

    /**
     * Adds the sticker over the whole timeline, selects it, and scales it so its on-screen width
     * is a third of the screen width. Example: screen 1080 px and sticker 540 px gives scale 2/3,
     * so 360 px. The view then redraws and the sticker panel closes.
     */
    public void setSticker(String sticker, String sticker2) {
        m_sticker = m_timeline.addAnimatedSticker(0, m_timeline.getDuration(), sticker);
        if (m_sticker != null) {
            RectF rectF = m_sticker.getOriginalBoundingRect();
            RectF rcView = getStickerRect(m_sticker);
            float width = rcView.width();
            if (width > 0) {
                // Scale the sticker to a third of the screen width
                int screenWidth = Util.getScreenWidth(this);
                float scale = screenWidth / width;
                scale /= 3;
                if (scale > 0) {
                    PointF anchor = new PointF((rectF.left + rectF.right) / 2, (rectF.top + rectF.bottom) /2);
                    m_sticker.scaleAnimatedSticker(scale, anchor);
                }
            }
            seekTimeline(m_streamingContext.getTimelineCurrentPosition(m_timeline));
        }
        quitEditType();
    }

    public void quitEditSticker() {
        quitEditType();
    }

    /**
     * Mutes the timeline music while the device music picker is open, swaps the panels and loads
     * local tracks; quitLocalMusicLayout undoes the swap and the mute.
     */
    @Override
    public void showLocalMusicLayout() {
        setAudioMute(true);
        m_layoutMusic.setVisibility(View.INVISIBLE);
        m_localMusicLayout.setVisibility(View.VISIBLE);
        m_localMusicLayout.getLocalMusic();
    }

    @Override
    public void quitEditMusic() {
        quitEditType();
    }

    /**
     * Saves the chosen track in TimelineData and in the field, rebuilds the music track, and
     * resets the panel's volume controls. quitEditType restarts the preview, and replayVideo
     * restarts it again from 0.
     */
    @Override
    public void chooseMusic(MusicInfo info) {
        TimelineData.instance().setMusicInfo(info);
        m_selectedMusic = info;
        // The gain is set before resetMusic, so the clips just added get it.
        m_musicSoundGain = 0.5f;
        resetMusic();
        m_layoutMusic.setVolumeDefault(true);
        quitEditType();
        replayVideo();
    }

    /**
     * Applies slider volumes when sound isn't muted. Original clips flagged mute in the clip list
     * stay at 0, and the rest get originPer. Music clips change only while unmuted, but the gain
     * is stored so a later unmute uses it. Example: 0.8 and 0.3 with clip 1 flagged mute gives
     * 0.8, 0, and 0.3 for music.
     */
    @Override
    public void changesound(float originPer, float musicPer) {
        if (m_mute) {
            return;            //any volume change is disabled
        }
        m_musicSoundGain = musicPer;
        int originCount = m_originAudioTrack.getClipCount();
        for (int i = 0; i < originCount; ++i) {
            NvsAudioClip audioClip = m_originAudioTrack.getClipByIndex(i);
            if (i < m_videoClipArray.size() && m_videoClipArray.get(i).getMute()) {
                audioClip.setVolumeGain(0, 0);
            } else {
                audioClip.setVolumeGain(originPer, originPer);
            }
        }
        if (m_audioMute) {
            return;
        }
        int musicCount = m_musicTrack.getClipCount();
        for (int i = 0; i < musicCount; ++i) {
            NvsAudioClip audioClip = m_musicTrack.getClipByIndex(i);
            audioClip.setVolumeGain(musicPer, musicPer);
        }
    }

    @Override
    public void setEditAudioMute(boolean mute) {
        setAudioMute(mute);
    }

    /**
     * Always restarts from position 0 to the end, unlike playVideo, which resumes; the edit
     * callbacks and the EOF loop use this.
     */
    @Override
    public void replayVideo() {
        if (m_timeline == null) {
            return;
        } else {
            if (m_useproxy) {
                NvsRational playRate = new NvsRational(1, 2);
                m_streamingContext.playbackTimeline(m_timeline, 0, -1, playRate, true, 0);
            } else {
                m_streamingContext.playbackTimeline(m_timeline, 0, -1, NvsStreamingContext.VIDEO_PREVIEW_SIZEMODE_LIVEWINDOW_SIZE, true, 0);
            }
        }
    }

    /**
     * Resets to the default split: stores a music gain of 0.5 and sets unflagged original clips to
     * 0.5, flagged ones to 0. Music clip gains are not touched here.
     */
    @Override
    public void changesound() {
        if (m_mute) {
            return;            //any volume change is disabled
        }
        m_musicSoundGain = .5f;
        int originCount = m_originAudioTrack.getClipCount();

        for (int i = 0; i < originCount ; ++i) {
            NvsAudioClip audioClip = m_originAudioTrack.getClipByIndex(i);
            if (i < m_videoClipArray.size() && m_videoClipArray.get(i).getMute()) {
                audioClip.setVolumeGain(0, 0);
            } else {
                audioClip.setVolumeGain(.5f, .5f);
            }
        }
    }

    /**
     * Installs the caption style, five themes and three stickers from app assets. The
     * out-parameters receive the package ids used by the theme buttons, captions and sticker
     * buttons. A failure or exception on the caption style or any theme logs, returns to the main
     * mode and skips every later package, including the stickers.
     */
    private void installAssets() {
        NvsAssetPackageManager assetPackageManager = m_streamingContext.getAssetPackageManager();
        if (assetPackageManager == null) {
            return;
        }

        // Install caption style package; result 0 means installed, 2 means already installed
        // 安装字幕样式包
        int ret = 0;
        try {
            ret = assetPackageManager.installAssetPackage("assets:/A9605036-187F-4073-97B2-BDBA162E70EF.captionstyle", null, NvsAssetPackageManager.ASSET_PACKAGE_TYPE_CAPTIONSTYLE, true, Util.m_captionStyleId);
        } catch (Exception e) {
            e.printStackTrace();
            quitEditType();
            return;
        }

        if ((ret == 0) || (ret == 2)) {
        } else {
            Log.e(TAG,  "Failed to install captionstyle package!");
            quitEditType();
            return;
        }

        try {
            ret = assetPackageManager.installAssetPackage("assets:/E5B59761-0A5A-4457-9D7A-E1C2EF8D0914.theme", null, NvsAssetPackageManager.ASSET_PACKAGE_TYPE_THEME, true, Util.m_theme1Id);
        } catch (Exception e) {
            e.printStackTrace();
            quitEditType();
            return;
        }

        if ((ret == 0) || (ret == 2)) {
        } else {
            Log.e(TAG,  "Failed to install theme package!");
            quitEditType();
            return;
        }


        try {
            ret = assetPackageManager.installAssetPackage("assets:/8A6750AE-9224-4477-ADE8-910B4F018837.1.theme", null, NvsAssetPackageManager.ASSET_PACKAGE_TYPE_THEME, true, Util.m_theme2Id);
        } catch (Exception e) {
            e.printStackTrace();
            quitEditType();
            return;
        }

        if ((ret == 0) || (ret == 2)) {
        } else {
            Log.e(TAG,  "Failed to install 1.theme package!");
            quitEditType();
            return;
        }

        try {
            ret = assetPackageManager.installAssetPackage("assets:/3AA7A592-0946-4218-8936-8710B6516BB7.theme", null, NvsAssetPackageManager.ASSET_PACKAGE_TYPE_THEME, true, Util.m_theme3Id);
        } catch (Exception e) {
            e.printStackTrace();
            quitEditType();
            return;
        }

        if ((ret == 0) || (ret == 2)) {
        } else {
            Log.e(TAG,  "Failed to install 7.theme package!");
            quitEditType();
            return;
        }

        try {
            ret = assetPackageManager.installAssetPackage("assets:/0224DE4D-AE01-46D8-BBE5-4855D2943AE1.theme", null, NvsAssetPackageManager.ASSET_PACKAGE_TYPE_THEME, true, Util.m_theme4Id);
        } catch (Exception e) {
            e.printStackTrace();
            quitEditType();
            return;
        }

        if ((ret == 0) || (ret == 2)) {
        } else {
            Log.e(TAG,  "Failed to install AE1.theme package!");
            quitEditType();
            return;
        }

        try {
            ret = assetPackageManager.installAssetPackage("assets:/D6E89E54-630D-4676-AF4C-FA16490A29B3.theme", null, NvsAssetPackageManager.ASSET_PACKAGE_TYPE_THEME, true, Util.m_theme5Id);
        } catch (Exception e) {
            e.printStackTrace();
            quitEditType();
            return;
        }

        if ((ret == 0) || (ret == 2)) {
        } else {
            Log.e(TAG,  "Failed to install B3.theme package!");
            quitEditType();
            return;
        }

        // Sticker installs aren't wrapped in try; a bad result is only logged and the loop goes on
        // to the next file.
        String[] stickerFiles = {"assets:/81BC283A-786B-4C98-AB96-DAD11DEEEA66.animatedsticker", "assets:/35A189ED-4337-4DCC-85BD-2D9809419085.animatedsticker", "assets:/07C07364-B563-43C5-ABCE-5E643060C804.animatedsticker"};
        for (int i = 0; i < stickerFiles.length; i++) {
            String stickerPackagePath = stickerFiles[i];
            ret = assetPackageManager.installAssetPackage(stickerPackagePath, null, NvsAssetPackageManager.ASSET_PACKAGE_TYPE_ANIMATEDSTICKER, true, mStickerStyles[i]);
            if ((ret == 0) || (ret == 2)) {
            } else {
                Log.e(TAG,  "Failed to install sticker package!");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_RESULT_PERMISSION: {
                // A result code of 1 from the permission screen closes this editor.
                if (resultCode == 1) {
                    closeActivity();
                }

                break;
            }
            case REQUEST_RESULT_CLIP: {
                // Only an OK from the clip editor reloads the clip list and rebuilds the timeline;
                // in every case the preview seeks to 0 and goes back to the main mode.
                if (resultCode == RESULT_OK) {
                    m_videoClipArray = TimelineData.instance().getClipInfoData();
                    rebuildTimeline();
                }

                seekTimeline(0);
                quitEditType();
                break;
            }
            case REQUEST_RESULT_EFFECT: {
                // Reconnects the timeline to this live window so the shared context renders here
                // again after the other editor used it.
                m_streamingContext.connectTimelineWithLiveWindow(m_timeline, m_liveWindow);
                seekTimeline(0);
                quitEditType();
                break;
            }

            case REQUEST_RESULT_PARTICLE:
                m_streamingContext.connectTimelineWithLiveWindow(m_timeline, m_liveWindow);
                seekTimeline(0);
                quitEditType();
                break;

            default:
                break;
        }
    }

    /**
     * Resets the shared edit state, frees the engine's cached resources, and passes the timeline
     * to TimelineData for deletion before clearing it. It then dismisses the caption dialog and
     * finishes.
     */
    public void closeActivity() {
        clear();
        m_streamingContext.clearCachedResources(false);
        TimelineData.instance().setDeleteTimeline(m_timeline);
        TimelineData.instance().clear();

        if (null != m_dialogCaption) {
            if (null != m_dialogCaption.getDialog()) {
                m_dialogCaption.dismiss();
            }
            m_dialogCaption = null;
        }

        finish();
    }

    /**
     * Puts TimelineData's edit fields back to defaults: no captions, stickers, time effect or
     * music, music gain 0.5, compile height 1280, trim and size reset.
     */
    public void clear() {

        TimelineData.instance().clearCaption();
        TimelineData.instance().clearSticker();
        TimelineData.instance().setTimeFxInfo(null);

        TimelineData.instance().setMusicSoundGain(0.5f);
        TimelineData.instance().resetTrimInfo();
        TimelineData.instance().setMusicInfo(null);
        TimelineData.instance().setCompileHeight(1280);
        TimelineData.instance().resetTimelineSize();
    }

    @Override
    public void onBackPressed() {
        // During export, back stops the engine, which ends the compile, and keeps the screen open.
        if (m_compileLayout.getVisibility() == View.VISIBLE) {
            m_streamingContext.stop();
            return;
        }

        if (m_localMusicLayout.getVisibility() == View.VISIBLE) {
            m_localMusicLayout.closeLayout();
            return;
        }

        // Back closes the editor from the main mode, stops the music preview and leaves music
        // mode, and leaves sticker mode. Caption, theme and pitch modes ignore it.
        switch (m_editType) {
            case EDIT_TYPE_NONE: {
                closeActivity();
                break;
            }

            case EDIT_TYPE_MUSIC: {
                m_layoutMusic.stopPlay();
                quitEditMusic();
                break;
            }

            case EDIT_TYPE_CAPTION: {

                break;
            }

            case EDIT_TYPE_STICKER: {
                quitEditSticker();
                break;
            }

            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback stops in the background; onRestart resumes it and any open music preview.
        m_streamingContext.stop();
        m_layoutMusic.pause();
        m_localMusicLayout.pause();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (m_localMusicLayout.getVisibility() == View.VISIBLE) {
            m_localMusicLayout.restart();
        }

        if (m_editType == EDIT_TYPE_MUSIC) {
            m_layoutMusic.restart();
        }

        playVideo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        m_layoutMusic.destroy();
        m_localMusicLayout.destroy();
        // unbindService throws when the service was never bound, so the failure is caught.
        try {
            unbindService(mUploadServiceConnection);
        } catch (Exception ex) {
            //not much to do here
        }
    }

    @Override
    public void onCompileProgress(NvsTimeline timeline, int progress) {
        // Shows the exporting label with the percentage, for example the label, then "42", then
        // the percent string.
        String text = getResources().getString(R.string.common_exporting) + String.valueOf(progress) + getResources().getString(R.string.percent);
        m_compileText.setText(text);
    }

    /**
     * Shows an error, hides the export overlay, unlocks the controls and restarts the preview
     * loop.
     */
    @Override
    public void onCompileFailed(NvsTimeline timeline) {
        String text = getResources().getString(R.string.edit_error_compile_video);
        Toast.makeText(this.getApplicationContext(), text, Toast.LENGTH_LONG).show();
        if (m_compileLayout != null) {
            m_compileLayout.setVisibility(View.INVISIBLE);
        }
        setControllerEnabled(true);
        m_handler.sendEmptyMessage(MESSAGE_PLAY);
    }

    @Override
    public void onCompileFinished(NvsTimeline timeline) {

    }

    @Override
    public void onCompileCompleted(NvsTimeline timeline, boolean canceled) {
        // A cancel, whether flagged here or reported by the engine, shows a notice and restarts
        // the preview. Success goes on to labeling and upload. Either way the overlay hides and
        // the controls unlock.
        if (m_cancel || canceled)  {
            String text = getResources().getString(R.string.edit_info_cancel_video);
            Toast.makeText(this.getApplicationContext(), text, Toast.LENGTH_LONG).show();
            m_handler.sendEmptyMessage(MESSAGE_PLAY);
        } else {
            detectImageLabel();
        }

        if (m_compileLayout != null) {
            m_compileLayout.setVisibility(View.INVISIBLE);
        }
        setControllerEnabled(true);
    }

    @Override
    public void quitLocalMusicLayout() {
        setAudioMute(false);
        m_layoutMusic.setVisibility(View.VISIBLE);
        m_localMusicLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Saves the picked local track, swaps back to the music panel, and sets the gain to 1 when
     * muted or 0.5 otherwise, also in TimelineData. resetMusic uses that gain, and addMusic has
     * already cleared the mute flag, so setAudioMute(false) changes nothing once a clip was added.
     */
    @Override
    public void chooseLocalMusic(MusicInfo info) {
        TimelineData.instance().setMusicInfo(info);
        m_layoutMusic.setVisibility(View.VISIBLE);
        m_localMusicLayout.setVisibility(View.INVISIBLE);
        m_selectedMusic = info;

        m_layoutMusic.setVolumeDefault(true);

        if(m_mute) {
            m_musicSoundGain = 1f;
        } else {
            m_musicSoundGain = 0.5f;
        }

        TimelineData.instance().setMusicSoundGain(m_musicSoundGain);
        resetMusic();
        setAudioMute(false);
        m_layoutMusic.setSelectedMusic(m_selectedMusic);

        replayVideo();
    }

    private PublishMusicHelper publishMusicHelper;
    String m_ChatID;

    /**
     * Compares the upper-cased model and manufacturer with one specific device and turns on
     * m_useproxy only for it.
     */
    private void checkMobileModel() {
        String deviceModel = Build.MODEL;
        String deviceBrand = Build.MANUFACTURER;

        if (deviceModel != null && deviceBrand != null) {
            String deviceModelUpper = deviceModel.toUpperCase();
            String deviceBrandUpper = deviceBrand.toUpperCase();

            if (deviceModelUpper.equals("OPPO R9M") && deviceBrandUpper.equals("OPPO")) {
                m_useproxy = true;
            }
        }
    }

    /**
     * Labels a mini thumbnail of the exported video with the on-device labeler, keeping labels
     * with confidence of at least 0.7. Every path ends in uploadVideo: with label texts on
     * success, or null when there is no thumbnail, no label or a failure.
     */
    private void detectImageLabel() {
        FirebaseVisionOnDeviceImageLabelerOptions options = new FirebaseVisionOnDeviceImageLabelerOptions.Builder().setConfidenceThreshold(0.7f)
                        .build();

        FirebaseVisionImageLabeler labeler = FirebaseVision.getInstance().getOnDeviceImageLabeler(options);

        // Get a thumbnail frame from the compiled video
        final String fileName = m_compilePath;
        Bitmap thumbNail = ThumbnailUtils.createVideoThumbnail(fileName, MediaStore.Video.Thumbnails.MINI_KIND);
        if (thumbNail == null) {
            uploadVideo(null);
            return;
        }
        // The thumbnail is copied into a mutable ARGB_8888 bitmap before being handed to the
        // labeler.
        Bitmap compatibilityBitmap = thumbNail.copy(Bitmap.Config.ARGB_8888, true);

        FirebaseVisionImage image = FirebaseVisionImage.fromBitmap(compatibilityBitmap);
        labeler.processImage(image)
                .addOnSuccessListener(new OnSuccessListener<List<FirebaseVisionImageLabel>>() {
                    @Override
                    public void onSuccess(List<FirebaseVisionImageLabel> labels) {
                        if (labels.size() > 0) {
                            List<String> imageLabels = new ArrayList<>();
                            for (FirebaseVisionImageLabel label : labels) {
                                imageLabels.add(label.getText());
                            }

                            uploadVideo(imageLabels);
                        } else {
                            uploadVideo(null);
                        }
                    }
                })
                .addOnFailureListener(
                        new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                uploadVideo(null);
                            }
                        });
    }

    /**
     * Binds the upload service by explicit class and package, creating it if needed.
     * mUploadServiceConnection receives the binder and registers the status listener.
     */
    private void initConnection() {
        if (mUploadService == null) {
            Intent intent = new Intent(this, FileUploadService.class);
            intent.setPackage("com.velsalin.kamino.service");
            bindService(intent, mUploadServiceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Set when the service connects and cleared when it disconnects; uploadVideo copies it to a
     * local variable before use.
     */
    private IUploadService mUploadService;
    private UploadStatusListener mUploadStatusListener = new UploadStatusListener() {
        // Parses the upload response on a new thread. Missing keys default to "" or 0, and a parse
        // error is logged while the fields read so far are still sent. The id is narrowed to int.
        // A success CreationEvent is then emitted to the React context.
        @Override
        public void finishedUpload(int i, String jsonResponse) throws RemoteException {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    long id = 0;
                    String encodedId = "";
                    String thumbnailUrl = "";
                    String fileUrl = "";
                    String chatId = "";

                    if (jsonResponse != null && !(jsonResponse.isEmpty())) {
                        try {
                            JSONObject json = new JSONObject(jsonResponse);
                            encodedId = json.has("encoded_id")? json.getString("encoded_id"):"";
                            id = json.has("id")? json.getLong("id"):0;
                            thumbnailUrl = json.has("thumbnail_url")? json.getString("thumbnail_url"):"";
                            fileUrl = json.has("file_url")? json.getString("file_url"):"";
                            chatId = json.has("chat_id")? json.getString("chat_id"):"";
                        } catch (JSONException e) {
                            Log.e(TAG, "JSON parse exception: " + e.getMessage());
                        }
                    }

                    WritableMap videoMap = Arguments.createMap();
                    videoMap.putString("uploadStatus","uploadSucceeded");
                    videoMap.putInt("id", (int)id);
                    videoMap.putString("chatId", chatId);
                    videoMap.putString("file_url", fileUrl);
                    videoMap.putString("encoded_id", encodedId);
                    videoMap.putString("thumbnail_url", thumbnailUrl);
                    videoMap.putString("entityType", "video");
                    MainApplication.getApp().reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("CreationEvent", videoMap);
                }
            }).start();
        }

        @Override
        public void uploadFailed(int i) throws RemoteException {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    WritableMap videoMap = Arguments.createMap();
                    videoMap.putString("uploadStatus","uploadFailed");
                    videoMap.putString("chatId", m_ChatID);
                    MainApplication.getApp().reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("CreationEvent", videoMap);
                }
            }).start();
        }

        @Override
        public IBinder asBinder() {
            return mUploadService.asBinder();
        }
    };

    private ServiceConnection mUploadServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Wraps the raw binder in the service interface and registers the listener so upload
            // results come back here.
            mUploadService = IUploadService.Stub.asInterface(service);
            try {
                mUploadService.registerListener(mUploadStatusListener);
            } catch (RemoteException rex) {
                //not much to do here
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            try {
                // Unregisters by passing null, ignoring any error, then drops the reference so
                // uploadVideo won't call a dead service.
                mUploadService.registerListener(null);
            } catch (Exception rex) {
                //not much to do here
            }
            mUploadService = null;
        }
    };

    /**
     * Builds the upload record for the exported file: first-frame cover saved as an image, chat
     * access, entity type and chat id. The duration is read in milliseconds and stored as seconds,
     * so 12345 ms becomes "12.345".
     */
    private void uploadVideo(List<String> image_labels) {
        Bitmap coverBitmap = getCoverBitmapByIndex(0);
        String coverImagePath = AVFileUtils.saveBitmap(this.getApplicationContext(), coverBitmap);

        VideoUpload videoUpload = new VideoUpload("from chat");
        videoUpload.setVideoFilePath(m_compilePath);
        videoUpload.setCoverImagePath(coverImagePath);

        videoUpload.setAccess("chat");
        videoUpload.setEntityType("video");
        videoUpload.setChatId(m_ChatID);

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(this.getApplicationContext(), Uri.parse(m_compilePath));
        long duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        try { retriever.release(); } catch (java.io.IOException e) { } // declared to throw on SDK 35
        videoUpload.setDuration(Float.toString(0.001f * duration));
        // The cover time is the smaller of one second and the duration minus 33 ms, both in
        // microseconds. Example: an 800 ms video gives 767,000.
        long timeStampUs = coverTimestamp < (duration*1000-33*1000)? coverTimestamp: (duration*1000-33*1000);
        videoUpload.setCoverTimeStamp(timeStampUs);

        // Labels are joined with commas and the trailing comma is cut, so ["Sky", "Sea"] gives
        // "Sky,Sea"; a lone empty label leaves just "," and is not set.
        if (image_labels != null && image_labels.size() > 0) {
            StringBuffer buffer = new StringBuffer();

            for ( int i=0; i<image_labels.size(); i++ ) {
                buffer.append(image_labels.get(i)).append(',');
            }
            if (buffer.length() > 1) {
                buffer.setLength(buffer.length()-1);
                videoUpload.setImageLabels(buffer.toString());
            }
        }

        // The database insert runs on a worker thread. The new row id is passed to the upload
        // service only if it is bound at that moment. The screen then shows a notice and closes on
        // the UI thread.
        new Thread(() -> {
            long id = ((MainApplication) getApplication()).db.videoUploadDao().insertVideoUpload(videoUpload);

            MainApplication.getApp().clearData();

            IUploadService uploadService = mUploadService;
            if (uploadService != null) {
                try {
                    uploadService.uploadFile((int)id);
                } catch (RemoteException re) {
                    re.printStackTrace();
                }
            }

            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    Toast.makeText(EditChatCameraActivity.this, "Uploading video...", Toast.LENGTH_LONG).show();
                    quitEditType();
                    closeActivity();
                }
            });
        }).start();
    }

    /**
     * Returns the frame nearest a sync point at index times about one second, capped at the
     * duration. Example: 7,500 ms gives 7,500,000 µs over 7 intervals of 1,071,428; index 3 gives
     * 3,214,284, and index 0 gives 0. Any error is logged and null is returned.
     */
    private Bitmap getCoverBitmapByIndex(int index) {
        Bitmap bitmap = null;
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(this.getApplicationContext(), Uri.parse(m_compilePath));
            long duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            duration *= 1000;
            // Videos under a second count as one interval so the division below never divides by
            // zero.
            long totalSeconds = duration < 1000000 ? 1 : (duration / 1000000);
            long intervals = duration / totalSeconds;
            long timeStampUs = index * intervals > duration ? duration : index * intervals;
            bitmap = retriever.getFrameAtTime(timeStampUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            retriever.release();
        } catch (Throwable e) {
            Log.e(TAG, "failed to get cover frame", e);
        }
        return bitmap;
    }
}
