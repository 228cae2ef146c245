// Stand-in for the open account SDK's session service (com.ali.user.open, not served).
package com.ali.user.open.service;

import com.ali.user.open.session.Session;

public interface SessionService {
    Session getSession(String site);
}
