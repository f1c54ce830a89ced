/*
 * Combines three jobs on one RecyclerView. sortContacts turns contact data into ordered rows and
 * flags the first row of each letter, draw paints the index strip over the list, and the touch
 * methods send presses on that strip to scrollToLetter. A press that starts on the strip is taken
 * from the list and marked with touchingIndex, and every later event in that gesture moves the
 * list until the finger lifts. The strip's letters, the sort order and the sections passed to the
 * adapter all come from LETTERS.
 */
package com.telrerio.forum.wedgit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SectionIndexer;

import com.telrerio.forum.entity.chat.AllContactsEntity;
import com.telrerio.forum.entity.chat.ContactsDetailEntity;
import com.telrerio.forum.entity.chat.ResultContactsEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A contacts list grouped by first letter, with an A–Z index down its right edge: touching a
 * letter scrolls to that letter's group (found through the adapter's SectionIndexer). While the
 * index is touched, the surrounding pull-to-refresh is switched off.
 */
public class IndexableRecyclerView extends RecyclerView {

    /**
     * The order of this string is also the sort order, so the # group comes after Z.
     */
    private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";

    private final Paint letterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The width of the strip, 20 dp measured from the right edge; presses inside it go to the
     * index.
     */
    private final float indexWidth;
    private SwipeRefreshLayout swipeRefreshLayout;
    private boolean touchingIndex;

    public IndexableRecyclerView(Context context) {
        this(context, null);
    }

    public IndexableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        indexWidth = 20 * density;
        letterPaint.setTextSize(11 * density);
        letterPaint.setColor(0xFF666666);
        letterPaint.setTextAlign(Paint.Align.CENTER);
        // scrollToLetter only scrolls with a LinearLayoutManager, which is why one is set here.
        setLayoutManager(new LinearLayoutManager(context));
    }

    public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    /**
     * The contacts as list rows: sorted by letter (A to Z, then # for names that do not start with
     * a Latin letter) and by name, one row per contact; the first of each letter group carries the heading.
     */
    public List<AllContactsEntity> sortContacts(ResultContactsEntity.ContactsDataEntity data) {
        List<ContactsDetailEntity> contacts = new ArrayList<>();
        // A null list gives no rows, but data itself must not be null.
        if (data.getList() != null) {
            contacts.addAll(data.getList());
        }
        Collections.sort(contacts, new Comparator<ContactsDetailEntity>() {
            @Override
            public int compare(ContactsDetailEntity a, ContactsDetailEntity b) {
                // letterOf only returns A to Z or #, all of which are in LETTERS, so indexOf never
                // returns -1 here.
                int byLetter = LETTERS.indexOf(letterOf(a)) - LETTERS.indexOf(letterOf(b));
                return byLetter != 0 ? byLetter : nameOf(a).compareToIgnoreCase(nameOf(b));
            }
        });
        List<AllContactsEntity> rows = new ArrayList<>();
        String currentLetter = null;
        for (ContactsDetailEntity contact : contacts) {
            String letter = letterOf(contact);
            AllContactsEntity row = new AllContactsEntity();
            row.setLetter(letter);
            // This works because the rows are already sorted: Ann, Bob, Bea, Zed and 9x become
            // Ann, Bea, Bob, Zed, 9x, with headings on Ann, Bea, Zed and 9x.
            row.setIsLetter(!letter.equals(currentLetter));
            row.setContactsDetailEntity(contact);
            rows.add(row);
            currentLetter = letter;
        }
        return rows;
    }

    private static String nameOf(ContactsDetailEntity contact) {
        // The show name is used when it is not empty; otherwise the nickname is used, and a null
        // nickname becomes an empty name.
        String name = TextUtils.isEmpty(contact.getShow_name()) ? contact.getNickname() : contact.getShow_name();
        return name == null ? "" : name;
    }

    private static String letterOf(ContactsDetailEntity contact) {
        String name = nameOf(contact);
        // Only A to Z after uppercasing count as letters; digits, other scripts and empty names
        // all fall into #.
        char first = name.isEmpty() ? '#' : Character.toUpperCase(name.charAt(0));
        return first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
    }

    @Override
    public void draw(Canvas canvas) {
        // Drawing after super.draw puts the letters on top of the list items.
        super.draw(canvas);
        float step = getHeight() / (float) LETTERS.length();
        // Each letter is centred in an equal share of the height: in a 540 px view with 27 letters
        // each step is 20 px, and letter i has its baseline at 20i + (20 + textSize) / 2.
        float x = getWidth() - indexWidth / 2;
        for (int i = 0; i < LETTERS.length(); i++) {
            canvas.drawText(LETTERS.substring(i, i + 1), x, step * i + (step + letterPaint.getTextSize()) / 2, letterPaint);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Taking the down event here keeps child rows from receiving presses that land on the
        // strip.
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN && e.getX() >= getWidth() - indexWidth) {
            return true;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN && e.getX() >= getWidth() - indexWidth) {
            touchingIndex = true;
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setEnabled(false);
            }
        }
        // Gestures that start outside the strip scroll the list as usual.
        if (!touchingIndex) {
            return super.onTouchEvent(e);
        }
        // This runs for the down event, every move and the final up, so dragging along the strip
        // keeps scrolling the list.
        scrollToLetter(e.getY());
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touchingIndex = false;
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setEnabled(true);
            }
        }
        return true;
    }

    private void scrollToLetter(float y) {
        if (!(getAdapter() instanceof SectionIndexer) || getHeight() == 0) {
            return;
        }
        // Maps y to a letter by equal shares of the height: y = 310 in a 540 px view gives 310 /
        // 540 * 27 = 15.5, so index 15, which is P; positions past either end are clamped to A or
        // #.
        int index = (int) (y / getHeight() * LETTERS.length());
        index = Math.max(0, Math.min(LETTERS.length() - 1, index));
        // The adapter receives the letter's char value as the section, for example 65 for A.
        int position = ((SectionIndexer) getAdapter()).getPositionForSection(LETTERS.charAt(index));
        // A negative position leaves the list where it is; an offset of 0 puts the found row at
        // the top.
        if (position >= 0 && getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(position, 0);
        }
    }
}
