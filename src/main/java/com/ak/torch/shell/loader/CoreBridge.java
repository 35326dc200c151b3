package com.ak.torch.shell.loader;

import com.ak.torch.bridge.BridgeInvoker;
import com.ak.torch.bridge.Invoker;

public class CoreBridge extends BridgeInvoker {

    public CoreBridge(Invoker invoker) {
        super(invoker);
    }
}
