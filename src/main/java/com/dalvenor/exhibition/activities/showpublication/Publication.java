/*
 * Holds one publication's name, id and location: hall, corridor and stall for the main place, plus
 * a hall and stall for a second one. getFormatedAddressString fills caller-supplied format strings
 * with these fields, choosing the format by which fields are present. It adds the secondary
 * location on a second line.
 */
package com.dalvenor.exhibition.activities.showpublication;

import com.dalvenor.utils.stringutils.StringUtil;

import java.io.Serializable;

public class Publication implements Serializable{
	private static final long serialVersionUID = 6121908686075138325L;
	private String name;
	private Long id;
	private String mainHall;
	private String mainCorridor;
	private String mainStall;
	private String secondaryHall;
	private String secondaryStall;
	
	
	public Publication(){
		super();
	}
	public Publication(String name, String mainHall, String mainCorridor,
			String mainStall, String secondaryHall, String secondaryStall) {
		super();
		this.name = name;
		this.mainHall = mainHall;
		this.mainCorridor = mainCorridor;
		this.mainStall = mainStall;
		this.secondaryHall = secondaryHall;
		this.secondaryStall = secondaryStall;
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getMainHall() {
		return mainHall;
	}
	public void setMainHall(String mainHall) {
		this.mainHall = mainHall;
	}
	public String getMainCorridor() {
		return mainCorridor;
	}
	public void setMainCorridor(String mainCorridor) {
		this.mainCorridor = mainCorridor;
	}
	public String getMainStall() {
		return mainStall;
	}
	public void setMainStall(String mainStall) {
		this.mainStall = mainStall;
	}
	public String getSecondaryHall() {
		return secondaryHall;
	}
	public void setSecondaryHall(String secondaryHall) {
		this.secondaryHall = secondaryHall;
	}
	public String getSecondaryStall() {
		return secondaryStall;
	}
	public void setSecondaryStall(String secondaryStall) {
		this.secondaryStall = secondaryStall;
	}
	/**
	 * mainAddressFormat takes three %s arguments (hall, corridor, stall) and
	 * secondaryAddressFormat takes two (hall, stall); the corridor decides which one the main line
	 * uses. The early returns for a missing hall skip the secondary line entirely. Example:
	 * formats "Hall %s corridor %s stall %s" and "Hall %s stall %s", with hall 3, corridor B, no
	 * stall, secondary hall 2 and stall 14, give "Hall 3 corridor B stall ", a newline, then "Hall
	 * 2 stall 14".
	 */
	public String getFormatedAddressString(String mainAddressFormat,String secondaryAddressFormat) {
		String address = "";
		if(mainCorridor == null || "".equals(mainCorridor)){
			if(StringUtil.isEmpty(mainStall)){
				// only the hall is known: show just the hall name
				if(!StringUtil.isEmpty(mainHall)){
					address = "سالن "+ mainHall;
					return address;
				}else
					return "";
			}else{
				address += String.format(secondaryAddressFormat,mainHall,mainStall);
			}
		}else{
			if(StringUtil.isEmpty(mainHall))
				return "";
			// A missing stall is left blank rather than shown as "null".
			address += String.format(mainAddressFormat,mainHall,mainCorridor,StringUtil.isEmpty(mainStall) ? "" : mainStall);
		}
		// The second line needs both a secondary hall and a secondary stall; if either is empty,
		// the address is the main line alone.
		if(!(StringUtil.isEmpty(secondaryHall) || StringUtil.isEmpty(secondaryStall))){
			address += "\n";
			address += String.format(secondaryAddressFormat,secondaryHall,secondaryStall);
		}
		return address;
	}
	
}
