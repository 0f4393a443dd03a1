/*
 * Stand-in for the image loader bundled in the Ezviz camera SDK (DisplayImageOptions): the SDK is
 * a device cloud that cannot be had here. The stand-in loader keeps no caches, so the options
 * carry nothing.
 */
package com.videogo.universalimageloader.core;

public class DisplayImageOptions {
	public static class Builder {
		public Builder cacheInMemory(boolean cacheInMemory) {
			return this;
		}

		public Builder cacheOnDisk(boolean cacheOnDisk) {
			return this;
		}

		public Builder considerExifParams(boolean considerExifParams) {
			return this;
		}

		public DisplayImageOptions build() {
			return new DisplayImageOptions();
		}
	}
}
