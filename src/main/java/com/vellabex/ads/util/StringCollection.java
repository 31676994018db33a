/*
 * A list of strings that can return one element chosen at random, or null when empty.
 */
package com.vellabex.ads.util;

import java.util.ArrayList;
import java.util.Random;

public class StringCollection extends ArrayList<String>{

	public String getRandomString() {
		if(super.size() == 0) {
			return null;
		}
		Random random = new Random();
		int p = random.nextInt(super.size());
		return get(p);
	}
}
