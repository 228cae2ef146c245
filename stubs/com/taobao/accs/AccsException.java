// Stand-in for the ACCS push channel SDK (com.taobao.accs, not served): its failure.
package com.taobao.accs;

public class AccsException extends Exception {
    public AccsException(String message) {
        super(message);
    }
}
