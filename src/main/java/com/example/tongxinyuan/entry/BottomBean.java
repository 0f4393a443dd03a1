package com.example.tongxinyuan.entry;

/**
 * An entry of the chat "more" panel: icon resource id, label and type.
 */
public class BottomBean {

	private int pic;
	private String text;
	private String type;

	public int getPic() {
		return pic;
	}

	public void setPic(int pic) {
		this.pic = pic;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
