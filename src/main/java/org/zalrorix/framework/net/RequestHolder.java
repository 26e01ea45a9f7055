/*
 * Holder that bundles a request value, its URL and a DataSource, plus a tag and a result that can
 * be filled in later. The three constructor values have no setters, so they stay as given. The tag
 * is an empty string and the result is null until set.
 */
package org.zalrorix.framework.net;

import org.zalrorix.framework.parser.DataSource;
import org.zalrorix.framework.result.ResultBase;

public final class RequestHolder {

  private Object value = "";

  private String url = "";

  private DataSource callback = null;

  private ResultBase result = null;

  private String tag = "";

  public RequestHolder(Object value, String url, DataSource callback) {
    super();
    this.value = value;
    this.url = url;
    this.callback = callback;
  }

  public final String getTag() {
    return this.tag;
  }

  public final void setTag(String tag) {
    this.tag = tag;
  }

  public final void setResult(ResultBase result) {
    this.result = result;
  }

  public final ResultBase getResult() {
    return this.result;
  }

  public final Object getValue() {
    return this.value;
  }

  public final String getUrl() {
    return this.url;
  }

  public final DataSource getCallback() {
    return this.callback;
  }
}
