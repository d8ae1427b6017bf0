/*
 * Stores two ints, printing them on construction and on each sum call.
 */
package com.pelrero;

public class Add {
	int a;
	int b;

	public Add(int a, int b) {

		System.out.println(" in constructor call with A and B as A " + a + " B " + b);
		this.a = a;

		this.b = b;
	}

	public int sum() {
		System.out.println("In Sum Method Where a is " + a + " and b is " + b);
		// Int overflow wraps, e.g. Integer.MAX_VALUE + 1 gives Integer.MIN_VALUE.
		return a + b;
	}
}
