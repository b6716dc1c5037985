// Stand-in for the com.meicam.sdk streaming video SDK: reads the description of a particle effect
// package. The stand-in's description format is XML:
//   <particleSystem type="1"><partition><emitter name="..."/>...</partition>...</particleSystem>
package com.meicam.sdk;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

public class NvsAssetPackageParticleDescParser {
    private int particleType = -1;
    private final List<List<String>> partitions = new ArrayList<>();

    public NvsAssetPackageParticleDescParser(String descString) {
        if (descString == null) {
            return;
        }
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(descString));
            List<String> partition = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                String tag = parser.getName();
                if ("particleSystem".equals(tag)) {
                    String type = parser.getAttributeValue(null, "type");
                    particleType = type != null ? Integer.parseInt(type.trim()) : 0;
                } else if ("partition".equals(tag) && particleType >= 0) {
                    partition = new ArrayList<>();
                    partitions.add(partition);
                } else if ("emitter".equals(tag) && partition != null) {
                    String name = parser.getAttributeValue(null, "name");
                    if (name != null) {
                        partition.add(name);
                    }
                }
            }
        } catch (Exception e) {
            // Not a particle description (or malformed): no particle system.
            particleType = -1;
            partitions.clear();
        }
    }

    /** The declared particle type; -1 when the text describes no particle system. */
    public int GetParticleType() {
        return particleType;
    }

    /** Emitter names of one partition; null when there is no such partition. */
    public List<String> GetParticlePartitionEmitter(int partitionIndex) {
        if (partitionIndex < 0 || partitionIndex >= partitions.size()) {
            return null;
        }
        return new ArrayList<>(partitions.get(partitionIndex));
    }
}
