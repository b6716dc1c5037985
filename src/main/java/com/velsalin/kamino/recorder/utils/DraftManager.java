/*
 * Lazily created singleton that passes draft counting and deletion to PathUtil and turns
 * PathUtil's draft list into a React Native array for JavaScript. Its instance methods are
 * synchronized on the single instance, so these calls run one at a time.
 */
package com.velsalin.kamino.recorder.utils;

import android.content.Context;

import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.velsalin.kamino.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class DraftManager
{
	private static DraftManager m_instance;
	public static synchronized DraftManager getInstance()
	{
		if (m_instance == null)
		{
			m_instance = new DraftManager();
		}
		return m_instance;
	}

	public synchronized int getDraftCount(Context context)
	{
		return PathUtil.getDraftCount(context);
	}	

	public synchronized void deleteDraft(String filePath)
	{
		PathUtil.deleteFile(new File(filePath)) ;
	}

	/**
	 * Returns null for a null context and an empty array when there are no drafts. Otherwise it
	 * returns one map per draft, with path, thumbnail, title and date keys, newest first.
	 */
	public synchronized WritableArray listDrafts(Context context) {
		if (context == null) {
			return null;
		}

		ArrayList<DraftInfo> DraftInfoarray = PathUtil.listDrafts(context);
		if ((null == DraftInfoarray) || (DraftInfoarray.size() == 0)) {
			return new WritableNativeArray();
		}
		// sort by created date, newest first
		Collections.sort(DraftInfoarray, new Comparator<DraftInfo>() {
			@Override
			public int compare(DraftInfo o1, DraftInfo o2) {
				// The arguments are swapped to sort in descending order. With creation times 5 and
				// 9, Long.compare(9, 5) is positive, so the draft at 9 comes first.
				return Long.compare(o2.getNonTimelineData().getDraftCreationTime(), o1.getNonTimelineData().getDraftCreationTime());
			}
		});
		WritableArray array = new WritableNativeArray();
		String defaultTitle = context.getResources().getString(R.string.no_title);
		for (DraftInfo draftInfo : DraftInfoarray) {
			WritableMap map = new WritableNativeMap();
			map.putString("path", draftInfo.getNonTimelineData().getDraftPath());
			map.putString("thumbnail", draftInfo.getNonTimelineData().getCoverImagePath());
			// A null or empty caption falls back to the localized no_title string, which is
			// fetched once before the loop.
			map.putString("title",
					null == draftInfo.getNonTimelineData().getCaption() || draftInfo.getNonTimelineData().getCaption().isEmpty() ? defaultTitle : draftInfo.getNonTimelineData().getCaption());
			// WritableMap has no long setter, so the time is sent as a double.
			map.putDouble("date", (double) draftInfo.getNonTimelineData().getDraftCreationTime());
			array.pushMap(map);
		}
		return array;
	}
}
