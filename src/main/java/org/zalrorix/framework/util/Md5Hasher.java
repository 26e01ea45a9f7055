/*
 * Computes an MD5 digest of a string as 32 uppercase hex characters. digest resets state and feeds
 * the bytes through update, which gathers them in a 64-byte buffer and hands each full block to
 * processBlock. It then appends padding and the bit length so the last block runs too. All working
 * state lives in instance fields, so calls on one instance must not overlap.
 */
package org.zalrorix.framework.util;

public final class Md5Hasher {
   /**
    * A leading byte with only its top bit set, then zeros; digest uses a prefix of 1 to 64 of
    * these bytes.
    */
   static final byte[] PADDING = new byte[]{
         -128, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
       , 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
      , 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
            , 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
   /**
    * Only the low 32 bits of each long matter; sums and sign-extended int results can leave junk
    * above them, which every reader drops by an int cast or a 255 mask.
    */
   private long[] state = new long[4];
   /**
    * Input length in bits, low word first, emitted by digest as the trailing length field.
    */
   private long[] bitCount = new long[2];
   private byte[] buffer = new byte[64];
   private byte[] digestBytes = new byte[16];
   public String hexDigest;

   public Md5Hasher() {
      this.reset();
   }

   private static final long toUnsigned(byte n) {
      return n < 0?(long)(n & 255):(long)n;
   }

   // Rotation is done on the low 32 bits, as in the reference algorithm.
   private static final long stepF(long a, long b, long c, long d, long x, long s, long ac) {
      // F takes each bit from c where b is 1 and from d where b is 0, since & binds tighter than
      // ^.
      long stepResult = a + (d ^ b & (c ^ d)) + x + ac;
      // With s = 7 the low word 0x80000001 rotates to 0x000000C0; adding b to the sign-extended
      // int can set upper bits.
      stepResult = ((int)stepResult >>> (int)(32L - s) | (int)stepResult << (int)s) + b;
      return stepResult;
   }

   /**
    * buffer is not cleared, because a zero bit count makes update treat it as empty.
    */
   private void reset() {
      this.bitCount[0] = 0L;
      this.bitCount[1] = 0L;
      this.state[0] = 1732584193L;
      this.state[1] = 4023233417L;
      this.state[2] = 2562383102L;
      this.state[3] = 271733878L;
   }

   /**
    * Decodes the block into sixteen little-endian words, runs 64 steps in four rounds of sixteen
    * with the roles of a, b, c and d rotating, and adds the results into state.
    */
   private void processBlock(byte[] buf) {
      long a = this.state[0];
      long b = this.state[1];
      long c = this.state[2];
      long d = this.state[3];
      long[] x = new long[16];
      int i = 0;

      // i advances in the loop header and j by four in the body; bytes 01 02 03 04 become the word
      // 0x04030201.
      for(int j = 0; j < 64; i++) {
         x[i] = (toUnsigned(buf[j]))
               | (toUnsigned(buf[j + 1])) << 8
               | (toUnsigned(buf[j + 2])) << 16
               | (toUnsigned(buf[j + 3])) << 24;
         j += 4;
      }

      a = stepF(a, b, c, d, x[0], 7L, 3614090360L);
      d = stepF(d, a, b, c, x[1], 12L, 3905402710L);
      c = stepF(c, d, a, b, x[2], 17L, 606105819L);
      b = stepF(b, c, d, a, x[3], 22L, 3250441966L);
      a = stepF(a, b, c, d, x[4], 7L, 4118548399L);
      d = stepF(d, a, b, c, x[5], 12L, 1200080426L);
      c = stepF(c, d, a, b, x[6], 17L, 2821735955L);
      b = stepF(b, c, d, a, x[7], 22L, 4249261313L);
      a = stepF(a, b, c, d, x[8], 7L, 1770035416L);
      d = stepF(d, a, b, c, x[9], 12L, 2336552879L);
      c = stepF(c, d, a, b, x[10], 17L, 4294925233L);
      b = stepF(b, c, d, a, x[11], 22L, 2304563134L);
      a = stepF(a, b, c, d, x[12], 7L, 1804603682L);
      d = stepF(d, a, b, c, x[13], 12L, 4254626195L);
      c = stepF(c, d, a, b, x[14], 17L, 2792965006L);
      b = stepF(b, c, d, a, x[15], 22L, 1236535329L);
      a = stepG(a, b, c, d, x[1], 5L, 4129170786L);
      d = stepG(d, a, b, c, x[6], 9L, 3225465664L);
      c = stepG(c, d, a, b, x[11], 14L, 643717713L);
      b = stepG(b, c, d, a, x[0], 20L, 3921069994L);
      a = stepG(a, b, c, d, x[5], 5L, 3593408605L);
      d = stepG(d, a, b, c, x[10], 9L, 38016083L);
      c = stepG(c, d, a, b, x[15], 14L, 3634488961L);
      b = stepG(b, c, d, a, x[4], 20L, 3889429448L);
      a = stepG(a, b, c, d, x[9], 5L, 568446438L);
      d = stepG(d, a, b, c, x[14], 9L, 3275163606L);
      c = stepG(c, d, a, b, x[3], 14L, 4107603335L);
      b = stepG(b, c, d, a, x[8], 20L, 1163531501L);
      a = stepG(a, b, c, d, x[13], 5L, 2850285829L);
      d = stepG(d, a, b, c, x[2], 9L, 4243563512L);
      c = stepG(c, d, a, b, x[7], 14L, 1735328473L);
      b = stepG(b, c, d, a, x[12], 20L, 2368359562L);
      a = stepH(a, b, c, d, x[5], 4L, 4294588738L);
      d = stepH(d, a, b, c, x[8], 11L, 2272392833L);
      c = stepH(c, d, a, b, x[11], 16L, 1839030562L);
      b = stepH(b, c, d, a, x[14], 23L, 4259657740L);
      a = stepH(a, b, c, d, x[1], 4L, 2763975236L);
      d = stepH(d, a, b, c, x[4], 11L, 1272893353L);
      c = stepH(c, d, a, b, x[7], 16L, 4139469664L);
      b = stepH(b, c, d, a, x[10], 23L, 3200236656L);
      a = stepH(a, b, c, d, x[13], 4L, 681279174L);
      d = stepH(d, a, b, c, x[0], 11L, 3936430074L);
      c = stepH(c, d, a, b, x[3], 16L, 3572445317L);
      b = stepH(b, c, d, a, x[6], 23L, 76029189L);
      a = stepH(a, b, c, d, x[9], 4L, 3654602809L);
      d = stepH(d, a, b, c, x[12], 11L, 3873151461L);
      c = stepH(c, d, a, b, x[15], 16L, 530742520L);
      b = stepH(b, c, d, a, x[2], 23L, 3299628645L);
      a = stepI(a, b, c, d, x[0], 6L, 4096336452L);
      d = stepI(d, a, b, c, x[7], 10L, 1126891415L);
      c = stepI(c, d, a, b, x[14], 15L, 2878612391L);
      b = stepI(b, c, d, a, x[5], 21L, 4237533241L);
      a = stepI(a, b, c, d, x[12], 6L, 1700485571L);
      d = stepI(d, a, b, c, x[3], 10L, 2399980690L);
      c = stepI(c, d, a, b, x[10], 15L, 4293915773L);
      b = stepI(b, c, d, a, x[1], 21L, 2240044497L);
      a = stepI(a, b, c, d, x[8], 6L, 1873313359L);
      d = stepI(d, a, b, c, x[15], 10L, 4264355552L);
      c = stepI(c, d, a, b, x[6], 15L, 2734768916L);
      b = stepI(b, c, d, a, x[13], 21L, 1309151649L);
      a = stepI(a, b, c, d, x[4], 6L, 4149444226L);
      d = stepI(d, a, b, c, x[11], 10L, 3174756917L);
      c = stepI(c, d, a, b, x[2], 15L, 718787259L);
      b = stepI(b, c, d, a, x[9], 21L, 3951481745L);
      this.state[0] += a;
      this.state[1] += b;
      this.state[2] += c;
      this.state[3] += d;
   }

   // Feeds input into the 64-byte buffer, processing each full block.
   private void update(byte[] input, int inputLen) {
      int bufIndex = 0;
      byte[] transfer = new byte[64];
      // Bytes already in buffer are total bytes modulo 64, e.g. 560 bits is 70 bytes, leaving 6.
      int partLen = (int)(this.bitCount[0] >>> 3) & 63;
      this.bitCount[0] += (long)(inputLen << 3);
      // A sum below the amount added means the low word wrapped, so one is carried.
      if(this.bitCount[0] < (long)(inputLen << 3)) {
         ++this.bitCount[1];
      }

      this.bitCount[1] += (long)(inputLen >>> 29);
      int mdContext = 64 - partLen;
      // mdContext is first the room left in buffer, then the next unread input byte. With 6
      // buffered and 130 new bytes, 58 complete the buffer, bytes 58 to 121 form another block,
      // and 122 to 129 wait in buffer.
      if(inputLen >= mdContext) {
         copyBytes(this.buffer, input, partLen, 0, mdContext);
         this.processBlock(this.buffer);

         for(; mdContext + 63 < inputLen; mdContext += 64) {
            copyBytes(transfer, input, 0, mdContext, 64);
            this.processBlock(transfer);
         }
      } else {
         mdContext = 0;
         bufIndex = partLen;
      }

      copyBytes(this.buffer, input, bufIndex, mdContext, inputLen - mdContext);
   }

   private static void copyBytes(byte[] target, byte[] source, int targetStart, int sourceStart, int len) {
      for(int i = 0; i < len; ++i) {
         target[targetStart + i] = source[sourceStart + i];
      }

   }

   /**
    * Writes each long's low 32 bits as four little-endian bytes; len counts bytes, so 16 uses four
    * longs.
    */
   private static void longsToBytes(byte[] buf, long[] input, int len) {
      short i = 0;

      for(int j = 0; j < len; j += 4) {
         buf[j] = (byte)((int)(input[i] & 255L));
         buf[j + 1] = (byte)((int)(input[i] >>> 8 & 255L));
         buf[j + 2] = (byte)((int)(input[i] >>> 16 & 255L));
         buf[j + 3] = (byte)((int)(input[i] >>> 24 & 255L));
         ++i;
      }

   }

   /**
    * G takes each bit from b where d is 1 and from c where d is 0; rotate and add follow stepF.
    */
   private static long stepG(long a, long b, long c, long d, long x, long s, long ac) {
      long stepResult = a + (c ^ d & (b ^ c)) + x + ac;
      stepResult = ((int)stepResult >>> (int)(32L - s) | (int)stepResult << (int)s) + b;
      return stepResult;
   }

   /**
    * H is the bitwise parity of b, c and d.
    */
   private static long stepH(long a, long b, long c, long d, long x, long s, long ac) {
      long stepResult = a + (b ^ c ^ d) + x + ac;
      stepResult = ((int)stepResult >>> (int)(32L - s) | (int)stepResult << (int)s) + b;
      return stepResult;
   }

   private static long stepI(long a, long b, long c, long d, long x, long s, long ac) {
      long stepResult = a + (c ^ (b | d ^ -1L)) + x + ac;
      stepResult = ((int)stepResult >>> (int)(32L - s) | (int)stepResult << (int)s) + b;
      return stepResult;
   }

   public final String digest(String data) {
      this.reset();
      // getBytes() uses the platform default charset, so digests of non-ASCII text depend on it.
      byte[] origBytes = data.getBytes();
      this.update(origBytes, origBytes.length);
      byte[] dataBytes = new byte[8];
      // Captured before padding, since the padding updates grow bitCount.
      longsToBytes(dataBytes, this.bitCount, 8);
      int index = (int)(this.bitCount[0] >>> 3) & 63;
      // Pads to 56 modulo 64, leaving 8 bytes for the length: 3 bytes of input get 53 padding
      // bytes and one block, while 60 bytes get 60 and two blocks.
      int padLen = index < 56?56 - index:120 - index;
      this.update(PADDING, padLen);
      this.update(dataBytes, 8);
      longsToBytes(this.digestBytes, this.state, 16);
      this.hexDigest = "";

      for(int i = 0; i < 16; ++i) {
         String currentDigest = this.hexDigest;
         // Negative bytes sign-extend in the short, but each & 15 keeps one nibble, so 0xAB prints
         // as AB.
         short tmpValue = (short)this.digestBytes[i];
         char[] hexChars = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
         char[] buf = new char[]{hexChars[tmpValue >>> 4 & 15], hexChars[tmpValue & 15]};
         String tmpHex = new String(buf);
         this.hexDigest = currentDigest + tmpHex;
      }

      return this.hexDigest;
   }
}
