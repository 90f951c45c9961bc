// Stand-in for the optional aggregator module's Extend class (an outside module, not had here),
// which MiddleUtils.getChannelType creates and calls by name for channel 67. It has no
// sub-channel behind it and says so with channel type 0.
package com.quicksdk;

public class Extend {
    public int getChannelType() {
        return 0;
    }
}
