package com.minovan.txy.bean;

/**
 * A dine type (breakfast, lunch, ...) from TxyRecipe/selectDineTypeService.
 */
public class DinnerTypeBean {

	private String CUID;
	private String CODE;
	private String DESCRIPTION;

	public String getCUID() {
		return CUID;
	}

	public void setCUID(String CUID) {
		this.CUID = CUID;
	}

	public String getCODE() {
		return CODE;
	}

	public void setCODE(String CODE) {
		this.CODE = CODE;
	}

	public String getDESCRIPTION() {
		return DESCRIPTION;
	}

	public void setDESCRIPTION(String DESCRIPTION) {
		this.DESCRIPTION = DESCRIPTION;
	}

	/** The popup shows a dine type by its CODE. */
	@Override
	public String toString() {
		return CODE;
	}
}
