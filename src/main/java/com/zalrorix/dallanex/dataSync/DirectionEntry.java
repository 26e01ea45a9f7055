/*
 * Holds one value from a parsed reply, linked to the CheckDirectionResult that created it, with a
 * state set to 0 when added.
 */
package com.zalrorix.dallanex.dataSync;

public final class DirectionEntry{

	final CheckDirectionResult owner;
	String            value;
	int               state;
			
	public DirectionEntry(CheckDirectionResult owner){
		this.owner = owner;
	}
}
