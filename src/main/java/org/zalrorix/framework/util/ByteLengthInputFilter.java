/*
 * Limits a MaxByteLengthEditText to its maxByteLength by measuring the field as it would read
 * after each edit, encoded with the view's charsetName, and cutting characters off the end of the
 * inserted text until it fits.
 */
package org.zalrorix.framework.util;

import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.Log;

import com.zalrorix.dallanex.log.LogWriter;

import java.io.UnsupportedEncodingException;

final class ByteLengthInputFilter implements InputFilter {
   final MaxByteLengthEditText editText;

   ByteLengthInputFilter(MaxByteLengthEditText editText) {
      this.editText = editText;
   }

   // Trims the inserted text one character at a time until the result fits the byte limit.
   @Override
   public final CharSequence filter(CharSequence inSource, int start, int end, Spanned inDest, int dstart, int dend) {
      CharSequence source = inSource;

      try {
         boolean tooLong;
         do {
            // The candidate is the destination with dstart..dend replaced by the current slice;
            // e.g. with a 4-byte limit, field "ab" and inserted "中" in UTF-8 the total is 5 bytes,
            // so end drops to start and an empty insertion is returned.
            tooLong = end > start && new SpannableStringBuilder(inDest).replace(dstart, dend, inSource.subSequence(start, end))
                  .toString().getBytes(this.editText.charsetName).length > this.editText.maxByteLength;
            if(tooLong) {
               --end;
               source = inSource.subSequence(start, end);
            }
         } while(tooLong);
      } catch (UnsupportedEncodingException e) {
         LogWriter.printLog(Log.WARN, MaxByteLengthEditText.TAG, e.toString());
         source = "Exception";
      }

      return source;
   }
}
