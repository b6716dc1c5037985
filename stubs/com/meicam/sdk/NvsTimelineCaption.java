// Stand-in for the com.meicam.sdk streaming video SDK: a text caption over a time range of a
// timeline. Geometry is in canonical coordinates: timeline pixels from the picture centre, y up.
// The text box is measured as 0.6 x font size per character and 1.25 x font size per line,
// centred on the origin before the caption's scale, rotation and translation.
package com.meicam.sdk;

import android.graphics.PointF;
import android.graphics.RectF;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class NvsTimelineCaption {
    public static final int TEXT_ALIGNMENT_HCENTER = 1;

    private static final float DEFAULT_FONT_SIZE = 48;

    private final long inPoint;
    private final long outPoint;
    private final String styleId;
    private String text;
    private float fontSize = DEFAULT_FONT_SIZE;
    private String fontFile;
    private NvsColor textColor = new NvsColor(1, 1, 1, 1);
    private boolean drawShadow;
    private NvsColor shadowColor = new NvsColor(0, 0, 0, 1);
    private PointF shadowOffset = new PointF(0, 0);
    private int alignment;
    private boolean bold;
    private boolean italic;
    private float zValue;
    private float scale = 1;
    private float rotation;
    private final PointF translation = new PointF(0, 0);

    NvsTimelineCaption(String text, long inPoint, long outPoint, String styleId) {
        this.text = text;
        this.inPoint = inPoint;
        this.outPoint = outPoint;
        this.styleId = styleId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public long getInPoint() {
        return inPoint;
    }

    public long getOutPoint() {
        return outPoint;
    }

    public float getFontSize() {
        return fontSize;
    }

    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }

    public void setFontByFilePath(String fontFilePath) {
        fontFile = fontFilePath;
    }

    public NvsColor getTextColor() {
        return new NvsColor(textColor.r, textColor.g, textColor.b, textColor.a);
    }

    public void setTextColor(NvsColor color) {
        textColor = new NvsColor(color.r, color.g, color.b, color.a);
    }

    public boolean getDrawShadow() {
        return drawShadow;
    }

    public void setDrawShadow(boolean drawShadow) {
        this.drawShadow = drawShadow;
    }

    public void setShadowColor(NvsColor color) {
        shadowColor = new NvsColor(color.r, color.g, color.b, color.a);
    }

    public void setShadowOffset(PointF offset) {
        shadowOffset = new PointF(offset.x, offset.y);
    }

    public void setTextAlignment(int textAlignment) {
        alignment = textAlignment;
    }

    public boolean getBold() {
        return bold;
    }

    public boolean getItalic() {
        return italic;
    }

    public float getZValue() {
        return zValue;
    }

    /** The text box before scale, rotation and translation; top is above bottom (y up). */
    public RectF getTextBoundingRect() {
        String[] lines = (text != null ? text : "").split("\n", -1);
        int longest = 0;
        for (String line : lines) {
            longest = Math.max(longest, line.codePointCount(0, line.length()));
        }
        float halfW = 0.6f * fontSize * longest / 2;
        float halfH = 1.25f * fontSize * lines.length / 2;
        return new RectF(-halfW, halfH, halfW, -halfH);
    }

    /** The centre of the untransformed text box. */
    public PointF getAnchorPoint() {
        return new PointF(0, 0);
    }

    public PointF getCaptionTranslation() {
        return new PointF(translation.x, translation.y);
    }

    public void setCaptionTranslation(PointF p) {
        translation.set(p.x, p.y);
    }

    public void translateCaption(PointF delta) {
        translation.offset(delta.x, delta.y);
    }

    public float getScaleX() {
        return scale;
    }

    /** Degrees, counter-clockwise. */
    public float getRotationZ() {
        return rotation;
    }

    /** Scales about a point in canonical coordinates. */
    public void scaleCaption(float factor, PointF anchor) {
        scale *= factor;
        translation.set(anchor.x + factor * (translation.x - anchor.x), anchor.y + factor * (translation.y - anchor.y));
    }

    /** Rotates about the caption's own centre. */
    public void rotateCaption(float angle) {
        rotation += angle;
    }

    /** Rotates about a point in canonical coordinates. */
    public void rotateCaption(float angle, PointF anchor) {
        rotation += angle;
        PointF t = rotate(new PointF(translation.x - anchor.x, translation.y - anchor.y), angle);
        translation.set(anchor.x + t.x, anchor.y + t.y);
    }

    /** Corners of the transformed text box: top-left, bottom-left, bottom-right, top-right. */
    public List<PointF> getBoundingRectangleVertices() {
        return vertices(getTextBoundingRect(), scale, rotation, translation);
    }

    static PointF rotate(PointF p, float degrees) {
        double a = Math.toRadians(degrees);
        float c = (float) Math.cos(a);
        float s = (float) Math.sin(a);
        return new PointF(p.x * c - p.y * s, p.x * s + p.y * c);
    }

    /** Corners of a box centred on the origin after scale, rotation (about the origin) and translation. */
    static List<PointF> vertices(RectF r, float scale, float rotation, PointF translation) {
        List<PointF> list = new ArrayList<>();
        float[][] corners = {{r.left, r.top}, {r.left, r.bottom}, {r.right, r.bottom}, {r.right, r.top}};
        for (float[] c : corners) {
            PointF p = rotate(new PointF(c[0] * scale, c[1] * scale), rotation);
            list.add(new PointF(p.x + translation.x, p.y + translation.y));
        }
        return list;
    }

    JSONObject toJson() throws JSONException {
        JSONObject o = new JSONObject();
        o.put("text", text);
        o.put("inPoint", inPoint);
        o.put("outPoint", outPoint);
        if (styleId != null) {
            o.put("style", styleId);
        }
        o.put("fontSize", fontSize);
        if (fontFile != null) {
            o.put("font", fontFile);
        }
        o.put("color", textColor.toJson());
        o.put("bold", bold);
        o.put("italic", italic);
        o.put("alignment", alignment);
        o.put("drawShadow", drawShadow);
        if (drawShadow) {
            o.put("shadowColor", shadowColor.toJson());
            o.put("shadowOffset", new JSONArray().put(shadowOffset.x).put(shadowOffset.y));
        }
        o.put("translation", new JSONArray().put(translation.x).put(translation.y));
        o.put("scale", scale);
        o.put("rotation", rotation);
        return o;
    }
}
