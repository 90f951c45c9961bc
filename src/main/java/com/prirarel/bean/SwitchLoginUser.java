package com.prirarel.bean;

import java.io.Serializable;

/**
 * The user of a pending account switch, as MiddleUtils keeps it for TgsSdk.getSwitchLoginUser.
 */
public class SwitchLoginUser implements Serializable {
}
