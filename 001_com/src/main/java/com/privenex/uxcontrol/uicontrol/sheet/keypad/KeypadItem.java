/*
 * Describes one key of a sheet keypad as an integer kind from KeypadType plus a string payload.
 * Items can only be built through the static factories, because the constructor is private. Each
 * factory fixes mType and, where the key carries data such as inserted text, a toggle command, a
 * confirm direction or a format value, stores it in mValue. The other keys keep the initial empty
 * string. The confirm and format factories check their arguments and throw
 * IllegalArgumentException rather than build an item with an unknown value.
 */
package com.privenex.uxcontrol.uicontrol.sheet.keypad;

public class KeypadItem {

	public int mType;
	public String mValue;

	/**
	 * Starts mValue as an empty string rather than null, so keys without a payload still give
	 * readers a non-null string.
	 */
	private KeypadItem(int nType){
		this.mType = nType;
		this.mValue = "";
	}

	static public KeypadItem createInsertItem(String nValue){
		KeypadItem KeypadItem = new KeypadItem(KeypadType.TYPE_INSERT);
		KeypadItem.mValue = nValue;
		return KeypadItem;
	}

	static public KeypadItem createDeleteItem(){
		KeypadItem KeypadItem =  new KeypadItem(KeypadType.TYPE_DELETE);
		return KeypadItem;
	}

	static public KeypadItem createDotItem(){
		KeypadItem KeypadItem =  new KeypadItem(KeypadType.TYPE_DOT);
		return KeypadItem;
	}

	static public KeypadItem createToggleItem(String aCmd){
		KeypadItem KeypadItem = new KeypadItem(KeypadType.TYPE_TOGGLE);
		KeypadItem.mValue = aCmd;
		return KeypadItem;
	}
	
	static public KeypadItem createPosNevItem(){
		KeypadItem KeypadItem =  new KeypadItem(KeypadType.TYPE_POS_NEV);
		return KeypadItem;
	}

	/**
	 * Accepts only "L", "T", "R", "B" or "N". A null direction throws NullPointerException from
	 * the first equals call, before the range check.
	 */
	static public KeypadItem createConfirmItem(String nDirection){
		if (!nDirection.equals("L") && !nDirection.equals("T") &&
			!nDirection.equals("R") && !nDirection.equals("B") &&
			!nDirection.equals("N")){
			throw new IllegalArgumentException("Confirm Item direct invalid, param is : " +nDirection);
		}

		KeypadItem KeypadItem =  new KeypadItem(KeypadType.TYPE_CONFIRM);
		KeypadItem.mValue = nDirection;

		return KeypadItem;
	}

	/**
	 * nType must be one of the five cell-format kinds, 6 to 10. For example, passing TYPE_COMMIT
	 * (11) throws. A null or empty value leaves mValue at its initial empty string.
	 */
	static public KeypadItem createFormatItem(int nType, String value){
		if (KeypadType.TYPE_CELL_FORMAT_ACCOUNTING != nType &&
			KeypadType.TYPE_CELL_FORMAT_PERCENTAGE != nType &&
			KeypadType.TYPE_CELL_FORMAT_COMMA != nType &&
			KeypadType.TYPE_CELL_FORMAT_NUMBER_INC != nType &&
			KeypadType.TYPE_CELL_FORMAT_NUMBER_DEC != nType){
			throw new IllegalArgumentException("Format Item type is invalid, param is : " +nType + " , " + value);
		}
		
		KeypadItem KeypadItem =  new KeypadItem(nType);

		if (value != null && !value.equals("")){
			KeypadItem.mValue = value;
		}

		return KeypadItem;
	}
	
	static public KeypadItem createCommitKeypadItem(){
		KeypadItem KeypadItem =  new KeypadItem(KeypadType.TYPE_COMMIT);
		return KeypadItem;
	}

	static public KeypadItem createConvertTextKeypadItem() {
		return new KeypadItem(KeypadType.TYPE_CONVERT_TEXT_KEYPAD);
	}

	/**
	 * Integer kind codes stored in mType. TYPE_NONE (-1) has no factory in this class.
	 */
	public interface KeypadType{
		public static final int TYPE_NONE = -1;
		public static final int TYPE_INSERT = 0;
		public static final int TYPE_DELETE = 1;
		public static final int TYPE_DOT = 2;
		public static final int TYPE_TOGGLE = 3;
		public static final int TYPE_POS_NEV = 4;
		public static final int TYPE_CONFIRM = 5;
		public static final int TYPE_CELL_FORMAT_ACCOUNTING = 6;
		public static final int TYPE_CELL_FORMAT_PERCENTAGE = 7;
		public static final int TYPE_CELL_FORMAT_COMMA = 8;
		public static final int TYPE_CELL_FORMAT_NUMBER_INC = 9;
		public static final int TYPE_CELL_FORMAT_NUMBER_DEC = 10;
		public static final int TYPE_COMMIT = 11;
		public static final int TYPE_CONVERT_TEXT_KEYPAD = 12;
	}
}
