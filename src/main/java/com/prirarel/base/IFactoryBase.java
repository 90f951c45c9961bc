package com.prirarel.base;

/**
 * Groups the four channel components, one getter for each area.
 */
public interface IFactoryBase {

    /**
     * sdk功能
     *
     * @return
     */
    ISdkBase getSdk();

    /**
     * 生命周期
     *
     * @return
     */
    ILifecycleBase getLifecycle();

    /**
     * 支付
     *
     * @return
     */
    IPayBase getPay();

    /**
     * 用户
     *
     * @return
     */
    IUserBase getUser();
}
