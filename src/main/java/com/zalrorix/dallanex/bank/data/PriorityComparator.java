/*
 * Orders BankRecord objects by ascending priority, as used by BankMgr's PRIORITY sort.
 */
package com.zalrorix.dallanex.bank.data;

import java.util.Comparator;

/**
 * 优先级升序比较器。
 */
final class PriorityComparator implements Comparator {

   /*
    * (non-Javadoc)
    * 
    * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
    */
   @Override
   public final int compare(Object first, Object second) {
       BankRecord firstBank = (BankRecord) first;
       BankRecord secondBank = (BankRecord) second;
       // Priorities are compared rather than subtracted, so extreme int values cannot overflow;
       // e.g. priority 1 sorts before 5.
       if ((firstBank != null) && (secondBank != null)) {
    	   // Equal priorities give 0, and any null argument gives 1.
    	   if(firstBank.getPriority() < secondBank.getPriority()){
    		   return -1;
    	   }else if(firstBank.getPriority() > secondBank.getPriority()){
    		   return 1;
    	   }else{
    		   return 0;
    	   }
       }
       return 1;
   }
}
