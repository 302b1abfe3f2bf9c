/*
 * Holds a stall location and formats it as a one- or two-line address string. The location is a
 * main hall, corridor and stall number, plus a secondary hall and stall number. The id has only a
 * getter, and no setter or constructor here assigns it.
 */
package com.dalvenor.exhibition.activities.showpublication;

import java.io.Serializable;

public class Stall implements Serializable{
	private static final long serialVersionUID = 8976121617095954095L;
	private Long id;
	private String mainHallName;
	private String secondaryHallName;
	private String corridor;
	private String mainStallNumber;
	private String secondaryStallNumber;
	
	public Stall() {
		super();
	}
	public Stall(String mainHallName, String secondaryHallName,
			String corridor, String mainStallNumber, String secondaryStallNumber) {
		super();
		this.mainHallName = mainHallName;
		this.secondaryHallName = secondaryHallName;
		this.corridor = corridor;
		this.mainStallNumber = mainStallNumber;
		this.secondaryStallNumber = secondaryStallNumber;
	}
	public String getMainHallName() {
		return mainHallName;
	}
	public void setMainHallName(String mainHallName) {
		this.mainHallName = mainHallName;
	}
	public String getSecondaryHallName() {
		return secondaryHallName;
	}
	public void setSecondaryHallName(String secondaryHallName) {
		this.secondaryHallName = secondaryHallName;
	}
	public String getCorridor() {
		return corridor;
	}
	public void setCorridor(String corridor) {
		this.corridor = corridor;
	}
	public String getMainStallNumber() {
		return mainStallNumber;
	}
	public void setMainStallNumber(String mainStallNumber) {
		this.mainStallNumber = mainStallNumber;
	}
	public String getSecondaryStallNumber() {
		return secondaryStallNumber;
	}
	public void setSecondaryStallNumber(String secondaryStallNumber) {
		this.secondaryStallNumber = secondaryStallNumber;
	}
	public Long getId() {
		return id;
	}
	
	/**
	 * No hall or stall field is checked for emptiness before formatting, so String.format writes a
	 * null one as the text "null". A null or empty corridor selects the two-argument
	 * secondaryAddressFormat for the main line; otherwise the three-argument mainAddressFormat is
	 * used.
	 */
	public String getFormatedAddressString(String mainAddressFormat,String secondaryAddressFormat) {
		String address = "";
		if(corridor == null || "".equals(corridor)){
			address += String.format(secondaryAddressFormat,mainHallName,mainStallNumber);
		}else{
			address += String.format(mainAddressFormat,mainHallName,corridor,mainStallNumber);
		}
		// The second line depends only on the secondary hall name; the secondary stall number is
		// formatted even when it is absent.
		if(!(secondaryHallName == null || "".equals(secondaryHallName))){
			address += "\n";
			address += String.format(secondaryAddressFormat,secondaryHallName,secondaryStallNumber);
		}
		return address;
	}
}
