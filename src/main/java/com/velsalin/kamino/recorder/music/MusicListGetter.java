/*
 * Queries the MediaStore's external audio table and builds a MusicInfo for each track. Only tracks
 * of at least 10 seconds whose extension is mp3, flac, aac or m4a are kept. Each entry gets its
 * file path as both path and URL, its full duration as the trim end, and a 75 by 75 cover
 * thumbnail looked up by album id. The Context passed to the constructor supplies the
 * ContentResolver for both queries.
 */
package com.velsalin.kamino.recorder.music;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.velsalin.kamino.recorder.utils.PathUtil;
import com.velsalin.kamino.recorder.utils.Util;

import java.util.ArrayList;

public class MusicListGetter {

    private static final String TAG = MusicListGetter.class.getCanonicalName();

    private final int ITEM_PERPAGE_MUSIC = 20;
    private onRequestListener m_listener;

    private Context m_context;

    public MusicListGetter(Context context) {
        m_context = context;
    }

    public interface onRequestListener {
    }

    public ArrayList<MusicInfo> getLocalMusicList () {
        ArrayList<MusicInfo> musicArray = new ArrayList<MusicInfo>();

        ContentResolver musicResolver = m_context.getContentResolver();

        // Projection limited to the columns read below: title, file path, artist, duration and
        // album id.
        final String[] params = new String[]{
                MediaStore.Audio.AudioColumns.TITLE,
                MediaStore.Audio.AudioColumns.DATA,
                MediaStore.Audio.AudioColumns.ARTIST,
                MediaStore.Audio.AudioColumns.DURATION,
                MediaStore.Audio.AudioColumns.ALBUM_ID,
        };


        Cursor musicCursor = musicResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                params, null, null, null);

        // A null cursor or one with no rows yields an empty list.
        if(musicCursor!=null) {
            if (musicCursor.moveToFirst()) {
                // Column indices are resolved once, before iterating the rows.
                int titleColumn = musicCursor.getColumnIndex
                        (MediaStore.Audio.Media.TITLE);
                int idColumn = musicCursor.getColumnIndex
                        (MediaStore.Audio.Media.DATA);
                int durationColumn = musicCursor.getColumnIndex
                        (MediaStore.Audio.Media.DURATION);

                int artistColumn = musicCursor.getColumnIndex
                        (MediaStore.Audio.Media.ARTIST);

                int albumIdColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);

                do {
                    String title = musicCursor.getString(titleColumn);
                    String path = musicCursor.getString(idColumn);
                    String artist = musicCursor.getString(artistColumn);
                    long duration = musicCursor.getLong(durationColumn);

                    // MediaStore durations are in milliseconds, so 10000 means 10 seconds; in a
                    // do-while, continue still runs the moveToNext condition, so the cursor
                    // advances.
                    if (duration < 10000) // 10.sec
                        continue;

                    int albumID = musicCursor.getInt(albumIdColumn);

                    MusicInfo musicInfo = new MusicInfo();

                    String ext = PathUtil.getExtension(path);
                    // The extension is compared with exact string equality against the four listed
                    // formats.
                    if (ext.equals("mp3") || ext.equals("flac") || ext.equals("aac") || ext.equals("m4a"))
                    {
                        musicInfo.setFilePath(path);
                        musicInfo.setFileUrl(path);

                        musicInfo.setTitle(title);
                        musicInfo.setArtist(artist);
                        musicInfo.setDuration(duration);
                        // The trim end defaults to the full duration, so the whole track is
                        // selected initially.
                        musicInfo.setTrimOut(duration);

                        // getAlbumArt may return null when a track has no cover path.
                        musicInfo.setImage(Util.getScaledBitmap(getAlbumArt(albumID), 75, 75));
                        musicInfo.setDownloadType(2);

                        musicArray.add(musicInfo);
                    }
                }
                while (musicCursor.moveToNext());
            }
            musicCursor.close();
        }

        return musicArray;
    }

    /**
     * Reads the ALBUM_ART file path from the album row matching the id and decodes that file,
     * returning null when no row, column or path is found.
     */
    private Bitmap getAlbumArt(int album_id)
    {
        String[] projection = new String[]{
                MediaStore.Audio.Albums.ALBUM_ART
        };
        String selection = null;
        String[] selectionArgs = null;
        String sortOrder = null;

        String mUriAlbumsString = "content://media/external/audio/albums/" + Integer.toString(album_id);
        Cursor cursor = m_context.getContentResolver().query(Uri.parse(mUriAlbumsString), projection,
                selection, selectionArgs, sortOrder);

        String album_art = null;
        if (cursor.getCount() > 0 && cursor.getColumnCount() > 0) {
            // From the initial before-first position, moveToNext lands on the first row.
            cursor.moveToNext();
            album_art = cursor.getString(0);
        }
        cursor.close();
        if (album_art != null)
            return BitmapFactory.decodeFile(album_art);

        return null;
    }

    public void setRequestListener (onRequestListener listener) {
        m_listener = listener;
    }
}
