package com.zalrorix.dallanex.bank.data;

import java.util.Comparator;

/**
 * 银行名称拼音降序比较器。
 */
final class SpellDescComparator implements Comparator {

   /*
    * (non-Javadoc)
    * 
    * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
    */
   @Override
   public final int compare(Object aO1, Object aO2) {
       BankRecord v1 = (BankRecord) aO1;
       BankRecord v2 = (BankRecord) aO2;
       if ((v1 != null) && (v2 != null) && (v2.getSpell() != null) && (v1.getSpell() != null)) {
           // Operands are swapped to reverse the order. A null record or spelling gives 1.
           return v2.getSpell().compareToIgnoreCase(v1.getSpell());
       }
       return 1;
   }

}
