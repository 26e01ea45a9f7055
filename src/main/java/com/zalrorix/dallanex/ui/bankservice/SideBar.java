package com.zalrorix.dallanex.ui.bankservice;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

/**
 * Draws the letters A to Z as an evenly spaced vertical column and turns touches on it into list
 * jumps. A touch or drag picks the letter under the finger and shows it in the hint view. It then
 * asks the list's adapter, used as a SectionIndexer, for a position and scrolls the ListView
 * there; any other action hides the hint. setHintView and setListView must both be called before
 * the first touch.
 */
public class SideBar extends View {

    private char[] letters;
    private SectionIndexer indexer = null;
    private ListView listView;
    private TextView hintView;
    private int color = 0xFFFF7A2F;

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLetters();
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLetters();
    }

    private void initLetters() {
        letters = new char[26];
        letters[0] = 'A';
        letters[1] = 'B';
        letters[2] = 'C';
        letters[3] = 'D';
        letters[4] = 'E';
        letters[5] = 'F';
        letters[6] = 'G';
        letters[7] = 'H';
        letters[8] = 'I';
        letters[9] = 'J';
        letters[10] = 'K';
        letters[11] = 'L';
        letters[12] = 'M';
        letters[13] = 'N';
        letters[14] = 'O';
        letters[15] = 'P';
        letters[16] = 'Q';
        letters[17] = 'R';
        letters[18] = 'S';
        letters[19] = 'T';
        letters[20] = 'U';
        letters[21] = 'V';
        letters[22] = 'W';
        letters[23] = 'X';
        letters[24] = 'Y';
        letters[25] = 'Z';
    }

    public final void setListView(ListView listview) {
        listView = listview;
        // The adapter must implement SectionIndexer or this cast throws ClassCastException; a null
        // adapter leaves indexer null until a touch looks it up again.
        indexer = (SectionIndexer) listView.getAdapter();
    }

    public final void setHintView(TextView textview) {
        hintView = textview;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setStyle(android.graphics.Paint.Style.FILL);
        // Text size scales with height at 9 per 320 pixels, so a bar 640 pixels high draws
        // 18-pixel letters.
        paint.setTextSize((int) (9F * getMeasuredHeight() / 320F));
        paint.setTextAlign(android.graphics.Paint.Align.CENTER);
        float centerX = getMeasuredWidth() / 2;
        if (letters.length > 0) {
            // Row height uses integer division before it becomes a float, and each letter's
            // baseline sits at the bottom of its row. Example: height 520 gives rows of 20, so A
            // is drawn at y 20 and Z at y 520.
            float rowHeight = getMeasuredHeight() / letters.length;
            for (int i = 0; i < letters.length; i++)
                canvas.drawText(String.valueOf(letters[i]), centerX, rowHeight * (1 + i), paint);

        }
        invalidate();
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionevent) {
        super.onTouchEvent(motionevent);
        // The row index is y divided by the row height, clamped to 0..25. Example: with height
        // 520, y 45 gives 45 / 20 = 2, the letter C, and y 600 clamps to Z.
        int i = (int) motionevent.getY() / (getMeasuredHeight() / letters.length);
        if (i >= letters.length)
            i = letters.length - 1;
        else if (i < 0)
            i = 0;
        // Any action other than ACTION_DOWN and ACTION_MOVE hides the hint.
        if (motionevent.getAction() == MotionEvent.ACTION_DOWN || motionevent.getAction() == MotionEvent.ACTION_MOVE) {
            hintView.setVisibility(View.VISIBLE);
            hintView.setText(String.valueOf(letters[i]));
            hintView.setTextSize(34F);
            if (indexer == null)
                indexer = (SectionIndexer) listView.getAdapter();
            Log.i("test", (new StringBuilder("click character is ")).append(
                    letters[i]).toString());
            // The letter's char value is passed as the section, 65 for A. A result of -1 leaves
            // the list where it is, but the event still counts as handled.
            i = indexer.getPositionForSection(letters[i]);
            if (i == -1)
                return true;
            listView.setSelection(i);
        } else {
            hintView.setVisibility(View.INVISIBLE);
        }
        motionevent.getAction();
        return true;
    }
}
