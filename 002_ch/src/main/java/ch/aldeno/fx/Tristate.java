/*
 * Three-valued flag: True, False or None, with one test per value.
 */
package ch.aldeno.fx;

public enum Tristate
{
	True, False, None;
	
	public boolean isTrue()
	{
		return (this == True);
	}
	
	public boolean isFalse()
	{
		return (this == False);
	}
	
	public boolean isNone()
	{
		return (this == None);
	}
}
