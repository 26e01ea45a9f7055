/*
 * Integer IDs of array resources, type byte 0x06, entries 0 to 5, whose index order differs from
 * the alphabetical order of the names.
 */
package com.zalrorix.dallanex;

public final class R$array {
    public static final int alarm_set=0x7f060001;
    public static final int cp_idtype=0x7f060000;
    public static final int drag_init_mode_labels=0x7f060003;
    public static final int enables_labels=0x7f060004;
    public static final int jazz_artist_names=0x7f060005;
    public static final int remove_mode_labels=0x7f060002;
}
