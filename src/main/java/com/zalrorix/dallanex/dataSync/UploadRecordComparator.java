package com.zalrorix.dallanex.dataSync;

import com.zalrorix.dallanex.card2.CardBean;

import java.util.Comparator;

/**
 * Sorts longer issuer strings first, and non-null issuers before null ones. Null beans, or equal
 * lengths, compare as 0.
 */
final class UploadRecordComparator
  implements Comparator
{
  public final int compare(Object paramObject1, Object paramObject2)
  {
    int i = -1;
    CardBean localCardBean1 = (CardBean)paramObject1;
    CardBean localCardBean2 = (CardBean)paramObject2;
    if ((localCardBean1 != null) && (localCardBean2 != null)) {
      if (localCardBean1.getIssuer() != null) {
        // For example, lengths 3 vs 5 give 1 and 5 vs 3 give -1.
        if ((localCardBean2.getIssuer() != null) && (localCardBean1.getIssuer().length() <= localCardBean2.getIssuer().length()))
          i = localCardBean2.getIssuer().length() > localCardBean1.getIssuer().length() ? 1 : 0;
        return i;
      }
      if (localCardBean2.getIssuer() != null)
        return 1;
    }
    return 0;
  }
}
