// Stand-in for the Kraken SDK's bundle (com.alibaba.unikraken, not served): a page bundle, known by its
// url and by the id of the JS context that runs it.
package com.alibaba.unikraken.api.d;

public interface k {

    String getUrl();

    String HX();
}
