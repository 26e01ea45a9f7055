/*
 * Mutable holder for one downloaded image's key, extra text and bytes, passed from
 * ImageDownloadTask to its progress handler.
 */
package org.zalrorix.framework.net;

final class ImageResult {
	final ImageDownloadTask owner;
	String key;
	String extra;
	byte[] data;

	private ImageResult( final ImageDownloadTask task ) {
		this.owner = task;
		this.key = "";
		this.extra = "";
		this.data = null;
	}

	ImageResult( final ImageDownloadTask task, final byte b ) {
		this( task );
	}
}
