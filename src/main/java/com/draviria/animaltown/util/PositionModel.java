/*
 * Maps a grid position (x, y) to an index with a fixed integer formula, so the same position
 * always gets the same index. Without percentages the formula result is taken modulo the index
 * count. With percentages, the constructor builds cumulative steps.
 * getIndexForPositionWithPercentage then reduces a second formula modulo 100 and picks the first
 * step it does not exceed. main prints this mapping for odd coordinates 1 to 11.
 */
package com.draviria.animaltown.util;

import com.draviria.animaltown.EventLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PositionModel 
{
	private List<Integer> indexList;
	private List<Integer> indexPercentageList;
	private List<Integer> indexPercentageStepList;

	private static Map<Integer, Integer> hashmap = new HashMap<Integer, Integer>();	

	public PositionModel(int numberOfIndices) {
		indexList = new ArrayList<Integer>();

		for (int k=0; k < numberOfIndices; k++)
			indexList.add(k);
	}

	public PositionModel(List<Integer> indexList) {
		this.indexList = indexList;
	}

	public PositionModel(List<Integer> indexList, List<Integer> indexPercentageList) {
		this.indexList = indexList;
		this.indexPercentageList = indexPercentageList;
		indexPercentageStepList = new ArrayList<Integer>();
		// Builds running totals: {20,20,20,20,5,5,5,5} becomes {20,40,60,80,85,90,95,100}.
		Float sum = 0f;
		for(Integer indexPercentage: this.indexPercentageList) {
			sum = sum + indexPercentage;
			indexPercentageStepList.add(sum.intValue());
		}
	}

	/**
	 * For x=1, y=1: (31*4 + 1 + 1 + 67) / 3 = 193/3, truncated to 64 by the int cast; with 8
	 * indices, 64 % 8 = 0.
	 */
	public int getIndexForPosition(int x, int y)
	{
		// Deterministic hash of the position
		int function = (int) ((31*Math.pow(x+1, 2) + x + y + 67) / (Math.abs(x) + Math.abs(y) + 1));

		return indexPercentageList == null ? (function % indexList.size()) : 1;
	}

	public int getIndexForPositionWithPercentage(int x, int y)
	{
		if(indexPercentageStepList != null) {
			// Deterministic hash of the position, mapped to 0-99 and matched against the cumulative percentages
			int function = (int) ((31 * Math.pow(x + 1, 2) + x + y + 2077) / (Math.abs(x) + Math.abs(y) + 1)) % 100;

			// For x=1, y=1: (31*4 + 1 + 1 + 2077) / 3 = 734, and 734 % 100 = 34; 34 exceeds 20 but
			// not 40, so the result is index 1.
			for (Integer indexPercentageStep : indexPercentageStepList) {
				if (function <= indexPercentageStep) {
					// indexOf gives the first position holding that step value. Falling past every
					// step, possible only when the percentages sum below 99, returns 0 below.
					return indexPercentageStepList.indexOf(indexPercentageStep);
				}
			}
		}
		else {
			return getIndexForPosition(x, y);
		}
		return 0;
	}

	public static void main(String[] args) {
		Integer[] indexList = {0, 1, 2, 3, 4, 5, 6, 7};
		Integer[] indexPercentageList = {20, 20, 20, 20, 5,5,5,5};
		PositionModel p = new PositionModel(Arrays.asList(indexList), Arrays.asList(indexPercentageList));
		for (int pos = 1; pos < 13; pos = pos + 2) {
			for (int pos1 = 1; pos1 < 13; pos1 = pos1 + 2) {
				EventLogger.GENERAL.debug("pos: [" + pos + "," + pos1 + "]: " + String.valueOf(p.getIndexForPositionWithPercentage(pos,  pos1)));
			}
		}
	}

}
