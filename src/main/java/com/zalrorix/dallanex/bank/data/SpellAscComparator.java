/*
 * Orders BankRecord objects by pinyin spelling, ascending and ignoring case.
 */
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
   public final int compare(Object first, Object second) {
       BankRecord firstBank = (BankRecord) first;
       BankRecord secondBank = (BankRecord) second;
       if ((firstBank != null) && (secondBank != null) && (firstBank.getSpell() != null) && (secondBank.getSpell() != null)) {
           // e.g. "abc" sorts before "Icbc"; a null record or spelling gives 1.
           return firstBank.getSpell().compareToIgnoreCase(secondBank.getSpell());
       }
       return 1;
   }
}
