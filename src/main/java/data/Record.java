/*
 * Holds a flat set of public, mutable text, count, amount and flag values with no behaviour of its
 * own; texts start empty rather than null, numbers at zero.
 */
package data;

public final class Record implements Cloneable {
	public String firstText = ""; 
	public String secondText = ""; 
	public String thirdText = ""; 
	public String fourthText = ""; 
	
	public String fifthText = "";
	public String sixthText = "";
	public String seventhText = ""; 
	public String eighthText = ""; 
	public String ninthText = "";
	public int firstCount = 0;
	public String tenthText = "";
	/**
	 * Amounts are long, unlike the int counts, so they hold a wider range.
	 */
	public long firstAmount = 0;
	public int secondCount = 0;
	public boolean flag = false;
	public String eleventhText = "";
	public String twelfthText = "";
	public String thirteenthText = "";
	public long secondAmount = 0;
	public int thirdCount = 0;
}
