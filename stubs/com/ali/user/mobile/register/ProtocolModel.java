// Stand-in for the account SDK's protocol text of the register page (com.ali.user.mobile, not
// served).
package com.ali.user.mobile.register;

public class ProtocolModel {
}
