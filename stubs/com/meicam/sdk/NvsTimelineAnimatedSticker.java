// Stand-in for the com.meicam.sdk streaming video SDK: an animated sticker from an installed
// package over a time range of a timeline. Geometry is in canonical coordinates (timeline pixels
// from the picture centre, y up); the sticker's own box is 200 x 100, centred on the origin.
package com.meicam.sdk;

import android.graphics.PointF;
import android.graphics.RectF;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class NvsTimelineAnimatedSticker {
    private static final float WIDTH = 200;
    private static final float HEIGHT = 100;

    private final String packageId;
    final long inPoint;
    final long outPoint;
    private float scale = 1;
    private float rotation;
    private final PointF translation = new PointF(0, 0);

    NvsTimelineAnimatedSticker(String packageId, long inPoint, long outPoint) {
        this.packageId = packageId;
        this.inPoint = inPoint;
        this.outPoint = outPoint;
    }

    public String getAnimatedStickerPackageId() {
        return packageId;
    }

    /** The sticker's box before scale, rotation and translation; top is above bottom (y up). */
    public RectF getOriginalBoundingRect() {
        return new RectF(-WIDTH / 2, HEIGHT / 2, WIDTH / 2, -HEIGHT / 2);
    }

    /** Corners of the transformed box: top-left, bottom-left, bottom-right, top-right. */
    public List<PointF> getBoundingRectangleVertices() {
        return NvsTimelineCaption.vertices(getOriginalBoundingRect(), scale, rotation, translation);
    }

    public float getScale() {
        return scale;
    }

    /** Sets the scale about the sticker's own centre. */
    public void setScale(float scale) {
        this.scale = scale;
    }

    /** Scales about a point in canonical coordinates. */
    public void scaleAnimatedSticker(float factor, PointF anchor) {
        scale *= factor;
        translation.set(anchor.x + factor * (translation.x - anchor.x), anchor.y + factor * (translation.y - anchor.y));
    }

    /** Degrees, counter-clockwise. */
    public float getRotationZ() {
        return rotation;
    }

    /** Rotates about the sticker's own centre. */
    public void rotateAnimatedSticker(float angle) {
        rotation += angle;
    }

    public PointF getTranslation() {
        return new PointF(translation.x, translation.y);
    }

    public void setTranslation(PointF p) {
        translation.set(p.x, p.y);
    }

    public void translateAnimatedSticker(PointF delta) {
        translation.offset(delta.x, delta.y);
    }

    JSONObject toJson() throws JSONException {
        JSONObject o = new JSONObject();
        o.put("package", packageId);
        o.put("inPoint", inPoint);
        o.put("outPoint", outPoint);
        o.put("translation", new JSONArray().put(translation.x).put(translation.y));
        o.put("scale", scale);
        o.put("rotation", rotation);
        return o;
    }
}
