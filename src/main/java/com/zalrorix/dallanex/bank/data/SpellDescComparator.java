/*
 * Orders BankRecord objects by pinyin spelling, descending and ignoring case.
 */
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
   public final int compare(Object first, Object second) {
       BankRecord firstBank = (BankRecord) first;
       BankRecord secondBank = (BankRecord) second;
       if ((firstBank != null) && (secondBank != null) && (secondBank.getSpell() != null) && (firstBank.getSpell() != null)) {
           // Swapping the operands reverses the order, so "icbc" comes before "abc"; a null record
           // or spelling gives 1.
           return secondBank.getSpell().compareToIgnoreCase(firstBank.getSpell());
       }
       return 1;
   }

}
