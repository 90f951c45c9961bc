/*
 * Supplies the sample channel's SDK, user, pay and lifecycle handlers; every getter builds a fresh
 * object, so state held in one Pay or Sdk instance is not shared with the next one returned.
 */
package com.prirarel.channel.sample;

import com.prirarel.base.IFactoryBase;
import com.prirarel.base.ILifecycleBase;
import com.prirarel.base.IPayBase;
import com.prirarel.base.ISdkBase;
import com.prirarel.base.IUserBase;

public class Factory implements IFactoryBase {

    public Factory() {
        super();
    }

    @Override
    public ISdkBase getSdk() {
        return new Sdk();
    }

    @Override
    public IUserBase getUser() {
        return new User();
    }

    @Override
    public IPayBase getPay() {
        return new Pay();
    }

    @Override
    public ILifecycleBase getLifecycle() {
        return new Lifecycle();
    }

}
