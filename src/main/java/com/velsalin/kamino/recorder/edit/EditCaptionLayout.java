/*
 * Caption editor panel made of an EditText, a colour strip, and buttons that confirm or close.
 * Edits are kept within the field's maximum line count by reverting any change that overflows it.
 * Confirming splits the text into its on-screen lines and sends them with the chosen colour to the
 * OnEditCaptionListener. This uses addCaption by default, or setCaption after setEditText has
 * loaded an existing caption. Every exit goes through resetData, which hides the keyboard, returns
 * to add mode, and 400 ms later tells the listener to quit and clears the text and colour back to
 * white.
 */
package com.velsalin.kamino.recorder.edit;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.Layout;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velsalin.kamino.R;
import com.velsalin.kamino.recorder.utils.SpaceItemDecoration;
import com.velsalin.kamino.recorder.utils.Util;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class EditCaptionLayout extends RelativeLayout {
    private static final String TAG = "EditCaption";

    private final int EDIT_TYPE_ADD = 0;
    private final int EDIT_TYPE_EDIT = 1;

    /**
     * The layout stays in add mode until setEditText runs; resetData puts it back, so the next
     * confirm after a reset adds a new caption.
     */
    private int m_editType = EDIT_TYPE_ADD;
    /**
     * Records whether showInput last showed or hid the keyboard; showInput uses it to skip
     * repeated requests, and the click area uses it to toggle.
     */
    private boolean m_showInput = false;

    private Button m_buttonChoose;
    private Button m_buttonClose;
    private EditText m_editTextCaption;
    private View m_clickView;

    private RecyclerView m_recyclerviewCaptionColor;
    private ColorRecyclerViewAdapter m_colorRecyclerViewAdapter;

    private OnEditCaptionListener mListener;

    public interface OnEditCaptionListener {
        void setCaption(ArrayList<String> content, int color);
        void addCaption(ArrayList<String> content, int color);
        void quitEditCaption();
    }

    public EditCaptionLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.nv_layout_edit_caption, this);

        InitUIView();
        initColorRecyclerAdapter();
        setControlListener();
    }

    private void InitUIView() {
        m_buttonChoose = (Button) findViewById(R.id.chooseButton);
        m_buttonClose = (Button) findViewById(R.id.closeButton);
        m_editTextCaption = (EditText) findViewById(R.id.captionEditText);
        m_clickView = findViewById(R.id.clickView);
        m_recyclerviewCaptionColor = (RecyclerView) findViewById(R.id.captionColorRecyclerView);

        m_editTextCaption.addTextChangedListener( new TextWatcher() {
            // Snapshot of the text and cursor taken before each change, so an overflowing change
            // can be undone.
            String currentText = "";
            int selection = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                currentText = s != null ? s.toString() : "";
                selection = m_editTextCaption.getSelectionStart();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The line check is posted instead of run inline, so it runs after this callback
                // returns. Each edit posts its own LineContent carrying its own snapshot.
                Handler mHandler = new Handler();
                mHandler.postDelayed(new LineContent(m_editTextCaption, currentText, selection), 0);
            }
        });
    }

    private void initColorRecyclerAdapter() {
        // A horizontal list whose manager has its scroll flag turned off; in
        // CustomLinearLayoutManager that flag only gates vertical scrolling. Items are spaced 6 dp
        // apart.
        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        linearLayoutManager.setScrollEnabled(false);
        m_recyclerviewCaptionColor.setLayoutManager(linearLayoutManager);
        m_recyclerviewCaptionColor.addItemDecoration(new SpaceItemDecoration(Util.dip2px(getContext(), 6.0f), 0));
        m_colorRecyclerViewAdapter = new ColorRecyclerViewAdapter(getContext());
        m_recyclerviewCaptionColor.setAdapter(m_colorRecyclerViewAdapter);

        m_colorRecyclerViewAdapter.setOnItemSelectedListener(new ColorRecyclerViewAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int selectedItem) {
                // The adapter maps a position to a colour resource id; a negative result leaves
                // the text colour as it is.
                int colorDef = m_colorRecyclerViewAdapter.getColorByIndex(selectedItem);
                if(colorDef >= 0) {
                    int color = ContextCompat.getColor(getContext(), colorDef);
                    m_editTextCaption.setTextColor(color);
                }
            }
        });
    }

    /**
     * Does nothing when the requested state already holds. If peekInstance returns null,
     * m_showInput is left unchanged. If reflection throws, the exception is printed, the input
     * method service is asked instead, and m_showInput is still updated.
     */
    public void showInput(boolean show) {
        if(m_showInput == show) return;
        if(show) {
            try {
                Class inputMethodManagerClz = Class.forName("android.view.inputmethod.InputMethodManager");
                Method peekInstance = inputMethodManagerClz.getDeclaredMethod("peekInstance", null);
                peekInstance.setAccessible(true);
                Object obj = peekInstance.invoke(null);
                if(obj == null) {
                    return;
                }
                InputMethodManager inputManager = (InputMethodManager) obj;
                if(inputManager != null){
                    // Focus moves to the field before showSoftInput, because the keyboard is shown
                    // for the focused view.
                    m_editTextCaption.requestFocus();
                    inputManager.showSoftInput(m_editTextCaption, InputMethodManager.SHOW_IMPLICIT);
                }
            } catch (Exception e) {
                e.printStackTrace();
                InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if(inputManager != null){
                    m_editTextCaption.requestFocus();
                    inputManager.showSoftInput(m_editTextCaption, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }
        else {
            try {
                Class inputMethodManagerClz = Class.forName("android.view.inputmethod.InputMethodManager");
                Method peekInstance = inputMethodManagerClz.getDeclaredMethod("peekInstance", null);
                peekInstance.setAccessible(true);
                Object obj = peekInstance.invoke(null);
                if(obj == null) {
                    return;
                }
                InputMethodManager inputManager = (InputMethodManager) obj;
                // Hiding is requested only while the field is the active input target, and it uses
                // the field's window token.
                if(inputManager != null && inputManager.isActive(m_editTextCaption)){
                    inputManager.hideSoftInputFromWindow(m_editTextCaption.getWindowToken(), 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
                InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if(inputManager != null && inputManager.isActive(m_editTextCaption)){
                    inputManager.hideSoftInputFromWindow(m_editTextCaption.getWindowToken(), 0);
                }
            }
        }

        m_showInput = show;
    }

    /**
     * Loads an existing caption: switches to edit mode, puts the cursor after the last character,
     * and selects the caption's colour in the strip. Setting the text also runs the line-limit
     * watcher.
     */
    public void setEditText(EditTextInfo editTextInfo) {
        m_editType = EDIT_TYPE_EDIT;
        m_editTextCaption.setText(editTextInfo.getText());
        m_editTextCaption.setSelection(editTextInfo.getText().length());

        int color = editTextInfo.getColor();
        m_colorRecyclerViewAdapter.setColor(color);
    }

    private void setControlListener() {
        m_buttonClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                resetData();
            }
        });

        m_buttonChoose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = m_editTextCaption.getText().toString();
                // Blank or whitespace-only text is not sent; it only triggers a reset.
                if(content.trim().isEmpty()) resetData();
                else {
                    // Lines are taken as the EditText wrapped them, using the layout's line
                    // offsets. A soft-wrapped line becomes its own entry, and a line ending in a
                    // newline keeps that newline; for example, "ab\ncd" gives "ab\n" and "cd".
                    Layout layout = m_editTextCaption.getLayout();
                    int lineCount = m_editTextCaption.getLineCount();
                    ArrayList<String> captionLines = new ArrayList<String>();
                    for (int i = 0; i < lineCount; i ++) {
                        String lineContent = content.subSequence(layout.getLineStart(i), layout.getLineEnd(i)).toString();
                        captionLines.add(lineContent);
                    }
                    // The adapter's current colour is narrowed to int and passed on unchanged.
                    int colorDef = (int)m_colorRecyclerViewAdapter.getCurColor();
                    if (m_editType == EDIT_TYPE_ADD) {
                        mListener.addCaption(captionLines, colorDef);
                    } else {
                        mListener.setCaption(captionLines, colorDef);
                    }
                    // The reset runs after the listener call, so the mode returns to add only
                    // after this caption has been sent.
                    resetData();
                }
            }
        });

        m_editTextCaption.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            showInput(true);
            }
        });

        // The area outside the field toggles the keyboard according to m_showInput.
        m_clickView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(m_showInput) showInput(false);
                else showInput(true);
            }
        });
    }

    /**
     * Hiding the keyboard and returning to add mode happen at once. Quitting and clearing the text
     * wait 400 ms and are skipped when no listener is set, in which case the text stays.
     */
    public void resetData() {
        showInput(false);

        m_editType = EDIT_TYPE_ADD;

        Handler mHandler = new Handler();
        mHandler.postDelayed((new Runnable() {
            @Override
            public void run() {
                if(null != mListener) {
                    mListener.quitEditCaption();
                    resetCaptionText();
                }
            }
        }), 400);
    }

    private void resetCaptionText() {
        m_editTextCaption.setText("");
        m_editTextCaption.setTextColor(ContextCompat.getColor(getContext(), R.color.nv_white));
        m_colorRecyclerViewAdapter.setColor(R.color.nv_white);
    }

    public void setEditCaptionListener(OnEditCaptionListener listener) {
        mListener = listener;
    }

    /**
     * Only canScrollVertically consults isScrollEnabled; all other scrolling follows
     * LinearLayoutManager.
     */
    public class CustomLinearLayoutManager extends LinearLayoutManager {
        private boolean isScrollEnabled = true;

        public CustomLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context);
            setOrientation(orientation);
            setReverseLayout(reverseLayout);
        }

        public void setScrollEnabled(boolean flag) {
            this.isScrollEnabled = flag;
        }

        @Override
        public boolean canScrollVertically() {
            return isScrollEnabled && super.canScrollVertically();
        }
    }

    public class LineContent implements Runnable {
        private EditText mTarget;
        private String currentText = "";
        private int currentSelection;
        public LineContent(EditText target, String text, int selection) {
            super();
            mTarget = target;
            currentText = text;
            currentSelection = selection;
        }
        @Override
        public void run() {
            limitLineCount();
        }

        private void limitLineCount() {
            if(mTarget.getLineCount() > mTarget.getMaxLines()){
                mTarget.setText(currentText);
                mTarget.setSelection(currentSelection);
            }
        }
    }
}
