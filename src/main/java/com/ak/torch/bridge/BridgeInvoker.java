package com.ak.torch.bridge;

/**
 * 将调用转发给被包装的Invoker
 */
public class BridgeInvoker implements Invoker{

    private Invoker invoker;

    public BridgeInvoker(Invoker invoker) {
        this.invoker = invoker;
    }

    @Override
    public Object invoke(int invokeCode, Object... params) {
        return invoker.invoke(invokeCode,params);
    }
}
