/*
 * Holds one file to upload. getFileName substitutes "nofilename" for a null name, and
 * RequestParams skips entries whose stream is null.
 */
package com.dallanex.creditpayment;

import java.io.InputStream;

class FileParam {
	public String fileName;
	public InputStream stream;
	public String contentType;

	public String getFileName() {
		if (this.fileName != null)
			return this.fileName;
		else
			return "nofilename";
	}
}
