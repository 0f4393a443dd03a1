/*
 * Holds one recipe as seven strings plus a selection flag. Of the strings, only CUID and NAME can
 * be read back; the other five have setters only.
 */
package com.minovan.txy.bean;

import java.io.Serializable;

/**
 * A recipe from TxyRecipe/selectFoodService, checked or not in the food list.
 */
public class FoodBean implements Serializable {

	/**
	 * Public, with no accessor, so it is read and written directly; it starts false.
	 */
	public boolean isCheck;
	private String CUID;
	private String FLAVOR;
	private String NAME;
	private String TYPE;
	private String NUTRITION;
	private String TOPPINGS;
	private String DESCRIPTION;

	public String getCUID() {
		return CUID;
	}

	public void setCUID(String CUID) {
		this.CUID = CUID;
	}

	public void setFLAVOR(String FLAVOR) {
		this.FLAVOR = FLAVOR;
	}

	public String getNAME() {
		return NAME;
	}

	public void setNAME(String NAME) {
		this.NAME = NAME;
	}

	public void setTYPE(String TYPE) {
		this.TYPE = TYPE;
	}

	public void setNUTRITION(String NUTRITION) {
		this.NUTRITION = NUTRITION;
	}

	public void setTOPPINGS(String TOPPINGS) {
		this.TOPPINGS = TOPPINGS;
	}

	public void setDESCRIPTION(String DESCRIPTION) {
		this.DESCRIPTION = DESCRIPTION;
	}
}
