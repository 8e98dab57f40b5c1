// Stand-in for the Helpshift SDK's metadata callback (customer support service): gives the
// metadata sent with a conversation.
package com.helpshift.support;

import java.util.HashMap;

public interface Callable {
    HashMap<String, Object> call();
}
