/*
 * Carries the url that openRouter and openWeex deserialize from their params.
 */
package com.youku.crazytogether.app.windvane;

import java.io.Serializable;

public class WebWVJSmodel  implements Serializable {
    public String url;
}
