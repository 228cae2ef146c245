// Stand-in for the account SDK's remote switch answer (com.ali.user.mobile, not served): whether
// the remote configuration holds the value, and the value.
package com.ali.user.mobile.app.dataprovider;

public class StringOrangeResult {
    public boolean orangeExist;
    public String value;
}
