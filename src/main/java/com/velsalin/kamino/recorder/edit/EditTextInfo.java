/*
 * Holds a mutable text string and an int color with plain getters and setters.
 */
package com.velsalin.kamino.recorder.edit;

public class EditTextInfo {
    private String m_text;
    private int m_color;

    public void setText(String text){
        m_text = text;
    }
    public String getText(){
        return m_text;
    }
    public void setColor(int color){
        m_color = color;
    }
    public int getColor(){
        return m_color;
    }

}
