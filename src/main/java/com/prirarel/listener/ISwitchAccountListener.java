/*
 * Switch-account callback with exactly the three methods of ILoginListener.
 */
package com.prirarel.listener;

public interface ISwitchAccountListener extends ILoginListener {

}
