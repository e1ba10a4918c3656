/*
 * Comparator that casts both arguments to String and orders them ignoring case; a non-String
 * argument throws ClassCastException.
 */
package unnamed;

import java.util.Comparator;

final class CaseInsensitiveComparator implements Comparator<Object> {
	 @Override
	 public final int compare(Object o1, Object o2) {
         String s1 = (String)o1;
         String s2 = (String)o2;

         return s1.compareToIgnoreCase(s2);
     }
}
