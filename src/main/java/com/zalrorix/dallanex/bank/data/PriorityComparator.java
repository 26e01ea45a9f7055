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
   public final int compare(Object aO1, Object aO2) {
       BankRecord v1 = (BankRecord) aO1;
       BankRecord v2 = (BankRecord) aO2;
       if ((v1 != null) && (v2 != null)) {
    	   // Equal priorities give 0, and any null argument gives 1.
    	   if(v1.getPriority() < v2.getPriority()){
    		   return -1;
    	   }else if(v1.getPriority() > v2.getPriority()){
    		   return 1;
    	   }else{
    		   return 0;
    	   }
       }
       return 1;
   }
}
