/*
 * Contract for request parameters: a tag plus map and query-string forms.
 */
package basic.common.http;

import java.util.HashMap;

public interface IHttpParameters {
    Object getTag();

    IHttpParameters setTag(Object tag);

    HashMap<String, String> toMap();

    String fromMap();
}
