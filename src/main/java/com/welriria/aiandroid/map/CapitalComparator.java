/*
 * Orders Car objects by their capital string, with "#" sorted after every other value.
 */
package com.welriria.aiandroid.map;

import com.welriria.aiandroid.MainApplication;
import com.welriria.aiandroid.model.Car;

import java.util.Comparator;

public class CapitalComparator implements Comparator {

	public int compare(Object lhs, Object rhs) {
		Car a = (Car) lhs;
		Car b = (Car) rhs;
		return compareCapital(a, b);
	}

	public int compareCapital(Car a, Car b) {
		MainApplication.log("lhs = " + a.getCapital() + "rhs===" + b.getCapital());
		// Example: a "A", b "#" gives -1, so A comes first; a "#", b "B" reaches the next branch
		// and gives 1; two "#" give 0.
		if (b != null && b.getCapital() != null && b.getCapital().equals("#")) {
			// "#" 排在最后，两者都为 "#" 时视为相等
			return "#".equals(a.getCapital()) ? 0 : -1;
		} else if (a.getCapital().equals("#")) {
			return 1;
		} else {
			return a.getCapital().compareTo(b.getCapital());
		}

	}
}
