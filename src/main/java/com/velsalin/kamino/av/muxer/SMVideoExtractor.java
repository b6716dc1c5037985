/*
 * Extractor that keeps only video tracks, passing the path, 51200 and the listener to
 * SMAbsExtractor.
 */
package com.velsalin.kamino.av.muxer;

public class SMVideoExtractor extends SMAbsExtractor {
  private static final String TAG = SMVideoExtractor.class.getSimpleName();
  private final String MINE_KEY = "video";

  public SMVideoExtractor(String videoPath, SMExtractorDataListener listener) {
    super(videoPath, 51200, listener);
    mTagName = TAG;
  }

  @Override
  protected boolean isCurrentInterestedTrack(String mime) {
    // Matches MIME types such as video/avc.
    return mime.startsWith(MINE_KEY);
  }

}
