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
  public final int compare(Object first, Object second)
  {
    int result = -1;
    CardBean firstCard = (CardBean)first;
    CardBean secondCard = (CardBean)second;
    if ((firstCard != null) && (secondCard != null)) {
      if (firstCard.getIssuer() != null) {
        // For example, lengths 3 vs 5 give 1 and 5 vs 3 give -1.
        if ((secondCard.getIssuer() != null) && (firstCard.getIssuer().length() <= secondCard.getIssuer().length()))
          result = secondCard.getIssuer().length() > firstCard.getIssuer().length() ? 1 : 0;
        return result;
      }
      if (secondCard.getIssuer() != null)
        return 1;
    }
    return 0;
  }
}
