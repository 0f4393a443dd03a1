package com.minovan.txy.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A class (GRADE row): its name and org id, and whether it is checked in the list.
 */
public class ClassBean implements Parcelable {

	public boolean isCheck;
	public String className;
	private String ORG_ID;

	public ClassBean() {
	}

	public String getORG_ID() {
		return ORG_ID;
	}

	public void setORG_ID(String ORG_ID) {
		this.ORG_ID = ORG_ID;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(isCheck ? 1 : 0);
		dest.writeString(className);
		dest.writeString(ORG_ID);
	}

	public static final Parcelable.Creator<ClassBean> CREATOR = new Parcelable.Creator<ClassBean>() {
		@Override
		public ClassBean createFromParcel(Parcel source) {
			ClassBean bean = new ClassBean();
			bean.isCheck = source.readInt() == 1;
			bean.className = source.readString();
			bean.ORG_ID = source.readString();
			return bean;
		}

		@Override
		public ClassBean[] newArray(int size) {
			return new ClassBean[size];
		}
	};
}
