package com.zalrorix.dallanex.clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.zalrorix.dallanex.AppState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AlarmProviderTest {

    /** Insert, read back by id, refuse an identical alarm, update the hour, delete. */
    @Test
    public void alarmRoundTripThroughTheResolver() {
        Context app = RuntimeEnvironment.getApplication();
        AppState.AppContext = app;
        ContentResolver resolver = app.getContentResolver();
        long id = AlarmListActivityTest.insertAlarm(app, 5, 8, 7, 30);
        assertTrue(id > 0);
        Uri item = ContentUris.withAppendedId(AlarmContract.CONTENT_URI, id);

        Cursor c = resolver.query(item, AlarmContract.COLUMNS, null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals(7, c.getInt(c.getColumnIndex("hour")));
        assertEquals(30, c.getInt(c.getColumnIndex("minutes")));
        assertEquals(5, c.getInt(c.getColumnIndex("bankid")));
        c.close();

        assertEquals(-1, AlarmListActivityTest.insertAlarm(app, 5, 8, 7, 30));

        ContentValues v = new ContentValues();
        v.put("hour", 21);
        assertEquals(1, resolver.update(item, v, null, null));
        c = resolver.query(item, AlarmContract.COLUMNS, null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals(21, c.getInt(c.getColumnIndex("hour")));
        c.close();

        assertEquals(1, resolver.delete(item, null, null));
        c = resolver.query(item, AlarmContract.COLUMNS, null, null, null);
        assertEquals(0, c.getCount());
        c.close();
    }
}
