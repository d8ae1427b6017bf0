package com.lanvirex.anaroc.util;

/**
 * Plain holder for pixel values. Strings default to empty and numbers to 0, so the getters return
 * null only after a setter has stored null.
 */
public class PixelPropertry {
	private String unit = "";
	private int fixedValue = 0;
	private int lowerRange = 0;
	private int upperRange = 0;
	private String inequalityCondition = "";

	/**
	 * @return the unit
	 */
	public String getUnit() {
		return unit;
	}

	/**
	 * @param unit the unit to set
	 */
	public void setUnit(String unit) {
		this.unit = unit;
	}

	/**
	 * @return the fixedValue
	 */
	public int getFixedValue() {
		return fixedValue;
	}

	/**
	 * @param fixedValue the fixedValue to set
	 */
	public void setFixedValue(int fixedValue) {
		this.fixedValue = fixedValue;
	}

	/**
	 * @return the lowerRange
	 */
	public int getLowerRange() {
		return lowerRange;
	}

	/**
	 * @param lowerRange the lowerRange to set
	 */
	public void setLowerRange(int lowerRange) {
		this.lowerRange = lowerRange;
	}

	/**
	 * @return the upperRange
	 */
	public int getUpperRange() {
		return upperRange;
	}

	/**
	 * @param upperRange the upperRange to set
	 */
	public void setUpperRange(int upperRange) {
		this.upperRange = upperRange;
	}

	/**
	 * @return the inequalityCondition
	 */
	public String getInequalityCondition() {
		return inequalityCondition;
	}

	/**
	 * @param inequalityCondition the inequalityCondition to set
	 */
	public void setInequalityCondition(String inequalityCondition) {
		this.inequalityCondition = inequalityCondition;
	}

	/**
	 * Lists all five fields. Values that were never set print as 0 or an empty string.
	 */
	@Override
	public String toString() {
		return "PixelPropertry [unit=" + unit + ", fixedValue=" + fixedValue + ", lowerRange=" + lowerRange
				+ ", upperRange=" + upperRange + ", inequalityCondition=" + inequalityCondition + "]";
	}

}
