/*
 * Plain data holder for one project address, filled by setters and read back by getters with no
 * checks or conversion. Neirong is kept as text, so any numeric use needs parsing by the caller.
 */
package com.gizwits.opensource.appkit.ControlModule;

/**
 * One address of the project: its value (Neirong, a decimal string), PLC area letter (Name), address
 * number, COM port, PLC station, type and its 1-based place in YKAddressInfo.xdat (List_number).
 */
public class ZDYK {

	private String Neirong;
	private String Name;
	private int COM;
	private int PLC;
	private int Number;
	private int Type;
	/**
	 * This is 1-based, so the first entry of YKAddressInfo.xdat has List_number 1.
	 */
	private int List_number;

	public String getNeirong() {
		return Neirong;
	}

	public void setNeirong(String neirong) {
		Neirong = neirong;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public int getCOM() {
		return COM;
	}

	public void setCOM(int COM) {
		this.COM = COM;
	}

	public int getPLC() {
		return PLC;
	}

	public void setPLC(int PLC) {
		this.PLC = PLC;
	}

	public int getNumber() {
		return Number;
	}

	public void setNumber(int number) {
		Number = number;
	}

	public int getType() {
		return Type;
	}

	public void setType(int type) {
		Type = type;
	}

	public int getList_number() {
		return List_number;
	}

	public void setList_number(int list_number) {
		List_number = list_number;
	}
}
