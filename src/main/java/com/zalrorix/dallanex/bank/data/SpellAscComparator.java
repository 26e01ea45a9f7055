package com.zalrorix.dallanex.bank.data;

import java.util.Comparator;

/**
 * 银行名称拼音升序比较器。
 */
final class SpellAscComparator implements Comparator {

   /*
    * (non-Javadoc)
    * 
    * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
    */
   @Override
   public final int compare(Object aO1, Object aO2) {
       BankRecord v1 = (BankRecord) aO1;
       BankRecord v2 = (BankRecord) aO2;
       // Case-insensitive spelling order. If either record or its spelling is null, the result is
       // 1.
       if ((v1 != null) && (v2 != null) && (v1.getSpell() != null) && (v2.getSpell() != null)) {
           return v1.getSpell().compareToIgnoreCase(v2.getSpell());
       }
       return 1;
   }
}
