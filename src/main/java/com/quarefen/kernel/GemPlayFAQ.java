/*
 * Plain holder for one question, its answer and a time value.
 */
package com.quarefen.kernel;

public class GemPlayFAQ {
	public String	szQueation;
	public String	szAnswer;
	public long	    nTime;
	
	public GemPlayFAQ(){
		 
	}
}
